/*
 * Lets the user pick staff members from the local contact database, name and describe a new group
 * chat room, and submit it to the IM server. onCreate wires the views, loads the list through
 * refreshContacts and then calls bindListeners, which needs the views and dialog assigned above
 * it. contactList is the one list that refreshContacts rebuilds and the adapter reads. checkedMap
 * keeps the picks keyed by contact id, so they survive new searches and filter changes. Submitting
 * checks the picks, asks for confirmation, posts the request, records the returned room, invites
 * members over XMPP and finishes.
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
import app.util.SensitiveWordChecker;
import app.util.XmppManager;

import com.ixronix.ContactsPlus.AppConfig;
import com.ixronix.ContactsPlus.AppPrefs;
import com.ixronix.ContactsPlus.ContactDatabase;
import com.ixronix.ContactsPlus.CrashHandler;
import com.ixronix.ContactsPlus.GroupContactDialog;
import com.ixronix.ContactsPlus.MySideBar;
import com.ixronix.dh.R;
import com.ixronix.myspark.fragment.GroupFragment;
import com.ixronix.netstatus.HttpRequestTask;
import com.ixronix.netstatus.NetworkChecker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.jivesoftware.smack.XMPPException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter, row click, select-all and submit all share contactList and checkedMap, so a change to
 * how one of them fills or reads these maps affects the others.
 */
public class CreateRoomActivity extends ListActivity implements MySideBar.OnTouchingLetterChangedListener
{
	/**
	 * Set to this activity in onCreate and used as the Context for toasts, dialogs and list calls
	 * from inside anonymous listeners.
	 */
	private ListActivity listHost;  	
	private EditText searchEdit;
	private TextView areaDeptLabel;
	private TextView letterHint;
	private MySideBar sideBar;
	/**
	 * Constructed with the activity, so it posts to the thread that created it; used only to hide
	 * the letter hint after a delay.
	 */
	private Handler handler = new Handler() {};
	
	private HidePromptRunnable hidePromptTask = new HidePromptRunnable();
	/**
	 * The same instance is handed to the adapter through setItems, so refreshContacts clearing and
	 * refilling it changes what the adapter shows.
	 */
	private ArrayList<ContactItem> contactList = new ArrayList<ContactItem>();

	AppPrefs userSession;

	
	/**
	 * Starts with the all-contacts label added in onCreate, followed by the non-empty area and
	 * department values from loadAreaNames.
	 */
	ArrayList<String> areaNames = new ArrayList<String>(); 
	/**
	 * Holds contact ids, not names; rebuilt from checkedMap on each submit and passed to
	 * inviteMembers.
	 */
	ArrayList<String> selectedNames = new ArrayList<String>(); 
	
	/**
	 * Reads the outer activity's contactList and checkedMap directly, so it must be created inside
	 * this activity.
	 */
	ContactAdapter2 contactAdapter;
	ImageView spinnerArrow;
	
	private CheckBox selectAllBox = null;
	
	//保存每个行是否是被选中状态
	private HashMap<Integer, Boolean> checkedStates = null;
	
	GroupContactDialog groupSelectDialog;


	TextView submitButton;
	
	Context context;
	ContactDatabase dbHelper;
	
	/**
	 * Comma-joined ids and display names of the picked contacts; memberIds is sent as the member
	 * parameter.
	 */
	String memberIds = "";
	String memberNames = "";
	
	/**
	 * "%" is the SQL LIKE wildcard, so the default filters match any area and department.
	 */
	String areaFilter = "%";
	String deptFilter = "%";

	int listIndex = 0;
	
	ImageView searchClearButton;
	EditText titleEdit ;
	EditText descEdit;
	
	//整个界面的返回按钮
	ImageView backButton;

	static final int CREATE_ROOM_REQUEST = 1010;  // The request code
	
	//返回的结果集
	private HashMap<String,String> checkedMap=new HashMap<String,String>();
	public ProgressDialog progressDialog = null;

