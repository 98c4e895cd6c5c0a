/*
 * Builds one notice page for a single notice type and hands its view out through getRootView. The
 * two-argument constructor picks a panel from the type's prefix. Only the fallback branch, like
 * the one-argument constructor, builds the notice list itself: it reads up to four notices that
 * carry an image into a banner, builds the views, then fills the parallel lists items and
 * summaries from the local notice table. NoticeListAdapter reads those lists by position.
 * loadBanner must run before initViews, because initViews hides the banner and skips the list
 * header when bannerItems is empty. The handler then rotates the banner every 3000 ms until
 * release clears its queue.
 */
package com.ixronix.newUI;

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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.util.CommonUtils;

import com.ixronix.ContactsPlus.AppConfig;
import com.ixronix.ContactsPlus.AppPrefs;
import com.ixronix.ContactsPlus.CommentActivity;
import com.ixronix.ContactsPlus.ContactDatabase;
import com.ixronix.ContactsPlus.MeetingControlActivity;
import com.ixronix.ContactsPlus.notifyInfoActivity;
import com.ixronix.Picture.ImageLoader;
import com.ixronix.dh.R;
import com.ixronix.filemanager.FileManagerListActivity;
import com.ixronix.netstatus.HttpRequestTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticeListView {
	/**
	 * Empty-state panel; loadItems shows it when no notice rows remain and hides it otherwise.
	 */
	private LinearLayout alertLayout;
	/**
	 * Notice type used in every TZLX filter, in the intent extra "tzlx", and in the constructor's
	 * choice of panel; it stays "1" when the one-argument constructor is used.
	 */
	private String notifyType = "1";
	private ListView listView;

	private ScrollView scrollView;
	private ImageView fileButton;
	private ImageView searchButton;
	private AppPrefs userInfo;
	private String account;
	private BookListView libraryView;
	private LayoutInflater inflater;
	private com.ixronix.mix.NoticeBoardView mixView;
	private com.ixronix.friendcircle.FriendCircleView friendCircleView;
	private com.ixronix.mix.MixBlockView blockView;
	private com.ixronix.newUI.WebPanel webView;
	/**
	 * Always builds the notice list for the default type, filling it on a background thread
	 * through loadItemsAsync rather than loading it inline.
	 */
	public NoticeListView(Context context) {
		this.context = context;
		imageLoader = ImageLoader.getInstance();
		dbHelper = new ContactDatabase(context);
		userInfo = new AppPrefs(context);
		userInfo.initPrefs();
		userInfo.reloadServerConfig();
		account = userInfo.serverIp;
		inflater = LayoutInflater.from(context);
		rootView = inflater.inflate(R.layout.nongken_class, null);
		loadBanner();
		initViews(rootView);
		Log.v("create nonken", "新建视图 农垦");
		loadItemsAsync();
	}
	
	/**
	 * Rows shown by NoticeListAdapter; summaries holds the preview text for the row at the same
	 * index, so the two lists must be rebuilt together.
	 */
	private ArrayList<BookInfo> items = new ArrayList<BookInfo>();
	private ArrayList<String> summaries = new ArrayList<String>();
	private RelativeLayout bannerLayout;
	private ImageView closeButton;
	private LinearLayout circleGroup;
	private ViewGroup indicatorGroup;
	private TextView titleText;
	private ChildViewPager bannerPager;
	private BannerPagerAdapter bannerAdapter;
	private Context context;

	ImageLoader imageLoader;
	private ContactDatabase dbHelper;

	private NoticeListAdapter listAdapter;

	
	/**
	 * 从本地数据库按日期加载公告
	 */
	private void loadNotices(String str) {
		ArrayList<BookInfo> renweiDatas = new ArrayList<BookInfo>();
		try {
			// Each query in this file filters on TZLX equal to the current notice type.
			String whereClause = "TZLX = '" + notifyType + "'";
			String sortOrderStr = "date(CZSJ)";
			// "distinct AID" makes the first column a DISTINCT select over all six columns, so
			// rows that repeat an AID but differ elsewhere can still come back.
			String[] columns = new String[] { "distinct AID", "BT", "CZSJ",
					"TZLX", "IsRead", "NR" };
			ContactDatabase.openDatabase();

			Cursor c = dbHelper.queryNoticesOrdered(columns,
					whereClause, null, sortOrderStr);

			// Each date row has cover marker "0" and only carries its CZSJ, so the rows act as
			// date headers with no title or image.
			while (c.moveToNext()) {
				BookInfo BookInfo = new BookInfo();
				BookInfo.setCoverUrl("0");
				String crateDate = c.getString(c.getColumnIndex("CZSJ"));
				BookInfo.setSortCode(crateDate);
				BookInfo.setDescribe("");
				BookInfo.setDownloading(false);
				renweiDatas.add(BookInfo);
			}
			c.close();
			ContactDatabase.closeDatabase();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		items.clear();
		for (int i = 0; i < renweiDatas.size(); i++) {
			items.add(renweiDatas.get(i));
		}

		// Unlike loadNoticesExpanded, this refreshes the adapter directly, so it expects to run on
		// the thread that owns the ListView.
		listAdapter.notifyDataSetChanged();

	}

	/**
	 * 按日期加载公告, 与 openDate 相同日期的公告展开显示
	 */
	private void loadNoticesExpanded(String openDate) {
		// Rebuilds the date headers and places the notices of the open date right after its
		// header. A header whose CZSJ equals openDate is flagged through setDownloading(true);
		// every other header is flagged false.
		ArrayList<BookInfo> renweiDatas = new ArrayList<BookInfo>();
		try {
			String whereClause = "TZLX = '" + notifyType + "'";
			String[] columns = new String[] { "distinct AID", "BT", "CZSJ",
					"TZLX", "IsRead", "NR" };
			ContactDatabase.openDatabase();

			Cursor c = dbHelper.queryNoticesOrdered(columns,
					whereClause, null, "date(CZSJ)");

			while (c.moveToNext()) {
				BookInfo dateItem = new BookInfo();
				dateItem.setCoverUrl("0");
				String crateDate = c.getString(c.getColumnIndex("CZSJ"));
				dateItem.setSortCode(crateDate);
				dateItem.setDescribe("");
				if (openDate.equals(crateDate)) {
					dateItem.setDownloading(true);
				} else {
					dateItem.setDownloading(false);
				}
				renweiDatas.add(dateItem);
				// 当前打开的日期, 加载该日的公告
				if (!CommonUtils.isEmpty(openDate) && openDate.equals(crateDate)) {
					// Matches on the text before the first space of openDate, so a date-time value
					// selects every notice whose CZSJ starts with the same day.
					String dayClause = "TZLX = '" + notifyType
							+ "' and CZSJ like '" + openDate.split(" ")[0] + "%'";
					Cursor dayCursor = dbHelper.queryNoticesOrdered(columns,
							dayClause, null, null);
					while (dayCursor.moveToNext()) {
						BookInfo bookInfo = new BookInfo();
						String CZSJ = dayCursor.getString(dayCursor.getColumnIndex("CZSJ"));
						String BT = dayCursor.getString(dayCursor.getColumnIndex("BT"));
						String NR = dayCursor.getString(dayCursor.getColumnIndex("NR"));
						String imgUrl = resolveImageUrl(NR);
						String aid = dayCursor.getString(dayCursor.getColumnIndex("AID"));

						// Cover marker "1" tells a notice row apart from the "0" date headers
						// added above.
						bookInfo.setCoverUrl("1");
						bookInfo.setId(aid);
						bookInfo.setAuthor(NR);
						bookInfo.setSortCode(CZSJ);
						bookInfo.setFileName(BT);
						bookInfo.setDescribe(imgUrl);
						renweiDatas.add(bookInfo);
					}
					dayCursor.close();
				}
			}
			c.close();
			ContactDatabase.closeDatabase();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		items.clear();
		for (int i = 0; i < renweiDatas.size(); i++) {
			items.add(renweiDatas.get(i));
		}
		// The refresh goes through handler message 1, so the adapter is notified on the handler's
		// thread even when this method runs elsewhere.
		handler.sendEmptyMessageDelayed(1, 0);
	}
	
	/**
	 * 获取图片地址
	 */
	private String resolveImageUrl(String content){
		List<String> imgUrl_tmp = null;
		try {
			
			imgUrl_tmp = CommonUtils.extractTagValues(content, "mate","WZIMG");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		String imageLink = "";
		
		if (imgUrl_tmp != null && imgUrl_tmp.size()>0) 
		{
			imageLink = imgUrl_tmp.get(0);

			// Values already holding "http:" or "https:" are used as they are; any other value is
			// joined straight onto the server prefix.
			if(!imageLink.contains("http:") && !imageLink.contains("https:")){
				imageLink = "http://" + AppConfig.serverHost + AppConfig.serverPort
						+ "/" + AppConfig.dhAppName
						+ imgUrl_tmp.get(0);
			}
		}
		return imageLink;
	}
	
	private void requestLearnMinutes(){
		String url = "http://" + AppConfig.serverHost  + AppConfig.serverPort
		+ "/"+AppConfig.contactsClientName+"/servlet/BaseQuestServ?CLASS=com.ixronix.basequest.QuestBaseInfo&METHOD=GetLearnMinutsByTzbm";
		// Request parameters: the notice type, plus the group code and phone number read from the
		// stored preferences.
		HashMap paramsMap = new HashMap();
		paramsMap.put("TZBM", notifyType);
		paramsMap.put("JTBM",userInfo.getGroupCode());
		paramsMap.put("SJHM", userInfo.getPhoneNumber());
		HttpRequestTask request = new HttpRequestTask();
		request.setCompleteListener(new HttpRequestTask.CompleteListener() {			
			
			@Override
			public void onComplete(boolean statusbool, Object obj) {
				if(statusbool&&obj!=null){
					Log.v("learn time object-->", obj.toString()+"");
					try {
						JSONObject json = new JSONObject(obj.toString());
						// The DATA object is read only when the response's SUCCESS flag is true; a
						// body that does not parse as JSON is only logged.
						if(json.optBoolean("SUCCESS")){
							json.optJSONObject("DATA");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			
		});
	}

	/**
	 * 处理轮播切换与列表刷新消息
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// With no banners the message is not sent again, so the rotation stops.
				if (bannerItems.size() == 0) {

				} else {
					// Moves to the next page and wraps from the last page to the first. With four
					// banners, page 3 goes back to 0.
					if (bannerPager.getCurrentItem() == bannerItems.size() - 1) {
						bannerPager.setCurrentItem(0, true);
					} else {
						bannerPager.setCurrentItem(
								bannerPager.getCurrentItem() + 1, true);
					}
					// Each message schedules the next, so the single message sent from initViews
					// keeps the rotation going until release removes it.
					handler.sendEmptyMessageDelayed(0, 3000);// 过渡时间
				}
				break;
			case 1:
				if (listAdapter != null) {
					listAdapter.notifyDataSetChanged();
				}
				break;
			case 2:
				listView.setAdapter(listAdapter);
			default:
				break;
			}
		}
	};

	
	/**
	 * Holds the context's monitor while checking dataLoaded and starting the thread; the query
	 * itself runs on the new thread. It returns without loading when dataLoaded is already true.
	 */
	public void loadItemsAsync(){
		synchronized (context) {
		if (dataLoaded) {
            return;
        }

		Thread thread = new Thread(){
			@Override
			public void run() {
				final ArrayList<BookInfo> renweiDatas = new ArrayList<BookInfo>();
				final ArrayList<String> summaryDatas = new ArrayList<String>();
				// AIDs already placed in items, so each AID appears only once in the list.
				final Set<String> bookFileNames = new HashSet<String>();
				try {
					// summaries and items are cleared and filled on the handler's thread, where
					// the adapter reads them.
					ContactDatabase.openDatabase();
					String whereClauses = "TZLX = '"
							+ notifyType + "'";
					String[] columns = new String[] { "distinct AID", "BT",
							"CZSJ", "TZLX", "IsRead", "NR" };

					Cursor c = dbHelper.queryNoticesOrdered(columns,
							whereClauses, null, null);

					while (c.moveToNext()) {
						BookInfo bookInfo = new BookInfo();

						String CZSJ = c.getString(c.getColumnIndex("CZSJ"));
						String BT = c.getString(c.getColumnIndex("BT"));
						String NR = c.getString(c.getColumnIndex("NR"));
						String imgUrl = resolveImageUrl(NR);
						
						String aid = c.getString(c.getColumnIndex("AID"));
						// A null IsRead or NR throws inside this loop. The exception is caught,
						// and the rows gathered up to that point are still posted.
						String isRead = c.getString(c.getColumnIndex("IsRead"));
						// Only the exact text "1" counts as read; any other value shows the row's
						// unread mark.
						if (isRead.equals("1")) {
							bookInfo.setDownloaded(true);
						} else {
							bookInfo.setDownloaded(false);
						}

						bookInfo.setCoverUrl("1");
						bookInfo.setId(aid);
						bookInfo.setAuthor(NR);
						bookInfo.setSortCode(CZSJ);
						bookInfo.setFileName(BT);
						bookInfo.setDescribe(imgUrl);

						renweiDatas.add(bookInfo);
						// Builds the preview text. Tags, "&nbsp;", line breaks and every space are
						// removed. Text longer than 60 characters keeps only its first 59. For
						// example, 75 characters become 59, while exactly 60 are kept whole.
						String summaryTemp = NR.replaceAll("</?[^<>]*>", "")
								.replaceAll("&nbsp;", "").replaceAll("\n", "")
								.replaceAll("\r", "").trim().replaceAll(" ", "");
						if (summaryTemp.length() > 60) {
							summaryDatas.add(summaryTemp.substring(0, 59));
						} else {
							summaryDatas.add(summaryTemp);
						}
					}
					c.close();
					ContactDatabase.closeDatabase();

				} catch (Exception e) {
					e.printStackTrace();
				}

				// The shared lists are replaced inside this posted task rather than on the worker
				// thread, so the adapter never sees them half-filled.
				handler.post(new Runnable() {
					@Override
					public void run() {
						items.clear();
						summaries.clear();
						for (int i = 0; i < renweiDatas.size(); i++) {
							// The first row for each AID wins, and its summary is taken from the
							// same raw index. For example, rows with AIDs A, B, A give items A and
							// B with summaries 0 and 1.
							if (!bookFileNames.contains(renweiDatas.get(i).getId())) {
								bookFileNames.add(renweiDatas.get(i).getId());
								items.add(renweiDatas.get(i));
								// summaryDatas can be one shorter than renweiDatas when building a
								// summary throws after the row was added; that row then gets an
								// empty summary.
								summaries.add(i < summaryDatas.size() ? summaryDatas.get(i) : "");
							}
						}
						listAdapter.notifyDataSetChanged();
					}
				});
			
			}
		};
		thread.start();
				
			
		}
		
		
	}
	/**
	 * 加载公告信息
	 */
	
	private boolean dataLoaded = false;
	private boolean adapterSet = false;
	
	/**
	 * Does the same work as loadItemsAsync but inline on the caller's thread. It also shows or
	 * hides the empty-state panel. Because it touches views directly, it must run on the thread
	 * that owns them.
	 */
	public void loadItems() {
		
		ArrayList<BookInfo> renweiDatas = new ArrayList<BookInfo>();
		Set<String> bookFileNames = new HashSet<String>();
		try {
			// summaries first collects the preview text for every raw row, duplicates included. It
			// is copied into rowSummaries below and then rebuilt to match the de-duplicated items.
			summaries.clear();
			ContactDatabase.openDatabase();
			String whereClauses = "TZLX = '"
					+ notifyType + "'";
			String[] columns = new String[] { "distinct AID", "BT",
					"CZSJ", "TZLX", "IsRead", "NR" };

			Cursor c = dbHelper.queryNoticesOrdered(columns,
					whereClauses, null, null);

			while (c.moveToNext()) {
				BookInfo bookInfo = new BookInfo();

				String CZSJ = c.getString(c.getColumnIndex("CZSJ"));
				String BT = c.getString(c.getColumnIndex("BT"));
				String NR = c.getString(c.getColumnIndex("NR"));
				String imgUrl = resolveImageUrl(NR);
				
				String aid = c.getString(c.getColumnIndex("AID"));
				String isRead = c.getString(c.getColumnIndex("IsRead"));
				if (isRead.equals("1")) {
					bookInfo.setDownloaded(true);
				} else {
					bookInfo.setDownloaded(false);
				}

				bookInfo.setCoverUrl("1");
				bookInfo.setId(aid);
				bookInfo.setAuthor(NR);
				bookInfo.setSortCode(CZSJ);
				bookInfo.setFileName(BT);
				bookInfo.setDescribe(imgUrl);

				renweiDatas.add(bookInfo);
				// Same preview rule as in loadItemsAsync: tags, "&nbsp;", line breaks and spaces
				// are removed, and text longer than 60 characters is cut to 59.
				String summaryTemp = NR.replaceAll("</?[^<>]*>", "")
						.replaceAll("&nbsp;", "").replaceAll("\n", "")
						.replaceAll("\r", "").trim().replaceAll(" ", "");
				if (summaryTemp.length() > 60) {
					summaries.add(summaryTemp.substring(0, 59));
				} else {
					summaries.add(summaryTemp);
				}
			}
			c.close();
			ContactDatabase.closeDatabase();

		} catch (Exception e) {
			e.printStackTrace();
		}

		ArrayList<String> rowSummaries = new ArrayList<String>(summaries);
		summaries.clear();
		items.clear();
		for (int i = 0; i < renweiDatas.size(); i++) {
			if (!bookFileNames.contains(renweiDatas.get(i).getId())) {
				bookFileNames.add(renweiDatas.get(i).getId());
				items.add(renweiDatas.get(i));
				summaries.add(i < rowSummaries.size() ? rowSummaries.get(i) : "");
			}
		}
	
		if (items.size() == 0) {
			alertLayout.setVisibility(View.VISIBLE);
		} else {
			alertLayout.setVisibility(View.GONE);
		}
		listAdapter.notifyDataSetChanged();
	}

	/**
	 * 加载广告位
	 */
	private ArrayList<BookInfo> bannerItems = new ArrayList<BookInfo>();

	/**
	 * Fills bannerItems from the same notice query, keeping only notices whose body yields an
	 * image address. The order follows the cursor.
	 */
	public void loadBanner() {
		try {
			bannerItems.clear();
			ContactDatabase.openDatabase();
			String whereClauses = "TZLX = '"
					+ notifyType + "'";
			String[] columns = new String[] { "distinct AID", "BT",
					"CZSJ", "TZLX", "IsRead", "NR" };
			Cursor c = dbHelper.queryNoticesOrdered(columns,
					whereClauses, null, null);

			while (c.moveToNext()) {
				BookInfo bookInfo = new BookInfo();
				String CZSJ = c.getString(c.getColumnIndex("CZSJ"));
				String BT = c.getString(c.getColumnIndex("BT"));
				String NR = c.getString(c.getColumnIndex("NR"));
				String imgUrl = resolveImageUrl(NR); 
				
				String aid = c.getString(c.getColumnIndex("AID"));

				bookInfo.setCoverUrl("1");
				bookInfo.setId(aid);
				bookInfo.setAuthor(NR);
				bookInfo.setSortCode(CZSJ);
				bookInfo.setFileName(BT);
				bookInfo.setDescribe(imgUrl);				
				if (!"".equals(imgUrl)) {
					bannerItems.add(bookInfo);
				}
				// Checked after each row, so the loop stops once a fourth banner is added. The
				// banner therefore holds at most four items.
				if (bannerItems.size() > 3) {
					break;
				}
			}
			c.close();
			ContactDatabase.closeDatabase();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public View getRootView() {
		return rootView;
	}

	private View rootView;

	
	/**
	 * 初始化控件
	 */
	public void initViews(View view) {
		alertLayout = (LinearLayout) view.findViewById(R.id.ll_alert);
		// The header comes from its own layout; the pager, title and indicator dots are looked up
		// inside it, not in the root view.
		View headerView = LayoutInflater.from(context).inflate(
				R.layout.viewpager_head_view, null);
		titleText = (TextView) headerView.findViewById(R.id.tv_vp_title);
		circleGroup = (LinearLayout) view.findViewById(R.id.ll_circlegroup);
		bannerLayout = (RelativeLayout) view.findViewById(R.id.rl_vp);
		closeButton = (ImageView) view.findViewById(R.id.iv_close);
		fileButton = (ImageView) view.findViewById(R.id.iv_file);
		searchButton = (ImageView) view.findViewById(R.id.iv_search);
		bannerPager = (ChildViewPager) headerView
				.findViewById(R.id.cvp_viewpager);
		indicatorGroup = (ViewGroup) headerView.findViewById(R.id.ll_circlegroup);
		bannerAdapter = new BannerPagerAdapter();
		bannerPager.setAdapter(bannerAdapter);

		if (bannerItems.size() == 0) {
			bannerLayout.setVisibility(View.GONE);
		} else {
			titleText.setText(bannerItems.get(0).getFileName());
		}
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
		// The header is half as tall as the display is wide. A 1080-pixel-wide display gives a
		// 540-pixel header.
		headerView.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT,
				(int) ((double) width / (double)16 *(double) 8)));
		listAdapter = new NoticeListAdapter();
		listView = (ListView) view.findViewById(R.id.listview);
		// The header is added only when banners exist, which shifts list positions by one in
		// itemClickListener.
		if (bannerItems.size() != 0)
			listView.addHeaderView(headerView);
		fileButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				context.startActivity(new Intent(context,
						FileManagerListActivity.class));
			}

		});
		searchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				context.startActivity(new Intent(context,
						NoticeSearchActivity.class));
			}

		});

		listView.setAdapter(listAdapter);
		listView.setOnItemClickListener(itemClickListener);
		
		closeButton.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				bannerLayout.setVisibility(View.GONE);
			}
			
		});
		// A tap opens the notice behind the current page. The screen is chosen from the notice
		// type: a type containing "CMT" opens comments, a type starting with "meet" in any case or
		// with "ACK" opens meeting control, and any other type opens the notice detail screen.
		bannerPager.setOnSingleTouchListener(new ChildViewPager.SingleTouchListener() {
			@Override
			public void onSingleTouch() { 
				int selectedIndex = bannerPager.getCurrentItem();
				Intent intent ;
				BookInfo item = bannerItems.get(selectedIndex);
				
				if (notifyType.trim().contains("CMT")) {
					intent = new Intent(context, CommentActivity.class);
				} else if (notifyType.toLowerCase().startsWith("meet")
						|| notifyType.trim().startsWith("ACK")) {
					intent = new Intent(context,
							MeetingControlActivity.class);
				}else{
					intent = new Intent(context, notifyInfoActivity.class);
				}
				
				List<String> teamPhoneList = null;
				try {
					teamPhoneList = CommonUtils.extractTagValues(
							item.getAuthor(), "meta", "WZVID");
					
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				
				// When the notice body carries a WZVID value, its decoded text, with every "meta"
				// removed, is sent as "vid" together with isVideo.
				if (teamPhoneList != null && teamPhoneList.size() > 0) {
					String vid = CommonUtils.decodeValue(teamPhoneList.get(0)).replaceAll("meta", "");
					intent.putExtra("isVideo", true);
					intent.putExtra("vid", vid);
				}
				intent.putExtra("tzlx", notifyType);
				intent.putExtra("AID", item.getId());
				context.startActivity(intent);
			}
		 
        });
		
		bannerPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){

	        @Override
	        public void onPageScrollStateChanged(int arg0) {
	           
	        }
	        @Override
	        public void onPageScrolled(int arg0, float arg1, int arg2) {
	        }
	     
	        @Override
	        public void onPageSelected(int position) {
	            // position indexes both bannerItems and indicatorDots, which refreshBanner builds
	            // at the same length.
	            titleText.setText(bannerItems.get(position).getFileName());
	            // The dot at the selected position gets R.drawable.block_press, and every other dot
	            // gets block.
	            for(int i = 0;i<indicatorDots.length;i++){
					if(i==position){
						indicatorDots[i].setBackgroundResource(R.drawable.block_press);
					}else{
						indicatorDots[i].setBackgroundResource(R.drawable.block);
					}
				}
	        }

	    });  
		
		

		// refreshBanner needs bannerAdapter and indicatorGroup, which are assigned above, so it
		// must come after them.
		refreshBanner();
		handler.sendEmptyMessageDelayed(0, 3000);

	}

	/**
	 * Opens the tapped notice and marks it read in the database before starting the screen. The
	 * read mark in items is not changed here, so the unread icon stays until the list is reloaded.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, final View arg1, int arg2,
				long arg3) {

			BookInfo item;
			Intent intent;
			if (bannerItems.size() == 0) {
				item = items.get(arg2);
			} else {
				// With the header present, list positions are one ahead of items, so position 3
				// maps to items index 2. Position 0 falls back to index 0.
				if ((arg2 - 1) >= 0) {
					item = items.get(arg2 - 1);
				} else {
					item = items.get(arg2);
				}

			}

			if (notifyType.trim().contains("CMT")) {
				intent = new Intent(context, CommentActivity.class);
				intent.putExtra("tzlx", notifyType);
			} else if (notifyType.toLowerCase().startsWith("meet")
					|| notifyType.trim().contains("ACK")) {
				intent = new Intent(context, MeetingControlActivity.class);
			} else {
				intent = new Intent(context, notifyInfoActivity.class);
			}
			
			List<String> nonStr = null;
			try {
				nonStr = CommonUtils.extractTagValues(
						item.getAuthor(),
						"meta", "WZVID");
				
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			
			if (nonStr != null && nonStr.size() > 0) {
				String info = CommonUtils.decodeValue(nonStr.get(0)).replaceAll("meta", "");
				
				intent.putExtra("isVideo", true);
				intent.putExtra("vid", info);
			}
			intent.putExtra("tzlx", notifyType);
			intent.putExtra("AID", item.getId());
			
			// 标记已读
			ContactDatabase.openDatabase();
			dbHelper.markNoticeRead(item.getId());
			ContactDatabase.closeDatabase();
			context.startActivity(intent);
			
		}
	};

	/**
	 * Sets the adapter only on its first run; adapterSet keeps later runs from resetting the list.
	 */
	public Runnable setAdapterTask = new Runnable() {

		@Override
		public void run() {
			if (!adapterSet) {
				adapterSet = true;
				listView.setAdapter(listAdapter);
			}
		}
	};

	class NoticeListAdapter extends BaseAdapter {
		ImageLoader imageLoader = ImageLoader.getInstance();

		public NoticeListAdapter() {
		}

		/**
		 *获取具体数据长度
		 */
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
		 * 数据setting
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			ViewHolder viewHolder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.paper_item, null);
				viewHolder = new ViewHolder();
				viewHolder.timeText = (TextView) convertView
						.findViewById(R.id.tv_time);
				viewHolder.icon = (ImageView) convertView
						.findViewById(R.id.iv_icon);
				viewHolder.contentText = (TextView) convertView
						.findViewById(R.id.tv_content);
				viewHolder.titleText = (TextView) convertView
						.findViewById(R.id.tv_title);
				viewHolder.unreadIcon = (ImageView) convertView
						.findViewById(R.id.iv_unread);
				viewHolder.deleteButton = (ImageView) convertView
						.findViewById(R.id.iv_delete);
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.contentText.setVisibility(View.VISIBLE);
			// The icon is fixed at 65 by 47 dp with dp margins, and this is set again on every
			// bind because recycled views are reused.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					CommonUtils.dpToPx(context, 65), CommonUtils.dpToPx(context,
							47));
			layoutParams.setMargins(CommonUtils.dpToPx(context, 10),
					CommonUtils.dpToPx(context, 15), CommonUtils.dpToPx(context,
							10), CommonUtils.dpToPx(context, 15));
			viewHolder.icon.setLayoutParams(layoutParams);
			viewHolder.icon.setScaleType(ImageView.ScaleType.FIT_XY);
			viewHolder.titleText.setText(items.get(position).getFileName());
			viewHolder.timeText.setText(CommonUtils.formatDate(items.get(position).getSortCode()));
			imageLoader.displayImage(items.get(position).getDescribe(),
					viewHolder.icon);  
			// An empty image address replaces whatever the loader set with the default
			// notification icon, centred inside the frame.
			if(!"".equals(items.get(position).getDescribe())){
				viewHolder.icon.setScaleType(ImageView.ScaleType.FIT_XY);
			}else{
				viewHolder.icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				viewHolder.icon.setImageResource(R.drawable.notification_icon);
			}
			if (items.get(position).isDownloaded()) {
				viewHolder.unreadIcon.setVisibility(View.GONE);
			} else {
				viewHolder.unreadIcon.setVisibility(View.VISIBLE);
			}
			// The delete button shows only when the row's title equals AppConfig.sessionCookie.
			if (AppConfig.sessionCookie
					.equals(items.get(position).getTitle())) {
				viewHolder.deleteButton.setVisibility(View.VISIBLE);
			} else {
				viewHolder.deleteButton.setVisibility(View.GONE);
			}
			// 日期
			try {
				String assign = CommonUtils.formatDate(items.get(position)
						.getSortCode());
				// The date label shows only where the formatted date differs from the row above.
				// Rows dated D, D, E show, hide, then show. The first row always shows its date.
				if (position == 0) {
					viewHolder.timeText.setVisibility(View.VISIBLE);
					viewHolder.timeText.setText(assign);
				} else {
					String last = CommonUtils.formatDate(items.get(position - 1)
							.getSortCode());
					if (last.equals(assign)) {
						viewHolder.timeText.setVisibility(View.GONE);
					} else {
						viewHolder.timeText.setVisibility(View.VISIBLE);
						viewHolder.timeText.setText(assign);
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			viewHolder.titleText.setTextSize(18);
			viewHolder.contentText.setText(summaries.get(position));
			Animation anim = AnimationUtils.loadAnimation(context,
					R.anim.scale_anime);
			convertView.startAnimation(anim);

			return convertView;
		}
	}

	/**
	 * The pages are the prebuilt ImageViews in bannerImages, so that array must match bannerItems
	 * in length. refreshBanner rebuilds it each time the banner items change.
	 */
	class BannerPagerAdapter extends PagerAdapter {
		public BannerPagerAdapter() {
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(bannerImages[position]);
		}

		@Override
		public int getCount() {
			return bannerItems.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(bannerImages[position], 0);
			return bannerImages[position];
		}

	}

	class ViewHolder {
		TextView timeText;
		ImageView icon;
		TextView contentText;
		TextView titleText;
		ImageView unreadIcon;
		ImageView deleteButton;
	}

	ImageView[] bannerImages;
	ImageView[] indicatorDots;
	/**
	 * Rebuilds one full-size CENTER_CROP image per banner item, plus one dot each in
	 * indicatorGroup, with the first dot selected. Old dots are removed first so repeated calls do
	 * not stack them.
	 */
	public void refreshBanner() {
		bannerImages = null;
		bannerImages = new ImageView[bannerItems.size()];
		for (int i = 0; i < bannerImages.length; i++) {
			ImageView imageView = new ImageView(context);
			imageView.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT,
					AbsListView.LayoutParams.MATCH_PARENT));
			bannerImages[i] = imageView;
			imageLoader.displayImage(bannerItems.get(i).getDescribe(),
					imageView);   
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}

		indicatorGroup.removeAllViews();
		indicatorDots = null;
		indicatorDots = new ImageView[bannerItems.size()];
		for (int i = 0; i < bannerItems.size(); i++) {
			ImageView imageView = new ImageView(context);
			LinearLayout.LayoutParams circleLayoutParams = new LinearLayout.LayoutParams(
					CommonUtils.dpToPx(context, 8), CommonUtils.dpToPx(context,
							8));
			// These margins are raw pixels, unlike the dot size, which is converted from dp.
			circleLayoutParams.setMargins(8, 8, 8, 8);
			imageView.setLayoutParams(circleLayoutParams);
			indicatorDots[i] = imageView;
			
			if(i==0){
				indicatorDots[i].setBackgroundResource(R.drawable.block_press);
			}else{
				indicatorDots[i].setBackgroundResource(R.drawable.block);
			}
			
			indicatorGroup.addView(imageView);
		}
		bannerAdapter.notifyDataSetChanged();
	}

	/**
	 * Only the library type has a libraryView, so the type check comes before the call.
	 */
	public void refreshLibrary() {
		if (notifyType.toLowerCase().trim().contains("library")) {
			libraryView.toggleSortPanel();
		}

	}

	/**
	 * The type string is trimmed and lower-cased before matching. "library" may appear anywhere in
	 * it, while mix, block or mult, dwyd and web must begin it; any other type builds the notice
	 * list and loads it inline with loadItems.
	 */
	public NoticeListView(Context aContext, String type) {
		context = aContext;
		notifyType = type;
	
		imageLoader = ImageLoader.getInstance();
		dbHelper = new ContactDatabase(aContext);
		
		userInfo = new AppPrefs(context);
		userInfo.initPrefs();
		userInfo.reloadServerConfig();
		account = userInfo.serverIp;
			
		if (notifyType.toLowerCase().trim().contains("library")) {
			libraryView = new BookListView(context);
			rootView = libraryView.getRootView();
		} else if(notifyType.toLowerCase().trim().startsWith("mix")){
			mixView = new com.ixronix.mix.NoticeBoardView(context, notifyType);
			rootView = mixView.getRootView();
		}else if(notifyType.toLowerCase().trim().startsWith("block")||
				notifyType.toLowerCase().trim().startsWith("mult")){
			blockView = new com.ixronix.mix.MixBlockView(context, notifyType);
			rootView = blockView.getView();
		}else if(notifyType.toLowerCase().trim().startsWith("dwyd")){
			friendCircleView = new com.ixronix.friendcircle.FriendCircleView(context);
			rootView = friendCircleView.getRootView();
		}else if(notifyType.toLowerCase().trim().startsWith("web")){
			webView = new com.ixronix.newUI.WebPanel(context, notifyType);
			rootView = webView.getView();
		}else {
			inflater=LayoutInflater.from(context);
			rootView=inflater.inflate(R.layout.nongken_class, null);
			loadBanner();
			initViews(rootView);
			Log.v("create nonken", "新建视图 农垦"+notifyType);
			loadItems();
					
		}
	}
	/**
	 * Drops every pending message and task, which ends the self-rescheduling banner rotation and
	 * any queued list update.
	 */
	public void release(){
		handler.removeCallbacksAndMessages(null);
	}

	/** Hands a screen's result to the friend-circle page, the one page that waits for one. */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (friendCircleView != null) {
			friendCircleView.onActivityResult(requestCode, resultCode, data);
		}
	}
	
}
