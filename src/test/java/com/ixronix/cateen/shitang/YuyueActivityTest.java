package com.ixronix.cateen.shitang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.ixronix.ContactsPlus.AppPrefs;
import com.ixronix.OldScreensServer;
import com.ixronix.dh.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Booking a reception meal for guests: a time slot is asked for first, then the booking is sent. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class YuyueActivityTest {
    private OldScreensServer server;

    @Before
    public void setUp() throws Exception {
        server = new OldScreensServer().start()
                .answer("/client/jdyc/yclx", "{\"success\":true,\"data\":\"[{\\\"lx\\\":\\\"03\\\",\\\"lxmc\\\":\\\"晚餐\\\"}]\"}")
                .answer("/client/jdyc/add", "{\"success\":true}")
                .answer("/client/", "{\"success\":true,\"data\":\"[]\"}");
        AppPrefs prefs = new AppPrefs(RuntimeEnvironment.getApplication());
        prefs.initPrefs();
        prefs.setCanteenJtbm("ST01");
        prefs.setPhoneNumber("13800000000");
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void aReceptionNeedsATimeSlotThenIsBooked() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YuyueActivity.class).putExtra("name", "接待消费");
        YuyueActivity activity = Robolectric.buildActivity(YuyueActivity.class, intent).setup().get();
        OldScreensServer.waitUntil(() -> server.requests.size() >= 2);
        Thread.sleep(300);
        OldScreensServer.waitUntil(() -> true);

        activity.findViewById(R.id.tv_submit).performClick();
        assertEquals("请先选择用餐时段", ShadowToast.getTextOfLatestToast());
        assertNull(server.find("/client/jdyc/add"));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);

        activity.findViewById(R.id.tv_submit).performClick();
        OldScreensServer.waitUntil(() -> "成功".equals(ShadowToast.getTextOfLatestToast()));
        String form = server.find("/client/jdyc/add").getBody().readUtf8();
        assertTrue(form, form.contains("yclx=03") && form.contains("jdr=13800000000") && form.contains("jtbm=ST01") && form.contains("zt=0"));
    }
}
