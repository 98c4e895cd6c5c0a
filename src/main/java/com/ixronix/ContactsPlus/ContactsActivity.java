/*
 * Shows staff contacts from a local database in two views: a flat, searchable list with a letter
 * side bar, and a tree grouped by area, department and position. refreshContacts turns the search
 * text into a filter and refills visibleContacts, which SectionContactAdapter displays. reloadTree
 * rebuilds the static rows list that ContactsAdapter draws, opening one path of the tree. Both
 * open the database before querying and close it afterwards through DatabaseHelper's static calls.
 * loadUserHeads fills avatarByUserId once in onCreate, before the first refresh, so
 * refreshContacts can attach avatar paths; swipes and taps on rows start calls, messages or
 * NewMoCall.
 */
package com.ixronix.ContactsPlus;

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
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.ixronix.dh.R;

import app.util.BitmapUtils;
import app.util.CommonUtils;
import app.util.XmppManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Registered as the side bar's letter listener in onCreate, so touching a letter scrolls the flat
 * list through onTouchingLetterChanged.
 */
public class ContactsActivity extends ListActivity implements MySideBar.OnTouchingLetterChangedListener{
	Context context;
	ListActivity listActivity;
	private MySideBar sideBar;
	private SectionContactAdapter adapter;
	static DatabaseHelper dbHelper;
	private EditText searchEdit;
	private ArrayList<Contact> allContacts = new ArrayList<Contact>();
	/**
	 * Holds the result of the latest refreshContacts. The same list object is handed to the flat
	 * adapter through setItems, so clearing and refilling it changes what that adapter shows. The
	 * swipe and tap handlers index into it by row position.
	 */
	private ArrayList<Contact> visibleContacts = new ArrayList<Contact>();
	/**
	 * Static flag shared by all instances: set by the first back press and reset by a timer 2
	 * seconds later.
	 */
	private static Boolean isExit = false;
	TextView allTab;
	LinearLayout barLayout;
	TextView favoriteButton;
	TextView groupTab;
	ListView multiListView;
	TextView mutiButton;
	ImageView mutiImage;
	 SwipeDismissListView contactList;
	ImageView favoriteImage;
	private HeadSyncManager imageLoader;
	AppPrefs dataHelper;
	int selectedIndex = 0;
	int selectedOffset = 0;
	int offsetX = 0;
	int offsetY = 0;
	int largeSizeDp = 56;
	int mediumSizeDp = 50;
	int smallSizeDp = 36;
	boolean showGroupView = true;
	
	ImageView clearButton;
	ImageView sortImage;
	TextView sortButton;
	SortDialog sortDialog;
	
	ToggleButton toggle;
	private TextView letterHint;
	/**
	 * A single instance is kept so removeCallbacks can cancel a pending hide before a new one is
	 * posted.
	 */
	private HideHintTask hideHintTask  = new HideHintTask();
	private class HideHintTask implements Runnable{
	@Override
	public void run(){
		letterHint.setVisibility(View.GONE);
		}
	}
	
	public ProgressDialog progressDialog = null;
	public String[] columnNames = null;
	
	/**
	 * "%" is the match-anything LIKE pattern, so by default area and department do not narrow the
	 * search; queryJob starts empty and is later taken from the sort dialog.
	 */
	String queryGroup = "%";
	String queryDept = "%";
	String queryJob = "";
		
