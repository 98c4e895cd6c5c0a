/*
 * Shows a monthly salary statement fetched from a server for a chosen year and month. initViews
 * defaults the selection to the previous month, onCreate then calls loadSalary, and renderResult
 * turns the JSON reply into key/value rows inside contentLayout. The selection can be set in two
 * ways. One is the yearView/monthView picker dialogs, which take effect when the search button is
 * pressed. The other is a collapsible panel (dateLayout) with a year stepper and a twelve-cell
 * month grid, where tapping a month loads at once. The shared state is the text of yearLabel plus
 * selectedIndex into monthItems, and loadSalary reads both, so both must be set before each
 * request.
 */
package com.ixronix.ContactsPlus;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.util.CommonUtils;
import com.ixronix.dh.R;
import com.ixronix.netstatus.HttpRequestTask;
import com.ixronix.newUI.FunctionReporter;
import com.ixronix.newUI.SalaryCompareActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SalaryActivity extends Activity {
	ImageView backButton;
	TextView yearView;
	TextView monthView;
	ImageView searchButton;
	LinearLayout contentLayout;
	Context context;
	DataHelper userInfo;
	HttpRequestTask request;
	/**
	 * Filled by initViews with seven consecutive years, from the current year minus 3 to the
	 * current year plus 3; used as the choices of the year picker dialog.
	 */
	String[] years = new String[7];
	/**
	 * Two-digit, zero-padded names; they are the grid labels, the month part of the ZWYF request
	 * value, and what selectMonthByName matches exactly, so "3" would not match "03".
	 */
	String[] months = new String[] { "01", "02", "03", "04", "05", "06", "07",
			"08", "09", "10", "11", "12" };
	private LinearLayout dateLayout; // 撑开或者缩进的布局
	/**
	 * Kept in step with dateLayout's visibility by the toggles, the month grid click and the back
	 * key.
	 */
	private boolean dateExpanded = false; // 撑开/缩进的标识
	private TextView compareButton;
	private TextView dateText;// 标题文字（日期）
	private TextView yearLabel;
	private ImageView nextButton;
	private ImageView lastButton;
	private GridView monthGrid;
	private ArrayList<MonthItem> monthItems = new ArrayList<MonthItem>();
	private FunctionReporter moduleOpener;
	private MonthGridAdapter monthAdapter;

	/**
	 * The grid click collapses the panel, selects the tapped month and loads it, using whatever
	 * year the next/last arrows left in yearLabel; yearView and monthView are not updated here.
	 */
	private AdapterView.OnItemClickListener monthClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			Animation animation_open = AnimationUtils.loadAnimation(context,
					R.anim.close_anima);
			dateLayout.startAnimation(animation_open);
			// Must run before loadSalary, which reads selectedIndex to build the period.
			selectMonth(position);
			dateLayout.setVisibility(View.GONE);
			dateExpanded = false;
			dateText.setText(yearLabel.getText() + "年"
					+ monthItems.get(position).getMonthName() + "月");
			loadSalary();
		}
	};
	/**
	 * Index into months/monthItems of the current month; it changes only when a select call finds
	 * a match, otherwise it keeps its previous value (initially 0).
	 */
	private int selectedIndex;
	private SingleValueDialog pickerDialog;

	/**
	 * 给控件注册监听事件.
	 */
	private void bindClickListeners() {
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.salary_iv_back:
					finish();
					overridePendingTransition(0,R.anim.umeng_fb_slide_out_from_right);
					break;
				case R.id.salary_tv_year:
					// The dialog only relabels yearView; nothing is requested until the search
					// button copies the value into yearLabel.
					pickerDialog = new SingleValueDialog(context, years,"年");
					pickerDialog.setCancelable(true);
					pickerDialog.show();
					pickerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface arg0) {
							// A non-empty selection is written back with the unit suffix appended,
							// so later code strips "年"/"月" again.
							if (!pickerDialog.selectedValue.equals("")) {
								yearView.setText(pickerDialog.selectedValue+"年");
							}
						}
					});
					break;
				case R.id.salary_tv_month:
					pickerDialog = new SingleValueDialog(context, months,"月");
					pickerDialog.setCancelable(true);
					pickerDialog.show();
					pickerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface arg0) {
							if (!pickerDialog.selectedValue.equals("")) {
								monthView.setText(pickerDialog.selectedValue+"月");
							}
						}
					});
					break;
				case R.id.salary_tv_search:
					// Strips the suffixes and moves the picker values into the shared state. For
					// example, monthView "03月" becomes "03", which matches months[2], so
					// selectedIndex becomes 2 before loadSalary runs.
					yearLabel.setText(yearView.getText().toString().replace("年", ""));
					selectMonthByName(monthView.getText().toString().replace("月", ""));
					dateText.setText(yearLabel.getText() + "年"
							+ monthItems.get(selectedIndex).getMonthName() + "月");
					loadSalary();
					break;
				case R.id.ll_date:
					// Tapping the panel itself shows it without the open animation; tapping the
					// title (tv_date) animates both ways.
					if (dateExpanded) {
						Animation animation_close = AnimationUtils
								.loadAnimation(context, R.anim.close_anima);
						dateLayout.startAnimation(animation_close);
						dateLayout.setVisibility(View.GONE);
						dateExpanded = false;
					} else {
						dateLayout.setVisibility(View.VISIBLE);
						dateExpanded = true;
					}
					break;
				case R.id.tv_date:
					if (dateExpanded) {
						Animation animation_close = AnimationUtils
								.loadAnimation(context, R.anim.close_anima);
						dateLayout.startAnimation(animation_close);
						dateLayout.setVisibility(View.GONE);
						dateExpanded = false;
					} else {
						Animation animation_open = AnimationUtils
								.loadAnimation(context, R.anim.open_anima);
						dateLayout.startAnimation(animation_open);
						dateLayout.setVisibility(View.VISIBLE);
						dateExpanded = true;
					}
					break;
				// The year arrows only change yearLabel; the new year is fetched when a month cell
				// is tapped afterwards.
				case R.id.iv_next:
					int year1 = Integer.parseInt(yearLabel.getText()
							.toString());
					yearLabel.setText((year1 + 1) + "");
					break;
				case R.id.iv_last:
					int year2 = Integer.parseInt(yearLabel.getText()
							.toString());
					yearLabel.setText((year2 - 1) + "");
					break;
				case R.id.tv_compare:
					Intent intent = new Intent(context,SalaryCompareActivity.class);
					startActivity(intent);
					break;
				default:
					break;
				}
			}
		};
		backButton.setOnClickListener(listener);
		yearView.setOnClickListener(listener);
		monthView.setOnClickListener(listener);
		searchButton.setOnClickListener(listener);
		yearLabel.setOnClickListener(listener);
		dateLayout.setOnClickListener(listener);
		dateText.setOnClickListener(listener);
		nextButton.setOnClickListener(listener);
		lastButton.setOnClickListener(listener);
		compareButton.setOnClickListener(listener);
	}

	/**
	 * 连接控件.
	 */
	private void initViews() {
		compareButton = (TextView) findViewById(R.id.tv_compare);
		
		yearLabel = (TextView) findViewById(R.id.tv_year); // 年
		nextButton = (ImageView) findViewById(R.id.iv_next);
		lastButton = (ImageView) findViewById(R.id.iv_last);

		dateText = (TextView) findViewById(R.id.tv_date); // 标题上的文字
		dateLayout = (LinearLayout) findViewById(R.id.ll_date); // 下拉的布局
		monthGrid = (GridView) findViewById(R.id.gridview);
		backButton = (ImageView) findViewById(R.id.salary_iv_back);
		yearView = (TextView) findViewById(R.id.salary_tv_year);
		monthView = (TextView) findViewById(R.id.salary_tv_month);
		searchButton = (ImageView) findViewById(R.id.salary_tv_search);
		contentLayout = (LinearLayout) findViewById(R.id.salary_ll_view);
		monthAdapter = new MonthGridAdapter();
		monthGrid.setAdapter(monthAdapter);
		monthGrid.setOnItemClickListener(monthClickListener);
		// Both formats read the system clock separately, then the year list and the default
		// selection are derived from them.
		SimpleDateFormat dateFormatYear = new SimpleDateFormat("yyyy",
				Locale.CHINA);
		SimpleDateFormat dateFormatMonth = new SimpleDateFormat("MM",
				Locale.CHINA);
		String currentYear = dateFormatYear.format(new Date(System
				.currentTimeMillis()));
		String currentMonth = dateFormatMonth.format(new Date(System
				.currentTimeMillis()));
		for (int i = 0; i < 7; i++) {
			years[i] = String.valueOf(Integer.parseInt(currentYear) - 3 + i);
		}

		yearView.setText(currentYear + "年");
		monthView.setText(currentMonth + "月");
		Log.v("month year-->", currentMonth + "  " + currentYear);
		try {
			int month = Integer.parseInt(currentMonth);
			int year = Integer.parseInt(currentYear);
			// 默认显示上一个月
			if (month == 1) {
				month = 12;
				year -= 1;
			} else {
				month -= 1;
			}
			yearView.setText(year + "年");
			yearLabel.setText(year + "");
			dateText.setText(year + "年" + month + "月");
			// Single-digit months are zero-padded so they match the months entries; for example
			// month 3 selects "03" at index 2. The title set above keeps the unpadded form ("3月").
			if (month > 9) {
				 monthView.setText(month+"月");
				selectMonthByName(month + "");
			} else {
				selectMonthByName("0" + month);
				monthView.setText("0"+month+"月");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// 请求工资单数据
	private void loadSalary() {
		// Builds the POST form. ZWYF is year and two-digit month concatenated, for example
		// yearLabel text followed by "03". JTBM and CX come from DataHelper's group code and phone
		// number. monthItems must already be filled, which initViews does before onCreate's first
		// call.
		Map<String, String> attributes = new HashMap<String, String>();

		attributes.put("ACTION", "GET_GZD");
		attributes.put("JTBM", userInfo.groupCode);
		attributes.put("GNBM", "gzd");
		final String year = yearLabel.getText().toString();
		final String month = monthItems.get(selectedIndex).getMonthName();
		attributes.put("ZWYF", year + month);
		attributes.put("CX", userInfo.getPhoneNumber());
		// Both outcomes clear the request field and the old rows. On success the reply is rendered
		// and a FunctionReporter is created for the same period, and its reportExit is called.
		request = new HttpRequestTask().setCompleteListener(new HttpRequestTask.CompleteListener() {

			@Override
			public void onComplete(boolean success, Object result) {
				if (success) {
					System.out.println("jfk:" + result.toString());
					contentLayout.removeAllViews();
					renderResult(result.toString());
					request = null;
					moduleOpener = new FunctionReporter(context,
							"dhtxl_com.tzgg.open.Salary",
							year + month);
					moduleOpener.reportExit();
				} else {
					request = null;
					showLoadFailed();
				}
			}
		}).setErrorListener(new HttpRequestTask.ErrorListener() {

			@Override
			public void onError(int errorNo) {

			}
		});
		String url = "http://" + AppConfig.serverHost + AppConfig.serverPort
				+ "/" + AppConfig.contactsClientName + "/servlet/BaseQuestServ";
		request.post(url, attributes, this);
	}

	/**
	 * Also used by renderResult on parse errors, so any rows already added are removed before the
	 * toast.
	 */
	private void showLoadFailed() {
		contentLayout.removeAllViews();
		Toast.makeText(context, "工资单获取失败", Toast.LENGTH_SHORT).show();
	}

	/**
	 * Rebuilds all twelve items, marking only position i as selected. An out-of-range i marks none
	 * and leaves selectedIndex unchanged. The adapter refresh is skipped while the adapter does
	 * not exist yet.
	 */
	private void selectMonth(int i) {

		monthItems.clear();
		for (int j = 0; j < months.length; j++) {
			MonthItem item = new MonthItem();
			item.setMonthName(months[j]);
			if (j == i) {
				selectedIndex = j;
				item.setSelected(true);
			} else {
				item.setSelected(false);
			}
			Log.v("select by int", item.getMonthName() + " "+item.selected);
			monthItems.add(item);
		}
		if (monthAdapter != null) {
			monthAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Same rebuild as selectMonth, but chooses by exact string match against months; a name with
	 * no match leaves every cell unselected and selectedIndex unchanged.
	 */
	private void selectMonthByName(String month) {
		monthItems.clear();
		for (int j = 0; j < months.length; j++) {
			MonthItem item = new MonthItem();
			item.setMonthName(months[j]);
			if (months[j].equals(month)) {
				selectedIndex = j;
				item.setSelected(true);
			} else {
				item.setSelected(false);
			}
			Log.v("select by str", item.getMonthName() + " "+item.selected);
			monthItems.add(item);
		}
		if (monthAdapter != null) {
			monthAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Expects {"SUCCESS":…, "MSG":…}, where MSG holds an object whose "items" holds an array of
	 * [key, value] arrays. Both are read with getString and parsed again.
	 */
	void renderResult(String result) {
		try {
			JSONObject json = new JSONObject(result);
			String isSuccess = json.getString("SUCCESS");
			// Only the literal "false" shows the empty state; any other SUCCESS value is treated
			// as data.
			if (!isSuccess.equals("false")) {
				contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
				json = new JSONObject(json.getString("MSG"));
				JSONArray array = new JSONArray(json.getString("items"));
				for (int i = 0; i < array.length(); i++) {
					JSONArray rowArray = array.getJSONArray(i);
					addAlternatingRow(rowArray.getString(0),
							rowArray.getString(1), i);
				}
				

			} else {
				// Empty state: a 130dp square failure icon above a centred white message.
				contentLayout.setGravity(Gravity.CENTER);
				TextView view = new TextView(SalaryActivity.this);
				view.setText("暂时没有工资单！！！");
				view.setTextColor(getResources().getColor(R.color.white));
				view.setTextSize(18);
				view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
				ImageView image = new ImageView(context);
				image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				image.setImageResource(R.drawable.failed_icon);
				image.setLayoutParams(new LinearLayout.LayoutParams(CommonUtils.dip2px(context,
						130), CommonUtils.dip2px(context, 130)));
				contentLayout.addView(image);
				contentLayout.addView(view);
			}

		} catch (Exception e) {
			System.err.println(e.getMessage());
			showLoadFailed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window flag is set before super.onCreate and setContentView so it applies when the
		// window is created.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
				WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.salary_activity);
		context = this;
		userInfo = new DataHelper(this);
		userInfo.initPrefs();
		userInfo.reloadServerConfig();
		// initViews must come first, because loadSalary needs contentLayout, yearLabel and a
		// filled monthItems.
		initViews();
		loadSalary();
		bindClickListeners();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (dateExpanded) {
				Animation animation_close = AnimationUtils.loadAnimation(
						context, R.anim.close_anima);
				dateLayout.startAnimation(animation_close);
				dateExpanded = false;
				dateLayout.setVisibility(View.GONE);
			} else {
				finish();
				overridePendingTransition(0,R.anim.umeng_fb_slide_out_from_right);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	void addRow(String key, String value) {
		View view = LayoutInflater.from(SalaryActivity.this).inflate(
				R.layout.salary_item, null);
		view.setPadding(0, 0, 0, 0);
		((TextView) view.findViewById(R.id.tv_key)).setText(key);
		((TextView) view.findViewById(R.id.tv_value)).setText(value);
		contentLayout.addView(view);
	}

	/**
	 * Even rows get blue_color1 and odd rows get blue_color, so row 0 uses blue_color1.
	 */
	void addAlternatingRow(String key, String value, int index) {
		View view = LayoutInflater.from(SalaryActivity.this).inflate(
				R.layout.salary_item, null);
		view.setPadding(0, 0, 0, 0);
		((TextView) view.findViewById(R.id.tv_key)).setText(key);
		((TextView) view.findViewById(R.id.tv_value)).setText(value);
		if (index % 2 == 0) {
			view.setBackgroundColor(getResources().getColor(
					R.color.blue_color1));
		} else {
			view.setBackgroundColor(getResources().getColor(R.color.blue_color));
		}
		contentLayout.addView(view);
	}

	/**
	 * One grid cell: its two-digit label and whether it is highlighted; the select methods replace
	 * these items wholesale rather than editing them.
	 */
	private class MonthItem {
		private String monthName;
		private boolean selected;

		public String getMonthName() {
			return monthName;
		}

		public boolean isSelected() {
			return selected;
		}

		public void setMonthName(String monthName) {
			this.monthName = monthName;
		}

		public void setSelected(boolean selected) {
			this.selected = selected;
		}

	}

	private class MonthViewHolder {
		private TextView textView;
	}

	/**
	 * Reads monthItems directly. getItem and getItemId are not meaningful, so the click listener
	 * works from the position.
	 */
	private class MonthGridAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return monthItems.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Uses the holder pattern for recycled cells. Both branches set the background and text
		 * colour, so a reused cell never keeps a stale highlight.
		 */
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			MonthViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.month_item, null);
				holder = new MonthViewHolder();
				holder.textView = (TextView) convertView
						.findViewById(R.id.tv_month);
				convertView.setTag(holder);
			} else {
				holder = (MonthViewHolder) convertView.getTag();
			}
			holder.textView.setText(monthItems.get(position).getMonthName()
					+ " 月");

			if (monthItems.get(position).selected) {
				holder.textView.setBackgroundColor(context.getResources()
						.getColor(R.color.blue_color));
				holder.textView.setTextColor(context.getResources().getColor(
						R.color.white));
			} else {
				holder.textView.setBackgroundColor(context.getResources()
						.getColor(R.color.white));
				holder.textView.setTextColor(context.getResources().getColor(
						R.color.black));
			}

			return convertView;
		}

	}

}
