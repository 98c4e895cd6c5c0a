package com.ixronix.flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixronix.ContactsPlus.AppConfig;
import com.ixronix.ContactsPlus.ChoicePeopleActivity;
import com.ixronix.Picture.PicFileListActivity;
import com.ixronix.dh.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A task form's dates and times, people and photos, as they are picked and then sent. */
@RunWith(RobolectricTestRunner.class)
public class FlowFormFieldsTest {
    private OaServer server;

    private static String flow(int port) {
        String urls = "\"flowcode\":\"trip\",\"flowname\":\"Trip\",\"jtbm\":\"G01\",\"url_ctxpath\":\"http://127.0.0.1:" + port
                + "/flow_com\",\"url_tasksubmit\":\"/task/submit\",\"url_tasklist\":\"/task/list\",\"url_tasklog\":\"/task/log\","
                + "\"url_taskuser\":\"/task/user\"";
        return "[{\"taskcode\":\"apply\",\"taskname\":\"apply\"," + urls + ",\"input\":["
                + "{\"name\":\"day\",\"title\":\"Day\",\"type\":\"date\",\"visible\":\"1\",\"mustfill\":\"1\"},"
                + "{\"name\":\"leave\",\"title\":\"Leave\",\"type\":\"datetime\",\"visible\":\"1\"},"
                + "{\"name\":\"cc\",\"title\":\"Copy to\",\"type\":\"choicemember\",\"visible\":\"1\",\"src\":\"/task/people?jtbm=G01\"},"
                + "{\"name\":\"trips\",\"title\":\"Trips\",\"type\":\"array\",\"visible\":\"1\",\"template\":"
                + JSONObject.quote("[{\"name\":\"city\",\"title\":\"City\"},{\"name\":\"cost\",\"title\":\"Cost\"}]") + "},"
                + "{\"name\":\"dest\",\"title\":\"Destination\",\"type\":\"combol\",\"visible\":\"1\",\"src\":\"/task/places?kind=city\"}],"
                + "\"files\":[{\"name\":\"img\",\"title\":\"Photos\",\"type\":\"pic\",\"max\":2}]},"
                + "{\"taskcode\":\"approve\",\"taskname\":\"approve\"," + urls + ",\"input\":[],\"files\":[]}]";
    }

