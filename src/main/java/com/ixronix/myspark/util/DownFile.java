/*
 * Downloads offline files attached to chat messages, group-chat messages and assistant items, then
 * records the result in the local database and tells the open screen to refresh. Each entry point
 * sets its public busy flag and builds a server URL and a local File from the message text. It
 * then registers callbacks on a MyNetProcess and starts the download. The callbacks clear the
 * flag, hide the row's progress views, write the new text and sent state to MyDB between open and
 * close, and post message 0 to the matching handler. Only downFile also asks the server to delete
 * its copy once the file is saved.
 */
package com.ixronix.myspark.util;

import android.content.ContentValues;
import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronix.ContactsPlus.GlobalVariable;
import com.ixronix.ContactsPlus.MyDB;
import com.ixronix.fragment.FavoritesFragment;
import com.ixronix.myspark.activity.ChatActivity;
import com.ixronix.myspark.activity.ChatGroupActivity;
import com.ixronix.myspark.bean.ChatMsgEntity;
import com.ixronix.netstatus.MyNetProcess;
import com.ixronix.netstatus.MyNetProcess.OnCompeleteListener;
import com.ixronix.netstatus.MyNetProcess.OnErrorListener;
import com.ixronix.netstatus.MyNetProcess.OnProgressUpdateListener;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

public class DownFile {
	/**
	 * Set when a one-to-one download starts. It is cleared by the error callback and by the
	 * completion paths below, and other classes can read it.
	 */
	public static boolean IS_DOWN = false;
	public static boolean IS_GROUP_DOWN = false;
	public static boolean IS_ASSISTANT = false;

	/**
	 * Shared by downFile and downGroupFile. Each call replaces the reference held here, so it
	 * points only at the latest download.
	 */
	static MyNetProcess mnp;
	/**
	 * Holds the delete request that downFile sends after a successful download.
	 */
	static MyNetProcess delMnp;

