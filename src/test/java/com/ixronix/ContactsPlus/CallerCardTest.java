package com.ixronix.ContactsPlus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixronix.T9.CallRecord;
import com.ixronix.dh.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The caller's card on an incoming call, and the note of a missed call. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CallerCardTest {
	private final Context context = RuntimeEnvironment.getApplication();

	private static String text(View card, int id) {
		return ((TextView) card.findViewById(id)).getText().toString();
	}

	@Test
	public void incomingCallShowsTheCallersCard() {
		CallToast card = new CallToast(context);
		card.bindData("张三", "13800000001", "东区", "办公室", "主任", "");
		card.show();
		View shown = ShadowToast.getLatestToast().getView();
		assertEquals("张三", text(shown, R.id.tv_name));
		assertEquals("电话：13800000001", text(shown, R.id.tv_number));
		assertEquals("部门：办公室", text(shown, R.id.tv_bmmc));
		assertEquals("职务：主任", text(shown, R.id.tv_zw));
	}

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
}