	// im server
	// roomcreate  创建者imname号码
	// roomdes   群简介
	// roomtitle   群名称
	// member  成员id 
	String baseUrl = "http://"+AppConfig.imServerHost+":"+AppConfig.imServerPort;
	
	/**
	 * Posted with a one-second delay after each side-bar touch to hide the large letter hint
	 * again.
	 */
	private class HidePromptRunnable implements Runnable {
		@Override
		public void run() {
			letterHint.setVisibility(View.GONE);	
		}
	}
	/**
	 * One list row: name from XM, id from CH (the number that is sent as a member id) and pinyin
	 * from QP, which drives section headers and side-bar jumps.
	 */
	private class ContactItem {
		public String name;
		public String id;
		public String pinyin;
		public ContactItem(String n, String i, String p) {
			name = n;
			id = i;
			pinyin = p;
		}
	}
	




	/**
	 * Removing the pending hide task before posting a new one means the hint disappears 1000 ms
	 * after the last touch, not the first.
	 */
	@Override
	public void onTouchingLetterChanged(String s) {
		letterHint.setText(s);
		letterHint.setVisibility(View.VISIBLE);
		handler.removeCallbacks(hidePromptTask);
		handler.postDelayed(hidePromptTask, 1000L);
		if (findPositionByPrefix(s) >= 0) {
			int matchingRow = findPositionByPrefix(s);
			listHost.setSelection(matchingRow);
		}
	}
	
	// 27 when the list is empty, 0 when no entry starts with the target
	public int findPositionByPrefix(String target) {
		// Example: pinyins "AN","BO","CHEN" and target "B": i=0 fails and sets 0, i=1 matches and
		// returns 1.
		int position = 27;
		for (int i = 0; i < contactList.size(); i++) {
			if (contactList.get(i).pinyin.startsWith(target)) {
				position = i;
				break;
			}
			position = 0;
		}
		return position;
	}
	/*
	 * Go through all of the fields in the database and pull out the region
	 * names
	 */
	public void loadAreaNames() {
		// Both cursors are declared outside the try so the finally block can close whichever ones
		// were opened, even when a query throws.
		Cursor distAreaCursor = null;
		Cursor deptIndexCursor = null;
		try {
			ContactDatabase.openDatabase();

			distAreaCursor = dbHelper.queryDistinctStaffField("qy");
			if (distAreaCursor.moveToFirst()) {
				do {
					String areaString = distAreaCursor
							.getString(distAreaCursor
									.getColumnIndex("QY"));
					// Empty values are skipped so the filter list has no blank entries.
					if (areaString.length() > 0) {
						areaNames.add(areaString);
					}
				} while ((distAreaCursor.moveToNext()));
			}
			// Department names are appended to the same list after the areas.
			deptIndexCursor = dbHelper.queryDistinctStaffField("bmmc");
			if (deptIndexCursor.moveToFirst()) {
				do {
					String deptName = deptIndexCursor
							.getString(deptIndexCursor
									.getColumnIndex("BMMC"));
					if (deptName.length() > 0) {
						areaNames.add(deptName);
					}
				} while ((deptIndexCursor.moveToNext()));
			}
		} catch (SQLiteException sqle) {
			Log.v("getContacts caught", sqle.getMessage());
		} finally {
			if (distAreaCursor != null) distAreaCursor.close();
			if (deptIndexCursor != null) deptIndexCursor.close();
			ContactDatabase.closeDatabase();
		}
	}

	/**
	 * Returns 0 for all digits, 1 for all ASCII letters, 2 when any CJK ideograph in the range
	 * appears anywhere, and 3 otherwise. Examples: "138" gives 0, "li" gives 1, "李a" gives 2,
	 * while "a1" and the empty string give 3.
	 */
	int classifyQuery(String searchText) {
		final String chinese = "[\\u4e00-\\u9fa5]";		
		final String numbers = "^\\d+$";
		final String letters = "^[A-Za-z]+$";

		// The digit and letter patterns are anchored to the whole text; the CJK pattern is not, so
		// a single such character anywhere is enough.
		if (Pattern.compile(numbers).matcher(searchText).find()) {
			return 0;
		} else if (Pattern.compile(letters).matcher(searchText).find()) {
			return 1;
		} else if (Pattern.compile(chinese).matcher(searchText).find()) {
			return 2;
		} else {
			return 3;
		}
	}
	
