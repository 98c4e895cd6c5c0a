package com.ixronix.flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.LinearLayout;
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

/** A log entry's detail: what that step filled in, and its files, which open for download. */
@RunWith(RobolectricTestRunner.class)
public class FlowLogDetailTest {
    private OaServer server;

    @Before
    public void setUp() throws Exception {
        OaServer.signIn(RuntimeEnvironment.getApplication(), "13800000001", "G01");
        AppConfig.sessionCookie = "13800000001";
        server = new OaServer().start();
        server.answer("/flow_com/task/getdata", "{\"SUCCESS\":true,\"MSG\":" + JSONObject.quote(
                "{\"reason\":\"family visit\",\"kind\":\"A\",\"att1\":\"{\\\"fileurl\\\":\\\"/upload/plan.txt\\\",\\\"filename\\\":\\\"plan.txt\\\"}\"}") + "}");
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void showsTheStepsDataAndOpensItsFile() {
        // As the flow log opens an entry: the flow's steps, the entry's document and step.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FlowLogDetailActivity.class)
                .putExtra("src", FlowTaskTest.flowJson(server.server.getPort()))
                .putExtra("docid", "D4").putExtra("taskcode", "apply");
        FlowLogDetailActivity detail = Robolectric.buildActivity(FlowLogDetailActivity.class, intent).setup().get();
        LinearLayout fields = detail.findViewById(R.id.ll_view);
        LinearLayout files = detail.findViewById(R.id.ll_file);
        OaServer.waitUntil(() -> fields.getChildCount() == 2 && files.getChildCount() == 1);
        assertEquals("/flow_com/task/getdata?docid=D4", server.requestTo("/flow_com/task/getdata").getPath().split("&")[0]);
        String reason = ((TextView) fields.getChildAt(0)).getText().toString();
        assertTrue(reason, reason.contains("family visit"));

        assertEquals("Attachments", ((TextView) files.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        GridView grid = files.getChildAt(0).findViewById(R.id.gridview);
        assertEquals(1, grid.getAdapter().getCount());
        shadowOf(grid).performItemClick(0);
        Intent download = shadowOf(detail).getNextStartedActivity();
        assertEquals(FlowFileDownlaodActivity.class.getName(), download.getComponent().getClassName());
        assertEquals("/upload/plan.txt", download.getStringExtra("url"));
        assertEquals("plan.txt", download.getStringExtra("name"));
        assertEquals("D4", download.getStringExtra("docid"));
    }

    @Test
    public void aTableFieldWithNoColumnsShowsNoRows() {
        String template = JSONObject.quote("[{\"name\":\"city\",\"title\":\"City\"}]");
        String flow = FlowTaskTest.flowJson(server.server.getPort()).replace("\"input\":[{\"name\":\"reason\"",
                "\"input\":[{\"name\":\"trips\",\"title\":\"Trips\",\"type\":\"array\",\"visible\":\"1\",\"template\":"
                        + template + "},{\"name\":\"reason\"");
        server.answer("/flow_com/task/getdata", "{\"SUCCESS\":true,\"MSG\":" + JSONObject.quote("{\"trips\":{},\"reason\":\"family visit\"}") + "}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FlowLogDetailActivity.class)
                .putExtra("src", flow).putExtra("docid", "D4").putExtra("taskcode", "apply");
        FlowLogDetailActivity detail = Robolectric.buildActivity(FlowLogDetailActivity.class, intent).setup().get();
        LinearLayout fields = detail.findViewById(R.id.ll_view);
        OaServer.waitUntil(() -> fields.getChildCount() == 3);
        assertEquals("Trips:\n", ((TextView) fields.getChildAt(0)).getText().toString());
        assertTrue(((TextView) fields.getChildAt(1)).getText().toString().contains("family visit"));
    }
}
