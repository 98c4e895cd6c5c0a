/*
 * Wraps one shared SQLite database for the app: staff and channel settings, notices, one-to-one
 * and group chat records, rooms, books, assistants and imported local contacts, each reached
 * through thin query, insert, update and delete methods. All instances share one static handle and
 * helper, and a static reference count decides when the handle is really opened and closed.
 * openDatabase must run before any instance method touches the handle, and each openDatabase is
 * paired with a closeDatabase. Most read methods return the live Cursor, and the caller must close
 * it. Insert helpers usually turn a failure into -1 and log it rather than throwing.
 */
package com.ixronix.ContactsPlus;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;


import java.util.concurrent.atomic.AtomicInteger;

/**
 *Encapsulation class for all database operations performed by the application
 */
public class ContactDatabase{
	/**
	 * Static handle shared by every instance; it stays null until the first openDatabase, so any
	 * query made before that call fails on a null reference.
	 */
	private static SQLiteDatabase db;
	/**
	 * Static, so each new ContactDatabase replaces the helper used by the next first-time
	 * openDatabase; the database name and schema version 9 are fixed in the constructor.
	 */
	private static ContactsDatabaseHelper dbHelper;
	private final Context context;
	/** Used to count number of times databases are open/closed */
	private static AtomicInteger openCount = new AtomicInteger();
	/**
	 * Building the object only creates the helper; it opens nothing, so callers still need
	 * openDatabase before querying.
	 */
	public ContactDatabase(Context ctx){
		context = ctx;
		dbHelper = new ContactsDatabaseHelper(context, "contactdatabase", null, 9);
	}
	
	
	/**
	 * Close database on last release.
	 */
	public static synchronized void closeDatabase() {
		// The handle closes only when the count falls back to zero, so nested users sharing it are
		// not cut off. Calls must pair with openDatabase: an extra close takes the count to -1,
		// and the next open then reaches 0, not 1, and does not reopen the handle.
		if (openCount.decrementAndGet() == 0) {
			db.close();
		}

	}

	/**
	 * Open database on first usage
	 * 
	 * @throws SQLiteException
	 */
	public static synchronized void openDatabase() throws SQLiteException {
		// Only the call that lifts the count from 0 to 1 opens the handle; later callers reuse it.
		// Both methods are synchronized so the count and the handle change together.
		if (openCount.incrementAndGet() == 1) {
			try {
				// If a writable handle cannot be had, the read-only fallback below is used, and
				// later inserts, updates and deletes on it will fail.
				db = dbHelper.getWritableDatabase();
			} catch (SQLiteException ex) {
				Log.v("Open database exception caught", ex.getMessage());
				db = dbHelper.getReadableDatabase();
			}
		}
	}
	//--------------------------- t_sc table ------------------------------------//
	public Cursor queryChannelSettings(String selection){
		// The selection is used as raw SQL with no bound arguments, so any values must already be
		// written into the string.
		return db.query("t_sc", null, selection, null, null, null, null);
	}
	
	//--------------------------- Common table ------------------------------------//
	/**
	 * 删除当前表中的数据
	 * @return
	 */
	public int deleteRows(String TableName, String where ) {
		int i = 0;
		// Returns how many rows were removed; a null where removes every row and still reports the
		// count.
		i = db.delete(TableName, where, null);
		return i;
	}
	public void deleteTableRows(String tablename) {
		// The table name is joined straight into the SQL, so it must be a real table name; errors
		// are logged and swallowed, and the caller gets no signal.
		String sql = "delete from " + tablename;
		try {
			db.execSQL(sql);
		} catch (SQLiteException ex) {
			Log.v("delete t_ryxx table exception", ex.getMessage());
		}
	}

	public void deleteChannelSetting(String[] channelcodes){
		// The where clause has one placeholder, so channelcodes must hold exactly one value; the
		// array is not a list of codes to delete.
		db.delete("t_sc", " CH=? ",channelcodes);
	}
	
	public void insertChannelSetting(String channelcode, String sc){
		ContentValues args = new ContentValues();
		args.put("CH", channelcode);
		args.put("SC", sc);
		// The row id or -1 from insert is dropped, so the caller cannot tell whether the row was
		// stored.
		db.insert("t_sc", null, args);
	}

	public long insertChannelSettingRecord(ChannelSetting setting){
		ContentValues args = new ContentValues();
		args.put("CH", setting.channelCode);
		args.put("SC", setting.sc);
		long i = 0;
		try {
			// SQLiteDatabase.insert already reports most failures as -1, so -1 can come from it or
			// from the catch below; callers should test for -1 either way.
			i = db.insert("t_sc", null, args);
		} catch (SQLiteException e) {
			i = -1;
			Log.v("Insert into database exception caught", e.getMessage());
		}
		return i;
	}

