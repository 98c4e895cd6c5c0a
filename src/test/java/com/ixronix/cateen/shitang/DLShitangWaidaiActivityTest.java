package com.ixronix.cateen.shitang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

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

/** Ordering a take-away meal: a time slot and a take-away type must be chosen, then the order is sent. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DLShitangWaidaiActivityTest {
    private OldScreensServer server;

    @Before
    public void setUp() throws Exception {
        server = new OldScreensServer().start()
                .answer("/client/jdyc/yclx", "{\"success\":true,\"data\":\"[]\"}")
                .answer("/client/wd/list", "{\"success\":true,\"data\":\"[]\"}")
                .answer("/client/wd/add", "{\"success\":true}");
        AppPrefs prefs = new AppPrefs(RuntimeEnvironment.getApplication());
        prefs.initPrefs();
        prefs.setCanteenJtbm("ST01");
        prefs.setPhoneNumber("13800000000");
        prefs.setCanteenRyinfo("{\"aid\":\"R1\",\"rylx\":\"01\",\"stqx\":\"0\",\"device\":\"{\\\"did\\\":\\\"D1\\\"}\","
                + "\"wdlx\":[{\"bm\":\"B1\",\"mc\":\"盒饭\"}],\"wdsd\":[{\"lx\":\"02\",\"lxmc\":\"午餐\"}]}");
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void anOrderNeedsATimeSlotAndATypeThenIsSent() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DLShitangWaidaiActivity.class).putExtra("name", "用餐外带");
        DLShitangWaidaiActivity activity = Robolectric.buildActivity(DLShitangWaidaiActivity.class, intent).setup().get();
        OldScreensServer.waitUntil(() -> server.find("/client/wd/list") != null);
        assertEquals("用餐外带", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());

        activity.findViewById(R.id.tv_submit).performClick();
        assertEquals("请先选择用餐时段", ShadowToast.getTextOfLatestToast());
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("午餐", ((TextView) activity.findViewById(R.id.tv_ycsj)).getText().toString());

        activity.findViewById(R.id.tv_submit).performClick();
        assertEquals("请先选择外带类型", ShadowToast.getTextOfLatestToast());
        assertNull(server.find("/client/wd/add"));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("盒饭", ((TextView) activity.findViewById(R.id.tv_wdlx)).getText().toString());

        activity.findViewById(R.id.tv_submit).performClick();
        OldScreensServer.waitUntil(() -> "成功".equals(ShadowToast.getTextOfLatestToast()));
        String form = server.find("/client/wd/add").getBody().readUtf8();
        assertTrue(form, form.contains("lx=02") && form.contains("wdlx=B1") && form.contains("did=D1")
                && form.contains("rylx=01") && form.contains("jtbm=ST01") && form.contains("num=1"));
    }
}
