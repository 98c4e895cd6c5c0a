/*
 * Shows one canteen meal slip built from string extras in the launching Intent: meal type, meal
 * time, count, date and price. onCreate must read the extras before calling initViews, because
 * initViews writes them straight into the views. It then marks the slip valid or expired by
 * comparing its date with today's.
 */
package com.ixronix.cateen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.util.CommonUtils;

import com.ixronix.dh.R;

/**
 * 食堂用餐凭条
 */
public class CanteenPaperActivity extends Activity {

	private Context context;
	/** 金额 */
	private TextView priceView;
	/** 状态(有效,过期) */
	private TextView stateView;
	/** 返回按钮 */
	private ImageView backButton;
	/** 用餐类型 */
	private TextView typeView; 
	/** 用餐时间 */
	private TextView timeView;
	/** 数量 */
	private TextView numView;
	/** 日期 */
	private TextView dateView;
	/** 金额 */
	private String price;
	/** 用餐类型 */
	private String mealType;
	/** 用餐时间 */
	private String mealTime; 
	/** 数量 */
	private String count;
	/** 日期 */
	private String date;

	/**
	 * 初始化控件
	 */
	private void initViews() {
		priceView = (TextView) findViewById(R.id.tv_price);
		stateView = (TextView) findViewById(R.id.tv_state);
		backButton = (ImageView) findViewById(R.id.iv_back);
		typeView = (TextView) findViewById(R.id.tv_yclx);
		timeView = (TextView) findViewById(R.id.tv_ycsj);
		numView = (TextView) findViewById(R.id.tv_num);
		dateView = (TextView) findViewById(R.id.tv_date);

		// Concatenating with an empty string turns a missing extra into the text "null" rather
		// than passing null to setText.
		typeView.setText("" + mealType);
		timeView.setText("" + mealTime);
		dateView.setText("" + date);
		numView.setText(count + "份");
		priceView.setText(price + "元");
		// The check is exact string equality, so the date extra must use this same yyyy-MM-dd
		// form. Any other form, or a missing date, shows the slip as expired.
		String current = CommonUtils.formatNow("yyyy-MM-dd");
		if (current.equals(date)) {
			Toast.makeText(context, "有效", Toast.LENGTH_SHORT).show();
			stateView.setText("有  效");
			stateView.setBackgroundColor(getResources().getColor(R.color.green_color));
		} else {
			Toast.makeText(context, "过期", Toast.LENGTH_SHORT).show();
			stateView.setText("过  期");
			stateView.setBackgroundColor(getResources().getColor(R.color.gray));
		}
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.canteen_paper_activity);
		// Kept for the Toast calls in initViews, which runs after this assignment.
		context = this;
		Intent intent = getIntent();
		if (intent != null) {
			mealType = intent.getStringExtra("yclx");
			mealTime = intent.getStringExtra("ycsj");
			count = intent.getStringExtra("num");
			date = intent.getStringExtra("date");
			price = intent.getStringExtra("price");
		}
		initViews();
	}
}
