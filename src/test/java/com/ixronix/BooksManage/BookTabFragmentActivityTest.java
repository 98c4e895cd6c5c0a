package com.ixronix.BooksManage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixronix.ContactsPlus.AppPrefs;
import com.ixronix.OldScreensServer;
import com.ixronix.dh.R;
import com.ixronix.qrcode.zxing.CaptureActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The librarian's tab: pending approvals counted, a returned book taken back by scanning its code. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BookTabFragmentActivityTest {
    private OldScreensServer server;

    @Before
    public void setUp() throws Exception {
        server = new OldScreensServer().start()
                .answer("METHOD=ShenpiList", "{\"SUCCESS\":true,\"DATA\":[{\"aid\":\"O1\"},{\"aid\":\"O2\"}]}")
                .answer("METHOD=ReturnOrder", "{\"SUCCESS\":true}")
                .answer("BaseQuestServ", "{\"SUCCESS\":true,\"TOTAL\":0,\"DATA\":[]}");
        AppPrefs prefs = new AppPrefs(RuntimeEnvironment.getApplication());
        prefs.initPrefs();
        prefs.setGroupCode("G01");
        prefs.setPhoneNumber("13800000000");
        prefs.setIsBookManager(true);
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    private static BooksManageFragment manage(BookTabFragmentActivity activity) {
        BooksManageFragment manage = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof BooksManageFragment) {
                manage = (BooksManageFragment) f;
            }
        }
        assertNotNull(manage);
        return manage;
    }

    @Test
    public void aScannedNewBookReachesTheStockInFormAndIsSaved() throws Exception {
        server.answer("METHOD=SaveTushu", "{\"SUCCESS\":true}");
        BookTabFragmentActivity activity = Robolectric.buildActivity(BookTabFragmentActivity.class).setup().get();
        manage(activity).getView().findViewById(R.id.rel_bookruku).performClick();
        Intent scanner = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("result", "9787115428028"));
        Intent detail = shadowOf(activity).getNextStartedActivity();
        Activity shown = Robolectric.buildActivity(BookDetailActivity.class, detail).setup().get();
        Intent form = shadowOf(shown).getNextStartedActivity();
        assertEquals(BookEditActivity.class.getName(), form.getComponent().getClassName());
        BookEditActivity edit = Robolectric.buildActivity(BookEditActivity.class, form).setup().get();
        ((EditText) edit.findViewById(R.id.et_booknum)).setText("2");
        edit.findViewById(R.id.tv_ruku).performClick();
        OldScreensServer.waitUntil(edit::isFinishing);
        String sent = server.find("METHOD=SaveTushu").getBody().readUtf8();
        assertTrue(sent, sent.contains("ISBN=9787115428028") && sent.contains("CNT=2"));
    }

    @Test
    public void aScannedReturnCodeTakesTheBookBack() throws Exception {
        BookTabFragmentActivity activity = Robolectric.buildActivity(BookTabFragmentActivity.class).setup().get();
        BooksManageFragment manage = manage(activity);
        final TextView pending = manage.getView().findViewById(R.id.tv_unshenpi);
        OldScreensServer.waitUntil(() -> "2".equals(pending.getText().toString()));

        manage.getView().findViewById(R.id.rel_bookmanage).performClick();
        Intent scanner = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), scanner.getComponent().getClassName());
        shadowOf(activity).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("result",
                "{\"jtbm\":\"G01\",\"isbn\":\"9787302296766\",\"orderid\":\"O5\",\"dqzt\":\"2\"}"));

        OldScreensServer.waitUntil(() -> "图书归还成功".equals(ShadowToast.getTextOfLatestToast()));
        String path = server.find("METHOD=ReturnOrder").getPath();
        assertTrue(path, path.contains("ORDERID=O5") && path.contains("ISBN=9787302296766") && path.contains("JTBM=G01"));
    }
}
