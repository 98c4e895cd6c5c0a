package com.ixronix.cateen.shitang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.ixronix.ContactsPlus.AppPrefs;
import com.ixronix.OldScreensServer;
import com.ixronix.dh.R;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The canteen's web pages: one filled in with the phone's location, one whose content the server sends. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShiTangWebActivityTest {
    private OldScreensServer server;

    @Before
    public void setUp() throws Exception {
        server = new OldScreensServer().start()
                .answer("/page/data", "{\"success\":true,\"data\":\"<p>今日菜单</p>\"}");
        Application app = RuntimeEnvironment.getApplication();
        AppPrefs prefs = new AppPrefs(app);
        prefs.initPrefs();
        prefs.setPhoneNumber("13800000000");
        // The location the Baidu stand-in reports comes from this setting.
        app.getSharedPreferences("baidu_location", Context.MODE_PRIVATE).edit()
                .putString("latitude", "39.9").putString("longitude", "116.4").putString("radius", "15").commit();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void aLocatedPageGetsThePhonesPosition() throws Exception {
        String page = "http://127.0.0.1" + com.ixronix.ContactsPlus.AppConfig.serverPort + "/page?lat=${lat}&lon=${lon}&r=${offset}";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShiTangWebActivity.class)
                .putExtra("url", page).putExtra("isLoaction", true);
        ShiTangWebActivity activity = Robolectric.buildActivity(ShiTangWebActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        String loaded = shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(loaded, loaded.contains("lat=39.9&lon=116.4&r=15.0") && loaded.contains("sjhm=13800000000"));
    }

    @Test
    public void aDataPageShowsWhatTheServerSent() throws Exception {
        String page = "http://127.0.0.1" + com.ixronix.ContactsPlus.AppConfig.serverPort + "/page/data";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShiTangWebActivity.class)
                .putExtra("url", page).putExtra("isdata", true);
        ShiTangWebActivity activity = Robolectric.buildActivity(ShiTangWebActivity.class, intent).setup().get();
        final WebView web = activity.findViewById(R.id.webview);
        OldScreensServer.waitUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertEquals("<p>今日菜单</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void onlyThePagesOfTheAppsServerGetTheUsersData() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShiTangWebActivity.class)
                .putExtra("url", "http://partner.example/page");
        ShiTangWebActivity activity = Robolectric.buildActivity(ShiTangWebActivity.class, intent).setup().get();
        WebView web = activity.findViewById(R.id.webview);
        ShiTangWebActivity.JsBridge bridge = (ShiTangWebActivity.JsBridge) shadowOf(web).getJavascriptInterface("jsObject");
        bridge.getInfo("show");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("http://partner.example/"));
        web.loadUrl("http://127.0.0.1/page");
        bridge.getInfo("show");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("\"ch\":\"13800000000\""));
    }
}
