package com.ixronix.newUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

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

/** A notice fetched from the server by its id: its title, time and body are shown; a refused one closes the screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NotificationByNetActivityTest {
    private OldScreensServer server;

    @Before
    public void setUp() throws Exception {
        server = new OldScreensServer().start();
        AppPrefs prefs = new AppPrefs(RuntimeEnvironment.getApplication());
        prefs.initPrefs();
        prefs.setPhoneNumber("13800000000");
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    private NotificationByNetActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NotificationByNetActivity.class)
                .putExtra("AID", "55").putExtra("tzlx", "tz1");
        return Robolectric.buildActivity(NotificationByNetActivity.class, intent).setup().get();
    }

    @Test
    public void theNoticeIsShown() throws Exception {
        server.answer("GET_TZGG", "{\"SUCCESS\":true,\"MSG\":[{\"aid\":\"55\",\"tzlx\":\"tz1\",\"bt\":\"停水通知\","
                + "\"fm\":\"0\",\"nr\":\"明天停水\",\"czsj\":\"2026-12-16 08:00\"}]}");
        NotificationByNetActivity activity = open();
        final WebView web = activity.findViewById(R.id.web_nr);
        OldScreensServer.waitUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        String form = server.find("GET_TZGG").getBody().readUtf8();
        assertTrue(form, form.contains("AID=55") && form.contains("TZLX=getbyaid"));
        String page = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("停水通知") && page.contains("2026-12-16 08:00") && page.contains("明天停水"));
    }

    @Test
    public void aNoticeWithoutACoverShowsNoCoverPicture() throws Exception {
        server.answer("GET_TZGG", "{\"SUCCESS\":true,\"MSG\":[{\"aid\":\"55\",\"tzlx\":\"tz1\",\"bt\":\"停水通知\","
                + "\"nr\":\"明天停水\",\"czsj\":\"2026-12-16 08:00\"}]}");
        NotificationByNetActivity activity = open();
        final WebView web = activity.findViewById(R.id.web_nr);
        OldScreensServer.waitUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertEquals(View.GONE, activity.findViewById(R.id.iv_head).getVisibility());
    }

    @Test
    public void aRefusedNoticeClosesTheScreen() throws Exception {
        server.answer("GET_TZGG", "{\"SUCCESS\":false}");
        final NotificationByNetActivity activity = open();
        OldScreensServer.waitUntil(activity::isFinishing);
        assertNotNull(server.find("GET_TZGG"));
    }

    @Test
    public void aTitleWithAngleBracketsIsShownAsText() throws Exception {
        server.answer("GET_TZGG", "{\"SUCCESS\":true,\"MSG\":[{\"aid\":\"55\",\"tzlx\":\"tz1\",\"bt\":\"<R&D>通知\","
                + "\"fm\":\"0\",\"nr\":\"<b>明天停水</b>\",\"czsj\":\"2026-12-16 08:00\"}]}");
        final WebView web = open().findViewById(R.id.web_nr);
        OldScreensServer.waitUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        String page = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("&lt;R&amp;D&gt;通知") && page.contains("<b>明天停水</b>"));
    }

    @Test
    public void theDialBridgeOpensTheDialler() throws Exception {
        NotificationByNetActivity activity = open();
        ((NotificationByNetActivity.AppJsInterface) shadowOf((WebView) activity.findViewById(R.id.web_nr))
                .getJavascriptInterface("jsObject")).dial("10086");
        assertEquals(Intent.ACTION_DIAL, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void relativeLinksGetTheServerAndSecureLinksAndPicturesStayAsTheyAre() throws Exception {
        server.answer("GET_TZGG", "{\"SUCCESS\":true,\"MSG\":[{\"aid\":\"55\",\"tzlx\":\"tz1\",\"bt\":\"停水通知\",\"fm\":\"0\",\"czsj\":\"2026-12-16 08:00\","
                + "\"nr\":\"<a href=\\\"https://a.example/x\\\">A</a><a href=\\\"/doc/1.pdf\\\">B</a><a href=\\\"http://b.example/\\\">C</a><img src=\\\"https://a.example/p.png\\\">\"}]}");
        final WebView web = open().findViewById(R.id.web_nr);
        OldScreensServer.waitUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        String page = shadowOf(web).getLastLoadDataWithBaseURL().data;
        String host = "http://" + com.ixronix.ContactsPlus.AppConfig.serverHost + com.ixronix.ContactsPlus.AppConfig.serverPort;
        assertTrue(page, page.contains("<a href=\"https://a.example/x\">") && page.contains("<a href=\"" + host + "/doc/1.pdf\">")
                && page.contains("src=\"https://a.example/p.png\""));
    }
}
