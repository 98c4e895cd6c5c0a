package com.ixronix.cateen.shitang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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

/** Managing one's canteen orders: their states, and confirming that a ready one was received. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DLShitangShopOrderActivityTest {
    private static final String ORDERS = "{\"success\":true,\"data\":\"[{\\\"oid\\\":\\\"A1\\\",\\\"dczt\\\":\\\"3\\\","
            + "\\\"setdate\\\":\\\"2026-12-01\\\",\\\"tprice\\\":\\\"5\\\",\\\"sps\\\":[{\\\"mc\\\":\\\"牛奶\\\",\\\"cnt\\\":\\\"2\\\","
            + "\\\"price\\\":\\\"2.5\\\"}]},{\\\"oid\\\":\\\"A2\\\",\\\"dczt\\\":\\\"4\\\",\\\"enddate\\\":\\\"2026-11-30\\\","
            + "\\\"tprice\\\":\\\"3\\\",\\\"sps\\\":[]}]\"}";
    private OldScreensServer server;

    @Before
    public void setUp() throws Exception {
        server = new OldScreensServer().start().answer("/client/getOrders", ORDERS)
                .answer("/client/orderEdit", "{\"success\":true}");
        AppPrefs prefs = new AppPrefs(RuntimeEnvironment.getApplication());
        prefs.initPrefs();
        prefs.setCanteenJtbm("ST01");
        prefs.setPhoneNumber("13800000000");
        prefs.setCanteenRyinfo("{\"aid\":\"R1\",\"device\":\"{}\"}");
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void aReadyOrderCanBeConfirmedAsReceived() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DLShitangShopOrderActivity.class).putExtra("type", "1");
        DLShitangShopOrderActivity activity = Robolectric.buildActivity(DLShitangShopOrderActivity.class, intent).setup().get();
        final ListView list = activity.findViewById(R.id.listview);
        OldScreensServer.waitUntil(() -> list.getAdapter().getCount() == 2);
        assertTrue(server.find("/client/getOrders").getPath().contains("sjhm=13800000000"));

        View ready = list.getAdapter().getView(0, null, list);
        assertEquals("牛奶      x2   \uffe52.5\n", ((TextView) ready.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("2026-12-01(待领取)", ((TextView) ready.findViewById(R.id.tv_time)).getText().toString());
        TextView confirm = ready.findViewById(R.id.tv_submit);
        assertEquals("确认收货", confirm.getText().toString());
        View taken = list.getAdapter().getView(1, null, list);
        assertFalse(taken.findViewById(R.id.tv_submit).isEnabled());

        confirm.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        OldScreensServer.waitUntil(() -> "已确认收货".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.find("/client/orderEdit").getBody().readUtf8().contains("oid=A1"));
    }
}
