/*
 * Fetches notice-type definitions from the server and caches them in app preferences, then fetches
 * the type-icon list. fetchTypes posts the group code and phone number. Its callback stores the
 * returned MSG array, or an empty string when the reply fails or has no array. It then starts
 * downloadIcons for that array on a background thread and calls fetchTypeIcons. The second request
 * is made each time the first callback runs, including null replies and parse errors.
 */
package com.ixronix.newUI;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import app.util.BitmapUtils;
import app.util.CommonUtils;

import com.ixronix.ContactsPlus.AppConfig;
import com.ixronix.ContactsPlus.AppPrefs;
import com.ixronix.netstatus.HttpRequestTask;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取全部通知类型信息对象
 */
public class TzlxLoader {
	private Context context;
	private AppPrefs dataHelper;
	/**
	 * Prefs are initialised here, so every request reads the group code and phone number from this
	 * one AppPrefs instance.
	 */
	public TzlxLoader(Context context) {
		this.context = context;
		dataHelper = new AppPrefs(context);
		dataHelper.initPrefs();
	}

	/**
	 * 检查配置日期，目前始终返回 true
	 */
	public boolean isReady() {
		if (CommonUtils.isEmpty(dataHelper.getDmDate())) {
		}
		return true;
	}

	public void fetchTypes() {
		String URL = "http://" + AppConfig.serverHost + AppConfig.serverPort + "/"
				+ AppConfig.contactsClientName + "/servlet/BaseQuestServ?ACTION=GET_DM_TZLX";
		HashMap<String, String> p = new HashMap<String, String>();
		p.put("JTBM", dataHelper.getGroupCode());
		p.put("SJHM", dataHelper.getPhoneNumber());
		HttpRequestTask task = new HttpRequestTask();
		task.setCompleteListener(new HttpRequestTask.CompleteListener() {
			@Override
			public void onComplete(boolean isSuccess, Object msg) {
				if (msg != null) {
					JSONObject obj = null;
					try {
						Log.e("tzlx", "" + msg);
						obj = new JSONObject(msg.toString());
						// optBoolean yields false when SUCCESS is missing, so such a reply clears
						// the cached types just like an explicit failure.
						if (obj.optBoolean("SUCCESS")) {
							JSONArray array = obj.optJSONArray("MSG");
							if (array != null) {
								dataHelper.setDmTzlx(array.toString());
								downloadIcons(array.toString());
							} else {
								dataHelper.setDmTzlx("");
							}
						}else{
							dataHelper.setDmTzlx("");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
				// Sits outside the null check and try block, so the icon request is made whatever
				// the first reply was.
				fetchTypeIcons();
			}
		});
		task.post(URL, p ,context );
	}

	/**
	 * Saves each entry's "bz" image under the last path segment, e.g. "/img/tz/a.png" becomes
	 * Assistant/a.png. Files that already exist are skipped, so a changed image with the same name
	 * is not fetched again.
	 */
	private void downloadIcons(final String json){
				new Thread(){
					public void run() {
						try {
							JSONArray array = new JSONArray(json);
							JSONObject o;
							for(int i=0;i<array.length();i++){
								o = array.optJSONObject(i);
								String p;
								if(!CommonUtils.isEmpty(p=(String) o.opt("bz"))){
									String fn[] = p.split("/");
									String n = fn[fn.length-1];
									File destFile = new File(AppConfig.dhDirectory+"Assistant/" + n);
									if (!destFile.exists()) {
										try {
											// Absolute URLs are used as given; anything else is
											// prefixed with the scheme, host and port.
											if(p.startsWith("http")){
												BitmapUtils.downloadToFile(p, destFile);
											}else{
												BitmapUtils.downloadToFile("http://"+AppConfig.serverHost+AppConfig.serverPort+ p, destFile);
											}
										} catch (Exception e1) {
											e1.printStackTrace();
										}
									}
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
						super.run();
					}
				}.start();
	}

	private void fetchTypeIcons() {
		String URL = "http://" + AppConfig.serverHost + AppConfig.serverPort + "/"
				+ AppConfig.contactsClientName + "/servlet/BaseQuestServ?ACTION=GET_DM_TZLX_ICON&JTBM="
				+ dataHelper.getGroupCode();
		HttpRequestTask task = new HttpRequestTask();
		task.setCompleteListener(new HttpRequestTask.CompleteListener() {
			@Override
			public void onComplete(boolean isSuccess, Object msg) {
				if (msg != null) {
					if (isSuccess) {
						try {
							Log.d("获取图标", ""+msg.toString());
							JSONObject object = new JSONObject(msg.toString());
							// getBoolean throws when SUCCESS is absent, which goes to the catch
							// below and stores nothing.
							if (object.getBoolean("SUCCESS")) {
								// The whole raw reply is cached, not just the MSG array.
								dataHelper.setDmIcon(msg.toString());
								JSONArray array = new JSONArray(object
										.getString("MSG"));
								for (int i = 0; i < array.length(); i++) {
									ContentValues value = new ContentValues();
									JSONObject json = new JSONObject(array.getString(i));
									Iterator<String> iterator = json.keys();
									while (iterator.hasNext()) {
										String key = iterator.next();
										value.put(key, json.getString(key));
						    			// Every entry with a "plsx" key writes the same
						    			// preference, so the last such entry wins.
						    			if("plsx".equals(key)){
						    				dataHelper.setIsShowCH(json.optString(key));
						    			}
									}
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		});
		task.getWithParams(URL, context);
	}
	
}
