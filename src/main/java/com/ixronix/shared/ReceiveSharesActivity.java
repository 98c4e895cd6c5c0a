/*
 * Receives content that another app shares through an ACTION_SEND intent and lets the user pick a
 * chat target to forward it to. onCreate first checks that XMPP is connected and logged in. Only
 * then does it read the intent's text or image and build the target list; otherwise it starts a
 * login, shows a toast and closes. The target list merges rows from two database queries into
 * shareTargets, which ShareAdapter renders. Tapping a row asks for confirmation, then opens the
 * contact or group chat screen with the text and image attached and finishes this screen.
 */
package com.ixronix.shared;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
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

import app.util.XmppManager;

import com.ixronix.ContactsPlus.AppConfig;
import com.ixronix.ContactsPlus.CrashHandler;
import com.ixronix.ContactsPlus.DataHelper;
import com.ixronix.ContactsPlus.DatabaseHelper;
import com.ixronix.dh.R;
import com.ixronix.myspark.activity.ChatActivity;
import com.ixronix.myspark.activity.ChatGroupActivity;
import com.ixronix.netstatus.NetworkToastHandler;

import java.util.ArrayList;

public class ReceiveSharesActivity extends Activity {
	private Context context;
	private ShareAdapter adapter;
	private ListView listView;
	/**
	 * Read by both the adapter and the click listener, which index it by list position.
	 * loadShareTargets clears and refills it on each call.
	 */
	private ArrayList<ShareItem> shareTargets = new ArrayList<ShareItem>();
	private DatabaseHelper dbHelper;
	private DataHelper settings;
	private NetworkToastHandler networkMonitor;
	/**
	 * Defaults to empty, so the chat intent carries a non-null shareText even for image shares or
	 * when EXTRA_TEXT is absent.
	 */
	private String sharedText = "";
	/**
	 * Stays null unless an image share carried EXTRA_STREAM. In that case setData(null) on the
	 * chat intent leaves the intent without data.
	 */
	private Uri sharedImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Installed before any other setup, so uncaught exceptions on threads without their own
		// handler reach CrashHandler.
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		this.setContentView(R.layout.receive_shared_activity);
		settings = new DataHelper(this);
		settings.initPrefs();
		// The phone number from preferences becomes the session value that the login call below
		// receives.
		AppConfig.sessionCookie = settings.getPhoneNumber();
		networkMonitor = new NetworkToastHandler(ReceiveSharesActivity.this);
		// Raised for the lifetime of this screen and lowered in onDestroy. It is set even on the
		// branch that finishes at once.
		XmppManager.sharingActive = true;
		// Both conditions must hold. Otherwise the screen only triggers a login and closes without
		// storing the shared content, so the user has to share again.
		if (XmppManager.isConnected() && XmppManager.loggedIn) {
			handleShareIntent();
			initShareScreen();
		} else {
			// A new DatabaseHelper is created here because dbHelper is only assigned in
			// initShareScreen, which this branch never reaches.
			XmppManager.loginWithHandler(new DatabaseHelper(this), networkMonitor, AppConfig.sessionCookie, "1");
			Toast.makeText(ReceiveSharesActivity.this, "您还未登陆聊天", Toast.LENGTH_SHORT).show();
			ReceiveSharesActivity.this.finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		XmppManager.sharingActive = false;
	}

	/**
	 * Only ACTION_SEND with a non-null type is handled. text/plain must match exactly, while any
	 * image/ subtype takes the image path. Other actions or types leave sharedText empty and
	 * sharedImage null, and the list is still shown.
	 */
	public void handleShareIntent() {
		Intent intent = getIntent();
		String action = intent.getAction();
		String type = intent.getType();
		if (Intent.ACTION_SEND.equals(action) && type != null) {
			if ("text/plain".equals(type)) {
				loadSharedText(intent);
			} else if (type.startsWith("image/")) {
				loadSharedImage(intent);
			}
		}
	}

	/**
	 * context is assigned first because adapter rows and the confirmation dialog both read it.
	 */
	public void initShareScreen() {
		this.context = this;
		dbHelper = new DatabaseHelper(context);
		adapter = new ShareAdapter();
		// The adapter is attached before loading, so the list starts empty and fills when
		// loadShareTargets calls notifyDataSetChanged.
		bindShareList();
		loadShareTargets();
	}

	private void loadSharedImage(Intent intent) {
		Uri imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
		if (imageUri != null) {
			Log.v("imageUri", imageUri.toString());
			sharedImage = imageUri;
		}
	}

	private void loadSharedText(Intent intent) {
		// This local shadows the field. Only a non-null value is copied into the field, so a
		// missing extra keeps the empty default.
		String sharedText = intent.getStringExtra(Intent.EXTRA_TEXT);
		String linkTitle = intent.getStringExtra(Intent.EXTRA_TITLE);
		String linkURL = intent.getStringExtra(Intent.EXTRA_SUBJECT);
		if (sharedText != null) {
			this.sharedText = sharedText;
		}
	}

