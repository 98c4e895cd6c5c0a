/*
 * Reads e-book records from the shared contact database and returns them as lists of string maps
 * keyed by column name. The query method opens the database, walks the cursor, then closes the
 * cursor and the database. The online method only builds an HTTP task with listeners and keeps it
 * in the request field.
 */
package com.ixronix.book;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.ixronix.ContactsPlus.ContactDatabase;
import com.ixronix.netstatus.HttpRequestTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

//本组类用来实现和管理电子书的加载读取
public class LocalBookLoader {
	HttpRequestTask request;
	ContactDatabase dbHelper;



	public LocalBookLoader(Context ctx){
		dbHelper = new ContactDatabase(ctx);
	}
	
	
	
	/**加载本地的已下载完毕的电子书数据*/
		public List<HashMap<String, String>> queryDownloadedBooks(){
			List<HashMap<String, String>> localBooks = new ArrayList<HashMap<String, String>>();
			// The database must be open before the query and stays open until every row has been
			// read.
			dbHelper.openDatabase();
			Cursor cursor = dbHelper.queryDownloadedBooks();
			// Each row becomes a new map; an empty cursor gives an empty list.
			while (cursor.moveToNext()) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("id", cursor.getString(cursor.getColumnIndex("id")));
				map.put("Name",cursor.getString(cursor.getColumnIndex("Name")));
				map.put("Describe",cursor.getString(cursor.getColumnIndex("Describe")));
				map.put("LocalPath",cursor.getString(cursor.getColumnIndex("LocalPath")));
				// Every returned entry is marked visible with "1", the same flag the grid adapter
				// checks before filling a cell.
				map.put("isVisible", "1");
				Log.v("downloadbook", cursor.getString(cursor.getColumnIndex("Name")));
				localBooks.add(map);
			}
			cursor.close();
			dbHelper.closeDatabase();
			return localBooks;
		}
	/**
	 * 创建服务器电子书请求（不发送），返回空列表
	 */
	public List<HashMap<String, String>> loadOnlineBooks(){
		
		List<HashMap<String, String>> onlineBooks = new ArrayList<HashMap<String, String>>();
		
		// Only listeners are attached; no request is started here, so the list below is returned
		// empty at once.
		request = new HttpRequestTask()
	        
		.setCompleteListener(new HttpRequestTask.CompleteListener() {
			
			public void onComplete(boolean success, Object result) {
				if(success==true){    		        		
					System.out.println("jfk:"+result.toString());
					// The field is cleared only after a successful response; after an error the
					// task stays referenced.
					request = null;
				}
			}
		}).setErrorListener(new HttpRequestTask.ErrorListener(){

			public void onError(int errCode) {
				System.out.println("ErrorCode:"+errCode);
			} 		        	
		});			
		
		return onlineBooks;
	}
}
