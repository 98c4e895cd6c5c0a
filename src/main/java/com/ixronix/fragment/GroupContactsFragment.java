/*
 * Shows an organisation directory as a collapsible tree in a ListView: region rows, department
 * nodes at numbered levels, and staff rows with a call button, all read from a local contact
 * database. The list is rebuilt from scratch on every change. A build method walks the database
 * into contactBuffer, copies that into the static visibleContacts the adapter reads, and notifies
 * the adapter, opening and closing the static database around the walk. After the view is created,
 * a background HandlerThread runs reloadGroups to load the region whitelist, favourites and
 * head-photo paths, then posts to uiHandler, which rebuilds the top-level list. Tapping a
 * collapsed node expands it, tapping an expanded node collapses it, and tapping a staff row opens
 * a call screen whose result can update an avatar.
 */
package com.ixronix.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.util.CommonUtils;

import com.ixronix.ContactsPlus.AppConfig;
import com.ixronix.ContactsPlus.AppPrefs;
import com.ixronix.ContactsPlus.ContactDatabase;
import com.ixronix.ContactsPlus.ContactItem;
import com.ixronix.ContactsPlus.ContactsNewActivity;
import com.ixronix.ContactsPlus.NewMoCall;
import com.ixronix.Picture.ImageLoader;
import com.ixronix.dh.R;
import com.ixronix.skin.SkinLoader;
import com.ixronix.slide.DensityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * No tree state is kept between rebuilds. Each build gets the clicked node's region, name, level,
 * full name and parent name as arguments. Each row's selected flag, set during the build, decides
 * whether it is drawn as expanded or collapsed and which click path it takes next.
 */
public class GroupContactsFragment extends Fragment {
	private ListView listView;
	private Context hostContext;
	/**
	 * Supplies the JSON region list read by reloadGroups. initPrefs is called on it in
	 * onCreateView before that read.
	 */
	AppPrefs groupDataHelper;
	private ContactDatabase contactsDb;
	private LinearLayout headerLayout;
	private TextView headerText;

	/**
	 * First visible row index, kept current by the scroll listener. The click handler uses it so
	 * an expanded node stays at the same distance from the top of the screen after the list is
	 * rebuilt.
	 */
	private int scrollPosition;
	/**
	 * Overwritten in getView with the phone number of whichever staff row was bound last.
	 */
	private String selectedNumber;
	/**
	 * Passed to startActivityForResult when a staff row is tapped. onActivityResult only handles
	 * results that carry this code back.
	 */
	private final int requestCode = 92;
	/**
	 * Shared loader created with 3 threads and FIFO ordering. It fetches avatar images into the
	 * row ImageViews.
	 */
	private ImageLoader imageLoader;
	/**
	 * Placeholder avatars picked by list position modulo 4. For example, position 6 gives index 2,
	 * the third drawable, so neighbouring rows get different placeholders.
	 */
	private int[] defaultAvatars = new int[] { R.drawable.default_avatar_01,
			R.drawable.default_avatar_02, R.drawable.default_avatar_03,
			R.drawable.default_avatar_04 };
	/**
	 * Bound to the looper of the "refresh" HandlerThread created in onCreateView, so its messages
	 * run off the thread that draws the list.
	 */
	private Handler refreshHandler;
	/**
	 * Static so the adapter outlives a single instance. Every build method calls
	 * notifyDataSetChanged on it, so it must be assigned before the first build runs.
	 */
	public static ContactAdapter2 contactAdapter;

	/**
	 * The rows the adapter actually shows, indexed by list position. The click handler and getView
	 * both index into it directly, so it must only change together with an adapter notification.
	 */
	public static ArrayList<ContactItem> visibleContacts = new ArrayList<ContactItem>();
	/**
	 * Staging list that the two tree builders fill completely before its contents replace
	 * visibleContacts.
	 */
	public static ArrayList<ContactItem> contactBuffer = new ArrayList<ContactItem>();
	/**
	 * Maps a staff channel/user id to its stored head-photo path. loadHeadPhotos fills it from the
	 * image table, and onActivityResult overwrites single entries.
	 */
	private HashMap<String, String> headPhotoPaths = new HashMap<String, String>();
	/**
	 * Channel ids whose settings row has SC = '1'. getView uses it to choose the favourite icon.
	 */
	HashSet<String> favoriteChannels = new HashSet<String>();
	/**
	 * Region whitelist parsed from preferences. When it is empty the builders show every region,
	 * and when it is not empty only listed regions appear and can expand.
	 */
	HashSet<String> groupQyNames = new HashSet<String>();
	/**
	 * Created with the no-argument Handler constructor, so it runs on the looper of the thread
	 * that constructs the fragment. Message 0 only redraws the rows. Message 1 rebuilds the
	 * collapsed top-level list.
	 */
	private Handler uiHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				if (contactAdapter != null) {
					contactAdapter.notifyDataSetChanged();
				}

