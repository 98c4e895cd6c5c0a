/*
 * Shows the current members of a chat room, read from the local staff table, so that several can
 * be ticked and removed. loadContacts builds an SQL filter from the search text and the area and
 * department chosen in the filter dialog. It then keeps only rows whose CH value appears in
 * RoomInfoActivity.memberJids and differs from AppConfig.sessionCookie. Checked state lives in
 * selectedMap, keyed by list position, and is reset to false whenever the list reloads. Submitting
 * confirms in a dialog and posts the chosen jids to the server's delMember.py. When the server
 * returns a result, each removed member gets an XMPP message, and the activity then finishes with
 * result code 2.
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
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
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
import app.util.MessageJson;
import app.util.XmppManager;

import com.ixronix.ContactsPlus.AppConfig;
import com.ixronix.ContactsPlus.AppPrefs;
import com.ixronix.ContactsPlus.CrashHandler;
import com.ixronix.ContactsPlus.DatabaseHelper;
import com.ixronix.ContactsPlus.FilterDialog;
import com.ixronix.ContactsPlus.MySideBar;
import com.ixronix.dh.R;
import com.ixronix.netstatus.HttpRequestTask;
import com.ixronix.netstatus.NetworkChecker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jivesoftware.smack.XMPPException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the side bar's letter callback, so touching a letter scrolls the list to the first
 * contact whose pinyin starts with that letter.
 */
public class ManageMemberActivity extends ListActivity implements MySideBar.OnTouchingLetterChangedListener {
	static final int MEMBER_REQUEST_CODE = 1010;
	Context context;
    private ArrayList<Contact> contacts = new ArrayList<Contact>();
    ArrayList<String> groupNames = new ArrayList<String>();
    ArrayList<String> selectedNames= new ArrayList<String>();
	private ContactAdapter2 contactAdapter;
	TextView submitButton;
	EditText searchEdit;
	int pendingIndex = 0;
	FilterDialog groupDialog;
	
	ImageView clearButton,backButton;
	private MySideBar sideBar;
	private TextView letterHint;
	DatabaseHelper dbHelper;
	private ListActivity listActivity;
	/**
	 * Both filters are SQL LIKE patterns: "%" means no restriction, and the dialog handler sets
	 * departmentFilter to "" to pick only staff with an empty department.
	 */
	String areaFilter = "%";
	String departmentFilter = "%";
	TextView filterLabel;
	/**
	 * A single shared runnable, so each letter touch can cancel the pending hide before it posts a
	 * new one.
	 */
	private HideTipTask hideTipTask = new HideTipTask();
	

	private CheckBox selectAllBox = null;

	/**
	 * Checked state per row, keyed by index into contacts. Indices point at different contacts
	 * after a reload, so every reload path writes false for each current index.
	 */
	private HashMap<Integer, Boolean> selectedMap = null;
	
	public ProgressDialog progressDialog = null;
	
	/**
	 * Comma-joined lists built on submit. selectedJids holds the CH values sent to the server, and
	 * selectedNumbers holds the display names shown in the confirmation dialog.
	 */
	String selectedJids = "",selectedNumbers="";
	String roomJid,roomName;
	AppPrefs sessionManager;
		
	//设置侧边栏
	@Override
	public void onTouchingLetterChanged(final String s) {
		// The hint stays visible until one second after the last letter change, because the
		// earlier hide task is removed before the new one is posted.
		letterHint.setText(s);
		letterHint.setVisibility(View.VISIBLE);
		handler.removeCallbacks(hideTipTask);
		handler.postDelayed(hideTipTask, 1000);

		// 该字母首次出现的位置
		int position = findPositionByPrefix(s);
		if (position >= 0) {

			listActivity.setSelection(position);
		}
	}
	

