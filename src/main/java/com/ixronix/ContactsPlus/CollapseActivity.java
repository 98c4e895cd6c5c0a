/*
 * Shown after a crash: it displays the error text passed in the "ex" extra, sends that text with
 * the device release, model, package name and version code to the configured server, then opens
 * ContactsPlusActivity and closes itself. reportError reads the phone number from AppPrefs, and it
 * writes the package name and version code into the shared AppConfig.deviceId and
 * AppConfig.selectedId before building the request.
 */
package com.ixronix.ContactsPlus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.util.CommonUtils;

import com.ixronix.dh.R;
import com.ixronix.netstatus.HttpRequestTask;
import com.ixronix.netstatus.NetworkChecker;

import java.util.HashMap;
import java.util.Map;

public class CollapseActivity extends Activity {
	private Context context;
	private String ex = "";
	private Button restartButton;
	private Button exitButton;

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.collapse_activity);
		context = this;
		this.ex = this.getIntent().getExtras().getString("ex");
		TextView CrashText=(TextView) this.findViewById(R.id.collapse_data);
		restartButton=(Button)findViewById(R.id.collapse_restart);
		exitButton=(Button)findViewById(R.id.collapse_exit);
		// The text shown is the raw error; the device prefix added below only reaches the server
		// report.
		CrashText.setText(ex);
		Log.e("err", ex+"");
		//添加设备版本
		try{
			// Prefixing the release and model lets the server tell which device produced the
			// report.
			ex ="@android "+Build.VERSION.RELEASE+" "+"机型："+Build.MODEL+"@\n"+ex;
		}catch(Exception e){
			e.printStackTrace();
		}
		// 收缩时,提交错误记录信息至服务器管理员
		reportError();
		// The activity is replaced by the main screen right after reporting, so the restart and
		// exit listeners below are wired on an activity that is already finishing.
		startActivity(new Intent(context,ContactsPlusActivity.class));
		finish();
		
		restartButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context,ContactsPlusActivity.class);
				startActivity(intent);
				finish();
			}
		});
		exitButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * report error to server
	 */
	private void reportError(){
		if (NetworkChecker.checkNetworkAvailable(CollapseActivity.this)) {
			AppPrefs dataHelper = new AppPrefs(this);
			// Preferences and server config must be loaded before the phone number and AppConfig
			// host, port and client name are read below.
			dataHelper.initPrefs(); // init preferences
			dataHelper.reloadServerConfig(); // reload config to AppConfig
			Map<String, String> qyPost = new HashMap<>();
			qyPost.put("ACTION", "SET_YJFK");
			// An empty error text is swapped for a fixed message so the YJFK field is never blank.
			if (CommonUtils.isEmpty(ex))
				ex = "没有获取到出错信息";
			// 获取软件版本号
			AppConfig.deviceId=context.getPackageName();
			try {
				PackageInfo packageInfo = context.getPackageManager().getPackageInfo(AppConfig.deviceId, 0);
				// If the package lookup fails, AppConfig.selectedId keeps whatever value it
				// already held and that value is sent as BBH.
				AppConfig.selectedId = String.valueOf(packageInfo.versionCode);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			qyPost.put("YJFK", ex);
			qyPost.put("SJHM", dataHelper.getPhoneNumber());
			// 设置关键字 sjlx - 手机类型 bm - 包名 bbh - 版本号
			qyPost.put("SJLX", "android");
			qyPost.put("BM", AppConfig.deviceId);
			qyPost.put("BBH", AppConfig.selectedId);
			
			HttpRequestTask postTask = new HttpRequestTask()
			.setCompleteListener(new HttpRequestTask.CompleteListener() {

				@Override
				public void onComplete(boolean success, Object result) {
					System.out.println(success);
					if (success) {
						System.out.println(result.toString());
					}
				}
			});
			// serverHost and serverPort are joined with nothing between them.
			String yjfkUrl = "http://" + AppConfig.serverHost + AppConfig.serverPort
					+ "/" + AppConfig.contactsClientName
					+ "/servlet/BaseQuestServ";
			postTask.post(yjfkUrl, qyPost, context);
		}
	}
}
