/*
 * Shows a settings screen with a header for the signed-in user's picture, name and department,
 * plus rows that update contacts, check the app version, clear chat history, send feedback, share,
 * open recommendations and change skins. onCreate builds the helpers, then initViews binds every
 * row to one click listener and loadUserInfo fills the header from the local contact database.
 * onResume applies either the loaded skin resources or a fixed theme, and restarts the background
 * runnable when its thread has ended; the lifecycle methods toggle the running flag that this
 * runnable reads. Results for REQUEST_CODE come back through onActivityResult2, which reloads the
 * header. The back key must be pressed twice within two seconds to finish the activity.
 */
package com.ixronix.newUI;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.result.ActivityResultListener;
import app.util.CommonUtils;
import app.util.DateUtil;

import com.ixronix.ContactsPlus.AppConfig;
import com.ixronix.ContactsPlus.AppPrefs;
import com.ixronix.ContactsPlus.ContactDatabase;
import com.ixronix.ContactsPlus.ContactUpdateActivity;
import com.ixronix.ContactsPlus.ContactsNewActivity;
import com.ixronix.ContactsPlus.ContactsUpdate2Activity;
import com.ixronix.ContactsPlus.FeedBackActivity;
import com.ixronix.ContactsPlus.RecommendActivity;
import com.ixronix.ContactsPlus.SharedActivity;
import com.ixronix.ContactsPlus.VersionChecker;
import com.ixronix.Picture.ImageLoader;
import com.ixronix.dh.R;
import com.ixronix.skin.SkinActivity;
import com.ixronix.skin.SkinLoader;
import com.ixronix.slide.MessageDialog;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

/**
 * onActivityResult2 comes from ActivityResultListener and is the entry point for results of the
 * activities this screen starts with REQUEST_CODE.
 */
public class SettingActivity extends Activity implements ActivityResultListener  {
	private Context context;
	private TextView updateContactText, updateAppText, clearText, feedbackText, shareText, settingText,skinText,nameText,departmentText,stepText;
	private TextView titleText;
	private LinearLayout stepLayout,skinLayout,setLayout,updateContactLayout, updateAppLayout, clearLayout, feedbackLayout, shareLayout, settingLayout;
	private RelativeLayout headLayout;
	/**
	 * Static, so the first-press state is shared by every instance of this activity and is still
	 * set if a new instance starts within the two-second window.
	 */
	private static Boolean isExit = false;
	/**
	 * Only read by the handler when it formats the step label; nothing in this class changes it
	 * from zero.
	 */
	private int stepCount = 0; // 步
	private ImageView headImage,shareImage;
	private MessageDialog messageDialog;
	private ImageLoader imageLoader;
	private Thread refreshThread;
	/**
	 * Written on the main thread by the lifecycle methods: true in onStart and onResume, false in
	 * onPause and onDestroy.
	 */
	private boolean running = true;
	private AppPrefs appPrefs;
	private ContactDatabase contactDatabase;
	/**
	 * Runs on the thread that created it, so a message with what 0 sent from any thread updates
	 * the step label on the UI thread.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				stepText.setText(stepCount + "步");
			}
			;
		};
	};

	/**
	 * Each run reads the current date and copies the running flag into a local, then returns, so
	 * the thread ends right away and onResume starts a new one.
	 */
	private Runnable refreshRunnable = new Runnable() {

		@Override
		public void run() {
			CommonUtils.getCurrentDate("yyyyMMdd");
			boolean isRunning = running;
		}
	};
	
