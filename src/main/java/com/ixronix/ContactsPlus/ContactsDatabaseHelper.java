/*
 * Creates and migrates the app's SQLite schema through SQLiteOpenHelper. onCreate builds the three
 * base tables and then replays every numbered step in upgradeToVersion up to the helper's version,
 * so a new install ends with the same tables as one upgraded step by step in onUpgrade. The steps
 * must run in ascending order, since later ones alter tables that earlier ones create.
 */
package com.ixronix.ContactsPlus;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class ContactsDatabaseHelper extends SQLiteOpenHelper {
	private String createContactsTableSql = "create table t_ryxx (_id integer primary key autoincrement, JGBM text, JTBM text, DH text not null,"
			+ " JTMC text , QY text , BMMC text , XM text not null, "
			+ "QP text not null, JP text not null, CH text not null, SJLX text , ZJ text , CZ text , EMAIL text , QQ text )";

	private String createTaskTableSql = "create table t_tzxx (_id integer primary key autoincrement, AID integer, TZLX text , BT text , NR text not null, CZSJ text not null, DQZT text IsRead integer)";
	
	private String createFolderTableSql = "create table t_fzxx (_id integer primary key autoincrement, name integer )";

	private String createChatRecordSql = "create table TB_ChatRecord (ID integer primary key autoincrement, Name varchar(20), "
			+ "Text varchar(1000), DateTime datetime, IsMsgType integer, SuccessSend integer, IsRead integer )";

	private String createChatGroupRecordSql = "create table TB_ChatGroupRecord (ID integer primary key autoincrement, GroupName varchar(40), "
			+ "Name varchar(20), Text varchar(1000), DateTime datetime, IsMsgType integer, SuccessSend integer, IsRead integer )";

	private String createBookTableSql = "create table tb_book (id integer primary key autoincrement, "
			+ "Name varchar(50), Describe varchar(50), LocalPath varchar(50), OnlinePath varchar(50), IsDownload varchar(2) )";

	private String createLocalContactsSql = "create table t_localcontacts (_id integer primary key , "
			+ "LID integer, HASPHONE text, NAME text, PHONENUMBER text,  PHONETYPE text  )";

	private String createFavoriteSql = "create table t_sc"
			+ "( CH text, SC text ) ";

	private String createAssistantSql = "create table Tb_Assistant"
			+ "( id integer primary key autoincrement, dmbh varchar(10),dmnr varchar(20),plsx varchar(10),dqzt varchar(10),bz varchar(100) ) ";
	
	private String createAssistantIconSql = "create table Tb_AssistantIcon"
			+ "( id integer primary key autoincrement, tzbm varchar(10),tzmc varchar(20),plsx varchar(10),dqzt varchar(10),url varchar(100) ) ";
	
	private String createContactImageSql="create table t_ryxx_image"
			+ "( ID integer primary key autoincrement, userid text,usernickname text,userdescription text,userhead text,ishavehead varchar(2) ) ";
	
	private String createRoomDataSql="create table tb_RoomData"
			+ " ( Jid varchar(50) primary key, PassWord varchar(50), Title varchar(50), Des text  ) ";
	
	/**
	 * Column names match the keys ContactImportTask.insertDepartmentNodes writes.
	 */
	private String createBmmcTableSql="create table bmmc_table"
			+ " ( id integer primary key autoincrement, name text, level varchar(10), qy text, parent_name text, all_name text, is_node varchar(10) )";
	/**
	 * Target schema version, kept so onCreate knows how many steps to replay.
	 */
	int version;

	public ContactsDatabaseHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
		this.version = version;
	}

	/**
	 * Applies the change for schema version v; version 1 and unknown versions do nothing. Step 4
	 * needs TB_ChatGroupRecord from step 3, and steps 2 and 9 need t_tzxx from onCreate.
	 */
	void upgradeToVersion(int v, SQLiteDatabase db) {
		switch (v) {
		case 2:
			db.execSQL("Alter Table t_tzxx Add Column IsRead integer default 0");
			// Rows that exist at upgrade time get 1, while rows inserted later take the column
			// default 0.
			db.execSQL("Update   t_tzxx set IsRead = 1");
			break;
		case 3:
			db.execSQL(createChatRecordSql);
			db.execSQL(createChatGroupRecordSql);
			db.execSQL(createBookTableSql);
			db.execSQL(createLocalContactsSql);
			db.execSQL(createFavoriteSql);
			Log.v("favorite", createBookTableSql);
			break;
		case 4:
			db.execSQL("Alter Table TB_ChatGroupRecord Add Column GroupId varchar(10)");
			break;
		case 5:
			db.execSQL(createAssistantSql);
			db.execSQL(createAssistantIconSql);
			break;
		case 6:
			db.execSQL(createContactImageSql);
			break;
		case 7:
			Log.v("roomdate", createRoomDataSql);
			db.execSQL(createRoomDataSql);
			break;
		case 8:
			Log.v("bmmc_table", createBmmcTableSql);
			db.execSQL(createBmmcTableSql);
			break;
		case 9:
			db.execSQL("Alter Table t_tzxx Add Column CZY text");
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		// A SQLiteException is only logged, so onCreate returns normally and the statements after
		// the failing one are skipped.
		try {
			db.execSQL(createContactsTableSql);
			db.execSQL(createTaskTableSql);
			db.execSQL(createFolderTableSql);
			Log.v("favorite1", createFavoriteSql);
			// For version 9 this runs steps 1 to 9, where step 1 does nothing.
			for (int i = 1; i <= version; i++) {
				upgradeToVersion(i, db);
			}
		} catch (SQLiteException ex) {
			Log.v("Create table exception", ex.getMessage());
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Runs each step from oldVersion + 1 to newVersion once, e.g. 6 to 9 runs 7, 8 and 9;
		// unlike onCreate, errors here are not caught.
		int v = oldVersion;
		for (int i = 0; i < newVersion - oldVersion; i++) {
			v++;
			upgradeToVersion(v, db);
		}
	}
}
