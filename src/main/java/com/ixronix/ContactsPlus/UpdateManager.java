package com.ixronix.ContactsPlus;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.ixronix.netstatus.MyNetProcess;

import java.io.File;

/**
 * Offers the new version found by VersionManager: on 立即更新 the package at the given address is
 * downloaded (with progress) to dh/update.apk and handed to the installer.
 */
public class UpdateManager {
	private final Context context;

	public UpdateManager(Context context) {
		this.context = context;
	}

	public void checkUpdateInfo(final String apkUrl) {
		new AlertDialog.Builder(context).setTitle("软件版本更新").setMessage("发现新版本，是否更新？")
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						download(apkUrl);
					}
				}).setNegativeButton("以后再说", null).show();
	}

	private void download(String apkUrl) {
		final ProgressDialog progress = new ProgressDialog(context);
		progress.setTitle("正在下载");
		progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progress.setMax(100);
		progress.show();
		final File apk = new File(AppConfig.dhDirectory, "update.apk");
		apk.getParentFile().mkdirs();
		new MyNetProcess().setOnProgressUpdateListener(new MyNetProcess.OnProgressUpdateListener() {
			@Override
			public void onProgressUpdate(int value) {
				progress.setProgress(value);
			}
		}).setOnCompeleteListener(new MyNetProcess.OnCompeleteListener() {
			@Override
			public void onComplete(boolean isSuccess, Object object) {
				progress.dismiss();
				if (!isSuccess) {
					Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
					return;
				}
				Intent install = new Intent(Intent.ACTION_VIEW);
				install.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
				install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(install);
			}
		}).doDownload(apkUrl, apk);
	}
}
