/*
 * Shows a list of favourite staff contacts, with skin-based colours, an A–Z side bar and a
 * per-letter section header. reload(keyword) runs loadTask once on a new HandlerThread. loadTask
 * rebuilds favoriteKeys from channel-settings rows with SC='1' and refreshes the userid-to-avatar
 * map. It then queries the staff table with a WHERE clause chosen by classifyQuery and keeps only
 * rows whose CH is a favourite key. The results are posted to uiHandler, which replaces the shared
 * contacts list that the adapter also holds. Side bar touches scroll the list through
 * getPositionForLetter, and reloadHandler hides the letter overlay one second after the last
 * touch.
 */
package com.ixronix.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixronix.ContactsPlus.AppConfig;
import com.ixronix.ContactsPlus.Contact;
import com.ixronix.ContactsPlus.ContactDatabase;
import com.ixronix.ContactsPlus.ContactViewHolder;
import com.ixronix.ContactsPlus.ContactsNewActivity;
import com.ixronix.ContactsPlus.MySideBar;
import com.ixronix.ContactsPlus.NewMoCall;
import com.ixronix.Picture.ImageLoader;
import com.ixronix.dh.R;
import com.ixronix.skin.SkinLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FavoriteContactFragment extends Fragment implements MySideBar.OnTouchingLetterChangedListener {

	ContactDatabase contactDb;
	/**
	 * Both filters are bound as LIKE parameters, so the default "%" matches any value;
	 * queryContacts treats the pair of defaults as "no filter" and passes a null selection.
	 */
	String qyFilter = "%";
	String bmmcFilter = "%";
	private ContactAdapter2 adapter;
	private HideLetterTask hideLetterTask = new HideLetterTask();
	private ArrayList<Contact> contacts = new ArrayList<Contact>();
	ProgressDialog progressDialog;
	/**
	 * Passed unchanged to contactDb.queryStaff as the sort order on every query.
	 */
	String sortOrder = "";
	String keyword = "";
	private MySideBar sideBar;
	private TextView letterOverlay;
	private Context context;
	ListView listView;
	/**
	 * CH values of channel-settings rows with SC='1'; queryContacts drops every staff row whose CH
	 * is not in this set.
	 */
	HashSet<String> favoriteKeys = new HashSet<String>();
	private ImageLoader imageLoader;
	/**
	 * Maps userid to the stored head-image path. Entries are only added or overwritten, never
	 * removed, so the map keeps growing across reloads.
	 */
	private HashMap<String, String> userHeads = new HashMap<String, String>();

	private LinearLayout nameLayout;
	private TextView nameView;
	/**
	 * 未输入搜索关键字时为 true
	 */
	public boolean allContactsMode = false;

	/**
	 * Needs initViews to have run, because it writes to listView, nameLayout and nameView;
	 * onResume calls it after onCreateView. Each resource is looked up by name in the skin
	 * package, and getIdentifier returns 0 when the name is absent, which selects the app's own
	 * colour. The skin drawable is applied after the colour, so when it exists it replaces the
	 * colour background; when it is absent the colour stays.
	 */
	private void applySkinColors() {
		if (SkinLoader.getInstance(context).skinResources != null) {
			Resources skinResources = SkinLoader.getInstance(context).skinResources;
			int settingBgColor = skinResources.getIdentifier(
					"favo_list_bg", "color",
					"com.ixronix.skin_res");
			if (settingBgColor == 0) {

				listView.setBackgroundColor(getResources().getColor(
						R.color.white));
			} else {

				listView.setBackgroundColor(skinResources
						.getColor(settingBgColor));
			}
			int favoBgIresource = skinResources.getIdentifier(
					"favo_img_list_bg", "drawable",
					"com.ixronix.skin_res");
			if (favoBgIresource != 0) {
				listView.setBackgroundDrawable(skinResources
						.getDrawable(favoBgIresource));
			}

			int favoLlName_id = skinResources.getIdentifier("favo_ll_name",
					"color", "com.ixronix.skin_res");
			if (favoLlName_id == 0) {
				nameLayout.setBackgroundColor(getResources().getColor(
						R.color.white));
			} else {
				nameLayout.setBackgroundColor(skinResources
						.getColor(favoLlName_id));
			}

			int favoTvName_id = skinResources.getIdentifier("favo_tv_name",
					"color", "com.ixronix.skin_res");
			if (favoTvName_id == 0) {
				nameView.setTextColor(getResources().getColor(
						R.color.new_color));
			} else {
				nameView.setTextColor(skinResources.getColor(favoTvName_id));
			}

		} else {

			listView.setBackgroundColor(getResources().getColor(R.color.white));

			nameLayout.setBackgroundColor(getResources()
					.getColor(R.color.white));

			nameView.setTextColor(getResources().getColor(R.color.new_color));

		}
	}

	/**
	 * adapter must already exist here, so onCreateView creates it before calling this method.
	 */
	private void initViews(View view) {
		nameLayout = view.findViewById(R.id.ll_name);
		nameView = view.findViewById(R.id.tv_name);

		listView = view.findViewById(R.id.list_all);
		listView.setTextFilterEnabled(true);
		sideBar = view.findViewById(R.id.myView);
		sideBar.setOnTouchingLetterChangedListener(this);
		letterOverlay = view.findViewById(R.id.tvLetter);
		letterOverlay.setVisibility(View.INVISIBLE);

		// Broadcasts the keyboard-dismiss action on every touch. It returns false so the touch
		// still reaches the list for scrolling and clicks.
		listView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				Intent intent = new Intent();
				intent.setAction(ContactsNewActivity.dismissKeyboardAction);
				context.sendBroadcast(intent);

				return false;
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Reads the same list the adapter displays (see setData below), so position maps
				// directly to the tapped row.
				Contact contact = contacts.get(position);
				Intent intent = new Intent(context, NewMoCall.class);
				intent.putExtra("name", contact.name);
				intent.putExtra("number", contact.number);
				startActivity(intent);
			}
		});

		// Hands over the list reference itself, not a copy. Later clear/addAll calls on contacts
		// become visible to the adapter after notifyDataSetChanged.
		adapter.setData(contacts);
		listView.setAdapter(adapter);
	}

	@Override
	public void onTouchingLetterChanged(String s) {
		Log.i("coder", "s:" + s);
		letterOverlay.setText(s);
		letterOverlay.setVisibility(View.VISIBLE);
		// Removing the pending hide before re-posting restarts the one-second timer, so the
		// overlay stays visible while the finger keeps moving across letters.
		reloadHandler.removeCallbacks(hideLetterTask);
		reloadHandler.postDelayed(hideLetterTask, 1000L);
		if (getPositionForLetter(s) >= 0) {
			int pos = getPositionForLetter(s);
			Log.i("coder", "position:" + pos);
			listView.setSelection(pos);
		}
	}

	/**
	 * 列表为空时返回 27，找不到匹配字母时返回 0
	 */
	public int getPositionForLetter(String letter) {
		int pos = 27;
		for (int i = 0; i < contacts.size(); i++) {
			String l = contacts.get(i).spell;
			if (!l.startsWith(letter)) {
				pos = 0;
				continue;
			} else {
				pos = i;
				break;
			}
		}
		return pos;
	}

	/**
	 * Posted through reloadHandler with a one-second delay; it removes the overlay from layout
	 * with GONE.
	 */
	private class HideLetterTask implements Runnable {

		public void run() {
			letterOverlay.setVisibility(View.GONE);

		}

	}

	/**
	 * Four placeholder avatars, picked by position % 4 in getView.
	 */
	private int[] defaultAvatars = {R.drawable.default_avatar_01,
			R.drawable.default_avatar_02, R.drawable.default_avatar_03,
			R.drawable.default_avatar_04};

	/**
	 * Fills userHeads from the staff-images query. A duplicate userid keeps the last row read.
	 * Exceptions are printed and swallowed, so the map may be only partly filled. The finally
	 * block closes the shared database even when the query throws.
	 */
	public void loadUserHeads() {
		try {
			ContactDatabase.openDatabase();
			Cursor cursor = contactDb.queryStaffImages(null);
			if (cursor.moveToFirst()) {
				do {
					String userId = cursor.getString(cursor.getColumnIndex("userid"));
					String userHead = cursor.getString(cursor.getColumnIndex("userhead"));
					userHeads.put(userId, userHead);
				} while (cursor.moveToNext());
			}
			cursor.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			try {
				ContactDatabase.closeDatabase();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Returns 0 for all digits, 1 for all ASCII letters, 2 when any character falls in
	 * U+4E00–U+9FA5, and 3 otherwise. For example "138" gives 0, "zhang" gives 1, "张3" gives 2 (it
	 * fails the first two anchored patterns), and "a1" gives 3. The two anchored patterns need at
	 * least one character, so an empty keyword also gives 3.
	 */
	public int classifyQuery(String keyword) {
		int queryType;
		Pattern numPattern = Pattern.compile("^\\d+$");
		Matcher numMatcher = numPattern.matcher(keyword);
		Pattern capLetPattern = Pattern.compile("^[A-Za-z]+$");
		Matcher capLetMatcher = capLetPattern.matcher(keyword);
		Pattern chinesePattern = Pattern.compile("[\\u4e00-\\u9fa5]");
		Matcher chineseMatcher = chinesePattern.matcher(keyword);

		if (numMatcher.find()) {
			queryType = 0;
		} else if (capLetMatcher.find()) {
			queryType = 1;
		} else if (chineseMatcher.find()) {
			queryType = 2;
		} else {
			queryType = 3;
		}

		return queryType;
	}

	/**
	 * Clearing first means a contact whose SC flag was removed drops out on the next query.
	 */
	public void resetFavoriteKeys() {
		favoriteKeys.clear();
		loadFavoriteKeys();
	}

	/**
	 * Runs on a background thread (the reload worker or reloadHandler's thread). Results are
	 * collected into a local list and handed to uiHandler, so contacts is only changed inside the
	 * posted Runnable.
	 */
	public void queryContacts(String keyword, String qyFilter, String bmmcFilter) {
		long before = System.currentTimeMillis();
		// Classification reads the keyword field, while the LIKE patterns below use the parameter;
		// both callers pass the field, so the two agree.
		int queryType = classifyQuery(this.keyword);

		final ArrayList<Contact> found = new ArrayList<Contact>();
		Cursor dbCursor = null;
		String rawQuerySql = null;
		String[] rawQueryArray = null;

		String[] columns = {"DH", "XM", "QP", "CH", "QY", "BMMC"};

		if (queryType == 0) {
			// == compares references: this branch is taken when bmmcFilter is the same interned
			// literal. Equal text built at runtime goes to the filtered branch instead.
			if (bmmcFilter == "全部联系人") {
				rawQuerySql = " DH like ? OR CH like ?";
				rawQueryArray = new String[]{"%" + keyword + "%", "%" + keyword + "%"};
			} else {
				rawQuerySql = " ( DH like ? OR CH like ? ) and ( QY like ? AND BMMC like ? )";
				rawQueryArray = new String[]{"%" + keyword + "%", "%" + keyword + "%", qyFilter, bmmcFilter};
			}
		} else if (queryType == 1) {
			if (bmmcFilter == "全部联系人") {
				rawQuerySql = "JP like ? or QP like ?";
				// JP is matched with the keyword as typed, and QP with it upper-cased. For example
				// "zh" binds JP like %zh% and QP like %ZH%.
				rawQueryArray = new String[]{"%" + keyword + "%", "%" + keyword.toUpperCase() + "%"};
			} else {
				rawQuerySql = "( JP like ? or QP like ? ) and ( QY like ? AND BMMC like ?)";
				rawQueryArray = new String[]{"%" + keyword + "%", "%" + keyword.toUpperCase() + "%",
						qyFilter, bmmcFilter};
			}

		} else if (queryType == 2) {
			if (bmmcFilter == "全部联系人") {
				rawQuerySql = "XM like ?";
				rawQueryArray = new String[]{"%" + keyword + "%"};
			} else {
				rawQuerySql = "XM like ? and ( QY like ? AND BMMC like ?)";
				rawQueryArray = new String[]{"%" + keyword + "%", qyFilter, bmmcFilter};
			}
		} else {
			if (bmmcFilter == "全部联系人") {
				// A null selection with no arguments is passed to queryStaff; both the "all
				// contacts" literal and the two default "%" filters lead here.
				rawQuerySql = null;
			} else if (bmmcFilter == "%" && qyFilter == "%") {
				rawQuerySql = null;
			} else {
				rawQuerySql = "QY like ? AND BMMC like ?";
				rawQueryArray = new String[]{qyFilter, bmmcFilter};
			}
		}

		Log.v("favoritecontacts contact sql", "sql:" + rawQuerySql + "____");
		long midWayTime = System.currentTimeMillis();
		Log.v("contact activity断点1", midWayTime - before + "ms");
		try {
			ContactDatabase.openDatabase();

			dbCursor = contactDb.queryStaff(columns, rawQuerySql, rawQueryArray, sortOrder);
			try {
				if (dbCursor.moveToFirst()) {
					do {
						String tel = dbCursor.getString(dbCursor.getColumnIndex("DH"));
						String name = dbCursor.getString(dbCursor.getColumnIndex("XM"));
						String userid = dbCursor.getString(dbCursor.getColumnIndex("CH"));
						String spellFull = dbCursor.getString(dbCursor.getColumnIndex("QP"));
						String province = dbCursor.getString(dbCursor.getColumnIndex("QY"));
						String bmmc = dbCursor.getString(dbCursor.getColumnIndex("BMMC"));

						String avatarUrl = "";
						try {
							avatarUrl = userHeads.get(userid);
							if (avatarUrl == null) {
								avatarUrl = "";
							}
						} catch (Exception ex) {
							ex.printStackTrace();
						}
						// Each staff row becomes a Contact first, but only rows whose CH is a
						// favourite key are kept. A missing avatar becomes "" instead of null.
						Contact contact = new Contact(name, tel, spellFull, avatarUrl, province, bmmc, true, userid);
						if (favoriteKeys.contains(userid)) {
							found.add(contact);
						}
					} while (dbCursor.moveToNext());

					long dbPoint2 = System.currentTimeMillis();
					Log.v("contact activity断点2", dbPoint2 - before + "ms");
				}
			} catch (Exception ex) {

			} finally {
				dbCursor.close();
			}
			ContactDatabase.closeDatabase();
		} catch (SQLiteException sqLiteEx) {
			Log.v("getContacts caught", sqLiteEx.getMessage());
		}
		// Runs even after a SQLiteException, in which case the list is replaced with an empty
		// result.
		uiHandler.post(new Runnable() {
			public void run() {
				contacts.clear();
				contacts.addAll(found);
				adapter.notifyDataSetChanged();
			}
		});
		long finalPoint3 = System.currentTimeMillis();
		Log.v("contact activity断点3", finalPoint3 - before + "ms");
	}

	public void loadFavoriteKeys() {
		try {
			ContactDatabase.openDatabase();
			// The selection is a fixed string, so only rows whose SC column equals '1' are read.
			// Their CH values are added to the set, which ignores duplicates.
			Cursor dbCursor = contactDb.queryChannelSettings("SC ='1'");
			if (dbCursor.moveToFirst()) {
				do {
					String userid = dbCursor.getString(dbCursor.getColumnIndex("CH"));
					favoriteKeys.add(userid);
				} while (dbCursor.moveToNext());
			}
			dbCursor.close();
			ContactDatabase.closeDatabase();
		} catch (SQLiteException sqLiteEx) {
			Log.v("getContacts caught", sqLiteEx.getMessage());
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.favorite_contact_fragment,
				container, false);
		// Order matters: context must be set before the database and adapter are built, and
		// adapter before initViews uses it.
		context = getActivity();
		imageLoader = ImageLoader.getInstance(2, ImageLoader.Type.LIFO);
		contactDb = new ContactDatabase(context);
		progressDialog = new ProgressDialog(getActivity());
		// Not cancellable, so the dialog stays until loadTask sends message 2.
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setMessage("请稍等...");
		adapter = new ContactAdapter2(context);
		initViews(view);
		return view;
	}

	@Override
	public void onDestroy() {

		super.onDestroy();
		this.allContactsMode = false;
	}

	@Override
	public void onDetach() {

		super.onDetach();
		this.allContactsMode = false;
	}

	@Override
	public void onResume() {

		super.onResume();
		applySkinColors();
	}

	/**
	 * The message order is 1 (show dialog), then the database work, then 0 (refresh list) and 2
	 * (dismiss). allContactsMode is set only after the query, and is true exactly when the keyword
	 * is "".
	 */
	private Runnable loadTask = new Runnable() {

		public void run() {
			uiHandler.sendEmptyMessage(1);
			resetFavoriteKeys();
			loadUserHeads();
			queryContacts(keyword, qyFilter, bmmcFilter);
			uiHandler.sendEmptyMessage(0);
			uiHandler.sendEmptyMessage(2);
			if (keyword.equals(""))
				allContactsMode = true;
			else
				allContactsMode = false;
		}

	};
	/*
	 * 展示联系人进度对话框
	 */
	Handler uiHandler = new Handler() {

		// Messages: 0 refreshes the list, 1 shows the progress dialog, and 2 dismisses it. Any
		// other code is ignored.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0:
					adapter.notifyDataSetChanged();
					break;
				case 1:
					progressDialog.show();
					break;
				case 2:
					progressDialog.dismiss();
					break;
			}
		}

	};

	/**
	 * Stores the keyword for loadTask, then runs it once on a fresh HandlerThread. The thread
	 * quits as soon as the task returns. Each call creates its own thread.
	 */
	public void reload(String keyword) {
		this.keyword = keyword;
		final HandlerThread thread = new HandlerThread("all_handler");
		thread.start();

		new Handler(thread.getLooper()).post(new Runnable() {
			public void run() {
				loadTask.run();
				thread.quit();
			}
		});
	}

	/**
	 * Also hosts the delayed overlay hide. what 0 reruns the query on this handler's thread.
	 */
	public Handler reloadHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0:
					// Unlike loadTask, this reuses the current favoriteKeys and userHeads and
					// shows no progress dialog.
					queryContacts(keyword, qyFilter, bmmcFilter);
					break;
				default:
					break;
			}
		}
	};

	@Override
	public void onSaveInstanceState(Bundle outState) {

	}

	/**
	 * Row adapter over the shared contacts list. setData must be called before the list asks for
	 * getCount, because data starts out null.
	 */
	class ContactAdapter2 extends BaseAdapter implements SectionIndexer {

		private ArrayList<Contact> data;
		/**
		 * -1 means no row is highlighted; the row whose position equals this value is painted red
		 * in getView.
		 */
		private int selectedPosition = -1;
		private LayoutInflater inflater;

		public ContactAdapter2(Context context) {
			inflater = LayoutInflater.from(context);
		}

		public void setData(ArrayList<Contact> data) {
			this.data = data;
		}

		public Contact getItem(int position) {
			return data.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public void setSelectedPosition(int pos) {
			selectedPosition = pos;
		}

		public int getCount() {
			return data.size();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses the holder stored in a recycled view's tag; otherwise it inflates a new row
			// and caches its child views in a new holder.
			ContactViewHolder holder = null;
			if (convertView != null && convertView.getTag() != null) {
				holder = (ContactViewHolder) convertView.getTag();
			} else {
				convertView = inflater.inflate(R.layout.contact_row, null);
				holder = new ContactViewHolder();
				holder.nameView = convertView.findViewById(R.id.name);
				holder.numberView = convertView.findViewById(R.id.number);

				holder.catalogView = convertView.findViewById(R.id.tv_catalog);

				holder.itemLayout = convertView.findViewById(R.id.contactitem_layout);

				holder.avatarView = convertView.findViewById(R.id.contactitem_avatar_iv);

				holder.favoriteView = convertView.findViewById(R.id.iv_favorite);
				holder.bmmcView = convertView.findViewById(R.id.tv_bmmc);
				holder.qyView = convertView.findViewById(R.id.tv_qy);
				convertView.setTag(holder);
			}

			// Colours are looked up on every bind, so a skin change shows on rows as they are
			// redrawn. Each missing skin name (identifier 0) falls back to an app colour. The
			// fallback header background is grey_guide when a skin is loaded and light_blue_bg
			// when none is.
			if (SkinLoader.getInstance(context).skinResources != null) {
				Resources skinResources = SkinLoader.getInstance(context).skinResources;
				int catlogColorId = skinResources.getIdentifier("favo_list_tv_catlog_bg",
						"color",
						"com.ixronix.skin_res");
				if (catlogColorId == 0) {

					holder.catalogView.setBackgroundColor(getResources().getColor(
							R.color.grey_guide));
				} else {

					holder.catalogView.setBackgroundColor(skinResources
							.getColor(catlogColorId));
				}

				int catlogtvColorId = skinResources.getIdentifier("favo_list_tv_catlog",
						"color",
						"com.ixronix.skin_res");
				if (catlogtvColorId == 0) {

					holder.catalogView.setTextColor(getResources().getColor(
							R.color.weixin));
				} else {

					holder.catalogView
							.setTextColor(skinResources.getColor(catlogtvColorId));
				}

				int favoTvNameId = skinResources.getIdentifier("favo_list_tv_name",
						"color",
						"com.ixronix.skin_res");
				if (favoTvNameId == 0) {

					holder.nameView.setTextColor(getResources().getColor(
							R.color.contact_name));
				} else {

					holder.nameView
							.setTextColor(skinResources.getColor(favoTvNameId));
				}

				int favoTvNumberId = skinResources.getIdentifier("favo_list_tv_number",
						"color",
						"com.ixronix.skin_res");
				if (favoTvNumberId == 0) {

					holder.numberView.setTextColor(getResources().getColor(
							R.color.contact_name));
				} else {

					holder.numberView
							.setTextColor(skinResources.getColor(favoTvNumberId));
				}

				int favoTvBmmcId = skinResources.getIdentifier("favo_list_tv_bmmc",
						"color",
						"com.ixronix.skin_res");
				if (favoTvBmmcId == 0) {

					holder.bmmcView.setTextColor(getResources().getColor(
							R.color.grey));
				} else {

					holder.bmmcView
							.setTextColor(skinResources.getColor(favoTvBmmcId));
				}

				int favoTvQyId = skinResources.getIdentifier("favo_list_tv_qy",
						"color",
						"com.ixronix.skin_res");
				if (favoTvQyId == 0) {

					holder.qyView.setTextColor(getResources().getColor(
							R.color.grey));
				} else {

					holder.qyView
							.setTextColor(skinResources.getColor(favoTvQyId));
				}
			} else {

				holder.catalogView.setBackgroundColor(getResources().getColor(
						R.color.light_blue_bg));

				holder.catalogView.setTextColor(getResources().getColor(R.color.weixin));

				holder.nameView.setTextColor(getResources()
						.getColor(R.color.contact_name));

				holder.numberView.setTextColor(getResources()
						.getColor(R.color.contact_name));

				holder.bmmcView.setTextColor(getResources()
						.getColor(R.color.grey));

				holder.qyView.setTextColor(getResources()
						.getColor(R.color.grey));

			}

			holder.contact = getItem(position);
			holder.nameView.setText(holder.contact.name);
			holder.numberView.setText(holder.contact.number);
			holder.bmmcView.setText(holder.contact.bmmc);
			holder.qyView.setText(holder.contact.qy);

			// The favourite marker is hidden on every row in this list.
			holder.favoriteView.setVisibility(View.GONE);

			convertView.setTag(holder);

			if (position == selectedPosition) {
				convertView.setBackgroundColor(Color.RED);
			} else {
				convertView.setBackgroundColor(Color.TRANSPARENT);
			}
			// The header letter is the first character of spell, or "#" when spell is empty and
			// substring throws. The header is shown on row 0, and on any row whose letter differs
			// from the previous row's. For example, with spells CHEN, CUI, DU, headers appear at 0
			// ("C") and 2 ("D") and are hidden at 1.
			String catalog = "#";
			try {
				catalog = holder.contact.spell.substring(0, 1);
			} catch (StringIndexOutOfBoundsException ex1) {
				ex1.printStackTrace();
			}
			if (position == 0) {

				holder.catalogView.setVisibility(View.VISIBLE);
				holder.catalogView.setText(catalog);
			} else {
				String lastCatalog = "#";
				try {
					lastCatalog = contacts.get(position - 1).spell
							.substring(0, 1);
				} catch (StringIndexOutOfBoundsException ex1) {
					ex1.printStackTrace();
				}
				if (catalog.equals(lastCatalog)) {
					holder.catalogView.setVisibility(View.GONE);
				} else {
					holder.catalogView.setVisibility(View.VISIBLE);
					holder.catalogView.setText(catalog);
				}
			}

			String photoUrl = "";
			try {
				String[] array = holder.contact.avatar.split("/");
				String fileName = array[array.length - 1].replace(".jpg", "");
				photoUrl = "http://" + AppConfig.imServerHost + "/"
						+ AppConfig.imHelperName + "/upload/headfile/" + fileName;
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			// The placeholder is set before the loader call, so a recycled row shows a placeholder
			// from the start of this bind; position 5 uses index 1, default_avatar_02.
			holder.avatarView.setImageResource(defaultAvatars[position % 4]);
			FavoriteContactFragment.this.imageLoader.loadImage(photoUrl,
					holder.avatarView);

			holder.avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);

			return convertView;
		}

		/**
		 * The section methods are stubs: null sections and position 0. Side-bar scrolling goes
		 * through getPositionForLetter instead.
		 */
		@Override
		public Object[] getSections() {

			return null;
		}

		@Override
		public int getPositionForSection(int sectionIndex) {

			return 0;
		}

		@Override
		public int getSectionForPosition(int position) {

			return 0;
		}
	}
}
