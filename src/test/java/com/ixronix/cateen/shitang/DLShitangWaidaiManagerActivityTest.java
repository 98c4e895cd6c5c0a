package com.ixronix.cateen.shitang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixronix.ContactsPlus.AppPrefs;
import com.ixronix.OldScreensServer;
import com.ixronix.dh.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Managing take-away orders: the day's orders summed by time slot and take-away type, and who ordered them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DLShitangWaidaiManagerActivityTest {
    private OldScreensServer server;

    @Before
    public void setUp() throws Exception {
        server = new OldScreensServer().start()
                .answer("/client/wd/st/list", "{\"success\":true,\"data\":\"[{\\\"lx\\\":\\\"02\\\",\\\"wdlx\\\":\\\"B1\\\","
                        + "\\\"num\\\":\\\"2\\\",\\\"xm\\\":\\\"张三\\\",\\\"sjhm\\\":\\\"13800000001\\\"},{\\\"lx\\\":\\\"02\\\",\\\"wdlx\\\":\\\"B1\\\",\\\"num\\\":\\\"3\\\"}]\"}")
                .answer("/client/", "{\"success\":true,\"data\":\"[]\"}");
        AppPrefs prefs = new AppPrefs(RuntimeEnvironment.getApplication());
        prefs.initPrefs();
        prefs.setCanteenJtbm("ST01");
        prefs.setPhoneNumber("13800000000");
        prefs.setCanteenRyinfo("{\"aid\":\"R1\",\"device\":\"{}\",\"wdlx\":[{\"bm\":\"B1\",\"mc\":\"盒饭\"}],"
                + "\"wdsd\":[{\"lx\":\"02\",\"lxmc\":\"午餐\"}]}");
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    private static void texts(View v, List<String> out) {
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    @Test
    public void theDaysTakeAwayOrdersAreSummedBySlotAndType() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DLShitangWaidaiActivity orders = Robolectric.buildActivity(DLShitangWaidaiActivity.class,
                new Intent(app, DLShitangWaidaiActivity.class).putExtra("name", "用餐外带")).setup().get();
        orders.findViewById(R.id.tv_manage).performClick();
        Intent open = shadowOf(orders).getNextStartedActivity();
        assertEquals(DLShitangWaidaiManagerActivity.class.getName(), open.getComponent().getClassName());

        DLShitangWaidaiManagerActivity manager = Robolectric.buildActivity(DLShitangWaidaiManagerActivity.class, open).setup().get();
        final LinearLayout table = manager.findViewById(R.id.ll);
        OldScreensServer.waitUntil(() -> table.getChildCount() > 2);
        assertTrue(server.find("/client/wd/st/list").getPath().contains("jtbm=ST01"));
        List<String> cells = new ArrayList<>();
        texts(table, cells);
        assertTrue(cells.toString(), cells.contains("午餐"));
        assertTrue(cells.toString(), cells.contains("盒饭"));
        assertTrue(cells.toString(), cells.contains("5份"));

        find(table, "5份").performClick();
        DLShitangWaidaiDetailActivity detail = Robolectric.buildActivity(DLShitangWaidaiDetailActivity.class,
                shadowOf(manager).getNextStartedActivity()).setup().get();
        final ListView people = detail.findViewById(R.id.listview);
        OldScreensServer.waitUntil(() -> people.getAdapter().getCount() == 2);
        View row = people.getAdapter().getView(0, null, people);
        assertEquals("张三:13800000001      2份", ((TextView) row.findViewById(R.id.tv_phone)).getText().toString());
    }

    @Test
    public void anOrderWithoutACountAddsNothing() throws Exception {
        server.answer("/client/wd/st/list", "{\"success\":true,\"data\":\"[{\\\"lx\\\":\\\"02\\\",\\\"wdlx\\\":\\\"B1\\\","
                + "\\\"num\\\":\\\"2\\\"},{\\\"lx\\\":\\\"02\\\",\\\"wdlx\\\":\\\"B1\\\"}]\"}");
        DLShitangWaidaiManagerActivity manager = Robolectric.buildActivity(DLShitangWaidaiManagerActivity.class).setup().get();
        final LinearLayout table = manager.findViewById(R.id.ll);
        OldScreensServer.waitUntil(() -> table.getChildCount() > 2);
        List<String> cells = new ArrayList<>();
        texts(table, cells);
        assertTrue(cells.toString(), cells.contains("2份"));
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
