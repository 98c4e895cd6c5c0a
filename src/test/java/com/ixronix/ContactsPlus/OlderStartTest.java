package com.ixronix.ContactsPlus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.TabHost;

import com.ixronix.gesturelock.GestureVerifyActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
