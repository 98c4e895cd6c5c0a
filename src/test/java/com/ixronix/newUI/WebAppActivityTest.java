package com.ixronix.newUI;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.ixronix.ContactsPlus.AppConfig;
import com.ixronix.ContactsPlus.AppPrefs;
import com.ixronix.OldScreensServer;
import com.ixronix.dh.R;

import java.time.Duration;

import org.geometerplus.android.fbreader.FBReaderApplication;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A web app of the info centre that needs the phone's position: the page address comes from the
 * server and is opened with the location. The older screens take the location helper from the
 * application, so this test runs with the older version's application class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FBReaderApplication.class)
public class WebAppActivityTest {
    private OldScreensServer server;

    @Before
    public void setUp() throws Exception {
        server = new OldScreensServer().start();
        server.answer("METHOD=GetTzlxBZ2", "{\"SUCCESS\":true,\"MSG\":\"http://127.0.0.1" + AppConfig.serverPort + "/app/sign\"}");
        Context app = RuntimeEnvironment.getApplication();
        AppPrefs prefs = new AppPrefs(app);
        prefs.initPrefs();
        prefs.setGroupCode("G01");
        prefs.setPhoneNumber("13800000000");
        app.getSharedPreferences("baidu_location", Context.MODE_PRIVATE).edit()
                .putString("latitude", "31.2").putString("longitude", "121.5").commit();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void aLocatedWebAppOpensWithThePhonesPosition() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebAppActivity.class).putExtra("tzlx", "web_location_sign");
        WebAppActivity activity = Robolectric.buildActivity(WebAppActivity.class, intent).setup().get();
        final WebView web = activity.findViewById(R.id.webview);
        for (int i = 0; i < 50 && shadowOf(web).getLastLoadedUrl() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(20);
        }
        String form = server.find("METHOD=GetTzlxBZ2").getBody().readUtf8();
        assertTrue(form, form.contains("TZLX=web_location_sign") && form.contains("JTBM=G01"));
        String loaded = shadowOf(web).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith("http://127.0.0.1" + AppConfig.serverPort + "/app/sign?")
                && loaded.contains("lat=31.2&lon=121.5") && loaded.contains("gpstype=bd09"));
    }

    @Test
    public void onlyThePagesOfTheAppsServerGetTheUsersData() throws Exception {
        server.answer("METHOD=GetTzlxBZ2", "{\"SUCCESS\":true,\"MSG\":\"http://partner.example/app\"}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebAppActivity.class).putExtra("tzlx", "web_sign");
        WebAppActivity activity = Robolectric.buildActivity(WebAppActivity.class, intent).setup().get();
        final WebView web = activity.findViewById(R.id.webview);
        OldScreensServer.waitUntil(() -> shadowOf(web).getLastLoadedUrl() != null);
        WebAppActivity.JsBridge bridge = (WebAppActivity.JsBridge) shadowOf(web).getJavascriptInterface("jsObject");
        bridge.getInfo("show");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("http://partner.example/app?"));
        final boolean[] allowed = {true};
        shadowOf(web).getWebChromeClient().onGeolocationPermissionsShowPrompt("http://partner.example/", (origin, allow, retain) -> allowed[0] = allow);
        assertFalse(allowed[0]);
        web.loadUrl("http://127.0.0.1/app/sign");
        bridge.getInfo("show");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:show(\"{"));
    }

    @Test
    public void aCancelledPhotoAnswersThePageWithNothing() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebAppActivity.class).putExtra("tzlx", "web_sign");
        WebAppActivity activity = Robolectric.buildActivity(WebAppActivity.class, intent).setup().get();
        final Object[] answer = {"none"};
        activity.fileCallback = uris -> answer[0] = uris;
        activity.onActivityResult(WebAppActivity.REQUEST_CAMERA, Activity.RESULT_CANCELED, null);
        assertNull(answer[0]);
    }

    @Test
    public void aFollowedLinkIsLoadedOnce() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebAppActivity.class).putExtra("tzlx", "web_sign");
        WebAppActivity activity = Robolectric.buildActivity(WebAppActivity.class, intent).setup().get();
        WebView web = activity.findViewById(R.id.webview);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1/app/next"));
    }
}
