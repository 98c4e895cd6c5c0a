/*
 * Screen for one chat room that shows its title, description and a grid of members, and offers
 * management and a quit or dissolve button. onCreate binds the views, then loadRoom reads the
 * title from the local ContactDatabase and posts to the server for the member list. The reply
 * fills the static memberJids and the parallel name and avatar lists that MemberAdapter renders,
 * plus a trailing add tile. Child screens that return result 2 trigger reloadMembers. The quit
 * button either deletes the room or removes the current user, and the screen finishes with 9 or 10
 * once the server confirms.
 */
package com.ixronix.myspark.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.MessageJson;
import app.util.XmppManager;

import com.ixronix.ContactsPlus.AppConfig;
import com.ixronix.ContactsPlus.AppPrefs;
import com.ixronix.ContactsPlus.ContactDatabase;
import com.ixronix.ContactsPlus.NewMoCall;
import com.ixronix.Picture.ImageLoader;
import com.ixronix.dh.R;
import com.ixronix.netstatus.HttpRequestTask;
import com.ixronix.netstatus.NetworkChecker;
import com.ixronix.slide.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;

import org.jivesoftware.smack.XMPPException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoomInfoActivity extends Activity {

	/**
	 * These URLs are built in field initializers, so the AppConfig host, port and helper name must
	 * already be set when the activity object is constructed; later changes to AppConfig do not
	 * reach them.
	 */
	private String baseUrl = "http://" + AppConfig.imServerHost 
			+ ":" + AppConfig.imServerPort;
	private String listMembersUrl = baseUrl + "/" + AppConfig.imHelperPyName
			+ "/autofun/ofroom/listRoomMember.py";
	private String deleteRoomUrl = baseUrl + "/" + AppConfig.imHelperPyName
			+ "/autofun/ofroom/deleteRoom.py";
	private String deleteMemberUrl = baseUrl + "/" + AppConfig.imHelperPyName
			+ "/autofun/ofroom/delMember.py";
	/**
	 * Local folder for member head images; reloadMembers prefixes stored head names with it and
	 * appends .jpg.
	 */
	private String avatarDir = Environment.getExternalStorageDirectory() + "/dh/.icon/";
	/**
	 * memberAvatars and memberNames are filled in step with memberJids, so index i in all three
	 * lists refers to the same member.
	 */
	private ArrayList<String> memberAvatars = new ArrayList<String>();
	private ArrayList<String> memberNames = new ArrayList<String>();
	
	private ImageView backButton;
	private TextView quitButton;
	private TextView manageButton;
	private TextView groupNameView;
	private TextView groupDescView;
	private GridView memberGrid;
	private MemberAdapter memberAdapter;
	private String roomJid;
	private String roomId;
	private ContactDatabase contactsDb;
	/**
	 * Static, so the list outlives this instance and is visible to any code reading
	 * RoomInfoActivity.memberJids; parseMemberList replaces its contents and sendDissolveMessages
	 * reads it when the room is deleted.
	 */
	public static ArrayList<String> memberJids = new ArrayList<String>();
	/**
	 * Set in loadRoom; the quit handler reads isOwner to choose between dissolving the room and
	 * leaving it.
	 */
	private boolean isOwner = false;
	private boolean isTempRoom = false;
	private Context context;
	private AppPrefs currentUser;
	private boolean finishedWithResult = false;
	
	/**
	 * Must run after setContentView because the ids are looked up in the roominfo layout, and
	 * loadRoom writes to these views.
	 */
	public void initViews() {
		backButton = (ImageView) findViewById(R.id.roominfo_iv_back);
		quitButton = (TextView) findViewById(R.id.cancle_room);
		groupNameView = (TextView) findViewById(R.id.tv_groupname);
		groupDescView = (TextView) findViewById(R.id.tv_groupdes);
		memberGrid = (GridView) findViewById(R.id.gv_room_member);
		manageButton = (TextView) findViewById(R.id.tv_manage_room);
	}
	
	/**
	 * Reads the boolean MSG key; a reply that is not a JSON object, or lacks the key, yields
	 * false.
	 */
	public boolean parseMsgResult(String result) {
		boolean success = false;
		try {
			JSONObject json = new JSONObject(result);
			success = json.optBoolean("MSG");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return success;
	}
	
	/**
	 * Reads the boolean SUCCESS key, with the same false result on bad JSON or a missing key; both
	 * quit paths use it to confirm the server accepted the request.
	 */
	public boolean parseSuccessResult(String result) {
		boolean success = false;
		try {
			JSONObject json = new JSONObject(result);
			success = json.optBoolean("SUCCESS");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return success;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case 1: { // 把自己剔除群了
			setResult(4);
			finishedWithResult = true;
			finish();
			break;
		}
		case 2: {
			reloadMembers();
			break;
		}
		default: {
			finishedWithResult = false;
			break;
		}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.roominfo);
		initViews();
		loadRoom();
		setListeners();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * When SUCCESS is true, the static memberJids is replaced with the strings of the MSG array,
	 * e.g. {"SUCCESS":true,"MSG":["a","b"]} leaves two entries; when it is false or the JSON is
	 * bad, the previous list is kept and false is returned.
	 */
	public boolean parseMemberList(String result) {
		boolean success = false;
		try {
			JSONObject json = new JSONObject(result);
			success = json.optBoolean("SUCCESS");
			if (success) {
				RoomInfoActivity.memberJids.clear();
				JSONArray array = json.optJSONArray("MSG");
				for (int i = 0; i < array.length(); i++) {
					memberJids.add(array.optString(i));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return success;
	}
	
	/**
	 * Splits the id extra, e.g. "room1@host" gives roomJid "room1" and roomId the full string;
	 * roomJid goes to the member-list and leave requests, roomId to the local lookup and the
	 * delete request.
	 */
	public void loadRoom() {
		context = this;
		contactsDb = new ContactDatabase(context);
		currentUser = new AppPrefs(context);
		currentUser.initPrefs();
		memberAdapter = new MemberAdapter();
		roomJid = getIntent().getStringExtra("id").split("@")[0];
		roomId = getIntent().getStringExtra("id");
		// The user counts as owner when the room name contains the session cookie value;
		// non-owners get the leave label and no manage button.
		if (!roomJid.contains(AppConfig.sessionCookie)) {
			quitButton.setText("退出该群");
			manageButton.setVisibility(View.GONE);
			isOwner = false;
		} else {
			isOwner = true;
		}
		// Rooms whose id contains jt get no quit button at all.
		if (roomId.contains("jt")) {
			quitButton.setVisibility(View.GONE);
			isTempRoom = true;
		}
		ContactDatabase.openDatabase();
		// Only the first matching row is used; with no row the title and description views keep
		// their layout text.
		Cursor cursor = contactsDb.queryRoomByJid(roomId);
		if (cursor.moveToFirst()) {
			String title = cursor.getString(cursor.getColumnIndex("Title"));
			String desc = cursor.getString(cursor.getColumnIndex("Des"));
			Log.v("roomname", title + "___");
			groupNameView.setText(title);
			groupDescView.setText(desc);
		}
		cursor.close();
		ContactDatabase.closeDatabase();
		// 加载成员
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("roomname", roomJid);
		new ProgressDialog(context);
		// The dialog is dismissed in the callback whether or not the request or the parse
		// succeeded.
		final ProgressDialog dialog = ProgressDialog.show(context, "系统提示", "正在加载...");
		new HttpRequestTask().setCompleteListener(
				new HttpRequestTask.CompleteListener() {
					@Override
					public void onComplete(boolean success, Object result) {
						if (result != null) {
							Log.v("memberList", result.toString());
							if (parseMemberList(result.toString())) {
								memberAvatars.clear();
								memberNames.clear();
								ContactDatabase.openDatabase();
								for (int i = 0; i < memberJids.size(); i++) {
									String headPath = contactsDb.getUserHead(memberJids.get(i));
									String name = contactsDb.getStaffNameByChPrefix(memberJids.get(i));
									memberNames.add(name);
									if (headPath.equals("")) {
										// The raw head value is stored without folder or
										// extension; getView reduces either form to its last path
										// segment, so it builds the same URL as after
										// reloadMembers.
										memberAvatars.add(headPath);
									} else {
										memberAvatars.add(headPath);
									}
								}
								ContactDatabase.closeDatabase();
								memberGrid.setAdapter(memberAdapter);
								memberGrid.setOnItemClickListener(itemClickListener);
							}
						}
						dialog.dismiss();
					}
				}).post(listMembersUrl, map, context);
	}
	
	/**
	 * Does nothing unless XMPP is logged in, not mid-connect and connected. For each member it
	 * points XmppManager at a private chat with that member's id plus a fixed domain, sends the
	 * text message, then clears the shared chat fields so the next member gets a fresh chat.
	 */
	public void sendDissolveMessages(ArrayList<String> members) {
		if (XmppManager.loggedIn && !XmppManager.connecting
				&& XmppManager.getConnection().isConnected()) {

			String currentUserName = currentUser.getUserName();
			// The notice text is the current user's name followed by the room title as shown on
			// screen.
			String info = currentUserName + "解散了\"" + groupNameView.getText() + "\"群";
			for (int i = 0; i < members.size(); i++) {
				Log.v("member", members.get(i));
				String msgBody = MessageJson.buildTextMessage(members.get(i), info, 5, 0);
				XmppManager.pendingChatJid = members.get(i) + "@wzim1";
				XmppManager.createPrivateChat();
				if (info.length() > 0) {
					try {
						XmppManager.currentChat.sendMessage(msgBody);
					} catch (XMPPException e) {
						e.printStackTrace();
					}
					XmppManager.pendingChatJid = "";
					XmppManager.currentChat = null;
				}
			}
		}
	}
	
	/**
	 * Sends the same request as loadRoom but only notifies the adapter, relying on the grid
	 * already holding it from loadRoom's callback.
	 */
	public void reloadMembers() {
		// 加载成员
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("roomname", roomJid);
		new ProgressDialog(context);
		final ProgressDialog dialog = ProgressDialog.show(context, "系统提示", "正在加载...");
		new HttpRequestTask().setCompleteListener(
				new HttpRequestTask.CompleteListener() {
					@Override
					public void onComplete(boolean success, Object result) {
						if (result != null) {
							Log.v("memberList", result.toString());
							if (parseMemberList(result.toString())) {
								memberAvatars.clear();
								memberNames.clear();
								ContactDatabase.openDatabase();
								for (int i = 0; i < memberJids.size(); i++) {
									String headPath = contactsDb.getUserHead(memberJids.get(i));
									String name = contactsDb.getStaffNameByChPrefix(memberJids.get(i));
									memberNames.add(name);
									if (headPath.equals("")) {
										memberAvatars.add(headPath);
									} else {
										// Stores a full local path, e.g. head value x becomes
										// avatarDir + "x.jpg"; getView keeps only x from it.
										memberAvatars.add(avatarDir + headPath + ".jpg");
									}
								}
								ContactDatabase.closeDatabase();
								memberAdapter.notifyDataSetChanged();
							}
						}
						dialog.dismiss();
					}
				}).post(listMembersUrl, map, context);
	}
		
	public void setListeners() {
		manageButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RoomInfoActivity.this, ManageMemberActivity.class);
				intent.putExtra("jid", roomJid);
				intent.putExtra("name", groupNameView.getText().toString() + "");
				// Request code 2; the result code handled in onActivityResult decides whether this
				// screen refreshes or closes.
				startActivityForResult(intent, 2);
			}
		});
		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		quitButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no network the tap is ignored and no message is shown.
				if (NetworkChecker.checkNetworkAvailable(context)) {
					if (isOwner) { // 创建者解散群
						HashMap<String, String> map = new HashMap<String, String>();
						// Deletion sends the full room id, while the member-list and leave
						// requests send only the part before @.
						map.put("roomjid", roomId);
						new ProgressDialog(context);
						final ProgressDialog dialog = ProgressDialog.show(context, "系统提示", "正在删除...");
						HttpRequestTask task = new HttpRequestTask();
						task.setCompleteListener(
								new HttpRequestTask.CompleteListener() {
									@Override
									public void onComplete(boolean success,
											Object result) {
										// Only when the server confirms: members are messaged and
										// the screen closes with 9.
										dialog.dismiss();
										if (success && result != null
												&& parseSuccessResult(result.toString())) {
											sendDissolveMessages(memberJids);
											setResult(9);
											finish();
										}
									}
								});
						task.post(deleteRoomUrl, map, context);
					} else { // 自己退出这个群
						HashMap<String, String> map = new HashMap<String, String>();
						// The removed member and the operator are both the current session cookie,
						// so the user removes themselves.
						map.put("member", AppConfig.sessionCookie);
						map.put("czy", AppConfig.sessionCookie);
						map.put("roomname", roomJid);
						new ProgressDialog(context);
						final ProgressDialog dialog = ProgressDialog.show(context, "系统提示", "正在删除...");
						new HttpRequestTask()
								.setCompleteListener(
										new HttpRequestTask.CompleteListener() {
											@Override
											public void onComplete(
													boolean success,
													Object result) {
												// Finishes with 10 only when the server confirms.
												dialog.dismiss();
												if (success && result != null
														&& parseSuccessResult(result.toString())) {
													setResult(10);
													finish();
												}
											}
										})
								.post(deleteMemberUrl, map, context);
					}
				}
			}
		});
	}
	
	OnItemClickListener itemClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The cell one past the last member is the add tile; count passes the current number
			// of members.
			if (position == memberJids.size()) {
				Intent intent = new Intent(RoomInfoActivity.this, AddNewMember.class);
				intent.putExtra("jid", roomJid);
				intent.putExtra("name", groupNameView.getText().toString() + "");
				intent.putExtra("count", position);
				startActivityForResult(intent, 3);
			} else {
				// A member tap looks up that member's staff row by CH, escaped with
				// sqlEscapeString, and opens NewMoCall with its XM name and DH number; with no row
				// both extras are empty strings.
				Intent intent = new Intent(context, NewMoCall.class);
				String name = "";
				String number = "";
				ContactDatabase.openDatabase();
				String[] columns = { "DH", "XM" };
				String where = "CH = " + DatabaseUtils.sqlEscapeString(memberJids.get(position));
				Cursor cursor = contactsDb.queryStaffOrderedByQp(columns, where, null, null);
				if (cursor.moveToFirst()) {
					name = cursor.getString(cursor.getColumnIndex("XM"));
					number = cursor.getString(cursor.getColumnIndex("DH"));
				}
				cursor.close();
				ContactDatabase.closeDatabase();
				intent.putExtra("name", name);
				intent.putExtra("number", number);
				startActivity(intent);
			}
		}
	};
	
	class MemberAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// One extra cell for the add tile, e.g. 3 members give 4 cells, with the tile at
			// position 3.
			return memberJids.size() + 1;
		}

		@Override
		public Object getItem(int position) { return null; }

		@Override
		public long getItemId(int position) { return 0; }

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Recycled cells reuse their ViewHolder, so the view lookups happen once for each
			// inflated cell.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.member_item, null);
				holder.avatarView = (CircleImageView) convertView
						.findViewById(R.id.iv_member_item);
				holder.nameView = (TextView) convertView
						.findViewById(R.id.tv_member_item);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// 设置 name 和 avatar
			if (position != getCount() - 1) {
				holder.nameView.setText(memberNames.get(position));
				String head = "";
				try {
					// Keeps only the last path segment without .jpg, e.g. "dir/abc.jpg" and "abc"
					// both give "abc", and builds the server upload URL from it; any failure is
					// logged and head keeps its initial value.
					String[] values = memberAvatars.get(position).split("/");
					String hf = values[values.length - 1];
					String h = hf.replace(".jpg", "");
					head = "http://" + AppConfig.imServerHost + "/"
							+ AppConfig.imHelperName + "/upload/headfile/" + h;
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Set to the default image first, so a recycled cell shows it rather than the
				// previous member's picture until the loader sets the new one.
				holder.avatarView.setImageResource(R.drawable.default_head);
				imageLoader.displayImage(head, holder.avatarView);
				Log.v("path", memberAvatars.get(position) + "__");
			} else {
				holder.avatarView.setImageResource(R.drawable.add_member);
				holder.nameView.setText("添加");
			}
			return convertView;
		}
		
		/**
		 * The ImageLoader singleton, fetched once when the adapter is created.
		 */
		private ImageLoader imageLoader = ImageLoader.getInstance();
		public MemberAdapter() { }
	}
	
	class ViewHolder {
		CircleImageView avatarView;
		TextView nameView;
	}
}
