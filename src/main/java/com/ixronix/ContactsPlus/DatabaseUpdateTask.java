/*
 * Rebuilds the staff-image table from a JSON response on a background thread behind a
 * non-cancellable progress dialog, then toasts and calls handleLine on the context. doInBackground
 * clears and refills the table inside one transaction, and in finally it ends the transaction and
 * closes the database. The context must be both an Activity and a ContactLineHandler, since it is
 * cast to each.
 */
package com.ixronix.ContactsPlus;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class DatabaseUpdateTask extends AsyncTask<String,Integer,String>
{
	private ProgressDialog progressDialog;// 进度条式的进度框
	private ContactDatabase dbHelper;
    private Context context;
	private String statusText = "";
	private String errorText = "";
	
	public DatabaseUpdateTask(Context c)
	{
		this.dbHelper = new ContactDatabase(c);		
		this.progressDialog = new ProgressDialog(c);
		this.context = c;
		// 对进度条中组件的属性进行设置
		this.progressDialog.setTitle("提示");
		this.progressDialog.setMessage("正在更新数据库");
		this.progressDialog.setCancelable(false);// 不会随着返回键的功能而被撤消
		// A non-Activity context throws ClassCastException here; the dialog is shown only while
		// the activity is not finishing.
		Activity activity = (Activity) this.context;
		if (activity != null && !activity.isFinishing()) {
			this.progressDialog.show();
		}

	}

	
	@Override
    /**
     * 异步运行数据更新，首先清空人员的头像数据，将新的人员头像情况写入到数据库中
     */
	protected String doInBackground(String... param) {
		try
    	{
    		try
    		{
    			ContactDatabase.openDatabase();
	            // Expects an object whose SUCCESS is a boolean and whose MSG is a string holding a
	            // JSON array of flat records; when SUCCESS is false nothing is cleared.
	            JSONObject obj = new JSONObject(param[0]);
	            if (obj.getBoolean("SUCCESS"))
	            {
	            	this.dbHelper.beginTransaction();
	            	dbHelper.clearStaffImages();
	            	Log.v("All head",param[0]);
	            	JSONArray array = new JSONArray(obj.getString("MSG"));
	            	int lenght = array.length();
	                ContentValues values = new ContentValues();
	                for (int i =0; i< lenght ;i++)
	                {
	                   values.clear();
	                   JSONObject cur = new JSONObject(array.getString(i));
	                   Iterator<String> keys = cur.keys();
	                   while(keys.hasNext())
	                   {
	                      String key = keys.next();
		              values.put(key,cur.getString(key));
	                   }
	                   // A record lacking ishavehead throws here; the catch absorbs it and
	                   // markTransactionSuccessful is skipped.
	                   if(values.getAsString("ishavehead").equals("0")){
		            	   values.put("userhead","0");
		               }
	                   //执行插入操作
	                   dbHelper.insertStaffImage(values);
	                   // Reports the share before this row, e.g. 4 rows publish 0, 25, 50, 75.
	                   this.publishProgress((int)(((i/(float)lenght)*100)));
	                }
	                this.dbHelper.markTransactionSuccessful();
	            }
	            this.progressDialog.dismiss();
    		}catch(Exception ex){
    		ex.printStackTrace();
    		progressDialog.dismiss();
    		}
    	}
    	finally
    	{
    		try
    		{
			// Runs even if no transaction began; anything thrown here is only printed.
			this.dbHelper.endTransaction();
			ContactDatabase.closeDatabase();
    		}catch(NullPointerException ex){
			 ex.printStackTrace();
    		}catch(Exception ex){
    			 ex.printStackTrace();
    		}
    	}
    	return null;
		
	
		
	}
	
	
    @Override
    protected void onPostExecute(String result)
    {
    	super.onPostExecute(result);
		progressDialog.dismiss();
    	 Toast toast=Toast.makeText(context,"更新完毕！！", Toast.LENGTH_SHORT);
		   toast.show();
		 
			((ContactLineHandler)context).handleLine(result);
		
	}
	
	@Override
	protected void onProgressUpdate(Integer... values){
		super.onProgressUpdate(values);
		progressDialog.setMessage("更新了"+values[0]+"%");
		}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		
	}
	

}
