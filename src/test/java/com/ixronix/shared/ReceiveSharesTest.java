package com.ixronix.shared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.ixronix.ContactsPlus.AppConfig;
import com.ixronix.ContactsPlus.ContactDatabase;
import com.ixronix.ContactsPlus.ContactsServer;
import com.ixronix.ContactsPlus.Directory;
import com.ixronix.dh.R;
import com.ixronix.myspark.activity.ChatActivity;
import com.ixronix.myspark.activity.ChatScreensTest;

import app.util.XmppManager;
import app.util.XmppTestPeer;

import org.jivesoftware.smack.SmackConfiguration;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Text shared from another app goes to a chat partner or a room picked from the chat list. */
@RunWith(RobolectricTestRunner.class)
public class ReceiveSharesTest {
	private static final String ME = "13800000001", PEER = "13900000002";
	private Context context;
	private XmppTestPeer peer;

	@Before
	public void setUp() throws Exception {
		AppConfig.imServerHost = "127.0.0.1";
		context = ApplicationProvider.getApplicationContext();
		ChatScreensTest.freshDatabase();
		SmackConfiguration.setPacketReplyTimeout(1500);
		peer = new XmppTestPeer();
		Directory.addStaff(context, new String[] { "李四", PEER, "lisi", "ls", "西区", "财务部", PEER, "会计" });
		ContactDatabase db = new ContactDatabase(context);
		ContactDatabase.openDatabase();
		ContentValues chat = new ContentValues();
		chat.put("Name", PEER);
		chat.put("Text", "你好");
		chat.put("DateTime", "2026-12-15  09:30:00");
		chat.put("IsMsgType", 1);
		db.insertChatRecord(chat);
		ContentValues room = new ContentValues();
		room.put("Jid", ME + "_r1@conference.127.0.0.1");
		room.put("Title", "项目组");
		db.insertRoom(room);
		ContactDatabase.closeDatabase();
	}

	@After
	public void tearDown() throws Exception {
		XmppManager.disconnect();
		XmppManager.loggedIn = false;
		XmppManager.connecting = false;
		peer.stop();
	}

	private ReceiveSharesActivity share() {
		Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "看看这篇文章");
		// the system finds this screen for shared text and pictures
		for (Intent shared : new Intent[] { send, new Intent(Intent.ACTION_SEND).setType("image/jpeg") }) {
			ActivityInfo found = context.getPackageManager().resolveActivity(shared, PackageManager.MATCH_DEFAULT_ONLY).activityInfo;
			assertEquals(ReceiveSharesActivity.class.getName(), found.name);
			assertTrue(found.exported);
		}
		return Robolectric.buildActivity(ReceiveSharesActivity.class, send.setClass(context, ReceiveSharesActivity.class)).setup().get();
	}

	@Test
	public void sharedTextGoesToThePickedChat() throws Exception {
		ContactsServer.signIn(context, ME, "G1");
		peer.start();
		XmppManager.loginWithHandler(new ContactDatabase(context), new Handler(Looper.getMainLooper()), ME, "1");
		Directory.waitUntil(() -> XmppManager.loggedIn);

		ReceiveSharesActivity screen = share();
		ListView list = screen.findViewById(R.id.share_list);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("李四", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.chatmaingroup_lv_tv_name)).getText().toString());
		assertEquals("项目组", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.chatmaingroup_lv_tv_name)).getText().toString());

		shadowOf(list).performItemClick(0);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定将分享内容发送给 李四吗?", shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent chat = shadowOf(screen).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(PEER, chat.getStringExtra("name"));
		assertEquals("看看这篇文章", chat.getStringExtra("shareText"));
		assertTrue(chat.getBooleanExtra("isSend", false));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void withoutChatLoginTheShareIsTurnedAway() {
		ReceiveSharesActivity screen = share();
		assertEquals("您还未登陆聊天", ShadowToast.getTextOfLatestToast());
		assertTrue(screen.isFinishing());
	}
}
