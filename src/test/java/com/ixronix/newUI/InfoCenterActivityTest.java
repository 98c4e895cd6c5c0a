package com.ixronix.newUI;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.ixronix.ContactsPlus.AppPrefs;
import com.ixronix.ContactsPlus.ContactDatabase;
import com.ixronix.ContactsPlus.MeetingData;
import com.ixronix.dh.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The info centre: the group's notice types with their unread counts; a type opens its notices. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InfoCenterActivityTest {

    private static void notice(ContactDatabase db, String aid, String type, String from) {
        MeetingData n = new MeetingData();
        n.aid = aid;
        n.type = type;
        n.title = "通知" + aid;
        n.content = "内容";
        n.operator = from;
        n.time = "2026-12-15 09:00";
        db.insertNotice(n);
    }

    @Test
    public void typesShowTheirUnreadCountsAndOpenTheirNotices() {
        Application app = RuntimeEnvironment.getApplication();
        AppPrefs prefs = new AppPrefs(app);
        prefs.initPrefs();
        prefs.setPhoneNumber("13800000000");
        prefs.setDmTzlx("[{\"dm\":\"tz1\",\"mc\":\"公司通知\"},{\"dm\":\"hy1\",\"mc\":\"会议\"}]");
        ContactDatabase db = new ContactDatabase(app);
        ContactDatabase.openDatabase();
        notice(db, "1", "tz1", "13900000000");
        notice(db, "2", "tz1", "13900000000");
        // One's own notices are not counted as unread.
        notice(db, "3", "tz1", "13800000000");
        ContactDatabase.closeDatabase();

        InfoCenterActivity activity = Robolectric.buildActivity(InfoCenterActivity.class).setup().get();
        GridView types = activity.findViewById(R.id.gv_types);
        assertEquals(2, types.getAdapter().getCount());
        View first = types.getAdapter().getView(0, null, types);
        assertEquals("公司通知", ((TextView) first.findViewById(R.id.tv_type_name)).getText().toString());
        assertEquals("2", ((TextView) first.findViewById(R.id.tv_type_unread)).getText().toString());
        View second = types.getAdapter().getView(1, null, types);
        assertEquals(View.GONE, second.findViewById(R.id.tv_type_unread).getVisibility());

        types.performItemClick(first, 0, 0);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.ixronix.newUI.NotificationListActivity", open.getComponent().getClassName());
        assertEquals("tz1", open.getStringExtra("type"));
        assertEquals("公司通知", open.getStringExtra("name"));
    }
}