	/**
	 * A single listener serves all rows and dispatches on the clicked view's id; ids without a
	 * branch are ignored.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int vId = v.getId();
			// The header opens the profile edit screen through the parent activity, so the result
			// is delivered to the parent rather than to this activity's onActivityResult.
			if (vId == R.id.rl_head) {
				Intent intent = new Intent(context,ContactsUpdate2Activity.class);
				getParent().startActivityForResult(intent,REQUEST_CODE);

			} else if (vId == R.id.ll_update_contact) {
				// Shares REQUEST_CODE with the header launch, so onActivityResult2 reloads the
				// header after either screen returns RESULT_OK.
				startActivityForResult(new Intent(context,ContactUpdateActivity.class),REQUEST_CODE);
			} else if (vId == R.id.ll_update_app) {
				new VersionChecker(context).checkVersion();

			} else if (vId == R.id.ll_clear) {
				// The listeners are set after show on every click and replace those from earlier
				// clicks, so each handler belongs to the latest dialog use.
				messageDialog.show();
				messageDialog.setConfirmListener(new MessageDialog.ConfirmListener() {
					
					@Override
					public void onClick() {
						
						// Both deletes pass an empty where clause and run inside one open/close
						// pair, so the database is closed again before the file cleanup starts.
						contactDatabase.openDatabase();
						contactDatabase.deleteChatRecordsWhere("");
						contactDatabase.deleteGroupRecordsWhere("");
						contactDatabase.closeDatabase();
						
						// listFiles returns null when the dh folder is missing or not a directory;
						// then no file is removed. Only direct entries are deleted; File.delete
						// fails on a non-empty subfolder.
						File[] files = new File(getExternalFilesDir(null) + "/dh/").listFiles();
						if(files != null){
							for(File file: files){
								file.delete();
							}
						}
							// The pattern has two spaces between date and time, for example
							// 2000-01-02  03:04:05 for that instant.
							String groupUpdateTime = DateUtil
									.formatNowWithPattern("yyyy-MM-dd  HH:mm:ss");
							// The new stamp is written through a fresh AppPrefs as the group
							// update date.
							AppPrefs appPrefs = new AppPrefs(context);
							appPrefs.initPrefs();
							appPrefs.setGroupUpdateDate(groupUpdateTime);
							Toast.makeText(context, "聊天记录已清除！", Toast.LENGTH_SHORT).show();
							messageDialog.dismiss();
						
					}
				});
				// Cancel only closes the dialog; no records, files or preferences are touched.
				messageDialog.setCancelListener(new MessageDialog.CancelListener() {
					
					@Override
					public void onClick() {
						messageDialog.dismiss();
					}
				});

			} else if (vId == R.id.ll_feedback) {
				startActivity(new Intent(context, FeedBackActivity.class));
			} else if (vId == R.id.ll_share) {
				String[] items = new String[] { "短信分享", "二维码分享", "分享到其他平台" };
				AlertDialog dialog = new AlertDialog.Builder(context)
						.setItems(items, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								if (which == 0)
									startActivity(new Intent(context,
											SharedActivity.class));
								else if (which == 1)
									shareImage.setVisibility(View.VISIBLE);
								else if (which == 2) {

									Intent shareIntent = new Intent();
									shareIntent.setAction(Intent.ACTION_SEND);
									shareIntent
											.putExtra(
													Intent.EXTRA_TEXT,
													"推荐您使用通讯录客户端，下载地址："+"http://www.appsite.example");
									shareIntent.setType("text/plain");

									startActivity(Intent.createChooser(
											shareIntent, "分享到"));
								} 
							}
						}).create();

				// This branch ends by starting ShareWebActivity.
				Intent intent = new Intent(context, ShareWebActivity.class);
				startActivity(intent);
			} else if (vId == R.id.ll_setting) {
				startActivity(new Intent(context, RecommendActivity.class));
			}
			else if (vId == R.id.iv_share) {
				// Tapping the share image hides it with GONE, so it no longer takes layout space.
				shareImage.setVisibility(View.GONE);
			}else if (vId == R.id.ll_skin) {
				startActivity(new android.content.Intent(context, SkinActivity.class));
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The hardware acceleration flag exists from Honeycomb on and is set before super.onCreate
		// and setContentView create the window content.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
		    getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
		            WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_activity);
		// context must be set before the helpers below and initViews, because they and the click
		// handlers build intents and dialogs from it.
		context = this;
		imageLoader = ImageLoader.getInstance();
		contactDatabase = new ContactDatabase(context);
		messageDialog = new MessageDialog(context);
		appPrefs = new AppPrefs(context);
		appPrefs.initPrefs();
		initViews();
		
		// Starting the thread here gives refreshThread a value before onPause, onDestroy and
		// onResume call isAlive on it.
		startRefreshThread();
	}

	private void startRefreshThread() {
		
		refreshThread = new Thread(refreshRunnable);
		refreshThread.start();
		
	}

	/**
	 * The first press sets isExit and shows a toast; a second press before the timer clears the
	 * flag finishes the activity.
	 */
	private void handleBackPress() {

		if (isExit == false) {
			isExit = true;
			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			// The timer task resets the flag after 2000 ms and then cancels its own Timer, so its
			// thread ends after that single run.
			final Timer t = new Timer();
			t.schedule(new TimerTask() {
				@Override
				public void run() {
					isExit = false;
					t.cancel();
				}
			}, 2000);
		} else {
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		System.out.println("keydonw");
		// Back goes through the double-press logic and returns false; no key calls
		// super.onKeyDown, so no key gets the default Activity handling here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			handleBackPress();
			return false;
		}
		return false;
	}

