package com.zenlator.jtgj.activity.searchAll;

import static com.zenlator.jtgj.ContactFixtures.row;
import static com.zenlator.jtgj.ScreenSupport.click;
import static com.zenlator.jtgj.ScreenSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenlator.jtgj.ContactFixtures;
import com.zenlator.jtgj.R;
import com.zenlator.jtgj.activity.contact.PersonalInfoActivity;
import com.zenlator.jtgj.activity.notice.NoticeDetailActivity;
import com.zenlator.jtgj.db.MyDB;
import com.zenlator.jtgj.model.ContactModel;
import com.zenlator.jtgj.model.MessageModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Searching people (by name, pinyin or number) and stored notices. */
@RunWith(RobolectricTestRunner.class)
public class SearchContentActivityTest {
    private Application app;
    private SearchContentActivity a;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ContactFixtures.storeContacts(app);
        MyDB db = new MyDB(app);
        db.insertMessage("[{\"id\":\"t1\",\"title\":\"张三调岗通知\",\"content\":\"<p>办公室人员调整</p>\",\"cms_tz_dept_mobile\":{\"id\":\"m1\",\"tzId\":\"t1\"}},"
                + "{\"id\":\"t2\",\"title\":\"放假通知\",\"content\":\"<p>周五放假</p>\",\"cms_tz_dept_mobile\":{\"id\":\"m2\",\"tzId\":\"t2\"}}]");
        waitUntil(() -> db.selectMessage().size() == 2);
        a = Robolectric.buildActivity(SearchContentActivity.class).setup().get();
    }

    private void type(String text) {
        ((EditText) a.findViewById(R.id.search_et_input)).setText(text);
    }

    private RecyclerView contacts() {
        return a.findViewById(R.id.contactRecyclerView);
    }

    @Test
    public void nameFindsThePersonAndTheNoticesAboutThem() {
        type("张三");
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_contact).getVisibility());
        assertEquals(1, contacts().getAdapter().getItemCount());
        assertEquals("张三", ((TextView) row(contacts(), 0).findViewById(R.id.name)).getText().toString());
        RecyclerView notices = a.findViewById(R.id.noticeRecyclerView);
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_notice).getVisibility());
        assertEquals(1, notices.getAdapter().getItemCount());

        click(row(contacts(), 0).findViewById(R.id.item_layout));
        Intent person = shadowOf(a).getNextStartedActivity();
        assertEquals(PersonalInfoActivity.class.getName(), person.getComponent().getClassName());
        assertEquals("801", ((ContactModel) person.getSerializableExtra("info")).getCh());

        click(row(notices, 0));
        Intent notice = shadowOf(a).getNextStartedActivity();
        assertEquals(NoticeDetailActivity.class.getName(), notice.getComponent().getClassName());
        assertEquals("t1", ((MessageModel) notice.getSerializableExtra("messageModel")).getId());
    }

    @Test
    public void pinyinAndShortNumberFindPeopleAndNothingHidesTheLists() {
        type("ls");
        assertEquals("李四", ((TextView) row(contacts(), 0).findViewById(R.id.name)).getText().toString());
        type("801");
        assertEquals(1, contacts().getAdapter().getItemCount());
        assertEquals("张三", ((TextView) row(contacts(), 0).findViewById(R.id.name)).getText().toString());
        type("王五");
        assertEquals(View.GONE, a.findViewById(R.id.ll_contact).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.ll_notice).getVisibility());
    }
}
