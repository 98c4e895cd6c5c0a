package com.ixronix.cateen.shitang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixronix.ContactsPlus.AppPrefs;
import com.ixronix.OldScreensServer;
import com.ixronix.dh.R;

import java.net.URLDecoder;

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

/** Buying goods at the canteen shop: the goods with their stock, the chosen ones, the order sent. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DLShitangShopActivityTest {
    private OldScreensServer server;

    @Before
    public void setUp() throws Exception {
        server = new OldScreensServer().start()
                .answer("/client/sp/list", "{\"success\":true,\"data\":\"[{\\\"aid\\\":\\\"S1\\\",\\\"mc\\\":\\\"牛奶\\\","
                        + "\\\"price\\\":\\\"2.5\\\",\\\"cnt\\\":\\\"1\\\",\\\"img\\\":\\\"/i.png\\\"}]\"}")
                .answer("/client/sp/pay", "{\"success\":true,\"msg\":\"下单成功\"}")
                .answer("/client/ry?", "{\"success\":true,\"ryinfo\":{\"ye\":\"100\"}}");
        AppPrefs prefs = new AppPrefs(RuntimeEnvironment.getApplication());
        prefs.initPrefs();
        prefs.setCanteenJtbm("ST01");
        prefs.setGroupCode("G01");
        prefs.setPhoneNumber("13800000000");
        prefs.setCanteenRyinfo("{\"aid\":\"R1\",\"device\":\"{}\"}");
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    private DLShitangShopActivity open() throws Exception {
        final DLShitangShopActivity activity = Robolectric.buildActivity(DLShitangShopActivity.class).setup().get();
        final ListView goods = activity.findViewById(R.id.listview);
        final TextView fee = activity.findViewById(R.id.tv_fee);
        OldScreensServer.waitUntil(() -> goods.getAdapter() != null && goods.getAdapter().getCount() == 1
                && "余额:100".equals(fee.getText().toString()));
        return activity;
    }

    @Test
    public void choosingGoodsWithinStockAndSubmittingSendsTheOrder() throws Exception {
        DLShitangShopActivity activity = open();
        ListView goods = activity.findViewById(R.id.listview);
        View row = goods.getAdapter().getView(0, null, goods);
        assertEquals("库存：1", ((TextView) row.findViewById(R.id.tv_count)).getText().toString());
        row.findViewById(R.id.iv_add).performClick();
        row.findViewById(R.id.iv_add).performClick();
        assertEquals("超出库存", ShadowToast.getTextOfLatestToast());
        assertEquals("\uffe52.5", ((TextView) activity.findViewById(R.id.tv_price)).getText().toString());

        activity.findViewById(R.id.tv_submit).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        OldScreensServer.waitUntil(() -> "下单成功".equals(ShadowToast.getTextOfLatestToast()));
        String form = URLDecoder.decode(server.find("/client/sp/pay").getBody().readUtf8(), "UTF-8");
        assertTrue(form, form.contains("sps=[{\"spid\":\"S1\",\"price\":\"2.5\",\"cnt\":\"1\"}]"));
        assertTrue(form, form.contains("ryid=R1"));
    }

    @Test
    public void submittingWithNothingChosenAsksForGoodsAndSendsNothing() throws Exception {
        DLShitangShopActivity activity = open();
        activity.findViewById(R.id.tv_submit).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        OldScreensServer.waitUntil(() -> "请选择商品".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(server.find("/client/sp/pay"));
    }
}