	private void initViews() {
		 updateContactText = (TextView) findViewById(R.id.tv_update_contact);
		 updateAppText = (TextView) findViewById(R.id.tv_update_app);
		 clearText = (TextView) findViewById(R.id.tv_clear);
		 feedbackText = (TextView) findViewById(R.id.tv_feedback);
		 shareText = (TextView) findViewById(R.id.tv_share);
		 settingText = (TextView) findViewById(R.id.tv_setting);
		 skinText = (TextView) findViewById(R.id.tv_skin);
		 
		 stepLayout = (LinearLayout) findViewById(R.id.ll_step);
		 skinLayout = (LinearLayout) findViewById(R.id.ll_skin);
		 setLayout = (LinearLayout) findViewById(R.id.ll_set);
		 
		 // titleText is created in code rather than found in the layout; applySkin still sets its
		 // colors.
		 titleText = new TextView(context);
		 
		 stepText = (TextView) findViewById(R.id.tv_step);
		 nameText = (TextView) findViewById(R.id.tv_name);
		 departmentText = (TextView) findViewById(R.id.tv_bmmc);
		 
		headImage = (ImageView) findViewById(R.id.iv_head);
		 
		headLayout = (RelativeLayout) findViewById(R.id.rl_head);
		 updateContactLayout = (LinearLayout) findViewById(R.id.ll_update_contact);
		 updateAppLayout = (LinearLayout) findViewById(R.id.ll_update_app);
		 clearLayout = (LinearLayout) findViewById(R.id.ll_clear);
		 feedbackLayout = (LinearLayout) findViewById(R.id.ll_feedback);
		 shareLayout = (LinearLayout) findViewById(R.id.ll_share);
		 settingLayout = (LinearLayout) findViewById(R.id.ll_setting);
		 shareImage = (ImageView) findViewById(R.id.iv_share);

		// Every layout and the share image send clicks to the same clickListener.
		headLayout.setOnClickListener(clickListener);
		updateAppLayout.setOnClickListener(clickListener);
		clearLayout.setOnClickListener(clickListener);
		feedbackLayout.setOnClickListener(clickListener);
		settingLayout.setOnClickListener(clickListener);
		shareLayout.setOnClickListener(clickListener);
		updateContactLayout.setOnClickListener(clickListener);
		shareImage.setOnClickListener(clickListener);
		skinLayout.setOnClickListener(clickListener);
		stepLayout.setOnClickListener(clickListener);
		// Runs last, after nameText, departmentText and headImage have been looked up, since it
		// writes to them.
		loadUserInfo();
	}
	/**
	 * Used both when starting child activities and when checking results in onActivityResult2.
	 */
	static final int REQUEST_CODE = 1010;
	private void loadUserInfo() {
		
		try {
			contactDatabase.openDatabase();
			// The current user is matched by AppConfig.sessionCookie on the userid column here and
			// on the CH column in the second query.
			String where = "userid ='"+AppConfig.sessionCookie+"' ";
			Cursor cursor = contactDatabase.queryStaffImages(where);
			String userhead = "";
			// Only the first matching row is read; with no row the value stays empty and the URL
			// below ends in the bare headfile path.
			if (cursor.moveToFirst()) {
				userhead = cursor
						.getString(cursor.getColumnIndex("userhead"));
			} 
			cursor. close (); 
			
			String headRes;
			try {
				// The last path segment, without .jpg, names the file on the server; for example
				// a/b/c123.jpg gives c123, appended after the host, helper name and
				// upload/headfile.
				String[] headStr = userhead.split("/");
				headRes = headStr[headStr.length - 1].replace(".jpg", "");
				String ip = AppConfig.imServerHost;
				String access = AppConfig.imHelperName;
				headRes = "http://" + ip + "/" + access + "/upload/headfile/"
						+ headRes;
				
			} catch (Exception e) {
				headRes = "";
				e.printStackTrace();
			}
			
			// The default group picture is set before the loader runs, so the view shows it until
			// the loader replaces it.
			headImage.setImageResource(R.drawable.default_group_head);
			imageLoader.displayImage(headRes, headImage);
			
			// A second query reads name, region and department for the same user; the views keep
			// their earlier text when no row matches.
			cursor = contactDatabase.queryStaffOrderedByQp(null, "CH ='" + AppConfig.sessionCookie + "'",
					null, null);
			String xm = "";
			if (cursor.moveToFirst()) {
				xm = cursor.getString(cursor.getColumnIndex("XM"));
				String qy = cursor.getString(cursor.getColumnIndex("QY"));
				String bmmc = cursor.getString(cursor.getColumnIndex("BMMC"));
				nameText.setText(""+xm);
				// Region and department are joined with one space into a single label.
				departmentText.setText(qy+" "+bmmc);
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			contactDatabase.closeDatabase();
		}
	}
	  /**
	   * Acts only on RESULT_OK with this class's request code; it first tells ContactsNewActivity
	   * to refresh its menu, if that activity has been initialized, and then reloads the header.
	   */
	  @Override
		public void onActivityResult2(int requestCode, int resultCode, Intent data) {
			if (resultCode == RESULT_OK && requestCode == REQUEST_CODE) {
				if(ContactsNewActivity.initialized)
					ContactsNewActivity.menuHandler.sendEmptyMessage(0);
				loadUserInfo();
			}
		}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cleared here and in onPause; the thread does not loop, so the flag only reaches
		// whichever run is still in progress.
		running = false;
		Log.v("onDestroy", running + "---thread:" + refreshThread.isAlive());
	}