    @Before
    public void setUp() throws Exception {
        OaServer.signIn(RuntimeEnvironment.getApplication(), "13800000001", "G01");
        AppConfig.sessionCookie = "13800000001";
        server = new OaServer();
        server.start();
        server.answer("/dhtxl_client/servlet/BaseQuestServ", "{\"SUCCESS\":true,\"MSG\":" + JSONObject.quote(flow(server.server.getPort())) + "}")
                .answer("/flow_com/task/submit", "{\"SUCCESS\":true}")
                .answer("/flow_com/task/places", "{\"SUCCESS\":true,\"MSG\":" + JSONObject.quote("[[\"XA\",\"Xian\"],[\"HF\",\"Hefei\"]]") + "}");
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void picksDatesPeopleAndAPhotoAndSendsThem() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), FlowTaskActivity.class).putExtra("flowcode", "trip");
        FlowTaskActivity task = Robolectric.buildActivity(FlowTaskActivity.class, open).setup().get();
        LinearLayout content = task.findViewById(R.id.ll_view);
        OaServer.waitUntil(() -> content.getChildCount() == 1);
        View form = content.getChildAt(0);
        LinearLayout fields = form.findViewById(R.id.ll_view);

        TextView day = (TextView) fields.getChildAt(0);
        day.performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(2026, 2, 5);
        date.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("2026-3-5", day.getText().toString());

        // A date and time: the date first, then the time.
        TextView leave = (TextView) fields.getChildAt(1);
        leave.performClick();
        DatePickerDialog leaveDate = (DatePickerDialog) ShadowDialog.getLatestDialog();
        leaveDate.updateDate(2026, 2, 6);
        leaveDate.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        TimePickerDialog leaveTime = (TimePickerDialog) ShadowDialog.getLatestDialog();
        leaveTime.updateTime(9, 5);
        leaveTime.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("2026-3-6 09:05:00", leave.getText().toString());

        // People come from the people chooser, loading from the field's source.
        TextView cc = (TextView) fields.getChildAt(2);
        cc.performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult people = shadowOf(task).getNextStartedActivityForResult();
        assertEquals(ChoicePeopleActivity.class.getName(), people.intent.getComponent().getClassName());
        assertTrue(people.intent.getStringExtra("src").endsWith("/flow_com/task/people?jtbm=G01"));
        shadowOf(task).receiveResult(people.intent, Activity.RESULT_OK,
                new Intent().putExtra("name", "Li,Wang").putExtra("id", "139001,139002"));
        assertEquals("Li,Wang", cc.getText().toString());

        // A photo from the album fills the first slot; a new empty slot follows.
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "p1.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{1, 2, 3, 4});
        }
        GridView photos = form.findViewById(R.id.ll_file).findViewById(R.id.gridview);
        assertEquals(1, photos.getAdapter().getCount());
        shadowOf(photos).performItemClick(0);
        AlertDialog source = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(source.getListView()).performItemClick(0);
        org.robolectric.shadows.ShadowActivity.IntentForResult album = shadowOf(task).getNextStartedActivityForResult();
        assertEquals(PicFileListActivity.class.getName(), album.intent.getComponent().getClassName());
        assertEquals(2, album.intent.getIntExtra("count", 0));
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getPath());
        shadowOf(task).receiveResult(album.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("imgs", picked));
        OaServer.waitUntil(() -> photos.getAdapter().getCount() == 2);

        // The next step's handler, then send.
        LinearLayout links = form.findViewById(R.id.ll_link);
        links.getChildAt(1).findViewById(R.id.iv_link).performClick();
        Intent choose = shadowOf(task).getNextStartedActivityForResult().intent;
        shadowOf(task).receiveResult(choose, Activity.RESULT_OK, new Intent().putExtra("name", "Zhao").putExtra("id", "139003"));
        form.findViewById(R.id.tv_submit).performClick();
        OaServer.waitUntil(task::isFinishing);
        String sent = server.bodyOf("/flow_com/task/submit");
        assertTrue(sent, sent.contains("name=\"day\"") && sent.contains("\r\n2026-3-5\r\n"));
        assertTrue(sent, sent.contains("name=\"leave\"") && sent.contains("\r\n2026-3-6 9:5:00\r\n"));
        assertTrue(sent, sent.contains("name=\"cc\"") && sent.contains("\r\n139001,139002\r\n"));
        assertTrue(sent, sent.contains("name=\"img1\"; filename=\"" + photo.getPath() + "\""));
    }

    private static void fillEmptyCells(LinearLayout rowList, String city, String cost) {
        for (int i = 0; i < rowList.getChildCount(); i++) {
            if (!(rowList.getChildAt(i) instanceof TextView)) continue;
            TextView cell = (TextView) rowList.getChildAt(i);
            if (!cell.getText().toString().startsWith("点击输入")) continue;
            boolean isCity = cell.getText().toString().contains("City");
            cell.performClick();
            type(ShadowDialog.getLatestDialog(), isCity ? city : cost);
        }
    }

    private static void type(android.app.Dialog dialog, String text) {
        ((android.widget.EditText) dialog.findViewById(R.id.et_input)).setText(text);
        dialog.findViewById(R.id.tv_positive).performClick();
    }

    @Test
    public void aTableFieldIsFilledRowByRowInItsOwnScreen() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), FlowTaskActivity.class).putExtra("flowcode", "trip");
        FlowTaskActivity task = Robolectric.buildActivity(FlowTaskActivity.class, open).setup().get();
        LinearLayout content = task.findViewById(R.id.ll_view);
        OaServer.waitUntil(() -> content.getChildCount() == 1);
        LinearLayout fields = content.getChildAt(0).findViewById(R.id.ll_view);
        TextView trips = (TextView) fields.getChildAt(3);
        trips.performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult table = shadowOf(task).getNextStartedActivityForResult();
        assertEquals(FlowArrayTyepActivity.class.getName(), table.intent.getComponent().getClassName());
        assertEquals("trips", table.intent.getStringExtra("tag"));

        FlowArrayTyepActivity rows = Robolectric.buildActivity(FlowArrayTyepActivity.class, table.intent).setup().get();
        LinearLayout rowList = rows.findViewById(R.id.ll_view);
        // Nothing filled yet: neither a new row nor sending.
        rows.findViewById(R.id.tv_add).performClick();
        assertEquals("请先填写完整数据后再添加新条目", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        rows.findViewById(R.id.tv_submit).performClick();
        assertEquals("请先填写数据", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        fillEmptyCells(rowList, "Xian", "300");
        rows.findViewById(R.id.tv_add).performClick();
        // Each row is its cells and a divider.
        assertEquals(6, rowList.getChildCount());
        fillEmptyCells(rowList, "Hefei", "120");
        rows.findViewById(R.id.tv_submit).performClick();
        assertTrue(rows.isFinishing());
        Intent result = shadowOf(rows).getResultIntent();
        shadowOf(task).receiveResult(table.intent, Activity.RESULT_OK, result);
        String shown = trips.getText().toString();
        assertTrue(shown, shown.contains("City:Xian") && shown.contains("Cost:300") && shown.contains("City:Hefei") && shown.contains("Cost:120"));
    }

    @Test
    public void aComboWithAnAddressAsksTheServerForItsChoices() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), FlowTaskActivity.class).putExtra("flowcode", "trip");
        FlowTaskActivity task = Robolectric.buildActivity(FlowTaskActivity.class, open).setup().get();
        LinearLayout content = task.findViewById(R.id.ll_view);
        OaServer.waitUntil(() -> content.getChildCount() == 1);
        TextView dest = (TextView) ((LinearLayout) content.getChildAt(0).findViewById(R.id.ll_view)).getChildAt(4);
        dest.performClick();
        OaServer.waitUntil(() -> {
            android.app.Dialog d = ShadowDialog.getLatestDialog();
            return d instanceof AlertDialog && !(d instanceof android.app.ProgressDialog) && d.isShowing();
        });
        assertTrue(server.bodyOf("/flow_com/task/places").contains("kind=city"));
        android.widget.ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(2, choices.getCount());
        shadowOf(choices).performItemClick(1);
        assertEquals("Hefei", dest.getText().toString());
    }
}
