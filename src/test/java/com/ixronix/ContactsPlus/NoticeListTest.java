package com.ixronix.ContactsPlus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixronix.dh.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The notices of one type kept on the phone: listed newest first, opened, marked read. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NoticeListTest {
	private ContactsServer server;

	private static void notice(String aid, String type, String title, String body) {
		MeetingData n = new MeetingData();
		n.aid = aid;
		n.type = type;
		n.title = title;
		n.content = body;
		n.time = "2026-12-0" + aid.substring(aid.length() - 1) + " 08:00:00";
		ContactDatabase db = new ContactDatabase(RuntimeEnvironment.getApplication());
		ContactDatabase.openDatabase();
		db.insertNotice(n);
		ContactDatabase.closeDatabase();
	}

	@Before
	public void setUp() throws Exception {
		ContactsServer.signIn(RuntimeEnvironment.getApplication(), "13800000001", "G1");
		server = new ContactsServer().start();
		notice("11", "TZ01", "放假通知", "<p>元旦放假三天</p>");
		notice("12", "TZ01", "体检安排", "周三体检");
		notice("13", "ACK0", "周会", "周一例会");
	}

	@After
	public void tearDown() throws Exception {
		server.stop();
	}

	private Notification2Activity open(String type) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Notification2Activity.class);
		intent.putExtra("tzlx", type);
		intent.putExtra("name", "通知公告");
		Notification2Activity list = Robolectric.buildActivity(Notification2Activity.class, intent).setup().visible().get();
		shadowOf(Looper.getMainLooper()).idle();
		return list;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void noticesOfTheTypeAreListedAndOpeningOneMarksItRead() {
		Notification2Activity list = open("TZ01");
		assertEquals("通知公告", ((TextView) list.findViewById(R.id.refresh_tv_title)).getText().toString());
		ListView view = list.getListView();
		ListAdapter rows = list.getListAdapter();
		assertEquals(2, rows.getCount());
		View first = rows.getView(0, null, view);
		assertEquals("体检安排", text(first, R.id.tv_nt_name));
		assertEquals(View.VISIBLE, first.findViewById(R.id.iv_unread).getVisibility());
		assertEquals("元旦放假三天", text(rows.getView(1, null, view), R.id.tv_nt_content));
		assertEquals(View.GONE, list.findViewById(R.id.iv_addmeeting).getVisibility());

		shadowOf(view).performItemClick(1); // the list's first row comes after its pull header
		Intent open = shadowOf(list).getNextStartedActivity();
		assertEquals(notifyInfoActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("12", open.getStringExtra("AID"));
		ContactDatabase db = new ContactDatabase(RuntimeEnvironment.getApplication());
		ContactDatabase.openDatabase();
		Cursor c = db.queryNoticesOrdered(new String[] { "IsRead" }, "AID = '12'", null, null);
		c.moveToFirst();
		assertEquals(1, c.getInt(0));
		c.close();
		ContactDatabase.closeDatabase();
	}

	@Test
	public void meetingsOpenTheMeetingPageAndOrganisersMayAddOne() throws Exception {
		server.route("/dhtxl_client/servlet/BaseQuestServ?ACTION=IS_CONFERENCE", 200, "{\"SUCCESS\":true}");
		Notification2Activity list = open("ACK0");
		Directory.waitUntil(() -> list.findViewById(R.id.iv_addmeeting).getVisibility() == View.VISIBLE);
		shadowOf(list.getListView()).performItemClick(1);
		assertEquals(meetingInfoActivity.class.getName(),
				shadowOf(list).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aRefreshAnsweredWithAnErrorPageKeepsTheList() throws Exception {
		server.route("/dhtxl_client/itf?czdm=newtzggwithsjhm", 200, "<html>服务暂停</html>");
		Notification2Activity list = open("TZ01");
		ListView view = list.getListView();
		Object before = view.getOnItemClickListener();
		view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 5, 0));
		view.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, 2000, 0));
		Directory.waitUntil(() -> view.getOnItemClickListener() != before);
		assertEquals(2, list.getListAdapter().getCount());
	}
}
