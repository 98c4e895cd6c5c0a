package com.ixronix.newUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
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
import org.robolectric.shadows.ShadowToast;

/** Comparing one's salary slips of chosen months, at most three. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SalaryCompareActivityTest {
    private OldScreensServer server;

    @Before
    public void setUp() throws Exception {
        server = new OldScreensServer().start().answer("GET_GZD",
                "{\"SUCCESS\":true,\"MSG\":{\"items\":\"[[\\\"基本工资\\\",\\\"5000\\\"]]\"}}");
        AppPrefs prefs = new AppPrefs(RuntimeEnvironment.getApplication());
        prefs.initPrefs();
        prefs.setGroupCode("G01");
        prefs.setPhoneNumber("13800000000");
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void twoChosenMonthsAreFetchedAndShownSideBySide() throws Exception {
        SalaryCompareActivity activity = Robolectric.buildActivity(SalaryCompareActivity.class).setup().get();
        GridView months = activity.findViewById(R.id.gridview);
        String year = ((TextView) activity.findViewById(R.id.tv_year)).getText().toString();
        months.performItemClick(null, 0, 0);
        months.performItemClick(null, 1, 1);
        activity.findViewById(R.id.tv_compare).performClick();

        final LinearLayout content = activity.findViewById(R.id.ll_content);
        OldScreensServer.waitUntil(() -> content.getChildCount() == 2);
        String form = server.requests.get(0).getBody().readUtf8() + server.requests.get(1).getBody().readUtf8();
        assertTrue(form, form.contains("ZWYF=" + year + "01") && form.contains("ZWYF=" + year + "02"));
        assertTrue(form, form.contains("CX=13800000000") && form.contains("JTBM=G01"));
        LinearLayout titles = (LinearLayout) ((LinearLayout) activity.findViewById(R.id.ll_title)).getChildAt(0);
        assertEquals("时间", ((TextView) titles.getChildAt(0)).getText().toString());
        assertEquals("基本工资", ((TextView) titles.getChildAt(1)).getText().toString());
        assertEquals("5000", ((TextView) ((LinearLayout) content.getChildAt(0)).getChildAt(1)).getText().toString());
    }

    @Test
    public void aFourthMonthIsRefused() throws Exception {
        SalaryCompareActivity activity = Robolectric.buildActivity(SalaryCompareActivity.class).setup().get();
        GridView months = activity.findViewById(R.id.gridview);
        for (int i = 0; i < 4; i++) {
            months.performItemClick(null, i, i);
        }
        assertEquals("至多选择三个月份的工资比较！", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.tv_compare).performClick();
        final LinearLayout content = activity.findViewById(R.id.ll_content);
        OldScreensServer.waitUntil(() -> content.getChildCount() == 3);
        assertEquals(3, server.requests.size());
    }

    @Test
    public void comparingAgainWhileLoadingBuildsOneTable() throws Exception {
        SalaryCompareActivity activity = Robolectric.buildActivity(SalaryCompareActivity.class).setup().get();
        ((GridView) activity.findViewById(R.id.gridview)).performItemClick(null, 0, 0);
        activity.findViewById(R.id.tv_compare).performClick();
        activity.findViewById(R.id.tv_compare).performClick();
        final LinearLayout content = activity.findViewById(R.id.ll_content);
        OldScreensServer.waitUntil(() -> content.getChildCount() == 1);
        assertEquals(1, ((LinearLayout) activity.findViewById(R.id.ll_title)).getChildCount());
    }
}