	/**
	 * Must run after onCreate has assigned every view and the group dialog, because each listener
	 * is attached through those fields.
	 */
	void bindListeners() {

		// 返回按钮监听器
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			@SuppressWarnings("deprecation")
			public void onClick(View arg0) {
				CreateRoomActivity.this.finish();
			}
		});
			
		spinnerArrow.setOnClickListener(new View.OnClickListener() {
			@Override
			@SuppressWarnings("deprecation")
			public void onClick(View arg0) {
				groupSelectDialog.show();
			}
		});
			
		// Checking puts every listed contact into checkedMap. Unchecking clears checkedMap
		// completely, so picks made under an earlier search that are no longer listed are also
		// dropped.
		selectAllBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
				if (isChecked) {
					for (int t = 0; t < contactList.size(); t++) {
						checkedStates.put(t, true);
						checkedMap.put(
								contactList.get(t).id,
								contactList.get(t).name);}
				}
				else
				{
					for (int t = 0; t < contactList.size(); t++) {
						checkedStates.put(t, false);						
					}	
					checkedMap.clear();
				}
				// Redraws the rows, and getView reads the checkbox state back from checkedMap.
				contactAdapter.notifyDataSetChanged();
					
			}
		});
		
			// Each time the area/department dialog closes, its choice becomes the query filters,
			// the header label is updated and the list is rebuilt.
			groupSelectDialog
					.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface arg0) {
							//更改滚动条处的提示名称
							areaFilter = groupSelectDialog.selectedGroup;
							deptFilter = groupSelectDialog.selectedChild;
							Log.v("分组旋转","区域："+areaFilter+"  部门名称："+deptFilter+"  ___");
							// A null value, an empty value or the all-contacts label becomes the
							// "%" wildcard, so that level matches everything.
							if (areaFilter==null || areaFilter.equals("") || areaFilter.equals("全部联系人") )   
								areaFilter="%";
							if (deptFilter==null || deptFilter.equals("") || deptFilter.equals("全部联系人") )   
								deptFilter="%";
							//当部门名为全部联系人时，查询通配所有部门
							//当选择的区为全部联系人，查询通配所有区
							if (deptFilter==null || deptFilter.equals("") || deptFilter.contains("全部联系人") )   
								deptFilter="%";
							// The no-department choice becomes an empty string, so BMMC like ''
							// matches only rows with an empty department.
							if (deptFilter.equals("无部门人员") ) deptFilter="";
							
							// Label cases: both wildcards show the all-contacts text alone; an
							// area wildcard shows the all-contacts text plus the department; a
							// department wildcard shows the area alone; the no-department case
							// shows a fixed suffix; anything else shows "area —— department".
							if (areaFilter == "%" & deptFilter =="%" )
								areaDeptLabel.setText("全部联系人");
							else if (areaFilter == "%")
								areaDeptLabel.setText("全部联系人 —— "+deptFilter);
							else if (deptFilter == "%"  && areaFilter !=null)
								areaDeptLabel.setText(""+areaFilter);
							else if (deptFilter == "")
								areaDeptLabel.setText(areaFilter+" —— 无部门人员");
							else 
								areaDeptLabel.setText(areaFilter+" —— "+deptFilter);
							// The current search text is applied together with the new filters,
							// and the adapter is set again so the list redraws.
							refreshContacts(searchEdit.getText().toString(),areaFilter,deptFilter);
							contactAdapter.setItems(contactList);
							listHost.setListAdapter(contactAdapter);
						}
					});
		
		searchClearButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				searchEdit.setText("");
			}
		});

		searchEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				
				// Runs on every edit. checkedMap is left alone, so picks persist across searches,
				// while the position-keyed checkedStates is reset for the new rows.
				refreshContacts(searchEdit.getText().toString(),areaFilter,deptFilter);
				contactAdapter.setItems(contactList);
				listHost.setListAdapter(contactAdapter);
				//保存每个行是否是被选中状态
				for (int t = 0; t < contactList.size(); t++) {
					checkedStates.put(t, false);
				}						
			}
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The clear button is only visible while the search box has text.
				if(!s.toString().equals(""))
				{
					searchClearButton.setVisibility(View.VISIBLE);
					
				}
				else
				{
					searchClearButton.setVisibility(View.INVISIBLE);
				}
			}
		});

		
		submitButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {				
				// All three accumulators are reset, so pressing submit again rebuilds them from
				// the current checkedMap.
				memberIds = "";
				memberNames = "";
				selectedNames.clear();
				// Order follows HashMap iteration, not list order. Example:
				// {"138":"Li","139":"Wang"} gives "138,139," and "Li,Wang," before the trailing
				// comma is removed.
				for (Map.Entry<String, String> entry : checkedMap.entrySet()) {
			        Object key = entry.getKey();
			        Object val = entry.getValue();			        
			        memberIds = memberIds + (String) key + ",";
			        memberNames = memberNames + (String)val + ",";
			        selectedNames.add((String) key);
			    }
				if (memberIds.length() > 0) {
					//去掉末尾的分隔符
					memberIds = memberIds.substring(0,memberIds.length() - 1 );
					memberNames = memberNames.substring(0,memberNames.length() - 1 );
					Log.v("number list", memberIds);
				}
				// Checks run in order: no picks, no network, empty title, exactly one pick, more
				// than 100 picks; only 2 to 100 members reach the confirm dialog.
				if(memberIds.equals("")){
					Toast.makeText(listHost,"请选择要邀请的成员", Toast.LENGTH_SHORT).show();
					return;
				}
				//先检查网络连接
				if (!NetworkChecker.checkNetworkAvailable(context)) {
					Toast.makeText(listHost,"网络异常",Toast.LENGTH_SHORT).show();
					return;
				}
				if(titleEdit.getText().toString().equals("")){
					Toast.makeText(listHost,"请填写群名称", Toast.LENGTH_SHORT).show();
					return;
				}
				if(selectedNames.size()==1){
					Toast.makeText(listHost,"请邀请2位以上成员", Toast.LENGTH_SHORT).show();
					return;
				}
				if(selectedNames.size()>100){
					Toast.makeText(listHost,"请邀请人数不能超过100人", Toast.LENGTH_SHORT).show();
					return;
				}
				//首先显示确认对话框
				AlertDialog confirmDialog = new AlertDialog.Builder(listHost)
						
						.setTitle("你确定邀请了以下成员加入群吗")
						.setMessage(memberNames)
						.setPositiveButton("确定", confirmListener)
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface arg0,
											int arg1) {
									}
						}).create();
				// The confirm dialog lists the picked names; only its positive button continues,
				// through confirmListener.
				confirmDialog.show();
			}
		});
	}
		
	/**
	 * Runs on confirmation: it screens the description and then the title, posts the room request
	 * and handles the reply asynchronously.
	 */
	DialogInterface.OnClickListener confirmListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// 检查敏感词汇
			if(SensitiveWordChecker.isTextAllowed(context, ""+descEdit.getText().toString())==false) return;
			// Either text failing the sensitive-word check ends the handler before any request or
			// progress dialog is made.
			if(SensitiveWordChecker.isTextAllowed(context, ""+titleEdit.getText().toString())==false) return;
			// Parameters: roomcreate is the user's phone number, roomdes and roomtitle come from
			// the two text boxes, and member is the comma-joined id list.
			String url = baseUrl+"/"+AppConfig.imHelperPyName+"/autofun/ofroom/addRoomByUser.py";
			HashMap<String, String> urlParams = new HashMap<String, String>();
			urlParams.put("roomcreate", userSession.getPhoneNumber()+"");
			urlParams.put("roomdes", descEdit.getText().toString()+"");
			urlParams.put("roomtitle", titleEdit.getText().toString()+"");
			urlParams.put("member", memberIds);
			ProgressDialog progressDlg = new ProgressDialog(listHost);
			progressDlg = ProgressDialog.show(listHost,
					 "系统提示", "正在上传信息，请勿关闭");
			// The dialog that is actually shown is copied into a final local so the completion
			// callback can dismiss it.
			final ProgressDialog progressDlgFinal = progressDlg;
			new HttpRequestTask().setCompleteListener(new HttpRequestTask.CompleteListener(){
				@Override
				public void onComplete(boolean success, Object result) {
					boolean roomcreatesuccess = false;
					// The outcome is judged only from the response body. A null body is just
					// logged, and no invites are sent.
					if (result != null) {
						Log.v("create room", result.toString());
						roomcreatesuccess = handleCreateResult(result.toString());		
						// Invites go out only after handleCreateResult reports success and has
						// stored the room.
						if(roomcreatesuccess) 
							inviteMembers(selectedNames);//邀请好友加入新群
						else
							Toast.makeText(listHost,"建群失败，建群数量达到上限",Toast.LENGTH_SHORT).show();
					} else {		
						Log.v("create room", "没有返回json");
					}
					// Whatever the result, the dialog is dismissed, RESULT_OK is set, the activity
					// finishes and GroupFragment's handler gets message 1.
					progressDlgFinal.dismiss();		
					setResult(RESULT_OK);
					CreateRoomActivity.this.finish();
					GroupFragment.roomHandler.sendEmptyMessage(1);	
				}
			}).post(url, urlParams, context);		
		}
	};
	