	//--------------------------- t_ryxx table ------------------------------------//

	public Cursor queryStaffInChannel(){
		// Inner join keeps only staff whose CH has a t_sc row with SC equal to '1'; columns come
		// from both tables, so CH appears twice in the result.
		Cursor cur =db. rawQuery("select * from t_ryxx inner join t_sc on t_ryxx.CH=t_sc.CH AND SC = '1'",null );
		return cur;
	}

	public Cursor queryStaffImages(String selection){
		return db.query("t_ryxx_image", null, selection, null, null, null, null);
	}

	public void insertStaffImage(ContentValues value){
		// The empty nullColumnHack only matters when value is empty, where SQLite needs one column
		// named to insert a row of nulls.
		db.insert("t_ryxx_image", "", value);

	}
	public void updateStaffImage(ContentValues value,String where){
		db.update("t_ryxx_image", value, where, null) ;

	}
	public void clearStaffImages(){
		db.delete("t_ryxx_image", null, null);
	}

	public long insertStaff(ContactDraft draft){
		
		ContentValues args = new ContentValues();
		
		args.put("JGBM", draft.orgCode);
		args.put("JTBM", draft.groupCode);
		args.put("DH", draft.phone);
		args.put("JTMC", draft.groupName);
		// region must not be null because equals is called on it; an empty region makes QY take
		// the group name instead, so QY is never left blank when groupName is set.
		if(draft.region.equals("")){
			args.put("QY", draft.groupName);			
		}else{
			args.put("QY", draft.region);
		}
		args.put("BMMC", draft.department);
		args.put("XM", draft.name);
		args.put("QP", draft.pinyin);
		args.put("JP", draft.pinyinInitials);
		args.put("CH", draft.code);
		args.put("SJLX", draft.phoneType);
		args.put("ZJ", draft.idCard);
		args.put("CZ", draft.position);
		args.put("EMAIL", draft.email);
		args.put("QQ",draft.qq);
		long i = 0;
		try {
			// Returns the new row id, or -1 from insert or from the catch.
			i = db.insert("t_ryxx", null, args);
		} catch (SQLiteException e) {
			i = -1;
			Log.v("Insert into database exception caught", e.getMessage());
		}
		return i;
	}
	public void insertDepartment(ContentValues args){
		db.insert("bmmc_table", "", args) ;
	}
	/**
	 * Standard Android transaction trio: call beginTransaction, do the writes, call
	 * markTransactionSuccessful, then always endTransaction. Ending without the mark rolls every
	 * write back.
	 */
	public void beginTransaction(){
		db.beginTransaction();
	}
	public void markTransactionSuccessful(){
		db.setTransactionSuccessful();
	}
	public void endTransaction(){
		db.endTransaction();
	}

	public Cursor queryAllStaffNames() {
		String sql = "select XM from t_ryxx";
		Cursor ryCursor = db.rawQuery(sql, null);
		return ryCursor;
	}
	
	public boolean isDatabaseOpen(){
		// Reads the shared static handle, so it throws rather than returning false before the
		// first openDatabase.
		return db.isOpen();
	}
	
	
	/**
	 * 根据名称获得本地 id，去除重复项
	 * @param name  名称
	 * @return
	 */
	public Cursor getLocalIdByName(String name){
		Cursor cur=null;
		try {
			// DISTINCT folds a name listed under several phones into one LID row per id. The
			// cursor is null if the query throws, so callers must check for null.
			cur=db.rawQuery("SELECT DISTINCT(LID) FROM t_localcontacts where "
					+ " NAME = ?", new String[] { name });

		} catch (SQLiteException e) {
			Log.v("getlocallidbyname", e.getMessage());
		}
		return cur;
	}
	/**
	 * 根据名称 获得电话号码，且电话非名称类型
	 * @param name 电话名称
	 * @return
	 */
	public Cursor getLocalPhoneByName(String name){
		Cursor cur=null;
		try {
			// Rows whose PHONETYPE is 'amalname' are left out, so only phone-number rows are
			// returned; null on a query error.
			cur=db.rawQuery("SELECT DISTINCT(PHONENUMBER) FROM t_localcontacts where PHONETYPE <> '" +
					"amalname' and "+"  NAME = ?", new String[] { name });
		} catch (SQLiteException e) {
			Log.v("getlocalnumberbyname", e.getMessage());
		}
		return cur;
	}
	
	//--------------------------- t_tzxx table ------------------------------------//
	public Cursor queryUnreadNotices(String type) {
		// The first branch returns unread notices of every type; the second binds type to TZLX and
		// keeps only that type's unread rows.
		if (type == "all") {
			return db.query("t_tzxx", null, "IsRead = 0 ", null,
					null, null, null);
		}
		return db.query("t_tzxx", null, "TZLX = ? AND IsRead = 0", new String[] { type }, null, null,
				null);
	}
	public void updateNoticeStatus(String aid,String dqzt){
		// DQZT is bound before AID, matching the order of the two placeholders.
		db.execSQL("Update t_tzxx Set DQZT = ? Where AID = ?", new Object[] { dqzt, aid });
	}
	
