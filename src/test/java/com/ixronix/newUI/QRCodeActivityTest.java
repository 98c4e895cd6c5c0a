package com.ixronix.newUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.util.Base64;

import com.ixronix.ContactsPlus.AppPrefs;
import com.ixronix.OldScreensServer;
import com.ixronix.qrcode.zxing.CaptureActivity;
import com.ixronix.qrcode.zxing.SysResultActivity;
import com.ixronix.qrcode.zxing.SysWebActivity;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The info centre's scanner: a coded address is resolved by the server and opened, plain text is shown. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QRCodeActivityTest {
    private OldScreensServer server;

    @Before
    public void setUp() throws Exception {
        server = new OldScreensServer().start()
                .answer("/qr/resolve", "{\"SUCCESS\":true,\"MSG\":\"http://127.0.0.1/meeting/9\"}");
        AppPrefs prefs = new AppPrefs(RuntimeEnvironment.getApplication());
        prefs.initPrefs();
        prefs.setPhoneNumber("13800000000");
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    private QRCodeActivity scan(String code) {
        QRCodeActivity activity = Robolectric.buildActivity(QRCodeActivity.class).setup().get();
        Intent scanner = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), scanner.getComponent().getClassName());
        shadowOf(activity).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("result", code).putExtra("data", code));
        return activity;
    }

    @Test
    public void aCodedAddressIsResolvedAndOpened() throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("YOUR_AES_KEY_16B".getBytes(StandardCharsets.UTF_8), "AES"));
        String coded = Base64.encodeToString(cipher.doFinal("${HOST}/qr/resolve?sjhm=${SJHM}".getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        final QRCodeActivity activity = scan("jm://" + coded);
        OldScreensServer.waitUntil(activity::isFinishing);
        assertTrue(server.find("/qr/resolve").getPath().contains("sjhm=13800000000"));
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(SysWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1/meeting/9", web.getStringExtra("url"));
    }

    @Test
    public void plainTextIsShownAsTheResult() {
        QRCodeActivity activity = scan("会议室 A");
        Intent shown = shadowOf(activity).getNextStartedActivity();
        assertEquals(SysResultActivity.class.getName(), shown.getComponent().getClassName());
        assertEquals("会议室 A", shown.getStringExtra("result"));
    }
}
