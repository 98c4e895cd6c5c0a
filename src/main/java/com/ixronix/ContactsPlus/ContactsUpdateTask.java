/*
 * Replaces the rows of table t_ryxx with contacts read from a text file, running the import on an
 * AsyncTask background thread while a progress dialog is shown. The constructor shows the dialog,
 * and doInBackground waits half a second and then calls importContacts. importContacts calls
 * loadFile to fill the shared lines array, then inserts one ContactDraft per line through
 * DatabaseHelper. onPostExecute reports loadResult and passes the task result to the context.
 * parseRecord and loadOrgCodes are separate entry points that use the same database helper.
 */
package com.ixronix.ContactsPlus;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Button;
import android.widget.Toast;

import java.io.DataInputStream;

public class ContactsUpdateTask extends AsyncTask<String, Integer, String> {

	String localPath;

	long startTime;

	ProgressDialog progressDialog;

	String remotePath;

	Context context;

	Button positiveButton;

	Button negativeButton;

	Button neutralButton;

	int total;

	String body = new String();

	String versionLine;

	String loadResult;

	/**
	 * Holds the lines of the loaded file. loadFile fills it, and it is set back to null when
	 * importContacts finishes or stops early.
	 */
	public String[] lines = null;
	int lineCount;
	int rowCount;
	int columnCount;
	String dataTag;

	int index;

	/* No. of lines imported */
	int progress;

	DatabaseHelper database;

	/**
	 * The dialog is shown as soon as the task is built, so the task must be created on the UI
	 * thread before execute is called.
	 */
	public ContactsUpdateTask(Context context) {
		this.context = context;

		/* Initialize the progress dialog */
		this.progressDialog = new ProgressDialog(context, ProgressDialog.STYLE_SPINNER);
		this.progressDialog.setMessage("开始更新联系人...");

		/* show progress dialog */
		progressDialog.show();
	}

	/**
	 * Returns "ok" on success. A short read returns "文件读取失败" with bytes read over bytes expected,
	 * and any exception, including an empty file, returns "Err LoadFile:" plus the exception text.
	 * Only the success path sets lines.
	 */
	private String loadFile() {
		String ret = "ok";
		try {
			DataInputStream input = new DataInputStream(null);
			int fileLength = input.available();
			System.out.println("读取到" + fileLength + "字节");
			if (fileLength == 0) {
				throw new Exception("读取到" + fileLength + "字节");
			}

			byte[] bytes = new byte[fileLength];
			int bytesRead = input.read(bytes);
			if (bytesRead != fileLength) {
				ret = "文件读取失败：" + bytesRead + "/" + fileLength;
			} else {
				String c = new String(bytes, "utf8");
				c = c.trim();
				// Tabs are turned into '#' so that every line can be split on a single separator
				// during the import.
				c = c.replace('\t', '#');

				lines = splitFields(c, "\n");
				input.close();

			}

		} catch (Exception e) {
			ret = "Err LoadFile:" + e.toString();
			System.out.println(ret);
		}
		return ret;
	}
	
	/**
	 * Counts the delimiter occurrences to size the array (occurrences + 1), then keeps only the
	 * trimmed, non-empty pieces in order. For example, "a# #b" with "#" gives ["a","b"]. Returns
	 * null when every piece is empty, and a shorter copy when some pieces were dropped.
	 */
	public static final String[] splitFields(String str, String delimiter) {
		int index = 0;
		int count = 0;
		while (true) {
			if (str.indexOf(delimiter, index) == -1) {
				break;
			}
			index = str.indexOf(delimiter, index) + delimiter.length();
			count++;
		}
		count++;
		String[] params = new String[count];
		count = 0;
		index = 0;
		for (int i = 0; i < params.length; i++) {
			if (str.indexOf(delimiter, index) == -1) {
				String p1 = str.substring(index, str.length()).trim();
				if (p1.length() > 0) {
					params[count] = p1;
					count++;
				}
			} else {
				String p1 = str.substring(index, str.indexOf(delimiter, index)).trim();
				if (p1.length() > 0) {
					params[count] = p1;
					count++;
				}
				index = str.indexOf(delimiter, index) + delimiter.length();
			}
		}
		if (count == 0) {
			return null;
		}
		if (count < params.length) {
			String[] inparams = new String[count];
			for (int i = 0; i < count; i++) {
				inparams[i] = params[i];
			}
			return inparams;
		}
		return params;

	}