	public Cursor queryNoticesOrdered(String[] columns, String selection,
			String[] selectionArgs, String groupBy) {
		// groupBy is passed through and having is null; rows come newest AID first.
		return db.query("t_tzxx", columns, selection,
				selectionArgs, groupBy, null,
				"AID DESC");

	}
	
			
	public Cursor queryNoticesPage(String[] columns, String selection,
			String[] selectionArgs, String groupBy, int pageSize,int offset) {
		// offset and pageSize go into SQLite's LIMIT a,b form, which skips a rows and then returns
		// b. With offset 20 and pageSize 10, rows 21 to 30 in descending AID order come back.
		return db.query("t_tzxx", columns, selection,
				selectionArgs, groupBy, null,
				"AID DESC LIMIT " + offset + "," + pageSize);

	}
	
	/**
	 * Maps MeetingData fields onto the t_tzxx columns; IsRead and DQZT are not set here, so they
	 * take whatever defaults the table defines.
	 */
	public long insertNotice(MeetingData noticeInfo) {
		long i = 0;
		ContentValues args = new ContentValues();
		args.put("AID", noticeInfo.aid);
		args.put("TZLX", noticeInfo.type);
		args.put("BT", noticeInfo.title);
		args.put("NR", noticeInfo.content);
		args.put("CZY", noticeInfo.operator);
		args.put("CZSJ", noticeInfo.time);

		try {
			i = db.insert("t_tzxx", null, args);
		} catch (SQLiteException e) {
			i = -1;
			Log.v("Insert into database exception caught", e.getMessage());
		}
		return i;
	}
	public void markNoticeRead(String aid){
		// 更新数据库标志
		db.execSQL("Update t_tzxx Set IsRead = '1' Where AID = ?", new Object[] { aid });
	}

	public void deleteTableRowsByType(String tableName, String pushId) {
		// The table name is joined into the SQL, while the type value is bound; every row whose
		// tzlx matches is deleted.
		String sqlStatement = "delete from " + tableName
				+ " where tzlx = ?";
		try {
			db.execSQL(sqlStatement, new Object[] { pushId });
		} catch (SQLiteException ex) {
			Log.v("delete t_tzxx table exception from key",
					ex.getMessage());
		}
	}
	
	public void deleteNoticeById(String id) {
		String sqlStatement = "delete from t_tzxx where AID = ?";
		try {
			db.execSQL(sqlStatement, new Object[] { id });
		} catch (SQLiteException ex) {
			Log.v("delete t_tzxx table exception from key", ex.getMessage());
		}
	}
	
	/**
	 * The first row of the descending sort is the largest AID; "0" comes back when there are no
	 * matching notices, so callers get a string and never null for an empty table.
	 */
	public String getMaxNoticeId(String typename) {
		String sql = "";
		String[] args = null;
		if (typename == "all") {
			sql = "select AID from t_tzxx order by AID DESC";
		} else {
			sql = "select AID from t_tzxx where TZLX = ? order by AID DESC";
			args = new String[] { typename };
		}
		Cursor kCursor = db.rawQuery(sql, args);
		String max = "0";
		if (kCursor.moveToFirst()) {
			int idColumn = kCursor
					.getColumnIndex("AID");

			max = kCursor.getString(idColumn);
		}
		kCursor.close();
		return max;
	}
	
	public String getMinNoticeId(String typename) {
		String sql = "";
		String[] args = null;
		// Mirror of getMaxNoticeId with ascending order, so the first row is the smallest AID, and
		// "0" is returned when nothing matches.
		if (typename == "all") {
			sql = "select AID from t_tzxx order by AID ASC";
		} else {
			sql = "select AID from t_tzxx where TZLX = ? order by AID ASC";
			args = new String[] { typename };
		}
		Cursor kCursor = db.rawQuery(sql, args);
		String min = "0";
		if (kCursor.moveToFirst()) {
			int idColumn = kCursor
					.getColumnIndex("AID");
			min = kCursor.getString(idColumn);
		}
		return min;
	}
	
	public void clearItDepartments() {
		// Blanks the department of every staff row whose BMMC is exactly 'IT'; other rows are
		// untouched.
		String sqlStatement = "update t_ryxx set BMMC = '' where BMMC = 'IT'";

		db.execSQL(sqlStatement);
	}

	//--------------------------- bmmc_table table ------------------------------------//

