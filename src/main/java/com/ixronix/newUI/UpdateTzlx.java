/*
 * Downloads a type list from the server, keeps it in ParamMng and caches the images it points to,
 * then fetches an icon setting. updateDM posts the group code, stores the "MSG" array as a string
 * and hands the same string to downPic, which saves each missing image on a background thread. It
 * then chains updateIsShowCH, a GET whose "plsx" value is also stored. The constructor runs
 * params.init() before any request reads or writes settings.
 */
package com.ixronix.newUI;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import com.ixronix.ContactsPlus.GlobalVariable;
import com.ixronix.ContactsPlus.ParamMng;
import com.ixronix.myspark.util.BitmapUtil;
import com.ixronix.myspark.util.StringUtil;
import com.ixronix.netstatus.MyNetProcess;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateTzlx {
	private Context context;
	private ParamMng params;
	public UpdateTzlx(Context c){
		this.context=c;
		params = new ParamMng(context);
		params.init();
	}
	public void updateDM(){
		String url="http://"+GlobalVariable.IP+GlobalVariable.PORT+"/"+GlobalVariable.COM+"/servlet/BaseQuestServ?ACTION=GET_DM_TZLX";
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("JTBM", params.GetJTBM());
		new MyNetProcess().setOnCompeleteListener(new MyNetProcess.OnCompeleteListener() {
			
			@Override
			public void onComplete(boolean isSuccess, Object object) {
				// A null reply leaves the stored list untouched, though the icon request below
				// still runs.
				if(object!=null){
					try { 
						JSONObject json= new JSONObject(object.toString());
						// A reply without a true "SUCCESS", or without a "MSG" array, overwrites
						// the stored list with an empty string.
						if(json.optBoolean("SUCCESS")){
							 JSONArray jarray = json.optJSONArray("MSG");
							 if(jarray!=null){
								 params.setDM_TZLX(jarray.toString());
								 downPic(jarray.toString());
							 }else {
								 params.setDM_TZLX("");
							 }
						}else {
							 params.setDM_TZLX("");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// Runs after every reply, including a JSON parse failure, so the icon request
				// always follows the list request rather than overlapping it.
				updateIsShowCH();
			}
		}).doPost(url, param, context);
	}
	private void  updateIsShowCH(){
		String url="http://"+GlobalVariable.IP+GlobalVariable.PORT+"/"+GlobalVariable.COM+"/servlet/BaseQuestServ?ACTION=GET_DM_TZLX_ICON&JTBM="+GlobalVariable.JTBM;
		new MyNetProcess().setOnCompeleteListener(new MyNetProcess.OnCompeleteListener() {
			@Override
			public void onComplete(boolean isSuccess, Object object) {
				 try {
					 // Unlike updateDM, this also requires isSuccess; a parse error, such as a
					 // missing "SUCCESS" key for getBoolean, lands in the catch below.
					 if(object!=null&&isSuccess){
						 Log.d("获取图标", object.toString()+"");
						 JSONObject jsonObject = new JSONObject(object.toString());
						 if (jsonObject.getBoolean("SUCCESS")) {
	                            JSONArray jsonArray = new JSONArray(jsonObject.getString("MSG"));
	                            for (int i = 0; i < jsonArray.length(); i++) {
	                                ContentValues cValues = new ContentValues();
	                                JSONObject data = new JSONObject(jsonArray.getString(i));
	                                Iterator<String> iterator = data.keys();
	                                while (iterator.hasNext()) {
	                                    String key = iterator.next();
	                                    cValues.put(key, data.getString(key));
	                                   // Only "plsx" is kept; if several entries carry it, the
	                                   // last one read wins.
	                                   if("plsx".equals(key)){
	                                	   params.setIsShowCH(data.optString(key));
	                                   }
	                                }
	                            }
	                        }
					 }
				 } catch(Exception e){
					 e.printStackTrace();
				 }
			}
		}).doGet(url, context);
	}
	
	public boolean isDate(){
		boolean flag = false;
		String str = params.getDM_Date();
		if(StringUtil.isEmpty(str)){
			flag = true;
		}
		return flag;
	}
	private void downPic(final String jsonarray){
		new Thread(){
			public void run() {
				try {
					JSONArray jarray = new JSONArray(jsonarray);
					for (int i = 0; i < jarray.length(); i++) {
						JSONObject jobject = jarray.optJSONObject(i);
						String bz = (String)jobject.opt("bz");
						String[] ss = bz.split("/");
						String filename = ss[ss.length-1];
						File file= new File(GlobalVariable.STORAGE_PATH+"Assistant/"+filename);
						// Existing files are skipped, so entries whose paths end in the same name
						// share one cached file.
						if (!file.exists()) {
							// Catching per entry keeps one failed download from stopping the rest.
							try {
								BitmapUtil.readBitmapByIn("http://"+GlobalVariable.IP+bz, file);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e){
					e.printStackTrace();
				}
				super.run();
			};
		}.start();
	}
}