/**
 * Inserts an empty raw contact to get an id, then attaches a display-name row and a mobile-number
 * row to it. It returns false for a null name or if any insert throws.
 */
public boolean addSystemContact(String fullName, String fullNumber) {
	if (fullName == null)
		return false;
	try {
		ContentResolver cr = getContentResolver();
		ContentValues values = new ContentValues();
		// parseId reads the new raw contact's id from the returned URI; both data rows below use
		// it as RAW_CONTACT_ID.
		long contactId = ContentUris.parseId(cr.insert(RawContacts.CONTENT_URI, values));
		values.clear();
		values.put(Data.RAW_CONTACT_ID, contactId);
		values.put(Data.MIMETYPE,StructuredName.CONTENT_ITEM_TYPE);
		values.put(StructuredName.DISPLAY_NAME, fullName);
		cr.insert(ContactsContract.Data.CONTENT_URI, values);				
		values.clear();			
		values.put(Data.RAW_CONTACT_ID, contactId);
		values.put(Data.MIMETYPE,Phone.CONTENT_ITEM_TYPE);
		values.put(Phone.TYPE, Phone.TYPE_MOBILE);
		values.put(Phone.NUMBER,fullNumber);
		cr.insert(ContactsContract.Data.CONTENT_URI, values);
		return true;
	} catch (Exception ex) {
		return false;
	}
}
	

