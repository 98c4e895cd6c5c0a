/*
 * Shows one notice in a WebView with its comment thread and list of likers, and lets the user post
 * a comment, reply to someone else's comment, or like the notice. onCreate reads the notice id and
 * type from the Intent and wires the widgets through initViews. It then fetches the comments from
 * the server with loadComments, reads the notice row from the local database with loadNoticeInfo,
 * and loads the notice page into the WebView. Posting a comment or a like sends a SET_CMT request
 * whose callback reloads the whole list, rebuilding the comment views and the praise text. The
 * four reply fields are shared by the click, key and focus listeners and go back to the
 * plain-comment state whenever the input loses focus.
 */
package com.ixronix.ContactsPlus;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnKeyListener;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.util.CommonUtils;
import com.ixronix.Picture.ImageShow;
import com.ixronix.dh.R;
import com.ixronix.filemanager.FileDownloadActivity;
import com.ixronix.netstatus.HttpRequestTask;
import com.ixronix.newUI.FunctionReporter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*!
 * 评论功能 --> 通知详情
 */
public class CommentActivity extends Activity {
	/**
	 * replyMode is sent as CMT by the send button, so it must match replyToId, replyToName and
	 * replyToChannel; every listener that resets one of the four resets all of them.
	 */
	int replyMode = 0; // 0 发表评论 1 回复评论
	String replyToId = "0"; // 被回复评论者id
	String replyToName = ""; // 被回复评论者姓名
	String replyToChannel = ""; // 被回复评论者的手机号
	/**
	 * Set by loadComments when a like carries the user's phone number, or after a like is posted
	 * successfully; while true, the like icon only shows a toast.
	 */
	boolean praised = false; // 是否已经点过赞
	/**
	 * Follows the focus state of commentEdit through its focus listener; comment taps and the back
	 * key read it to decide between hiding the keyboard and acting.
	 */
	boolean inputFocused = false; // 控制键盘的隐藏、显示
	/**
	 * Reset to 0 on every reload, so the drawing loop starts at the first comment and container
	 * child i matches comments index i.
	 */
	int loadStartIndex = 0; // 评论list的开始
	int commentTotal = 0; // 评论总数
	Context context;
	HttpRequestTask netRequest;
	LayoutInflater layoutInflater;
	InputMethodManager inputMethodManager;
	ImageView commentButton;
	LinearLayout commentInputLayout;
	Button sendButton;
	TextView praiseText, moreCommentText;
	ImageView praiseIcon;
	EditText commentEdit;
	LinearLayout commentContainer;
	ListView commentList;
	BaseAdapter adapter;
	int replyCount;
	/**
	 * Filled by loadNoticeInfo; name holds the BT column and mobile holds the formatted NR
	 * content, from which image addresses and attachment names are extracted.
	 */
	ContactInfo notifyInfo;
	ContactDatabase dbHelper;
	WebView webView;
	/**
	 * Holds only parsed records with non-empty cmtjson text; the click listeners built in
	 * loadComments capture indices into this list.
	 */
	ArrayList<ContactRecord> comments = new ArrayList<ContactRecord>(); // 评论
	ArrayList<ContactRecord> parsedComments = new ArrayList<ContactRecord>(); // 解析的评论
	/**
	 * Holds the records whose praise field equals "1"; updatePraiseText reads their names from it.
	 */
	ArrayList<ContactRecord> likers = new ArrayList<ContactRecord>(); // 过滤点赞
	/**
	 * Image addresses pulled from the notice content; passed to ImageShow as the whole gallery
	 * when an image in the page is tapped.
	 */
	private List<String> imageUrls = new ArrayList<String>();
	/**
	 * Keyed by the link url exactly as the page reports it, not the rewritten absolute form, when
	 * shouldOverrideUrlLoading looks up an attachment name.
	 */
	private HashMap<String, String> fileNames = new HashMap<String, String>();
	AppPrefs userInfo;
	String notifyId, notifyType;
	String authorName = "";
	/**
	 * Created in onCreate, where reportExit is called, while onDestroy calls reportEnter.
	 */
	private FunctionReporter noticeReadTracker;

