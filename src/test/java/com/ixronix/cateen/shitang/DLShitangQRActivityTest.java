package com.ixronix.cateen.shitang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.util.Base64;
import android.widget.TextView;

import com.ixronix.ContactsPlus.AppPrefs;
import com.ixronix.OldScreensServer;
import com.ixronix.qrcode.zxing.CaptureActivity;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** Scanning a canteen QR code: a plain meal code, a coded one resolved by the server, a wrong one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DLShitangQRActivityTest {
    private OldScreensServer server;

    @Before
    public void setUp() throws Exception {
        server = new OldScreensServer().start()
                .answer("/dlydst/qr", "{\"SUCCESS\":true,\"MSG\":\"stxf://{\\\"data\\\":{\\\"jtbm\\\":\\\"ST01\\\",\\\"did\\\":\\\"D9\\\"}}\"}");
        AppPrefs prefs = new AppPrefs(RuntimeEnvironment.getApplication());
        prefs.initPrefs();
        prefs.setPhoneNumber("13800000000");
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    private DLShitangQRActivity scan(String code) {
        DLShitangQRActivity activity = Robolectric.buildActivity(DLShitangQRActivity.class).setup().get();
        Intent scanner = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), scanner.getComponent().getClassName());
        shadowOf(activity).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("result", code));
        return activity;
    }

    private static void assertOpensMeal(DLShitangQRActivity activity) throws Exception {
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(DLShitangQRResultActivty.class.getName(), result.getComponent().getClassName());
        JSONObject data = new JSONObject(result.getStringExtra("data")).getJSONObject("data");
        assertEquals("D9", data.getString("did"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aMealCodeOpensThePayment() throws Exception {
        DLShitangQRActivity activity = scan("stxf://{\"data\":{\"jtbm\":\"ST01\",\"did\":\"D9\"}}");
        assertOpensMeal(activity);
    }

    @Test
    public void aCodedAddressIsAskedOfTheServerAndItsAnswerHandled() throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("AES_KEY_16_BYTES".getBytes(StandardCharsets.UTF_8), "AES"));
        String coded = Base64.encodeToString(cipher.doFinal("${HOST}/dlydst/qr?sjhm=${SJHM}".getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        final DLShitangQRActivity activity = scan("jm://" + coded);
        OldScreensServer.waitUntil(activity::isFinishing);
        assertTrue(server.find("/dlydst/qr").getPath().contains("sjhm=13800000000"));
        assertOpensMeal(activity);
    }

    @Test
    public void anUnknownCodeIsRefused() throws Exception {
        scan("hello");
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("二维码不正确", ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
    }
}
