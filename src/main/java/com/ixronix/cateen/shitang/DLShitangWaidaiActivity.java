/*
 * Runs a two-tab screen where the user places orders and views or cancels earlier ones. onCreate
 * reads a stored profile JSON, builds the form and starts three loads. loadTimeSlots fetches
 * time-slot names from the server, loadTypes reads type and slot names from the profile, and
 * loadRecords fetches the history into records. Those shared maps turn the codes in each history
 * row into labels in RecordAdapter. An order needs a time slot and a type picked first;
 * submitOrder then posts it and reloads the list, and tapping a history row can cancel that order
 * by its aid.
 */
package com.ixronix.cateen.shitang;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;

import app.util.CommonUtils;
import com.ixronix.ContactsPlus.AppConfig;
import com.ixronix.ContactsPlus.AppPrefs;
import com.ixronix.cateen.CanteenRecord;
import com.ixronix.dh.R;
import com.ixronix.netstatus.HttpRequestTask;
import com.ixronix.slide.MyScrollListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DLShitangWaidaiActivity extends Activity{
	private String title;
	private TextView titleText;
	private TextView manageText;
	private TextView typeText;
	private RelativeLayout typeLayout;
	private ImageView backButton;
	private RelativeLayout timeSlotLayout,dateLayout,numLayout;
	private LinearLayout orderLayout,recordLayout;
	private TextView orderTab,recordTab;
	private TextView feeText,numText,timeSlotText,dateText;
	private TextView submitButton;
	private MyScrollListView listView;
	private RecordAdapter recordAdapter;
	/**
	 * timeSlotCode stays null until a slot is picked, and the order paths check it first; quantity
	 * starts at "1" to match the "数量 1 份" text set in initViews.
	 */
	private String timeSlotCode,quantity="1";
	/**
	 * Set in initData as screen width minus 80dp; half of it becomes the height of each form cell.
	 * For example, 1080px at density 3 gives 1080 - 240 = 840, so cells are 420px tall.
	 */
	private int cellWidth;
	/**
	 * Reset to 0 by pull-to-refresh and after a successful submit; loadRecords clears items only
	 * when it is 0.
	 */
	private int page=0;
	private final int pageSize=30;
	private ArrayList<CanteenRecord> items = new ArrayList<CanteenRecord>();
	/**
	 * Guards loadRecords against overlapping requests; only the request's completion callback or
	 * submitOrder sets it back to false.
	 */
	private boolean loading = false;
	/**
	 * History rows shown by RecordAdapter, one JSONObject per server entry; each successful load
	 * replaces the whole list.
	 */
	private ArrayList<JSONObject> records = new ArrayList<>();
	/**
	 * Quantity choices "1" to "100", built in initData.
	 */
	private String[] numOptions;
	private DatePickerDialog dateDialog;
	private AppPrefs userInfo;
	private Context context;
	private LinearLayout tabLayout;
	/**
	 * Maps time-slot code lx to its name lxmc. Both loadTimeSlots (server) and loadTypes (profile)
	 * write it, and put overwrites, so for a shared code the later writer's name wins.
	 */
	private HashMap<String, String> timeSlotNames = new HashMap<>();
	/**
	 * Maps type code bm to its name mc, filled by loadTypes and read when rendering history rows.
	 */
	private HashMap<String, String> typeNames = new HashMap<>();
	/**
	 * Code of the chosen type, null until pickType sets it; submitOrder will not send without it.
	 */
	private String waidaiType;
	/**
	 * Holds the profile's stqx value; only "1" makes the manage link visible.
	 */
	String permission = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initData must run before initViews, which uses cellWidth and permission; the loaders
		// also need context and userInfo from it.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dlshitang_waidai);
		initData();
		initViews();
		// This request is asynchronous, so its names reach timeSlotNames after loadTypes has
		// already written the profile's names synchronously.
		loadTimeSlots();

		loadRecords();
		loadTypes();

	}


	/**
	 * Cancels the order with the given aid by POSTing it together with the profile's rylx, then
	 * reloads the history on success.
	 */
	private void deleteOrder( final String aid){
		String canteenRyInfo =userInfo.getCanteenRyinfo();
		String rylx = null;
		try {
			JSONObject jsonObject = new JSONObject(canteenRyInfo);
			// The device field is read as text and parsed again. If the field is absent, parsing
			// "" throws before rylx is assigned, so rylx stays null and is sent as the text
			// "null".
			JSONObject device = new JSONObject(jsonObject.optString("device"));
			Log.e("device",device+"_");
			String did = device.optString("did");
			rylx = jsonObject.optString("rylx");
		} catch (JSONException e) {
			e.printStackTrace();
		}


		// The back key can dismiss this dialog but a touch outside cannot; the callback dismisses
		// it whatever the outcome.
		final ProgressDialog dialog = new ProgressDialog(context,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
		dialog.setTitle("正在加载数据....");
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();

		String url = AppConfig.httpsScheme+AppConfig.serverHost + AppConfig.serverPort+"/"+AppConfig.dlydstName+"/client/wd/qx";
		HashMap<String, String> params = new HashMap<>();
		params.put("aid", aid);
		params.put("rylx", rylx+"");
		new HttpRequestTask().setCompleteListener(new HttpRequestTask.CompleteListener() {
			@Override
			public void onComplete(boolean result, Object response) {
				dialog.dismiss();
				// A failed request or an empty response only shows a toast; the list is left as it
				// was.
				if(result && response != null) {
					try {
						Log.e("deleteOrder",response+"");
						JSONObject json = new JSONObject(response.toString());
						// The wd endpoints answer with lowercase success and msg keys, unlike the
						// uppercase keys the BaseQuestServ calls read.
						if(json.optBoolean("success")) {

							showMessage(""+json.optString("msg"));
							loadRecords();
						} else {
							showMessage(""+json.optString("msg"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(context, "网络问题", Toast.LENGTH_SHORT).show();
				}
			}
		}).post(url,params,context);
	}

	/**
	 * Fetches the time slots for the canteen group and merges them into timeSlotNames without
	 * clearing it, so repeated calls add to or overwrite entries.
	 */
	private void loadTimeSlots() {
		final ProgressDialog dialog = new ProgressDialog(context,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
		dialog.setTitle("正在加载数据....");
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();

		String url = AppConfig.httpsScheme+AppConfig.serverHost + AppConfig.serverPort+"/"+AppConfig.dlydstName+"/client/jdyc/yclx?jtbm=" +userInfo.getCanteenJtbm();
		new HttpRequestTask().setCompleteListener(new HttpRequestTask.CompleteListener() {
			@Override
			public void onComplete(boolean result, Object response) {
				dialog.dismiss();
				if(result && response != null) {
					try {
						JSONObject json = new JSONObject(response.toString());
						if(json.optBoolean("success")) {

							// data is read as a string and parsed again, so it is accepted whether
							// the server sends an array or its JSON text.
							JSONArray array = new JSONArray(json.optString("data"));
							for(int i=0; i<array.length(); i++) {
								JSONObject object = array.optJSONObject(i);
								timeSlotNames.put(object.optString("lx"), object.optString("lxmc"));
							}
						} else {
							showMessage(""+json.optString("msg"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(context, "网络问题", Toast.LENGTH_SHORT).show();
				}
			}
		}).getWithParams(url,context);

	}

	/**
	 * Asks the server for the price of the chosen slot and quantity, then opens the confirmation
	 * that shows it. With no slot chosen it shows the server slot picker instead and sends
	 * nothing.
	 */
	private void queryPrice(){
		if (CommonUtils.isEmpty(timeSlotCode)) {
			Toast.makeText(context, "请选择用餐时段", Toast.LENGTH_SHORT).show();
			pickTimeSlot();
			return;
		}
		final ProgressDialog dialog = new ProgressDialog(context,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
		dialog.setTitle("正在提交数据....");
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();

		// This endpoint takes the group code from getGroupCode, while the wd endpoints use
		// getCanteenJtbm.
		String url= AppConfig.httpsScheme+AppConfig.serverHost+AppConfig.serverPort+"/"+AppConfig.contactsClientName+"/servlet/BaseQuestServ?CLASS=com.ixronix.basequest.QuestYC&METHOD=CaleTprice"+
				"&jtbm="+userInfo.getGroupCode()+"&lx="+ timeSlotCode+"&num="+ quantity;
		new HttpRequestTask().setCompleteListener(new HttpRequestTask.CompleteListener() {
			@Override
			public void onComplete(boolean result, Object response) {
				dialog.dismiss();
				if(result && response != null) {
					try {
						JSONObject json = new JSONObject(response.toString());
						// On success MSG carries the price text; otherwise it carries the message
						// shown to the user.
						if(json.optBoolean("SUCCESS")) {
							confirmOrderWithPrice(json.optString("MSG"));
						} else {
							showMessage(""+json.optString("MSG"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(context, "网络问题", Toast.LENGTH_SHORT).show();
				}
			}
		}).getWithParams(url,context);
	}

	/**
	 * Reloads the user's history, keyed by canteen group and phone number. It returns at once
	 * while another load is in flight.
	 */
	private void loadRecords() {
		if(loading) {
			return;
		}
		loading = true;
		final ProgressDialog dialog = new ProgressDialog(context,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
		dialog.setTitle("正在加载数据....");
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();

		String url = AppConfig.httpsScheme+AppConfig.serverHost + AppConfig.serverPort+"/"+AppConfig.dlydstName+"/client/wd/list?jtbm=" + userInfo.getCanteenJtbm()+"&sjhm="+userInfo.getPhoneNumber();
		new HttpRequestTask().setCompleteListener(new HttpRequestTask.CompleteListener() {
			@Override
			public void onComplete(boolean result, Object response) {
				// Ends the pull-to-refresh state first, so the header resets on failure as well.
				listView.onRefreshComplete();
				dialog.dismiss();
				if(result && response != null) {
					try {
						JSONObject json = new JSONObject(response.toString());
						if(json.optBoolean("success")) {

							if(page==0) {
								items.clear();
							}
							// records is cleared on every successful load, whatever the page
							// value, so the list always holds only the latest response.
							records.clear();

							JSONArray array = new JSONArray(json.optString("data"));
							for(int i=0; i<array.length();i++){
								JSONObject object = new JSONObject(array.optString(i));
								records.add(object);
							}

							// Guards against the adapter not yet being set.
							if (recordAdapter!=null) {
								recordAdapter.notifyDataSetChanged();
							}

						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(context, "网络问题", Toast.LENGTH_SHORT).show();
				}
				// Reached on every path, including a caught JSONException, so the next load is not
				// blocked.
				loading = false;
			}
		}).getWithParams(url,context);
	}

	/**
	 * One listener serves every clickable view on the form and dispatches on the view id.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int sdk = Build.VERSION.SDK_INT;
			int id = v.getId();
			// The slot cell uses the profile's slot list; the SDK check matches the RequiresApi
			// level on pickTimeSlotFromSession.
			if (id == R.id.rl_ycsj) {
				if (sdk>=Build.VERSION_CODES.HONEYCOMB) {
					pickTimeSlotFromSession();
				}

			}else if (id == R.id.rl_date) {
				dateDialog.show();

			}else if (id == R.id.rl_num) {
				pickQuantity();

			}else if (id == R.id.tv_order) {
				// Shows the order form, hides the history, and swaps the two tab colours so the
				// active tab is filled blue.
				orderLayout.setVisibility(View.VISIBLE);
				recordLayout.setVisibility(View.GONE);
				orderTab.setTextColor(getResources().getColor(R.color.white));
				orderTab.setBackgroundColor(getResources().getColor(R.color.st_blue));

				recordTab.setTextColor(getResources().getColor(R.color.st_blue));
				recordTab.setBackgroundColor(getResources().getColor(R.color.white));
				tabLayout.postInvalidate();

			}else if (id == R.id.tv_record) {
				// Mirror of the branch above: shows the history and highlights the record tab.
				orderLayout.setVisibility(View.GONE);
				recordLayout.setVisibility(View.VISIBLE);

				orderTab.setTextColor(getResources().getColor(R.color.st_blue));
				orderTab.setBackgroundColor(getResources().getColor(R.color.white));

				recordTab.setTextColor(getResources().getColor(R.color.white));
				recordTab.setBackgroundColor(getResources().getColor(R.color.st_blue));
				tabLayout.postInvalidate();

			}else if (id == R.id.tv_submit) {
				submitOrder();

			}else if (id == R.id.iv_back) {
				finish();

			}else if (id == R.id.rl_wdlx) {//SDK 11的写法
				if (sdk>=Build.VERSION_CODES.HONEYCOMB) {
					pickType();
				}

			}else if (id == R.id.tv_manage) {// 管理外带
				startActivity(new Intent(context,DLShitangWaidaiManagerActivity.class));

			}
		}
	};

	private void initData() {
		// A missing "name" extra becomes the text "null" because of the string concatenation.
		title = "" + getIntent().getStringExtra("name");

		context = this;
		userInfo = new AppPrefs(this);
		userInfo.initPrefs();
		numOptions = new String[100];
		// Fills the options with index offset by one: i = 1 stores "1" at index 0, and i = 100
		// stores "100" at index 99.
		for (int i=1;i<numOptions.length+1;i++) {
			numOptions[i-1] = "" + i;
		}
		// DatePickerDialog takes a zero-based month, so one is subtracted from
		// CommonUtils.getMonth(), which onDateSet also treats as one-based.
		dateDialog = new DatePickerDialog(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT, dateSetListener,
				CommonUtils.getYear(), CommonUtils.getMonth()-1, CommonUtils.getDay());

		cellWidth = CommonUtils.getScreenWidth(context) - CommonUtils.dip2px(context, 80.0F);

		String canteenRyInfo =userInfo.getCanteenRyinfo();
		Log.e("init",canteenRyInfo+"_");
		try {
			// If parsing fails, permission keeps its empty default and the manage link stays
			// hidden.
			JSONObject jsonObject = new JSONObject(canteenRyInfo);
			 permission = jsonObject.optString("stqx");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void initViews() {
		titleText = (TextView) findViewById(R.id.tv_title);
		manageText = (TextView) findViewById(R.id.tv_manage);
		typeText = (TextView) findViewById(R.id.tv_wdlx);
		typeLayout = (RelativeLayout) findViewById(R.id.rl_wdlx);
		backButton = (ImageView) findViewById(R.id.iv_back);
		timeSlotLayout = (RelativeLayout) findViewById(R.id.rl_ycsj);
		dateLayout = (RelativeLayout) findViewById(R.id.rl_date);
		numLayout = (RelativeLayout) findViewById(R.id.rl_num);
		orderLayout = (LinearLayout) findViewById(R.id.ll_order);
		recordLayout = (LinearLayout) findViewById(R.id.ll_record);

		feeText = (TextView) findViewById(R.id.tv_fee);
		orderTab = (TextView) findViewById(R.id.tv_order);
		recordTab = (TextView) findViewById(R.id.tv_record);
		dateText = (TextView) findViewById(R.id.tv_date);
		timeSlotText = (TextView) findViewById(R.id.tv_ycsj);
		numText = (TextView) findViewById(R.id.tv_num);
		submitButton = (TextView) findViewById(R.id.tv_submit);
		listView = (MyScrollListView) findViewById(R.id.listview);
		tabLayout = (LinearLayout) findViewById(R.id.ll_tab);

		// Matches the default quantity, so the label and the field agree before any pick.
		numText.setText("数量 1 份");
		// Today's date in the same yyyy-MM-dd shape that onDateSet writes; submitOrder sends this
		// text as the order date.
		dateText.setText(CommonUtils.getCurrentTime("yyyy-MM-dd"));

		titleText.setText(""+title);
		orderTab.setText(""+title);
		timeSlotLayout.setOnClickListener(clickListener);
		dateLayout.setOnClickListener(clickListener);
		numLayout.setOnClickListener(clickListener);
		orderTab.setOnClickListener(clickListener);
		recordTab.setOnClickListener(clickListener);
		submitButton.setOnClickListener(clickListener);
		backButton.setOnClickListener(clickListener);
		typeLayout.setOnClickListener(clickListener);
		manageText.setOnClickListener(clickListener);

		// All four cells share these params: zero width with weight 1 gives each an equal share of
		// its parent's width, and every cell is cellWidth/2 tall.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0,cellWidth/2);
		layoutParams.weight = 1;
		dateLayout.setLayoutParams(layoutParams);
		numLayout.setLayoutParams(layoutParams);
		timeSlotLayout.setLayoutParams(layoutParams);
		typeLayout.setLayoutParams(layoutParams);

		recordAdapter = new RecordAdapter();
		listView.setAdapter(recordAdapter);

		listView.setonBottomListener(new MyScrollListView.OnBottomListener() {
			@Override
			public void onBottom() {

			}
		});

		// Pull-to-refresh restarts from page 0 and reloads the history.
		listView.setonRefreshListener(new MyScrollListView.OnRefreshListener() {

			@Override
			public void onRefresh(TextView tv_pull_state, ProgressBar bar, TextView tv_time) {
				page = 0;
				loadRecords();

			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// List positions are taken as one ahead of records: a tap at position 1 reads
				// records[0].
				final JSONObject jsonObject = records.get(position-1);

				// "No" only closes the dialog; "Yes" cancels the tapped order by its aid.
				new AlertDialog.Builder(context,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setTitle("是否取消该外带用餐").setMessage("")
						.setNegativeButton("否", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {

							}
						}).setPositiveButton("是", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {

								deleteOrder(jsonObject.optString("aid"));

							}
						}).show();
			}
		});

		if("1".equals(permission)){
			manageText.setVisibility(View.VISIBLE);
		}else{
			manageText.setVisibility(View.GONE);
		}

	}


	/**
	 * Renders each entry of records as a row; the row count always equals records.size().
	 */
	private class RecordAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return records.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			RecordHolder holder;
			// Inflates a row only when there is no view to reuse, and caches its child lookups in
			// a RecordHolder stored as the view's tag.
			if(convertView==null){
				holder = new RecordHolder();
				view = LayoutInflater.from(context).inflate(R.layout.canteen_record_item, null);
				holder.dateText = (TextView) view.findViewById(R.id.tv_date);
				holder.numText = (TextView) view.findViewById(R.id.tv_num);
				holder.priceText = (TextView) view.findViewById(R.id.tv_price);
				holder.typeText = (TextView) view.findViewById(R.id.tv_yclx);
				holder.timeSlotText = (TextView) view.findViewById(R.id.tv_ycsj);
				holder.stateText = (TextView) view.findViewById(R.id.tv_state);
				holder.submitText = (TextView) view.findViewById(R.id.tv_tijiao);
				holder.priceLayout = (RelativeLayout) view.findViewById(R.id.re_price);
				holder.priceView = view.findViewById(R.id.view_price);

				view.setTag(holder);
			} else {
				view = convertView;
				holder = (RecordHolder) convertView.getTag();
			}

			JSONObject object = records.get(position);
			holder.dateText.setText(""+object.optString("czsj"));
			holder.numText.setText(object.optString("num") +" 人份");
			holder.priceText.setText(object.optString("tprice") +" 元");
			// Codes are turned into names through the two maps. An unknown code maps to null,
			// which prints as "null" in the joined text.
			String ycsj = timeSlotNames.get(object.optString("lx"));
			String wdlx = typeNames.get(object.optString("wdlx"));
			holder.timeSlotText.setText(ycsj+"  "+wdlx);
			String zt = object.optString("zt");
			// States "1" and "-1" set the badge. Any other value clears the text and colour the
			// reused view last had.
			if(zt.equals("1")) {
				holder.stateText.setText("已下单");
				holder.stateText.setBackgroundColor(context.getResources().getColor(R.color.st_blue));
			} else if(zt.equals("-1")){
				holder.stateText.setText("已取消");
				holder.stateText.setBackgroundColor(context.getResources().getColor(R.color.st_red));
			} else {
				holder.stateText.setText("");
				holder.stateText.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
			}

			return view;
		}

	}

	/**
	 * Caches the child views of one history row so that a reused row skips the findViewById
	 * lookups.
	 */
	class RecordHolder{
		TextView timeSlotText;
		TextView typeText;
		TextView dateText;
		TextView priceText;
		TextView numText;
		TextView stateText;
		TextView submitText;

		RelativeLayout priceLayout ;
		View priceView ;
	}

	/**
	 * Applies a picked date to the date field only if it is today or later.
	 */
	DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			String dayStr;
			// Pads month and day separately. For example, monthOfYear 2 and dayOfMonth 5 fall in
			// the first branch and give year-03-05.
			if((monthOfYear+1) < 10 && dayOfMonth < 10) {
				dayStr = year +"-0"+(monthOfYear+1) + "-0" + dayOfMonth ;
			} else if(dayOfMonth < 10 && (monthOfYear+1)>=10) {
				dayStr = year +"-"+(monthOfYear+1) + "-0" + dayOfMonth ;
			}else if(dayOfMonth >= 10 && (monthOfYear+1)<10) {
				dayStr = year +"-0"+(monthOfYear+1) + "-" + dayOfMonth ;
			}else {
				dayStr = year +"-"+(monthOfYear+1) + "-" + dayOfMonth ;
			}

			String monthStr;
			// Builds today's date with the same zero padding, so it can be compared with dayStr as
			// text.
			if((CommonUtils.getMonth()) < 10) {
				monthStr = "0"+ CommonUtils.getMonth();
			}else {
				monthStr = "" + CommonUtils.getMonth();
			}

			String dayStr_;
			if(CommonUtils.getDay() < 10) {
				dayStr_ = "0"+ CommonUtils.getDay();
			}else {
				dayStr_ = "" + CommonUtils.getDay();
			}

			String todayStr_ = CommonUtils.getYear()+"-"+monthStr+"-"+dayStr_;
			// Accepts the date when isBefore holds for today against the picked date, or when the
			// two strings are equal; otherwise the field keeps its old date and a tip is shown.
			if(CommonUtils.isBefore(todayStr_ + " 00:00:00", dayStr + " 00:00:00") || todayStr_.equals(dayStr)) {
				dateText.setText(dayStr);
			} else {
				CommonUtils.showTip(context, "只能选择今天或今天以后的日期");
			}

		}
	};

	private void showMessage(String content) {
		new AlertDialog.Builder(context,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setTitle("提示").setMessage(content).show();
	}


	/**
	 * Asks the user to confirm slot, date and quantity, then submits. With no slot chosen it opens
	 * the server slot picker instead.
	 */
	private void confirmOrder() {
		if (CommonUtils.isEmpty(timeSlotCode)) {
			Toast.makeText(context, "请选择用餐时段", Toast.LENGTH_SHORT).show();
			pickTimeSlot();
			return;
		}

		new AlertDialog.Builder(context,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setTitle("是否下单")
				.setMessage("时段:" + timeSlotText.getText()+"\n时间:" +dateText.getText()+"\n数量:" + quantity + "份")
				.setNegativeButton("否", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}).setPositiveButton("是", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						submitOrder();
					}
				}).show();
	}
	/**
	 * Same confirmation as confirmOrder, with the price from queryPrice added as a fourth line.
	 */
	private void confirmOrderWithPrice(final String price ) {
		if (CommonUtils.isEmpty(timeSlotCode)) {
			Toast.makeText(context, "请选择用餐时段", Toast.LENGTH_SHORT).show();
			pickTimeSlot();
			return;
		}

		new AlertDialog.Builder(context,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setTitle("是否下单")
				.setMessage("时段:" + timeSlotText.getText()
						+"\n时间:" +dateText.getText()
						+"\n数量:" + quantity + "份"
						+"\n价格:"+price+"元")
				.setNegativeButton("否", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}).setPositiveButton("是", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				submitOrder();
			}
		}).show();
	}
	/**
	 * The list index picks from numOptions, so index 4 sets both the label and quantity to "5".
	 */
	private void pickQuantity() {
		new AlertDialog.Builder(context).setItems(numOptions, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				numText.setText("数量 "+ numOptions[which] +" 份");
				quantity = numOptions[which];
			}
		}).create().show();
	}

	/**
	 * Offers the server-loaded slots. When the map is empty it starts a reload and returns, so the
	 * user must tap again.
	 */
	private void pickTimeSlot() {

		if (timeSlotNames.size() == 0) {
			Toast.makeText(context, "数据异常，请检查网络后再试", Toast.LENGTH_SHORT).show();
			loadTimeSlots();
			return;
		}

		int index = 0;
		final String[] codes = new String[timeSlotNames.size()];
		final String[] labels = new String[timeSlotNames.size()];
		// The two parallel arrays keep each code aligned with its label. HashMap iteration order
		// is not defined, so the listed order can change.
		for(String code : timeSlotNames.keySet()) {
			String value = timeSlotNames.get(code);
			codes[index] = code;
			labels[index] = value;
			index++;
		}
		new AlertDialog.Builder(context,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setItems(labels, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				timeSlotText.setText(labels[which]);
				timeSlotCode = codes[which];
			}
		}).create().show();
	}

	/**
	 * Builds the type picker from the profile's wdlx array of {bm, mc} pairs and stores the chosen
	 * code and name. It does nothing when the profile string is empty.
	 */
	@RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
	private void pickType() {
		String canteenRyInfo =userInfo.getCanteenRyinfo();
		if(!CommonUtils.isEmpty(canteenRyInfo)) {
			try {
				JSONObject jsonObject = new JSONObject(canteenRyInfo);
				JSONArray array = jsonObject.optJSONArray("wdlx");
				final String labels[] = new String[array.length()];
				final String codes[] = new String[array.length()];

				for(int i=0;i<labels.length;i++) {
					JSONObject object = array.optJSONObject(i);
					labels[i] = object.optString("mc");
					codes[i] = object.optString("bm");
				}

				new AlertDialog.Builder(context,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setTitle("请选择外带类型")
						.setItems(labels, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								JSONObject object = new JSONObject();
								String      code 	= codes[which];
								String 		label 	= labels[which];

								waidaiType=code;
								typeText.setText(label);
							}
						}).create().show();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}


	/**
	 * Builds the slot picker from the profile's wdsd array of {lx, lxmc} pairs instead of from
	 * timeSlotNames. The choice sets timeSlotCode and the slot label.
	 */
	@RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
	private void pickTimeSlotFromSession() {
		String canteenRyInfo =userInfo.getCanteenRyinfo();
		if(!CommonUtils.isEmpty(canteenRyInfo)) {
			try {
				JSONObject jsonObject = new JSONObject(canteenRyInfo);
				JSONArray array = jsonObject.optJSONArray("wdsd");
				final String labels[] = new String[array.length()];
				final String codes[] = new String[array.length()];


				Log.e("wdsd",""+canteenRyInfo);
				Log.e("wdsd",""+array);

				for(int i=0;i<labels.length;i++) {
					JSONObject object = array.optJSONObject(i);
					labels[i] = object.optString("lxmc");
					codes[i] = object.optString("lx");

				}


				new AlertDialog.Builder(context,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setTitle("请选择用餐时段")
						.setItems(labels, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								JSONObject object = new JSONObject();
								String      code 	= codes[which];
								String 		label 	= labels[which];

								timeSlotCode=code;
								timeSlotText.setText(label);
							}
						}).create().show();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Fetches the user's current balance and shows it in the fee text; unlike the other requests
	 * it shows no progress dialog.
	 */
	public void loadBalance() {
		String url = AppConfig.httpsScheme+AppConfig.serverHost + AppConfig.serverPort+"/"+AppConfig.contactsClientName+"/servlet/BaseQuestServ?CLASS=com.ixronix.basequest.QuestYC&METHOD=CurrentYe" +
				"&jtbm="+userInfo.getGroupCode()+"&sjhm="+userInfo.getPhoneNumber();
		new HttpRequestTask().setCompleteListener(new HttpRequestTask.CompleteListener() {
			@Override
			public void onComplete(boolean result, Object response) {
				if(result && response != null) {
					try {
						JSONObject json = new JSONObject(response.toString());
						if(json.optBoolean("SUCCESS")) {
							feeText.setText("余额:"+json.optString("MSG"));
						} else {
							showMessage(""+json.optString("MSG"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(context, "网络问题", Toast.LENGTH_SHORT).show();
				}
			}
		}).getWithParams(url,context);
	}

	/**
	 * Checks the time slot first and then the type. A missing one opens its picker and stops, so a
	 * first tap may need a second tap after picking.
	 */
	public void submitOrder(){

		if (CommonUtils.isEmpty(timeSlotCode)) {
			pickTimeSlotFromSession();
			Toast.makeText(context, "请先选择用餐时段", Toast.LENGTH_SHORT).show();
			return;
		}

		if (CommonUtils.isEmpty(waidaiType)) {
			pickType();
			Toast.makeText(context, "请先选择外带类型", Toast.LENGTH_SHORT).show();
			return;
		}

		final ProgressDialog dialog = new ProgressDialog(context,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
		dialog.setTitle("正在提交数据....");
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();

		String url = AppConfig.httpsScheme+AppConfig.serverHost + AppConfig.serverPort+"/"+AppConfig.dlydstName+"/client/wd/add";

		String canteenRyInfo =userInfo.getCanteenRyinfo();
		String did = null;
		String rylx = null;
		// On a parse failure did and rylx stay null and are sent as the text "null".
		try {
			JSONObject jsonObject = new JSONObject(canteenRyInfo);
			JSONObject device = new JSONObject(jsonObject.optString("device"));
			Log.e("device",device+"_");
			did = device.optString("did");
			 rylx = jsonObject.optString("rylx");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		HashMap<String, String> params = new HashMap<>();
		params.put("jtbm", userInfo.getCanteenJtbm());
		params.put("sjhm", userInfo.getPhoneNumber());
		params.put("num",""+ quantity);
		params.put("wdlx",""+ waidaiType);
		params.put("orgcode", ""+userInfo.getCanteenOrgcode());

		params.put("did", ""+did);
		params.put("lx", timeSlotCode);
		params.put("rylx", ""+rylx);
		// The date is read from the displayed text, so whatever onDateSet last accepted is the
		// date that is sent.
		params.put("date", ""+dateText.getText());


		new HttpRequestTask().setCompleteListener(new HttpRequestTask.CompleteListener() {

			@Override
			public void onComplete(boolean result, Object response) {
				dialog.dismiss();
				if(result && response != null) {
					try {
						Log.e("submit",response+"");
						JSONObject json = new JSONObject(response.toString());
						if(json.optBoolean("success")) {
							CommonUtils.showTip(context, "成功");
							Toast.makeText(context, "成功", Toast.LENGTH_SHORT).show();
							// loading is forced back to false so this reload is not skipped if
							// another load is still marked in flight.
							page = 0;
							loading = false;
							loadRecords();
						} else {
							showMessage(""+json.optString("msg"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(context, "网络问题", Toast.LENGTH_SHORT).show();
				}
			}
		}).post(url,params,context);
	}

	/**
	 * Fills typeNames from the profile's wdlx array and adds the profile's wdsd slots to
	 * timeSlotNames, so history rows can show names before or without the server slot list.
	 */
	private void loadTypes() {
		String canteenRyInfo =userInfo.getCanteenRyinfo();
		if(!CommonUtils.isEmpty(canteenRyInfo)) {
			try {
				JSONObject jsonObject = new JSONObject(canteenRyInfo);
				JSONArray array = jsonObject.optJSONArray("wdlx");
				for(int i=0; i<array.length(); i++) {
					JSONObject object = array.optJSONObject(i);
					typeNames.put(object.optString("bm"), object.optString("mc"));
				}
				JSONArray array1 = jsonObject.optJSONArray("wdsd");
				Log.e("getType",""+array1);
				for(int i=0; i<array1.length(); i++) {
					JSONObject object = array1.optJSONObject(i);
					timeSlotNames.put(object.optString("lx"), object.optString("lxmc"));
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

}