	/**
	 * The first back press arms isExit and shows a toast, and a Timer clears the flag after 2000
	 * ms on its own thread. A second press while the flag is still set finishes the activity.
	 */
	private void exitBy2Click() {
		Timer tExit = null;
		if (isExit == false) {
			isExit = true; //准备退出
			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			tExit = new Timer();
			tExit.schedule(new TimerTask() {
				@Override
				public void run() {
					isExit = false; //取消退出
				}
		
			}, 2000); // 如果2秒钟内没有按下返回键，则启动定时器取消掉刚才执行的任务
		} else {
			Log.v("isFinish", "啊啊啊啊，被结束了。。。。");
			finish();
		}
	}
	
	
	/**
	 * A message with what 0 reruns the search with the current text and filters; the same handler
	 * also posts and cancels hideHintTask.
	 */
	public Handler searchHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0:
					refreshContacts(searchEdit.getText().toString(), queryGroup,queryDept);
					break;
			}
		}
	};
	/**
	 * Returns the uppercased first non-blank character when it is an ASCII letter, otherwise "#".
	 * For example " zhang" gives "Z", a Chinese name gives "#", and null or blank input gives "#".
	 */
	private String firstLetter(String py)
	{
		if (py == null) {
			return "#";
		} else if (py.trim().length() == 0) {
			return "#";
		}
		py = py.trim().substring(0, 1);
		char c = py.charAt(0);
		Pattern pattern = Pattern.compile("^[A-Za-z]+{1}");  
		Matcher match = pattern.matcher(c+"");  
		if (match.matches())
			return (c+"").toUpperCase();
		return "#";
	}
	
	/**
	 * Draws the shared static rows list as an indented tree. Contact rows show a number and an
	 * avatar. Group rows hide the number and show an up or down arrow for their expanded state.
	 */
	class ContactsAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return rows.size();
		}

		@Override
		public Object getItem(int position) {
			return rows.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ContactItem item = new ContactItem();
			 item = rows.get(position);
			ContactChildHolder holder = null;
			if (convertView == null) {
				holder = new ContactChildHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.contacts_elv_child, null);
				holder.nameView =  (TextView)convertView.findViewById(R.id.contacts_elv_child_tv_name);
				holder.numberView =  (TextView)convertView.findViewById(R.id.contacts_elv_child_tv_number);
				holder.avatarView =  (ImageView)convertView.findViewById(R.id.contacts_elv_child_iv);
				convertView.setTag(holder);
			} else {
				holder = (ContactChildHolder) convertView.getTag();
			}
			
			holder.nameView.setText(item.name);
			if(item.isContact){
				holder.numberView.setVisibility(View.VISIBLE);
				holder.numberView.setText(item.phone);
				
				// A head path containing "/upload/headfile/" shows the default avatar, and unless
				// HeadSyncManager reports a download in progress, the rows, this adapter and the
				// position are handed to refreshHeadAt. Any other non-empty path is loaded as a
				// bitmap scaled to 240x240, with the default avatar used if loading throws a
				// NullPointerException.
				if(item.headUrl.contains("/upload/headfile/")){
					if(!HeadSyncManager.isDownloading){
						//Download
						HeadSyncManager imgLoader=new HeadSyncManager(context); 	
						 imgLoader.refreshHeadAt(rows, contactsAdapter, position);
					}
					holder.avatarView.setImageResource(R.drawable.default_avatar);
				}
				else if(!item.headUrl.equals("")){
					try{
					Bitmap headImg=BitmapUtils.loadScaledBitmap(context, item.headUrl, 240,240);
					holder.avatarView.setImageBitmap(headImg);
					}catch(NullPointerException e){
						e.printStackTrace();
						holder.avatarView.setImageResource(R.drawable.default_avatar);
					}							
				}else{
					holder.avatarView.setImageResource(R.drawable.default_avatar);
				}
				
				holder.avatarView.setScaleType(ScaleType.CENTER_CROP);
			}
			else {
				holder.numberView.setVisibility(View.GONE);
				if(item.expanded) {
					holder.avatarView.setImageResource(R.drawable.up);
				}
				else {
					holder.avatarView.setImageResource(R.drawable.down);
				}
				holder.avatarView.setScaleType(ScaleType.CENTER_INSIDE);
			}
			// Indent in pixels is level times 30, so a level "2" row gets 60 px of left padding;
			// level is stored as a string and parsed on every bind.
			convertView.setPadding(Integer.parseInt(item.level) * 30, 0, 0, 0);
			return convertView;
		}
	}
	
	
	/**
	 * Maps each userid to its userhead path from queryStaffImages(null); a repeated userid keeps
	 * the last row's value. Errors are printed, and the database is closed in finally either way.
	 */
	public void loadUserHeads(){ 
		try{
			DatabaseHelper.openDatabase();
			Cursor fields; 
			fields = dbHelper.queryStaffImages(null);
			if (fields.moveToFirst()) {							
				do {		
					avatarByUserId.put(fields.getString(fields.getColumnIndex("userid")),fields.getString(fields.getColumnIndex("userhead")));
				} while (fields.moveToNext());
			}
					fields.close();

			}catch(Exception ex){
					ex.printStackTrace();
		}
		finally{
			try {
				DatabaseHelper.closeDatabase();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	
	/**
	 * Rounds to the nearest pixel: 50 dp at density 1.5 gives 75 + 0.5 = 75.5, which truncates to
	 * 75.
	 */
	public int dpToPx(float dp) {
        float density = getResources().getDisplayMetrics().density;
        return (int)(dp * density + 0.5f);
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_list);
		dbHelper = new DatabaseHelper(this);
		// The layout's list must be a SwipeDismissListView, or this cast throws.
		contactList = (SwipeDismissListView)getListView();

		contactList.setTextFilterEnabled(true);
		
		listActivity = this;
		sideBar = (MySideBar) findViewById(R.id.myView);
		sideBar.setOnTouchingLetterChangedListener(this);
		letterHint = (TextView) findViewById(R.id.tvLetter);
		groupTab = (TextView) findViewById(R.id.contacts_tv_group);
		allTab = (TextView) findViewById(R.id.contacts_tv_all);
		letterHint.setVisibility(View.INVISIBLE);

		barLayout = (LinearLayout) findViewById(R.id.contact_ll_bar);
		multiListView = (ListView) findViewById(R.id.contacts_lv_multi);
		favoriteImage = (ImageView)findViewById(R.id.contact_img_favorite);
		sortImage = (ImageView)findViewById(R.id.sp_img_sort);
		mutiImage = (ImageView)findViewById(R.id.contact_img_mutil);	

		searchEdit = (EditText) findViewById(R.id.contact_search_edit);

		context = this;
		// Must run before the first refreshContacts, which reads avatarByUserId for every contact.
		loadUserHeads();
		imageLoader=new HeadSyncManager(context); 
		
		contactList.setOnDismissCallback(new SwipeDismissListView.OnDismissCallback() {
			
			@Override
			public void onDismiss(int position, int direction) {
				Intent callIntent ;
				if(direction == 1){
					 callIntent = new Intent(Intent.ACTION_CALL, Uri.fromParts("tel", visibleContacts.get(position).phone, null));
				}
				else
				{
					callIntent = new Intent(Intent.ACTION_SENDTO,Uri.parse("smsto:"+visibleContacts.get(position).phone)); 
				}
				try{
					startActivity(callIntent);
				}catch(SecurityException e1){
					Toast.makeText(context, "应用没有获取拨打电话权限", Toast.LENGTH_SHORT).show();
				}
			}
		});
		contactList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3) {
					// Positions here match visibleContacts because the flat list's adapter is
					// built from that list.
					Contact ct = visibleContacts.get(position);
					Intent intent = new Intent(listActivity, NewMoCall.class);
					intent.putExtra("name",ct.displayName);
					intent.putExtra("number", ct.phone);
					startActivity(intent);
			}
		});
		
	    
		
		sortButton = (TextView) findViewById(R.id.sp_tv_sort);
		sortDialog = new SortDialog(listActivity);
	    sortButton.setOnClickListener(new View.OnClickListener() {

	        @Override
	        public void onClick(View v) {
	           sortDialog.show();
	        }
	    });
	    sortImage.setOnClickListener(new View.OnClickListener() {

	        @Override
	        public void onClick(View v) {
	           sortDialog.show();
	        }
	    });
	    sortDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				queryJob=sortDialog.sortField ;
				if(!queryJob.equals("")&& queryJob != null){
					refreshContacts(searchEdit.getText().toString(), queryGroup,queryDept);
					adapter.setItems(visibleContacts);// 刷新
					listActivity.setListAdapter(adapter);
				}
			}
		});
		mutiButton = (TextView) findViewById(R.id.contact_tv_muti);	
		mutiButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ContactsActivity.this, MutiContactsActivity.class);
				startActivity(intent);
			}
		});
		mutiImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ContactsActivity.this, MutiContactsActivity.class);
				startActivity(intent);
			}
		});
		
		favoriteButton = (TextView) findViewById(R.id.contact_favorite_tv);	
		favoriteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ContactsActivity.this, FavoriteContactsActivity.class);
				startActivity(intent);
			}
		});
		favoriteImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ContactsActivity.this, FavoriteContactsActivity.class);
				startActivity(intent);
			}
		});
		
		// contactsAdapter must exist before reloadTree, because reloadTree's finally block calls
		// notifyDataSetChanged on it.
		adapter = new SectionContactAdapter(listActivity);
		contactsAdapter = new ContactsAdapter();
		reloadTree("", "", "");	
		
		multiListView.setAdapter(contactsAdapter);
		multiListView.setOnItemClickListener(
				new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterX, View view, int index, long id) {
			listItemClicked=true;
			ContactItem item = new ContactItem();
			 item = rows.get(index);
			 if(item.isContact)
			 {
				Intent intent = new Intent(listActivity, NewMoCall.class);
				intent.putExtra("name",item.name);
				intent.putExtra("number", item.phone);
				startActivity(intent);
			 }
			 else
			 {
				
				 if(!item.expanded )
				 {
					 reloadTree(item.area,item.department,item.job);
				 	Log.v("refreshMulti", "区域："+item.area+"__部门："+item.department+"__职务："+item.job+"__");
				 }
				 else 
				 {
					 switch(Integer.parseInt(item.level))
					 {
					 case 0:reloadTree("","","");	break;
					 case 1:reloadTree(item.area,"","");	break;
					 case 2:reloadTree(item.area,item.department,"");	break;
					 }	 
				 }
			 }
			
			}

        });
		allTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showGroupView = false;
				allTab.setBackgroundColor(getResources().getColor(R.color.bule));
				groupTab.setBackgroundColor(getResources()
						.getColor(R.color.grey_title_bg));
				allTab.setTextColor(getResources().getColor(
						R.color.grey_title_bg));
				groupTab.setTextColor(getResources().getColor(
						R.color.bule));
				if (!searchEdit.getText().toString().equals("")) {
					searchEdit.setText("");
				}
				sideBar.setVisibility(View.VISIBLE);
				multiListView.setVisibility(View.GONE);
				contactList.setVisibility(View.VISIBLE);
			}
		});

		groupTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showGroupView = true;
				allTab.setBackgroundColor(getResources()
						.getColor(R.color.grey_title_bg));
				groupTab.setBackgroundColor(getResources().getColor(
						R.color.bule));
				allTab.setTextColor(getResources()
						.getColor(R.color.bule));
				groupTab.setTextColor(getResources().getColor(
						R.color.grey_title_bg));

				if (!searchEdit.getText().toString().equals("")) {
					searchEdit.setText("");
				}
				sideBar.setVisibility(View.GONE);
				multiListView.setVisibility(View.VISIBLE);
				contactList.setVisibility(View.GONE);
			}
		});
	

	searchEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable editable) {
				refreshContacts(searchEdit.getText().toString(), queryGroup,queryDept);

				if (editable.toString().equals("")) {
					clearButton.setVisibility(View.INVISIBLE);
					if (showGroupView) {
						multiListView.setVisibility(View.VISIBLE);
						contactList.setVisibility(View.GONE);
					}
				} else {
					multiListView.setVisibility(View.GONE);
					contactList.setVisibility(View.VISIBLE);
					clearButton.setVisibility(View.VISIBLE);
				}
				adapter.notifyDataSetChanged();
			}
		});

		clearButton = (ImageView) findViewById(R.id.contact_search_clear);	
		clearButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				searchEdit.setText("");
			}
		});
		// Fills visibleContacts once with the empty query and attaches it as the flat list's
		// adapter.
		refreshContacts(searchEdit.getText().toString(), queryGroup,queryDept);
		adapter.setItems(visibleContacts);
		listActivity.setListAdapter(adapter);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		System.out.println("keydonw");
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 重写返回键监听
			Log.v("isExit", isExit+"___1");
			exitBy2Click();
			Log.v("isExit", isExit+"____2");
		}
		return false;
	}
	

	@Override
	protected void onResume() {
		if(StartBroadcastReceiver.floatingView != null && StartBroadcastReceiver.keepFloatView == false){
			XmppManager.muted = false;
			StartBroadcastReceiver.windowManager.removeView(StartBroadcastReceiver.floatingView);
			StartBroadcastReceiver.floatingView = null;
			StartBroadcastReceiver.keepFloatView = false;
		}
		if (StartBroadcastReceiver.keepFloatView) {
			StartBroadcastReceiver.keepFloatView = false;

		}
		super.onResume();
	}

	/**
	 * Returns the index of the first visible contact whose pinyinKey starts with s. With keys
	 * "A…", "B…", "C…" and s "B", index 0 fails and sets 0, then index 1 matches and returns 1.
	 * With no match in a non-empty list the result is 0; with an empty list it stays 27.
	 */
	public int findPositionByLetter(String s)
	{
		int position = 27;
		for (int i = 0; i < visibleContacts.size(); i++)		{
			Contact ct = visibleContacts.get(i);
			if (ct.pinyinKey.startsWith(s)) {
				position = i;
				break;
			}
			position = 0;
		}
		return position;
	}
	
	@Override
	public void onTouchingLetterChanged(final String s)	{
		Log.i("coder", "s:" + s);
		letterHint.setText(s);
		letterHint.setVisibility(View.VISIBLE);
		searchHandler.removeCallbacks(hideHintTask);
		searchHandler.postDelayed(hideHintTask, 1000);
		if (findPositionByLetter(s) >= 0) {
			int position = findPositionByLetter(s);
			Log.i("coder", "position:" + String.valueOf(position));
			listActivity.setSelection(position);
		}
	}
	


	/**
	 * Classifies the search text. All digits gives 0 ("138"), only ASCII letters gives 1 ("zs"),
	 * and any character in U+4E00–U+9FA5 gives 2. Everything else gives 3, including the empty
	 * string and mixes such as "a1".
	 */
	public int classifyQuery(String query) {
		Pattern p = Pattern.compile("^\\d+$");
		Matcher m = p.matcher(query);
		if (m.find())  
			return 0;
		else if (Pattern.compile("^[A-Za-z]+$").matcher(query).find()) {
			return 1;
		}else if (Pattern.compile("[\\u4e00-\\u9fa5]").matcher(query).find()) // 有汉字
			return 2;
		else 
			return 3;
	}

	/**
	 * Inserts an empty raw contact to get its id, then adds a display-name data row and a
	 * mobile-number data row linked by RAW_CONTACT_ID. Returns false for a null name or any
	 * exception.
	 */
	public boolean addPhoneContact(String name, String number) {
		if (name == null) {
			return false;
		}
		try {
			ContentResolver resolver = getContentResolver();
			ContentValues values = new ContentValues();
			long rawContactId = ContentUris.parseId(resolver.insert(ContactsContract.RawContacts.CONTENT_URI, values));
			values.clear();
			values.put(ContactsContract.Data.RAW_CONTACT_ID, Long.valueOf(rawContactId));
			values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
			values.put(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, name);
			resolver.insert(ContactsContract.Data.CONTENT_URI, values);
			values.clear();
			values.put(ContactsContract.Data.RAW_CONTACT_ID, Long.valueOf(rawContactId));
			values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
			values.put(ContactsContract.CommonDataKinds.Phone.TYPE, Integer.valueOf(ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE));
			values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, number);
			resolver.insert(ContactsContract.Data.CONTENT_URI, values);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * The query type comes from the search box text, which every caller also passes as query.
	 * Digits match DH or CH as substrings, letters match JP or the uppercased text against QP, and
	 * Chinese text uses a bound XM pattern. Other text only filters by area and department. For
	 * example "138" with area and dept "%" gives " ( DH like '%138%' OR CH like '%138%' ) and ( QY
	 * like '%' AND BMMC like '%' )".
	 */
	public void refreshContacts(String query, String area, String dept) {
		long inTime = System.currentTimeMillis();
		int type = classifyQuery(searchEdit.getText().toString());
		visibleContacts.clear();
		String sql = "";
		String[] condition = null;
		// These are the columns read back from the cursor below; JP is used only in the filter.
		String[] fields = new String[] { "DH", "XM", "QP", "CH", "QY", "BMMC" };
		if (type == 0){
			if(dept == "全部联系人")
			{
				sql = " DH like '%" + query + "%' OR CH like '%" + query + "%'";
			}
			else
			{
			 	sql = " ( DH like '%" + query + "%' OR CH like '%" + query + "%' )"
					+" and ( QY like '" + area + "' AND BMMC like '" + dept + "' )" ;
			}
			
		}
		else if (type == 1){
			if(dept == "全部联系人"){
				sql = "JP like '%"	+ query + "%'or QP like '%"	+ query.toUpperCase() + "%'";
			}
			else {
				sql = "JP like '%"	+ query + "%'or QP like '%"	+ query.toUpperCase() + "%'"
						+" and ( QY like '" + area + "' AND BMMC like '" + dept + "')" ;
			}			
		}
		else if (type == 2){
			if(dept == "全部联系人")
			{
				sql = "XM like ?";
				condition = new String[] { "%" + query + "%" };
			}
			else 
			{
			 	sql = "XM like ?" 	
				+" and ( QY like ? AND BMMC like ?)" ;
				condition = new String[] { "%" + query + "%", area, dept };
			}
		}
		else {
			if(dept == "全部联系人" ){
				sql =null;
				condition = null;
			}else if(dept == "%" && area == "%")
			{
				sql =null;
				condition = null;
			}
			else 
			{
				sql = "QY like ? AND BMMC like ?";	
				condition = new String[] { area, dept };		
			}
		}
		Log.v("contact sql", "sql:"+sql+"____");
		// Timing logs report milliseconds elapsed since the method was entered.
		Log.v("contact activity断点1", (System.currentTimeMillis() - inTime)+"ms"); 

		try{
			DatabaseHelper.openDatabase();
			// queryJob is passed through to queryStaff along with the selection and its arguments.
			Cursor cursor = dbHelper.queryStaff(fields, sql, condition, queryJob);
	
				try {
					if (cursor.moveToFirst()) {
					do{
							String phone = cursor.getString(cursor.getColumnIndex("DH"));
							String name = cursor.getString(cursor.getColumnIndex("XM"));
							String userId = cursor.getString(cursor.getColumnIndex("CH"));
							String qp = cursor.getString(cursor.getColumnIndex("QP"));
							String qy = cursor.getString(cursor.getColumnIndex("QY"));
							String bmmc = cursor.getString(cursor.getColumnIndex("BMMC"));
							String userHead = "";
	
				try {
								// Users with no entry in avatarByUserId get "", which the adapters
								// draw as the default avatar.
								userHead =  avatarByUserId.get(userId);
							if (userHead==null) {
								userHead="";
								}
					}
					catch (Exception ex){
						ex.printStackTrace();
					}
					
							Contact ct = new Contact(name, phone, qp,userHead,qy,bmmc,false,userId);
							visibleContacts.add(ct);
	
					} while (cursor.moveToNext());
						Log.v("contact activity断点2", (System.currentTimeMillis() - inTime)+"ms"); 
	
			}
			
			} catch (Exception e) {
		} finally 	{
				// The cursor is closed even when reading a row throws; the database itself is
				// closed by the outer finally.
				cursor.close();
			}
	
		} catch (SQLiteException e) {
			Log.v("getContacts caught", e.getMessage());
		} finally {
			DatabaseHelper.closeDatabase();
		}
		Log.v("contact activity断点3", (System.currentTimeMillis() - inTime)+"ms"); 
	}
	
	 /**
	  * Displays the items list, which onCreate sets to visibleContacts. A row shows a letter
	  * header when the first character of its pinyinKey differs from that of the row before it.
	  */
	 class SectionContactAdapter extends BaseAdapter implements SectionIndexer {
		private LayoutInflater inflater;
		private ArrayList<Contact> items;
		/**
		 * -1 means no row is selected; the row at this position is painted red.
		 */
		private int selectedPosition = -1;

		public SectionContactAdapter(Context context) {
			inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		public void setItems(ArrayList<Contact> items) {
			this.items = items;
		}

		public Contact getItem(int position) {
			return items.get(position);
		}

		public void setSelectedPosition(int pos) {
			selectedPosition = pos;
		}

		public int getCount() {
			return items.size();
		}

		public long getItemId(int position) {
			return position;
		}
		
		public View getView(int position, View convertView, ViewGroup parent) {
			
			ContactViewHolder holder = null;
			// A recycled view without a holder tag is inflated again rather than reused.
			if (convertView == null||convertView.getTag()==null) {
				convertView = inflater.inflate(R.layout.contact_row, null);
				holder = new ContactViewHolder();
				// phoneText is bound to R.id.name and shows the display name, typeText shows the
				// number, and nameText holds the section letter.
				holder.phoneText = (TextView) convertView.findViewById(R.id.name);
				holder.typeText = (TextView) convertView.findViewById(R.id.number);
				holder.nameText = (TextView) convertView.findViewById(R.id.tv_catalog);
				holder.container = (RelativeLayout) convertView.findViewById(R.id.contactitem_layout); 
				holder.photo = (ImageView) convertView.findViewById(R.id.contactitem_avatar_iv);
				convertView.setTag(holder);
			} else {
				holder = (ContactViewHolder)convertView.getTag();
			}

			holder.contact = getItem(position);
			holder.phoneText.setText(holder.contact.displayName);
			holder.typeText.setText(holder.contact.phone);
			
			convertView.setTag(holder);
			if (position == selectedPosition) {
				convertView.setBackgroundColor(Color.RED);
			} else {
				convertView.setBackgroundColor(Color.TRANSPARENT);
			} 

			// An empty pinyinKey makes substring throw, so the letter stays "#". For keys "ZHANG"
			// then "ZHAO" both letters are "Z", so the second row hides its header.
			String currentStr = "#";
			try{
				currentStr = holder.contact.pinyinKey.substring(0, 1);
			}
			catch (StringIndexOutOfBoundsException ex)
			{
				ex.printStackTrace();
			}
			if (position == 0) {
				holder.nameText.setVisibility(View.VISIBLE);
				holder.nameText.setText(currentStr);
			} else {
				String previewStr = "#";
				try{
					// Reads the previous row from visibleContacts, which is the same list handed
					// to setItems.
					previewStr = visibleContacts.get(position - 1).pinyinKey.substring(0, 1);
				}
				catch (StringIndexOutOfBoundsException ex)
				{
					ex.printStackTrace();
				}
					if (currentStr.equals(previewStr)) {
					holder.nameText.setVisibility(View.GONE);
				} else {
					holder.nameText.setVisibility(View.VISIBLE);
					holder.nameText.setText(currentStr);
				}
			}
			
			// Remote-style head paths show the default avatar here; unlike the tree adapter, no
			// download is started.
			if(holder.contact.avatar.contains("/upload/headfile/")){
				holder.photo.setImageResource(R.drawable.default_avatar);
			}
			else if(!holder.contact.avatar.equals("")){
				Bitmap avatar = BitmapUtils.loadScaledBitmap(context, holder.contact.avatar,240,240);
				holder.photo.setImageBitmap(avatar);
			}else{
				holder.photo.setImageResource(R.drawable.default_avatar);
			}

			holder.photo.setScaleType(ScaleType.CENTER_CROP);	
			return convertView;
		}

		 /**
		  * The section index methods return null or 0; the side bar scrolls through
		  * findPositionByLetter instead.
		  */
		 @Override
		 public Object[] getSections()
		 {
			 return null;
		 }
		 public int getPositionForSection(int section)
		 {
			 return 0;
		 }
		 public int getSectionForPosition(int position)
		 {
			 return 0;
		 }
	}

	/**
	 * Static tree rows, rebuilt by reloadTree and read by ContactsAdapter, the tree click handler
	 * and HeadSyncManager.refreshHeadAt.
	 */
	public static ArrayList<ContactItem> rows = new ArrayList<ContactItem>();

	/**
	 * Pairs a phone number with a checked flag, a display name and a pinyin key; the constructor's
	 * first argument is the phone number.
	 */
	public class CheckedContact
	{
		public String phone;
		public boolean checked;
		public String displayName;
		public String pinyinKey;
		public CheckedContact(String n, boolean c, String dsName, String pK)
		{
			this.phone = n;
			this.checked = c;
			this.displayName = dsName;
			this.pinyinKey = pK;
		}
	}
	
	class ExpandHolder
	{
		ExpandableListView listView;
	}
	
	class ExpandViewHolder
	{
		TextView titleView;
		TextView subtitleView;
	}

	class ImageHolder {
		TextView nameView;
		ImageView avatarView;
	}

	/**
	 * View holder for a tree row, attached as the row view's tag so recycled views skip
	 * findViewById.
	 */
	class ContactChildHolder {
		TextView nameView;
		TextView numberView;
		ImageView avatarView;
	}
	
	private static Thread thread;
	
	/**
	 * Set to true whenever a tree row is tapped.
	 */
	public static boolean listItemClicked = false;
	
	public static ContactsAdapter contactsAdapter;
	
	/**
	 * Every distinct QY becomes a level-0 row. Only the area equal to level0str lists its
	 * departments; staff with an empty department are added at level 2 without a department row,
	 * and each named department gets a level-1 row. Inside the department equal to level1str,
	 * staff appear directly if it has exactly one position; otherwise each named position gets a
	 * level-2 row. The matching level2str position lists its staff at level 3, and staff with an
	 * empty position follow at level 2. For example ("North","Sales","") opens North and Sales but
	 * no position.
	 */
	private void reloadTree(String level0str, String level1str, String level2str) {
		try{	
		rows.clear();
		DatabaseHelper.openDatabase();	
		Cursor qy = dbHelper.queryDistinctStaffField("qy");
		while (qy.moveToNext()) {
				ContactItem item0 = new ContactItem();
				item0.level = "0";
				item0.isContact = false;
				item0.name = qy.getString(qy.getColumnIndex("QY"));
				item0.area = qy.getString(qy.getColumnIndex("QY"));
				if(CommonUtils.isNotEmpty(level0str) && item0.name.equals(level0str)){
					item0.expanded=true;
				}
				rows.add(item0);
						if(CommonUtils.isNotEmpty(level0str) && item0.name.equals(level0str)){
							Cursor bmcx = dbHelper.queryDepartmentsByQy(level0str);
							while (bmcx.moveToNext()) {
								ContactItem item1 = new ContactItem();
								item1.level = "1";
								item1.isContact = false;
								item1.name = bmcx.getString(bmcx.getColumnIndex("BMMC"));
								item1.department = bmcx.getString(bmcx.getColumnIndex("BMMC"));
								item1.area = level0str;
								if(CommonUtils.isNotEmpty(level1str) && item1.name.equals(level1str)){
									item1.expanded=true;
								}
								if(!CommonUtils.isNotEmpty(item1.department)){
									// staff without a department are listed directly under the area
									Cursor l1staffResultList = dbHelper.queryStaffByDepartment(level0str,item1.department);
									while (l1staffResultList.moveToNext()) {
										ContactItem item1staff = new ContactItem();
										{
											item1staff.name = l1staffResultList.getString(l1staffResultList.getColumnIndex("XM"));
											item1staff.phone = l1staffResultList.getString(l1staffResultList.getColumnIndex("DH"));
											item1staff.level = "2";
											item1staff.isContact = true;
											item1staff.userId= l1staffResultList.getString(l1staffResultList.getColumnIndex("CH"));
											// Each staff row gets a head path only when
											// queryStaffImages finds a row with ishavehead 1;
											// otherwise headUrl keeps its default.
											Cursor fields = dbHelper.queryStaffImages("userid = '"+item1staff.userId+"' and ishavehead= 1 ");
											if (fields.moveToFirst()) {	
												item1staff.headUrl=fields.getString(fields.getColumnIndex("userhead"));
											}
											fields.close();
											rows.add(item1staff);												
										}
									}	
									l1staffResultList.close();
								}else if(CommonUtils.isNotEmpty(level1str) || CommonUtils.isNotEmpty(item1.department)) {
									rows.add(item1);
									
									if(CommonUtils.isNotEmpty(level1str) && item1.name.equals(level1str))// 有二级目录被展开了
									{
										Cursor czx = dbHelper.queryPositionsByDepartment(level0str,level1str);
											
											// A department with exactly one position skips the
											// position level and lists all its staff directly.
											if(czx.getCount() == 1){
												Cursor l2staffResultList = dbHelper.queryStaffByDepartment(level0str,level1str);
										while (l2staffResultList.moveToNext()) {
											ContactItem item2staff = new ContactItem();
											{
												item2staff.name = l2staffResultList.getString(l2staffResultList.getColumnIndex("XM"));
												item2staff.phone = l2staffResultList.getString(l2staffResultList.getColumnIndex("DH"));
												item2staff.level = "2";
												item2staff.isContact = true;
												item2staff.userId= l2staffResultList.getString(l2staffResultList.getColumnIndex("CH"));
												Cursor fields = dbHelper.queryStaffImages("userid = '"+item2staff.userId+"' and ishavehead= 1 ");
												if (fields.moveToFirst()) {	
													item2staff.headUrl=fields.getString(fields.getColumnIndex("userhead"));
												}
												fields.close();
												rows.add(item2staff);												
											}
										}	
										l2staffResultList.close();
											}else{
											while (czx.moveToNext()) {
												// Positions with an empty CZ get no group row; their
												// staff are added after the loop by the query with
												// an empty position.
												if(czx.getString(czx.getColumnIndex("CZ")).equals("")){
												}else {
													ContactItem item2 = new ContactItem();
													{
														item2.level = "2";
														item2.isContact = false;
														item2.name = czx.getString(czx.getColumnIndex("CZ"));
														item2.department = level1str;
														item2.area = level0str;
														item2.job = czx.getString(czx.getColumnIndex("CZ"));
														if(CommonUtils.isNotEmpty(level2str) && item2.name.equals(level2str)){
															item2.expanded=true;
														}
														rows.add(item2);
													}
													if(CommonUtils.isNotEmpty(level2str) && item2.name.equals(level2str)){
														Cursor l3staffResultList = dbHelper.queryStaffByQyBmmcCz(level0str,level1str,level2str);
														while (l3staffResultList.moveToNext()) {
															ContactItem item3staff = new ContactItem();
															{
																item3staff.level = "3";
																item3staff.isContact = true;
																item3staff.name = l3staffResultList.getString(l3staffResultList.getColumnIndex("XM"));
																item3staff.phone = l3staffResultList.getString(l3staffResultList.getColumnIndex("DH"));
																item3staff.userId = l3staffResultList.getString(l3staffResultList.getColumnIndex("CH"));
																Cursor fields = dbHelper.queryStaffImages("userid = '"+item3staff.userId+"' and ishavehead= 1 ");
																if (fields.moveToFirst()) {									
																	item3staff.headUrl=fields.getString(fields.getColumnIndex("userhead"));
															}
																fields.close();
															rows.add(item3staff);
															}
														}
														l3staffResultList.close();
													}
												}
											}
											Cursor l2staffResultList = dbHelper.queryStaffByQyBmmcCz(level0str,level1str,"");
											while (l2staffResultList.moveToNext()) {
												ContactItem item2staff = new ContactItem();
												{
													item2staff.name = l2staffResultList.getString(l2staffResultList.getColumnIndex("XM"));
													item2staff.phone = l2staffResultList.getString(l2staffResultList.getColumnIndex("DH"));
													item2staff.level = "2";
													item2staff.isContact = true;
													item2staff.userId= l2staffResultList.getString(l2staffResultList.getColumnIndex("CH"));
													Cursor fields = dbHelper.queryStaffImages("userid = '"+item2staff.userId+"' and ishavehead= 1 ");
													if (fields.moveToFirst()) {		
														item2staff.headUrl=fields.getString(fields.getColumnIndex("userhead"));
													}
													fields.close();
													rows.add(item2staff);												
												}
											}	
											l2staffResultList.close();
											}
											czx.close();
									}
									
								}
							}
							bmcx.close();
						}				
					}
				qy.close();
			}catch(Exception e)
			{
			}finally{
					 contactsAdapter.notifyDataSetChanged();
					try {
						DatabaseHelper.closeDatabase();
					} catch (NullPointerException e) {
						e.printStackTrace();
					}
					}
}

/**
 * Maps userid to its userhead path. It is filled by loadUserHeads and read by refreshContacts, and
 * is created with the instance, so it exists before onCreate.
 */
private HashMap<String,String> avatarByUserId=new HashMap<String,String>();
}
