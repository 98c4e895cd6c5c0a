package com.ixronix.cateen.shitang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.GridView;
import android.widget.LinearLayout;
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
import org.robolectric.shadows.ShadowDialog;

/** The canteen's monthly statistics: pick a month, see that month's orders and spending. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShitangTongjiActivityTest {
    private OldScreensServer server;

    @Before
    public void setUp() throws Exception {
        server = new OldScreensServer().start()
                .answer("/client/dctj", "{\"success\":true,\"data\":\"[{\\\"rq\\\":\\\"2026-03\\\",\\\"cnt\\\":\\\"21\\\",\\\"tprice\\\":\\\"252.0\\\"}]\"}")
                .answer("/client/", "{\"success\":true,\"data\":\"[]\"}");
        AppPrefs prefs = new AppPrefs(RuntimeEnvironment.getApplication());
        prefs.initPrefs();
        prefs.setCanteenJtbm("ST01");
        prefs.setPhoneNumber("13800000000");
        prefs.setUserName("张三");
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void pickingAMonthShowsThatMonthsOrderStatistics() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShitangTongjiActivity.class).putExtra("state", "0");
        ShitangTongjiActivity activity = Robolectric.buildActivity(ShitangTongjiActivity.class, intent).setup().get();
        CanteenStatsView orders = activity.orderPage;

        orders.getRootView().findViewById(R.id.tv_timetype).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Dialog monthPicker = ShadowDialog.getLatestDialog();
        assertTrue(monthPicker instanceof YearMonthPickerDialog);
        GridView months = monthPicker.findViewById(R.id.gridview);
        String year = ((TextView) monthPicker.findViewById(R.id.tv_year)).getText().toString();
        months.performItemClick(null, 2, 2);

        final LinearLayout results = orders.getRootView().findViewById(R.id.ll);
        OldScreensServer.waitUntil(() -> results.getChildCount() == 1);
        String path = server.find("/client/dctj").getPath();
        assertTrue(path, path.contains("rqlx=0") && path.contains("rq=" + year + "-03") && path.contains("jtbm=ST01"));
        assertEquals("人员:张三\n时间:2026-03\n订餐情况:21次\n累计消费:252.0",
                ((TextView) results.getChildAt(0)).getText().toString());
    }

    @Test
    public void aPersonChosenOnTheReservationTabShowsThatPersonsReservations() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShitangTongjiActivity.class).putExtra("state", "1");
        ShitangTongjiActivity activity = Robolectric.buildActivity(ShitangTongjiActivity.class, intent).setup().get();
        CanteenStatsView reservations = activity.takeoutPage;
        reservations.getRootView().findViewById(R.id.tv_timetype).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gridview)).performItemClick(null, 2, 2);

        reservations.getRootView().findViewById(R.id.tv_ry).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("id", "13900000000").putExtra("name", "李四"));

        OldScreensServer.waitUntil(() -> server.find("sjhm=13900000000&lx=yy") != null);
    }
}
