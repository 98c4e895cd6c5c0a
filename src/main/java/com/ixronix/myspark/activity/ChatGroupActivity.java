/*
 * Shows one XMPP group chat room and keeps its history in the local database. On creation it reads
 * the room id and name from the launching intent, loads the newest 20 stored records into the
 * static messageList, and loads older records 20 at a time when the list is scrolled to the top.
 * Outgoing text passes a connection check and a word filter, is stored and listed by addChatItem,
 * sent to the joined room, and announced by an iOS push on a per-room channel. Pictures, photos,
 * files and voice clips come through onActivityResult or onTouchEvent and become type 5 records,
 * while incoming texts and voice files reach messageHandler, which initViews hands to XmppManager.
 * initViews must run before loadGroupInfo, because the latter uses the adapter, database helper
 * and views that initViews creates.
 */
package com.ixronix.myspark.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.chat.adapter.ChatMessageAdapter;
import app.chat.adapter.FaceAdapter;
import app.chat.adapter.FileAdapter;
import app.chat.model.ChatMessage;
import app.util.BitmapUtils;
import app.util.ChatFileUploader;
import app.util.DateUtil;
import app.util.EmojiSpanBuilder;
import app.util.FileDownloader;
import app.util.MessageJson;
import app.util.SensitiveWordChecker;
import app.util.VoiceRecorder;
import app.util.XmppManager;

import com.avos.avoscloud.AVPush;
import com.ixronix.ContactsPlus.AppPrefs;
import com.ixronix.ContactsPlus.AppConfig;
import com.ixronix.ContactsPlus.CrashHandler;
import com.ixronix.ContactsPlus.ContactDatabase;
import com.ixronix.Picture.PicFileListActivity;
import com.ixronix.dh.R;
import com.ixronix.myspark.fragment.GroupFragment;
import com.ixronix.netstatus.NetworkChecker;
import com.ixronix.netstatus.NetworkToastHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smackx.filetransfer.FileTransfer;
import org.jivesoftware.smackx.filetransfer.FileTransferRequest;
import org.jivesoftware.smackx.filetransfer.IncomingFileTransfer;
import org.jivesoftware.smackx.muc.MultiUserChat;

/**
 * The list, adapter, list view, popup and room id are static, so a newer instance of this screen
 * overwrites what an older one set.
 */
public class ChatGroupActivity extends Activity {

	// ==================== UI references ====================
	private TextView titleText;
	/**
	 * Looked up again with findJoinedRoom before every send; null means the room is not joined,
	 * and the send then takes the reconnect path.
	 */
	private MultiUserChat multiUserChat;
	private SmiliesEditText inputEditText;
	private ProgressBar progressBar;
	Button sendButton;
	/**
	 * Static so that the static reloadMessages can reposition the list after prepending a page.
	 */
	private static ListView chatListView;
	GridView faceGrid;
	/**
	 * Built in initViews over messageList; refreshHandler and the load methods call
	 * notifyDataSetChanged on it.
	 */
	public static ChatMessageAdapter chatAdapter;
	FaceAdapter faceAdapter;
	/**
	 * Adapter for the attachment panel, shown in faceGrid with 4 columns; moreItemClickListener
	 * handles its first three positions.
	 */
	FileAdapter faceGridAdapter;
	ImageView fileButton;
	private ImageView roomInfoButton;

	EmojiSpanBuilder emojiSpanParser;
	
	/**
	 * 语音聊天
	 */
	private ImageView btnModeKeyboard;
	private static final int STATE_IDLE = 0, STATE_RECORDING = 1,STATE_PLAYING=2,STATE_CANCEL=4;
	private TextView recordButton;
	/**
	 * Toggled by btnModeKeyboard; onTouchEvent handles the recording gesture only while this is
	 * true.
	 */
	private boolean isVoiceMode = false;
	// 按下
	private int mPressState = 1;
	private RelativeLayout btnBottom;
	private LinearLayout layDelete, layRecording, layLoading, layTooShort;
	/**
	 * True while the too-short hint is showing, so the 300 ms runnable posted on press does not
	 * swap the loading hint for the recording hint.
	 */
	private boolean showTooShort = false;
	private ImageView imgRecord;
	private String myName = "";
	private Context thisContext;
	/**
	 * Which panel last filled faceGrid: 0 none (set when the input mode is switched), 1
	 * attachments, 2 emoji. A second tap on the same button toggles the grid, and a tap on the
	 * other button swaps the adapter.
	 */
	private int record_mode = 0;	

	/**
	 * With a network, and no connect already running, this drops the connection and logs in again
	 * on a background thread, passing networkHandler so the result reaches the UI. If the network
	 * is gone by the time the thread runs, it clears both flags and posts 99 unless the app is in
	 * the background. With no network at all, it only disconnects and posts 99 in the same way.
	 */
	private void reconnectXmpp() {
		if(NetworkChecker.checkNetworkAvailable(thisContext)){
			if(!XmppManager.connecting){
				// The flag is set before the thread starts, so a second call made meanwhile skips
				// straight past this block instead of starting another login.
				XmppManager.connecting=true;
				XmppManager.disconnect();
			Thread thread = new Thread() {
				public void run() {// 耗时操作
					if (NetworkChecker.checkNetworkAvailable(thisContext)) {
						XmppManager.presenceFlagJ = true;
						XmppManager.loginWithHandler(new ContactDatabase(
								thisContext), networkHandler,
								AppConfig.sessionCookie, "1");
					} else {
						XmppManager.connecting = false;
						XmppManager.presenceFlagJ=false;						
						if (!XmppManager.inBackground)
							networkHandler.sendEmptyMessage(99);
					}
				}
			};
			thread.start();					
			}						
		}else{			
			XmppManager.disconnect();				
			if (!XmppManager.inBackground)
				networkHandler.sendEmptyMessage(99);
		}
	}
	// Group information
	public static List<ChatMessage> messageList = new ArrayList<ChatMessage>();
	private NetworkToastHandler networkHandler;
	private AppPrefs userManager;
	static String userHead = "";
	/**
	 * Period in milliseconds of the volume-icon refresh while recording.
	 */
	private static final int AMPLITUDE_DELAY_MS = 300;
	private VoiceRecorder voiceRecorder;
	private Handler uiHandler = new Handler();
	/**
	 * Row id returned by the last insert. Items added by addChatItem keep it in their dateTime
	 * field, just as loaded items keep their ID column there.
	 */
	private int lastInsertId;
	public static int listId;
	// 接收语音
	private FileTransferRequest request;
	private File reciveFile;
	private String pendingImageName; 
	/**
	 * Sender of the last incoming text (case 1 of messageHandler), reused as the sender of a voice
	 * file accepted later in case 5.
	 */
	public String pendingMsgId;
	private String voiceFileName;
	private static View popupView;
	private ImageView recordIcon;
	private ImageView scrollImage;
	/**
	 * recordStartTime also names the voice file; recordEndTime is only stored.
	 */
	private long recordStartTime, recordEndTime;
	/**
	 * "ChatGroup" plus the room account without underscores; for example, the room "team_a@host"
	 * gives account "team_a" and channel "ChatGroupteama".
	 */
	private String channelName;
	/**
	 * Stops recording when run; stopVoiceRecord removes any pending post of it.
	 */
	private Runnable hideVoiceRunnable = new Runnable() {

		@Override
		public void run() {
			stopVoiceRecord();
		}
	};

