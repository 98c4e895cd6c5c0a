package com.ixronix.newUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.GridView;

import com.ixronix.ContactsPlus.AppConfig;
import com.ixronix.ContactsPlus.AppPrefs;
import com.ixronix.OldScreensServer;
import com.ixronix.cateen.shitang.DLShitangWaidaiActivity;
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

/** The canteen service centre the main screen opens: its functions, one kept for certain posts only. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DlydstActivityTest {
    private OldScreensServer server;

    @Before
    public void setUp() throws Exception {
        server = new OldScreensServer().start()
                .answer("/client/ry?", "{\"success\":true,\"ryinfo\":{\"ye\":\"50\",\"jtbm\":\"ST01\",\"zw\":\"03\",\"head\":\"/h.png\"},"
                        + "\"devices\":[{\"did\":\"D1\",\"name\":\"一食堂\"}]}")
                .answer("/client/appright/list", "{\"success\":true,\"data\":[{\"type\":\"hztj\",\"name\":\"汇总统计\",\"visible\":1,"
                        + "\"isneed\":\"1\",\"needkey\":\"zw\",\"needvalue\":\"01,02\"},{\"type\":\"ycwd\",\"name\":\"用餐外带\",\"visible\":1}]}")
                .answer("METHOD=GetTzlxBZ2", "{\"SUCCESS\":true,\"MSG\":[]}");
        AppPrefs prefs = new AppPrefs(RuntimeEnvironment.getApplication());
        prefs.initPrefs();
        prefs.setGroupCode("G01");
        prefs.setPhoneNumber("13800000000");
        prefs.putString("masip", "127.0.0.1");
        prefs.putString("mashttp", "http://");
        prefs.putString("masport", AppConfig.serverPort.substring(1));
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void aFunctionForOtherPostsIsRefusedAndAnOpenOneStarts() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DlydstActivity.class).putExtra("tzlx", "dlydst");
        DlydstActivity activity = Robolectric.buildActivity(DlydstActivity.class, intent).setup().get();
        final GridView functions = activity.findViewById(R.id.gridview);
        OldScreensServer.waitUntil(() -> functions.getAdapter().getCount() == 2);

        functions.performItemClick(null, 0, 0);
        assertEquals("您如果要使用汇总统计功能，请联系管理员", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        functions.performItemClick(null, 1, 1);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(DLShitangWaidaiActivity.class.getName(), open.getComponent().getClassName());
    }

    @Test
    public void withSeveralCanteensThePickedOneIsSaved() throws Exception {
        server.answer("/client/ry?", "{\"success\":true,\"ryinfo\":{\"jtbm\":\"ST01\",\"zw\":\"03\"},"
                + "\"devices\":[{\"did\":\"D1\",\"name\":\"一食堂\"},{\"did\":\"D2\",\"name\":\"二食堂\"}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DlydstActivity.class).putExtra("tzlx", "dlydst");
        Robolectric.buildActivity(DlydstActivity.class, intent).setup();
        OldScreensServer.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        AppPrefs prefs = new AppPrefs(RuntimeEnvironment.getApplication());
        prefs.initPrefs();
        String saved = prefs.getCanteenRyinfo();
        assertTrue(saved, saved.contains("D2") && saved.contains("ST01"));
    }
}
