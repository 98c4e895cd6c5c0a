package com.ixronix.BooksManage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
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

/** The library's book types: tapping one lists the books of that type. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SignListActivityTest {
    private OldScreensServer server;

    @Before
    public void setUp() throws Exception {
        server = new OldScreensServer().start()
                .answer("METHOD=GetLx", "{\"SUCCESS\":true,\"DATA\":[{\"lid\":\"L1\",\"lname\":\"计算机\"},{\"lid\":\"L2\",\"lname\":\"文学\"}]}")
                .answer("TushuList", "{\"SUCCESS\":true,\"TOTAL\":0,\"DATA\":[]}");
        AppPrefs prefs = new AppPrefs(RuntimeEnvironment.getApplication());
        prefs.initPrefs();
        prefs.setGroupCode("G01");
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void aTappedTypeSearchesItsBooks() throws Exception {
        SignListActivity activity = Robolectric.buildActivity(SignListActivity.class).setup().get();
        final GridView tags = activity.findViewById(R.id.gridview);
        OldScreensServer.waitUntil(() -> tags.getAdapter() != null && tags.getAdapter().getCount() == 2);
        View second = tags.getAdapter().getView(1, null, tags);
        TextView tag = second.findViewById(R.id.tv_tag);
        assertEquals("文学", tag.getText().toString());

        tag.performClick();
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(BookSearchActivity.class.getName(), search.getComponent().getClassName());
        BookSearchActivity books = Robolectric.buildActivity(BookSearchActivity.class, search).setup().get();
        assertEquals("文学", ((EditText) books.findViewById(R.id.et_search)).getText().toString());
        OldScreensServer.waitUntil(() -> server.find("TushuList") != null);
        assertTrue(server.find("TushuList").getBody().readUtf8().contains("LX=L2"));
    }
}
