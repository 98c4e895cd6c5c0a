package com.ixronix.form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixronix.dh.R;
import com.ixronix.flow.OaServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

/** A query form ("search" entries): pick the values, then see the list they select. */
@RunWith(RobolectricTestRunner.class)
public class FormQueryTest {
    private static final String QUERY = "{\"title\":\"Expenses\",\"uplinkcode\":\"\",\"cando\":\"\",\"localH5\":\"\",\"src\":\"\","
            + "\"form\":[{\"name\":\"dept\",\"title\":\"Dept\",\"type\":\"text\",\"visible\":\"1\"}],"
            + "\"button\":[{\"title\":\"Show\",\"listcode\":\"listexp\"}],\"menu\":\"[]\"}";
    private static final String LIST = "{\"title\":\"Expense list\",\"src\":\"/servlet/ExpList\","
            + "\"form\":[{\"key\":\"item\",\"title\":\"Item\"},{\"key\":\"amount\",\"title\":\"Amount\"}]}";
    private OaServer server;

    @Before
    public void setUp() throws Exception {
        OaServer.signIn(RuntimeEnvironment.getApplication(), "13800000001", "G01");
        server = new OaServer()
                .answer("/dhtxl_client/servlet/ExpList", "{\"SUCCESS\":true,\"MSG\":" + JSONObject.quote(
                        "[{\"item\":\"taxi\",\"amount\":\"42\"},{\"item\":\"hotel\",\"amount\":\"300\"}]") + "}")
                .start();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void picksTheQueryValuesAndListsTheMatchingRows() {
        // The query form's definition comes by GET, the list's by POST: both from the same service.
        server.answer("/dhtxl_client/servlet/BaseQuestServ", "{\"SUCCESS\":true,\"MSG\":" + JSONObject.quote(QUERY) + "}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FormQueryActivity.class)
                .putExtra("type", "searchexp").putExtra("name", "Expenses");
        FormQueryActivity query = Robolectric.buildActivity(FormQueryActivity.class, intent).setup().get();
        LinearLayout fields = query.findViewById(R.id.ll_view);
        OaServer.waitUntil(() -> fields.getChildCount() == 2);
        assertEquals("Expenses", ((TextView) query.findViewById(R.id.tv_title)).getText().toString());
        TextView dept = (TextView) fields.getChildAt(0);
        assertEquals("点击选择Dept", dept.getText().toString());
        dept.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_input)).setText("IT");
        dialog.findViewById(R.id.tv_positive).performClick();
        assertEquals("IT", dept.getText().toString());

        TextView show = (TextView) fields.getChildAt(1);
        assertEquals("Show", show.getText().toString());
        show.performClick();
        Intent list = shadowOf(query).getNextStartedActivity();
        assertEquals(FormDataShowActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("listexp", list.getStringExtra("type"));
        assertEquals("IT", ((HashMap<?, ?>) list.getSerializableExtra("param")).get("dept"));

        server.answer("/dhtxl_client/servlet/BaseQuestServ", "{\"SUCCESS\":true,\"MSG\":" + JSONObject.quote(LIST) + "}");
        FormDataShowActivity rows = Robolectric.buildActivity(FormDataShowActivity.class, list).setup().get();
        ListView listView = rows.findViewById(R.id.list);
        OaServer.waitUntil(() -> listView.getAdapter().getCount() == 2);
        assertEquals("Expense list", ((TextView) rows.findViewById(R.id.tv_title)).getText().toString());
        TextView first = listView.getAdapter().getView(0, null, listView).findViewById(R.id.tv_content);
        assertEquals("Item: taxi\nAmount: 42", first.getText().toString());
        String asked = server.bodyOf("/dhtxl_client/servlet/ExpList");
        assertTrue(asked, asked.contains("dept=IT") && asked.contains("JTBM=G01"));
    }

    /** The list of the choice dialog shown last, or null while another dialog is on top. */
    private static android.widget.ListView latestList() {
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        if (!(d instanceof android.app.AlertDialog) || d instanceof android.app.ProgressDialog || !d.isShowing()) return null;
        return ((android.app.AlertDialog) d).getListView();
    }

    @Test
    public void choicesComeFromTheServerAndAChangedChoiceClearsTheFieldsThatDependOnIt() {
        String form = "{\"title\":\"Staff\",\"uplinkcode\":\"\",\"cando\":\"\",\"localH5\":\"\",\"src\":\"\",\"form\":["
                + "{\"name\":\"dept\",\"title\":\"Dept\",\"type\":\"combol\",\"visible\":\"1\",\"src\":\"/servlet/Depts?jtbm=G01\"},"
                + "{\"name\":\"person\",\"title\":\"Person\",\"type\":\"combol\",\"visible\":\"1\",\"src\":\"/servlet/People?dept=^{dept}\"}],"
                + "\"button\":[],\"menu\":\"[]\"}";
        server.answer("/dhtxl_client/servlet/BaseQuestServ", "{\"SUCCESS\":true,\"MSG\":" + JSONObject.quote(form) + "}")
                .answer("/dhtxl_client/servlet/Depts", "{\"SUCCESS\":true,\"MSG\":\"[[\\\"IT\\\",\\\"Tech\\\"],[\\\"HR\\\",\\\"Staffing\\\"]]\"}")
                .answer("/dhtxl_client/servlet/People", "{\"SUCCESS\":true,\"MSG\":\"[[\\\"139002\\\",\\\"Li\\\"]]\"}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FormQueryActivity.class).putExtra("type", "searchstaff");
        FormQueryActivity query = Robolectric.buildActivity(FormQueryActivity.class, intent).setup().get();
        LinearLayout fields = query.findViewById(R.id.ll_view);
        OaServer.waitUntil(() -> fields.getChildCount() == 2);
        TextView dept = (TextView) fields.getChildAt(0);
        TextView person = (TextView) fields.getChildAt(1);

        // The person list depends on the department: nothing is asked before one is chosen.
        person.performClick();
        assertEquals("请先完成Dept", ShadowToast.getTextOfLatestToast());
        assertEquals(null, server.requestTo("/dhtxl_client/servlet/People"));

        dept.performClick();
        OaServer.waitUntil(() -> latestList() != null && latestList().getCount() == 3);
        assertTrue(server.bodyOf("/dhtxl_client/servlet/Depts").contains("jtbm=G01"));
        android.widget.ListView options = latestList();
        assertEquals("全部", options.getItemAtPosition(0));
        shadowOf(options).performItemClick(1);
        assertEquals("Tech", dept.getText().toString());

        person.performClick();
        OaServer.waitUntil(() -> server.requestTo("/dhtxl_client/servlet/People") != null
                && latestList() != null && latestList().getCount() == 2);
        assertTrue(server.bodyOf("/dhtxl_client/servlet/People").contains("dept=IT"));
        shadowOf(latestList()).performItemClick(1);
        assertEquals("Li", person.getText().toString());

        // Another department: the person chosen for the first one is cleared.
        int asked = server.requests.size();
        dept.performClick();
        OaServer.waitUntil(() -> server.requests.size() > asked
                && latestList() != null && latestList().getCount() == 3);
        shadowOf(latestList()).performItemClick(2);
        assertEquals("Staffing", dept.getText().toString());
        assertEquals("点击选择Person", person.getText().toString());
    }

    @Test
    public void aChoiceSourceWithAnEmptyParameterStillOffersItsChoices() {
        String form = "{\"title\":\"Staff\",\"uplinkcode\":\"\",\"cando\":\"\",\"localH5\":\"\",\"src\":\"\",\"form\":["
                + "{\"name\":\"dept\",\"title\":\"Dept\",\"type\":\"combol\",\"visible\":\"1\",\"src\":\"/servlet/Depts?jtbm=G01&kind=\"}],"
                + "\"button\":[],\"menu\":\"[]\"}";
        server.answer("/dhtxl_client/servlet/BaseQuestServ", "{\"SUCCESS\":true,\"MSG\":" + JSONObject.quote(form) + "}")
                .answer("/dhtxl_client/servlet/Depts", "{\"SUCCESS\":true,\"MSG\":\"[[\\\"IT\\\",\\\"Tech\\\"]]\"}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FormQueryActivity.class).putExtra("type", "searchstaff");
        FormQueryActivity query = Robolectric.buildActivity(FormQueryActivity.class, intent).setup().get();
        LinearLayout fields = query.findViewById(R.id.ll_view);
        OaServer.waitUntil(() -> fields.getChildCount() == 1);
        fields.getChildAt(0).performClick();
        OaServer.waitUntil(() -> latestList() != null && latestList().getCount() == 2);
        String asked = server.bodyOf("/dhtxl_client/servlet/Depts");
        assertTrue(asked, asked.contains("jtbm=G01") && asked.contains("kind="));
    }
}
