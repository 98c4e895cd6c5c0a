package com.ixronix.cateen.shitang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixronix.ContactsPlus.AppPrefs;
import com.ixronix.OldScreensServer;
import com.ixronix.dh.R;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** Paying a canteen meal by its QR code: the meal found for the scanned device, the payment, the result. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DLShitangQRResultActivtyTest {
    private static final String MEAL = "{\"success\":true,\"data\":\"{\\\"isyy\\\":false,\\\"isone\\\":false,"
            + "\\\"xm\\\":\\\"张三\\\",\\\"lxmc\\\":\\\"午餐\\\",\\\"price\\\":\\\"12\\\",\\\"jtbm\\\":\\\"ST01\\\","
            + "\\\"sjhm\\\":\\\"13800000000\\\",\\\"lx\\\":\\\"02\\\"}\"}";
    private OldScreensServer server;

    @Before
    public void setUp() throws Exception {
        server = new OldScreensServer().start().answer("/client/ry/mx", MEAL);
        AppPrefs prefs = new AppPrefs(RuntimeEnvironment.getApplication());
        prefs.initPrefs();
        prefs.setPhoneNumber("13800000000");
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    private DLShitangQRResultActivty open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DLShitangQRResultActivty.class)
                .putExtra("data", "{\"data\":{\"jtbm\":\"ST01\",\"did\":\"D9\"}}");
        return Robolectric.buildActivity(DLShitangQRResultActivty.class, intent).setup().get();
    }

    @Test
    public void confirmingTheMealPaysItAndShowsTheResult() throws Exception {
        server.answer("/client/pay", "{\"success\":true}");
        final DLShitangQRResultActivty activity = open();
        OldScreensServer.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        RecordedRequest detail = server.find("/client/ry/mx");
        assertTrue(detail.getPath().contains("jtbm=ST01") && detail.getPath().contains("did=D9"));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(((TextView) confirm.findViewById(android.R.id.message)).getText().toString().contains("价格：12元"));

        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        final TextView success = activity.findViewById(R.id.tv_success);
        OldScreensServer.waitUntil(() -> success.getVisibility() == View.VISIBLE);

        String form = server.find("/client/pay").getBody().readUtf8();
        assertTrue(form.contains("did=D9") && form.contains("tprice=12") && form.contains("lx=02"));
        assertEquals("姓名：张三\n时段：午餐\n人数：1人\n价格：12元",
                ((TextView) activity.findViewById(R.id.tv_desc)).getText().toString());
    }

    @Test
    public void aRefusedPaymentShowsTheServersMessageAndNoSuccess() throws Exception {
        server.answer("/client/pay", "{\"success\":false,\"msg\":\"余额不足\"}");
        final DLShitangQRResultActivty activity = open();
        OldScreensServer.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        final AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        OldScreensServer.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != confirm
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));

        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("余额不足", ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_success).getVisibility());
        assertNotNull(server.find("/client/pay"));
        assertNull(server.find("/client/pay/yy"));
    }
}