	public Cursor queryBmmcByAllName(String qy,String allname,String level,String countyname){
		// Matches on region, full name and level together; the countyname argument takes no part
		// in the query.
		return db.rawQuery("select * from bmmc_table where qy = ? AND all_name = ?  and level = ? ",
				new String[] { qy, allname, level });

	}

	public Cursor queryBmmcByParent(String qy,String parentname,String level,String countyname){
		return db.rawQuery("select * from bmmc_table where qy = ? AND parent_name = ?  and level = ? ",
				new String[] { qy, parentname, level });
	}

	public Cursor queryBmmcChildren(String qy,String parentname,String level){
		// Same query as queryBmmcByParent without the extra argument; both return every row under
		// parentname at the given level.
		return db.rawQuery("select * from bmmc_table where qy = ? AND parent_name = ?  and level = ?",
				new String[] { qy, parentname, level });
	}

	/**
	 * 根据通知编号去查询本地对应数据
	 * @param id 通知编号
	 * @return true 则存在；反之 false
	 */
	public boolean isNoticeExist(String id) {
		String where = "AID = ?";
		Cursor cursor = db.query("t_tzxx", null, where, new String[] { id },
				null, null, null);
		// moveToFirst is already false for an empty cursor, so the count check adds nothing; true
		// means at least one row has this AID.
		boolean isExist = (cursor.moveToFirst() && cursor.getCount() != 0);
		cursor.close();
		return isExist;
	}
	
	//--------------------------- TB_ChatRecord table ------------------------------------//
	

	public Cursor queryChatRecords(String selection) {
		// The selection is raw SQL with no bound arguments; rows are sorted by DateTime ascending,
		// oldest first.
		return db.query("TB_ChatRecord", null, selection,
				null, null, null, "DateTime");
	}
	/**
	 * 插入一条聊天记录，返回最新记录的 ID，没有记录时返回 -1
	 */
	public int insertChatRecord(ContentValues value) {
		// The returned ID is read back from the row with the largest ID, not from insert's row id.
		// If insert fails it is the previous newest ID, and -1 only when the table is empty. The
		// ID text is parsed with Integer.parseInt, so a non-numeric ID would throw.
		db.insert("TB_ChatRecord", null, value);
		String orderby = "ID DESC";
		Cursor cursor = db.query("TB_ChatRecord",
				null, null, null, null, null, orderby);
		int delCount = -1;
		if (cursor.moveToFirst()) {
			String idstring = cursor.getString(cursor
					.getColumnIndex("ID"));
			delCount = Integer.parseInt(idstring);
		}
		cursor.close();

		return delCount;
	}
	/**
	 * 根据筛选条件删除快捷通信记录
	 * @param where
	 */
	public void deleteChatRecordsWhere(String where ) {
		// where is appended right after the table name with no space, so it must start with a
		// space and include the where keyword, as in " where IsRead = 1"; an empty string deletes
		// every record.
		String sql = "delete from TB_ChatRecord" + where;
			db.execSQL(sql);
	}
	public Cursor queryLatestChatPerName(){
				// Groups by Name with DateTime DESC as the order; SQLite picks which row stands
				// for each group, so the row returned per name may not be that name's newest.
				return db.query("TB_ChatRecord",
						null, null, null,
						"Name", null, "DateTime DESC");	
	}
	public void updateChatRecordById(ContentValues values, int id) {
		// The id is joined into the where clause as a number, so only the row with that exact ID
		// changes.
		db.update("TB_ChatRecord", values, "ID = "+id, null);
		
	}
	
	public void markChatRecordsRead(String contactName){
			String sql = "update TB_ChatRecord set IsRead = 1 where Name = ?";
			db.execSQL(sql, new Object[] { contactName });
				
	}
	
	//--------------------------- TB_ChatGroupRecord table ------------------------------------//

	public Cursor queryGroupRecords(String selection) {
		// Same pattern as queryChatRecords on the group table: raw selection, oldest first.
		return db.query("TB_ChatGroupRecord", null, selection,
				null, null, null, "DateTime");
	}
	
