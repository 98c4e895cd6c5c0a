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
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.ixronix.ContactsPlus.AppConfig;
import com.ixronix.ContactsPlus.ContactDatabase;
import com.ixronix.ContactsPlus.ContactsServer;
import com.ixronix.ContactsPlus.Directory;
import com.ixronix.OldScreensServer;
import com.ixronix.Picture.PictureFoldersTest;
import com.ixronix.dh.R;
import com.ixronix.myspark.activity.ChatActivity;
import com.ixronix.myspark.activity.ChatGroupActivity;
import com.ixronix.myspark.activity.ChatScreensTest;

import app.chat.model.ContactInfo;
import app.util.MessageJson;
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
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;

/** Text or a picture shared from another app goes to a chat partner or a room picked from the chat list. */
@RunWith(RobolectricTestRunner.class)
public class ReceiveSharesTest {
	private static final String ME = "13800000001", PEER = "13900000002", ROOM = ME + "_r1@conference.127.0.0.1";
	private Context context;
	private XmppTestPeer peer;
	private OldScreensServer files;
	private final Intent text = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "看看这篇文章");

	@Before
	public void setUp() throws Exception {
		AppConfig.imServerHost = "127.0.0.1";
		context = ApplicationProvider.getApplicationContext();
		ChatScreensTest.freshDatabase();
		SmackConfiguration.setPacketReplyTimeout(1500);
		peer = new XmppTestPeer();
		files = new OldScreensServer().start();
		Directory.addStaff(context, new String[] { "李四", PEER, "lisi", "ls", "西区", "财务部", PEER, "会计" });
		ContactDatabase db = new ContactDatabase(context);
		ContactDatabase.openDatabase();
		ContentValues chat = new ContentValues();
		chat.put("Name", PEER);
		chat.put("Text", "你好");
		chat.put("DateTime", "2026-12-15  09:30:00");
		chat.put("IsMsgType", 1);
		chat.put("SuccessSend", 1);
		db.insertChatRecord(chat);
		ContentValues room = new ContentValues();
		room.put("Jid", ROOM);
		room.put("Title", "项目组");
		room.put("PassWord", "");
		db.insertRoom(room);
		ContactDatabase.closeDatabase();
	}

	@After
	public void tearDown() throws Exception {
		XmppManager.disconnect();
		XmppManager.loggedIn = false;
		XmppManager.connecting = false;
		peer.stop();
		files.stop();
		AppConfig.imServerHost = "127.0.0.1";
		AppConfig.contactList.clear();
	}

	private void chatLogin() throws Exception {
		ContactsServer.signIn(context, ME, "G1");
		peer.start();
		XmppManager.loginWithHandler(new ContactDatabase(context), new Handler(Looper.getMainLooper()), ME, "1");
		Directory.waitUntil(() -> XmppManager.loggedIn);
	}

	private ReceiveSharesActivity share(Intent sharing) {
		Intent send = new Intent(sharing);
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
		chatLogin();
		ReceiveSharesActivity screen = share(text);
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
	public void sharedPictureArrivesAsAPictureAtThePickedPersonAndRoom() throws Exception {
		ContactInfo joined = new ContactInfo();
		joined.setNickname(ROOM);
		AppConfig.contactList.add(joined); // the room the chat joins at login
		chatLogin();
		File photo = new File(context.getFilesDir(), "photo.jpg");
		Files.write(photo.toPath(), "JPEG-bytes".getBytes("UTF-8"));
		// The media store resolves the shared Uri to the file, as it does a picture picked from the album.
		PictureFoldersTest.MediaStoreOfTheTest.pictures.clear();
		PictureFoldersTest.MediaStoreOfTheTest.pictures.add(photo.getPath());
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY,
				Robolectric.buildContentProvider(PictureFoldersTest.MediaStoreOfTheTest.class).create().get());
		Intent picture = new Intent(Intent.ACTION_SEND).setType("image/jpeg")
				.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/7"));

		// The picture is uploaded to the file server (local) and offered in the chat.
		files.answer("offlinefile_upload", "{\"success\":true,\"msg\":\"ok\",\"fnfull\":\"/imhelper/upload/offfile/photo\"}");
		AppConfig.imServerHost = "127.0.0.1" + AppConfig.serverPort;

		ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, sendTo(picture, 0)).setup().get();
		// after the stored "你好"
		assertPictureArrives(chat.findViewById(R.id.formclient_listview), 2, "to=\"" + PEER + "@");
		ChatGroupActivity room = Robolectric.buildActivity(ChatGroupActivity.class, sendTo(picture, 1)).setup().get();
		assertPictureArrives(room.findViewById(R.id.formclient_listview), 1, "to=\"" + ROOM + "\"");
	}

	@Test
	public void sharedPictureFileWithNoMediaStorePathArrivesAsAPicture() throws Exception {
		ContactInfo joined = new ContactInfo();
		joined.setNickname(ROOM);
		AppConfig.contactList.add(joined);
		chatLogin();
		File photo = new File(context.getFilesDir(), "photo.jpg");
		Files.write(photo.toPath(), "JPEG-bytes".getBytes("UTF-8"));
		Intent picture = new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(photo));
		files.answer("offlinefile_upload", "{\"success\":true,\"msg\":\"ok\",\"fnfull\":\"/imhelper/upload/offfile/photo\"}");
		AppConfig.imServerHost = "127.0.0.1" + AppConfig.serverPort;

		ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, sendTo(picture, 0)).setup().get();
		assertPictureArrives(chat.findViewById(R.id.formclient_listview), 2, "to=\"" + PEER + "@");
		ChatGroupActivity room = Robolectric.buildActivity(ChatGroupActivity.class, sendTo(picture, 1)).setup().get();
		assertPictureArrives(room.findViewById(R.id.formclient_listview), 1, "to=\"" + ROOM + "\"");
	}

	/** Shares, picks the chat in the given row, confirms, and hands back the chat screen's intent that is started. */
	private Intent sendTo(Intent shared, int row) {
		ReceiveSharesActivity screen = share(shared);
		shadowOf((ListView) screen.findViewById(R.id.share_list)).performItemClick(row);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(screen).getNextStartedActivity();
	}

	/** The chat shows the picture as its last row, and the peer gets it as a picture message. */
	private void assertPictureArrives(ListView list, int rows, String to) {
		assertEquals(rows, list.getAdapter().getCount());
		list.getAdapter().getView(rows - 1, null, list);
		Directory.waitUntil(() -> peer.messages().stream().anyMatch(m -> m.contains(to)));
		String offer = peer.messages().stream().filter(m -> m.contains(to)).findFirst().get();
		HashMap<String, String> read = MessageJson.parseMessage(offer.replaceAll("(?s).*<body>(.*)</body>.*", "$1").replace("&quot;", "\""));
		assertEquals(offer, "[图片]", read.get("type"));
		assertEquals(offer, "/imhelper/upload/offfile/photo.png", read.get("data"));
	}

	@Test
	public void withoutChatLoginTheShareIsTurnedAway() {
		ReceiveSharesActivity screen = share(text);
		assertEquals("您还未登陆聊天", ShadowToast.getTextOfLatestToast());
		assertTrue(screen.isFinishing());
	}
}
