/*
 * Runs as a background Android service that watches the phone's call state and shows caller
 * details in screen overlays for numbers found in the local staff database. During ringing,
 * queryCallerInfo fills the shared caller fields, which then drive the incoming-call overlay and
 * the lock-screen activity; the IDLE state clears those fields. When a ring ends without being
 * answered, the newest call-log entry is read, and a missed call from staff is added to a stacked
 * bottom panel and also posted as a notification. onCreate sets appContext and telephonyManager;
 * each onStartCommand then re-registers the listener, posts the ongoing notification and, through
 * onStart, starts a keep-alive thread.
 */
package com.ixronix.ContactsPlus;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.CallLog;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.avos.avoscloud.AVOSCloud;
import com.avos.avoscloud.PushService;
import com.ixronix.Picture.ImageLoader;
import com.ixronix.T9.CallRecord;
import com.ixronix.dh.R;
import com.ixronix.lock.LockActivity;
import com.ixronix.lock.LockService;
import com.ixronix.step.StepService;

import app.util.CommonUtils;
import app.util.XmppManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class TService extends Service {
	public static final String DATABASE_PATH = "/data/data/com.ixronix.ContactsPlus/databases";
	private static final String TAG = "TService";
	public static final Uri DATABASE_URI = Uri.parse("content:///data/data/com.ixronix.ContactsPlus/databases/contactdatabase");
	public static boolean isCallerShown = false;
	/**
	 * Static, so the incoming-call overlay and its window manager belong to the class rather than
	 * to one service instance; null means no overlay is attached.
	 */
	private static View callView;
	private static Context appContext;
	private static WindowManager callWindowManager;
	/**
	 * Guards against adding a second incoming-call overlay; it is set true before addView in
	 * RINGING and cleared wherever the overlay is removed.
	 */
	private static boolean callViewShowing = false;
	/**
	 * These three structures are kept in step: each missed number appears once in all of them. The
	 * set answers membership, the list sets display order with the shown call last, and the map
	 * gives the CallRecord for a number.
	 */
	private HashSet<String> missedNumbers = new HashSet<String>();
	private String lastNumber = "";
	/**
	 * Set on RINGING and cleared after the IDLE call-log check, so that check runs only for a call
	 * that actually rang.
	 */
	private boolean incomingPending = false;
	private ArrayList<String> missedNumberList = new ArrayList<String>();
	private HashMap<String, CallRecord> missedCalls = new HashMap<String, CallRecord>();
	CallStateListener phoneListener;
	private TelephonyManager telephonyManager;
	private ImageLoader imageLoader;
	private WindowManager.LayoutParams callLayoutParams;
	float touchDownX = 0;// 记录手指按下时在小悬浮窗的View上的横坐标的值
	float touchDownY = 0;// 记录手指按下时在小悬浮窗的View上的纵坐标的值
	float touchRawX;// 记录手指在屏幕上的横坐标的值
	float touchRawY;// 记录手指在屏幕上的纵坐标的值
	/**
	 * Filled by queryCallerInfo only when the number matches a staff row, so values from an
	 * earlier lookup stay until the IDLE branch resets them to empty strings.
	 */
	public String callerName = null;
	public String callerDept = null;
	public String callerPosition = null;
	public String callerInfo = null;
	private String callerArea = null;
	public String callerAvatar = "";
	/**
	 * Static 0/1 flag, so the floating icon is added to the window manager only once per process
	 * even if showFloatView runs again.
	 */
	private static int floatViewAdded = 0;
	private WindowManager floatWindowManager = null;
	private WindowManager.LayoutParams floatLayoutParams = null;
	private FloatView floatView = null;
	private ContactDatabase dbHelper;
	private NotificationManager notificationManager;
	private ActivityManager activityManager;

	/**
	 * Created when the service object is built, so messages run on that thread's looper; what 0
	 * shows the floating icon and what 1 hides it, as posted by the home-watcher thread.
	 */
	private Handler visibilityHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				floatView.setVisibility(View.VISIBLE);
				break;

			case 1:
				floatView.setVisibility(View.GONE);
				break;
			}
		}
	};

	/**
	 * Set true on OFFHOOK and false on RINGING; at IDLE a false value means the ring ended without
	 * the call being answered.
	 */
	private boolean callEnded = false;
	String serverUrl = "http://" + AppConfig.imServerHost + ":" + AppConfig.imServerPort;

	/**
	 * Holds the time of the last lock-screen launch or call-log read; the intervals derived from
	 * it are only logged.
	 */
	private long lastCallTime = 0;
	/**
	 * Counts lock-screen launches during one ring; OFFHOOK and IDLE reset it to zero.
	 */
	private int lockCount = 0;

	private boolean started = false;
	public static Thread workerThread = null;

	/**
	 * Channel used by the ongoing service notification on Android 8.0 and later.
	 */
	private static final String NOTIFICATION_CHANNEL_ID = "START99";
	private static final String NOTIFICATION_CHANNEL_NAME = "START";
	private static final int DEFAULT_PRIORITY = 2;
	/** 未接来电 **/
	private WindowManager missWindowManager;
	private View missView;
	private WindowManager.LayoutParams missLayoutParams;
	private TextView missNameText;
	private TextView missDateText;
	private ImageView missCallButton;
	private ImageView missMsgButton;
	private ImageView missCloseButton;
	private TextView missDescText;
	private LinearLayout missLayout;
	private CallToast lockController;

	/**
	 * The panel window and its views are built and attached only when the queue is empty; later
	 * missed calls reuse the same views and only change their text.
	 */
	private void showMissedCall(CallRecord call) {
		if (missedNumbers.size() == 0) {
			Log.e("未接", "" + call.name);
			missWindowManager = (WindowManager) appContext.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);

			missLayoutParams = new WindowManager.LayoutParams();
			missLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
					| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_FULLSCREEN;
			missLayoutParams.alpha = 1;
			// Android 8.0 (API 26) and later require TYPE_APPLICATION_OVERLAY for app overlays;
			// older releases use TYPE_SYSTEM_ALERT.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				missLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
			} else {
				missLayoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
			}
			missLayoutParams.gravity = Gravity.TOP;
			missLayoutParams.height = CommonUtils.dip2px(appContext, 190.0f);

			missLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
			// This assignment replaces the TOP set above, so the 190 dp panel sits at the bottom
			// of the screen.
			missLayoutParams.gravity = Gravity.BOTTOM;

			missView = LayoutInflater.from(appContext).inflate(R.layout.miss_call, null);
			missNameText = (TextView) missView.findViewById(R.id.miss_name);
			missDateText = (TextView) missView.findViewById(R.id.miss_date);
			missCallButton = (ImageView) missView.findViewById(R.id.miss_call);
			missMsgButton = (ImageView) missView.findViewById(R.id.miss_msg);
			missCloseButton = (ImageView) missView.findViewById(R.id.miss_close);
			missDescText = (TextView) missView.findViewById(R.id.miss_desc);

			missCloseButton.setOnClickListener(missClickListener);
			missCallButton.setOnClickListener(missClickListener);
			missMsgButton.setOnClickListener(missClickListener);
			missWindowManager.addView(missView, missLayoutParams);
		}

		lastNumber = call.getNumber();
		// A repeated number swaps places with the last entry so it becomes the displayed one, for
		// example [A, B, C] with a new call from A becomes [C, B, A]. The map keeps the first
		// CallRecord stored for that number.
		if (missedNumbers.contains(call.getNumber())) {
			// 已存在的号码移到列表末尾
			int size = missedNumberList.size();
			for (int j = 0; j < missedNumberList.size(); j++) {
				if (missedNumberList.get(j).equals(call.getNumber())) {
					String temp = missedNumberList.get(j);
					missedNumberList.set(j, missedNumberList.get(size - 1));
					missedNumberList.set(size - 1, temp);
					break;
				}
			}
		} else {
			missedNumbers.add(call.getNumber());
			missedCalls.put(call.getNumber(), call);
			missedNumberList.add(call.getNumber());
		}
		// The text always shows the newest call, even when its number was already queued.
		missNameText.setText("未接：" + call.getName());
		missDateText.setText(CommonUtils.formatDate(call.getDate()));

		// Refreshes the shared caller fields for this number from the staff table.
		queryCallerInfo(call.getNumber());

		missDescText.setText(missedCallDesc(call));
	}

	/**
	 * Joins area, department and position with '-' and trims separators left at the end by empty
	 * parts: "X" with empty department and position gives "X--" and becomes "X", while "X", "D"
	 * and "" give "X-D". An empty middle part stays, as in "X--P", and null fields appear as the
	 * text "null".
	 */
	private String missedCallDesc(CallRecord call) {
		String display = call.getArea() + "-" + call.getDepartment() + "-" + call.getPosition();
		if (display.endsWith("--")) {
			display = display.substring(0, display.length() - 2);
		} else if (display.endsWith("-")) {
			display = display.substring(0, display.length() - 1);
		}
		return display;
	}

	/**
	 * Every button acts on the last list entry, which is the one shown. With more than one queued,
	 * that entry leaves all three structures and the new last entry is displayed, so [A, B, C]
	 * showing C becomes [A, B] showing B. With one left, the panel is removed and everything is
	 * cleared.
	 */
	View.OnClickListener missClickListener = new View.OnClickListener() {

		public void onClick(View v) {

			switch (v.getId()) {

			case R.id.miss_close:
				if (missedNumberList.size() > 1) {
					int size = missedNumberList.size() - 1;
					missedNumbers.remove(missedNumberList.get(size));
					missedCalls.remove(missedNumberList.get(size));
					missedNumberList.remove(size);

					size = missedNumberList.size() - 1;
					CallRecord nextCall = missedCalls.get(missedNumberList.get(size));
					updateMissedCallView(nextCall);
					Log.e("miss.remove", "关闭1");
				} else {
					if (missView != null) {
						missWindowManager.removeView(missView);
						Log.e("miss.remove", "关闭");
						missedNumberList.clear();
						missedCalls.clear();
						missedNumbers.clear();
					}
				}

				break;

			case R.id.miss_call:
				if (missedNumberList.size() > 1) {
					int size = missedNumberList.size() - 1;
					// The number is dialled before it is removed from the queue, because removal
					// drops the list entry it is read from.
					callNumber(missedNumberList.get(size));
					missedNumbers.remove(missedNumberList.get(size));
					missedCalls.remove(missedNumberList.get(size));
					missedNumberList.remove(size);

					size = missedNumberList.size() - 1;
					CallRecord nextCall = missedCalls.get(missedNumberList.get(size));
					updateMissedCallView(nextCall);
					Log.e("miss.remove", "拨打电话1");
				} else {
					if (missView != null) {
						// With a single entry, index 0 is also the displayed last entry.
						callNumber(missedNumberList.get(0));
						missWindowManager.removeView(missView);
						Log.e("miss.remove", "拨打电话");
						missedNumberList.clear();
						missedCalls.clear();
						missedNumbers.clear();
					}
				}

				break;

			case R.id.miss_msg:
				if (missedNumberList.size() > 1) {
					int size = missedNumberList.size() - 1;
					// Opens the messaging app for the shown number, then drops that number from
					// the queue like the close button does.
					sendSms(missedNumberList.get(size));
					missedNumbers.remove(missedNumberList.get(size));
					missedCalls.remove(missedNumberList.get(size));
					missedNumberList.remove(size);

					size = missedNumberList.size() - 1;
					CallRecord nextCall = missedCalls.get(missedNumberList.get(size));
					updateMissedCallView(nextCall);
					Log.e("miss.remove", "发短信1");
				} else {
					if (missView != null) {
						sendSms(missedNumberList.get(0));
						missWindowManager.removeView(missView);
						Log.e("miss.remove", "发短信");
						missedNumberList.clear();
						missedCalls.clear();
						missedNumbers.clear();
					}
				}

				break;

			}
		}
	};

	/**
	 * Only rewrites the panel's three text views; it adds and removes nothing from the queue.
	 */
	private void updateMissedCallView(CallRecord call) {
		missNameText.setText("未接：" + call.getName());
		missDateText.setText(CommonUtils.formatDate(call.getDate()));
		missDescText.setText(missedCallDesc(call));
	}

	/**
	 * Adds a floating app icon overlay that opens ContactsPlusActivity when tapped. Every call
	 * also starts another home-watcher thread, which toggles the icon's visibility.
	 */
	private void showFloatView() {
		floatView = new FloatView(getApplicationContext());
		floatView.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				Intent i = new Intent(TService.this, ContactsPlusActivity.class);
				// A Service has no activity task of its own, so a new task is needed to start the
				// activity.
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(i);

			}

		});
		floatView.setImageResource(R.drawable.ic_contactsplus);
		floatWindowManager = (WindowManager) getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);
		// This is the same object held by AppConfig, not a copy, so the settings below also change
		// AppConfig.windowLayoutParams.
		floatLayoutParams = AppConfig.windowLayoutParams;

		floatLayoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		floatLayoutParams.format = PixelFormat.RGBA_8888;
		floatLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

		floatLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;

		floatLayoutParams.x = 0;
		floatLayoutParams.y = 200;

		floatLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		floatLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

		if (floatViewAdded == 0)
			floatWindowManager.addView(floatView, floatLayoutParams);

		floatViewAdded = 1;
		startHomeWatcher();
	}

	/**
	 * Looks the number up against both the DH and CH columns and reads only the first matching row
	 * into the caller fields. It then fetches the avatar by that row's CH value. Each call
	 * replaces dbHelper with a new ContactDatabase and opens and closes the static database around
	 * the queries.
	 */
	private void queryCallerInfo(String number) {

		String columns[] = new String[] { "DH", "XM", "CH", "BMMC", "CZ", "QY" };
		dbHelper = new ContactDatabase(this);
		String userid = "";
		Log.e("incomming————", "number:" + number);
		ContactDatabase.openDatabase();
		Cursor c = dbHelper.queryStaff(columns, "(DH =? OR CH = ?)", new String[] { number, number }, null);

		if (c.getCount() != 0) {
			c.moveToFirst();

			callerName = c.getString(c.getColumnIndex("XM"));
			callerDept = c.getString(c.getColumnIndex("BMMC"));
			callerPosition = c.getString(c.getColumnIndex("CZ"));
			userid = c.getString(c.getColumnIndex("CH"));
			callerArea = c.getString(c.getColumnIndex("QY"));

			// Doubling single quotes keeps the value inside the quoted SQL literal; a null CH
			// value turns into the text "null" in the clause.
			String safeUserid = userid == null ? null : userid.replace("'", "''");
			Cursor cs = dbHelper.queryStaffImages("userid = '" + safeUserid + "' ");

			// The avatar changes only when an image row exists, so otherwise the previous value
			// stays.
			if (cs.moveToFirst()) {
				callerAvatar = cs.getString(cs.getColumnIndex("userhead"));
			}

			cs.close();
			Log.e("incomming", "number:" + number + "  name:" + callerName);

		}

		c.close();
		ContactDatabase.closeDatabase();
	}

	/**
	 * Resolves the MAIN/HOME intent to collect every installed launcher's package name; 65536 is
	 * the value of PackageManager.MATCH_DEFAULT_ONLY.
	 */
	private List<String> getLauncherPackages() {
		List<String> packageNames = new ArrayList<String>();
		PackageManager packageManager = getPackageManager();
		Intent intent = new Intent("android.intent.action.MAIN");
		intent.addCategory("android.intent.category.HOME");
		List<ResolveInfo> resolves = packageManager.queryIntentActivities(intent, 65536);

		for (ResolveInfo resolveInfo : resolves) {
			packageNames.add(resolveInfo.activityInfo.packageName);

		}
		return packageNames;
	}

	private boolean isAppShown() {
		return AppConfig.isNetworkAvailable;
	}

	/**
	 * Removing the listener before adding it again means repeated onStartCommand calls leave only
	 * one active registration.
	 */
	private void registerPhoneListener() {
		telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
		telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
	}

	/**
	 * Reports true when the package of the top activity in the most recent running task is one of
	 * the launcher packages.
	 */
	private boolean isHomeScreen() {

		ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> procList = mActivityManager.getRunningTasks(1);
		List<String> nameList = getLauncherPackages();
		return nameList.contains((procList.get(0)).topActivity.getPackageName());

	}

	/**
	 * The thread polls every 100 ms with no exit condition other than an interrupt, and posts 0 or
	 * 1 to visibilityHandler because the view may only be changed on the handler's thread.
	 */
	private void startHomeWatcher() {
		new Thread() {
			public void run() {
				try {
					while (true) {
						Thread.sleep(100);

						Log.v("isShow2", "isHome:" + isHomeScreen() + "   isShow:" + isAppShown()
								+ " flag:" + floatViewAdded);
						if (isHomeScreen()) {
							visibilityHandler.sendEmptyMessage(0);
						}

						else {
							visibilityHandler.sendEmptyMessage(1);
						}

					}

				} catch (InterruptedException e) {
					e.printStackTrace();

				}

			}

		}.start();

	}

	/**
	 * ACTION_CALL dials at once and needs the call permission; without it the SecurityException is
	 * turned into a toast.
	 */
	private void callNumber(String number) {
		try {
			Uri uri = Uri.parse("tel:" + number);
			Intent intent = new Intent(Intent.ACTION_CALL, uri);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		} catch (SecurityException e) {
			Toast.makeText(appContext, "应用没有获取拨打电话权限", Toast.LENGTH_SHORT).show();
		}
	}

	private void sendSms(String number) {
		try {
			// The smsto: scheme with ACTION_SENDTO opens a messaging app with the recipient filled
			// in.
			Uri uri = Uri.parse("smsto:" + number);
			Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			appContext.startActivity(intent);
		} catch (SecurityException e) {
			Toast.makeText(appContext, "应用没有获取短信权限", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 通知相关概念:
	 * 1.NotificationManager：通过getSystemService获取，用于通知栏的主控制器。
	 * 2.PendingIntent:延迟事件，用于携带单击后的相应数据。
	 **/
	private void showNotification(Context context, String sms) {
		try {
			// The notification id comes from the time as HHmmss, so 14:05:09 gives 140509. Posts
			// in different seconds get different ids and do not replace each other, and the same
			// id is used as the PendingIntent request code. If parsing fails, the id stays 2016.
			SimpleDateFormat sdf = new SimpleDateFormat("HHmmss");
			Date d = new Date(System.currentTimeMillis());
			int id = 2016;
			try {
				id = Integer.parseInt(sdf.format(d));
			} catch (Exception e) {
			}
			Intent newIntent = new Intent(context, WelcomeActivity.class);
			PendingIntent pendingIntent = PendingIntent.getActivity(
					context, id,
					newIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			NotificationCompat.Builder build = new NotificationCompat.Builder(context, "defualt")
					.setSmallIcon(R.drawable.ic_contactsplus)
					.setContentTitle(AppConfig.canteenCategory)
					.setContentText(sms)
					.setTicker(sms);

			build.setContentIntent(pendingIntent);
			build.setAutoCancel(true);
			build.setDefaults(NotificationCompat.DEFAULT_SOUND);

			NotificationManager nm = (NotificationManager) AVOSCloud.applicationContext.getSystemService(Context.NOTIFICATION_SERVICE);

			// Nothing is posted for empty text, although the builder and PendingIntent are still
			// created.
			if (!CommonUtils.isEmpty(sms)) {
				nm.notify(id, build.build());
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returning null means the service can only be started, not bound.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		Log.i(TAG, "============> TService.onBind");
		return null;
	}

	@Override
	public void onCreate() {
		Log.d(TAG, "============> TService.onCreate");
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

		// appContext must be set first, because getRecentCalls and every later callback use it.
		appContext = this;
		dbHelper = new ContactDatabase(appContext);
		getRecentCalls(appContext, "1");

		imageLoader = ImageLoader.getInstance();
		lastCallTime = System.currentTimeMillis();

		started = false;

		super.onCreate();
		// The listener is created here, but it is registered only in startServiceNotification,
		// which runs from onStartCommand.
		phoneListener = new CallStateListener();
		telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

	}

	@Override
	public void onDestroy() {

		Log.i(TAG, "============> TService.onDestroy");
		telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
		SharedPreferences params = appContext.getSharedPreferences("params", Context.MODE_PRIVATE);
		// Here a missing preference counts as "0", so the ongoing notification is cancelled only
		// when "1" was actually stored.
		String isNotification = params.getString("IsNotification", "0");
		if (isNotification.equals("1"))
			notificationManager.cancel(R.string.service_start);

		Intent intent = new Intent();
		// Tells any receiver of this action that the service is going away.
		intent.setAction("com.ixronix.tservice.destroy");
		sendBroadcast(intent);
		super.onDestroy();
	}

	@Override
	public void onRebind(Intent intent) {
		Log.i(TAG, "============> TService.onRebind");
	}

	@Override
	public void onStart(Intent intent, int startId) {

		// The platform's default onStartCommand calls this method, so every start command spawns
		// another endless thread. The thread restarts PushService and StepService and then sleeps
		// 120000 ms, which is two minutes.
		new Thread() {
			public void run() {
				super.run();
				while (true) {
					Intent intent = new Intent("android.intent.action.RUN");
					intent.setClass(appContext, PushService.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					appContext.startService(intent);

					Intent stepIntent = new Intent("android.intent.action.RUN");
					stepIntent.setClass(appContext, StepService.class);
					stepIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					appContext.startService(stepIntent);

					Log.v("TService htread", "running");
					try {

						Thread.sleep(120000L);
					} catch (InterruptedException e1) {
						e1.printStackTrace();

					}
				}
			}

		}.start();

		Log.i(TAG, "============> TService.onStart");
		super.onStart(intent, startId);
	}

	@SuppressWarnings("deprecation")
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// The super call is what invokes onStart and its keep-alive thread.
		super.onStartCommand(intent, flags, startId);
		startServiceNotification();

		Log.d(TAG, "============> TService.onStartCommand");
		// START_STICKY asks the system to recreate the service after it is killed.
		return START_STICKY;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		Log.i(TAG, "============> TService.onUnbind");
		return false;
	}

	/**
	 * Handles the RINGING, OFFHOOK and IDLE transitions. Together they show and remove the
	 * incoming-call overlay, launch the lock-screen activity and detect missed calls.
	 */
	public class CallStateListener extends PhoneStateListener {

		@Override
		public void onCallStateChanged(int callState, final String incomingNumber) {
			Log.v("来电显示", "number:" + incomingNumber);
			switch (callState) {
			case TelephonyManager.CALL_STATE_RINGING:
				CommonUtils.writeLog(getFilesDir() + "/inphone.txt", incomingNumber + "#", true);
				callEnded = false;
				XmppManager.inCall = true;

				// The caller fields must be filled before the checks below, since both the lock
				// screen and the overlay are shown only for a non-empty callerName.
				queryCallerInfo(incomingNumber);
				Log.v("incomming", "number:" + incomingNumber + "  name:" + callerName);
				incomingPending = true;

				SharedPreferences params = appContext.getSharedPreferences("params", Context.MODE_PRIVATE);


				Log.e("Tservice ringing--->", "ringing!!");
				// IsComming controls the overlay and IsLockShowComming controls the lock-screen
				// activity; both default to "1".
				String isComing = params.getString("IsComming", "1");
				String isLockComming = params.getString("IsLockShowComming", "1");
				try {
					Log.e("Tservice ringing--->", "isLockComming!!     " + isLockComming);
					// 已知联系人来电时显示锁屏来电页
					if (!CommonUtils.isEmpty(callerName)
							&& isLockComming.equals("1")) {
						Log.e("Tservice ringing--->", "name" + callerName);
						Intent lockIntent = new Intent(getBaseContext(), LockService.class);
						lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						CommonUtils.writeLog(getFilesDir() + "/testphone.txt", incomingNumber + "#",
								true);

						Intent intent = new Intent("com.ixronix.Comephone");
						intent.putExtra("phone", incomingNumber);
						sendBroadcast(intent);

						// If LockActivity is not already on top, the code waits 1.5 s on the
						// thread that delivers this callback and then launches it with the number
						// as an extra.
						if (!CommonUtils.isActivityTop(LockActivity.class.getName(), appContext)) {
							Log.e("startBro", "ts not top：" + incomingNumber);

							try {
								Thread.sleep(1500);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							if (!CommonUtils.isEmpty("" + incomingNumber)) {
								Intent i = new Intent(appContext, LockActivity.class);
								i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								i.putExtra("sjhm", "" + incomingNumber);
								appContext.startActivity(i);
							}
						} else {
							Log.e("startBro", "ts is top");
						}

						synchronized (appContext) {
							new Thread(new Runnable() {
								public void run() {
								}
							}).start();
						}

						lockCount++;
						Log.e("StartLockActivity", "StartLockActivity is start     name:" + callerName + "  phone" + incomingNumber);
						// Logs the time elapsed since the previous launch to a file on external
						// storage.
						CommonUtils.writeLog(Environment.getExternalStorageDirectory()
								+ "/dh/StartLockActivity.txt", "StartLockActivity:"
								+ (System.currentTimeMillis() - lastCallTime) + "\n", true);
						lastCallTime = System.currentTimeMillis();
					}
				} catch (Exception e) {
					CommonUtils.writeLog(Environment.getExternalStorageDirectory() + "/dh/Exception.txt", e.toString() + "\n", true);
				}

				// The overlay is shown only for a known caller when none is already up and the
				// preference is on.
				if (callerName != null && !callViewShowing && !callerName.equals("") && isComing.equals("1")) {
					callViewShowing = true;

					callWindowManager = (WindowManager) appContext.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);

					callLayoutParams = new WindowManager.LayoutParams();

					callLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
							| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

					callLayoutParams.alpha = 1;

					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
						callLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
					} else {
						callLayoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
					}
					callLayoutParams.gravity = Gravity.TOP;

					// The overlay height is one third of the display height.
					callLayoutParams.height = callWindowManager.getDefaultDisplay().getHeight() / 3;
					callLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;

					callView = LayoutInflater.from(appContext).inflate(R.layout.make_call_show,
							null);
					ImageView ivHead = (ImageView) callView.findViewById(R.id.iv_head);
					// A placeholder head icon is shown until the image loader replaces it with
					// callerAvatar.
					ivHead.setImageResource(R.drawable.person_head_icon);
					imageLoader.displayImage(callerAvatar, ivHead);

					TextView tvClose = (TextView) callView.findViewById(R.id.tv_close);
					// Closing by hand removes the overlay and resets the same fields as the
					// OFFHOOK and IDLE branches, so a later ring can show it again.
					tvClose.setOnClickListener(new View.OnClickListener() {

						public void onClick(View v) {
							if (callView != null) {
								callWindowManager.removeView(callView);
								Log.e("innumber.remove", "innumber2");
								callView = null;
								callerName = null;
								callerAvatar = "";
								callViewShowing = false;

							}
							Toast.makeText(appContext, "关闭", Toast.LENGTH_SHORT).show();
						}
					});

					TextView tvname = (TextView) callView.findViewById(R.id.tv_name);

					tvname.setTextColor(getResources().getColor(R.color.white));
					tvname.setText("" + callerName);
					TextView tvtel = (TextView) callView.findViewById(R.id.tv_number);
					tvtel.setText("" + incomingNumber);
					TextView tvbmmc = (TextView) callView.findViewById(R.id.tv_bmmc);
					tvbmmc.setText("" + callerDept);
					TextView tvzw = (TextView) callView.findViewById(R.id.tv_zw);
					tvzw.setText("" + callerPosition);
					TextView tvqy = (TextView) callView.findViewById(R.id.tv_qy);
					tvqy.setText("" + callerArea);

					callView.setVisibility(View.VISIBLE);
					callWindowManager.addView(callView, callLayoutParams);
					Log.e("addInnumber", "addView2");

					// ACTION_DOWN stores where the finger touched inside the view. ACTION_MOVE
					// then places the window so that point stays under the finger: a touch at (40,
					// 30) with the finger at raw (300, 500) gives x = 260 and y = 470.
					callView.setOnTouchListener(new View.OnTouchListener() {

						public boolean onTouch(View v, MotionEvent event) {

							touchRawX = event.getRawX();
							touchRawY = event.getRawY();
							switch (event.getAction()) {
							case MotionEvent.ACTION_DOWN:
								touchDownX = event.getX();
								touchDownY = event.getY();
								break;

							case MotionEvent.ACTION_MOVE:
								callLayoutParams.x = (int) (touchRawX - touchDownX);
								callLayoutParams.y = (int) (touchRawY - touchDownY);
								if (callView != null && callWindowManager != null)
									callWindowManager.updateViewLayout(callView,
											callLayoutParams);
								break;

							}

							// Returning true consumes ACTION_DOWN, which is needed for the
							// following ACTION_MOVE events to arrive.
							return true;
						}
					});

				}
				break;

			// The call was answered, or one was placed. callEnded blocks the missed-call check at
			// IDLE and the overlay is taken down.
			case TelephonyManager.CALL_STATE_OFFHOOK:
				lockCount = 0;
				if (lockController != null) {
					callerAvatar = "";
					lockController.cancel();
				}
				if (callView != null) {
					callView.setVisibility(View.GONE);
					callWindowManager.removeView(callView);
					Log.e("innumber.remove", "innumber1");
					callView = null;
					callerName = null;
					callerAvatar = "";
					callViewShowing = false;
				}
				callEnded = true;
				break;

			// The call is over, whether answered or not. Any overlay is removed, and the
			// missed-call check runs only when the ring was never answered.
			case TelephonyManager.CALL_STATE_IDLE:
				lockCount = 0;
				XmppManager.inCall = false;
				if (lockController != null)
					lockController.cancel();
				callerAvatar = "";
				if (callView != null) {
					if (callViewShowing) {
						callView.setVisibility(View.GONE);
						callWindowManager.removeView(callView);
						Log.e("innumber.remove", "innumber3");
						callView = null;
						callerName = null;
						callerAvatar = "";
						callViewShowing = false;

					}
				}

				// 未接通的来电结束后，从通话记录中取最近一条，若为未接来电则提示
				if (!callEnded) {
					if (incomingPending) {

						try {
							// Waits 2 s, so the call that just ended can appear in the call log
							// before it is read.
							Thread.sleep(2000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						lastCallTime = System.currentTimeMillis();
						// getRecentCalls ignores the number argument in its query, so the entry
						// returned is the newest in the whole log.
						List<CallRecord> list = getRecentCalls(appContext, incomingNumber);
						Log.e("offTime", "1:   " + (System.currentTimeMillis() - lastCallTime));

						Log.e("call size", list.size() + "个");
						if (list.size() > 0) {
							// The type was stored as text, so it is compared with MISSED_TYPE
							// turned into a string.
							if (list.get(0).getType().equals("" + CallLog.Calls.MISSED_TYPE)) {

								// The call-log record has no department, position or area, so
								// these come from the caller lookup done while ringing.
								list.get(0).setDepartment(callerDept);
								list.get(0).setPosition(callerPosition);
								list.get(0).setArea(callerArea);

								// isStaff is set by getRecentCalls only when the number resolved
								// to a staff name.
								if (list.get(0).isStaff()) {
									Log.e("offcall", list.size() + "个");
									showMissedCall(list.get(0));
									new MissedCallNotifier(appContext, list.get(0)).notifyMissedCall();
								}

							}

						}

						incomingPending = false;
					}
				}
				// Because queryCallerInfo assigns only on a match, this reset keeps an unknown
				// next caller from inheriting these values and so from triggering the overlay or
				// lock screen.
				callerArea = "";
				callerDept = "";
				callerPosition = "";
				callerName = "";
				break;
			}
			super.onCallStateChanged(callState, incomingNumber);

		}

	}

	/**
	 * Reads the newest call-log entry into a CallRecord with a formatted date, then renames it
	 * from the staff database. A known staff number gets its name plus the category in brackets
	 * and isStaff true; otherwise the name is the number and isStaff false. Without call-log
	 * permission, it shows a toast and returns an empty list.
	 */
	public List<CallRecord> getRecentCalls(Context context, String phone) {
		List<CallRecord> callList = new ArrayList<CallRecord>();
		ArrayList<CallRecord> numcalllist = new ArrayList<CallRecord>();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		Uri uri = Uri.parse("content://call_log/calls");
		ContentResolver resolver = context.getContentResolver();

		String w = "number" + " = '" + phone + "'";
		Cursor c = null;
		try {
			// The limit is added to the sort-order string, so at most one row, the most recent by
			// date, comes back.
			c = resolver.query(CallLog.Calls.CONTENT_URI, new String[] { CallLog.Calls.NUMBER, CallLog.Calls.DATE, CallLog.Calls.TYPE, CallLog.Calls.CACHED_NAME }, null, null,
					"date desc  limit 1");
		} catch (SecurityException e) {
			Toast.makeText(context, "应用没有获取读取通话记录的权限", Toast.LENGTH_SHORT).show();
			return callList;
		}
		if (c != null && c.moveToFirst()) {
			do {

				CallRecord call = new CallRecord();
				String number = c.getString(0);
				long time = c.getLong(1);
				int type = c.getInt(2);
				String name = c.getString(3);

				call.setNumber(number);
				// The epoch milliseconds are formatted as yyyy-MM-dd HH:mm:ss in the device's
				// default time zone.
				call.setDate(sdf.format(new Date(time)));
				call.setType("" + type);
				call.setName(name);
				callList.add(call);

			} while (c.moveToNext());
		}
		if (c != null)
			c.close();

		try {
			ContactDatabase.openDatabase();
			for (int i = 0; i < callList.size(); i++) {
				String name = dbHelper.getStaffNameByCodeOrPhone(callList.get(i).getNumber());
				// A staff name "X" becomes "X(" + canteenCategory + ")". Any exception in this
				// loop is caught below, and the database is still closed in finally.
				if (!name.equals("") && name != null) {
					name = name + "(" + AppConfig.canteenCategory + ")";
					callList.get(i).setStaff(true);
				} else {
					name = callList.get(i).getNumber();
					callList.get(i).setStaff(false);
				}
				callList.get(i).setName(name);

			}

		} catch (Exception ex) {
			ex.printStackTrace();

		} finally {
			try {

				ContactDatabase.closeDatabase();
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		}

		return callList;
	}

	/**
	 * Refreshes the shared callWindowManager field as well as returning it.
	 */
	public WindowManager getWindowManager() {
		callWindowManager = (WindowManager) appContext.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		return callWindowManager;
	}

	/**
	 * Promotes the service to the foreground under id 6530 with a notification that opens
	 * ContactsPlusActivity, so the system treats it as user-visible work.
	 */
	public void startForegroundNotice() {

		int icon = R.drawable.ic_contactsplus;

		CharSequence notificationTitle = AppConfig.canteenCategory + "已启动";

		Notification notification = new Notification(icon, notificationTitle, System.currentTimeMillis());
		Bundle bundle = new Bundle();
		bundle.putString("bundle", "");
		Intent notificationIntent = new Intent(this, com.ixronix.ContactsPlus.ContactsPlusActivity.class);
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(appContext);

		// 通知栏信息
		mBuilder.setTicker(AppConfig.canteenCategory + "已启动").setContentTitle("" + AppConfig.canteenCategory)
				// 设置标题
				.setSmallIcon(icon).setDefaults(Notification.DEFAULT_ALL)
				.setWhen(System.currentTimeMillis()).setContentText(AppConfig.canteenCategory + "正在为您服务")
				.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS).setSound(null)
				.setContentIntent(contentIntent);
		int STARTFOREGROUND_ID = 6530;
		startForeground(STARTFOREGROUND_ID, mBuilder.build());
	}

	/**
	 * Wraps the toast's default view in a horizontal layout with the app icon in front of it, and
	 * shows the caller name with the number.
	 */
	protected void showCallerToast(String incomingNumber) {
		System.out.println("showToast");
		ImageView iv = new ImageView(this);
		LinearLayout toastLayout = new LinearLayout(this);

		Toast toast = Toast.makeText(this, "姓名：" + callerName + " 号码:" + incomingNumber, Toast.LENGTH_LONG);
		toast.setMargin(10f, 20f);

		View view = toast.getView();

		toastLayout.setOrientation(LinearLayout.HORIZONTAL);

		iv.setImageResource(R.drawable.ic_contactsplus);
		toastLayout.addView(iv);

		toastLayout.addView(view);

		toast.setView(toastLayout);

		toast.show();
	}

	@SuppressLint("NewApi")
	private void startServiceNotification() {
		// The phone listener is registered whatever the notification preference says; only the
		// notification depends on it.
		SharedPreferences params = appContext.getSharedPreferences("params", Context.MODE_PRIVATE);

		registerPhoneListener();// 注册来电监听
		// Here a missing preference counts as "1", so the ongoing notification is shown by
		// default.
		String isNotification = params.getString("IsNotification", "1");
		System.out.println("isNotificationString==" + isNotification);
		if (isNotification.equals("1")) {
			int icon = R.drawable.ic_contactsplus;
			CharSequence tickerText = "" + AppConfig.canteenCategory + "已启动";
			long when = System.currentTimeMillis();

			Notification notification = new Notification(icon, tickerText, when);
			Intent notificationIntent = new Intent(this, WelcomeActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("bundle", "");
			notificationIntent.putExtras(bundle);
			notificationIntent.putExtra("FLG", 1);
			PendingIntent contentIntent = PendingIntent.getActivity(this, 10, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(appContext)
					.setTicker(AppConfig.canteenCategory + "已启动")
					.setContentTitle("" + AppConfig.canteenCategory)
					.setSmallIcon(icon)
					.setOngoing(true)
					.setWhen(System.currentTimeMillis())
					.setContentText(AppConfig.canteenCategory + "正在为您服务")
					.setSound(null)
					.setVibrate(new long[]{0, 0, 0, 0})
					.setContentIntent(contentIntent);
			// Android 8.0 and later need a channel before a notification can appear, so one with
			// high importance is created and set on the builder.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
				NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, NOTIFICATION_CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
				//LED灯
				notificationChannel.enableLights(true);
				notificationChannel.enableVibration(true);
				notificationChannel.setLightColor(Color.RED);

				notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
				notificationChannel.setShowBadge(true);
				notificationChannel.setBypassDnd(true);
				//震动
				notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400});
				notificationManager.createNotificationChannel(notificationChannel);
				mBuilder.setChannelId(NOTIFICATION_CHANNEL_ID);
			}
			// The id R.string.service_start is the one onDestroy cancels.
			notificationManager.notify(R.string.service_start, mBuilder.build());

		}

		CommonUtils.init(appContext);
	}

}
