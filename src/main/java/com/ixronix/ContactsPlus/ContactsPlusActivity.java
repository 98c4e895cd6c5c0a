/*
 * The main tabbed screen of the app. onCreate fills the static AppConfig fields from the stored
 * AppPrefs, subscribes to push channels and adds TabHost tabs according to AppConfig flags. It
 * then binds a custom bottom bar whose shared click listener switches tabs, and a background
 * thread checks the network and posts to uiHandler. uiHandler then runs loadData, which starts the
 * server-time sync, the count and version checks, the notice fetch with its follow-up delete task,
 * and the room-list fetch that feeds handleRoomInfo and the XMPP login. A separate chain,
 * onDataResult → parseStatusHeader → processBody → saveRecord, turns caret-delimited responses
 * into notice rows. Database work is bracketed by the static ContactDatabase.openDatabase and
 * closeDatabase calls.
 */
package com.ixronix.ContactsPlus;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVInstallation;
import com.avos.avoscloud.PushService;
import com.avos.avoscloud.SaveCallback;
import com.ixronix.T9.T9;
import com.ixronix.dh.R;
import com.ixronix.fragment.RolateAnimFragment;
import com.ixronix.myspark.activity.ChatBaseNewActivity;
import com.ixronix.netstatus.HttpRequestTask;
import com.ixronix.netstatus.HttpRequestTask.CompleteListener;
import com.ixronix.netstatus.NetworkChecker;
import com.ixronix.netstatus.NetworkToastHandler;
import com.ixronix.newUI.InfoCenterActivity;
import com.ixronix.newUI.MultCenterActivity;
import com.ixronix.newUI.SettingActivity;
import com.ixronix.skin.SkinLoader;
import com.ixronix.skin.SkinRefreshListener;
import com.ixronix.slide.BinarySlidingMenu;
import app.chat.model.ContactInfo;
import app.result.ActivityResultListener;
import app.util.CommonUtils;
import app.util.DateUtil;
import app.chat.common.util.SettingsLauncher;
import app.util.XmppManager;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.Timer;
import java.util.TimerTask;

