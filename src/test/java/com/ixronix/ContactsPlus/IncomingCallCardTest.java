package com.ixronix.ContactsPlus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.ixronix.dh.R;
import com.ixronix.lock.LockActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

/** The call service: a colleague's incoming call opens the lock-screen card and lays the caller's card over the screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class IncomingCallCardTest {

	private static String text(View card, int id) {
		return ((TextView) card.findViewById(id)).getText().toString();
	}

	private static List<View> overlays(Context context) {
		ShadowWindowManagerImpl wm = Shadow.extract(context.getSystemService(Context.WINDOW_SERVICE));
		return wm.getViews();
	}

	@Test
	public void aColleaguesCallShowsTheirCard() {
		Application app = RuntimeEnvironment.getApplication();
		Directory.addStaff(app, new String[] { "张三", "13800000001", "zhangsan", "zs", "东区", "办公室", "1001", "主任" });
		Robolectric.buildService(TService.class).create().startCommand(0, 1);

		TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "13800000001");

		Intent lock = shadowOf(app).getNextStartedActivity();
		assertEquals(LockActivity.class.getName(), lock.getComponent().getClassName());
		assertEquals("13800000001", lock.getStringExtra("sjhm"));
		List<View> overlays = overlays(app);
		assertEquals(1, overlays.size());
		View card = overlays.get(0);
		assertEquals("张三", text(card, R.id.tv_name));
		assertEquals("13800000001", text(card, R.id.tv_number));
		assertEquals("办公室", text(card, R.id.tv_bmmc));
		assertEquals("主任", text(card, R.id.tv_zw));

		// answering takes the card away, and so does a call that stops unanswered
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK, "13800000001");
		assertTrue(overlays(app).isEmpty());
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "13800000001");
		assertEquals(1, overlays(app).size());
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE, "13800000001");
		assertTrue(overlays(app).isEmpty());
	}
}
