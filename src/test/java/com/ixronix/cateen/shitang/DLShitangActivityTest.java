package com.ixronix.cateen.shitang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.ixronix.ContactsPlus.AppPrefs;
import com.ixronix.OldScreensServer;
import com.ixronix.dh.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The canteen home, as the main screen opens it: one's balances and the canteen's functions. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DLShitangActivityTest {
    private OldScreensServer server;

    @Before
    public void setUp() throws Exception {
        server = new OldScreensServer().start()
                .answer("/client/ry?", "{\"success\":true,\"ryinfo\":{\"ye\":\"50\",\"xtye\":\"30\",\"grye\":\"20\",\"jtbm\":\"ST01\","
                        + "\"head\":\"/h.png\",\"stqx\":\"1\"},\"devices\":[{\"did\":\"D1\",\"name\":\"一食堂\"}],"
                        + "\"wdlx\":[{\"bm\":\"B1\",\"mc\":\"盒饭\"}]}")
                .answer("/client/appright/list", "{\"success\":true,\"data\":[{\"type\":\"ycwd\",\"name\":\"用餐外带\",\"visible\":1},"
                        + "{\"type\":\"hztj\",\"name\":\"汇总统计\",\"visible\":1},{\"type\":\"spyd\",\"name\":\"商品预定\",\"visible\":0}]}");
        AppPrefs prefs = new AppPrefs(RuntimeEnvironment.getApplication());
        prefs.initPrefs();
        prefs.setGroupCode("G01");
        prefs.setPhoneNumber("13800000000");
        // The canteen server is a setting of this screen.
        prefs.putString("masip", "127.0.0.1");
        prefs.putString("mashttp", "http://");
        prefs.putString("masport", com.ixronix.ContactsPlus.AppConfig.serverPort.substring(1));
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void balancesAndTheVisibleFunctionsShowAndOneOpens() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DLShitangActivity.class).putExtra("tzlx", "canteen");
        DLShitangActivity activity = Robolectric.buildActivity(DLShitangActivity.class, intent).setup().get();
        final GridView functions = activity.findViewById(R.id.gridview);
        OldScreensServer.waitUntil(() -> functions.getAdapter().getCount() == 2);
        assertEquals("余额:50", ((TextView) activity.findViewById(R.id.tv_fee)).getText().toString());
        assertEquals("系统余额:30", ((TextView) activity.findViewById(R.id.tv_xtye)).getText().toString());
        assertTrue(server.find("/client/appright/list").getPath().contains("jtbm=ST01"));
        AppPrefs prefs = new AppPrefs(activity);
        prefs.initPrefs();
        assertEquals("ST01", prefs.getCanteenJtbm());
        assertEquals("D1", new JSONObject(new JSONObject(prefs.getCanteenRyinfo()).getString("device")).getString("did"));

        functions.performItemClick(null, 0, 0);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(DLShitangWaidaiActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("用餐外带", open.getStringExtra("name"));
    }

    @Test
    public void aFunctionForCertainPostsIsRefusedToOneWithoutAPost() throws Exception {
        server.answer("/client/appright/list", "{\"success\":true,\"data\":[{\"type\":\"hztj\",\"name\":\"汇总统计\",\"visible\":1,"
                + "\"isneed\":\"1\",\"needkey\":\"zw\",\"needvalue\":\"01,02\"}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DLShitangActivity.class).putExtra("tzlx", "canteen");
        DLShitangActivity activity = Robolectric.buildActivity(DLShitangActivity.class, intent).setup().get();
        final GridView functions = activity.findViewById(R.id.gridview);
        final AppPrefs prefs = new AppPrefs(activity);
        prefs.initPrefs();
        OldScreensServer.waitUntil(() -> functions.getAdapter().getCount() == 1 && prefs.getCanteenRyinfo().contains("D1"));

        functions.performItemClick(null, 0, 0);
        assertEquals("您如果要使用汇总统计功能，请联系管理员", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
