package com.ixronix.myspark.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.ListView;

import androidx.test.core.app.ApplicationProvider;

import com.ixronix.ContactsPlus.AppConfig;
import com.ixronix.ContactsPlus.ContactDatabase;
import com.ixronix.OldScreensServer;
import com.ixronix.Picture.PicFileListActivity;
import com.ixronix.dh.R;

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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import app.util.VoiceRecorder;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * A picture chosen in the chat's picture list, and a voice held on the record button, are uploaded
 * to the file server (local) and offered to the peer (a local XMPP peer).
 */
@RunWith(RobolectricTestRunner.class)
public class ChatMediaTest {

	private static final String ME = "13800000001";
	private static final String PEER = "13900000002";

	static {
		// The chat server is this machine; set before the chat core reads it.
		AppConfig.imServerHost = "127.0.0.1";
	}

	private XmppTestPeer peer;
	private OldScreensServer files;
	private Context context;

	@Before
	public void setUp() throws Exception {
		AppConfig.imServerHost = "127.0.0.1";
		context = ApplicationProvider.getApplicationContext();
		ChatScreensTest.freshDatabase();
		SmackConfiguration.setPacketReplyTimeout(1500);
		peer = new XmppTestPeer();
		files = new OldScreensServer().start();
	}

	@After
	public void tearDown() throws Exception {
		XmppManager.disconnect();
		XmppManager.loggedIn = false;
		XmppManager.connecting = false;
		AppConfig.imServerHost = "127.0.0.1";
		peer.stop();
		files.stop();
		ChatScreensTest.freshDatabase();
	}

	@Test
	public void chosenPictureIsUploadedAndOfferedToThePeer() throws Exception {
		assertEquals("the chat core must dial this machine", "127.0.0.1", XmppManager.serverName);
		AppConfig.sessionCookie = ME;
		peer.start();
		files.answer("offlinefile_upload", "{\"success\":true,\"msg\":\"ok\",\"fnfull\":\"/imhelper/upload/offfile/photo\"}");
		XmppManager.loginWithHandler(new ContactDatabase(context), new Handler(Looper.getMainLooper()), ME, "1");
		OldScreensServer.waitUntil(() -> XmppManager.loggedIn);
		// The file server is the local one (the chat server's address was read at start).
		AppConfig.imServerHost = "127.0.0.1" + AppConfig.serverPort;

		File photo = new File(Environment.getExternalStorageDirectory(), "photo.jpg");
		Files.write(photo.toPath(), "JPEG-bytes".getBytes("UTF-8"));
		Intent intent = new Intent(context, ChatActivity.class).putExtra("name", PEER);
		ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
		chat.findViewById(R.id.chat_iv_file).performClick();
		((GridView) chat.findViewById(R.id.chat_gv_face)).performItemClick(null, 0, 0);
		Intent pick = shadowOf(chat).getNextStartedActivity();
		assertEquals(PicFileListActivity.class.getName(), pick.getComponent().getClassName());
		ArrayList<String> chosen = new ArrayList<String>();
		chosen.add(photo.getPath());
		shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("imgs", chosen));

		final ListView list = (ListView) chat.findViewById(R.id.formclient_listview);
		assertEquals(1, list.getAdapter().getCount());
		list.getAdapter().getView(0, null, list);
		OldScreensServer.waitUntil(() -> peer.messages().size() == 1);
		assertTrue(files.find("offlinefile_upload").getBody().readUtf8().contains("JPEG-bytes"));
		String offer = peer.messages().get(0);
		assertTrue(offer, offer.contains("to=\"" + PEER + "@"));
		String body = offer.replaceAll("(?s).*<body>(.*)</body>.*", "$1")
				.replace("&quot;", "\"").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
		HashMap<String, String> read = MessageJson.parseMessage(body);
		// A picture's message names the uploaded file without its extension; readers add ".png".
		assertEquals(body, "/imhelper/upload/offfile/photo.png", read.get("data"));
		assertEquals(body, "[图片]", read.get("type"));
		OldScreensServer.waitUntil(() -> {
			ContactDatabase.openDatabase();
			Cursor c = new ContactDatabase(context).queryChatRecords("Name = '" + PEER + "'");
			c.moveToFirst();
			int state = c.getInt(c.getColumnIndex("SuccessSend"));
			c.close();
			ContactDatabase.closeDatabase();
			return state == 1;
		});
	}

	@Test
	public void heldVoiceIsUploadedAndOfferedToThePeer() throws Exception {
		AppConfig.sessionCookie = ME;
		peer.start();
		files.answer("offlinefile_upload", "{\"success\":true,\"msg\":\"ok\",\"fnfull\":\"/imhelper/upload/offfile/voice\"}");
		XmppManager.loginWithHandler(new ContactDatabase(context), new Handler(Looper.getMainLooper()), ME, "1");
		OldScreensServer.waitUntil(() -> XmppManager.loggedIn);
		AppConfig.imServerHost = "127.0.0.1" + AppConfig.serverPort;

		Intent intent = new Intent(context, ChatActivity.class).putExtra("name", PEER);
		ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
		chat.findViewById(R.id.formclient_btattachvoice).performClick();
		int[] at = new int[2];
		chat.findViewById(R.id.btn_rcd).getLocationInWindow(at);
		// The recording is named after the clock when the button is pressed; the microphone's
		// output (which the emulated recorder does not write) is put there, three seconds long.
		String recorded = VoiceRecorder.getVoiceFolder() + SystemClock.currentThreadTimeMillis() + ".amr";
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(recorded), new ShadowMediaPlayer.MediaInfo(3000, 0));
		long now = SystemClock.uptimeMillis();
		chat.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + 5, at[1] + 5, 0));
		Files.write(new File(recorded).toPath(), "AMR-bytes".getBytes("UTF-8"));
		chat.onTouchEvent(MotionEvent.obtain(now, now + 3000, MotionEvent.ACTION_UP, at[0] + 5, at[1] + 5, 0));

		final ListView list = (ListView) chat.findViewById(R.id.formclient_listview);
		assertEquals(1, list.getAdapter().getCount());
		list.getAdapter().getView(0, null, list);
		OldScreensServer.waitUntil(() -> peer.messages().size() == 1);
		assertTrue(files.find("offlinefile_upload").getBody().readUtf8().contains("AMR-bytes"));
		String offer = peer.messages().get(0);
		String body = offer.replaceAll("(?s).*<body>(.*)</body>.*", "$1")
				.replace("&quot;", "\"").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
		HashMap<String, String> read = MessageJson.parseMessage(body);
		assertEquals(body, "/imhelper/upload/offfile/voice.amr", read.get("data"));
		assertEquals(body, "[语音]", read.get("type"));
		assertTrue(body, body.contains("\"messageTimelen\":3"));
	}
}