	public void updateGroupRecordById(ContentValues values, int id) {
		db.update("TB_ChatGroupRecord", values, "ID = "+id, null);
		
	}
	/**
	 * 插入一条群聊记录，返回最新记录的 ID，没有记录时返回 -1
	 */
	public int insertGroupRecord(ContentValues values){
		// Works like insertChatRecord: the result is the largest ID in TB_ChatGroupRecord after
		// the insert, or -1 if the table is empty.
		db.insert("TB_ChatGroupRecord", null, values);
		String orderby = "ID DESC";
		Cursor cursor = db.query("TB_ChatGroupRecord",
				null, null, null, null, null, orderby);
		int delCount = -1;
		if (cursor.moveToFirst()) {
			String idstring = cursor.getString(cursor
					.getColumnIndex("ID"));
			delCount = Integer.parseInt(idstring);
		}
		cursor.close();

		return delCount;
	}
	public Cursor queryGroupRecordsPage(String whereString,int position,int end) {
		// whereString is spliced in as raw SQL, and position and end fill LIMIT ?,?. SQLite reads
		// the second value as a row count, not an end index, so position 0 and end 20 return the
		// first 20 rows by DateTime.
		String sql = "select * from TB_ChatGroupRecord where " + whereString
				+ " order by DateTime limit ?,? ";
		String[] selectionArgs = {String.valueOf(position),String.valueOf(end)};
		return db.rawQuery(sql,selectionArgs);
	}
	/**
	 * 根据筛选条件删除群聊记录
	 * @param where
	 */
	public void deleteGroupRecordsWhere(String where ) {
		// Like deleteChatRecordsWhere: where must begin with a space and the where keyword, and an
		// empty string clears the table.
		String sql = "delete from TB_ChatGroupRecord" + where;
			db.execSQL(sql);
	}
	public Cursor queryLatestGroupPerName(){
				// Groups by GroupName; as with the per-name chat query, SQLite chooses the row
				// shown for each group.
				return db.query("TB_ChatGroupRecord",
						null, null, null,
						"GroupName", null, "DateTime DESC");
				
	}

	public void updateGroupSendStatus(int rowid,int value) {
		ContentValues values = new ContentValues();
		// SuccessSend gets the given int as is; this code does not limit which values are allowed.
		values.put("SuccessSend", Integer.valueOf(value));
		db.update("TB_ChatGroupRecord", values, "ID = " + rowid, null);
		
	}
	public void updateChatSendStatus(int rowid,int value) {
		ContentValues values = new ContentValues();
		values.put("SuccessSend", Integer.valueOf(value));
		db.update("TB_ChatRecord", values, "ID = " + rowid, null);

	}
	public void markGroupRecordsRead(String groupName) {
			String sql = "update TB_ChatGroupRecord set IsRead = 1 where GroupName = ?";
			db.execSQL(sql, new Object[] { groupName });
		
	}

	//--------------------------- Tb_Assistant table ------------------------------------//
	public void clearAssistants() {
		db.delete("Tb_Assistant", null, null);
	}

	public Cursor queryAllAssistants() {
		return db.query("Tb_Assistant", null, null, null,
				null, null, null);
	}

	/**
	 * 根据帐号前缀查询姓名，找不到时返回前缀本身
	 * @param chprefix
	 * @return
	 */
	public String getStaffNameByChPrefix(String chprefix) {
		// LIKE with a trailing % matches any CH that starts with the prefix, so "1001" matches
		// "100123". % or _ inside the prefix also act as wildcards.
		String where = "CH like ?";
		Cursor cursor = queryStaff(null, where, new String[] { chprefix + "%" }, null);
		// The prefix itself is the fallback, so callers always get a displayable string even when
		// no staff row matches.
		String staffname = chprefix;
		if(cursor.moveToFirst()) {
			staffname = cursor.getString(cursor
					.getColumnIndex("XM"));
		}
		cursor.close();
		return staffname;
	}
	/**
	 * 根据帐号或者电话去查询对应人的姓名
	 * @param code 帐号或电话
	 * @return 姓名
	 */
	public String getStaffNameByCodeOrPhone(String code) {
		// One value is bound to both placeholders, so it matches either the account code or the
		// phone; the first matching row's XM is used, and "" when none.
		String where = "CH = ?  OR DH = ?";
		Cursor cursor = queryStaff(null, where, new String[] { code, code }, null);
		String staffname = "";
		if(cursor.moveToFirst()) {
			staffname = cursor.getString(cursor
					.getColumnIndex("XM"));
		}
		cursor.close();
		return staffname;
	}

	public Cursor queryDistinctRegions() {
		return db.rawQuery("select DISTINCT(qy) from bmmc_table", null);
	}

	public Cursor queryDepartmentsByQy(String qy) {
		return db.rawQuery("select DISTINCT(BMMC) from t_ryxx where qy = ? ", new String[] { qy });
	}
	
	public Cursor queryDepartmentsOrdered(String qy) {
		// CZ is cast to an integer so that, for example, '10' sorts after '9' rather than before
		// it as text would.
		return db.rawQuery("select DISTINCT(BMMC) from t_ryxx where QY = ? order by cast(CZ as INTEGER)",
				new String[] { qy });
	}

	public Cursor queryDepartmentsByRegionOrdered(String qy) {
		return db.rawQuery("select DISTINCT(BMMC) from t_ryxx where qy = ? order by cast(CZ as INTEGER)",
				new String[] { qy });
	}
	
