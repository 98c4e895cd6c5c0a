package com.ixronix.cateen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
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
import org.robolectric.shadows.ShadowDialog;

/** Ordering meals: the screen loads the meal types, one's balance and one's orders from the canteen server set in "canteenip". */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CanteenNewActivityTest {
    private OldScreensServer server;

    @Before
    public void setUp() throws Exception {
        server = new OldScreensServer().start()
                .answer("METHOD=GetLx", "{\"SUCCESS\":true,\"MSG\":[{\"lx\":\"02\",\"lxmc\":\"午餐\"}]}")
                .answer("METHOD=CurrentYe", "{\"SUCCESS\":true,\"MSG\":\"36.5\"}")
                .answer("METHOD=GetDdlist", "{\"SUCCESS\":true,\"MSG\":[{\"aid\":\"7\",\"date\":\"2026-12-16\",\"lx\":\"02\","
                        + "\"num\":\"2\",\"tprice\":\"24\",\"lxmc\":\"午餐\"}]}");
        AppPrefs prefs = new AppPrefs(RuntimeEnvironment.getApplication());
        prefs.initPrefs();
        prefs.setGroupCode("G01");
        prefs.setPhoneNumber("13800000000");
        prefs.putString("canteenip", "127.0.0.1");
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void mealTypesBalanceAndOrdersAreLoaded() throws Exception {
        CanteenNewActivity activity = Robolectric.buildActivity(CanteenNewActivity.class).setup().get();
        final TextView fee = activity.findViewById(R.id.tv_fee);
        final ListView list = activity.findViewById(R.id.listview);
        OldScreensServer.waitUntil(() -> "余额:36.5".equals(fee.getText().toString())
                && list.getAdapter().getCount() == list.getHeaderViewsCount() + 1);
        assertTrue(server.find("METHOD=CurrentYe").getPath().contains("jtbm=G01&sjhm=13800000000"));
        TextView num = list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.tv_num);
        assertEquals("2 份", num.getText().toString());

        // The meal types' progress dialog is the first one shown; it closes when they are in.
        OldScreensServer.waitUntil(() -> !ShadowDialog.getShownDialogs().get(0).isShowing());
        activity.findViewById(R.id.rl_ycsj).performClick();
        assertEquals("午餐", ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter().getItem(0).toString());
    }
}
