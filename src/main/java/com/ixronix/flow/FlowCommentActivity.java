/*
 * Shows and posts comments on one flow instance, whose id arrives as the instid extra.
 * loadComments fetches the comments, and parseComments turns the reply into CommentItem rows with
 * names resolved through nameCache and the contact database, each drawn by addCommentView into
 * commentContainer. Tapping a row sets toUser to choose between a public comment and a reply, and
 * submitComment posts the text with that target and then reloads the whole list. On destroy,
 * saveComments marks this instance's record in the cache named by the flag extra.
 */
package com.ixronix.flow;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.chat.adapter.FaceAdapter;
import app.util.CommonUtils;
import app.util.EmojiSpanBuilder;

import com.ixronix.ContactsPlus.AppConfig;
import com.ixronix.ContactsPlus.AppPrefs;
import com.ixronix.ContactsPlus.ContactDatabase;
import com.ixronix.dh.R;
import com.ixronix.netstatus.HttpRequestTask;
import com.ixronix.slide.CircleImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FlowCommentActivity extends Activity {
	private Context context;
	private ImageView backView;
	private TextView sendView;
	private EditText commentEdit;
	private ImageView faceToggle;

	/**
	 * Name of the cache that saveComments reads and rewrites.
	 */
	private String flag;
	private AppPrefs currentUser;

	private LinearLayout commentContainer;
	private GridView faceGrid;

	private EmojiSpanBuilder textParser;
	private FaceAdapter faceAdapter;
	private InputMethodManager inputManager;

	private String instId;
	/**
	 * Target of the next submit: a user's phone number, "PUBLIC", or empty, which submitComment
	 * turns into PUBLIC.
	 */
	private String toUser;

	private ContactDatabase nameResolver;
	private ArrayList<CommentItem> comments = new ArrayList<CommentItem>();
	private HashMap<String, String> nameCache = new HashMap<String, String>();
	private boolean keyboardShown = false;
	private boolean faceGridShown = false;

	TextWatcher watcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		int num; // 判断字符变化
		int num1;
		private CharSequence temp; // 监听前的文本
		private int editStart;
		private int editEnd;

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			// num and num1 record the length and cursor before the edit; afterTextChanged compares
			// num with the new length to tell whether text was added.
			temp = s;
			num = s.length();
			num1 = commentEdit.getSelectionStart();

		}

		@Override
		public void afterTextChanged(Editable s) {
			editStart = commentEdit.getSelectionStart();
			editEnd = commentEdit.getSelectionEnd();
			// Past 500 characters a toast shows, the text from just before the cursor up to the
			// selection end is removed, and the text and cursor are set back.
			if (temp.length() > 500) {
				Toast.makeText(context, "你输入的字数已经超过了限制！",
						Toast.LENGTH_SHORT).show();
				s.delete(editStart - 1, editEnd);
				int tempSelection = editStart;
				commentEdit.setText(s);
				commentEdit.setSelection(tempSelection);

			}

			System.out.println(s.toString());
			// When the text grew, the whole text is set again with emoji spans. That setText calls
			// the watcher once more, but the lengths before and after are then equal, so the span
			// step does not repeat.
			if (num < s.toString().length()) {
				commentEdit.setText(textParser.buildEmojiSpannable(s.toString()));
				commentEdit.setSelection(num1);
			}
		}
	};

	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.tv_send) {
				if (CommonUtils.isEmpty(commentEdit.getText().toString())) {
					Toast.makeText(context, "请输入内容", Toast.LENGTH_SHORT).show();
				} else {
					submitComment(commentEdit.getText().toString());
				}
			} else if (id == R.id.iv_back) {
				finish();
			}
		}
	};

	/**
	 * Builds one comment row and appends it to commentContainer, so the order of the calls is the
	 * display order.
	 */
	private void addCommentView(final CommentItem item) {
		View friendView = LayoutInflater.from(context).inflate(
				R.layout.friend_circle_content_item, null);
		CircleImageView headimg = (CircleImageView) friendView
				.findViewById(R.id.iv_head);
		TextView nameView = (TextView) friendView.findViewById(R.id.tv_name);
		TextView timeView = (TextView) friendView.findViewById(R.id.tv_time);
		TextView contentView = (TextView) friendView
				.findViewById(R.id.tv_content);
		timeView.setText(item.getTime());
		contentView.setText(textParser.buildEmojiSpannable(item.getMsg()));
		// A reply shows the sender, the word for reply, then the target; a public comment shows
		// only the sender. Names are HTML-escaped before Html.fromHtml.
		if (!item.getToUser().equals("PUBLIC")) {
			nameView.setText(Html.fromHtml("<font  color=#0085d0>"
					+ TextUtils.htmlEncode(String.valueOf(item.getFromName()))
					+ "</font><font  color=#000000>回复</font>"
					+ "<font  color=#0085d0>"
					+ TextUtils.htmlEncode(String.valueOf(item.getToName()))
					+ "</font><font  color=#000000>"));
		} else {
			nameView.setText(Html.fromHtml("<font  color=#0085d0>"
					+ TextUtils.htmlEncode(String.valueOf(item.getFromName()))
					+ "</font><font  color=#000000>"));
		}
		// Tapping a row either hides the keyboard or opens it aimed at that comment. The user's
		// own comment sets a public target; anyone else's sets toUser to their phone number, so
		// the next submit is a reply to them.
		friendView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (keyboardShown) {
					commentEdit.clearFocus();
					inputManager.hideSoftInputFromWindow(
							commentEdit.getWindowToken(), 0);
				} else {
					inputManager.showSoftInput(commentEdit, 0);
					commentEdit.requestFocus();
					if (item.getFromUser()
							.equals(currentUser.getPhoneNumber())) {
						// 点击的是自己发的评论
						commentEdit.setHint("发表评论");
						toUser = "PUBLIC";
					} else {
						commentEdit.setHint("回复" + item.getFromName());
						toUser = item.getFromUser();
					}
				}

			}
		});
		commentContainer.addView(friendView);
	}

	/**
	 * Reads the JSON array cached under flag and, on each entry whose instid equals this instance,
	 * sets cmt to the current time and unreadtype to STATUS_UNREAD before writing the array back.
	 * Nothing is written when the cache is empty, and a JSON error before writeCache leaves the
	 * cache unchanged.
	 */
	private void saveComments() {
		try {
			String jsonRead = CommonUtils.readCache(flag, context);
			if (!CommonUtils.isEmpty(jsonRead)) {
				// 缓存存在
				JSONArray itemsArray = new JSONArray(jsonRead);
				JSONArray changeArray = new JSONArray();

				for (int i = 0; i < itemsArray.length(); i++) {
					JSONObject itemObj = itemsArray.optJSONObject(i);
					OrderRecord orderItem = new OrderRecord();
					orderItem.setInstId(itemObj.optString("instid"));
					orderItem.setCmt(itemObj.optString("cmt"));
					orderItem.setCzsj(itemObj.optString("czsj"));
					orderItem.setType(itemObj.optString("type"));
					orderItem.setUnreadType(itemObj.optString("unreadtype"));

					if (itemObj.optString("instid").equals(instId)) {
						itemObj.put("cmt", "" + CommonUtils.formatNow("yyyy-MM-dd HH:mm:ss"));
						itemObj.put("unreadtype", OrderRecord.STATUS_UNREAD);
						Log.v("cmt__flowChange-->",
								itemObj.optString("instid") + "  "
										+ itemObj.optString("cmt"));
					}
					changeArray.put(itemObj);
				}
				CommonUtils.writeCache("" + flag, changeArray.toString(), context);
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Posts instid to the getcomments endpoint. The reply is parsed only on success with a
	 * non-null result; a failure leaves the current rows.
	 */
	private void loadComments() {
		String flowUri = "http://" + AppConfig.serverHost
				+ AppConfig.serverPort + "/" + AppConfig.flowAppName
				+ "/task/getcomments";
		HashMap<String, String> cmtInfo = new HashMap<String, String>();
		cmtInfo.put("instid", "" + instId);

		new HttpRequestTask()
				.setCompleteListener(new HttpRequestTask.CompleteListener() {
					@Override
					public void onComplete(boolean success, Object result) {
						if (success && result != null) {
							parseComments(result.toString());
						}
					}
				}).post(flowUri, cmtInfo, context);
	}

	/**
	 * "PUBLIC" resolves to an empty name, so public comments carry no target name. A name that is
	 * missing or empty in nameCache is fetched with getStaffNameByCodeOrPhone and cached, so an
	 * empty result is fetched again next time. phone must not be null; the optString values
	 * parseComments passes never are.
	 */
	private String resolveName(String phone) {
		if (phone.equals("PUBLIC")) {
			return "";
		}
		String name = nameCache.get(phone);
		if (CommonUtils.isEmpty(name)) {
			name = nameResolver.getStaffNameByCodeOrPhone(phone);
			nameCache.put(phone, name);
		}
		return name;
	}

	private void initViews() {
		commentContainer = (LinearLayout) findViewById(R.id.ll_cmt);
		commentEdit = (EditText) findViewById(R.id.et_cmt);
		sendView = (TextView) findViewById(R.id.tv_send);
		backView = (ImageView) findViewById(R.id.iv_back);
		faceGrid = (GridView) findViewById(R.id.grid_face);
		faceToggle = (ImageView) findViewById(R.id.iv_face);
		sendView.setOnClickListener(listener);
		backView.setOnClickListener(listener);

		// 表情发送点击事件
		faceAdapter = new FaceAdapter(context);
		faceGrid.setAdapter(faceAdapter);
		faceGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// All four branches build oldStr up to index, then the label, then the rest. The
				// cursor goes just past the first "]" at or after index: for "ab", cursor 1 and
				// label "[k]", the text becomes "a[k]b" and the cursor 4. If no "]" is found,
				// indexOf gives -1 and the cursor goes to 0.
				int index = commentEdit.getSelectionStart();
				// 获取文本框中原有的内容
				String oldStr = commentEdit.getText().toString();
				String newStr;
				if (oldStr.equals("")) {
					newStr = AppConfig.emojiLabels[position];
				} else {
					if (index == 0) {
						newStr = AppConfig.emojiLabels[position] + oldStr;
					} else if (index == oldStr.length()) {
						newStr = oldStr + AppConfig.emojiLabels[position];
					} else {
						newStr = oldStr.substring(0, index)
								+ AppConfig.emojiLabels[position]
								+ oldStr.substring(index, oldStr.length());
					}
				}
				commentEdit.setText(newStr);
				commentEdit.setSelection(newStr.indexOf("]", index) + 1);
			}
		});

		faceToggle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles the grid; the adapter is set again each time the grid is shown.
				if (faceGridShown) {
					faceGrid.setVisibility(View.GONE);
					faceGridShown = false;
					return;
				} else {
					faceGrid.setVisibility(View.VISIBLE);
					faceGrid.setAdapter(faceAdapter);
					faceGridShown = true;
				}

			}
		});

		commentEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the box while it is empty resets the target to public, since
				// submitComment turns an empty toUser into PUBLIC, and restores the hint.
				String cmt = commentEdit.getText().toString();
				if (cmt.equals("")) {
					toUser = "";
					commentEdit.setHint("发表评论");
				}
			}
		});

		commentEdit.addTextChangedListener(watcher);

	}

	/**
	 * On SUCCESS the list and the views are both cleared before rebuilding, so a reload doesn't
	 * duplicate rows. Otherwise the existing rows stay. JSON errors are printed; other exceptions
	 * are dropped.
	 */
	private void parseComments(String response) {
		try {
			JSONObject responseObject = new JSONObject(response);
			if (responseObject.optBoolean("SUCCESS")) {
				comments.clear();
				commentContainer.removeAllViews();
				JSONArray contentArray = new JSONArray(
						responseObject.optString("MSG"));
				ContactDatabase.openDatabase();
				for (int i = 0; i < contentArray.length(); i++) {
					JSONObject itemObject = contentArray.optJSONObject(i);
					CommentItem commentItem = new CommentItem();
					commentItem.setAid(itemObject.optString("aid"));
					commentItem.setInstId((itemObject.optString("instid")));
					commentItem.setTime(itemObject.optString("czsj"));
					commentItem.setFromUser(itemObject.optString("fromuser"));
					commentItem.setToUser(itemObject.optString("touser"));
					commentItem.setMsg(itemObject.optString("msg"));
					commentItem.setToName(resolveName(commentItem.getToUser()));
					commentItem.setFromName(resolveName(commentItem
							.getFromUser()));
					comments.add(commentItem);
					addCommentView(commentItem);
				}
				ContactDatabase.closeDatabase();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
		}
	}

	/**
	 * After any reply, successful or not, loadComments refreshes the rows; the edit box is cleared
	 * only when the reply's SUCCESS flag is true. toUser keeps its value, so the next comment goes
	 * to the same target until a row or the empty edit box is tapped.
	 */
	private void submitComment(String cmt) {
		if (CommonUtils.isEmpty(toUser)) {
			toUser = "PUBLIC";
		}
		String flowUri = "http://" + AppConfig.serverHost
				+ AppConfig.serverPort + "/" + AppConfig.flowAppName
				+ "/task/comment";
		HashMap<String, String> cmtInfo = new HashMap<String, String>();
		cmtInfo.put("instid", "" + instId);
		cmtInfo.put("fromuser", "" + currentUser.getPhoneNumber());
		cmtInfo.put("touser", "" + toUser);
		cmtInfo.put("msg", "" + cmt);

		new HttpRequestTask()
				.setCompleteListener(new HttpRequestTask.CompleteListener() {
					@Override
					public void onComplete(boolean success, Object result) {
						try {
							if (success && result != null) {
								JSONObject obj = new JSONObject(
										result.toString());
								if (obj.optBoolean("SUCCESS")) { // 更新comment
									Toast.makeText(context, "提交成功",
											Toast.LENGTH_SHORT).show();
									commentEdit.setText("");
									commentEdit.clearFocus();

								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						loadComments();
					}
				}).post(flowUri, cmtInfo, context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flow_comment_activity);
		this.context = this;

		// instId and flag are read before initViews and loadComments use them; nameResolver and
		// textParser must exist before the first reply is drawn.
		this.instId = getIntent().getStringExtra("instid");
		this.flag = getIntent().getStringExtra("flag");

		currentUser = new AppPrefs(context);
		currentUser.initPrefs();

		nameResolver = new ContactDatabase(context);
		inputManager = (InputMethodManager) FlowCommentActivity.this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		textParser = new EmojiSpanBuilder(context);
		initViews();
		loadComments();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Marking the cache here means leaving the screen by any path records the visit to this
		// instance.
		saveComments();
	}
}
