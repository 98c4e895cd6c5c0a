/*
 * Shows the local and cloud contact counts and, on confirm, starts a region download:
 * downloadDepartments requests the region list, DepartmentListCallback shows a choice dialog, and
 * ConfirmListener saves the choice and runs DownloadTask with downloadUrl. The DownloadTask is
 * created with this activity as its context; handleLine, part of OnResultCallback, finishes the
 * screen with RESULT_OK. Both requests need a stored phone number and a working network.
 */
package com.ixronix.ContactsPlus;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixronix.dh.R;
import com.ixronix.netstatus.HttpRequestTask;
import com.ixronix.netstatus.NetworkChecker;

public class ContactUpdateActivity extends Activity implements
		OnResultCallback {

	private String defuleQy = "";
	private String qy = "";

	private String sjhm = "";
	private ListView listView;
	Context context;
	private Button confirmButton;
	private Intent resultIntent; // 返回值
	private boolean exe = false;

	AppPrefs dataHelper; // helper for app data.
	ImageView backButton;

	/**
	 * Reads the counts and phone number after reloading server config; the two text views must
	 * already be assigned when this runs.
	 */
	private void refreshCounts() {
		dataHelper.reloadServerConfig(); // get up-to-date config
		defuleQy = dataHelper.getCount();
		qy = dataHelper.getWebCount();
		sjhm = dataHelper.getPhoneNumber();

		localCountText.setText("本地:" + defuleQy);
		cloudCountText.setText("云端：" + qy);
	}

	/**
	 * Built when the activity object is created, so it uses AppConfig.contactsClientName as it
	 * stood before onCreate reloads the server config.
	 */
	private String queryPath = "/" + AppConfig.contactsClientName
			+ "/itf?czdm=ryxx&sjlx=android"
			+ "&charset=UTF-8&sjhm=";

	private TextView cloudCountText;
	private TextView localCountText;
	/**
	 * entry point
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The handler is installed for every thread in the process, not just this screen.
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		setContentView(R.layout.update_contact);
		localCountText = (TextView) this.findViewById(R.id.countText);
		cloudCountText = (TextView) this.findViewById(R.id.webcountText);
		this.confirmButton = (Button) this.findViewById(R.id.button_ok);
		backButton = (ImageView) this.findViewById(R.id.update_iv_back);
		dataHelper = new AppPrefs(this); // need this to read SJHM from shared
											// preference.
		context = this;
		// Sent as the "app" parameter on both requests.
		packageName = this.getPackageName();
		dataHelper.initPrefs(); // init preferences
		dataHelper.reloadServerConfig(); // get up-to-date config
		refreshCounts();
		/*********** 获取企业列表 *****************/

		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				downloadDepartments();
			}
		});
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	private String packageName="";
	public void downloadDepartments() {
		boolean isOnLine = NetworkChecker
				.checkNetworkAvailable(ContactUpdateActivity.this);
		if (isOnLine) {
			Log.i("通知", "当前的网络连接可用");
			sjhm = dataHelper.getPhoneNumber();
			// A null or empty phone number means the user has not logged in, so no request is
			// made.
			if (sjhm != null && !"".equals(sjhm)) {
				// 保存相关用户信息
				dataHelper.setPhoneNumber(sjhm);
				// These shared AppConfig fields are set before the download task is created.
				AppConfig.sessionCookie = sjhm;
				AppConfig.currentUser = dataHelper.getGroupCode();
				final DownloadTask downloadTask = new DownloadTask(context);
				
				// serverHost and serverPort are joined with nothing between them, followed by
				// queryPath, the phone number and "&app=" plus the package name.
				final String downloadUrl = "http://" + AppConfig.serverHost
						+ AppConfig.serverPort + queryPath + sjhm
						+ "&app=" + packageName;
				// The login flag is set before the region request returns, whatever its outcome.
				dataHelper.setIsLogin(true);
				final ProgressDialog dialog = new ProgressDialog(context);
				dialog.setTitle("提示");
				dialog.setMessage("正在获取区域...");
				// The dialog cannot be cancelled; only DepartmentListCallback.onComplete dismisses
				// it.
				dialog.setCancelable(false);
				dialog.show();

				String qyPath = "http://" + AppConfig.serverHost
						+ AppConfig.serverPort + "/"
						+ AppConfig.contactsClientName
						+ "/servlet/BaseQuestServ?ACTION=GET_DEPARTMENT&SJHM="
						+ dataHelper.getPhoneNumber()+ "&app=" + packageName;
				HttpRequestTask qyGetTask = new HttpRequestTask()
						.setCompleteListener(new DepartmentListCallback(
								this, dialog, downloadTask, downloadUrl));
				qyGetTask.getWithParams(qyPath, context);

			} else {
				Toast.makeText(this, "请先登陆", Toast.LENGTH_SHORT).show();

			}

		} else {
			Toast.makeText(this, "当前的网络连接不可用", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void handleLine(String line) {
		setResult(RESULT_OK, resultIntent);
		finish();
	}

}