// 邀请群成员加入新建立的群
public void inviteMembers(ArrayList<String> members) {
	// Sends nothing unless XMPP is logged in, not connecting and connected; in that case no invite
	// is sent and no message is shown.
	if (XmppManager.loggedIn && !XmppManager.connecting	&& XmppManager.getConnection().isConnected()) {
		// One invite text, naming the current user and the room title, is shared by every member.
		String chatMessages = userSession.getUserName()+"邀请你加入\""+titleEdit.getText().toString()+"\"群";
		for(int i = 0; i < members.size(); i++){
		    Log.v("member",members.get(i));
		   
			// For each member id a message package is built, the chat target is set to the id plus
			// the fixed domain, and a private chat is created to send it.
			String sendPackage = MessageJson.buildTextMessage(members.get(i),chatMessages, 5,0);
			XmppManager.pendingChatJid = members.get(i) +"@im.example";
			XmppManager.createPrivateChat();
			if (chatMessages.length() > 0) {
				try {
					XmppManager.currentChat.sendMessage(sendPackage);	
				} catch (XMPPException e) {
					e.printStackTrace();
				}
				// The shared static chat target and chat are reset after each send so the next
				// member starts fresh. A failed send is only logged, and the loop moves on to the
				// next member.
				XmppManager.pendingChatJid = "";
				XmppManager.currentChat = null;
			}
		}
	}
}

