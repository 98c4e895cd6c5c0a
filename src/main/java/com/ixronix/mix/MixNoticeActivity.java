/*
 * Screen showing a notice board for one notice type. onCreate reads the tzlx and title extras,
 * then initViews shows the title, builds a NoticeBoardView for that type and adds its root view to
 * the layout.
 */
package com.ixronix.mix;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixronix.dh.R;

public class MixNoticeActivity extends Activity {

	private ImageView backButton;
	private TextView titleView;
	private Context context;
	private LinearLayout container;
	private NoticeBoardView noticeView;
	private String tzlx,title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mix_notice_activity);
		context = this;
		// tzlx is passed unchanged to NoticeBoardView, while title is applied to the header only
		// when present.
		tzlx = getIntent().getStringExtra("tzlx");
		title = getIntent().getStringExtra("title");		
		initViews();
	}

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.iv_back);
		titleView = (TextView) findViewById(R.id.tv_title);
		if (title != null) {
			titleView.setText(title);
		}
		container = (LinearLayout) findViewById(R.id.ll);				
		try {
			noticeView = new NoticeBoardView(context, tzlx);  //新建一个通知面板类并返回视图rootView
			View v = noticeView.getRootView();
			container.addView(v);  // 将rootView 加入原有界面
		} catch (Exception e) {
			// A failure while building the board is logged, and the screen still shows its header
			// with a working back button.
			Log.e("MixNoticeActivity", "Failed to build notice board view", e);
		}
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