	public Cursor queryPositionsByDepartment(String qy,
			String department) {
		return db.rawQuery("select DISTINCT(CZ) from t_ryxx where qy = ? and bmmc = ?",
				new String[] { qy, department });
	}
	
	public Cursor queryStaffByQyBmmcCz(String qy, String department,
			String position) {
		return db.rawQuery("select * from t_ryxx where qy = ? and bmmc = ? and cz = ?",
				new String[] { qy, department, position });
	}

	public Cursor queryStaffByDepartment(String qy, String department) {
		return db.rawQuery("select * from t_ryxx where qy = ? and bmmc = ? order by cast(CZ as INTEGER)",
				new String[] { qy, department });
	}

	public Cursor queryDistinctStaffField(String field) {
		Cursor cur = null;
		// Returns region or department values for the two branches; for any field reaching neither
		// branch the result is null.
		if (field == "qy") {
			cur = db.rawQuery("select DISTINCT(QY) from t_ryxx ", null);
		} else if (field == "bmmc") {
			cur = db.rawQuery("select DISTINCT(BMMC) from t_ryxx ", null);
		}
		return cur;
	}

	public Cursor queryStaff(String[] columns, String selection,
			String[] selectionArgs, String sortOrder) {
		// Thin passthrough used by the name lookups above; groupBy and having are always null
		// here.
		return db.query("t_ryxx", columns, selection, selectionArgs, null,
				null, sortOrder);
	}

	//--------------------------- tb_RoomData table ------------------------------------//
	public String getRoomTitle(String Jid) {
		String where = "Jid = ?";
		// Only the Title column is fetched; "" is returned when no room has this Jid.
		Cursor cursor = db.query("tb_RoomData",
				new String[] { "Title" }, where, new String[] { Jid },
				null, null, null);
		 String title = "";
		if (cursor.moveToFirst()) {
			  title = cursor.getString(cursor.getColumnIndex("Title"));
		}
		return title ;
	
	}
	public void clearRooms() {
		db.delete("tb_RoomData", null, null);
		
	}
	public long insertRoom(ContentValues values) {
		long r = 0;
				try {
					// Returns the new row id, or -1 on failure.
					r = db.insert("tb_RoomData", null, values);
				} catch (SQLiteException e) {
					r = -1;
					Log.v("Insert into database exception caught", e.getMessage());
				}
		return r;
	}
	
	public int updateRoomPassword(String jid,String password){
		String[] args = {jid};
		ContentValues values = new ContentValues();
		values.put("PassWord", password);
		int r = 0;
			try{
				// Returns the number of rooms updated (0 if the Jid is unknown) or -1 when the
				// update throws.
				r = db.update("tb_RoomData", values, "Jid =?" , args);
			}
			catch(SQLiteException e){
				Log.v("Insert into database exception caught", e.getMessage());
				r = -1;
			}
			
		return r; 
	}
	
	public String getRoomPassword(String Jid) {
		String where = "Jid = ?";
		// Reads the PassWord column of the first matching room; "" when no room has this Jid.
		Cursor cursor = db.query("tb_RoomData",null, where, new String[] { Jid },
				null, null, null);
		 String title = "";
		if (cursor.moveToFirst()) {
			  title = cursor.getString(cursor.getColumnIndex("PassWord"));
		}
		return title ;
	
	}
	public Cursor queryRoomByJid(String jid){
		return db.query("tb_RoomData", null, "Jid = ?", new String[] { jid }, null, null, null);
	}
	public Cursor queryAllRooms() {
		return db.query("tb_RoomData", null, null, null, null, null, null);
	}