	/**
	 * Runs a script in the loaded page that gives each img element an onclick calling openImage on
	 * the object registered as "imagelistner". The img elements only exist after loading, so
	 * CommentWebViewClient calls this from onPageFinished.
	 */
	private void injectImageListener() {
		// 为所有图片设置监听器
		webView.loadUrl("javascript:(function(){"
				+ "var objs = document.getElementsByTagName(\"img\"); "
				+ "for(var i=0;i<objs.length;i++)  " + "{"
				+ "    objs[i].onclick=function()  " + "    {  "
				+ "        window.imagelistner.openImage(this.src);  "
				+ "    }  " + "}" + "})()");
		Log.e("javascript",
				"javascript:(function(){"
						+ "var objs = document.getElementsByTagName(\"img\"); "
						+ "for(var i=0;i<objs.length;i++)  " + "{"
						+ "    objs[i].onclick=function()  " + "    {  "
						+ "        window.imagelistner.openImage(this.src);  "
						+ "    }  " + "}" + "})()");
	}

	// 因为通知详情要显示html，所以在显示之前需要对html中的img标签和超链接的格式修改下。
	private String toAbsoluteUrl(String url) {
		if (!url.contains("http://") && !url.contains("http//")
				&& !url.contains("https://")) {
			if (url.startsWith("/" + AppConfig.dhAppName)) {
				url = "http://" + AppConfig.serverHost + AppConfig.serverPort
						+ url;
			} else {
				url = "http://" + url;
			}
		}
		return url;
	}

	/**
	 * Receives the text after one "<a " split. It keeps everything before the first href=" and
	 * sends the second piece to toAbsoluteUrl. That piece is the whole rest of the fragment,
	 * closing quote and link text included, so toAbsoluteUrl's prefix test looks at all of it.
	 */
	private String fixHrefLinks(String in) {
		Log.v("splitHref-->", in);
		if (in.contains("href=")) {
			in = in.split("href=\"")[0] + "href=\""
					+ toAbsoluteUrl(in.split("href=\"")[1]);
		}
		Log.v("splitHref out-->", in + "");
		return in;
	}

	/**
	 * Copies the matching notice row into a ContactInfo: AID to cachedValue, BT to name, CZSJ to
	 * address, TZLX to id, and NR, after formatContent, to mobile. If several rows match, the last
	 * one wins. Exceptions are swallowed and the database is closed in finally, so a failure
	 * returns an empty or partly filled object.
	 */
	public ContactInfo loadNoticeInfo(String id) {
		ContactInfo contact = new ContactInfo();
		try {
			ContactDatabase.openDatabase();
			// 查询select
			String selectStr = " AID = " + DatabaseUtils.sqlEscapeString("" + id);
			Cursor cursor = dbHelper.queryNoticesOrdered(null, selectStr, null,
					null);
			String content = "";
			if (cursor.moveToFirst()) {
				do {
					contact.cachedValue = cursor.getString(cursor
							.getColumnIndex("AID"));
					contact.name = cursor.getString(cursor
							.getColumnIndex("BT"));
					contact.address = cursor.getString(cursor
							.getColumnIndex("CZSJ"));
					contact.id = cursor.getString(cursor
							.getColumnIndex("TZLX"));
					contact.mobile = cursor.getString(cursor
							.getColumnIndex("NR"));
					content = formatContent(contact.mobile);
					contact.mobile = content;
					content = "";
				} while (cursor.moveToNext());
			}
			// The author is looked up by contact.email; an empty result sets the fixed
			// administrator label.
			String temp = dbHelper.getStaffNameByCodeOrPhone(""
					+ contact.email);
			if (CommonUtils.isEmptyText(temp)) {
				authorName = "管理员";
			} else {
				authorName = temp;
			}

			cursor.close();
		} catch (SQLiteException e) {
			Log.v("GetLocalNotify caught", e.getMessage());
		} catch (Exception e) {
		} finally {
			ContactDatabase.closeDatabase();
		}
		return contact;
	}

