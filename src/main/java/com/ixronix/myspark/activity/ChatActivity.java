/*
 * Runs a one-to-one chat screen. It loads the stored history for the peer named in the launching
 * intent, sends text through the current XMPP chat and files through rows in the local chat
 * database, and shows incoming text and file transfers as they arrive. onCreate must call
 * initViews, initIntentData, setupListeners and handleShareIntent in that order: loadMessages
 * needs the views and chatAdapter from initViews, and the send paths need statusHandler from
 * initIntentData. The peer, message list, adapter and list view are static, so the static
 * loadMessages and refreshHandler can rebuild or redraw them. XMPP events reach messageHandler on
 * the main thread, and onTouchEvent drives voice recording through recordState.
 */
package com.ixronix.myspark.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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

import app.chat.adapter.ChatMessageAdapter2;
import app.chat.adapter.FaceAdapter;
import app.chat.adapter.FileAdapter;
import app.chat.model.ChatMessage;
import app.login.LoginPrefs;
import app.util.BitmapUtils;
import app.util.ChatFileUploader;
import app.util.DateUtil;
import app.util.EmojiSpanBuilder;
import app.util.FileDownloader;
import app.util.MessageJson;
import app.util.SensitiveWordChecker;
import app.util.VoiceRecorder;
import app.util.XmppManager;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVPush;
import com.avos.avoscloud.SendCallback;
import com.ixronix.ContactsPlus.AppConfig;
import com.ixronix.ContactsPlus.AppPrefs;
import com.ixronix.ContactsPlus.ContactDatabase;
import com.ixronix.ContactsPlus.CrashHandler;
import com.ixronix.Picture.PicFileListActivity;
import com.ixronix.dh.R;
import com.ixronix.myspark.fragment.FriendFragment;
import com.ixronix.netstatus.NetworkChecker;
import com.ixronix.netstatus.NetworkToastHandler;

import java.io.File;
import java.io.IOException;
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

public class ChatActivity extends Activity {

	private static final int TYPE_TEXT = 0;
	private static final int TYPE_VOICE = 1;
	private static final int TYPE_FILE = 2;
	private static final int TYPE_IMAGE = 4;
	
	/**
	 * Set from the intent's "name" extra in initIntentData. Because the field is static, each new
	 * ChatActivity overwrites the value that loadMessages, the send paths and messageHandler's
	 * sender checks compare against.
	 */
	public static String peerName;  //name 是 username
	public static String peerNickname;
	public String smackServerName;
	
	private static final int RECORD_LIMIT = 10;
	
	/**
	 * Built in initViews over the static messageList, so loadMessages and addChatMessage change
	 * the same list the adapter shows and then call notifyDataSetChanged.
	 */
	public static ChatMessageAdapter2 chatAdapter;
	/**
	 * Shared backing list: loadMessages clears and refills it from the database, and
	 * addChatMessage appends live entries.
	 */
	public static List<ChatMessage> messageList = new ArrayList<>();
	private static ListView listView;
	private static TextView titleView;
	private static View popupView;
	
	// 录音时显示的图片
	private ImageView micIcon;	
	// 录音取消图标
	private ImageView cancelIcon;
	
	private RelativeLayout bottomBar;			
	private SmiliesEditText inputEdit;		
	private TextView recordButton;			
	private ImageView voiceToggleButton;		
	private ImageView attachButton;
	private Button sendButton;	
	private GridView faceGrid;
	private ImageView volumeIcon;
	private ProgressBar progressBar;
	private LinearLayout recordingHint;	
	private LinearLayout cancelHint;	
	private LinearLayout loadingHint;
	private LinearLayout tooShortHint;	
	
	private EmojiSpanBuilder smileyConverter; // 表情转换器
	private VoiceRecorder voiceRecorder; // 语音录制器
	private boolean isVoiceMode = false; // 语音模式标识
	/**
	 * The attach button sets 1, the smiley button sets 2, and the voice toggle resets it to 0. A
	 * repeated press on the same button only toggles the grid's visibility instead of swapping its
	 * adapter.
	 */
	private int panelMode = 0; // 0：隐藏；1：文件选择面板；2：表情面板
	/**
	 * Row id returned by the latest insertChatRecord call in addChatMessage, stored into the new
	 * entry's DateTime field the same way loadMessages stores the ID column.
	 */
	private int lastInsertId;
	private long recordStartTime;
	private long recordEndTime;
	private String voiceFileName;
	private String pendingImageName;
	/**
	 * 1 means idle and 2 means recording. onTouchEvent starts a recording on ACTION_DOWN only in
	 * state 1 and finishes on ACTION_UP only in state 2, and onDestroy stops the volume polling
	 * only in state 2.
	 */
	private int recordState = 1; 
	private Handler uiHandler = new Handler();	
	/**
	 * Set while the "too short" hint is up, so the delayed runnable posted on press does not swap
	 * the loading hint for the recording hint. A runnable cleared it after 500 ms.
	 */
	private boolean voiceTooShort = false; 
	private Context context;
	
	AppPrefs userInfo;
	private String myUserId = "";
	
	FileAdapter attachAdapter;
	FaceAdapter smileyAdapter;
	AdapterView.OnItemClickListener smileyClickListener;
	AdapterView.OnItemClickListener attachClickListener;
	
	static ContactDatabase chatDbHelper;
	private FileTransferRequest incomingRequest;
	NetworkToastHandler statusHandler;
	private File receivedFile;
	/**
	 * Avatar values read from the staff image table in initIntentData. They are copied into each
	 * entry's remark: peerHead for incoming entries and myHead for the user's own.
	 */
	static String peerHead = "";
	static String myHead = "";
	
