/*
 * Runs the app's startup screen. onCreate loads the splash picture and preferences, then
 * checkPermissions asks for each missing runtime permission one at a time and may show the
 * agreement dialog. After that it calls checkLaunchState, which creates the storage folders and
 * reads the saved service state and login flag. checkLaunchState then routes to a push-target
 * screen, the timed splash in enterApp, the login screen, or the guide pages. The fields prefs,
 * initialized, autoEnter and aid are shared by these steps, and their callbacks and background
 * threads. Each route ends by starting another activity and calling finish.
 */
package com.ixronix.ContactsPlus;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.avos.avoscloud.AVAnalytics;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVInstallation;
import com.avos.avoscloud.PushService;
import com.avos.avoscloud.SaveCallback;
import com.ixronix.OAWeb.OA_FlowTaskListActivity;
import com.ixronix.OAWeb.OA_MainActivity;
import com.ixronix.Picture.ImageLoader;
import com.ixronix.dh.R;
import com.ixronix.flow.FlowTaskActivity;
import com.ixronix.gesturelock.GestureEditActivity;
import com.ixronix.gesturelock.GestureVerifyActivity;
import com.ixronix.newUI.BookDetail;
import com.ixronix.newUI.MeetingInfoByNetActivity;
import com.ixronix.newUI.NotificationByNetActivity;
import com.ixronix.slide.AgreementDialog;
import com.ixronix.step.StepService;
import app.util.CommonUtils;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Launcher activity whose flow is driven by preference values and the AppConfig statics it reads
 * and writes.
 */
public class WelcomeActivity extends Activity {
	ImageView welcomeView;
	/**
	 * Holds the most recently decoded bitmap, either the splash picture or the last guide image
	 * decoded, and onDestroy recycles it.
	 */
	Bitmap bitmap;
	Context context;
	/**
	 * Created in onCreate so checkPermissions can read the agreement flag, then replaced by a
	 * fresh instance in checkLaunchState.
	 */
	AppPrefs prefs;

	// 引导页参数
	ViewPager viewPager;
	GuidePagerAdapter pagerAdapter;
	/**
	 * Five guide drawables; onCreate sizes guideViews to this length, so adding an image adds a
	 * page.
	 */
	int[] guideImages = { R.drawable.new_index1, R.drawable.new_index2,
			R.drawable.new_index3, R.drawable.new_index4, R.drawable.new_index5 };
	/**
	 * Empty until onCreate sizes it; entries stay null unless initGuidePages decodes images, which
	 * happens only when initialized is false.
	 */
	ImageView[] guideViews = {};
	/**
	 * Overwritten with the pager position on every scroll callback.
	 */
	int currentPage = 0;
	/**
	 * True means the guide pages are not built; computed in checkLaunchState from the guide
	 * version and the contacts flag.
	 */
	boolean initialized;
	Intent launchIntent;
    private LinearLayout skipLayout;//跳过 和获取内容的布局
	private TextView timeText;//跳过时间显示
	private TextView contentText;
	StartInfoLoader adHelper;
	/**
	 * Seconds left on the splash label; decremented on the Timer thread and read on the main
	 * thread through countdownHandler.
	 */
	int countdown ;
	long startTime = System.currentTimeMillis();
	/**
	 * Set to "123" by the skip tap; the delayed thread passes it to the main screen as the "aid"
	 * extra.
	 */
	String aid = "";
	/**
	 * Cleared by the skip and link taps so the delayed thread in enterApp does not start the main
	 * screen a second time.
	 */
	boolean autoEnter = true;

