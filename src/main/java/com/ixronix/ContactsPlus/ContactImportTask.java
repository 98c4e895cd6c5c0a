/*
 * Imports a packed contact list in the background: doInBackground splits the '^'-separated
 * argument into settings and a payload, replaces the staff and department tables with the parsed
 * records, saves a summary in preferences, then rebuilds the department tree from the stored
 * department paths. The fields currentIndex and totalCount are written by the background loop and
 * read by onProgressUpdate to drive the progress dialog, which the constructor shows and
 * onPostExecute dismisses. contactDb is assigned in doInBackground and saveContactSummary, and the
 * tree-building methods rely on one of those having run first. The constructor casts its context
 * to Activity, so it must be given one.
 */
package com.ixronix.ContactsPlus;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.os.AsyncTask;
import android.text.format.Time;
import android.util.Log;
import android.widget.Button;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.StringTokenizer;

public class ContactImportTask extends
		AsyncTask<String, Integer, String> {
	String content = new String();
	ProgressDialog progressDialog;

	/**
	 * Set from the first four non-empty '^'-separated tokens of the task argument in
	 * doInBackground; importMode and importFlag decide whether any import happens.
	 */
	int taskType;
	int importMode;
	String extraData;
	int importFlag;
	/**
	 * Written by the import loop on the background thread and read directly by onProgressUpdate,
	 * which ignores the value passed to publishProgress.
	 */
	int currentIndex;
	int totalCount;
	AppPrefs settings;
	Context context;
	String chCode;
	ContactDatabase contactDb;
	Button okButton;
	Button cancelButton;
	Button retryButton;

	String statusNote;
	String sourceLabel;
	long startTime;
	int pendingCount;

	public ContactImportTask(Context ctx) {

		this.context = ctx;
		settings = new AppPrefs(ctx);
		settings.initPrefs();
		progressDialog = new ProgressDialog(ctx,
				ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("开始更新联系人...");
		progressDialog.setCancelable(false);
		// The dialog is shown only while the activity is still alive, so it is never attached to a
		// window that is going away.
		Activity activity = (Activity) context;
		if (activity != null && !activity.isFinishing()) {
			progressDialog.show();
		}
	}

	/**
	 * Reads the region values (QY), then the department path strings (BMMC) of each region, and
	 * hands each region's list to insertDepartmentNodes. Any exception is printed and swallowed,
	 * and the static database handle is closed in every case.
	 */
	private void rebuildDepartmentTree() {
		ArrayList<String> groups = new ArrayList<String>();
		Map<String, ArrayList<String>> regions = new HashMap<String, ArrayList<String>>();
		try {
			ContactDatabase.openDatabase();
			Cursor regionCursor = contactDb
					.queryDistinctStaffField("qy");
			if (regionCursor.moveToFirst()) {
				do {
					groups.add(regionCursor.getString(regionCursor
							.getColumnIndex("QY")));
				} while (regionCursor.moveToNext());
			}
			regionCursor.close();

			// All cursors are read into lists and closed before any insert starts, so no query is
			// still open while insertDepartmentNodes writes.
			for (int i = 0; i < groups.size(); i++) {
				Cursor cursor = contactDb.queryDepartmentsByQy(groups.get(i));
				ArrayList<String> departments = new ArrayList<String>();
				if (cursor.moveToFirst()) {
					do {
						departments.add(cursor.getString(cursor
								.getColumnIndex("BMMC")));
					} while (cursor.moveToNext());
				}
				cursor.close();
				regions.put(groups.get(i), departments);
			}

			for (int i = 0; i < groups.size(); i++) {
				ArrayList<String> departments = new ArrayList<String>();
				departments = regions.get(groups.get(i));
				insertDepartmentNodes(groups.get(i), departments);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			ContactDatabase.closeDatabase();
		}
	}

	/**
	 * Turns '@'-separated department paths into one node per segment. For 'A@B@C' it yields A
	 * (level 0, parent '', allName 'A'), B (level 1, parent 'A', allName 'A@B') and C (level 2,
	 * parent 'B', allName 'A@B@C'). An empty path adds no nodes.
	 */
	private void insertDepartmentNodes(String qy, ArrayList<String> departments) {

		ArrayList<DepartmentNode> bmmcs = new ArrayList<DepartmentNode>();
		for (int x = 0; x < departments.size(); x++) {
			String first = "";
			first = first + departments.get(x);
			String[] deps = first.split("@");
			for (int f = 0; f < deps.length; f++) {
				DepartmentNode department = new DepartmentNode();
				String allName = "";
				// Rebuilds the prefix up to segment f with an '@' after each part; the next step
				// strips the trailing one.
				for (int z = 0; z <= f; z++) {
					allName = allName + deps[z] + "@";
				}
				if (allName.endsWith("@")) {
					allName = allName.substring(0, allName.lastIndexOf("@"));
				}
				department.setAllName(allName);
				department.setName(deps[f]);
				department.setLevel(f + "");
				department.setQy(qy);
				department.setIsNode("1");

				if (f == 0) {
					department.setParentName("");
				} else
					department.setParentName(deps[f - 1] + "");

				if (!first.equals(""))
					bmmcs.add(department);
			}
		}

		ArrayList<DepartmentNode> blankBmmcs = new ArrayList<DepartmentNode>();
		/**
		 * 去除相同节点
		 */
		HashSet set = new HashSet();
		// Each unmarked node marks every other node with the same level, name and parent name, and
		// marked nodes are skipped, so the earliest of each group survives: of 'A@B' and 'A@C'
		// only the first A node is kept.
		for (int x = 0; x < bmmcs.size(); x++) {
			DepartmentNode first = new DepartmentNode();
			first = bmmcs.get(x);
			if (!set.contains(x)) {
				for (int y = 0; y < bmmcs.size(); y++) {
					DepartmentNode second = new DepartmentNode();
					second = bmmcs.get(y);
					if (x != y) {
						if (first.getLevel().equals(second.getLevel())) {
							if (first.getName().equals(second.getName())) {
								if (first.getParentName().equals(
										second.getParentName())) {
									set.add(y);
								}
							}
						}
					}
				}
			}
		}
		/**
		 * 保留未标记为重复的节点
		 */

		for (int x = 0; x < bmmcs.size(); x++) {
			DepartmentNode first = new DepartmentNode();
			first = bmmcs.get(x);
			if (!set.contains(x)) {
				blankBmmcs.add(first);
			}
		}

		/**
		 * 设置是否为非叶节点
		 */

		for (int x = 0; x < blankBmmcs.size(); x++) {
			DepartmentNode first = new DepartmentNode();
			first = blankBmmcs.get(x);
			// A node becomes non-leaf ('0') when another node names it as parent at a different
			// level. The match is by name alone, not allName, so equally named departments under
			// different parents share the result.
			for (int y = 0; y < blankBmmcs.size(); y++) {
				if (first.getName().equals(
						blankBmmcs.get(y).getParentName())) {
					if (!first.getLevel().equals(
							blankBmmcs.get(y).getLevel())) {
						blankBmmcs.get(x).setIsNode("0");
						break;
					}
				}
			}
		}

		/**
		 * 保存部门树到数据库
		 */
		contactDb.beginTransaction();

		// All nodes are inserted in one transaction; the keys match the bmmc_table columns.
		for (int x = 0; x < blankBmmcs.size(); x++) {
			DepartmentNode d = new DepartmentNode();
			d = blankBmmcs.get(x);
			ContentValues values = new ContentValues();
			values.put("name", d.getName());
			values.put("level", d.getLevel());
			values.put("is_node", d.getIsNode());
			values.put("parent_name", d.getParentName());
			values.put("qy", d.getQy());
			values.put("all_name", d.getAllName());
			Log.v("BMMC", d.getQy() + "--" + d.getName() + "---" + d.getLevel()
					+ "---" + d.getParentName());
			contactDb
					.insertDepartment(values);
		}

		contactDb.markTransactionSuccessful();
		contactDb.endTransaction();

	}

	/**
	 * Splits one record on the literal text backslash followed by 'a', keeping at most 15 fields,
	 * so any further separators stay inside the last field. Spaces are removed from every field
	 * before the draft is stored; a line with fewer than 15 fields is only logged.
	 */
	public void parseContactLine(String s) {
		ContactDraft staff = new ContactDraft();
		String[] parts = s.split("\\\\a", 15);
		if (parts.length >= 15) {
			staff.orgCode = parts[0] != null ? parts[0].replaceAll(" ", "") : "";
			staff.groupCode = parts[1] != null ? parts[1].replaceAll(" ", "") : "";
			staff.phone = parts[2] != null ? parts[2].replaceAll(" ", "") : "";
			staff.groupName = parts[3] != null ? parts[3].replaceAll(" ", "") : "";
			staff.region = parts[4] != null ? parts[4].replaceAll(" ", "") : "";
			staff.department = parts[5] != null ? parts[5].replaceAll(" ", "") : "";
			staff.name = parts[6] != null ? parts[6].replaceAll(" ", "") : "";
			staff.pinyin = parts[7] != null ? parts[7].replaceAll(" ", "") : "";
			staff.pinyinInitials = parts[8] != null ? parts[8].replaceAll(" ", "") : "";
			staff.code = parts[9] != null ? parts[9].replaceAll(" ", "") : "";
			staff.phoneType = parts[10] != null ? parts[10].replaceAll(" ", "") : "";
			staff.idCard = parts[11] != null ? parts[11].replaceAll(" ", "") : "";
			staff.position = parts[12] != null ? parts[12].replaceAll(" ", "") : "";
			staff.email = parts[13] != null ? parts[13].replaceAll(" ", "") : "";
			staff.qq = parts[14] != null ? parts[14].replaceAll(" ", "") : "";

			contactDb.insertStaff(staff);
		} else {
			Log.v("contact is fit--->", parts.length + "");
		}
	}

	/**
	 * Looks up staff rows whose CH equals code and uses only the first. When its JGBM and JTBM are
	 * both non-null, the organisation, group, group name and user name go to preferences with
	 * today's date in GMT+8, written as year, month and day each followed by its unit and a space.
	 */
	public void saveContactSummary(String code) {
		String[] columns = { "JGBM", "JTBM", "JTMC", "XM" };
		String selection = "CH = ?";
		// Replaces the shared contactDb handle, which rebuildDepartmentTree then uses.
		contactDb = new ContactDatabase(context);
		try {
			ContactDatabase.openDatabase();
			Cursor cursor = contactDb.queryStaffOrderedByQp(
					columns, selection, new String[] { String.valueOf(code) }, null);

			String orgCode = null;
			String teamCode = null;
			String teamName = null;
			String userName = null;
			Time time = new Time("GMT+8");
			int year = 0;
			int month = 0;
			int day = 0;
			time.setToNow();
			year = time.year;
			// Time.month is zero-based
			month = time.month + 1;
			day = time.monthDay;
			if (cursor.moveToFirst()) {
				orgCode = cursor.getString(cursor
						.getColumnIndex("JGBM"));
				teamCode = cursor.getString(cursor
						.getColumnIndex("JTBM"));
				teamName = cursor.getString(cursor
						.getColumnIndex("JTMC"));
				userName = cursor.getString(cursor
						.getColumnIndex("XM"));

				if (orgCode != null && teamCode != null) {
					AppPrefs appPrefs = new AppPrefs(context);
					appPrefs.initPrefs();
					appPrefs.setOrgCode(orgCode);
					appPrefs.setGroupCode(teamCode);
					appPrefs.setGroupName(teamName);
					appPrefs.setUserName(userName);
					appPrefs.setLastTime(year + "年 " + month + "月 " + day + "日 ");
				}
			}
			cursor.close();
		} catch (SQLiteException e) {
			Log.v("getContacts caught", e.getMessage());

		} finally {
			ContactDatabase.closeDatabase();
		}
	}

	@Override
	protected String doInBackground(String... params) {
		int index = 0;
		// Example: '1^0^x^0^payload' sets taskType 1, importMode 0, extraData 'x' and importFlag
		// 0, and the payload is everything after the last '^'. StringTokenizer drops empty tokens,
		// so an empty field shifts later fields down one index.
		StringTokenizer strTo = new StringTokenizer(params[0], "^");
		strTo.countTokens();

		while (strTo.hasMoreTokens()) {
			String str = strTo.nextToken();
			if (str != null) {
				switch (index) {
				case 0:
					taskType = Integer.parseInt(str);
					break;
				case 1:
					importMode = Integer.parseInt(str);
					break;
				case 2:
					extraData = str;
					break;
				case 3:
					importFlag = Integer.parseInt(str);
					break;
				}
			}
			index++;
		}

		// Any importMode other than 0, or importFlag 1, ends the task with a null result, which
		// onPostExecute reports as success.
		if (importMode != 0 || importFlag == 1){
			return null;
		}
		String str = params[0];
		String data = new String();
		data = str.substring(str.lastIndexOf("^") + 1);
		if(data==null){
			return null;
		}else{
		// Records are separated by the literal text backslash-r-backslash-n, not by real line
		// breaks.
		String[] contacts = data.split("\\\\r\\\\n");
		totalCount = contacts.length;
		Log.v("contact lenght--->", totalCount + "");

			// Fewer than two records leaves the tables untouched. The old staff and department
			// rows are deleted inside the same transaction as the new inserts.
			if (totalCount >= 2) {
				contactDb = new ContactDatabase(context);
				ContactDatabase.openDatabase();
				contactDb.beginTransaction();
				contactDb.deleteTableRows("t_ryxx");
				contactDb.deleteTableRows("bmmc_table");

				try {
					for (currentIndex = 0; currentIndex < totalCount; currentIndex++) {
						Log.v("contact index--->", currentIndex + "");
						parseContactLine(contacts[currentIndex]);
						// Percent done before this record, e.g. record 50 of 200 gives 25;
						// onProgressUpdate shows currentIndex instead.
						publishProgress((int) (((currentIndex / (float) totalCount)) * 100));
					}
					contactDb.markTransactionSuccessful();

				} catch (Exception e) {
					e.printStackTrace();
					Log.v("csdn", e.getMessage());
					// A failing record returns 'failed'; the finally block still ends the
					// transaction and closes the database, and the summary and tree steps are
					// skipped.
					return "failed";
				} finally {
					contactDb.endTransaction();
					ContactDatabase.closeDatabase();
				}
			}

			// Same condition as the import above: only after a real import are the record count
			// (stored twice) and the user's summary saved, keyed by the stored phone number.
			if (totalCount > 1) {
				AppPrefs appPrefs = new AppPrefs(context);
				appPrefs.initPrefs();
				chCode = appPrefs.getPhoneNumber();
				appPrefs.setCount(String.valueOf(totalCount));
				appPrefs.setWebCount(String.valueOf(totalCount));
				saveContactSummary(chCode);
			}
			// Runs whenever the import path is reached, even with fewer than two records, reusing
			// contactDb from above.
			rebuildDepartmentTree();
		}
		return null;
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected void onPostExecute(String result) {
		progressDialog.setMessage("更新完毕");
		Activity activity = (Activity) context;
		if (activity != null && !activity.isFinishing()) {
			{
				if (progressDialog.isShowing()) {
					try {
						progressDialog.dismiss();
					} catch (Exception mException) {
						mException.printStackTrace();
					}
				}
			}
		}

		// Any non-null result is reported as failure; the department flag and the friend-list
		// request follow regardless of the result.
		Toast.makeText(context, result == null ? "更新完毕" : "更新失败", Toast.LENGTH_SHORT).show();
		settings.setIsbmmc(true);
		HeadSyncManager headSyncManager=new HeadSyncManager(context);
		headSyncManager.requestFriendList();
	}

	@Override
	protected void onPreExecute() {
		Toast.makeText(context, "开始更新", Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onProgressUpdate(Integer... x) {
		// Sets the dialog progress to the raw record index, not a percentage.
		progressDialog.setProgress(currentIndex);
		progressDialog.setMessage("共" + totalCount + "联系人"+"，正在更新" + currentIndex
				+ "/" + totalCount);
	}
}
