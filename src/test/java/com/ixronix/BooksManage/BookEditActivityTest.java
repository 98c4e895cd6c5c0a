package com.ixronix.BooksManage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.ixronix.ContactsPlus.AppPrefs;
import com.ixronix.OldScreensServer;
import com.ixronix.dh.R;

import java.net.URLDecoder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Entering a scanned book into the library. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BookEditActivityTest {
    private OldScreensServer server;

    @Before
    public void setUp() throws Exception {
        server = new OldScreensServer().start();
        AppPrefs prefs = new AppPrefs(RuntimeEnvironment.getApplication());
        prefs.initPrefs();
        prefs.setGroupCode("G01");
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    private BookEditActivity fillIn() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookEditActivity.class).putExtra("isbn", "9787302296766");
        BookEditActivity activity = Robolectric.buildActivity(BookEditActivity.class, intent).setup().get();
        assertEquals("9787302296766", ((EditText) activity.findViewById(R.id.et_isbn)).getText().toString());
        ((EditText) activity.findViewById(R.id.et_bookname)).setText("程序设计基础");
        ((EditText) activity.findViewById(R.id.et_author)).setText("王五");
        ((EditText) activity.findViewById(R.id.et_publishing)).setText("清华大学出版社");
        ((EditText) activity.findViewById(R.id.et_booknum)).setText("3");
        activity.findViewById(R.id.tv_ruku).performClick();
        return activity;
    }

    @Test
    public void aSavedBookIsSentAndTheScreenCloses() throws Exception {
        server.answer("METHOD=SaveTushu", "{\"SUCCESS\":true}");
        final BookEditActivity activity = fillIn();
        OldScreensServer.waitUntil(activity::isFinishing);
        assertEquals("图书入库成功", ShadowToast.getTextOfLatestToast());
        String form = URLDecoder.decode(server.find("METHOD=SaveTushu").getBody().readUtf8(), "UTF-8");
        assertTrue(form, form.contains("ISBN=9787302296766") && form.contains("BookName=程序设计基础")
                && form.contains("Author=王五") && form.contains("CNT=3") && form.contains("JTBM=G01")
                && form.contains("Publishing=清华大学出版社"));
    }

    @Test
    public void aRefusedBookShowsWhyAndStays() throws Exception {
        server.answer("METHOD=SaveTushu", "{\"SUCCESS\":false,\"MSG\":\"ISBN已存在\"}");
        BookEditActivity activity = fillIn();
        OldScreensServer.waitUntil(() -> "ISBN已存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
    }
}
