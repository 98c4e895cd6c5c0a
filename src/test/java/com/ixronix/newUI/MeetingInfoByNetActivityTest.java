package com.ixronix.newUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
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
import org.robolectric.shadows.ShadowDialog;

/** A meeting read from the server: its notice and attendees are shown; answering "参加" sends the ack and marks it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MeetingInfoByNetActivityTest {
    private OldScreensServer server;

    @Before
    public void setUp() throws Exception {
        com.ixronix.myspark.activity.ChatScreensTest.freshDatabase();
        server = new OldScreensServer().start();
        AppPrefs prefs = new AppPrefs(RuntimeEnvironment.getApplication());
        prefs.initPrefs();
        prefs.setPhoneNumber("13800000000");
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        com.ixronix.myspark.activity.ChatScreensTest.freshDatabase();
    }

    @Test
    public void theMeetingIsShownAndJoined() throws Exception {
        server.answer("get_tzgg_ack_info", "{\"SUCCESS\":true,\"MSG\":[{\"xm\":\"张三\",\"ack\":\"1\",\"ch\":\"13900000000\","
                + "\"sjlx\":\"android\",\"todotime\":\"2026-12-20 09:00:00\"},{\"xm\":\"李四\",\"ack\":\"2\",\"ch\":\"13700000000\","
                + "\"sjlx\":\"ios\",\"todotime\":\"\"}]}");
        server.answer("GET_TZGG", "{\"SUCCESS\":true,\"MSG\":[{\"aid\":\"91\",\"tzlx\":\"ACK0\",\"bt\":\"年度会议\","
                + "\"fm\":\"0\",\"nr\":\"三楼会议室\",\"czsj\":\"2026-12-16 08:00\"}]}");
        server.answer("SetAck", "{\"SUCCESS\":true}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MeetingInfoByNetActivity.class)
                .putExtra("AID", "91").putExtra("tzlx", "ACK0");
        MeetingInfoByNetActivity activity =
                Robolectric.buildActivity(MeetingInfoByNetActivity.class, intent).setup().get();
        final WebView web = activity.findViewById(R.id.webview);
        final ListView list = activity.findViewById(R.id.listview);
        OldScreensServer.waitUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null
                && list.getAdapter().getCount() == 2);
        String page = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("年度会议") && page.contains("三楼会议室"));
        assertEquals("参加时间：2026-12-20 09:00:00", ((TextView) activity.findViewById(R.id.tv_date)).getText().toString());
        View second = list.getAdapter().getView(1, null, list);
        assertEquals("李四", ((TextView) second.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("请假", ((TextView) second.findViewById(R.id.tv_state)).getText().toString());

        TextView commit = activity.findViewById(R.id.tv_commit);
        commit.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_input)).setText("准时到");
        dialog.findViewById(R.id.tv_positive).performClick();
        OldScreensServer.waitUntil(() -> !commit.isEnabled());
        assertEquals("已确认(参加)", commit.getText().toString());
        String form = server.find("SetAck").getBody().readUtf8();
        assertTrue(form, form.contains("ACK=1") && form.contains("TZID=91") && form.contains("SJHM=13800000000"));
    }

    @Test
    public void aTitleWithAngleBracketsIsShownAsText() throws Exception {
        server.answer("GET_TZGG", "{\"SUCCESS\":true,\"MSG\":[{\"aid\":\"91\",\"tzlx\":\"ACK0\",\"bt\":\"<R&D>例会\","
                + "\"fm\":\"0\",\"nr\":\"<b>三楼</b>\",\"czsj\":\"2026-12-16 08:00\"}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MeetingInfoByNetActivity.class).putExtra("AID", "91");
        final WebView web = Robolectric.buildActivity(MeetingInfoByNetActivity.class, intent).setup().get()
                .findViewById(R.id.webview);
        OldScreensServer.waitUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        String page = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("&lt;R&amp;D&gt;例会") && page.contains("<b>三楼</b>"));
    }
}
