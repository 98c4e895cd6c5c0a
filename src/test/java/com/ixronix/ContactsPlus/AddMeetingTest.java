package com.ixronix.ContactsPlus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.ixronix.dh.R;
import com.ixronix.label.LabelListActivity;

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

import app.util.CommonUtils;

/** Adding a meeting: title, content, day, time and the members picked from a label. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AddMeetingTest {
	private ContactsServer server;
	private AddMeetingActivity screen;

	@Before
	public void setUp() throws Exception {
		ContactsServer.signIn(RuntimeEnvironment.getApplication(), "13800000001", "G1");
		server = new ContactsServer().start();
		server.route("/dh/dh/saveByAppTTzgg.do", 200, "{\"success\":true}");
		screen = Robolectric.buildActivity(AddMeetingActivity.class).setup().get();
	}

	@After
	public void tearDown() throws Exception {
		server.stop();
	}

	private void type(int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	private void pickMembers() {
		screen.findViewById(R.id.et_member).performClick();
		Intent asked = shadowOf(screen).getNextStartedActivity();
		assertEquals(LabelListActivity.class.getName(), asked.getComponent().getClassName());
		CommonUtils.writeFile("label_weekly", "{\"phone\":[\"13900000002\",\"13700000003\"],\"name\":[\"李四\",\"王五\"]}", screen);
		shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra("filename", "label_weekly"));
	}

	@Test
	public void aCompleteMeetingIsSentWithItsMembers() throws Exception {
		type(R.id.et_title, "季度总结会");
		type(R.id.et_content, "请带上报表");
		type(R.id.et_date, "2026-12-5");
		type(R.id.et_time, "15:00");
		pickMembers();
		assertEquals("王五,李四", ((EditText) screen.findViewById(R.id.et_member)).getText().toString());
		screen.findViewById(R.id.tv_submit).performClick();

		RecordedRequest sent = server.nextRouted();
		String form = URLDecoder.decode(sent.getBody().readUtf8(), "UTF-8");
		assertTrue(form, form.contains("ttzgg.bt=季度总结会") && form.contains("ttzgg.tzlx=ACK0")
				&& form.contains("tododate=2026-12-5") && form.contains("todotime=15:00")
				&& form.contains("tzry_id=13700000003,13900000002") && form.contains("ttzgg.nr=请带上报表"));
		Directory.waitUntil(screen::isFinishing);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
	}

	@Test
	public void aMeetingWithoutTitleIsNotSent() throws Exception {
		type(R.id.et_content, "请带上报表");
		type(R.id.et_date, "2026-12-5");
		type(R.id.et_time, "15:00");
		pickMembers();
		screen.findViewById(R.id.tv_submit).performClick();
		assertEquals("请输入会议标题", ShadowToast.getTextOfLatestToast());
		Thread.sleep(200);
		assertNull(server.nextRoutedNow());
	}
}