	static ContactDatabase dbHelper;
	public static String groupId,groupAccount;
	/**
	 * Other code can send any message here to redraw the list; msg.what is ignored, and
	 * chatAdapter must already exist.
	 */
	public static Handler refreshHandler = new Handler() {		 
		@Override
		public void handleMessage(Message msg) {
			chatAdapter.notifyDataSetChanged();
		}
	};

	// Quotes a value for use as an SQL string literal
	private static String sqlQuote(String value) {
		// Doubles single quotes and wraps the value in quotes: O'Neil becomes 'O''Neil', and null
		// becomes 'null' through String.valueOf.
		return "'" + String.valueOf(value).replace("'", "''") + "'";
	}

	public static List<ChatMessage> tempMessageList = new ArrayList<ChatMessage>();
	/**
	 * Reads count records of the current room starting at offset mark and builds tempMessageList
	 * as the new page followed by the old list. It then copies that back into messageList, so the
	 * older messages appear above the ones already shown.
	 */
	static void reloadMessages(int mark, int count) {
		tempMessageList.clear();
		ContactDatabase.openDatabase();
		Cursor gCursor = dbHelper.queryGroupRecordsPage(
				"GroupName = " + sqlQuote(groupId), mark, count);

		while (gCursor.moveToNext()) {
			String gName = gCursor.getString(gCursor
					.getColumnIndex("Name"));
			String gText = gCursor.getString(gCursor
					.getColumnIndex("Text"));
			String gTime = gCursor.getString(gCursor
					.getColumnIndex("DateTime"));
			String gMsgType = gCursor.getString(gCursor
					.getColumnIndex("IsMsgType"));        
                
            // The Name column holds the sender id; the display name is resolved from it.
            String gSender = dbHelper.getStaffNameByChPrefix(gName);
            
		String shortTime = DateUtil.shortenDateTime(gTime);
		// The ChatMessage fields carry these meanings here: dateTime is the row ID, messageId and
		// groupName are the shortened time, receiver is the text, text is the sender id, name is
		// SuccessSend, and read is true when IsMsgType is "1".
		ChatMessage message = new ChatMessage();
		message.setDateTime(gCursor.getString(gCursor
				.getColumnIndex("ID")));
		message.setMessageId(shortTime);
		message.setSender(gSender);
		message.setRead(gMsgType.equals("1"));
		// The trailing quote gives stored items the same shape as live items, which get
		// formatShortNow() plus "\"".
		message.setGroupName(shortTime + "\"");
		message.setReceiver(gText);
		message.setText(gName);
		message.setName(gCursor.getString(gCursor
				.getColumnIndex("SuccessSend")));
		// One extra query per row fetches the sender's avatar; remark stays unset when there is no
		// match.
		Cursor sCursor = dbHelper.queryStaffImages("userid = " + sqlQuote(gName));
		if (sCursor.moveToFirst()) {
			message.remark = sCursor.getString(sCursor
					.getColumnIndex("userhead"));
		}
		sCursor.close();

		tempMessageList.add(message);

	}
	gCursor.close();	
	for (int index = 0; index < messageList.size(); index++) {
		tempMessageList.add(messageList.get(index));
	}
	messageList.clear();
	for (int index = 0; index < tempMessageList.size(); index++) {
		messageList.add(tempMessageList.get(index));
	}
	chatAdapter.notifyDataSetChanged();
	// The new page has count items, so index count is the first message that was already showing;
	// for example, 20 prepended to 20 leaves position 20 selected.
	chatListView.setSelection(count);
	popupView.setVisibility(View.GONE);
	ContactDatabase.closeDatabase();

}
	/**
	 * The "id" extra must contain '@', otherwise the substring call throws. This method marks the
	 * room's records read, loads the user's own avatar into userHead, fills the list and installs
	 * the scroll pager.
	 */
	void loadGroupInfo() {

	String roomId = getIntent().getStringExtra("id");
	String roomName = getIntent().getStringExtra("name");
	getIntent().getBooleanExtra("isfresh", false);
	groupId = roomId;
	chatAdapter.setUserName(roomId);
	// The room account is the part before '@'.
	groupAccount = roomId.substring(0, roomId.indexOf("@"));
	channelName = "ChatGroup" + groupAccount.trim().replaceAll("_", "");
	Log.v("channel", channelName + "___");
	listId = getIntent().getIntExtra("listid", 0);

	ContactDatabase.openDatabase();
	dbHelper.markGroupRecordsRead(roomId);
	// The user's own avatar is kept in userHead for items this user sends.
	Cursor ptCursor = dbHelper.queryStaffImages("userid = " + sqlQuote(AppConfig.sessionCookie));
	if (ptCursor.moveToFirst()) {
		userHead = ptCursor.getString(ptCursor
				.getColumnIndex("userhead"));
	}
	ptCursor.close();
	ContactDatabase.closeDatabase();

	titleText.setText(roomName);
	loadRecentMessages();
	chatListView.setAdapter(chatAdapter);    
	chatListView.setOnScrollListener(new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
	            // Paging runs only when scrolling stops with the first row at the top and
	            // pageOffset above 0. It steps back 20 rows; near the start, for example at offset
	            // 13, the offset becomes -7 and only the 13 remaining rows from 0 are loaded.
	            // After that pageOffset is negative, so no further page is requested.
	            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {             	
	            	int lastItem = chatListView.getLastVisiblePosition();
	        		int count = chatListView.getCount();
	            	int firstItem = chatListView.getFirstVisiblePosition();
	            	
	     			//滚动到顶部
	     			 if(firstItem ==  0){
	     			     if(pageOffset>0){
	     			    	pageOffset = pageOffset - 20;	
	     			    	if(pageOffset < 0){
	     			         reloadMessages(0,pageOffset+20);
	     			    	}else{
	     			    	 reloadMessages(pageOffset,20);	     			    
	     			    	}
	     			     }
	     			 }
				}

		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}
	});

	}
	/**
	 * Offset of the oldest loaded record among the room's rows. loadRecentMessages sets it to the
	 * row count minus 20, which is negative for fewer than 20 rows, and paging lowers it.
	 */
	int pageOffset=0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    // Makes CrashHandler the default handler for uncaught exceptions on every thread of the
	    // process.
	    Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));  
		setContentView(R.layout.activity_chatgroup);

		// 界面初始化
		initViews();
		// Show the information about group
		loadGroupInfo();
		// Listeners are bound after the room is loaded, and share handling comes last because it
		// may send through addChatItem, which needs groupId, the views and the adapter.
		bindListeners();
		this.handleShareIntent();

	}
 /**
  * An intent with isSend true posts its shareText to the room at once, through the same checks as
  * the send button, or its picture (the intent's data) as one picked from the album.
  */
 public void handleShareIntent(){
     boolean isSend = getIntent().getBooleanExtra("isSend",false);
     if(isSend){
         String shareText = getIntent().getStringExtra("shareText");
         if(getIntent().getData() != null){
             // Passing the launching intent works because request 0 reads only data.getData().
             this.onActivityResult(0, RESULT_OK, getIntent());
         }else{
             this.sendGroupText(shareText);
         }
     }
 }

	void bindListeners() {
		inputEditText.addTextChangedListener(new TextWatcher() {
			int lengthBefore = 0;
			int cursorBefore = 0;

			@Override
			public void afterTextChanged(Editable editable) {
				// Emoji labels are re-rendered as spans only when the text grew. setText re-enters
				// this watcher, and on that pass the length has not grown, so no second rewrite
				// happens; the caret is then put back at the recorded selection start.
				if (lengthBefore < editable.toString().length()) {
					inputEditText.setText(emojiSpanParser.buildEmojiSpannable(editable.toString()));
					inputEditText.setSelection(cursorBefore);
				}
				// Empty input shows the attachment button in place of the send button.
				if (editable.toString().equals("")) {
					sendButton.setVisibility(View.INVISIBLE);
					fileButton.setVisibility(View.VISIBLE);
				} else {
					// Typing closes the attachment panel if it was the open one.
					if (record_mode == 1) {
						faceGrid.setVisibility(View.GONE);
					}
					sendButton.setVisibility(View.VISIBLE);
					fileButton.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				lengthBefore = s.length();
				cursorBefore = inputEditText.getSelectionStart();
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});

		// 打开附加功能面板
		fileButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (record_mode != 1) {
					faceGrid.setVisibility(View.VISIBLE);
					faceGrid.setAdapter(faceGridAdapter);
					faceGrid.setNumColumns(4);
				} else {
					if (faceGrid.getVisibility() == View.VISIBLE) {
						faceGrid.setVisibility(View.GONE);
					} else {
						faceGrid.setVisibility(View.VISIBLE);
						faceGrid.setAdapter(faceGridAdapter);
						faceGrid.setNumColumns(4);
					}
				}
				record_mode = 1;
				// faceGrid is shared by both panels, so the item listener has to be swapped each
				// time a panel opens.
				faceGrid.setOnItemClickListener(moreItemClickListener);
			}
		});

		// 切换语音/文字输入
		btnModeKeyboard.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Switches between hold-to-talk and the keyboard bar, closes the grid and resets
				// record_mode so the next panel tap opens its panel.
				if (isVoiceMode) {
					recordButton.setVisibility(View.GONE);
					btnBottom.setVisibility(View.VISIBLE);
					isVoiceMode = false;
					btnModeKeyboard.setImageResource(R.drawable.chatting_setmode_msg_btn);
				} else {
					recordButton.setVisibility(View.VISIBLE);
					btnBottom.setVisibility(View.GONE);
					btnModeKeyboard.setImageResource(R.drawable.chatting_setmode_voice_btn);
					isVoiceMode = true;
				}
				faceGrid.setVisibility(View.GONE);
				record_mode = 0;
			}
		});

		recordButton.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false leaves the touch unconsumed, so the gesture is handled as
				// recording in the activity's onTouchEvent whenever no view consumes it.
				return false;
			}
		});
	}

	/**
	 * Creates the prefs, database helper and adapters (the chat adapter over messageList), finds
	 * all views and registers messageHandler with XmppManager. groupChatActive stays true until
	 * onDestroy.
	 */
	public void initViews() {
		this.thisContext = this;
		userManager = new AppPrefs(this);
		userManager.initPrefs();
		this.myName = userManager.getPhoneNumber();

		emojiSpanParser = new EmojiSpanBuilder(this);
		// Create database interface
		dbHelper = new ContactDatabase(this);
		XmppManager.groupChatActive = true;
		faceAdapter = new FaceAdapter(this);
		faceGridAdapter = new FileAdapter(this);
		chatAdapter = new ChatMessageAdapter(this, messageList);		
		networkHandler = new NetworkToastHandler(thisContext);		
		titleText = (TextView) findViewById(R.id.chat_tv_title);
		inputEditText = (SmiliesEditText) findViewById(R.id.chat_et_text);
		progressBar = (ProgressBar) findViewById(R.id.formclient_pb);
		faceGrid = (GridView) findViewById(R.id.chat_gv_face);		
		ImageView faceButton = (ImageView) findViewById(R.id.chat_iv_face);
		chatListView = (ListView) findViewById(R.id.formclient_listview);
		layDelete = (LinearLayout) findViewById(R.id.del_re);
		layRecording = (LinearLayout) findViewById(R.id.voice_rcd_hint_rcding);
		layLoading = (LinearLayout) findViewById(R.id.voice_rcd_hint_loading);
		layTooShort = (LinearLayout) findViewById(R.id.voice_rcd_hint_tooshort);
		popupView = findViewById(R.id.rcChat_popup);
		// 底部隐藏的动态图片
		recordIcon = (ImageView) findViewById(R.id.img1);
		// 语音聊天
		btnModeKeyboard = (ImageView) findViewById(R.id.formclient_btattachvoice);
		recordButton = (TextView) findViewById(R.id.btn_rcd);
		btnBottom = (RelativeLayout) findViewById(R.id.btn_bottom);
		imgRecord = (ImageView) findViewById(R.id.volume);
		voiceRecorder = new VoiceRecorder();
		
		fileButton = (ImageView) findViewById(R.id.chat_iv_file);		
		sendButton = (Button) findViewById(R.id.formclient_btsend);
		roomInfoButton = (ImageView) findViewById(R.id.iv_roominfo);
		scrollImage = (ImageView) findViewById(R.id.sc_img1);

		XmppManager.setGroupHandler(messageHandler);
		roomInfoButton.setOnClickListener(new ImageView.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ChatGroupActivity.this,
						RoomInfoActivity.class);
				intent.putExtra("id", groupId);				
				// Request 9; onActivityResult reacts to the result codes 9, 10 and 4 whatever the
				// request code was.
				startActivityForResult(intent, 9);  
			}
		});

		// Send text emoji
		faceButton.setOnClickListener(new ImageView.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Emoji panel with 7 columns, using the same toggle rule as the attachment button.
				if (record_mode != 2) {
					faceGrid.setVisibility(View.VISIBLE);
					faceGrid.setAdapter(faceAdapter);
					faceGrid.setNumColumns(7);
				} else {
					if (faceGrid.getVisibility() == View.VISIBLE) {
						faceGrid.setVisibility(View.GONE);
					} else {
						faceGrid.setVisibility(View.VISIBLE);
						faceGrid.setAdapter(faceAdapter);
						faceGrid.setNumColumns(7);
					}

				}
				record_mode = 2;
				faceGrid.setOnItemClickListener(faceItemClickListener);
			}
		});

		// Send text message
		sendButton.setOnClickListener(new ImageView.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When the connection is not ready, this reconnects, posts notice 3 and returns,
				// leaving the typed text in place.
				if (!XmppManager.loggedIn || XmppManager.connecting
						|| !XmppManager.getConnection().isConnected() || XmppManager.getConnection() == null) {
					reconnectXmpp();
					networkHandler.sendEmptyMessage(3);
					return;
				}

				// A rejected text returns at once and also stays in the box.
				if (!SensitiveWordChecker.isTextAllowed(thisContext,
						inputEditText.getText().toString())) {
					return;
				}

				String text = inputEditText.getText().toString();
				// addChatItem stores and lists the item before sendMessage runs, so the item
				// remains even when the send throws.
				String msg = MessageJson.buildTextMessage(groupId, text, 0, 0);
				multiUserChat = XmppManager.findJoinedRoom(groupId);
				try {
					// Empty text or an unjoined room takes the reconnect path instead of sending.
					if (text.length() > 0 && multiUserChat != null) {
					
						ChatGroupActivity.this.addChatItem(3, myName,
								false, DateUtil.formatShortNow() + "\"",
								text, "");
						Log.v("MyName", myName + "___");
						multiUserChat.sendMessage(msg);
						
						/*****************send push********************************/		
						AVPush push = new AVPush();						
						push.setChannel(channelName);
						push.setMessage("收到【"+titleText.getText()+"】群消息");									
					    push.setPushToAndroid(false);
						push.setPushToIOS(true);
						push.sendInBackground();
						/******************send push ends**********************/	
					} else {
						reconnectXmpp();					
						Log.v("MyName null", myName + "_");
						networkHandler.sendEmptyMessage(3);					
					}
				} catch (XMPPException e1) {
					reconnectXmpp();
					e1.printStackTrace();
				} catch (IllegalStateException e2) {					
					reconnectXmpp();
					e2.printStackTrace();
					networkHandler.sendEmptyMessage(3);
				} catch (Exception e3) {
					reconnectXmpp();
					e3.printStackTrace();
				}
				// Runs after every outcome of the try, failures included, so the input is always
				// cleared once the checks pass.
				inputEditText.setText("");
			}
		});

		ImageView rightImgs = (ImageView) findViewById(R.id.chat_iv_back);
		rightImgs.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes the screen and posts message 0 to GroupFragment's handler one second
				// later.
				finish();
				GroupFragment.groupHandler.sendEmptyMessageDelayed(0, 1000L);
			}
		});
	}

	/**
	 * Counts the room's rows, sets pageOffset to the count minus 20 and loads 20 rows from there;
	 * for example, 57 rows give offset 37, which loads rows 37 to 56. The fields are filled the
	 * same way as in reloadMessages.
	 */
	void loadRecentMessages() {
		messageList.clear();
		ContactDatabase.openDatabase();
		Cursor countCursor = dbHelper.queryGroupRecords("GroupName = " + sqlQuote(groupId));
		pageOffset = countCursor.getCount() - 20;
		countCursor.close();
		Cursor gCursor = dbHelper.queryGroupRecordsPage(
				"GroupName = " + sqlQuote(groupId), pageOffset, 20);
		while (gCursor.moveToNext()) {
			String gName = gCursor.getString(gCursor.getColumnIndex("Name"));
			String gText = gCursor.getString(gCursor.getColumnIndex("Text"));
			String gTime = gCursor.getString(gCursor.getColumnIndex("DateTime"));
			String gMsgType = gCursor.getString(gCursor.getColumnIndex("IsMsgType"));
			String gSender = dbHelper.getStaffNameByChPrefix(gName);
			String shortTime = DateUtil.shortenDateTime(gTime);
			ChatMessage message = new ChatMessage();
			message.setDateTime(gCursor.getString(gCursor.getColumnIndex("ID")));
			message.setMessageId(shortTime);
			message.setSender(gSender);
			message.setRead(gMsgType.equals("1"));
			message.setGroupName(shortTime + "\"");
			message.setReceiver(gText);
			message.setText(gName);
			message.setName(gCursor.getString(gCursor.getColumnIndex("SuccessSend")));
			Cursor sCursor = dbHelper.queryStaffImages("userid = " + sqlQuote(gName));
			if (sCursor.moveToFirst()) {
				message.remark = sCursor.getString(sCursor.getColumnIndex("userhead"));
			}
			sCursor.close();
			messageList.add(message);
		}
		gCursor.close();
		// The list then jumps to the last row so the newest message is visible.
		chatAdapter.notifyDataSetChanged();
		// 设置翻至最后一行
		chatListView.setSelection(chatListView.getCount() - 1);
		popupView.setVisibility(View.GONE);
		ContactDatabase.closeDatabase();
	}

	/**
	 * what codes: 1 is an incoming text with obj {sender, message, extra}; 2 shows the progress
	 * bar at 0; 3 sets progress to arg1; 4 hides the bar; 5 offers an incoming file as a map; 6
	 * lists a file path as sent by this user.
	 */
	@SuppressLint("HandlerLeak")
	private Handler messageHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				String[] stringStringMap = (String[]) msg.obj;				
				pendingMsgId = stringStringMap[0];
				// obj[1] is the raw message, which addChatItem parses to get its "data" value.
				addChatItem(4, stringStringMap[0], true,	DateUtil.formatShortNow()+"\"", stringStringMap[1], stringStringMap[2]);
				break;

			case 2:
				// The bar is reset only when hidden, so a repeated 2 during a transfer does not
				// restart it.
				if (progressBar.getVisibility() == View.GONE) {
					progressBar.setMax(100);
					progressBar.setProgress(0);
					progressBar.setVisibility(View.VISIBLE);
				}
				break;

			case 3:
				progressBar.setVisibility(View.VISIBLE);
				progressBar.setProgress(msg.arg1);
				break;

			case 4:
				progressBar.setVisibility(View.GONE);
				break;

			case 5:
				new HashMap<>();
				HashMap hashMap = (HashMap) msg.obj;
				// Only transfers whose NAME equals this room's account are accepted; other offers
				// are left untouched here.
				if (hashMap.get("NAME").equals(groupAccount)) {
					reciveFile = new File(hashMap.get("FILE").toString());
					request = (FileTransferRequest) hashMap.get("REQUEST");
					// The transfer starts writing to FILE and the item is listed at once with that
					// path, before the download finishes.
					final IncomingFileTransfer transfer = request.accept();
					try {
						transfer.recieveFile(reciveFile);
						// Accept request as a voice message
						addChatItem(2, pendingMsgId, true, DateUtil.formatShortNow() + "\"",				    reciveFile.getPath(), "");
					} catch (XMPPException e) {
						e.printStackTrace();
					}

					// The timer thread polls every 10 ms and posts messages, so the bar is changed
					// only on the UI thread. Progress is written times 100 over size; for example,
					// 30000 of 120000 bytes gives 25. Polling stops, and 4 hides the bar, once all
					// bytes are written or the status is error, refused, cancelled or complete.
					messageHandler.sendEmptyMessage(2);
					Timer timer = new Timer();
					timer.scheduleAtFixedRate(new TimerTask() {
						@Override
						public void run() {
							if (transfer.getAmountWritten() < request
									.getFileSize()
									&& transfer.getStatus() != FileTransfer.Status.error
									&& transfer.getStatus() != FileTransfer.Status.refused
									&& transfer.getStatus() != FileTransfer.Status.cancelled
									&& transfer.getStatus() != FileTransfer.Status.complete) {
								long langth = transfer.getAmountWritten()
										* 100L / transfer.getFileSize();
								Message msg = messageHandler.obtainMessage();
								msg.arg1 = Math.round(langth);
								msg.what = 3;
								msg.sendToTarget();
							} else {
								cancel();
								messageHandler.sendEmptyMessage(4);
							}
						}
					}, 10, 10);
				}
				break;

			case 6:
					String filePath = (String) msg.obj;
					addChatItem(5, myName, false,	DateUtil.formatShortNow()+"\"", filePath, "1");				
				break;

			default:
				break;
			}
		}
	};
	/**
	 * Holds four strings, first to fourth, in the order given to the constructor.
	 */
	public class ChatTuple{
		String first,second,third,fourth;
		public ChatTuple(String first,String second,String third,String fourth){
			this.first = first;
			this.second = second;
			this.third = third;
			this.fourth = fourth;				
		}
	}
	/**
	 * Lists and stores a file as type 5 with message type "1", used for images.
	 */
	private void sendFileMessage(String filePath) {
		addChatItem(5, myName, false, DateUtil.formatShortNow() + "\"", filePath,"1");
	}
	
	/**
	 * Reads the MediaStore DATA column of the first row.
	 */
	public String getImagePath(Uri uri) {
		String[] projection = {
				MediaStore.Images.Media.DATA
		};
		Cursor cursor = managedQuery(uri, projection, null, null, null);
		// A picture with no file path (a file Uri, or no DATA value) is copied to dh/.sendImage;
		// one that cannot be read gives "".
		if (cursor == null || cursor.getColumnIndex(projection[0]) < 0 || !cursor.moveToFirst() || cursor.isNull(cursor.getColumnIndex(projection[0]))) {
			File copy = new File(Environment.getExternalStorageDirectory() + "/dh/.sendImage/" + System.currentTimeMillis() + ".jpg");
			copy.getParentFile().mkdirs();
			// try-with-resources closes both streams, and any IOException while copying gives "".
			try (okio.Source in = okio.Okio.source(getContentResolver().openInputStream(uri)); okio.BufferedSink out = okio.Okio.buffer(okio.Okio.sink(copy))) {
				out.writeAll(in);
			} catch (java.io.IOException e) {
				return "";
			}
			return copy.getPath();
		}
		// startManagingCursor ties the cursor to the activity's lifecycle; the value read is the
		// DATA column of the first row.
		startManagingCursor(cursor);
		int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		String path = cursor.getString(column_index);
		return path;
	}	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (!XmppManager.loggedIn) {
			networkHandler.sendEmptyMessage(3);
		}else{
			if (resultCode == RESULT_OK) {
				switch (requestCode) {
				case 0: // 发送图片
					// An album picture over 120 KB is scaled to fit 800 by 800 and saved at
					// quality 80 under dh/.sendImage. It is refused if its size in whole megabytes
					// is still over 3, which means 4 MB or more.
					String path = getImagePath(data.getData());
					System.out.println(path);
					File pathFile = new File(path);
					System.out.println(pathFile.length());
					long size = pathFile.length();
					if ((size / 1024) > 120) {
						// 压缩
						Bitmap bp = BitmapUtils
								.loadScaledBitmap(thisContext, path,800,800);
						String imgName = System.currentTimeMillis() + ".jpg";
						BitmapUtils.saveSendImage(bp,
								imgName, 80);
						File getFile = new File(Environment.getExternalStorageDirectory() + "/dh/.sendImage/" + imgName);
						if (getFile.length() / 1024 / 1024 > 3) {
							Toast.makeText(thisContext, "文件大小不能超过3MB",
									Toast.LENGTH_LONG).show();
						} else {
							if ((Environment.getExternalStorageDirectory() + "/dh/.sendImage/" + imgName).length() > 0) {
								sendFileMessage(Environment.getExternalStorageDirectory() + "/dh/.sendImage/" + imgName);
							}
						}
					} else {
						// A "" path from getImagePath has length 0, so it takes this branch and is
						// not sent.
						if (path.length() > 0) {
							sendFileMessage(path);
						}
					}

					break;
				case 1: // 发送拍摄照片
					// The camera wrote to dh/ under the name chosen when it was launched; here the
					// compression threshold is 150 KB.
					String phoPath = Environment.getExternalStorageDirectory() + "/dh/" + pendingImageName;
					System.out.println(phoPath);
					File photoFile = new File(phoPath);
					System.out.println(photoFile.length());
					long photoSize = photoFile.length();
					if ((photoSize / 1024) > 150) {
						// 压缩
						Bitmap bp = BitmapUtils
								.loadScaledBitmap(thisContext, phoPath,800,800);
						String imgName = System.currentTimeMillis() + ".jpg";
						BitmapUtils.saveSendImage(bp,
								imgName, 80);
						File getFile = new File(Environment.getExternalStorageDirectory() + "/dh/.sendImage/" + imgName);
						if (getFile.length() / 1024 / 1024 > 3) {
							Toast.makeText(thisContext, "文件大小不能超过3MB",
									Toast.LENGTH_LONG).show();
						} else {
							if ((Environment.getExternalStorageDirectory() + "/dh/.sendImage/" + imgName).length() > 0) {
								sendFileMessage(Environment.getExternalStorageDirectory() + "/dh/.sendImage/" + imgName);
							}
						}
					} else {
						if (phoPath.length() > 0) {
							sendFileMessage(phoPath);
						}
					}

					break;
				case 2: // 发送文件
					String filePath = data.getStringExtra("filepath");
					System.out.println(filePath);
					File getFile = new File(filePath);
					System.out.println(getFile.length());
					// The limit is exactly 3 MiB, 3145728 bytes.
					if (getFile.length() > 3 * 1024 * 1024) {
						Toast.makeText(thisContext, "文件大小不能超过3MB",
								Toast.LENGTH_LONG).show();
					} else {

						if (filePath.length() > 0) {
							// The type is the text after the last dot and is case-sensitive:
							// "a.b.mp3" gives "mp3", "IMG.JPG" is refused, and a path with no dot
							// yields the whole path and is refused.
							int index = filePath.split("\\.").length;
							String fileType = filePath.split("\\.")[index - 1];
							if (fileType.equals("txt")) {
								// 文本文件
								sendTypedFile(filePath, "6");
							} else if (fileType.equals("mp4")
									|| fileType.equals("avi")) {
								// 视频文件
								sendTypedFile(filePath, "7");
							} else if (fileType.equals("mp3")) {
								// 音频文件
								sendTypedFile(filePath, "8");
							} else if (fileType.equals("jpg")
									|| fileType.equals("png")) {
								// 图片文件
								sendFileMessage(filePath);
							} else if (fileType.equals("doc")
									|| fileType.equals("docx")) {
								// 文档文件
								sendTypedFile(filePath, "9");
							} else {
								Toast.makeText(thisContext, "该格式文件无法发送",
										Toast.LENGTH_LONG).show();

							}
						}
					}
					break;
				case 4:
					// Several pictures picked at once; each one over 120 KB is scaled to fit 1000
					// by 1000 at quality 90, and each is sent separately.
					ArrayList<String> listStr = data.getStringArrayListExtra("imgs");
					for (int i = 0; i < listStr.size(); i++) {
						File fil = new File(listStr.get(i).toString());
						System.out.println(listStr.get(i).toString());
						long si = fil.length();
						if ((si / 1024) > 120) {
							// 压缩
							Bitmap bp = BitmapUtils
									.loadScaledBitmap(thisContext, listStr
											.get(i).toString(),1000,1000);
							String imgName = System.currentTimeMillis()
									+ ".jpg";
							BitmapUtils.saveSendImage(bp,
									imgName, 90);
							File getFile2 = new File(Environment.getExternalStorageDirectory() + "/dh/.sendImage/"
									+ imgName);
							if (getFile2.length() / 1024 / 1024 > 3) {
								Toast.makeText(thisContext, "文件大小不能超过3MB",
										Toast.LENGTH_LONG).show();
							} else {
								if ((Environment.getExternalStorageDirectory() + "/dh/.sendImage/" + imgName).length() > 0) {
									sendFileMessage(Environment.getExternalStorageDirectory() + "/dh/.sendImage/"
											+ imgName);
								}
							}
						} else {
							if (listStr.get(i).toString().length() > 0) {
								sendFileMessage(listStr.get(i).toString());
							}
						}
					}
					break;
				}

			}

		}
		// 9 closes the screen and sends 1 to GroupFragment, 10 posts a leave notice before
		// closing, and 4 posts an invite notice naming AddNewMember.memberNames.
		if ( resultCode == 9) {
				finish();
			GroupFragment.groupHandler.sendEmptyMessage(1);
		}else if( resultCode ==10){
		 sendGroupText( userManager.getUserName()+"退出了群"); 
		   finish();
		GroupFragment.groupHandler.sendEmptyMessage(1);


		}else   if ( resultCode == 4) {
			sendGroupText("我邀请了"+AddNewMember.memberNames+"加入群");
			
		}
	}

	/**
	 * Inserts the chosen label at the caret, then places the caret just after the first ']' found
	 * from the old caret position; if none is found, indexOf gives -1 and the caret goes to 0.
	 */
	AdapterView.OnItemClickListener faceItemClickListener =
	// This is the listener used to handle the selection of a facial emotion.
	new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View v,
				int position, long id) {
			int start = inputEditText.getSelectionStart();
			String str = inputEditText.getText().toString();
			String tempStr = "";
			if (str.equals("")) {
				tempStr = AppConfig.emojiLabels[position];
			} else if (start == 0) {
				tempStr = AppConfig.emojiLabels[position] + str;
			} else if (start == str.length()) {
				tempStr = str + AppConfig.emojiLabels[position];
			} else {
				tempStr = str.substring(0, start)
						+ AppConfig.emojiLabels[position] + str.substring(start, str.length());
			}
			inputEditText.setText(tempStr);
			inputEditText.setSelection(tempStr.indexOf("]", start) + 1);
		}
	};

	AdapterView.OnItemClickListener moreItemClickListener =
	// This listener is used to handle the selection of an item
	// in the attachment panel.
	new AdapterView.OnItemClickListener() {			
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {				

			// 0 opens the album picker (request 4), 1 the camera (request 1) and 2 the file list
			// (request 2); other positions do nothing.
			switch (position) {
			case 0:
				// 发送图片
				Intent picItent = new Intent(thisContext,
						PicFileListActivity.class);
				picItent.putExtra("requset", 20);
				startActivityForResult(picItent, 4);
				break;
			case 1:
				String imageStamp = (String) DateFormat.format("yyyyMMddkkmmss",
						new Date().getTime());
				// The name is kept in a field because the result for request 1 has to rebuild the
				// same path.
				pendingImageName = "image_" + imageStamp + ".jpg";
				// 拍照					
				Intent picIntent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				// EXTRA_OUTPUT makes the camera write the full image to this file instead of
				// returning a thumbnail.
				picIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri
						.fromFile(new File(Environment.getExternalStorageDirectory() + "/dh/", pendingImageName)));

				startActivityForResult(picIntent, 1);
				break;
			case 2:
				Intent msgIntent = new Intent(ChatGroupActivity.this,
						FilesActivity.class);
				startActivityForResult(msgIntent, 2);

				break;
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		System.out.println("keydonw");
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			finish();
			GroupFragment.groupHandler.sendEmptyMessageDelayed(0, 1000L);

		}
		return false;

	}

	/**
	 * 监控语音录制
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!Environment.getExternalStorageDirectory().exists()) {
			Toast.makeText(ChatGroupActivity.this, "No SDCard", Toast.LENGTH_LONG)
					.show();
			return false;
		}

		if (isVoiceMode) {

			int[] location = new int[2];
			recordButton.getLocationInWindow(location); // 获取在当前窗口内的绝对坐标
			int btn_rc_Y = location[1];
			int btn_rc_X = location[0];
			int[] del_location = new int[2];
			layDelete.getLocationInWindow(del_location);
			int del_Y = del_location[1];
			int del_x = del_location[0];
			if (event.getAction() == MotionEvent.ACTION_DOWN
					&& mPressState == 1) {// 按下语音录制按钮时
				if (!Environment.getExternalStorageDirectory().exists()) {
					Toast.makeText(ChatGroupActivity.this, "No SDCard",
							Toast.LENGTH_LONG).show();
					return false;
				}
				// Only the button's top-left corner bounds this test; any press below and right of
				// it counts.
				if (event.getY() > btn_rc_Y && event.getX() > btn_rc_X) {// 判断手势按下的位置是否是语音录制按钮的范围内
					recordButton
							.setBackgroundColor(getResources().getColor(
									R.color.new_green1));
					popupView.setVisibility(View.VISIBLE);
					layLoading.setVisibility(View.VISIBLE);
					layRecording.setVisibility(View.GONE);
					layTooShort.setVisibility(View.GONE);
					uiHandler.postDelayed(new Runnable() {
						public void run() {
							if (!showTooShort) {
								layLoading.setVisibility(View.GONE);
								layRecording.setVisibility(View.VISIBLE);
							}
						}
					}, 300);
					recordIcon.setVisibility(View.VISIBLE);
					layDelete.setVisibility(View.GONE);	
					// This value plus .amr becomes the file name that the stop and send paths
					// rebuild.
					recordStartTime=  SystemClock.currentThreadTimeMillis();
					voiceFileName = recordStartTime+".amr";
					startVoiceRecord(voiceFileName);
					mPressState = 2;
				}
			} else if (event.getAction() == MotionEvent.ACTION_UP
					&& mPressState == 2) { // 松开手势时执行录制完成
				recordButton.setBackgroundColor(getResources().getColor(
						R.color.new_green));
				if (event.getY() >= del_Y
						&& event.getY() <= del_Y + layDelete.getHeight()
						&& event.getX() >= del_x
						&& event.getX() <= del_x + layDelete.getWidth()) {
					popupView.setVisibility(View.GONE);					
					recordIcon.setVisibility(View.VISIBLE);
					layDelete.setVisibility(View.GONE);
					stopVoiceRecord();	
					mPressState = 1;
					// The file is looked up under dh/.downloadFile, the same folder the send path
					// uses.
					File voiceFile = new File(Environment.getExternalStorageDirectory() + "/dh/.downloadFile/" + voiceFileName);
					Log.v("voice file", voiceFile.exists()+"");
					if(voiceFile.exists())
					                    voiceFile.delete();
				} else {
					layRecording.setVisibility(View.GONE);
					stopVoiceRecord();
					recordEndTime=SystemClock.currentThreadTimeMillis();	
					mPressState = 1;
						
					int voiceDuration = voiceRecorder.getAudioDuration(voiceFileName);
					
					if(voiceDuration<1){
						showTooShort = true;
						layLoading.setVisibility(View.GONE);
						layRecording.setVisibility(View.GONE);
						layTooShort.setVisibility(View.VISIBLE);
						uiHandler.postDelayed(new Runnable() {
							public void run() {
								layTooShort.setVisibility(View.GONE);									
								popupView.setVisibility(View.GONE);
								showTooShort = false;
							}
						}, 500);
						// Returning here skips both the cancel-area handling and
						// super.onTouchEvent.
						return false;
					}
					// Listed as type 5 with message type "2", and the duration string goes into
					// voiceLength, which addChatItem parses as the send status.
					addChatItem(5, myName, false,voiceDuration+"",
									Environment.getExternalStorageDirectory()+ "/dh/.downloadFile/"
											+ voiceFileName, "2");

				}
			}

			// Runs for every event in voice mode, moves included, so the cancel hint follows the
			// finger.
			if (event.getY() < btn_rc_Y) { // 手势按下的位置不在语音录制按钮的范围内
				Animation mLitteAnimation = AnimationUtils.loadAnimation(this,
						R.anim.cancel_rc);
				Animation mBigAnimation = AnimationUtils.loadAnimation(this,
						R.anim.cancel_rc2);
				recordIcon.setVisibility(View.GONE);
				layDelete.setVisibility(View.VISIBLE);
				layDelete
						.setBackgroundResource(R.drawable.voice_rcd_cancel_bg);
				if (event.getY() >= del_Y
						&& event.getY() <= del_Y + layDelete.getHeight()
						&& event.getX() >= del_x
						&& event.getX() <= del_x + layDelete.getWidth()) {
					layDelete
							.setBackgroundResource(R.drawable.voice_rcd_cancel_bg_focused);
					scrollImage.startAnimation(mLitteAnimation);
					scrollImage.startAnimation(mBigAnimation);

				}
			} else {

				recordIcon.setVisibility(View.VISIBLE);
				layDelete.setVisibility(View.GONE);
				layDelete.setBackgroundResource(0);
			}
		}
		return super.onTouchEvent(event);
	}
	/**
	 * disable the functionality of chat group
	 */
	@Override
	protected void onDestroy() {
		// Clearing groupId tells static readers that no room is open. The handler is removed only
		// when logged in and not connecting, and the upload and download flags are reset.
		XmppManager.groupChatActive = false;
		ChatGroupActivity.this.groupId = "";
		if (XmppManager.loggedIn && !XmppManager.connecting)
			XmppManager.setGroupHandler(null);
		ChatFileUploader.groupUploading = false; 
		FileDownloader.isGroupFileSending = false; 
		super.onDestroy();
	}

	/**
	 * The first volume poll runs 300 ms after recording starts, and the runnable then reposts
	 * itself at that period until stopVoiceRecord removes it.
	 */
	private void startVoiceRecord(String voiceName) {
		voiceRecorder.startRecording(voiceName);
		uiHandler.postDelayed(volumeUpdateRunnable, AMPLITUDE_DELAY_MS);

	}

	private Runnable volumeUpdateRunnable = new Runnable() {

		@Override
		public void run() {
			double amplitude = voiceRecorder.getNormalizedAmplitude();
			updateVolumeIcon(amplitude);
			uiHandler.postDelayed(volumeUpdateRunnable, AMPLITUDE_DELAY_MS);
		}
	};

	/**
	 * Removes both posted runnables before releasing the recorder, then resets the icon to its
	 * lowest level.
	 */
	private void stopVoiceRecord() {
		uiHandler.removeCallbacks(hideVoiceRunnable);
		uiHandler.removeCallbacks(volumeUpdateRunnable);
		voiceRecorder.releaseRecorder();
		imgRecord.setImageResource(R.drawable.amp1);

	}

	/**
	 * The amplitude is truncated to an int and read in pairs: 0 or 1 gives amp1, up to 10 or 11
	 * giving amp6, and any other value gives amp7. For example, 4.8 becomes 4 and shows amp3.
	 */
	private void updateVolumeIcon(double amplitude) {
		int recordVolume = (int) amplitude;
		switch (recordVolume) {
		case 0:

		case 1:
			imgRecord.setImageResource(R.drawable.amp1);
			break;
		case 2:

		case 3:
			imgRecord.setImageResource(R.drawable.amp2);
			break;
		case 4:

		case 5:
			imgRecord.setImageResource(R.drawable.amp3);
			break;
		case 6:

		case 7:
			imgRecord.setImageResource(R.drawable.amp4);
			break;
		case 8:

		case 9:
			imgRecord.setImageResource(R.drawable.amp5);
			break;
		case 10:

		case 11:
			imgRecord.setImageResource(R.drawable.amp6);
			break;
		default:
			imgRecord.setImageResource(R.drawable.amp7);
			break;
		}
	}
	/**
	 * Does nothing but post notice 3 when not logged in. Every type first parses remark as a
	 * message and reads its "data" value. Type 1 sends voice, 2 lists received voice, 3 stores and
	 * lists this user's text, 4 lists a received text, and 5 stores and lists this user's file or
	 * voice clip.
	 */
	private void addChatItem(int msgType, String from, boolean IsRead,
			String voiceLength, String remark, String remark2) {
		if (XmppManager.loggedIn) {
			ChatMessage chat = new ChatMessage();
			Map<String, String> msgMap = MessageJson.parseMessage(remark);
			String receiver = ((String) msgMap.get("data")).toString();
			switch (msgType) {
			// 发送语音
			case 1:
				System.out.println("发送语音~~~~~~~~~~");
				chat.setMessageId(DateUtil.formatShortNow());
				chat.setSender(from);
				chat.setRead(IsRead);
				chat.setGroupName(voiceLength);				
				chat.setReceiver(remark);
				chat.setName("0");
				chat.setText(groupAccount);
				chat.setDateTime(remark2);				
				chat.setMsgType(2);
				// voiceLength must be a plain number here because it is parsed.
				chat.setSendStatus(Integer.parseInt(voiceLength));				
				chat.remark = userHead;
				popupView.setVisibility(View.GONE);
				
				// The clip is sent as a file from dh/.downloadFile through sendFileMessage.
				String msgId = Environment.getExternalStorageDirectory()+ "/dh/.downloadFile/"+chat.getReceiver();
				if(msgId.length()>0){					
					sendFileMessage(msgId);					
				}

				
				break;
			// 接受语音
			case 2:
				System.out.println("接受语音~~~~~~~~~~");
				ChatMessage voiceItem = new ChatMessage();
				voiceItem.setMessageId(DateUtil.formatShortNow());
				voiceItem.setSender(from);
				voiceItem.setRead(IsRead);
				voiceItem.setGroupName(voiceLength);				
				voiceItem.setReceiver(remark);
				// Name is "0" for paths containing "/" + imHelperName + "/upload" and "1"
				// otherwise.
				if (remark.contains("/" + AppConfig.imHelperName + "/upload")) {
					voiceItem.setName("0");
				} else {
					voiceItem.setName("1");
				}
				Log.v("voice", voiceItem.getReceiver());
				voiceItem.setText(groupAccount);
				voiceItem.setDateTime(remark2);				
				messageList.add(voiceItem);
				chatAdapter.notifyDataSetChanged();
				// 设置翻至最后一行
				chatListView.setSelection(chatListView.getCount() - 1);
				
				break;
			// 接收文本
			case 4:
				System.out.println("信息的接收~~~~");
				// A null or empty message is skipped; the sender's avatar and display name come
				// from the database by sender id.
				if (remark != null && !remark.equals("")) {
					chat.setMessageId(DateUtil.formatShortNow());
					chat.setRead(IsRead);
					chat.setGroupName(voiceLength);					
					chat.setReceiver(receiver);
					chat.setDateTime(remark2);
					if (receiver.contains("/" + AppConfig.imHelperName + "/upload")) {
						chat.setName("0");
					} else {
						chat.setName("1");
					}
					ContactDatabase.openDatabase();
					chat.setText(groupAccount);
	                Cursor sCursor = dbHelper.queryStaffImages("userid = " + sqlQuote(from));
	                if (sCursor.moveToFirst()) {
	                    chat.remark = sCursor.getString(sCursor.getColumnIndex("userhead"));
	                }
	                sCursor.close();
	                chat.setSender(dbHelper.getStaffNameByChPrefix(from));
				    ContactDatabase.closeDatabase();
					messageList.add(chat);
					chatAdapter.notifyDataSetChanged();
					// 设置翻至最后一行
					chatListView.setSelection(chatListView.getCount() - 1);
				}
				break;

			// 发送文本
			case 3:
				System.out.println("信息的发送~~~~");
				
				ContentValues gValues = new ContentValues();
				gValues.put("GroupName", groupId);
				// The stored Name is the session id rather than from, and SuccessSend is 1.
				gValues.put("Name", AppConfig.sessionCookie);
				gValues.put("Text", remark);
				gValues.put("DateTime", DateUtil.formatNowWithPattern("yyyy-MM-dd  HH:mm:ss"));
				gValues.put("IsMsgType", 0);
				gValues.put("IsRead", 1);
				gValues.put("SuccessSend", 1);
				ContactDatabase.openDatabase();
				lastInsertId = dbHelper.insertGroupRecord(gValues);
				ContactDatabase.closeDatabase();
				

				chat.remark = userHead;
				chat.setMessageId(DateUtil.formatShortNow());
				chat.setSender(from);
				chat.setRead(IsRead);
				chat.setGroupName(voiceLength);
				chat.setReceiver(receiver);
				chat.setName("1");
				chat.setText(groupAccount);
				chat.setDateTime(String.valueOf(lastInsertId));
				messageList.add(chat);
				chatAdapter.notifyDataSetChanged();
				inputEditText.setText("");
				// 设置翻至最后一行
				chatListView.setSelection(chatListView.getCount() - 1);
				break;
				
				
				
			// 发送文件
			case 5:
				System.out.println("文件的发送~~~~");
				ContentValues gValuess = new ContentValues();
				gValuess.put("GroupName", groupId);
				gValuess.put("Name", from);
				gValuess.put("Text", remark);
				gValuess.put("DateTime", DateUtil.formatNowWithPattern("yyyy-MM-dd  HH:mm:ss"));
				gValuess.put("IsMsgType", 0);
				gValuess.put("IsRead", 1);
				// File rows are stored with SuccessSend 0.
				gValuess.put("SuccessSend", 0);
				ContactDatabase.openDatabase();
				lastInsertId = dbHelper.insertGroupRecord(gValuess);
				ContactDatabase.closeDatabase();
				
				chat.setMsgType(Integer.parseInt(remark2));
				// Only voice (type "2") passes a numeric duration in voiceLength; the other
				// callers pass a time with a trailing quote, so only voice parses it.
				if(remark2.equals("2")){
					chat.setSendStatus(Integer.parseInt(voiceLength));
				}else{
					chat.setSendStatus(0);
				}
				chat.remark = userHead;
				chat.setMessageId(DateUtil.formatShortNow());
				chat.setSender(from);
				chat.setRead(IsRead);
				chat.setGroupName(voiceLength);				
				chat.setReceiver(receiver);
				chat.setName("0");
				chat.setText(from);
				chat.setDateTime(String.valueOf(lastInsertId));
				messageList.add(chat);
				chatAdapter.notifyDataSetChanged();
				inputEditText.setText("");
				// 设置翻至最后一行
				chatListView.setSelection(chatListView.getCount() - 1);
				
				
				break;
			}
		} else {
			networkHandler.sendEmptyMessage(3);
		}
	}
	
	/**
	 * fileType becomes the item's message type: 6 for text, 7 for video, 8 for audio and 9 for
	 * documents.
	 */
	private void sendTypedFile(String filePath, String fileType) {
		addChatItem(5, myName, false, DateUtil.formatShortNow() + "\"", filePath,fileType);		
			}


