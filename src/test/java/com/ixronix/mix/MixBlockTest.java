package com.ixronix.mix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixronix.ContactsPlus.AppPrefs;
import com.ixronix.ContactsPlus.ContactsServer;
import com.ixronix.ContactsPlus.Directory;
import com.ixronix.dh.R;
import com.ixronix.friendcircle.FriendCircleListActivity;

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

/** A page of home blocks: the server names the blocks of a type, two to a row; a tap opens the block's screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MixBlockTest {
	private ContactsServer server;

	@Before
	public void setUp() throws Exception {
		AppPrefs prefs = new AppPrefs(RuntimeEnvironment.getApplication());
		prefs.initPrefs();
		prefs.setPhoneNumber("13800000001");
		prefs.setGroupCode("G01");
		server = new ContactsServer().start().route("/dhtxl_client/servlet/BaseQuestServ?CLASS=com.ixronix.basequest.QuestTZLX&METHOD=GetTzlxBZ2", 200,
				"{\"SUCCESS\":true,\"MSG\":\"[{\\\"dm\\\":\\\"dwyd\\\",\\\"mc\\\":\\\"朋友圈\\\"},{\\\"dm\\\":\\\"salary\\\",\\\"mc\\\":\\\"工资\\\"},"
						+ "{\\\"dm\\\":\\\"mix_news\\\",\\\"mc\\\":\\\"新闻\\\"}]\"}");
	}

	@After
	public void tearDown() throws Exception {
		server.stop();
	}

	private static void tap(View v) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 6, 6, 0));
	}

	@Test
	public void blocksAreLaidOutTwoARowAndOpenTheirScreens() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MixBlockActivity.class)
				.putExtra("tzlx", "block_home").putExtra("title", "首页");
		MixBlockActivity page = Robolectric.buildActivity(MixBlockActivity.class, intent).setup().get();
		LinearLayout outer = (LinearLayout) page.findViewById(R.id.ll);
		final LinearLayout rows = (LinearLayout) ((View) outer.getChildAt(0)).findViewById(R.id.ll);
		Directory.waitUntil(() -> rows.getChildCount() == 2);

		RecordedRequest asked = server.nextRouted();
		String body = asked.getBody().readString(StandardCharsets.UTF_8);
		assertTrue(body, body.contains("TZLX=block_home&") && body.contains("SJHM=13800000001&") && body.contains("JTBM=G01&"));
		LinearLayout first = (LinearLayout) rows.getChildAt(0);
		LinearLayout second = (LinearLayout) rows.getChildAt(1);
		assertEquals(2, first.getChildCount());
		assertEquals("朋友圈", ((TextView) first.getChildAt(0)).getText().toString());
		assertEquals("工资", ((TextView) first.getChildAt(1)).getText().toString());
		assertEquals(1, second.getChildCount());
		assertEquals("新闻", ((TextView) second.getChildAt(0)).getText().toString());

		tap(first.getChildAt(0));
		assertEquals(FriendCircleListActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		tap(second.getChildAt(0));
		Intent mix = shadowOf(page).getNextStartedActivity();
		assertEquals(MixNoticeActivity.class.getName(), mix.getComponent().getClassName());
		assertEquals("mix_news", mix.getStringExtra("tzlx"));
		assertEquals("新闻", mix.getStringExtra("title"));
	}
}
