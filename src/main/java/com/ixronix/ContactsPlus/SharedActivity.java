/*
 * Shows a searchable, grouped list of staff from a local contact database so the user can tick
 * people and share the app with them by SMS. Every search edit or group choice calls
 * reloadContacts, which queries the database, drops anyone already in the current room, and
 * refills the shared contactItems list that the adapter displays. Selections live in selectedMap,
 * keyed by phone number, so they survive list reloads. On submit the selection is joined into
 * comma-separated strings and confirmed in a dialog. The share is then reported to the server by
 * an HTTP GET, and when the reply carries a result each number is sent the share text before the
 * activity closes.
 */
package com.ixronix.ContactsPlus;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.telephony.SmsManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.helper.common.util.StringHelper;

import com.ixronix.dh.R;
import com.ixronix.myspark.activity.RoomInfoActivity;
import com.ixronix.netstatus.HttpRequestTask;
import com.ixronix.netstatus.NetworkChecker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class SharedActivity extends ListActivity implements MySideBar.OnTouchingLetterChangedListener {
	static final int REQUEST_CODE_SHARE = 1010;
	/**
	 * Public and static so other screens can read the last submitted selection; rebuilt on every
	 * submit as numbers joined by commas with no trailing comma.
	 */
	public static String selectedNumbers = "";// 选中联系人的电话号码
	public static String selectedNames = "";// 选中联系人的名字
	/**
	 * Action of the broadcast fired through the sent PendingIntent that sendSms attaches.
	 */
	private final static String ACTION_MSG_SEND = "com.ixronix.msg.send";
	/**
	 * Action of the broadcast fired through the delivery PendingIntent that sendSms attaches.
	 */
	private final static String ACTION_SMS_DELIVERY = "com.ixronix.sms.delivery";
	private final static String ACTION_SMS_RECEIVED = "android.provider.Telephony.SMS_RECEIVED";

	private ArrayList<ContactItem> contactItems = new ArrayList<ContactItem>();
	private ContactAdapter2 contactAdapter;
	private ListActivity listActivity;
	Context activityContext;
	ContactDatabase contactDb;

	TextView submitButton;
	private EditText searchEdit;
	ImageView clearSearchButton;
	ImageView backButton;

	String area = "%";
	String department = "%";
	private TextView areaSpinnerText;
	ImageView spinnerSelectButton;

	ArrayList<String> groupList = new ArrayList<String>();// 所有分组的列表

	ArrayList<String> selectedNameList = new ArrayList<String>();// 选中成员的号码列表

	int selectedIndex = 0;

	GroupContactDialog areaDialog;// 分组联系人对话框

	private TextView letterText;
	private MySideBar sideBar;// 侧边的字母栏
	private HideLetterTask hideLetterTask = new HideLetterTask();
	private CheckBox selectAllCheckBox = null;
	/**
	 * Maps list index to checked state; reset to false for every index after each reload, while
	 * the adapter decides check marks from selectedMap instead.
	 */
	private HashMap<Integer, Boolean> checkStates = null;
	/**
	 * Phone number to name for every ticked contact; keyed by number, so two rows with the same
	 * number collapse into one entry and the last name put wins.
	 */
	private HashMap<String, String> selectedMap = new HashMap<String, String>();

	AppPrefs contactLoader;
	public ProgressDialog progressDialog = null;

	/**
	 * Read from the "count" intent extra, defaulting to 101 when the extra is absent.
	 */
	int maxCount = 0;
	private String shareMessage = ServerConfig.appName + "下载就送30M流量  "
			+ "安卓下载地址：http://downloads.example/middle/dh.apk\n苹果下载地址：\n"
			+ "https://itunes.apple.com/app/remote/idYOUR_APP_ID?mt=8  --来自" + ServerConfig.appName;

	/**
	 * send message to given number
	 * 
	 * @param portNumber
	 * @param message
	 */
	private void sendSms(int portNumber, String message) {
		// The int is turned into its decimal string and used as the destination address, with sent
		// and delivery broadcasts attached so results can be observed.
		SmsManager smsManager = SmsManager.getDefault();
		PendingIntent sentIntent = PendingIntent.getBroadcast(this, 0, new Intent(ACTION_MSG_SEND), 0);
		PendingIntent deliveryIntent = PendingIntent.getBroadcast(this, 0, new Intent(ACTION_SMS_DELIVERY), 0);
		String phoneNumber = "" + portNumber;
		smsManager.sendTextMessage(phoneNumber, null, message, sentIntent, deliveryIntent);
	}

	/**
	 * sent message to given user.
	 * 
	 * @param sendTo
	 * @param message
	 */
	private void sendMessageTo(String sendTo, String message) {
		SmsManager smsManager = SmsManager.getDefault();
		PendingIntent sentIntent = PendingIntent.getBroadcast(this, 0, new Intent(ACTION_MSG_SEND), 0);
		PendingIntent deliveryIntent = PendingIntent.getBroadcast(this, 0, new Intent(ACTION_SMS_DELIVERY), 0);
		// 70 characters is the single-SMS limit for UCS-2 text such as Chinese; longer text is
		// split by divideMessage and each part is sent as its own one-element multipart message.
		if (message.length() > 70) {
			ArrayList<String> msgParts = smsManager.divideMessage(message);
			for (String part : msgParts) {
				Log.v("send msg", part + "  " + sendTo);
				ArrayList<String> list = new ArrayList<String>();
				list.add(part);
				smsManager.sendMultipartTextMessage(sendTo, null, list, null, null);
			}
		} else {
			ArrayList<String> msg1 = new ArrayList<String>();
			msg1.add(message);
			smsManager.sendTextMessage(sendTo, null, message, null, null);
		}
	}

	@Override
	public void onTouchingLetterChanged(String letterIndex) {
		// 改变字母的显示
		letterText.setText(letterIndex);
		letterText.setVisibility(View.VISIBLE);
		// Cancelling the pending hide before reposting keeps the letter overlay visible while the
		// finger moves, hiding it one second after the last letter change.
		handler.removeCallbacks(hideLetterTask);
		handler.postDelayed(hideLetterTask, 1000);
		// 改变选中的位置
		if (findLetterPosition(letterIndex) >= 0) {
			int selectPosition = findLetterPosition(letterIndex);
			listActivity.setSelection(selectPosition);
		}
	}

	/**
	 * 通过索引值 在集合中找到索引字母的位置
	 * 
	 * @param indexLetter
	 * @return
	 */
	public int findLetterPosition(String indexLetter) {
		// Returns the index of the first item whose pinyin starts with the letter; if nothing
		// matches the result is 0 for a non-empty list, and 27 when the list is empty because the
		// loop never runs.
		int position = 27;

		for (int i = 0; i < contactItems.size(); i++) {
			if (contactItems.get(i).pinyin.startsWith(indexLetter)) {
				position = i;
				break;
			}
			position = 0;
		}
		return position;
	}

	/**
	 * 加载通讯录中的联系人
	 */
	public void loadContacts() {
		try {
			// Reads the distinct QY values and then the distinct BMMC values into groupList after
			// the all-contacts entry seeded in onCreate; empty values are skipped, and a database
			// error only logs.
			ContactDatabase.openDatabase();
			Cursor areaqy = contactDb.queryDistinctStaffField("qy");
			if (areaqy.moveToFirst()) {
				do {
					String area = areaqy.getString(areaqy.getColumnIndex("QY"));
					if (area.length() > 0) {
						groupList.add(area);
					}
				} while (areaqy.moveToNext());
			}

			areaqy.close();
			Cursor areabm = contactDb.queryDistinctStaffField("bmmc");
			if (areabm.moveToFirst()) {
				do {
					String area = areabm.getString(areabm.getColumnIndex("BMMC"));
					if (area.length() > 0) {
						groupList.add(area);
					}
				} while (areabm.moveToNext());
			}
			areabm.close();
			ContactDatabase.closeDatabase();
		} catch (SQLiteException e) {
			Log.v("getContacts caught", e.getMessage());
		}
	}

	/**
	 * 将输入框中的text进行分类。例如： 输入“12” 在号码中搜索，、 输入"zhang" 在姓名的拼音全拼和简拼中搜索、 输入"张" 查询姓名
	 * 
	 * @param input
	 */
	int classifyInput(String input) {
		Pattern pattern = null;
		Matcher matcher = null;

		// Checks run in order, so the first pattern that fits decides: "12" gives 0, "zhang" gives
		// 1, "张a" gives 2 because one CJK character in U+4E00 to U+9FA5 is enough, while "a1" and
		// the empty string both give 3.
		pattern = Pattern.compile("^\\d+$");
		matcher = pattern.matcher(input);
		// 输入为数字
		if (matcher.find()) {
			return 0;
		}
		// 输入为英文字母
		pattern = Pattern.compile("^[A-Za-z]+$");
		matcher = pattern.matcher(input);
		if (matcher.find()) {
			return 1;
		}
		// 输入为汉字
		pattern = Pattern.compile("[\\u4e00-\\u9fa5]");
		matcher = pattern.matcher(input);
		if (matcher.find()) {
			return 2;
		}
		// 其他情况
		return 3;
	}

	// view的所有监听器
	void bindListeners() {
		areaSpinnerText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				areaDialog.show();
			}
		});

		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SharedActivity.this.finish();

			}
		});

		spinnerSelectButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				areaDialog.show();

			}
		});

		selectAllCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean selectAll) {
				// Checking marks every row and adds every number to selectedMap; unchecking clears
				// the whole map, including numbers picked under an earlier search.
				if (selectAll) {
					for (int i = 0; i < contactItems.size(); i++) {
						checkStates.put(i, true);
						selectedMap.put(contactItems.get(i).number, contactItems.get(i).name);
					}
				} else {
					for (int i = 0; i < checkStates.size(); i++) {
						checkStates.put(i, false);
					}
					selectedMap.clear();
				}
				contactAdapter.notifyDataSetChanged();

			}
		});

		areaDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				area = areaDialog.selectedGroup;
				department = areaDialog.selectedChild;
				Log.v("分组旋转", "区域：" + area + "  部门名称：" + department + "  ___");

				// 进行搜索确定

				// 没有反选,分组全部联系人人员选择的两种情况
				if (area == null || area.equals("") || area.equals("全部联系人")) {
					area = "%";
				}

				if (department == null || department.equals("") || department.equals("全部联系人")) {
					department = "%";
				}

				if (department == null || department.equals("") || department.contains("全部联系人")) {
					department = "%";
				}

				// The no-department choice becomes the empty string, which as a LIKE pattern
				// matches only an empty BMMC.
				if (department.equals("无部门人员")) {
					department = "";
				}
				// The label shows "%" levels as all contacts and the empty department as the
				// no-department text, then the list is reloaded with the current search text.
				if (area == "%" && department == "%") {
					areaSpinnerText.setText("全部联系人");
				} else if (area == "%") {
					areaSpinnerText.setText("全部联系人 —— " + department);
				} else if (department == "%" && area != null) {
					areaSpinnerText.setText("" + area);
				} else if (department == "") {
					areaSpinnerText.setText(area + " —— " + "无部门人员");
				} else {
					areaSpinnerText.setText(area + " —— " + department);
				}
				String text = searchEdit.getText().toString();
				reloadContacts(text, area, department);
				contactAdapter.setItems(contactItems);
				listActivity.setListAdapter(contactAdapter);

			}
		});

		clearSearchButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				searchEdit.setText("");

			}
		});

		searchEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (!s.toString().equals("")) {
					clearSearchButton.setVisibility(View.VISIBLE);
				} else {
					clearSearchButton.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String text = searchEdit.getText().toString();
				reloadContacts(text, area, department);
				contactAdapter.setItems(contactItems);
				listActivity.setListAdapter(contactAdapter);
				// 全部置反
				for (int i = 0; i < contactItems.size(); i++) {
					checkStates.put(i, false);
				}
			}
		});

		submitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selectedNumbers = "";
				selectedNames = "";
				selectedNameList.clear();
				// Joins keys and values in the map's iteration order, for example
				// {"138":"A","139":"B"} gives "138,139,"; the trailing comma is cut below, and
				// selectedNameList receives the numbers.
				Iterator<Map.Entry<String, String>> entries = selectedMap.entrySet().iterator();
				while (entries.hasNext()) {
					Map.Entry<String, String> entry = entries.next();
					String key = entry.getKey();
					String value = entry.getValue();
					selectedNumbers += key + ",";
					selectedNames += value + ",";
					selectedNameList.add(key);
				}

				if (selectedNumbers.length() > 0) {
					selectedNumbers = selectedNumbers.substring(0, selectedNumbers.length() - 1);
					selectedNames = selectedNames.substring(0, selectedNames.length() - 1);
					Log.v("number list", selectedNumbers);
				}

				// An empty selection only shows a toast; otherwise the network is checked before
				// the confirm dialog, whose positive button runs sendConfirmListener.
				if (selectedNumbers.equals("")) {
					Toast.makeText(listActivity, "请选择要分享的成员", Toast.LENGTH_SHORT).show();
				} else if (NetworkChecker.checkNetworkAvailable(activityContext)) {
					new AlertDialog.Builder(listActivity).setTitle("你确定分享给了以下成员吗").setMessage(selectedNames)
							.setPositiveButton("确定", sendConfirmListener)
							.setNegativeButton("取消", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {

								}
							}).create().show();
				} else {
					Toast.makeText(listActivity, "网络异常", Toast.LENGTH_SHORT).show();
				}

			}
		});

	}

	private class HideLetterTask implements Runnable {

		@Override
		public void run() {
			letterText.setVisibility(View.GONE);

		}

	}

	/**
	 * Posts and cancels hideLetterTask on the main thread, so the delayed hide runs on the UI
	 * thread.
	 */
	private Handler handler = new Handler() {

	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Installed first so failures during the rest of setup already reach the crash handler.
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));

		setContentView(R.layout.share_activity);
		ListView listView = getListView();
		listView.setTextFilterEnabled(true);

		listActivity = this;
		activityContext = this;
		maxCount = getIntent().getIntExtra("count", 101);
		contactDb = new ContactDatabase(this);
		sideBar = (MySideBar) this.findViewById(R.id.myView);
		sideBar.setOnTouchingLetterChangedListener(this);
		letterText = (TextView) findViewById(R.id.tvLetter);
		letterText.setVisibility(View.INVISIBLE);
		selectAllCheckBox = (CheckBox) findViewById(R.id.cb_all);

		submitButton = (TextView) findViewById(R.id.tv_submit);
		searchEdit = (EditText) findViewById(R.id.muticontact_search_edit);

		clearSearchButton = (ImageView) findViewById(R.id.muticontact_search_clear);
		backButton = (ImageView) findViewById(R.id.createroom_iv_back);

		checkStates = new HashMap<Integer, Boolean>();
		areaSpinnerText = (TextView) findViewById(R.id.spinner1);
		areaDialog = new GroupContactDialog(this);// 创建联系人对话框

		spinnerSelectButton = (ImageView) findViewById(R.id.spinner_select);

		// Seeded before loadContacts so the all-contacts entry stays first, ahead of the area and
		// department names read from the database.
		groupList.add("全部联系人");
		loadContacts();
		contactAdapter = new ContactAdapter2();
		contactLoader = new AppPrefs(activityContext);
		contactLoader.initPrefs();
		contactLoader.reloadServerConfig();

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 改变CheckBox的状态
				CheckBox cb = (CheckBox) view.findViewById(R.id.cb);
				// The row's current checkbox state decides the toggle: an unchecked row is added
				// to selectedMap and a checked one removed, then both the box and checkStates are
				// flipped.
				Boolean checked = cb.isChecked();
				if (!checked) {
					selectedMap.put(contactItems.get(position).number, contactItems.get(position).name);
				} else {
					selectedMap.remove(contactItems.get(position).number);
				}
				cb.setChecked(!checked);
				checkStates.put(position, !checked);
			}
		});

		// The first load runs with the empty search text and the "%" filters, and bindListeners
		// comes last because its listeners use the adapter and dialog created above.
		String text = searchEdit.getText().toString();
		reloadContacts(text, area, department);
		contactAdapter.setItems(contactItems);
		for (int i = 0; i < contactItems.size(); i++) {
			checkStates.put(i, false);
		}
		listActivity.setListAdapter(contactAdapter);

		// 监听器
		bindListeners();
	}

	public boolean addRawContact(String name, String phone) {
		// Returns false for a null name, and also when any insert throws.
		if (name == null)
			return false;

		try {
			ContentResolver resolver = this.getContentResolver();
			ContentValues values = new ContentValues();
			// An empty raw contact row is inserted first, and its id taken from the returned URI
			// links the name row and the mobile-phone row inserted after it.
			Uri uri = resolver.insert(RawContacts.CONTENT_URI, values);
			// 获取id

			long rawContactId = ContentUris.parseId(uri);

			values.clear();
			values.put(Data.RAW_CONTACT_ID, rawContactId);
			values.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
			values.put(StructuredName.DISPLAY_NAME, name);

			resolver.insert(Data.CONTENT_URI, values);

			values.clear();

			values.put(Data.RAW_CONTACT_ID, rawContactId);
			values.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
			values.put(Phone.TYPE, Phone.TYPE_MOBILE);
			values.put(Phone.NUMBER, phone);
			resolver.insert(Data.CONTENT_URI, values);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 解析服务器返回的json数据，成功时保存聊天室信息
	 * 
	 * @param json
	 * @return
	 */
	public boolean handleRoomResponse(String json) {

		boolean success = false;
		try {
			// Only a JSON syntax error is caught, and it leaves the result false.
			JSONObject jsonObj = new JSONObject(json);

			success = jsonObj.optBoolean("SUCCESS");

			// On success the MSG object's room JID, description, password and title are stored as
			// one room row.
			if (success) {
				JSONObject msg = jsonObj.optJSONObject("MSG");
				ContactDatabase.openDatabase();
				ContentValues values = new ContentValues();
				values.put("Jid", msg.optString("roomJID"));
				values.put("Des", msg.optString("roomdes"));
				values.put("PassWord", msg.optString("roomPassword"));
				values.put("Title", msg.optString("roomtitle"));
				contactDb.insertRoom(values);

				ContactDatabase.closeDatabase();
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return success;
	}

	public boolean isNotInRoom(String number) {
		boolean flag = true;
		// Linear scan with exact string comparison of the number against every member JID of the
		// room screen; true when no entry is equal.
		for (int j = 0; j < RoomInfoActivity.memberJids.size(); j++) {
			if (number.equals(RoomInfoActivity.memberJids.get(j))) {
				flag = false;
				break;
			}
		}
		return flag;
	}

	DialogInterface.OnClickListener sendConfirmListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {

			// The sharer's number from prefs and the comma-joined selected numbers are sent as
			// query parameters of a GET request.
			String requestUrl = "http://" + ServerConfig.host + ServerConfig.port + "/" + ServerConfig.appPath + "/"
					+ "servlet" + "/" + "BaseQuestServ?" + "ACTION=" + "SET_FXYL" + "&fxr="
					+ contactLoader.getPhoneNumber() + "&bfxr=" + selectedNumbers;
			Log.v("url", requestUrl);
			HashMap<String, String> requestMap = new HashMap<String, String>();
			requestMap.put("fxr", "" + contactLoader.getPhoneNumber());
			requestMap.put("bfxr", selectedNumbers);
			new ProgressDialog(listActivity);
			final ProgressDialog progress = ProgressDialog.show(listActivity, "系统提示", "正在发送信息,请勿关闭");
			new HttpRequestTask().setCompleteListener(new HttpRequestTask.CompleteListener() {

				@Override
				public void onComplete(boolean hasResult, Object result) {
					// The SMS goes out only when the server returned something, but the progress
					// dialog is dismissed and the activity finished in both cases.
					if (result != null) {
						Log.v("add new member", result.toString());
						String numbers[] = selectedNumbers.split(",");
						for (int i = 0; i < numbers.length; i++) {
							sendMessageTo(numbers[i], shareMessage);
						}
					} else {
						Log.v("add new member", "没有返回json");
					}
					progress.dismiss();
					SharedActivity.this.finish();

				}
			}).getWithParams(requestUrl, activityContext);

		}
	};

	/*
	 * list view adapter
	 */

	public class ViewHolder {
		TextView letterView;
		TextView nameView;
		TextView numberView;
		ContactItem item;
	}

	/**
	 * Renders the list it is given through setItems; setItems must run before the list asks for a
	 * count, because getCount reads the list directly.
	 */
	class ContactAdapter2 extends BaseAdapter {

		private ArrayList<ContactItem> items;
		/**
		 * -1 means no highlighted row; only the row at this position gets a red background.
		 */
		private int selectedPosition = -1;

		public ContactAdapter2() {
			super();
		}

		public void setItems(ArrayList<ContactItem> items) {
			this.items = items;
		}

		@Override
		public ContactItem getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			ViewHolder holder;
			// Recycled rows reuse their holder, while new rows are inflated and given one; the
			// number field is always cleared and hidden, so only names show.
			if (convertView != null && convertView.getTag() != null) {
				holder = (ViewHolder) convertView.getTag();
				view = convertView;
			} else {
				view = LayoutInflater.from(activityContext).inflate(R.layout.muticontact_row, null);
				holder = new ViewHolder();
				holder.nameView = (TextView) view.findViewById(R.id.name);
				holder.numberView = (TextView) view.findViewById(R.id.number);
				holder.letterView = (TextView) view.findViewById(R.id.tv_catalog);
				view.setTag(holder);
			}

			holder.item = getItem(position);
			holder.nameView.setText(holder.item.name);
			holder.numberView.setText("");
			holder.numberView.setVisibility(View.GONE);
			view.setTag(holder);

			if (position == selectedPosition) {
				view.setBackgroundColor(Color.RED);
			} else {
				view.setBackgroundColor(Color.TRANSPARENT);
			}

			// 确定字母的值
			String indexStr = "";
			String previous = "#";
			if (StringHelper.isNotEmpty(holder.item.pinyin)) {
				try {
					indexStr = holder.item.pinyin.substring(0, 1);
				} catch (StringIndexOutOfBoundsException e) {
					e.printStackTrace();
					indexStr = "#";
				}
			}
			// 获取上一个item的字母
			if (position == 0) {
				holder.letterView.setVisibility(View.VISIBLE);
				holder.letterView.setText(indexStr);
			} else {
				try {
					previous = contactItems.get(position - 1).pinyin.substring(0, 1);
				} catch (StringIndexOutOfBoundsException e) {
					e.printStackTrace();
				}
				if (indexStr.equals(previous)) {
					holder.letterView.setVisibility(View.GONE);
				} else {
					holder.letterView.setVisibility(View.VISIBLE);
					holder.letterView.setText(indexStr);
				}
			}

			CheckBox cb = (CheckBox) view.findViewById(R.id.cb);

			// The check mark comes from selectedMap by phone number, not by position, so recycled
			// views and reloaded lists show the right state.
			if (selectedMap.containsKey(holder.item.number)) {
				cb.setChecked(true);
			} else {
				cb.setChecked(false);
			}

			return view;
		}
	}

	private class ContactItem {
		public String name;
		public String number;
		/**
		 * Filled from the QP column, and used both for the letter headers and for letter-bar
		 * lookup.
		 */
		public String pinyin;

		public ContactItem(String name, String number, String pinyin) {
			this.name = name;
			this.number = number;
			this.pinyin = pinyin;
		}
	}// ContactItem

	// 按搜索条件和分组重新加载联系人
	public void reloadContacts(String condition, String area, String department) {
		// The query type is taken from the search box text itself rather than from condition; the
		// area and department values are placed into the SQL as given.
		int inputType = classifyInput(searchEdit.getText().toString());
		String[] columns = { "CH", "XM", "QP", "DH" };
		// 转义单引号，避免输入内容改变SQL语句
		String keyword = condition == null ? null : condition.replace("'", "''");
		String selection = null;
		if (inputType == 0) {
			if (department == "全部联系人") {
				selection = " CH like '%" + keyword + "%'";
			} else {
				selection = " CH like '%" + keyword + "%' and ( QY like '" + area + "' and BMMC like '" + department
						+ "' )";
			}
		} else if (inputType == 1) {
			if (department == "全部联系人") {
				// Letter input matches JP as typed, or QP in upper case, so "zhang" also finds a
				// QP containing ZHANG.
				selection = "JP like '%" + keyword + "%'" + "or QP like '%" + keyword.toUpperCase() + "%'";
			} else {
				selection = "(JP like '%" + keyword + "%'" + "or QP like '%" + keyword.toUpperCase() + "%')"
						+ " and ( QY like '" + area + "' and BMMC like '" + department + "')";
			}
		} else if (inputType == 2) {
			if (department == "全部联系人") {
				selection = "XM like '%" + keyword + "%'";
			} else {
				selection = "XM like '%" + keyword + "%'" + " and ( QY like '" + area + "' and BMMC like '"
						+ department + "')";
			}
		} else {
			// With no usable search text only the group filters apply: department "%" filters by
			// area alone, and with area "%" the pattern '%%%' matches any non-null QY.
			if (department == "全部联系人") {
				selection = null;
			} else if (department.equals("%")) {
				selection = "QY like '%" + area + "%'";
			} else {
				selection = "QY like '%" + area + "%' and BMMC = '" + department + "'";
			}
		}

		try {
			// The list is cleared before the query, so a database error leaves it empty; each row
			// becomes an item with name XM, number DH and pinyin QP, unless the number is already
			// in the room.
			contactItems.clear();
			ContactDatabase.openDatabase();

			Cursor personDetailCursor = contactDb.queryStaffOrderedByQp(columns, selection, null, null);
			if (personDetailCursor.moveToFirst()) {
				do {
					int ch = personDetailCursor.getColumnIndex("CH");
					String tempno = personDetailCursor.getString(ch);
					int personDetailCursorDh = personDetailCursor.getColumnIndex("DH"); // 电话
					String tel = personDetailCursor.getString(personDetailCursorDh);

					int personDetailCursorXm = personDetailCursor.getColumnIndex("XM");
					String name = personDetailCursor.getString(personDetailCursorXm);

					int personDetailCursorJID = personDetailCursor.getColumnIndex("QP");
					String jid = personDetailCursor.getString(personDetailCursorJID);

					ContactItem item = new ContactItem(name, tel, jid);
					if (isNotInRoom(tel)) {// 如果不在聚组中
						contactItems.add(item);
					}
				} while (personDetailCursor.moveToNext());
			}
			personDetailCursor.close();
			ContactDatabase.closeDatabase();
			return;

		} catch (android.database.sqlite.SQLiteException SQLiteException) {
			Log.v("getContacts caught", SQLiteException.getMessage());
		}
	}
}
