package com.ixronix.flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixronix.ContactsPlus.AppConfig;
import com.ixronix.dh.R;
import com.ixronix.form.InputDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Starting a flow from its entry and filling the first step's form. */
@RunWith(RobolectricTestRunner.class)
public class FlowTaskTest {
    private OaServer server;

    /** A two-step flow ("apply", then "approve"); each step names the flow service's addresses. */
    static String flowJson(int port) {
        String urls = "\"flowcode\":\"leave\",\"flowname\":\"Leave\",\"jtbm\":\"G01\",\"url_ctxpath\":\"http://127.0.0.1:" + port
                + "/flow_com\",\"url_tasksubmit\":\"/task/submit\",\"url_tasklist\":\"/task/list\",\"url_tasklog\":\"/task/log\","
                + "\"url_taskuser\":\"/task/user\"";
        return "[{\"taskcode\":\"apply\",\"taskname\":\"apply\"," + urls + ","
                + "\"input\":[{\"name\":\"reason\",\"title\":\"Reason\",\"type\":\"text\",\"visible\":\"1\",\"mustfill\":\"1\"},"
                + "{\"name\":\"kind\",\"title\":\"Kind\",\"type\":\"combol\",\"visible\":\"1\",\"src\":\"[{\\\"A\\\":\\\"Annual\\\"}]\"}],"
                + "\"files\":[{\"name\":\"att\",\"title\":\"Attachments\",\"type\":\"file\",\"max\":3}]},"
                + "{\"taskcode\":\"approve\",\"taskname\":\"approve\"," + urls + ","
                + "\"input\":[{\"name\":\"reason\",\"title\":\"Reason\",\"type\":\"text\",\"visible\":\"1\",\"readonly\":\"1\"},"
                + "{\"name\":\"opinion\",\"title\":\"Opinion\",\"type\":\"text\",\"visible\":\"1\",\"mustfill\":\"1\"}],\"files\":[]}]";
    }

    @Before
    public void setUp() throws Exception {
        OaServer.signIn(RuntimeEnvironment.getApplication(), "13800000001", "G01");
        AppConfig.sessionCookie = "13800000001";
        server = new OaServer();
        server.start();
        server.answer("/dhtxl_client/servlet/BaseQuestServ", "{\"SUCCESS\":true,\"MSG\":" + org.json.JSONObject.quote(flowJson(server.server.getPort())) + "}")
                .answer("/flow_com/task/submit", "{\"SUCCESS\":true}");
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    private static void typeInDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof InputDialog);
        ((EditText) dialog.findViewById(R.id.et_input)).setText(text);
        dialog.findViewById(R.id.tv_positive).performClick();
    }

    @Test
    public void startsAFlowFillsItsFormChoosesTheNextHandlerAndSubmits() {
        Intent entry = new Intent(RuntimeEnvironment.getApplication(), FlowManagerActivity.class);
        entry.putExtra("type", "leave");
        entry.putExtra("name", "Leave");
        FlowManagerActivity manager = Robolectric.buildActivity(FlowManagerActivity.class, entry).setup().get();
        assertEquals("Leave", ((TextView) manager.findViewById(R.id.tv_title)).getText().toString());
        manager.findViewById(R.id.tv_new).performClick();
        Intent open = shadowOf(manager).getNextStartedActivity();
        assertEquals(FlowTaskActivity.class.getName(), open.getComponent().getClassName());

        FlowTaskActivity task = Robolectric.buildActivity(FlowTaskActivity.class, open).setup().get();
        LinearLayout content = task.findViewById(R.id.ll_view);
        OaServer.waitUntil(() -> content.getChildCount() > 0);
        assertTrue(server.bodyOf("/dhtxl_client/servlet/BaseQuestServ").contains("TZLX=leave"));
        assertEquals("Leave", ((TextView) task.findViewById(R.id.tv_title)).getText().toString());
        // A new flow has no comments yet.
        assertEquals(View.GONE, task.findViewById(R.id.tv_comment).getVisibility());

        View form = content.getChildAt(0);
        LinearLayout fields = form.findViewById(R.id.ll_view);
        TextView reason = (TextView) fields.getChildAt(0);
        assertEquals("点击选择Reason", reason.getText().toString());

        // Submitting with the must-fill field empty is refused.
        LinearLayout links = form.findViewById(R.id.ll_link);
        assertEquals(2, links.getChildCount());

        reason.performClick();
        typeInDialog("family visit");
        assertEquals("family visit", reason.getText().toString());

        // The combo offers its fixed options.
        TextView kind = (TextView) fields.getChildAt(1);
        kind.performClick();
        android.app.AlertDialog options = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Annual", options.getListView().getItemAtPosition(0));
        shadowOf(options.getListView()).performItemClick(0);
        assertEquals("Annual", kind.getText().toString());

        // Without a handler for the next step nothing is sent.
        form.findViewById(R.id.tv_submit).performClick();
        assertEquals("请选择approve环节的办理人", ShadowToast.getTextOfLatestToast());

        // The next step's handler is picked in the people chooser.
        links.getChildAt(1).findViewById(R.id.iv_link).performClick();
        Intent choose = shadowOf(task).getNextStartedActivityForResult().intent;
        assertTrue(choose.getStringExtra("src").endsWith("/flow_com/task/user?flowcode=leave&taskcode=approve&jtbm=G01"));
        Intent chosen = new Intent().putExtra("name", "Li").putExtra("id", "13900000002");
        shadowOf(task).receiveResult(choose, Activity.RESULT_OK, chosen);
        assertEquals("Li", ((TextView) links.getChildAt(1).findViewById(R.id.tv_choicename)).getText().toString());

        form.findViewById(R.id.tv_submit).performClick();
        OaServer.waitUntil(() -> task.isFinishing());
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        String sent = server.bodyOf("/flow_com/task/submit");
        assertNotNull(sent);
        assertTrue(sent, sent.contains("name=\"reason\"") && sent.contains("family visit"));
        assertTrue(sent, sent.contains("name=\"kind\"") && sent.contains("\r\nA\r\n"));
        assertTrue(sent, sent.contains("\"approve\":\"13900000002\""));
        assertTrue(sent, sent.contains("name=\"sjhm\"") && sent.contains("13800000001"));
    }
}
