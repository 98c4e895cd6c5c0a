/*
 * Shows the stored notifications of one type (the "tzlx" intent extra) in a pull-to-refresh list
 * and keeps them in step with a server. onCreate reads the type and, for "ACK0", asks the server
 * whether to show the add-meeting button. loadNotifications then fills notifyItems from the local
 * ContactDatabase and hands that list to NotifyAdapter. A pull starts GetNotifyTask, whose
 * response passes through onDataLoaded, parseHeader, parseRecords and saveRecord into the database
 * before the list is reloaded; a DeleteTzDataTask is started alongside it. Tapping a row marks
 * that notice read in the database and in memory, then opens a detail screen chosen by the type.
 */
package com.ixronix.ContactsPlus;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixronix.dh.R;
import com.ixronix.netstatus.HttpFetcher;
import com.ixronix.netstatus.HttpRequestTask;
import com.ixronix.netstatus.NetworkChecker;

import java.util.ArrayList;
import java.util.StringTokenizer;

import org.json.JSONException;
import org.json.JSONObject;

public class Notification2Activity extends ListActivity { 
	/**
	 * Reassigned by each loader; saveRecord and the click handlers use whichever instance was set
	 * last, so parseRecords must set it before calling saveRecord.
	 */
	ContactDatabase dbHelper;
	private NotifyAdapter adapter;
	private ArrayList<NotifyItem> notifyItems;
	private ListActivity listActivity;
	/**
	 * Largest notice id of the current type, set by loadNotifications and sent as the aid
	 * parameter of the refresh request.
	 */
	String miniAid;
	String aidFromServer;//删除历史通知时上传的miniaid
	AppPrefs userInfo;
	String phoneNumber;
	ImageView backImage;//返回键
	private String notifyType;//通知类型
	Context context;
	AvatarBadgeRenderer bRenderer;
	/**
	 * These four header fields are set by parseHeader from the first four "^" tokens and are never
	 * reset, so a short header leaves earlier values in place.
	 */
	int headerFlag;
	int headerCode;
	String headerText;
	int headerState;
	int id;
	int retryCount = 0;
	ImageView addMeetingButton;
	final int ADD_MEETNG_REQUEST=10;
	String pageTitle;
	/**
	 * Rebuilds notifyItems from the rows whose TZLX equals the given type, in the order
	 * queryNoticesOrdered returns, and rebinds the adapter. The list is cleared before the query,
	 * so if the query throws, notifyItems stays empty and the adapter is not rebound.
	 */
	public void loadNotifications(String noticeType1){
		String bt;
		String czsj;
		String nr;
		NotifyItem contact_item;
		String []columns = {"AID","BT","CZSJ","TZLX","IsRead","NR"};
		// sqlEscapeString quotes the value, so type ACK0 gives the filter TZLX = 'ACK0' and a
		// quote inside the type cannot break the clause.
		String whereFilter = "TZLX = "+DatabaseUtils.sqlEscapeString(noticeType1);
		dbHelper = new ContactDatabase(this);
		try{
			ContactDatabase.openDatabase();
			notifyItems.clear();
			System.out.println(noticeType1);
			Cursor cursor = dbHelper.queryNoticesOrdered(columns, whereFilter, null, null);
			// The result of moveToFirst is not checked, so this count check is what keeps an empty
			// cursor out of the loop; the loop then works like a do-while that stops when
			// moveToNext fails.
			if(cursor.getCount()!=0)
			for(cursor.moveToFirst();;)
			{
				String id = cursor.getString(cursor.getColumnIndex("AID"));
				bt = cursor.getString(cursor.getColumnIndex("BT"));
				czsj = cursor.getString(cursor.getColumnIndex("CZSJ"));				
				int iir = cursor.getInt(cursor.getColumnIndex("IsRead"));
				boolean isRead = (iir==1);
				nr = cursor.getString(cursor.getColumnIndex("NR"));
				contact_item = new NotifyItem( id , noticeType1 , bt , czsj , isRead , nr);
				notifyItems.add(contact_item);
				if(!cursor.moveToNext())
					break;
			}
			// Both id bounds are read while the database is still open; the refresh and delete
			// requests later send them as aid and miniaid.
			miniAid = dbHelper.getMaxNoticeId(noticeType1);
			aidFromServer = dbHelper.getMinNoticeId(noticeType1);
			cursor.close();
			ContactDatabase.closeDatabase();
			// The adapter keeps this same list object, so later in-place changes such as setting
			// isRead appear after notifyDataSetChanged.
			adapter.setItems(notifyItems);
			listActivity.setListAdapter(adapter);
			
		}catch(SQLiteException ex){
			Log.v("GetLocalNotify caught", ex.getMessage());
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	/**
	 * Builds one MeetingData from the rows with the given AID. If several rows match, the last
	 * one's values win, and if none match, an empty MeetingData is returned. The cursor and
	 * database are closed in finally, even after an SQLiteException.
	 */
	public MeetingData queryRecord(String rid){
		MeetingData contact_item = new MeetingData();
		String bt;
		String czsj;
		String nr;
		String tzlx;
		dbHelper = new ContactDatabase(this);
		Cursor cursor = null;
		try{
			ContactDatabase.openDatabase();
			String whereFilter = " AID = "+DatabaseUtils.sqlEscapeString(rid);
			cursor = dbHelper.queryNoticesOrdered(null, whereFilter, null, null);
			if(cursor.moveToFirst())
			for(;;)
			{
				contact_item.aid = cursor.getString(cursor.getColumnIndex("AID"));
				bt = cursor.getString(cursor.getColumnIndex("BT"));
				contact_item.title = bt;
				czsj = cursor.getString(cursor.getColumnIndex("CZSJ"));								
				contact_item.time = czsj;
				tzlx = cursor.getString(cursor.getColumnIndex("TZLX"));								
				contact_item.type = tzlx;
				nr = cursor.getString(cursor.getColumnIndex("NR"));
				contact_item.content = nr;
				if(!cursor.moveToNext())
					break;
			}
		}catch(SQLiteException ex){
			Log.v("GetLocalNotify caught", ex.getMessage());
		}finally{
			if(cursor!=null)
				cursor.close();
			ContactDatabase.closeDatabase();
		}
		return contact_item;
	}
	/**
	 * Example: "0^0^ok^0^rows" sets headerCode 0, headerFlag 0, headerText "ok" and headerState 0,
	 * and ignores later tokens. StringTokenizer skips empty tokens, so "0^^x" puts x in
	 * headerFlag. A non-numeric token at position 0, 1 or 3 throws NumberFormatException.
	 */
	public void parseHeader(String incomingData){
		StringTokenizer tokenizer2=new StringTokenizer(incomingData,"^");
		int cnt = 0;
		while(tokenizer2.hasMoreTokens()){
		  String item = tokenizer2.nextToken();
		  if(item!=null){
		    switch(cnt){
		  	  case  0: headerCode = Integer.parseInt(item);break;
		  	  case  1: headerFlag = Integer.parseInt(item);break;
		  	  case  2: headerText = item;break;
		  	  case  3: headerState = Integer.parseInt(item);break;
		    }
		  }
		  cnt ++;
		}
	}
	public void saveRecord(String record){
		/*保存通知记录到本地数据库*/
		MeetingData contact = new MeetingData();
		// The pattern matches a literal backslash followed by "a". The limit of 5 leaves any
		// further separators inside the content. Example: 7\aHi\aT\aACK0\abody gives aid 7, title
		// Hi, time T, type ACK0, content body; fewer than five parts means nothing is saved.
		String[] t2=record.split("\\\\a",5);
		if(t2.length >= 5){
          contact.aid=(t2[0]!=null?t2[0]:"");
          contact.type=(t2[3]!=null?t2[3]:"");
          contact.title=(t2[1]!=null?t2[1]:"");
          contact.content=(t2[4]!=null?t2[4]:"");
          contact.time=(t2[2]!=null?t2[2]:"");
          // New records are stored unread; insertNotice needs the database already opened by
          // parseRecords.
          contact.readFlag="0";
          dbHelper.insertNotice(contact);
        }
	}
	/**
	 * Receives a null from GetNotifyTask when the fetch threw; in that case nothing is saved.
	 */
	public void onDataLoaded(String data){
		/*获取到数据后会执行的代码段*/ 
		Log.v("GetDataTask", "result:"+data);
		if(data==null){
			return;
		}
		//retrive response header
		try{
			this.parseHeader(data);
		}catch(NumberFormatException e){
			e.printStackTrace();
			return;
		}
		// Records are saved only when headerFlag is 0 and headerState is not 1; any other header
		// just returns without touching the database.
		if(this.headerFlag==0  && headerState!=1){
			//retrive response records
			this.parseRecords(data);
		}
	}
	/**
	 * Takes everything after the last "^" as the record block and splits it on the literal
	 * two-character sequences backslash-r and backslash-n. For example, "0^0^ok^0^r1\r\nr2" yields
	 * records r1 and r2. The database is opened once around all the inserts.
	 */
	public void parseRecords(String nativeRet){
		//保存通知记录到本地数据库
		String []resultEntries;
		String resultRecords=new String();
		int hidx = nativeRet.lastIndexOf("^");
		resultRecords = nativeRet.substring(hidx+1);
		dbHelper = new ContactDatabase(this);
		ContactDatabase.openDatabase();
		resultEntries = resultRecords.split("\\\\r\\\\n");
        for(String str:resultEntries){
		  //保存通知记录到本地数据库
		  saveRecord(str);
        }
		ContactDatabase.closeDatabase();
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//设置异常捕获处理类
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		setContentView(R.layout.pull_to_refresh);
		listActivity = this;
		context =this;
		bRenderer =new AvatarBadgeRenderer(this);
		backImage=(ImageView)findViewById(R.id.refresh_iv_back);
		TextView tvTitle=(TextView)findViewById(R.id.refresh_tv_title);
		addMeetingButton =(ImageView)findViewById(R.id.iv_addmeeting);
		userInfo=new AppPrefs(this);
		userInfo.initPrefs();
		userInfo.reloadServerConfig();
		phoneNumber =userInfo.getPhoneNumber();
		adapter =new NotifyAdapter(listActivity);
		id =getIntent().getIntExtra("id", 0);
		notifyItems=new ArrayList<NotifyItem>();
		try{
		notifyType =getIntent().getStringExtra("tzlx");
		pageTitle=getIntent().getStringExtra("name");
		// A missing "tzlx" extra makes this equals throw; the catch below returns from onCreate
		// before the list is loaded or any listener is bound.
		if(notifyType.equals("ACK0")){
			String url="http://"+AppConfig.serverHost+AppConfig.serverPort+"/" +AppConfig.contactsClientName+
					"/servlet/BaseQuestServ?ACTION="+"IS_CONFERENCE&JTBM="+userInfo.getGroupCode()+"&JGBM="+userInfo.getOrgCode()+"&SJHM="+
					userInfo.getPhoneNumber();
			// The button is shown only when the reply parses as JSON with SUCCESS true, and hidden
			// when SUCCESS is false. A failed request leaves the visibility from the layout, and a
			// reply that is not JSON is only logged.
			HttpRequestTask httpRequestTask=new HttpRequestTask()
									              .setCompleteListener(new HttpRequestTask.CompleteListener() {
										              @Override
										              public void onComplete(boolean succ,Object data) {
											              try{
											                 if(succ&&data!=null){
												                 JSONObject resultMap=new JSONObject(data.toString());
												                 boolean success=resultMap.optBoolean("SUCCESS");
												                 if(success){
											                     addMeetingButton.setVisibility(View.VISIBLE);
												             }else{
													                   addMeetingButton.setVisibility(View.GONE);
												                   }
												               }
											               }catch (JSONException e) {
											          	      e.printStackTrace();
											                }
										               }
										                       });
			httpRequestTask.getWithParams(url, context);

		} else{
			addMeetingButton.setVisibility(View.GONE);
		}

		Log.v("通知类型",notifyType);
		}catch (NullPointerException e){
			e.printStackTrace();
			return;
		}

		// Local rows are shown at once, before any network refresh.
		loadNotifications(notifyType);
		tvTitle.setText(pageTitle);

		// Set a listener to be invoked when the list should be refreshed.
		//定义下拉刷新监听
		((PullToRefreshListView) getListView()).setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				boolean flag =NetworkChecker.checkNetworkAvailable(Notification2Activity.this);
				if(flag){
					Log.i("通知", "当前的网络连接可用");String url = "http://"+AppConfig.serverHost+AppConfig.serverPort+"/"+AppConfig.contactsClientName+"/itf?czdm=newtzggwithsjhm&index=0&charset=UTF-8&count=100&jgbm="
							+userInfo.orgCode+"&sjhm="+userInfo.phoneNumber+"&tzlx="+notifyType
							+"&jtbm="+userInfo.groupCode+"&aid="+miniAid;
					System.out.println(url);
					//有网络则拉取服务器数据
					new GetNotifyTask().execute(url);
					// 查询需要删除哪些通知
					String url_delete = "http://"+AppConfig.serverHost+AppConfig.serverPort+"/"+AppConfig.contactsClientName+"/itf?czdm=newtzggls&jgbm="
							+userInfo.orgCode+"&jtbm="+userInfo.groupCode+"&charset=UTF-8&time="+userInfo.getTZUpdateDate();
					// 以下这个是从服务器端删除历史通知
					url_delete = "http://"+AppConfig.serverHost+AppConfig.serverPort+"/"+AppConfig.contactsClientName+"/servlet/BaseQuestServ?CLASS=com.ixronix.basequest.QuestTZGG&METHOD=GetTzggLs&jgbm="
							+userInfo.getOrgCode()+"&jtbm="+userInfo.getGroupCode()+"&sjhm="+userInfo.getPhoneNumber()+"&miniaid="+aidFromServer;
					// Only spaces are percent-encoded; other characters in the parameters pass
					// through unchanged.
					url_delete = url_delete.replaceAll(" ", "%20");
					DeleteTzDataTask deleteTask = new DeleteTzDataTask(Notification2Activity.this);
					deleteTask.execute(url_delete);
				}
				else{
					Toast toast=Toast.makeText(Notification2Activity.this, "当前的网络连接不可用", Toast.LENGTH_SHORT);
					toast.show();
				}
				
			}
		});
		ListView actualListView = getListView();
		actualListView.setTextFilterEnabled(true);
		/*定义对某一Notification条目点击会执行的动作*/
		actualListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id_) {
            	Log.i("点击", "list");
                Intent intent = null;
            	// Row positions are one ahead of notifyItems indexes, so a tap at position 1 opens
            	// item 0.
            	NotifyItem item = notifyItems.get(position-1);
            	// Uses contains, so any type holding "ACK" opens the meeting screen and any
            	// holding "CMT" opens comments; every other type opens notifyInfoActivity.
            	if(notifyType.contains("ACK"))
            	{
            		Log.v("contact.type",""+item.type);
            		intent = new Intent(listActivity, meetingInfoActivity.class); 
            	}
            	else if(notifyType.contains("CMT")){
            		intent = new Intent(listActivity, CommentActivity.class); 
            	}
            	else
            		intent = new Intent(listActivity, notifyInfoActivity.class); 
            	intent.putExtra("tzlx", notifyType);
            	intent.putExtra("AID", item.id);
            	String aid = item.id;
            	ContactDatabase.openDatabase();
            	// The read flag is written both to the database and to the in-memory item, so
            	// onResume's notifyDataSetChanged hides the unread dot when the user returns.
            	dbHelper.markNoticeRead(aid);
            	ContactDatabase.closeDatabase();
            	notifyItems.get(position-1).isRead = true;
            	startActivity(intent);            		
            }
        });
		bindButtons();
	}
	void bindButtons(){
		backImage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Notification2Activity.this.finish();
				((Activity)context).overridePendingTransition(0,R.anim.umeng_fb_slide_out_from_right);
			}
		});
		addMeetingButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, AddMeetingActivity.class);
				startActivityForResult(intent,ADD_MEETNG_REQUEST);
			}
		});
	}

	/**
	 * Back finishes with the slide-out animation and still passes the key to super.
	 */
	@Override  
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
		switch (keyCode) {         
		case KeyEvent.KEYCODE_BACK:
	        finish();
	        ((Activity)context).overridePendingTransition(0, R.anim.umeng_fb_slide_out_from_right);
			break;
		}         
		return super.onKeyDown(keyCode, event);
	}
	
	/*异步任务，用以将通知从服务器拉取到本地*/
	private class GetNotifyTask extends AsyncTask<String, Void, String> {
		/*执行网络任务*/
		@Override 
		protected String doInBackground(String... urls) {
			try { 
				// Any exception becomes a null result. onPostExecute then saves nothing but still
				// reloads the list and ends the refresh animation.
				return new HttpFetcher(context).fetchString(urls[0]);
			}catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override 
		protected void onPostExecute(String result) {
			onDataLoaded(result);//处理得到的数据
			loadNotifications(notifyType); //重新生成通知列表
			((PullToRefreshListView) getListView()).onRefreshComplete();//向下刷新完毕
			/*更新通知条目的点击事件*/
			((PullToRefreshListView) getListView()).setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view, int position, long id_) {
					Log.i("点击", "list");
					NotifyItem item;
					try {
						item = notifyItems.get(position-1);
					}catch(ArrayIndexOutOfBoundsException e){
						e.printStackTrace();
						return;
					}
					Intent intent = null;
					if(notifyType.contains("ACK"))
					{
						Log.v("contact.type",""+item.type);
						intent = new Intent(listActivity, meetingInfoActivity.class);
					}
					else if(notifyType.contains("CMT")){
						intent = new Intent(listActivity, CommentActivity.class);
					}
					else
						intent = new Intent(listActivity, notifyInfoActivity.class);
					intent.putExtra("tzlx", notifyType);
					intent.putExtra("AID", item.id);
					String aid = item.id;
					ContactDatabase.openDatabase();
					dbHelper.markNoticeRead(aid);
					ContactDatabase.closeDatabase();
					notifyItems.get(position - 1).isRead = true;
					startActivity(intent);
				}
			});
			super.onPostExecute(result);
		}
	} 

	@Override
	protected void onResume() {
		super.onResume();
		// Redraws rows so read flags changed while a detail screen was open are shown.
		adapter.notifyDataSetChanged();
	}
    /*Notification Adapter*/
	class NotifyAdapter extends BaseAdapter {
        private ArrayList<NotifyItem> items;
        private LayoutInflater inflater;
        private int selectedPosition = -1;
        public void setItems(ArrayList<NotifyItem> items_){
            items = items_;
        }
        public NotifyItem getItem(int position) {
            return items.get(position);
        }
        public long getItemId(int position) {
            return position;
        }
        public void setSelectedPosition(int position) {
            selectedPosition = position;
        }
        public int getCount() {
            return items.size();
        }
        public NotifyAdapter(Context context) {
            inflater = (LayoutInflater) getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
        }
        public View getView(int position, View convertView,
                        final ViewGroup parent) {
            ViewHolder holder;
            // A recycled view is reused only if it carries a ViewHolder tag; otherwise a new row
            // is inflated and tagged.
            if(convertView == null || convertView.getTag()==null){
            	convertView = inflater.inflate(R.layout.notify_row, null);
            	holder = new ViewHolder();         
            	holder.nameView = (TextView) convertView.findViewById(R.id.tv_nt_name); 
            	holder.timeView = (TextView) convertView.findViewById(R.id.tv_nt_time);
                holder.typeView = (TextView) convertView.findViewById(R.id.tv_nt_type);   
                holder.iconView = (ImageView) convertView.findViewById(R.id.iv_nt_icon);  
                holder.layout = (LinearLayout)convertView.findViewById(R.id.ll);
                holder.contentView = (TextView) convertView.findViewById(R.id.tv_nt_content);
                holder.unreadView = (ImageView)convertView.findViewById(R.id.iv_unread);
                convertView.setTag(holder);
            }else{
            	holder = (ViewHolder)convertView.getTag();
            }
            
            holder.item = getItem(position);
            holder.nameView.setText(holder.item.name);
            holder.timeView.setText(holder.item.time);
            holder.typeView.setText(holder.item.type);
            // Strips anything shaped like an HTML tag, then removes &nbsp; and newlines. For
            // example, "<p>Hi&nbsp;all</p>\n" shows as "Hiall".
            String dr = holder.item.content.replaceAll("</?[^<>]*>", "");
            holder.contentView.setText(dr.replaceAll("&nbsp;", "").replaceAll("\n", ""));
            Log.v("nr",""+holder.item.content.replaceAll("</?[^<>]*>", "").replaceAll("&nbsp;", ""));
            convertView.setTag(holder);
            holder.iconView.setVisibility(View.VISIBLE);
            holder.iconView.setImageResource(R.drawable.new_notice_icon);
            // The unread marker is visible only while isRead is false.
            if(holder.item.isRead)
            	holder.unreadView.setVisibility(View.GONE);
            else
            	holder.unreadView.setVisibility(View.VISIBLE);
            return convertView;
        }
    }
	/*结构Notification属性
	 * id     		   ：通知id号
	 * type     		  ：通知Type类别
	 * name     	：通知标题
	 * time     	  时间
	 * isRead      是否已读
	 * content     通知内容
	 */
	public class NotifyItem{
		public NotifyItem(String id_,String type_,String name_,String time_,
				boolean b,String content_){
			id = id_;
			type = type_;
			name = name_;
			time=time_;
			isRead=b;
			content = content_;
		}
		/**
		 * name holds the BT title column and time the CZSJ column, as filled by loadNotifications.
		 */
		public String id;
		public String type;
		public String name;
		public String time;
		public boolean isRead;
		public String content;
	}
	/*通知列表项的ViewHolder*/
	public class ViewHolder {
		TextView nameView;
        TextView timeView;
        ImageView iconView;
        TextView typeView;
        TextView contentView;
        LinearLayout layout;
        ImageView unreadView;
        /**
         * The notice currently bound to this row; it is reset on every getView.
         */
        NotifyItem item;
	}
}
