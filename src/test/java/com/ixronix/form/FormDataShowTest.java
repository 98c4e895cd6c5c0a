package com.ixronix.form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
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

/** A "list" entry of the function grid: the list's definition, then its rows. */
@RunWith(RobolectricTestRunner.class)
public class FormDataShowTest {
    private OaServer server;

    @Before
    public void setUp() throws Exception {
        OaServer.signIn(RuntimeEnvironment.getApplication(), "13800000001", "G01");
        server = new OaServer().start();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    private FormDataShowActivity open() {
        // As the function grid opens a "list..." entry: its code and title, no query values.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FormDataShowActivity.class)
                .putExtra("type", "listduty").putExtra("name", "Duty roster");
        return Robolectric.buildActivity(FormDataShowActivity.class, intent).setup().get();
    }

    @Test
    public void showsEachRowUnderItsColumnTitles() {
        server.answer("/dhtxl_client/servlet/BaseQuestServ", "{\"SUCCESS\":true,\"MSG\":" + JSONObject.quote(
                        "{\"title\":\"Duty\",\"src\":\"/servlet/Duty?x=1\",\"form\":[{\"key\":\"day\",\"title\":\"Day\"},{\"key\":\"who\",\"title\":\"Who\"}]}") + "}")
                .answer("/dhtxl_client/servlet/Duty", "{\"SUCCESS\":true,\"MSG\":" + JSONObject.quote(
                        "[{\"day\":\"Mon\",\"who\":\"Li\",\"room\":\"3\"},{\"day\":\"Tue\",\"who\":\"Wang\"}]") + "}");
        FormDataShowActivity list = open();
        ListView rows = list.findViewById(R.id.list);
        OaServer.waitUntil(() -> rows.getAdapter().getCount() == 2);
        String asked = server.bodyOf("/dhtxl_client/servlet/BaseQuestServ");
        assertTrue(asked, asked.contains("TZLX=listduty") && asked.contains("SJHM=13800000001"));
        assertEquals("Duty", ((TextView) list.findViewById(R.id.tv_title)).getText().toString());
        TextView second = rows.getAdapter().getView(1, null, rows).findViewById(R.id.tv_content);
        assertEquals("Day: Tue\nWho: Wang", second.getText().toString());
        assertTrue(server.bodyOf("/dhtxl_client/servlet/Duty").contains("JTBM=G01"));
        assertEquals("", ((TextView) list.findViewById(R.id.tv_empty)).getText().toString());
    }

    @Test
    public void anUnknownListSaysThereIsNoData() {
        server.answer("/dhtxl_client/servlet/BaseQuestServ", "{\"SUCCESS\":false}");
        FormDataShowActivity list = open();
        TextView empty = list.findViewById(R.id.tv_empty);
        OaServer.waitUntil(() -> "没有数据".equals(empty.getText().toString()));
        assertEquals("Duty roster", ((TextView) list.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(0, ((ListView) list.findViewById(R.id.list)).getAdapter().getCount());
    }
}
