/*
 * Shows the notices of one tzlx type from the local database as a ListView. A ViewPager header at
 * the top can show up to four notices that have an image, and it advances on its own. The
 * constructors inflate the layout, then call loadHeadItems before bindViews, because bindViews
 * reads headItems to choose the header, its title and its indicators. The list is then filled
 * either on the calling thread by reloadList or on a worker thread by loadAsync. Each entry in
 * items has a plain-text preview at the same index in contentList, and NoticeAdapter reads both.
 * The handler runs the pager's auto-advance loop until release removes its messages.
 */
package com.ixronix.newUI;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.util.CommonUtils;

import com.ixronix.ContactsPlus.AppConfig;
import com.ixronix.ContactsPlus.AppPrefs;
import com.ixronix.ContactsPlus.CommentActivity;
import com.ixronix.ContactsPlus.DatabaseHelper;
import com.ixronix.ContactsPlus.MeetingControlActivity;
import com.ixronix.ContactsPlus.notifyInfoActivity;
import com.ixronix.Picture.ImageLoader;
import com.ixronix.dh.R;
import com.ixronix.filemanager.FileManagerListActivity;
import com.ixronix.netstatus.HttpRequestTask;
import com.ixronix.slide.MessageDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticeHomeView {
	private String userName;
	private AppPrefs userSession;
	private DatabaseHelper dbManager;
	/**
	 * Every query matches this value against the TZLX column, and it also decides which activity a
	 * tap opens. The single-argument constructor keeps "1".
	 */
	private String tzlx = "1";// 通知类型
	private LayoutInflater inflater;
	/**
	 * Rows rendered by NoticeAdapter. reloadList, the loadAsync callback, loadNoticesForDate and
	 * loadFromDb each clear it and then refill it.
	 */
	private ArrayList<BookInfo> items = new ArrayList<BookInfo>();
	private NoticeAdapter adapter;
	private ListView listView;// 媒体列表视图
	private TextView headTitle;// ViewPager的标题
	private LinearLayout circleGroup;
	private ChildViewPager headViewPager;
	private RelativeLayout headLayout;
	/**
	 * Notices for the header pager, filled by loadHeadItems with at most four entries, all with a
	 * non-empty image URL. The pager page count, the headImages and dotViews array lengths, and
	 * whether the header is added at all depend on its size.
	 */
	private  ArrayList<BookInfo>  headItems=new ArrayList<BookInfo>();
	/**
	 * Milliseconds between two auto-advance steps of the header pager.
	 */
	private int delay=3000;//Viewpager的延迟滚动时间
	private HeadPagerAdapter pagerAdapter;// ViewPager的适配器
	private EditText searchEdit;
	private RelativeLayout searchLayout;
	private LinearLayout alertLayout;
	/**
	 * loadAsync starts a worker thread only while this is false.
	 */
	private boolean loading = false;
	/**
	 * Lets attachAdapterRunnable attach the adapter at most once.
	 */
	private boolean headLoaded = false;//ViewPager是否加载
	/**
	 * Preview text for the item at the same index in items. getView calls
	 * contentList.get(position), so it must be at least as long as items whenever the list is
	 * drawn.
	 */
	private ArrayList<String> contentList=new ArrayList<String>();
	private ImageView fileButton;
	private ImageView searchButton;
	private ScrollView scrollView;
	/**
	 * Message 0 moves the pager one page forward and wraps from the last page to page 0. With four
	 * head items it goes 0, 1, 2, 3, 0, and so on. The message then re-sends itself after delay,
	 * so one message keeps the loop alive. Message 1 redraws the list and message 2 re-attaches
	 * the adapter. The Handler is bound to the looper of the thread that builds this object.
	 */
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {//ViewPager的滚动推送
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0:
					// With no head items the message is not re-sent, so the loop stops.
					if(headItems.size()!=0) {
						if (headViewPager.getCurrentItem() == headItems.size() - 1) {
							headViewPager.setCurrentItem(0, true);
						} else {
							headViewPager.setCurrentItem(headViewPager.getCurrentItem() + 1, true);
						}
						handler.sendEmptyMessageDelayed(0, delay);
					}
					break;
				case 1:
					adapter.notifyDataSetChanged();
					break;
				case 2:
					listView.setAdapter(adapter);
					break;
			}
		}
    };
	public Runnable attachAdapterRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			if(!headLoaded) {
				headLoaded=true;
				listView.setAdapter(adapter);
			}
		}
	};
	private ImageView closeButton;
	private Context context;
	private View rootView;
	ImageView[] headImages;
	ImageView[] dotViews;
	ImageLoader imageLoader;
	private ViewGroup dotContainer;//Viewpager的cycle容器

	/**
	 * Opens the notice behind a tapped list row and records it as read.
	 */
	private AdapterView.OnItemClickListener itemClickListener=new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View v, int pos, long id) {
				BookInfo bookInfo;
				// A header view counts as ListView position 0, so while the pager header is
				// present, row pos maps to items[pos-1]. For example, pos 3 maps to items[2]. A
				// tap on the header itself (p < 0) falls back to items[0].
				if(headItems.size()==0){
					bookInfo = items.get(pos);
				}
				else {
					int p =pos-1;
					if (p < 0) {
						bookInfo = items.get(pos);
					} else {
						bookInfo = items.get(pos - 1);
					}
				}
				Intent intent ;
				// Routing: a tzlx containing "CMT" opens CommentActivity. A tzlx starting with
				// "meet" (in any case) or containing "ACK" opens MeetingControlActivity. Any other
				// value opens notifyInfoActivity.
				if (tzlx.trim().contains("CMT")) {
					intent = new Intent(context, CommentActivity.class);
					intent.putExtra("tzlx", tzlx);
				} else if (tzlx.toLowerCase().startsWith("meet")
						|| tzlx.trim().contains("ACK")) {
					intent = new Intent(context, MeetingControlActivity.class);
				} else {
					intent = new Intent(context, notifyInfoActivity.class);
				}
				//解析 videoid
				List<String> videoid = null;
				// The notice body is stored in author. The code looks up WZVID values on meta tags
				// in that body. If one is found, the first value is decoded, every "meta"
				// substring is removed, and the result goes out as the vid extra with isVideo
				// true. Any exception leaves videoid null, so no video extras are added.
				try {
				videoid = CommonUtils.findTagValues( bookInfo.getAuthor() ,"meta"  , "WZVID" );
				} catch (Exception e) {
					
					e.printStackTrace();
				}
			
				if(videoid!= null && videoid.size() > 0 ){
					String vid = CommonUtils.decodeValue( videoid.get(0) );
					vid = vid.replaceAll("meta", "" );
					intent.putExtra("isVideo", true);
					intent.putExtra( "vid" , vid);
				}
				
				intent.putExtra( "tzlx" , tzlx);
				intent.putExtra("AID", bookInfo.getId( ));
				// Sets the notice as read in the database before the activity starts. The
				// in-memory isDownloaded flag is only rebuilt from IsRead on the next list load,
				// so the unread icon stays until then.
				dbManager.openDatabase();
				dbManager.markNoticeRead( bookInfo.getId() );
				dbManager.closeDatabase();
				context.startActivity(intent);
			
		}
	};
	/**
	 * Optional listener. After a successful server delete it receives message 1. While it is null,
	 * nothing is notified.
	 */
	private Handler outerHandler=null;
	
	public NoticeHomeView(Context context, String type) {
		this.context = context;
		tzlx = type;
		imageLoader= ImageLoader.getInstance();
		dbManager = new DatabaseHelper(context);
		userSession = new AppPrefs(context);
		userSession.initPrefs();
		userSession.reloadServerConfig();
		userName = userSession.serverIp;

		inflater = LayoutInflater.from(context);
		
		rootView = inflater.inflate(R.layout.nongken_class, null);
		// Must come before bindViews, which reads headItems.
		loadHeadItems();
		bindViews(rootView);

		Log.v("create nonken", "新建视图 农垦" + tzlx);

		// Loads synchronously and also sets the empty-state alertLayout.
		reloadList();
	}

	/**
	 * Keeps the default tzlx of "1" and loads through loadAsync, which does not change alertLayout
	 * visibility.
	 */
	public NoticeHomeView(Context context ) {
		this.context = context;
		imageLoader= ImageLoader.getInstance();
		dbManager = new DatabaseHelper(context);
		userSession = new AppPrefs(context);
		userSession.initPrefs();
		userSession.reloadServerConfig();
		userName = userSession.serverIp;

		inflater = LayoutInflater.from(context);

		rootView = inflater.inflate(R.layout.nongken_class, null);
		loadHeadItems();
		bindViews(rootView);

		Log.v("create nonken", "新建视图 农垦");
		loadAsync();
	}
	/**
	 * Drops every pending message and runnable on handler. This ends the pager loop and discards a
	 * loadAsync result that has not yet been delivered.
	 */
	public void release() {
		handler.removeCallbacksAndMessages(null);
	}
	/**
	 * Builds one placeholder row per notice row, ordered by date(CZSJ). Each row carries only its
	 * CZSJ time, coverUrl "0", an empty describe and downloading false. It calls
	 * notifyDataSetChanged directly, so it has to run on the adapter's thread.
	 */
	private void loadFromDb(String bank){
		String where;

		String[] items = null ;
		List<BookInfo> list =new ArrayList<BookInfo>();
		try {

			where = "TZLX = '" + tzlx + "'";

			items = new String[] { "distinct AID", "BT", "CZSJ", "TZLX","IsRead", "NR" };
			dbManager.openDatabase();

			Cursor cursor = dbManager.queryNoticesOrdered(items, where, null,"date(CZSJ)");

			while (cursor.moveToNext()) {
				BookInfo bookInfo = new BookInfo();
				bookInfo.setCoverUrl("0");
				bookInfo.setDescribe("");
				bookInfo.setSortCode(cursor.getString(cursor
						.getColumnIndex("CZSJ")));// 操作时间
				bookInfo.setDownloading(false);
				list.add(bookInfo);
			}
			cursor.close();
			dbManager.closeDatabase();
		} catch (Exception e) {
			e.printStackTrace();
		}

		this.items.clear();

		for (int i = 0; i < list.size(); i++) {
				this.items.add(list.get(i));
		}
		adapter.notifyDataSetChanged();
	}
	@SuppressWarnings("unchecked")
	private String getFirstImageUrl( String nr){
		List<String> img = null;
		String j = "" ;
		try {
			// If findTagValues throws, img stays null and the method returns "".
			img = CommonUtils.findTagValues( nr ,"mate" , "WZIMG"  );
		} catch (Exception e) {

			e.printStackTrace();
		}
		if (img != null && img.size() > 0) {
			j = img.get(0);
			if (!j.startsWith("http"))
				j = "http://" + AppConfig.serverHost
						+ AppConfig.serverPort 
						+ "/"+AppConfig.dhAppName + img.get(0);


		}
		Log.v("moblie path", j+"__");
		return j;
	}
	/**
	 * Builds one header row per notice time, in the style of loadFromDb. The row whose CZSJ equals
	 * bank is flagged downloading and is followed by every notice of that day. The refresh is
	 * requested through handler message 1 instead of calling the adapter directly.
	 */
	private void loadNoticesForDate(String bank) {
		String where;
		String[] items = null ;
		List<BookInfo> list = new ArrayList<BookInfo>();
		try {

			where = "TZLX = '" + tzlx + "'";

			items = new String[] { "distinct AID", "BT", "CZSJ", "TZLX",
					"IsRead", "NR", "CZY" };
			dbManager.openDatabase();
			Cursor cursor = dbManager.queryNoticesOrdered(items, where, null,
					"date(CZSJ)");

			while (cursor.moveToNext()) {
				BookInfo bookInfo = new BookInfo();
				bookInfo.setCoverUrl("0");
				String date = cursor.getString(cursor.getColumnIndex("CZSJ"));
				bookInfo.setSortCode(date);// 操作时间
				bookInfo.setDescribe("");
				if (bank.equals(date))
					bookInfo.setDownloading(true);
				else
					bookInfo.setDownloading(false);
				list.add(bookInfo);
				// With an empty bank no day is expanded, so only the header rows remain.
				if (CommonUtils.isEmpty(bank))
					continue;
				if (bank.equals(date)) {

					// Takes the text before the first space of CZSJ as the day. If CZSJ is "A B",
					// the follow-up query matches CZSJ like 'A%'.
					String today = date.split(" ")[0];
					where = "TZLX = '" + tzlx + "' and CZSJ like '" + today
							+ "%'";

					// This inner query uses the same open database, before the outer cursor is
					// closed.
					Cursor cursor2 = dbManager.queryNoticesOrdered(items, where, null,null);
					while (cursor2.moveToNext()) {
						BookInfo bookInfo2 = new BookInfo();
						date = cursor2.getString(cursor2.getColumnIndex("CZSJ"));
						String bt = cursor2.getString(cursor2
								.getColumnIndex("BT"));
						String nr = cursor2.getString(cursor2
								.getColumnIndex("NR"));
						String img = null;
						img = getFirstImageUrl(nr);

						// 图片地址
						String aid = cursor2.getString(cursor2
								.getColumnIndex("AID"));
						bookInfo2.setCoverUrl("1");
						bookInfo2.setId(aid);
						bookInfo2.setAuthor(nr);
						bookInfo2.setSortCode(date);// 发布时间
						bookInfo2.setFileName(bt);// 文件的实际标题
						bookInfo2.setDescribe(img);

						list.add(bookInfo2);
					}
					cursor2.close();

				}
			}

			cursor.close();
			dbManager.closeDatabase();
		} catch (Exception e) {
			e.printStackTrace();
		}

		this.items.clear();

		for (int i = 0; i < list.size(); i++) {
				this.items.add(list.get(i));
		}
		handler.sendEmptyMessageDelayed(1, 0);
	}
	/**
	 * Does the same work as reloadList, but the query and preview building run on a new thread.
	 * Only the replacement of items and contentList and the adapter refresh are posted to handler.
	 */
	public  void loadAsync(){
		// Query and preview building run off the UI thread. The lists are replaced on the
		// handler's thread.
		synchronized (context) {
		if(!loading) {
				new Thread() {
					@Override
					public void run() {
						String where;
						String[] items = null ;
						// Read only inside the posted runnable, where it keeps the first row for
						// each AID.
						final HashSet<String> knownSet = new HashSet<String>();//以前声明过的aid集合，用于去重
						final List<BookInfo> list = new ArrayList<BookInfo>();
						final List<String> contents = new ArrayList<String>();
						try {
							dbManager.openDatabase();
							where = "TZLX = '" + tzlx + "'";

							items = new String[] { "distinct AID", "BT", "CZSJ",
									"TZLX", "IsRead", "NR", "CZY" };

							Cursor cursor = dbManager.queryNoticesOrdered(items, where, null, null);

							while (cursor.moveToNext()) {
								BookInfo bookInfo = new BookInfo();
								String date = cursor.getString(cursor
										.getColumnIndex("CZSJ"));// 发布时间
								String bt = cursor.getString(cursor
										.getColumnIndex("BT"));
								String nr = cursor.getString(cursor
										.getColumnIndex("NR"));

								String img=getFirstImageUrl(nr );
								// 图片地址
								String aid = cursor.getString(cursor
										.getColumnIndex("AID"));
								String isRead=cursor.getString(cursor
										.getColumnIndex("IsRead"));
								String czy=cursor.getString(cursor
										.getColumnIndex("CZY"));
								bookInfo.setTitle(""+czy);
								if(isRead.equals("1"))
								{
									bookInfo.setDownloaded(true);
								}
								else
								{
									bookInfo.setDownloaded(false);
								}
								bookInfo.setCoverUrl("1");
								bookInfo.setId(aid);
								bookInfo.setAuthor(nr);
								bookInfo.setSortCode(date);// 发布时间
								bookInfo.setFileName(bt);// 文件的实际标题
								bookInfo.setDescribe(img);
								Log.v("mobile getData", bt);
								Log.v("mobile getData aid", aid);
								list.add(bookInfo);
								// When this pattern finds a match, only the matched text is used
								// to build the preview. Otherwise the whole NR value is used.
								Matcher m = Pattern.compile("<body>[([^<>]*)(</?[^<>]*>)]*</body>").matcher(nr);
								String temp = nr;
								if (m.find()){
									temp = m.group();

									if (!CommonUtils.isEmpty(temp))
										nr = temp;
								}

								// The preview is plain text: tags, "&nbsp;", line breaks and every
								// space are removed.
								String content = nr.replaceAll("</?[^<>]*>", "")
										.replaceAll("&nbsp;", "")
										.replaceAll("\n", "")
										.replaceAll("\r", "").trim()
										.replaceAll(" ", "");

								// Text longer than 60 characters keeps its first 59. For example,
								// 100 characters give 59, and 60 characters are kept whole.
								if(content.length() > 60)
								{

									contents.add(content.substring(0, 59));
								}else
								contents.add(content);
							}
							cursor.close();
							dbManager.closeDatabase();

						} catch (Exception e) {
							e.printStackTrace();
						}
						// Both lists are replaced together in one runnable on handler's thread, so
						// the adapter never sees items and contentList out of step.
						handler.post(new Runnable() {
							@Override
							public void run() {
								contentList.clear();
								NoticeHomeView.this.items.clear();
								// Rows with an AID already seen are skipped. For each kept row the
								// preview is taken from index i of contents, because list and
								// contents are appended once per cursor row. The size check
								// returns "" if an exception stopped the loop after list.add but
								// before contents.add.
								for (int i = 0; i < list.size(); i++) {
									if (!(knownSet.contains(list.get(i).getId()))){
										knownSet.add(list.get(i).getId());
										NoticeHomeView.this.items.add(list.get(i));
										contentList.add(i < contents.size() ? contents.get(i) : "");
									}
								}
								adapter.notifyDataSetChanged();
							}
						});
					}

				}.start();
		}	}
	 
	}
	/**
	 * Runs synchronously on the caller's thread, so it must be called where the adapter and
	 * alertLayout may be touched. Its de-duplication and preview rules match loadAsync.
	 */
	public void reloadList(){
		String where;
		String[] items =null;
		HashSet<String> knownSet = new HashSet<String>();//以前声明过的aid集合，用于去重
		List<BookInfo> list = new ArrayList<BookInfo>();
		List<String> contents = new ArrayList<String>();
		try {
			// Cleared before the query, so a query failure leaves an empty preview list alongside
			// an empty items list.
			contentList.clear();
			dbManager.openDatabase();
			where = "TZLX = '" + tzlx + "'";

			items = new String[] { "distinct AID", "BT", "CZSJ",
					"TZLX", "IsRead", "NR" ,"CZY"};

			Cursor cursor = dbManager.queryNoticesOrdered(items, where, null,null	);

			while (cursor.moveToNext()) {
				BookInfo bookInfo = new BookInfo();
				String date = cursor.getString(cursor
						.getColumnIndex("CZSJ"));// 发布时间
				String bt = cursor.getString(cursor
						.getColumnIndex("BT"));
				String nr = cursor.getString(cursor
						.getColumnIndex("NR"));
				String czy = cursor.getString(cursor
						.getColumnIndex("CZY"));
				String img=getFirstImageUrl(nr );
				// 图片地址
				String aid = cursor.getString(cursor
						.getColumnIndex("AID"));
				String isRead=cursor.getString(cursor
						.getColumnIndex("IsRead"));

				bookInfo.setTitle(""+czy);
				if(isRead.equals("1"))
				{
					bookInfo.setDownloaded(true);
				}
				else
				{
					bookInfo.setDownloaded(false);
				}
				bookInfo.setCoverUrl("1");
				bookInfo.setId(aid);
				bookInfo.setAuthor(nr);
				bookInfo.setSortCode(date);// 发布时间
				bookInfo.setFileName(bt);// 文件的实际标题
				bookInfo.setDescribe(img);
				Log.v("mobile getData", bt);
				Log.v("mobile getData aid", aid);
				list.add(bookInfo);
				Matcher m = Pattern.compile("<body>[([^<>]*)(</?[^<>]*>)]*</body>").matcher(nr);
				String temp = nr;
				if (m.find()){
					temp = m.group();

					if (!CommonUtils.isEmpty(temp))
						nr = temp;
				}

				String content = nr.replaceAll("</?[^<>]*>", "")
						.replaceAll("&nbsp;", "")
						.replaceAll("\n", "")
						.replaceAll("\r", "").trim()
						.replaceAll(" ", "");

				if(content.length() > 60)
				{

					contents.add(content.substring(0, 59));
				}else
					contents.add(content);
			}
			cursor.close();
			dbManager.closeDatabase();

		} catch (Exception e) {
			e.printStackTrace();
		}


		this.items.clear();

		for (int i = 0; i < list.size(); i++) {
			if (!(knownSet.contains(list.get(i).getId()))){
				knownSet.add(list.get(i).getId());
				this.items.add(list.get(i));
				contentList.add(i < contents.size() ? contents.get(i) : "");
			}
		}
		// An empty result shows alertLayout, and any rows hide it.
		if(this.items.size()==0)
			alertLayout.setVisibility(View.VISIBLE);
		else
			alertLayout.setVisibility(View.GONE);
		adapter.notifyDataSetChanged();

	}
	/**
	 * Fills headItems from the same TZLX query. Only notices whose getFirstImageUrl result is
	 * non-empty are kept.
	 */
	public void loadHeadItems()
	{
		try
		{
			headItems.clear();
			dbManager.openDatabase();
			String where = "TZLX = '" + tzlx + "'";

			String[] items = new String[] { "distinct AID", "BT", "CZSJ",
					"TZLX", "IsRead", "NR" };
			Cursor cursor = dbManager.queryNoticesOrdered(items, where, null,null);

			while (cursor.moveToNext()) {
				BookInfo bookInfo = new BookInfo();
				String date = cursor.getString(cursor
						.getColumnIndex("CZSJ"));// 发布时间
				String bt = cursor.getString(cursor
						.getColumnIndex("BT"));
				String nr = cursor.getString(cursor
						.getColumnIndex("NR"));

				String img=getFirstImageUrl(nr );
				// 图片地址
				String aid = cursor.getString(cursor
						.getColumnIndex("AID"));

				bookInfo.setCoverUrl("1");
				bookInfo.setId(aid);
				bookInfo.setAuthor(nr);
				bookInfo.setSortCode(date);// 发布时间
				bookInfo.setFileName(bt);// 文件的实际标题
				bookInfo.setDescribe(img);
				Log.v("mobile getImg", bt);
				if(!"".equals(img))
				{
					headItems.add(bookInfo);
				}
					
				// The check runs after each add, so the loop stops as soon as the fourth notice is
				// kept.
				if(headItems.size()>3)
					break;
			}
			cursor.close();
			dbManager.closeDatabase();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public  View getRootView()
	{
		return rootView;
	}
	/**
	 * Looks up the views and wires every listener. It builds the header pager and its indicators
	 * from headItems, attaches NoticeAdapter, and starts the auto-advance loop. The head view is
	 * inflated from its own layout and is added as a list header only when headItems is non-empty.
	 */
	public void  bindViews(View root)
	{
	
		searchEdit=(EditText) root.findViewById(R.id.et_search );
		searchLayout=(RelativeLayout) root.findViewById(R.id.rl_search);
		alertLayout=(LinearLayout) root.findViewById(R.id.ll_alert);
		View headView = LayoutInflater.from(context).inflate(
				R.layout.viewpager_head_view, null);
		headTitle = (TextView) headView.findViewById(R.id.tv_vp_title);//ViewPager的标题
		// Both circleGroup and dotContainer use the id ll_circlegroup. circleGroup comes from root
		// and dotContainer from headView. refreshIndicators places the dots in dotContainer.
		circleGroup = (LinearLayout) root.findViewById(R.id.ll_circlegroup);
		headLayout=(RelativeLayout) root.findViewById(R.id.rl_vp);
		closeButton=(ImageView) root.findViewById(R.id.iv_close);
		headViewPager = (ChildViewPager) headView
				.findViewById(R.id.cvp_viewpager);
		dotContainer = (ViewGroup) headView.findViewById(R.id.ll_circlegroup);
		fileButton=(ImageView) root.findViewById(R.id.iv_file);
		searchButton=(ImageView) root.findViewById(R.id.iv_search);


		closeButton.setImageResource(R.drawable.iv_search);
		pagerAdapter = new HeadPagerAdapter();
		headViewPager.setAdapter(pagerAdapter);
		// With no head items, headLayout is hidden. Otherwise the title starts with the first
		// item's file name, matching page 0.
		if(headItems.size()==0)
		{
			headLayout.setVisibility(View.GONE);
		}
		else
		{
			headTitle.setText(headItems.get(0).getFileName());
		}
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		int w = wm.getDefaultDisplay().getWidth();// 宽度
		int h = wm.getDefaultDisplay().getHeight();// 高度
		// The header height is half the screen width (w/16*8). A 1080 px wide screen gives 540 px.
		headView.setLayoutParams(new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, (int) ((double)w/16*8)));
		adapter = new NoticeAdapter();
		listView = (ListView) root.findViewById(R.id.listview);
		// addHeaderView comes before setAdapter, which older platform versions require.
		if(headItems.size()!=0)
		listView.addHeaderView(headView);
		listView.setAdapter(adapter);
		fileButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				context.startActivity(new Intent(context, FileManagerListActivity.class));
			}
		});
		searchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				context.startActivity(new Intent(context, NoticeSearchActivity.class));
			}
		});
		searchEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				context.startActivity(new Intent(context, NoticeSearchActivity.class));
			}
		});
		searchLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				
				context.startActivity(new Intent(context , NoticeSearchActivity.class));
			}
		});
		listView.setOnItemClickListener(itemClickListener);
		closeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				headLayout.setVisibility(View.GONE);
			}
		});
		// Same activity routing and video extras as itemClickListener, applied to the current
		// pager page. It does not mark the notice as read.
		headViewPager.setOnSingleTouchListener(new ChildViewPager.SingleTouchListener() {

			@Override
			public void onSingleTouch() {
				BookInfo bookInfo = headItems.get(headViewPager.getCurrentItem());
				Intent intent ;
				if (tzlx.trim().contains("CMT")) {
					intent = new Intent(context, CommentActivity.class);
				} else if (tzlx.toLowerCase().startsWith("meet")
						|| tzlx.trim().contains("ACK")) {
					intent = new Intent(context, MeetingControlActivity.class);
				} else {
					intent = new Intent(context, notifyInfoActivity.class);
				}
				//解析 videoid
				List<String> videoid = null;
				try {
					videoid = CommonUtils.findTagValues( bookInfo.getAuthor() ,"meta"  , "WZVID" );
				} catch (Exception e) {
					
					e.printStackTrace();
				}
			
				if(videoid!= null && videoid.size() > 0 ){
					String vid = CommonUtils.decodeValue( videoid.get(0) );
					vid = vid.replaceAll("meta", "" );
					intent.putExtra("isVideo", true);
					intent.putExtra( "vid" , vid);
				}
				intent.putExtra( "tzlx" , tzlx);
				intent.putExtra("AID", bookInfo.getId( ));
				context.startActivity(intent);
				
			}
		});
		headViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int i) {
                //当前选中的position
                headTitle.setText(headItems.get(i).getFileName());
                // The selected page's dot gets the block drawable and all others get block_press.
                // This matches the initial state set in refreshIndicators.
                for(int j=0;j<dotViews.length;j++){
                    if(j==i){
                        dotViews[j].setImageResource(R.drawable.block);
                    }else{
                        dotViews[j].setImageResource(R.drawable.block_press);
                    }
                }
			}
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		refreshIndicators();
		// Posts the first auto-advance step. From here on, handler message 0 re-sends itself.
		handler.sendEmptyMessageDelayed(0, delay);
	}
	/**
	 * Rebuilds one full-size, center-cropped ImageView per head item, loading the item's describe
	 * URL into it. It also rebuilds one 8 dp dot per item with 8 px margins and the first dot
	 * selected, then tells the pager to refresh. The arrays are rebuilt before
	 * notifyDataSetChanged because HeadPagerAdapter indexes headImages directly.
	 */
	public void refreshIndicators() {	
		headImages = null;
		headImages = new ImageView[headItems.size()];
		for (int i = 0; i < headImages.length; i++) {
			ImageView imageView = new ImageView(context);
			imageView.setLayoutParams(new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			headImages[i] = imageView;
			imageLoader.displayImage(headItems.get(i).getDescribe(), imageView );
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		// 刷新圈圈指示器
		dotContainer.removeAllViews();
		dotViews = null;
		dotViews = new ImageView[headItems.size()];
		for (int i = 0; i < headItems.size(); i++) {
			ImageView circle = new ImageView(context);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					CommonUtils.dip2px(context, 8), CommonUtils.dip2px(context,8));
			params.setMargins(8, 8, 8, 8);
			circle.setLayoutParams(params);
			dotViews[i] = circle;
			if (i == 0) {
				dotViews[i].setImageResource(R.drawable.block);
			} else {
				dotViews[i].setImageResource(R.drawable.block_press);
			}
			dotContainer.addView(circle);
		}

		pagerAdapter.notifyDataSetChanged();
	}
	public void setOuterHandler(Handler outerHandler) {
		this.outerHandler = outerHandler;
	}

	/**
	 * Pages are the ImageViews in headImages, and the count comes from headItems.
	 * refreshIndicators keeps both the same length.
	 */
	class HeadPagerAdapter extends PagerAdapter {
	
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(headImages[position], 0);
			return headImages[position];
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(headImages[position]);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public int getCount() {
			return headItems.size();
		}
	}
	/**
	 * Cached row subviews, stored with setTag so recycled rows skip findViewById.
	 */
	class NoticeViewHolder {
		TextView timeView;
		ImageView icon;
		TextView contentView;
		TextView titleView;
		ImageView unreadIcon;
		ImageView deleteIcon;
	}

	/**
	 * Renders items, with the preview text taken from contentList at the same position.
	 */
	class NoticeAdapter extends BaseAdapter {
		ImageLoader imageLoader;
		public NoticeAdapter() {
			 imageLoader = ImageLoader.getInstance();
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Recycled views keep their holder. Every field is reset on each call because the previous
		 * row's state stays on the view.
		 */
		@Override
		public View getView(int position, View view, ViewGroup arg2) {
			NoticeViewHolder holder = null;
			if (view == null) {
				view = LayoutInflater.from(context).inflate(
						R.layout.paper_item, null);
				holder = new NoticeViewHolder();
				holder.timeView = (TextView) view.findViewById(R.id.tv_time);
				holder.icon = (ImageView) view.findViewById(R.id.iv_icon);
				holder.contentView = (TextView) view.findViewById(R.id.tv_content);
				holder.titleView = (TextView) view.findViewById(R.id.tv_title);
				holder.unreadIcon = (ImageView) view.findViewById(R.id.iv_unread);
				holder.deleteIcon = (ImageView) view.findViewById(R.id.iv_delete);
				view.setTag(holder);
			} else {
				holder = (NoticeViewHolder) view.getTag();
			}
			holder.contentView.setVisibility(View.VISIBLE);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					CommonUtils.dip2px(context, 65), CommonUtils.dip2px(context, 47));
			params.setMargins(CommonUtils.dip2px(context, 10), CommonUtils.dip2px(context, 15), CommonUtils.dip2px(context, 10), CommonUtils.dip2px(context, 15));
			holder.icon.setLayoutParams(params);
			holder.icon.setScaleType(ImageView.ScaleType.FIT_XY);
			holder.titleView.setText(items.get(position).getFileName());
			holder.timeView.setText(CommonUtils.formatDate(items
					.get(position).getSortCode()));

			imageLoader.displayImage(items.get(position).getDescribe(),holder.icon);
			// A notice with no image URL ("") gets the default notification_icon, drawn with
			// CENTER_INSIDE.
			if(!"".equals(items.get(position).getDescribe()))
			{
				holder.icon.setScaleType(ImageView.ScaleType.FIT_XY);
			}
			else
			{
				holder.icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				holder.icon.setImageResource(R.drawable.notification_icon);
			}
			// isDownloaded mirrors IsRead == "1" from the query, so unread rows show the unread
			// icon.
			if(items.get(position).isDownloaded())
			{
				holder.unreadIcon.setVisibility(View.GONE);
			}
			else
			{
				holder.unreadIcon.setVisibility(View.VISIBLE);
			}
			// getTitle holds the notice's CZY value. The delete icon appears only when it equals
			// AppConfig.sessionCookie.
			if(AppConfig.sessionCookie.equals(items.get(position).getTitle()))
			{
				holder.deleteIcon.setVisibility(View.VISIBLE);
			}
			else
			{
				holder.deleteIcon.setVisibility(View.GONE);
			}
			try {
				String date = CommonUtils.formatDate(items
						.get(position).getSortCode());// 发布时间
				// The date is shown only when it differs from the previous row's formatted date.
				// If rows 0 to 2 share a date, only row 0 shows it.
				if (position == 0) {
					holder.timeView.setVisibility(View.VISIBLE);
					holder.timeView.setText(date);
				} else {
					String date_after = CommonUtils.formatDate(items
							.get(position - 1).getSortCode());
					if (date_after.equals(date)) {
						holder.timeView.setVisibility(View.GONE);
					} else {
						holder.timeView.setVisibility(View.VISIBLE);
						holder.timeView.setText(date);
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			// Asks for confirmation, then posts jtbm, sjhm and the row's AID to the server's
			// delete endpoint. A reply whose SUCCESS is true shows a toast and sends message 1 to
			// outerHandler. The local items list is not changed here.
			holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					final MessageDialog dialog = new MessageDialog(context);
					dialog.setMessage("是否从服务器上删除该条信息？");
					dialog.setConfirmListener(new MessageDialog.ConfirmListener() {
						@Override
						public void onClick() {
							String url="http://"
									+ AppConfig.serverHost
									+ AppConfig.serverPort 
									+ "/"+AppConfig.contactsClientName+"/servlet/BaseQuestServ?CLASS=com.ixronix.basequest.QuestTZGG&METHOD=RemoveTzgg"	;
							HashMap<String,String>param =new HashMap<String,String>();
							param.put("jtbm", AppConfig.currentUser);//集团编码
							param.put("sjhm", AppConfig.sessionCookie);//手机号码
							param.put("aid", items.get(position).getId());
							HttpRequestTask task=new HttpRequestTask();
							task.setCompleteListener(new HttpRequestTask.CompleteListener() {
								@Override
								public void onComplete(boolean success, Object obj) {
									// A failed request or a null reply produces no toast. A reply
									// that is not valid JSON is only logged.
									if(success && obj !=null)
									{
										// SUCCESS: 是否删除成功
										Log.v("deleteTzgg-->","__"+obj);
										JSONObject jobj=null;
										try {
											jobj= new JSONObject(obj.toString());
											if(jobj.optBoolean("SUCCESS"))
											{
												Toast.makeText(context,"删除成功" , Toast.LENGTH_SHORT).show();
												if (outerHandler!= null){
													outerHandler.sendEmptyMessage(1);
												}
											}
											else
											{
												Toast.makeText(context,"删除失败" , Toast.LENGTH_SHORT).show();
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}

								}
							}).post(url, param, context);

							// Dismissed right after the request is started, without waiting for
							// the reply.
							dialog.dismiss();
								
						}

					});
					dialog.setCancelListener(new MessageDialog.CancelListener() {
						@Override
						public void onClick() {
							dialog.dismiss();
						}
					});
					dialog.show();
					}
			});
			holder.titleView.setTextSize(18);
			// Relies on contentList being at least as long as items.
			holder.contentView.setText(contentList.get(position));
			// The animation runs every time a row is bound, including recycled rows while
			// scrolling.
			view.startAnimation(AnimationUtils.loadAnimation(context,
					R.anim.scale_anime));
			return view;
		}
	}

	
}
