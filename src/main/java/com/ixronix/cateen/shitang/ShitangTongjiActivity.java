/*
 * Statistics screen: a ViewPager of five CanteenStatsView pages sits under a horizontal strip of
 * title tabs. Tapping a tab moves the pager, and a page change highlights its tab and scrolls the
 * strip. initData must run before initViews, because the titles, tabWidth and page list it fills
 * size the tabs and feed the adapter. A "state" extra of "1" turns on person selection for four
 * pages, and a request-11 result is passed to three of them.
 */
package com.ixronix.cateen.shitang;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.util.CommonUtils;

import com.ixronix.dh.R;

import java.util.ArrayList;

public class ShitangTongjiActivity extends Activity {

	private Context context;
	/**
	 * Number of tabs that fit across the screen; initViews caps it at 4, and it is the divisor for
	 * tab widths and scroll positions.
	 */
	private int tabCount = 3;

	private String[] titles;

	private HorizontalScrollView tabScroll;

	private LinearLayout tabContainer;

	private ImageView backButton;
	private TextView titleView;

	private ViewPager viewPager;
	private TabPagerAdapter adapter;

	/**
	 * Index of the highlighted tab; selectTab uses it to reset the previous tab.
	 */
	private int currentTab = 0;

	CanteenStatsView diningPage,receptionPage,reservationPage, takeoutPage,orderPage; // 用餐，接待，预约，外带，订餐



	private void initData() {
		context = this;

		titles = new String[]{"用餐统计","订餐统计","外带统计","接待统计"} ;
		// Only this five-entry array is used; its length sets the adapter's page count and the
		// number of tabs.
		titles = new String[]{"用餐统计","订餐统计","接待统计","预约统计","外带统计"} ;

		// Must be present, since it is compared with equals below.
		String state = getIntent().getStringExtra("state");


		tabWidth = CommonUtils.getScreenWidth(this); // screen width

		diningPage = new CanteenStatsView(context, 0);
		orderPage = new CanteenStatsView(context, 1);
		receptionPage = new CanteenStatsView(context, 2);
		reservationPage = new CanteenStatsView(context, 3);
		takeoutPage = new CanteenStatsView(context, 4);

		// The order of this list sets each page's position; the adapter indexes it directly.
		pageViews.add(diningPage.getRootView());
		pageViews.add(orderPage.getRootView());
		pageViews.add(reservationPage.getRootView());
		pageViews.add(takeoutPage.getRootView());
		pageViews.add(receptionPage.getRootView());

		if(state.equals("1")){
			diningPage.setPersonVisible(true);
			orderPage.setPersonVisible(true);
			reservationPage.setPersonVisible(true);
			takeoutPage.setPersonVisible(true);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Every page that offers person selection receives the chosen person; only the one that
		// started the chooser takes it. A missing extra arrives as the text "null".
		if(resultCode==RESULT_OK && requestCode == 11){
			// With RESULT_OK the result intent is expected to carry extras holding "name" and
			// "id".
			Bundle bundle = data.getExtras();
			String name = bundle.getString("name")+"";
			String cardId = bundle.getString("id")+"";

			diningPage.onPersonChosen(cardId,name);
			orderPage.onPersonChosen(cardId,name);
			takeoutPage.onPersonChosen(cardId,name);
		}
	}

	private void initViews() {

		titleView = (TextView) findViewById(R.id.tv_title);
		backButton = (ImageView) findViewById(R.id.iv_back);
		viewPager = (ViewPager) findViewById(R.id.viewpager);

		tabContainer = (LinearLayout) findViewById(R.id.ll_container);

		tabScroll = (HorizontalScrollView) findViewById(R.id.hscr);
		// Returning false leaves the strip's own touch scrolling unchanged.
		tabScroll.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});

		titleView.setText("消费统计");

		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});


		if (titles != null) {
			tabCount = titles.length;
			// With five titles the cap gives a tab width of screen/4, for example 270 px on a 1080
			// px screen, so the fifth tab starts off screen.
			if (tabCount > 4) {
				tabCount = 4;
			}
			for (int i = 0; i < titles.length; i++) {
				String title = titles[i];
				TextView tv = new TextView(context);
				tv.setText(title);
				tv.setTextSize(14);
				tv.setTextColor(getResources().getColor(R.color.gray));
				// The tag stores the tab's index for the click handler below.
				tv.setTag(i);

				tv.setGravity(Gravity.CENTER);
				tv.setSingleLine(true);

				LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(tabWidth / tabCount, LinearLayout.LayoutParams.MATCH_PARENT);
				l.setMargins(0, 5, 0, 5);
				tv.setPadding(5, 5, 5, 5);

				tv.setLayoutParams(l);
				tabContainer.addView(tv);

				tv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						viewPager.setCurrentItem((int) v.getTag(), true);
					}
				});
			}
			// The first tab is highlighted by hand because the pager starts on page 0 without a
			// selection callback.
			if (titles.length != 0) { // set default color of first tab
				TextView t = (TextView) tabContainer.getChildAt(0);
				t.setTextColor(getResources().getColor(R.color.white));
				t.setTextSize(16);
				t.setBackgroundResource(R.drawable.cricle_shape_bg);
			}
		}

		adapter = new TabPagerAdapter();
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(pageChangeListener);
	}

	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			selectTab(position);
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};

	private int tabWidth = 0;

	/**
	 * Highlights the tab of the selected page and scrolls the tab strip if needed.
	 */
	private void selectTab(int current) { // reset last selected tab, highlight the current one
		// Clamps the index to the last tab.
		if (current >= titles.length)
			current = titles.length - 1;

		Log.v("next-->", "current:" + current + "  last:" + currentTab);

		TextView lastTab = (TextView) tabContainer.getChildAt(currentTab);
		lastTab.setTextColor(getResources().getColor(R.color.gray));
		lastTab.setTextSize(14);
		lastTab.setBackgroundColor(getResources().getColor(R.color.white));

		TextView currentTabView = (TextView) tabContainer.getChildAt(current);

		currentTabView.setTextColor(getResources().getColor(R.color.white));
		currentTabView.setTextSize(16);
		currentTabView.setBackgroundResource(R.drawable.cricle_shape_bg);

		currentTab = current;
		// Right edge of the selected tab relative to the visible strip. For example, width 1080,
		// tabCount 4, tab 4, scroll 0 gives 1350, which is over 1080, so the strip scrolls.
		// Returning to tab 0 at scroll 270 gives 0, so it scrolls back to 0.
		int offset = tabWidth * (current + 1) / tabCount - tabScroll.getScrollX();

		// if current tab is not fully displayed, then scroll
		if (offset > tabWidth) {
			tabScroll.smoothScrollTo(tabWidth * current / tabCount, 0);
		} else if (offset <= 0) {
			tabScroll.smoothScrollTo(tabWidth * (current) / tabCount, 0);
		}else if(offset==tabWidth){
			if(current<titles.length-1){
				tabScroll.smoothScrollTo(tabWidth * (current+0) / tabCount, 0);
			}
		}
	}

	private ArrayList<View> pageViews = new ArrayList<View>();

	/**
	 * The count comes from titles while the views come from pageViews, so pageViews needs at least
	 * titles.length entries.
	 */
	class TabPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return titles.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the stored view for the position; pages are created once and reused, never
			// rebuilt.
			container.removeView(pageViews.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(pageViews.get(position));
			return pageViews.get(position);
		}
	}

	/**
	 * initData runs before initViews because initViews reads titles and tabWidth from it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shitang_tongji);

		initData();

		initViews();
	}
}
