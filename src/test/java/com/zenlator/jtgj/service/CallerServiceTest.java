package com.zenlator.jtgj.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.zenlator.jtgj.R;
import com.zenlator.jtgj.account.PrefsStore;
import com.zenlator.jtgj.activity.caller.CallerActivity;
import com.zenlator.jtgj.db.ContactTable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CallerServiceTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ContactTable t = new ContactTable();
        t.setId("c7");
        t.setUserId("u7");
        t.setXm("孙七");
        t.setCh("13800001111");
        t.setDh("");
        t.setBmmc("财务部");
        t.setQy("总部");
        t.save();
    }

    private void ring(String number) {
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, number);
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void callState(int state, String number) {
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setCallState(state, number);
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void startService(boolean inCallShow) {
        PrefsStore prefs = new PrefsStore(app);
        prefs.init();
        prefs.setInCallShow(inCallShow);
        Robolectric.buildService(CallerService.class).create().startCommand(0, 1);
    }

    @Test
    public void incomingCallOfAContactShowsTheirNameAndDepartment() {
        startService(true);

        ring("13800001111");

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notice = shadowOf(nm).getNotification(0);
        assertEquals("孙七（财务部）给您来电", notice.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent callView = shadowOf(app).getNextStartedActivity();
        assertEquals(CallerActivity.class.getName(), callView.getComponent().getClassName());

        CallerActivity screen = Robolectric.buildActivity(CallerActivity.class, callView).setup().get();
        assertEquals("孙七", ((TextView) screen.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("财务部", ((TextView) screen.findViewById(R.id.tv_departmentName)).getText().toString());
        assertEquals("总部", ((TextView) screen.findViewById(R.id.tv_area)).getText().toString());
        screen.findViewById(R.id.ll_floatView).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void unknownNumbersAndDisabledDisplayShowNothing() {
        startService(true);
        ring("13999999999");
        assertNull(shadowOf(app).getNextStartedActivity());

        startService(false);
        ring("13800001111");
        // Only the notice remains; the full-screen display is off.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertTrue(next == null || !CallerActivity.class.getName().equals(next.getComponent().getClassName()));
    }

    @Test
    public void anAnsweredCallIsNotReportedAsMissed() {
        startService(false);
        ring("13800001111");
        callState(TelephonyManager.CALL_STATE_OFFHOOK, "13800001111");
        // Android sends each state change twice, without and with the number, in either order.
        callState(TelephonyManager.CALL_STATE_IDLE, null);
        callState(TelephonyManager.CALL_STATE_IDLE, "13800001111");

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notice = shadowOf(nm).getNotification(0);
        assertEquals("孙七（财务部）给您来电", notice.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void callingAContactShowsTheCallingCard() {
        PrefsStore prefs = new PrefsStore(app);
        prefs.init();
        prefs.setOutCallShow(true);
        ShadowSettings.setCanDrawOverlays(true);
        startService(false);

        app.sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "13800001111"));
        shadowOf(Looper.getMainLooper()).idle();
        callState(TelephonyManager.CALL_STATE_OFFHOOK, null);

        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        List<View> cards = ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
        assertEquals(1, cards.size());
        View card = cards.get(0);
        assertEquals("正在呼叫", ((TextView) card.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("孙七", ((TextView) card.findViewById(R.id.tv_name)).getText().toString());
    }
}
