/*
 * Shows the notices of one type inside an embedded NoticeHomeView, titled from the launching
 * intent, and lets the user add a new item or pull fresh data. onCreate runs initData, readIntent
 * and initViews in that order: initViews needs both the preferences from initData and the type
 * from readIntent. For type "ACK0" a server POST decides whether the add button is shown; for any
 * other type it is shown at once. A refresh can come from the refresh button, from an OK result of
 * the add screen, or from message 1 on the handler. Each one runs loadData, which chains a
 * CommunicationLoader fetch and a DeleteTzDataTask before redrawing the view.
 */
package com.ixronix.newUI;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixronix.ContactsPlus.AddMeetingActivity;
import com.ixronix.ContactsPlus.AppConfig;
import com.ixronix.ContactsPlus.AppPrefs;
import com.ixronix.ContactsPlus.CommunicationLoader;
import com.ixronix.ContactsPlus.ContactDatabase;
import com.ixronix.ContactsPlus.CrashHandler;
import com.ixronix.ContactsPlus.DeleteTzDataTask;
import com.ixronix.dh.R;
import com.ixronix.form.FormActivity;
import com.ixronix.netstatus.HttpRequestTask;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationListActivity extends Activity {
	private Context context;
	private TextView titleView;
	private ImageView meetingButton,backButton,refreshButton;
	private LinearLayout contentLayout;
	private ContactDatabase dataHelper;
	private AppPrefs userInfo;
	private NoticeHomeView noticeView;
	private String noticeType;
	private String titleText="";
	/**
	 * Both child screens are started with this code, but onActivityResult compares against the
	 * literal 10, so the two must be changed together.
	 */
	final int requestCode=10;
	private boolean refresh=false;
	
	

	/**
	 * Missing extras give a null type and title and a false refresh flag; a null type is caught
	 * later in initViews.
	 */
	private void readIntent() {
		Intent intent=getIntent();
		noticeType=intent.getStringExtra("type");
		titleText=intent.getStringExtra("name");	
		refresh=intent.getBooleanExtra("isrefresh",false);
	}

	/**
	 * Must run before initViews, because the request parameters there read userInfo. The static
	 * AppConfig fields are shared across the process, so every URL built afterwards uses these
	 * values; serverPort and contactsClientName are not set here.
	 */
	private void initData() {
		context=NotificationListActivity.this;
		dataHelper=new ContactDatabase(context);
		userInfo=new AppPrefs(context);
		userInfo.initPrefs();
		userInfo.reloadServerConfig();
		
		AppConfig.httpsScheme="https://";
		AppConfig.serverHost="www.server.example";
		AppConfig.dlydstName="dlydst";
	}

	private void initViews() {
		titleView=(TextView) findViewById(R.id.tv_title);
		backButton=(ImageView) findViewById(R.id.iv_back);
		contentLayout=(LinearLayout) findViewById(R.id.ll);
		refreshButton=(ImageView) findViewById(R.id.iv_refrsh);
		meetingButton=(ImageView) findViewById(R.id.iv_addmeeting);
		
		// A missing "type" extra makes equals throw here; returning from the catch leaves the
		// content area empty and attaches no click listeners.
		try {
			if(noticeType.equals("ACK0")){
				String url="http://"+AppConfig.serverHost+AppConfig.serverPort+"/"+AppConfig.contactsClientName
						+ "/servlet/BaseQuestServ?" + "ACTION=IS_CONFERENCE";
				HashMap<String, String> params=new HashMap<String, String>();
				params.put("JGBM", userInfo.getOrgCode());
				params.put("JTBM", userInfo.getGroupCode());
				params.put("SJHM", userInfo.getPhoneNumber());
				// The reply arrives asynchronously. SUCCESS true shows the add button, and false
				// or an absent key hides it. A failed request or a null result leaves the layout's
				// default visibility in place.
				new HttpRequestTask().setCompleteListener(new HttpRequestTask.CompleteListener() {
					
					@Override
					public void onComplete(boolean isSuccess, Object result) {
						if(isSuccess&&result!=null){
							try {
								JSONObject jsonObject=new JSONObject(result.toString());
								boolean isConference=jsonObject.optBoolean("SUCCESS");
								if(isConference){
									meetingButton.setVisibility(View.VISIBLE);
								}else{
									meetingButton.setVisibility(View.GONE);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				}).post(url,params,context);
				
			}else{
				meetingButton.setVisibility(View.VISIBLE);
			}
			Log.v("通知类型", noticeType);
		} catch (NullPointerException e) {
			e.printStackTrace();
			return;
		}

		// The notice view fills the container and gets the handler, so it can post the messages
		// that the handler below acts on.
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
		noticeView=new NoticeHomeView(context,noticeType);
		noticeView.setOuterHandler(handler);
		noticeView.getRootView().setLayoutParams(params);
		contentLayout.addView(noticeView.getRootView());
		titleView.setText(titleText);//设置标题

		// "ACK0" notices open the meeting screen with a "tzlx" extra, and other types open the
		// form with a "type" extra; an OK result from either triggers loadData.
		meetingButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(noticeType.equals("ACK0")){
					Intent intent = new Intent(context,AddMeetingActivity.class);
					intent.putExtra("tzlx", noticeType);
					startActivityForResult(intent,requestCode);
				}else{
					Intent intent=new Intent(context,FormActivity.class);
					intent.putExtra("type", noticeType);
					startActivityForResult(intent,requestCode);
				}
			}
		});

		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The result is set before finish so the caller receives it. The delayed message 0
				// refreshes the unread counts after this screen closes.
				setResult(RESULT_OK);
				handler.sendEmptyMessageDelayed(0, 100);
				finish();
			}
		});

		refreshButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loadData();
			}
		});
	}

	/**
	 * Reads the highest and lowest notice ids of all types from the local database, then asks the
	 * server for up to 100 notices starting after the highest id (index 0, count 100). When that
	 * load finishes, a second request carrying the lowest id runs through DeleteTzDataTask, and
	 * only after that are the view redrawn and the dialog dismissed. The dialog ignores touches
	 * outside it, so it stays up until the whole chain completes.
	 */
	private void loadData(){
		final ProgressDialog progressDialog=new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
		progressDialog.setTitle("提示");
		progressDialog.setMessage("请稍等...");
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
		// The database is opened only around the two id reads and closed before any network work
		// starts.
		ContactDatabase.openDatabase();
		String maxAid = dataHelper.getMaxNoticeId("all");
		String miniAid = dataHelper.getMinNoticeId("all");
		ContactDatabase.closeDatabase();
		String url = "http://" + AppConfig.serverHost + AppConfig.serverPort + "/"
				+ AppConfig.contactsClientName + "/servlet/BaseQuestServ?"
				+ "ACTION=GET_TZGG&sjhm=" + userInfo.getPhoneNumber() + "&jtbm="
				+ userInfo.getGroupCode() + "&jgbm="+userInfo.getOrgCode()+"&aid="
	            + maxAid +"&index=0" + "&count=100" + "&tzlx=all";
		Log.v("getdata url--->",url);
		new CommunicationLoader(context).setListener(new CommunicationLoader.OnFinishListener() {
			
			@Override
			public void onFinished() {
				String requestUrl = "http://"+ AppConfig.serverHost+ AppConfig.serverPort+"/"
						+userInfo.orgCode+"&jtbm="+userInfo.groupCode+"&charset=UTF-8"+ "&"+"time="+userInfo.getTZUpdateDate();
				String url = "http://"+ AppConfig.serverHost+ AppConfig.serverPort+"/"
						+AppConfig.contactsClientName+"/servlet/BaseQuestServ?"+"CLASS=com.ixronix.basequest.QuestTZGG&METHOD=GetTzggLs"
						+"&jgbm="+userInfo.getOrgCode()+"&jtbm="+userInfo.getGroupCode()+ "&sjhm="+ userInfo.getPhoneNumber()+"&miniaid="+miniAid;
				// Only spaces are percent-encoded, as %20; any other character in the codes or the
				// id goes out as is.
				String requestUrl1=url.replaceAll(" ", "%20");
				new DeleteTzDataTask(context).setListener(new DeleteTzDataTask.OnFinishedListener() {
					
					@Override
					public void onFinished() {
						// The header, the indicators and then the list are refreshed, and the
						// dialog is dismissed only after all three.
						noticeView.loadHeadItems();
						noticeView.refreshIndicators();
						noticeView.reloadList();
						progressDialog.dismiss();
					}
				}).execute(requestUrl1);
			}
		}).execute(url);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled child screen, or a different request code, skips the reload.
		if(resultCode==Activity.RESULT_OK&&requestCode==10){
			loadData();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window flag is set before super.onCreate and setContentView, so it takes effect for
		// this window.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
				WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		super.onCreate(savedInstanceState);
		// CrashHandler becomes the default uncaught-exception handler for every thread in the
		// process, not only this screen.
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		setContentView(R.layout.notification_list_activity);
		initData();
		readIntent();
		initViews();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		System.out.println("keydonw");
		if(keyCode==KeyEvent.KEYCODE_BACK){
			handler.sendEmptyMessageDelayed(0, 100);
			finish();
		}
		return false;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the foreground, for example after the form or meeting screen
		// closes, so the list shows rows saved there.
		noticeView.reloadList();
	}
	
	//数据刷新
		private Handler handler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 0:
					InfoCenterActivity.refreshUnreadCounts();
					break;
					
				case 1:
					loadData();
					break;

				}
			}
		};
}
