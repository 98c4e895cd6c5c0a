package com.ixronix.newUI;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronix.ContactsPlus.AppPrefs;
import com.ixronix.ContactsPlus.ContactDatabase;
import com.ixronix.dh.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 信息中心: a grid of the group's notice types (code "dm", name "mc", as the type request stored
 * them), paged sideways, each with its count of unread notices; a tap opens that type's notice
 * list.
 */
public class InfoCenterActivity extends Activity {

	/** 每页显示的类型个数 */
	static final int PAGE_SIZE = 8;

	/** The notice types shown, each with "dm", "mc" and "unread". */
	public static ArrayList<HashMap<String, String>> itemList = new ArrayList<HashMap<String, String>>();
	private static InfoCenterActivity current;

	float downX;
	int pageIndex;
	int pageCount;
	int pageWidth;
	ImageView leftArrow, rightArrow;
	HorizontalScrollView horizontalScroll;

	private Context context;
	private AppPrefs userInfo;
	private GridView gridView;
	private TypeAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_center_activity);
		context = this;
		current = this;
		userInfo = new AppPrefs(context);
		userInfo.initPrefs();
		horizontalScroll = (HorizontalScrollView) findViewById(R.id.hsv_types);
		gridView = (GridView) findViewById(R.id.gv_types);
		leftArrow = (ImageView) findViewById(R.id.iv_left);
		rightArrow = (ImageView) findViewById(R.id.iv_right);

		loadTypes();
		adapter = new TypeAdapter();
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				openNotices(itemList.get(position));
			}
		});
		horizontalScroll.setOnTouchListener(new PagingTouchListener(this));
		horizontalScroll.post(new Runnable() {
			@Override
			public void run() {
				layoutPages();
			}
		});
		refreshUnreadCounts();
	}

	@Override
	protected void onDestroy() {
		if (current == this) {
			current = null;
		}
		super.onDestroy();
	}

	/** Reads the notice types that the type request stored (a JSON array of {dm, mc}). */
	private void loadTypes() {
		itemList.clear();
		String json = userInfo.getDmTzlx();
		if (json == null || json.length() == 0) {
			new TzlxLoader(context).fetchTypes();
			json = userInfo.getDmTzlx();
		}
		try {
			JSONArray array = new JSONArray(json == null || json.length() == 0 ? "[]" : json);
			for (int i = 0; i < array.length(); i++) {
				JSONObject o = array.optJSONObject(i);
				HashMap<String, String> item = new HashMap<String, String>();
				item.put("dm", o.optString("dm"));
				item.put("mc", o.optString("mc"));
				item.put("unread", "0");
				itemList.add(item);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		pageCount = itemList.isEmpty() ? 0 : (itemList.size() - 1) / PAGE_SIZE;
	}

	/** One page is as wide as the scroll view; the grid holds all pages side by side. */
	private void layoutPages() {
		int pageWidth = horizontalScroll.getWidth();
		this.pageWidth = pageWidth;
		int columns = PAGE_SIZE / 2;
		gridView.setNumColumns(columns * (pageCount + 1));
		ViewGroup.LayoutParams lp = gridView.getLayoutParams();
		lp.width = pageWidth * (pageCount + 1);
		gridView.setLayoutParams(lp);
		leftArrow.setVisibility(View.GONE);
		rightArrow.setVisibility(pageCount == 0 ? View.GONE : View.VISIBLE);
	}

	void smoothScrollHorizontal(int x, int y) {
		horizontalScroll.smoothScrollTo(x, y);
	}

	/** Opens the notice list of one type (looked up by name: the list and this centre refer to each other). */
	private void openNotices(HashMap<String, String> item) {
		Intent intent = new Intent().setClassName(context, "com.ixronix.newUI.NotificationListActivity");
		intent.putExtra("type", item.get("dm"));
		intent.putExtra("name", item.get("mc"));
		startActivity(intent);
	}

	/** Counts again the unread notices of each type (notices by others, not yet read). */
	public static void refreshUnreadCounts() {
		InfoCenterActivity activity = current;
		if (activity == null) {
			return;
		}
		ContactDatabase db = new ContactDatabase(activity);
		ContactDatabase.openDatabase();
		try {
			for (HashMap<String, String> item : itemList) {
				if (item.get("dm").toLowerCase().startsWith("dwyd")) {
					continue;
				}
				item.put("unread", "" + db.countUnreadNotices(item.get("dm"), activity.userInfo.getPhoneNumber()));
			}
		} finally {
			ContactDatabase.closeDatabase();
		}
		activity.adapter.notifyDataSetChanged();
	}

	/** The friend circle has been read: its type shows no unread mark. */
	public static void updateDwydUnread() {
		for (HashMap<String, String> item : itemList) {
			if (item.get("dm").toLowerCase().startsWith("dwyd")) {
				item.put("unread", "0");
			}
		}
		if (current != null) {
			current.adapter.notifyDataSetChanged();
		}
	}

	class TypeAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return itemList.size();
		}

		@Override
		public Object getItem(int position) {
			return itemList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.info_center_item, null);
			}
			HashMap<String, String> item = itemList.get(position);
			((TextView) convertView.findViewById(R.id.tv_type_name)).setText(item.get("mc"));
			TextView unreadText = (TextView) convertView.findViewById(R.id.tv_type_unread);
			String unread = item.get("unread");
			unreadText.setText(unread);
			unreadText.setVisibility("0".equals(unread) ? View.GONE : View.VISIBLE);
			return convertView;
		}
	}
}
