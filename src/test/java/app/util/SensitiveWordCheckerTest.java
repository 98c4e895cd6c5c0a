package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;

import androidx.test.core.app.ApplicationProvider;

import com.ixronix.ContactsPlus.AppConfig;
import com.ixronix.ContactsPlus.AppPrefs;
import com.ixronix.ContactsPlus.ContactDatabase;
import com.ixronix.ContactsPlus.StartInfoLoader;
import com.ixronix.OldScreensServer;
import com.ixronix.dh.R;
import com.ixronix.myspark.activity.ChatActivity;
import com.ixronix.myspark.activity.ChatScreensTest;

import org.jivesoftware.smack.SmackConfiguration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Texts sent in a chat or given to a room are refused when they hold a word of the server's list. */
@RunWith(RobolectricTestRunner.class)
public class SensitiveWordCheckerTest {

	static {
		// The chat server is this machine; set before the chat core reads it.
		AppConfig.imServerHost = "127.0.0.1";
	}

	@Test
	public void aWordOfTheServersListIsRefusedInChat() throws Exception {
		Context context = ApplicationProvider.getApplicationContext();
		AppConfig.sessionCookie = "13800000001";
		ChatScreensTest.freshDatabase();
		SmackConfiguration.setPacketReplyTimeout(1500);
		OldScreensServer server = new OldScreensServer().start()
				.answer("GET_BASE_INFO", "{\"SUCCESS\":true,\"SENSITIVE_WORDS\":[\"刷单\",\"套现\"]}");
		XmppTestPeer peer = new XmppTestPeer().start();
		try {
			AppPrefs prefs = new AppPrefs(context);
			prefs.initPrefs();
			new StartInfoLoader(context, "").requestStartInfo();
			OldScreensServer.waitUntil(() -> prefs.getSensitiveWords().contains("套现"));
			XmppManager.loginWithHandler(new ContactDatabase(context), new Handler(Looper.getMainLooper()), "13800000001", "1");
			OldScreensServer.waitUntil(() -> XmppManager.loggedIn);

			Intent intent = new Intent(context, ChatActivity.class).putExtra("name", "13900000002");
			ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
			((EditText) chat.findViewById(R.id.chat_et_text)).setText("帮忙套现吗");
			chat.findViewById(R.id.formclient_btsend).performClick();
			assertEquals("内容含有敏感词：套现", ShadowToast.getTextOfLatestToast());
			Thread.sleep(300);
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(peer.messages().isEmpty());
		} finally {
			XmppManager.disconnect();
			XmppManager.loggedIn = false;
			XmppManager.connecting = false;
			peer.stop();
			server.stop();
		}
	}

	@Test
	public void ordinaryTextPassesSilently() {
		Context context = ApplicationProvider.getApplicationContext();
		assertTrue(SensitiveWordChecker.isTextAllowed(context, "下午三点开会"));
		assertNull(ShadowToast.getLatestToast());
	}
}
