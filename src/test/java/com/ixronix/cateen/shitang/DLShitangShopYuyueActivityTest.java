package com.ixronix.cateen.shitang;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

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

/** Pre-ordering goods at the canteen: two of a product put in the cart and sent. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DLShitangShopYuyueActivityTest {
    private OldScreensServer server;

    @Before
    public void setUp() throws Exception {
        server = new OldScreensServer().start()
                .answer("/client/getShops", "{\"success\":true,\"data\":\"[{\\\"aid\\\":\\\"P1\\\",\\\"mc\\\":\\\"月饼\\\","
                        + "\\\"price\\\":\\\"6\\\",\\\"cnt\\\":\\\"10\\\"}]\"}")
                .answer("/client/cartAdd", "{\"success\":true}")
                .answer("/client/", "{\"success\":true,\"data\":\"[]\",\"ryinfo\":{\"ye\":\"9\"}}");
        AppPrefs prefs = new AppPrefs(RuntimeEnvironment.getApplication());
        prefs.initPrefs();
        prefs.setCanteenJtbm("ST01");
        prefs.setPhoneNumber("13800000000");
        prefs.setCanteenRyinfo("{\"aid\":\"R1\",\"device\":\"{\\\"did\\\":\\\"D1\\\"}\"}");
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void chosenGoodsArePreOrdered() throws Exception {
        DLShitangShopYuyueActivity activity = Robolectric.buildActivity(DLShitangShopYuyueActivity.class).setup().get();
        final ListView goods = activity.findViewById(R.id.listview);
        OldScreensServer.waitUntil(() -> goods.getAdapter() != null && goods.getAdapter().getCount() == 1);
        View row = goods.getAdapter().getView(0, null, goods);
        row.findViewById(R.id.iv_add).performClick();
        row.findViewById(R.id.iv_add).performClick();

        activity.findViewById(R.id.tv_submit).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        OldScreensServer.waitUntil(() -> "成功！".equals(ShadowToast.getTextOfLatestToast()));
        String form = URLDecoder.decode(server.find("/client/cartAdd").getBody().readUtf8(), "UTF-8");
        assertTrue(form, form.contains("\"pid\":\"P1\"") && form.contains("\"cnt\":\"2\"") && form.contains("ryid=R1"));
    }
}
