package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.ixronix.ContactsPlus.AppConfig;
import com.ixronix.ContactsPlus.ContactDatabase;
import com.ixronix.dh.R;
import com.ixronix.myspark.activity.ChatActivity;

import org.jivesoftware.smack.SmackConfiguration;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Chatting with a person through the chat server (a small XMPP peer of the test on 127.0.0.1):
 * logging in stores the messages that came while offline, the chat screen shows them, sends what
 * the user types to the peer and shows what the peer answers.
 */
@RunWith(RobolectricTestRunner.class)
public class XmppChatTest {

	private static final String ME = "13800000001";
	private static final String PEER = "13900000002";

	static {
		// The chat server is this machine; set before the chat core reads it.
		AppConfig.imServerHost = "127.0.0.1";
	}

	private XmppTestPeer peer;
	private Context context;

	@Before
	public void setUp() throws Exception {
		AppConfig.imServerHost = "127.0.0.1";
		context = ApplicationProvider.getApplicationContext();
		com.ixronix.myspark.activity.ChatScreensTest.freshDatabase();
		SmackConfiguration.setPacketReplyTimeout(1500);
		peer = new XmppTestPeer();
	}

	@After
	public void tearDown() throws Exception {
		XmppManager.disconnect();
		XmppManager.loggedIn = false;
		XmppManager.connecting = false;
		peer.stop();
	}

	private static void waitUntil(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (Boolean.TRUE.equals(condition.call())) {
				return;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("condition not met in 15 s");
	}

	private static List<String> shownTexts(ListView list) {
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			texts.add(((TextView) row.findViewById(R.id.tv_chatcontent)).getText().toString());
		}
		return texts;
	}

	@Test
	public void loginStoresOfflineMessagesAndTheChatTalksWithThePeer() throws Exception {
		assertEquals("the chat core must dial this machine", "127.0.0.1", XmppManager.serverName);
		AppConfig.sessionCookie = ME;
		peer.offlineMessage(PEER, MessageJson.buildTextMessage(ME, "离线时发的", 0, 0), "20261215T01:30:00").start();

		XmppManager.loginWithHandler(new ContactDatabase(context), new Handler(Looper.getMainLooper()), ME, "1");
		waitUntil(() -> XmppManager.loggedIn);

		ContactDatabase db = new ContactDatabase(context);
		ContactDatabase.openDatabase();
		Cursor stored = db.queryChatRecords("Name = '" + PEER + "'");
		assertTrue(stored.moveToFirst());
		assertEquals("离线时发的", stored.getString(stored.getColumnIndex("Text")));
		assertEquals("2026-12-15  09:30:00", stored.getString(stored.getColumnIndex("DateTime")));
		assertEquals(1, stored.getInt(stored.getColumnIndex("IsMsgType")));
		stored.close();
		ContactDatabase.closeDatabase();

		Intent intent = new Intent(context, ChatActivity.class).putExtra("name", PEER);
		ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
		final ListView list = (ListView) chat.findViewById(R.id.formclient_listview);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("离线时发的", shownTexts(list).get(0));

		((EditText) chat.findViewById(R.id.chat_et_text)).setText("收到");
		chat.findViewById(R.id.formclient_btsend).performClick();
		waitUntil(() -> peer.messages().size() == 1);
		String sent = peer.messages().get(0);
		assertTrue(sent, sent.contains("to=\"" + PEER + "@"));
		assertTrue(sent, sent.contains("收到"));
		assertTrue(shownTexts(list).contains("收到"));

		peer.send("<message from=\"" + PEER + "@127.0.0.1/Smack\" to=\"" + ME + "@127.0.0.1/Smack\" type=\"chat\"><body>"
				+ XmppTestPeer.escape(MessageJson.buildTextMessage(ME, "好的，明天见", 0, 0)) + "</body></message>");
		waitUntil(() -> shownTexts(list).contains("好的，明天见"));
		assertEquals(3, list.getAdapter().getCount());
	}

	@Test
	public void loginGoesOnlineEvenWhenAnOfflineMessageHasNoText() throws Exception {
		AppConfig.sessionCookie = ME;
		peer.offlineMessage(PEER, null, "20261215T01:30:00").start();

		XmppManager.loginWithHandler(new ContactDatabase(context), new Handler(Looper.getMainLooper()), ME, "1");
		waitUntil(() -> XmppManager.loggedIn);
		// the server hands live messages only to a user who sent its presence
		waitUntil(() -> !peer.presences().isEmpty());
	}

