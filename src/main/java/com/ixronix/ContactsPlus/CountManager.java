/*
 * Compares the contact count reported by the server with the number of local staff rows, and
 * offers an update when the two differ. requestCount must run first: it loads AppPrefs into
 * settings, builds the rycount URL from AppConfig, the phone number and the package name, and
 * starts CountTask. handleResult parses the '^'-separated reply into code, errorCode, extra and
 * flag. Only when errorCode is 0 and flag is not 1 does it call checkCount, which saves the cloud
 * values, counts the local rows and may show the sync dialog.
 */
package com.ixronix.ContactsPlus;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.util.Log;

import com.ixronix.netstatus.HttpFetcher;

import java.util.StringTokenizer;

public class CountManager {

	private static final String TAG = "countManager";

	private static final String PACKAGE_NAME = "com.ixronix.ContactsPlus";

	private final static Integer NULL_VALUE = null;
	
	Context context;
	
	int code;
	
	int errorCode;
	
	String extra;
	
	int flag;
	
	private String packageName = "";
	
	AppPrefs settings;
	
	DatabaseHelper database;
	
	int cloudCount;

	int localCount;
	
	UpdateChecker downloader;
	
	String cloudUrl;
	

	private Dialog dialog;
	
	public String createDialog(Context context) {
		return null;
	}
	
	public CountManager(Context context){
		this.context = context;
		this.packageName = context.getPackageName();
	}

	/**
	 * The positive button opens ContactUpdateActivity for a result with request code 88. The
	 * dialog is shown only while the activity is not finishing, so the context must be an
	 * Activity.
	 */
	private void showSyncDialog(int localCount,int cloudCount) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("云端通讯录有变化请及时更新");
		builder.setMessage("云端:"+cloudCount+"个联系人,本地"+localCount+"个联系人");
		builder.setNegativeButton("知道了", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which){
				dialog.dismiss();
			}
		});
		builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which){
				((Activity) context).startActivityForResult(new Intent(context, ContactUpdateActivity.class), 88);
				dialog.dismiss();
			}
		});
		dialog = builder.create();
		Activity activity = (Activity) this.context;
		if (activity != null && !activity.isFinishing()) {
			dialog.show();
		}
	}
	
	/**
	 * Declared as an inner class so that onPostExecute can call the outer handleResult on the UI
	 * thread. A null response is ignored.
	 */
	public class CountTask extends AsyncTask<String, Integer, String> {
		
	    Context context;
	    ProgressDialog dialog;
	    String lastUrl;
	    
	    public CountTask(Context context) {
	    	this.context = context;
	    }

		protected String doInBackground(String... url) {
			 HttpFetcher wfc = new HttpFetcher(context);
			 
			 String response = wfc.fetchString(url[0]);
			 return response;
		}

	    protected void onPostExecute(String result) {
	    	if (result != null) {
	    		Log.v("countManager-->",""+result);
	    		handleResult(result);
	    	}
	    }
	}
	
	/*请求完成会调用该方法*/
	public void parseResponse(String response) {
		// An empty or "null" reply sets errorCode to 99 and leaves the other fields unchanged.
		if (response.equals("") || response == null || response.equals("null") || response == "null") {
			 errorCode = 99;
			 return;
		}
		
		try {
			 // StringTokenizer skips empty tokens, so "0^^5" yields two tokens and later fields
			 // shift forward. A non-numeric token stops parsing there, and the fields after it
			 // keep their old values. For example, "1^0^OK^0^body" gives code 1, errorCode 0,
			 // extra "OK" and flag 0, and tokens past the fourth are ignored.
			 StringTokenizer st = new StringTokenizer(response, "^");
			 st.countTokens();

			 int i = 0;
			 while (st.hasMoreTokens()) {
				 String token = st.nextToken();
				 if (token != null) {
					 switch (i) {
					 	case 0: code = Integer.parseInt(token); break;
					 	case 1: errorCode = Integer.parseInt(token); break;
					 	case 2: extra = token; break;
					 	case 3: flag = Integer.parseInt(token);
					 }
				 }
				 
				 i++;
			 }
		}
		catch (Exception e) {
			Log.v("rycount异常：",""+e);
		}
	}
	
	/**
	 * The reply must contain "^OK^". checkCount uses settings, so this only works after
	 * requestCount has set it.
	 */
	public void handleResult(String result) {
		Log.v("rycount","result:"+result);
		if (!result.contains("^OK^"))
			return;
		parseResponse(result);
		if (!(errorCode == 0 && flag != 1))
			return;
		checkCount(result);
	}
	
	public void checkCount(String result) {
		String aa = new String();
		// Takes everything after the last '^' and splits it on a literal backslash followed by
		// 'a'.
		String body = result.substring(result.lastIndexOf("^")+1);//最后一个^后面截取所有
		String[] fields = body.split("\\\\a"); //用“\a”作为分隔符
		
		if (fields[0] != null) {
			// Drops the first four characters of the first field, so "abcdName" stores "Name" as
			// both the org name and cloudUrl.
			this.settings.setOrgName(fields[0].substring(4));
			this.cloudUrl = fields[0].substring(4); 
		}
		
		if (fields.length > 1 && fields[1] != null) {
			try {
				// A non-numeric count leaves cloudCount unchanged and skips setWebCount.
				this.cloudCount = Integer.parseInt(fields[1]); 
				this.settings.setWebCount(fields[1]);
			}  catch(Exception e) {
				Log.v("rycount数量异常：",""+e);
			}
		}

		try {
			database = new DatabaseHelper(context);
			DatabaseHelper.openDatabase();
			
			Cursor cursor = database.queryAllStaffNames();
			int count = cursor.getCount();
			cursor.close();
			// Counts are compared only when the local table has more than one row. The count is
			// first saved as a string in settings.
			if (count > 1) {
				String saveCount = String.valueOf(count);
				this.settings.setCount(saveCount);
				
				int localCount = Integer.parseInt(saveCount); 
				int llCount = cloudCount;
				if (llCount != localCount) {
					showSyncDialog(localCount,cloudCount);
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		} finally {
			DatabaseHelper.closeDatabase();
		}		
	}
	
	public void requestCount(String phoneNumber) {
		this.settings = new AppPrefs(context);
		settings.initPrefs();
		settings.reloadServerConfig();
		  String url = "http://"+ AppConfig.serverHost+AppConfig.serverPort + "/" + AppConfig.contactsClientName + "/itf?czdm=rycount&charset=UTF-8&sjhm="+phoneNumber+"&app="+this.packageName;
		  CountTask task = new CountTask(context);
		  task.execute(new String[] {url});
	}
	
}
