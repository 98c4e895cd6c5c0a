/*
 * Lets the user pick up to 10 staff members from the local ContactDatabase, filtered by the search
 * box and a group dialog, and returns them to the caller as two JSON arrays of names and phones
 * matched by index. onCreate calls initViews, which loads group names, runs the first query, sets
 * up the adapter and binds listeners; loadSelectedFromIntent then restores any earlier selection.
 * Two pieces of state are shared by all handlers: contacts holds the current query rows shown by
 * ContactAdapter2, and selectedContacts maps phone to name. The selection map drives the name
 * bubbles, the counter on the confirm button and the checkbox drawn on each row.
 */
package com.ixronix.friendcircle;

import android.app.Activity;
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
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.util.CommonUtils;

import com.ixronix.ContactsPlus.AppConfig;
import com.ixronix.ContactsPlus.AppPrefs;
import com.ixronix.ContactsPlus.ContactDatabase;
import com.ixronix.ContactsPlus.CrashHandler;
import com.ixronix.ContactsPlus.GroupContactDialog;
import com.ixronix.dh.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;

public class RemindFriendActivity extends Activity
{
	/* Declare all variables */
	private LinearLayout nameContainer;
	/**
	 * Scroll strip holding the name bubbles; it is shown while at least one person is selected and
	 * hidden when the selection is empty.
	 */
	private HorizontalScrollView selectedScroll;
	private TextView letterView;
	private ListView contactList;
	/**
	 * Rows of the latest queryContacts result. The adapter is given this same list, and
	 * queryContacts clears and refills it in place, so list positions index into it.
	 */
	private ArrayList<ContactItem> contacts = new ArrayList<ContactItem>();
	private TextView sendButton;
	Context context;
	ContactDatabase dbHelper;
	ArrayList<String> filterNames = new ArrayList<String>();
	ArrayList<String> departments = new ArrayList<String>();
	int index = 0;
	private EditText searchEdit;
	ImageView clearButton;
	ImageView backButton;
	AppPrefs loader;
	/**
	 * Both start as "%" so the first query matches every area and department through LIKE; the
	 * group dialog's dismiss handler resets them.
	 */
	String selectedArea = "%";
	String selectedDepartment = "%";
	GroupContactDialog groupDialog;
	private CheckBox selectAllBox = null;
	/**
	 * Maps a row position to its check state. Rows are drawn from selectedContacts in getView, not
	 * from this map.
	 */
	private HashMap<Integer, Boolean> checkedStates = null;
	private ContactAdapter2 adapter;
	/**
	 * Selection keyed by phone number with the display name as value, so one number can be
	 * selected only once. It feeds the bubbles, the counter and the returned result.
	 */
	private HashMap<String, String> selectedContacts = new HashMap<String, String>();
	public ProgressDialog progressDialog = null;
	String searchText = "";
	String pendingFilter = "";
	private HideTask hideTask = new HideTask();
	private HashSet<String> seenPhones = new HashSet<String>();
	private Handler handler = new Handler() {};
	// 解析进来的联系人json数组，设置到ui上
	private void loadSelectedFromIntent()
	{
		// Expects the name and phone extras as JSON arrays paired by index, the same format the
		// confirm button produces. It must run after initViews because it uses the adapter, the
		// buttons and the bubble strip.
		Intent intentR = getIntent();
		String nameStr = intentR.getStringExtra("name");
		String phoneStr = intentR.getStringExtra("phone");
		try {
			JSONArray name_json = new JSONArray(nameStr);
			JSONArray phone_json = new JSONArray(phoneStr);
			if (name_json.length() != 0) {
				selectedScroll.setVisibility(View.VISIBLE);
				Log.v("name_phone--->",""+nameStr+"____"+phoneStr);
				// The loop follows the phone array; if the name array is shorter, optString yields
				// an empty name for the extra phones. Example: names ["A","B"] and phones
				// ["1","2"] give two bubbles and the button text " 确定(2/10) ".
				for (int i = 0; i < phone_json.length(); i++) {
					selectedContacts
							.put(phone_json.optString(i), name_json.optString(i));
					addSelectedBubble(name_json.optString(i), phone_json.optString(i));
				}
				
				if(selectedContacts.size()!=0){
					sendButton.setText(" 确定(" + selectedContacts.size() + "/10) ");
					selectedScroll.setVisibility(View.VISIBLE);
				}
				else{
					sendButton.setText(" 确定 ");
					selectedScroll.setVisibility(View.GONE);
				}
				adapter.notifyDataSetChanged();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private TextView groupLabel;
	ImageView dropdownButton;

	// 绑定事件
	private void bindListeners()
	{
		// 返回
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0)
			{
				finish();
			}
		});
		// 分组选择
		dropdownButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				groupDialog.show();
			}
		});

		// 全选与否
		selectAllBox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked)
					{
						// Select-all records the rows of the current list up to the cap of 10.
						// Clearing it empties the whole selection, including people who are not
						// in the current list.
						if (isChecked) {
							// Example: with 8 people already selected and 5 unselected rows, the
							// first two rows are added. The third row hits the cap, shows the
							// toast and stops the loop, so later rows are not marked in
							// checkedStates.
							for (int i = 0; i < contacts.size(); i++) {
								if (!selectedContacts.containsKey(contacts.get(i).phone)) {
									if (selectedContacts.size() >= 10) {
										Toast.makeText(context, "最多选择10人", Toast.LENGTH_SHORT).show();
										break;
									}
									selectedContacts.put(contacts.get(i).phone,
											contacts.get(i).displayName);
									addSelectedBubble(contacts.get(i).displayName, contacts.get(i).phone);
								}
								checkedStates.put(i, true);
							}
						}else{
							for (int i = 0; i < contacts.size(); i++) {
								checkedStates.put(i, false);
								}
								selectedContacts.clear();
								nameContainer.removeAllViews();
						}
						// The counter and the strip visibility are recomputed the same way after
						// every selection change: here, in the row click, in the bubble click and
						// in the restore path.
						if(selectedContacts.size()!=0){
							sendButton.setText(" 确定(" + selectedContacts.size() + "/10) ");
							selectedScroll.setVisibility(View.VISIBLE);
						}
						else{
							sendButton.setText(" 确定 ");
							selectedScroll.setVisibility(View.GONE);
						}
						adapter.notifyDataSetChanged();
					}
				});
		// 列表分组选择
		groupDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog)
			{
				// Null, empty or "全部联系人" choices become the LIKE wildcard "%". "无部门人员" becomes an
				// empty department, which queryContacts turns into a match on an empty BMMC.
				selectedArea = groupDialog.selectedGroup;
				selectedDepartment = groupDialog.selectedChild;
				Log.v("分组旋转", "区域："+selectedArea+"  " + "部门名称："+selectedDepartment+"  "+"___");
				if (selectedArea==null||selectedArea.equals("")
						|| selectedArea.equals("全部联系人")) {
					selectedArea = "%";
				}
				if (selectedDepartment==null||selectedDepartment.equals("")
						|| selectedDepartment.equals("全部联系人")) {
					selectedDepartment = "%";
				}
				if (selectedDepartment==null||selectedDepartment.equals("")
						|| selectedDepartment.contains("全部联系人")) {
					selectedDepartment = "%";
				}
				if (selectedDepartment.equals("无部门人员")) {
					selectedDepartment = "";
				}
				// Example: area "%" with department "D" shows "全部联系人 —— D", and area "A" with the
				// empty department shows "A —— 无部门人员".
				if(selectedArea=="%" && selectedDepartment=="%"){
					groupLabel.setText("全部联系人");
				}
				else if(selectedArea=="%"){
					groupLabel.setText("全部联系人 —— "+selectedDepartment);
				}
				else if(selectedDepartment=="%" && selectedArea!=null){
					groupLabel.setText(""+selectedArea);
				}
				else if(selectedDepartment==""){
					groupLabel.setText(selectedArea+" —— 无部门人员");
				}
				else{
					groupLabel.setText(selectedArea+" —— "+selectedDepartment);
				}
				// Re-runs the query with the current search text so that a group change keeps the
				// typed filter, then sets the adapter again so the list rebuilds its rows.
				queryContacts(searchEdit.getText().toString(), selectedArea,
						selectedDepartment);
				adapter.setContacts(contacts);
				contactList.setAdapter(adapter);
			}
		});
		// 查询框一堆
		clearButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				searchEdit.setText("");
			}
		});
		searchEdit.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable talbe)
			{
				// Every edit re-queries the database at once and rebuilds the list. The selection
				// map is kept, so rows of people already chosen still show as checked.
				queryContacts(searchEdit.getText().toString(), selectedArea,
						selectedDepartment);
				adapter.setContacts(contacts);
				contactList.setAdapter(adapter);
				for (int i = 0; i < contacts.size(); i++) {
					checkedStates.put(i, false);
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after)
			{
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count)
			{
				if (!s.toString().equals("")) {
					clearButton.setVisibility(View.VISIBLE);
				} else {
					clearButton.setVisibility(View.INVISIBLE);
				}
			}

		});
		
		// 确定选人
		sendButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) 
			{
				// Names and phones are written in the same map iteration, so index i of both
				// arrays always belongs to one person. The order across people follows the
				// HashMap, not the order of selection.
				JSONArray name_json = new JSONArray();
				JSONArray phone_json = new JSONArray();
				for (String key : selectedContacts.keySet()) {
					name_json.put(selectedContacts.get(key));
					phone_json.put(key);
				}
				Intent backToFriendCircle = new Intent();
				backToFriendCircle
						.putExtra("name", name_json.toString());
				backToFriendCircle.putExtra("phone", phone_json.toString());
				// The result goes back to the caller with RESULT_OK. The back button finishes
				// without setting a result.
				setResult(RESULT_OK, backToFriendCircle);
				finish();
			}
		});
	}

	TextView submitButton;

	/** Init all Views and manipulation around Views */
	private void initViews()
	{
		// 气泡布局,已选择条
		nameContainer = (LinearLayout) findViewById(R.id.ll_names);
		selectedScroll = (HorizontalScrollView) findViewById(R.id.hscroll);
		// 联系人列表
		contactList = (ListView) findViewById(R.id.list);
		// 悬浮字母视图
		letterView = (TextView) findViewById(R.id.tvLetter);
		letterView.setVisibility(View.INVISIBLE);
		// 全选
		selectAllBox = (CheckBox) findViewById(R.id.cb_all);
		// 发送
		sendButton = (TextView) findViewById(R.id.tv_send);
		// 发送
		submitButton = (TextView) findViewById(R.id.tv_submit);
		searchEdit = (EditText) findViewById(R.id.muticontact_search_edit);
		clearButton = (ImageView) findViewById(R.id.muticontact_search_clear);
		// 返回
		backButton = (ImageView) findViewById(R.id.iv_back);
		// 选中联系人
		checkedStates = new HashMap<Integer, Boolean>();
		// 课目切换
		groupLabel = (TextView) findViewById(R.id.spinner1);
		dropdownButton = (ImageView) findViewById(R.id.spinner_select);

		// The dialog must exist before bindListeners attaches its dismiss handler. "全部联系人" is
		// added first so it precedes the areas and departments that loadGroups appends to
		// filterNames.
		groupDialog = new GroupContactDialog(RemindFriendActivity.this);
		filterNames.add("全部联系人");
		loadGroups();
		
		contactList.setTextFilterEnabled(true);
		adapter = new ContactAdapter2();
		loader = new AppPrefs(context);
		loader.initPrefs();
		// 选人列表lv的选中
		contactList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The row's own checkbox is read as the current state and then flipped
						// here by hand. Adding is refused with a toast once 10 people are chosen,
						// while removal is always allowed.
						CheckBox cb = (CheckBox) view.findViewById(R.id.cb);
						Boolean checked = cb.isChecked();
						if(!checked){
							if(selectedContacts.size()>=10){
								Toast.makeText(context, "最多选择10人", Toast.LENGTH_SHORT).show();
								return;
							}
							selectedContacts.put(contacts.get(position).phone,
									contacts.get(position).displayName);
							addSelectedBubble(contacts.get(position).displayName,contacts.get(position).phone);
						}
						else{
							// The bubble is found and removed by its phone tag before the map
							// entry is dropped.
							removeBubble(contacts.get(position).phone);
							selectedContacts.remove(contacts.get(position).phone);
						}
						
						cb.setChecked(!checked);
						checkedStates.put(position, !checked);
						
						if(selectedContacts.size()!=0){
							sendButton.setText(" 确定(" + selectedContacts.size() + "/10) ");
							selectedScroll.setVisibility(View.VISIBLE);
						}
						else{
							sendButton.setText(" 确定 ");
							selectedScroll.setVisibility(View.GONE);
						}
					}

				});
		// On the first load the search box is empty, so the keyword type is 3 and the query
		// filters only by area, using the "%" wildcard pattern.
		queryContacts(searchEdit.getText().toString(), selectedArea,
				selectedDepartment);
		adapter.setContacts(contacts);
		for (int i = 0; i < contacts.size(); i++) {
			checkedStates.put(i, false);
		}
		contactList.setAdapter(adapter);

		// Listeners are bound last, after the adapter exists and the first query has run, because
		// their handlers use both.
		bindListeners();
	}
	
	/**
	 * 增加已选择的联系人小气泡
	 * @param  name  姓名字样
	 */
	
	private void addBubble(String name)
	{
		// Builds the same 40dp circular bubble as addSelectedBubble but sets no phone tag. Its
		// click only removes the view and leaves selectedContacts unchanged.
		final TextView bubbleView = new TextView(context);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				CommonUtils.dipToPx(context, 40), CommonUtils.dipToPx(context, 40));
		lp.gravity = Gravity.CENTER;
		lp.leftMargin = CommonUtils.dipToPx(context, 5);
		bubbleView.setGravity(Gravity.CENTER);
		bubbleView.setBackgroundResource(R.drawable.cricle_shape_bg);
		bubbleView.setTextColor(getResources().getColor(R.color.white));
		bubbleView.setTextSize(12);
		bubbleView.setLayoutParams(lp);

		bubbleView.setText(name);
		nameContainer.addView(bubbleView);

		// 点击移除名字气泡
		bubbleView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				nameContainer.removeView(bubbleView);

			}
		});
	}
	
	/**
	 * 增加已选择的联系人小气泡
	 * @param  name 姓名字样
	 * @param  phone 电话
	 */
	private void addSelectedBubble(String name,String phone)
	{
		final TextView bubbleView = new TextView(context);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				CommonUtils.dipToPx(context, 40), CommonUtils.dipToPx(context, 40));
		lp.gravity = Gravity.CENTER;
		lp.leftMargin = CommonUtils.dipToPx(context, 5);
		bubbleView.setGravity(Gravity.CENTER);
		bubbleView.setBackgroundResource(R.drawable.cricle_shape_bg);
		bubbleView.setTextColor(getResources().getColor(R.color.white));
		bubbleView.setTextSize(12);
		bubbleView.setLayoutParams(lp);

		bubbleView.setText(name);
		// The phone tag links the bubble to its selectedContacts key; removeBubble finds bubbles
		// by it.
		bubbleView.setTag(phone);
		nameContainer.addView(bubbleView);

		// 点击移除名字气泡
		bubbleView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				Log.v("click tv_name--->", ""+bubbleView.getTag()+"___"+name +"___"+phone);
				// Clicking a bubble deselects that person. notifyDataSetChanged redraws the rows
				// so the matching checkbox clears, because getView reads selectedContacts.
				selectedContacts
						.remove(bubbleView.getTag().toString());
				adapter.notifyDataSetChanged();
				nameContainer.removeView(bubbleView);
				
				if(selectedContacts.size()!=0){
					sendButton.setText(" 确定(" + selectedContacts.size() + "/10) ");
					selectedScroll.setVisibility(View.VISIBLE);
				}
				else{
					sendButton.setText(" 确定 ");
					selectedScroll.setVisibility(View.GONE);
				}

			}
		});
	}
	
	/**
	 * 根据手机号删除一个气泡
	 * @param  phone 电话
	 */
	private void removeBubble(String phone)
	{
		// Removes only the first bubble whose tag equals the phone.
		for(int i=0;i<nameContainer.getChildCount();i++){
			if(nameContainer.getChildAt(i).getTag().toString().equals(phone)){
				nameContainer.removeViewAt(i);
				break;
			}
		}
	}
	/** List */
	class ContactAdapter2 extends BaseAdapter
	{

		/**
		 * setContacts sets this to the activity's own contacts list, so the adapter reflects each
		 * re-query without copying.
		 */
		private ArrayList<ContactItem> contacts;
		/**
		 * Row to paint red. It stays -1, meaning no row, unless setHighlightPosition is called.
		 */
		private int highlightPosition = -1;

		public void setContacts(ArrayList<ContactItem> list)
		{
			contacts = list;
		}

		public ContactItem getItem(int position)
		{
			return contacts.get(position);
		}

		public long getItemId(int position)
		{
			return position;
		}

		public void setHighlightPosition(int highlightPosition)
		{
			this.highlightPosition = highlightPosition;
		}

		@Override
		public int getCount()
		{
			return contacts.size();
		}

		public View getView(int position, View convertView, ViewGroup parent)
		{
			View row = convertView;
			ViewHolder viewHolder = null;

			// A row is inflated only when there is no reusable view carrying a holder tag;
			// otherwise the cached views are reused.
			if (row == null || row.getTag() == null) {
				// LayoutInflater>convert view
				LayoutInflater inflater = LayoutInflater.from(context);
				row = inflater.inflate(R.layout.muticontact_row, null);

				viewHolder = new ViewHolder();
				viewHolder.nameView = (TextView) row.findViewById(R.id.name);
				viewHolder.phoneView = (TextView) row.findViewById(R.id.number);
				viewHolder.initialView = (TextView) row
						.findViewById(R.id.tv_catalog);
				row.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) row.getTag();
			}
			// 根据position获得相应的数据
			ContactItem item = getItem(position);
			viewHolder.item = item;
			// 并设置到对应的视图当中
			viewHolder.nameView.setText(item.displayName);
			// The phone number is kept off screen; only the name is shown.
			viewHolder.phoneView.setText("");
			viewHolder.phoneView.setVisibility(View.GONE);
			row.setTag(viewHolder);
			// Set position to highlight it
			if (position == highlightPosition)
				row.setBackgroundColor(Color.RED);
			else
				row.setBackgroundColor(Color.TRANSPARENT);

			// Find the initial of the row
			String currentStr = "";
			String previewStr = "#";
			// currentStr is the first character of the row's sort key, or empty when
			// CommonUtils.isNotEmpty reports the key as blank.
			boolean flag = CommonUtils.isNotEmpty(viewHolder.item.sortKey);
			if(flag){
				try{
					currentStr = viewHolder.item.sortKey.substring(0, 1);
				}catch(StringIndexOutOfBoundsException e){
					currentStr = "#";
					e.printStackTrace();
				}
			}

			// 已选中的联系人勾选复选框
			CheckBox cb = (CheckBox) row.findViewById(R.id.cb);
			// 首行直接赋值当前字符
			if (position == 0) {
				viewHolder.initialView.setVisibility(View.VISIBLE);
				viewHolder.initialView.setText(currentStr);
				if (selectedContacts
						.containsKey(viewHolder.item.phone)) {
					cb.setChecked(true);
				} else {
					cb.setChecked(false);
				}
				return row;
			}

			// 非首行获取上一个实体的索引字母

			try {
				// Example: sort keys "ZHANG", "ZHAO" and "LI" give header Z on row 0, no header on
				// row 1 and header L on row 2. A null previous key leaves previewStr as "#".
				previewStr = RemindFriendActivity.this.contacts.get(position - 1).sortKey
						.substring(0, 1);
			} catch (StringIndexOutOfBoundsException e) {
				e.printStackTrace();
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
			if (currentStr.equals(previewStr)) {
				viewHolder.initialView.setVisibility(View.GONE);
			} else {
				// Set the unique initial
				viewHolder.initialView.setVisibility(View.VISIBLE);
				viewHolder.initialView.setText(currentStr);
			}
			// Checkbox state comes from selectedContacts, so recycled rows never carry over
			// another person's check.
			if (selectedContacts
					.containsKey(viewHolder.item.phone)) {
				cb.setChecked(true);
			} else {
				cb.setChecked(false);
			}
			return row;
		}

	}

	/**
	 * 当前悬浮索引栏
	 */
	private class HideTask implements Runnable
	{
		@Override
		public void run()
		{
			// Hides the floating letter view whenever this task runs.
			letterView.setVisibility(View.GONE);
		}

	}

	/**
	 * 数据填充得到的ViewHolder
	 */
	public class ViewHolder
	{
		ContactItem item;
		TextView nameView;
		TextView phoneView;
		TextView initialView;
	}

	/** Class that contain phone_num, display_name and sort key of a contact */
	private class ContactItem
	{
		public String displayName;
		/**
		 * Used as the key in selectedContacts and as the bubble tag.
		 */
		public String phone;
		/**
		 * Filled from the QP column; its first character gives the section header.
		 */
		public String sortKey;

		public ContactItem(String dName, String pNumber, String sortKey)
		{
			super();
			this.displayName = dName;
			this.phone = pNumber;
			this.sortKey = sortKey;
		}
	}

	/**
	 * 查找首个索引以指定字母开头的联系人位置
	 * 列表为空时返回27，未找到时返回0
	 */
	public int findPositionForLetter(String letter)
	{
		// Example: with sort keys "AN" and "BO" and letter "B", row 0 fails and sets position to
		// 0, then row 1 matches and 1 is returned.
		int position = 27;
		int i = 0;
		while (i < contacts.size()) {
			if (contacts.get(i).sortKey.startsWith(letter)) {
				position = i;
				break;
			}
			i++;
			position = 0;
		}
		return position;
	}

	/**
	 * 查询课目部门
	 */

	public void loadGroups()
	{
		try {
			// Reads the distinct values of the qy and then the bmmc columns, appending the
			// non-empty ones to filterNames in that order; an SQLiteException is only logged.
			ContactDatabase.openDatabase();
			Cursor cursor = dbHelper.queryDistinctStaffField("qy");
			if (cursor.moveToFirst()) {
				do {
					String areaStr = cursor.getString(cursor.getColumnIndex("QY"));
					if (areaStr.length() > 0) {
						filterNames.add(areaStr);
					}
				} while (cursor.moveToNext());
			}
			cursor.close();
			Cursor dHelper = dbHelper.queryDistinctStaffField("bmmc");
			if (dHelper.moveToFirst()) {
				do {
					String bmmcStr = dHelper.getString(dHelper.getColumnIndex("BMMC"));
					if (bmmcStr.length() > 0) {
						filterNames.add(bmmcStr);
					}
				} while (dHelper.moveToNext());
			}
			dHelper.close();
			ContactDatabase.closeDatabase();
		} catch (SQLiteException e) {
			Log.v("getContacts caught", e.getMessage());
		}
	}

	/** Called when the activity is first created */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// The crash handler is installed before any view setup, so failures during setup reach it.
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		setContentView(R.layout.remind_friend_activity);
		// context and dbHelper are set before initViews, which needs both for bubbles, preferences
		// and the queries.
		context = this;
		dbHelper = new ContactDatabase(this);
		initViews();
		loadSelectedFromIntent();
	}

	final static int REQUEST_PICK_CONTACT = 1010;

	/**
	 * 判断索引检索类型
	 * 
	 * @param keyword
	 * @return: 0:电话拼音 1：英文 2：中文 3:其他
	 */
	int getKeywordType(String keyword)
	{
		// Examples: "138" gives 0; "abc" gives 1; "张a" gives 2, because one Chinese character
		// anywhere is enough; "a1" or an empty string gives 3.
		Pattern p = Pattern.compile("^\\d+$");
		Matcher m = p.matcher(keyword);
		if (m.find())
			return 0;
		else {
			Pattern p1 = Pattern.compile("^[A-Za-z]+$");
			Matcher m1 = p1.matcher(keyword);
			if (m1.find())
				return 1;
			else {
				String regex = "[\\u4e00-\\u9fa5]";

				Pattern p2 = Pattern.compile(regex);
				Matcher m2 = p2.matcher(keyword);
				if (m2.find())
					return 2;
				else
					return 3;
			}
		}
	}

	/** Add a new contact to mobile contacts */
	public boolean addContact(String name, String phone)
	{
		try {
			if (null == name)
				return false;

			ContentResolver cr = getContentResolver();

			ContentValues values = new ContentValues();
			// An empty raw contact is inserted first, and its id, parsed from the returned URI,
			// ties the name row and the mobile number row to it. Any exception yields false.
			Uri uri = cr.insert(RawContacts.CONTENT_URI, values);
			long rawID = ContentUris.parseId(uri);

			// Filling with contact name
			values.clear();
			values.put(Data.RAW_CONTACT_ID, rawID);
			values.put(ContactsContract.Data.MIMETYPE,
					StructuredName.CONTENT_ITEM_TYPE);
			values.put(StructuredName.DISPLAY_NAME, name);
			cr.insert(ContactsContract.Data.CONTENT_URI, values);

			// Filling with Cell
			values.clear();
			values.put(Phone.RAW_CONTACT_ID, rawID);
			values.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
			values.put(Phone.TYPE, Phone.TYPE_MOBILE);
			values.put(Phone.NUMBER, phone);
			cr.insert(ContactsContract.Data.CONTENT_URI, values);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	// 转义单引号，避免拼接到查询条件时破坏SQL
	private static String escapeSql(String value)
	{
		return value == null ? null : value.replace("'", "''");
	}

	/** Query staff contacts matching the keyword and the selected group */
	public void queryContacts(String text, String areaStr, String departmentStr)
	{
		int resultTypeTag = -1;
		// The keyword type comes from the search box while the pattern uses text. Every caller in
		// this class passes the search box text, so the two agree.
		String search = searchEdit.getText().toString();
		String[] projection = {"CH", "XM", "QP"};
		String selection = "";
		String safeText = escapeSql(text);
		String safeArea = escapeSql(areaStr);
		String safeDepartment = escapeSql(departmentStr);
		String temp = " CH like '%" + safeText + "%'";
		String tempDepart = "BMMC = '" + safeDepartment + "'";
		String tempArea = "QY like '%" + safeArea + "%'";

		// Digits search CH, letters search JP or the upper-cased QP, and Chinese searches XM. Each
		// then adds LIKE conditions on QY and BMMC, where "%" matches any non-null value. Any
		// other input, including an empty box, filters only by group.
		resultTypeTag = getKeywordType(search);
		// resultTypeTag 值为0：电话拼音 1：英文 2：中文 3:其他
		if (resultTypeTag == 0) {
			if (departmentStr == "全部联系人") {
				selection = temp;
			} else {
				selection = temp + " and ( QY like '" + safeArea + "' and BMMC like '"
						+ safeDepartment + "' )";
			}
		} else if (resultTypeTag == 1) {
			if (departmentStr == "全部联系人") {
				selection = "JP like '%" + safeText + "%'" + "or QP like '%"
						+ safeText.toUpperCase() + "%'";
			} else {
				selection = "( JP like '%" + safeText + "%'" + " or QP like '%"
						+ safeText.toUpperCase() + "%' ) and ( QY like '" + safeArea
						+ "' and BMMC like '" + safeDepartment + "')";
			}
		} else if (resultTypeTag == 2) {
			if (departmentStr == "全部联系人") {
				selection = "XM like '%" + safeText + "%'";
			} else {
				selection = "XM like '%" + safeText + "%' and ( QY like '" + safeArea
						+ "' and BMMC like '" + safeDepartment + "')";
			}
		} else if (resultTypeTag == 3) {
			if (departmentStr == "全部联系人") {
				selection = null;
			} else if (departmentStr.equals("%")) {
				selection = tempArea;
			} else {
				// Example: area "A" and department "D" give QY like '%A%' and BMMC = 'D'.
				// Department "%" leaves only the area condition.
				selection = tempArea + " and " + tempDepart;
			}
		}

		try {
			// The shared list is cleared before the database is opened, so a failed query leaves
			// the list empty rather than stale.
			contacts.clear();
			ContactDatabase.openDatabase();

			Cursor cursor = dbHelper.queryStaffOrderedByQp(projection, selection,
					null, null);

			// Provides access to a table of contacts
			if (cursor.moveToFirst()) {
				do {
					String phone = cursor.getString(cursor
							.getColumnIndex("CH"));
					String name = cursor.getString(cursor
							.getColumnIndex("XM"));
					String keyStr = cursor.getString(cursor
							.getColumnIndex("QP"));
					ContactItem item = new ContactItem(name, phone, keyStr);
					// Rows whose CH equals AppConfig.sessionCookie are left out of the list.
					if (!phone.equals(AppConfig.sessionCookie)) {
						contacts.add(item);
					}
				} while (cursor.moveToNext());
			}
			cursor.close();
			ContactDatabase.closeDatabase();
		} catch (SQLiteException e) {
			Log.v("getContacts caught", e.getMessage());
		}
	}

}
