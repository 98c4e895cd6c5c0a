package com.ixronix.comment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixronix.ContactsPlus.CommentActivity;
import com.ixronix.ContactsPlus.ContactDatabase;
import com.ixronix.ContactsPlus.MeetingData;
import com.ixronix.dh.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The comments of a notice type: the stored ones listed, and one opened, which marks it read. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommentListActivityTest {

    @Test
    public void storedCommentsShowAndOneOpensAndIsRead() {
        Application app = RuntimeEnvironment.getApplication();
        ContactDatabase db = new ContactDatabase(app);
        ContactDatabase.openDatabase();
        MeetingData comment = new MeetingData();
        comment.aid = "31";
        comment.type = "pl";
        comment.title = "食堂意见";
        comment.content = "<p>菜太咸了</p>";
        comment.operator = "13800000001";
        comment.time = "2026-12-15 12:00";
        db.insertNotice(comment);
        ContactDatabase.closeDatabase();

        CommentListActivity activity = Robolectric.buildActivity(CommentListActivity.class,
                new Intent(app, CommentListActivity.class).putExtra("tzlx", "pl")).setup().get();
        ListView list = activity.findViewById(R.id.listview);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("食堂意见", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("菜太咸了", ((TextView) row.findViewById(R.id.tv_content)).getText().toString().trim());

        list.performItemClick(row, 0, 0);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("31", open.getStringExtra("AID"));
        ContactDatabase.openDatabase();
        Cursor read = db.queryNoticesPage(new String[] {"IsRead"}, "AID = 31", null, null, 5, 0);
        read.moveToFirst();
        assertEquals(1, read.getInt(0));
        read.close();
        ContactDatabase.closeDatabase();
    }
}