	/**
	 * postion indexes ChatActivity.mDataArrays. The entity's id must parse as an int, because it
	 * keys the database update.
	 */
	public static void downFile(final ImageView imageView,
			final TextView textView, final MyDB myDB, int postion,
			final Context context) {
		IS_DOWN = true;
		final ChatMsgEntity entity = ChatActivity.mDataArrays.get(postion);

		// 文件下载地址
		final String strLength = "/" + GlobalVariable.IMHELPER
				+ "/upload/offfile/";
		// For file types, parseData adds a four-character extension to the content. For example,
		// an image whose content is '<prefix>abc' gives data '<prefix>abc.png'.
		String MessageData = MessageUtil.parseData(entity.getText())
				.get("data").toString();
		// Cuts off as many characters as the prefix has, so '<prefix>abc.png' gives fileName
		// 'abc.png'.
		final String fileName = MessageData.substring(strLength.length());// 截取文件的名称
		// Removes the four-character extension, so the request path ends in '<prefix>abc' while
		// the saved file keeps '.png'.
		MessageData = MessageData.substring(0, MessageData.length() - 4);
		final int currentID = Integer.parseInt(entity.getId());
		String url = "http://" + GlobalVariable.IM_IP;
		final String delurl = "http://" + GlobalVariable.IM_IP + "/"
				+ GlobalVariable.IMHELPER + "/servlet/offlinefile_del";
		url += MessageData;
		final File output = new File(Environment.getExternalStorageDirectory()
				+ "/dh/" + fileName);
		// The canonical-path check stops a fileName with '..' segments from placing the file
		// outside /dh/. If the check fails, the flag is reset and nothing is downloaded.
		if (!isInsideDir(new File(Environment.getExternalStorageDirectory()
				+ "/dh/"), output)) {
			IS_DOWN = false;
			return;
		}
		System.out.println(url);
		mnp = new MyNetProcess()
				.setOnCompeleteListener(
						new OnCompeleteListener() {

							@Override
							public void onComplete(boolean isSuccess,
									Object object) {

								if (isSuccess) {
									System.out.println(object.toString());
									IS_DOWN = false;
									// An empty result leaves the row views and the record
									// untouched.
									if (!object.toString().equals("")) {
										IS_DOWN = false;
										imageView.clearAnimation();
										imageView.setVisibility(View.GONE);
										textView.setVisibility(View.GONE);
										// The entity and the stored row both take the callback's
										// result as their new text, and SuccessSend 1 marks the
										// row as done.
										entity.setText(object.toString());
										entity.setSuccessSend("1");
										MyDB.open();
										ContentValues cValues = new ContentValues();
										cValues.put("Text", object.toString());
										cValues.put("SuccessSend", 1);
										myDB.updateChatRecord(cValues,
												currentID);
										MyDB.close();
										// The chat screen's handler is messaged only while that
										// screen is flagged as showing.
										if (XMPPHelper.IS_CHAT) {
											ChatActivity.myHandler
													.sendEmptyMessage(0);
										}
										// 删除服务器上下载的文件
										delMnp = new MyNetProcess()
												.setOnCompeleteListener(new OnCompeleteListener() {

													@Override
													public void onComplete(
															boolean isSuccess,
															Object object) {
														System.out
																.println("del:"
																		+ isSuccess);
														System.out
																.println("del:"
																		+ object.toString());
													}
												});

										HashMap<String, String> param = new HashMap<String, String>();// 存储参数的字典

										// The delete request names the server file by fileName
										// without its four-character extension, for example 'abc'
										// for 'abc.png'.
										param.put("fnserver", fileName
												.substring(0,
														fileName.length() - 4));// filename
										System.out.println(delurl);
										System.out.println(fileName.substring(
												0, fileName.length() - 4));
										delMnp.doPost(delurl, param, context);
									}
								} else {
									// On failure the row is still marked done, but only while
									// logged in with the network flag set. Otherwise the views,
									// the record and IS_DOWN are left as they were.
									if (XMPPHelper.IS_LOGIN
											&& XMPPHelper.IS_NET) {
										IS_DOWN = false;
										imageView.clearAnimation();
										imageView.setVisibility(View.GONE);
										textView.setVisibility(View.GONE);
										entity.setSuccessSend("1");
										MyDB.open();
										ContentValues cValues = new ContentValues();
										cValues.put("SuccessSend", 1);
										myDB.updateChatRecord(cValues,
												currentID);
										MyDB.close();
										if (XMPPHelper.IS_CHAT) {
											ChatActivity.myHandler
													.sendEmptyMessage(0);
										}
									}
								}
							}
						})
				.setOnErrorListener(new OnErrorListener() {
					@Override
					public void onError(int ErrorCode) {
						IS_DOWN = false;
					}
				}).setOnProgressUpdateListener(new OnProgressUpdateListener() {

					@Override
					public void onProgressUpdate(int progress) {
						// Progress above 99 shows a text label instead of the number.
						if (progress > 99) {
							textView.setText("下载中...");
						} else {
							textView.setText(String.valueOf(progress));
						}
					}

				});
		mnp.doDownload(url, output);
	}

