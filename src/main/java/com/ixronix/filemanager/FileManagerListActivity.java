/*
 * Shows notice attachments as swipeable pages, one per notice-type code, under a horizontal strip
 * of tab labels. onCreate loads a code-to-label map from AppPrefs, reads the cached
 * "file_manage_data" JSON object, and parseTabs splits it into tabKeys and tabContents; initViews
 * then turns each key into a FileListPage and a tab TextView at matching indexes in pages and
 * tabContainer. Tab clicks move the ViewPager, and page changes call selectTab, which restyles the
 * tabs and scrolls the strip, with currentTab recording the highlighted tab between calls.
 */
package com.ixronix.filemanager;

import android.app.Activity;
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
import android.view.ViewGroup.LayoutParams;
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

import com.ixronix.ContactsPlus.AppPrefs;
import com.ixronix.ContactsPlus.CrashHandler;
import com.ixronix.dh.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FileManagerListActivity extends Activity {

	private FilePagerAdapter pagerAdapter;
	ImageView backButton;
	private ViewPager viewPager;
	int pageIndex = 0;
	private Context context;
	private HorizontalScrollView tabScroll;
	private LinearLayout tabContainer;
	
	private String[] fileNames;
	private String title;
	private String[] tags;
	private String isName;
	private String noticeType;
	private AppPrefs dictionary;
	private int scrollPosition = 0;
	private int currentTab = 0;
	private int tabsPerScreen = 3;
	/**
	 * Static, so it is shared by every instance of this activity; a Timer thread clears it 2000 ms
	 * after the first press.
	 */
	private static Boolean exitConfirmed = false;
	/**
	 * The first call shows a toast and arms exitConfirmed; a second call before the timer resets
	 * it finishes the activity.
	 */
	private void handleBackPress(){
		if(!exitConfirmed){
			exitConfirmed = true;
			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			Timer timer = new Timer();
			timer.schedule(new TimerTask(){
				@Override
				public void run() {
					exitConfirmed = false;
				}
			}, 2000);
		}else{
			finish();
		}
	}
	/**
	 * Fills codeNames from the JSON array in AppPrefs, mapping each element's dmbh to its dmnr; a
	 * repeated dmbh keeps the last value.
	 */
	private void loadCodeNames(){
		try {
			String typeString = dictionary.getDmTzlx();
			JSONArray typeArray = new JSONArray(typeString);
			for(int i = 0;i<typeArray.length();i++){
				JSONObject json = typeArray.optJSONObject(i);
				Log.v("tzlxhash", json.optString("dmbh")+"   "+json.optString("dmnr"));
				codeNames.put(json.optString("dmbh"), ""+json.optString("dmnr"));
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private void readIntentExtras(){
		Intent intent = getIntent();
		String jsonData = intent.getStringExtra("json");
		isName = intent.getStringExtra("isName");
		
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.tv_title);
		backButton = (ImageView) findViewById(R.id.iv_back);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		tabContainer = (LinearLayout) findViewById(R.id.ll_container);
		tabScroll = (HorizontalScrollView) findViewById(R.id.hscr);
		// Every branch returns false, so the scroll view still handles all touches itself.
		tabScroll.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_MOVE
						|| event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					return false;
				}
				return false;
			}
		});

		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Empty on the first call from onCreate, so that call only wires the back button and an
		// empty pager; tabs appear on the second call after parseTabs.
		if(tabKeys.size()>0)
			{
				// At most four tabs share the screen width: 2 tabs get half the width each, while
				// 6 tabs get a quarter each and the strip scrolls.
				tabsPerScreen = tabKeys.size()>4?4:tabKeys.size();
				for (int i = 0; i < tabKeys.size(); i++) {
					String json = tabContents.get(tabKeys.get(i));
					String tabTitle = codeNames.get(tabKeys.get(i));// 标签栏显示内容
					FileListPage page = new FileListPage(json, context);
					pages.add(page);
					tabTitles.add(tabTitle);
					final TextView textView = new TextView(context);
					textView.setText(tabTitle);
					textView.setTextSize(12);
					textView.setTextColor(getResources().getColor(R.color.gray));
					// The tag is the tab's index, which equals the page's index in pages, so a
					// click selects the matching page.
					textView.setTag(i);
					textView.setGravity(Gravity.CENTER);
					textView.setSingleLine(true);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							screenWidth / tabsPerScreen, LayoutParams.MATCH_PARENT);
					params.setMargins(0, 5, 0, 5);
					textView.setPadding(5, 5, 5, 5);
					textView.setLayoutParams(params);
					tabContainer.addView(textView);

					textView.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							viewPager.setCurrentItem((Integer) v.getTag(), true);
						}
					});
				}
				// Highlights the first tab to match page 0, where the pager starts and currentTab
				// starts.
				if (tabKeys.size() != 0) {
					TextView tv = (TextView) tabContainer.getChildAt(0);
					tv.setTextColor(getResources().getColor(R.color.white));
					tv.setTextSize(16);
					tv.setBackgroundResource(R.drawable.cricle_shape_bg);
				}

				
			}
		
		
		// Recreated on every call, so the second call replaces the empty adapter with one over the
		// filled pages.
		pagerAdapter = new FilePagerAdapter();
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(pageChangeListener);
	}

	private boolean isWrite = false;
	int screenWidth;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,  
				WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		super.onCreate(savedInstanceState);
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		setContentView(R.layout.file_manager_list_activity);
		context = this;
		dictionary = new AppPrefs(this);
		dictionary.initPrefs();
		title = getIntent().getStringExtra("title");
		noticeType = getIntent().getStringExtra("tzlx");
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		isWrite = getIntent().getBooleanExtra("isWrite", false) ;
		isName =  getIntent().getStringExtra("isName");
		if(isName==null){
			isName = "";
		}
		// codeNames must be loaded before tabs are built, since initViews takes each tab label
		// from it.
		loadCodeNames();
		initViews();
		String data = null;
		try {
			// A failed read leaves data null, which then goes through the same isEmpty check as
			// missing data.
			data = CommonUtils.getCachedData("file_manage_data", context);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		try {
			if(CommonUtils.isEmpty(data)){
				Toast.makeText(context, "没有文件", Toast.LENGTH_SHORT).show();
			}else{
				Log.v("file_data", data);
				parseTabs(data);
				initViews();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		System.out.println("keydonw");
		// Any key, not just back, finishes the activity at once.
		finish();
		return false;
	}
	@Override
	protected void onResume() {
		super.onResume();
	}

	private class FilePagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return pages.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page's root view as its key, so an identity comparison
			// is enough.
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Only detaches the view; the FileListPage stays in pages and is re-added with its
			// data when the page comes back.
			container.removeView(pages.get(position).getRootView());
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(pages.get(position).getRootView());
			return pages.get(position).getRootView();
		}
	}

	private ArrayList<FileListPage> pages = new ArrayList<FileListPage>();
	private ArrayList<FileListPage> unusedPages = new ArrayList<FileListPage>();
	private ArrayList<String> tabTitles = new ArrayList<String>();

	private OnPageChangeListener pageChangeListener = new OnPageChangeListener() {
		@Override
		public void onPageSelected(int index) {

			selectTab(index);
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	};
	private HashMap<String, String> codeNames = new HashMap<String, String>();
	
	/**
	 * Each top-level key becomes one tab; its value is kept as a string, so an array value is
	 * stored as JSON text for FileListPage to parse.
	 */
	private void parseTabs(String jsonData){
		try {
			JSONObject json = new JSONObject(jsonData);
			Iterator <String> keys = json.keys();
			while(keys.hasNext()){
				String code = keys.next();
				String content = json.optString(code+"");
				Log.v("jsonParse", (String)(code)+"  "+codeNames.get(code)+"\n"+content);
				tabKeys.add(code);
				tabContents.put(code, content);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	
	private String[] toStringArray(JSONArray a){
		int length = a.length();
		String[] arr = new String[length];
		for(int i = 0 ;i<length;i++){
			arr[i] = a.optString(i);
		}
		return arr;
	}
	private String typeCode = "0";
	private final int mode = 11;
	private TextView titleView;
	private ArrayList<String> tabKeys = new ArrayList<String>();
	private HashMap<String, String> tabContents = new HashMap<String, String>();

	private void selectTab(int i) {
		// An index past the last tab is clamped to the last tab.
		if (i >= tabKeys.size()) {
			i = tabKeys.size() - 1;
		}
		Log.v("next-->", "current:" + i + "  last:" + currentTab);
		// The previously highlighted tab is restyled first, then the new one is highlighted and
		// recorded in currentTab for the next call.
		TextView lastTextView = (TextView) tabContainer.getChildAt(currentTab);
		lastTextView.setTextColor(getResources().getColor(R.color.gray));
		lastTextView.setTextSize(12);
		lastTextView.setBackgroundColor(getResources().getColor(R.color.white));
		TextView currentTextView=(TextView)tabContainer.getChildAt(i);
		currentTextView.setTextColor(getResources().getColor(R.color.white));
		currentTextView.setTextSize(14);
		currentTextView.setBackgroundResource(R.drawable.cricle_shape_bg);
		currentTab = i;
		// screenWidth * (1 + i) / tabsPerScreen is the right edge of tab i in the strip, and
		// subtracting getScrollX gives its position on screen. With screenWidth 1080 and 3 per
		// screen, tab 3 ends at 1440; at scroll 0 that exceeds 1080, so the strip scrolls to 1080,
		// putting tab 3 at the left edge.
		if (screenWidth * (1 + i) / tabsPerScreen
				- tabScroll.getScrollX() > screenWidth) {
			tabScroll.smoothScrollTo(screenWidth * i
					/ tabsPerScreen, 0);
		} else if (screenWidth * (1 + i) / tabsPerScreen
				- tabScroll.getScrollX() <= 0) {
			// A tab whose right edge is at or left of the screen's left side is likewise scrolled
			// to sit at the left edge.
			tabScroll.smoothScrollTo(screenWidth * i
					/ tabsPerScreen, 0);
		} else if (screenWidth * (1 + i) / tabsPerScreen
				- tabScroll.getScrollX() == screenWidth
				&& i < tabKeys.size() - 1) {
			// When tab i ends exactly at the screen's right edge and is not the last, the strip
			// scrolls so tab i + 1 starts at the left edge: tab 2 at scroll 0 ends at 1080, so the
			// strip moves to 1080.
			tabScroll.smoothScrollTo(screenWidth * (i + 1)
					/ tabsPerScreen, 0);
		}
	}

}
