package com.ixronix.BooksManage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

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

/** A book of the library: its readers' comments, adding one, and borrowing the book. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BookDetailActivityTest {
    private OldScreensServer server;

    @Before
    public void setUp() throws Exception {
        server = new OldScreensServer().start()
                .answer("PlList", "{\"SUCCESS\":true,\"DATA\":[{\"xm\":\"李四\",\"content\":\"好书\",\"czy\":\"13900000000\",\"czsj\":\"2026-12-01 09:30\"}]}")
                .answer("SetPl", "{\"SUCCESS\":true}")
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

    private BookDetailActivity open() throws Exception {
        BookBean book = new BookBean();
        book.setIsbn("9787302296766");
        book.setBookname("程序设计基础");
        Bundle bundle = new Bundle();
        bundle.putSerializable("book", book);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookDetailActivity.class)
                .putExtras(bundle).putExtra("isbn", "9787302296766").putExtra("flag", "0");
        final BookDetailActivity activity = Robolectric.buildActivity(BookDetailActivity.class, intent).setup().get();
        final LinearLayout comments = activity.findViewById(R.id.ll_comment);
        OldScreensServer.waitUntil(() -> comments.getChildCount() == 1);
        return activity;
    }

    @Test
    public void commentsShowAndANewCommentIsSent() throws Exception {
        BookDetailActivity activity = open();
        assertEquals("程序设计基础", ((TextView) activity.findViewById(R.id.tv_bookname)).getText().toString());
        View first = ((LinearLayout) activity.findViewById(R.id.ll_comment)).getChildAt(0);
        assertEquals("好书", ((TextView) first.findViewById(R.id.tv_content)).getText().toString());
        assertEquals("李四", ((TextView) first.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("2026-12-01 09:30", ((TextView) first.findViewById(R.id.tv_time)).getText().toString());

        ((EditText) activity.findViewById(R.id.et_comment)).setText("很有用");
        activity.findViewById(R.id.tv_send).performClick();
        OldScreensServer.waitUntil(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        String form = URLDecoder.decode(server.find("SetPl").getBody().readUtf8(), "UTF-8");
        assertTrue(form, form.contains("CONTENT=很有用") && form.contains("ISBN=9787302296766") && form.contains("CZY=13800000000"));
        assertEquals("", ((EditText) activity.findViewById(R.id.et_comment)).getText().toString());
        assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(activity).getResultCode());
    }

    @Test
    public void aCommentOver500CharactersIsRefusedAndNotSent() throws Exception {
        BookDetailActivity activity = open();
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 501; i++) {
            text.append('书');
        }
        ((EditText) activity.findViewById(R.id.et_comment)).setText(text);
        activity.findViewById(R.id.tv_send).performClick();
        assertEquals("评论内容字数不能超过500字", ShadowToast.getTextOfLatestToast());
        assertNull(server.find("SetPl"));
    }

    @Test
    public void borrowingTheBookPlacesAnOrder() throws Exception {
        BookDetailActivity activity = open();
        activity.findViewById(R.id.tv_borrow).performClick();
        OldScreensServer.waitUntil(() -> "借阅成功，等待审核".equals(ShadowToast.getTextOfLatestToast()));
        String form = server.find("CreateOrder").getBody().readUtf8();
        assertTrue(form, form.contains("ISBN=9787302296766") && form.contains("SJHM=13800000000") && form.contains("JTBM=G01"));
    }
}