	/**
	 * Reads MSG as an array only when SUCCESS equals "true". Each entry's keys go into
	 * ContactRecord setters used as slots: aid to name, ch to phone, xm to fax, cmt to pinyin,
	 * cmtjson to remark, praise to birthday, fhch to position and fhxm to company. A missing key
	 * throws JSONException, which stops parsing and returns the records collected so far.
	 */
	public ArrayList<ContactRecord> parseComments(String comment) {
		ArrayList<ContactRecord> contacts = new ArrayList<ContactRecord>();
		try {
			if (new JSONObject(comment).optString("SUCCESS").equals("true")) {
				JSONArray jsonArray = (JSONArray) new JSONObject(comment)
						.opt("MSG");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject contact = (JSONObject) jsonArray.opt(i);
					ContactRecord record = new ContactRecord();
					record.setName(contact.getString("aid"));
					record.setAddress(contact.getString("jtbm"));
					record.setMobile(contact.getString("tzid"));
					record.setEmail(contact.getString("fhid"));
					record.setPosition("" + contact.getString("fhch"));
					record.setCompany(("" + contact.getString("fhxm")));
					record.setPhone((contact.getString("ch")));
					record.setFax((contact.getString("xm")));
					record.setPinyin((contact.getString("cmt")));
					record.setRemark(contact.getString("cmtjson"));
					record.setGroup((contact.getString("cmttime")));
					record.setBirthday((contact.getString("praise")));
					contacts.add(record);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return contacts;
	}

	public String fixImageSrc(String in) {
		if (!in.contains("src=\"http://") && !in.contains("src=\"www")
				&& !in.contains("src=\"http//") && !in.contains("src=\"https://")) {
			if (in.split("src=\"").length > 1) {
				in = in.split("src=\"")[0] + "src=\"http://"
						+ AppConfig.serverHost + AppConfig.serverPort
						+ in.split("src=\"")[1];
			}
		}
		return in;
	}

	/**
	 * Posts GET_CMT for the current notice and returns null at once; the list is only built inside
	 * the callback. A cancelable progress dialog stays up until the reply arrives.
	 */
	public ArrayList<ContactRecord> loadComments() {
		String httpUrl = "http://" + AppConfig.serverHost
				+ AppConfig.serverPort + "/" + AppConfig.contactsClientName
				+ "/servlet/BaseQuestServ?ACTION=GET_CMT&JTBM="
				+ userInfo.getGroupCode(); // 获取评论列表
		Map<String, String> params = new HashMap<String, String>();
		params.put("JTBM", userInfo.getGroupCode()); // 集团编码
		params.put("TZID", notifyId); // 通知ID
		params.put("SJHM", userInfo.getPhoneNumber()); // 请求人手机号码
		System.out.println("通知id：" + notifyId);
		System.out.println(httpUrl);
		new ProgressDialog(context);
		final ProgressDialog progressBar = ProgressDialog.show(context, "提示", "正在加载，请稍等..."); // 正在加载相关的进度条
		progressBar.setCancelable(true);
		netRequest = new HttpRequestTask()
				.setCompleteListener(new HttpRequestTask.CompleteListener() {
					@Override
					public void onComplete(boolean success, Object object) {
						progressBar.dismiss();
						// 加载评论列表
						if (success) {
							if (object != null) {
								Log.v("获取评论信息", object.toString());
							}
							// Clearing all three lists and the container before parsing keeps
							// reloads after each send or like from duplicating entries or views.
							parsedComments.clear();
							comments.clear();
							likers.clear();
							commentContainer.removeAllViews();
							loadStartIndex = 0;
							parsedComments = parseComments(object.toString());
							
							// 取点赞人到集合
							for (int j = 0; j < parsedComments.size(); j++) {
								
								// 取名字到集合
								if (!(parsedComments.get(j).getRemark().equals(""))) {
									// A record with text is a comment. If its ch is the user's
									// phone, the commenter name becomes "我"; if its fhch is, the
									// replied-to name does. The same record may also count as a
									// like below.
									if (parsedComments.get(j).getPhone().equals(userInfo.getPhoneNumber())) {
										parsedComments.get(j).setFax("我");
										Log.v("myself", parsedComments.get(j).getFax());
									}
									if (parsedComments.get(j).getPosition().equals(userInfo.getPhoneNumber())) { 
										parsedComments.get(j).setCompany("我");
									}
									comments.add(parsedComments.get(j));								
								}
								
								// A record with praise "1" is a like. A like from the user's own
								// phone also sets praised and swaps the icon, so the like button
								// refuses a second tap.
								if (parsedComments.get(j).getBirthday().equals("1")) {
									if (parsedComments.get(j).getPhone().equals(userInfo.getPhoneNumber())) {
										parsedComments.get(j).setFax("我");
										Log.v("myself", parsedComments.get(j).getFax());
									}
									likers.add(parsedComments.get(j));
									if (parsedComments.get(j).getPhone().equals(userInfo.getPhoneNumber())) {
										praised = true;
										praiseIcon.setImageResource(R.drawable.dianzan_press);
									}
									Log.v("点赞", j + "");
								}
							}
							// Any likes still appear in praiseText, since only records with text
							// count as comments.
							if (comments.size() == 0) {
								moreCommentText.setText("还没有人发表评论");
							}
							// 逐条加到评论容器中
							for (int i = loadStartIndex; i < comments.size(); i++) {
								// Each comment becomes a vertical layout holding a black name line
								// and a grey text line, with 30 px side margins.
								LinearLayout comment_root = new LinearLayout(context);
								comment_root.setOrientation(LinearLayout.VERTICAL);
								comment_root.setBackgroundResource(R.color.grey_title_bg);
								LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.MATCH_PARENT,
										LinearLayout.LayoutParams.WRAP_CONTENT);
								params.setMargins(30, 0, 30, 0);
								comment_root.setLayoutParams(params);
								TextView usernameText = new TextView(context);
								usernameText.setTextSize(16f);
								usernameText.setTextColor(Color.rgb(0, 0, 0));
								
								// When cmt is "1", the name line reads commenter + "回复" +
								// replied-to name; otherwise it shows only the commenter.
								if (comments.get(i).getPinyin().equals("1")) {
									usernameText.setText(comments.get(i).getFax() + "回复" + comments.get(i).getCompany() + ": ");								
								} else {
									usernameText.setText(comments.get(i).getFax() + ": ");
								}
								TextView contentText = new TextView(context);
								contentText.setTextColor(Color.rgb(146, 146, 146));
								contentText.setText(comments.get(i).getRemark());
								comment_root.addView(usernameText);
								comment_root.addView(contentText);
								commentContainer.addView(comment_root);
								// getChildAt(i) is correct only because the container was emptied
								// and loadStartIndex is 0, so child i is the view just added for
								// comments index i.
								commentContainer.getChildAt(i).setOnClickListener(createItemClickListener(i));
							}
							// Runs after the loop over parsedComments, so likers is complete.
							updatePraiseText();
							Log.v("评论数量", "" + comments.size());
						}
					}
				}).post(httpUrl, params, context);
		return null;
	}
	
	/**
	 * If the input is focused, a tap only closes the keyboard. Otherwise it toasts the comment
	 * text, focuses the input and sets the reply state. Tapping a comment from the user's own
	 * phone returns to a plain comment; tapping another user's comment sets mode 1 with that
	 * record's aid, name and phone. Gaining focus does not reset the reply fields, so they survive
	 * the requestFocus call.
	 */
	public OnClickListener createItemClickListener(final int index) {	
		OnClickListener listener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (inputFocused) {
					commentEdit.clearFocus();
					inputMethodManager.hideSoftInputFromWindow(commentEdit.getWindowToken(), 0);
				} else {
					Toast.makeText(context, comments.get(index).getRemark(),
							Toast.LENGTH_SHORT).show();
					inputMethodManager.showSoftInput(commentEdit, 0);
					commentEdit.requestFocus();
					if (comments.get(index).getPhone().equals(userInfo.getPhoneNumber())) {
						replyMode = 0;
						replyToId = "0";
						replyToName = "";
						replyToChannel = "";
						commentEdit.setHint("发表评论:");
					} else {
						replyMode = 1;
						replyToId = comments.get(index).getName();
						replyToName = comments.get(index).getFax();
						replyToChannel = comments.get(index).getPhone();
						commentEdit.setHint("回复" + replyToName);
					}
				}
			}
		};
		return listener;
	}
	
	/**
	 * Must run after setContentView and before loadComments, because the load callback uses
	 * commentContainer, praiseIcon and moreCommentText found here.
	 */
	public void initViews() {
		context = this;
		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		commentButton = (ImageView) findViewById(R.id.comment);
		commentEdit = (EditText) findViewById(R.id.et_comment);
		commentList = (ListView) findViewById(R.id.comment_list);
		commentInputLayout = (LinearLayout) findViewById(R.id.comment_input);
		sendButton = (Button) findViewById(R.id.sendcomment);
		praiseText = (TextView) findViewById(R.id.praise);
		praiseIcon = (ImageView) findViewById(R.id.iv_greater);
		commentContainer = (LinearLayout) findViewById(R.id.comment_container);
		moreCommentText = (TextView) findViewById(R.id.more_comment);
		praiseIcon.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// A like is a SET_CMT post with PRAISE 1, empty CMTJSON and plain-comment reply
				// fields. Only a successful reply with a body marks praised and reloads the list.
				if (!praised) {
					String httpUrl = "http://" + AppConfig.serverHost
							+ AppConfig.serverPort + "/"
							+ AppConfig.contactsClientName
							+ "/servlet/BaseQuestServ?ACTION=SET_CMT";
					Map<String, String> params = new HashMap<String, String>();
					params.put("JTBM", userInfo.getGroupCode()); // 集团编码

					params.put("TZID", notifyId); // 通知ID
					params.put("FHID", "0");
					params.put("FHXM", "");
					params.put("FHCH", "");
					params.put("CH", userInfo.getPhoneNumber()); // 点赞人手机号
					params.put("XM", userInfo.getUserName()); // 点赞人姓名
					params.put("CMT", "0"); // 0 评论 1 回复
					params.put("PRAISE", "1"); // 0 评论 1 赞
					params.put("TZLX", notifyType);
					params.put("CMTJSON", "");
					netRequest = new HttpRequestTask()
							.setCompleteListener(new HttpRequestTask.CompleteListener() {
								public void onComplete(boolean success,
										Object object) {
									// 获取信息
									if (success) {
										if (object != null) {
											Log.v("发表评论", object.toString());
											praised = true; // 如果发表成功
											praiseIcon
													.setImageResource(R.drawable.dianzan_press);
											loadComments();
										} else {
											Log.v("发表评论", "object is null");
										}

									} else {
										Toast.makeText(context, "失败",
												Toast.LENGTH_SHORT).show();
									}
									Log.v("发送评论信息", commentEdit.getText()
											.toString());
								}
							}).post(httpUrl, params, context);
					netRequest = null;
				} else {
					Toast.makeText(context, "您已经赞过啦", Toast.LENGTH_SHORT).show();
				}
			}
		});

		// 点击评论图标，准备发表评论
		commentButton.setOnClickListener(new OnClickListener() {
			// Puts the reply state back to a plain comment before focusing the input.
			public void onClick(View v) {
				replyMode = 0;
				replyToId = "0";
				replyToName = "";
				replyToChannel = "";
				commentEdit.setHint("发表评论");
				commentEdit.requestFocus();
			}
		});

		commentEdit.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
					// Tapping an empty input drops any pending reply target; once text is typed,
					// the target is kept.
					if (commentEdit.getText().toString().equals("")) {
						replyMode = 0;
						replyToId = "0";
						replyToName = "";
						replyToChannel = "";
						commentEdit.setHint("发表评论");
					}
			}
		});

		// 点击返回键，隐藏键盘
		commentEdit.setOnKeyListener(new OnKeyListener() {
			// Returns true for every back-key press so it does not close the screen while this
			// field handles keys. It hides the keyboard and resets the reply state only when the
			// input is focused. Key-up events return false.
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if ((keyCode == KeyEvent.KEYCODE_BACK)
						&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
					if (inputFocused) {
						inputMethodManager
								.hideSoftInputFromWindow(
										commentEdit.getWindowToken(), 0);
						commentEdit.clearFocus();
						replyMode = 0;
						replyToId = "0";
						replyToName = "";
						replyToChannel = "";
						commentEdit.setHint("发表评论");
					}
					return true;

				}
				return false;
			}
		});
		commentEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					inputMethodManager.showSoftInput(commentEdit, 0);
					inputFocused = true;
				} else {
					inputFocused = false;
					inputMethodManager.hideSoftInputFromWindow(
							commentEdit.getWindowToken(), 0);
					commentEdit.setText("");
					replyMode = 0;
					replyToId = "0";
					replyToName = "";
					replyToChannel = "";
					commentEdit.setHint("发表评论");
				}
			}
		});
		moreCommentText.setText("");
		sendButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The parameters come from the current reply state. Text that is blank after
				// trimming shows a toast and sends nothing; other text is sent untrimmed.
				String httpUrl = "http://" + AppConfig.serverHost
						+ AppConfig.serverPort + "/"
						+ AppConfig.contactsClientName
						+ "/servlet/BaseQuestServ?ACTION=SET_CMT";
				Map<String, String> params = new HashMap<String, String>();
				params.put("JTBM", userInfo.getGroupCode()); // 集团编码

				params.put("TZID", notifyId); // 通知ID
				params.put("FHID", replyToId);
				params.put("FHXM", replyToName);
				params.put("FHCH", replyToChannel);
				params.put("CH", userInfo.getPhoneNumber()); // 评论人手机号
				params.put("XM", userInfo.getUserName()); // 评论人姓名
				params.put("CMT", "" + replyMode); // 0 评论 1 回复
				params.put("PRAISE", "0"); // 0 评论 1 赞
				params.put("TZLX", notifyType);
				params.put("CMTJSON", commentEdit.getText().toString());
				if (!commentEdit.getText().toString().trim().equals("")) {
					netRequest = new HttpRequestTask()
							.setCompleteListener(new HttpRequestTask.CompleteListener() {
								public void onComplete(boolean success,
										Object object) {
									// Reloads whether or not the post succeeded. clearFocus then
									// triggers the focus listener, which also resets the reply
									// state.
									loadComments();
									if (success) {
										if (object != null) {
											Log.v("发表评论", object.toString());
										}
									} else {
										Toast.makeText(context, "失败",
												Toast.LENGTH_SHORT).show();
									}
									Log.v("发送评论信息", commentEdit.getText()
											.toString());
									commentEdit.clearFocus();
									commentEdit.setText("");
								}
							}).post(httpUrl, params, context);
					netRequest = null;
				} else {
					Toast.makeText(context, "评论信息不能为空", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
	}

	/**
	 * 1、为图片加上宽度样式并补全图片地址 2、将超链接a标签部分拿出来单独处理，参见方法fixHrefLinks()
	 */
	public String formatContent(String in_s) {
		// Splitting on "<img" leaves the text before the first image in piece 0, and each later
		// piece starts right after an "<img". Each later piece is re-prefixed with a full-width
		// style and passed to fixImageSrc. For example, 'a<img src="/p.png">' yields 'a' plus a
		// styled img whose src gets the server prefix.
		String separate[] = in_s.split("<img");
		String imgFilter = "";
		imgFilter += separate[0];
		for (int i = 1; i < separate.length; i++) {
			separate[i] = "<img  style=\"display:block;width:100%;\" "
					+ separate[i]; // 为图片加上宽度样式
			System.out.println(separate[i]);
			separate[i] = fixImageSrc(separate[i]);
			imgFilter += separate[i];
		}

		// Same split-and-rejoin on "<a ", with each link fragment passed through fixHrefLinks.
		String separateLink[] = imgFilter.split("<a ");
		String linksFilter = "";
		linksFilter += separateLink[0];
		for (int j = 1; j < separateLink.length; j++) {
			separateLink[j] = "<a " + fixHrefLinks(separateLink[j]); // 处理超链接，如果有需要的话
			linksFilter += separateLink[j];
		}
		System.out.println(linksFilter);
		// Removes quoted width and height attributes of one to four digits, so width="640" becomes
		// a space and the inline width 100% style decides the size. Values with units or five
		// digits are left alone.
		return linksFilter.replaceAll("width=[\"][0-9]{1,4}[\"]", " ")
				.replaceAll("height=[\"][0-9]{1,4}[\"]", " ");
	}

	/**
	 * Joins liker names with commas and ends with the liked suffix. After the eleventh name (i ==
	 * 10) it adds the total and stops, so 15 likers show 11 names plus "等15人". With no likers, the
	 * text is empty.
	 */
	public void updatePraiseText() {
		String pt = "";
		if (likers.size() != 0) {
			for (int i = 0; i < likers.size(); i++) {
				if (i == 0) {
					pt = likers.get(i).getFax();
				} else {
					pt += "," + likers.get(i).getFax();
				}
				if (i == 10) {
					pt += "等" + likers.size() + "人";
					break;
				}
			}
			pt += "觉得很赞";
		}
		praiseText.setText(pt);
	}

	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment_activity);

		// Prefs and server config must load before any URL is built from AppConfig and userInfo
		// below.
		userInfo = new AppPrefs(this);
		userInfo.initPrefs();
		userInfo.reloadServerConfig();
		dbHelper = new ContactDatabase(this);
		Intent intent = getIntent(); // 获取传的值

		notifyId = intent.getStringExtra("AID");
		notifyType = intent.getStringExtra("tzlx");
		Log.v("comment ", "id:" + notifyId + "   tzlx:" + notifyType);
		ImageView notifyinfo_back = (ImageView) findViewById(R.id.notifyinfo_iv_back);
		webView = (WebView) findViewById(R.id.web_nr);
		initViews();
		noticeReadTracker = new FunctionReporter(this,
				"dhtxl_com.tzgg.open." + notifyType, notifyId);
		noticeReadTracker.reportExit();
		loadComments();
		// Loaded before the WebView setup, because the logs, image list and attachment names all
		// read notifyInfo.
		notifyInfo = loadNoticeInfo(notifyId);

		webView.getSettings().setUserAgentString(
				"zenlator " + webView.getSettings().getUserAgentString());
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setPluginState(PluginState.ON);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setAllowFileAccess(true);
		// 设置默认放大缩小
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		webView.addJavascriptInterface(new ImageJsInterface(context),
				"imagelistner");
		webView.setWebViewClient(new CommentWebViewClient());
		Log.v("webview", "info.bt:" + notifyInfo.name + " info.czsj:"
				+ notifyInfo.address + " info.nr:" + notifyInfo.mobile);
		// KEY is the Md5Util hash of the notice id, the phone number and a fixed suffix. The page
		// URL uses httpsScheme, while the other requests in this class use http.
		String key = Md5Util.md5(notifyId + userInfo.getPhoneNumber() + "999"); // id+手机号+999
																				// md5加密
		String nrUrl = AppConfig.httpsScheme + AppConfig.serverHost + AppConfig.serverPort
				+ "/" + AppConfig.contactsClientName
				+ "/servlet/BaseQuestServ?CLASS="
				+ "com.ixronix.basequest.QuestTZGG&METHOD=GetTzggAsPage&SJHM="
				+ userInfo.getPhoneNumber() + "&JTBM="
				+ userInfo.getGroupCode() + "&KEY=" + key + "&AID=" + notifyId
				+ "&" + CommonUtils.buildDeviceParams(context);
		Log.e("url---->", "" + nrUrl);
		Log.e("nr---->", "" + notifyInfo.mobile);
		webView.loadUrl(nrUrl);
		try {
			// On failure the error is printed and imageUrls keeps its earlier value.
			imageUrls = CommonUtils.extractAttrValues(notifyInfo.mobile,
					"img", "src"); // 提取<img src="">中的图片地址
			for (int i = 0; i < imageUrls.size(); i++) {
				Log.v("imgList", imageUrls.get(i) + "___");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// Clearing first means a failed extraction leaves an empty map; the catches also cover
			// class-loading errors raised from CommonUtils.
			fileNames.clear();
			fileNames = CommonUtils.extractFileNames("" + notifyInfo.mobile); // 提取通知中附件的文件名
		} catch (Exception e) {
			e.printStackTrace();
		}catch(ExceptionInInitializerError e){
			e.printStackTrace();
		}catch(NoClassDefFoundError e){
			e.printStackTrace();
		}

		notifyinfo_back.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				CommentActivity.this.finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the reportExit call made in onCreate.
		noticeReadTracker.reportEnter();
	}

	/**
	 * Registered with the page under "imagelistner". openImage opens ImageShow with the tapped src
	 * as "path" and the whole imageUrls list as "paths".
	 */
	private class ImageJsInterface {
		private Context context;

		public ImageJsInterface(Context context) {
			this.context = context;
		}

		@JavascriptInterface
		public void openImage(String img) {
			System.out.println(img);
			Intent intent = new Intent(context, ImageShow.class);
			intent.putExtra("path", img);
			intent.putStringArrayListExtra("paths",
					(ArrayList<String>) imageUrls);
			startActivity(intent);
			Log.v("img path", img);
		}
	}

	/**
	 * Turns JavaScript on at both page start and finish, and injects the image click handlers once
	 * the page has finished.
	 */
	private class CommentWebViewClient extends WebViewClient
	{

		@Override
		public void onPageFinished(WebView view, String url) {
			injectImageListener();
			view.getSettings().setJavaScriptEnabled(true);
			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			view.getSettings().setJavaScriptEnabled(true);
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			String urlStr = url;
			if (!url.startsWith("http")) {
				if (url.startsWith("/" + AppConfig.dhAppName)) {
					urlStr = "http://" + AppConfig.serverHost
							+ AppConfig.serverPort + url;
				} else {
					urlStr = "http://" + url;
				}
			}
			Log.v("url--->", urlStr);
			HashSet<String> formats = new HashSet<String>();
			formats.add("doc");
			formats.add("docx");
			formats.add("pdf");
			formats.add("txt");
			formats.add("jpg");
			formats.add("png");
			formats.add("mp4");
			formats.add("xls");
			formats.add("xlsx");
			formats.add("ppt");
			formats.add("zip");
			formats.add("rar");
			formats.add("wps");
			formats.add("apk");

			String temp[] = urlStr.split("\\.");
			for (int i = 0; i < temp.length; i++) {
				Log.v("temp", temp[i] + "__");
			}
			if (temp == null) {
				// 如果连后缀都找不到，就交给系统打开。
				Intent intent = new Intent();
				intent.setAction(android.content.Intent.ACTION_VIEW);
				intent.setData(Uri.parse(urlStr));
				startActivity(intent);
				return true;
			} else if (formats.contains(temp[temp.length - 1].toLowerCase())) {
				Log.v("filename\t", url + "\n" + fileNames.get(url));
				Intent intent = new Intent(context,
						FileDownloadActivity.class);
				intent.putExtra("aid", "" + notifyId);
				intent.putExtra("tzlx", notifyType);
				intent.putExtra("url", urlStr);
				// fileNames is looked up with the original url; when there is no entry, "" + null
				// passes the text "null".
				intent.putExtra("name", "" + fileNames.get(url));
				intent.putExtra("tzmc", "");
				intent.putExtra("title", "" + notifyInfo.name);
				// The lower-cased suffix from the split is passed on, so "PDF" arrives as "pdf".
				intent.putExtra("postfix", temp[temp.length - 1].toLowerCase());
				startActivity(intent);
				return true;
			}

			Intent intent = new Intent();
			intent.setAction(android.content.Intent.ACTION_VIEW);
			intent.setData(Uri.parse(urlStr));
			startActivity(intent);
			return true;
		}
		
	}

	
	class ViewHolder {
		TextView titleView;
		TextView bodyView;
	}

}