	//--------------------------- t_ryxx_image table ------------------------------------//
	public String getUserHead(String userId) {
		// Only the first row for the user is read; "" when there is none.
		Cursor cursor = db.query("t_ryxx_image", null, "userid = ?", new String[] { userId }, null, null, null);
		String userhead = "";
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			userhead = cursor.getString(cursor
					.getColumnIndex("userhead"));
		}
		cursor.close();
		return userhead;
	}
	/**
	 * 返回头像路径中最后一个 "/" 起、去掉四位扩展名的部分
	 */
	public String getUserHeadName(String userid) {
		String where = "userid = ?";
		Cursor cur = db.query("t_ryxx_image", null, where, new String[] { userid }, null, null, null);
		String name = "";
		if (cur.getCount() > 0) {
			cur.moveToFirst();
			name = cur.getString(cur
					.getColumnIndex("userhead"));
			// Keeps the part from the last "/" up to four characters before the end. With
			// "a/b/face.png", lastIndexOf gives 3 and length is 12, so substring(3, 8) yields
			// "/face". A path with no "/" past index 0 is returned whole.
			if (name.lastIndexOf("/") > 0) {
				name = name.substring(name.lastIndexOf("/"),
						name.length() - 4);
			}
		}
		cur.close();
		return name;
	}
	public int countUnreadNotices(String tzlx, String agentZh) {
		String where = "TZLX = ?  and  CZY != ?  and  IsRead = '0'";
		// Because the first column text is "distinct AID", the query becomes SELECT DISTINCT over
		// all seven columns, so identical rows count once. Notices written by agentZh are excluded
		// from the count.
		String[] NoticeKeys = new String[] { "distinct AID", "BT",
				"CZSJ", "TZLX",
				"IsRead", "NR",
				"CZY" };
		/*使用均为降序 (按照通知ID)*/
		Cursor cursor = db.query("t_tzxx",
				NoticeKeys, where, new String[] { tzlx, agentZh }, null, null,
				"AID DESC");
		int count = cursor.getCount();
		cursor.close();
		return count;
	}
	/**
	 * 查询通知是否已读，查询后会释放一次数据库引用
	 */
	public boolean isNoticeRead(int noticeID) {
		boolean isRead = false;
		String notice_id = String.valueOf(noticeID);
		Cursor cursor = db.query("t_tzxx",
				new String[] { "IsRead" },
				"AID = ?",
				new String[] { notice_id }, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				String ReadFlag = cursor.getString(cursor
						.getColumnIndex("IsRead"));
				// trim returns a new string, so this call alone changes nothing; the comparison on
				// the next line trims again.
				ReadFlag.trim();
				if ("1".equals(ReadFlag.trim())) {
					isRead = true;
				}
			}
			cursor.close();
			// This releases one reference on the shared handle, so callers must have taken an
			// extra openDatabase for it, or the count drops early and may close the handle under
			// other users. No release happens if the query returns null.
			closeDatabase();

		}
		return isRead;
	}
	public Cursor queryNoticeTypes() {
		return db.rawQuery(
				"select DISTINCT TZLX from t_tzxx", null);
	}
	public void setNoticeStatusDone(String cachedValue) {

		// Sets DQZT to '2' for the given AID; the bound value is a notice id despite the
		// parameter's name.
		db.execSQL(
				"Update t_tzxx Set DQZT = '2' Where AID = ?",
				new Object[] { cachedValue });
	}