import org.geometerplus.android.fbreader.FBReaderApplication;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactsPlusActivity extends TabActivity implements SkinRefreshListener{
	/**
	 * refreshUnreadBadges writes these flags and tabClickListener reads them to set the badge dots
	 * on every tab click.
	 */
	boolean hasUnreadInfo=false,hasUnreadMsg=false;
	/**
	 * A plain holder of five public values; note that the constructor stores its type argument in
	 * the key field.
	 */
	public class RecordData {
		public String label;
		public String detail;
		public String key;
		public String value;
		public boolean flag;

		public RecordData(String label, String detail, String type,
				String value, boolean flag) {
			this.label = label;
			this.detail = detail;
			this.key = type;
			this.value = value;
			this.flag = flag;
		}
	}

	/**
	 * super is not called, so nothing is written to outState and the framework's default saving
	 * does not run for this activity.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		
	}
	/**
	 * Each tag serves both as the TabHost spec tag and as its indicator text. tabClickListener
	 * switches tabs by these same constants, so a tag must be changed in both places together.
	 */
	public static final String talkTabTag = "tab_talk";
	public static final String contactsTabTag="tabcontacts";
	public static final String noticeTabTag = "tabnotice";
	public static final String settingTabTag = "tab_setting";
	
	public static final String dialTabTag = "tab_dail";

	private FrameLayout mainFrame;// GroupActivity的容器

	private Intent launchIntent;

	/**
	 * Static, so the armed state is shared across instances. handleBackPress sets it and a Timer
	 * clears it 2000 ms later.
	 */
	private static Boolean exitArmed = false;// 是否退出标志
	
	/**
	 * Toggled by the dial-tab branch of tabClickListener. dialKeyboardLayout is looked up from the
	 * dial tab's view each time that tab is clicked.
	 */
	public static boolean dialKeyboardOn = false;
	public static LinearLayout dialKeyboardLayout = null;
	private ImageView wallpaperView;// 壁纸容器
	private LinearLayout rootLayout;// 主背景容器
	private LinearLayout tabBar;// 选项卡
	private ImageView unreadInfoDot;
	private ImageView unreadMsgDot;

	LinearLayout contactsTabContainer,talkTabContainer, noticeTabContainer,settingTabContainer, dialTabContainer;
	ImageView contactsIcon, talkIcon, noticeIcon,settingIcon, dialIcon;
	TextView contactsLabel, talkLabel, noticeLabel, settingLabel, dialLabel;

	private Bitmap background;// 壁纸
	View divider;// 底部菜单上方的分隔条

	/**
	 * Set to 0–4 by tabClickListener to match the tab last clicked; 2 is the value before any
	 * click.
	 */
	private int currentTab = 2;

	private TabHost tabHost;
	/**
	 * hasUnreadNotice is set in onCreate from the unread contact count of the "all" category.
	 */
	public static boolean mainReady;
	public static boolean hasUnreadNotice;

	public String[] tabTags = null;

	/**
	 * Built at field initialization with this activity as context; the queries on it are bracketed
	 * by the static ContactDatabase.openDatabase/closeDatabase calls.
	 */
	ContactDatabase dbHelper = new ContactDatabase(this);
	TokenManager loader = new TokenManager(this);
	AppPrefs settings;
	AvatarBadgeRenderer tabHelper;
	ContactRepository unreadManager;
	public static BinarySlidingMenu slidingMenu;
	int flag;
	String message;
	int state;
	int code;
	boolean netAvailable;
	VersionChecker talkNotifier;
	RolateAnimFragment animFragment;
	
	CountManager notifier;
	insertTXT txtInserter;
	/**
	 * Evaluated when the instance is constructed, before onCreate runs, so it uses
	 * AppConfig.imServerHost and imServerPort as they stand at that moment.
	 */
	String baseUrl = "http://" + AppConfig.imServerHost+ ":" + AppConfig.imServerPort;
	Context appContext;
	 /**
	  * Start of the timing measured by the "断点" log lines in onCreate and onResume.
	  */
	 long startTime=System.currentTimeMillis();
	 /**
	  * Created on the main thread at field initialization, so its messages run on the UI thread.
	  * Message 1 does its own network check and fetches a token when none is stored. Message 2
	  * trusts netAvailable, which the background thread in onCreate has already set. Both then run
	  * loadData and refreshUnreadBadges, and open ContactUpdateActivity when getIsbmmc() is false.
	  */
	 Handler uiHandler = new Handler() {
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					System.out.println("Handler thread ID---->"+Thread.currentThread().getId());
					// Message 99 makes NetworkToastHandler report the missing connection; nothing
					// else is loaded in that case.
					if (!NetworkChecker.checkNetworkAvailable(ContactsPlusActivity.this)) {
						networkToastHandler.sendEmptyMessage(99);
						return;
					}
					netAvailable = true;
	
					// A null or whitespace-only token triggers TokenManager.requestToken before
					// the data load.
					if (settings.getToken() == null || settings.getToken().trim().length() == 0)
						loader.requestToken();
	
					loadData();
					refreshUnreadBadges();
					if(!settings.getIsbmmc()){
						Toast.makeText(appContext, "由于版本升级，请更新通讯录", Toast.LENGTH_LONG).show();
						appContext.startActivity(new Intent(appContext,ContactUpdateActivity.class));//更新数据库
					}
				} else if (msg.what == 2) {
					// The background thread writes netAvailable before it sends message 2, so this
					// reads that thread's result.
					if (!netAvailable) {
						networkToastHandler.sendEmptyMessage(99);
						return;
					}
	
					netAvailable = true;
					loadData();
					refreshUnreadBadges();
					if(!settings.getIsbmmc()){
						Toast.makeText(appContext, "由于版本升级，请更新通讯录", Toast.LENGTH_LONG).show();
						appContext.startActivity(new Intent(appContext,ContactUpdateActivity.class));//更新数据库
					}
				}
				
			}
	
		};
	
	/**
	 * Does nothing but clear XmppManager.presenceFlagJ when netAvailable is false. Otherwise it
	 * starts several independent asynchronous requests, whose completion order is not fixed:
	 * server time, count, version, notices with a delete follow-up, the room list, and start info.
	 */
	private void loadData(){
		if(netAvailable){
		final long startTime = System.currentTimeMillis();
		HttpRequestTask requestTask = new HttpRequestTask().setCompleteListener(new CompleteListener() {
			public void onComplete(boolean success, Object object) {
				if(success){
					try {
						JSONObject jsonObject = new JSONObject(object.toString());
						if (jsonObject.getString("SUCCESS").equals("true")) {
							// The stored offset is the parsed server value minus
							// System.currentTimeMillis(), divided by 1000. With a parsed value
							// 5000 above the local clock, lastSyncTime becomes 5.
							long serverSecond = DateUtil.parseCompactTimestamp(jsonObject.getString("MSG"));
							long local = System.currentTimeMillis();
							AppConfig.lastSyncTime = (serverSecond - local)/ 1000;
							System.out.println(AppConfig.lastSyncTime);
						}	
						Log.v("1", "用时：" + (System.currentTimeMillis() - startTime));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					}}
		});
		requestTask.getWithParams(
				"http://"+ AppConfig.imServerHost+"/"+AppConfig.imHelperName+"/servlet/ImQuestServ?ACTION=GET_DATETIME", appContext);
		// Set true here and false in the offline branch below, so it mirrors the network state
		// seen by the last loadData call.
		XmppManager.presenceFlagJ = true;
		String phone = settings.getPhoneNumber();

		String updateFlag = settings.getIsUpdateApp();
		String peopleFlag = settings.getIsUpdatePeople();
		
		Log.i("通知", "当前的网络连接可用");
		String realPosition = "" + settings.getIsUploadRealPosition();
		Log.v("2", "用时：" + (System.currentTimeMillis() - startTime));

		realPosition.equals("1");
		Log.v("3", "用时：" + (System.currentTimeMillis() - startTime));
		// The count request runs only when a phone number is stored and the update-people flag is
		// "1". The loop climbs getParent() to the outermost activity, so CountManager is given the
		// root activity rather than an embedded one.
		if (phone != null && peopleFlag.equals("1")) {
			Activity root = ContactsPlusActivity.this;
			while (root.getParent() != null) {
				root = root.getParent();
			}
			notifier = new CountManager(root);
			notifier.requestCount(phone);
		} 
		// Same root-activity walk as above, used for the version check when the update-app flag is
		// "1".
		if(updateFlag.equals("1")){
			Activity root = ContactsPlusActivity.this;
			while (root.getParent() != null) {
				root = root.getParent();
			}

			talkNotifier = new VersionChecker(root);
			talkNotifier.checkVersion();
		}
		Log.v("4", "用时：" + (System.currentTimeMillis() - startTime));
		// Reads the highest and lowest stored notice ids for "all" before the request. maxid
		// becomes the aid parameter, and miniaid is captured by the finish listener below.
		ContactDatabase.openDatabase();
		String maxid = dbHelper.getMaxNoticeId("all");
		String miniaid = dbHelper.getMinNoticeId("all");
		Log.v("5", "用时：" + (System.currentTimeMillis() - startTime));
		ContactDatabase.closeDatabase();
		Log.i("通知", "当前的网络连接可用");
		// serverHost and serverPort are joined with no separator, so a non-empty serverPort has to
		// carry its own colon; onCreate sets it to an empty string.
		String url = "http://" + AppConfig.serverHost+ AppConfig.serverPort + "/" + AppConfig.contactsClientName
				+ "/servlet/BaseQuestServ?" + "ACTION=" + "GET_TZGG" 
				+ "&sjhm=" + AppConfig.sessionCookie + "&jtbm=" + AppConfig.currentUser 
				+ "&jgbm=" + settings.getOrgCode() + "&aid=" + maxid+ "&index=" + 0 + "&count=" + 300+"&tzlx=all";
		Log.v("getdata url--->", url);
		
		String notifyUrl = "http://" + AppConfig.serverHost+ AppConfig.serverPort + "/" + AppConfig.contactsClientName
				+ "/servlet/BaseQuestServ?" + "ACTION=" + "GET_TZGG" ;
		CommunicationLoader getData = new CommunicationLoader(appContext);
		// Runs after CommunicationLoader finishes. It executes DeleteTzDataTask on the GetTzggLs
		// URL, which carries the miniaid read before the fetch.
		getData.setListener(new CommunicationLoader.OnFinishListener() {
			@Override
			public void onFinished() {
				String deluplicateUrl = "http://" + AppConfig.serverHost  + AppConfig.serverPort+"/"+ AppConfig.contactsClientName
						+ "/itf?"+"czdm=newtzggls&"+"jgbm="+settings.orgCode+"&jtbm="+settings.groupCode+"&charset=UTF-8&"+"time="+settings.getTZUpdateDate();
				
				String url = "http://" + AppConfig.serverHost  + AppConfig.serverPort+"/"+ AppConfig.contactsClientName
						+ "/servlet/BaseQuestServ?" + "CLASS=com.ixronix.basequest.QuestTZGG&METHOD=GetTzggLs" +"&jgbm="+settings.getOrgCode()+"&jtbm="+settings.getGroupCode()
						+"&sjhm="+settings.getPhoneNumber()+"&miniaid="+miniaid;
				Log.v("delete", url);
				new DeleteTzDataTask(ContactsPlusActivity.this).execute(url);
			}
		});
		getData.execute(url);
		// 从服务器端获取房间信息列表
		HashMap<String, String> roomParams = new HashMap<String, String>();
		roomParams.put("username", settings.getPhoneNumber());
		HttpRequestTask fetchRooms = new HttpRequestTask().setCompleteListener(new CompleteListener() {
			@Override
			public void onComplete(boolean success, Object object) {
				Log.v("roomInfo--->", success+"___object is null");
				// A null response is ignored. Otherwise handleRoomInfo stores the rooms; on true,
				// XMPP login starts with AppConfig.sessionCookie, which onCreate sets to the phone
				// number, and on false a toast reports the failure.
				if(object != null){
					Log.v("roomInfo", object.toString());
					boolean flag = handleRoomInfo(object.toString());
					if(flag){
						XmppManager.loginWithHandler(new ContactDatabase(appContext), networkToastHandler, AppConfig.sessionCookie, "1");
						Log.v("phone number", AppConfig.sessionCookie+"");
					}else{
						Toast.makeText(appContext, "获取房间失败，请检查网络", Toast.LENGTH_SHORT).show();
					}
					}
			}
		});
		fetchRooms.post(baseUrl+"/"+AppConfig.imHelperPyName+"/autofun/ofroom/listRoom.py", roomParams,appContext);
		// This local variable shadows the TokenManager field of the same name inside this block.
		StartInfoLoader loader = new StartInfoLoader(appContext,"");
		loader.requestStartInfo();
		}else{
			XmppManager.presenceFlagJ = false;
			Log.i("通知", "当前的网络连接不可用");
		}
	}
	/**
	 * With skin resources loaded, each resource is looked up by name in the skin package.
	 * getIdentifier returns 0 when the name is absent, so 0 falls back to the built-in resource.
	 * This paints every tab in its unselected look, which is why callers run it before
	 * highlightTab. The dial icon and the dial label text are not touched here.
	 */
	private void applySkinToTabs()
	{
		if(SkinLoader.getInstance(this).skinResources!=null)
		{
			try
			{
				String packagename = "com.ixronix.skin_res";
				Resources resources = SkinLoader.getInstance(this).skinResources;
				int id = resources.getIdentifier("tab_text", "color", packagename);
				//判断皮肤包中是否有tab_text参数，如果没有就用自带的颜色，否则用皮肤包中的图标文字颜色
				if (id == 0){
					contactsLabel.setTextColor(getResources().getColor(R.color.blank_color));
					talkLabel.setTextColor(this.getResources().getColor(R.color.blank_color));
					noticeLabel.setTextColor(this.getResources().getColor(R.color.blank_color));
					settingLabel.setTextColor(this.getResources().getColor(R.color.blank_color));
					dialLabel.setTextColor(getResources().getColor(R.color.blank_color));
				}else {
					contactsLabel.setTextColor(resources.getColor(id));
					talkLabel.setTextColor(resources.getColor(id));
					
					noticeLabel.setTextColor(resources.getColor(id));
					settingLabel.setTextColor(resources.getColor(id));
					dialLabel.setTextColor(resources.getColor(id));
				}
				int id1 = resources.getIdentifier("tab_text_info", "string", packagename);
				int id2 = resources.getIdentifier("tab_text_contact", "string", packagename);
				int id3 = resources.getIdentifier("tab_text_chat", "string", packagename);	
				int id4 = resources.getIdentifier("tab_text_setting", "string", packagename);	
				// The name-to-label mapping: tab_text_contact goes to the contacts label,
				// tab_text_chat to the talk label, tab_text_info to the notice label and
				// tab_text_setting to the setting label.
				if (id2 == 0){
					contactsLabel.setText(R.string.main_home);
				}else {
					contactsLabel.setText(resources.getString(id2));
				}
				if (id3 == 0){
					talkLabel.setText(R.string.main_talk);
				}else {
					talkLabel.setText(resources.getString(id3));
				}
				if (id1 == 0){
					noticeLabel.setText(R.string.main_message);
				}else {
					noticeLabel.setText(resources.getString(id1));
				}
				if (id4 == 0){
					settingLabel.setText(R.string.main_reload);
				}else {
					settingLabel.setText(resources.getString(id4));
				}

				int id5 = resources.getIdentifier("tab_img_info", "drawable", packagename);
				int id6= resources.getIdentifier("tab_img_contact", "drawable", packagename);
				int id7= resources.getIdentifier("tab_img_chat", "drawable", packagename);
				int id8= resources.getIdentifier("tab_img_setting", "drawable", packagename);

				if (id5 == 0)
				{
					noticeIcon.setImageResource(R.drawable.icon3);//请修改这里的默认图标名称
				}else {
					noticeIcon.setImageDrawable(resources.getDrawable(id5));
				}		
				if (id7 == 0)
				{
					talkIcon.setImageResource(R.drawable.chat_icon);
				}else {
					talkIcon.setImageDrawable(resources.getDrawable(id7));
				}
				if (id6 == 0)
				{
					contactsIcon.setImageResource(R.drawable.contacts_icon);
				}else {
					contactsIcon.setImageDrawable(resources.getDrawable(id6));
				}
				if (id8 == 0)
				{
					settingIcon.setImageResource(R.drawable.icon4);
				}else {
					settingIcon.setImageDrawable(resources.getDrawable(id8));
				}

				int id14 = resources.getIdentifier("tab_ll_tab_bg", "color", packagename);
				//判断皮肤包中底部导航条颜色是否修改过，如果修改过就用皮肤包中颜色，否则用自带的颜色
				if (id14 == 0){
					tabBar.setBackgroundColor(getResources().getColor(R.color.white));
				}else {
					tabBar.setBackgroundColor(resources.getColor(id14));
				}

				// This runs after the background colour above, so when the skin has this drawable
				// it replaces that colour.
				int id12 = resources.getIdentifier("tab_img_ll_tab", "drawable", packagename);
				if (id12 != 0){
					tabBar.setBackgroundDrawable(resources.getDrawable(id12));
				}

			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		else
		{
			this.contactsLabel.setTextColor(getResources().getColor(R.color.blank_color));
			talkLabel.setTextColor(this.getResources().getColor(R.color.blank_color));
			noticeLabel.setTextColor(this.getResources().getColor(R.color.blank_color));
			settingLabel.setTextColor(this.getResources().getColor(R.color.blank_color));
			dialLabel.setTextColor(getResources().getColor(R.color.blank_color));	
			noticeLabel.setText(R.string.main_message);
			contactsLabel.setText(R.string.main_home);
			talkLabel.setText(R.string.main_talk);
			settingLabel.setText(R.string.main_reload);
			unreadInfoDot.setImageResource(R.drawable.unread_point);
			unreadMsgDot.setImageResource(R.drawable.unread_point);
			contactsIcon.setImageResource(R.drawable.contacts_icon);
			talkIcon.setImageResource(R.drawable.chat_icon);
			noticeIcon.setImageResource(R.drawable.icon3);
			settingIcon.setImageResource(R.drawable.icon4);
		}		
	}

	/**
	 * id is one of the radio_button0–3 icon ids; any other value changes nothing, and the dial tab
	 * is styled in tabClickListener instead. With a skin, the selected icon and the shared
	 * tab_text_select colour come from the skin when present, otherwise from built-in resources.
	 * Without a skin, only the icon changes.
	 */
	private void highlightTab(int id)
	{

		int id1 ;
		if(SkinLoader.getInstance(this).skinResources!=null)
		{
			Resources resources = SkinLoader.getInstance(this).skinResources;
			int id20 = resources.getIdentifier("tab_text_select", "color", "com.ixronix.skin_res");
			if (id == R.id.radio_button0){
				id1 = resources.getIdentifier("tab_img_contact_select", "drawable", "com.ixronix.skin_res");
				if (id1 == 0){
					contactsIcon.setImageResource(R.drawable.contacts_icon_click);
				}else {
					contactsIcon.setImageDrawable(resources.getDrawable(id1));
				}
				if (id20 == 0){
					contactsLabel.setTextColor(getResources().getColor(R.color.new_green));
				}else {
					contactsLabel.setTextColor(resources.getColor(id20));
				}			
			}else if (id == R.id.radio_button1){
				id1 = resources.getIdentifier("tab_img_chat_select", "drawable", "com.ixronix.skin_res");
				if (id1 == 0){
					talkIcon.setImageResource(R.drawable.chat_icon_click);
				}else {
					talkIcon.setImageDrawable(resources.getDrawable(id1));
				}				
				if (id20 == 0){
					talkLabel.setTextColor(getResources().getColor(R.color.new_green));
				}else {
					talkLabel.setTextColor(resources.getColor(id20));
				}
			}else if (id == R.id.radio_button2){
				id1 = resources.getIdentifier("tab_img_info_select", "drawable", "com.ixronix.skin_res");
				if (id1 == 0){
					noticeIcon.setImageResource(R.drawable.icon3_press);
				}else {
					noticeIcon.setImageDrawable(resources.getDrawable(id1));
				}				
				if (id20 == 0){
					noticeLabel.setTextColor(getResources().getColor(R.color.new_green));
				}else {
					noticeLabel.setTextColor(resources.getColor(id20));
				}			
			}else if (id == R.id.radio_button3){
				id1 = resources.getIdentifier("tab_img_setting_select", "drawable", "com.ixronix.skin_res");
				if (id1 == 0){
					settingIcon.setImageResource(R.drawable.icon4_press);
				}else {
					settingIcon.setImageDrawable(resources.getDrawable(id1));
				}				
				if (id20 == 0){
					settingLabel.setTextColor(getResources().getColor(R.color.new_green));
				}else {
					settingLabel.setTextColor(resources.getColor(id20));
				}
			}
		}else{
			if (id == R.id.radio_button0){
				contactsIcon.setImageResource(R.drawable.contacts_icon_click);
			}else if (id == R.id.radio_button1){
				talkIcon.setImageResource(R.drawable.chat_icon_click);
			}else if (id == R.id.radio_button2){
				noticeIcon.setImageResource(R.drawable.icon3_press);
			}else if (id == R.id.radio_button3){
				settingIcon.setImageResource(R.drawable.icon4_press);
			}
		}
	}
	/**
	 * hasUnreadInfo records whether any contact count exists, but the info dot is hidden in both
	 * branches (see the existing note). The message dot follows unreadManager.hasUnread().
	 */
	private void refreshUnreadBadges(){
	    if (unreadManager.countContacts("all") > 0)
	    {
	        hasUnreadInfo = true;
	        unreadInfoDot.setVisibility(View.GONE);//取消个人信息页面通知红点有默认消息显示
	    }
	    else
	    {
	        hasUnreadInfo = false;
	        unreadInfoDot.setVisibility(View.GONE);
	    }

	    if (unreadManager.hasUnread())
	    {
	        hasUnreadMsg = true;
	        unreadMsgDot.setVisibility(View.VISIBLE);
	    }
	    else
	    {
	        hasUnreadMsg = false;
	        unreadMsgDot.setVisibility(View.GONE);
	    }
	}
	/**
	 * The first press arms exit and shows a toast, and a Timer thread disarms it after 2000 ms. A
	 * press while armed finishes the activity. For example, presses at 0 ms and 1500 ms exit,
	 * while presses at 0 ms and 2500 ms only re-arm.
	 */
	private void handleBackPress(){
	    if (!exitArmed)
	    {
	        exitArmed = true;
	        Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
	        new Timer().schedule(new TimerTask()
	        {
	            public void run()
	            {
	                exitArmed = false;
	            }


	        },2000L);
	    }
	    else{
	    	finish();
	    }
	}
	
	/**
	 * Posts CLASS/METHOD/JTBM/SJHM to BaseQuestServ. When SUCCESS is true, the ISADM value is
	 * stored via setIsBookManager; optBoolean yields false for a missing key. A failed request or
	 * a null body leaves the stored value as it was.
	 */
	private void loadTushuAdminState(){
		String url = "http://" + AppConfig.serverHost+ AppConfig.serverPort +"/"  + AppConfig.contactsClientName + "/servlet/BaseQuestServ";
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("CLASS", "com.ixronix.basequest.QuestTushu");
		params.put("METHOD", "IsTushuAdmin");
		params.put("JTBM", settings.getGroupCode());
		params.put("SJHM", settings.getPhoneNumber());
		
		HttpRequestTask getTushuAdmin = new HttpRequestTask().setCompleteListener(new CompleteListener() {
			@Override
			public void onComplete(boolean success, Object object) {
				if(!success)
				return;
				if(object != null){
					try {
						JSONObject jsonObject = new JSONObject(object.toString());
						if(jsonObject.optBoolean("SUCCESS")){
							settings.setIsBookManager(jsonObject.optBoolean("ISADM"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
		
		getTushuAdmin.post(url, params, appContext);
	}
	
	/**
	 * Recycles the previous wallpaper bitmap before decoding the raw resource at full size
	 * (inSampleSize 1, ARGB_8888). Both OutOfMemoryError and other exceptions are printed and
	 * swallowed.
	 */
	private void setBackgroundImage(int id)
	{
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inPurgeable = true;
			opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
			opts.inSampleSize = 1;
			opts.inJustDecodeBounds = false;
			if (this.background != null && !this.background.isRecycled()) {
				this.background.recycle();
			}
			this.background = BitmapFactory.decodeStream(this.getResources()
					.openRawResource(id), null, opts);

			this.wallpaperView.setImageBitmap(this.background);
		} catch (OutOfMemoryError dialog) {
			dialog.printStackTrace();
		} catch (Exception dialog) {
			dialog.printStackTrace();
		}
	}
	private void startTService() {

		// FLAG_ACTIVITY_NEW_TASK is set on the service intent; stopTService stops the same
		// TService component.
		Intent notifiIntent = new Intent(this, TService.class);
		notifiIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startService(notifiIntent);
	}

	private void stopTService() {

		Intent notifiIntent = new Intent(this, TService.class);
		stopService(notifiIntent);
	}
	/*
	 * 从返回数据中解析状态信息
	 */
	public void parseStatusHeader(String resultStr) {
		// Fields are positional after splitting on '^': 0 is code, 1 is flag, 2 is message, 3 is
		// state, and later tokens are ignored. StringTokenizer skips empty tokens, so "0^^OK" puts
		// "OK" at position 1. For "0^0^OK^0^data" the result is code 0, flag 0, message "OK",
		// state 0.
		StringTokenizer tokens = new StringTokenizer(resultStr, "^");
		int i = 0;
		try {
			while (tokens.hasMoreTokens()) {
				String strToken = tokens.nextToken();
				if (strToken != null) {
					switch (i) {
					case 0:

						this.code = Integer.parseInt(strToken);
						break;
					case 1:// 是否触发安全检测（1：被检测 非1：没被检测

						this.flag = Integer.parseInt(strToken);
						break;
					case 2:// 服务器提示信息
						this.message = strToken;
						break;
					case 3:// 状态
						this.state = Integer.parseInt(strToken);
						break;
					case 4:

						break;
					default:
						break;
					}

				}
				i = i + 1;

			}
		} catch (Exception e) {
			Log.v("异常：", "" + e);
			return;
		}

	}
	/*
	 * 保存到数据库
	 */
	public void saveRecord(String str) {
		// The regex matches the two characters backslash and 'a' as a separator. The limit of 5
		// keeps any further separators inside the content field. "N\a12\aS\aT\aBody" yields type
		// N, id 12, sender S, title T, content Body. Records with fewer than five fields are
		// dropped, and new rows are stored with status "0".
		String strRecord = str;
		MeetingData newRecord = new MeetingData();

		String[] arrFields = strRecord.split("\\\\a", 5);
		if (arrFields.length < 5) {

			return;

		}
		newRecord.type = (arrFields[0] != null ? arrFields[0] : "");
		newRecord.title = (arrFields[3] != null ? arrFields[3] : "");
		newRecord.id = (arrFields[1] != null ? arrFields[1] : "");
		newRecord.content = (arrFields[4] != null ? arrFields[4] : "");
		newRecord.sender = (arrFields[2] != null ? arrFields[2] : "");
		newRecord.status = "0";
		dbHelper.insertNotice(newRecord);

	}
	/**
	 * A body without "^OK^" triggers a new token request and stops. A non-zero flag or a state of
	 * 1 from parseStatusHeader also stops. Only then are the records stored.
	 */
	public void onDataResult(String body) {
		Log.v("GetDataTask", "result:" + body);

		// 处理返回数据
		if (!body.contains("^OK^")) {
			loader.requestToken();
			return;

		}
		parseStatusHeader(body);

		if (this.flag != 0 || this.state == 1) {

			return;
		}
		processBody(body);

	}
	/**
	 * SkinRefreshListener callback: the tabs are repainted in the new skin and the settings tab is
	 * highlighted, whatever currentTab holds.
	 */
	@Override
	public void refresh(){
		applySkinToTabs();
		highlightTab(R.id.radio_button3);
	}
	/*
	 * 获取一次登录后的处理数据
	 */
	public void processBody(String result) {
		String bodyStr = new String();
		// The body is the text after the last '^'. For "0^0^OK^0^r1\r\nr2", where the separator is
		// the literal text backslash-r-backslash-n, bodyStr is "r1\r\nr2".
		bodyStr = result.substring(result.lastIndexOf("^") + 1);
		Log.v("bodystr", bodyStr);

		String[] recList = bodyStr.split("^");
		if (recList.length == 0) {
			loader.requestToken();

		}
		// A fresh ContactDatabase replaces dbHelper, and saveRecord writes through it while the
		// database is open. Exceptions in the loop are swallowed, and finally always closes the
		// database.
		dbHelper=new ContactDatabase(this);
		try {
			ContactDatabase.openDatabase();
			recList = bodyStr.split("\\\\r\\\\n");

			for (int i = 0; i < recList.length; i++) {
				saveRecord(recList[i]);
			}

		} catch (Exception dialog) {

		} finally {
			ContactDatabase.closeDatabase();
		}

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 88 with RESULT_OK relaunches this activity and finishes the current
		// instance.
		if(requestCode == 88){
			if(resultCode == Activity.RESULT_OK){
			Intent intent = new Intent(this, ContactsPlusActivity.class);
			this.startActivity(intent);
			this.finish();
			}
		}
		// Results arrive at this host activity, so they are passed on to the embedded tab activity
		// when it implements ActivityResultListener.
		if(ActivityResultListener.class.isInstance(this.getLocalActivityManager().getCurrentActivity())){
			((ActivityResultListener)this.getLocalActivityManager().getCurrentActivity()).onActivityResult2(requestCode, resultCode, data);
		}
	    super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * AppConfig.serverHost set here is replaced later in this method by settings.serverIp.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		AppConfig.httpsScheme = "https://";
		AppConfig.serverHost ="www.app-server.example";
		
		AppConfig.dlydstName="dlydst";
		AppConfig.serverPort="";	
		// Runs before super.onCreate so the theme and window flags are in place before any content
		// is created.
		applyThemeForSdk();
		


		super.onCreate(savedInstanceState);


		
		// Uncaught exceptions on any thread go to CrashHandler from here on.
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		
		setContentView(R.layout.maintabs);
		
		// Registered in the application's activity list; onDestroy removes it.
		FBReaderApplication.getInstance().mActivitys.add(this);
		
		XmppManager.inBackground = false;
		
		appContext = this;
		System.out.println("Activity thread ID---->"+Thread.currentThread().getId());
		networkToastHandler = new NetworkToastHandler(appContext);
		
		// mkdir creates only this single level under external storage.
		File filePath = new File(Environment.getExternalStorageDirectory()+"/dh/");
		if (!filePath.exists()) {
			filePath.mkdir();
		}
		// deviceId is the package name and selectedId is its versionCode as a string; both are
		// recomputed identically further down.
		AppConfig.deviceId = appContext.getPackageName();
		try {
			AppConfig.selectedId = String.valueOf(appContext.getPackageManager()
					.getPackageInfo(AppConfig.deviceId, 0).versionCode);
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		Log.v("断点4", System.currentTimeMillis() - startTime + "ms");
		// 加载参数----start
		settings = new AppPrefs(this);
		settings.initPrefs();

		settings.reloadServerConfig();
		settings.getOrgCode();
		String classStr = settings.getGroupCode();
        System.out.println("全局变量初始化");
        // Subscribes to three channels named "CH"+phone, "JT"+group code and "JG"+org code, each
        // opening WelcomeActivity.
        PushService.setDefaultPushCallback(this, WelcomeActivity.class);
        PushService.subscribe(this, "CH" + settings.getPhoneNumber(), WelcomeActivity.class);  //订阅频道
        PushService.subscribe(this, "JT" + settings.getGroupCode(), WelcomeActivity.class);
        PushService.subscribe(this, "JG" + settings.getOrgCode(), WelcomeActivity.class);
		
	    PushService.setNotificationIcon(R.drawable.ic_contactsplus);	    
		
	    // Installation fields are saved in the background, and the callback saves once more
	    // whether or not the first save failed.
	    AVInstallation.getCurrentInstallation().put("appName", AppConfig.deviceId);
	    AVInstallation.getCurrentInstallation().put("appVersion", AppConfig.selectedId);
	    AVInstallation.getCurrentInstallation().put("appDisplayName", AppConfig.canteenCategory + "");
	    
	    AVInstallation.getCurrentInstallation().put("phoneVersion", android.os.Build.VERSION.RELEASE);
	    AVInstallation.getCurrentInstallation().put("phoneModel", android.os.Build.MODEL);
	    AVInstallation.getCurrentInstallation().saveInBackground(new SaveCallback() {
	      public void done(AVException e) {
	        AVInstallation.getCurrentInstallation().saveInBackground();
	      }
	    });
		// A one-time removal of the Assistant directory. The done flag is stored only when no
		// exception was thrown, so a failure retries on the next create.
		if(!this.settings.getIsDeleteIconFile()){
			try {
				File deletefile = new File(Environment.getExternalStorageDirectory()+"/dh/Assistant/");
				deleteRecursively(deletefile);
				settings.setIsDeleteIconFile(true);
				Log.v("Delete file---》",deletefile.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		Log.v("断点5", System.currentTimeMillis() - startTime + "ms");
		
		AppConfig.initResources(this);
		AppConfig.serverHost = settings.serverIp;
		AppConfig.sessionCookie = settings.getPhoneNumber();
		AppConfig.currentUser = classStr;
		AppConfig.pendingText = settings.getUserName();
		// Each of these booleans is true unless the stored string for its key is something other
		// than "1", because "1" is the default.
		AppConfig.isLoggedIn = settings.getStringOrDefault("IsVibrator",
				"1").equals("1");
		AppConfig.isSyncing = settings.getStringOrDefault("IsVoice", "1")
				.equals("1");
		AppConfig.isNightMode = settings.getStringOrDefault("IsGroupVibrator",
				"1").equals("1");
		AppConfig.isFirstRun = settings.getStringOrDefault("IsGroupVoice", "1")
				.equals("1");
		AppConfig.currentTheme =settings.getGroupUpdateDate();
		AppConfig.deviceId = appContext.getPackageName();
		AppConfig.isDebug = settings.getStringOrDefault("IsDialVoice", "1")
				.equals("1");
		try {
			AppConfig.selectedId = String.valueOf(appContext.getPackageManager()
					.getPackageInfo(AppConfig.deviceId, 0).versionCode);
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		Log.v("断点6", System.currentTimeMillis() - startTime + "ms");
		launchIntent = getIntent();

		Bundle extras = this.launchIntent.getExtras();
		Log.v("断点7", System.currentTimeMillis() - startTime + "ms");
		LocalActivityManager localManager = new LocalActivityManager(this, true);
		localManager.dispatchCreate(savedInstanceState);

		unreadManager = new ContactRepository(this);
		this.tabHost = getTabHost();
		
		// A true flag omits a tab. bindViews hides the matching bar button under the same
		// conditions, so the two checks must be kept in step. The notice tab hosts
		// InfoCenterActivity when defaultFlag is "0", and MultCenterActivity with "mult" extras
		// otherwise.
		if(!AppConfig.isSwipeEnabled){
			if ("0".equals(AppConfig.defaultFlag)) {
				tabHost.addTab(tabHost
						.newTabSpec(noticeTabTag)
						.setIndicator(noticeTabTag)
						.setContent(new Intent(this, InfoCenterActivity.class)));

			} else {
				tabHost.addTab(tabHost
						.newTabSpec(noticeTabTag)
						.setIndicator(noticeTabTag)
						.setContent(new Intent(this, MultCenterActivity.class).putExtra("tzlx", "mult").putExtra("title", getString(R.string.main_message))));
			}
		}
		// The contacts tab is also omitted for one specific package name, independent of the flag.
		if (!(AppConfig.isVibrateEnabled || "com.ixronix.hbtdrst".equals(appContext.getPackageName()))) {
			tabHost.addTab(tabHost
					.newTabSpec(contactsTabTag)
					.setIndicator(contactsTabTag)
					.setContent(new Intent(this, ContactsNewActivity.class)));
		}
		if(!AppConfig.isSoundEnabled){
			tabHost.addTab(tabHost
					.newTabSpec(talkTabTag)
					.setIndicator(talkTabTag)
					.setContent(new Intent(this, ChatBaseNewActivity.class)));
		}
		if(!AppConfig.isAutoSync){			
			tabHost.addTab(tabHost
					.newTabSpec(settingTabTag)
					.setIndicator(settingTabTag)
					.setContent(new Intent(this, SettingActivity.class)));
		}
		// The dial tab is added unconditionally and hosts T9.
		tabHost.addTab(tabHost
				.newTabSpec(dialTabTag)
				.setIndicator(dialTabTag)
				.setContent(new Intent(this, T9.class)));	
		Log.v("断点8", System.currentTimeMillis() - startTime + "ms");

		// Must follow the addTab calls and precede applySkinToTabs, highlightTab and the start-tab
		// click, all of which use the views bound here.
		bindViews();
		Log.v("断点9", System.currentTimeMillis() - startTime + "ms");
		tabHelper=new AvatarBadgeRenderer(this);
		
		
		if (unreadManager.countContacts("all") > 0)
		{
			hasUnreadNotice = true;
		}
		else{
			hasUnreadNotice = false;
		}
		Intent intent = new Intent("com.ixronix.myspark.RegisterNotification");
		sendBroadcast(intent);
		// The network check runs off the UI thread. Its result is written to netAvailable before
		// message 2 hands the load over to uiHandler.
		new Thread(new Runnable(){
			@Override
			public void run(){
				netAvailable=NetworkChecker.checkNetworkAvailable(ContactsPlusActivity.this);
		    	uiHandler.sendEmptyMessage(2);
			}
		}).start();
		Log.v("断点2", System.currentTimeMillis() - startTime + "ms");
		// A non-empty "url" extra opens CompanyActivity on that address in addition to this
		// screen.
		String urlDefault = getIntent().getStringExtra("url");// 默认的启动页面
		if (!CommonUtils.isEmptyString(urlDefault)) {
			Intent urlIntent = new Intent(this, CompanyActivity.class);
			urlIntent.putExtra("URL", urlDefault);
			urlIntent.putExtra("count", true);
			urlIntent.putExtra("action", "dhtxl_com.jtxx_pic.startup");
			startActivity(urlIntent);
		} 

		applySkinToTabs();
		boolean flg;
		
		flg=false;
		// Highlights the first tab that is present, in the order notice, contacts, talk, setting.
		// With isSwipeEnabled true and isVibrateEnabled false, contacts is highlighted. Only the
		// look changes here; the shown tab is chosen by the switch at the end.
		if (!AppConfig.isSwipeEnabled) {
			highlightTab(R.id.radio_button2);
			flg = true;
		}
		if(!AppConfig.isVibrateEnabled){
			if (!flg) {
				highlightTab(R.id.radio_button0);
				flg = true;
			}
		}
		if (!AppConfig.isSoundEnabled) {

			if (!flg) {
				highlightTab(R.id.radio_button1);
				flg = true;
			}
		}
		if (!AppConfig.isAutoSync) {
			if (!flg) {
				highlightTab(R.id.radio_button3);
			}
		}
		
		
		//如非中国移动手机号，不能使用
		if(AppConfig.isOfflineMode && !CommonUtils.isChinaMobile(settings.getPhoneNumber())){			
			// If isOfflineMode is set and the phone number fails CommonUtils.isChinaMobile, a
			// dialog that cannot be cancelled by an outside touch is shown. Its button clears the
			// login flag, finishes and opens Login_message. The return skips the permission
			// checks, the start-manager prompt and the start-tab selection.
			Toast.makeText(getApplicationContext(), "请使用中国移动号码登录", Toast.LENGTH_LONG).show();
			AlertDialog.Builder builder = new AlertDialog.Builder(appContext);
			final AlertDialog dialog = builder
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							settings.setIsLogin(false);
							finish();
							Intent it = new Intent(appContext, Login_message.class);
							startActivity(it);
							
						}
					})
					.create();
			dialog.setTitle("提示");
			dialog.setMessage("请使用中国移动号码登录，谢谢");
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
			return;
		}
		
	if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
		CommonUtils.checkPermissions(this,appContext);
	}
	if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
		CommonUtils.applyTranslucentStatus(appContext);
	}
	
	
	// Shown on one device manufacturer at API 11 or higher until "StartInterface" is "1". Only the
	// settings button stores that value, so "稍后再说" brings the prompt back on the next create.
	if(!"1".equals(settings.getStringByKey("StartInterface"))&&(android.os.Build.MANUFACTURER.equals("HUAWEI"))&&Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB)
		{
		new AlertDialog.Builder(appContext,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setTitle("启动管理").setMessage("为了使电话来电显示服务正常工作，必须允许这项权限，在应用启动管理找到"+AppConfig.canteenCategory+"然后修改为手动管理，并允许其相关启动").setPositiveButton("去设置", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				SettingsLauncher.openAutoStartSettings(appContext);
				settings.putString("StartInterface", "1");
Log.e("device1", android.os.Build.MANUFACTURER+"   "+settings.getStringByKey("StartInterface"));
				dialog.dismiss();
				
				}
		}).setNegativeButton("稍后再说", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				}
		}).show();
		}
	// Values 0–3 simulate a click on the notice, contacts, talk or setting container. Any other
	// value leaves the first added tab showing, without going through the listener.
	int startTab = AppConfig.pollIntervalSeconds;
	switch(startTab){
	case 0:
		tabClickListener.onClick(noticeTabContainer);//默认启动页面
		break;
	case 1:
		tabClickListener.onClick(contactsTabContainer);//默认启动页面
		break;
	case 2:
		tabClickListener.onClick(talkTabContainer);//默认启动页面
		break;
	case 3:
		tabClickListener.onClick(settingTabContainer);//默认启动页面
		break;
	}
		
	}
	
	/**
	 * Assigned in onCreate before the background thread starts, so uiHandler and the room callback
	 * find it set.
	 */
	NetworkToastHandler networkToastHandler;

	@SuppressWarnings("deprecation")
	@Override
	protected void onDestroy() {
		System.out.println("destroy======================================");
		FBReaderApplication.getInstance().mActivitys.remove(this);
		// Paired with onStop; onCreate is where the flag is set back to false.
		XmppManager.inBackground = true;
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		System.out.println("keydonw");
		// Back is routed to handleBackPress. false is returned for every key, this one included.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			handleBackPress();
		}
		return false;
	}

	@Override
	protected void onResume() {
		System.out.println("onresume");
		// If a floating call view is showing, it is removed from the window, the
		// StartBroadcastReceiver fields are cleared and XMPP muting is turned off before the
		// badges are refreshed.
		if(StartBroadcastReceiver.floatingView!=null&&StartBroadcastReceiver.isCallShowing){
			XmppManager.muted = false;// 将静音设为false
			StartBroadcastReceiver.windowManager.removeView(StartBroadcastReceiver.floatingView);
			StartBroadcastReceiver.floatingView=null;
			StartBroadcastReceiver.isCallShowing=false;	
		}
		refreshUnreadBadges();
		Log.v("断点3", System.currentTimeMillis() - startTime + "ms");
		
		super.onResume();
	}

	@Override
	protected void onStop() {
		XmppManager.inBackground = true;
		super.onStop();
	}

	/**
	 * Children are deleted before their directory, because a directory must be empty to be
	 * deleted. A path that does not exist is left alone.
	 */
	public void deleteRecursively(File file) {
		if (file.exists()) {
			if (file.isFile()) {
				file.delete();
			} else if (file.isDirectory()) {
				File[] files = file.listFiles();
				for (int i = 0; i < files.length; i++) {
					deleteRecursively(files[i]);
				}
			}
			file.delete();
		}
	}
	
	/**
	 * Returns false without touching the database when SUCCESS is false. Otherwise it caches the
	 * raw JSON in the file "<groupCode>_group", clears the rooms table, AppConfig.contactList and
	 * cacheMapB, then inserts each MSG entry. ContactInfo gets title as email, des as phone, jid
	 * as nickname and pwd as jid. On a JSONException, the SUCCESS value already read is returned.
	 */
	public boolean handleRoomInfo(String content){
		boolean success = false;
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(content);
			success = jsonObject.optBoolean("SUCCESS");
			if(!success)
				return success;
			
			try {
				CommonUtils.writeFile(settings.getGroupCode() + "_group",content, appContext);
			} catch (Exception e) {
				e.printStackTrace();
			}
	
			ContactDatabase.openDatabase();
			dbHelper.clearRooms();
			AppConfig.contactList.clear();
			AppConfig.cacheMapB = new HashMap<String, String>();
			JSONArray jsonArray = jsonObject.optJSONArray("MSG");
			ContentValues cv;
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject item = jsonArray.optJSONObject(i);
				ContactInfo room = new ContactInfo();
				room.setEmail(item.optString("title"));
				room.setPhone(item.optString("des"));
				room.setNickname(item.optString("jid"));
				room.setJid(item.optString("pwd"));
				AppConfig.contactList.add(room);
				
				AppConfig.cacheMapB.put(item.optString("jid"), item.optString("pwd"));
				cv = new ContentValues();
				cv.put("Jid", item.optString("jid"));
				cv.put("PassWord", item.optString("pwd"));
				cv.put("Des", item.optString("des"));
				cv.put("Title", item.optString("title"));
				dbHelper.insertRoom(cv);
			}
			ContactDatabase.closeDatabase();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return success;
	}
	
	
	//tabhost相关变量
	       private int tabIndex=0; 		
	       /**
	        * Binds the bar views and hides each button whose tab onCreate left out, using the same
	        * conditions. On API 23+, the theme lays out behind the status bar, so the root layout
	        * gets a top margin of the status-bar height. The icon, label and container of each tab
	        * share one listener so the whole cell responds.
	        */
	       void bindViews(){
				rootLayout = (LinearLayout) findViewById(R.id.ll_main);
				tabBar = (LinearLayout) findViewById(R.id.ll_tab);
				contactsTabContainer = (LinearLayout) findViewById(R.id.main_ll_button0);
				talkTabContainer = (LinearLayout) findViewById(R.id.main_ll_button1);
				noticeTabContainer = (LinearLayout) findViewById(R.id.main_ll_button2);	
				settingTabContainer = (LinearLayout) findViewById(R.id.main_ll_button3);
				dialTabContainer = (LinearLayout) findViewById(R.id.main_ll_button4);

				contactsIcon = (ImageView) findViewById(R.id.radio_button0);
				talkIcon = (ImageView) findViewById(R.id.radio_button1);
				noticeIcon = (ImageView) findViewById(R.id.radio_button2);

				settingIcon = (ImageView) findViewById(R.id.radio_button3);

				dialIcon = (ImageView) findViewById(R.id.radio_button4);

				contactsLabel = (TextView) findViewById(R.id.main_tv_button0);
				talkLabel = (TextView) findViewById(R.id.main_tv_button1);
				noticeLabel = (TextView) findViewById(R.id.main_tv_button2);
				settingLabel = (TextView) findViewById(R.id.main_tv_button3);
				dialLabel = (TextView) findViewById(R.id.main_tv_button4);
				
				divider = findViewById(R.id.maintabs_v_bar);
				mainFrame = (FrameLayout) findViewById(R.id.fl_main);
				if(AppConfig.isSwipeEnabled)
					noticeTabContainer.setVisibility(View.GONE);
				if ((AppConfig.isVibrateEnabled||"com.ixronix.hbtdrst".equals(appContext.getPackageName())))
					contactsTabContainer.setVisibility(View.GONE);
				if(AppConfig.isSoundEnabled)
					talkTabContainer.setVisibility(View.GONE);
				if(AppConfig.isAutoSync)
					settingTabContainer.setVisibility(View.GONE);
				
				unreadInfoDot = (ImageView) findViewById(R.id.iv_unread_info);
				unreadMsgDot = (ImageView) findViewById(R.id.iv_unread_msg);

				WindowManager windowManager = this.getWindowManager();
				int screenWidth = windowManager.getDefaultDisplay().getWidth();
				int screenHeight = windowManager.getDefaultDisplay().getHeight();

				FrameLayout.LayoutParams layoutParams;
		
				if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
				layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
				layoutParams.topMargin = CommonUtils.getStatusBarHeight(this);
				rootLayout.setLayoutParams(layoutParams);
				}
				
			
				contactsIcon.setOnClickListener(tabClickListener);
				talkIcon.setOnClickListener(tabClickListener);
				noticeIcon.setOnClickListener(tabClickListener);
				
				settingIcon.setOnClickListener(tabClickListener);
				dialIcon.setOnClickListener(tabClickListener);
				//热区加宽部分
				contactsLabel.setOnClickListener(tabClickListener);
				talkLabel.setOnClickListener(tabClickListener);
				noticeLabel.setOnClickListener(tabClickListener);
				settingLabel.setOnClickListener(tabClickListener);
				
				dialLabel.setOnClickListener(tabClickListener);
				
				
				contactsTabContainer.setOnClickListener(tabClickListener);
				talkTabContainer.setOnClickListener(tabClickListener);
				noticeTabContainer.setOnClickListener(tabClickListener);
				settingTabContainer.setOnClickListener(tabClickListener);
				dialTabContainer.setOnClickListener(tabClickListener);
		}

	       /**
	        * Every click first resets the badge dots from the unread flags, with the info dot
	        * ending hidden, and repaints all tabs unselected via applySkinToTabs. The clicked
	        * view's id is matched against the icon, container and label ids of each tab to pick
	        * the tab to highlight and show, and currentTab records it.
	        */
	       View.OnClickListener tabClickListener =new View.OnClickListener(){
	    	   public void onClick(View view) {
	    		if(hasUnreadInfo)
	    		{
	    			unreadInfoDot.setVisibility(View.VISIBLE);
	            }
	            else{
	                unreadInfoDot.setVisibility(View.GONE);
	            }
	            unreadInfoDot.setVisibility(View.GONE);
	            if (ContactsPlusActivity.this.hasUnreadMsg)
	            {
	                unreadMsgDot.setVisibility(View.VISIBLE);
	            }
	            else{
	                unreadMsgDot.setVisibility(View.GONE);
	            }
				applySkinToTabs();
				int id = view.getId();
				if(id == R.id.radio_button0 || id == R.id.main_ll_button0 || id ==R.id.main_tv_button0){
						highlightTab(R.id.radio_button0);
		    			tabHost.setCurrentTabByTag(contactsTabTag);		    			
		    			currentTab=0;
		    	}else if(id == R.id.radio_button1 || id == R.id.main_ll_button1 || id ==R.id.main_tv_button1){
		    		highlightTab(R.id.radio_button1);
		    		tabHost.setCurrentTabByTag(talkTabTag);		    			
		   			currentTab=1;
			    }else if(id == R.id.radio_button2 || id == R.id.main_ll_button2 || id ==R.id.main_tv_button2){
					highlightTab(R.id.radio_button2);//通知		    				
		    			tabHost.setCurrentTabByTag(noticeTabTag);	    			
		    			currentTab=2;
				}else if(id == R.id.radio_button3 || id == R.id.main_ll_button3 || id ==R.id.main_tv_button3){
					highlightTab(R.id.radio_button3);
		   			tabHost.setCurrentTabByTag(settingTabTag);
		    		currentTab=3;
		    	}
				else if (id == R.id.radio_button4 || id == R.id.main_ll_button4 || id ==R.id.main_tv_button4){
					// The dial tab has no highlightTab case: its label turns green here, and
					// applySkinToTabs resets that colour on the next click.
					dialLabel.setTextColor(getResources().getColor(R.color.new_green));
					tabHost.setCurrentTabByTag(dialTabTag);
					// Looked up after setCurrentTabByTag, because getCurrentView must already be
					// the dial tab's view. Each click toggles the keyboard's visibility,
					// T9.dialEnabled and the label text.
					dialKeyboardLayout = (LinearLayout) tabHost.getCurrentView().findViewById(R.id.llDialKeyboard);
					if(dialKeyboardOn){
						dialKeyboardOn = false;
						T9.dialEnabled = false;
						dialIcon.setImageResource(R.drawable.dialing_icon_click);
						dialLabel.setText(R.string.main_dail_on);
						dialKeyboardLayout.setVisibility(View.GONE);
					}
					else{
						dialKeyboardOn = true;
						T9.dialEnabled = true;
						dialIcon.setImageResource(R.drawable.dialing_icon_click);
						dialLabel.setText(R.string.main_dail_down);
						dialKeyboardLayout.setVisibility(View.VISIBLE);
					}
	    		currentTab=4;
	    	}
	    	   }
	       };
       
       /**
        * API 19–20 get AppTheme_Main1. API 21–22 clear the translucent bars, draw the system bar
        * background and tint the status bar. API 23+ get AppTheme_Main with a transparent status
        * bar, light status icons and full-screen layout, which bindViews offsets by the status-bar
        * height. Lower levels get AppTheme_Main1.
        */
       protected void applyThemeForSdk(){
   		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
				&& Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			setTheme(R.style.AppTheme_Main1);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
				&& Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
							| WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			getWindow().setStatusBarColor(
					this.getResources().getColor(R.color.weixin));
			setTheme(R.style.AppTheme_Main1);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			setTheme(R.style.AppTheme_Main);
			getWindow().setStatusBarColor(Color.TRANSPARENT);
			int uiOptions = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
			getWindow().getDecorView().setSystemUiVisibility(uiOptions);
		} else
			setTheme(R.style.AppTheme_Main1);
       }
}
