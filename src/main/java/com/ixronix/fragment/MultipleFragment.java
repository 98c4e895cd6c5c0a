/*
 * Shows a checkable staff list from ContactDatabase that the user can narrow with a grouped filter
 * dialog and a search key, and records the checked rows in two maps that callers read through
 * getSelectedKeys and getSelectedPhones. onCreateView reads the allowed QY values from AppPrefs,
 * then initViews wires the views, fills filterValues through loadContacts and attaches
 * ContactAdapter2 to the shared contacts list. search rebuilds that list through queryContacts,
 * which builds a SQL where clause from the search key, district and department, and then resets
 * checkedStates by position. Dismissing the filter dialog stores its choice in district and
 * department and reruns search with an empty key. applySkin, run on each onResume, and
 * ContactAdapter2.getView take colours and drawables from SkinLoader when it has skin resources,
 * and otherwise from the app's own resources.
 */
package com.ixronix.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.util.AppUtils;

import com.ixronix.ContactsPlus.AppPrefs;
import com.ixronix.ContactsPlus.ContactDatabase;
import com.ixronix.ContactsPlus.ContactsNewActivity;
import com.ixronix.ContactsPlus.GroupContactDialog;
import com.ixronix.ContactsPlus.MySideBar;
import com.ixronix.dh.R;
import com.ixronix.skin.SkinLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MultipleFragment extends Fragment implements MySideBar.OnTouchingLetterChangedListener {

	ListView listView;
	private MySideBar sideBar;
	private TextView letterHint;
	Context context;
	ContactDatabase contactDb;
	private TextView titleView;
	private TextView filterView;
	private ContactAdapter2 contactAdapter;

	GroupContactDialog filterDialog;
	String district = "%";  // 转化成全部联系人
	/**
	 * Used as a LIKE pattern on the BMMC column in the same way district is used on QY; onDismiss
	 * sets it to an empty string for one fixed dialog choice, and BMMC like '' then matches only
	 * empty department values.
	 */
	String department = "%";
	private HideLetterTask hideLetterTask = new HideLetterTask();
	/**
	 * loadContacts appends the non-empty distinct QY values and then the non-empty distinct BMMC
	 * values, so both kinds end up in this one list.
	 */
	ArrayList<String> filterValues = new ArrayList<String>();
	ArrayList<String> departmentNames = new ArrayList<String>();
	/**
	 * This is the one list behind the adapter. queryContacts clears and refills this same
	 * instance, so the adapter, which holds the reference from setContacts, shows the new rows
	 * after notifyDataSetChanged.
	 */
	private ArrayList<ContactItem> contacts = new ArrayList<ContactItem>();
	/**
	 * Holds a checked flag for each list position and is created in initViews. Every flag is reset
	 * to false after each search, so a key refers to whatever contact sits at that position after
	 * the latest query.
	 */
	private HashMap<Integer, Boolean> checkedStates = null;
	/**
	 * Maps each checked contact's CH value (ContactItem.key) to its name. getView reads this map,
	 * not checkedStates, to set each row's box, so a selection outlives a new search.
	 */
	private HashMap<String, String> selectedKeys = new HashMap<String, String>();
	/**
	 * Holds the same selection keyed by the DH value. Two contacts with an equal phone share one
	 * entry, so unchecking either one removes that entry.
	 */
	private HashMap<String, String> selectedPhones = new HashMap<String, String>();
	String searchKey = "";
	private CheckBox selectAllBox = null;
	/**
	 * getView picks an avatar by position modulo 4; for example, position 5 gets index 1, the
	 * second drawable.
	 */
	private int[] avatars = { R.drawable.default_avatar_01, R.drawable.default_avatar_02, R.drawable.default_avatar_03, R.drawable.default_avatar_04 };
	ProgressDialog progressDialog;
	private LinearLayout nameLayout;
	/**
	 * Set at the end of each search: true when the key just used was empty.
	 */
	public boolean isSearchEmpty = false;
	AppPrefs userPrefs;
	/**
	 * Holds the QY values read from the stored default JSON in onCreateView. queryContacts keeps a
	 * row only if its QY is in this set, its CH equals the phone number from AppPrefs, or the set
	 * is empty.
	 */
	HashSet<String> allowedQy = new HashSet<String>();
	
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// 不调用 super，不保存状态
	}

	/**
	 * For each view, looks up a named colour or drawable in the skin package and uses it when
	 * getIdentifier returns a non-zero id, else the app's own resource. With no skin resources
	 * loaded, it sets every fallback directly. initViews must have run first, because this touches
	 * listView, nameLayout, titleView, selectAllBox and filterView.
	 */
	private void applySkin() {

		if (SkinLoader.getInstance(context).skinResources != null) {

			Resources resources = SkinLoader.getInstance(context).skinResources;
			int backgroundColor = resources.getIdentifier("mult_list_bg", "color", "com.ixronix.skin_res");
			if (backgroundColor == 0) {
				listView.setBackgroundColor(getResources().getColor(R.color.white));
			} else {
				listView.setBackgroundColor(resources.getColor(backgroundColor));
			}
			
			// Applied after the background colour, so a skin that supplies this drawable replaces
			// the colour just set; without the drawable the colour stays.
			int bgImage = resources.getIdentifier("mult_img_list_bg", "drawable", "com.ixronix.skin_res");
			if (bgImage != 0) {
				listView.setBackgroundDrawable(resources.getDrawable(bgImage));
			}

			int id_ll_name = resources.getIdentifier("mult_ll_name", "color", "com.ixronix.skin_res");
			if (id_ll_name == 0) {
				nameLayout.setBackgroundColor(getResources().getColor(R.color.white));
			} else {
				nameLayout.setBackgroundColor(resources.getColor(id_ll_name));
			}
			int id_tv_name = resources.getIdentifier("mult_tv_name", "color", "com.ixronix.skin_res");
			if (id_tv_name == 0) {
				titleView.setTextColor(getResources().getColor(R.color.new_color));
			} else {
				titleView.setTextColor(resources.getColor(id_tv_name));
			}

			int id_cb_all_text = resources.getIdentifier("mult_cb_all_text", "color", "com.ixronix.skin_res");
			if (id_cb_all_text == 0) {
				selectAllBox.setTextColor(getResources().getColor(R.color.new_color));
			} else {
				selectAllBox.setTextColor(resources.getColor(id_cb_all_text));
			}

			int id_cb_all_btn = resources.getIdentifier("mult_drawable_cb_all_btn", "drawable", "com.ixronix.skin_res");
			if (id_cb_all_btn == 0) {
				selectAllBox.setButtonDrawable(R.drawable.all_checked_bg);
			} else {
				selectAllBox.setButtonDrawable(resources.getDrawable(id_cb_all_btn));
			}

			int id_tv_filter = resources.getIdentifier("mult_tv_filter", "color", "com.ixronix.skin_res");
			if (id_tv_filter == 0) {
				filterView.setTextColor(getResources().getColor(R.color.new_color));
			} else {
				filterView.setTextColor(resources.getColor(id_tv_filter));
			}
			
			int id_tv_filter_image = resources.getIdentifier("mule_img_tv_filte", "drawable", "com.ixronix.skin_res");
			if(id_tv_filter_image == 0){
				Drawable selectedDrawable = getResources().getDrawable(R.drawable.selected_icon);
				// setCompoundDrawables draws nothing without explicit bounds, so the icon is given
				// its minimum size and placed to the left of the filter text.
				selectedDrawable.setBounds(0, 0, selectedDrawable.getMinimumWidth(), selectedDrawable.getMinimumHeight());
				filterView.setCompoundDrawables(selectedDrawable, null, null, null);
			}else {
				Drawable drawable = resources.getDrawable(id_tv_filter_image);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				filterView.setCompoundDrawables(drawable, null, null, null);
			}
		} else {

			listView.setBackgroundColor(getResources().getColor(R.color.white));
			nameLayout.setBackgroundColor(getResources().getColor(R.color.white));
			titleView.setTextColor(getResources().getColor(R.color.new_color));
			selectAllBox.setTextColor(getResources().getColor(R.color.new_color));
			selectAllBox.setButtonDrawable(R.drawable.all_checked_bg);
			filterView.setTextColor(getResources().getColor(R.color.new_color));
			
			Drawable drawable = getResources().getDrawable(R.drawable.selected_icon);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			filterView.setCompoundDrawables(drawable, null, null, null);
		}

	}

	/**
	 * Order matters here: checkedStates and filterDialog must exist before the listeners and
	 * setupFilter use them, and contactAdapter must exist before the select-all listener can call
	 * notifyDataSetChanged on it.
	 */
	private void initViews(View view) {
		
		nameLayout  = (LinearLayout) view.findViewById(R.id.ll_name);
		listView = (ListView) view.findViewById(R.id.list_multiple);
		sideBar = (MySideBar) view.findViewById(R.id.myView);
		sideBar.setOnTouchingLetterChangedListener(this);
		letterHint = (TextView) view.findViewById(R.id.tvLetter);
		letterHint.setVisibility(View.INVISIBLE);
		selectAllBox = (CheckBox) view.findViewById(R.id.cb_all);

		checkedStates = new HashMap<Integer, Boolean>();
		titleView = (TextView) view.findViewById(R.id.tv_multiple);
		filterView = (TextView) view.findViewById(R.id.tv_filter);

		filterDialog = new GroupContactDialog(context);

		// Fills only filterValues; the contacts list is filled only by search.
		loadContacts();


		contactAdapter = new ContactAdapter2();
		
		
		// Every touch on the list broadcasts the activity's dismiss-keyboard action. Returning
		// false leaves the event to the list, so scrolling and item clicks still work.
		listView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				Intent intent = new Intent();
				intent.setAction(ContactsNewActivity.dismissKeyboardAction);
				context.sendBroadcast(intent);
				
				
				return false;
			}
		});
		
		
		// Reads the row's box state before toggling it. An unchecked row is added to both
		// selection maps and a checked row is removed from them; then the box and checkedStates
		// get the flipped value. The adapter is not notified, so only this row's view changes.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

				
					CheckBox checkBox = (CheckBox) v.findViewById(R.id.cb);
					Boolean checked = checkBox.isChecked();
					if (!checked) {
						selectedKeys.put(contacts.get(position).key, contacts.get(position).name);
						selectedPhones.put(contacts.get(position).phone, contacts.get(position).name);
					} else {
						selectedKeys.remove(contacts.get(position).key);
						selectedPhones.remove(contacts.get(position).phone);
					}
					checkBox.setChecked(!checked);
					checkedStates.put(position, !checked);
				}
			});

		// Checking selects every contact in the current list into both maps. Unchecking clears
		// both maps entirely, which also drops contacts selected under an earlier search, and then
		// redraws every row.
		selectAllBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					for (int i = 0; i < contacts.size(); i++) {
						checkedStates.put(i, true);
						selectedKeys.put(contacts.get(i).key, contacts.get(i).name);
						selectedPhones.put(contacts.get(i).phone, contacts.get(i).name);
					}
				} else {
					// Loops up to checkedStates.size() and relies on the keys being 0..n-1, which
					// the reset loops maintain.
					for (int i = 0; i < checkedStates.size(); i++) {
						checkedStates.put(i, false);
					}
					selectedKeys.clear();
					selectedPhones.clear();
				}
				contactAdapter.notifyDataSetChanged();
			}
		});

		contactAdapter.setContacts(contacts);
		// Gives every position now in contacts an explicit false flag.
		for (int i = 0; i < contacts.size(); i++) {
			checkedStates.put(i, false);
		}
		listView.setAdapter(contactAdapter);

		setupFilter();

	}

	/**
	 * Opens the shared database, reads the distinct QY values and then the distinct BMMC values,
	 * appends the non-empty ones to filterValues and closes the database. Values are appended on
	 * every call, so a second call adds them again. Exceptions are only logged, and filterValues
	 * keeps whatever was added before the failure.
	 */
	public void loadContacts() {

		try {
			ContactDatabase.openDatabase();
			Cursor cursor = contactDb.queryDistinctStaffField("qy");

			if (cursor.moveToFirst()) {
				do {
					String qy = cursor.getString(cursor.getColumnIndex("QY"));
					// A null QY throws here; the generic catch below handles it, and the scan
					// stops.
					if (qy.length() > 0) {
						filterValues.add(qy);
					}
				} while (cursor.moveToNext());
			}
			cursor.close();

			Cursor cursor2 = contactDb.queryDistinctStaffField("bmmc");
			if (cursor2.moveToFirst()) {
				do {
					String dept = cursor2.getString(cursor2.getColumnIndex("BMMC"));
					if (dept.length() > 0) {
						filterValues.add(dept);
					}
				} while (cursor2.moveToNext());
			}

			cursor2.close();
			ContactDatabase.closeDatabase();

		} catch (SQLiteException sqle) {
			Log.v("getContacts caught", sqle.getMessage());
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Returns the live map, not a copy, so callers see later selection changes.
	 */
	public HashMap<String, String> getSelectedKeys() {
		return selectedKeys;
	}

	public HashMap<String, String> getSelectedPhones() {
		return selectedPhones;
	}

	/**
	 * Classifies the key for queryContacts: 0 when it is all digits, 1 when it is all ASCII
	 * letters, 2 when it contains any character in U+4E00–U+9FA5, and 3 otherwise. For example,
	 * "123" gives 0, "ab" gives 1 and "a1" gives 3. An empty key also gives 3, because both
	 * anchored patterns need at least one character.
	 */
	int searchType(String str) {
		int searchType;
		if (Pattern.compile("^\\d+$").matcher(str).find()) {
			searchType = 0;
		} else if (Pattern.compile("^[A-Za-z]+$").matcher(str).find()) {
			searchType = 1;
		} else if (Pattern.compile("[\\u4e00-\\u9fa5]").matcher(str).find()) {
			searchType = 2;
		} else {
			searchType = 3;
		}
		return searchType;
	}

	/**
	 * 隐藏字母提示的任务
	 */
	private class HideLetterTask implements Runnable {
		@Override
		public void run() {
			letterHint.setVisibility(View.GONE);
		}
	}

	/**
	 * Clicking the filter text only shows the dialog; all filtering happens when the dialog is
	 * dismissed, however it closes.
	 */
	void setupFilter() {
		filterView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				filterDialog.show();
			}

		});

		filterDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				// Takes the dialog's selectedGroup and selectedChild. A null, empty or fixed-label
				// value becomes '%', so the LIKE clauses match everything; a department that
				// merely contains that label also becomes '%', and a second fixed label maps to
				// the empty string.
				district = filterDialog.selectedGroup;
				department = filterDialog.selectedChild;
				
				Log.v("\u5206\u7ec4\u65cb\u8f6c", "\u533a\u57df\uff1a" + district + "  \u90e8\u95e8\u540d\u79f0\uff1a" + department + "  ___");
				
				if (district == null || district.equals("") || district.equals("\u5168\u90e8\u8054\u7cfb\u4eba")) {
					district = "%";
				}
				if (department == null || department.equals("") || department.equals("\u5168\u90e8\u8054\u7cfb\u4eba")) {
					department = "%";
				}
				if (department == null || department.equals("") || department.contains("\u5168\u90e8\u8054\u7cfb\u4eba")) {
					department = "%";
				}
				if (department.equals("\u65e0\u90e8\u95e8\u4eba\u5458")) {
					department = "";
				}
				
				

				// Builds the title from the normalized pair; for example, a district of '%' and a
				// department of '%', as assigned above, show only the fixed label.
				if (district == "%" && department == "%") {
					titleView.setText("\u5168\u90e8\u8054\u7cfb\u4eba");
				} else if (district == "%") {
					titleView.setText("\u5168\u90e8\u8054\u7cfb\u4eba \u2014\u2014 " + department);
				} else if (department == "%" && district != null) {
					titleView.setText("" + district);
				} else if (department == "") {
					titleView.setText(district + " \u2014\u2014 \u65e0\u90e8\u95e8\u4eba\u5458");
				} else {
					titleView.setText(district + " \u2014\u2014 " + department);
				}

				// Reruns the query with an empty key so the new filter applies to the whole list,
				// then reattaches the adapter so the list rebuilds from the top.
				search("");
				contactAdapter.setContacts(contacts);
				listView.setAdapter(contactAdapter);
			}

		});
	}

	/**
	 * context and contactDb are set before initViews because loadContacts and the adapter use
	 * both. The allowed-QY JSON is read as an array of objects with a "qy" field; optString adds
	 * an empty string for an object without that field. A parse failure leaves the set empty,
	 * which queryContacts treats as no restriction.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.multiple_fragment, container, false);
		context = getActivity();
		contactDb = new ContactDatabase(context);	

		userPrefs = new AppPrefs(context);
		userPrefs.initPrefs();
		
		try {
			JSONArray qys = new JSONArray(userPrefs.getDefualtQy());
			
			for(int i=0; i< qys.length();i++){
				
				JSONObject jsonObject = qys.optJSONObject(i);
				allowedQy.add(jsonObject.optString("qy"));
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		

		// Not cancellable, so the user cannot dismiss it while search runs; the handler shows and
		// hides it.
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setMessage("\u8bf7\u7a0d\u7b49...");

		initViews(view);
		
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		applySkin();
	}

	/**
	 * 转义 SQL 字符串中的单引号
	 */
	private static String escapeSql(String value) {
		if (value == null || value.indexOf('\'') < 0) {
			return value;
		}
		return value.replace("'", "''");
	}

	/**
	 * Builds a where clause based on searchType. Type 0 matches CH, type 1 matches JP or
	 * upper-cased QP, and type 2 matches XM, each as a substring, narrowed by QY like district and
	 * BMMC like department; type 3 ignores the key. For example, key "ab" with both filters '%'
	 * gives (JP like '%ab%' or QP like '%AB%') and ( QY like '%' and BMMC like '%'). The kept rows
	 * replace the contents of contacts.
	 */
	public void queryContacts(String searchKey, String district, String department) {

		String query;
		int searchType = searchType(this.searchKey);

		String[] resultColumns = new String[] { "CH", "XM", "QP", "QY", "DH" };

		// Escaping happens after classification, so a quote in the key changes only the SQL text,
		// not the search type.
		searchKey = escapeSql(searchKey);
		district = escapeSql(district);
		department = escapeSql(department);

		if (searchType == 0) {

			if (department == "\u5168\u90e8\u8054\u7cfb\u4eba") {
				query = " CH like '%" + searchKey + "%'";
			} else {
				query = " CH like '%" + searchKey + "%' and ( QY like '" + district + "' and BMMC like '" + department + "' )";
			}

		} else if (searchType == 1) {
			if (department == "\u5168\u90e8\u8054\u7cfb\u4eba") {
				query = "JP like '%" + searchKey + "%'" + "or QP like '%" + searchKey.toUpperCase() + "%'";
			} else {
				query = "(JP like '%" + searchKey + "%'" + " or QP like '%" + searchKey.toUpperCase() + "%') and ( QY like '" + district + "' and BMMC like '" + department + "')";
			}
		} else if (searchType == 2) {

			if (department == "\u5168\u90e8\u8054\u7cfb\u4eba") {
				query = "XM like '%" + searchKey + "%'";
			} else {
				query = "XM like '%" + searchKey + "%' and ( QY like '" + district + "' and BMMC like '" + department + "')";
			}

		} else {

			if (department == "\u5168\u90e8\u8054\u7cfb\u4eba") {
				query = null;
			} else if (department.equals("%")) {
				// The district is wrapped in % on both sides here, so it matches as a substring; a
				// district of '%' becomes '%%%', which matches every QY.
				query = "QY like '%" + district + "%'";
			} else {
				// This branch compares the department with '=', so an empty department matches
				// only rows whose BMMC is exactly empty.
				query = "QY like '%" + district + "%' and BMMC = '" + department + "'";
			}
		}

		try {
			// Cleared before the database is opened, so a failed query leaves the list empty.
			contacts.clear();
			ContactDatabase.openDatabase();
			Cursor cursor = contactDb.queryStaffOrderedByQp(resultColumns, query, null, null);
			if (cursor.moveToFirst()) {
				do {

					String staffNo = cursor.getString(cursor.getColumnIndex("CH"));
					String name = cursor.getString(cursor.getColumnIndex("XM"));
					String py = cursor.getString(cursor.getColumnIndex("QP"));
					String number = cursor.getString(cursor.getColumnIndex("DH"));

					ContactItem contact = new ContactItem(name, staffNo, py, number);
					
					/* 判断权限情况，只保留权限内的联系人 */
					if(allowedQy.contains(cursor.getString(cursor.getColumnIndex("QY"))) || staffNo.equals(userPrefs.getPhoneNumber()) || allowedQy.size() == 0) {
						contacts.add(contact);
					}
					
					Log.v("multi---->", contact.name + "---" + contact.key + "---" + contact.phone);
					Log.v("getDH---->", name + "---" + staffNo + "---" + number);
					
				} while (cursor.moveToNext());
			}
			cursor.close();
			ContactDatabase.closeDatabase();

		} catch (SQLiteException sqle) {
			Log.v("getContacts caught", sqle.getMessage());
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}
	

	/**
	 * Bound to the looper of the thread that creates the fragment. Message 0 refreshes the
	 * adapter, 1 shows the progress dialog and 2 dismisses it.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case 0:
				contactAdapter.notifyDataSetChanged();
				break;
			case 1:
				
				progressDialog.show();

				break;
			case 2:
				progressDialog.dismiss();
				break;
			}

		};

	};
	

	/**
	 * Posts show, refresh and dismiss messages around a query that runs synchronously on the
	 * calling thread. When called on the handler's own thread, all three messages are handled only
	 * after search returns, in that order.
	 */
	public void search(String searchKey) {
		
		handler.sendEmptyMessage(1);
		
		this.searchKey = searchKey;
		
		queryContacts(this.searchKey, district, department);

		contactAdapter.setContacts(contacts);

		handler.sendEmptyMessage(0);

		// Resets the positions for the new rows. selectedKeys is kept, so previously selected
		// contacts still show as checked when they reappear.
		for (int i = 0; i < contacts.size(); i++) {
			checkedStates.put(i, false);
		}
		
		if(this.searchKey.equals("")){
			isSearchEmpty = true;
		}else{
			isSearchEmpty = false;
		}
		
		handler.sendEmptyMessage(2);
	}

	/**
	 * 联系人信息类
	 */
	private class ContactItem {
		public String name;
		public String key;
		public String pinyin;
		public String phone;

		public ContactItem(String name, String key, String pinyin, String phone) {
			super();
			this.name = name;
			this.key = key;
			this.pinyin = pinyin;
			this.phone = phone;
		}
	}

	/**
	 * Caches a row's child views and is stored as the row view's tag, so getView can reuse a
	 * recycled row without calling findViewById again.
	 */
	public class ViewHolder {
		TextView nameView;
		TextView numberView;
		TextView catalogView;
		ImageView avatarView;
		ContactItem contact;
		CheckBox checkBox;
	}
	
	/**
	 * Adapts the list given by setContacts, which must be called before the ListView asks for
	 * getCount. The row at selectedPosition gets a red background; the initial -1 matches no row.
	 */
	class ContactAdapter2 extends BaseAdapter {
		private ArrayList<ContactItem> contacts;
		private int selectedPosition = -1;

		public void setContacts(ArrayList<ContactItem> contacts) {
			this.contacts = contacts;
		}

		public void setSelectedPosition(int pos) {
			selectedPosition = pos;
		}

		@Override
		public int getCount() {
			return contacts.size();
		}

		@Override
		public ContactItem getItem(int position) {
			return contacts.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses convertView when it carries a ViewHolder tag and otherwise inflates a new row. It
		 * then applies skin colours, binds the text and avatar, decides whether to show the
		 * section header and sets the box from selectedKeys.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// convertView为null的时候初始化convertView。

			if (convertView == null || convertView.getTag() == null) {
				View view = LayoutInflater.from(context).inflate(R.layout.muticontact_row, null);
				holder = new ViewHolder();
				holder.nameView = (TextView) view.findViewById(R.id.name);
				holder.numberView = (TextView) view.findViewById(R.id.number);
				holder.catalogView = (TextView) view.findViewById(R.id.tv_catalog);
				holder.avatarView = (ImageView) view.findViewById(R.id.contactitem_avatar_iv);
				holder.checkBox = (CheckBox) view.findViewById(R.id.cb);
				convertView = view;
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			if (SkinLoader.getInstance(context).skinResources != null) {

				Resources resources = SkinLoader.getInstance(context).skinResources;

				int id_catlog_bg = resources.getIdentifier("mult_list_tv_catlog_bg", "color", "com.ixronix.skin_res");
				if (id_catlog_bg == 0) {
					holder.catalogView.setBackgroundColor(getResources().getColor(R.color.grey_guide));
				} else {
					holder.catalogView.setBackgroundColor(resources.getColor(id_catlog_bg));
				}

				int id_catlog = resources.getIdentifier("mult_list_tv_catlog", "color", "com.ixronix.skin_res");
				if (id_catlog == 0) {
					holder.catalogView.setTextColor(getResources().getColor(R.color.weixin));
				} else {
					holder.catalogView.setTextColor(resources.getColor(id_catlog));
				}

				int id_name = resources.getIdentifier("mult_list_tv_name", "color", "com.ixronix.skin_res");
				if (id_name == 0) {
					holder.nameView.setTextColor(getResources().getColor(R.color.contact_name));
				} else {
					holder.nameView.setTextColor(resources.getColor(id_name));
				}

				int id_number = resources.getIdentifier("mult_list_tv_number", "color", "com.ixronix.skin_res");
				if (id_number == 0) {
					holder.numberView.setTextColor(getResources().getColor(R.color.contact_name));
				} else {
					holder.numberView.setTextColor(resources.getColor(id_number));
				}
				int id_cb = resources.getIdentifier("mult_drawable_list_cb", "drawable", "com.ixronix.skin_res");

				if (id_cb == 0) {
					holder.checkBox.setButtonDrawable(getResources().getDrawable(R.drawable.mutile_check_bg));
				} else {
					holder.checkBox.setButtonDrawable(resources.getDrawable(id_cb));
				}
			} else {

				holder.catalogView.setBackgroundColor(getResources().getColor(R.color.light_blue_bg));
				holder.catalogView.setTextColor(getResources().getColor(R.color.weixin));
				holder.nameView.setTextColor(getResources().getColor(R.color.contact_name));
				holder.numberView.setTextColor(getResources().getColor(R.color.contact_name));
				holder.checkBox.setButtonDrawable(getResources().getDrawable(R.drawable.mutile_check_bg));
			}

			holder.contact = getItem(position);

			holder.nameView.setText(holder.contact.name);
			holder.numberView.setText(holder.contact.phone);
			holder.avatarView.setImageResource(avatars[position % avatars.length]);

			convertView.setTag(holder);

			if (position == selectedPosition) {
				convertView.setBackgroundColor(Color.RED);
			} else {
				convertView.setBackgroundColor(Color.TRANSPARENT);
			}
			// 当前拼音首字母
			String currentCatalog = "";
			// The header letter is the first character of QP; an empty or missing QP leaves it
			// empty.
			if (AppUtils.isNotEmpty(holder.contact.pinyin)) {
				try {
					currentCatalog = holder.contact.pinyin.substring(0, 1);
				} catch (StringIndexOutOfBoundsException siobex) {
					siobex.printStackTrace();
					currentCatalog = "#";
				}
			}
			// 前一条数据的拼音首字母
			String previewCatalog = "#";
			// The first row always shows its header. Each later row compares its letter with the
			// previous row's first letter, read from the fragment's contacts list, and if that
			// read fails the previous letter stays '#'. For example, a previous QP of ZHANG and a
			// current QP of ZHOU both give Z, so the header is hidden.
			if (position == 0) {
				holder.catalogView.setVisibility(View.VISIBLE);
				holder.catalogView.setText(currentCatalog);
			} else {
				try {
					previewCatalog = MultipleFragment.this.contacts.get(position - 1).pinyin.substring(0, 1);
				} catch (StringIndexOutOfBoundsException siobex) {
					siobex.printStackTrace();
				} catch (NullPointerException npe) {
					npe.printStackTrace();
				}
				if (currentCatalog.equals(previewCatalog)) {
					holder.catalogView.setVisibility(View.GONE);
				} else {
					holder.catalogView.setVisibility(View.VISIBLE);
					holder.catalogView.setText(currentCatalog);

				}
			}

			// The box is set from selectedKeys on every bind, so a recycled row never keeps
			// another contact's check state.
			CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.cb);
			if (selectedKeys.containsKey(holder.contact.key)) {
				checkBox.setChecked(true);
			} else {
				checkBox.setChecked(false);
			}
			return convertView;
		}

	}

	@Override
	public void onTouchingLetterChanged(String s) {

	}

}
