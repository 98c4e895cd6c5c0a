package com.ixronix.BooksManage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixronix.ContactsPlus.AppPrefs;
import com.ixronix.OldScreensServer;
import com.ixronix.dh.R;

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

/** Approving borrow orders of the library: the pending orders, and passing one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BooksShenpiListActivityTest {
    private OldScreensServer server;

    @Before
    public void setUp() throws Exception {
        server = new OldScreensServer().start().answer("METHOD=ShenpiList",
                "{\"SUCCESS\":true,\"DATA\":[{\"aid\":\"O5\",\"xm\":\"李四\",\"bookname\":\"程序设计基础\","
                        + "\"ctime\":\"2026-12-01\",\"isbn\":\"9787302296766\",\"photo\":\"/p.png\"}]}");
        AppPrefs prefs = new AppPrefs(RuntimeEnvironment.getApplication());
        prefs.initPrefs();
        prefs.setGroupCode("G01");
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    private ListView openList() throws Exception {
        BooksShenpiListActivity activity = Robolectric.buildActivity(BooksShenpiListActivity.class).setup().get();
        final ListView list = activity.findViewById(R.id.listview);
        OldScreensServer.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        return list;
    }

    private void pass(ListView list) throws Exception {
        list.performItemClick(null, 0, 0);
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(choice).clickOnItem(0);
        OldScreensServer.waitUntil(() -> server.find("METHOD=ShenpiOrder") != null);
    }

    @Test
    public void passingAnOrderSendsItAndReloadsTheList() throws Exception {
        ListView list = openList();
        assertTrue(server.find("METHOD=ShenpiList").getBody().readUtf8().contains("JTBM=G01"));
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("程序设计基础", ((TextView) row.findViewById(R.id.tv_bookname)).getText().toString());
        assertEquals("申请人：李四", ((TextView) row.findViewById(R.id.tv_lendername)).getText().toString());

        server.answer("METHOD=ShenpiOrder", "{\"SUCCESS\":true}");
        pass(list);
        String path = server.find("METHOD=ShenpiOrder").getPath();
        assertTrue(path.contains("ORDERID=O5") && path.contains("PASS=0"));
        OldScreensServer.waitUntil(() -> "借书订单审批成功".equals(ShadowToast.getTextOfLatestToast()));
        OldScreensServer.waitUntil(() -> server.requests.size() >= 3);
    }

    @Test
    public void aRefusedApprovalShowsTheServersMessage() throws Exception {
        ListView list = openList();
        server.answer("METHOD=ShenpiOrder", "{\"SUCCESS\":false,\"MSG\":\"该书已借完\"}");
        pass(list);
        OldScreensServer.waitUntil(() -> "该书已借完".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(server.find("PASS=0"));
    }
}
