/*
 * Shows staff from the local contact database as a list, in which the user picks one person or
 * several and returns them to the calling screen. When the intent carries a "src" address, an HTTP
 * request first fetches the allowed staff ids. Otherwise the list loads at once. queryContacts
 * rebuilds the shared contacts list from the search text and the area and department filters. The
 * adapter holds that same list object, so each rebuild is followed by setItems and setListAdapter
 * to show the result. Selections are kept by id in selectedContacts, so a selection survives
 * re-filtering until the result goes back through setResult.
 */
package com.ixronix.ContactsPlus;

import android.app.AlertDialog;
import android.app.ListActivity;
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
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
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

import app.util.CommonUtils;

import com.ixronix.dh.R;
import com.ixronix.netstatus.HttpRequestTask;
import com.ixronix.netstatus.NetworkChecker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChoicePeopleActivity extends ListActivity implements MySideBar.OnTouchingLetterChangedListener {

	Context context;
	private ContactAdapter2 adapter;
	private TextView spinnerText;
	ImageView imageSpinn;
	MyMenuDialog myMenuDialog;
	ContactDatabase contactsDb;
	private MySideBar sideBar;
	private TextView letterHint;
	/**
	 * The same Runnable instance is reused so that each new letter touch can cancel the pending
	 * hide and start the one-second timer again.
	 */
	private LetterHider hideLetterTask = new LetterHider();
	private ListActivity listActivity;
	private EditText searchEdit;
	TextView submitText;
	ImageView clearButton;			//搜索框右侧小部件
	ImageView backButton;			//返回按钮
	private CheckBox selectAll = null;		//全选
	ArrayList<String> areas = new ArrayList<String>();		//用来显示区域信息
	/**
	 * Maps the selected staff id (CH) to the name (XM). Row checkboxes are drawn from this map, so
	 * it is the source of selection state.
	 */
	private HashMap<String, String> selectedContacts = new HashMap<String, String>();
	ArrayList<String> contactID = new ArrayList<String>();
	int msgType=0;
	/**
	 * Area and department filters are SQL LIKE patterns, where "%" means no restriction and "" is
	 * used for staff without a department.
	 */
	String areaFilter="%";
	String departmentFilter="%";
	/**
	 * Filled by queryContacts and shared by reference with the adapter, so list positions index
	 * straight into it.
	 */
	private ArrayList<ContactItem> contacts = new ArrayList<ContactItem>();
	/**
	 * Maps list position to checked state. It is reset to false for each row after most reloads,
	 * but getView reads selectedContacts instead.
	 */
	private HashMap<Integer,Boolean> myCheckBoxState = null;
	public ProgressDialog progressDialog = null;
	/**
	 * Member-list request address from the "src" extra. When it is empty, no request is made and
	 * every queried contact is shown.
	 */
	private String src = null;
	/**
	 * Staff ids allowed by the member request. While the set is empty, queryContacts applies no id
	 * restriction.
	 */
	private HashSet<String> ids = new HashSet<String>();
	/**
	 * Single-choice mode from the "one" extra. It hides all checkboxes and makes a row tap open
	 * the confirmation dialog.
	 */
	private boolean isOne = false;
	static final int REQUEST_CHOICE_PEOPLE = 1010 ;

	/**
	 * Sets up the views and the crash handler, loads the area and department names, and then fills
	 * the list either at once or after the member request. Listeners are bound last, once every
	 * view field they use has been assigned.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Installs CrashHandler as the default handler for uncaught exceptions on every thread in
		// the process, not only this screen.
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		setContentView(R.layout.choice_people_activity);
		ListView lv = getListView();
	      
		lv.setTextFilterEnabled(true);
		listActivity=this;
		context = this;

		Intent intent0 = getIntent();
		this.src = intent0.getStringExtra("src");
		this.isOne = intent0.getBooleanExtra("one",false);
		contactsDb = new ContactDatabase(this);
		//获取侧边栏控件
        this.sideBar = (MySideBar)this.findViewById(R.id.myView);
        sideBar.setOnTouchingLetterChangedListener(this);
        letterHint = (TextView)this.findViewById(R.id.tvLetter);
        letterHint.setVisibility(View.INVISIBLE);
        
        selectAll = (CheckBox) this.findViewById(R.id.cb_all);
        if(this.isOne) {
        	selectAll.setVisibility(View.GONE);
        }
        submitText = (TextView)this.findViewById(R.id.tv_submit);
        searchEdit = (EditText) this.findViewById(R.id.muticontact_search_edit);	//搜索框
        
        clearButton = (ImageView) this.findViewById(R.id.muticontact_search_clear);
       
        backButton = (ImageView) this.findViewById(R.id.createroom_iv_back);
		myCheckBoxState = new HashMap<Integer, Boolean>();
		
		spinnerText = (TextView)findViewById(R.id.spinner1);
		imageSpinn = (ImageView)findViewById(R.id.spinner_select);
		
		myMenuDialog = new MyMenuDialog(this);
		areas.add("全部联系人");

		lv.setCacheColorHint(0);
		// Runs before the adapter exists. It only fills the areas list after its initial "全部联系人"
		// entry.
		loadGroupNames();		//加载区域和部门名称

		adapter=new ContactAdapter2();
		contactSyncer = new AppPrefs(context);
		contactSyncer.initPrefs();
		
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			//如果只是单选人，那么点击人的时候进行确认
			if(isOne){
				// The tap position indexes contacts directly, because the adapter shows that same
				// list. The chosen id and name wait in these fields until confirmListener returns
				// them.
				selectedIdText = contacts.get(position).id;
				selectedNameText = contacts.get(position).name;
				new AlertDialog.Builder(listActivity)
					.setTitle("你确定选择以下人员？")
					.setMessage(selectedNameText)
					.setPositiveButton("确定",confirmListener)
					.setNegativeButton("取消",
					new DialogInterface.OnClickListener(){
						public void onClick(DialogInterface dialog, int which) {}
					}).create().show();
			}else{
				// In multi-choice mode the row's current checkbox decides the toggle: an unchecked
				// row is added to selectedContacts, and a checked row is removed.
				CheckBox choice = (CheckBox) view.findViewById(R.id.cb);
				Boolean isCheck = choice.isChecked();
				if(!isCheck){
					selectedContacts.put(contacts.get(position).id, contacts.get(position).name);
				}else{
					selectedContacts.remove(contacts.get(position).id);
				}

				choice.setChecked(!isCheck);
				myCheckBoxState.put(position, !isCheck);
			}
			}
		});
		
		//在这里做判断，决定拨号器和选人界面是从其他地方进入。
		if(CommonUtils.isEmpty(src))
		{
			// With no member address, the list is queried with the current (empty) search text and
			// both filters set to "%".
			queryContacts(searchEdit.getText().toString(), areaFilter, departmentFilter);
			adapter.setItems(contacts);
			for (int i = 0; i < contacts.size(); i++) {	
				myCheckBoxState.put(i, false);
			}
			//显示内容
			listActivity.setListAdapter(adapter);		
			Toast.makeText(context, "请选人", Toast.LENGTH_SHORT).show();
		}else{
			//加载人员
			this.loadMembers();
		}
		
		//此方法为设立各个事件的监听
		bindListeners();
	}

	/**
	 * Shows the touched letter, hides it one second after the last touch, and scrolls to the first
	 * contact whose spell starts with that letter.
	 */
	@Override
	public void onTouchingLetterChanged(String s) {
		letterHint.setText(s);
		letterHint.setVisibility(View.VISIBLE);
		handler.removeCallbacks(hideLetterTask);
		handler.postDelayed(hideLetterTask, 1000);
		if(positionOf(s)>=0){
			int position = positionOf(s);
			listActivity.setSelection(position);
		}
	}
	/**
	 * Returns the index of the first contact whose spell starts with s, 0 if the list is not empty
	 * but nothing matches, and 27 if the list is empty. Example: spells "AN", "BO", "CHEN" with s
	 * "B" give 0 after index 0 misses, then 1 on the match.
	 */
	public int positionOf(String s){
		int position = 27;
		for(int i=0; i<contacts.size(); i++){
			if(contacts.get(i).spell.startsWith(s)){
				position = i;
				break;
			}
			position = 0;
		}
		return position;
	}
	
	private class LetterHider implements Runnable {
		@Override
		public void run() {
			letterHint.setVisibility(View.GONE);
		}
	}
	/**
	 * Created while the activity is built on the main thread, so the hide task runs on the UI
	 * thread where it may change views.
	 */
	private Handler handler = new Handler(){

	};
	
	/**
	 * 加载人员
	 */
	private void loadMembers() {
		// Sends a GET to src. Only a response with SUCCESS true adds the MSG array's ids to the
		// ids set and then queries and attaches the adapter. If the request fails, or SUCCESS is
		// false, no adapter is ever set and the list stays empty.
		new HttpRequestTask().setCompleteListener(new HttpRequestTask.CompleteListener() {
			@Override
			public void onComplete(boolean ifSuccess, Object response) {
				if(ifSuccess && response!=null){
					Log.v("getmember->", ""+response.toString());
					try {
						JSONObject obj = new JSONObject(response.toString()); 
						boolean status = obj.optBoolean("SUCCESS");
						if(status)
						{
							JSONArray msg = obj.getJSONArray("MSG");
							for (int i = 0; i < msg.length(); i++) {
								ids.add(msg.optString(i));
							}
							
							queryContacts(ChoicePeopleActivity.this.searchEdit.getText().toString(), areaFilter, departmentFilter);
							ChoicePeopleActivity.this.adapter.setItems(contacts);
							for (int i = 0; i < contacts.size(); i++) {	
								myCheckBoxState.put(i, false);
							}
							//显示内容
							listActivity.setListAdapter(adapter);	
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}).getWithParams(src, listActivity);
	}
	/**
	 * Appends each non-empty distinct QY value, then each non-empty distinct BMMC value, to areas
	 * after the "全部联系人" entry. A SQLiteException is only logged.
	 */
	public void loadGroupNames() { 
		try {
			ContactDatabase.openDatabase();
			Cursor areaCursor = contactsDb.queryDistinctStaffField("qy");
			String name = "";
			if (areaCursor.moveToFirst()) {
				do {
					name = areaCursor.getString(areaCursor
							.getColumnIndex("QY"));
					if (name.length() > 0) {
						areas.add(name);
					}
				} while (areaCursor.moveToNext());
			}
			Cursor bmmcCursor = contactsDb.queryDistinctStaffField("bmmc");
			if (bmmcCursor.moveToFirst()) {
				do {
					String bmmc = bmmcCursor.getString(bmmcCursor
							.getColumnIndex("BMMC"));
					if (bmmc.length() > 0) {
						areas.add(bmmc);
					}
				} while (bmmcCursor.moveToNext());
			}
			areaCursor.close();
			bmmcCursor.close();
			ContactDatabase.closeDatabase();
		} catch (SQLiteException e) {
			Log.v("getContacts caught", e.getMessage());
		}
	}
	
	/**
	 * Returns 0 when the whole text is digits and 1 when it is all ASCII letters. It returns 2
	 * when it contains any CJK ideograph in the range u4e00-u9fa5, and this check runs last, so it
	 * wins. Otherwise it returns 3. Examples: "138" gives 0, "zh" gives 1, "张3" gives 2, and "ab1"
	 * or "" give 3.
	 */
	int classifyInitial(String first ) {
		int cnt = 3;
		Pattern p = Pattern.compile("^\\d+$"); // 匹配数字
		Matcher m = p.matcher(first);
		if (m.find()) {
			cnt = 0;
		}

		p = Pattern.compile("^[A-Za-z]+$"); // 匹配英文
		m = p.matcher(first);
		if (m.find()) {
			cnt = 1;
		}
		p = Pattern.compile("[\\u4e00-\\u9fa5]"); // 匹配中文
		m = p.matcher(first);
		if (m.find()) {
			cnt = 2;
		}
		return cnt;
	}
	
	
	public class ViewHolder{
		//主界面item的holder
		TextView nameView;		//姓名这里
		TextView numberView;		//电话
		TextView catalogView;		//标题分类
		CheckBox checkBox;		//选择框
		ContactItem contact;
	}

	/**
	 * One list row: id is the CH column, name is XM, and spell is QP, whose first character drives
	 * the letter headers and side-bar jumps.
	 */
	private class ContactItem{
        public String name;
        public String id;
        public String spell;
        public ContactItem(String name, String id, String spell){
                this.name = name;
                this.id = id;
                this.spell = spell;
        }
	}
	//确认后返回所选人员
	DialogInterface.OnClickListener confirmListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Returns the chosen ids and names under "id" and "name" with RESULT_OK. In
			// multi-choice mode these are comma-joined lists, and in single-choice mode a single
			// entry.
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("id", selectedIdText);
			bundle.putString("name", selectedNameText);
			intent.putExtras(bundle);
			ChoicePeopleActivity.this.setResult(RESULT_OK, intent);
			ChoicePeopleActivity.this.finish();
		}
	};

	String selectedIdText = "";
	String selectedNameText = "";

	AppPrefs contactSyncer; 	

	void bindListeners() {
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ChoicePeopleActivity.this.finish();
			}
		});
		imageSpinn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				myMenuDialog.show();
			}
		});
		// Checking "select all" adds every contact in the current filtered list. Unchecking clears
		// every selection, including people hidden by the current filter.
		selectAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					for (int i = 0; i < contacts.size(); i++) {
						myCheckBoxState.put(i, true);
						selectedContacts.put(contacts.get(i).id, contacts.get(i).name);
					}
				}else{
					for (int i = 0; i < contacts.size(); i++) {
						myCheckBoxState.put(i, false);
					}
					selectedContacts.clear();
				}
				adapter.notifyDataSetChanged();
			}
		});
		//分组选择框关闭后按区域和部门重新筛选
		myMenuDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// Turns the dialog's choice into LIKE filters: null, empty or "全部联系人" become "%",
				// and "无部门人员" becomes "" to match staff with an empty department. Example: area
				// "X" with "无部门人员" gives the label "X —— 无部门人员".
				areaFilter = myMenuDialog.area;
				departmentFilter = myMenuDialog.department;
				Log.v("分组旋转", "区域：" + areaFilter + "  部门名称：" + departmentFilter + "  ___");
				if(areaFilter == null || areaFilter.equals("") || areaFilter.equals("全部联系人")){
					areaFilter = "%";
				}
				if(departmentFilter == null || departmentFilter.equals("") || departmentFilter.equals("全部联系人")){
					departmentFilter = "%";
				}
				if(departmentFilter == null || departmentFilter.equals("") || departmentFilter.contains("全部联系人")){
					departmentFilter = "%";
				}
				if(departmentFilter.equals("无部门人员")){
					departmentFilter = "";
				}
				if(areaFilter == "%" && departmentFilter == "%"){
					spinnerText.setText("全部联系人");
				}else if(areaFilter == "%"){
					spinnerText.setText("全部联系人 —— " + departmentFilter);
				}else if(departmentFilter == "%" && areaFilter != null){
					spinnerText.setText("" + areaFilter);
				}else if(departmentFilter == ""){
					spinnerText.setText(areaFilter + " —— 无部门人员");
				}else{
					spinnerText.setText(areaFilter + " —— " + departmentFilter);
				}
				// Selections are not reset here. Rows that reappear later still show as checked,
				// because getView reads selectedContacts.
				queryContacts(searchEdit.getText().toString(), areaFilter, departmentFilter);
				adapter.setItems(contacts);
				listActivity.setListAdapter(adapter);
			}
		});
		clearButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				searchEdit.setText("");
			}
		});
		searchEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				// Each edit re-runs the query. Classification uses the new text, so typing digits
				// searches CH and typing letters searches the JP and QP spellings.
				queryContacts(searchEdit.getText().toString(), areaFilter, departmentFilter);
				adapter.setItems(contacts);
				listActivity.setListAdapter(adapter);
				for (int i = 0; i < contacts.size(); i++) {
					myCheckBoxState.put(i, false);
				}
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The clear button is shown only while the search box holds text.
				if(!s.toString().equals("")){
					clearButton.setVisibility(View.VISIBLE);
				}else{
					clearButton.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
		});
		submitText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Joins the selected ids and names with commas in HashMap iteration order.
				// Example: {"101":"A","102":"B"} gives "101,102" and "A,B" after trimming the
				// trailing commas.
				selectedIdText = "";
				selectedNameText = "";
				contactID.clear();
				for (Map.Entry<String, String> entry : selectedContacts.entrySet()) {
					String id = entry.getKey();
					selectedIdText = selectedIdText + id + ",";
					selectedNameText = selectedNameText + entry.getValue() + ",";
					contactID.add(id);
				}
				//去掉末尾的逗号
				if(selectedIdText.length() > 0){
					selectedIdText = selectedIdText.substring(0, selectedIdText.length() - 1);
					selectedNameText = selectedNameText.substring(0, selectedNameText.length() - 1);
					Log.v("number list", selectedIdText);
				}
				// An empty selection and an unavailable network each stop here with a toast. Only
				// a non-empty selection with a network reaches the confirmation dialog.
				if(selectedIdText.equals("")){
					Toast.makeText(listActivity, "请选择要邀请的成员", Toast.LENGTH_SHORT).show();
				}else if(!NetworkChecker.checkNetworkAvailable(context)){
					Toast.makeText(listActivity, "网络异常", Toast.LENGTH_SHORT).show();
				}else{
					new AlertDialog.Builder(listActivity)
						.setTitle("你确定邀请了以下成员吗")
						.setMessage(selectedNameText)
						.setPositiveButton("确定",confirmListener)
						.setNegativeButton("取消",
						new DialogInterface.OnClickListener(){
							public void onClick(DialogInterface dialog, int which) {}
						}).create().show();
				}
			}
		});
	}

	//添加联系人到手机通讯录
	public boolean addContact(String name, String number) {
		// Creates an empty raw contact, then attaches a structured-name row and a phone row to its
		// id. In the phone row, data2 = 2 is Phone.TYPE_MOBILE. It returns false for a null name
		// or any exception thrown during the inserts.
		if(name == null){
			return false;
		}
		try {
			ContentResolver resolver = getContentResolver();
			ContentValues values = new ContentValues();
			long rawContactId = ContentUris.parseId(resolver.insert(ContactsContract.RawContacts.CONTENT_URI, values));
			values.clear();
			values.put("raw_contact_id", Long.valueOf(rawContactId));
			values.put("mimetype", "vnd.android.cursor.item/name");
			values.put("data1", name);
			resolver.insert(ContactsContract.Data.CONTENT_URI, values);
			values.clear();
			values.put("raw_contact_id", Long.valueOf(rawContactId));
			values.put("mimetype", "vnd.android.cursor.item/phone_v2");
			values.put("data2", Integer.valueOf(2));
			values.put("data1", number);
			resolver.insert(ContactsContract.Data.CONTENT_URI, values);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	//保存房间信息到本地数据库
	public boolean saveRoom(String response) {
		// Returns the response's SUCCESS flag, or false when the JSON cannot be parsed. Only on
		// success are roomJID, roomdes, roomPassword and roomtitle from MSG stored as a room row.
		boolean status = false;
		try {
			JSONObject obj = new JSONObject(response);
			status = obj.optBoolean("SUCCESS");
			if(status){
				JSONObject msg = obj.optJSONObject("MSG");
				ContactDatabase.openDatabase();
				ContentValues values = new ContentValues();
				values.put("Jid", msg.optString("roomJID"));
				values.put("Des", msg.optString("roomdes"));
				values.put("PassWord", msg.optString("roomPassword"));
				values.put("Title", msg.optString("roomtitle"));
				contactsDb.insertRoom(values);
				ContactDatabase.closeDatabase();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return status;
	}

	//根据输入类型（号码、拼音、汉字）和区域、部门拼接查询条件
	public void queryContacts(String keyWord, String area, String department) {
		// The search type comes from the search box itself, not from keyWord. Type 3 (empty or
		// mixed text) filters only by area, with "%" wrapped around it, and by exact department.
		// The other types use a substring LIKE on CH, JP/QP or XM, joined with area and department
		// LIKE patterns. Rows are then kept only when their CH is in ids or ids is empty.
		int type = classifyInitial(searchEdit.getText().toString());
		String[] columns = {"CH", "XM", "QP"};
		String key = escapeSql(keyWord);
		String areaValue = escapeSql(area);
		String departmentValue = escapeSql(department);
		String selection;
		if(type == 0){
			if(department == "全部联系人"){
				selection = " CH like '%" + key + "%'";
			}else{
				selection = " CH like '%" + key + "%' and ( QY like '" + areaValue + "' and BMMC like '" + departmentValue + "' )";
			}
		}else if(type == 1){
			if(department == "全部联系人"){
				// The pinyin search matches the abbreviated spelling (JP) as typed, and the full
				// spelling (QP) in upper case.
				selection = "JP like '%" + key + "%'or QP like '%" + key.toUpperCase() + "%'";
			}else{
				selection = "(JP like '%" + key + "%' or QP like '%" + key.toUpperCase() + "%') and ( QY like '" + areaValue
						+ "' and BMMC like '" + departmentValue + "')";
			}
		}else if(type == 2){
			if(department == "全部联系人"){
				selection = "XM like '%" + key + "%'";
			}else{
				selection = "XM like '%" + key + "%' and ( QY like '" + areaValue + "' and BMMC like '" + departmentValue + "')";
			}
		}else{
			if(department == "全部联系人"){
				selection = null;
			}else if(department.equals("%")){
				// With an area of "%", this gives QY like '%%%', which matches every row whose QY
				// is not null.
				selection = "QY like '%" + areaValue + "%'";
			}else{
				selection = "QY like '%" + areaValue + "%' and BMMC = '" + departmentValue + "'";
			}
		}
		try {
			// The list is cleared before the query, so after a SQLiteException it stays empty and
			// the error is only logged.
			contacts.clear();
			ContactDatabase.openDatabase();
			Cursor cursor = contactsDb.queryStaff(columns, selection, null, null);
			if (cursor.moveToFirst()) {
				do {
					String id = cursor.getString(cursor.getColumnIndex("CH"));
					String name = cursor.getString(cursor.getColumnIndex("XM"));
					String spell = cursor.getString(cursor.getColumnIndex("QP"));
					ContactItem contact = new ContactItem(name, id, spell);
					//没有指定人员范围时显示全部
					if(ids.contains(id) || ids.size() == 0){
						contacts.add(contact);
					}
				} while (cursor.moveToNext());
			}
			cursor.close();
			ContactDatabase.closeDatabase();
		} catch (SQLiteException e) {
			Log.v("getContacts caught", e.getMessage());
		}
	}

	//转义单引号，避免拼接的查询条件出错
	private static String escapeSql(String value) {
		// Doubles each single quote so that a value cannot end its quoted SQL literal early.
		// Example: "O'Neil" becomes "O''Neil". A null value passes through as null.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * List adapter over the shared contacts list. setItems must be called before the adapter is
	 * attached, because getCount reads items directly.
	 */
	class ContactAdapter2 extends BaseAdapter  {
		
		private ArrayList<ContactItem> items;
		/**
		 * Stays at -1 unless setSelectedPosition is called, so by default no row gets the red
		 * background.
		 */
		private int selectedPosition = -1;
		
		public void setItems(ArrayList<ContactItem> items){
			this.items = items;
		}
		
		@Override
		public ContactItem getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position serves as the id, so ids change whenever the list is re-queried.
			return position;
		}
		public void setSelectedPosition(int pos) {
	        selectedPosition = pos;
	    }
		@Override
		public int getCount() {
			return items.size();
		}
		
		//复写这个方法，来自己实现在listview当中填入你需要写的东西
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Reuses a recycled row whose tag holds a ViewHolder and otherwise inflates a new one.
			// It then fills the name, sets the header and sets the checkbox from selectedContacts.
			// The phone number view is always cleared and hidden.
			ViewHolder holder = null;
			View row = convertView;
			if (null == convertView || null == convertView.getTag()) {		//自定义类 ViewHolder
				LayoutInflater inflater = LayoutInflater.from(context);
				row = inflater.inflate(R.layout.muticontact_row, null);
				holder = new ViewHolder();
				//找到布局xml   用户名、号码、分类（首字母一致的显示分类首字母）、复选框
				holder.nameView = (TextView) row	//用户名
						.findViewById(R.id.name);
				holder.numberView = (TextView) row	//号码
						.findViewById(R.id.number);
				holder.catalogView = (TextView) row	//分类（首字母）
						.findViewById(R.id.tv_catalog);
				holder.checkBox = (CheckBox) row	//复选框
						.findViewById(R.id.cb);
				row.setTag(holder);
			} else {
				holder = (ViewHolder) row.getTag();
			}
			
			if(isOne){
				holder.checkBox.setVisibility(View.GONE);
			}else{
				holder.checkBox.setVisibility(View.VISIBLE);
			}
			
			holder.contact = getItem(position);
			holder.nameView.setText(holder.contact.name);				//通讯录名称 
			holder.numberView.setText("");//号码
			holder.numberView.setVisibility(View.GONE);//设置不可视
			row.setTag(holder);
			
			//  设置row的颜色
			if (position == selectedPosition) {
	            row.setBackgroundColor(Color.RED);
	        } else {
	        	row.setBackgroundColor(Color.TRANSPARENT);
	        }
				
			//设置catalog分组的首字母
			String catalog = "";
			// The header letter is the first character of spell. A null or empty spell leaves it
			// as "".
			if (CommonUtils.isNotEmpty(holder.contact.spell)) {
				try {
					catalog = holder.contact.spell.substring(0, 1);
				} catch (StringIndexOutOfBoundsException e) {
					e.printStackTrace();
					catalog = "#";
				}
			}
			// A header is shown on the first row and wherever the first letter differs from the
			// previous row's. Example: spells "AN", "AO", "BO" show "A" on row 0, nothing on row 1
			// and "B" on row 2.
			if(position == 0) {
				holder.catalogView.setVisibility(View.VISIBLE);
				holder.catalogView.setText(catalog);
			} else {
				String lastCatalog = "#";
				try {
					// When the previous row's spell is empty, substring throws, and lastCatalog
					// stays "#".
					lastCatalog = contacts.get(position-1).spell.substring(0, 1);
				} catch (StringIndexOutOfBoundsException e) {
					e.printStackTrace();
				}
				//如果当前行姓氏和上行一致，标题为gone，如果不一致，标题为自己的名字首字母
				if (catalog.equals(lastCatalog)) {
					holder.catalogView.setVisibility(View.GONE);
				} else {
					holder.catalogView.setVisibility(View.VISIBLE);
					holder.catalogView.setText(catalog);
				}
			}
			
			CheckBox cb = (CheckBox) row.findViewById(R.id.cb);
			//根据已选联系人设置复选框状态
			if(selectedContacts.containsKey(holder.contact.id)){
				cb.setChecked(true);
			}else {
				cb.setChecked(false);
			}
			return row;
		}
	}
}
