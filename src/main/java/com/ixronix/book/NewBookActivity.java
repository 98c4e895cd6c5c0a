/*
 * Builds the bookshelf screen as a TabActivity with two tabs: one embeds the LocalBook activity
 * and one embeds OnlineBookActivity. onCreate loads the layout, adds both tabs and then calls
 * initViews. initViews selects the local tab and attaches one shared click listener to the two tab
 * buttons and the back arrow. Each button click recolours both buttons and switches the tab. The
 * back arrow finishes this activity with a slide-out animation.
 */
package com.ixronix.book;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.ixronix.dh.R;
import com.ixronix.newUI.FunctionReporter;

/**
 * 书架页面
 */
public class NewBookActivity extends TabActivity {

	private FunctionReporter libraryLoader;
	// 添加新页面的标签
	public final static String TAB_LOCAL_BOOK = "tab_localbook";
	public final static String TAB_ONLINE_BOOK = "tab_onlinebook";

	TextView localTabButton, onlineTabButton;
	private Context activityContext;
	private TabHost tabHost;

	ImageView backButton, tabIconLocal, tabIconOnline;
	LinearLayout localTabLayout, onlineTabLayout;

	@Override
	protected void onCreate(android.os.Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.booktabs);
		activityContext = this;
		// The layout must contain a TabHost with the framework tabhost id, or the addTab calls
		// below fail on a null reference.
		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		// 向TabHost中添加了两个标签页
		tabHost.addTab(tabHost.newTabSpec(TAB_LOCAL_BOOK)
				.setIndicator(TAB_LOCAL_BOOK)
				.setContent(new Intent(this, LocalBook.class)));

		// Tabs are indexed in the order they are added, so the local tab is index 0 and this one
		// is index 1; the click handler relies on these indices.
		tabHost.addTab(tabHost.newTabSpec(TAB_ONLINE_BOOK)
				.setIndicator(TAB_ONLINE_BOOK)
				.setContent(new Intent(this, OnlineBookActivity.class)));
				
		// Built once per onCreate with this activity and a fixed tag string.
		libraryLoader = new FunctionReporter(
				NewBookActivity.this,
				"dhtxl_com.tzgg.Library","");

		// Runs after both tabs exist, because initViews selects a tab by index and by tag.
		initViews();

	}	

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Looks up the two tab buttons and the back arrow, shows the local tab first, and routes all
	 * three clicks through one listener that branches on the clicked view's id.
	 */
	public void initViews() {
		localTabButton = (TextView) findViewById(R.id.book_tv_button1);
		onlineTabButton = (TextView) findViewById(R.id.book_tv_button2);

		backButton = (ImageView) findViewById(R.id.book_iv_back);

		// 默认显示本地书籍页
		tabHost.setCurrentTab(0);
		// Selecting by index and then by tag both land on the local tab, since it was added first.
		tabHost.setCurrentTabByTag(TAB_LOCAL_BOOK);
		// One listener serves all three views; a click from any other id does nothing.
		View.OnClickListener listener = new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				int viewId = view.getId();
				if (viewId == R.id.book_tv_button1) {
					// 选中新的卡片
					localTabButton.setTextColor(getResources().getColor(
							R.color.white));
					// The chosen button becomes white text on green and the other becomes black on
					// grey, so only one button looks selected.
					localTabButton.setBackgroundResource(R.color.new_green);
					onlineTabButton.setTextColor(getResources().getColor(
							R.color.black));
					onlineTabButton.setBackgroundColor(getResources().getColor(
							R.color.grey_bg));
					// Switching by tag and then by index names the same tab, so either call alone
					// would show the same content.
					tabHost.setCurrentTabByTag(TAB_LOCAL_BOOK);
					// 设置内容显示
					tabHost.setCurrentTab(0);

				} else if (viewId == R.id.book_tv_button2) {
					// 选中新的卡片
					localTabButton.setTextColor(getResources().getColor(
							R.color.black));
					localTabButton.setBackgroundResource(R.color.grey_bg);
					onlineTabButton.setTextColor(getResources().getColor(
							R.color.white));
					onlineTabButton.setBackgroundColor(getResources().getColor(
							R.color.new_green));
					tabHost.setCurrentTabByTag(TAB_ONLINE_BOOK);
					// 设置内容显示
					tabHost.setCurrentTab(1);
					Log.v("tab", "onlinebook");
				}  else if (viewId == R.id.book_iv_back) {
					// The transition must be set after finish: 0 means no enter animation, and the
					// slide-out plays as this screen leaves.
					finish();
					overridePendingTransition(0,
							R.anim.umeng_fb_slide_out_from_right);
				}
			}
		};

		localTabButton.setOnClickListener(listener);
		onlineTabButton.setOnClickListener(listener);

		backButton.setOnClickListener(listener);
	}

}
