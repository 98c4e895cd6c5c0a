/*
 * Displays a scrollable feed of posts loaded from a server over HTTP, saves part of it as JSON
 * when the screen is destroyed, and reloads that saved JSON when no network is available. onCreate
 * reads the current user's area and department from the local contact database and builds the
 * views. A background thread then checks the network and tells the main-thread handler either to
 * refresh from the server or to parse the cache. refresh puts newly fetched posts in front of the
 * existing ones, keyed by firstId, and loadMore appends posts at the bottom, keyed by lastId; the
 * shared loading flag keeps the two from overlapping. CircleAdapter draws each post from
 * friendCircles and the static head and department caches that parsing fills, and sends its own
 * delete and praise requests; counts changed on other screens come back through onActivityResult.
 */
package com.ixronix.friendcircle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import app.util.CommonUtils;
import app.util.EmojiSpanBuilder;

import com.ixronix.ContactsPlus.AppConfig;
import com.ixronix.ContactsPlus.AppPrefs;
import com.ixronix.ContactsPlus.ContactDatabase;
import com.ixronix.Picture.ImageLoader;
import com.ixronix.Picture.ImageShow;
import com.ixronix.ContactsPlus.NewMoCall;
import com.ixronix.dh.R;
import com.ixronix.netstatus.HttpRequestTask;
import com.ixronix.netstatus.HttpRequestTask.CompleteListener;
import com.ixronix.netstatus.NetworkChecker;
import com.ixronix.newUI.InfoCenterActivity;
import com.ixronix.slide.GridViewWihtoutScroll;
import com.ixronix.slide.MessageDialog;
import com.ixronix.slide.MessageDialog.CancelListener;
import com.ixronix.slide.MessageDialog.ConfirmListener;
import com.ixronix.slide.MyScrollListView;
import com.ixronix.slide.MyScrollListView.OnBottomListener;
import com.ixronix.slide.MyScrollListView.OnBottomTwiceListener;
import com.ixronix.slide.MyScrollListView.OnRefreshListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FriendCircleListActivity extends Activity {
	/**
	 * Keyed by phone number and static, so entries outlive this activity and are shared by every
	 * instance. cacheUserInfo fills them while parsing and getView reads them. Head values are
	 * stored paths; department values have the form "deptName(area)".
	 */
	public static HashMap<String, String> cachedUserHeads = new HashMap<String, String>();
	public static HashMap<String, String> cachedUserDepts = new HashMap<String, String>();
	private LinearLayout newMsgLayout;
	private TextView newMsgView;
	private ImageView backButton, addButton;
	private MyScrollListView listView;
	private Context context;
	private CircleAdapter adapter;
	private String companyCode, departmentCode;

	/**
	 * Backs CircleAdapter; each row position maps straight to an index here.
	 */
	private ArrayList<FriendCircleBean> friendCircles = new ArrayList<FriendCircleBean>();
	/**
	 * Scratch list that parseListJson uses to hold the previous posts while the fetched ones are
	 * placed first.
	 */
	private ArrayList<FriendCircleBean> oldFriendCircles = new ArrayList<FriendCircleBean>();

	/**
	 * lastId and firstId hold the aid of the last and first posts and are sent as ID by loadMore
	 * and refresh. firstId starts at 0, so the first refresh sends ID=0.
	 */
	private int lastId;
	private int firstId = 0;
	/**
	 * pageIndex and pageCount are sent unchanged as INDEX and COUNT on every list request, so each
	 * request asks for INDEX=0 and COUNT=10.
	 */
	private int pageIndex = 0, pageCount = 10, offset = 0;

	private ContactDatabase db;// 联系人

	private LinearLayout alertLayout;// 提示布局

	private TextView publishView;// 发表

	private View footView;
	int screenWidth, screenHeight;

	private AppPrefs session;
	private EmojiSpanBuilder textFormatter;

	private String area, deptName;
	private int clickedPosition;
	private final int publishRequestCode = 11;

	private ImageLoader imageLoader;

	/**
	 * Created on the main thread, so the network-check thread in onCreate can trigger UI work
	 * through it. Message 0 fetches from the server. Message 1 parses the JSON that onDestroy
	 * saved under "friendcircle"; any failure while reading it is printed and the list keeps its
	 * current content.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				refresh();
				break;
			case 1:
				String contentJson;
				try {
					contentJson = CommonUtils.readCache("friendcircle", context);
					parseListJson(contentJson);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
	};

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			// Adapter index is position minus one: position 1 shows friendCircles[0], and position
			// size()+1 is treated as the footer view and ignored.
			if (position == friendCircles.size() + 1)
				return;
			Intent intent = new Intent(context, FriendCircleContentActivity.class);
			FriendCircleBean temp = friendCircles.get(position - 1);
			intent.putExtra("aid", temp.getAid());

			Bundle bundle = new Bundle();
			bundle.putSerializable("fb", temp);
			intent.putExtras(bundle);

			// Remembered so that the result for request 99 updates this same bean.
			clickedPosition = position - 1;
			startActivityForResult(intent, 99);
		}
	};

	private OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.iv_add) {
				Intent intent = new Intent(context,
						UploadFriendCircleActivity.class);
				startActivityForResult(intent, 11);
			} else if (id == R.id.iv_back) {
				finish();
				backHandler.sendEmptyMessageDelayed(0, 100);
			} else if (id == R.id.tv_new_msg) {
				Intent intent = new Intent(context,
						FriendCircleReplyListActivity.class);
				startActivityForResult(intent, 0);
			} else if (id == R.id.tv_publish) {
				Intent intent = new Intent(context,
						UploadFriendCircleActivity.class);
				startActivityForResult(intent, 11);
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled result, such as pressing back on the child screen, leaves the list
		// unchanged. Request 11 is the upload screen, 0 is the reply list and 99 is the post
		// detail.
		if (resultCode != RESULT_OK)
			return;
		switch (requestCode) {
		case 11:
			refresh();
			break;
		case 0:
			newMsgLayout.setVisibility(View.GONE);
			break;
		case 99:
			// The detail screen returns the counts as strings plus the praise flag. The bean is
			// updated in place and redrawn without a new network request.
			String praiseCount = data.getStringExtra("praise");
			String cmtCount = data.getStringExtra("comment");
			boolean isPraise = data.getBooleanExtra("isPraise", false);
			friendCircles.get(clickedPosition).setCmtCount(cmtCount);
			friendCircles.get(clickedPosition).setPraiseCount(praiseCount);
			friendCircles.get(clickedPosition).setPraise(isPraise);
			adapter.notifyDataSetChanged();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
				WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		setContentView(R.layout.friend_circle_list_activity);
		context = this;

		session = new AppPrefs(this);
		session.initPrefs();

		textFormatter = new EmojiSpanBuilder(context);

		companyCode = session.getGroupName();
		departmentCode = session.getOrgName();

		db = new ContactDatabase(context);

		imageLoader = ImageLoader.getInstance(3, ImageLoader.Type.FIFO);// 图片缓冲器，使用FIFO列表的形式

		// 获得当前分辨率
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		// Screen width is used later to size the image grid and its cells.
		screenWidth = wm.getDefaultDisplay().getWidth();
		screenHeight = wm.getDefaultDisplay().getHeight();

		// Must run before any praise click, because area and deptName are sent with the praise
		// request.
		loadUserInfo();
		initViews();

		// The network check runs off the main thread, and its result is passed back through the
		// handler.
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (NetworkChecker.checkNetworkAvailable(context)) {
					handler.sendEmptyMessage(0);
				} else {
					handler.sendEmptyMessage(1);
				}
			}
		}).start();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Writes the list in the same JSON shape that parseListJson reads, so the offline path can
		// restore it. "praise" is not written, so restored posts show as not praised.
		JSONObject obj = new JSONObject();
		try {
			obj.put("SUCCESS", true);
			JSONArray array = new JSONArray();
			for (int i = 0; i < friendCircles.size(); i++) {
				JSONObject other = new JSONObject();
				FriendCircleBean bean = friendCircles.get(i);
				other.put("aid", bean.getAid());
				other.put("jgbm", bean.getJgbm());
				other.put("jtbm", bean.getJtbm());
				other.put("xm", bean.getName());

				other.put("ch", bean.getPhone());
				other.put("nr", bean.getContent());
				other.put("tpsl", bean.getImageCount());
				other.put("sj", bean.getTime());
				other.put("wd", "0");
				other.put("jd", "0");
				other.put("pl", bean.getCmtCount());
				other.put("dz", bean.getPraiseCount());
				JSONArray imgArray = new JSONArray();
				if (!bean.getImageCount().equals("0")) {
					for (int j = 0; j < bean.getPathlist().size(); j++) {
						imgArray.put(bean.getPathlist().get(j));
					}
				}
				other.put("tp", imgArray);
				array.put(other);
				// The check comes after the put, so the break happens once index 21 is written: up
				// to 22 posts are saved.
				if (i > 20) {
					break;
				}

			}
			obj.put("MSG", array);
			// An empty list is never written, so an earlier cache is kept.
			if (friendCircles.size() > 0) {
				CommonUtils.writeCache("friendcircle", obj.toString(), context);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 加载用户信息，区域和部门
	 */
	private void loadUserInfo() {
		try {
			ContactDatabase.openDatabase();
			// Looks up the staff row whose CH equals AppConfig.sessionCookie. The first row
			// supplies area (QY) and deptName (BMMC), and null columns become "". If no row
			// matches, both fields stay unset.
			String selection = "CH = '" + AppConfig.sessionCookie + "'";
			Cursor cursor = db.queryStaffOrderedByQp(null, selection, null, null);
			if (cursor.moveToFirst()) {
				area = cursor.getString(cursor.getColumnIndex("QY"));
				deptName = cursor.getString(cursor.getColumnIndex("BMMC"));
				if (area == null)
					area = "";
				if (deptName == null)
					deptName = "";
			}
			cursor.close();
			ContactDatabase.closeDatabase();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Appends fetched posts to the end of friendCircles and moves lastId to the new last post.
	 * Returns the SUCCESS flag. A false flag removes the footer, so the bottom loading view goes
	 * away. The database stays open during the loop because cacheUserInfo queries it, and finally
	 * closes it even if a row fails.
	 */
	private boolean parseAppendJson(String content) {
		boolean result = false;
		try {
			JSONObject object = new JSONObject(content);
			result = object.optBoolean("SUCCESS");
			if (result) {
				JSONArray array = object.optJSONArray("MSG");
				ContactDatabase.openDatabase();
				try {
				for (int i = 0; i < array.length(); i++) {
					FriendCircleBean bean = new FriendCircleBean();
					JSONObject temp = (JSONObject) array.opt(i);
					bean.setAid(temp.optString("aid"));
					bean.setJgbm(temp.optString("jgbm"));
					bean.setJtbm(temp.optString("jtbm"));
					bean.setName(temp.optString("xm"));
					bean.setContent(temp.optString("nr"));
					bean.setImageCount(temp.optString("tpsl"));
					bean.setPhone(temp.optString("ch"));

					cacheUserInfo(bean.getPhone());
					// The tp array is only read when tpsl is not "0"; otherwise the bean keeps its
					// default path list.
					if (!bean.getImageCount().equals("0")) {
						ArrayList<String> paths = buildImageUrls(temp
								.optJSONArray("tp"));
						bean.setPathlist(paths);
					}
					bean.setTime(temp.optString("sj"));
					bean.setPraiseCount(temp.optString("dz"));
					bean.setCmtCount(temp.optString("pl"));
					// Only the exact string "1" counts as praised; a missing key gives "" and
					// therefore false.
					if (temp.optString("praise").equals("1")) {
						bean.setPraise(true);
					} else {
						bean.setPraise(false);
					}
					friendCircles.add(bean);
				}
				} finally {
					ContactDatabase.closeDatabase();
				}
				// aid must be numeric. A NumberFormatException is caught below, which leaves the
				// appended posts in place but lastId unchanged.
				if (friendCircles.size() > 0)
					lastId = Integer.parseInt(friendCircles.get(friendCircles
							.size() - 1).getAid());
			} else {
				listView.removeFooterView(footView);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Rebuilds friendCircles with the fetched posts first and the previous posts after them, then
	 * resets firstId and lastId. Example: old list [5,4] and response [7,6] give [7,6,5,4],
	 * firstId 7, lastId 4. The offline path calls this with an empty list, so the cached posts
	 * become the whole list.
	 */
	private boolean parseListJson(String content) {
		boolean result = false;
		try {
			JSONObject object = new JSONObject(content);
			result = object.optBoolean("SUCCESS");
			if (result) {
				ContactDatabase.openDatabase();
				try {
				// The previous posts are copied aside before friendCircles is cleared, because the
				// new posts must come first.
				oldFriendCircles.clear();
				for (int i = 0; i < friendCircles.size(); i++) {
					oldFriendCircles.add(friendCircles.get(i));
				}
				friendCircles.clear();
				JSONArray array = object.optJSONArray("MSG");
				for (int i = 0; i < array.length(); i++) {
					FriendCircleBean bean = new FriendCircleBean();
					JSONObject temp = (JSONObject) array.opt(i);
					bean.setAid(temp.optString("aid"));
					bean.setJgbm(temp.optString("jgbm"));
					bean.setJtbm(temp.optString("jtbm"));
					bean.setName(temp.optString("xm"));
					bean.setContent(temp.optString("nr"));
					bean.setImageCount(temp.optString("tpsl"));
					bean.setPhone(temp.optString("ch"));

					cacheUserInfo(bean.getPhone());
					if (!bean.getImageCount().equals("0")) {
						ArrayList<String> paths = buildImageUrls(temp
								.optJSONArray("tp"));
						bean.setPathlist(paths);
					}
					bean.setTime(temp.optString("sj"));
					bean.setPraiseCount(temp.optString("dz"));
					bean.setCmtCount(temp.optString("pl"));
					if (temp.optString("praise").equals("1")) {
						bean.setPraise(true);
					} else {
						bean.setPraise(false);
					}
					friendCircles.add(bean);
				}
				} finally {
					ContactDatabase.closeDatabase();
				}
				Log.v("templist size--->", oldFriendCircles.size() + "");
				for (int i = 0; i < oldFriendCircles.size(); i++) {
					friendCircles.add(oldFriendCircles.get(i));
				}
				if (friendCircles.size() > 0) {
					firstId = Integer.parseInt(friendCircles.get(0).getAid());
					lastId = Integer.parseInt(friendCircles.get(friendCircles
							.size() - 1).getAid());
				}
			}
			// This runs even when SUCCESS is false. An empty list removes the footer and shows the
			// alert layout instead of the list rows.
			if (friendCircles.size() == 0) {
				listView.removeFooterView(footView);
				alertLayout.setVisibility(View.VISIBLE);
			} else {
				alertLayout.setVisibility(View.GONE);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Set to true when refresh or loadMore starts and cleared in its callback. The bottom and
	 * pull-to-refresh listeners check it, so a second request is not started while one is running.
	 */
	private boolean loading = false;

	/**
	 * 加载更多的朋友圈数据
	 */
	private void loadMore() {
		// Sends lastId with MATH "<", while refresh sends firstId with ">".
		loading = true;
		String url = "http://" + AppConfig.serverHost + AppConfig.serverPort
				+ "/" + AppConfig.contactsClientName + "/servlet/AddNewStatus?"
				+ "ACTION=GETINFO&JTBM=" + AppConfig.currentUser
				+ "&ID=" + lastId
				+ "&INDEX=" + pageIndex + "&COUNT=" + pageCount + "&MATH=<&" +
				"SJHM=" + AppConfig.sessionCookie;
		new HttpRequestTask().setCompleteListener(new CompleteListener() {
			@Override
			public void onComplete(boolean success, Object response) {
				// Cleared before parsing, unlike refresh. A null response only shows a toast and
				// adds nothing to the list.
				loading = false;
				if (response != null) {
					Log.v("Friend object-->", response.toString());
					boolean success1 = parseAppendJson(response.toString());
					if (success1 && adapter != null) {
						adapter.notifyDataSetChanged();
					}
				} else {// 网络错误
					Toast.makeText(context, "网络不给力", Toast.LENGTH_SHORT)
							.show();
				}
			}
		}).getWithParams(url, context);
	}

	/**
	 * 刷新朋友圈数据
	 */
	private void refresh() {
		// Sends firstId with MATH ">", and the parsed result is merged in front of the existing
		// posts.
		loading = true;
		String url = "http://" + AppConfig.serverHost + AppConfig.serverPort
				+ "/" + AppConfig.contactsClientName + "/servlet/AddNewStatus?"
				+ "ACTION=GETINFO&JTBM=" + AppConfig.currentUser
				+ "&ID=" + firstId
				+ "&INDEX=" + pageIndex + "&COUNT=" + pageCount + "&MATH=>&" +
				"SJHM="	+ AppConfig.sessionCookie;

		new HttpRequestTask().setCompleteListener(new CompleteListener() {
			@Override
			public void onComplete(boolean success, Object response) {
				// Called before the response is checked, so the refresh header resets even on a
				// network error.
				listView.onRefreshComplete();
				if (response != null) {
					Log.v("Friend object-->", response.toString());
					boolean success1 = parseListJson(response.toString());
					if (success1 && adapter != null) {
						adapter.notifyDataSetChanged();
					}
				} else {
					Toast.makeText(context, "网络不给力", Toast.LENGTH_SHORT).show();
				}
				loading = false;
			}
		}).getWithParams(url, context);
	}

	/**
	 * 缓存该号码用户的头像和部门信息
	 */
	private void cacheUserInfo(String phoneNumber) {
		// Each lookup is skipped when the number is already cached, so a number is queried once
		// per process once a row is found. When no row matches, nothing is stored and the query
		// repeats on the next parse. Callers must have the database open.
		if (!cachedUserHeads.containsKey(phoneNumber)) {// 头像
			Cursor cursor = db.queryStaffImages("userid = "
					+ DatabaseUtils.sqlEscapeString(phoneNumber));
			if (cursor.moveToFirst()) {
				String path = cursor.getString(cursor.getColumnIndex("userhead"));
				cachedUserHeads.put(phoneNumber, path);
			}
			cursor.close();
		}
		if (!cachedUserDepts.containsKey(phoneNumber)) {// 部门
			String selection = "CH =" + DatabaseUtils.sqlEscapeString(phoneNumber);
			Cursor cursor = db.queryStaffOrderedByQp(null, selection, null, null);
			if (cursor.moveToFirst()) {
				String area = cursor.getString(cursor.getColumnIndex("QY"));
				String deptName = cursor.getString(cursor.getColumnIndex("BMMC"));
				if (deptName == null)
					deptName = "";
				// Example: deptName "Sales@North" with area "East" is stored as
				// "Sales-North(East)". A null area becomes the text "null" through string
				// concatenation.
				deptName = deptName.replaceAll("@", "-");
				cachedUserDepts.put(phoneNumber, deptName + "(" + area + ")");
			}
			cursor.close();
		}
	}

	/**
	 * 创建指定数量个小图地址
	 */
	private ArrayList<String> createPlaceholderUrls(int size) {
		ArrayList<String> result = new ArrayList<String>();
		for (int i = 0; i < size % 9; i++) {
			result.add("http://pic6.nipic.com/20100203/4306814_113837009849_2.jpg");
		}
		return result;
	}

	/**
	 * 构造大图地址
	 */
	private ArrayList<String> buildImageUrls(JSONArray paths) {
		// Host, port and each returned path are joined with no separator, so each server path must
		// begin with its own slash. The result holds one URL for each entry in tp, in the same
		// order.
		ArrayList<String> result = new ArrayList<String>();
		for (int i = 0; i < paths.length(); i++) {
			String path = "http://" + AppConfig.serverHost + AppConfig.serverPort
					+ paths.optString(i);
			result.add(path);
		}
		return result;
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		// Finds the views, wires the adapter, footer and listeners, and shows the new-message bar
		// from FriendCircleFetcher's static lists.
		newMsgLayout = (LinearLayout) findViewById(R.id.ll);
		newMsgView = (TextView) findViewById(R.id.tv_new_msg);
		backButton = (ImageView) findViewById(R.id.iv_back);
		addButton = (ImageView) findViewById(R.id.iv_add);

		listView = (MyScrollListView) findViewById(R.id.list);
		footView = LayoutInflater.from(context).inflate(
				R.layout.friendcircle_foot_view, null);

		alertLayout = (LinearLayout) findViewById(R.id.ll_alert);
		publishView = (TextView) findViewById(R.id.tv_publish);

		listView.setonRefreshListener(refreshListener);
		adapter = new CircleAdapter();
		listView.setAdapter(adapter);
		// The footer is removed later when the server reports failure or the list is empty.
		listView.addFooterView(footView);
		listView.setOnItemClickListener(itemClickListener);

		listView.setonBottomTwiceListener(new OnBottomTwiceListener() {
			@Override
			public void onBottomTwice() {

			}
		});

		// Reaching the bottom loads the next page unless a request is already running.
		listView.setonBottomListener(new OnBottomListener() {
			@Override
			public void onBottom() {
				if (!loading)
					loadMore();
			}
		});
		// The new-message bar is shown when either comments or atMessages is non-empty, and hidden
		// otherwise, including when both are null.
		ArrayList<CircleMessage> temp = FriendCircleFetcher.comments;
		if (temp != null && temp.size() > 0) {
			newMsgLayout.setVisibility(View.VISIBLE);
		} else {
			newMsgLayout.setVisibility(View.GONE);
			temp = FriendCircleFetcher.atMessages;
			if (temp != null && temp.size() > 0) {
				newMsgLayout.setVisibility(View.VISIBLE);
			} else {
				newMsgLayout.setVisibility(View.GONE);
			}
		}

		publishView.setOnClickListener(clickListener);
		newMsgView.setOnClickListener(clickListener);
		addButton.setOnClickListener(clickListener);
		backButton.setOnClickListener(clickListener);
	}

	/**
	 * Views are recycled through an ItemHolder kept as the view tag. getItem and getItemId are
	 * placeholders; rows read friendCircles directly.
	 */
	private class CircleAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			int result = friendCircles.size();
			return result;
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
		public View getView(int position, View convertView, ViewGroup parent) {
			ItemHolder holder;

			if (convertView == null) {
				holder = new ItemHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.friendcircle_list_item, null);
				holder.department = (TextView) convertView
						.findViewById(R.id.tv_bmmc);
				holder.commentView = (TextView) convertView
						.findViewById(R.id.tv_comment);
				holder.content = (TextView) convertView
						.findViewById(R.id.tv_content);
				holder.praiseView = (TextView) convertView
						.findViewById(R.id.tv_dianzan);
				holder.name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.time = (TextView) convertView.findViewById(R.id.tv_time);
				holder.headView = (ImageView) convertView
						.findViewById(R.id.iv_head);
				holder.gridView = (GridViewWihtoutScroll) convertView
						.findViewById(R.id.grid);
				holder.deleteView = (TextView) convertView
						.findViewById(R.id.tv_delete);
				holder.openView = (TextView) convertView
						.findViewById(R.id.tv_open);
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.gridView
						.getLayoutParams();
				// Integer division runs first: a width of 1080 gives 1080/5*4 = 864, and a width
				// of 1079 gives 215*4 = 860.
				lp.width = screenWidth / 5 * 4;
				holder.gridView.setLayoutParams(lp);
				holder.praiseIcon = (ImageView) convertView
						.findViewById(R.id.iv_praise);
				convertView.setTag(holder);
			} else {
				holder = (ItemHolder) convertView.getTag();
			}
			// Every listener below is set again on each bind, because a recycled row must act on
			// the bean at its new position.
			final FriendCircleBean bean = friendCircles.get(position);

			holder.name.setText(bean.getName());
			holder.commentView.setText(bean.getCmtCount());

			/*
			 * 添加删除按钮
			 */
			if (bean.getPhone().equals(AppConfig.sessionCookie)) {
				holder.deleteView.setVisibility(View.VISIBLE);
			} else {
				holder.deleteView.setVisibility(View.GONE);
			}

			holder.headView.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(context, NewMoCall.class);
					intent.putExtra("name", bean.getName());
					intent.putExtra("number", bean.getPhone());
					startActivity(intent);
				}
			});

			holder.name.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(context, NewMoCall.class);
					intent.putExtra("name", bean.getName());
					intent.putExtra("number", bean.getPhone());
					startActivity(intent);
				}
			});

			holder.deleteView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					final MessageDialog dialog = new MessageDialog(context);
					dialog.setMessage("确定删除这条动态吗？");
					dialog.show();
					dialog.setConfirmListener(new ConfirmListener() {

						@Override
						public void onClick() {
							String url = "http://" + AppConfig.serverHost + AppConfig.serverPort
									+ "/" + AppConfig.contactsClientName
									+ "/servlet/AddNewStatus?"
									+ "ACTION=DELCOMMMENT&AID=" + bean.getAid()
									+ "&CH=" + AppConfig.sessionCookie;
							new HttpRequestTask().setCompleteListener(
									new CompleteListener() {//监听删除动态请求
								@Override
								public void onComplete(boolean status, Object content) {
									// The dialog closes on every response. Only a SUCCESS reply
									// removes the bean from friendCircles and redraws the list; a
									// null reply or a false flag shows the failure toast.
									dialog.dismiss();
									if (content != null) {
										try {
											JSONObject object = new JSONObject(content.toString());
											boolean result = object.optBoolean("SUCCESS");
											if (result) {
												friendCircles.remove(bean);
												adapter.notifyDataSetChanged();
												Toast.makeText(context, "已删除", Toast.LENGTH_SHORT).show();
											} else {
												Toast.makeText(context,"删除失败，请检查网络连接",Toast.LENGTH_SHORT).show();
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}
									} else {
										Toast.makeText(context,"删除失败，请检查网络连接",Toast.LENGTH_SHORT).show();
									}
								}
							}).getWithParams(url, context);
						}
					});
					dialog.setCancelListener(new CancelListener() {// 取消删除按钮
						@Override
						public void onClick() {
							dialog.dismiss();
						}
					});
				}
			});

			// Builds the head URL from the last path segment with ".jpg" removed. Example:
			// "a/b/123.jpg" gives "123", which is appended after upload/headfile/. If building
			// fails, realPath stays "" and is still passed to the loader.
			if (cachedUserHeads.get(bean.getPhone()) != null) {
				String headPath = cachedUserHeads.get(bean.getPhone());
				String realPath = "";
				try {
					/* 取最后一个斜杠后面的部分，去除".jpg" */
					String[] temp = headPath.split("/");
					String temp2 = temp[temp.length - 1].replace(".jpg", "");
					realPath = "http://" + AppConfig.imServerHost + "/" + AppConfig.imHelperName + "/upload/headfile/" + temp2;
				} catch (Exception e) {
					e.printStackTrace();
				}

				// The default avatar is set first, so a recycled row does not keep the previous
				// user's head while the new one loads.
				holder.headView.setImageResource(R.drawable.default_avatar_01);//头像设置图片
				imageLoader.loadImage(realPath, holder.headView);
			} else {
				holder.headView.setImageResource(R.drawable.default_avatar_01);
			}

			if (bean.isPraise()) {
				holder.praiseIcon.setImageResource(R.drawable.dianzan_icon_press);
			} else {
				holder.praiseIcon.setImageResource(R.drawable.dianzan_icon);
			}

			// Collapsed to 5 lines on every bind, so a recycled row never stays expanded. The line
			// count is only known after layout, so the check for showing "全文" is posted to run
			// later.
			holder.content.setText(textFormatter.buildEmojiSpannable(bean.getContent()));
			holder.content.setMaxLines(5);
			holder.openView.setText("全文");
			holder.content.post(new Runnable() {// 判断是否展开，超过五行才加入

						@Override
						public void run() {
							if (holder.content.getLineCount() > 5) {
								holder.openView.setVisibility(View.VISIBLE);
							} else {
								holder.openView.setVisibility(View.GONE);
							}
						}
					});

			holder.openView.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// The expand state is read from openView's own text; 10000 lines serves as no
					// limit when expanded.
					if (holder.openView.getText().equals("全文")) {
						holder.content.setMaxLines(10000);
						holder.openView.setText("收起");
					} else {
						holder.content.setMaxLines(5);
						holder.openView.setText("全文");
					}
				}
			});
			holder.praiseIcon.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Praise can only be sent once, using the bean's flag. On success with a body,
					// the shown count and the bean go up by one: "3" becomes "4". A non-numeric
					// count throws from parseInt.
					if (bean.isPraise() != true) {
						String url = "http://" + AppConfig.serverHost + AppConfig.serverPort
								+ "/" + AppConfig.contactsClientName
								+ "/servlet/AddNewStatus?ACTION=SETCOMMMENT";
						Map<String, String> params = new HashMap<String, String>();
						params.put("JTBM", session.getGroupCode());
						params.put("JGBM", session.getOrgCode());
						params.put("JGMC", session.getOrgName());
						params.put("JTMC", session.getGroupName());
						params.put("QYMC", "" + area);
						params.put("BMMC", "" + deptName);
						params.put("PYQID", bean.getAid());
						params.put("FHID", "0");
						params.put("FHXM", "");
						params.put("FHCH", "");
						params.put("CH", session.getPhoneNumber());
						params.put("XM", session.getUserName());
						params.put("CMT", "0");
						params.put("PRAISE", "1");
						params.put("CMTJSON", "");
						new HttpRequestTask()
								.setCompleteListener(new CompleteListener() {
									@Override
									public void onComplete(boolean success, Object obj) {
										if (success) {
											if (obj != null) {
												holder.praiseIcon.setImageResource(R.drawable.dianzan_icon_press);
												holder.praiseView
														.setText(""
																+ (Integer
																		.parseInt(bean
																				.getPraiseCount()) + 1));
												bean.setPraiseCount(""
														+ (Integer
																.parseInt(bean
																		.getPraiseCount()) + 1));
												bean.setPraise(true);
												Log.v("发表评论", obj.toString());
											} else {
												Log.v("发表评论", "object is null");
											}
										} else {
											Toast.makeText(context, "失败", Toast.LENGTH_SHORT)
													.show();
										}
									}
								}).post(url, params, context);
					} else {
						Toast.makeText(context, "您已经赞过啦", Toast.LENGTH_SHORT)
								.show();
					}
				}
			});

			// The raw time is set first, so if formatTime throws, the unformatted value stays on
			// screen.
			holder.praiseView.setText(bean.getPraiseCount());// 赞
			holder.time.setText(bean.getTime());// 时间
			try {
				holder.time.setText(CommonUtils.formatTime(bean.getTime()));
			} catch (Exception e) {
				e.printStackTrace();
			}
			holder.department.setText(cachedUserDepts.get(bean.getPhone()));// 部门

			// Column count follows the image count: 1 image gives 1 column, 2 give 2, and 3 or
			// more give 3. A new ImageGridAdapter is created on every bind.
			if (bean.getImageCount().equals("0")) {
				holder.gridView.setVisibility(View.GONE);
			} else {
				if (bean.getPathlist().size() == 1) {
					holder.gridView.setNumColumns(1);
				} else if (bean.getPathlist().size() == 2) {
					holder.gridView.setNumColumns(2);
				} else if (bean.getPathlist().size() > 2) {
					holder.gridView.setNumColumns(3);
				}
				holder.gridView.setVisibility(View.VISIBLE);
				holder.gridView.setAdapter(new ImageGridAdapter(bean
						.getPathlist()));

				holder.gridView.setOnItemClickListener(new OnItemClickListener() {// 图片展示

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {

						Intent intent = new Intent(context, ImageShow.class);
						intent.putExtra("path", bean.getPathlist().get(position));
						intent.putExtra("paths", bean.getPathlist());
						startActivity(intent);
					}
				});
			}
			return convertView;
		}
	}

	/**
	 * Cell size follows the image count: 1 image uses half the screen width, 2 use a third, and 3
	 * or more use a quarter. For a width of 1080 that is 540, 360 or 270. Sizing happens only when
	 * a cell is inflated; recycled cells keep their earlier size.
	 */
	private class ImageGridAdapter extends BaseAdapter {
		ArrayList<String> imagePaths = new ArrayList<String>();

		public ImageGridAdapter(ArrayList<String> paths) {
			imagePaths = paths;
		}

		@Override
		public int getCount() {
			return imagePaths.size();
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
		public View getView(int position, View convertView, ViewGroup arg2) {
			ImageHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.friendcircle_grid_item, null);
				holder = new ImageHolder();
				holder.image = (ImageView) convertView.findViewById(R.id.iv_img);
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.image
						.getLayoutParams();

				if (getCount() == 1) {
					lp.width = screenWidth / 2;
					lp.height = screenWidth / 2;
				} else if (getCount() == 2) {
					lp.width = screenWidth / 3;
					lp.height = screenWidth / 3;
				} else if (getCount() >= 3) {
					lp.width = screenWidth / 4;
					lp.height = screenWidth / 4;
				}
				holder.image.setLayoutParams(lp);
				convertView.setTag(holder);
			} else {
				holder = (ImageHolder) convertView.getTag();
			}

			// Loads the image into the cell, whether it is new or recycled, through the shared
			// loader.
			imageLoader.loadImage(imagePaths.get(position), holder.image);

			return convertView;
		}

	}

	class ImageHolder {
		ImageView image;
	}

	private class ItemHolder {
		private TextView name, praiseView, commentView, time, content,
				department;
		private ImageView headView, praiseIcon;
		private TextView deleteView, openView;
		private GridViewWihtoutScroll gridView;
	}

	/**
	 * Runs InfoCenterActivity.updateDwydUnread 100 ms after this screen finishes, posted from both
	 * the back button and the back key.
	 */
	private Handler backHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				InfoCenterActivity.updateDwydUnread();
			}
		}
	};

	/**
	 * Pull-to-refresh is ignored while another request is running; the passed views are unused.
	 */
	private OnRefreshListener refreshListener = new OnRefreshListener() {

		@Override
		public void onRefresh(TextView tv1, ProgressBar pb, TextView tv2) {
			if (!loading)
				refresh();
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Finishes the activity and schedules the same unread update as the back button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			backHandler.sendEmptyMessageDelayed(0, 100);
		}
		// Returns false for every key, so no key event is reported as handled.
		return false;
	}
}
