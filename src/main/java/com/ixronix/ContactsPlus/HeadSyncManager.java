/*
 * Keeps staff and friend avatars cached on external storage and points the userhead column at the
 * cached copies. Each server head path maps to a file name under /dh/.icon/. If that file exists,
 * the row is updated at once. Otherwise HttpRequestTask downloads it into /dh/.temp/, and the
 * callback copies it to the icon path and updates the row (and, for list refreshes, the item and
 * its adapter). The static isDownloading flag is set when a download starts and reset in the
 * completion callbacks and in downloadHead's error callback.
 */
package com.ixronix.ContactsPlus;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteException;
import android.os.Environment;
import android.util.Log;

import app.chat.model.ContactMember;
import app.util.CommonUtils;

import com.ixronix.myspark.fragment.FriendFragment;
import com.ixronix.netstatus.HttpRequestTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HeadSyncManager {
    private DatabaseHelper dbHelper;
    Context context;
    public static boolean isDownloading = false;
    public String lastUrl = "";
    public String lastContent = "";

    public HeadSyncManager(Context context) {
        dbHelper = new DatabaseHelper(context);
        this.context = context;
    }

    /**
     * Copies src to target in 1444-byte chunks. A missing src does nothing, and I/O errors are
     * printed rather than thrown, so callers cannot tell whether the copy happened. The nested
     * finally blocks close the output before the input.
     */
    public void copyFile(String src, String target) {
        try {
            if (new File(src).exists()) {
                InputStream in = new FileInputStream(src);
                try {
                    FileOutputStream out = new FileOutputStream(target);
                    try {
                        byte[] buffer = new byte[1444];
                        int read = 0;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                        }
                    } finally {
                        out.close();
                    }
                } finally {
                    in.close();
                }
            }
        } catch (Exception e) {
            System.out.println("复制单个文件操作出错");
            e.printStackTrace();
        }
    }

    /**
     * Selects rows with ishavehead 1 whose userhead contains /upload/headfile/ and runs
     * downloadHead for each; the cursor stays open until every row has been handed over.
     */
    public void syncAllHeads() {
        DatabaseHelper.openDatabase();
        Cursor cursor = dbHelper.queryStaffImages("ishavehead= 1 and userhead like '%/upload/headfile/%'");
        while (cursor.moveToNext()) {
            String url = cursor.getString(cursor.getColumnIndex("userhead"));
            downloadHead(cursor.getString(cursor.getColumnIndex("userid")), url);
        }
        cursor.close();
        DatabaseHelper.closeDatabase();
    }

    public void downloadHead(final String userId, final String headUrl) {
        // The file name is headUrl without its first 17 characters plus ".jpg", so headUrl must be
        // at least 17 characters long or substring throws. The same name is used in both the icon
        // and temp folders.
        final String fileName = headUrl.substring(17) + ".jpg";
        String url = "http://" + AppConfig.imServerHost + "/" + AppConfig.imHelperName + headUrl;
        final File iconFile = new File(Environment.getExternalStorageDirectory() + "/dh/.icon/" + fileName);
        System.out.println(url);
        // The icon file's existence is the cache check. The download therefore goes to a temp file
        // and is copied over only after success, so a half-written file is never taken as cached.
        // A leftover temp file is deleted first.
        if (!iconFile.exists()) {
            HeadSyncManager.isDownloading = true;
            final File tempFile = new File(Environment.getExternalStorageDirectory() + "/dh/.temp/" + fileName);
            if (tempFile.exists()) {
                tempFile.delete();
            }
            new HttpRequestTask().setCompleteListener(new HttpRequestTask.CompleteListener() {
                @Override
                public void onComplete(boolean success, Object result) {
                    if (!success) {
                        tempFile.delete();
                        HeadSyncManager.isDownloading = false;
                        return;
                    }
                    copyFile(tempFile.getPath(), iconFile.getPath());
                    // Only SQLite errors from the update are caught here; the temp file is removed
                    // and the flag reset afterwards either way.
                    try {
                        dbHelper.openDatabase();
                        ContentValues cv = new ContentValues();
                        cv.put("userhead", iconFile.getPath());
                        dbHelper.updateStaffImage(cv, "userid = " + DatabaseUtils.sqlEscapeString(userId));
                        dbHelper.closeDatabase();
                    } catch (SQLiteException e) {
                        e.printStackTrace();
                    }
                    tempFile.delete();
                    HeadSyncManager.isDownloading = false;
                }
            }).setErrorListener(new HttpRequestTask.ErrorListener() {
                @Override
                public void onError(int code) {
                    tempFile.delete();
                    HeadSyncManager.isDownloading = false;
                }
            }).download(url, tempFile, context);
        } else {
            dbHelper.openDatabase();
            ContentValues cv = new ContentValues();
            cv.put("userhead", iconFile.getPath());
            dbHelper.updateStaffImage(cv, "userid = " + DatabaseUtils.sqlEscapeString(userId));
            dbHelper.closeDatabase();
        }
    }

    /**
     * Does the same cache-or-download work for one contact row and also updates that item's
     * headPath and the adapter. Items without a head or with an invalid userId are skipped.
     */
    public void refreshHeadAt(final ArrayList<ContactItem> items, final ContactsActivity.ContactsAdapter adapter, final int position) {
        if (items.get(position).hasHead) {
            if(CommonUtils.isValidUserId(items.get(position).userId)) {
                String tmp = items.get(position).headPath.substring(17) + ".jpg";
                String url = "http://" + AppConfig.imServerHost + "/" + AppConfig.imHelperName + items.get(position).headPath;
                final File iconFile = new File(Environment.getExternalStorageDirectory() + "/dh/.icon/" + tmp);
                System.out.println(url);
                if (!iconFile.exists() && position < items.size()) {
                    HeadSyncManager.isDownloading = true;
                    final File tempFile = new File(Environment.getExternalStorageDirectory() + "/dh/.temp/" + tmp);
                    if (tempFile.exists()) {
                        tempFile.delete();
                    }
                    new HttpRequestTask().setCompleteListener(new HttpRequestTask.CompleteListener() {
                        @Override
                        public void onComplete(boolean success, Object result) {
                            // The list may have shrunk during the download, so the size is checked
                            // again before items.get(position). The item and adapter are updated
                            // only when ContactsActivity.listItemClicked is false, and that flag
                            // is cleared afterwards in both cases.
                            if (success && items.size() > position) {
                                copyFile(tempFile.getPath(), iconFile.getPath());
                                dbHelper.openDatabase();
                                ContentValues cv = new ContentValues();
                                cv.put("userhead", iconFile.getPath());
                                dbHelper.updateStaffImage(cv, "userid = " + DatabaseUtils.sqlEscapeString(items.get(position).userId));
                                dbHelper.closeDatabase();
                                tempFile.delete();
                                if (!ContactsActivity.listItemClicked) {
                                    items.get(position).headPath = iconFile.getPath();
                                    adapter.notifyDataSetChanged();
                                }
                                ContactsActivity.listItemClicked = false;
                            }
                            HeadSyncManager.isDownloading = false;
                        }
                    }).setErrorListener(new HttpRequestTask.ErrorListener() {
                        @Override
                        public void onError(int code) {
                            tempFile.delete();
                        }
                    }).download(url, tempFile, context);
                } else {
                    dbHelper.openDatabase();
                    ContentValues cv = new ContentValues();
                    cv.put("userhead", iconFile.getPath());
                    dbHelper.updateStaffImage(cv, "userid = " + DatabaseUtils.sqlEscapeString(items.get(position).userId));
                    dbHelper.closeDatabase();
                    items.get(position).headPath = iconFile.getPath();
                    adapter.notifyDataSetChanged();

                }
            }
        }
    }

    /**
     * Friend variant of refreshHeadAt. The server head path is read from the member's remark field
     * and replaced with the local icon path once cached; the database row is keyed by getJid().
     */
    public void refreshFriendHead(final List<ContactMember> contacts, final FriendFragment.FriendAdapter adapter, final int position) {
        final String tmp = contacts.get(position).remark.substring(17) + ".jpg";
        String url = "http://" + AppConfig.imServerHost + "/" + AppConfig.imHelperName + contacts.get(position).remark;
        final File iconFile = new File(Environment.getExternalStorageDirectory() + "/dh/.icon/" + tmp);
        System.out.println(url);
        if (!iconFile.exists()) {
            HeadSyncManager.isDownloading = true;
            final File tempFile = new File(Environment.getExternalStorageDirectory() + "/dh/.temp/" + tmp);
            if (tempFile.exists()) {
                tempFile.delete();
            }
            new HttpRequestTask().setCompleteListener(new HttpRequestTask.CompleteListener() {
                @Override
                public void onComplete(boolean success, Object result) {
                    if (!success) {
                        HeadSyncManager.isDownloading = false;
                        return;
                    }
                    copyFile(tempFile.getPath(), iconFile.getPath());
                    dbHelper.openDatabase();
                    ContentValues cv = new ContentValues();
                    cv.put("userhead", iconFile.getPath());
                    dbHelper.updateStaffImage(cv, "userid = " + DatabaseUtils.sqlEscapeString(contacts.get(position).getJid()));
                    dbHelper.closeDatabase();
                    tempFile.delete();
                    contacts.get(position).remark = iconFile.getPath();
                    adapter.notifyDataSetChanged();
                    HeadSyncManager.isDownloading = false;
                }
            }).setErrorListener(new HttpRequestTask.ErrorListener() {
                @Override
                public void onError(int code) {
                    tempFile.delete();
                }
            }).download(url, tempFile, context);
        } else {
            dbHelper.openDatabase();
            ContentValues cv = new ContentValues();
            cv.put("userhead", iconFile.getPath());
            dbHelper.updateStaffImage(cv, "userid = " + DatabaseUtils.sqlEscapeString(contacts.get(position).getJid()));
            dbHelper.closeDatabase();
            contacts.get(position).remark = iconFile.getPath();
            adapter.notifyDataSetChanged();

        }
    }

    /**
     * Fetches the friend list behind a non-cancelable progress dialog, shown only while the
     * activity is not finishing. context must be an Activity for the cast. It must also implement
     * OnResultCallback to receive the empty line sent when the request succeeds without a result.
     * A non-null result goes to DatabaseUpdateTask.
     */
    public void requestFriendList() {
        final String requestURL = "http://" + AppConfig.imServerHost + "/" + AppConfig.imHelperName + "/servlet/ImQuestServ?ACTION=GET_MYFRIENDS&JTBM=" + AppConfig.currentUser + "&sjhm=" + AppConfig.sessionCookie;
        final ProgressDialog client = new ProgressDialog(context);
        client.setTitle("提示");
        client.setMessage("正在更新重要数据");
        client.setCancelable(false);
        Activity activity = (Activity) context;
        if(activity != null && !activity.isFinishing()) {
            client.show();
        }
        new HttpRequestTask().setCompleteListener(new HttpRequestTask.CompleteListener() {
            @Override
            public void onComplete(boolean success, Object result) {
                client.dismiss();
                if(success){
                    if (result != null) {
                        new DatabaseUpdateTask(context).execute(result.toString());
                    } else {
                        ((OnResultCallback) context).handleLine("");
                    }
                }
            }
        }).getWithParams(requestURL, context);
    }

    /**
     * Fetches the friend list, stores rows whose head changed, starts downloadHead for them and
     * logs the elapsed time.
     */
    public void syncFriendsFromServer() {
        final long startTime = System.currentTimeMillis();
        String headUrl = "http://" + AppConfig.imServerHost + "/" + AppConfig.imHelperName + "/servlet/ImQuestServ?ACTION=GET_MYFRIENDS&JTBM=" + AppConfig.currentUser + "&sjhm=" + AppConfig.sessionCookie;
        System.out.println(headUrl);
        new HttpRequestTask().setCompleteListener(new HttpRequestTask.CompleteListener() {
            @Override
            public void onComplete(boolean success, Object result) {
                try {
                    dbHelper.openDatabase();
                    JSONObject json = new JSONObject(result.toString());
                    if (json.getBoolean("SUCCESS")) {
                        // MSG and each of its elements are read as strings and parsed again, which
                        // works whether the server sends them as JSON values or as strings holding
                        // JSON.
                        JSONArray msgs = new JSONArray(json.getString("MSG"));
                        // values is created once and shared by all entries, so a key set by an
                        // earlier entry stays in it unless a later entry sets it again.
                        ContentValues values = new ContentValues();
                        for (int i = 0; i < msgs.length(); i++) {
                            JSONObject jsonObject = new JSONObject(msgs.getString(i));
                            Iterator<String> it = jsonObject.keys();
                            while (it.hasNext()) {
                                String key = it.next();
                                String value = jsonObject.getString(key);
                                values.put(key, value);
                            }
                            String uId = values.getAsString("userid");
                            String userHead = values.getAsString("userhead");
                            String isHaveHead = values.getAsString("ishavehead");
                            // A row is updated and its head downloaded only when ishavehead is "1"
                            // and the new userhead does not contain the name getUserHeadName
                            // returns for that user. If the stored name appears in the new path,
                            // the entry is skipped.
                            if (!userHead.contains(dbHelper.getUserHeadName(uId)) && isHaveHead.equals("1")) {
                                dbHelper.updateStaffImage(values, "userid = " + DatabaseUtils.sqlEscapeString(uId));
                                downloadHead(uId, userHead);
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The database is closed and the time logged even when parsing throws.
                    try {
                        dbHelper.closeDatabase();
                        Log.v("head time", System.currentTimeMillis() - startTime + "ms");
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).getWithParams(headUrl, context);
    }
}
