package com.ixronix.friendcircle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixronix.ContactsPlus.AppConfig;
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
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;

/** New replies to my posts: fetched, listed, and opened; there I answer a comment and like the post. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FriendCircleReplyTest {
	private static final String SERVLET = "/dhtxl_client/servlet/AddNewStatus?ACTION=";
	private ContactsServer server;

	@Before
	public void setUp() throws Exception {
		AppConfig.sessionCookie = "13800000001";
		AppPrefs prefs = new AppPrefs(RuntimeEnvironment.getApplication());
		prefs.initPrefs();
		prefs.setPhoneNumber("13800000001");
		prefs.setUserName("张三");
		server = new ContactsServer().start()
				.route(SERVLET + "GETCMT_NEWINFO", 200, "{\"SUCCESS\":true,\"MSG\":[{\"aid\":\"31\",\"pyqid\":\"12\",\"ch\":\"13800000003\",\"xm\":\"李四\","
						+ "\"cmtjson\":\"恭喜\",\"nr\":\"新食堂开张了\",\"tpsl\":\"0\",\"cmttime\":\"12-01 09:00\"}]}")
				.route(SERVLET + "GETINFO", 200, "{\"SUCCESS\":true,\"MSG\":[{\"aid\":\"12\",\"xm\":\"张三\",\"ch\":\"13800000001\","
						+ "\"nr\":\"新食堂开张了\",\"tpsl\":\"0\",\"sj\":\"2026-12-01 08:00:00\",\"dz\":\"0\",\"pl\":\"1\"}]}")
				.route(SERVLET + "GETCMTINFO", 200, "{\"SUCCESS\":\"true\",\"MSG\":[{\"aid\":\"31\",\"pyqid\":\"12\",\"ch\":\"13800000003\","
						+ "\"xm\":\"李四\",\"cmt\":\"恭喜\",\"cmtjson\":\"12-01 09:00\",\"cmttime\":\"0\",\"praise\":\"0\"}]}")
				.route(SERVLET + "SETCOMMMENT", 200, "{\"SUCCESS\":true}");
	}

	@After
	public void tearDown() throws Exception {
		server.stop();
		AppConfig.sessionCookie = null;
	}

	private RecordedRequest sent(String action) throws InterruptedException {
		for (RecordedRequest r = server.nextRouted(); r != null; r = server.nextRouted()) {
			if (r.getPath().startsWith(SERVLET + action)) {
				return r;
			}
		}
		return null;
	}

	@Test
	public void aNewCommentIsAnsweredAndThePostLiked() throws Exception {
		final boolean[] fetched = {false};
		new FriendCircleFetcher(RuntimeEnvironment.getApplication()).fetch().setCallback(new FriendCircleFetcher.FetchCallback() {
			@Override
			public void complete() {
				fetched[0] = true;
			}

			@Override
			public void onData(String remote) {
			}
		});
		Directory.waitUntil(() -> fetched[0]);

		FriendCircleReplyListActivity replies = Robolectric.buildActivity(FriendCircleReplyListActivity.class).setup().get();
		ListView list = (ListView) replies.findViewById(R.id.listview);
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("李四", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
		assertEquals("恭喜", ((TextView) row.findViewById(R.id.tv_cmt)).getText().toString());
		list.performItemClick(row, 0, 0);
		Intent opened = shadowOf(replies).getNextStartedActivity();
		assertEquals(FriendCircleContentReplyActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("12", opened.getStringExtra("aid"));

		FriendCircleContentReplyActivity post = Robolectric.buildActivity(FriendCircleContentReplyActivity.class, opened).setup().get();
		final LinearLayout comments = (LinearLayout) post.findViewById(R.id.comment_container);
		Directory.waitUntil(() -> comments.getChildCount() == 1);
		assertEquals("新食堂开张了", ((TextView) post.findViewById(R.id.tv_content)).getText().toString());

		EditText input = (EditText) post.findViewById(R.id.et_comment);
		comments.getChildAt(0).performClick();
		if (!"回复李四".contentEquals(input.getHint())) {
			comments.getChildAt(0).performClick(); // the first tap only closed the keyboard
		}
		assertEquals("回复李四", input.getHint().toString());
		input.setText("谢谢");
		post.findViewById(R.id.sendcomment).performClick();
		RecordedRequest reply = sent("SETCOMMMENT");
		assertNotNull(reply);
		String body = reply.getBody().readString(StandardCharsets.UTF_8);
		assertTrue(body, body.contains("CMTJSON=%E8%B0%A2%E8%B0%A2&") && body.contains("FHCH=13800000003&")
				&& body.contains("CMT=1&") && body.contains("PYQID=12&") && body.contains("PRAISE=0&"));

		post.findViewById(R.id.iv_greater).performClick();
		RecordedRequest like = sent("SETCOMMMENT");
		assertNotNull(like);
		String liked = like.getBody().readString(StandardCharsets.UTF_8);
		assertTrue(liked, liked.contains("PRAISE=1&") && liked.contains("CH=13800000001&") && liked.contains("PYQID=12&"));
		Directory.waitUntil(() -> {
			post.findViewById(R.id.iv_greater).performClick();
			return "您已经赞过啦".equals(ShadowToast.getTextOfLatestToast());
		});
	}

	private FriendCircleContentReplyActivity openPost() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FriendCircleContentReplyActivity.class).putExtra("aid", "12");
		return Robolectric.buildActivity(FriendCircleContentReplyActivity.class, intent).setup().get();
	}

	@Test
	public void aPostDeletedMeanwhileOpensEmpty() throws Exception {
		server.route(SERVLET + "GETINFO", 200, "{\"SUCCESS\":true,\"MSG\":[]}");
		FriendCircleContentReplyActivity post = openPost();
		assertNotNull(sent("GETINFO"));
		for (int i = 0; i < 25; i++) { // the answer reaches the screen on the main looper
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("", ((TextView) post.findViewById(R.id.tv_content)).getText().toString());
		assertEquals(0, ((LinearLayout) post.findViewById(R.id.comment_container)).getChildCount());
	}
}
