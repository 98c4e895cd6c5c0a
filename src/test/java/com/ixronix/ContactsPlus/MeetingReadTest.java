package com.ixronix.ContactsPlus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.webkit.WebView;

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

/** Reading notices kept in the local notices table: a meeting (and confirming attendance), a notice page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MeetingReadTest {
	private ContactsServer server;

	@Before
	public void setUp() throws Exception {
		ContactsServer.signIn(RuntimeEnvironment.getApplication(), "13800000001", "G1");
		server = new ContactsServer().start();
		MeetingData meeting = new MeetingData();
		meeting.aid = "55";
		meeting.type = "ACK0";
		meeting.title = "季度总结会";
		meeting.content = "周五下午三点，三楼会议室";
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

	private meetingInfoActivity open() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), meetingInfoActivity.class);
		intent.putExtra("AID", "55");
		intent.putExtra("tzlx", "ACK0");
		return Robolectric.buildActivity(meetingInfoActivity.class, intent).setup().get();
	}

	private static String state() {
		ContactDatabase db = new ContactDatabase(RuntimeEnvironment.getApplication());
		ContactDatabase.openDatabase();
		Cursor c = db.queryNoticesOrdered(new String[] { "DQZT" }, "AID = '55'", null, null);
		c.moveToFirst();
		String s = c.getString(0);
		c.close();
		ContactDatabase.closeDatabase();
		return s;
	}

	@Test
	public void theMeetingIsShownAndConfirmingMarksItDone() throws Exception {
		server.route("/dhtxl_client/itf", 200, "ok");
		meetingInfoActivity page = open();
		String shown = shadowOf((WebView) page.findViewById(R.id.meeting_web_nr)).getLastLoadDataWithBaseURL().data;
		assertTrue(shown, shown.contains("季度总结会") && shown.contains("三楼会议室") && shown.contains("2026-12-01"));

		page.findViewById(R.id.meeting_conform).performClick();
		RecordedRequest ack = server.nextRouted();
		assertTrue(ack.getPath(), ack.getPath().contains("czdm=setack") && ack.getPath().contains("aid=55")
				&& ack.getPath().contains("sjhm=13800000001"));
		assertEquals("确认完毕", ShadowToast.getTextOfLatestToast());
		assertFalse(page.findViewById(R.id.meeting_conform).isEnabled());
		assertEquals("2", state());
	}

	@Test
	public void aFailedConfirmationLeavesTheMeetingOpen() throws Exception {
		server.route("/dhtxl_client/itf", 500, "error");
		meetingInfoActivity page = open();
		page.findViewById(R.id.meeting_conform).performClick();
		server.nextRouted();
		assertEquals("未能确认", ShadowToast.getTextOfLatestToast());
		assertTrue(page.findViewById(R.id.meeting_conform).isEnabled());
	}

	@Test
	public void picturesAndLinksGivenOverHttpsKeepTheirAddress() throws Exception {
		MeetingData meeting = new MeetingData();
		meeting.aid = "56";
		meeting.type = "ACK0";
		meeting.title = "安全培训";
		meeting.content = "<img src=\"https://pics.example/room.png\"><a href=\"https://docs.example/plan.pdf\">议程</a>";
		meeting.operator = "办公室";
		meeting.time = "2026-12-02 10:00:00";
		ContactDatabase db = new ContactDatabase(RuntimeEnvironment.getApplication());
		ContactDatabase.openDatabase();
		db.insertNotice(meeting);
		ContactDatabase.closeDatabase();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), meetingInfoActivity.class);
		intent.putExtra("AID", "56");
		intent.putExtra("tzlx", "ACK0");
		meetingInfoActivity page = Robolectric.buildActivity(meetingInfoActivity.class, intent).setup().get();
		String shown = shadowOf((WebView) page.findViewById(R.id.meeting_web_nr)).getLastLoadDataWithBaseURL().data;
		assertTrue(shown, shown.contains("src=\"https://pics.example/room.png\"")
				&& shown.contains("href=\"https://docs.example/plan.pdf\""));
	}

	@Test
	public void aNoticeOpensItsServerPageSignedForTheUser() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), notifyInfoActivity.class);
		intent.putExtra("AID", "55");
		intent.putExtra("tzlx", "ACK0");
		notifyInfoActivity page = Robolectric.buildActivity(notifyInfoActivity.class, intent).setup().get();
		String url = shadowOf((WebView) page.findViewById(R.id.web_nr)).getLastLoadedUrl();
		assertTrue(url, url.startsWith("http://127.0.0.1" + AppConfig.serverPort
				+ "/dhtxl_client/servlet/BaseQuestServ?CLASS=com.ixronix.basequest.QuestTZGG&METHOD=GetTzggAsPage&SJHM=13800000001&JTBM=G1"));
		assertTrue(url, url.contains("&KEY=" + Md5Util.md5("55" + "13800000001" + "999") + "&AID=55&"));
		// opening the notice is reported to the server
		String report = server.next().getBody().readUtf8();
		assertTrue(report, report.contains("dhtxl_com.tzgg.open.ACK0"));
	}

	@Test
	public void aTitleWithAngleBracketsIsShownAsText() throws Exception {
		MeetingData meeting = new MeetingData();
		meeting.aid = "57";
		meeting.title = "<R&D>例会";
		meeting.content = "<b>三楼</b>";
		meeting.time = "2026-12-03 10:00:00";
		ContactDatabase db = new ContactDatabase(RuntimeEnvironment.getApplication());
		ContactDatabase.openDatabase();
		db.insertNotice(meeting);
		ContactDatabase.closeDatabase();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), meetingInfoActivity.class).putExtra("AID", "57");
		meetingInfoActivity page = Robolectric.buildActivity(meetingInfoActivity.class, intent).setup().get();
		String shown = shadowOf((WebView) page.findViewById(R.id.meeting_web_nr)).getLastLoadDataWithBaseURL().data;
		assertTrue(shown, shown.contains("&lt;R&amp;D&gt;例会") && shown.contains("<b>三楼</b>"));
	}
}
