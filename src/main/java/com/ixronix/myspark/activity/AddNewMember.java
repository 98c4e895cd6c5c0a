/*
 * Lets the user pick staff contacts from the local contact database and invite them into a chat
 * room whose jid, name and current member count arrive in the launching intent. reloadContacts
 * rebuilds the shared contacts list in place from the search text and the area/department filters,
 * leaving out jids already in RoomInfoActivity.memberJids, and the adapter draws that same list.
 * Ticks live in selectedMembers, keyed by jid, so they survive searches and filter changes.
 * Submitting joins the ticked jids, checks the remaining capacity and asks for confirmation. The
 * confirmed list is posted to the server; once a reply arrives, XMPP invitations go out and the
 * activity finishes with result 1.
 */
package com.ixronix.myspark.activity;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.RawContacts;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.util.CommonUtils;
import app.util.MessageJson;
import app.util.XmppManager;

import com.ixronix.ContactsPlus.AppConfig;
import com.ixronix.ContactsPlus.AppPrefs;
import com.ixronix.ContactsPlus.ContactDatabase;
import com.ixronix.ContactsPlus.CrashHandler;
import com.ixronix.ContactsPlus.GroupContactDialog;
import com.ixronix.ContactsPlus.MySideBar;
import com.ixronix.dh.R;
import com.ixronix.netstatus.HttpRequestTask;
import com.ixronix.netstatus.NetworkChecker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jivesoftware.smack.XMPPException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the side-bar listener so that touching an index letter scrolls the list to the first
 * contact whose pinyin starts with that letter.
 */
public class AddNewMember extends ListActivity implements MySideBar.OnTouchingLetterChangedListener {

	private ListActivity listActivity;
	Context context;
	GroupContactDialog groupDialog;
	private ContactAdapter2 adapter;
	private EditText searchEdit; 
	private TextView letterOverlay;
	private MySideBar sideBar; 
	private TextView groupLabel;
	AppPrefs userSession;
	/**
	 * A single runnable instance is kept so that removeCallbacks can cancel a pending hide before
	 * a new one is scheduled.
	 */
	private HidePromptRunnable hidePromptTask = new HidePromptRunnable(); 
	private Handler handler = new Handler() {};  
	private CheckBox selectAllBox = null;
	ContactDatabase dbHelper;
	/**
	 * "%" is the SQL LIKE wildcard, so with these defaults every area and every department
	 * matches.
	 */
	String roomFilter = "%", departmentFilter = "%";
	/**
	 * The adapter holds this same list instance, and reloadContacts clears and refills it in place
	 * rather than replacing it.
	 */
	private ArrayList<ContactItem> contacts = new ArrayList<ContactItem>();
	
	TextView submitButton;
	ImageView clearSearchButton;
	ImageView backButton;
	ImageView spinnerArrow;
	
	ArrayList<String> groupNames = new ArrayList<String>();
	/**
	 * Rebuilt from selectedMembers on every submit, then read by sendInvitations after the server
	 * replies.
	 */
	ArrayList<String> selectedJids = new ArrayList<String>();
	
	int count = 0;
	
	/**
	 * Keyed by list position and reset to false after each reload; rows take their checkbox state
	 * from selectedMembers, not from this map.
	 */
	private HashMap<Integer, Boolean> checkedStates = null;
	private HashMap<String, String> selectedMembers = new HashMap<String, String>(); // Key-- userJid Value-- userNickName
	public ProgressDialog progressDialog=null;
	
	String roomJid;
	String roomName;
	String serverUrl = "http://" + AppConfig.imServerHost + ":" + AppConfig.imServerPort;
	static final int REQUEST_CODE = 1010;
	/**
	 * Comma-separated jids written by the submit handler and read by confirmListener when it
	 * builds the POST parameters.
	 */
	public static String memberIds = "";
    public static String memberNames = "";
    
