package com.ixronix.ContactsPlus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixronix.dh.R;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;

/** Comments on a notice: the list of comments and likes, and writing a comment. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CommentTest {
	private static final String GET = "/dhtxl_client/servlet/BaseQuestServ?ACTION=GET_CMT";
	private static final String SET = "/dhtxl_client/servlet/BaseQuestServ?ACTION=SET_CMT";
	private ContactsServer server;

	private static String comment(String ch, String name, String text, String praise) {
		return "{\"aid\":\"1\",\"jtbm\":\"G1\",\"tzid\":\"77\",\"fhid\":\"0\",\"fhch\":\"\",\"fhxm\":\"\",\"ch\":\"" + ch
				+ "\",\"xm\":\"" + name + "\",\"cmt\":\"0\",\"cmtjson\":\"" + text
				+ "\",\"cmttime\":\"2026-12-01 09:00\",\"praise\":\"" + praise + "\"}";
	}

	@Before
	public void setUp() throws Exception {
		ContactsServer.signIn(RuntimeEnvironment.getApplication(), "13800000001", "G1");
		server = new ContactsServer().start();
		server.route(GET, 200, "{\"SUCCESS\":\"true\",\"MSG\":[" + comment("13900000002", "李四", "同意", "0") + ","
				+ comment("13800000001", "张三", "", "1") + "]}");
		server.route(SET, 200, "{\"SUCCESS\":\"true\"}");
		MeetingData notice = new MeetingData();
		notice.aid = "77";
		notice.type = "TZ01";
		notice.title = "年终安排";
		notice.content = "见附件";
		notice.time = "2026-12-01 08:00:00";
		ContactDatabase db = new ContactDatabase(RuntimeEnvironment.getApplication());
		ContactDatabase.openDatabase();
		db.insertNotice(notice);
		ContactDatabase.closeDatabase();
	}

	@After
	public void tearDown() throws Exception {
		server.stop();
	}

	private CommentActivity open() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class);
		intent.putExtra("AID", "77");
		intent.putExtra("tzlx", "TZ01");
		CommentActivity page = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
		RecordedRequest asked = server.nextRouted();
		assertTrue(asked.getPath().startsWith(GET));
		LinearLayout list = (LinearLayout) page.findViewById(R.id.comment_container);
		Directory.waitUntil(() -> list.getChildCount() == 1);
		return page;
	}

	@Test
	public void commentsAndLikesAreShownAndANewCommentIsSent() throws Exception {
		CommentActivity page = open();
		LinearLayout first = (LinearLayout) ((LinearLayout) page.findViewById(R.id.comment_container)).getChildAt(0);
		assertEquals("李四: ", ((TextView) first.getChildAt(0)).getText().toString());
		assertEquals("同意", ((TextView) first.getChildAt(1)).getText().toString());
		assertEquals("我觉得很赞", ((TextView) page.findViewById(R.id.praise)).getText().toString());

		((EditText) page.findViewById(R.id.et_comment)).setText("收到");
		page.findViewById(R.id.sendcomment).performClick();
		RecordedRequest sent = server.nextRouted();
		assertTrue(sent.getPath().startsWith(SET));
		String form = URLDecoder.decode(sent.getBody().readUtf8(), "UTF-8");
		assertTrue(form, form.contains("CMTJSON=收到") && form.contains("TZID=77") && form.contains("PRAISE=0")
				&& form.contains("CH=13800000001"));
		// after sending, the comments are asked for again
		final RecordedRequest[] again = new RecordedRequest[1];
		Directory.waitUntil(() -> (again[0] = server.nextRoutedNow()) != null);
		assertTrue(again[0].getPath().startsWith(GET));
	}

	@Test
	public void anEmptyCommentIsNotSent() throws Exception {
		CommentActivity page = open();
		page.findViewById(R.id.sendcomment).performClick();
		assertEquals("评论信息不能为空", ShadowToast.getTextOfLatestToast());
		Thread.sleep(200);
		assertNull(server.nextRoutedNow());
	}
}
