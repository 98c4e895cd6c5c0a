package com.ixronix.OAWeb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixronix.dh.R;
import com.ixronix.flow.OaServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The OA lists: one's pending tasks, the flows one started and an instance's task history. */
@RunWith(RobolectricTestRunner.class)
public class OaListsTest {
    private static final String ME = "{\"org\":\"O1\",\"username\":\"wang\",\"orgcode\":\"OC1\",\"orgname\":\"办公室\",\"role\":\"主任\",\"sjhm\":\"13800000001\"}";
    private OaServer server;

    @Before
    public void setUp() throws Exception {
        OaServer.signIn(RuntimeEnvironment.getApplication(), "13800000001", "G01");
        // The role chosen before is kept in the preferences.
        RuntimeEnvironment.getApplication().getSharedPreferences("params2", 0).edit()
                .putString("orginfo", ME).putString("orginfoarr", "[" + ME + "]").commit();
        server = new OaServer()
                .answer("/activiti/client/flowlist/", "{\"success\":true,\"data\":[{\"KEY_\":\"leave\",\"NAME_\":\"请假\"}]}")
                .answer("/activiti/client/mytasklist", "{\"success\":true,\"data\":["
                        + "{\"ID_\":\"101\",\"PROC_INST_ID_\":\"P1\",\"NAME_\":\"部门审批\",\"TASK_DEF_KEY_\":\"approve\",\"KEY_\":\"leave\","
                        + "\"CREATE_TIME_\":\"2026-12-01\",\"flowname\":\"请假\",\"piname\":\"李四\"},"
                        + "{\"ID_\":\"102\",\"PROC_INST_ID_\":\"P2\",\"NAME_\":\"派车\",\"TASK_DEF_KEY_\":\"send\",\"KEY_\":\"car\"}]}")
                .answer("/activiti/client/mypilist", "{\"success\":true,\"data\":[{\"PROC_INST_ID_\":\"P9\",\"PROC_DEF_KEY_\":\"leave\","
                        + "\"PROC_DEF_NAME_\":\"请假\",\"NAME_\":\"年假三天\",\"START_TIME_\":\"2026-12-02\",\"starter\":\"王五\"}]}")
                .answer("/activiti/client/taskinfolist", "{\"success\":true,\"data\":[{\"ID_\":\"201\",\"PROC_INST_ID_\":\"P9\","
                        + "\"NAME_\":\"部门审批\",\"TASK_DEF_KEY_\":\"approve\",\"KEY_\":\"leave\",\"START_TIME_\":\"2026-12-02\","
                        + "\"END_TIME_\":\"2026-12-03\",\"czy\":\"赵六\",\"orgcode\":\"OC2\",\"dbr\":\"钱七\"}]}")
                .start();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    private OA_MainActivity openMain() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OA_MainActivity.class);
        intent.putExtra("key", "leave");
        intent.putExtra("name", "请假");
        OA_MainActivity main = Robolectric.buildActivity(OA_MainActivity.class, intent).setup().get();
        OaServer.waitUntil(() -> server.requestTo("/activiti/client/mytasklist") != null);
        return main;
    }

    private static TextView row(ListView list, int position, int id) {
        return list.getAdapter().getView(position, null, list).findViewById(id);
    }

    @Test
    public void pendingTasksOfTheFlowOpenTheirForm() {
        OA_MainActivity main = openMain();
        // The cached role is used without asking the server.
        assertEquals("职务:办公室  主任", ((TextView) main.findViewById(R.id.tv_role)).getText().toString());
        main.findViewById(R.id.rl_check_flow).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(OA_FlowRecodeListActivity.class.getName(), next.getComponent().getClassName());

        OA_FlowRecodeListActivity list = Robolectric.buildActivity(OA_FlowRecodeListActivity.class, next).setup().get();
        ListView listView = list.findViewById(R.id.list);
        OaServer.waitUntil(() -> listView.getAdapter().getCount() > 0);
        assertEquals("/activiti/client/mytasklist?username=wang", server.requests.get(server.requests.size() - 1).getPath().split("&")[0]);
        // Only the tasks of this flow ("leave") are listed.
        assertEquals(1, listView.getAdapter().getCount());
        assertEquals("标题:部门审批", row(listView, 0, R.id.tv_title).getText().toString());
        assertEquals("发起人:李四", row(listView, 0, R.id.tv_owner).getText().toString());

        shadowOf(listView).performItemClick(0);
        Intent web = shadowOf(list).getNextStartedActivity();
        assertEquals(OAWebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").endsWith(
                "/activiti/leave/form/approve?__taskid=101&__key=leave&__task=approve&__orgcode=OC1&__username=wang&__piid=P1"));
    }

    @Test
    public void startedFlowsShowTheirTaskHistory() {
        OA_MainActivity main = openMain();
        main.findViewById(R.id.rl_flow_recode).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        OA_MYFlowRecodeListActivity mine = Robolectric.buildActivity(OA_MYFlowRecodeListActivity.class, next).setup().get();
        ListView listView = mine.findViewById(R.id.list);
        OaServer.waitUntil(() -> listView.getAdapter().getCount() > 0);
        assertTrue(server.requestTo("/activiti/client/mypilist?org=O1&username=wang") != null);
        assertEquals("我发起的", ((TextView) mine.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("发起时间:2026-12-02", row(listView, 0, R.id.tv_time).getText().toString());

        shadowOf(listView).performItemClick(0);
        Intent history = shadowOf(mine).getNextStartedActivity();
        assertEquals(OA_FlowTaskListActivity.class.getName(), history.getComponent().getClassName());
        assertEquals("P9", history.getStringExtra("piid"));

        OA_FlowTaskListActivity tasks = Robolectric.buildActivity(OA_FlowTaskListActivity.class, history).setup().get();
        ListView taskList = tasks.findViewById(R.id.list);
        OaServer.waitUntil(() -> taskList.getAdapter().getCount() > 0);
        assertTrue(server.requestTo("/activiti/client/taskinfolist?piid=P9") != null);
        assertEquals("任务名称:部门审批", row(taskList, 0, R.id.tv_title).getText().toString());
        assertEquals("办理人:赵六\n待办者:钱七", row(taskList, 0, R.id.tv_owner).getText().toString());
        assertEquals("发起时间:2026-12-02\n结束时间:2026-12-03", row(taskList, 0, R.id.tv_time).getText().toString());
        assertEquals(View.GONE, row(taskList, 0, R.id.tv_flowname).getVisibility());

        shadowOf(taskList).performItemClick(0);
        String url = shadowOf(tasks).getNextStartedActivity().getStringExtra("url");
        assertTrue(url, url.contains("/activiti/leave/form/approve?__reload=true&__taskid=201&__key=leave&__task=approve&__orgcode=OC2&__username="));
    }

    @Test
    public void listsOpenedWithoutAFlowKeyShowEveryFlowsRows() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OA_FlowRecodeListActivity.class);
        ListView pending = Robolectric.buildActivity(OA_FlowRecodeListActivity.class, intent).setup().get().findViewById(R.id.list);
        OaServer.waitUntil(() -> pending.getAdapter().getCount() > 0);
        assertEquals(2, pending.getAdapter().getCount());

        intent = new Intent(RuntimeEnvironment.getApplication(), OA_MYFlowRecodeListActivity.class);
        ListView mine = Robolectric.buildActivity(OA_MYFlowRecodeListActivity.class, intent).setup().get().findViewById(R.id.list);
        OaServer.waitUntil(() -> mine.getAdapter().getCount() > 0);
        assertEquals("标题:年假三天", row(mine, 0, R.id.tv_title).getText().toString());
    }

    @Test
    public void aFailedListRequestTellsTheUserAndClosesTheList() throws Exception {
        server.stop();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OA_FlowRecodeListActivity.class);
        OA_FlowRecodeListActivity list = Robolectric.buildActivity(OA_FlowRecodeListActivity.class, intent).setup().get();
        OaServer.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("请检查网络后再试", shadowOf(alert).getMessage().toString());
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        OaServer.waitUntil(list::isFinishing);
    }
}
