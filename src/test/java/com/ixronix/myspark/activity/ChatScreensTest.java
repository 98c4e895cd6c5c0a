package com.ixronix.myspark.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.ixronix.ContactsPlus.AppConfig;
import com.ixronix.ContactsPlus.ContactDatabase;
import com.ixronix.OldScreensServer;
import com.ixronix.dh.R;

import app.util.MessageJson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The XMPP chat's screens as the contacts book's chat tab reaches them: friends and rooms lists,
 * a one-to-one chat and a room with their stored history, a room's info with its members from the
 * room server, the checks of creating a room and of the login form.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatScreensTest {

	private static final String PEER = "13900000002";
	private static final String ROOM = "13800000001_r1@conference.127.0.0.1";

	private Context context;
	private ContactDatabase db;

	@Before
	public void setUp() {
		// Nothing here may reach a real host: the chat server is this machine, where none listens.
		AppConfig.imServerHost = "127.0.0.1";
		AppConfig.sessionCookie = "13800000001";
		context = ApplicationProvider.getApplicationContext();
		freshDatabase();
		db = new ContactDatabase(context);
		// The room's member list is static and kept from the room info screen last shown.
		RoomInfoActivity.memberJids.clear();
	}

	/**
	 * The chat database's connection and use count are static and outlive a test (each test has a
	 * new app and data folder), so each test starts with them closed.
	 */
	public static void freshDatabase() {
		try {
			java.lang.reflect.Field count = ContactDatabase.class.getDeclaredField("openCount");
			count.setAccessible(true);
			((java.util.concurrent.atomic.AtomicInteger) count.get(null)).set(0);
			java.lang.reflect.Field handle = ContactDatabase.class.getDeclaredField("db");
			handle.setAccessible(true);
			android.database.sqlite.SQLiteDatabase open = (android.database.sqlite.SQLiteDatabase) handle.get(null);
			if (open != null && open.isOpen()) {
				open.close();
			}
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	private void storeChat(String name, String text, int incoming) {
		ContentValues v = new ContentValues();
		v.put("Name", name);
		v.put("Text", text);
		v.put("DateTime", "2026-12-15  09:3" + incoming + ":00");
		v.put("IsMsgType", incoming);
		v.put("SuccessSend", 1);
		v.put("IsRead", 1);
		ContactDatabase.openDatabase();
		db.insertChatRecord(v);
		ContactDatabase.closeDatabase();
	}

	private void storeRoom(String jid, String title, String desc) {
		ContentValues v = new ContentValues();
		v.put("Jid", jid);
		v.put("Title", title);
		v.put("Des", desc);
		ContactDatabase.openDatabase();
		db.insertRoom(v);
		ContactDatabase.closeDatabase();
	}

	private static List<String> rowTexts(ListView list, int id) {
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			texts.add(((TextView) row.findViewById(id)).getText().toString());
		}
		return texts;
	}

	@Test
	public void friendsAndRoomsListsOpenTheirChats() {
		storeChat(PEER, "明天见", 1);
		storeStaff(PEER, "张三", "ZHANGSAN");
		storeRoom(ROOM, "项目组", "周会");
		org.robolectric.android.controller.ActivityController<ChatBaseNewActivity> controller =
				Robolectric.buildActivity(ChatBaseNewActivity.class).setup();
		ChatBaseNewActivity home = controller.get();

		ListView friends = (ListView) home.findViewById(R.id.chat_friend_listview);
		assertEquals("张三", rowTexts(friends, R.id.chat_friend_name).get(0));
		assertEquals("明天见", rowTexts(friends, R.id.chat_friend_last).get(0));
		friends.performItemClick(null, 0, 0);
		Intent chat = shadowOf(home).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(PEER, chat.getStringExtra("name"));

		home.findViewById(R.id.chat_base_tab_groups).performClick();
		ListView rooms = (ListView) home.findViewById(R.id.chat_group_listview);
		assertEquals("项目组", rowTexts(rooms, R.id.chat_group_title).get(0));
		rooms.performItemClick(null, 0, 0);
		Intent room = shadowOf(home).getNextStartedActivity();
		assertEquals(ChatGroupActivity.class.getName(), room.getComponent().getClassName());
		assertEquals(ROOM, room.getStringExtra("id"));
		assertEquals("项目组", room.getStringExtra("name"));
		controller.pause().stop().destroy();
	}

	@Test
	public void chatShowsTheStoredHistoryWithThePeer() {
		storeChat(PEER, "在吗", 1);
		storeChat(PEER, "在", 0);
		storeChat("13900000009", "别人的消息", 1);
		Intent intent = new Intent(context, ChatActivity.class).putExtra("name", PEER);
		ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();

		assertEquals(PEER, ((TextView) chat.findViewById(R.id.chat_tv_title)).getText().toString());
		ListView list = (ListView) chat.findViewById(R.id.formclient_listview);
		assertEquals(2, list.getAdapter().getCount());
		List<String> texts = rowTexts(list, R.id.tv_chatcontent);
		assertTrue(texts.toString(), texts.contains("在吗") && texts.contains("在"));
	}

	@Test
	public void reopenedChatKeepsTheTypeOfASentTextFile() {
		ContentValues v = new ContentValues();
		v.put("Name", PEER);
		v.put("Text", "/sdcard/dh/notes.txt");
		v.put("DateTime", "2026-12-15  09:40:00");
		v.put("IsMsgType", 0);
		v.put("SuccessSend", 0);
		v.put("IsRead", 1);
		ContactDatabase.openDatabase();
		db.insertChatRecord(v);
		ContactDatabase.closeDatabase();
		Intent intent = new Intent(context, ChatActivity.class).putExtra("name", PEER);
		Robolectric.buildActivity(ChatActivity.class, intent).setup();

		// 6 is the txt file code the send wrote (1 would offer it to the peer as a picture)
		assertEquals(6, ChatActivity.messageList.get(0).getMsgType());
	}

	@Test
	public void roomShowsItsTitleAndStoredHistory() {
		ContentValues v = new ContentValues();
		v.put("GroupName", ROOM);
		v.put("Name", PEER);
		v.put("Text", "下午三点开会");
		v.put("DateTime", "2026-12-15  10:00:00");
		v.put("IsMsgType", 1);
		v.put("SuccessSend", 1);
		v.put("IsRead", 0);
		ContactDatabase.openDatabase();
		db.insertGroupRecord(v);
		ContactDatabase.closeDatabase();

		Intent intent = new Intent(context, ChatGroupActivity.class).putExtra("id", ROOM).putExtra("name", "项目组");
		ChatGroupActivity room = Robolectric.buildActivity(ChatGroupActivity.class, intent).setup().get();
		assertEquals("项目组", ((TextView) room.findViewById(R.id.chat_tv_title)).getText().toString());
		ListView list = (ListView) room.findViewById(R.id.formclient_listview);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("下午三点开会", rowTexts(list, R.id.tv_chatcontent).get(0));
	}

	@Test
	public void roomRowOfASentMessageShowsNoFailedMarkWhenItReusesAFailedRow() {
		String[] texts = { "/sdcard/周报.doc", "好的" };
		int[] states = { 2, 1 }; // a failed upload, then a sent text
		for (int i = 0; i < 2; i++) {
			ContentValues v = new ContentValues();
			v.put("GroupName", ROOM);
			v.put("Name", AppConfig.sessionCookie);
			v.put("Text", texts[i]);
			v.put("DateTime", "2026-12-15  10:0" + i + ":00");
			v.put("IsMsgType", 0);
			v.put("SuccessSend", states[i]);
			v.put("IsRead", 1);
			ContactDatabase.openDatabase();
			db.insertGroupRecord(v);
			ContactDatabase.closeDatabase();
		}
		Intent intent = new Intent(context, ChatGroupActivity.class).putExtra("id", ROOM).putExtra("name", "项目组");
		ChatGroupActivity room = Robolectric.buildActivity(ChatGroupActivity.class, intent).setup().get();
		ListView list = (ListView) room.findViewById(R.id.formclient_listview);
		View failed = list.getAdapter().getView(0, null, list);
		assertEquals(View.VISIBLE, failed.findViewById(R.id.iv_sendfailed).getVisibility());
		// the list hands the scrolled-away row back for the next message
		View sent = list.getAdapter().getView(1, failed, list);
		assertEquals("好的", ((TextView) sent.findViewById(R.id.tv_chatcontent)).getText().toString());
		assertEquals(View.GONE, sent.findViewById(R.id.iv_sendfailed).getVisibility());
	}

	@Test
	public void filePathHandedToTheRoomIsAddedAsASentFile() throws Exception {
		app.util.XmppManager.loggedIn = true;
		try {
			Intent intent = new Intent(context, ChatGroupActivity.class).putExtra("id", ROOM).putExtra("name", "项目组");
			ChatGroupActivity room = Robolectric.buildActivity(ChatGroupActivity.class, intent).setup().get();
			java.lang.reflect.Field handler = ChatGroupActivity.class.getDeclaredField("messageHandler");
			handler.setAccessible(true);
			((android.os.Handler) handler.get(room)).obtainMessage(6, "/sdcard/dh/photo.jpg").sendToTarget();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(1, ChatGroupActivity.messageList.size());
			assertEquals(1, ChatGroupActivity.messageList.get(0).getMsgType());
		} finally {
			app.util.XmppManager.loggedIn = false;
		}
	}

	@Test
	public void roomInfoShowsTitleAndTheMembersTheServerLists() throws Exception {
		storeRoom(ROOM, "项目组", "周会");
		OldScreensServer server = new OldScreensServer().start();
		try {
			server.answer("listRoomMember.py", "{\"SUCCESS\":true,\"MSG\":[\"13900000002\",\"13900000003\"]}");
			AppConfig.imServerPort = "" + serverPort(server);
			Intent intent = new Intent(context, RoomInfoActivity.class).putExtra("id", ROOM);
			final RoomInfoActivity info = Robolectric.buildActivity(RoomInfoActivity.class, intent).setup().get();
			assertEquals("项目组", ((TextView) info.findViewById(R.id.tv_groupname)).getText().toString());
			assertEquals("周会", ((TextView) info.findViewById(R.id.tv_groupdes)).getText().toString());
			final GridView members = (GridView) info.findViewById(R.id.gv_room_member);
			OldScreensServer.waitUntil(() -> members.getAdapter() != null);
			assertNotNull(server.find("roomname=13800000001_r1"));
			assertTrue(members.getAdapter().getCount() >= 2);
		} finally {
			server.stop();
		}
	}

	@Test
	public void leavingARoomClosesItsInfoOnlyWhenTheServerConfirms() throws Exception {
		OldScreensServer server = new OldScreensServer().start();
		try {
			server.answer("listRoomMember.py", "{\"SUCCESS\":true,\"MSG\":[\"13900000002\"]}")
					.answer("delMember.py", "{\"SUCCESS\":false}");
			AppConfig.imServerPort = AppConfig.serverPort.substring(1);
			Intent intent = new Intent(context, RoomInfoActivity.class).putExtra("id", "13900000002_r2@conference.127.0.0.1");
			final RoomInfoActivity info = Robolectric.buildActivity(RoomInfoActivity.class, intent).setup().get();
			info.findViewById(R.id.cancle_room).performClick();
			final android.app.Dialog progress = org.robolectric.shadows.ShadowDialog.getLatestDialog();
			OldScreensServer.waitUntil(() -> !progress.isShowing());
			assertTrue("a refused leave keeps the room open", !info.isFinishing());

			server.answer("delMember.py", "{\"SUCCESS\":true}");
			info.findViewById(R.id.cancle_room).performClick();
			OldScreensServer.waitUntil(() -> info.isFinishing());
			assertEquals(10, shadowOf(info).getResultCode());
		} finally {
			server.stop();
		}
	}

	/** The port the local server listens on (it sets AppConfig.serverPort to ":port"). */
	private static int serverPort(OldScreensServer server) {
		return Integer.parseInt(AppConfig.serverPort.substring(1));
	}

	@Test
	public void creatingARoomNeedsChosenMembers() {
		CreateRoomActivity create = Robolectric.buildActivity(CreateRoomActivity.class).setup().get();
		((EditText) create.findViewById(R.id.et_room_title)).setText("新群");
		create.findViewById(R.id.tv_submit).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("请选择要邀请的成员", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void loginFormAsksForBothFields() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals("请填写完整信息", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		((EditText) login.findViewById(R.id.login_accounts)).setText("13800000001");
		login.findViewById(R.id.login_btn).performClick();
		assertEquals("请填写完整信息", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		((EditText) login.findViewById(R.id.login_password)).setText("pw");
		login.findViewById(R.id.login_btn).performClick();
		assertEquals(null, ShadowToast.getLatestToast());
	}

	@Test
	public void loginKeepsTheAccountButNotThePassword() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.login_accounts)).setText("13800000001");
		((EditText) login.findViewById(R.id.login_password)).setText("pw");
		login.messageHandler.sendEmptyMessage(2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("13800000001", app.login.LoginPrefs.getInstance(login).getUserName());
		assertEquals("", app.login.LoginPrefs.getInstance(login).getPassword());
	}

	@Test
	public void receivedFileIsDownloadedAndItsRowTellsWhereItIs() throws Exception {
		OldScreensServer server = new OldScreensServer().start();
		try {
			server.answer("offlinefile_del", "{}").answer("/upload/offfile/minutes", "会议纪要");
			// The chat core takes its server's address once, when first used: let it take this
			// machine before the file server's port is added for the downloads.
			assertEquals("127.0.0.1", app.util.XmppManager.serverName);
			AppConfig.imServerHost = "127.0.0.1" + AppConfig.serverPort;
			new File(Environment.getExternalStorageDirectory(), "dh").mkdirs();
			String body = MessageJson.buildFileMessage(AppConfig.sessionCookie,
					"/" + AppConfig.imHelperName + "/upload/offfile/minutes", 9, 0, "minutes.doc", 12, 0, 0);
			ContentValues v = new ContentValues();
			v.put("Name", PEER);
			v.put("Text", body);
			v.put("DateTime", "2026-12-15  11:00:00");
			v.put("IsMsgType", 1);
			v.put("SuccessSend", 0);
			v.put("IsRead", 1);
			ContactDatabase.openDatabase();
			final int id = db.insertChatRecord(v);
			ContactDatabase.closeDatabase();

			Intent intent = new Intent(context, ChatActivity.class).putExtra("name", PEER);
			ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
			final ListView list = (ListView) chat.findViewById(R.id.formclient_listview);
			list.getAdapter().getView(0, null, list);
			final File saved = new File(Environment.getExternalStorageDirectory() + "/dh/minutes.doc");
			OldScreensServer.waitUntil(() -> server.find("offlinefile_del") != null);
			assertEquals("会议纪要", new String(java.nio.file.Files.readAllBytes(saved.toPath()), "UTF-8"));
			assertTrue(server.find("fnserver=minutes") != null);
			ContactDatabase.openDatabase();
			android.database.Cursor c = db.queryChatRecords("ID = " + id);
			c.moveToFirst();
			assertEquals(1, c.getInt(c.getColumnIndex("SuccessSend")));
			assertEquals(saved.getPath(), c.getString(c.getColumnIndex("Text")));
			c.close();
			ContactDatabase.closeDatabase();
			assertEquals("文件保存在：" + saved.getPath(), rowTexts(list, R.id.tv_chatcontent).get(0));
		} finally {
			AppConfig.imServerHost = "127.0.0.1";
			server.stop();
		}
	}


	private void storeStaff(String code, String name, String pinyin) {
		com.ixronix.ContactsPlus.ContactDraft d = new com.ixronix.ContactsPlus.ContactDraft();
		d.code = code;
		d.phone = code;
		d.name = name;
		d.pinyin = pinyin;
		d.pinyinInitials = pinyin.substring(0, 1);
		d.region = "总部";
		d.department = "办公室";
		ContactDatabase.openDatabase();
		db.insertStaff(d);
		ContactDatabase.closeDatabase();
	}

	@Test
	public void creatingARoomSendsTitleAndMembersAndStoresTheRoom() throws Exception {
		storeStaff("13900000002", "张三", "ZHANGSAN");
		storeStaff("13900000003", "李四", "LISI");
		OldScreensServer server = new OldScreensServer().start();
		try {
			server.answer("addRoomByUser.py", "{\"SUCCESS\":true,\"MSG\":{\"roomJID\":\"13800000001_r3@conference.127.0.0.1\","
					+ "\"roomdes\":\"周会用\",\"roomPassword\":\"\",\"roomtitle\":\"新群\"}}");
			AppConfig.imServerPort = AppConfig.serverPort.substring(1);
			CreateRoomActivity create = Robolectric.buildActivity(CreateRoomActivity.class).setup().get();
			ListView list = create.getListView();
			assertEquals(2, list.getAdapter().getCount());
			for (int i = 0; i < 2; i++) {
				list.performItemClick(list.getAdapter().getView(i, null, list), i, 0);
			}
			((EditText) create.findViewById(R.id.et_room_title)).setText("新群");
			((EditText) create.findViewById(R.id.et_room_des)).setText("周会用");
			create.findViewById(R.id.tv_submit).performClick();
			android.app.AlertDialog confirm = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
			confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
			OldScreensServer.waitUntil(() -> create.isFinishing());

			String form = server.find("addRoomByUser.py").getBody().readUtf8();
			assertTrue(form, form.contains("13900000002") && form.contains("13900000003"));
			assertTrue(form, form.contains("roomtitle=") && form.contains("roomcreate="));
			assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());
			db = new ContactDatabase(context);
			ContactDatabase.openDatabase();
			assertEquals("新群", db.getRoomTitle("13800000001_r3@conference.127.0.0.1"));
			ContactDatabase.closeDatabase();
		} finally {
			server.stop();
		}
	}


	@Test
	public void addingMembersSendsThemToTheRoomServerWithinTheRoomLimit() throws Exception {
		storeStaff("13900000002", "张三", "ZHANGSAN");
		storeStaff("13900000003", "李四", "LISI");
		OldScreensServer server = new OldScreensServer().start();
		try {
			server.answer("addMember.py", "{\"SUCCESS\":true}");
			AppConfig.imServerPort = AppConfig.serverPort.substring(1);
			Intent intent = new Intent(context, AddNewMember.class).putExtra("jid", ROOM).putExtra("name", "项目组").putExtra("count", 100);
			AddNewMember add = Robolectric.buildActivity(AddNewMember.class, intent).setup().get();
			assertEquals("您还能邀请1位成员", ShadowToast.getTextOfLatestToast());
			ListView list = add.getListView();
			assertEquals(2, list.getAdapter().getCount());
			for (int i = 0; i < 2; i++) {
				list.performItemClick(list.getAdapter().getView(i, null, list), i, 0);
			}
			add.findViewById(R.id.tv_submit).performClick();
			assertEquals("人数超过上限，您只能邀请1位成员", ShadowToast.getTextOfLatestToast());
			assertEquals(null, server.find("addMember.py"));

			list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
			add.findViewById(R.id.tv_submit).performClick();
			android.app.AlertDialog confirm = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
			confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
			OldScreensServer.waitUntil(() -> add.isFinishing());
			String form = server.find("addMember.py").getBody().readUtf8();
			assertTrue(form, form.contains("roomname=13800000001_r1"));
			assertTrue(form, form.contains("member=13900000002") || form.contains("member=13900000003"));
			assertEquals(1, shadowOf(add).getResultCode());
		} finally {
			server.stop();
		}
	}

	@Test
	public void managingMembersListsTheRoomsMembersAndRemovesTheChosenOne() throws Exception {
		storeStaff("13900000002", "张三", "ZHANGSAN");
		storeStaff("13900000003", "李四", "LISI");
		storeStaff("13900000004", "王五", "WANGWU");
		RoomInfoActivity.memberJids.clear();
		RoomInfoActivity.memberJids.add("13900000002");
		RoomInfoActivity.memberJids.add("13900000004");
		OldScreensServer server = new OldScreensServer().start();
		try {
			server.answer("delMember.py", "{\"SUCCESS\":true}");
			AppConfig.imServerPort = AppConfig.serverPort.substring(1);
			Intent intent = new Intent(context, ManageMemberActivity.class).putExtra("jid", ROOM).putExtra("name", "项目组");
			ManageMemberActivity manage = Robolectric.buildActivity(ManageMemberActivity.class, intent).setup().get();
			ListView list = manage.getListView();
			assertEquals("only the room's members are listed", 2, list.getAdapter().getCount());
			list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
			manage.findViewById(R.id.tv_submit).performClick();
			android.app.AlertDialog confirm = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
			confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
			OldScreensServer.waitUntil(() -> manage.isFinishing());
			String form = server.find("delMember.py").getBody().readUtf8();
			assertTrue(form, form.contains("roomname=13800000001_r1"));
			assertTrue(form, form.contains("member=139000000"));
			assertEquals(2, shadowOf(manage).getResultCode());
		} finally {
			RoomInfoActivity.memberJids.clear();
			server.stop();
		}
	}

	@Test
	public void changingTheMemberFilterClearsTheChosenMembers() {
		storeStaff("13900000002", "张三", "ZHANGSAN");
		com.ixronix.ContactsPlus.ContactDraft d = new com.ixronix.ContactsPlus.ContactDraft();
		d.code = d.phone = "13900000004";
		d.name = "王五";
		d.pinyin = "WANGWU";
		d.pinyinInitials = "W";
		d.region = "分部";
		d.department = "财务";
		ContactDatabase.openDatabase();
		db.insertStaff(d);
		ContactDatabase.closeDatabase();
		RoomInfoActivity.memberJids.add("13900000002");
		RoomInfoActivity.memberJids.add("13900000004");
		Intent intent = new Intent(context, ManageMemberActivity.class).putExtra("jid", ROOM).putExtra("name", "项目组");
		ManageMemberActivity manage = Robolectric.buildActivity(ManageMemberActivity.class, intent).setup().get();
		ListView list = manage.getListView();
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0); // 王五

		manage.groupDialog.show();
		manage.groupDialog.selectedGroup = "总部";
		manage.groupDialog.selectedChild = "%";
		manage.groupDialog.dismiss();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, list.getAdapter().getCount());
		manage.findViewById(R.id.tv_submit).performClick();
		assertEquals("请选择要邀请的成员", ShadowToast.getTextOfLatestToast());
	}

}