//--------------------------- tb_book table ------------------------------------//
	public Cursor queryAllBooks() {
		return db.rawQuery("select * from tb_book", null);
	}
	
	public boolean isBookDownloaded(String id){
		// Null or empty ids return false before any query runs.
		if(id==null || id.equals("")) return false;
		
		Cursor query = db.rawQuery("select * from tb_book where IsDownload = ? AND id =?",
				new String[]{"1",id});
		if (query.getCount()>0) {
			return true;
		}
		return false;
	}
	
	public boolean isBookExist(String id){
		Cursor query = db.rawQuery("select * from tb_book where id =?", new String[]{id});
		Log.v("isExist", ""+query.getCount());
		// 存在为真
		return (query.getCount() == 0?false:true);
	}
	
	public Cursor queryBookById(String[] args){
		// args must hold exactly one value for the single placeholder.
		Cursor query = db.rawQuery("select * from tb_book where id =?", args);
		return query;
	}
	
	public Cursor queryDownloadedBooks() {
		return db.rawQuery("select * from tb_book where IsDownload = ? ",
				new String[] { "1" });
	}
	
	public long insertBook(ContentValues values){
		long r = 0;
		try {
			r = db.insert("tb_book", null, values);
		} catch (SQLiteException e) {
			r = -1;
			Log.v("Insert into database exception caught", e.getMessage());
		}
		return r;
	}
	
	public int updateBook(ContentValues values, String whereStr, String[] whereArgs){

		// Returns the number of rows changed; whereArgs fill any placeholders in whereStr.
		int r = db.update("tb_book", values, whereStr, whereArgs);
		return r;
	}

	//--------------------------- Tb_AssistantIcon table ------------------------------------//

	public void updateAssistantIcon(ContentValues image) {
		// The row is picked by the id inside the ContentValues themselves, so image must contain
		// an integer id, and that id column is also rewritten to the same value.
		db.update("Tb_AssistantIcon",
				image,
				"id = " + image.getAsInteger("id"),
				null);		
	}


	public void updateAssistant(ContentValues assistant) {
		db.update("Tb_Assistant",
				assistant,
				"id = " + assistant.getAsInteger("id"),
				null);		
	}
	public void insertAssistant(ContentValues assistant) {
		// The empty nullColumnHack matters only when assistant is empty.
		db.insert("Tb_Assistant", "", assistant);	
	}
	public void insertAssistantIcon(ContentValues assistant) {
		db.insert("Tb_AssistantIcon", "", assistant);	
	}
	public Cursor queryAllAssistantIcons() {
		return db.query("Tb_AssistantIcon", null, null, null, null, null, null);
	}
	public void clearAssistantIcons() {
		db.delete("Tb_AssistantIcon", null, null);
	}

	//--------------------------- t_localcontacts table ------------------------------------//

	public Cursor queryDuplicateLocalNames() {
		Cursor cur =null;
		try {
			//先根据名称去重，得出有重复的名称
			cur=db.rawQuery("SELECT NAME,COUNT(NAME) FROM t_localcontacts  where PHONETYPE='amalname' "+"group BY NAME HAVING COUNT"
					+ "(NAME)>1  ", null);
		} catch (SQLiteException e) {
			Log.v("Insert into database exception caught", e.getMessage());
		}
		return cur;
	}


	public Cursor queryDuplicatePhoneNumbers() {
		Cursor cur=null;
		try {

			//根据电话号码去重，统计出有重复的号码
			cur=db.rawQuery("SELECT PHONENUMBER,COUNT(LID) FROM t_localcontacts "
					+ " group BY PHONENUMBER HAVING COUNT(LID)>1 ", null);
		} catch (SQLiteException e) {
			Log.v("Insert into database exception caught", e.getMessage());
		}
		return cur;
	}


	public long insertLocalContact(com.ixronix.ClearUp.ContactInfo contact) {
		long r=0;
		ContentValues value=new ContentValues();
		// Columns are filled from ContactInfo field by field as shown; readers of t_localcontacts
		// such as getLocalIdByName see these values under these column names.
		value.put("LID", contact.name) ;
		value.put("HASPHONE", contact.phone) ;
		value.put("NAME", contact.sortKey) ;
		value.put("PHONENUMBER", contact.lookupKey) ;
		value.put("PHONETYPE", contact.photoId) ;
		try {
			r = db.insert("t_localcontacts", null, value);
		}catch (SQLiteException e) {
			r = -1;
			Log.v("Insert into database exception caught", e.getMessage());
		}
		return r;
	}

	
	public Cursor queryChannelColumns(String[] columns, String selection, String[] selectionArgs){
		return db.query("t_sc", columns, selection, selectionArgs, null, null, null);
	}
	public Cursor queryStaffOrderedByQp(String[] columns, String selection, String[] selectionArgs,
			String groupBy) {
		// Rows are sorted by QP, the stored pinyin written by insertStaff.
		return db.query("t_ryxx", columns, selection,
				selectionArgs, groupBy, null, "QP");
	}


	public String getLatestGroupDateTime(String groupName) {
		// The newest DateTime for the group comes first; "" is returned when the group has no
		// records.
		Cursor c = db.query("TB_ChatGroupRecord", null, "GroupName = ?",
				new String[] { groupName }, null, null,
				"DateTime DESC");
		String datetime = "";
		if (c.moveToFirst()) {
			datetime = c.getString(c.getColumnIndex("DateTime"));
		}
		return datetime;

	}
	
	public boolean isNoGroupRecord(String body, String datetime,
			String sender) {
		String where = "Text = ?  AND DateTime = ?  AND Name = ?";
		Log.v("isExist sql", where);
		Cursor c = db.query("TB_ChatGroupRecord",
				new String[] { "GroupName" }, where, new String[] { body, datetime, sender },
				null, null, null);
		String groupName = "";
		if (c.moveToFirst()) {
			// The loop keeps only the last row's GroupName; any non-empty match means the message
			// is already stored.
			do {
				groupName = c.getString(c
						.getColumnIndex("GroupName"));
			} while (c.moveToNext());

		}
		// equals runs before the null test, so a null GroupName value from the cursor would throw
		// here. True means no stored record matches this text, time and sender.
		if (!groupName.equals("") && groupName != null) {
			Log.v("isExist", groupName+"____");
			return false;
		}
		return true;
	}
	public boolean isGroupExist(String groupid){
		Cursor query = db.query("TB_ChatGroupRecord", null, "GroupId = ?",
				new String[] { groupid }, null, null, "DateTime");
		// Any record with this GroupId, whatever its content, makes the group count as existing.
		return query.getCount() >= 1;
	}
	public boolean isGroupNameFound(String body, String dateTime) {
		String where = "Text = ?  AND DateTime = ?";
		Cursor c = db.query("TB_ChatGroupRecord",
				new String[] { "GroupName" }, where, new String[] { body, dateTime },
				null, null, null);
		String groupName = "";
		if (c.moveToFirst()) {
			do {
				groupName = c.getString(c
						.getColumnIndex("GroupName"));
			} while (c.moveToNext());
			
		}
		// Same check as isNoGroupRecord without the sender, and with the opposite meaning: true
		// when some stored group message has this text and time.
		if (!groupName.equals("") && groupName != null) {
			return true;
		}
		return false;
	}

}
