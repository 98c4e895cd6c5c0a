/*
 * Lists a user's canteen records, either meal records or reservations depending on the "flag"
 * extra ("0" or "1"), and lets the user filter them by meal time and meal type names. onCreate
 * sets up the views and then starts two independent network requests. One fills allRecords and
 * displayedRecords from the server reply; the other loads a code dictionary whose names become the
 * filter choices. RecordAdapter always renders displayedRecords, so each change to that list is
 * followed by notifyDataSetChanged.
 */
package com.ixronix.cateen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import app.util.CommonUtils;

import com.ixronix.ContactsPlus.AppConfig;
import com.ixronix.ContactsPlus.AppPrefs;
import com.ixronix.dh.R;
import com.ixronix.netstatus.HttpRequestTask;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class CanteenRecordActivity extends Activity {
	private Context context;
	/** 用餐记录，预约记录 */
	private TextView titleView;
	/** 分类排序 */
	private TextView searchView;
	/**  金额 */
	private TextView totalView;
	/** 返回按钮 */
	private ImageView backButton;
	private ListView listView;
	/** 过滤后要显示的记录 */
	private ArrayList<CanteenBean> displayedRecords = new ArrayList<CanteenBean>();
	/** 所有记录 */
	private ArrayList<CanteenBean> allRecords = new ArrayList<CanteenBean>();
	/** 记录类型参数 */
	private String flag;
	/** 列表适配器 */
	private RecordAdapter adapter;
	/** 分类排序中的spinner */
	private Spinner timeSpinner, typeSpinner;
	private List<String> typeItems = new ArrayList<String>();
	private List<String> timeItems = new ArrayList<String>();
	/** 字典缓存对象 */
	private DictCache dictCache = new DictCache();
	/** 用餐时段命名--字典表(用于spinner显示用餐时段) */
	private HashMap<String, String> ycsjNames = new HashMap<String, String>();
	/** 用餐类型命名--字典表(用于spinner显示用餐类型) */
	private HashMap<String, String> yclxNames = new HashMap<String, String>();
	/** 用餐类型详情--字典表 */
	private HashMap<String, HashMap<String, String>> yclxDetails = new HashMap<String, HashMap<String, String>>();
	/** 用餐时段详情--字典表 */
	private HashMap<String, HashMap<String, String>> ycsjDetails = new HashMap<String, HashMap<String, String>>();
	/** 用餐时段 */
	String[] timeOptions = null;
	/** 用餐类型 */
	String[] typeOptions = null;
	private String selectedType, selectedTime;
	/**
	 * Supplies the group code and phone number sent with the requests and the balance shown in the
	 * header. It must be initialised in onCreate before initViews and the two loads.
	 */
	private AppPrefs appPrefs;

	/**
	 * Builds a dialog with two spinners whose choices are the dictionary names. The spinner
	 * listeners do nothing, so the selections are only read when the confirm text is tapped.
	 */
	@SuppressLint("InflateParams")
	private void showFilterDialog() {
		// Both arrays stay null until parseDictionary has finished, and they also stay null when a
		// dictionary category had no entries. Until then, tapping the search text does nothing.
		if (typeOptions == null || timeOptions == null) {
			return;
		}
		LayoutInflater inflater = LayoutInflater.from(this);
		View textEntryView = inflater.inflate(R.layout.my_dialog_viewn, null);
		typeSpinner = (Spinner) textEntryView.findViewById(R.id.et_lx);
		timeSpinner = (Spinner) textEntryView.findViewById(R.id.et_sd);
		ArrayAdapter<String> aspinner = new ArrayAdapter<String>(
				CanteenRecordActivity.this,
				android.R.layout.simple_spinner_item, typeOptions);
		aspinner.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		typeSpinner.setAdapter(aspinner);
		typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		ArrayAdapter<String> bspinner = new ArrayAdapter<String>(
				CanteenRecordActivity.this,
				android.R.layout.simple_spinner_item, timeOptions);
		bspinner.setDropDownViewResource(
				android.R.layout.simple_spinner_dropdown_item);
		timeSpinner.setAdapter(bspinner);
		timeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		final Dialog dialog = new Dialog(context, R.style.dialog);
		dialog.setContentView(textEntryView);
		dialog.show();

		TextView positive = (TextView) textEntryView.findViewById(R.id.tv_positive);
		positive.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The time selection goes first and the type second, matching the parameter order
				// of filterRecords(time, type).
				filterRecords(timeSpinner.getSelectedItem().toString().trim(),
						typeSpinner.getSelectedItem().toString().trim());
				Log.v("et_lx==et_sd", typeSpinner.getSelectedItem().toString()
						.trim()
						+ timeSpinner.getSelectedItem().toString().trim());
				dialog.dismiss();
			}
		});
		// Cancel closes the dialog and leaves displayedRecords as it was.
		TextView negative = (TextView) textEntryView.findViewById(R.id.tv_negative);
		negative.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * 获取用餐和预约记录
	 */
	private void loadRecords() {

		// The two addresses differ only in the METHOD parameter: Getycack for meal records and
		// Getycyuyue for reservations. Any flag other than "1" uses the meal record address.
		String recordURL = AppConfig.httpsScheme + AppConfig.serverHost
				+ AppConfig.serverPort + "/" + AppConfig.contactsClientName
				+ "/servlet/BaseQuestServ?CLASS=com.ixronix.basequest.QuestYC"
				+ "&METHOD=Getycack";
		String listURL = AppConfig.httpsScheme + AppConfig.serverHost
				+ AppConfig.serverPort + "/" + AppConfig.contactsClientName
				+ "/servlet/BaseQuestServ?CLASS=com.ixronix.basequest.QuestYC"
				+ "&METHOD=Getycyuyue";

		String url = recordURL;
		if (flag.equals("1")) {
			url = listURL;
		}

		// The server identifies the user by group code and phone number, both read from the
		// preferences loaded in onCreate.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("jtbm", appPrefs.getGroupCode());
		params.put("sjhm", appPrefs.getPhoneNumber());

		HttpRequestTask task = new HttpRequestTask();
		task.setCompleteListener(new HttpRequestTask.CompleteListener() {

			@Override
			public void onComplete(boolean success, Object resp) {
				// A failed request or an empty reply leaves the list unchanged and shows the user
				// nothing.
				if (!success || resp == null) {
					return;
				}
				Log.v("record--->", resp.toString());
				// parseRecords appends to both lists and clears neither, so the adapter must be
				// told about the new entries afterwards.
				parseRecords(resp.toString());
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			}
		}).post(url, params, context);
	}

	/**
	 * @param map
	 *            字典表(编号--名称)
	 * @return 字符串数组(Spinner 弹出选项的组件)，字典为空时返回null
	 */
	private String[] toStringArray(HashMap<String, String> map) {
		// Returns the map's values (the names), not its keys, in the HashMap's iteration order,
		// which does not follow the codes. For example, a map with codes A and B yields their two
		// names in whatever order the map iterates. It returns null for a null or empty map, which
		// showFilterDialog treats as not ready.
		if (map == null || map.size() == 0) {
			return null;
		}
		String[] result = new String[map.size()];
		int i = 0;
		Iterator<String> iterator = map.keySet().iterator();
		while (iterator.hasNext()) {
			result[i] = map.get(iterator.next()).toString();
			i++;
		}
		return result;
	}

	/**
	 * 加载字典
	 */
	private void loadDictionary() {
		
		// The completion callback dismisses the dialog whether or not the request succeeded. The
		// user can also cancel it with back, but not by touching outside it.
		final ProgressDialog mProgressDialog = new ProgressDialog(context);
		mProgressDialog.setTitle("正在加载数据....");
		mProgressDialog.setCancelable(true);
		mProgressDialog.setCanceledOnTouchOutside(false);
		mProgressDialog.show();

		// Unlike the record request, this one puts the group code in the query string and is sent
		// as a GET.
		String url = AppConfig.httpsScheme + AppConfig.serverHost
				+ AppConfig.serverPort + "/" + AppConfig.contactsClientName
				+ "/servlet/BaseQuestServ?CLASS=com.ixronix.basequest.QuestYC"
				+ "&METHOD=Getyczfdm" + "&jtbm=" + appPrefs.getGroupCode();

		HttpRequestTask task = new HttpRequestTask();
		task.setCompleteListener(new HttpRequestTask.CompleteListener() {

			@Override
			public void onComplete(boolean success, Object resp) {

				mProgressDialog.dismiss();

				if (!success || resp == null) {
					return;
				}
				Log.v("ycdm--->", "" + resp.toString());
				parseDictionary(resp.toString());
			}
		}).getWithParams(url, context);
	}

	/**
	 * 初始组件
	 */
	private void initViews() {
		backButton = (ImageView) findViewById(R.id.iv_back);
		listView = (ListView) findViewById(R.id.list);
		titleView = (TextView) findViewById(R.id.tv_title);
		searchView = (TextView) findViewById(R.id.tv_search);
		totalView = (TextView) findViewById(R.id.tv_jine);
		// The balance comes from preferences, not from the record reply, so it shows whatever
		// value was last stored there.
		totalView.setText(appPrefs.getJine() + "元");
		// Only "0" and "1" set a title; any other value leaves the layout's default text.
		if (flag.equals("0")) {
			titleView.setText("用餐记录");
		} else if (flag.equals("1")) {
			titleView.setText("预约记录");
		}

		// The adapter is attached before any data arrives and reads displayedRecords on demand. It
		// starts empty and fills once the record reply is parsed.
		adapter = new RecordAdapter();
		listView.setAdapter(adapter);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		searchView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				showFilterDialog();
			}
		});
	}

	/**
	 * 解析用餐和预约记录
	 */
	private void parseRecords(String jsonStr) {

		// Reads the MSG array only when SUCCESS is true; a false or missing SUCCESS leaves both
		// lists untouched. A JSONException stops parsing but keeps any records already added.
		try {
			JSONObject json = new JSONObject(jsonStr);
			if (!json.optBoolean("SUCCESS")) {
				return;
			}
			Log.v("json======", json.toString());
			JSONArray array = json.optJSONArray("MSG");
			for (int i = 0; i < array.length(); i++) {
				CanteenBean cBean = new CanteenBean();
				JSONObject jsonObject = (JSONObject) array.opt(i);
				// 共同属性
				cBean.setAid(jsonObject.optString("aid"));
				cBean.setOperateTime(jsonObject.optString("czsj"));
				cBean.setDate(jsonObject.optString("date"));
				cBean.setPhoneNumber(jsonObject.optString("sjhm"));
				cBean.setTimeType(jsonObject.optString("sjlx"));
				cBean.setTimeName(jsonObject.optString("sjmc"));
				cBean.setUserName(jsonObject.optString("xm"));
				cBean.setMealType(jsonObject.optString("yclx"));
				cBean.setMealName(jsonObject.optString("ycmc"));
				// These fields exist in only one kind of record. Meal records carry a quantity
				// under ycsl and a price, while reservations carry a quantity under yysl and a
				// reservation time.
				if (flag.equals("0")) {// 用餐记录
					cBean.setCount(jsonObject.optString("ycsl"));
					cBean.setPrice(jsonObject.optString("price"));
				} else if (flag.equals("1")) {// 预约记录
					cBean.setCount(jsonObject.optString("yysl"));
					cBean.setReserveTime(jsonObject.optString("yysj"));
				}
				// interval is whole days from the record date to today: the millisecond difference
				// divided by 86,400,000 with integer division. A record from two days before today
				// gives 2, and today's or a future record gives 0 or less. If the date is missing
				// or cannot be parsed, the exception is swallowed and interval stays 0.
				SimpleDateFormat df1 = new SimpleDateFormat("yyyy-MM-dd");
				String s1 = df1.format(new Date(System.currentTimeMillis())); // 获取当前时间
				long interval = 0;
				try {
					Date d1 = df1.parse(s1);
					Date d2 = df1.parse((String) jsonObject.opt("date"));
					interval = (d1.getTime() - d2.getTime())
							/ (3600 * 24 * 1000);
				} catch (Exception e) {
				}
				Log.v("time=============", "" + jsonObject.opt("date") + "==="
						+ interval + "======" + s1);
				// Past records get flag "0"; today's, future ones and those with unreadable dates
				// get "1".
				if (interval > 0) {
					cBean.setFlag("0");
				} else {
					cBean.setFlag("1");
				}

				// State is "1" only when the record's date string equals today's yyyy-MM-dd text
				// exactly. The adapter shows "1" as valid and anything else as expired.
				if (CommonUtils.formatNow("yyyy-MM-dd").equals(
						jsonObject.opt("date"))) {
					cBean.setState("1");
				} else {
					cBean.setState("0");
				}
				Log.v("cibflag=============", cBean.getFlag());
				// The same bean goes into both lists: allRecords is the full set that
				// filterRecords draws from, and displayedRecords is what the adapter shows.
				displayedRecords.add(cBean);
				allRecords.add(cBean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 解析字典数据
	 */
	private void parseDictionary(String jsonStr) {

		// Sorts each MSG entry by its dmzl category. A ycsj entry becomes a meal time name and a
		// yclx entry a meal type name, each keyed by its code dmbh, with its bz object copied into
		// a string map under the same code. Other categories are ignored, and a later entry with
		// the same code replaces an earlier one.
		try {
			JSONObject json = new JSONObject(jsonStr);
			if (json.optBoolean("SUCCESS")) {
				JSONArray array = json.optJSONArray("MSG");
				for (int i = 0; i < array.length(); i++) {
					JSONObject jsonObject = array.optJSONObject(i);
					// 用餐时段
					if (jsonObject.optString("dmzl").equals("ycsj")) {
						ycsjNames.put(jsonObject.optString("dmbh"),
								jsonObject.optString("dmmc"));
						JSONObject bz = jsonObject.optJSONObject("bz");
						// keys() is cast because org.json returns a raw Iterator. Each bz value is
						// cast to String, so a non-string value throws an exception that the outer
						// catch handles.
						Iterator<String> it = (Iterator<String>) bz.keys();
						HashMap<String, String> ycsjDetail = new HashMap<String, String>();
						while (it.hasNext()) {
							String key = it.next();
							ycsjDetail.put(key, (String) bz.opt(key));
						}
						ycsjDetails.put(jsonObject.optString("dmbh"),
								ycsjDetail);
					}
					// 用餐类型
					if (jsonObject.optString("dmzl").equals("yclx")) {
						yclxNames.put(jsonObject.optString("dmbh"),
								jsonObject.optString("dmmc"));
						JSONObject bz = jsonObject.optJSONObject("bz");
						Iterator<String> it = (Iterator<String>) bz.keys();
						HashMap<String, String> yclxDetail = new HashMap<String, String>();
						while (it.hasNext()) {
							String key = it.next();
							yclxDetail.put(key, (String) bz.opt(key));
						}
						yclxDetails.put(jsonObject.optString("dmbh"),
								yclxDetail);
					}
				}
				// The cache and the option arrays are updated only after the whole loop completes.
				// Any exception in the loop, including a missing bz object, leaves timeOptions and
				// typeOptions as they were.
				dictCache.setYclxNames(yclxNames);
				dictCache.setYcsjNames(ycsjNames);
				dictCache.setYclxDetails(yclxDetails);
				dictCache.setYcsjDetails(ycsjDetails);
				// The cache holds the activity's own maps, so the option arrays are built from the
				// data just filled in.
				timeOptions = toStringArray(dictCache.getYcsjNames());
				typeOptions = toStringArray(dictCache.getYclxNames());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 过滤记录，任一条件为空则显示全部，否则显示符合给定条件的记录 */
	private void filterRecords(String time, String type) {

		// Rebuilds displayedRecords from scratch on every call. A record is kept only when its
		// time name contains the time text and its meal name contains the type text, so a full
		// name or any part of one matches. If either text is empty, every record is copied, so a
		// half-given filter shows everything.
		displayedRecords.clear();
		for (int i = 0; i < allRecords.size(); i++) {
			if (CommonUtils.isEmpty(time) || CommonUtils.isEmpty(type)) {
				// 无条件全部显示
				displayedRecords.add(allRecords.get(i));
			} else {
				// 显示符合条件的记录
				if (allRecords.get(i).getTimeName().contains(time)
						&& allRecords.get(i).getMealName().contains(type)) {
					displayedRecords.add(allRecords.get(i));
				}
			}
		}
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// context must be set before initViews and the loads, which use it for inflating views,
		// dialogs and requests.
		context = this;
		setContentView(R.layout.canteen_record_activity);
		Intent intent = getIntent();
		// flag decides the title, the request address, which fields are parsed and the row layout,
		// so it is read before any of them.
		flag = intent.getStringExtra("flag");

		appPrefs = new AppPrefs(context);
		// initPrefs must run before initViews, which reads the balance, and before the requests,
		// which read the group code and phone number.
		appPrefs.initPrefs();

		initViews();
		// The two requests run independently, so records may arrive before or after the
		// dictionary. Only the filter dialog depends on the dictionary.
		loadRecords();
		loadDictionary();
	}

	/**
	 * 用餐记录，预约记录布局， 同adapter一个item
	 */
	class RecordViewHolder {
		/** 日期 */
		TextView dateView;
		/** 数量 */
		TextView numView;
		/** 金额 */
		TextView priceView;
		/** 用餐类型 */
		TextView typeView;
		/** 用餐时间 */
		TextView timeView;
		/** 有效,过期 */
		TextView stateView;
		RelativeLayout priceLayout;
		View priceDivider;
		/** 提交 */
		TextView submitView;
	}

	/**
	 * Renders displayedRecords with the view-holder pattern. A row is inflated once, its subviews
	 * are stored in a RecordViewHolder set as the row's tag, and recycled rows reuse that holder.
	 */
	private class RecordAdapter extends BaseAdapter {

		@Override
		public View getView(final int position, View convertView, ViewGroup arg2) {
			final CanteenBean cBean;
			RecordViewHolder holder;
			if (convertView == null) {
				holder = new RecordViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.canteen_record_item, null);
				holder.dateView = (TextView) convertView.findViewById(R.id.tv_date);
				holder.numView = (TextView) convertView.findViewById(R.id.tv_num);
				holder.priceView = (TextView) convertView.findViewById(R.id.tv_price);
				holder.typeView = (TextView) convertView.findViewById(R.id.tv_yclx);
				holder.timeView = (TextView) convertView.findViewById(R.id.tv_ycsj);
				holder.stateView = (TextView) convertView.findViewById(R.id.tv_state);
				holder.submitView = (TextView) convertView.findViewById(R.id.tv_tijiao);
				holder.priceLayout = (RelativeLayout) convertView.findViewById(R.id.re_price);
				holder.priceDivider = (View) convertView.findViewById(R.id.view_price);
				convertView.setTag(holder);
			} else {
				holder = (RecordViewHolder) convertView.getTag();
			}

			// position indexes displayedRecords, whose size getCount reports. The two stay in step
			// as long as every change to the list is followed by notifyDataSetChanged.
			cBean = displayedRecords.get(position);
			Log.v("Flag()", "" + cBean.getFlag());

			holder.dateView.setText(cBean.getDate());
			holder.numView.setText(cBean.getCount() + "份");

			
			// Meal records show the price and the valid/expired state and hide the submit view.
			// Reservations hide the price, its divider, the state and the submit view. flag is set
			// only in onCreate, so recycled rows never need these visibilities restored.
			if (flag.equals("0")) {
				holder.priceView.setText(cBean.getPrice() + "元");
				// 用餐记录
				holder.submitView.setVisibility(View.GONE);
				Log.v("State()", "" + cBean.getState());
				// State "1" is set by parseRecords when the record date equals today's date.
				if (cBean.getState().equals("1")) {
					holder.stateView.setText("有  效");
					holder.stateView.setBackgroundColor(getResources().getColor(R.color.green_color));
				} else {
					holder.stateView.setText("过  期");
					holder.stateView.setBackgroundColor(getResources().getColor(R.color.gray));

				}

			} else if (flag.equals("1")) {
				// 预约记录
				holder.priceDivider.setVisibility(View.GONE);
				holder.priceLayout.setVisibility(View.GONE);
				holder.stateView.setVisibility(View.GONE);
				holder.submitView.setVisibility(View.GONE);
			}

			holder.typeView.setText(cBean.getMealName());
			holder.timeView.setText(cBean.getTimeName());
			return convertView;
		}

		@Override
		public int getCount() {
			return displayedRecords.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}
	}
}