/**
 * Per-row cache of the inflated views and the bound contact, stored as the row view's tag so
 * recycled rows skip findViewById.
 */
public class ViewHolder {
	TextView nameView;
	TextView numberView;
	ContactItem contactItem;
	TextView catalogView;
}


/**
 * Shows contactList rows with a name, an optional first-letter section header and a checkbox that
 * mirrors checkedMap.
 */
class ContactAdapter2 extends BaseAdapter {

	private ArrayList<ContactItem> items;
	/**
	 * -1 means no row is highlighted; a matching position is painted red in getView.
	 */
	private int selectedIndex = -1;

	public void setItems(ArrayList<ContactItem> items) {
		this.items = items;
	}

	@Override
	public ContactItem getItem(int index) {
		return items.get(index);
	}

	public void setSelectedIndex(int index) {
		selectedIndex = index;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;		
		// A recycled view without a tag is inflated again, because the holder is needed below.
		if (convertView == null || convertView.getTag() == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.muticontact_row, null);
			holder = new ViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.numberView = (TextView) convertView.findViewById(R.id.number);
			holder.catalogView= (TextView) convertView.findViewById(R.id.tv_catalog);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}								
		holder.contactItem = getItem(position);			
		holder.nameView.setText(holder.contactItem.name);
		// The number view is always cleared and hidden; only names are shown.
		holder.numberView.setText("");
		holder.numberView.setVisibility(View.GONE);
		convertView.setTag(holder);
		if (position == selectedIndex) {
			convertView.setBackgroundColor(Color.RED);
		} else {
			convertView.setBackgroundColor(Color.TRANSPARENT);
		}
	
		//根据position获取字母
		//判断首字母是不是英文字母
		String catalog = "";
		// The header letter is the first pinyin character when CommonUtils accepts it, and
		// otherwise empty. An empty pinyin makes substring throw, which is caught and gives "#".
		if(CommonUtils.isValidInitial(holder.contactItem.pinyin))
		{
			try{
				catalog = holder.contactItem.pinyin.substring(0,1);
			}
			catch(StringIndexOutOfBoundsException e)
			{
				e.printStackTrace();
				catalog = "#";
			}
		}	
		// Row 0 always shows its header. Later rows show one only when their letter differs from
		// the previous row's first pinyin character. Example: "AN","AO","BO" gives headers "A",
		// none, "B".
		if (position == 0) {
			holder.catalogView.setVisibility(View.VISIBLE);
			holder.catalogView.setText(catalog);
		} else {
			String lastCatalog = "#";		
			try {
				lastCatalog = contactList.get(position - 1).pinyin.substring(0, 1);
			}
			catch (StringIndexOutOfBoundsException e)
			{
				e.printStackTrace();
			}
			// 判断此根语音是否和上一条是同一首字母，如果是则隐藏首字母的提示控件
			if (catalog.equals(lastCatalog)) {
				holder.catalogView.setVisibility(View.GONE);
			} else {
				holder.catalogView.setVisibility(View.VISIBLE);
				holder.catalogView.setText(catalog);
			}
		}			
		// The checkbox is set from checkedMap by contact id, not by position, so recycled rows and
		// refiltered lists show the right state.
		CheckBox areaBox = (CheckBox)convertView.findViewById(R.id.cb);			
		if(checkedMap.containsKey(holder.contactItem.id)){
			areaBox.setChecked(true);
        }else{
			areaBox.setChecked(false);
		}
		return convertView;
	}
}
/**
 * Returns the response's SUCCESS flag, which is false when the key is missing or the JSON cannot
 * be parsed. On success it stores the room's jid, description, password and title from MSG in the
 * local rooms table.
 */
