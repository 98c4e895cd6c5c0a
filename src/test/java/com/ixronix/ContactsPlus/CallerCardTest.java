package com.ixronix.ContactsPlus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.ixronix.T9.CallRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/** The note of a missed call. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CallerCardTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void missedCallIsNotedOncePerNumber() {
		CallRecord call = new CallRecord();
		call.setName("张三");
		call.setNumber("13800000001");
		call.setDate("2026-12-01 09:30:00");
		call.setArea("东区");
		call.setDepartment("办公室");
		new MissedCallNotifier(context, call).notifyMissedCall();
		new MissedCallNotifier(context, call).notifyMissedCall();

		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		List<Notification> shown = shadowOf(nm).getAllNotifications();
		assertEquals(1, shown.size());
		assertEquals("张三来电未接", shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
	}

	@Test
	public void missedCallNoteIsPostedOnAChannelThatExists() {
		CallRecord call = new CallRecord();
		call.setName("李四");
		call.setNumber("13800000002");
		call.setDate("2026-12-01 10:00:00");
		new MissedCallNotifier(context, call).notifyMissedCall();

		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification shown = shadowOf(nm).getAllNotifications().get(0);
		assertNotNull(nm.getNotificationChannel(shown.getChannelId()));
	}
}
