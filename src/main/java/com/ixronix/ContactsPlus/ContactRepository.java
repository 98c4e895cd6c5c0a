package com.ixronix.ContactsPlus;

import android.content.Context;
import android.database.Cursor;

public class ContactRepository {

	/*实例化SQL数据库*/
    Context context;
    DatabaseHelper database;
    
    public ContactRepository(Context context) {
        this.context = context;
        this.database = new DatabaseHelper(context);
    }
    
    //查询通知数量
    public int countContacts(String selection) {
    	int count = 0;
        try {
        	/*打开数据库*/
        	DatabaseHelper.openDatabase();
 
            Cursor cursor = database.queryUnreadNotices(selection);
            try {
            	/*获取数量*/
                count = cursor.getCount();
            } catch (Exception e){} finally {
                cursor.close();
            }
            /*关闭数据库*/
            DatabaseHelper.closeDatabase();
        }catch (Exception e){
        	e.printStackTrace();
        }
        /*返回数据*/
        return count;
    }
    
    public int saveContact(String columnName, String columnValue) {
        int result = 0;
    	if (columnName.toLowerCase().startsWith("email")) {
    		columnName = columnName.split("_")[1];
    	}
        try {
            DatabaseHelper.openDatabase();
            
            result = database.countUnreadNotices(columnName, columnValue);

            DatabaseHelper.closeDatabase();
            
        }catch (Exception e){
        	e.printStackTrace();
        }

        return result;
    }

	public boolean hasUnread() {
		DatabaseHelper.openDatabase();
		Cursor c = null;
        boolean isUnread;
        isUnread = (database.queryChatRecords("IsRead = 0").getCount() > 0);

        c = database.queryGroupRecords("IsRead = 0");
		isUnread = (isUnread || (c.getCount() > 0));

		c.close();
        DatabaseHelper.closeDatabase();
        
		return isUnread;
	}

	public boolean hasContact(int id) {
		DatabaseHelper.openDatabase();
		boolean isRead = database.isNoticeRead(id);
		return isRead;

	}

}