	/**
	 * Linear scan that returns the index of the first contact whose pinyin starts with prefix. For
	 * example, with pinyin WANG, WU, ZHAO, the prefix Z gives 2 and W gives 0.
	 */
	public int findPositionByPrefix(String prefix) {

		int flag = 27;
		for (int i = 0; i < contacts.size(); i++) {
			if (((Contact) contacts.get(i)).pinyin.startsWith(prefix)) {
				flag = i;
				break;
			}
			// no match on a non-empty list falls back to the top
			flag = 0;
		}
		return flag;
	}
	
	/**
	 * Created on the UI thread while the activity is constructed, so the hide task posted to it
	 * runs on that thread and may touch views.
	 */
	private Handler handler = new Handler() {
    };


	/**
	 * Appends each non-empty distinct QY value, then each non-empty distinct BMMC value, to
	 * groupNames after the entry that onCreate adds first. A SQLiteException is only logged, so
	 * groupNames keeps whatever was added before it.
	 */
	public void loadGroups(){
		try{
			DatabaseHelper.openDatabase();
			Cursor res = dbHelper.queryDistinctStaffField("qy");
			if(res.moveToFirst()){
				do{
					String qy = res.getString(res.getColumnIndex("QY"));
					if(qy.length()>0)
					groupNames.add(qy);
				}while(res.moveToNext());
			}
			res.close();
			res = dbHelper.queryDistinctStaffField("bmmc");
			if(res.moveToFirst()){
				do{
					String bmmc = res.getString(res.getColumnIndex("BMMC"));
					if(bmmc.length()>0)
					groupNames.add(bmmc);
				}while(res.moveToNext());
			}
			res.close();
			DatabaseHelper.closeDatabase();
		}catch(SQLiteException e){
			Log.v("getContacts caught", e.getMessage());			
		}
	}
	
