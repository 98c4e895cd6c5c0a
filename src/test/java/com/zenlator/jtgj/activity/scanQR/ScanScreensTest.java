package com.zenlator.jtgj.activity.scanQR;

import static com.zenlator.jtgj.ScreenSupport.click;
import static com.zenlator.jtgj.ScreenSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.google.zxing.client.android.CaptureActivity2;
import com.zenlator.jtgj.LocalServer;
import com.zenlator.jtgj.R;
import com.zenlator.jtgj.account.PrefsStore;
import com.zenlator.jtgj.activity.webH5.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.RecordedRequest;

/** Scanning a code: a web address opens, other text goes back; confirming a web login. */
@RunWith(RobolectricTestRunner.class)
public class ScanScreensTest {
    private LocalServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = new LocalServer();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private ScanResultActivity scanned(String text) {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ScanResultActivity a = Robolectric.buildActivity(ScanResultActivity.class).setup().get();
        Intent scanner = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity2.class.getName(), scanner.getComponent().getClassName());
        shadowOf(a).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("CaptureIsbn", text));
        return a;
    }

    @Test
    public void scannedWebAddressOpensAndOtherTextIsReturned() {
        ScanResultActivity web = scanned("https://portal.example/page");
        Intent page = shadowOf(web).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://portal.example/page", page.getStringExtra("url"));
        assertTrue(web.isFinishing());

        ScanResultActivity text = scanned("ABC-123");
        assertEquals(Activity.RESULT_OK, shadowOf(text).getResultCode());
        assertEquals("ABC-123", shadowOf(text).getResultIntent().getStringExtra("scanResult"));
        assertTrue(text.isFinishing());
    }

    @Test
    public void withoutTheCameraTheScannerDoesNotStart() {
        ScanResultActivity a = Robolectric.buildActivity(ScanResultActivity.class).setup().get();
        assertEquals(Manifest.permission.CAMERA, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(a).getNextStartedActivity(); // the system's permission question
        a.onRequestPermissionsResult(shadowOf(a).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.CAMERA}, new int[]{android.content.pm.PackageManager.PERMISSION_DENIED});
        assertEquals("请手动打开摄像头权限", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void confirmingWebLoginSendsTheScannedCode() {
        PrefsStore prefs = new PrefsStore(app);
        prefs.init();
        prefs.setScanUuid("uuid-42");
        prefs.setPhone("13900000001");
        server.answer("/v3/QRCodeLogin/verify/uuid-42", "{\"code\":0}");
        ScanLoginActivity a = Robolectric.buildActivity(ScanLoginActivity.class).setup().get();
        click(a.findViewById(R.id.resultConfirmBtn));
        waitUntil(a::isFinishing);
        RecordedRequest verify = server.requestsTo("/v3/QRCodeLogin/verify/uuid-42").get(0);
        assertTrue(verify.getPath().endsWith("mobile=13900000001"));
    }

    @Test
    public void refusedWebLoginShowsTheServerMessage() {
        PrefsStore prefs = new PrefsStore(app);
        prefs.init();
        prefs.setScanUuid("uuid-43");
        server.answer("/v3/QRCodeLogin/verify/uuid-43", "{\"code\":1,\"msg\":\"二维码已过期\"}");
        ScanLoginActivity a = Robolectric.buildActivity(ScanLoginActivity.class).setup().get();
        click(a.findViewById(R.id.resultConfirmBtn));
        waitUntil(() -> "二维码已过期".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
    }
}
