/*
 * Shows a menu list of entries for one notification type and opens a different screen depending on
 * each entry's code. onCreate reads the type and title from the launching intent, builds the list
 * views, then loads entries. Entries come from a locally saved copy of the last reply that held
 * entries or, when nothing is saved, from a POST to the server. parseList turns the reply into
 * MuListItem objects in the shared items list, which MuListAdapter renders and the click handler
 * reads by position. A tap reports the code and starts the activity chosen by matching the code's
 * text.
 */
package com.ixronix.newUI;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.util.CommonUtils;

import com.ixronix.ContactsPlus.AppConfig;
import com.ixronix.ContactsPlus.AppPrefs;
import com.ixronix.ContactsPlus.MarketingActivity;
import com.ixronix.ContactsPlus.SalaryActivity;
import com.ixronix.Picture.ImageLoader;
import com.ixronix.book.NewBookActivity;
import com.ixronix.cateen.CanteenNewActivity;
import com.ixronix.comment.CommentListActivity;
import com.ixronix.dh.R;
import com.ixronix.flow.FlowManagerActivity;
import com.ixronix.form.FormActivity;
import com.ixronix.form.FormDataShowActivity;
import com.ixronix.form.FormQueryActivity;
import com.ixronix.friendcircle.FriendCircleListActivity;
import com.ixronix.netstatus.HttpRequestTask;
import com.ixronix.wjdc.QAListActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MuListActivity extends Activity {
	private Context context;
	private ListView listView;
	private TextView tvTitle;
	private MuListAdapter adapter;
	private String tzlx;
	private String title;
	private ImageView ivBack;
	private FunctionReporter tracker;
	/**
	 * Request code passed to the three branches that start their screen with
	 * startActivityForResult.
	 */
	private final int requestCode = 10;
	private AppPrefs dataManager;
	/**
	 * Shared by parseList, which appends to it, and by the adapter and click handler, which read
	 * it by position; it is never cleared.
	 */
	private ArrayList<MuListItem> items = new ArrayList<MuListActivity.MuListItem>();

	/**
	 * A non-blank saved reply is parsed on its own and no request is sent, so the server is asked
	 * only when the saved setting is blank or reading it fails.
	 */
	private void loadData(){
		String content = "";
		try {
			// The key is the type plus "_url"; if the intent had no type, this becomes "null_url".
			content = CommonUtils.readSetting(tzlx+"_url", context);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(!CommonUtils.isBlank(content)){
			parseList(content);
		}else{
		String url = "http://" + AppConfig.serverHost  + AppConfig.serverPort
				+ "/" + AppConfig.contactsClientName + "/servlet/BaseQuestServ"
				+ "?CLASS=com.ixronix.basequest.QuestTZLX"
				+ "&METHOD=GetTzlxBZ2";

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("JTBM", dataManager.getGroupCode());
		params.put("TZLX", tzlx);
		params.put("SJHM", dataManager.getPhoneNumber());

		new HttpRequestTask().setCompleteListener(new HttpRequestTask.CompleteListener() {

			@Override
			public void onComplete(boolean successful, Object result) {
				// Only a null result shows the toast; the successful flag is not checked, so a
				// non-null error body still goes to parseList, which ignores it unless SUCCESS is
				// true.
				if (result != null) {
					Log.v("mult objecg-->", result.toString());
					parseList(result.toString());
					// Builds a new adapter over the same items list, so the list shows the freshly
					// parsed entries.
					initViews();
				}else{
					Toast.makeText(context, "请检查网络连接", Toast.LENGTH_SHORT).show();
				}
			}
		}).post(url, params, context);
		}
	}
	
	private void initData(){
		context = this;
		tzlx = getIntent().getStringExtra("tzlx");
		// Prefixing "" turns a missing extra into the text "null", which then becomes the title.
		title = ""+getIntent().getStringExtra("title");
		
		dataManager = new AppPrefs(context);
		// Must run before loadData, which reads the group code and phone number from these
		// preferences.
		dataManager.initPrefs();
	}
	
	private void initViews(){
		ivBack = (ImageView) findViewById(R.id.iv_back);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		listView = (ListView) findViewById(R.id.listview);
		
		tvTitle.setText(""+title);
		ivBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		 adapter = new MuListAdapter();
		 listView.setAdapter(adapter);
		 
		 listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Reads items directly because the adapter's getItem always returns null.
				final String name = items.get(position).getTitle();
				final String code = items.get(position).getCode();
				tracker = new FunctionReporter(context, "dhtxl_"
						+ "com.tzgg.click." + code, "");
				tracker.reportExit();
				// Branches are tried top to bottom and mix contains, equals and startsWith, so
				// order decides ties. For example, code "LIST_CMT" lowercases to "list_cmt",
				// contains "cmt" and opens CommentListActivity before the startsWith("list")
				// branch is reached. Only the first five checks trim the code.
				if(code.toLowerCase().trim().contains("stxf")){
					Intent intent=new Intent(context, CanteenNewActivity.class);
					intent.putExtra("tzlx", code);// 通知类型
					intent.putExtra("title", name);// 名称
					startActivity(intent);
				}else if(code.toLowerCase().trim().contains("mulist")){
					Intent intent=new Intent(context, MuListActivity.class);
					intent.putExtra("tzlx", code);// 通知类型
					intent.putExtra("title", name);// 名称
					startActivity(intent);
				}else if(code.toLowerCase().trim().contains("mult")){
					Intent intent=new Intent(context, MultiNotificationActivity.class);
					intent.putExtra("tzlx", code);// 通知类型
					intent.putExtra("title", name);// 名称
					startActivity(intent);
				}else if(code.toLowerCase().trim().equals("salary")){
					Intent intent=new Intent(context,SalaryActivity.class);
					startActivity(intent);
				}else if(code.toLowerCase().trim().equals("library")){
					Intent intent=new Intent(context, NewBookActivity.class);
					startActivity(intent);
				}else if(code.toLowerCase().equals("moreapp")){
					Intent intent=new Intent(context, MarketingActivity.class);
					startActivity(intent);
				}else if(code.toLowerCase().contains("cmt")){
					Intent intent=new Intent(context, CommentListActivity.class);
					intent.putExtra("tzlx", code);
					intent.putExtra("isrefresh", true);
					startActivityForResult(intent, requestCode);
				}else if(code.toLowerCase().startsWith("web")){
					Intent intent=new Intent(context,WebAppActivity.class);
					intent.putExtra("tzlx", code);// 通知类型
					startActivity(intent);
				}else if(code.toLowerCase().startsWith("wjdc")){
					Intent intent=new Intent(context, QAListActivity.class);
					intent.putExtra("title", name);// 名称
					intent.putExtra("tzlx", code);// 问卷调查
					startActivity(intent);
				}else if(code.toLowerCase().startsWith("meet")){
					Intent intent=new Intent(context, NotificationListActivity.class);
					intent.putExtra("type", code);
					intent.putExtra("name", name);// 名称
					intent.putExtra("isrefresh", true);
					startActivityForResult(intent, requestCode);
				}else if(code.toLowerCase().startsWith("dwyd")){
					Intent intent=new Intent(context, FriendCircleListActivity.class);
					startActivity(intent);
				}else if(code.toLowerCase().startsWith("uplink")){
					Intent intent=new Intent(context, FormActivity.class);
					intent.putExtra("type", code);
					intent.putExtra("name", name);// 名称
					startActivity(intent);
				}else if(code.toLowerCase().startsWith("search")){
					Intent intent=new Intent(context, FormQueryActivity.class);
					intent.putExtra("type", code);
					intent.putExtra("name", name);// 名称
					startActivity(intent);
				}else if(code.toLowerCase().startsWith("list")){
					Intent intent=new Intent(context, FormDataShowActivity.class);
					intent.putExtra("type", code);
					intent.putExtra("name", name);// 名称
					startActivity(intent);
				}else if(code.toLowerCase().startsWith("flow")){
					Intent intent=new Intent(context, FlowManagerActivity.class);
					intent.putExtra("type", code);
					intent.putExtra("name", name);// 名称
					startActivity(intent);
				}else{
					Intent intent=new Intent(context, NotificationListActivity.class);
					intent.putExtra("type", code);// 通知类型
					intent.putExtra("name", name);// 名称
					intent.putExtra("isrefresh", true);
					startActivityForResult(intent, requestCode);
				}
			}
		});
	}
	
	/**
	 * Nothing changes, and the saved copy is untouched, unless SUCCESS is true. Any exception,
	 * such as a null element from optJSONObject, is logged and stops the loop, keeping the items
	 * already added.
	 */
	private void parseList(String json){
		try {
			Log.v("", ""+json);
			JSONObject jsonObject = new JSONObject(json);
			boolean success = jsonObject.optBoolean("SUCCESS");
			if (success) {
				String msg = jsonObject.optString("MSG");
				// MSG holds the array as a string, so it is parsed a second time.
				JSONArray array = new JSONArray(msg);
				// The reply is saved before the items are built, and an empty array clears the
				// saved copy, so the next loadData goes back to the server.
				if(array.length() > 0){
					CommonUtils.saveSetting(tzlx+"_url", json, context);
				}else{
					CommonUtils.saveSetting(tzlx+"_url", "",  context);
				}
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.optJSONObject(i);
					MuListItem item =  new MuListItem();
					item.setCode(object.optString("dm"));
					item.setTitle(object.optString("mc"));
					String url = "" + object.optString("url");
					if(url.toLowerCase().startsWith("http")){
						item.setUrl(object.optString("url"));
					}else{
						item.setUrl("http://" + AppConfig.serverHost  + AppConfig.serverPort+url);
					}
					
					items.add(item);
				}
				// Null only if parseList runs before initViews has built an adapter.
				if(adapter != null){
					adapter.notifyDataSetChanged();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews looks up its views, and initData must come
		// before both because they use context, title, tzlx and dataManager.
		setContentView(R.layout.mulist_activity);
		initData();
		initViews();
		loadData();
	}

	
	private class MuListAdapter extends BaseAdapter{
		ImageLoader imageLoader = ImageLoader.getInstance();
		public MuListAdapter() {
		}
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

		/**
		 * Reuses recycled rows through the holder kept in the view's tag and creates a holder only
		 * when a row is inflated for the first time.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MuListViewHolder mViewHolder = null;
			if (convertView == null) {
				mViewHolder = new MuListViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.mulist_item, null);
				mViewHolder.iconView = (ImageView) convertView.findViewById(R.id.iv_head);
				mViewHolder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
				convertView.setTag(mViewHolder);
			} else {
				mViewHolder = (MuListViewHolder) convertView.getTag();
			}
			// The default icon is set before the image loads, so a recycled row does not keep
			// showing the previous entry's picture.
			mViewHolder.iconView.setImageResource(R.drawable.ic_contactsplus);
			mViewHolder.titleView.setText(items.get(position).getTitle());
			imageLoader.displayImage(items.get(position).getUrl(), mViewHolder.iconView);
			return convertView;
		}
		
	}
	
	/**
	 * One entry parsed from the reply: code from "dm", title from "mc", and the icon link after
	 * making it absolute.
	 */
	private class MuListItem{
		private String code;
		private String title;
		private String url;
		public String getCode() {
			return code;
		}
		public String getTitle() {
			return title;
		}
		public String getUrl() {
			return url;
		}
		public void setCode(String code) {
			this.code = code;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		public void setUrl(String url) {
			this.url = url;
		}
		
	}
	
	/**
	 * Caches the row's two child views so getView looks them up once per inflated row.
	 */
	class MuListViewHolder {
		TextView titleView;
		ImageView iconView;
	}
}