public boolean handleCreateResult(String jsonStr) {
	boolean resultFlag = false;
	try {
		JSONObject jsonObject = new JSONObject(jsonStr);
		resultFlag=jsonObject.optBoolean("SUCCESS");
		if(resultFlag){
			// 返回群主题等信息，写到db
			JSONObject jsonMsg = jsonObject.optJSONObject("MSG");
			
			ContactDatabase.openDatabase();
			ContentValues values=new ContentValues();;
			// optString gives an empty string for a missing key, so a partial MSG still inserts a
			// row.
			values.put("Jid", jsonMsg.optString("roomJID"));
			values.put("Des", jsonMsg.optString("roomdes"));
			values.put("PassWord", jsonMsg.optString("roomPassword"));
			values.put("Title", jsonMsg.optString("roomtitle"));
			dbHelper.insertRoom(values);
			ContactDatabase.closeDatabase();	
		}
	} catch (JSONException e) {
		e.printStackTrace();
	}
	return resultFlag;
}
/**
 * Builds the screen: crash handler, views, database helper, filter names, adapter and session
 * prefs, then the first list load and finally bindListeners.
 */
@Override
public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
	setContentView(R.layout.create_room);
	ListView listView = this.getListView();	
	listView.setTextFilterEnabled(true);
	listHost = this;
	context = this;
	listView.setCacheColorHint(0);
	dbHelper = new ContactDatabase(this);
	sideBar = (MySideBar) findViewById(R.id.myView);
	sideBar.setOnTouchingLetterChangedListener(this);
	letterHint = (TextView) findViewById(R.id.tvLetter);
	letterHint.setVisibility(View.INVISIBLE);
	///选项初始化
	selectAllBox = (CheckBox) findViewById(R.id.cb_all);
	submitButton = (TextView) findViewById(R.id.tv_submit);
	searchEdit = (EditText) findViewById(R.id.muticontact_search_edit);
	searchClearButton = (ImageView)findViewById(R.id.muticontact_search_clear);
	backButton = (ImageView)findViewById(R.id.createroom_iv_back);
	checkedStates = new HashMap<Integer, Boolean>();
	areaDeptLabel = (TextView) findViewById(R.id.spinner1);
	spinnerArrow = (ImageView) findViewById(R.id.spinner_select);
	groupSelectDialog = new GroupContactDialog(this);
	// Added before loadAreaNames so the all-contacts entry comes first.
	areaNames.add("全部联系人");
	loadAreaNames();
	contactAdapter = new ContactAdapter2();
	// initPrefs must run before confirmListener reads the phone number and before inviteMembers
	// reads the user name.
	userSession = new AppPrefs(context);
	userSession.initPrefs();
	descEdit = (EditText)findViewById(R.id.et_room_des);
	titleEdit = (EditText)findViewById(R.id.et_room_title);
	// 全局的控件监听器设置
	listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
		// Flips the tapped row's checkbox and adds or removes that contact in checkedMap, keeping
		// the selection keyed by contact id.
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {			
			CheckBox box = (CheckBox)arg1.findViewById(R.id.cb);
			Boolean currenState = box.isChecked();
			if(!currenState){				
				checkedMap.put(contactList.get(arg2).id, contactList.get(arg2).name);
			}else{
				checkedMap.remove(contactList.get(arg2).id);
			}
			box.setChecked(!currenState);
			checkedStates.put(arg2, !currenState);		
		}
	});
	// The first load uses an empty search, so classifyQuery gives type 3 and the area-based
	// clause.
	refreshContacts(searchEdit.getText().toString(), areaFilter,deptFilter);
	contactAdapter.setItems(contactList);
	//保存每个行是否是被选中状态
	for (int t = 0; t < contactList.size(); t++) {
		checkedStates.put(t, false);
	}		
	listHost.setListAdapter(contactAdapter);
	bindListeners();
}

