package com.ixronix.flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixronix.dh.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.util.CommonUtils;

/** Comments on a flow instance: reading them, replying, and the record list marked unread. */
@RunWith(RobolectricTestRunner.class)
public class FlowCommentTest {
    private OaServer server;

    @Before
    public void setUp() throws Exception {
        OaServer.signIn(RuntimeEnvironment.getApplication(), "13800000001", "G01");
        server = new OaServer()
                .answer("/flow_com/task/getcomments", "{\"SUCCESS\":true,\"MSG\":" + JSONObject.quote("[{\"aid\":\"1\",\"instid\":\"I5\","
                        + "\"czsj\":\"2026-12-01 09:00\",\"fromuser\":\"13900000002\",\"touser\":\"PUBLIC\",\"msg\":\"please hurry\"}]") + "}")
                .answer("/flow_com/task/comment", "{\"SUCCESS\":true}")
                .start();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void showsTheCommentsAndSendsAPublicOne() throws Exception {
        // The record list cached under the flag: the commented instance gets marked unread.
        CommonUtils.writeCache("leave", "[{\"instid\":\"I5\",\"cmt\":\"\"},{\"instid\":\"I6\",\"cmt\":\"\"}]", RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FlowCommentActivity.class)
                .putExtra("instid", "I5").putExtra("flag", "leave");
        ActivityController<FlowCommentActivity> controller = Robolectric.buildActivity(FlowCommentActivity.class, intent).setup();
        FlowCommentActivity activity = controller.get();
        LinearLayout comments = activity.findViewById(R.id.ll_cmt);
        OaServer.waitUntil(() -> comments.getChildCount() == 1);
        assertTrue(server.bodyOf("/flow_com/task/getcomments").contains("instid=I5"));
        assertEquals("please hurry", ((TextView) comments.getChildAt(0).findViewById(R.id.tv_content)).getText().toString());
        assertEquals("2026-12-01 09:00", ((TextView) comments.getChildAt(0).findViewById(R.id.tv_time)).getText().toString());

        // An empty comment is not sent.
        activity.findViewById(R.id.tv_send).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());

        EditText box = activity.findViewById(R.id.et_cmt);
        box.setText("on my way");
        activity.findViewById(R.id.tv_send).performClick();
        OaServer.waitUntil(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        String sent = server.bodyOf("/flow_com/task/comment");
        assertTrue(sent, sent.contains("instid=I5") && sent.contains("fromuser=13800000001")
                && sent.contains("touser=PUBLIC") && sent.contains("msg=on+my+way"));
        assertEquals("", box.getText().toString());

        controller.pause().stop().destroy();
        JSONArray cached = new JSONArray(CommonUtils.readCache("leave", RuntimeEnvironment.getApplication()));
        assertEquals("1", cached.getJSONObject(0).optString("unreadtype"));
        assertTrue(cached.getJSONObject(0).optString("cmt").length() > 0);
        assertEquals("", cached.getJSONObject(1).optString("unreadtype"));
    }
}
