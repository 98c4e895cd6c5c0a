/*
 * Shows notice categories as a row of tabs above a ViewPager, with one NoticeListView page per
 * category. onCreate reads the title, category type and write flag from the intent. It then builds
 * the tabs from a cached JSON response stored under the type plus "_url" or, when the cache is
 * empty, from a server request whose response is cached once it yields tabs. The titles and codes
 * arrays, the pageViews list and the children of tabContainer share one index, and the page
 * listener, tab clicks and the menu button all rely on it.
 */
package com.ixronix.newUI;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;

import app.util.CommonUtils;

import com.ixronix.ContactsPlus.AppConfig;
import com.ixronix.ContactsPlus.AppPrefs;
import com.ixronix.ContactsPlus.CommunicationLoader;
import com.ixronix.ContactsPlus.ContactDatabase;
import com.ixronix.ContactsPlus.CrashHandler;
import com.ixronix.ContactsPlus.DeleteTzDataTask;
import com.ixronix.netstatus.HttpRequestTask;
import com.ixronix.dh.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MultiNotificationActivity extends Activity {

	private ImageView menuButton;
	/**
	 * Static, so the flag is shared by every instance of this activity. A Timer clears it 2000 ms
	 * after it is set.
	 */
	private static Boolean backPressed = false; // 再按一次退出程序按钮

	private LinearLayout tabContainer;
	private HorizontalScrollView tabScroll;
	/**
	 * Parallel to codes: entry i of each describes the same tab. Both stay null until a tab
	 * response has been parsed.
	 */
	private String[] titles;
	private String[] codes;
	/**
	 * Width in pixels. Each tab is screenWidth / tabsPerScreen wide.
	 */
	int screenWidth;
	private ViewPager viewPager;
	private TabPagerAdapter pagerAdapter;
	ImageView backButton;
	private TextView titleView;
	private TextView addButton;

	private String title;
	private String[] pendingTitles;
	private String[] pendingCodes;
	int pendingIndex = 0;

	private int startIndex = 0;

	private int lastTabIndex = 0;
	private Context context;
	/**
	 * initViews replaces the default 3 with 4 when there are more than four tabs, or otherwise
	 * with the tab count.
	 */
	private int tabsPerScreen = 3;
	private ArrayList<NoticeListView> pageViews = new ArrayList<NoticeListView>();
	private ArrayList<NoticeListView> pendingPageViews = new ArrayList<NoticeListView>();
	private AppPrefs session;
	private ArrayList<String> tabLabels = new ArrayList<String>();
	private boolean isWritable = false;
	private final int tabLimit = 11;
	private ContactDatabase helper;
	private String defaultTabId="0";
	private String tzlxType;
	private String notifyName;
	/**
	 * Forwards each result to every page in pageViews, in tab order.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		for (NoticeListView pageView : pageViews) {
			pageView.onActivityResult(requestCode, resultCode, intent);
		}
	}
	
	/**
	 * On the first press this sets the flag and shows a toast. A press while the flag is still set
	 * finishes the activity, so two presses within two seconds exit.
	 */
	private void handleBackPress() {
		if (!backPressed) {
			backPressed = true;
			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();

			final Timer t = new Timer();
			// The task runs on the Timer's own thread. Cancelling the Timer inside the task ends
			// that thread once the flag is reset.
			t.schedule(new TimerTask() {

				@Override
				public void run() {
					backPressed = false;
					t.cancel();
				}
			}, 2000);
		} else {
			finish();
		}

	}
	
	/**
	 * Posts the group code, type and phone number. The success flag is ignored: any non-null
	 * result is parsed and the views are rebuilt, while a null result only shows a network toast.
	 */
	private void fetchTypeData(){
		String TEMP_URL = "http://" + AppConfig.serverHost + AppConfig.serverPort + "/"
				+ AppConfig.contactsClientName
				+ "/servlet/BaseQuestServ?CLASS=com.ixronix.basequest.QuestTZLX&METHOD=GetTzlxBZ2";
		
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("JTBM", session.getGroupCode());
		params.put("TZLX",tzlxType );
		params.put("SJHM", session.getPhoneNumber ());
		
		new HttpRequestTask().setCompleteListener(new HttpRequestTask.CompleteListener() {
			
			@Override
			public void onComplete(boolean success, Object result) {
				if (result!=null) {
					Log.v("mult objecg-->", result.toString());
					parseTabsJson(result.toString());
					try {
						// Caching only when parsing produced titles keeps a response without tabs
						// from being read from cache on the next launch in place of a new request.
						if (titles != null && titles.length > 0) {
							CommonUtils.writeCache(tzlxType+"_url", result.toString(),context); 
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					initViews();
				}else {
					Toast.makeText(context, "请检查网络连接", Toast.LENGTH_SHORT).show();
				}
			}
		}).post(TEMP_URL, params, context);
	}

	/**
	 * Only notifyName is kept from the two extras read here.
	 */
	private void readIntentExtras() {
		String json = getIntent().getStringExtra("json");
		notifyName = getIntent().getStringExtra("isName");

	}

	/**
	 * initialize tab and pager views
	 */
	private void initViews() {

		menuButton = (ImageView) findViewById(R.id.iv_menu);
		addButton = (TextView) findViewById(R.id.tv_add);
		titleView = (TextView) findViewById(R.id.tv_title);
		backButton = (ImageView) findViewById(R.id.iv_back);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		tabContainer = (LinearLayout) findViewById(R.id.ll_container);
		tabScroll = (HorizontalScrollView) findViewById(R.id.hscr);
		// Returning false leaves the scroll view to handle every touch itself.
		tabScroll.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		titleView.setText(title + "");
		// The add button is shown only when the isWrite extra was true.
		if (isWritable) {
			addButton.setVisibility(View.VISIBLE);
		} else {
			addButton.setVisibility(View.GONE);
		}
		addButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		backButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				MultiNotificationActivity.this.finish();
			}
		});

		menuButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// For a code containing "library" (after trimming, in any case), the current page
				// refreshes itself. Any other code reloads that tab from the server.
				if(codes[viewPager.getCurrentItem()].toLowerCase().trim().contains("library")){
					pageViews.get(viewPager.getCurrentItem()).refreshLibrary();
				}else{

					loadTabContent(viewPager.getCurrentItem(),codes[viewPager.getCurrentItem()]);
					
				}
			}
		});

		if (titles != null && codes != null) {
			// Example: with a 1080 px screen, 3 tabs get 360 px each. Six tabs get 270 px each, so
			// two of them sit off-screen until scrolled to.
			if (titles.length > 4)
				tabsPerScreen = 4;
			else {
				tabsPerScreen = titles.length;
			}
			for (int i = 0; i < titles.length; i++) {

				String code = codes[i];
				String title = titles[i];
				NoticeListView pageView = new NoticeListView(context, code);
				pageViews.add(pageView);
				tabLabels.add(title);

				final TextView tabView = new TextView(context);
				tabView.setText(title);
				tabView.setTextSize(14);
				tabView.setTextColor(getResources().getColor(R.color.gray));
				// The tag holds the tab index, which the click handler below uses to select the
				// matching page.
				tabView.setTag(i);
				tabView.setGravity(Gravity.CENTER);
				tabView.setSingleLine(true);
				LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(
						screenWidth / tabsPerScreen, LinearLayout.LayoutParams.MATCH_PARENT);

				layoutparams.setMargins(0, 5, 0, 5);
				tabView.setPadding(5, 5, 5, 5);
				tabView.setLayoutParams(layoutparams);
				tabContainer.addView(tabView);
				tabView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						viewPager.setCurrentItem((Integer) v.getTag(), true);
					}
				});
			}

			// Highlights the first tab to match the pager's starting item 0, which agrees with the
			// initial lastTabIndex of 0.
			if (titles.length != 0) {
				TextView tabView = (TextView) tabContainer.getChildAt(0);
				tabView.setTextColor(getResources().getColor(R.color.white));
				tabView.setTextSize(16);
				tabView.setBackgroundResource(R.drawable.cricle_shape_bg);
			}
		}

		// Created after pageViews is filled, because getCount reads its size.
		pagerAdapter = new TabPagerAdapter();

		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(pageChangeListener);

	}

	private void requestXyddData(){
		String xyddUrl="http://" + AppConfig.serverHost + AppConfig.serverPort + "/" + AppConfig.contactsClientName +"/servlet/BaseQuestServ?ACTION=GET_DM_TZLX_XYDD&JTBM="+session.getGroupCode()+"&SJHM="+session.getPhoneNumber();
		new HttpRequestTask().setCompleteListener(new HttpRequestTask.CompleteListener() {

			@Override
			public void onComplete(boolean success, Object result) {
				
			}
		});
	}
	
	/**
	 * Expects an object with a boolean SUCCESS and a MSG string holding a JSON array whose
	 * elements give mc as title and dm as code. When SUCCESS is false or missing, or the outer
	 * JSON is malformed, titles and codes keep their earlier values.
	 */
	private void parseTabsJson(String json) {
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(json);
			if (jsonObject.optBoolean("SUCCESS")) {
				JSONArray msgArray = new JSONArray(jsonObject.optString("MSG"));
				titles = new String[msgArray.length()];
				codes = new String[msgArray.length()];
				for (int i = 0; i < msgArray.length(); i++) {
					JSONObject obj = msgArray.optJSONObject(i);
					titles[i] = obj.optString("mc");
					codes[i] = obj.optString("dm");
				}
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Each element goes through optString, so non-string values become their string form.
	 */
	private String[] toStringArray(JSONArray array) {
		int size = array.length();
		String[] titles = new String[size];

		for (int i = 0; i < size; i++) {
			titles[i] = array.optString(i);
		}

		return titles;
	}

	/**
	 * A position past the end is clamped to the last tab. The previous tab is restyled as plain
	 * and the new one highlighted. The strip then scrolls so the selected tab is visible.
	 */
	private void updateTabHighlight(int position) {
		// highlight title
		if (position >= titles.length)
			position = titles.length - 1;
		Log.v("next-->", "current:" + position + "  last:" + lastTabIndex);
		TextView oldView = ((TextView) tabContainer.getChildAt(lastTabIndex));
		oldView.setTextColor(getResources().getColor(R.color.gray));
		oldView.setTextSize(14);
		oldView.setBackgroundColor(getResources().getColor(R.color.white));

		TextView newView = (TextView) tabContainer.getChildAt(position);
		newView.setTextColor(getResources().getColor(R.color.white));
		newView.setTextSize(16);
		newView.setBackgroundResource(R.drawable.cricle_shape_bg);
		lastTabIndex = position;
		// right is the selected tab's right edge relative to the visible strip. Example: width
		// 1080, 4 per screen, scrollX 0, position 4 gives 5*1080/4 = 1350, which is beyond 1080,
		// so the strip scrolls to 1080 and that tab becomes leftmost.
		int right = ((position + 1) * screenWidth)
				/ tabsPerScreen - tabScroll.getScrollX();
		if (right > screenWidth) { // 滚动到第多少个item
			tabScroll.smoothScrollTo(position * screenWidth / tabsPerScreen, 0);
		} else if (right <= 0) {
			tabScroll.smoothScrollTo(position * screenWidth / tabsPerScreen, 0);
		} else if (right == screenWidth) {
			if (position < (codes.length - 1))
				tabScroll.smoothScrollTo((position + 0) * screenWidth
						/ tabsPerScreen, 0);
		}
	}

	/**
	 * reloads the notices of one tab from the server and refreshes its page
	 */
	private void loadTabContent(final int position, String code) {
		final ProgressDialog dialog = new ProgressDialog(context, 3);
		dialog.setTitle("提示");
		dialog.setTitle("请稍等...");
		// The dialog cannot be closed by an outside touch and is dismissed only in the last
		// callback of the chain below.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		// The database is open only for these two reads. maxAid becomes the aid parameter of the
		// first request and minAid the miniaid parameter of the second.
		ContactDatabase.openDatabase();
		String maxAid = helper.getMaxNoticeId(code);
		final String minAid = helper.getMinNoticeId(code);
		ContactDatabase.closeDatabase();
		String dataUrl = "http://" + AppConfig.serverHost + AppConfig.serverPort + "/" + AppConfig.contactsClientName
				+ "/servlet/BaseQuestServ?ACTION=GET_TZGG&sjhm=" + session.getPhoneNumber() + "&jtbm="
				+ session.getGroupCode() + "&jgbm=" + session.getOrgCode() + "&aid=" + maxAid
				+ "&index=0&count=100&tzlx=" + code;
		Log.v("getdata url--->", dataUrl);
		// The steps run in order: the CommunicationLoader fetches dataUrl, and once it finishes, a
		// DeleteTzDataTask fetches deletedUrl. When that finishes, the page at the captured
		// position is reloaded.
		new CommunicationLoader(context).setListener(new CommunicationLoader.OnFinishListener() {

			@Override
			public void onFinished() {
				String timeUrl = "http://" + AppConfig.serverHost + AppConfig.serverPort + "/" + AppConfig.contactsClientName
						+ "&jtbm=" + session.getGroupCode() + "&charset=UTF-8&time=" + CommonUtils.getTimestamp();
				String deletedUrl = ("http://" + AppConfig.serverHost + AppConfig.serverPort + "/"
						+ AppConfig.contactsClientName
						+ "/servlet/BaseQuestServ?CLASS=com.ixronix.basequest.QuestTZGG&METHOD=GetTzggLs&jgbm="
						+ session.getOrgCode() + "&jtbm=" + session.getGroupCode() + "&sjhm="
						+ session.getPhoneNumber() + "&miniaid=" + minAid).replaceAll(" ", "%20");
				new DeleteTzDataTask(context).setListener(new DeleteTzDataTask.OnFinishedListener() {

					@Override
					public void onFinished() {
						try {
							pageViews.get(position).loadItems();
							pageViews.get(position).loadItems();
							pageViews.get(position).refreshBanner();
							pageViews.get(position).handler.sendEmptyMessage(1);
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(context, "刷新失败", Toast.LENGTH_SHORT).show();
						}
						// Sits outside the try, so the dialog closes even when reloading the page
						// throws and the failure toast is shown.
						dialog.dismiss();
					}
				}).execute(new String[] { deletedUrl });
			}
		}).execute(new String[] { dataUrl });
	}

	private OnPageChangeListener pageChangeListener = new OnPageChangeListener() {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int pos) {

			updateTabHighlight(pos);

			if(codes[pos].toLowerCase().contains("library")){
				menuButton.setVisibility(View.VISIBLE);
				menuButton.setImageResource(R.drawable.menu);
			}else{
				menuButton.setImageResource(R.drawable.refresh_icon);
				menuButton.setVisibility(View.VISIBLE);
			}
		}

	};

	/**
	 * Pages are views built in advance and held in pageViews. instantiateItem adds a page's root
	 * view and returns that same view as the key, so isViewFromObject can compare by identity.
	 * destroyItem only detaches the view, so the same NoticeListView is reused when its page comes
	 * back.
	 */
	private class TabPagerAdapter extends PagerAdapter {

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(pageViews.get(position).getRootView());
		}

		@Override
		public int getCount() {

			return pageViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(pageViews.get(position).getRootView());
			return pageViews.get(position).getRootView();

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// The window flag is set before super.onCreate and setContentView.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
				WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

		super.onCreate(savedInstanceState);
		// 处理未捕获的异常
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		setContentView(R.layout.multi_notification_activity);

		// context, session and helper must be set before initViews and the tab fetch, which use
		// them.
		context = this;
		session = new AppPrefs(this);
		session.initPrefs();
		/*初始化数据库*/
		helper = new ContactDatabase(context);
		requestXyddData();
		title = getIntent().getStringExtra("title");
		 tzlxType = getIntent().getStringExtra("tzlx");

		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		isWritable = getIntent().getBooleanExtra("isWrite", false);
		 notifyName=getIntent().getStringExtra("isName");
		if (notifyName==null) {
			notifyName="";
		}
		// At this point titles is still null, so this call only wires the header and an empty
		// pager. Tabs appear once the cache branch or the network callback parses data and calls
		// initViews.
		initViews();

		String url = null;
		try {
			// A failed read leaves url null.
			url=CommonUtils.readCache(tzlxType	+"_url", context);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		try {
			if (CommonUtils.isEmpty(url)) {
				fetchTypeData();
			}else {
				parseTabsJson(url);
				initViews();
			}
		} catch (Exception e) {
			e.printStackTrace();
			
		}
		
		
		// Sets the menu icon for the first page. Any exception, such as codes still being null
		// while the request is pending, is swallowed, and the button keeps its layout state.
		try {
			if(codes[viewPager.getCurrentItem()].toLowerCase().contains("library")){
				menuButton.setVisibility(View.VISIBLE);
				menuButton.setImageResource(R.drawable.menu);
			}else{
				menuButton.setVisibility(View.VISIBLE);
				menuButton.setImageResource(R.drawable.refresh_icon);
			}

		} catch (Exception e) {
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		System.out.println("keydonw");

		// The back key is consumed and routed to the double-press exit. All other keys get the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			handleBackPress();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
	};

}
