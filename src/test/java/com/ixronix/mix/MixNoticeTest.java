package com.ixronix.mix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixronix.ContactsPlus.AppConfig;
import com.ixronix.ContactsPlus.ContactDatabase;
import com.ixronix.ContactsPlus.ContactsServer;
import com.ixronix.ContactsPlus.Directory;
import com.ixronix.ContactsPlus.MeetingData;
import com.ixronix.ContactsPlus.notifyInfoActivity;
import com.ixronix.dh.R;
import com.ixronix.newUI.NotificationListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The notice board: the server names the notice types shown; the newest notices of each, kept on the phone, roll past and stand in rows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MixNoticeTest {
	private ContactsServer server;

	private static void notice(String aid, String type, String title) {
		MeetingData n = new MeetingData();
		n.aid = aid;
		n.type = type;
		n.title = title;
		n.content = "正文" + aid;
		n.time = "2026-12-0" + aid.substring(aid.length() - 1) + " 08:00:00";
		ContactDatabase db = new ContactDatabase(RuntimeEnvironment.getApplication());
		ContactDatabase.openDatabase();
		db.insertNotice(n);
		ContactDatabase.closeDatabase();
	}

	@Before
	public void setUp() throws Exception {
		ContactsServer.signIn(RuntimeEnvironment.getApplication(), "13800000001", "G1");
		server = new ContactsServer().start().route("/dhtxl_client/servlet/BaseQuestServ?CLASS=com.ixronix.basequest.QuestTZLX&METHOD=GetTzlxBZ2", 200,
				"{\"SUCCESS\":true,\"MSG\":\"[{\\\"dm\\\":\\\"TZ01\\\",\\\"mc\\\":\\\"通知公告\\\"},{\\\"dm\\\":\\\"TZ02\\\",\\\"mc\\\":\\\"新闻\\\"}]\"}");
		notice("11", "TZ01", "放假通知");
		notice("12", "TZ01", "体检安排");
		notice("21", "TZ02", "新食堂开张");
		notice("31", "TZ03", "不在板上");
	}

	@After
	public void tearDown() throws Exception {
		server.stop();
		AppConfig.sessionCookie = null;
	}

	@SuppressWarnings({"rawtypes", "unchecked"})
	private static View row(RecyclerView board, int i) {
		RecyclerView.Adapter a = board.getAdapter();
		RecyclerView.ViewHolder h = a.createViewHolder(board, a.getItemViewType(i));
		a.bindViewHolder(h, i);
		return h.itemView;
	}

	@Test
	public void noticesOfTheServersTypesRollAndStandInRows() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MixNoticeActivity.class)
				.putExtra("tzlx", "mix_news").putExtra("title", "新闻");
		MixNoticeActivity page = Robolectric.buildActivity(MixNoticeActivity.class, intent).setup().get();
		final RecyclerView board = (RecyclerView) page.findViewById(R.id.recyclerview);
		Directory.waitUntil(() -> board.getAdapter() != null && board.getAdapter().getItemCount() == 4);
		assertTrue(server.nextRouted().getBody().readUtf8().contains("TZLX=mix_news&"));

		LinearLayout rolling = (LinearLayout) row(board, 0).findViewById(R.id.ll);
		LinearLayout titles = (LinearLayout) rolling.getChildAt(0).findViewById(R.id.ll);
		assertEquals(5, titles.getChildCount()); // a blank lead, three titles, a blank tail
		assertEquals("[体检安排]      ", ((TextView) titles.getChildAt(1)).getText().toString());
		assertEquals("[新食堂开张]      ", ((TextView) titles.getChildAt(3)).getText().toString());

		View first = row(board, 1);
		assertEquals("体检安排", ((TextView) first.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("通知公告", ((TextView) first.findViewById(R.id.tv_tzmc)).getText().toString());
		View third = row(board, 3);
		assertEquals("新食堂开张", ((TextView) third.findViewById(R.id.tv_title)).getText().toString());

		first.performClick();
		Intent opened = shadowOf(page).getNextStartedActivity();
		assertEquals(notifyInfoActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("12", opened.getStringExtra("AID"));
		assertEquals("TZ01", opened.getStringExtra("tzlx"));
		third.findViewById(R.id.tv_tzmc).performClick();
		Intent list = shadowOf(page).getNextStartedActivity();
		assertEquals(NotificationListActivity.class.getName(), list.getComponent().getClassName());
		assertEquals("TZ02", list.getStringExtra("type"));
		assertEquals("新闻", list.getStringExtra("name"));
	}
}
