package com.ixronix.friendcircle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixronix.ContactsPlus.AppPrefs;
import com.ixronix.ContactsPlus.ContactsServer;
import com.ixronix.ContactsPlus.Directory;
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

import java.nio.charset.StandardCharsets;

/** Reading a friend-circle post: the post, its comments and who liked it, fetched for its id; leaving hands the counts back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FriendCircleReadTest {
	private ContactsServer server;

	@Before
	public void setUp() throws Exception {
		AppPrefs prefs = new AppPrefs(RuntimeEnvironment.getApplication());
		prefs.initPrefs();
		prefs.setPhoneNumber("13800000001");
		prefs.setGroupCode("G01");
		server = new ContactsServer().start().route("/dhtxl_client/servlet/AddNewStatus?ACTION=GETCMTINFO", 200,
				"{\"SUCCESS\":\"true\",\"MSG\":["
						+ "{\"aid\":\"31\",\"pyqid\":\"12\",\"ch\":\"13800000003\",\"xm\":\"李四\",\"cmt\":\"0\",\"cmtjson\":\"恭喜\",\"cmttime\":\"12-01 09:00\",\"praise\":\"0\"},"
						+ "{\"aid\":\"34\",\"pyqid\":\"12\",\"ch\":\"13800000004\",\"xm\":\"赵六\",\"cmt\":\"1\",\"fhxm\":\"李四\",\"cmtjson\":\"同喜\",\"cmttime\":\"12-01 09:30\",\"praise\":\"0\"},"
						+ "{\"aid\":\"32\",\"pyqid\":\"12\",\"ch\":\"13800000002\",\"xm\":\"王五\",\"cmt\":\"0\",\"cmtjson\":\"\",\"cmttime\":\"\",\"praise\":\"1\"},"
						+ "{\"aid\":\"33\",\"pyqid\":\"12\",\"ch\":\"13800000001\",\"xm\":\"张三\",\"cmt\":\"0\",\"cmtjson\":\"\",\"cmttime\":\"\",\"praise\":\"1\"}]}");
	}

	@After
	public void tearDown() throws Exception {
		server.stop();
	}

	@Test
	public void thePostItsCommentsAndLikesAreShown() throws Exception {
		FriendCircleBean post = new FriendCircleBean();
		post.setAid("12");
		post.setName("王五");
		post.setPhone("13800000002");
		post.setContent("新食堂开张了");
		post.setImageCount("0");
		post.setTime("2026-12-01 08:00:00");
		post.setPraiseCount("1");
		post.setCmtCount("1");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FriendCircleContentActivity.class)
				.putExtra("aid", "12").putExtra("fb", post);
		FriendCircleContentActivity page = Robolectric.buildActivity(FriendCircleContentActivity.class, intent).setup().get();
		assertEquals("新食堂开张了", ((TextView) page.findViewById(R.id.tv_content)).getText().toString());
		assertEquals("王五", ((TextView) page.findViewById(R.id.tv_name)).getText().toString());

		final LinearLayout comments = (LinearLayout) page.findViewById(R.id.comment_container);
		Directory.waitUntil(() -> comments.getChildCount() == 2);
		RecordedRequest asked = server.nextRouted();
		assertTrue(asked.getPath().contains("&ID=12&"));
		String body = asked.getBody().readString(StandardCharsets.UTF_8);
		assertTrue(body, body.contains("TZID=12&"));
		View row = comments.getChildAt(0);
		assertEquals("李四", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
		assertEquals("恭喜", ((TextView) row.findViewById(R.id.tv_content)).getText().toString());
		assertEquals("12-01 09:00", ((TextView) row.findViewById(R.id.tv_time)).getText().toString());
		View reply = comments.getChildAt(1);
		assertEquals("赵六回复李四", ((TextView) reply.findViewById(R.id.tv_name)).getText().toString());
		assertEquals("同喜", ((TextView) reply.findViewById(R.id.tv_content)).getText().toString());
		assertEquals("王五,我觉得很赞", ((TextView) page.findViewById(R.id.praise)).getText().toString());

		page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(page.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
		Intent back = shadowOf(page).getResultIntent();
		assertEquals("2", back.getStringExtra("comment"));
		assertEquals("2", back.getStringExtra("praise"));
		assertTrue(back.getBooleanExtra("isPraise", false));
	}
}