    /**
     * Remaining capacity is computed as 101 minus this value; if the intent lacks "count", the
     * default of 101 leaves 0 places.
     */
    int currentMemberCount = 0;;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		// This replaces the process-wide default handler before any view setup, so exceptions
		// thrown during the rest of onCreate also reach CrashHandler.
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(AddNewMember.this));  
		
		setContentView(R.layout.add_new_member);
		ListView lv = getListView();
		
		lv.setTextFilterEnabled(true);
        listActivity = this;
        context = this;
        
        roomJid = getIntent().getStringExtra("jid");
        roomName = getIntent().getStringExtra("name");
        currentMemberCount = getIntent().getIntExtra("count", 101);
        // For example, a count extra of 95 makes the toast report 6 remaining places.
        Toast.makeText(context, "您还能邀请" + (101 - currentMemberCount) + "位成员", Toast.LENGTH_SHORT).show();
        Log.v("addnewmember", roomJid);
		dbHelper = new ContactDatabase(this);
		
        sideBar = (MySideBar) this.findViewById(R.id.myView);
        sideBar.setOnTouchingLetterChangedListener(this);
		
        letterOverlay = (TextView) findViewById(R.id.tvLetter);
		letterOverlay.setVisibility(View.INVISIBLE);
		
		selectAllBox = (CheckBox) findViewById(R.id.cb_all);
		submitButton = (TextView) findViewById(R.id.tv_submit);
		searchEdit = (EditText)findViewById(R.id.muticontact_search_edit);
		clearSearchButton = (ImageView)findViewById(R.id.muticontact_search_clear);
		backButton = (ImageView)findViewById(R.id.createroom_iv_back);
		checkedStates = new HashMap<Integer, Boolean>();
		
		groupLabel = (TextView) findViewById(R.id.spinner1);
		groupDialog = new GroupContactDialog(this);
		spinnerArrow = (ImageView)findViewById(R.id.spinner_select);
		groupNames.add("全部联系人");
		// Fills groupNames from the database after the all-contacts label has been added, so that
		// label stays first.
		loadRoomFilters();
		
        adapter = new ContactAdapter2();
        userSession = new AppPrefs(context);
        userSession.initPrefs();
		
		// Toggles the tapped row's checkbox and mirrors the change into selectedMembers; position
		// indexes contacts directly because the adapter shares that list.
		lv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				CheckBox cb = (CheckBox) (view.findViewById(R.id.cb));
			
				Boolean isChecked = cb.isChecked();
				if (!isChecked) {
					selectedMembers.put(contacts.get(position).jid, contacts.get(position).name);
				} else {
					selectedMembers.remove(contacts.get(position).jid);
				}
				cb.setChecked(!isChecked);
				checkedStates.put(position, !isChecked);
			}
		});
		
		// Contacts must be loaded and handed to the adapter before setListAdapter, because
		// getCount dereferences items.
		reloadContacts(searchEdit.getText().toString(), this.roomFilter, this.departmentFilter);
		adapter.setItems(contacts);
		
		for(int i=0;i< contacts.size();i++){
			checkedStates.put(i, false);
		}
		listActivity.setListAdapter(adapter);
		
		bindListeners();
	}
	
	/**
	 * Scans the current room's member jids linearly and returns false on the first exact match; an
	 * empty member list gives true for everyone.
	 */
	public boolean isMemberNotInRoom(String memberJid){
		int i = 0;
		boolean result = true;
		for(i=0; i< RoomInfoActivity.memberJids.size();i++){
			if(memberJid.equals(RoomInfoActivity.memberJids.get(i))){
				result = false;
				break;
			}
		}
		return result;
	}
	
	/**
	 * Inserts an empty raw contact to obtain its id, then adds a display-name row and a
	 * mobile-number row linked to that id. Returns false on a null name or on any exception.
	 */
	public boolean addContact(String name_, String number_){
		if(name_==null) {
			return false;
		}
		try{
			ContentValues values = new ContentValues();
			ContentResolver resolver = getContentResolver();
			//很关键:首先向RawContacts.CONTENT_URI执行一个空值插入，目的是获取系统返回的rawContactId
			Uri rawContactUri = resolver.insert(RawContacts.CONTENT_URI, values);
			long rawContactId = ContentUris.parseId(rawContactUri);
			values.clear();
			values.put(StructuredName.RAW_CONTACT_ID, rawContactId);
			values.put(StructuredName.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
			values.put(StructuredName.DISPLAY_NAME, name_);
			resolver.insert(android.provider.ContactsContract.Data.CONTENT_URI, values);
			values.clear();
			values.put(Phone.RAW_CONTACT_ID, rawContactId);
			values.put(Phone.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
			values.put(Phone.TYPE, Phone.TYPE_MOBILE);
			values.put(Phone.NUMBER, number_);
			resolver.insert(android.provider.ContactsContract.Data.CONTENT_URI, values);
			return true;
		}catch(Exception e){
			return false;
		}
	}
	/**
	 * optBoolean yields false when SUCCESS is absent, so only an explicit true stores the room;
	 * malformed JSON is printed and also returns false.
	 */
	public boolean createRoomFromJson(String jsonString){
		JSONObject json;
		boolean result = false;
		try {
			json = new JSONObject(jsonString);
			result = json.optBoolean("SUCCESS");
			if (result) {
				JSONObject msg = json.optJSONObject("MSG");
				// The static database is opened only around this single insert and closed right
				// after.
				ContactDatabase.openDatabase();
				ContentValues values = new ContentValues();
				values.put("Jid", msg.optString("roomJID"));
				values.put("Des", msg.optString("roomdes"));
				values.put("PassWord", msg.optString("roomPassword"));
				values.put("Title", msg.optString("roomtitle"));
				dbHelper.insertRoom(values);
				ContactDatabase.closeDatabase();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Caches a row's views in the view tag so recycled rows skip repeated findViewById calls.
	 */
	public class ViewHolder{  
        TextView nameText;  
        TextView catalogText;
        TextView numberText;  
        ContactItem contact;  
    }
    
	/**
	 * ContactAdapter2 --- - 联系人列表适配器
	 */
	class ContactAdapter2 extends BaseAdapter  { 

		/**
		 * Set through setItems, which must run before the adapter is attached, or getCount fails.
		 */
		private ArrayList<ContactItem> items;

		/**
		 * -1 means no row gets the red highlight.
		 */
		private int selectedPosition = -1;
        
        public void setItems(ArrayList<ContactItem> customerInfos) {
			items = customerInfos;
		}

		public void setSelectedPosition(int position) {
			   this.selectedPosition = position;  
		  }
    
		@Override  
        public int getCount() {  
             return items.size();  
        }

        @Override  
        public ContactItem getItem(int position) {  
             return items.get(position);  
        }  
       
        @Override  
       public long getItemId(int position) { 
    	     return position;
       }
        
        @Override  
        public View getView(final int position, View convertView, ViewGroup parent) {
                ViewHolder viewHolder;
                // General ListView optimization code.  
                if (convertView == null || convertView.getTag() == null) {
                	convertView = LayoutInflater.from(context).inflate(R.layout.muticontact_row, null);
                     viewHolder = new ViewHolder();  
                     viewHolder.nameText = (TextView) convertView.findViewById(R.id.name);
                     viewHolder.numberText = (TextView) convertView.findViewById(R.id.number);
                     viewHolder.catalogText = (TextView) convertView.findViewById(R.id.tv_catalog);
                     convertView.setTag(viewHolder);  
                } else {  
                     viewHolder = (ViewHolder) convertView.getTag();  
                }  
                viewHolder.contact = getItem(position);
                viewHolder.nameText.setText(viewHolder.contact.name);
                // The number field is always cleared and hidden, so rows show only the name.
                viewHolder.numberText.setText("");
                viewHolder.numberText.setVisibility(View.GONE);
                convertView.setTag(viewHolder);
                
                if (position == selectedPosition) {   
	                convertView.setBackgroundColor(Color.RED);
                }else{   
                	convertView.setBackgroundColor(Color.TRANSPARENT);
                }  
        		// 提取拼音的第一个字符，用来分区域
				String currentStr = "";
				// A null or empty pinyin leaves currentStr as "", which then compares unequal to
				// any real initial.
				if (CommonUtils.isNotEmpty(viewHolder.contact.pinyin)) {
					try {
						currentStr = viewHolder.contact.pinyin.substring(0, 1);
					} catch (StringIndexOutOfBoundsException e1) {
						e1.printStackTrace();
						currentStr = "#";
					}
				}
				// 设置item的catalog(a,b,c..)
				// 如果是第一个，直接设置
				if (position == 0) {
					viewHolder.catalogText.setVisibility(View.VISIBLE);
					viewHolder.catalogText.setText(currentStr);
				} else {
					String previousStr = "#";
					try {
						// The previous row is read from contacts, which is the same list as items.
						previousStr = contacts.get(position - 1).pinyin.substring(0, 1);
					} catch (StringIndexOutOfBoundsException e1) {
						e1.printStackTrace();
					}
					// 如果不是第一个，与前一项的首字母比较
					if (currentStr.equals(previousStr)) {
						viewHolder.catalogText.setVisibility(View.GONE);
					} else {
						viewHolder.catalogText.setVisibility(View.VISIBLE);
						viewHolder.catalogText.setText(currentStr);
					}
				}
				 
                final CheckBox cb = (CheckBox) convertView.findViewById(R.id.cb);
                // Checkbox state is set on every bind from selectedMembers, so a recycled row
                // never keeps another contact's tick.
                if(selectedMembers.containsKey(viewHolder.contact.jid)){
                	cb.setChecked(true);
                }
                else{
                	cb.setChecked(false);
                }
                
                return convertView;  
        }
	}

	/**
	 * Does nothing unless the XMPP session is logged in, not mid-connect and connected. For each
	 * jid it opens a private chat through XmppManager's shared fields, sends the invitation, logs
	 * any send failure and continues.
	 */
	public void sendInvitations(ArrayList<String> selectedJids2) {
		if (XmppManager.loggedIn && !XmppManager.connecting && XmppManager.getConnection().isConnected()) {
			String content = userSession.getUserName() + "邀请你加入\"" + roomName + "\"群";
			for (int i = 0; i < selectedJids2.size(); i++) {
				Log.v("member", selectedJids2.get(i));
				String msg = MessageJson.buildTextMessage(selectedJids2.get(i), content, 5, 0);
				XmppManager.pendingChatJid = selectedJids2.get(i) + "@wzim1";
				XmppManager.createPrivateChat();
				if (content.length() > 0) {
					try {
						XmppManager.currentChat.sendMessage(msg);
					} catch (XMPPException e) {
						e.printStackTrace();
					}
					// The shared chat fields are reset after each send, so the next jid opens its
					// own chat.
					XmppManager.pendingChatJid = "";
					XmppManager.currentChat = null;
				}
			}	
		}
	}
    
	/**
	 * Posts the operator's phone number, the room jid and memberIds to the addMember endpoint. Any
	 * non-null reply triggers invitations to selectedJids; the dialog is dismissed and the
	 * activity finishes with result 1 in every case.
	 */
	DialogInterface.OnClickListener confirmListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {

			String url = serverUrl + "/" + AppConfig.imHelperPyName + "/autofun/ofroom/addMember.py";
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("czy", userSession.getPhoneNumber() + "");
			params.put("roomname", roomJid);
			params.put("member", memberIds);
			new ProgressDialog(listActivity);
			final ProgressDialog progressDialog = ProgressDialog.show(listActivity, "系统提示", "正在上传信息，请勿关闭");
			new HttpRequestTask().setCompleteListener(new HttpRequestTask.CompleteListener() {

				@Override
				public void onComplete(boolean success, Object result) {
					if (result != null) {
						Log.v("add new member", result.toString());
						sendInvitations(selectedJids);
					} else {
						Log.v("add new member", "没有返回json");
					}
					progressDialog.dismiss();
					setResult(1);
					finish();
				}
			}).post(url, params, context);
		}
	};
    
    private class HidePromptRunnable implements Runnable {  
        public void run() {  
             letterOverlay.setVisibility(View.GONE);  
        }  
    }  
    
    /**
     * Each touch reschedules the overlay hide for 1000 ms later, so the letter stays visible while
     * the finger moves.
     */
    @Override
    public void onTouchingLetterChanged(String s) {  
    	letterOverlay.setText(s);  
	    letterOverlay.setVisibility(View.VISIBLE);  
	    handler.removeCallbacks(hidePromptTask);  
	    handler.postDelayed(hidePromptTask, 1000);  
	    // 该字母首次出现的位置  
	    if (findPositionByPrefix(s) >= 0) {  
	       	int position = findPositionByPrefix(s);  
	        listActivity.setSelection(position);  
	    }  
    }
    
    /** 
     * 根据输入的首字母获取联系人在contacts中的位置；列表为空时返回27，未找到时返回0
     */  
    public int findPositionByPrefix(String letter) {  
    	int result = 27;
    	String ln = "";
        for (int i = 0; i < contacts.size(); i++) {  
        	ln = contacts.get(i).pinyin;
             // The startsWith check is case-sensitive, so a sidebar letter matches only pinyin
             // stored in the same case.
             if(ln.startsWith(letter))
              {  
            	  result = i;
            	  break;
             } 
             result = 0;
        } 
        return result; 
    }  
    
    
	/**
	 * Runs two distinct-value queries, on the area column and then the department column, and
	 * appends each non-empty value to groupNames. An SQLiteException is logged and leaves whatever
	 * was already added.
	 */
	public void loadRoomFilters(){
		try{
			ContactDatabase.openDatabase();
			Cursor distinctContactsCursor= dbHelper.queryDistinctStaffField("qy");
			if (distinctContactsCursor.moveToFirst()) {
				do {
					String qualifiedName = distinctContactsCursor.getString(distinctContactsCursor.getColumnIndex("QY"));
					if (qualifiedName.length() > 0) {
						groupNames.add(qualifiedName);
					}
				} while (distinctContactsCursor.moveToNext());
			}
			distinctContactsCursor.close();
			Cursor distinctDepartmentCursor= dbHelper.queryDistinctStaffField("bmmc");
			if (distinctDepartmentCursor.moveToFirst()) {
				do {
					String qualifiedName = distinctDepartmentCursor.getString(distinctDepartmentCursor.getColumnIndex("BMMC"));
					if (qualifiedName.length() > 0) {
						groupNames.add(qualifiedName);
					}
				} while (distinctDepartmentCursor.moveToNext());
			}
			distinctDepartmentCursor.close();
			ContactDatabase.closeDatabase();
		}catch (SQLiteException se) {
			Log.v("getContacts caught", se.getMessage());
		}
	}
    
    //输入类型检测
    int classifyInput(String input){
    	Pattern num = Pattern.compile("^\\d+$");
    	Matcher isNum = num.matcher(input);
    	if(isNum.find()){
    		return 0;	
    	}else{
    		Pattern letter = Pattern.compile("^[A-Za-z]+$");
        	Matcher isLetter = letter.matcher(input);
        	if(isLetter.find()){
        		return 1;
        	}else{
        		Pattern chinese = Pattern.compile("[\\u4e00-\\u9fa5]");
            	Matcher isChinese = chinese.matcher(input);
            	if(isChinese.find()){
            		return 2;
            	}
            	else{
            		return 3;
            	}
        	}
    	}
    }
    
    /**
     * Called once at the end of onCreate, after every view field has been looked up.
     */
    void bindListeners(){
    	
    	groupLabel.setOnClickListener(new OnClickListener(){
    		@Override
    		public void onClick(View v){
    			groupDialog.show();
    		}
    	});
    	
    	backButton.setOnClickListener(new OnClickListener(){
    		public void onClick(View v){
    			finish();
    		}
    	});
    	
    	spinnerArrow.setOnClickListener(new OnClickListener(){
    		public void onClick(View v){
    			groupDialog.show();
    		}
    	});
    	
		//  多选按钮
		selectAllBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					for (int i = 0; i < contacts.size(); i++) {
						checkedStates.put(i, true);
						selectedMembers.put(contacts.get(i).jid, contacts.get(i).name);
					}
				} else {
					for (int i = 0; i < checkedStates.size(); i++) {
						checkedStates.put(i, false);
					}
					selectedMembers.clear();
				}
				adapter.notifyDataSetChanged();
			}
		});
		
    	// Copies the dialog's choice, maps null, empty or all-contacts to "%", and maps the
    	// no-department entry to "" so that BMMC like '' matches only empty departments. The ==
    	// checks compare references, so they match only values assigned from the literals here.
    	groupDialog.setOnDismissListener(new DialogInterface.OnDismissListener(){
			@Override
			public void onDismiss(DialogInterface dialog) {
				AddNewMember.this.roomFilter = groupDialog.selectedGroup;
				AddNewMember.this.departmentFilter = groupDialog.selectedChild;
				
				Log.v("分组旋转","区域："+roomFilter+"  部门名称："+departmentFilter+"  ___");
				if(roomFilter == null || roomFilter.equals("") || roomFilter.equals("全部联系人")){
					roomFilter = "%";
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
				if(roomFilter == "%" && departmentFilter =="%"){
					groupLabel.setText("全部联系人");
				}else if(roomFilter == "%"){
					groupLabel.setText("全部联系人 —— "+departmentFilter);
				}else if(departmentFilter == "%" && roomFilter != null){
					groupLabel.setText(roomFilter+"");
				}else if(departmentFilter == ""){
					groupLabel.setText(roomFilter+" —— 无部门人员");
				}else{
					groupLabel.setText(roomFilter+" —— "+departmentFilter);
				}
				reloadContacts(searchEdit.getText().toString(), roomFilter, departmentFilter);
				adapter.setItems(contacts);
				((AddNewMember.this).listActivity).setListAdapter(adapter);
			}

		});
		
    	clearSearchButton.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				searchEdit.setText("");
			}
    	});
    	
    	// Every edit reloads the list and resets checkedStates to false, while ticks kept in
    	// selectedMembers remain.
    	searchEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				if(!s.toString().equals("")){
					clearSearchButton.setVisibility(View.VISIBLE);
				}else{
					clearSearchButton.setVisibility(View.INVISIBLE);
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
				
			}
			@Override
			public void afterTextChanged(Editable s) {
				reloadContacts(searchEdit.getText().toString(), roomFilter, departmentFilter);
				adapter.setItems(contacts);
				listActivity.setListAdapter(adapter);
				for(int i=0;i< contacts.size();i++){
					checkedStates.put(i, false);
				}
			}
		});
    	
		// Joins the selected jids and names with commas, trims the trailing comma ("a,b," becomes
		// "a,b"), then checks for an empty selection, the network and capacity in that order
		// before showing the confirm dialog. Join order follows HashMap iteration, not list order.
		submitButton.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				memberIds = "";
				memberNames = "";
				selectedJids.clear();
				Iterator it = selectedMembers.entrySet().iterator();
				while (it.hasNext()) {
					Map.Entry pairs = (Map.Entry) it.next();
					memberIds += (String)pairs.getKey() + ",";
					memberNames += (String)pairs.getValue() + ",";
					selectedJids.add((String)pairs.getKey());
				}
				if (memberIds.length() > 0) {
					memberIds = memberIds.substring(0, memberIds.length() - 1);
					memberNames = memberNames.substring(0, memberNames.length() - 1);
					Log.v("number list", memberIds);
				}
				
				if(memberIds.equals("")){
					Toast.makeText(listActivity, "请选择要邀请的成员", Toast.LENGTH_SHORT).show();
				}else{
					if (!NetworkChecker.checkNetworkAvailable(context)) {
						Toast.makeText(listActivity, "网络异常", Toast.LENGTH_SHORT).show();
					} else {
						// For example, with 98 current members only 3 may be invited, so picking 4
						// is rejected.
						if(selectedJids.size() > 101 - currentMemberCount){
							Toast.makeText(listActivity, "人数超过上限，您只能邀请" + (101 - currentMemberCount) + "位成员", Toast.LENGTH_SHORT).show();
						}
						else{
							new AlertDialog.Builder(listActivity).setTitle("你确定邀请了以下成员加入群吗").setMessage(memberNames)
							.setPositiveButton("确定", confirmListener).setNegativeButton("取消",new DialogInterface.OnClickListener(){
									public void onClick(DialogInterface dlg,int which) {}
							}).create().show();
						}
					}
				}
			}
		});
    }

    // 转义SQL字符串常量中的单引号
    private static String escapeSql(String value) {
    	if (value == null || value.indexOf('\'') < 0) {
    		return value;
    	}
    	return value.replace("'", "''");
    }
	
	//刷新联系人
    public void reloadContacts(String searchKey, String qy, String bmmc) {
    	String queryString = null;
    	int searchType = classifyInput(searchEdit.getText().toString());
    	String[] columns = { "CH", "XM", "QP" };
    	searchKey = escapeSql(searchKey);
    	qy = escapeSql(qy);
    	bmmc = escapeSql(bmmc);
    	if(searchType == 0){
    		if(bmmc == "全部联系人"){
    			queryString = " CH like '%"+ searchKey + "%'";
    		}
    		else{
    			queryString = " CH like '%"+ searchKey + "%' and ( QY like '" + qy + "' and BMMC like '" + bmmc  +"' )";
    		}  		
    	}else if(searchType == 1){
    		if(bmmc == "全部联系人"){
    			queryString = "JP like '%" + searchKey + "%'or QP like '%" + searchKey.toUpperCase() + "%'";
    		}
    		else{
    			queryString = "( JP like '%" + searchKey + "%' or QP like '%" + searchKey.toUpperCase() + "%' ) and ( QY like '" + qy + "' and BMMC like '" + bmmc  +"')";
    		} 	
    	}
		else if(searchType == 2){
			if(bmmc == "全部联系人"){
			queryString = "XM like '%"+ searchKey + "%'";
			}
			else{
				queryString = "XM like '%"+ searchKey + "%' and ( QY like '" + qy + "' and BMMC like '" + bmmc  +"')";
			}
		}
		else if(searchType == 3){
			if(bmmc == "全部联系人"){
	    		queryString = null;
			}
			else if(bmmc.equals("%")){
				queryString = "QY like '%" + qy + "%'";
			}
			else{
				queryString = "QY like '%" + qy + "%' and BMMC = '" + bmmc + "'";
			}
		}
		try {
			// Cleared before querying, so a failing query leaves an empty list rather than stale
			// rows.
			contacts.clear();
			ContactDatabase.openDatabase();
			Cursor contactsCursor = dbHelper.queryStaffOrderedByQp(columns,queryString,null,null);
			if (contactsCursor.moveToFirst()) {
				do {
					String jid = contactsCursor.getString(contactsCursor.getColumnIndex("CH"));
					String name = contactsCursor.getString(contactsCursor.getColumnIndex("XM"));
					String pinyin = contactsCursor.getString(contactsCursor.getColumnIndex("QP"));
					ContactItem newContact = new ContactItem(name, jid, pinyin);
					// Existing room members are dropped after the query, so contacts holds only
					// people who can still be invited.
					if(isMemberNotInRoom(jid)){
						contacts.add(newContact);
					}
				} while (contactsCursor.moveToNext());
			}
			contactsCursor.close();
			ContactDatabase.closeDatabase();
		} catch (SQLiteException se) {
			Log.v("getContacts caught", se.getMessage());
		}
	}

	/**
	 * Holds one database row: name from XM, jid from CH and pinyin from QP.
	 */
	private class ContactItem {

		public String name;
		public String jid;
		public String pinyin;
		public ContactItem(String name, String jid, String pinyin){
			this.name = name; 
			this.jid = jid;
			this.pinyin = pinyin;
		}
	}
}
