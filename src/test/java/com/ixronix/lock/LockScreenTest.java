package com.ixronix.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.ixronix.ContactsPlus.Directory;
import com.ixronix.dh.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The lock screen of an incoming call: who calls, answer or hang up, and closing with the call. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LockScreenTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		Directory.addStaff(app, new String[] { "张三", "13800000001", "zhangsan", "zs", "东区", "办公室", "1001", "主任" });
	}

	private LockActivity ringFrom(String number) {
		Intent intent = new Intent(app, LockActivity.class);
		intent.putExtra("sjhm", number);
		return Robolectric.buildActivity(LockActivity.class, intent).setup().get();
	}

	private static String text(LockActivity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void directoryCallerIsShownAndTheScreenClosesWhenTheCallEnds() {
		LockActivity screen = ringFrom("13800000001");
		assertEquals("张三(主任)", text(screen, R.id.tv_name));
		TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "13800000001");
		assertFalse(screen.isFinishing());
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE, "13800000001");
		assertTrue(screen.isFinishing());
	}

	@Test
	public void anUnknownNumberKeepsTheDefaultsAndHangingUpCloses() {
		LockActivity screen = ringFrom("13311112222");
		assertEquals("", text(screen, R.id.tv_name));
		screen.findViewById(R.id.tv_dropped).performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void theServiceShowsTheLockScreenWhenTheScreenGoesOff() {
		Robolectric.buildService(LockService.class).create().startCommand(0, 1);
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		shadowOf(Looper.getMainLooper()).idle();
		Intent shown = shadowOf(app).getNextStartedActivity();
		assertEquals(LockActivity.class.getName(), shown.getComponent().getClassName());
	}
}