	/**
	 * Follows the same flow as downFile for ChatGroupActivity rows, with some differences. The raw
	 * entity text is used as the path without parseData, and files go under /dh/.downloadFile/. No
	 * server delete is sent, and a failure always marks the row done.
	 */
	public static void downGroupFile(final ImageView imageView,
			final TextView textView, final MyDB myDB, int postion) {
		IS_GROUP_DOWN = true;
		final ChatMsgEntity entity = ChatGroupActivity.mDataArrays
				.get(postion);

		// The text must already be '<prefix>name.ext' with a four-character extension, since both
		// cuts below depend on that shape.
		String MessageData = entity.getText();
		final int currentID = Integer.parseInt(entity.getId());
		final String strLength = "/" + GlobalVariable.IMHELPER
				+ "/upload/offfile/";
		final String fileName = MessageData.substring(strLength.length());
		MessageData = MessageData.substring(0, MessageData.length() - 4);
		String url = "http://" + GlobalVariable.IM_IP;
		url += MessageData;
		System.out.println(fileName);
		final File output = new File(Environment.getExternalStorageDirectory()
				+ "/dh/.downloadFile/" + fileName);
		if (!isInsideDir(new File(Environment.getExternalStorageDirectory()
				+ "/dh/.downloadFile/"), output)) {
			IS_GROUP_DOWN = false;
			return;
		}
		System.out.println(url);
		mnp = new MyNetProcess()
				.setOnCompeleteListener(
						new OnCompeleteListener() {

							@Override
							public void onComplete(boolean isSuccess,
									Object object) {

								if (isSuccess) {
									IS_GROUP_DOWN = false;
									// A null or empty result leaves the row unchanged.
									if (object != null
											&& !object.toString().equals("")) {
										IS_GROUP_DOWN = false;
										imageView.clearAnimation();
										imageView.setVisibility(View.GONE);
										textView.setVisibility(View.GONE);
										entity.setText(object.toString());
										entity.setSuccessSend("1");
										MyDB.open();
										ContentValues cValues = new ContentValues();
										cValues.put("Text", object.toString());
										cValues.put("SuccessSend", 1);
										myDB.updateChatGroupRecord(cValues,
												currentID);
										MyDB.close();
										if (XMPPHelper.IS_GROUP_CHAT) {
											ChatGroupActivity.myHandler
													.sendEmptyMessage(0);
										}
									}
								} else {
									// Unlike downFile, this failure branch has no login or network
									// condition.
									IS_GROUP_DOWN = false;
									imageView.clearAnimation();
									imageView.setVisibility(View.GONE);
									textView.setVisibility(View.GONE);
									entity.setSuccessSend("1");
									MyDB.open();
									ContentValues cValues = new ContentValues();
									cValues.put("SuccessSend", 1);
									myDB.updateChatGroupRecord(cValues,
											currentID);
									MyDB.close();
									if (XMPPHelper.IS_GROUP_CHAT) {
										ChatGroupActivity.myHandler
												.sendEmptyMessage(0);
									}
								}
							}
						})
				.setOnErrorListener(new OnErrorListener() {
					@Override
					public void onError(int ErrorCode) {
						IS_GROUP_DOWN = false;
					}
				}).setOnProgressUpdateListener(new OnProgressUpdateListener() {

					@Override
					public void onProgressUpdate(int progress) {
						if (progress > 99) {
							textView.setText("下载中...");
						} else {
							textView.setText(String.valueOf(progress));
						}
					}

				});
		mnp.doDownload(url, output);
	}

	/**
	 * Appending the separator stops a sibling directory such as /sd/dh2 from matching the /sd/dh
	 * prefix. Canonical paths resolve '..' first, so /sd/dh/../x becomes /sd/x and fails the
	 * check. An IOException counts as outside.
	 */
	private static boolean isInsideDir(File baseDir, File file) {
		try {
			String basePath = baseDir.getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(basePath);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * map must hold 'url', a path appended straight after IP and PORT, and 'id' as a String. The
	 * file is saved under STORAGE_PATH + 'Assistant/' and named after the last URL segment.
	 */
	public static void downAssistant(final MyDB myDB,
			final HashMap<String, Object> map) {
		IS_ASSISTANT = true;
		String paramUrl = "http://" + GlobalVariable.IP + GlobalVariable.PORT
				+ map.get("url");
		String dir = GlobalVariable.STORAGE_PATH + "Assistant/";
		// Takes everything after the last '/', so '.../a/b.doc' gives 'b.doc'.
		String filename = paramUrl.substring(paramUrl.lastIndexOf("/") + 1,
				paramUrl.length());
		File output = new File(dir + filename);
		// bz receives the local path. It is written to the assistant record only after a
		// successful download.
		final ContentValues cValues = new ContentValues();
		cValues.put("id", (String) map.get("id"));
		cValues.put("bz", dir + filename);
		new MyNetProcess().setOnCompeleteListener(new OnCompeleteListener() {
			@Override
			public void onComplete(boolean isSuccess, Object object) {
				// A failed download clears the flag and leaves the database untouched.
				if (!isSuccess) {
					IS_ASSISTANT = false;
					return;
				}
				try {
					MyDB.open();
					myDB.updateAssistant(cValues);
					MyDB.close();
					FavoritesFragment.handler.sendEmptyMessage(0);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Runs even if the database update or the handler message throws, so the flag
					// is always cleared once completion is reported.
					IS_ASSISTANT = false;
				}
			}
		}).setOnErrorListener(new OnErrorListener() {
			@Override
			public void onError(int ErrorCode) {
				IS_ASSISTANT = false;
			}
		}).doDownload(paramUrl, output);
	}
}
