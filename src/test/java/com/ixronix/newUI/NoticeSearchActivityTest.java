package com.ixronix.newUI;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixronix.ContactsPlus.AppConfig;
import com.ixronix.ContactsPlus.ContactDatabase;
import com.ixronix.ContactsPlus.MeetingData;
import com.ixronix.dh.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Searching the stored notices by title: matches are listed, a meeting opens its meeting screen, no match shows the alert. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NoticeSearchActivityTest {

    private static void notice(ContactDatabase db, String aid, String type, String title) {
        MeetingData n = new MeetingData();
        n.aid = aid;
        n.type = type;
        n.title = title;
        n.content = "<p>" + title + "的内容</p>";
        n.operator = "13900000000";
        n.time = "2026-12-15 09:00";
        db.insertNotice(n);
    }

    // The store's connection and use count are static: each test starts and ends with them closed.
    @Before
    @After
    public void closeStore() {
        com.ixronix.myspark.activity.ChatScreensTest.freshDatabase();
    }

    @Test
    public void matchingNoticesAreFoundAndOpen() {
        Application app = RuntimeEnvironment.getApplication();
        AppConfig.sessionCookie = "13800000000"; // set at login
        ContactDatabase db = new ContactDatabase(app);
        ContactDatabase.openDatabase();
        notice(db, "1", "tz1", "停电通知");
        notice(db, "2", "ACK0", "停产会议");
        notice(db, "3", "tz1", "放假安排");
        ContactDatabase.closeDatabase();

        NoticeSearchActivity activity = Robolectric.buildActivity(NoticeSearchActivity.class).setup().get();
        EditText query = activity.findViewById(R.id.et_search);
        query.setText("停");
        activity.findViewById(R.id.tv_search).performClick();
        ListView list = activity.findViewById(R.id.listview);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_alert).getVisibility());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("停产会议", ((TextView) first.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("停产会议的内容", ((TextView) first.findViewById(R.id.tv_content)).getText().toString());

        list.performItemClick(first, 0, 0);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.ixronix.ContactsPlus.MeetingControlActivity", open.getComponent().getClassName());
        assertEquals("2", open.getStringExtra("AID"));

        query.setText("会餐");
        activity.findViewById(R.id.tv_search).performClick();
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_alert).getVisibility());
    }

    @Test
    public void aRepeatedNoticeKeepsTheNextPreviewOnItsRow() {
        Application app = RuntimeEnvironment.getApplication();
        ContactDatabase db = new ContactDatabase(app);
        ContactDatabase.openDatabase();
        notice(db, "2", "tz1", "停电通知");
        notice(db, "2", "tz1", "停电通知(更正)");
        notice(db, "1", "tz1", "停水通知");
        ContactDatabase.closeDatabase();

        NoticeSearchActivity activity = Robolectric.buildActivity(NoticeSearchActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_search)).setText("停");
        activity.findViewById(R.id.tv_search).performClick();
        ListView list = activity.findViewById(R.id.listview);
        assertEquals(2, list.getAdapter().getCount());
        View second = list.getAdapter().getView(1, null, list);
        assertEquals("停水通知的内容", ((TextView) second.findViewById(R.id.tv_content)).getText().toString());
    }
}