	/**
	 * Built during activity construction on the main thread, so its messages run there and may
	 * touch timeText; the timer thread posts what 0 for each tick.
	 */
	Handler countdownHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0){
				timeText.setText(""+countdown);
			}
		};
	};

	/**
	 * Requested one at a time by checkPermissions; checkPermissions replaces the list for one
	 * package name.
	 */
	private String[] permissions = new String[] {
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.CAMERA, Manifest.permission.READ_CONTACTS,
			Manifest.permission.WRITE_CONTACTS,
			Manifest.permission.ACCESS_FINE_LOCATION,
			Manifest.permission.ACCESS_COARSE_LOCATION,
			Manifest.permission.READ_PHONE_STATE,
			Manifest.permission.CALL_PHONE,
			Manifest.permission.READ_CALL_LOG,
			Manifest.permission.PROCESS_OUTGOING_CALLS };
	/**
	 * Parallel to permissions by index, so both arrays must keep the same length and order;
	 * onRequestPermissionsResult picks a tip by the denied permission's position.
	 */
	private String[] permissionTips = new String[] { "请打开存储相关权限",
			"请打开存储相关权限", "请打开相机相关权限", "请打开电话相关权限", "请打开电话相关权限",
			"请打开您的位置相关权限", "请打开您的位置相关权限", "请打开电话相关权限", "请打开电话相关权限",
			"请打开电话相关权限", "请打开电话相关权限" };

	/**
	 * The dialog cannot be cancelled, so the user must choose. Code "1" stores consent and
	 * agreement value 1 and continues the launch, code "0" closes the activity, and any other code
	 * only dismisses the dialog.
	 */
	private void showSlideDialog(){
		AgreementDialog agreementDialog = new AgreementDialog(context);
		agreementDialog.setListener(new AgreementDialog.AgreementListener() {
			@Override
			public void onChoose(String chooseCode) {
				Log.e("alert","str:"+chooseCode);
				if ("1".equals(chooseCode)){
					prefs.setIsUserPermit(true);
					prefs.setIsClientAgree(1);
					checkLaunchState();
				} else if ("0".equals(chooseCode)){
					finish();
				}
				agreementDialog.dismiss();
			}
		});
		agreementDialog.setCancelable(false);
		agreementDialog.setCanceledOnTouchOutside(false);
		agreementDialog.show();
	}

	/**
	 * Non-cancelable consent dialog; continuing stores the permit flag and runs checkLaunchState,
	 * cancelling closes the activity.
	 */
	private void showWelcomeDialog(){
		AlertDialog dialog = new AlertDialog.Builder(context)
				.setPositiveButton("继续", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						prefs.setIsUserPermit(true);
						checkLaunchState();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				}).create();
		dialog.setTitle("欢迎使用" + AppConfig.appName);
		dialog.setMessage(
				"        " + AppConfig.appName +
				"会向系统申请粘滞广播权限，主要用于通知用户新消息和新通知公告；" +
				"会向系统申请位置信息，主要用于为用户提供天气预报和考勤打卡功能的使用；" +
				"会读取用户的通话记录，主要用于和" + AppConfig.appName + "的通讯录做为对比，展示集团人员的通话记录。" +
				"这些权限都是系统公开权限，绝不涉及用户个人隐私问题。"
		);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * Opens the system details page for this package; onActivityResult acts only on request code
	 * 0, so nothing runs when the user returns with code 123.
	 */
	private void openAppSettings(){
		Intent intent = new Intent();
		intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		Uri uri = Uri.fromParts("package",context.getPackageName(),null);
		intent.setData(uri);
		((Activity)context).startActivityForResult(intent,123);
	}

	/**
	 * 进入应用动画加载数据
	 */
	private void enterApp() {
		//倒计时器
		countdown = adHelper.getDelayMillis()/1000+1;
		// Daemon timer that fires at once and then every second. countdown is the delay in whole
		// seconds plus one: a 3000 ms delay gives 4, so there are four ticks and the timer cancels
		// when the count reaches 0. The handler reads countdown after the tick has already
		// decremented it, so the label may show the lower value.
		Timer timer = new Timer(true);
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				countdownHandler.sendEmptyMessage(0);
				countdown--;
				if (countdown == 0){
					timer.cancel();
				}
			}
		},0,1000);
		Log.v("gesture pwd",prefs.getStringOrDefault("IsGesturePassword", "0"));
		// 展示启动图片
		viewPager.setVisibility(View.GONE);
		welcomeView.setVisibility(View.VISIBLE);
		skipLayout.setVisibility(View.VISIBLE);//布局
		// The startup info's title is used as a jump link; when it is present the content label
		// opens the main screen with it as the "url" extra.
		final BookDetail bookDetail = adHelper.getStartupInfo();
		//判断是否有跳转链接（title:跳转链接）
		if (bookDetail != null && !CommonUtils.isEmpty(bookDetail.getTitle())){
			contentText.setVisibility(View.VISIBLE);
			contentText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					autoEnter = false;
					Intent intent = new Intent(context, ContactsPlusActivity.class);
					intent.putExtra("url",bookDetail.getTitle());
					startActivity(intent);
					finish();
				}
			});
		}
		// Skip goes straight to the main screen and clears autoEnter so the pending delayed thread
		// stays idle.
		skipLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				aid = "123";
				autoEnter = false;
				Intent intent = new Intent(context, ContactsPlusActivity.class);
				startActivity(intent);
				finish();
			}
		});
		welcomeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		// Sleeps for the ad delay off the main thread, then routes. With the gesture lock on and
		// no stored pattern it opens the editor for request code 0, and onActivityResult moves on
		// to verification. With a stored pattern it opens verification. With the lock off it opens
		// the main screen, but only if no tap has already done so.
		new Thread(){
			public void run() {
				super.run();
				//启动广告的延时
				try {
					Thread.sleep(adHelper.getDelayMillis());
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (prefs.getStringOrDefault("IsGesturePassword", "0").equals("1")) {
					if (prefs.getGesturePwd().equals("")) {
						Intent intent = new Intent(context, GestureEditActivity.class);
						startActivityForResult(intent, 0);
					} else {
						Intent intent = new Intent(context, GestureVerifyActivity.class);
						startActivity(intent);
						finish();
					}
				} else if (autoEnter) {
					Intent intent = new Intent(context, ContactsPlusActivity.class);
					intent.putExtra("aid",aid);
					startActivity(intent);
					finish();
				}
			};
		}.start();
	}

	/**
	 * Decodes guide images only when initialized is false, using ARGB_4444 at full size to halve
	 * the memory of ARGB_8888. The adapter is attached in every case.
	 */
	private void initGuidePages() {
		if (!initialized) {
			for (int i = 0; i < guideViews.length; i++) {
				ImageView imageView = new ImageView(context);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				guideViews[i] = imageView;
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inPurgeable = true;
				options.inPreferredConfig = Bitmap.Config.ARGB_4444;
				options.inSampleSize = 1;
				options.inJustDecodeBounds = false;
				bitmap = BitmapFactory.decodeStream(
						getResources().openRawResource(guideImages[i]), null,
						options);
				imageView.setImageBitmap(bitmap);
			}
		}
		pagerAdapter = new GuidePagerAdapter();
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageScrollStateChanged(int arg0) {
			}

			public void onPageScrolled(int arg0, float arg1, int arg2) {
				currentPage = arg0;
			}

			public void onPageSelected(int arg0) {
			}
		});
	}

	/**
	 * Static helper that decodes a raw resource as RGB_565, two bytes per pixel, with purgeable
	 * and shareable input options.
	 */
	public static Bitmap decodeRgbBitmap(Context context, int id) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable = true;
		options.inInputShareable = true;

		return BitmapFactory.decodeStream(
				context.getResources().openRawResource(id), null, options);
	}

	/**
	 * Recreates prefs and reloads server settings before anything reads them, then creates the app
	 * folders on external storage.
	 */
	void checkLaunchState() {
		prefs = new AppPrefs(context);
		prefs.initPrefs();
		prefs.reloadServerConfig();// 重设服务器信息
		// 检查应用目录文件夹

		File file = new File(Environment.getExternalStorageDirectory() + "/dh");
		if (!file.exists()) {
			file.mkdirs();
		}
		File file2 = new File(Environment.getExternalStorageDirectory()
				+ "/dh/.temp/");
		if (!file2.exists())
			file2.mkdirs();
		File file3 = new File(Environment.getExternalStorageDirectory()
				+ "/dh/.icon/");
		if (!file3.exists())
			file3.mkdirs();

		File file4 = new File(Environment.getExternalStorageDirectory()
				+ "/dh/.downloadFile/");
		if (!file4.exists())
			file4.mkdirs();

		File file5 = new File(Environment.getExternalStorageDirectory()
				+ "/dh/.filedownload/");
		if (!file5.exists())
			file5.mkdirs();

		File file6 = new File(Environment.getExternalStorageDirectory()
				+ "/dh/.apk/");
		if (!file6.exists())
			file6.mkdirs();

		// 判断是否已经初始化
		 initialized = prefs.getIsInit();

		 //判断是否加载向导页
		 if (prefs.getLoaderPagerVersion().equals("2"))
		 {
		 // The value read from getIsInit is overwritten here. Guide version "2" means the guides
		 // were finished, and any other version shows them again. For example, version "1" with
		 // contacts loaded leaves initialized false, so the guides appear; if contacts are not
		 // loaded, initialized becomes true regardless.
		 initialized = true;
		 }
		 else
		 {
		 initialized = false;// 重新加载向导页
		 }
		//如果通讯录没加载
		if (!AppConfig.isContactsLoaded)
		{
			initialized=true;
		}

		// 是否已经登陆
		AppConfig.isDownloading = prefs.getIsLogin();

		// 初始化程序状态
		String phoneState = prefs.getPhoneState();
		// Shared by the three state dialogs and non-cancelable, so the user must press its button.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setCancelable(false);
		// Destroyed state: the notice's only button closes the activity, and no screen is started.
		if (phoneState.equals("com.ixronix.ContactsPlus.DESTROY")) {

			// 如果是停止使用
			builder.setTitle("" + AppConfig.appName);
			builder.setMessage(AppConfig.appName
					+ "已注销，如需安装请连接\nwww.app-download.example获得最新版本");

			builder.setNegativeButton("知道了",
					new AlertDialog.OnClickListener() {
						public void onClick(DialogInterface dialog,
											int which) {
							dialog.dismiss();
							finish();
						}
					});

			builder.create().show();
		} else if (phoneState.equals("com.ixronix.ContactsPlus.PAUSE")) {

			// 如果是暂停使用
			builder.setTitle("" + AppConfig.appName);
			builder.setMessage(AppConfig.appName + "已暂停使用，如需开通请与运营商联系");

			builder.setNegativeButton("知道了",
					new AlertDialog.OnClickListener() {
						public void onClick(DialogInterface dialog,
											int which) {
							dialog.dismiss();
							finish();
						}
					});

			builder.create().show();
			// Paused state: leaves the three push channels keyed by phone number, group code and
			// org code. It then saves the installation, and saves it once more when that first
			// save completes.
			PushService.unsubscribe(context, "CH"
					+ prefs.getPhoneNumber());
			PushService.unsubscribe(context, "JT" + prefs.getGroupCode());
			PushService.unsubscribe(context, "JG" + prefs.getOrgCode());
			PushService.setDefaultPushCallback(context,
					WelcomeActivity.class);
			AVInstallation.getCurrentInstallation().saveInBackground(
					new SaveCallback() {
						@Override
						public void done(AVException arg0) {
							AVInstallation.getCurrentInstallation()
									.saveInBackground();
						}
					});
		} else if (phoneState.equals("com.ixronix.ContactsPlus.REGAIN")) {

			// 如果是恢复使用
			builder.setTitle("" + AppConfig.appName);
			builder.setMessage(AppConfig.appName + "已恢复使用，感谢您的使用");
			builder.setNegativeButton("知道了",
					new AlertDialog.OnClickListener() {
						public void onClick(DialogInterface dialog,
											int which) {
							// Clearing the state means the next launch takes the normal branch.
							// Routing happens only if initialized is true; otherwise the dialog
							// just closes and the guide pages remain.
							prefs.setPhoneState("");//如果恢复使用，状态位清空
							if (initialized) {
								// 判断状态
								if (AppConfig.isDownloading) {

									startActivity(new Intent(context,
											ContactsPlusActivity.class));
									finish();

								} else {
									Intent intent = new Intent(context,
											Login_message.class);
									intent.putExtra("islogin", true);
									startActivity(intent);
									finish();
								}
							}
							dialog.dismiss();
						}
					});

			builder.create().show();
		} else {
			//如果是初始化状态
			if (initialized) {
				Log.v("IsInit", "" + initialized);

				// 判断状态
				if (AppConfig.isDownloading) {
					// AppConfig.isDownloading holds the stored login flag here, not a download
					// state.
					Log.v("globalVariable login", ""
							+ AppConfig.isDownloading);

					// 判断intent
					if (launchIntent == null) {
						// A plain launch with no intent goes to the timed splash.
						Log.v("action", "intent is null");
						enterApp();
					} else {
						Log.v("action", "intent is not null");
						// A push launch carries a JSON string under "com.ixronix.Data" whose
						// "action" picks the target screen. An unknown action, unparsable JSON or
						// any other exception falls back to the normal startup in enterApp.
						if (launchIntent.getExtras() != null) {
							Log.v("budle", "budle is not null");
							String s = launchIntent.getExtras().getString(
									"com.ixronix.Data");
							try {
								JSONObject jsonObject = new JSONObject(s);
								String aid = jsonObject.optString("aid");
								String tzlx = jsonObject.optString("tzlx");
								String action = jsonObject.optString("action");
								if (action.equals("com.ixronix.ContactsPlus.Notice")) {

									Intent intent;
									// The match ignores case: a tzlx of "ack1" becomes "ACK1" and
									// opens the meeting screen, while any value without "ACK"
									// opens the notice screen.
									if (tzlx.toUpperCase().contains("ACK")) {
										intent = new Intent(this, MeetingInfoByNetActivity.class);
									} else {
										intent = new Intent(this, NotificationByNetActivity.class);
									}
									intent.putExtra("AID", aid);
									intent.putExtra("tzlx", tzlx);
									startActivity(intent);
									finish();
								} else if (action.equals("com.ixronix.flow.Notice")) {
									// The same string is parsed again; optString yields an empty
									// string for any missing key, so absent fields are passed on
									// as empty extras.
									JSONObject aidObj = new JSONObject(s);
									String taskCode = aidObj.optString("taskcode");
									String instId = aidObj.optString("instid");
									String flowCode = aidObj.optString("flowcode");
									String taskId = aidObj.optString("taskid");
									String docId = aidObj.optString("docid");
									Intent intent = new Intent(context, FlowTaskActivity.class);
									intent.putExtra("taskcode", taskCode);
									intent.putExtra("instid", instId);
									intent.putExtra("flowcode", flowCode);
									intent.putExtra("taskid", taskId);
									intent.putExtra("docid", docId);
									startActivity(intent);
									finish();
								} else if (action.equals("com.ixronix.flow.Record")) {
									JSONObject aidObj = new JSONObject(s);
									String instId = aidObj.optString("instid");
									String flowCode = aidObj.optString("flowcode");
									Intent intent = new Intent(context, FlowTaskActivity.class);
									intent.putExtra("instid", "" + instId);
									intent.putExtra("flowcode", "" + flowCode);
									intent.putExtra("isOnlyLog", true);
									startActivity(intent);
									finish();
								} else if (action.equals("com.ixronix.activiti.daiban")) {
									JSONObject aidObj = new JSONObject(s);
									String key = aidObj.optString("pkey");
									aidObj.optString("piid");
									String username = aidObj.optString("blr");
									String name = aidObj.optString("pname");
									Intent intent = new Intent(context, OA_MainActivity.class);
									intent.putExtra("key", "" + key);
									intent.putExtra("name", "" + name);
									intent.putExtra("username", ""
											+ username);
									startActivity(intent);
									finish();
								} else if (action.equals("com.ixronix.activiti.end4starter")) {
									JSONObject aidObj = new JSONObject(s);
									String piid = aidObj.optString("piid");
									String username = aidObj.optString("starter");
									String title = aidObj.optString("title");
									Intent intent = new Intent(context, OA_FlowTaskListActivity.class);
									intent.putExtra("piid", "" + piid);
									intent.putExtra("username", ""
											+ username);
									intent.putExtra("title", "" + title);
									startActivity(intent);
									finish();
								} else {
									enterApp();
								}
							} catch (JSONException e) {
								e.printStackTrace();
								enterApp();
							} catch (Exception e) {
								enterApp();
							}

						} else {
							enterApp();
							Log.v("budle", "budle is null");
						}
					}
				} else {
					// Logged out: opens the login screen with "islogin" true, skipping the splash.
					Intent intent = new Intent(context, Login_message.class);
					intent.putExtra("islogin", true);
					startActivity(intent);
					finish();
				}
			}
		}
		// Elapsed time since the activity object was constructed.
		Log.v("welcome 断点1", System.currentTimeMillis() - startTime + "ms");
		// Runs after every branch, including those that already called finish, so the pager always
		// gets an adapter.
		initGuidePages();
	}

	/**
	 * A missing permission is requested alone with request code 1, and the method returns.
	 * onRequestPermissionsResult calls back here, so the loop restarts until every permission is
	 * granted. For one package name the list shrinks to storage and camera. Before Android 6.0
	 * there are no runtime grants; that path shows the agreement unless the stored value is 2,
	 * while later versions show it unless the stored value is 1.
	 */
	public void checkPermissions() {
		if ("com.ixronix.hbtdrst".equals(context.getPackageName())) {
			permissions = new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE,
					Manifest.permission.READ_EXTERNAL_STORAGE,
					Manifest.permission.CAMERA };
			permissionTips = new String[] { "请打开存储相关权限",
					"请打开存储相关权限", "请打开相机相关权限" };
		}
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			//安卓6.0以前不需要
			if (prefs.getIsClientAgree() != 2 &&
					AppConfig.isUpdateAvailable)
			{
				showSlideDialog();
			} else {
				checkLaunchState();
			}
			return;
		}
		//检查每个权限是否被打开
		for(int i = 0;i < permissions.length;i++){
			int permission1 = ContextCompat.checkSelfPermission(this, permissions[i]);
			if (permission1 != PackageManager.PERMISSION_GRANTED) {
				//没有开启权限直接申请
				Log.e("requestPower",permissions[i] + "无权限");
				ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i]);
				ActivityCompat.requestPermissions(this,new String[]{permissions[i]},1);
				return;
			}
		}
		if (prefs.getIsClientAgree() != 1 && AppConfig.isUpdateAvailable)
		{
			showSlideDialog();
		} else {
			checkLaunchState();
		}
	}

	/**
	 * Request code 0 comes from the gesture editor; a saved pattern leads on to verification.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && requestCode == 0)
		{
			//进入主页面
			Intent intent = new Intent(context, GestureVerifyActivity.class);
			startActivity(intent);
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Installed first so a crash in any later startup step reaches the app's handler.
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));

		setContentView(R.layout.welcome);

		context = this;
		// AppConfig.deviceId receives the package name, and AppConfig.selectedId receives the
		// version code as text; a lookup failure leaves selectedId unchanged.
		AppConfig.deviceId = context.getPackageName();
		ImageLoader.init();
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(AppConfig.deviceId, 0);
			AppConfig.selectedId = String.valueOf(pi.versionCode);// 获取当前版本号
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		launchIntent = this.getIntent();

		// 初始化分析信息
		try {
			AVAnalytics.trackAppOpened(launchIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Starts the step service on each creation of this screen.
		Intent stepServise = new Intent(this,StepService.class);
		stepServise.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startService(stepServise);


		// 初始化引导页
		welcomeView = (ImageView) findViewById(R.id.welcom_view);
		viewPager = (ViewPager) findViewById(R.id.home_viewpager);
		skipLayout = (LinearLayout) findViewById(R.id.ll_jump);
		timeText = (TextView)findViewById(R.id.tv_time);
		contentText = (TextView)findViewById(R.id.tv_getContent);

		prefs = new AppPrefs(context);
		prefs.initPrefs();
		//启动广告帮助类
		adHelper = new StartInfoLoader(context, "");
		try {
			welcomeView.setScaleType(ImageView.ScaleType.FIT_XY); //图片全屏显示
			// An out-of-memory error while loading the splash is caught, leaving the view without
			// an image instead of ending startup.
			bitmap = adHelper.loadStartPic(welcomeView);
			welcomeView.setImageBitmap(bitmap);
		} catch (OutOfMemoryError err) {
			err.printStackTrace();

		} catch (Exception e) {
			e.printStackTrace();
		}
		//程序向导页
		guideViews = new ImageView[guideImages.length];
		CommonUtils.initForPackage(context, context.getPackageName());

		//检测权限
		checkPermissions();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
		welcomeView = null;
	}

	/**
	 * Each grant calls checkPermissions again, which requests the next missing permission. A
	 * denial that can still be explained also asks again. A permanent denial shows the matching
	 * tip, and dismissing the tip opens the settings page.
	 */
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == 1){
			for(int i=0;i<permissions.length;i++){
				if (grantResults[i] == PackageManager.PERMISSION_GRANTED){
					Log.e("persionReuslt","权限"+permissions[i]+"申请成功");
					checkPermissions();     //授权成功回调
				}else {
					Log.e("persionReuslt","权限"+permissions[i]+"申请失败");
					//授权失败
					boolean b = ActivityCompat.shouldShowRequestPermissionRationale(this,permissions[i]);//如果还可以申请，直接申请
					if (b){
						checkPermissions();
					} else {//不可以申请
						// 提示语按被拒权限在权限列表中的位置选取
						int tipIndex = i;
						// The parameter permissions shadows the field, so this.permissions is the
						// full list. For example, a denied READ_CONTACTS matches at index 3 and
						// shows the fourth tip; if nothing matches, the result index i is kept.
						for (int j = 0; j < this.permissions.length; j++) {
							if (this.permissions[j].equals(permissions[i])) {
								tipIndex = j;
								break;
							}
						}
						CommonUtils.showTipDialog(context,""+permissionTips[tipIndex], new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialog) {
								//打开应用设置
								openAppSettings();
							}
						});
					}
				}
			}
		}

	}

	/**
	 * Pages come straight from guideViews, using the older View-based PagerAdapter overloads.
	 */
	class GuidePagerAdapter extends PagerAdapter {
		public void destroyItem(View v, int position, Object arg2) {
			((ViewPager) v).removeView(guideViews[position]);
		}

		public int getCount() {
			return guideViews.length;
		}

		public Object instantiateItem(View v, int position) {
			// Entries are null when the images were not decoded, so nothing is added for them.
			if (v != null && guideViews[position] != null) {
				((ViewPager) v).addView(guideViews[position], 0);
			}

			// The last guide page finishes the guides. On first use it opens login and marks the
			// app initialized; otherwise it opens the main screen. Both paths store guide version
			// "2" so checkLaunchState skips the guides next time.
			if (position == guideViews.length - 1) {
				guideViews[position].setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						if (!prefs.getIsInit()) {// 如果没有初始化的情况下
							Intent intent = new Intent(context,
									Login_message.class);
							intent.putExtra("islogin", true);
							startActivity(intent);
							prefs.setIsInit(true);
							prefs.setLoaderPagerVersion("2");
						} else {
							// 记录导航页版本
							prefs.setLoaderPagerVersion("2");
							Intent intent;
							intent = new Intent(context,
									ContactsPlusActivity.class);
							startActivity(intent);
						}
						finish();
					}
				});
			}
			return guideViews[position];
		}

		/**
		 * Each page object is its own ImageView, so identity is enough.
		 */
		public boolean isViewFromObject(View v, Object arg1) {
			return v == arg1;
		}
	}

    @Override
    protected void onResume() {
        super.onResume();

    }
}