	/**
	 * Redraws the list for any message it receives. It calls chatAdapter with no null check, so a
	 * message must not arrive before initViews has built the adapter.
	 */
	public static Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            chatAdapter.notifyDataSetChanged();        	
        };
    };
              
    /**
     * Restarts the XMPP session. It runs only when the network is up and no connect is in
     * progress. Setting connecting before starting the thread makes a second call return early
     * until XmppManager clears the flag. The thread checks the network again, because it may have
     * dropped since the first check, and then logs in with the session cookie.
     */
    private void reconnect() {
		
		if (NetworkChecker.checkNetworkAvailable(context)){
			
			if (!XmppManager.connecting) {
				
				XmppManager.connecting = true;
				XmppManager.disconnect();

				Thread t = new Thread() {
					public void run() {

						if (NetworkChecker.checkNetworkAvailable(context)) {
							XmppManager.presenceFlagJ = true;
							XmppManager.loginWithHandler(new ContactDatabase(
									context), statusHandler,
									AppConfig.sessionCookie, "1");
						} else {
							// The network was lost between the two checks, so both flags are
							// cleared and the offline status (99) is shown only while the app is
							// in the foreground.
							XmppManager.connecting = false;
							XmppManager.presenceFlagJ = false;
							if (!XmppManager.inBackground)
								statusHandler.sendEmptyMessage(99);
						}
					}
				};
				t.start();
			}
			
		} else {
			
			// With no network, the session is dropped at once and no login thread is started.
			XmppManager.disconnect();
			if (!XmppManager.inBackground)
				statusHandler.sendEmptyMessage(99);
			
		}
	}

	/** 转义 SQL 字符串字面量中的单引号 */
	private static String escapeSql(String value) {
		// Doubles each quote so the value cannot end the quoted literal early; for example a'b
		// becomes a''b. A null input is returned as null.
		return value == null ? null : value.replace("'", "''");
	}
    
	/**
	 * Rebuilds messageList from the stored rows for peerName and scrolls to the newest one. It
	 * needs chatDbHelper, titleView, chatAdapter, listView and popupView from initViews, and it
	 * opens and closes the shared database itself.
	 */
	static void loadMessages() {
				
		messageList.clear();

		ContactDatabase.openDatabase();
		// The title shows the nickname looked up for peerName. That nickname is also used as the
		// sender of every loaded row.
		peerNickname = chatDbHelper.getStaffNameByChPrefix(peerName);
		titleView.setText(peerNickname);

		// Matches every row whose Name starts with peerName. escapeSql keeps a quote in the name
		// from breaking the literal.
		Cursor cursor = chatDbHelper.queryChatRecords("Name like '" + escapeSql(peerName) + "%'");

		while (cursor.moveToNext()) {

			// 其它用户返回的消息历史记录
			String RecString = cursor.getString(cursor.getColumnIndex("Text"));
			String dateTime = cursor.getString(cursor.getColumnIndex("DateTime"));
			String msgType = cursor.getString(cursor.getColumnIndex("IsMsgType"));
			String dateTime1 = DateUtil.shortenDateTime(dateTime);

			// 设置消息属性
			ChatMessage m1 = new ChatMessage();
			// Column-to-setter layout matches addChatMessage: the ID goes into DateTime, the
			// shortened time into MessageId and GroupName, Text into Receiver, peerName into Text
			// and SuccessSend into Name. The adapter reads entries in this layout.
			m1.setDateTime(cursor.getString(cursor.getColumnIndex("ID")));
			m1.setMessageId(dateTime1);
			m1.setSender(peerNickname);    // 用昵称
			// IsMsgType "1" marks a row as read. Rows written by this activity's sends store 0, so
			// they come back as not read and get the user's avatar below.
			m1.setRead(msgType.equals("1") ? true : false);
			// The trailing quote matches the messageId that the live paths build from
			// DateUtil.formatShortNow() plus a quote.
			m1.setGroupName(dateTime1 + "\"");
			m1.setReceiver(RecString);
			m1.setText(peerName);
			m1.setName(cursor.getString(cursor.getColumnIndex("SuccessSend")));

			// SuccessSend "0" marks file and voice rows, since sends through addChatMessage case 5
			// write 0 and text sends write 1. Only these rows get a message type. ".amr" means
			// voice (2), other known suffixes get the codes used by addChatMessage case 5, and
			// anything else is 1.
			if (m1.getName().equals("0")) {
				if (RecString.contains(".amr")) {
					m1.setMsgType(2);
					// Only local voice files are measured; a path containing the helper's /upload
					// folder is skipped and keeps the default send status.
					if (!m1.getReceiver().contains("/" + AppConfig.imHelperName
							+ "/upload")) {
						// The duration in milliseconds becomes whole seconds, so a 7500 ms clip
						// gives 7. The player is released after both a successful prepare and an
						// IOException.
						MediaPlayer mediaPlayer = new MediaPlayer();
						try {
							mediaPlayer.reset();
							mediaPlayer.setDataSource(RecString);
							mediaPlayer.prepare();
							m1.setSendStatus(mediaPlayer.getDuration() / 1000);
						} catch (IOException e) {
							e.printStackTrace();
						}	
						mediaPlayer.release();
					}
				} else if (RecString.contains(".jpg")
						|| RecString.contains(".png")) {
					m1.setMsgType(1);
				} else if (RecString.contains(".txt")) {
					m1.setMsgType(6);
				} else if (RecString.contains(".mp4")
						|| RecString.contains(".avi")) {
					m1.setMsgType(7);
				} else if (RecString.contains(".mp3")) {
					m1.setMsgType(8);
				} else if (RecString.contains(".doc")) {
					m1.setMsgType(9);
				} else {
					m1.setMsgType(1);
				}
			}

			// Not-read rows are the ones this activity wrote for its own sends, so they show
			// myHead; the rest show peerHead.
			if (!m1.isRead()) {
				m1.remark = myHead;
			} else {
				m1.remark = peerHead;
			}

			messageList.add(m1);
		}
		cursor.close();
		chatAdapter.notifyDataSetChanged();
		// Moves the list to its last row so the newest message is visible after a reload.
		listView.setSelection(listView.getCount() - 1);
		// Hides the recording popup in case it was left showing.
		popupView.setVisibility(View.GONE);
		ContactDatabase.closeDatabase();
	}
	
    @SuppressLint("HandlerLeak")
    private android.os.Handler messageHandler = new android.os.Handler() {
		@Override
		public void handleMessage(final Message msg) {

			switch (msg.what) {

			// msg.obj is a map with NAME, FILE and REQUEST entries. Only an offer whose NAME
			// equals peerName is accepted; this handler leaves other offers untouched.
			case 5:
				Map<String, Object> map = new HashMap<>();
				HashMap<String, Object> receivedData =  (HashMap<String, Object>) msg.obj;
			if (receivedData.get("NAME").equals(peerName)){
				
				receivedFile = new File(receivedData.get("FILE").toString()) ;
				incomingRequest = (FileTransferRequest) receivedData.get("REQUEST");
				// accept() returns the transfer, and recieveFile starts writing into receivedFile.
				// The chat entry is added right away, before the bytes finish arriving.
				final IncomingFileTransfer transfer = incomingRequest.accept();
								
				try {
					transfer.recieveFile(receivedFile);
					
					addChatMessage(2, peerNickname, true, DateUtil
							.formatShortNow() + "\"", receivedFile.getPath(), "");
				} catch (XMPPException e) {
					
					e.printStackTrace();
				}
				

				// Shows the bar at 0 before the timer begins sending progress messages.
				messageHandler.sendEmptyMessage(2);
				
				// 使用 Timer 通过刷新进度条的方式观察文件接收状态
				Timer incomeTimer = new Timer();
				// Polls every 10 ms on the Timer's thread and routes updates through
				// messageHandler so the bar is changed on the main thread. For example, 512 of
				// 2048 bytes written sends arg1 = 25. Once all bytes are written or the status is
				// error, refused, cancelled or complete, the task cancels itself and sends 4 to
				// hide the bar.
				incomeTimer.scheduleAtFixedRate(new TimerTask() {
					public void run() {
						
						if  ((transfer.getAmountWritten() < incomingRequest.getFileSize())
								&& transfer.getStatus() != FileTransfer.Status.error
								&& transfer.getStatus() != FileTransfer.Status.refused
								&& transfer.getStatus() != FileTransfer.Status.cancelled
								&& transfer.getStatus() != FileTransfer.Status.complete ) {							
							
							long progress = transfer.getAmountWritten() * 100 / transfer.getFileSize();								
							
							Message msg = messageHandler.obtainMessage();
							msg.arg1 = Math.round(progress);
							msg.what = 3;
							
							msg.sendToTarget();
							
						} else {
							this.cancel();
							messageHandler.sendEmptyMessage(4);
						}
					}
				}, 10, 10);
			}
				
				break;

			// msg.obj holds the sender, the message body and an extra value. The extra is passed
			// as addChatMessage's last argument, which becomes the entry's DateTime. Text from
			// anyone other than peerName is dropped here.
			case 1:
				String[] receivedInfo = (String[]) msg.obj;

				if (peerName.equals(receivedInfo[0])) {
					addChatMessage(4, peerNickname,
							true, DateUtil.formatShortNow() + "\"",
							receivedInfo[1], receivedInfo[2]);
				}

				break;

			case 2:
				// The reset runs only when the bar is hidden, so a repeated 2 during a visible
				// transfer does not move progress back to 0.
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
			}

		}
	};
	
	public class ArgHolder {
		String first;
		String second;
		String third;
		String fourth;

		public ArgHolder(String a, String b, String c, String d) {
			first = a;
			second = b;
			third = c;
			fourth = d;
		}
	}
	
	/**
	 * 获取聊天对象信息
	 */
	void initIntentData() {

		// The chat is now in the foreground. onDestroy sets inBackground back to true unless a
		// refresh is pending.
		if (XmppManager.inBackground) {
			XmppManager.inBackground = false;
		}

		Intent intent = getIntent();
		String chatUserName = intent.getStringExtra("name");
		// pendingChatJid gets the bare address, while smackServerName adds the "/Smack" resource.
		String chatSmackServerName = chatUserName + "@chat.example";

		peerName = chatUserName;
		smackServerName = chatUserName + "@chat.example/Smack";
		XmppManager.pendingChatJid = chatSmackServerName;
		Log.v("ServerName", chatSmackServerName);

		ContactDatabase.openDatabase();
		// Marks the peer's records read before loadMessages runs, inside the same open-close
		// database span.
		chatDbHelper.markChatRecordsRead(peerName);

		// If the table has no row for the user, the static avatar keeps whatever value it held
		// before.
		Cursor cursor = chatDbHelper.queryStaffImages("userid = '" + escapeSql(peerName) + "'");
		if (cursor.moveToFirst())
			peerHead = cursor.getString(cursor.getColumnIndex("userhead"));
		cursor.close();

		Cursor cursor1 = chatDbHelper.queryStaffImages("userid = '" + escapeSql(AppConfig.sessionCookie) + "'");
		if (cursor1.moveToFirst())
			myHead = cursor1.getString(cursor1.getColumnIndex("userhead"));
		cursor1.close();

		ContactDatabase.closeDatabase();

		// 建立与服务器的聊天会话
		XmppManager.createPrivateChat();
		XmppManager.setChatHandler(messageHandler);

		// reconnect, the send paths and onActivityResult post status codes to this handler, so
		// they rely on this line having run.
		statusHandler = new NetworkToastHandler(this);

		// loadMessages notifies the adapter before it is attached, and setAdapter then binds the
		// filled list to the view.
		loadMessages();
		listView.setAdapter(chatAdapter);
	}
    
    /**
	 * 添加事件监听
	 */
	void setupListeners() {

		// 监听输入变化来切换图标
		inputEdit.addTextChangedListener(new TextWatcher() {

			// Both are recorded in beforeTextChanged, so afterTextChanged can tell growth from
			// deletion and restore the cursor.
			int beforeLength = 0;
			int cursorPostion = 0;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				beforeLength = s.length();
				cursorPostion = inputEdit.getSelectionStart();
			}

			@Override
			public void afterTextChanged(Editable s) {

				System.out.println(s.toString());
				// Only a longer text is re-rendered into emoji spans; a deletion leaves the text
				// as typed. The setText call runs this watcher again.
				if (beforeLength < s.toString().length()) {
					inputEdit.setText(smileyConverter.buildEmojiSpannable(s.toString()));
					inputEdit.setSelection(cursorPostion);
				}

				// An empty box shows the attach button in place of send. Typing hides the grid
				// only when the attach panel was the open one.
				if (s.toString().equals("")) {
					sendButton.setVisibility(View.INVISIBLE);
					attachButton.setVisibility(View.VISIBLE);
				} else {
					if (panelMode == 1)
						faceGrid.setVisibility(View.GONE);
					sendButton.setVisibility(View.VISIBLE);
					attachButton.setVisibility(View.INVISIBLE);
				}
			}

		});

		// 实现选择文件面板以及表情面板的切换
		attachButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The first press, or a press after the smiley panel, loads the attach adapter
				// into the grid with 4 columns. Further presses only toggle the grid's visibility.
				if (panelMode != 1) {
					faceGrid.setVisibility(View.VISIBLE);
					faceGrid.setAdapter(attachAdapter);
					faceGrid.setNumColumns(4);
				} else if (faceGrid.getVisibility() == View.VISIBLE) {
					faceGrid.setVisibility(View.GONE);
				} else {
					faceGrid.setVisibility(View.VISIBLE);
					faceGrid.setAdapter(attachAdapter);
					faceGrid.setNumColumns(4);
				}

				panelMode = 1;
				faceGrid.setOnItemClickListener(attachClickListener);
			}
		});

		// 切换语音输入和文本输入模式
		voiceToggleButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Swaps the hold-to-talk button for the text bar or back, and also closes any open
				// grid panel.
				if (isVoiceMode) {
					// 切换到文本模式
					recordButton.setVisibility(View.GONE);
					bottomBar.setVisibility(View.VISIBLE);
					isVoiceMode = false;
					voiceToggleButton
							.setImageResource(R.drawable.chatting_setmode_msg_btn);
				} else {
					// 切换到语音模式
					recordButton.setVisibility(View.VISIBLE);
					bottomBar.setVisibility(View.GONE);
					voiceToggleButton
							.setImageResource(R.drawable.chatting_setmode_voice_btn);
					isVoiceMode = true;
				}

				faceGrid.setVisibility(View.GONE);
				panelMode = 0;
			}
		});

		recordButton.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false leaves the event to the view's own handling; recording itself is
				// handled in the activity's onTouchEvent.
				return false;
			}
		});

		// 表情点击监听
		smileyClickListener = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {

				// Inserts the chosen label at the cursor. For example, with text "ab", the cursor
				// at 1 and a label "[x]", the result is "a[x]b" and the cursor goes to
				// indexOf("]", 1) + 1 = 4, just after the label.
				int cursorPositon = inputEdit.getSelectionStart();
				String strPre = inputEdit.getText().toString();
				String str = "";
				
				if (strPre.equals(""))
					str = AppConfig.emojiLabels[position];
				else if (cursorPositon == 0)
					str = AppConfig.emojiLabels[position] + strPre;
				else if (cursorPositon == strPre.length())
					str = strPre + AppConfig.emojiLabels[position];
				else
					str = strPre.substring(0, cursorPositon) + AppConfig.emojiLabels[position] + strPre.substring(cursorPositon, strPre.length());
				
				inputEdit.setText(str);
				inputEdit.setSelection(str.indexOf("]", cursorPositon) + 1);
			}

		};

		attachClickListener = new AdapterView.OnItemClickListener() {

			@SuppressLint("NewApi")
			public void onItemClick(AdapterView<?> parent, View arg1,
					int position, long arg3) {

				// Position 0 opens the album picker (request 4), 1 the camera (request 1) and 2
				// the file picker (request 2). onActivityResult routes each by those request
				// codes.
				if (position == 0) {
					
					Intent openChatPicIntent = new Intent(context, PicFileListActivity.class);
					
					openChatPicIntent.putExtra("requset", 20);
					startActivityForResult(openChatPicIntent, 4);
					
				} else if (position == 1) {
					
					//选择拍照
					String fileName = (String) DateFormat.format("yyyyMMddkkmmss", new Date().getTime());

					// Kept in a field because onActivityResult case 1 rebuilds the captured file's
					// path from it.
					pendingImageName = "image_" + fileName + ".jpg";
					Intent intent1 = new Intent("android.media.action.IMAGE_CAPTURE");
					intent1.putExtra("output", Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/dh/", pendingImageName)));
					
					startActivityForResult(intent1, 1);
					
				} else if (position == 2) {  
					
					Intent fileSelect = new Intent(ChatActivity.this, FilesActivity.class);
					startActivityForResult(fileSelect, 2);
				}
			}
		};
	}

	/**
	 * 处理发送
	 */
	public void handleShareIntent() {
		Intent intent = getIntent();
		// Only an intent with isSend set to true sends anything. Otherwise the screen opens
		// without sending.
		boolean isSend = intent.getBooleanExtra("isSend", false);
		if (isSend) {
			// A shared picture (the intent's data) is sent as one picked from the album.
			if (intent.getData() != null) {
				onActivityResult(0, RESULT_OK, intent);
			} else {
				// Shared text goes through the same gated send path as typed text.
				sendText(intent.getStringExtra("shareText"));
			}
		}
	}


	/**
	 * 初始化视图
	 */
	public void initViews() {	    
	    
	    // context is set first because listeners and handlers created later use it.
	    context = this;
	    myUserId = LoginPrefs.getInstance(this).getUserName();
	    smileyConverter = new EmojiSpanBuilder(this);
	    chatDbHelper = new ContactDatabase(this);
	    smileyAdapter = new FaceAdapter(this);
	    attachAdapter = new FileAdapter(this);
	    
	    // A new adapter is built over the same static list on every create, so entries from an
	    // earlier screen remain until loadMessages clears them.
	    chatAdapter = new ChatMessageAdapter2(this, messageList);
	    
	    titleView = (TextView) findViewById(R.id.chat_tv_title);
	    inputEdit = (SmiliesEditText) findViewById(R.id.chat_et_text);
	    progressBar = (ProgressBar) findViewById(R.id.formclient_pb);
	    faceGrid = (GridView) findViewById(R.id.chat_gv_face);
	    ImageView smileyButton = (ImageView) findViewById(R.id.chat_iv_face);
	    listView = (ListView) findViewById(R.id.formclient_listview);
		cancelHint = (LinearLayout) findViewById(R.id.del_re);
		recordingHint = (LinearLayout) findViewById(R.id.voice_rcd_hint_rcding);
		loadingHint = (LinearLayout) findViewById(R.id.voice_rcd_hint_loading);
		tooShortHint = (LinearLayout) findViewById(R.id.voice_rcd_hint_tooshort);
		popupView = (View) findViewById(R.id.rcChat_popup);
		micIcon = (ImageView) findViewById(R.id.img1);
		voiceToggleButton = (ImageView) findViewById(R.id.formclient_btattachvoice);
		recordButton = (TextView) findViewById(R.id.btn_rcd);
		bottomBar = (RelativeLayout) findViewById(R.id.btn_bottom);
		volumeIcon = (ImageView) findViewById(R.id.volume);						
		voiceRecorder = new VoiceRecorder();
		attachButton = (ImageView) findViewById(R.id.chat_iv_file);
		sendButton = (Button) findViewById(R.id.formclient_btsend);
		cancelIcon = (ImageView) findViewById(R.id.sc_img1);
		
		smileyButton.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// Mirrors the attach button but uses the smiley adapter with 7 columns and sets
				// panelMode to 2.
				if (panelMode != 2) {
					faceGrid.setVisibility(View.VISIBLE);
					faceGrid.setAdapter(smileyAdapter);
					faceGrid.setNumColumns(7);
				} else if (faceGrid.getVisibility() == View.VISIBLE) {
					faceGrid.setVisibility(View.GONE);
				} else {
					faceGrid.setVisibility(View.VISIBLE);
					faceGrid.setAdapter(smileyAdapter);
					faceGrid.setNumColumns(7);
				}

				panelMode = 2;
				faceGrid.setOnItemClickListener(smileyClickListener);
			}
		});
		
		sendButton
		.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Sends only when logged in, not mid-connect and connected. In any other state it
				// starts a reconnect and shows status 3.
				if (XmppManager.loggedIn && !XmppManager.connecting && XmppManager.isConnected()) {
					// Blocked text returns early and leaves the input box unchanged.
					if (!SensitiveWordChecker.isTextAllowed(context,inputEdit.getText().toString())) return;
                    String message = inputEdit.getText().toString();
                    String sendMsg = MessageJson.buildTextMessage(peerName, message, 0, 0);
                    Log.v("username--->", peerName);
				// An empty message sends nothing, but the input is still cleared below.
				if (message.length() > 0) {
					try {
						if (XmppManager.currentChat != null) {
							// The message is stored and added to the list before sendMessage runs,
							// so an exception from the send still leaves it in history.
							addChatMessage(3, myUserId,
									false,
									DateUtil.formatShortNow() + "\"",
									message, "");							
							XmppManager.currentChat.sendMessage(sendMsg);
							
							// Sends a push on channel "CH" plus the peer name to iOS only. The
							// callback ignores the result.
							AVPush push = new AVPush();
						    push.setChannel("CH"+peerName);
						    push.setMessage(userInfo.getUserName()+"发送了一个消息");
						    push.setPushToAndroid(false);
						    push.setPushToIOS(true);
						    push.sendInBackground(new SendCallback() {
						      public void done(AVException e) {
						      }
						    });
						} else {																							
							// With no current chat object, the text is shown locally but not sent,
							// and a reconnect starts.
							Log.v("chat send msg", "reconnect");
							reconnect();
							statusHandler.sendEmptyMessage(3);
						}
					    
					} catch (XMPPException e) {
						reconnect();
						Log.v("chat send msg", "reconnect   XMPPException");
						e.printStackTrace();
					} catch (IllegalStateException e) {
						reconnect();
						Log.v("chat send msg", "reconnect   IllegalStateException");
						e.printStackTrace();
						statusHandler.sendEmptyMessage(3);
					}
				}
				inputEdit.setText("");
				} else {
					reconnect();
					Log.v("chat send msg", "not loging");
					statusHandler.sendEmptyMessage(3);
				}
				
				
				
			}

			
		});

		ImageView backButton  = (ImageView) findViewById(R.id.chat_iv_back);
		backButton.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// 返回好友列表
				ChatActivity.this.finish();
				// Asks the friend list to refresh one second after this screen closes.
				FriendFragment.refreshHandler.sendEmptyMessageDelayed(0, 1000);
			}
		});

	}


	/**
	 * 处理相册、拍照、文件选择的返回
	 * 
	 * @see android.app.Activity#onActivityResult(int, int,
	 *      android.content.Intent)
	 */
