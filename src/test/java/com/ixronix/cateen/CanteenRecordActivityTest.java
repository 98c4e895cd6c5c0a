package com.ixronix.cateen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.util.CommonUtils;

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
import org.robolectric.shadows.ShadowDialog;

/** One's canteen meal records: today's meal is valid, an older one has expired. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CanteenRecordActivityTest {
    private OldScreensServer server;

    @Before
    public void setUp() throws Exception {
        String today = CommonUtils.formatNow("yyyy-MM-dd");
        server = new OldScreensServer().start().answer("METHOD=Getycack",
                "{\"SUCCESS\":true,\"MSG\":[{\"aid\":\"1\",\"date\":\"" + today + "\",\"ycsl\":\"2\",\"price\":\"24\","
                        + "\"ycmc\":\"午餐\",\"sjmc\":\"中午\"},{\"aid\":\"2\",\"date\":\"2020-01-01\",\"ycsl\":\"1\","
                        + "\"price\":\"8\",\"ycmc\":\"早餐\",\"sjmc\":\"早上\"}]}");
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
    public void mealRecordsShowWithTheirStateAndPrice() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CanteenRecordActivity.class).putExtra("flag", "0");
        CanteenRecordActivity activity = Robolectric.buildActivity(CanteenRecordActivity.class, intent).setup().get();
        final ListView list = activity.findViewById(R.id.list);
        OldScreensServer.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);

        String form = server.find("METHOD=Getycack").getBody().readUtf8();
        assertTrue(form.contains("jtbm=G01") && form.contains("sjhm=13800000000"));
        View today = list.getAdapter().getView(0, null, list);
        assertEquals("2份", ((TextView) today.findViewById(R.id.tv_num)).getText().toString());
        assertEquals("24元", ((TextView) today.findViewById(R.id.tv_price)).getText().toString());
        assertEquals("午餐", ((TextView) today.findViewById(R.id.tv_yclx)).getText().toString());
        assertEquals("有  效", ((TextView) today.findViewById(R.id.tv_state)).getText().toString());
        View old = list.getAdapter().getView(1, null, list);
        assertEquals("过  期", ((TextView) old.findViewById(R.id.tv_state)).getText().toString());
    }

    @Test
    public void theFilterWaitsForTheMealDictionary() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CanteenRecordActivity.class).putExtra("flag", "0");
        CanteenRecordActivity activity = Robolectric.buildActivity(CanteenRecordActivity.class, intent).setup().get();
        // This server has no meal dictionary: its request fails and the loading dialog closes.
        OldScreensServer.waitUntil(() -> server.find("METHOD=Getyczfdm") != null && !ShadowDialog.getLatestDialog().isShowing());

        activity.findViewById(R.id.tv_search).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