	/**
	 * Fields are separated by a literal backslash followed by 'a'. The split stops at 15 pieces,
	 * so any further separators stay inside the last field. A row with fewer than 15 pieces is
	 * dropped without an insert.
	 */
	public void parseRecord(String aRow) {
		ContactDraft contact = new ContactDraft();
		String[] s = aRow.split("\\\\a", 15);
		if (s.length < 15)
			return;
		contact.name = (s[0] != null) ? s[0] : "";
		contact.phone = (s[1] != null) ? s[1] : "";
		contact.email = (s[2] != null) ? s[2] : "";
		contact.address= (s[3] != null) ? s[3] : "";
		
		contact.company = (s[4] != null) ? s[4] : "";
		contact.position = (s[5] != null) ? s[5] : "";
		contact.mobile = (s[6] != null) ? s[6] : "";
		
		contact.fax= (s[7] != null) ? s[7] : "";
		contact.pinyin= (s[8] != null) ? s[8] : "";
		contact.remark = (s[9] != null) ? s[9] : "";

		contact.group= s[10] != null ? s[10] : "";
		contact.birthday= s[11] != null ? s[11] : "";
		contact.reserved1 = s[12] != null ? s[12] : "";
		
		contact.reserved2 = s[13] != null ? s[13] : "";
		contact.reserved3 = s[14] != null ? s[14] : "";

		database.insertStaff(contact);
	}

	/**
	 * Reads JGBM and JTBM from the first row whose CH column matches, and saves both to
	 * preferences only when both are non-null. The selection is built by concatenation, so userId
	 * "12" gives "CH =12".
	 */
	public void loadOrgCodes(String userId) {

		String[] columnNames = new String[] { "JGBM", "JTBM"};
		String selection = "CH =" + userId;

		database = new DatabaseHelper(context);

		Cursor c = null;
		try {
			/*Open database*/
			DatabaseHelper.openDatabase();
			
			/*Query org codes*/
			c = database.queryStaffOrderedByQp(columnNames, selection, null, null);

			if (c.moveToFirst()) {
				String orgCode = c.getString(c.getColumnIndex("JGBM"));
				String groupCode = c.getString(c.getColumnIndex("JTBM"));
				if (orgCode != null && groupCode != null) {
					AppPrefs settings = new AppPrefs(this.context);
					settings.initPrefs();
					settings.setOrgCode(orgCode);
					settings.setGroupCode(groupCode);
				}
			}
		} catch (SQLiteException e) {
			Log.v("getContacts caught", e.getMessage());
		} finally {
			// The cursor and the database are closed even when the query throws, because
			// SQLiteException is only logged here.
			if (c != null) {
				c.close();
			}
			/*Close database*/
			DatabaseHelper.closeDatabase();
		}
	}

	/**
	 * Always returns null, so onPostExecute hands null to handleLine. Success or failure is
	 * carried in loadResult instead.
	 */
	protected String doInBackground(String... temp) {

		try {
			Thread.sleep(500);
			
			importContacts();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		return null;
	}

	protected void onPostExecute(String result) {
		if ("ok".equals(loadResult)) {
			progressDialog.setMessage("更新完毕");
		} else {
			Toast.makeText(this.context, loadResult, Toast.LENGTH_LONG).show();
		}
		// The context must implement ContactLineHandler, or the cast that follows the dismiss
		// fails.
		progressDialog.dismiss();
		((ContactLineHandler) this.context).handleLine(result);
	}

	/**
	 * Shows the progress and total fields, not the values passed in.
	 */
	protected void onProgressUpdate(Integer... values) {
		progressDialog.setProgress(progress);
		progressDialog.setMessage("共" + total + "联系人，正在更新" + progress + "/" + total);
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected void onPreExecute() {
		Toast.makeText(this.context, "开始更新", Toast.LENGTH_SHORT).show();
	}

	/**
	 * The table is cleared only after lines were loaded. closeDatabase runs in finally, which
	 * covers the early return as well.
	 */
	public void importContacts() {
		loadResult = loadFile();
		if (lines != null) {

			database = new DatabaseHelper(context);

			DatabaseHelper.openDatabase();
			try {

			// Existing rows are deleted first, so the file replaces the whole table contents.
			database.deleteTableRows("t_ryxx");

			for (int i = 0; i < lines.length; i++) {
				String line = lines[i];

				// This call only serves as a check. A line whose pieces are all blank, such as "#
				// #", ends the whole import here, and the rows inserted before it stay.
				String[] fields = splitFields(line, "#");
				if (fields == null) {
					lines = null;
					System.gc();
					return;
				}
				// The line is split again with limit -1 so that empty fields keep their positions.
				// Each line needs at least eight fields, indexes 0 to 7.
				fields = line.split("#", -1);
				for (int j = 0; j < fields.length; j++) {
					fields[j] = fields[j].trim();
				}

				ContactDraft contact = new ContactDraft();
				contact.name = fields[0];
				contact.phone = fields[1];
				contact.email = fields[2];
				contact.address = fields[3];
				contact.mobile = fields[4];
				contact.fax = fields[5];
				contact.pinyin = fields[6];
				// Columns the file does not carry are set to null, and every imported row gets the
				// group "android".
				contact.company = null;
				contact.position = null;
				contact.remark = fields[7];
				contact.group = "android";
				contact.birthday = null;
				contact.reserved1 = null;
				contact.reserved2 = null;
				contact.reserved3 = null;
				database.insertStaff(contact);
			}

			} finally {
				DatabaseHelper.closeDatabase();
			}
			lines = null;
			System.gc();
		}
	}

}
