package com.ixronix.flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixronix.ContactsPlus.AppConfig;
import com.ixronix.dh.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** One's pending flow tasks and followed flows, an open task with its saved data, and its log. */
@RunWith(RobolectricTestRunner.class)
public class FlowRecordsTest {
    private OaServer server;

    @Before
    public void setUp() throws Exception {
        OaServer.signIn(RuntimeEnvironment.getApplication(), "13800000001", "G01");
        AppConfig.sessionCookie = "13800000001";
        server = new OaServer();
        server.start();
        server.answer("/dhtxl_client/servlet/BaseQuestServ", "{\"SUCCESS\":true,\"MSG\":" + JSONObject.quote(FlowTaskTest.flowJson(server.server.getPort())) + "}")
                .answer("/flow_com/task/gettasktodo", "{\"SUCCESS\":true,\"MSG\":" + JSONObject.quote("[{\"taskid\":\"T5\",\"instid\":\"I5\","
                        + "\"flowname\":\"Leave\",\"flowcode\":\"leave\",\"owner\":\"\",\"taskcode\":\"approve\",\"docid\":\"D5\","
                        + "\"instname\":\"three days\",\"txt2\":\"\"}]") + "}")
                .answer("/flow_com/task/list", "{\"SUCCESS\":true,\"MSG\":" + JSONObject.quote("[{\"taskcode\":\"apply\",\"taskname\":\"apply\","
                        + "\"taskuser\":\"\",\"state\":\"2\"},{\"taskcode\":\"approve\",\"taskname\":\"approve\",\"taskuser\":\"\",\"state\":\"1\"}]") + "}")
                .answer("/flow_com/task/getdata", "{\"SUCCESS\":true,\"MSG\":" + JSONObject.quote("{\"reason\":\"family visit\"}") + "}")
                .answer("/flow_com/task/log", "{\"SUCCESS\":true,\"MSG\":" + JSONObject.quote("[{\"taskcode\":\"apply\",\"taskname\":\"apply\","
                        + "\"actionname\":\"submit\",\"czy\":\"\",\"docid\":\"D4\",\"msg\":\"please\"},{\"taskcode\":\"approve\","
                        + "\"taskname\":\"approve\",\"actionname\":\"read\",\"czy\":\"\",\"docid\":\"\"}]") + "}")
                .answer("/flow_com/task/leave", "{\"SUCCESS\":true,\"MSG\":" + JSONObject.quote("[{\"instid\":\"I7\",\"flowcode\":\"leave\","
                        + "\"flowname\":\"Leave\",\"instname\":\"one day\",\"state\":\"1\",\"taskname\":\"approve\",\"stdate\":\"2026-12-01\",\"owner\":\"\"}]") + "}");
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    private static TextView row(ListView list, int id) {
        return list.getAdapter().getView(0, null, list).findViewById(id);
    }

    @Test
    public void pendingTaskOpensWithItsSavedDataStepsAndLog() {
        Intent entry = new Intent(RuntimeEnvironment.getApplication(), FlowManagerActivity.class).putExtra("type", "leave");
        FlowManagerActivity manager = Robolectric.buildActivity(FlowManagerActivity.class, entry).setup().get();
        manager.findViewById(R.id.tv_todo).performClick();
        Intent todo = shadowOf(manager).getNextStartedActivity();
        assertEquals(FlowCheckActivity.class.getName(), todo.getComponent().getClassName());

        FlowCheckActivity check = Robolectric.buildActivity(FlowCheckActivity.class, todo).setup().get();
        ListView list = check.findViewById(R.id.list);
        OaServer.waitUntil(() -> list.getAdapter().getCount() == 1);
        String asked = server.bodyOf("/flow_com/task/gettasktodo");
        assertTrue(asked, asked.contains("sjhm=13800000001") && asked.contains("jtbm=G01"));
        assertEquals("标题three days", row(list, R.id.tv_title).getText().toString());
        assertEquals("Leave", row(list, R.id.tv_flowname).getText().toString());

        shadowOf(list).performItemClick(0);
        Intent open = shadowOf(check).getNextStartedActivity();
        assertEquals(FlowTaskActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("approve", open.getStringExtra("taskcode"));
        assertEquals("I5", open.getStringExtra("instid"));
        assertEquals("D5", open.getStringExtra("docid"));

        FlowTaskActivity task = Robolectric.buildActivity(FlowTaskActivity.class, open).setup().get();
        LinearLayout content = task.findViewById(R.id.ll_view);
        OaServer.waitUntil(() -> content.getChildCount() == 2
                && ((LinearLayout) content.getChildAt(0).findViewById(R.id.ll_link)).getChildCount() == 2
                && ((LinearLayout) content.getChildAt(1).findViewById(R.id.ll_view)).getChildCount() == 2
                && server.requestTo("/flow_com/task/getdata") != null);
        OaServer.waitUntil(() -> "family visit".equals(((TextView) ((LinearLayout) content.getChildAt(0)
                .findViewById(R.id.ll_view)).getChildAt(0)).getText().toString()));
        assertTrue(server.bodyOf("/flow_com/task/list").contains("instid=I5"));
        assertEquals("/flow_com/task/getdata?docid=D5", server.requestTo("/flow_com/task/getdata").getPath().split("&")[0]);
        assertEquals(View.VISIBLE, task.findViewById(R.id.tv_comment).getVisibility());
        // What the earlier step filled in is shown but cannot be changed here.
        assertFalse(((LinearLayout) content.getChildAt(0).findViewById(R.id.ll_view)).getChildAt(0).isEnabled());

        // The log lists each step's action; an entry with a document opens its detail.
        LinearLayout log = content.getChildAt(1).findViewById(R.id.ll_view);
        TextView first = (TextView) log.getChildAt(0);
        assertTrue(first.getText().toString(), first.getText().toString().startsWith("环节:apply\n操作:submit\n操作员:"));
        assertTrue(first.getText().toString().endsWith("\n意见:please"));
        first.performClick();
        Intent detail = shadowOf(task).getNextStartedActivity();
        assertEquals(FlowLogDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("D4", detail.getStringExtra("docid"));
        assertEquals("apply", detail.getStringExtra("taskcode"));
        log.getChildAt(1).performClick();
        assertEquals("没有更多信息", ShadowToast.getTextOfLatestToast());

        // Comments on the instance open from here.
        task.findViewById(R.id.tv_comment).performClick();
        Intent comments = shadowOf(task).getNextStartedActivity();
        assertEquals(FlowCommentActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals("I5", comments.getStringExtra("instid"));
    }

    @Test
    public void followedFlowsOpenAsStepsAndLogOnly() {
        Intent entry = new Intent(RuntimeEnvironment.getApplication(), FlowManagerActivity.class).putExtra("type", "leave");
        FlowManagerActivity manager = Robolectric.buildActivity(FlowManagerActivity.class, entry).setup().get();
        manager.findViewById(R.id.tv_attention).performClick();
        Intent followed = shadowOf(manager).getNextStartedActivity();
        FlowAttentinActivity attention = Robolectric.buildActivity(FlowAttentinActivity.class, followed).setup().get();
        ListView list = attention.findViewById(R.id.list);
        OaServer.waitUntil(() -> list.getAdapter().getCount() == 1);
        assertTrue(server.bodyOf("/flow_com/task/leave").contains("sjhm=13800000001"));

        shadowOf(list).performItemClick(0);
        Intent open = shadowOf(attention).getNextStartedActivity();
        assertTrue(open.getBooleanExtra("isOnlyLog", false));
        assertEquals("I7", open.getStringExtra("instid"));
        FlowTaskActivity task = Robolectric.buildActivity(FlowTaskActivity.class, open).setup().get();
        LinearLayout content = task.findViewById(R.id.ll_view);
        OaServer.waitUntil(() -> content.getChildCount() == 2
                && ((LinearLayout) content.getChildAt(0).findViewById(R.id.ll_link)).getChildCount() == 2
                && ((LinearLayout) content.getChildAt(1).findViewById(R.id.ll_view)).getChildCount() == 2);
        LinearLayout steps = content.getChildAt(0).findViewById(R.id.ll_link);
        assertEquals("\n(已办)", ((TextView) steps.getChildAt(0).findViewById(R.id.tv_choicename)).getText().toString());
        assertEquals("\n(待办)", ((TextView) steps.getChildAt(1).findViewById(R.id.tv_choicename)).getText().toString());
        // Nothing can be filled in: there is no form.
        assertEquals(null, content.findViewById(R.id.tv_submit));
    }

    @Test
    public void approvingAPendingTaskNeedsItsOpinionAndSendsTheInstance() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), FlowTaskActivity.class)
                .putExtra("taskcode", "approve").putExtra("instid", "I5").putExtra("flowcode", "leave")
                .putExtra("taskid", "T5").putExtra("docid", "D5");
        server.answer("/flow_com/task/submit", "{\"SUCCESS\":true}");
        FlowTaskActivity task = Robolectric.buildActivity(FlowTaskActivity.class, open).setup().get();
        LinearLayout content = task.findViewById(R.id.ll_view);
        OaServer.waitUntil(() -> content.getChildCount() == 2
                && ((LinearLayout) content.getChildAt(0).findViewById(R.id.ll_link)).getChildCount() == 2
                && "family visit".equals(((TextView) ((LinearLayout) content.getChildAt(0).findViewById(R.id.ll_view)).getChildAt(0)).getText().toString()));
        View form = content.getChildAt(0);
        form.findViewById(R.id.tv_submit).performClick();
        assertEquals("请完成Opinion的数据", ShadowToast.getTextOfLatestToast());
        assertEquals(null, server.requestTo("/flow_com/task/submit"));

        TextView opinion = (TextView) ((LinearLayout) form.findViewById(R.id.ll_view)).getChildAt(1);
        opinion.performClick();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.EditText) dialog.findViewById(R.id.et_input)).setText("agreed");
        dialog.findViewById(R.id.tv_positive).performClick();
        form.findViewById(R.id.tv_submit).performClick();
        OaServer.waitUntil(task::isFinishing);
        String sent = server.bodyOf("/flow_com/task/submit");
        assertTrue(sent, sent.contains("name=\"opinion\"") && sent.contains("\r\nagreed\r\n"));
        assertTrue(sent, sent.contains("name=\"instid\"") && sent.contains("\r\nI5\r\n"));
        assertTrue(sent, sent.contains("name=\"reason\"") && sent.contains("\r\nfamily visit\r\n"));
    }

    @Test
    public void aFlowThatCannotBeLoadedSaysSoAndShowsNothing() throws Exception {
        server.answer("/dhtxl_client/servlet/BaseQuestServ", "{\"SUCCESS\":false}");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), FlowTaskActivity.class).putExtra("flowcode", "nope");
        FlowTaskActivity task = Robolectric.buildActivity(FlowTaskActivity.class, open).setup().get();
        OaServer.waitUntil(() -> "获取流程失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ((LinearLayout) task.findViewById(R.id.ll_view)).getChildCount());
    }

    @Test
    public void aToDoSummaryLineWithAnEmptyValueIsShown() {
        server.answer("/flow_com/task/gettasktodo", "{\"SUCCESS\":true,\"MSG\":" + JSONObject.quote("[{\"taskid\":\"T5\",\"instid\":\"I5\","
                + "\"flowname\":\"Leave\",\"flowcode\":\"leave\",\"owner\":\"\",\"taskcode\":\"approve\",\"docid\":\"D5\","
                + "\"txt2\":\"部门：\\n事由：探亲\"}]") + "}");
        Intent todo = new Intent(RuntimeEnvironment.getApplication(), FlowCheckActivity.class).putExtra("task", "leave");
        FlowCheckActivity check = Robolectric.buildActivity(FlowCheckActivity.class, todo).setup().get();
        ListView list = check.findViewById(R.id.list);
        OaServer.waitUntil(() -> list.getAdapter().getCount() == 1);
        String title = row(list, R.id.tv_title).getText().toString();
        assertTrue(title, title.contains("部门:") && title.contains("事由:探亲"));
    }

    @Test
    public void theToDoListSaysSoWhenTheServerCannotBeReached() throws Exception {
        server.stop();
        Intent todo = new Intent(RuntimeEnvironment.getApplication(), FlowCheckActivity.class).putExtra("task", "leave");
        FlowCheckActivity check = Robolectric.buildActivity(FlowCheckActivity.class, todo).setup().get();
        OaServer.waitUntil(() -> "网络问题，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ((ListView) check.findViewById(R.id.list)).getAdapter().getCount());
    }
}