@Override	
protected void onActivityResult(int requestCode, int resultCode,
		Intent intent) {

	// Every result reaches the switch only when logged in and RESULT_OK. Not being logged in shows
	// status 3 for any request.
	super.onActivityResult(requestCode, resultCode, intent);

	if (XmppManager.loggedIn) {
		
		if (resultCode == RESULT_OK) {

			switch (requestCode) {
			// Album pick, also reached from handleShareIntent. A file over 120 KB by integer
			// division is scaled into an 800 by 800 bound and saved as a quality-80 JPEG under
			// dh/.sendImage.
			case 0:

				String filePathGallery = getImagePath(intent.getData());
				File galleryFile = new File(filePathGallery);
				System.out.println(galleryFile.length());

				// For example, 122880 bytes gives 120, which is not over 120, so that file is sent
				// as is.
				if (galleryFile.length() / 1024 > 120) {

					// 图片缩放
					Bitmap galleryBmp = BitmapUtils.loadScaledBitmap(context, filePathGallery, 800, 800);
					String galleryImageName = System.currentTimeMillis() + ".jpg";
					BitmapUtils.saveSendImage(galleryBmp, galleryImageName, 80);

					// Dividing twice by 1024 truncates, so a 3.5 MB result gives 3 and is still
					// sent; only results of 4 MB or more are refused.
					if (new File(Environment.getExternalStorageDirectory()
							+ "/dh/.sendImage/" + galleryImageName).length() / 1024 / 1024 > 3){
						Toast toast = Toast.makeText(context, "文件大小不能超过3MB", Toast.LENGTH_LONG);
						toast.show();
						return;
					}

					String resizedGalleryPath = Environment.getExternalStorageDirectory() + "/dh/.sendImage/" + galleryImageName;
					if (resizedGalleryPath.length() > 0) {
						sendFile(resizedGalleryPath);
					}

				} else {

					// getImagePath returns "" when it cannot read the picture. That empty path has
					// length 0, reaches this branch and is skipped.
					if (filePathGallery.length() > 0) {
						sendFile(filePathGallery);
					}
				}

				break;

			case 1:
	
				// Camera capture reads the file named by pendingImageName and uses a larger
				// threshold, 150 KB, before scaling.
				String filePathCap = Environment.getExternalStorageDirectory() + "/dh/" + pendingImageName;
				System.out.println(filePathCap);
				File imageFile1 = new File(filePathCap);
				System.out.println(imageFile1.length());
				
				if (imageFile1.length() / 1024 > 150) {
					
					// 图片缩放
					Bitmap imageBmp1 = BitmapUtils.loadScaledBitmap(context, filePathCap, 800, 800);
					String imageFullPath1 = System.currentTimeMillis() + ".jpg";
					BitmapUtils.saveSendImage(imageBmp1, imageFullPath1, 80);
					
					if (new File(Environment.getExternalStorageDirectory()
							+ "/dh/.sendImage/" + imageFullPath1).length() / 1024 / 1024 > 3){
						Toast toast = Toast.makeText(context, "文件大小不能超过3MB", Toast.LENGTH_LONG);
						toast.show();
						return;
					}
					
					String resizedImgPath = Environment.getExternalStorageDirectory() + "/dh/.sendImage/" + imageFullPath1;
					if (resizedImgPath.length() > 0) {
						sendFile(resizedImgPath);
					}
				
				} else {
					
					if (filePathCap.length() > 0) {
						sendFile(filePathCap);
					}
				}
				
				break;
				
			case 2:
				
				String filePathFileManager = intent.getStringExtra("filepath");
				
				System.out.println(filePathFileManager);
				File fileFileManager = new File(filePathFileManager);
				System.out.println(fileFileManager.length());
				
				// The 3 MB check runs on the byte count, before the
				// empty-path check.
				if (fileFileManager.length() > 3 * 1024 * 1024){
					Toast toast = Toast.makeText(context, "文件大小不能超过3MB", Toast.LENGTH_LONG);
					toast.show();
					return;
				}
				
				if (filePathFileManager.length() > 0) {
					
					// The suffix is the text after the last dot and is matched case-sensitively.
					// For example, "a.b.mp3" gives "mp3", while "MP3" or a path with no dot falls
					// through to the refusal toast.
					String[] tryTypeArray = filePathFileManager.split("\\.");
					int size = tryTypeArray.length;
					
					String fileSufix = filePathFileManager.split("\\.")[size - 1];					
					
					// Type codes 6 to 9 go into the row's message type; jpg and png take the image
					// path with code "1".
					if (fileSufix.equals("txt")) {
						sendFileWithType(filePathFileManager, "6");
					} else if (fileSufix.equals("mp4") || fileSufix.equals("avi")) {
						sendFileWithType(filePathFileManager, "7");
					} else if (fileSufix.equals("mp3")) {
						sendFileWithType(filePathFileManager, "8");
					}  else if (fileSufix.equals("jpg") || fileSufix.equals("png")) {
						
						sendFile(filePathFileManager);
						
					} else if (fileSufix.equals("doc") || fileSufix.equals("docx")) {
						sendFileWithType(filePathFileManager, "9");
					} else {
						Toast.makeText(context, "该格式文件无法发送", Toast.LENGTH_LONG).show();							
					}
				}
							
				break;
				

			case 4:
				
				// Multi-picture album result. Larger pictures are scaled to fit 1000 by 1000 at
				// quality 90. A result that is too large is skipped with continue, and the rest of
				// the list is still sent.
				ArrayList<String> srcList = intent.getStringArrayListExtra("imgs");
				
				for (int i = 0; i < srcList.size(); i += 1) {
					
					File imageFile = new File(srcList.get(i));
					System.out.println(srcList.get(i));

					if (imageFile.length() / 1024 > 120) {
						Bitmap imageBmp = BitmapUtils.loadScaledBitmap(
								context, srcList.get(i), 1000, 1000);
						String a = System.currentTimeMillis() + ".jpg";
						BitmapUtils.saveSendImage(imageBmp, a, 90);
						
						if (new File(Environment.getExternalStorageDirectory()
								+ "/dh/.sendImage/" + a).length() / 1024 / 1024 > 3){
							Toast toast = Toast.makeText(context, "文件大小不能超过3MB", Toast.LENGTH_LONG);
							toast.show();
							continue;
						}
						
						String resizedImgPath = Environment.getExternalStorageDirectory() + "/dh/.sendImage/" + a;
						if (resizedImgPath.length() > 0) {
							sendFile(resizedImgPath);
						}
					
					} else {

						if (srcList.get(i).length() > 0) {
							sendFile(srcList.get(i));
						}
					}
				}
				
				break;

			default:
				break;
			}
		}
	} else {
		
		statusHandler.sendEmptyMessage(3);
	}

}

	/**
	 * 保存上传文件到数据库
	 */
	private void sendFile(String root) {
		// Sends with type code "1", through addChatMessage case 5.
		addChatMessage(5, myUserId, false,
				DateUtil.formatShortNow() + "\"", root, "1");
		
	}

	/**
	 * 发送文本消息
	 * 
	 * @param text
	 */
	private void sendText(String text) {
		// Uses the same gate and steps as the send button. It also catches any other Exception,
		// which starts a reconnect.
		if (XmppManager.loggedIn && !XmppManager.connecting && XmppManager.isConnected()) {
			
			if (!SensitiveWordChecker.isTextAllowed(context,text))
				return;

			String sendMsg = MessageJson.buildTextMessage(peerName, text, 0, 0);

			if (text.length() > 0) {
				try {
					if (XmppManager.currentChat != null) {
						
						addChatMessage(3, myUserId, false,
								DateUtil.formatShortNow() + "\"", text, "");
						XmppManager.currentChat.sendMessage(sendMsg);
						

						AVPush push = new AVPush();
					    push.setChannel("CH" + peerName);
					    push.setMessage(userInfo.getUserName() + "发送了一个消息");
					    push.setPushToAndroid(false);
					    push.setPushToIOS(true);
					    
					    // Sent without a callback, so the push result is not checked.
					    push.sendInBackground();
					    
					} else {
						
						reconnect();
						statusHandler.sendEmptyMessage(3);
					}
					
				} catch (XMPPException e) {
					reconnect();
					e.printStackTrace();
				} catch (IllegalStateException e) {
					reconnect();
					e.printStackTrace();
					statusHandler.sendEmptyMessage(3);
				} catch (Exception e) {
					reconnect();
					e.printStackTrace();
				}
			}

			inputEdit.setText("");
		} else {
			statusHandler.sendEmptyMessage(3);
		}
	}

	/**
	 * 发送文件消息
	 * 
	 * @param root
	 *            文件路径
	 * @param ext
	 *            文件类型代码
	 */