				break;
			case 1:
				// Five empty arguments mean no clicked node, so only the region rows (filtered by
				// the whitelist) are produced, none of them expanded.
				buildMultiSelectionList("", "", "", "", "");
				break;
			default:
				break;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.group_contacts_fragment,
				container, false);

		hostContext = getActivity();
		contactsDb = new ContactDatabase(hostContext);
		imageLoader = ImageLoader.getInstance(3, ImageLoader.Type.FIFO);
		groupDataHelper = new AppPrefs(hostContext);
		// Must run before reloadGroups reads getDefualtQy from these preferences.
		groupDataHelper.initPrefs();
		// First favourites load on the creating thread. reloadGroups clears and reloads the set
		// again later on the worker thread.
		loadFavoriteChannels();
		headerText = (TextView) rootView.findViewById(R.id.tv_name);
		headerLayout = (LinearLayout) rootView.findViewById(R.id.ll_name);
		this.listView = (ListView) rootView.findViewById(R.id.list_group);
		// Every touch on the list broadcasts the dismiss-keyboard action. Returning false leaves
		// the event unconsumed, so scrolling and item clicks still work.
		listView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				Intent intent = new Intent();
				intent.setAction(ContactsNewActivity.dismissKeyboardAction);
				hostContext.sendBroadcast(intent);
				return false;
			}
		});
		// Builds and attaches the first list immediately. groupQyNames is still empty here, so
		// this first pass lists every region until reloadGroups posts its own rebuild.
		setupListView();

		HandlerThread handlerThread = new HandlerThread("refresh");
		handlerThread.start();
		Looper looper = handlerThread.getLooper();
		// Message 1 runs reloadGroups on the worker looper, keeping the preference parsing and
		// database reads away from the thread that created the fragment.
		refreshHandler = new Handler(looper) {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 0:
					if (contactAdapter != null) {
						contactAdapter.notifyDataSetChanged();
					}
					break;

				case 1:
					reloadGroups();
					break;
				}

			}
		};
		// Starts the first background reload. Its result comes back to the list through uiHandler
		// message 1 at the end of reloadGroups.
		refreshHandler.sendEmptyMessage(1);

		return rootView;
	}

	/**
	 * 刷新群组信息：重新读取区域列表、收藏和头像，然后按区域列表重建列表
	 */
	public void reloadGroups() {
		// contactsDb is normally set in onCreateView. It is recreated from the current activity
		// only if it is still null.
		if (contactsDb == null) {
			contactsDb = new ContactDatabase(getActivity());
		}
		try {
			// Cleared before parsing so regions removed from the preferences stop being
			// whitelisted.
			groupQyNames.clear();
			// Expects a JSON array of objects that each have a "qy" field. For example,
			// [{"qy":"A"},{"qy":"B"}] yields the whitelist {A, B}. If the JSON does not parse, the
			// exception is logged and the set stays empty, which turns filtering off.
			JSONArray jsonArray = new JSONArray(groupDataHelper.getDefualtQy());
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.optJSONObject(i);
				Log.v("group qy", jsonObject.optString("qy")
						+ "__"
						+ jsonObject.optString("qy").length());
				groupQyNames.add(jsonObject.optString("qy"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// loadFavoriteChannels only adds entries, so the set is cleared first so that channels
		// unmarked since the last load disappear.
		favoriteChannels.clear();
		loadFavoriteChannels();
		loadHeadPhotos();
		// The rebuild is handed to uiHandler instead of being done here, because the adapter and
		// ListView belong to the thread that created them.
		uiHandler.sendEmptyMessage(1);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reapplied on every resume so a skin change made elsewhere shows when the user returns.
		applySkinColors();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onActivityResult(int request, int chat, Intent extra) {
		super.onActivityResult(request, chat, extra);

		// Only results from the NewMoCall screen started by the row click are handled.
		if (request == requestCode) {
			if (extra != null) {
				// A non-empty "path" extra replaces the head-photo path for the channel named in
				// "ch". The redraw below happens for any non-null result, even without a path.
				if (!CommonUtils.isEmpty(extra.getStringExtra("path"))) {
					String ch = extra.getStringExtra("ch");
					String path = extra.getStringExtra("path");
					headPhotoPaths.put(ch, path);

				}
				uiHandler.sendEmptyMessage(0);
			}

		}
	}

	/**
	 * Nothing is written to outState, and the list is rebuilt from the database each time the view
	 * is created.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {

	}

	private void setupListView() {
		// Created before the first build because buildMultiSelectionList calls
		// notifyDataSetChanged on this field.
		contactAdapter = new ContactAdapter2();

		buildMultiSelectionList("", "", "", "", "");
		listView.setAdapter(contactAdapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ContactItem item = new ContactItem();
				// The row's item is taken from visibleContacts at the clicked position, so the
				// list must not have changed since the rows were drawn.
				item = visibleContacts.get(position);
				// Staff rows open NewMoCall for a result so that a changed head photo can be
				// reported back through onActivityResult.
				if (item.isContact) {
					Intent intent = new Intent(hostContext, NewMoCall.class);
					intent.putExtra("name", item.allName);
					intent.putExtra("number", item.phone);
					startActivityForResult(intent, requestCode);
				} else {
					// An unselected node is collapsed, so it is expanded by rebuilding the whole
					// list with this node as the target.
					if (!item.selected) {
						buildMultiSelectionList(item.qy, item.name, item.level,
								item.allName, item.parentName);
						// Distance of the tapped row below the first visible row. For example,
						// tapping position 12 while row 8 is at the top gives an offset of 4. If
						// the rebuilt list puts the node at index 15, the selection becomes 11,
						// which keeps the node 4 rows down.
						int offset = position - scrollPosition;

						int selection = indexOfNode(visibleContacts, item.qy,
								item.name, item.level, item.allName,
								item.parentName) - offset;
						// A node above the offset, or one that indexOfNode cannot find (which
						// gives -1), produces a negative selection, so the list jumps to the top.
						if (selection >= 0) {
							listView.setSelection(selection);
						} else {
							listView.setSelection(0);
						}
						Log.v("refreshMulti", position + "   "
								+ scrollPosition + "区域：" + item.qy + "__部门："
								+ item.name + "__层级：" + item.level + "__全名："
								+ item.allName);
					} else {
						Log.v("refreshMulti-->", "区域：" + item.qy + "__部门："
								+ item.name + "__层级：" + item.level + "__全名："
								+ item.allName);
						// An expanded node is collapsed by rebuilding with the same path but
						// without its members or children, and no scroll position is restored.
						buildSelectionList(item.qy, item.name, item.level,
								item.allName, item.parentName);
					}

				}
			}
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView arg0, int arg1) {

			}

			@Override
			public void onScroll(AbsListView arg0, int firstVisibleItem,
					int arg2, int arg3) {
				// Only the first visible index is recorded. The click handler reads it to keep a
				// tapped node in place.
				scrollPosition = firstVisibleItem;

			}
		});

	}

	/**
	 * Removes a trailing "@" plus rType from fitStr. For example, "Ops@Team1" with rType "Team1"
	 * returns "Ops", while a string without that suffix is returned unchanged. If an exception is
	 * thrown, such as with a null fitStr, it is logged and "" is returned.
	 */
	private String stripAtSuffix(String fitStr, String rType) {
		String last = "";
		try {
			if (fitStr.endsWith("@" + rType)) {
				last = fitStr.substring(0, fitStr.lastIndexOf("@" + rType));

			} else {
				last = fitStr;

			}
			Log.v("fitStr", last);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return last;
	}

	/**
	 * Linear search for the first row whose region, name, level, full name and parent name all
	 * match. It returns -1 when nothing matches, and also when a null field throws during
	 * comparison, because that exception is caught.
	 */
	private int indexOfNode(ArrayList<ContactItem> contacts, String qy,
			String name, String level, String allName, String parentName) {
		int index = -1;
		try {
			for (int i = 0; i < contacts.size(); i++) {
				ContactItem item = contacts.get(i);

				if (item.qy.equals(qy) && item.name.equals(name)
						&& item.level.equals(level)
						&& item.allName.equals(allName)
						&& item.parentName.equals(parentName)) {

					return i;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return index;
	}

	/**
	 * Appends the same item references in source order. Items added this way are shared between
	 * lists, so setting selected on one affects every list holding it.
	 */
	private void appendAll(ArrayList<ContactItem> dst, ArrayList<ContactItem> src) {
		for (int i = 0; i < src.size(); i++) {
			dst.add(src.get(i));
		}
	}

	/**
	 * Builds the list directly into visibleContacts from staff tables instead of the department
	 * tree. The levels are region rows (type 0), departments of the selected region (type 1), and
	 * under the selected department either its staff or its position rows, plus the staff of the
	 * selected position. Exceptions are swallowed, and the finally block still notifies the
	 * adapter and closes the database.
	 */
	private void buildContactList(String selectedSection, String selectedDepartment, String selectedContact){

		try{
			visibleContacts.clear();
			ContactDatabase.openDatabase();
			Cursor cursor = contactsDb
					.queryDistinctStaffField("qy");
			while (cursor.moveToNext()) {
				ContactItem section = new ContactItem();
				section.type = 0;
				section.isContact = false;
				section.allName = cursor.getString(cursor
						.getColumnIndex("QY"));
				section.qy = cursor.getString(cursor
						.getColumnIndex("QY"));
				// The selected flag marks which region is expanded, and getView uses it to choose
				// the up or down arrow.
				if (CommonUtils.isNotEmpty(selectedSection)) {
					if (section.allName.equals(selectedSection)) {
						section.selected = true;

					}
				}

				visibleContacts.add(section);

				if (CommonUtils.isNotEmpty(selectedSection)) {
					if (section.allName.equals(selectedSection)) {

						Cursor cursor2 = contactsDb
								.queryDepartmentsByQy(selectedSection);
						while (cursor2.moveToNext()) {
							ContactItem department = new ContactItem();
							department.type = 1;
							department.isContact = false;
							department.allName = cursor2.getString(cursor2
									.getColumnIndex("BMMC"));
							department.name = cursor2.getString(cursor2
									.getColumnIndex("BMMC"));
							department.qy = selectedSection;
							if (CommonUtils.isNotEmpty(selectedDepartment)) {
								if (department.allName
										.equals(selectedDepartment)) {
									department.selected = true;

								}
							}

							// A department with an empty name does not get a row of its own. Its
							// staff are listed straight under the region instead.
							if (!CommonUtils.isNotEmpty(department.name)) {

								Cursor contactCursor = contactsDb
										.queryStaffByDepartment(
												selectedSection,
												department.name);
								while (contactCursor.moveToNext()) {
									ContactItem contact = new ContactItem();
									contact.allName = contactCursor
											.getString(contactCursor
													.getColumnIndex("XM"));
									contact.phone = contactCursor
											.getString(contactCursor
													.getColumnIndex("DH"));
									contact.type = 2;
									contact.isContact = true;
									contact.userId = contactCursor
											.getString(contactCursor
													.getColumnIndex("CH"));

									// The staff's head path is taken from the first image row for
									// this user id that has ishavehead = 1. If no such row exists,
									// headPath is left unset.
									Cursor headcCu = contactsDb
											.queryStaffImages("userid = '"
													+ contact.userId
													+ "' and ishavehead= 1 ");
									if (headcCu.moveToFirst()) {
										contact.headPath = headcCu
												.getString(headcCu
														.getColumnIndex("userhead"));
									}
									headcCu.close();

									visibleContacts.add(contact);
								}
								contactCursor.close();
							} else {
								if (!CommonUtils.isNotEmpty(selectedDepartment)
										&& !CommonUtils.isNotEmpty(department.name)) {

								} else {
									visibleContacts.add(department);

									if (CommonUtils.isNotEmpty(selectedDepartment)) {

										if (department.allName
												.equals(selectedDepartment)) {

											Cursor cursor4 = contactsDb
													.queryPositionsByDepartment(
															selectedSection,
															selectedDepartment);
											// When the department has exactly one position row, no
											// position level is shown and its staff are listed
											// directly.
											if (cursor4.getCount() == 1) {
												Cursor cursor3 = contactsDb
														.queryStaffByDepartment(
																selectedSection,
																selectedDepartment);
												while (cursor3.moveToNext()) {
													ContactItem contact = new ContactItem();
													contact.allName = cursor3
															.getString(cursor3
																	.getColumnIndex("XM"));
													contact.phone = cursor3
															.getString(cursor3
																	.getColumnIndex("DH"));
													contact.type = 2;
													contact.isContact = true;
													contact.userId = cursor3
															.getString(cursor3
																	.getColumnIndex("CH"));
													Cursor headcCu = contactsDb
															.queryStaffImages("userid = '"
																	+ contact.userId
																	+ "' and ishavehead= 1 ");
													if (headcCu.moveToFirst()) {
														contact.headPath = headcCu
																.getString(headcCu
																		.getColumnIndex("userhead"));
													}
													headcCu.close();

													visibleContacts
															.add(contact);

												}
												cursor3.close();
											} else {

												while (cursor4.moveToNext()) {

													// Position rows with an empty CZ value are skipped
													// here. Staff without a position are added after the
													// loop by the query that passes an empty position.
													if (!cursor4
															.getString(
																	cursor4.getColumnIndex("CZ"))
															.equals("")) {
														ContactItem position = new ContactItem();
														position.type = 2;
														position.isContact = false;
														position.allName = cursor4
																.getString(cursor4
																		.getColumnIndex("CZ"));
														position.name = selectedDepartment;
														position.qy = selectedSection;
														position.position = cursor4
																.getString(cursor4
																		.getColumnIndex("CZ"));

														// Only the position matching selectedContact is
														// marked selected and followed by its staff, who are
														// typed 3 so they sit one level deeper.
														if (CommonUtils.isNotEmpty(selectedContact)) {
															if (position.allName
																	.equals(selectedContact)) {
																position.selected = true;

															}
														}

														visibleContacts
																.add(position);
														if (CommonUtils.isNotEmpty(selectedContact)) {
															if (position.allName
																	.equals(selectedContact)) {
																Cursor contactCursor = contactsDb
																		.queryStaffByQyBmmcCz(
																				selectedSection,
																				selectedDepartment,
																				selectedContact);
																while (contactCursor
																		.moveToNext()) {
																	ContactItem contact = new ContactItem();
																	contact.type = 3;
																	contact.isContact = true;
																	contact.allName = contactCursor
																			.getString(contactCursor
																					.getColumnIndex("XM"));
																	contact.phone = contactCursor
																			.getString(contactCursor
																					.getColumnIndex("DH"));
																	contact.userId = contactCursor
																			.getString(contactCursor
																					.getColumnIndex("CH"));
																	Cursor headcCu = contactsDb
																			.queryStaffImages("userid = '"
																					+ contact.userId
																					+ "' and ishavehead= 1 ");
																	if (headcCu
																			.moveToFirst()) {
																		contact.headPath = headcCu
																				.getString(headcCu
																						.getColumnIndex("userhead"));
																	}
																	headcCu.close();
																	visibleContacts
																			.add(contact);
																}
																contactCursor
																		.close();
															}
														}

													}
												}

												// Runs after every position row has been added, so
												// staff returned for an empty position are listed
												// below all the positions.
												Cursor contactCursor = contactsDb
														.queryStaffByQyBmmcCz(
																selectedSection,
																selectedDepartment,
																"");

												while (contactCursor
														.moveToNext()) {
													ContactItem contact = new ContactItem();
													contact.allName = contactCursor
															.getString(contactCursor
																	.getColumnIndex("XM"));
													contact.phone = contactCursor
															.getString(contactCursor
																	.getColumnIndex("DH"));
													contact.type = 2;
													contact.isContact = true;
													contact.userId = contactCursor
															.getString(contactCursor
																	.getColumnIndex("CH"));
													Cursor headcCu = contactsDb
															.queryStaffImages("userid = '"
																	+ contact.userId
																	+ "' and ishavehead= 1 ");
													if (headcCu.moveToFirst()) {
														contact.headPath = headcCu
																.getString(headcCu
																		.getColumnIndex("userhead"));
													}
													headcCu.close();
													visibleContacts.add(contact);
												}
												contactCursor.close();

											}
											cursor4.close();
										}
									}
								}
							}
						}
						cursor2.close();
					}
				}
			}
			cursor.close();
		}catch(Exception e){
			// 异常忽略，finally 中仍刷新列表并关闭数据库
		}finally{
			// Runs even when the walk failed part way, so the adapter shows whatever rows were
			// already added to visibleContacts.
			contactAdapter.notifyDataSetChanged();

			try{
				ContactDatabase.closeDatabase();				
			}catch(NullPointerException e2){
				e2.printStackTrace();
			}

		}

	}

	/**
	 * Rebuilds the tree with the tapped node collapsed. Every region row is listed. Under the
	 * target region it adds the node's ancestors, each followed by its members, the children of
	 * the deepest ancestor (which include the node itself), and the siblings of every ancestor.
	 * The node's own members and children are left out.
	 */
	private void buildSelectionList(String section, String department,
			String level, String name, String parent) {

		try {
			contactBuffer.clear();
			ContactDatabase.openDatabase();
			Cursor qyCursor = contactsDb
					.queryDistinctStaffField("qy");
			String XM = name;
			while (qyCursor.moveToNext()) {
				ContactItem section2 = new ContactItem();
				section2.type = 0;
				section2.isContact = false;
				section2.allName = qyCursor.getString(qyCursor
						.getColumnIndex("QY"));
				section2.qy = qyCursor.getString(qyCursor
						.getColumnIndex("QY"));
				// Region rows get empty strings instead of unset fields so that indexOfNode and
				// the click handler can compare them with equals.
				section2.level = "";
				section2.name = "";
				section2.parentName = "";
				if (CommonUtils.isNotEmpty(section)) {
					if (section2.allName.equals(section)) {
						// This is the collapse path, so the target region is marked not selected.
						section2.selected = false;
					}
				}

				// Whitelist filter: with a non-empty groupQyNames only listed regions get a row.
				// With an empty set every region from the table is shown.
				if (groupQyNames.size() != 0) {
					if (groupQyNames.contains(section2.allName)) {
						contactBuffer.add(section2);
					}
				} else {
					contactBuffer.add(section2);
				}

				// Only the tapped node's own region is expanded, and only if the whitelist, when
				// present, contains it.
				if (groupQyNames.size() != 0) {
					if (CommonUtils.isNotEmpty(section)
							&& section2.allName.equals(section)
							&& groupQyNames.contains(section2.allName)) {

						ArrayList<ContactItem> pList = new ArrayList<ContactItem>();
						// Ancestors of the tapped node, ordered from the root-most down to its
						// direct parent.
						pList = queryAncestorChain(section, XM, level, parent);

						// If a department was given, the region's staff queried with an empty
						// department are listed first, right under the region row.
						if (!CommonUtils.isEmpty(department)) {
							appendAll(contactBuffer,
									queryMembers(section, ""));
						}// 加入同行人员
						Log.v("pList size", pList.size() + "个");
						// Each ancestor row is followed by its members. The last, deepest ancestor
						// also gets its children, which puts the tapped node back in the list but
						// unexpanded.
						for (int i = 0; i < pList.size(); i++) {
							Log.v("parent name", pList.get(i).name + "____"
									+ pList.get(i).allName + "____"
									+ pList.get(i).isNode);
							contactBuffer.add(pList.get(i));
							appendAll(contactBuffer,
									queryMembers(pList.get(i).qy,
											pList.get(i).allName));

							if (i == pList.size() - 1) {

								ArrayList<ContactItem> child = queryChildNodes(
										pList.get(i).qy, pList.get(i).name,
										pList.get(i).level, pList.get(i).isNode,
										pList.get(i).allName);

								for (int j = 0; j < child.size(); j++) {
									ContactItem item = child.get(j);
									contactBuffer.add(item);
									if (item.allName.equals(XM)) {
									}
								}

							}
						}

						// The ancestor chain reversed, so index 0 is the tapped node's direct
						// parent.
						ArrayList<ContactItem> tkb = new ArrayList<ContactItem>();
						for (int i = pList.size() - 1; i >= 0; i--) {
							tkb.add(pList.get(i));
						}

						for (int i = 0; i < tkb.size(); i++) {
							ContactItem item1 = new ContactItem();
							item1 = tkb.get(i);
							ArrayList<ContactItem> child = queryChildNodes(
									item1.qy, item1.name, item1.level,
									item1.isNode, item1.allName);
							if (tkb.size() > 1) {
								for (int j = 0; j < child.size(); j++) {
									if (!child.get(j).allName.equals(XM)) {// 子节点
										Log.v("temp", "name:" + XM);
									}
								}
							}
							XM = item1.allName;
							Log.v("xm", XM);
							Log.v("brother", item1.name + "   1");
							Log.v("brother", item1.name + "   2");
							// Siblings share the ancestor's parent name and level. The ancestor
							// itself is skipped by name because it is already in the list.
							ArrayList<ContactItem> bro = querySiblings(
									item1.qy, item1.parentName, item1.level,
									item1.name);

							for (int k = 0; k < bro.size(); k++) {
								Log.v("brother", item1.name + "的兄弟："
										+ bro.get(k).name);
								if (!bro.get(k).name.equals(item1.name)) {
									contactBuffer.add(bro.get(k));
								}
							}
							Log.v("brother", item1.name + "   4");

						}

						// 同行人员
						if (pList.size() == 0) {

							if (!CommonUtils.isEmpty(department)) {

								ArrayList<ContactItem> bro = querySiblings(
										section, "", level, department);
								for (int k = 0; k < bro.size(); k++) {
									ContactItem item = new ContactItem();
									item = bro.get(k);
									contactBuffer.add(item);
									if (item.name.equals(department)) {
									}
								}
							}

						}
					}
				} else {
					// Same steps as the whitelist branch above, applied when no whitelist is set,
					// so any region can be the expanded one.
					if (CommonUtils.isNotEmpty(section) && section2.allName.equals(section)) {

						ArrayList<ContactItem> pList = new ArrayList<ContactItem>();
						pList = queryAncestorChain(section, XM, level, parent);

						if (!CommonUtils.isEmpty(department)) {
							appendAll(contactBuffer,
									queryMembers(section, ""));
						}// 加入同行人员
						Log.v("pList size", pList.size() + "个");
						for (int i = 0; i < pList.size(); i++) {
							Log.v("parent name", pList.get(i).name + "____"
									+ pList.get(i).allName + "____"
									+ pList.get(i).isNode);
							contactBuffer.add(pList.get(i));
							appendAll(contactBuffer,
									queryMembers(pList.get(i).qy,
											pList.get(i).allName));

							if (i == pList.size() - 1) {

								ArrayList<ContactItem> child = queryChildNodes(
										pList.get(i).qy, pList.get(i).name,
										pList.get(i).level, pList.get(i).isNode,
										pList.get(i).allName);

								for (int j = 0; j < child.size(); j++) {
									ContactItem item = child.get(j);
									contactBuffer.add(item);
									if (item.allName.equals(XM)) {
									}
								}

							}
						}

						ArrayList<ContactItem> tkb = new ArrayList<ContactItem>();
						for (int i = pList.size() - 1; i >= 0; i--) {
							tkb.add(pList.get(i));
						}

						for (int i = 0; i < tkb.size(); i++) {
							ContactItem item1 = new ContactItem();
							item1 = tkb.get(i);
							ArrayList<ContactItem> child = queryChildNodes(
									item1.qy, item1.name, item1.level,
									item1.isNode, item1.allName);
							if (tkb.size() > 1) {
								for (int j = 0; j < child.size(); j++) {
									if (!child.get(j).allName.equals(XM)) {// 子节点
										Log.v("temp", "name:" + XM);
									}
								}
							}
							XM = item1.allName;
							Log.v("xm", XM);
							Log.v("brother", item1.name + "   1");
							Log.v("brother", item1.name + "   2");
							ArrayList<ContactItem> bro = querySiblings(
									item1.qy, item1.parentName, item1.level,
									item1.name);

							for (int k = 0; k < bro.size(); k++) {
								Log.v("brother", item1.name + "的兄弟："
										+ bro.get(k).name);
								if (!bro.get(k).name.equals(item1.name)) {
									contactBuffer.add(bro.get(k));
								}
							}
							Log.v("brother", item1.name + "   4");

						}

						// 同行人员
						if (pList.size() == 0) {

							if (!CommonUtils.isEmpty(department)) {

								ArrayList<ContactItem> bro = querySiblings(
										section, "", level, department);
								for (int k = 0; k < bro.size(); k++) {
									ContactItem item = new ContactItem();
									item = bro.get(k);
									contactBuffer.add(item);
									if (item.name.equals(department)) {
									}
								}
							}

						}
					}
				}

			}
			qyCursor.close();
			// visibleContacts is replaced only after the buffer is complete, so the adapter sees
			// either the old list or the full new one.
			visibleContacts.clear();

			for (int i = 0; i < contactBuffer.size(); i++) {
				visibleContacts.add(contactBuffer.get(i));

			}
			contactAdapter.notifyDataSetChanged();

		} catch (Exception e) {
			e.printStackTrace();
			Log.v("erorr", e.toString());
		} finally {
			// Every build opens the static database at its start and closes it here, including on
			// failure.
			ContactDatabase.closeDatabase();
		}

	}

	/**
	 * Returns staff rows for a region and department as contact items carrying name, phone,
	 * channel id and position. Type is left unset. If there are no rows or the query throws, the
	 * list is empty.
	 */
	private ArrayList<ContactItem> queryMembers(String qy, String department) {
		ArrayList<ContactItem> list = new ArrayList<ContactItem>();
		try {
			Cursor cursor = contactsDb.queryStaffByDepartment(qy, department);
			if (cursor.moveToFirst()) {
				do {
					ContactItem contact = new ContactItem();
					contact.isContact = true;
					contact.allName = cursor.getString(cursor
							.getColumnIndex("XM"));
					contact.phone = cursor.getString(cursor
							.getColumnIndex("DH"));
					contact.userId = cursor.getString(cursor
							.getColumnIndex("CH"));
					contact.position = cursor.getString(cursor
							.getColumnIndex("CZ"));
					list.add(contact);
				} while (cursor.moveToNext());
			}

			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;

	}

	/**
	 * Rebuilds the tree with the tapped node expanded. It is built like buildSelectionList, but
	 * the node is marked selected and immediately followed by its members and child departments.
	 * Off-path children of the ancestors are included, and only the root-most ancestor's siblings
	 * are listed.
	 */
	private void buildMultiSelectionList(String section, String department,
			String level, String name, String parent) {

		try {
			contactBuffer.clear();
			ContactDatabase.openDatabase();
			Cursor qyCursor = contactsDb
					.queryDistinctStaffField("qy");
			String XM = name;
			while (qyCursor.moveToNext()) {
				ContactItem section2 = new ContactItem();
				section2.type = 0;
				section2.isContact = false;
				section2.allName = qyCursor.getString(qyCursor
						.getColumnIndex("QY"));
				section2.qy = qyCursor.getString(qyCursor
						.getColumnIndex("QY"));
				section2.level = "";
				section2.name = "";
				section2.parentName = "";
				Log.v("multi qy", section2.allName + "__"
						+ section2.allName.length());
				if (CommonUtils.isNotEmpty(section)) {
					if (section2.allName.equals(section)) {
						// This is the expand path, so the target region is marked selected and
						// gets the up arrow.
						section2.selected = true;
					}
				}

				if (groupQyNames.size() != 0) {
					if (groupQyNames.contains(section2.allName)) {
						contactBuffer.add(section2);
						Log.v("qycd", section2.allName);
					}
				} else {
					contactBuffer.add(section2);
				}

				if (groupQyNames.size() != 0) {
					if (CommonUtils.isNotEmpty(section)
							&& section2.allName.equals(section)
							&& groupQyNames.contains(section2.allName)) {

						ArrayList<ContactItem> pList = new ArrayList<ContactItem>();
						pList = queryAncestorChain(section, XM, level, parent);

						if (!CommonUtils.isEmpty(department)) {
							appendAll(contactBuffer,
									queryMembers(section, ""));
						}// 加入同行人员
						Log.v("pList size", pList.size() + "个");
						for (int i = 0; i < pList.size(); i++) {
							Log.v("parent name", pList.get(i).name + "____"
									+ pList.get(i).allName + "____"
									+ pList.get(i).isNode);
							contactBuffer.add(pList.get(i));
							appendAll(contactBuffer,
									queryMembers(pList.get(i).qy,
											pList.get(i).allName));

							if (i == pList.size() - 1) {

								ArrayList<ContactItem> child = queryChildNodes(
										pList.get(i).qy, pList.get(i).name,
										pList.get(i).level, pList.get(i).isNode,
										pList.get(i).allName);

								for (int j = 0; j < child.size(); j++) {
									ContactItem item = child.get(j);
									contactBuffer.add(item);
									// The child whose full name equals the tapped node is the node
									// itself. Marking it selected and appending its members and
									// children right after it is what makes it appear expanded.
									if (item.allName.equals(XM)) {
										item.selected = true;

										appendAll(contactBuffer,
												queryMembers(item.qy,
														item.allName));
										appendAll(contactBuffer,
												queryChildNodes(item.qy,
														item.name, item.level,
														item.isNode,
														item.allName));

									}
								}

							}
						}

						ArrayList<ContactItem> tkb = new ArrayList<ContactItem>();
						for (int i = pList.size() - 1; i >= 0; i--) {
							tkb.add(pList.get(i));
						}
						for (int i = 0; i < tkb.size(); i++) {
							Log.v("parent", tkb.get(i).name);
						}

						// Walks from the direct parent upward. Each ancestor adds its children
						// other than XM, the path node one level below it, and XM then moves up to
						// this ancestor for the next step.
						for (int i = 0; i < tkb.size(); i++) {
							ContactItem item1 = new ContactItem();
							item1 = tkb.get(i);
							ArrayList<ContactItem> child = queryChildNodes(
									item1.qy, item1.name, item1.level,
									item1.isNode, item1.allName);
							if (tkb.size() > 1) {
								for (int j = 0; j < child.size(); j++) {
									if (!child.get(j).allName.equals(XM)) {// 子节点
										Log.v("temp", "name:" + XM);
										contactBuffer.add(child.get(j));
									}
								}
							}
							XM = item1.allName;
							Log.v("xm", XM);
							// Only the root-most ancestor, the last in the reversed chain, gets
							// its siblings listed. Deeper levels are covered by the children added
							// in the walk above.
							if (i == tkb.size() - 1) {
								ArrayList<ContactItem> bro = querySiblings(
										item1.qy, item1.parentName, item1.level,
										item1.name);

								for (int k = 0; k < bro.size(); k++) {
									Log.v("brother open", item1.name + "的兄弟："
											+ bro.get(k).name);
									if (!bro.get(k).name.equals(item1.name)) {
										contactBuffer.add(bro.get(k));
									}
								}

							}

						}

						// 同行人员
						if (pList.size() == 0) {

							// No ancestors and no department means the region row itself was
							// tapped. Its direct staff are listed, followed by the level-0
							// departments: an empty level makes queryChildNodes ask for level 0.
							if (CommonUtils.isEmpty(department)) {
								appendAll(contactBuffer,
										queryMembers(section, ""));
								appendAll(contactBuffer, queryChildNodes(
										section, department, level, "0", ""));

							} else {

								ArrayList<ContactItem> bro = querySiblings(
										section, "", level, department);
								for (int k = 0; k < bro.size(); k++) {
									ContactItem item = new ContactItem();
									item = bro.get(k);
									contactBuffer.add(item);
									if (item.name.equals(department)) {
										// Marks the item just appended, which is the tapped
										// top-level department, and then expands it in place with
										// its members and children.
										contactBuffer.get(contactBuffer.size() - 1).selected = true;
										appendAll(contactBuffer, queryMembers(
												item.qy, item.allName));
										appendAll(contactBuffer,
												queryChildNodes(item.qy,
														item.name, item.level,
														item.isNode,
														item.allName));
									}
								}
							}

						}
					}
				} else {
					// Same expansion as the whitelist branch above, applied when no whitelist is
					// set, so any region can be expanded.
					if (CommonUtils.isNotEmpty(section) && section2.allName.equals(section)) {

						ArrayList<ContactItem> pList = new ArrayList<ContactItem>();
						pList = queryAncestorChain(section, XM, level, parent);

						if (!CommonUtils.isEmpty(department)) {
							appendAll(contactBuffer,
									queryMembers(section, ""));
						}// 加入同行人员
						Log.v("pList size", pList.size() + "个");
						for (int i = 0; i < pList.size(); i++) {
							Log.v("parent name", pList.get(i).name + "____"
									+ pList.get(i).allName + "____"
									+ pList.get(i).isNode);
							contactBuffer.add(pList.get(i));
							appendAll(contactBuffer,
									queryMembers(pList.get(i).qy,
											pList.get(i).allName));

							if (i == pList.size() - 1) {

								ArrayList<ContactItem> child = queryChildNodes(
										pList.get(i).qy, pList.get(i).name,
										pList.get(i).level, pList.get(i).isNode,
										pList.get(i).allName);

								for (int j = 0; j < child.size(); j++) {
									ContactItem item = child.get(j);
									contactBuffer.add(item);
									if (item.allName.equals(XM)) {
										item.selected = true;

										appendAll(contactBuffer,
												queryMembers(item.qy,
														item.allName));
										appendAll(contactBuffer,
												queryChildNodes(item.qy,
														item.name, item.level,
														item.isNode,
														item.allName));
									}
								}

							}
						}

						ArrayList<ContactItem> tkb = new ArrayList<ContactItem>();
						for (int i = pList.size() - 1; i >= 0; i--) {
							tkb.add(pList.get(i));
						}
						for (int i = 0; i < tkb.size(); i++) {
							Log.v("parent", tkb.get(i).name);
						}

						for (int i = 0; i < tkb.size(); i++) {
							ContactItem item1 = new ContactItem();
							item1 = tkb.get(i);
							ArrayList<ContactItem> child = queryChildNodes(
									item1.qy, item1.name, item1.level,
									item1.isNode, item1.allName);
							if (tkb.size() > 1) {
								for (int j = 0; j < child.size(); j++) {
									if (!child.get(j).allName.equals(XM)) {// 子节点
										Log.v("temp", "name:" + XM);
										contactBuffer.add(child.get(j));
									}
								}
							}
							XM = item1.allName;
							Log.v("xm", XM);
							if (i == tkb.size() - 1) {
								ArrayList<ContactItem> bro = querySiblings(
										item1.qy, item1.parentName, item1.level,
										item1.name);

								for (int k = 0; k < bro.size(); k++) {
									Log.v("brother open", item1.name + "的兄弟："
											+ bro.get(k).name);
									if (!bro.get(k).name.equals(item1.name)) {
										contactBuffer.add(bro.get(k));
									}
								}

							}

						}

						// 同行人员
						if (pList.size() == 0) {

							if (CommonUtils.isEmpty(department)) {
								appendAll(contactBuffer,
										queryMembers(section, ""));
								appendAll(contactBuffer, queryChildNodes(
										section, department, level, "0", ""));

							} else {

								ArrayList<ContactItem> bro = querySiblings(
										section, "", level, department);
								for (int k = 0; k < bro.size(); k++) {
									ContactItem item = new ContactItem();
									item = bro.get(k);
									contactBuffer.add(item);
									if (item.name.equals(department)) {
										contactBuffer.get(contactBuffer.size() - 1).selected = true;
										appendAll(contactBuffer, queryMembers(
												item.qy, item.allName));
										appendAll(contactBuffer,
												queryChildNodes(item.qy,
														item.name, item.level,
														item.isNode,
														item.allName));
									}
								}
							}

						}
					}
				}

			}
			qyCursor.close();
			visibleContacts.clear();

			for (int i = 0; i < contactBuffer.size(); i++) {
				visibleContacts.add(contactBuffer.get(i));

			}
			contactAdapter.notifyDataSetChanged();

		} catch (Exception e) {
			e.printStackTrace();
			Log.v("erorr", e.toString());
		} finally {
			ContactDatabase.closeDatabase();
		}

	}

	/**
	 * Looks up departments by region, parent name, level and name, and maps each row to a
	 * collapsed item tagged with the given region. The is_node column is not read here. The list
	 * is empty when there are no rows or the query throws.
	 */
	public ArrayList<ContactItem> querySiblings(String qy, String parentName,
			String level, String name) {
		ArrayList<ContactItem> list = new ArrayList<ContactItem>();
		try {
			Cursor cursor = contactsDb.queryBmmcByParent(qy, parentName, level,
					name);
			if (cursor.moveToFirst()) {
				do {
					ContactItem parent = new ContactItem();
					parent.name = cursor.getString(cursor
							.getColumnIndex("name"));
					parent.parentName = cursor.getString(cursor
							.getColumnIndex("parent_name"));
					parent.allName = cursor.getString(cursor
							.getColumnIndex("all_name"));
					parent.level = cursor.getString(cursor
							.getColumnIndex("level"));
					parent.selected = false;
					parent.qy = qy;
					list.add(parent);

				} while (cursor.moveToNext());
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return list;
	}

	private ArrayList<ContactItem> queryChildNodes(String qy,
			String department, String level, String isNode, String name) {
		ArrayList<ContactItem> list = new ArrayList<ContactItem>();
		// Children are asked for one level below the given one. For example, level "1" queries
		// level "2", and an empty level queries level "0", meaning the top departments of a
		// region.
		int childLevel = 0;
		try {
			if (!CommonUtils.isEmpty(level)) {
				// A level that is not a number throws NumberFormatException. The catch below turns
				// that into an empty child list.
				childLevel = Integer.parseInt(level) + 1;
			}

			Cursor cursor = contactsDb.queryBmmcChildren(qy, department,
					childLevel + "");
			if (cursor.moveToFirst()) {
				do {
					ContactItem parent = new ContactItem();
					parent.name = cursor.getString(cursor
							.getColumnIndex("name"));
					parent.parentName = cursor.getString(cursor
							.getColumnIndex("parent_name"));
					parent.allName = cursor.getString(cursor
							.getColumnIndex("all_name"));
					parent.level = cursor.getString(cursor
							.getColumnIndex("level"));
					parent.isNode = cursor.getString(cursor
							.getColumnIndex("is_node"));
					parent.selected = false;
					parent.qy = qy;
					list.add(parent);

				} while (cursor.moveToNext());
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return list;
	}

	private ContactItem queryParentNode(String qy, String gxf, String jb,
			String parent) {
		ContactItem parentItem = new ContactItem();
		ContactItem lastParent = new ContactItem();
		try {
			Cursor cursor = contactsDb.queryBmmcByAllName(qy, gxf, jb, parent);
			if (cursor.moveToFirst()) {

				parentItem.name = cursor.getString(cursor
						.getColumnIndex("name"));
				parentItem.parentName = cursor.getString(cursor
						.getColumnIndex("parent_name"));
				parentItem.level = cursor.getString(cursor
						.getColumnIndex("level"));
				parentItem.allName = cursor.getString(cursor
						.getColumnIndex("all_name"));
				parentItem.qy = cursor.getString(cursor
						.getColumnIndex("qy"));
				cursor.close();
				// A matching row with an empty name counts as no parent, and the untouched item is
				// returned so the ancestor walk stops.
				if (CommonUtils.isEmpty(parentItem.name)) {
					Log.v("node", "node is empty");
					return lastParent;
				} else {
					int lastJb = Integer.parseInt(parentItem.level) - 1;
					Cursor cursor2 = contactsDb.queryBmmcByAllName(
							parentItem.qy,
							stripAtSuffix(parentItem.allName, parentItem.name),
							lastJb + "", parentItem.parentName);
					if (cursor2.moveToFirst()) {
						lastParent.name = cursor2.getString(cursor2
								.getColumnIndex("name"));
						lastParent.isNode = cursor2.getString(cursor2
								.getColumnIndex("is_node"));
						lastParent.level = lastJb + "";
						lastParent.parentName = cursor2.getString(cursor2
								.getColumnIndex("parent_name"));
						// The parent comes back already selected, because every ancestor lies on
						// the path to the tapped node and is drawn expanded.
						lastParent.selected = true;
						lastParent.qy = qy;
						lastParent.allName = cursor2.getString(cursor2
								.getColumnIndex("all_name"));
					}
					cursor2.close();
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return lastParent;

	}

	/**
	 * Repeats the parent lookup, feeding each found parent's full name and level into the next
	 * call, until a lookup returns an item with an empty level. The original parent argument is
	 * reused at every step. Parents are collected nearest first and then reversed, so the returned
	 * list starts at the root-most ancestor.
	 */
	private ArrayList<ContactItem> queryAncestorChain(String qy, String gxf,
			String jb, String parent) {
		ArrayList<ContactItem> pList = new ArrayList<ContactItem>();
		ArrayList<ContactItem> returnList = new ArrayList<ContactItem>();
		ContactItem tmp;
		tmp = new ContactItem();
		tmp = queryParentNode(qy, gxf, jb, parent);
		while (true) {
			if (!CommonUtils.isEmpty(tmp.level)) {
				pList.add(tmp);
				tmp = queryParentNode(qy, tmp.allName, tmp.level, parent);
			} else {
				break;
			}
		}
		if (pList.size() > 0) {
			for (int i = pList.size() - 1; i >= 0; i--) {
				returnList.add(pList.get(i));
			}
		}
		return returnList;
	}

	/**
	 * Adds the channel id of every settings row with SC = '1' to favoriteChannels without clearing
	 * the set first. SQLite errors and other exceptions are logged, and the set keeps whatever was
	 * added before the failure.
	 */
	public void loadFavoriteChannels() {
		try {
			ContactDatabase.openDatabase();
			Cursor cursor = contactsDb.queryChannelSettings("SC" + " ='1'");
			if (cursor.moveToFirst()) {
				do {
					String ch = cursor.getString(cursor
							.getColumnIndex("CH"));
					favoriteChannels.add(ch);

				} while (cursor.moveToNext());
			}
			cursor.close();
			ContactDatabase.closeDatabase();
		} catch (SQLiteException ex) {
			Log.v("getContacts caught", ex.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Adapter over the static visibleContacts. Row ids are just list positions, so they change
	 * whenever the list is rebuilt.
	 */
	class ContactAdapter2 extends BaseAdapter {

		@Override
		public int getCount() {
			return visibleContacts.size();
		}

		@Override
		public Object getItem(int position) {
			return visibleContacts.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup arg2) {

			ContactViewHolder viewHolder;
			final ContactItem item = visibleContacts.get(position);

			// Rows are inflated once and then recycled. The holder stored in the tag avoids
			// repeated findViewById calls, but every visible property must be set again on each
			// bind.
			if (convertView == null) {
				viewHolder = new ContactViewHolder();
				convertView = LayoutInflater.from(hostContext).inflate(
						R.layout.contacts_elv_child, null);
				viewHolder.nameView = (TextView) convertView
						.findViewById(R.id.contacts_elv_child_tv_name);
				viewHolder.numberView = (TextView) convertView
						.findViewById(R.id.contacts_elv_child_tv_number);
				viewHolder.avatarView = (ImageView) convertView
						.findViewById(R.id.contacts_elv_child_iv);
				viewHolder.callButton = (ImageView) convertView
						.findViewById(R.id.iv_call);
				viewHolder.favoriteButton = (ImageView) convertView
						.findViewById(R.id.iv_favorite);
				viewHolder.zwView = (TextView) convertView
						.findViewById(R.id.tv_zw);
				viewHolder.dividerView = (View) convertView
						.findViewById(R.id.v_line);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ContactViewHolder) convertView.getTag();
			}
			// Each text colour is looked up by name in the skin package. A lookup result of 0
			// means the skin does not define that colour, and the text falls back to black.
			if (SkinLoader.getInstance(hostContext).skinResources != null) {
				Resources res = SkinLoader.getInstance(hostContext).skinResources;
				int tv_color = res.getIdentifier("group_list_tv_name", "color",
						"com.ixronix.skin_res");
				if (tv_color == 0) {

					viewHolder.nameView.setTextColor(getResources().getColor(
							R.color.black));
				} else {
					viewHolder.nameView.setTextColor(res.getColor(tv_color));
				}

				int number_color = res.getIdentifier("group_list_tv_number",
						"color", "com.ixronix.skin_res");
				if (number_color == 0) {
					viewHolder.numberView.setTextColor(getResources().getColor(
							R.color.black));
				} else {
					viewHolder.numberView
							.setTextColor(res.getColor(number_color));
				}

				int zw_color = res.getIdentifier("group_list_tv_zw", "color",
						"com.ixronix.skin_res");
				if (zw_color == 0) {
					viewHolder.zwView.setTextColor(getResources().getColor(
							R.color.black));
				} else {
					viewHolder.zwView.setTextColor(res.getColor(zw_color));
				}

			}
			// The listener is replaced on every bind because recycled rows would otherwise dial
			// the number of the row they showed before.
			viewHolder.callButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						Uri uri = Uri.fromParts("tel",
								item.phone, null);
						Intent call = new Intent(Intent.ACTION_CALL, uri);
						startActivity(call);
					} catch (SecurityException ex) {
						Toast.makeText(hostContext, "应用没有获取拨打电话权限", Toast.LENGTH_SHORT).show();
						return;
					}
				}
			});
			// Staff rows show position, name, phone and call button. The favourite icon is still
			// chosen from favoriteChannels, but the button stays hidden.
			if (item.isContact) {
				viewHolder.zwView.setText(item.position + "");

				viewHolder.nameView.setText(item.allName);
				viewHolder.numberView.setVisibility(View.VISIBLE);
				viewHolder.callButton.setVisibility(View.VISIBLE);
				viewHolder.favoriteButton.setVisibility(View.GONE);

				viewHolder.nameView.setHeight(DensityUtil.dp2px(hostContext,
						60));
				viewHolder.numberView.setText(item.phone);
				viewHolder.dividerView.setVisibility(View.GONE);

				selectedNumber = item.phone;
				if (favoriteChannels.contains(item.userId)) {
					viewHolder.favoriteButton
							.setImageResource(R.drawable.collect_click_item);
				} else {
					viewHolder.favoriteButton
							.setImageResource(R.drawable.collect_item);

				}

				convertView.setPadding(0, 0, 0, 0);
				viewHolder.avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);

				// The placeholder is set first so that a recycled row never keeps the previous
				// person's picture while the loader fetches the new one.
				viewHolder.avatarView
						.setImageResource(defaultAvatars[position % 4]);
				String avatarPath = "";
				try {
					// The avatar URL is built from the last path segment of the stored path with
					// ".jpg" removed. For example, ".../head/abc.jpg" becomes
					// ".../upload/headfile/abc" on the configured host. If a user has no stored
					// path, the exception is logged and avatarPath stays empty.
					String[] arr = headPhotoPaths.get(item.userId).split("/");
					String name = arr[arr.length - 1];
					name = name.replace(".jpg", "");
					avatarPath = "http://" + AppConfig.imServerHost + "/"
							+ AppConfig.imHelperName + "/upload/headfile/"
							+ name;

				} catch (Exception e) {
					e.printStackTrace();
				}
				imageLoader.displayImage(avatarPath, viewHolder.avatarView);

			} else {
				// Nodes with an empty name are region rows and show the region with no indent.
				// Departments are indented 20 px per level plus one, so level 2 gets 60 px.
				if (CommonUtils.isEmpty(item.name)) {
					viewHolder.nameView.setText(item.qy);
					convertView.setPadding(0, 0, 0, 0);
				} else {
					viewHolder.nameView.setText(item.name);
					try {
						convertView.setPadding(
								20 * (Integer.parseInt(item.level) + 1), 0, 0,
								0);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				viewHolder.zwView.setText("");
				viewHolder.numberView.setVisibility(View.GONE);
				viewHolder.callButton.setVisibility(View.GONE);
				viewHolder.favoriteButton.setVisibility(View.GONE);
				viewHolder.dividerView.setVisibility(View.GONE);
				viewHolder.nameView.setHeight(DensityUtil.dp2px(hostContext,
						50));
				// The selected flag set by the builders decides the arrow. Expanded nodes get an
				// up icon and collapsed ones a down icon, with separate icons for regions, level
				// 0, level 1 and deeper levels.
				if (item.selected) {
					if (CommonUtils.isEmpty(item.name)) {
						viewHolder.avatarView.setImageResource(R.drawable.up);

					} else {

						if (Integer.parseInt(item.level) == 0) {
							viewHolder.avatarView
									.setImageResource(R.drawable.up5);
						} else if (Integer.parseInt(item.level) == 1) {
							viewHolder.avatarView
									.setImageResource(R.drawable.up2);
						} else {
							viewHolder.avatarView
									.setImageResource(R.drawable.up4);
						}

					}
				} else {
					if (CommonUtils.isEmpty(item.name)) {
						viewHolder.avatarView.setImageResource(R.drawable.down);

					} else {
						if (Integer.parseInt(item.level) == 0) {

							viewHolder.avatarView
									.setImageResource(R.drawable.down5);
						} else if (Integer.parseInt(item.level) == 1) {
							viewHolder.avatarView
									.setImageResource(R.drawable.down2);
						} else {
							viewHolder.avatarView
									.setImageResource(R.drawable.down4);
						}
					}

				}

			}
			return convertView;
		}

	}

	/**
	 * Caches the views of one inflated row so getView can rebind them without searching the layout
	 * again.
	 */
	class ContactViewHolder {
		TextView nameView;
		TextView zwView;
		TextView numberView;
		ImageView avatarView;
		ImageView callButton;
		ImageView favoriteButton;
		LinearLayout extraLayout, itemLayout;
		View dividerView;

	}

	/**
	 * Without a skin loaded, the list and header use the app's white background and new_color
	 * text. With a skin, each colour is looked up by name and falls back to those defaults when
	 * missing.
	 */
	private void applySkinColors() {

		if (SkinLoader.getInstance(hostContext).skinResources != null) {
			Resources res = SkinLoader.getInstance(hostContext).skinResources;
			int bgColor = res.getIdentifier("group_list_bg", "color",
					"com.ixronix.skin_res");
			if (bgColor == 0) {
				listView.setBackgroundColor(hostContext.getResources().getColor(
						R.color.white));
			} else {
				listView.setBackgroundColor(res.getColor(bgColor));
			}
			int bgdraw = res.getIdentifier("group_list_bg", "drawable",
					"com.ixronix.skin_res");
			// A skin drawable with the same name replaces the background colour set just above,
			// because it is applied after it.
			if (bgdraw != 0) {
				listView.setBackgroundDrawable(res.getDrawable(bgdraw));

			}
			int headBgColor = res.getIdentifier("group_ll_name", "color",
					"com.ixronix.skin_res");
			if (headBgColor == 0) {
				headerLayout.setBackgroundColor(getResources().getColor(
						R.color.white));
			} else {
				headerLayout.setBackgroundColor(res.getColor(headBgColor));
			}
			int headTvColor = res.getIdentifier("group_tv_name", "color",
					"com.ixronix.skin_res");
			if (headTvColor == 0) {
				headerText.setTextColor(getResources().getColor(
						R.color.new_color));
			} else {
				headerText.setTextColor(res.getColor(headTvColor));
			}
		} else {
			listView.setBackgroundColor(hostContext.getResources().getColor(
					R.color.white));
			headerLayout.setBackgroundColor(getResources().getColor(
					R.color.white));
			headerText.setTextColor(getResources().getColor(R.color.new_color));

		}

	}

	/**
	 * Loads every image-table row (a null where clause) into headPhotoPaths, mapping user id to
	 * stored head path. A later row for the same user id overwrites an earlier one, and entries
	 * already in the map are kept unless overwritten.
	 */
	public void loadHeadPhotos() {
		try {
			ContactDatabase.openDatabase();
			Cursor cursor = contactsDb.queryStaffImages(null);
			if (cursor.moveToFirst()) {
				do {
					String ch = cursor.getString(cursor
							.getColumnIndex("userid"));
					String path = cursor.getString(cursor
							.getColumnIndex("userhead"));
					headPhotoPaths.put(ch, path);

				} while (cursor.moveToNext());
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				// Closing is wrapped separately so that a failure while closing is logged instead
				// of escaping the method.
				ContactDatabase.closeDatabase();
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
	}

}