// Doubles single quotes so a value stays inside an SQL string literal
private static String escapeSql(String value) {
	return value == null ? null : value.replace("'", "''");
}

/**
 * Rebuilds contactList from the staff table using a clause chosen from the search text's type and
 * the two filters, keeping only the CH, XM and QP columns.
 */
public void refreshContacts(String filterText, String areaFilter, String deptFilter) {
		try {		
			String safeText = escapeSql(filterText);
			String safeArea = escapeSql(areaFilter);
			String safeDept = escapeSql(deptFilter);
		
			// The type comes from the search box rather than from filterText; every call in this
			// class passes that box's text, so they agree.
			int qType = classifyQuery(searchEdit.getText().toString());
			String refreshContactWhereClause = null;
			String[] contactFields = null;
			// Example for type 0 with "138" and both filters "%": " CH like '%138%' and ( QY like
			// '%' and BMMC like '%' )".
			if(qType ==0 ){ // 数字 1-拼音 2-汉字 3-其他
				contactFields = new String[] { "CH", "XM", "QP"}; 				
				if(deptFilter=="全部联系人")
					refreshContactWhereClause = " CH like '%"+ safeText +"%'";				
				else
					refreshContactWhereClause = refreshContactWhereClause = " CH like '%"+ safeText+"%' and ( QY like '"+safeArea+"' and BMMC like '"+safeDept+"' )";				

			}else if(qType ==1 ){
				contactFields = new String[] { "CH", "XM", "QP"}; 
				if(deptFilter=="全部联系人")
					refreshContactWhereClause = "JP like '%" + safeText+"%'"+ "or QP like '%" +safeText.toUpperCase() +"%'"; 
				else
					refreshContactWhereClause = "(JP like '%" + safeText+"%'"+ "or QP like '%" +safeText.toUpperCase() +"%') and ( QY like '"+safeArea+"' and BMMC like '"+safeDept+"')"; 				

			}else if(qType ==2 ){
				contactFields = new String[] { "CH", "XM", "QP"}; 
				if(deptFilter=="全部联系人")
					refreshContactWhereClause = "XM like '%" + safeText+"%'";
				else
					refreshContactWhereClause = "XM like '%" + safeText+"%' and ( QY like '"+safeArea+"' and BMMC like '"+safeDept+"')"; 
			}
			else {
				// Type 3 ignores the text. With dept "%" and area "%", the clause becomes "QY like
				// '%%%'"; any other department must equal BMMC exactly.
				contactFields = new String[] { "CH", "XM", "QP"}; 
				if (deptFilter == "全部联系人")
					refreshContactWhereClause = null;
				else if (deptFilter.equals("%"))
					refreshContactWhereClause =  "QY like '%"+ safeArea+"%'";
				else
					refreshContactWhereClause = "QY like '%"+ safeArea+"%' and BMMC = '"+safeDept+"'";
			}
			// The list is cleared before the query, so a query that throws leaves it empty or
			// partly filled.
			contactList.clear();
			ContactDatabase.openDatabase();
			Cursor contactCursor = dbHelper.queryStaffOrderedByQp(contactFields, refreshContactWhereClause, null, null);
			if (contactCursor.moveToFirst()) {
				do {
					String number = contactCursor.getString(contactCursor.getColumnIndex("CH"));
					String fullName = contactCursor.getString(contactCursor.getColumnIndex("XM"));
					String pinyin = contactCursor.getString(contactCursor.getColumnIndex("QP"));
					ContactItem ci = new ContactItem(fullName, number, pinyin);
					// Rows whose number equals AppConfig.sessionCookie are left out of the list.
					if(!number.equals(AppConfig.sessionCookie))
						contactList.add(ci);
				} while (contactCursor.moveToNext());
			}			
			contactCursor.close();
			ContactDatabase.closeDatabase();
		} catch (SQLiteException sqle) {
			Log.v("getContacts caught", sqle.getMessage());
		}
	}
}
