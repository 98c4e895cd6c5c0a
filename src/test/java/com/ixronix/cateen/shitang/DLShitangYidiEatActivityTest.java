package com.ixronix.cateen.shitang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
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

/** Eating at another canteen: pick the canteen, see what it offers, book a meal there. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DLShitangYidiEatActivityTest {
    private static final String CANTEENS = "{\"success\":true,\"data\":\"[{\\\"jtname\\\":\\\"二食堂\\\",\\\"jtbm\\\":\\\"ST02\\\","
            + "\\\"yycd\\\":[{\\\"cd\\\":\\\"C1\\\",\\\"cdmc\\\":\\\"午餐\\\"}],\\\"yclx\\\":[{\\\"yclx\\\":\\\"L1\\\",\\\"yclxmc\\\":\\\"堂食\\\"}],"
            + "\\\"list\\\":[{\\\"cdmc\\\":\\\"午餐\\\",\\\"isyy\\\":\\\"1\\\",\\\"startDate\\\":\\\"11:00\\\",\\\"endDate\\\":\\\"13:00\\\","
            + "\\\"yclxmc\\\":\\\"堂食\\\",\\\"price\\\":\\\"12\\\",\\\"exprice\\\":\\\"20\\\",\\\"num\\\":\\\"1\\\"}]}]\"}";
    private OldScreensServer server;

    @Before
    public void setUp() throws Exception {
        server = new OldScreensServer().start()
                .answer("/client/yd/stlist", CANTEENS)
                .answer("/client/yd/add", "{\"success\":true,\"msg\":\"预约成功\"}")
                .answer("/client/", "{\"success\":true,\"data\":\"[]\"}");
        AppPrefs prefs = new AppPrefs(RuntimeEnvironment.getApplication());
        prefs.initPrefs();
        prefs.setCanteenJtbm("ST01");
        prefs.setCanteenOrgcode("ORG1");
        prefs.setPhoneNumber("13800000000");
        prefs.setCanteenRyinfo("{\"aid\":\"R1\",\"stqx\":\"0\",\"device\":\"{}\",\"wdlx\":[],\"yysd\":[],\"wdsd\":[]}");
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void aMealIsBookedAtTheChosenCanteen() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DLShitangYidiEatActivity.class).putExtra("name", "异地用餐");
        DLShitangYidiEatActivity activity = Robolectric.buildActivity(DLShitangYidiEatActivity.class, intent).setup().get();
        OldScreensServer.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertTrue(server.find("/client/yd/stlist").getPath().contains("orgcode=ORG1"));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("二食堂", ((TextView) activity.findViewById(R.id.tv_shiTangTitle)).getText().toString());
        String offer = ((TextView) activity.findViewById(R.id.tv_shiTangDesp)).getText().toString();
        assertTrue(offer, offer.startsWith("二食堂提供以下餐型") && offer.contains("午餐:（是否需要用餐预约：否）")
                && offer.contains("标准价格为12元/份"));

        activity.findViewById(R.id.rl_ycsj).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        activity.findViewById(R.id.rl_wdlx).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        activity.findViewById(R.id.tv_submit).performClick();
        OldScreensServer.waitUntil(() -> "预约成功".equals(ShadowToast.getTextOfLatestToast()));
        String form = server.find("/client/yd/add").getBody().readUtf8();
        assertTrue(form, form.contains("jtbm=ST02") && form.contains("ryjtbm=ST01") && form.contains("lx=C1")
                && form.contains("wdlx=L1") && form.contains("sjhm=13800000000"));
    }
}
