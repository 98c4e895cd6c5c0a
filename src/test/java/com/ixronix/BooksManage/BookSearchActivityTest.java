package com.ixronix.BooksManage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixronix.ContactsPlus.AppPrefs;
import com.ixronix.OldScreensServer;
import com.ixronix.dh.R;
import com.ixronix.qrcode.zxing.CaptureActivity;

import java.net.URLDecoder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Searching the library by words or by a scanned ISBN, and asking to borrow a found book. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BookSearchActivityTest {
    private OldScreensServer server;

    @Before
    public void setUp() throws Exception {
        server = new OldScreensServer().start()
                .answer("TushuList", "{\"SUCCESS\":true,\"TOTAL\":2,\"DATA\":[{\"isbn\":\"9787302296766\",\"bookname\":\"程序设计基础\","
                        + "\"author\":\"王五\",\"restcnt\":\"2\"},{\"isbn\":\"9787111111111\",\"bookname\":\"程序员修炼\",\"restcnt\":\"0\"}]}")
                .answer("CreateOrder", "{\"SUCCESS\":true}");
        AppPrefs prefs = new AppPrefs(RuntimeEnvironment.getApplication());
        prefs.initPrefs();
        prefs.setGroupCode("G01");
        prefs.setPhoneNumber("13800000000");
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    private ListView search(BookSearchActivity activity) throws Exception {
        ((EditText) activity.findViewById(R.id.et_search)).setText("程序 设计");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_search).getVisibility());
        activity.findViewById(R.id.rl_search).performClick();
        final ListView list = activity.findViewById(R.id.listview);
        OldScreensServer.waitUntil(() -> list.getAdapter().getCount() == 2);
        return list;
    }

    @Test
    public void aFoundBookCanBeAskedForAndOneOutOfStockCannot() throws Exception {
        BookSearchActivity activity = Robolectric.buildActivity(BookSearchActivity.class).setup().get();
        ListView list = search(activity);
        String form = URLDecoder.decode(server.find("TushuList").getBody().readUtf8(), "UTF-8");
        assertTrue(form, form.contains("FILTER=程序设计") && form.contains("JTBM=G01"));

        View none = list.getAdapter().getView(1, null, list);
        none.findViewById(R.id.tv_apply).performClick();
        assertEquals("程序员修炼库存为0，无法借阅", ShadowToast.getTextOfLatestToast());
        assertNull(server.find("CreateOrder"));

        View row = list.getAdapter().getView(0, null, list);
        assertEquals("王五   著", ((TextView) row.findViewById(R.id.tv_author)).getText().toString());
        row.findViewById(R.id.tv_apply).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        OldScreensServer.waitUntil(() -> "借阅成功，等待审核".equals(ShadowToast.getTextOfLatestToast()));
        String order = server.find("CreateOrder").getBody().readUtf8();
        assertTrue(order, order.contains("ISBN=9787302296766") && order.contains("SJHM=13800000000"));
    }

    @Test
    public void aScannedIsbnIsSearched() throws Exception {
        BookSearchActivity activity = Robolectric.buildActivity(BookSearchActivity.class).setup().get();
        activity.findViewById(R.id.iv_sao).performClick();
        Intent scan = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());

        shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "9787302296766"));
        OldScreensServer.waitUntil(() -> server.find("TushuList") != null);
        assertTrue(server.find("TushuList").getBody().readUtf8().contains("FILTER=9787302296766"));
    }
}
