package com.ixronix.ContactsPlus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CallLog;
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
import org.robolectric.shadows.ShadowContentResolver;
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

	/** The phone's call log: its newest call is a missed one from 13800000002. */
	public static class CallLogOfTheTest extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			MatrixCursor calls = new MatrixCursor(projection);
			calls.addRow(new Object[] { "13800000002", System.currentTimeMillis(), CallLog.Calls.MISSED_TYPE, null });
			return calls;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}
	}

	@Test
	public void aMissedCallShowsTheColleaguesAreaWithoutEmptyParts() {
		Application app = RuntimeEnvironment.getApplication();
		Directory.addStaff(app, new String[] { "李四", "13800000002", "lisi", "ls", "西区", "", "1002", "" });
		ShadowContentResolver.registerProviderInternal(CallLog.AUTHORITY,
				Robolectric.buildContentProvider(CallLogOfTheTest.class).create().get());
		Robolectric.buildService(TService.class).create().startCommand(0, 1);

		TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "13800000002");
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE, "13800000002");

		List<View> overlays = overlays(app);
		assertEquals(1, overlays.size());
		assertEquals("未接：李四(" + AppConfig.canteenCategory + ")", text(overlays.get(0), R.id.miss_name));
		assertEquals("西区", text(overlays.get(0), R.id.miss_desc));
	}

	@Test
	public void theRunningServiceShowsItsNotification() {
		Application app = RuntimeEnvironment.getApplication();
		Robolectric.buildService(TService.class).create().startCommand(0, 1);

		NotificationManager notices = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertNotNull(shadowOf(notices).getNotification(R.string.service_start));
	}
}
