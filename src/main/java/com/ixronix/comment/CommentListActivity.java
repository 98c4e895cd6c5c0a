/*
 * Lists notices of one type, read from the local database five at a time, and opens a notice's
 * detail screen on tap. The type comes from the launching intent's "tzlx" extra and is used both
 * to filter rows and in the intents this screen starts. Scrolling to the last row appends the next
 * page. Returning OK from the add form runs a two-step server sync and then loads more rows. Each
 * notice is kept in a CommentData item whose fields carry notice values, and the adapter renders
 * these as title, text, time, unread marker and first image.
 */
package com.ixronix.comment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.util.CommonUtils;

import com.ixronix.ContactsPlus.AppConfig;
import com.ixronix.ContactsPlus.AppPrefs;
import com.ixronix.ContactsPlus.CommentActivity;
import com.ixronix.ContactsPlus.CommunicationLoader;
import com.ixronix.ContactsPlus.ContactDatabase;
import com.ixronix.ContactsPlus.DeleteTzDataTask;
import com.ixronix.Picture.ImageLoader;
import com.ixronix.dh.R;
import com.ixronix.form.FormActivity;
import com.ixronix.newUI.InfoCenterActivity;

import java.util.ArrayList;

public class CommentListActivity extends Activity {
	private Context context;
	private String noticeType;
	private ListView listView;
	private CommentAdapter adapter;
	private ImageView backButton;
	
	private AppPrefs session;
	private ContactDatabase database;
	private ArrayList<CommentData> items = new ArrayList<CommentData>();
	private boolean initialized = false;
	/**
	 * Request code for the add form; onActivityResult only syncs when a result comes back with
	 * this code and RESULT_OK.
	 */
	private final int requestAdd = 0x20;
	private ImageView addButton;
	