	@Test
	public void roomJoinedAtLoginSendsAndShowsRoomMessages() throws Exception {
		assertEquals("the chat core must dial this machine", "127.0.0.1", XmppManager.serverName);
		final String room = "13800000001_r2@conference.127.0.0.1";
		AppConfig.sessionCookie = ME;
		AppConfig.currentTheme = "2026-12-01  00:00:00";
		app.chat.model.ContactInfo joined = new app.chat.model.ContactInfo();
		joined.setNickname(room);
		AppConfig.contactList.clear();
		AppConfig.contactList.add(joined);
		peer.start();
		try {
			XmppManager.loginWithHandler(new ContactDatabase(context), new Handler(Looper.getMainLooper()), ME, "1");
			waitUntil(() -> XmppManager.loggedIn && XmppManager.findJoinedRoom(room) != null);

			Intent intent = new Intent(context, com.ixronix.myspark.activity.ChatGroupActivity.class)
					.putExtra("id", room).putExtra("name", "项目组");
			com.ixronix.myspark.activity.ChatGroupActivity group =
					Robolectric.buildActivity(com.ixronix.myspark.activity.ChatGroupActivity.class, intent).setup().get();
			final ListView list = (ListView) group.findViewById(R.id.formclient_listview);

			((EditText) group.findViewById(R.id.chat_et_text)).setText("周五交周报");
			group.findViewById(R.id.formclient_btsend).performClick();
			waitUntil(() -> peer.messages().size() == 1);
			String sent = peer.messages().get(0);
			assertTrue(sent, sent.contains("to=\"" + room + "\"") && sent.contains("groupchat"));
			assertTrue(sent, sent.contains("周五交周报"));

			peer.send("<message from=\"" + room + "/" + PEER + "\" type=\"groupchat\" id=\"m1\"><body>"
					+ XmppTestPeer.escape(MessageJson.buildTextMessage(room, "收到", 0, 0)) + "</body></message>");
			waitUntil(() -> shownTexts(list).contains("收到"));
			ContactDatabase db = new ContactDatabase(context);
			ContactDatabase.openDatabase();
			Cursor stored = db.queryGroupRecords("GroupName = '" + room + "' and Name = '" + PEER + "'");
			assertEquals(1, stored.getCount());
			stored.close();
			ContactDatabase.closeDatabase();
		} finally {
			AppConfig.contactList.clear();
		}
	}


	@Test
	public void chosenFileIsUploadedAndOfferedToThePeer() throws Exception {
		assertEquals("the chat core must dial this machine", "127.0.0.1", XmppManager.serverName);
		AppConfig.sessionCookie = ME;
		peer.start();
		com.ixronix.OldScreensServer files = new com.ixronix.OldScreensServer().start();
		try {
			files.answer("offlinefile_upload", "{\"success\":true,\"msg\":\"ok\",\"fnfull\":\"/imhelper/upload/offfile/plan\"}");
			XmppManager.loginWithHandler(new ContactDatabase(context), new Handler(Looper.getMainLooper()), ME, "1");
			waitUntil(() -> XmppManager.loggedIn);
			// The file server is the local one (the chat server's address was read at start).
			AppConfig.imServerHost = "127.0.0.1" + AppConfig.serverPort;

			java.io.File doc = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "plan.doc");
			java.nio.file.Files.write(doc.toPath(), "本周计划".getBytes("UTF-8"));
			Intent intent = new Intent(context, ChatActivity.class).putExtra("name", PEER);
			ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
			chat.findViewById(R.id.chat_iv_file).performClick();
			android.widget.GridView panel = (android.widget.GridView) chat.findViewById(R.id.chat_gv_face);
			panel.performItemClick(null, 2, 0);
			Intent pick = shadowOf(chat).getNextStartedActivity();
			assertEquals(com.ixronix.myspark.activity.FilesActivity.class.getName(), pick.getComponent().getClassName());
			shadowOf(chat).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().putExtra("filepath", doc.getPath()));

			final ListView list = (ListView) chat.findViewById(R.id.formclient_listview);
			assertEquals(1, list.getAdapter().getCount());
			list.getAdapter().getView(0, null, list);
			waitUntil(() -> peer.messages().size() == 1);
			assertTrue(files.find("offlinefile_upload").getBody().readUtf8().contains("本周计划"));
			String offer = peer.messages().get(0);
			assertTrue(offer, offer.contains("to=\"" + PEER + "@"));
			String body = offer.replaceAll("(?s).*<body>(.*)</body>.*", "$1")
					.replace("&quot;", "\"").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
			java.util.HashMap<String, String> read = MessageJson.parseMessage(body);
			assertEquals("/imhelper/upload/offfile/plan.doc", read.get("data"));
			waitUntil(() -> {
				ContactDatabase.openDatabase();
				Cursor c = new ContactDatabase(context).queryChatRecords("Name = '" + PEER + "'");
				c.moveToFirst();
				int state = c.getInt(c.getColumnIndex("SuccessSend"));
				c.close();
				ContactDatabase.closeDatabase();
				return state == 1;
			});
		} finally {
			AppConfig.imServerHost = "127.0.0.1";
			files.stop();
		}
	}

	@Test
	public void messageWhileInTheBackgroundIsNotedWithItsText() throws Exception {
		AppConfig.sessionCookie = ME;
		XmppManager.setContext(context);
		peer.start();
		XmppManager.loginWithHandler(new ContactDatabase(context), new Handler(Looper.getMainLooper()), ME, "1");
		waitUntil(() -> XmppManager.loggedIn);
		XmppManager.inBackground = true;
		try {
			peer.send("<message from=\"" + PEER + "@127.0.0.1/Smack\" to=\"" + ME + "@127.0.0.1/Smack\" type=\"chat\"><body>"
					+ XmppTestPeer.escape(MessageJson.buildTextMessage(ME, "今晚加班", 0, 0)) + "</body></message>");
			final android.app.NotificationManager nm =
					(android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			waitUntil(() -> !shadowOf(nm).getAllNotifications().isEmpty());
			android.app.Notification note = shadowOf(nm).getAllNotifications().get(0);
			assertEquals("今晚加班", note.extras.getCharSequence(android.app.Notification.EXTRA_TEXT).toString());
		} finally {
			XmppManager.inBackground = false;
		}
	}

	@Test
	public void messagesFromTwoPeopleKeepOneNoteEach() throws Exception {
		com.ixronix.ContactsPlus.MessageNotifier notifier = new com.ixronix.ContactsPlus.MessageNotifier(context);
		notifier.showChatNotification("李四", PEER, "在吗", "");
		notifier.showChatNotification("王五", "13900000003", "开会了", "");
		android.app.NotificationManager nm =
				(android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(2, shadowOf(nm).getAllNotifications().size());
	}

}
