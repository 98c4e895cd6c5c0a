package com.ixronix.ContactsPlus;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

/**
 * The local database under the first names its users call (open / close, insertChatGroupRecord,
 * getRoomPassWord ...). Each member is the ContactDatabase operation of the same job on the same
 * shared connection.
 */
public class MyDB extends ContactDatabase {
	public MyDB(Context context) {
		super(context);
	}

	public static void open() {
		openDatabase();
	}

	public static void close() {
		closeDatabase();
	}

	public void setTransactionSuccessful() {
		markTransactionSuccessful();
	}

	// ---- notices (t_tzxx)
	public Cursor getNotification(String[] columns, String selection, String[] selectionArgs, String groupBy) {
		return queryNoticesOrdered(columns, selection, selectionArgs, groupBy);
	}

	public void updateNotificationIsRead(String aid) {
		markNoticeRead(aid);
	}

	public void delTZByAId(String aid) {
		deleteNoticeById(aid);
	}

	// ---- chat records
	public int insertChatGroupRecord(ContentValues values) {
		return insertGroupRecord(values);
	}

	public void updateChatRecord(ContentValues values, int id) {
		updateChatRecordById(values, id);
	}

	public void updateChatGroupRecord(ContentValues values, int id) {
		updateGroupRecordById(values, id);
	}

	public void deleteChatGroupRecord(String where) {
		deleteGroupRecordsWhere(where);
	}

	public void updateSuccessSendChatRecord(int id, int value) {
		updateChatSendStatus(id, value);
	}

	public void updateSuccessSendChatGroupRecord(int id, int value) {
		updateGroupSendStatus(id, value);
	}

	public String getGroupLastDate(String groupName) {
		return getLatestGroupDateTime(groupName);
	}

	/** True when a group record with this message id is stored. */
	public boolean isExistsID(String groupId) {
		return isGroupExist(groupId);
	}

	public boolean isNotExistMsg(String body, String dateTime, String sender) {
		return isNoGroupRecord(body, dateTime, sender);
	}

	// ---- rooms
	public String getRoomName(String jid) {
		return getRoomTitle(jid);
	}

	public String getRoomPassWord(String jid) {
		return getRoomPassword(jid);
	}

	// ---- staff and their pictures
	public String getContactsName(String code) {
		return getStaffNameByChPrefix(code);
	}

	public String getImageByCh(String userId) {
		return getUserHead(userId);
	}

	public String queryLocationName(String userId) {
		return getUserHeadName(userId);
	}

	public Cursor queryConstantImage(String where) {
		return queryStaffImages(where);
	}

	public void insertConstantImage(ContentValues values) {
		insertStaffImage(values);
	}

	public void updateConstantImage(ContentValues values, String where) {
		updateStaffImage(values, where);
	}

	public void deleteConstantImage() {
		clearStaffImages();
	}

	// ---- books
	public Cursor getIsDwonload() {
		return queryDownloadedBooks();
	}
}