	/**
	 * Message 0 tells the info center to refresh its unread counts. Both ways of leaving send it
	 * with a 100 ms delay and then finish.
	 */
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what==0){
				InfoCenterActivity.refreshUnreadCounts();
			}
		}
		
	};
	
	
	private String buildUrl(String url){
		String realUrl;
		if(url.contains("http:") || url.contains("https:")){
			realUrl = url;
		}else{
			realUrl = "http://"+AppConfig.serverHost+AppConfig.serverPort+url;
		}
		return realUrl;
	}
	
	private void initViews(){
		addButton = (ImageView) findViewById(R.id.iv_add);
		backButton = (ImageView) findViewById(R.id.iv_back);
		listView = (ListView) findViewById(R.id.listview);
		adapter= new CommentAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				Intent intent = new Intent(context,CommentActivity.class);
				intent.putExtra("tzlx", noticeType);
				// The AID column is kept in replyToId, so it identifies the notice both for the
				// detail screen and for marking it read.
				intent.putExtra("AID", items.get(pos).getReplyToId());
				database.openDatabase();
				database.markNoticeRead(items.get(pos).getReplyToId());
				database.closeDatabase();
				// The praised flag doubles as the read flag. Setting it here hides the unread
				// marker once onResume refreshes the list.
				items.get(pos).setPraised(true);
				startActivity(intent);
			}
		});
		
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Load the next page once the list rests on its last item
				if (scrollState == SCROLL_STATE_IDLE) {
					if (view.getLastVisiblePosition() == view.getCount() - 1) {
						loadLocalItems(noticeType);
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				if (firstVisibleItem == 0) {
					Log.e("log", "滑到顶部");
				}
				if (visibleItemCount + firstVisibleItem == totalItemCount) {
					Log.e("log", "滑到底部");

				}

			}
		});
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				handler.sendEmptyMessageDelayed(0, 100);
				finish();
			}
		});
		
		addButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,FormActivity.class);
				intent.putExtra("type", noticeType);
				startActivityForResult(intent, requestAdd);
			}
		});
	}
	
	/**
	 * Syncs with the server while a progress dialog is shown. The stored ids are read first, and
	 * the first loader is sent with the highest one. Only after that loader finishes is the list
	 * query sent with the lowest id through DeleteTzDataTask. When that task finishes, the next
	 * page is loaded and the dialog is dismissed.
	 */
	private void fetchNotices(){
		
		final ProgressDialog dialog = new ProgressDialog(context,3);
		dialog.setTitle("提示");
		dialog.setMessage("请稍等...");
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		
		database.openDatabase();
		// Both bounds are taken over notices of every type, not only the type shown here.
		final String maxID = database.getMaxNoticeId("all");
		final String minID = database.getMinNoticeId("all");
		database.closeDatabase();
		
		String url = "http://"+AppConfig.serverHost+AppConfig.serverPort+"/"+AppConfig.contactsClientName+"/servlet/BaseQuestServ?ACTION=GET_TZGG&sjhm="+
				AppConfig.sessionCookie+"&jtbm="+ AppConfig.currentUser+"&jgbm="+
				session.getOrgCode()+"&aid="+maxID+"&index=0&count=100&tzlx=all";
		
		Log.v("getdata url--->", url);
		
		CommunicationLoader initLoader = new CommunicationLoader(context)
				.setListener(new CommunicationLoader.OnFinishListener() {
					@Override
					public void onFinished() {
						// The first URL is built but replaced by the list query below
						String url = "http://"+AppConfig.serverHost+AppConfig.serverPort+"/"+AppConfig.contactsClientName+"/itf?czdm=newtzggls&jgbm="+
								session.orgCode+"&jtbm="+session.groupCode+"&charset=UTF-8&time="+
								session.getLastTime();
						url = "http://"+AppConfig.serverHost+AppConfig.serverPort+"/"+AppConfig.contactsClientName+"/servlet/BaseQuestServ?CLASS=com.ixronix.basequest.QuestTZGG&METHOD=GetTzggLs&jgbm="+
								session.getOrgCode()+"&jtbm="+session.getGroupCode()+"&sjhm="+session.getPhoneNumber()+"&miniaid="+minID;
						// Spaces in the parameters would break the request URL, so each one is
						// encoded as %20.
						url = url.replaceAll(" ", "%20");
						
						new DeleteTzDataTask(context).setListener(new DeleteTzDataTask.OnFinishedListener() {
							@Override
							public void onFinished() {
								loadLocalItems(noticeType);
								dialog.dismiss();
							}
						}).execute(url);
					}
				});
		initLoader.execute(url);
	}
	
	
	
	/**
	 * Appends up to five rows of the given type to items and refreshes the list. The offset is
	 * items.size(), so each call continues after the rows already shown. A page with no rows adds
	 * nothing but still notifies the adapter.
	 */
	public void loadLocalItems(String tzlx){
		String[] columns = new String[] { "AID",
				"BT", "CZSJ",
				"TZLX","IsRead",
				"NR" };
		
		// The type is quoted and escaped as a SQL literal; a null type becomes the text 'null'
		// through String.valueOf.
		String selection = "TZLX = "+DatabaseUtils.sqlEscapeString(String.valueOf(tzlx));
		// A new database object replaces the field on each load, and the item click handler then
		// uses this one.
		database = new ContactDatabase(this);
		try {
			database.openDatabase();
			System.out.println(tzlx);
			// Next page of five notices, starting after the items already shown
			Cursor cr = database.queryNoticesPage(columns, selection, null,
					null, 5, items.size());
			ProgressDialog dlg = new ProgressDialog(context);
			dlg.setTitle("加载中......");
			dlg.setMessage("请稍等....");
			// The dialog is shown only when the page has rows, and it is dismissed after the last
			// row is read.
			if (cr.getCount() != 0) {
				dlg.show();
				cr.moveToFirst();
				
				do {
					String id = cr.getString(cr
							.getColumnIndex("AID"));
					String time = cr.getString(cr
							.getColumnIndex("CZSJ"));
					String content = cr.getString(cr
							.getColumnIndex("BT"));
					int isRead = cr.getInt(cr
							.getColumnIndex("IsRead"));
					String details = cr.getString(cr
							.getColumnIndex("NR"));
					CommentData item = new CommentData();
					// Columns go into CommentData fields by position, not by meaning. BT is the
					// title in id and CZSJ is the time in userName. NR stripped of HTML is the
					// text in userId, and the img src values of NR form the image list in
					// praisers. The adapter reads them back the same way.
					item.setId(content);
					item.setReplyToId(id);
					item.setUserName(time);
					// An IsRead value of 1 counts as read; any other value shows the unread
					// marker.
					item.setPraised(isRead==1);
					item.setUserId(CommonUtils.stripHtml(details));
					item.setReplyToName(null);
					item.setPraisers((ArrayList<String>) CommonUtils.extractAttributes(details, "img", "src"));
					items.add(item);
				} while(cr.moveToNext());
				
				dlg.dismiss();
			}
			
			cr.close();
			database.closeDatabase();
			adapter.notifyDataSetChanged();
		} catch (SQLiteException e) {
			Log.v("GetLocalNotify caught", e.getMessage());
		} catch(Exception e){
			Log.e("GetLocalNotify caught", "loading local notices failed", e);
		}
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a confirmed add triggers a sync; a cancelled form leaves the list as it is.
		if(resultCode == RESULT_OK && requestCode == requestAdd){
			fetchNotices();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment_list_activity);
		context = this;
		session = new AppPrefs(this);
		session.initPrefs();
		session.reloadServerConfig();
		getIntent().getIntExtra("id", 0);
		try {
			noticeType = getIntent().getStringExtra("tzlx");
		} catch (Exception e1) {
			e1.printStackTrace();
			return;
		}
		// The database and views must be ready before the first load, since loadLocalItems
		// notifies the adapter and the click handler uses the database.
		database = new ContactDatabase(context);
		initViews();
		loadLocalItems(noticeType);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		System.out.println("keydonw");
		// Back posts the refresh message and finishes, like the back button; false is returned for
		// every key.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			handler.sendEmptyMessageDelayed(0, 100);
			finish();
		}
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rebinding here shows read flags changed by item taps while the detail screen was open.
		if(adapter!=null){
			adapter.notifyDataSetChanged();
		}
	}
	
	class CommentAdapter extends BaseAdapter{

		ImageLoader imageLoader = ImageLoader.getInstance();
		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int pos, View view, ViewGroup view2) {
			CommentViewHolder holder = null;
			if(view == null){
				holder = new CommentViewHolder();
				view = LayoutInflater.from(context).inflate(R.layout.comment_item, null);
				holder.gridView = (GridView) view.findViewById(R.id.gridview);
				holder.iconView = (ImageView) view.findViewById(R.id.iv_icon);
				holder.picView = (ImageView) view.findViewById(R.id.iv_pic);
				holder.commentLayout = (LinearLayout) view.findViewById(R.id.ll_cmt);
				holder.contentView = (TextView) view.findViewById(R.id.tv_content);
				holder.timeView = (TextView) view.findViewById(R.id.tv_time);
				holder.titleView = (TextView) view.findViewById(R.id.tv_title);
				holder.layout = (LinearLayout) view.findViewById(R.id.ll);
				holder.picLayout = (LinearLayout) view.findViewById(R.id.ll_pic);
				holder.unreadView = (ImageView) view.findViewById(R.id.iv_unread);
				// The three layouts get full width and content height when a row view is first
				// inflated; recycled views keep these settings.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
				holder.commentLayout.setLayoutParams(params);
				holder.layout.setLayoutParams(params);
				holder.picLayout.setLayoutParams(params);
				
				view.setTag(holder);
			}else{
				holder = (CommentViewHolder) view.getTag();
			}
			CommentData dataItem = items.get(pos);
			holder.titleView.setText(dataItem.getId());
			holder.contentView.setText(dataItem.getUserId());
			holder.timeView.setText(dataItem.getUserName());
			// The picture starts hidden on each bind so a recycled row does not keep a previous
			// item's image.
			holder.picView.setVisibility(View.GONE);
			
			if(dataItem.isPraised()){
				holder.unreadView.setVisibility(View.GONE);
			}else{
				holder.unreadView.setVisibility(View.VISIBLE);
			}
			
			if(dataItem.getPraisers()!=null){
				Log.v("imgs size", dataItem.getPraisers().size()+"___"+pos);
				// With one or more image sources, only the first is shown, through buildUrl, and
				// the grid is hidden.
				if(dataItem.getPraisers().size()>1){
					holder.gridView.setVisibility(View.GONE);
					holder.picView.setVisibility(View.VISIBLE);
					imageLoader.displayImage(buildUrl(dataItem.getPraisers().get(0)), holder.picView);
				}else if(dataItem.getPraisers().size()==1){
					holder.gridView.setVisibility(View.GONE);
					holder.picView.setVisibility(View.VISIBLE);
					imageLoader.displayImage(buildUrl(dataItem.getPraisers().get(0)), holder.picView);
				}
			}
			return view;
		}
		
	}
	
	class CommentViewHolder{
		TextView titleView;
		TextView timeView;
		GridView gridView;
		ImageView iconView;
		ImageView unreadView;
		LinearLayout layout;
		LinearLayout picLayout;
		ImageView picView;
		LinearLayout commentLayout;
		TextView contentView;
	}

}
