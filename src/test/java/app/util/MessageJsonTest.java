package app.util;

import static org.junit.Assert.assertEquals;

import com.ixronix.ContactsPlus.AppConfig;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

/** The chat's message body: what is sent and how a received body is read back. */
@RunWith(RobolectricTestRunner.class)
public class MessageJsonTest {

	@Test
	public void textMessageCarriesSenderPeerAndTextAndReadsBack() throws Exception {
		AppConfig.sessionCookie = "13800000001";
		String body = MessageJson.buildTextMessage("13900000002", "明天开会", 0, 0);
		JSONObject json = new JSONObject(body);
		assertEquals("13800000001", json.getString("messageFrom"));
		assertEquals("13900000002", json.getString("messageTo"));
		HashMap<String, String> read = MessageJson.parseMessage(body);
		assertEquals("明天开会", read.get("data"));
		assertEquals("明天开会", read.get("type"));
	}

	@Test
	public void fileMessagesReadBackWithTheirKind() {
		String voice = MessageJson.buildFileMessage("g1", "/im/upload/offfile/abc", 2, 5, "a.amr", 10, 0, 0);
		assertEquals("/im/upload/offfile/abc.amr", MessageJson.parseMessage(voice).get("data"));
		assertEquals("[语音]", MessageJson.parseMessage(voice).get("type"));
		String image = MessageJson.buildFileMessage("g1", "/im/upload/offfile/p", 1, 0, "p.png", 10, 0, 0);
		assertEquals("/im/upload/offfile/p.png", MessageJson.parseMessage(image).get("data"));
		assertEquals("[图片]", MessageJson.parseMessage(image).get("type"));
	}

	@Test
	public void bodyThatIsNoJsonIsTakenAsPlainText() {
		HashMap<String, String> read = MessageJson.parseMessage("hello");
		assertEquals("hello", read.get("data"));
		assertEquals("hello", read.get("type"));
	}
}
