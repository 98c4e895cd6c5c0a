/*
 * Asks the version server whether a newer app build exists and, if so, passes the download address
 * to UpdateChecker. checkVersion reads AppPrefs, builds the bbxxapp query and runs
 * VersionCheckTask, whose onPostExecute hands any non-null reply to handleResult. handleResult
 * requires "^OK^" and parses the '^'-separated header into code, status, extra and flag. It calls
 * promptUpdate only when status is 0 and flag is not 1. promptUpdate then either starts the update
 * check or shows a toast.
 */
package com.ixronix.ContactsPlus;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.ixronix.download.DownloadService;
import com.ixronix.netstatus.HttpFetcher;

import app.util.CommonUtils;

import java.util.StringTokenizer;

public class VersionChecker {
	private static final Integer nullValue = null;
	String downloadUrl;
	UpdateChecker downloader;
	Context context;
	AppPrefs settings;

	int code;
	int status;
	String extra;
	int flag;
	int pendingCount;

	private String downloadPath = "";

	public VersionChecker(Context context) {
		this.context = context;
	}

	public int getDefaultCode() {
		return -1;
	}

	public String createDialog(Context context) {
		return null;
	}

	/* 解析以“^”分隔的返回结果 */
	public void parseResponse(String response) {
		// An empty or "null" reply sets status to 99. Tokens are read in order with empty ones
		// skipped, and a non-numeric token stops parsing, leaving the later fields unchanged. For
		// example, "1^0^OK^0^body" gives code 1, status 0, extra "OK" and flag 0.
		if (response.equals("") || response == null || response.equals("null")
				|| response == "null") {
			status = 99;
			return;
		}
		StringTokenizer st = new StringTokenizer(response, "^");
		st.countTokens();

		int i = 0;
		try {
			while (st.hasMoreTokens()) {
				String token = st.nextToken();
				if (token != null) {
					switch (i) {
					case 0:
						code = Integer.parseInt(token);
						break;
					case 1:
						status = Integer.parseInt(token);
						break;
					case 2:
						extra = token;
						break;
					case 3:
						flag = Integer.parseInt(token);
						break;
					}
				}
				i++;
			}
		}
		catch (Exception e) {
			Log.v("bbxxapp异常：", "" + e);
		}
	}
	public void handleResult(String result) {
		Log.e("bbxxapp","result:"+result);
		if (!result.contains("^OK^"))
			return;
		parseResponse(result);
		if (!(status == 0 && flag != 1))
			return;
		promptUpdate(result);


	}
	/**
	 * Kept across calls, so a version that fails to parse leaves the previous value, which is 0 at
	 * first.
	 */
	private int latestVersion;


	public void promptUpdate(String result) {
		String aa = new String();

		// The body is everything after the last '^', split on a literal backslash followed by 'a'
		// into URL, version and path. For example, "abcdhost/app.apk\a12\a/p" gives URL
		// "host/app.apk", version 12 and path "/p".
		String aa2 = result.substring(result.lastIndexOf("^")+1);//最后一个^后面截取所有
		Log.v("body",aa2);
		if (aa2.equals("")||aa2 == null){
		}else{
			String[] aaa = aa2.split("\\\\a"); //用“\a”作为分隔符
			if (aaa[0] != null) {
				downloadUrl = aaa[0].substring(4);
			}

			if (aaa[1] != null) {
				try {
					latestVersion = Integer.parseInt(aaa[1]);
				} catch(Exception e) {
					Log.v("bbxxapp版本号异常：",""+e);
				}
			}

			try {
				if (aaa[2] != null) {
					try {
						downloadPath = aaa[2];
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
		// selectedId is parsed as an integer for the comparison and is also the version the toast
		// reports. A newer latestVersion creates an UpdateChecker with the saved path and version.
		if(latestVersion>Integer.parseInt(AppConfig.selectedId)){
			downloader = new UpdateChecker(context,downloadPath,latestVersion);
			// No new check starts while DownloadService reports that a download is running.
			if (DownloadService.downloading){ return; }//如果下载服务正在运行就无法重新开启
			if (!CommonUtils.isEmpty(downloadUrl)) {
				if (downloadUrl.startsWith("http")) {
					Log.v("version http-->",downloadUrl);
					downloader.checkUpdate(downloadUrl);
				}else{
					Log.v("version","http://"+downloadUrl);
					downloader.checkUpdate("http://"+downloadUrl);
				}
			}
		}else{
			Toast.makeText(context, "当前是最新版本,版本号:"+AppConfig.selectedId, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Declared as an inner class so that onPostExecute can reach handleResult. A null reply is
	 * dropped.
	 */
	public class VersionCheckTask extends AsyncTask<String, Integer, String> {

		Context context;
		ProgressDialog dialog;
		String lastUrl;

		public VersionCheckTask(Context context) {
			this.context = context;
		}

		protected String doInBackground(String... url) {
			HttpFetcher wfc = new HttpFetcher(context);

			String response = wfc.fetchString(url[0]);
			return response;
		}

		protected void onPostExecute(String result) {
			/* 检查下载的结果 */
			if (result != null) {
				handleResult(result);
			}
		}
	}

	/**
	 * Uses the "versionserver" preference when it is set, otherwise the built-in default, and
	 * appends device, phone, org code, group code and current version. The reply is handled later
	 * on the UI thread.
	 */
	public void checkVersion() {
		settings = new AppPrefs(context);
		settings.initPrefs();
		settings.reloadServerConfig();
		String url = settings.getStringOrDefault("versionserver", "https://www.app-server.example") + "/dhtxl_client/itf?czdm=bbxxapp";
				
		url += "&app="+AppConfig.deviceId+"&charset=UTF-8&SJHM="+settings.getPhoneNumber()+"&JGBM="+settings.getOrgCode()+"&JTBM="+settings.getGroupCode()+"&bbh="+AppConfig.selectedId;

		VersionCheckTask task = new VersionCheckTask(context);
		task.execute(url);
	}

	}
