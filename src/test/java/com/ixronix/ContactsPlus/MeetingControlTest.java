package com.ixronix.ContactsPlus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.widget.EditText;
import android.widget.ListView;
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
import org.robolectric.shadows.ShadowDialog;

import java.net.URLDecoder;

/** Controlling a meeting: who answered what, and answering it oneself with a remark. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MeetingControlTest {
	private static final String BASE = "/dhtxl_client/servlet/BaseQuestServ?CLASS=com.ixronix.basequest.";
	private ContactsServer server;

	@Before
	public void setUp() throws Exception {
		ContactsServer.signIn(RuntimeEnvironment.getApplication(), "13800000001", "G1");
		server = new ContactsServer().start();
		MeetingData meeting = new MeetingData();
		meeting.aid = "56";
		meeting.type = "ACK0";
		meeting.title = "年终总结会";
		meeting.content = "三楼会议室";
		meeting.operator = "办公室";
		meeting.time = "2026-12-01 10:00:00";
		ContactDatabase db = new ContactDatabase(RuntimeEnvironment.getApplication());
		ContactDatabase.openDatabase();
		db.insertNotice(meeting);
		ContactDatabase.closeDatabase();
	}

	@After
	public void tearDown() throws Exception {
		server.stop();
	}

	/** The phone's calendar: one calendar, and a count of the events put in it. */
	public static class Calendar extends ContentProvider {
		static int events;
		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
			MatrixCursor calendars = new MatrixCursor(new String[] { "_id" });
			calendars.addRow(new Object[] { 1 });
			return calendars;
		}
		@Override public Uri insert(Uri uri, ContentValues values) {
			if (uri.equals(CalendarContract.Events.CONTENT_URI)) events++;
			return ContentUris.withAppendedId(uri, events);
		}
		@Override public String getType(Uri uri) { return null; }
		@Override public int delete(Uri uri, String where, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
	}

	private static String state() {
		ContactDatabase db = new ContactDatabase(RuntimeEnvironment.getApplication());
		ContactDatabase.openDatabase();
		Cursor c = db.queryNoticesOrdered(new String[] { "DQZT" }, "AID = '56'", null, null);
		c.moveToFirst();
		String s = c.getString(0);
		c.close();
		ContactDatabase.closeDatabase();
		return s;
	}

	@Test
	public void attendeesAreListedAndJoiningWithARemarkIsSent() throws Exception {
		server.route(BASE + "QuestTzggACKInfo", 200, "{\"SUCCESS\":true,\"MSG\":["
				+ "{\"xm\":\"李四\",\"ack\":\"2\",\"ch\":\"13900000002\",\"todotime\":\"2099-12-05 15:00:00\",\"sjlx\":\"\"},"
				+ "{\"xm\":\"张三\",\"ack\":\"0\",\"ch\":\"13800000001\",\"todotime\":\"2099-12-05 15:00:00\",\"sjlx\":\"\"}]}");
		server.route(BASE + "QuestTZGG&METHOD=SetAck", 200, "{\"SUCCESS\":true}");
		Robolectric.setupContentProvider(Calendar.class, CalendarContract.AUTHORITY);
		Calendar.events = 0;
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MeetingControlActivity.class)
				.putExtra("AID", "56").putExtra("tzlx", "ACK0");
		MeetingControlActivity screen = Robolectric.buildActivity(MeetingControlActivity.class, intent).setup().get();
		assertEquals("年终总结会", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
		TextView date = screen.findViewById(R.id.tv_date);
		Directory.waitUntil(() -> date.getText().length() > 0);
		assertEquals("参加时间：2099-12-05 15:00:00", date.getText().toString());
		assertTrue(((TextView) screen.findViewById(R.id.tv_time_last)).getText().toString().startsWith("距离开始还有:"));

		screen.findViewById(R.id.tv_list).performClick();
		ListView list = screen.findViewById(R.id.listview);
		assertEquals(2, list.getAdapter().getCount());
		TextView first = list.getAdapter().getView(0, null, list).findViewById(R.id.tv_state);
		assertEquals("请假", first.getText().toString());

		server.route(BASE + "QuestTzggACKInfo", 200, "{\"SUCCESS\":true,\"MSG\":["
				+ "{\"xm\":\"张三\",\"ack\":\"1\",\"ch\":\"13800000001\",\"todotime\":\"2099-12-05 15:00:00\",\"sjlx\":\"\"}]}");
		TextView commit = screen.findViewById(R.id.tv_commit);
		commit.performClick();
		Dialog choice = ShadowDialog.getLatestDialog();
		((EditText) choice.findViewById(R.id.et_input)).setText("晚到十分钟");
		choice.findViewById(R.id.tv_positive).performClick();

		server.nextRouted(); // the attendees
		RecordedRequest ack = server.nextRouted();
		String form = URLDecoder.decode(ack.getBody().readUtf8(), "UTF-8");
		assertTrue(form, form.contains("ACK=1") && form.contains("ACKJSON=晚到十分钟") && form.contains("TZID=56")
				&& form.contains("SJHM=13800000001"));
		Directory.waitUntil(() -> !commit.isEnabled());
		assertEquals("已确认(参加)", commit.getText().toString());
		server.nextRouted(); // the attendees again, now with the answer
		Directory.waitUntil(() -> list.getAdapter().getCount() == 1);
		assertEquals("已确认(参加)", commit.getText().toString());
		assertEquals("1", state());
		assertEquals(1, Calendar.events);
	}

	@Test
	public void aNoticeImageOnTheServerIsAskedForAtItsPort() {
		String html = Robolectric.buildActivity(MeetingControlActivity.class).get().processHtml("<img src=\"/dh/upload/p.jpg\">");
		assertTrue(html, html.contains("src=\"http://127.0.0.1" + AppConfig.serverPort + "/dh/upload/p.jpg\""));
	}
}
