/*
 * Keeps locally cached contact head images in step with the IM server. Each downloaded image is
 * stored under external storage, and its local path is written into the userhead column through
 * MyDB. Every download overload maps a server path such as "/upload/headfile/abc" to the icon file
 * "abc.jpg" and to the URL of that path on the IM host. It downloads into a temp file, copies that
 * into the icon directory, then rewrites the row. updateHead patches changed rows itself, while
 * initAllHead hands the whole friend-list response to UpdateImageHeadTask to rebuild the table.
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

import com.ixronix.myspark.bean.FriendChatEntity;
import com.ixronix.myspark.fragment.FriendFragment;
import com.ixronix.myspark.util.StringUtil;
import com.ixronix.netstatus.MyNetProcess;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 修改同事头像
 */
public class UpdateContactImage {
	private MyDB myDB;
	public String imagePath = "";
	public String isHead = "";
	/**
	 * Static flag shared by all instances: set to true when a download starts and back to false
	 * once its completion callback finishes or finds no copied file.
	 */
	public static boolean IS_DOWN = false;
	Context context;

	public UpdateContactImage(Context context) {
		myDB = new MyDB(context);
		this.context = context;
	}

	/**
	 * 不等于默认头像进行下载
	 */
	public void downHead() {
		// Selects rows marked as having a head whose stored userhead is still a server upload path
		// rather than a local file path. Each one goes to the string overload of downImage, which
		// either records an existing icon file or starts a download.
		MyDB.open();
		Cursor cursor = myDB
				.queryConstantImage("ishavehead= 1 and userhead like '%/upload/headfile/%'");
		while (cursor.moveToNext()) {
			String userHead = cursor.getString(cursor
					.getColumnIndex("userhead"));
			String userId = cursor.getString(cursor
					.getColumnIndex("userid"));
			downImage(userId, userHead);
		}
		cursor.close();
		MyDB.close();
	}