	private void bindShareList() {
		listView = (ListView) findViewById(R.id.share_list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
	}

	/**
	 * Rebuilds shareTargets in two passes. First it adds one type "0" entry per row of
	 * queryLatestChatPerName, with the Name column as id and a name looked up from staff. Then it
	 * adds one type "1" entry per room, with Jid as id and Title as name. Contacts therefore
	 * always come before groups.
	 */
	public void loadShareTargets() {
		ArrayList<ShareItem> shareList = new ArrayList<ShareItem>();
		shareTargets.clear();
		try {
			// Opened once for both queries; the finally block closes it whether or not a query
			// throws.
			DatabaseHelper.openDatabase();
			Cursor cursor = dbHelper.queryLatestChatPerName();
			// moveToFirst returns false on an empty result, so nothing is added and execution goes
			// straight to closing the cursor.
			if (cursor.moveToFirst()) {
				do {
					ShareItem share = new ShareItem();
					share.id = cursor.getString(cursor.getColumnIndex("Name"));
					share.name = dbHelper.getStaffNameByChPrefix(share.id);
					// The adapter uses "0" to pick the contact icon, and the click handler uses it
					// to choose ChatActivity.
					share.type = "0";
					shareTargets.add(share);
				} while (cursor.moveToNext());
			}
			cursor.close();
			cursor = dbHelper.queryAllRooms();
			if (cursor.moveToFirst()) {
				do {
					ShareItem share = new ShareItem();
					share.id = cursor.getString(cursor.getColumnIndex("Jid"));
					share.name = cursor.getString(cursor.getColumnIndex("Title"));
					share.type = "1";
					shareTargets.add(share);
					Log.v("share_groupname", share.name + "_");
				} while (cursor.moveToNext());
			}
			cursor.close();
		} catch (Exception e) {
			Log.e("loadShareTargets", "load share targets failed", e);
			Toast.makeText(ReceiveSharesActivity.this, "加载分享列表失败", Toast.LENGTH_SHORT).show();
		} finally {
			DatabaseHelper.closeDatabase();
		}
		// Runs after the finally block, so the list redraws with whatever was loaded, including a
		// partial or empty list.
		adapter.notifyDataSetChanged();
	}

	class ShareAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return shareTargets.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ShareViewHolder viewHolder;
			// Rows are recycled. A new row is inflated and its views cached in a ShareViewHolder
			// tag only when no reusable view is passed in.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.chatmaingroup_lv_item, null);
				viewHolder = new ShareViewHolder();
				viewHolder.icon = (ImageView) convertView.findViewById(R.id.chatmaingroup_lv_iv_view);
				viewHolder.name = (TextView) convertView.findViewById(R.id.chatmaingroup_lv_tv_name);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ShareViewHolder) convertView.getTag();
			}

			// Any type value other than "0" gets the group icon.
			if (shareTargets.get(position).type.equals("0")) {
				viewHolder.icon.setImageResource(R.drawable.default_head);
			} else {
				viewHolder.icon.setImageResource(R.drawable.default_group_head);
			}
			viewHolder.name.setText(shareTargets.get(position).name);

			return convertView;
		}

	}

	class ShareViewHolder {
		ImageView icon;
		TextView name;
	}

	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		// position is final so the dialog's button handler, which runs later, reads the same entry
		// that was tapped.
		public void onItemClick(AdapterView<?> arg0, View arg1, final int position, long arg3) {
			String txt = "";
			if (shareTargets.get(position).type.equals("0"))
				txt = "确定将分享内容发送给 " + shareTargets.get(position).name + "吗?";
			else
				txt = "确定将分享内容发送给群组 " + shareTargets.get(position).name + "吗?";
			new AlertDialog.Builder(context)
			.setTitle("提示").setMessage(txt)
			.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog,
						int which) {
					// Contacts open ChatActivity with the id under "name". Groups open
					// ChatGroupActivity with both id and name. Both intents carry isSend true, the
					// text, and the image Uri as data, and this screen then finishes.
					if (shareTargets.get(position).type.equals("0")) {
						Intent shareChatIntent = new Intent(context, ChatActivity.class);
						shareChatIntent.putExtra("name", shareTargets.get(position).id);
						shareChatIntent.putExtra("isSend", true);
						shareChatIntent.putExtra("shareText", sharedText);
						shareChatIntent.setData(sharedImage);
						startActivity(shareChatIntent);
						ReceiveSharesActivity.this.finish();
					} else {
						Intent shareChatIntent = new Intent(context, ChatGroupActivity.class);
						shareChatIntent.putExtra("id", shareTargets.get(position).id);
						shareChatIntent.putExtra("name", shareTargets.get(position).name);
						shareChatIntent.putExtra("isSend", true);
						shareChatIntent.putExtra("shareText", sharedText);
						shareChatIntent.setData(sharedImage);
						startActivity(shareChatIntent);
						ReceiveSharesActivity.this.finish();
					}
				}
			}).setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
				@Override
				public void onClick(
						DialogInterface dialog,
						int which) {
				}
			}).show();
		}
	};
}