/**
 * Sends text through the same checks as the send button; it is used for shared text and for the
 * leave and invite notices. The input box is cleared after the try in every outcome that passes
 * the checks.
 */
public void sendGroupText(String text) {

	if (!XmppManager.loggedIn || XmppManager.connecting
			|| !XmppManager.getConnection().isConnected()) {
		reconnectXmpp();
		networkHandler.sendEmptyMessage(3);
		
		return;
	}

	if (!SensitiveWordChecker.isTextAllowed(thisContext,text)) {
		return;
	}
    String msg = MessageJson.buildTextMessage(groupId, text, 0,0);
    multiUserChat = XmppManager.findJoinedRoom(groupId);
    Log.v("grouplist", listId+"  "+(multiUserChat != null ? multiUserChat.getRoom() : null));
    try {
        if (text.length() > 0 && multiUserChat != null) {
    		ChatGroupActivity.this.addChatItem(3, myName,
    				false, DateUtil.formatShortNow() + "\"",
    				text, "");    		
            multiUserChat.sendMessage(msg);        
            
            /*****************send push********************************/         
    		AVPush push = new AVPush();
			push.setChannel(channelName);
			push.setMessage("收到【"+titleText.getText()+"】群消息");							
		    push.setPushToAndroid(false);
			push.setPushToIOS(true);
			push.sendInBackground();
			/******************send push ends**********************/
        }else{
        	reconnectXmpp();
			networkHandler.sendEmptyMessage(3);
        }
    } catch (XMPPException e1) {
    	reconnectXmpp();
        e1.printStackTrace();
    } catch (Exception e3) {
    	reconnectXmpp();
    
    }
    inputEditText.setText("");
}
}
