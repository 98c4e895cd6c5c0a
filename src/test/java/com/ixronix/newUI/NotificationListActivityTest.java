package com.ixronix.newUI;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixronix.ContactsPlus.AppConfig;
import com.ixronix.ContactsPlus.AppPrefs;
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

/** The notices of one type in the info centre: listed from the local store; a click opens the notice and marks it read. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NotificationListActivityTest {

    // The store's connection and use count are static: each test starts and ends with them closed.
    @Before
    @After
    public void closeStore() {
        com.ixronix.myspark.activity.ChatScreensTest.freshDatabase();
    }

    @Test
    public void theTypesNoticesAreListedAndOpen() {
        Application app = RuntimeEnvironment.getApplication();
        AppPrefs prefs = new AppPrefs(app);
        prefs.initPrefs();
        prefs.setPhoneNumber("13800000000");
        AppConfig.sessionCookie = "13800000000"; // set at login
        ContactDatabase db = new ContactDatabase(app);
        ContactDatabase.openDatabase();
        MeetingData n = new MeetingData();
        n.aid = "7";
        n.type = "tz1";
        n.title = "停电通知";
        n.content = "周五停电";
        n.operator = "13900000000";
        n.time = "2026-12-15 09:00";
        db.insertNotice(n);
        MeetingData other = new MeetingData();
        other.aid = "8";
        other.type = "hy1";
        other.title = "例会";
        other.content = "周一例会";
        other.operator = "13900000000";
        other.time = "2026-12-15 10:00";
        db.insertNotice(other);
        ContactDatabase.closeDatabase();

        Intent intent = new Intent(app, NotificationListActivity.class)
                .putExtra("type", "tz1").putExtra("name", "公司通知");
        NotificationListActivity activity =
                Robolectric.buildActivity(NotificationListActivity.class, intent).setup().get();
        assertEquals("公司通知", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        ListView list = activity.findViewById(R.id.listview);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("停电通知", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_unread).getVisibility());

        list.performItemClick(row, 0, 0);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.ixronix.ContactsPlus.notifyInfoActivity", open.getComponent().getClassName());
        assertEquals("7", open.getStringExtra("AID"));
        ContactDatabase.openDatabase();
        Cursor c = db.queryNoticesOrdered(new String[] {"IsRead"}, "AID = ?", new String[] {"7"}, null);
        c.moveToFirst();
        assertEquals("1", c.getString(0));
        c.close();
        ContactDatabase.closeDatabase();
    }
}