	@Override
	protected void onPause() {
		super.onPause();
		running = false;
		Log.v("onPause", running + "---thread:" + refreshThread.isAlive());
	}

	@Override
	protected void onStart() {
		super.onStart();
		running = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A finished thread cannot be restarted, so a new Thread is built from the same runnable
		// when the old one is no longer alive.
		running = true;
		Log.v("onResume", running + "---thread:" + refreshThread.isAlive());
		if (!refreshThread.isAlive()) {
			refreshThread = new Thread(refreshRunnable);
			refreshThread.start();
		}
		// Called on every resume, so a skin picked in SkinActivity takes effect on return to this
		// screen.
		applySkin();
	}
	
	/**
	 * Every skin key is looked up in the com.ixronix.skin_res package; getIdentifier returns 0 when
	 * a key is absent, and that property falls back to this app's own color. Without skin
	 * resources the fixed light-blue theme in the else branch applies.
	 */
	private void applySkin() {
		if (SkinLoader.getInstance(this).skinResources != null) {
			Resources res = SkinLoader.getInstance(this).skinResources;
			int set_id = res.getIdentifier("setting_ll_set", "color", "com.ixronix.skin_res");
			if(set_id==0)
				setLayout.setBackgroundColor(getResources().getColor(R.color.setting_bg));
			else
				setLayout.setBackgroundColor(res.getColor(set_id));
			
			// When the skin supplies this drawable, it replaces the background color set on
			// setLayout just above.
			int main_id = res.getIdentifier("main_img", "drawable", "com.ixronix.skin_res");
			if(main_id != 0)
			setLayout.setBackgroundDrawable(res.getDrawable(main_id));
			
			int title_id = res.getIdentifier("setting_tv_title", "color", "com.ixronix.skin_res");
			if(title_id == 0)
				titleText.setTextColor(getResources().getColor(R.color.white));
			else
				titleText.setTextColor(res.getColor(title_id));
			int title_color_id = res.getIdentifier("setting_tv_title_bg", "color", "com.ixronix.skin_res");
			if(title_color_id == 0)
				titleText.setBackgroundColor(getResources().getColor(R.color.weixin));
			else
				titleText.setBackgroundColor(res.getColor(title_color_id));
			
			// One lookup colors every row layout, including the header, with either the skin color
			// or white.
			int bg_id = res.getIdentifier("setting_ll_bg", "color", "com.ixronix.skin_res");
			if(bg_id == 0){
				headLayout.setBackgroundColor(getResources().getColor(R.color.white));
				updateContactLayout.setBackgroundColor(getResources().getColor(R.color.white));
				updateAppLayout.setBackgroundColor(getResources().getColor(R.color.white));
				clearLayout.setBackgroundColor(getResources().getColor(R.color.white));
				feedbackLayout.setBackgroundColor(getResources().getColor(R.color.white));
				shareLayout.setBackgroundColor(getResources().getColor(R.color.white));
				settingLayout.setBackgroundColor(getResources().getColor(R.color.white));
				skinLayout.setBackgroundColor(getResources().getColor(R.color.white));
				stepLayout.setBackgroundColor(getResources().getColor(R.color.white));
				}
			else{
				headLayout.setBackgroundColor(res.getColor(bg_id));
				updateContactLayout.setBackgroundColor(res.getColor(bg_id));
				updateAppLayout.setBackgroundColor(res.getColor(bg_id));
				clearLayout.setBackgroundColor(res.getColor(bg_id));
				feedbackLayout.setBackgroundColor(res.getColor(bg_id));
				shareLayout.setBackgroundColor(res.getColor(bg_id));
				settingLayout.setBackgroundColor(res.getColor(bg_id));
				skinLayout.setBackgroundColor(res.getColor(bg_id));
				stepLayout.setBackgroundColor(res.getColor(bg_id));}
			
			// One skin color covers all row labels and the user name; the department label has its
			// own key below.
			int ll_tx_id = res.getIdentifier("setting_text", "color", "com.ixronix.skin_res");
			if(ll_tx_id == 0)
				{
				updateContactText.setTextColor(getResources().getColor(R.color.black));
				updateAppText.setTextColor(getResources().getColor(R.color.black));
				clearText.setTextColor(getResources().getColor(R.color.black));
				feedbackText.setTextColor(getResources().getColor(R.color.black));
				shareText.setTextColor(getResources().getColor(R.color.black));
				settingText.setTextColor(getResources().getColor(R.color.black));
				nameText.setTextColor(getResources().getColor(R.color.black));
				skinText.setTextColor(getResources().getColor(R.color.black));
				stepText.setTextColor(getResources().getColor(R.color.black));
				}
			else 
				{
				updateContactText.setTextColor(res.getColor(ll_tx_id));
				updateAppText.setTextColor(res.getColor(ll_tx_id));
				clearText.setTextColor(res.getColor(ll_tx_id));
				feedbackText.setTextColor(res.getColor(ll_tx_id));
				shareText.setTextColor(res.getColor(ll_tx_id));
				settingText.setTextColor(res.getColor(ll_tx_id));
				nameText.setTextColor(res.getColor(ll_tx_id));
				skinText.setTextColor(res.getColor(ll_tx_id));
				stepText.setTextColor(res.getColor(ll_tx_id));
				}
			
			// The department keeps the gray_down fallback that the unskinned theme also uses.
			int setting_tv_bmmc_id = res.getIdentifier("setting_tv_bmmc", "color", "com.ixronix.skin_res");
			if(setting_tv_bmmc_id == 0)
				departmentText.setTextColor(getResources().getColor(R.color.gray_down));
			else 
				departmentText.setTextColor(res.getColor(setting_tv_bmmc_id));
			
		}else{
			// Fallback theme when no skin resources are loaded; fewer layouts are set here than in
			// the skinned branch.
			setLayout.setBackgroundColor(getResources().getColor(R.color.light_blue_bg));
			titleText.setTextColor(getResources().getColor(R.color.light_blue));
			titleText.setBackgroundColor(getResources().getColor(R.color.white));
			headLayout.setBackgroundColor(getResources().getColor(R.color.white));
			// The shape resource replaces the white background color set on the line above.
			headLayout.setBackgroundResource(R.drawable.rect_white_shape);
			shareLayout.setBackgroundResource(R.drawable.rect_white_shape);
			settingLayout.setBackgroundResource(R.drawable.rect_white_shape);
			skinLayout.setBackgroundResource(R.drawable.rect_white_shape);
			
			updateContactText.setTextColor(getResources().getColor(R.color.gray));
			updateAppText.setTextColor(getResources().getColor(R.color.gray));
			clearText.setTextColor(getResources().getColor(R.color.gray));
			feedbackText.setTextColor(getResources().getColor(R.color.gray));
			shareText.setTextColor(getResources().getColor(R.color.gray));
			settingText.setTextColor(getResources().getColor(R.color.gray));
			nameText.setTextColor(getResources().getColor(R.color.gray));
			skinText.setTextColor(getResources().getColor(R.color.gray));
			departmentText.setTextColor(getResources().getColor(R.color.gray_down));
			stepText.setTextColor(getResources().getColor(R.color.gray));
		}
		
	}
}
