package com.ixronix.OAWeb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.ixronix.dh.R;
import com.ixronix.flow.OaServer;
import com.ixronix.form.WebAppController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The OA entry: the user's role and pending count, starting a flow, and the OA page it opens. */
@RunWith(RobolectricTestRunner.class)
public class OaMainTest {
    private OaServer server;

    @Before
    public void setUp() throws Exception {
        OaServer.signIn(RuntimeEnvironment.getApplication(), "13800000001", "G01");
        server = new OaServer()
                .answer("/activiti/client/getuserinfo/", "{\"success\":true,\"total\":1,\"data\":[{\"org\":\"O1\",\"username\":\"wang\","
                        + "\"orgcode\":\"OC1\",\"orgname\":\"办公室\",\"role\":\"主任\",\"sjhm\":\"13800000001\"}]}")
                .answer("/activiti/client/flowlist/", "{\"success\":true,\"data\":[{\"KEY_\":\"leave\",\"NAME_\":\"请假\","
                        + "\"DEPLOYMENT_ID_\":\"D7\",\"ifbl\":\"1\"},{\"KEY_\":\"car\",\"NAME_\":\"用车\",\"DEPLOYMENT_ID_\":\"D8\"}]}")
                .answer("/activiti/client/mytasklist", "{\"success\":true,\"data\":[{\"ID_\":\"1\",\"KEY_\":\"leave\",\"NAME_\":\"审批\"},"
                        + "{\"ID_\":\"2\",\"KEY_\":\"car\",\"NAME_\":\"审批\"}]}")
                .answer("/activiti/car/chkstart", "{\"success\":true}")
                .answer("/activiti/leave/chkstart", "{\"success\":false,\"msg\":\"无权发起\"}")
                .answer("/activiti/client/taskhistory", "{\"success\":true,\"data\":[]}")
                .start();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void showsRoleAndPendingCount_thenStartsAFlowInTheWebPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OA_MainActivity.class);
        intent.putExtra("name", "流程审批");
        ActivityController<OA_MainActivity> controller = Robolectric.buildActivity(OA_MainActivity.class, intent).setup();
        OA_MainActivity activity = controller.get();
        TextView role = activity.findViewById(R.id.tv_role);
        TextView need = activity.findViewById(R.id.tv_need);
        OaServer.waitUntil(() -> role.getText().toString().contains("主任")
                && need.getText().toString().contains("2条待办")
                && server.requestTo("/activiti/client/flowlist/") != null);
        assertEquals("职务:办公室  主任", role.getText().toString());
        assertEquals("您有2条待办", need.getText().toString());

        // The flow list came: tapping the start entry offers its flows; "用车" may be started.
        OaServer.waitUntil(() -> { activity.findViewById(R.id.rl_start_flow).performClick();
            return ShadowDialog.getLatestDialog() instanceof AlertDialog
                    && !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog); });
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = chooser.getListView();
        assertEquals(2, items.getCount());
        assertEquals("用车", items.getItemAtPosition(1));
        shadowOf(items).performItemClick(1);
        OaServer.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(OAWebActivity.class.getName(), web.getComponent().getClassName());
        String url = web.getStringExtra("url");
        assertTrue(url, url.endsWith("/activiti/car/form/start?__depid=D8&__org=O1&__username=wang&__orgcode=OC1&__key=car&__task=start"));

        // The OA page opens that address in the web panel.
        OAWebActivity page = Robolectric.buildActivity(OAWebActivity.class, web).setup().get();
        WebView webView = page.findViewById(R.id.webview);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        page.findViewById(R.id.iv_close).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void onFirstUseTheFlowsAndPendingTasksAreFetchedForTheRoleTheServerGives() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OA_MainActivity.class);
        Robolectric.buildActivity(OA_MainActivity.class, intent).setup();
        // No role is kept yet: once the server names it, its org's flows and its user's tasks are asked for.
        OaServer.waitUntil(() -> server.requestTo("/activiti/client/flowlist/?org=O1") != null
                && server.requestTo("/activiti/client/mytasklist?username=wang") != null);
    }

    @Test
    public void aRefusedStartShowsTheServersMessageAndOpensNoPage() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OA_MainActivity.class);
        intent.putExtra("key", "leave");
        OA_MainActivity activity = Robolectric.buildActivity(OA_MainActivity.class, intent).setup().get();
        OaServer.waitUntil(() -> server.requestTo("/activiti/client/flowlist/") != null
                && ((TextView) activity.findViewById(R.id.tv_role)).getText().length() > 0);
        // Taps count once the flow list has come. With a key the flow starts without a chooser; the server refuses it.
        java.lang.reflect.Field flows = OA_MainActivity.class.getDeclaredField("flowArray");
        flows.setAccessible(true);
        OaServer.waitUntil(() -> { try { return flows.get(activity) != null; } catch (IllegalAccessException e) { throw new AssertionError(e); } });
        activity.findViewById(R.id.rl_start_flow).performClick();
        OaServer.waitUntil(() -> server.requestTo("/activiti/leave/chkstart") != null);
        OaServer.waitUntil(() -> "无权发起".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        // Only that flow's pending tasks count.
        assertEquals("您有1条待办", ((TextView) activity.findViewById(R.id.tv_need)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_check_flow).getVisibility());
    }

    @Test
    public void theOaPageAsksForTheSignedInUserAndGetsThem() {
        Intent web = new Intent(RuntimeEnvironment.getApplication(), OAWebActivity.class)
                .putExtra("url", "http://127.0.0.1:" + server.server.getPort() + "/activiti/car/form/start");
        OAWebActivity page = Robolectric.buildActivity(OAWebActivity.class, web).setup().get();
        WebView webView = page.findViewById(R.id.webview);
        ((WebAppController.JsBridge) shadowOf(webView).getJavascriptInterface("jsObject")).sendInfo("fill");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        String call = shadowOf(webView).getLastLoadedUrl();
        assertTrue(call, call.startsWith("javascript:fill(") && call.contains("\"ch\":\"13800000001\""));
    }
}