	 /**
	  * Decides which column loadContacts searches. It returns 0 for all digits, 1 for all ASCII
	  * letters, 2 if any character lies in U+4E00 to U+9FA5, and 3 otherwise. The empty string
	  * matches none of the patterns and gives 3, so an empty search applies only the group
	  * filters. For example, "138" gives 0, "zs" gives 1, "张3" gives 2 and "a1" gives 3.
	  */
	 int classifyInput(String input){
		 int flag = -1;	        
	    	Pattern p = Pattern.compile("^\\d+$"); 	    	
	    	Matcher m = p.matcher(input);
	    	if(m.find()){
	    		flag = 0;
	    	}else{
	    		p = Pattern.compile("^[A-Za-z]+$");
	    		m = p.matcher(input);
	    		if(m.find()){
	    			flag = 1;
	    		}else{
	    			p = Pattern.compile("[\\u4e00-\\u9fa5]");
	    			m = p.matcher(input);
	    			if(m.find()){
	    				flag = 2;
	    			}else{
	    				flag = 3;
	    			}
	    		}
	    	}
	    	return flag;
	}
	 /**
	  * Wires the view and dialog listeners. onCreate calls it last because the handlers use
	  * selectAllBox, groupDialog, contactAdapter and selectedMap, which must already be set.
	  */
	 void bindListeners(){
		 backButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			  });
			  
			  selectAllBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
					// Overwrites each key already in selectedMap, which after a reload are 0 to
					// contacts.size()-1, then redraws so each row's checkbox reads the new value
					// in getView.
					if (isChecked){
						for (int i = 0;i<selectedMap.size();i++)
							selectedMap.put(i, true);
					}				
					else{
						for (int i = 0;i<selectedMap.size();i++)
							selectedMap.put(i, false);
					}
					contactAdapter.notifyDataSetChanged();
				}
			});
			  

			  groupDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {          
			      @Override
			      public void onDismiss(DialogInterface dialog) {
			    	 // Normalises the dialog's choice into LIKE patterns: a missing or
			    	 // all-contacts choice becomes "%", and the no-department entry becomes "".
			    	 // For example, area A with the no-department entry gives the label "A ——
			    	 // 无部门人员" and, with an empty search, the clause QY like '%A%' and BMMC = ''.
			    	 areaFilter  =  groupDialog.selectedGroup;departmentFilter = groupDialog.selectedChild;
			    	 Log.v("分组旋转","区域："+areaFilter+"  部门名称："+departmentFilter+"  ___");
			    	 if(areaFilter==null||areaFilter.equals("")||areaFilter.equals("全部联系人")){
			    		 areaFilter = "%";
			    	 }
			    	 if(departmentFilter==null||departmentFilter.equals("")||departmentFilter.contains("全部联系人")){
			    		 departmentFilter = "%";
			     	}
			    	 if(departmentFilter.equals("无部门人员")){
			    		 departmentFilter = "";
			     	}
			    	 // The label shows which of the two filters are restricted; when neither is,
			    	 // only the all-contacts text appears.
			    	 if(areaFilter=="%"&&departmentFilter=="%")
			    	 	{
			    		 filterLabel.setText("全部联系人");
			    	 	}
			    	 else
			    	 if(areaFilter=="%"){
			    		 filterLabel.setText("全部联系人 —— "+(departmentFilter==""?"无部门人员":departmentFilter));
			    	 }else if(departmentFilter=="%"&&areaFilter!=null){
			    		 filterLabel.setText(""+areaFilter);
			    	 }else if(departmentFilter==""){
			    		 filterLabel.setText(areaFilter+" —— 无部门人员");
			    	 }else{
			    		 filterLabel.setText(areaFilter+" —— "+departmentFilter);
			    	 }
			    	 // Reloads with the new filters and rebuilds selectedMap from scratch, since
			    	 // the old positions no longer point at the same contacts.
			    	 loadContacts(searchEdit.getText().toString() ,areaFilter,departmentFilter);
					 selectedMap.clear();
					 for(int i = 0;i<contacts.size();i++){
						 selectedMap.put(i, false);
					 }
					 contactAdapter.setContacts(contacts);
					 listActivity.setListAdapter(contactAdapter);					
			      }
			   });

			  clearButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					searchEdit.setText("");
				}
			});
	        
		    
		    searchEdit.addTextChangedListener(new TextWatcher() {
				// The clear button is visible only while the search box holds text.
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					if(!s.toString().equals(""))
						clearButton.setVisibility(View.VISIBLE);
					else
						clearButton.setVisibility(View.INVISIBLE);
				}
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}
				public void afterTextChanged(Editable s) {
					// Each edit reloads the list with the current filters and writes false at
					// every current index, so ticks made before typing are dropped.
					loadContacts(searchEdit.getText().toString(),areaFilter,departmentFilter);
					contactAdapter.setContacts(contacts);
					listActivity.setListAdapter(contactAdapter);
					
					for(int i = 0;i<contacts.size();i++){
						selectedMap.put(i, false);
					}
				}
			});
		    
		    submitButton.setOnClickListener(new View.OnClickListener() {
		    	@Override
				public void onClick(View v) {
					// Rebuilds the selection from selectedMap on every press. selectedNames
					// receives the same CH values as selectedJids, but as a list for
					// sendRemovalMessages.
					selectedJids ="";selectedNumbers = "";
					selectedNames.clear();
					for(int i = 0;i<contacts.size();i++){						
						if (selectedMap.get(i)){
							selectedJids+=contacts.get(i).jid+",";
							selectedNumbers+=contacts.get(i).name+",";
							selectedNames.add(contacts.get(i).jid);
						}						
					}
					if(selectedJids.length()>0){
						// Drops the trailing comma: for selected jids 1001 and 1002, the string
						// "1001,1002," becomes "1001,1002".
						selectedJids = selectedJids.substring(0, selectedJids.length()-1);
						selectedNumbers = selectedNumbers.substring(0, selectedNumbers.length()-1);
						Log.v("number list",selectedJids);	
					}
					
					if(selectedJids.equals("")){
						Toast.makeText(listActivity, "请选择要邀请的成员", Toast.LENGTH_SHORT).show();
						return;
					}
					
					// Without a network no request is made. Otherwise removal happens only when
					// the dialog's positive button fires removeMemberListener.
					if(!NetworkChecker.checkNetworkAvailable(context)){
						Toast.makeText(listActivity, "网络异常", Toast.LENGTH_SHORT).show();
						return;
					}
					else{
						DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								
							}
						};
						new AlertDialog.Builder(listActivity)  
						.setTitle("你确定踢出以下成员吗")  
						.setMessage(selectedNumbers)  
						.setPositiveButton("确定", removeMemberListener)  
						.setNegativeButton("取消",cancelListener)
						.create().show();
						
						
						return;
					 	}
					}
				
			});
	 }
	 
		
		DialogInterface.OnClickListener removeMemberListener = 
				new DialogInterface.OnClickListener() {		
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// czy is the operator's phone number from AppPrefs, roomname is the room jid from
				// the intent, and member is the comma-joined jid list.
				String url = serverUrl+"/"+AppConfig.imHelperPyName+"/autofun/ofroom/delMember.py";
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("czy", sessionManager.getPhoneNumber()+"");
				params.put("roomname", roomJid);
				params.put("member", selectedJids);
				ProgressDialog progressDialog = new ProgressDialog(listActivity);
				progressDialog = ProgressDialog.show(listActivity, "系统提示","正在上传信息，请勿关闭");
				// Kept in a final local so the completion callback can dismiss it.
				final ProgressDialog dialog0 = progressDialog;
				
				new HttpRequestTask().setCompleteListener(
						new HttpRequestTask.CompleteListener() {
					@Override
					public void onComplete(boolean success,Object result) {
						// Only a non-null result triggers the XMPP messages; the success flag is
						// not read. Whatever the outcome, the dialog closes and the activity
						// finishes with result code 2.
						if(result!=null){
							Log.v("add new member",result.toString());
							sendRemovalMessages(selectedNames);
							
						}else{
							Log.v("add new member","没有返回json");
						}
						dialog0.dismiss();
						setResult(2);							
						finish();
					}
				}).post(url, params,context);	
			}			
		};
	   
	 /**
	  * Built once when the activity object is created, from the static host and port in AppConfig.
	  */
	 String serverUrl = "http://"+AppConfig.imServerHost+":"+AppConfig.imServerPort;
	private class HideTipTask implements Runnable {
		@Override
		public void run() {
			letterHint.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Inserts an empty raw contact to get its id, then attaches a display-name row and a
	 * mobile-number row to it. Returns false for a null name or when any insert throws.
	 */
	public boolean addToPhoneContacts(String name, String number) {
		if(name == null)
			return false;
		try{
			ContentResolver resolver = getContentResolver();
			ContentValues values = new ContentValues();

			// This is what we need to do to insert a contact:
			Uri uri = resolver.insert(ContactsContract.RawContacts.CONTENT_URI,
					values);
			// parseId reads the id from the last path segment of the returned URI; both data rows
			// below point at it through RAW_CONTACT_ID.
			long contactId = ContentUris.parseId(uri);

			values.clear();
			values.put(ContactsContract.Data.RAW_CONTACT_ID, contactId);
			values.put(ContactsContract.Data.MIMETYPE,
					ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
			values.put(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME,
					name);
			resolver.insert(ContactsContract.Data.CONTENT_URI, values);

			values.clear();
			values.put(ContactsContract.Data.RAW_CONTACT_ID, contactId);
			values.put(ContactsContract.Data.MIMETYPE,
					ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
			values.put(ContactsContract.CommonDataKinds.Phone.TYPE,
					ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
			values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, number);
			resolver.insert(ContactsContract.Data.CONTENT_URI, values);
			
		}catch(Exception e){
			return false;
		}
		return true;
	}
	
	/**
	 * Returns the SUCCESS flag. Only when that flag is true does it copy roomJID, roomdes,
	 * roomPassword and roomtitle from MSG into a new room row. Unparseable JSON is printed and
	 * yields false, because flag is still false when the constructor throws.
	 */
	public boolean saveRoomFromJson(String jsonString){
		boolean flag = false;
		JSONObject obj;
		try {
			obj = new JSONObject(jsonString);
			flag = obj.optBoolean("SUCCESS");
			if(!flag) return flag;
			JSONObject jsonDetail = obj.optJSONObject("MSG");
			 
			DatabaseHelper.openDatabase();
			ContentValues initialValues = new ContentValues();
			initialValues.put("Jid", jsonDetail.optString("roomJID"));
			initialValues.put("Des", jsonDetail.optString("roomdes"));
			initialValues.put("PassWord", jsonDetail.optString("roomPassword"));
			initialValues.put("Title", jsonDetail.optString("roomtitle"));
			dbHelper.insertRoom(initialValues);	
			DatabaseHelper.closeDatabase();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return flag;
		
		
	}
	
	/**
	 * Returns false as soon as jid equals an entry in the room's member list, so false means the
	 * contact is already in the room.
	 */
	public boolean isNotInRoomList(String jid){
		boolean isNew = true;
		for(int i =0;i<RoomInfoActivity.memberJids.size();i++){
			if(jid.equals(RoomInfoActivity.memberJids.get(i))){				
				return false;
			}
		}
		return isNew;		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Installed first, so crashes during the rest of setup also reach the crash handler.
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		setContentView(R.layout.manage_member);
		ListView list = getListView();
	    list.setTextFilterEnabled(true);
	    listActivity = this;
	    context = this;
	    
	    Intent intent = getIntent();
		// jid and name identify the room; both are used in the removal request and in the message
		// text.
		roomJid = intent.getStringExtra("jid");
		roomName = intent.getStringExtra("name");
		Log.v("addnewmember",roomJid);
		
	    dbHelper = new DatabaseHelper(
				this);
	    
	    sideBar = (MySideBar) findViewById(R.id.myView);
		sideBar.setOnTouchingLetterChangedListener(this);

		letterHint = (TextView) findViewById(R.id.tvLetter);
		letterHint.setVisibility(View.INVISIBLE);

		selectAllBox =  (CheckBox) findViewById(R.id.cb_all);
	    submitButton =  (TextView) findViewById(R.id.tv_submit);
	    searchEdit = (EditText) findViewById(R.id.muticontact_search_edit);
	    clearButton = (ImageView) findViewById(R.id.muticontact_search_clear);
	    backButton = (ImageView) findViewById(R.id.createroom_iv_back);
	    selectedMap = new HashMap<Integer, Boolean>();
	    filterLabel = (TextView) findViewById(R.id.spinner1);
	    groupDialog = new FilterDialog(this);
	    // The all-contacts entry goes first, so the area and department values from loadGroups
	    // follow it.
	    groupNames.add("全部联系人");
	    loadGroups();

	       
		contactAdapter = new ContactAdapter2();
		sessionManager = new AppPrefs(context);
		sessionManager.initPrefs();
		// Toggles the row's own checkbox and records the new state at the same position in
		// selectedMap, so submit sees taps made anywhere on the row.
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CheckBox cb = (CheckBox) view.findViewById(R.id.cb);
				Boolean isChecked = cb.isChecked();
				cb.setChecked(!isChecked);				
				selectedMap.put(position, !isChecked);				
			}
		});
	    
		// The first load uses the initial "%" filters. With an empty search it takes the flag 3
		// branch and queries QY like '%%%'.
		loadContacts(searchEdit.getText().toString() ,areaFilter,departmentFilter);
		contactAdapter.setContacts(contacts);
		
		
		for(int i = 0;i<contacts.size();i++){
			selectedMap.put(i, false);
		}
		listActivity.setListAdapter(contactAdapter);
		
		bindListeners();	
	}
	
	public void sendRemovalMessages(ArrayList<String> selectedJids){
		if(XmppManager.loggedIn&&!XmppManager.connecting&&XmppManager.getConnection().isConnected()){	
			 String message = "管理员把你移出了\""+roomName+"\"群@"+roomJid;
			 for(int i =0;i<selectedJids.size();i++){
				 Log.v("member", selectedJids.get(i));
				 String chatMessage = MessageJson.buildTextMessage(selectedJids.get(i), message,5,0);
			      
			     XmppManager.pendingChatJid = selectedJids.get(i)+"@wzim1";
			     XmppManager.createPrivateChat();
			     int msgLen = message.length();
				 if(msgLen>0 && XmppManager.currentChat!=null){			
						try {
							XmppManager.currentChat.sendMessage(chatMessage);
						} catch (XMPPException e1) {
							e1.printStackTrace();
							
						}
						catch(Exception e1){
							e1.printStackTrace();
						}
						// Both shared fields are cleared after each send, so the next member gets
						// a fresh chat instead of this one.
						XmppManager.pendingChatJid="";
						XmppManager.currentChat = null;					
					}		   
			 }			
		}
	}	
	
	// quotes doubled so input stays inside the SQL string literal
	private static String escapeSql(String value) {
		// For example, O'Brien becomes O''Brien. null is returned as null, which string
		// concatenation then writes as the text null.
		return value == null ? null : value.replace("'", "''");
	}
	
    /**
     * Refills the shared contacts list in place; the adapter holds the same list, so callers only
     * need to set the adapter again. The input class comes from searchEdit's text, which every
     * caller also passes as nickname.
     */
    public void loadContacts(String nickname,String selectedGroup, String selectedChild) {
    	int flag  = classifyInput(searchEdit.getText().toString());
    	String[] columns = {"CH", "XM","QP"};
		String selection = null;
		// Digits search CH, letters search JP or the upper-cased QP, and Chinese searches XM. Each
		// branch adds LIKE patterns on QY and BMMC, so "%" matches any value and "" matches only
		// an empty one. For example, "zs" with both filters "%" gives (JP like '%zs%'or QP like
		// '%ZS%') and ( QY like '%' and BMMC like '%').
		if(flag ==0){
			if(selectedChild=="全部联系人")
				selection = " CH like '%"+escapeSql(nickname)+"%'";
			else
				selection = " CH like '%"+escapeSql(nickname)+"%' and ( QY like '"+escapeSql(selectedGroup)+"' and BMMC like '"+escapeSql(selectedChild)+"' )";
		}
		else if(flag ==1){	
			if(selectedChild=="全部联系人")
				selection = "JP like '%"+escapeSql(nickname)+"%'"+ "or QP like '%"+escapeSql(nickname.toUpperCase())+"%'";
			else
				selection = "(JP like '%"+escapeSql(nickname)+"%'"+ "or QP like '%"+escapeSql(nickname.toUpperCase())+"%')"+
		     " and ( QY like '"+escapeSql(selectedGroup)+"' and BMMC like '"+escapeSql(selectedChild)+"')";
		}
		else if(flag ==2){			
			if(selectedChild=="全部联系人")
				selection = "XM like '%"+escapeSql(nickname)+"%'";
			else
			selection = "XM like '%"+escapeSql(nickname)+"%' and ( QY like '"+escapeSql(selectedGroup)+"' and BMMC like '"+escapeSql(selectedChild)+"')";


		}else{
			// With no usable search text, only the group filters apply: the area matches as a
			// substring, and a specific department must equal BMMC exactly.
			if(selectedChild=="全部联系人")
			selection = null;
			else if(selectedChild.equals("%"))
				selection = "QY like '%"+escapeSql(selectedGroup)+"%'";
			else
				selection = "QY like '%"+escapeSql(selectedGroup)+"%' and BMMC = '"+escapeSql(selectedChild)+"'";
		}	
			
		try{
			contacts.clear();
			DatabaseHelper.openDatabase();
			Cursor res = dbHelper.queryStaffOrderedByQp(columns,selection,null,null);				
			if(res.moveToFirst()){
				do{
					String jid = res.getString(res.getColumnIndex("CH"));
					String name = res.getString(res.getColumnIndex("XM"));
					String pinyin = res.getString(res.getColumnIndex("QP"));
					Contact ct = new Contact(name,jid,pinyin);
					// Keeps only staff already in the room and drops the row equal to
					// AppConfig.sessionCookie.
					if(!isNotInRoomList(jid)&&!jid.equals(AppConfig.sessionCookie))
						contacts.add(ct);
				}while(res.moveToNext());
			}
			res.close();
			DatabaseHelper.closeDatabase();
		}catch(SQLiteException e){
			Log.v("getContacts caught", e.getMessage());			
		}		
	}
    
    
    /**
     * One list row: the display name from XM, the CH value as jid, and the QP pinyin used for
     * letter headers and side-bar jumps.
     */
    private class Contact {
		public String name, jid,pinyin;

		public Contact(String n, String num, String py) {
			name = n;
			jid = num;
			pinyin = py;
		}
	}   
   
    /**
     * Caches a row's views in its tag so recycled rows skip findViewById; contact holds the entry
     * last bound to that row.
     */
    public class ViewHolder {
		TextView nameView;
		TextView numberView;
		Contact contact;
		TextView catalogView;
	}
    
    /**
     * Shows the activity's contacts with a checkbox each, reading the checked state from
     * selectedMap by position.
     */
    class ContactAdapter2 extends BaseAdapter {
    	private ArrayList<Contact> contacts;
    	/**
    	 * -1 means no row is highlighted; only setSelectedPosition changes it.
    	 */
    	private int selectedPosition = -1;
		public void setContacts(ArrayList<Contact> contactList) {
			contacts = contactList;
		}
		@Override
		public Contact getItem(int position) {
			return contacts.get(position);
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
			return contacts.size();
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// If no recycled view, inflate from layout
			if (convertView != null && convertView.getTag() != null){
				holder = (ViewHolder) convertView.getTag();
			}
			else {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.muticontact_row, null);
				holder = new ViewHolder();
				holder.nameView = (TextView) convertView.findViewById(R.id.name);
				holder.numberView = (TextView) convertView.findViewById(R.id.number);
				holder.catalogView = (TextView) convertView.findViewById(R.id.tv_catalog);
				convertView.setTag(holder);
			}
			Contact ct = getItem(position);
			holder.contact = ct;
			holder.nameView.setText(ct.name);			
			holder.numberView.setText("");
			holder.numberView.setVisibility(View.GONE);
			convertView.setTag(holder);			
	

			if (position == selectedPosition) {
				convertView.setBackgroundColor(Color.RED);
			} else {
				convertView.setBackgroundColor(Color.TRANSPARENT);
			}

			// Show first character if this is the first contact with this
			// character
			String top = "";

			// top stays "" when isNotEmpty rejects the pinyin, so that row's header text is empty.
			boolean notEmpty = CommonUtils.isNotEmpty(holder.contact.pinyin);

			if (notEmpty) {
				try {
					top = holder.contact.pinyin.substring(0, 1);
				} catch (StringIndexOutOfBoundsException e1) {
					e1.printStackTrace();
					top = "#";
				}

			}

			String firstCharacter =top;
			// The header appears on row 0 and wherever its letter differs from the previous row's.
			// For pinyin WANG, WU, ZHAO, the rows show W, nothing, Z. A previous row with empty
			// pinyin counts as "#".
			if (position == 0) {
				holder.catalogView.setVisibility(View.VISIBLE);
				holder.catalogView.setText(firstCharacter);
			} else {
				String lastCharacter = "#";
				try {
					lastCharacter = ManageMemberActivity.this.contacts.get(position - 1).pinyin
							.substring(0, 1);
				} catch (StringIndexOutOfBoundsException e1) {
					e1.printStackTrace();
					lastCharacter = "#";
				}
				if (firstCharacter.equals(lastCharacter)) {
					holder.catalogView.setVisibility(View.GONE);
				} else {
					holder.catalogView.setVisibility(View.VISIBLE);
					holder.catalogView.setText(firstCharacter);
				}
			}
			 CheckBox cb = (CheckBox) convertView.findViewById(R.id.cb);
			 // Set on every bind, because a recycled row would otherwise keep the previous
			 // contact's tick.
			 cb.setChecked(selectedMap.get(position));
			  

			return convertView;
		}
	}
    
}
