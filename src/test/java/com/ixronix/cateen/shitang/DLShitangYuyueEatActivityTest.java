package com.ixronix.cateen.shitang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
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

/** Booking a meal: booking two portions, and cancelling a booking that is still open. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DLShitangYuyueEatActivityTest {
    private OldScreensServer server;

    @Before
    public void setUp() throws Exception {
        server = new OldScreensServer().start()
                .answer("/client/yy/list", "{\"success\":true,\"data\":\"[{\\\"aid\\\":\\\"Y1\\\",\\\"zt\\\":\\\"1\\\","
                        + "\\\"lx\\\":\\\"02\\\",\\\"wdlx\\\":\\\"B1\\\",\\\"num\\\":\\\"1\\\",\\\"date\\\":\\\"2026-12-20\\\"}]\"}")
                .answer("/client/yy/add", "{\"success\":true}")
                .answer("/client/yy/qx", "{\"success\":true,\"msg\":\"已取消\"}")
                .answer("/client/yy/yylist", "{\"success\":true,\"data\":\"[{\\\"mc\\\":\\\"堂食\\\",\\\"c_a\\\":\\\"0\\\",\\\"c_b\\\":\\\"2\\\",\\\"c_c\\\":\\\"0\\\","
                        + "\\\"d_a\\\":[],\\\"d_b\\\":[{\\\"xm\\\":\\\"张三\\\",\\\"sjhm\\\":\\\"13800000001\\\",\\\"num\\\":\\\"2\\\"}],\\\"d_c\\\":[]}]\"}")
                .answer("/client/", "{\"success\":true,\"data\":\"[]\"}");
        AppPrefs prefs = new AppPrefs(RuntimeEnvironment.getApplication());
        prefs.initPrefs();
        prefs.setCanteenJtbm("ST01");
        prefs.setPhoneNumber("13800000000");
        prefs.setCanteenRyinfo("{\"aid\":\"R1\",\"rylx\":\"01\",\"stqx\":\"0\",\"device\":\"{\\\"did\\\":\\\"D1\\\"}\","
                + "\"wdlx\":[{\"bm\":\"B1\",\"mc\":\"堂食\"}],\"yysd\":[{\"lx\":\"02\",\"lxmc\":\"午餐\"}],"
                + "\"wdsd\":[{\"lx\":\"02\",\"lxmc\":\"午餐\"}]}");
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    private DLShitangYuyueEatActivity open() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DLShitangYuyueEatActivity.class).putExtra("name", "用餐预约");
        DLShitangYuyueEatActivity activity = Robolectric.buildActivity(DLShitangYuyueEatActivity.class, intent).setup().get();
        OldScreensServer.waitUntil(() -> server.find("/client/yy/list") != null);
        return activity;
    }

    @Test
    public void bookingTwoPortionsSendsTheBooking() throws Exception {
        DLShitangYuyueEatActivity activity = open();
        assertEquals("午餐", ((TextView) activity.findViewById(R.id.tv_ycsj)).getText().toString());
        activity.findViewById(R.id.rl_num).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("数量 2 份", ((TextView) activity.findViewById(R.id.tv_num)).getText().toString());

        activity.findViewById(R.id.tv_submit).performClick();
        OldScreensServer.waitUntil(() -> "成功".equals(ShadowToast.getTextOfLatestToast()));
        String form = server.find("/client/yy/add").getBody().readUtf8();
        assertTrue(form, form.contains("num=2") && form.contains("lx=02") && form.contains("wdlx=B1")
                && form.contains("did=D1") && form.contains("jtbm=ST01"));
    }

    @Test
    public void aCanteenWithoutBookingSlotsOpensAndAsksForOne() throws Exception {
        AppPrefs prefs = new AppPrefs(RuntimeEnvironment.getApplication());
        prefs.initPrefs();
        prefs.setCanteenRyinfo("{\"aid\":\"R1\",\"rylx\":\"01\",\"stqx\":\"0\",\"device\":\"{\\\"did\\\":\\\"D1\\\"}\"}");
        DLShitangYuyueEatActivity activity = open();
        activity.findViewById(R.id.tv_submit).performClick();
        assertEquals("请先选择预约时段", ShadowToast.getTextOfLatestToast());
        assertNull(server.find("/client/yy/add"));
    }

    @Test
    public void anOpenBookingCanBeCancelled() throws Exception {
        DLShitangYuyueEatActivity activity = open();
        final ListView records = activity.findViewById(R.id.listview);
        OldScreensServer.waitUntil(() -> records.getAdapter() != null && records.getAdapter().getCount() >= 1);
        records.performItemClick(null, 1, 1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        OldScreensServer.waitUntil(() -> server.find("/client/yy/qx") != null);
        assertTrue(server.find("/client/yy/qx").getBody().readUtf8().contains("aid=Y1"));
    }

    @Test
    public void theDaysBookingsAreCountedAndListedByPerson() throws Exception {
        DLShitangYuyueEatActivity activity = open();
        activity.findViewById(R.id.tv_manage).performClick();
        DLShitangYuyueEatManagerActivity manager = Robolectric.buildActivity(DLShitangYuyueEatManagerActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        final ListView stats = manager.findViewById(R.id.listview);
        OldScreensServer.waitUntil(() -> stats.getAdapter().getCount() == 1);
        TextView lunch = stats.getAdapter().getView(0, null, stats).findViewById(R.id.tv_b);
        assertEquals("2份", lunch.getText().toString());
        lunch.performClick();
        DLShitangYuyueEatDetailActivity detail = Robolectric.buildActivity(DLShitangYuyueEatDetailActivity.class,
                shadowOf(manager).getNextStartedActivity()).setup().get();
        ListView people = detail.findViewById(R.id.listview);
        assertEquals(1, people.getAdapter().getCount());
        View row = people.getAdapter().getView(0, null, people);
        assertEquals("张三:13800000001      2份", ((TextView) row.findViewById(R.id.tv_phone)).getText().toString());
    }
}