private void sendFileWithType(String root, String ext) {
				
				// ext is the numeric type code that addChatMessage case 5 stores on the entry.
				addChatMessage(5, myUserId,
						false, DateUtil.formatShortNow() + "\"", root, ext);

	}


	/**
	 * 启动录制语音
	 */
	private void startRecording(String fname) {

		voiceRecorder.startRecording(fname);		
		// Starts the volume polling loop 10 ms after recording starts.
		uiHandler.postDelayed(updateVolumeTask, 10);
	}
		

	/** 停止录制语音 */
	private void stopVoiceUpdates() {

		// Removes both runnables so the self-rescheduling volume loop stops, then releases the
		// recorder and resets the volume icon.
		uiHandler.removeCallbacks(stopRecordTask);
		uiHandler.removeCallbacks(updateVolumeTask);
		voiceRecorder.releaseRecorder();
		volumeIcon.setImageResource(R.drawable.amp1);
	}

	private Runnable stopRecordTask = new Runnable() {
		@Override
		public void run() {
			stopVoiceUpdates();
		}
	};

	/** 更新麦克音量显示 */
	private Runnable updateVolumeTask = new Runnable() {
		@Override
		public void run() {			
			// Reposts itself every 10 ms until stopVoiceUpdates removes it.
			double ampInfo = voiceRecorder.getNormalizedAmplitude();
			updateVolumeIcon(ampInfo);
			uiHandler.postDelayed(updateVolumeTask, 10);
		}
	};

	/** 更新录音时显示的音量图标 */
	private void updateVolumeIcon(double ratio) {

		// The ratio is truncated and every two steps map to one icon. For example, 5.7 becomes 5
		// and shows amp3. Values of 12 or more, and negative values, fall to amp7.
		int ratioInt = (int) ratio;

		switch (ratioInt) {
		case 0:
		case 1:
			volumeIcon.setImageResource(R.drawable.amp1);
			break;
		case 2:
		case 3:
			volumeIcon.setImageResource(R.drawable.amp2);
			break;
		case 4:
		case 5:
			volumeIcon.setImageResource(R.drawable.amp3);
			break;
		case 6:
		case 7:
			volumeIcon.setImageResource(R.drawable.amp4);
			break;
		case 8:
		case 9:
			volumeIcon.setImageResource(R.drawable.amp5);
			break;
		case 10:
		case 11:
			volumeIcon.setImageResource(R.drawable.amp6);
			break;
		default:
			volumeIcon.setImageResource(R.drawable.amp7);
			break;
		}			
	}

	/**
	 * 更新聊天记录
	 * 
	 * @param msgType
	 *            消息类型
	 * @param from
	 *            消息发送者
	 * @param isSubject
	 * @param messageId
	 *            消息发送时间
	 * @param text
	 *            消息内容
	 */
	private void addChatMessage(int msgType, String from, boolean isSubject,
			String messageId, String text, String success) {
		// Does nothing but show status 99 when not logged in. msgType 1 sends voice, 2 shows an
		// incoming file, 3 stores the user's own text, 4 shows incoming text and 5 stores the
		// user's own file.
		if (XmppManager.loggedIn) {

			ChatMessage chatMessage = new ChatMessage();

			// The list shows the parsed "data" entry, while the database rows store the raw text.
			HashMap<String, String> map = MessageJson.parseMessage(text);
			String displayText = ((String) map.get("data")).toString();

			switch (msgType) {
			// 发送语音
			case 1:
				System.out.println("发送语音~~~~~~~~~~");
				
				chatMessage.setMessageId(DateUtil.formatShortNow());
				chatMessage.setSender(from);
				chatMessage.setRead(isSubject);
				chatMessage.setGroupName(messageId);
				chatMessage.setReceiver(text);
				chatMessage.setName("0");
				chatMessage.setText(peerName);
				chatMessage.setDateTime(success);

				// messageId must be a whole number here because it is parsed as the duration. This
				// entry is not added to the list; sendFile re-enters this method as case 5, which
				// stores and shows the file.
				chatMessage.setMsgType(2);
				chatMessage.setSendStatus(Integer.parseInt(messageId));
				chatMessage.remark = myHead;
				popupView.setVisibility(View.GONE);

				String voicePath = Environment.getExternalStorageDirectory()
						+ "/dh/" + chatMessage.getReceiver();
				if (voicePath.length() > 0) {
					sendFile(voicePath);
				}
				
				break;
			// 接受语音
			case 2:
				System.out.println("接受语音~~~~~~~~~~");
				ChatMessage recMsgItemAmr = new ChatMessage();
				recMsgItemAmr.setMessageId(DateUtil.formatShortNow());
				recMsgItemAmr.setSender(from);
				recMsgItemAmr.setRead(isSubject);
				recMsgItemAmr.setGroupName(messageId);
				recMsgItemAmr.setReceiver(text);
				// Entries whose path contains the helper's /upload folder are marked "0", the same
				// value loadMessages uses for file rows; others are marked "1".
				if (text.contains("/" + AppConfig.imHelperName + "/upload"))
					recMsgItemAmr.setName("0");
				else
					recMsgItemAmr.setName("1");
				recMsgItemAmr.setText(peerName);
				recMsgItemAmr.setDateTime(success);
				
				messageList.add(recMsgItemAmr);
				chatAdapter.notifyDataSetChanged();
				listView.setSelection(listView.getCount() - 1);
				break;
			// 发送消息
			case 3:
				System.out.println("信息的发送~~~~");
				
				// 写人数据库
				ContentValues recValues = new ContentValues();
				recValues.put("Name", peerName);
				recValues.put("Text", text);
				recValues.put("DateTime", DateUtil
						.formatNowWithPattern("yyyy-MM-dd  HH:mm:ss"));
				// IsMsgType 0 and SuccessSend 1 are the values loadMessages later reads as the
				// user's own, non-file row.
				recValues.put("IsMsgType", 0);
				recValues.put("IsRead", 1);
				recValues.put("SuccessSend", 1);
				
				ContactDatabase.openDatabase();
				lastInsertId = chatDbHelper.insertChatRecord(recValues);
				ContactDatabase.closeDatabase();
				
				// 更新ListView				
				chatMessage.setMessageId(DateUtil.formatShortNow());
				chatMessage.setSender(from);
				chatMessage.setRead(isSubject);
				chatMessage.setGroupName(messageId);
				chatMessage.setReceiver(displayText);
				chatMessage.setName("1");
				chatMessage.setText(peerName);
				chatMessage.setDateTime(String.valueOf(lastInsertId));
				chatMessage.remark = myHead;
				
				messageList.add(chatMessage);
				chatAdapter.notifyDataSetChanged();
				inputEdit.setText("");
				listView.setSelection(listView.getCount() - 1);
				break;
				
			// 接收消息
			case 4:               
				System.out.println("信息的接收~~~~");
				
				// A null or empty incoming text adds nothing.
				if (text==null||text.equals("")) return;
				
				chatMessage.setMessageId(DateUtil.formatShortNow());
				chatMessage.setSender(from);
				chatMessage.setRead(isSubject);
				chatMessage.setGroupName(messageId);
				chatMessage.setReceiver(displayText);
				chatMessage.setDateTime(success);
				chatMessage.remark = peerHead;
				
				if (displayText.contains("/" + AppConfig.imHelperName + "/upload"))
					chatMessage.setName("0");
				else
					chatMessage.setName("1");

				chatMessage.setText(peerName);
				messageList.add(chatMessage);
				chatAdapter.notifyDataSetChanged();
				listView.setSelection(listView.getCount() - 1);
				break;
				
			// 发送文件
			case 5:   
				System.out.println("文件的发送~~~~");
				
				// 写人数据库
				ContentValues values = new ContentValues();
				values.put("Name", peerName);
				values.put("Text", text);
				values.put("DateTime", DateUtil
						.formatNowWithPattern("yyyy-MM-dd  HH:mm:ss"));
				values.put("IsMsgType", 0);
				values.put("IsRead", 1);
				// SuccessSend 0 makes loadMessages treat this row as a file or voice entry when it
				// reloads.
				values.put("SuccessSend", 0);
				
				ContactDatabase.openDatabase();
				lastInsertId = chatDbHelper.insertChatRecord(values);
				ContactDatabase.closeDatabase();
				
				// success must be a numeric type code: "1" for image, "2" for voice, "6" to "9"
				// for the other file kinds.
				chatMessage.setMsgType(Integer.parseInt(success));
				
				// For voice, messageId holds the duration in seconds, for example "7", which
				// becomes send status 7. Other file kinds get 0.
				if (success.equals("2")) {
					chatMessage.setSendStatus(Integer.parseInt(messageId));
				} else {
					chatMessage.setSendStatus(0);
				}
				
				// 更新ListView
				
				chatMessage.remark = myHead;
				chatMessage.setMessageId(DateUtil.formatShortNow());
				chatMessage.setSender(from);
				chatMessage.setRead(isSubject);
				chatMessage.setGroupName(messageId);
				chatMessage.setReceiver(displayText);					
				chatMessage.setName("0");
				chatMessage.setText(peerName);
				chatMessage.setDateTime(String.valueOf(lastInsertId));
				
				messageList.add(chatMessage);
				chatAdapter.notifyDataSetChanged();
				inputEdit.setText("");
				listView.setSelection(listView.getCount() - 1);
				
				break;

			default:
				break;
			}

		} else {			
			statusHandler.sendEmptyMessage(99);
		}
	}
	
	/**
	 * 获取image path
	 * 
	 * @param contentUri
	 * @return 图片的完整路径
	 */
	public String getImagePath(Uri contentUri) {
		// Asks the content provider for the file path column of the picked picture.
		Cursor cursor = managedQuery(contentUri, new String[] { "_data" }, null, null, null);
		// A picture with no file path (a file Uri, or no _data value) is copied to dh/.sendImage;
		// one that cannot be read gives "".
		if (cursor == null || cursor.getColumnIndex("_data") < 0 || !cursor.moveToFirst() || cursor.isNull(cursor.getColumnIndex("_data"))) {
			File copy = new File(Environment.getExternalStorageDirectory() + "/dh/.sendImage/" + System.currentTimeMillis() + ".jpg");
			// Creates dh/.sendImage if needed so the copy can be written.
			copy.getParentFile().mkdirs();
			// Both streams close when the block ends. A read or write failure gives "", which
			// onActivityResult skips.
			try (okio.Source in = okio.Okio.source(getContentResolver().openInputStream(contentUri)); okio.BufferedSink out = okio.Okio.buffer(okio.Okio.sink(copy))) {
				out.writeAll(in);
			} catch (IOException e) {
				return "";
			}
			return copy.getPath();
		}
		// Reached only when the path column exists and holds a value, so the first row's path is
		// returned.
		startManagingCursor(cursor);
		int column_index = cursor.getColumnIndexOrThrow("_data");
		cursor.moveToFirst();
		return cursor.getString(column_index);
	}

	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Installs the app's crash handler for uncaught exceptions on any thread.
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		setContentView(R.layout.activity_chat);
		// Marks a chat screen as open; onDestroy clears the flag.
		XmppManager.chatActive = true;

		// userInfo must exist before any send, because the push text uses its user name.
		userInfo = new AppPrefs(this);
		userInfo.initPrefs();
		
		initViews();
		initIntentData();
		setupListeners();
		handleShareIntent();
	}
	
	@Override
	protected void onDestroy() {
	    
	    // Cancels an upload still running from this screen.
	    AsyncTask task = ChatFileUploader.uploadTask;
	    
	    if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) { 
	    	ChatFileUploader.uploadTask.cancel(true);  	
			Log.v("upfile", "上传取消    id:");    	
	    }
		
		if (recordState == 2) {
			stopVoiceUpdates();
		}
		
		// Detaching the handler stops XMPP events from reaching this destroyed screen. The current
		// chat and pending address are cleared so the next screen starts fresh.
		XmppManager.setChatHandler(null);
		XmppManager.chatActive = false;
		XmppManager.pendingChatJid = "";
		XmppManager.currentChat = null;
		
		ChatFileUploader.chatUploading = false;
		FileDownloader.isPrivateFileSending = false;
		
		// The app counts as backgrounded unless a refresh is pending.
		if (!XmppManager.pendingRefresh) {
			XmppManager.inBackground = true;
		}
		
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		System.out.println("keydonw");
		// 拦截 KEYCODE_BACK
		if (keyCode == KeyEvent.KEYCODE_BACK){
			ChatActivity.this.finish();
			FriendFragment.refreshHandler.sendEmptyMessageDelayed(0, 1000);
		}

		return false;
	}

	/**
	 * 录制语音
	 * 
	 * @param event
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		// Without external storage, no recording is attempted and the touch is not handled.
		if (!Environment.getExternalStorageDirectory().exists()) {
			Toast.makeText(ChatActivity.this, "No SDCard", Toast.LENGTH_LONG)
					.show();
			return false;
		}
		
		if (isVoiceMode) {
			// Window positions of the record button and the cancel hint, used to tell a press on
			// the button from a release over the cancel area.
			int[] location = new int[2];
			recordButton.getLocationInWindow(location);

			// 按钮的y坐标
			int btn_rc_Y = location[1];
			// 按钮的x坐标
			int btn_rc_X = location[0];

			int[] del_location = new int[2];
			cancelHint.getLocationInWindow(del_location);

			// 文字“取消录音”的Y坐标
			int del_Y = del_location[1];
			// 文字“取消录音”的X坐标
			int del_x = del_location[0];

			// A press starts recording only in the idle state, and only below and to the right of
			// the button's top-left corner.
			if (event.getAction() == MotionEvent.ACTION_DOWN && recordState == 1) {

				if (!Environment.getExternalStorageDirectory().exists()) {
					Toast.makeText(ChatActivity.this, "No SDCard",
							Toast.LENGTH_LONG).show();
					return false;
				}

				if (event.getY() > btn_rc_Y && event.getX() > btn_rc_X) {
					recordButton.setBackgroundColor(this.getResources().getColor(
							R.color.new_green1));
					popupView.setVisibility(View.VISIBLE);
					loadingHint.setVisibility(View.VISIBLE);
					recordingHint.setVisibility(View.GONE);
					tooShortHint.setVisibility(View.GONE);

					// 显示语音录入状态
					uiHandler.postDelayed(new Runnable() {
						public void run() {
							if (!voiceTooShort) {
								loadingHint.setVisibility(View.GONE);
								recordingHint.setVisibility(View.VISIBLE);
							}

						}
					}, 0);

					micIcon.setVisibility(View.VISIBLE);
					cancelHint.setVisibility(View.GONE);
					recordStartTime = SystemClock.currentThreadTimeMillis();
					// The file name is built from the start time, for example 1234 gives
					// "1234.amr". The path used later is rebuilt from this same name.
					voiceFileName = recordStartTime + ".amr";
					startRecording(voiceFileName);
					recordState = 2;
				}
			} else if (event.getAction() == MotionEvent.ACTION_UP && recordState == 2) {

				recordButton.setBackgroundColor(this.getResources().getColor(R.color.new_green));
				// 松开手势时执行录制完成
				if (event.getY() >= del_Y && event.getY() <= del_Y + cancelHint.getHeight() 
						&& event.getX() >= del_x && event.getX() <= del_x + cancelHint.getWidth()) {

					popupView.setVisibility(View.GONE);
					// 默认状态
					micIcon.setVisibility(View.VISIBLE);
					cancelHint.setVisibility(View.GONE);
					stopVoiceUpdates();	
					
					recordState = 1;
					// 删除已录制的语音文件
					File file = new File(Environment
							.getExternalStorageDirectory()
							+ "/dh/.downloadFile/" + voiceFileName);
					if (file.exists()) {
						file.delete();
					}
					
				} else {
					recordingHint.setVisibility(View.GONE);
					// 完成录制
					stopVoiceUpdates();
					recordEndTime = SystemClock.currentThreadTimeMillis();
					recordState = 1;
					
					// 计算长度
					int recordTime = voiceRecorder.getAudioDuration(voiceFileName);

					if (recordTime < 1) {
						// 录音时间短于1秒
						voiceTooShort = true;
						loadingHint.setVisibility(View.GONE);
						recordingHint.setVisibility(View.GONE);
						tooShortHint.setVisibility(View.VISIBLE);
						uiHandler.postDelayed(new Runnable() {
							public void run() {
								tooShortHint.setVisibility(View.GONE);
								popupView.setVisibility(View.GONE);
								voiceTooShort = false;
							}
						}, 500);

						return false;
					} else {
						// 长度适当，更新UI
						addChatMessage(5, myUserId, false, recordTime + "",
								Environment.getExternalStorageDirectory() + "/dh/.downloadFile/" + voiceFileName, "2");
					}
				}
			}

			// Runs for every event in voice mode: moving above the button shows the cancel hint,
			// and being inside it switches to the focused background and plays the cancel
			// animations.
			if (event.getY() < btn_rc_Y) {// 手势按下的位置不在语音录制按钮的范围内
				Animation mLitteAnimation = AnimationUtils.loadAnimation(this,
						R.anim.cancel_rc);
				Animation mBigAnimation = AnimationUtils.loadAnimation(this,
						R.anim.cancel_rc2);
				micIcon.setVisibility(View.GONE);
				cancelHint.setVisibility(View.VISIBLE);
				cancelHint.setBackgroundResource(R.drawable.voice_rcd_cancel_bg);
				if (event.getY() >= del_Y
						&& event.getY() <= del_Y + cancelHint.getHeight() 
						&& event.getX() >= del_x
						&& event.getX() <= del_x + cancelHint.getWidth()) {
					cancelHint.setBackgroundResource(R.drawable.voice_rcd_cancel_bg_focused);
					cancelIcon.startAnimation(mLitteAnimation);
					cancelIcon.startAnimation(mBigAnimation);
				}
			} else {
				micIcon.setVisibility(View.VISIBLE);
				cancelHint.setVisibility(View.GONE);
				cancelHint.setBackgroundResource(0);
			}
		}

		return super.onTouchEvent(event);
	}
}
