package com.ixronix.ContactsPlus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ixronix.dh.R;
import com.ixronix.gesturelock.GestureVerifyActivity;
import com.ixronix.myspark.activity.ChatScreensTest;
import com.ixronix.newUI.MultCenterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost.ShadowTabSpec;

/** The older version's start: WelcomeActivity checks login and the gesture lock, then opens the main tabs. */
@RunWith(RobolectricTestRunner.class)
public class OlderStartTest {
	private AppPrefs prefs;

	@Before
	public void setUp() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
				Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.CAMERA, Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS,
				Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
				Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE,
				Manifest.permission.READ_CALL_LOG, Manifest.permission.PROCESS_OUTGOING_CALLS);
		prefs = new AppPrefs(RuntimeEnvironment.getApplication());
		prefs.initPrefs();
	}

	private Intent started(Activity welcome) {
		Intent[] next = new Intent[1];
		Directory.waitUntil(() -> (next[0] = shadowOf(welcome).getNextStartedActivity()) != null);
		return next[0];
	}

	@Test
	public void aSignedInUserReachesTheMainTabs() {
		prefs.setIsLogin(true);
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		Intent main = started(welcome);
		assertEquals(ContactsPlusActivity.class.getName(), main.getComponent().getClassName());

		ContactsPlusActivity tabs = Robolectric.buildActivity(ContactsPlusActivity.class, main).setup().get();
		TabHost host = tabs.getTabHost();
		assertNotNull(host.getCurrentTabTag());
	}

	@Test
	public void theTabbedNoticeTabListsTheNoticesOfEachType() throws Exception {
		AppConfig.defaultFlag = "1";
		ContactsPlusActivity tabs = Robolectric.buildActivity(ContactsPlusActivity.class).setup().get();
		Intent tab = ((ShadowTabSpec) Shadow.extract(shadowOf(tabs.getTabHost()).getSpecByTag(ContactsPlusActivity.noticeTabTag))).getContentAsIntent();
		AppConfig.defaultFlag = "0";
		ContactsServer server = new ContactsServer().start()
				.route("/dhtxl_client/servlet/BaseQuestServ?CLASS=com.ixronix.basequest.QuestTZLX&METHOD=GetTzlxBZ2", 200,
						"{\"SUCCESS\":true,\"MSG\":[{\"dm\":\"tz1\",\"mc\":\"公司通知\"},{\"dm\":\"hy1\",\"mc\":\"会议\"}]}")
				.route("/dhtxl_client/servlet/BaseQuestServ?ACTION=GET_TZGG", 200, "{\"SUCCESS\":true,\"MSG\":[{\"aid\":\"55\","
						+ "\"tzlx\":\"tz1\",\"bt\":\"停水通知\",\"nr\":\"周三停水\",\"czsj\":\"2026-12-15 09:00:00\",\"fm\":\"0\"}]}");
		try {
			Activity notices = Robolectric.buildActivity(MultCenterActivity.class, tab).setup().get();
			LinearLayout types = notices.findViewById(R.id.ll_container);
			Directory.waitUntil(() -> types.getChildCount() == 2);
			assertEquals("会议", ((TextView) types.getChildAt(1)).getText().toString());
			notices.findViewById(R.id.iv_menu).performClick();
			ListView list = ((ViewPager) notices.findViewById(R.id.viewpager)).getChildAt(0).findViewById(R.id.listview);
			Directory.waitUntil(() -> list.getAdapter().getCount() > 0);
			View row = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
			assertEquals("停水通知", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
		} finally {
			server.stop();
			ChatScreensTest.freshDatabase(); // the notice lists leave the database open
		}
	}

	@Test
	public void theGestureLockAndTheLoginComeFirst() {
		prefs.setIsLogin(true);
		prefs.putString("IsGesturePassword", "1");
		prefs.setGesturePwd("1235");
		Intent lock = started(Robolectric.buildActivity(WelcomeActivity.class).setup().get());
		assertEquals(GestureVerifyActivity.class.getName(), lock.getComponent().getClassName());

		prefs.setIsLogin(false);
		Intent login = started(Robolectric.buildActivity(WelcomeActivity.class).setup().get());
		assertEquals(Login_message.class.getName(), login.getComponent().getClassName());
	}
}