	/**
	 * 更新同时进行头像下载
	 */
	public void updateHead() {
		// Start time is captured for the elapsed-time log written when the callback finishes.
		final long time = System.currentTimeMillis();
		// Same friend-list request as initAllHead, addressed by the group code and phone number
		// held in GlobalVariable.
		String AllHead = "http://" + GlobalVariable.IM_IP + "/"
				+ GlobalVariable.IMHELPER
				+ "/servlet/ImQuestServ?ACTION=GET_MYFRIENDS&JTBM="
				+ GlobalVariable.JTBM + "&sjhm="
				+ GlobalVariable.PHONE_NUMBER;
		System.out.println(AllHead);
		MyNetProcess myNetProcess = new MyNetProcess();
		myNetProcess.setOnCompeleteListener(
				new MyNetProcess.OnCompeleteListener() {

					@Override
					public void onComplete(boolean isSuccess, Object object) {
						// The response must be a JSON object whose SUCCESS flag is true and whose
						// MSG string holds a JSON array of user objects. Any parse error ends the
						// loop and is only printed, and the database is closed in finally either
						// way.
						try {
							MyDB.open();
							JSONObject jo = new JSONObject(object.toString());
							if (jo.getBoolean("SUCCESS")) {
								JSONArray data = new JSONArray(jo.getString("MSG"));
								ContentValues mValues = new ContentValues();
								int i = 0;
								for (; i < data.length(); i++) {
									JSONObject object2 = new JSONObject(data.getString(i));
									Iterator<String> iterator = object2.keys();
									while (iterator.hasNext()) {
										String key = iterator.next();
										// Every key of the user object is copied as a string, so
										// the ContentValues row mirrors the server fields such as
										// userid, userhead and ishavehead.
										mValues.put(key, object2.getString(key));
									}
									String userid = mValues.getAsString("userid");
									String userhead = mValues.getAsString("userhead");
									String ishavehead = mValues.getAsString("ishavehead");
									// queryLocationName supplies the locally recorded value that
									// the server userhead is matched against with contains. Only
									// users with ishavehead "1" get their row rewritten and a
									// download started.
									String temp = myDB.queryLocationName(userid);
									// 服务器头像与本地记录不同时更新并下载
									if (!userhead.contains(temp) && ishavehead.equals("1")) {
										myDB.updateConstantImage(mValues, userIdClause(userid));
										// downImage later overwrites userhead with the local file
										// path once the copy succeeds.
										downImage(userid, userhead);
									}
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							try {
								MyDB.close();
								Log.v("head time",System.currentTimeMillis() - time + "ms");
							} catch (NullPointerException e) {
								e.printStackTrace();
							}
						}
					}
				});
		myNetProcess.doGet(AllHead, context);
	}

	/**
	 * 获取所有头像
	 */
	public void initAllHead() {
		String AllHead = "http://" + GlobalVariable.IM_IP + "/"
				+ GlobalVariable.IMHELPER
				+ "/servlet/ImQuestServ?ACTION=GET_MYFRIENDS&JTBM="
				+ GlobalVariable.JTBM + "&sjhm="
				+ GlobalVariable.PHONE_NUMBER;
		// This non-cancelable dialog covers the screen while the list is fetched. It is shown only
		// when the context is an Activity that is not finishing, and the cast requires the context
		// to be an Activity.
		final ProgressDialog pdialog = new ProgressDialog(context);
		pdialog.setTitle("提示");
		pdialog.setMessage("正在更新重要数据");
		pdialog.setCancelable(false);
		Activity activity = (Activity) context;
		if (activity != null && !activity.isFinishing()) {
			pdialog.show();
		}
		MyNetProcess myNetProcess = new MyNetProcess();
		myNetProcess.setOnCompeleteListener(new MyNetProcess.OnCompeleteListener() {

			@Override
			public void onComplete(boolean isSuccess, Object object) {
				// The dialog is dismissed whatever the outcome. Only a successful non-null
				// response starts UpdateImageHeadTask, which shows its own progress dialog while
				// rebuilding the table.
				pdialog.dismiss();
				if (isSuccess && object != null) {
					UpdateImageHeadTask task = new UpdateImageHeadTask(context);
					task.execute(object.toString());
				}
			}
		});
		myNetProcess.doGet(AllHead, context);
	}

	/**
	 * 下载同事头像
	 */
	public void downImage(final ArrayList<ContactsData> multiList,final ContactsActivity.ContactsAdapter multiAdapter, final int postion) {
		// Only entries with isend set and a non-empty ch are handled; ch serves as the userid for
		// the database update.
		if (multiList.get(postion).isend && StringUtil.isNotEmpty(multiList.get(postion).ch)) {
			String path = multiList.get(postion).imagePath.substring("/upload/headfile/".length()) ;
			String filename = path + ".jpg";
			final String url = ("http://" + GlobalVariable.IM_IP) + "/"
					+ GlobalVariable.IMHELPER
					+ (multiList.get(postion).imagePath);
			final File file = new File(
					Environment.getExternalStorageDirectory() + "/dh/.icon/" + filename);
			System.out.println(url);
			// If the icon file already exists, the else branch just records its path and refreshes
			// the list without any network access.
			if (!file.exists() && (postion < multiList.size())) {
				IS_DOWN = true;
				final File temp = new File(
						Environment.getExternalStorageDirectory() + "/dh/.temp/" + filename);
				// Any old temp file is removed before the download, so the copy step only sees
				// bytes from this request.
				if (temp.exists()) {
					temp.delete();
				}
				MyNetProcess myProcess = new MyNetProcess();
				myProcess.setOnCompeleteListener(
						new MyNetProcess.OnCompeleteListener() {

							@Override
							public void onComplete(boolean isSuccess,
									Object object) {
								// The list may have shrunk while the download ran, so the position
								// is checked again before indexing it.
								if (multiList.size() > postion) {
									// copyFile leaves no icon file when the temp file is missing
									// or copying fails, so the exists check below stops the
									// database and list update in that case.
									copyFile(temp.getPath(), file.getPath());
									if (!file.exists()) {
										IS_DOWN = false;
										return;
									}
									MyDB.open();
									ContentValues mValues = new ContentValues();
									mValues.put("userhead", file.getPath());
									myDB.updateConstantImage(mValues,
											userIdClause(multiList.get(postion).ch));
									MyDB.close();
									temp.delete();
									// When a list item was clicked during the download, the
									// in-memory entry and adapter are left alone but the database
									// row is still updated. The flag is reset afterwards either
									// way.
									if (!ContactsActivity.listItemClicked) {
										multiList.get(postion).imagePath = file.getPath();
										multiAdapter.notifyDataSetChanged();
									}
									ContactsActivity.listItemClicked = false;
								}
								IS_DOWN = false;
							}
						});
				// On a download error only the temp file is removed; no icon file or row change is
				// made.
				myProcess.setOnErrorListener(new MyNetProcess.OnErrorListener() {

					@Override
					public void onError(int ErrorCode) {
						temp.delete();
					}
				});
				myProcess.doDownload(url, temp);
			} else {
				MyDB.open();
				ContentValues mValues = new ContentValues();
				mValues.put("userhead", file.getPath());
				myDB.updateConstantImage(mValues,
						userIdClause(multiList.get(postion).ch));
				MyDB.close();
				multiList.get(postion).imagePath = file.getPath();
				multiAdapter.notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * 下载微聊头像
	 */
	public void downImage(final List<FriendChatEntity> multiList,final FriendFragment.MyAdapter multiAdapter, final int postion) {
				// Same flow as the contacts overload but without the isend/ch precondition or the
				// list-size recheck. The entry's getUser value is used as the userid.
				String path = multiList.get(postion).imagePath.substring("/upload/headfile/".length()) ;
				String filename = path + ".jpg";
				final String url = ("http://" + GlobalVariable.IM_IP) + "/"
						+ GlobalVariable.IMHELPER
						+ (multiList.get(postion).imagePath);
				final File file = new File(
						Environment.getExternalStorageDirectory() + "/dh/.icon/" + filename);
				System.out.println(url);
				if (!file.exists()) {
					IS_DOWN = true;
					final File temp = new File(
							Environment.getExternalStorageDirectory() + "/dh/.temp/" + filename);
					if (temp.exists()) {
						temp.delete();
					}
					MyNetProcess myProcess = new MyNetProcess();
					myProcess.setOnCompeleteListener(
							new MyNetProcess.OnCompeleteListener() {

								@Override
								public void onComplete(boolean isSuccess,
										Object object) {
									copyFile(temp.getPath(), file.getPath());
									if (!file.exists()) {
										IS_DOWN = false;
										return;
									}
									MyDB.open();
									ContentValues mValues = new ContentValues();
									mValues.put("userhead", file.getPath());
									myDB.updateConstantImage(mValues,
											userIdClause(multiList.get(postion).getUser()));
									MyDB.close();
									temp.delete();
									// Updating the entry and notifying the adapter makes the list
									// show the local file.
									multiList.get(postion).imagePath = file.getPath();
									multiAdapter.notifyDataSetChanged();
									IS_DOWN = false;
								}
							});
					myProcess.setOnErrorListener(new MyNetProcess.OnErrorListener() {

						@Override
						public void onError(int ErrorCode) {
							temp.delete();
						}
					});
					myProcess.doDownload(url, temp);
				} else {
					MyDB.open();
					ContentValues mValues = new ContentValues();
					mValues.put("userhead", file.getPath());
					myDB.updateConstantImage(mValues,
							userIdClause(multiList.get(postion).getUser()));
					MyDB.close();
					multiList.get(postion).imagePath = file.getPath();
					multiAdapter.notifyDataSetChanged();
				}
	}

	/**
	 * 下载同事头像
	 * @param id
	 * @param filename
	 */
	public void downImage(final String id, String filename) {
		// Precondition: filename must start with the "/upload/headfile/" prefix, because that many
		// characters are cut off to form the icon name. A shorter string throws
		// StringIndexOutOfBoundsException.
		String path = filename.substring("/upload/headfile/".length());
		String filename2 = path + ".jpg";
		final String url = ("http://" + GlobalVariable.IM_IP) + "/"
				+ GlobalVariable.IMHELPER + filename;
		final File file = new File(Environment.getExternalStorageDirectory()
				+ "/dh/.icon/" + filename2);
		System.out.println(url);
		if (!file.exists()) {
			IS_DOWN = true;
			final File temp = new File(Environment
					.getExternalStorageDirectory()
					+ "/dh/.temp/"
					+ filename2);
			if (temp.exists()) {
				temp.delete();
			}
			MyNetProcess myProcess = new MyNetProcess();
			myProcess.setOnCompeleteListener(
					new MyNetProcess.OnCompeleteListener() {

						@Override
						public void onComplete(boolean isSuccess, Object object) {
							copyFile(temp.getPath(), file.getPath());
							if (!file.exists()) {
								IS_DOWN = false;
								return;
							}
							// A database error while recording the path is printed, and the temp
							// file is still deleted and the flag cleared.
							try {
								MyDB.open();
								ContentValues mValues = new ContentValues();
								mValues.put("userhead", file.getPath());
								myDB.updateConstantImage(mValues, userIdClause(id));
								MyDB.close();
							} catch (SQLiteException e) {
								e.printStackTrace();
							}

							temp.delete();
							IS_DOWN = false;
						}
					});
			myProcess.setOnErrorListener(new MyNetProcess.OnErrorListener() {
				@Override
				public void onError(int ErrorCode) {
					temp.delete();
				}
			});
			myProcess.doDownload(url, temp);
		} else {
			// The icon file is already on disk, so the row is pointed at it without fetching
			// again.
			MyDB.open();
			ContentValues mValues = new ContentValues();
			mValues.put("userhead", file.getPath());
			myDB.updateConstantImage(mValues, userIdClause(id));
			MyDB.close();
		}
	}

	/**
	 * Builds the WHERE clause with the id quoted as an SQL string literal. For example, "42" gives
	 * userid = '42' and O'Neil gives userid = 'O''Neil'. A null id becomes the literal 'null'.
	 */
	private static String userIdClause(String userId) {
		return "userid = " + DatabaseUtils.sqlEscapeString(String.valueOf(userId));
	}

	/**
	 * Copies oldPath to newPath in 1444-byte chunks. If the source is missing nothing happens, so
	 * no destination file is created.
	 */
	public void copyFile(String oldPath, String newPath) {
		try {
			int bytesum = 0;
			int byteread = 0;
			File oldfile = new File(oldPath);
			if (oldfile.exists()) {
				InputStream inStream = new FileInputStream(oldPath);
				try {
					FileOutputStream fs = new FileOutputStream(newPath);
					try {
						byte[] buffer = new byte[1444];
						while ((byteread = inStream.read(buffer)) != -1) {
							bytesum += byteread;
							fs.write(buffer, 0, byteread);
						}
					} finally {
						fs.close();
					}
				} finally {
					inStream.close();
				}
			}
		} catch (Exception e) {
			System.out.println("复制单个文件操作出错");
			// Deleting the destination after an error keeps a partial copy from passing the
			// callers' file.exists check.
			new File(newPath).delete();
			e.printStackTrace();
		}
	}
}
