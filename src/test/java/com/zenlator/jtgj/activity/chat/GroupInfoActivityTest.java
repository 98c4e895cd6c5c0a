package com.zenlator.jtgj.activity.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.tencent.imsdk.v2.ImServerFixture;
import com.tencent.imsdk.v2.V2TIMManager;
import com.zenlator.jtgj.R;
import com.zenlator.jtgj.activity.contact.PersonalInfoActivity;
import com.zenlator.jtgj.activity.filemanager.FileManage2Activity;
import com.zenlator.jtgj.db.ContactTable;
import com.zenlator.jtgj.model.ContactModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class GroupInfoActivityTest {

    @Before
    public void setUp() {
        ImServerFixture.reset();
        V2TIMManager.getInstance().login("u1", "sig-u1", null);
        RuntimeEnvironment.getApplication().getSharedPreferences("im_groups", 0).edit().putString("g1", "u1,u2,u9").commit();
        contact("c1", "u1", "王五");
        contact("c2", "u2", "赵六");
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        ImServerFixture.reset();
    }

    static void contact(String id, String userId, String name) {
        ContactTable t = new ContactTable();
        t.setId(id);
        t.setUserId(userId);
        t.setXm(name);
        t.setCh("1380000" + id);
        t.setBmmc("办公室");
        t.save();
    }

    private GroupInfoActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupInfoActivity.class)
                .putExtra("groupId", "g1").putExtra("groupName", "项目组");
        GroupInfoActivity activity = Robolectric.buildActivity(GroupInfoActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void showsTheGroupNameAndTheMembersKnownAsContacts() {
        GroupInfoActivity activity = open();

        assertEquals("项目组", ((TextView) activity.findViewById(R.id.group_name)).getText().toString());
        GridView grid = activity.findViewById(R.id.group_member_grid);
        // u9 has no contact entry, so only two of the three members are shown.
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("王五", ((ContactModel) grid.getAdapter().getItem(0)).getXm());
        assertEquals("赵六", ((ContactModel) grid.getAdapter().getItem(1)).getXm());
    }

    @Test
    public void laterMemberPagesLoadWhenTheFirstFitsOnScreen() {
        StringBuilder members = new StringBuilder("u1,u2");
        for (int i = 3; i <= 101; i++) {
            members.append(",u").append(i);
        }
        // Members come in pages of 100, so u101 is on the second page.
        RuntimeEnvironment.getApplication().getSharedPreferences("im_groups", 0).edit().putString("g1", members.toString()).commit();
        contact("c101", "u101", "孙七");

        GridView grid = open().findViewById(R.id.group_member_grid);

        assertEquals(3, grid.getAdapter().getCount());
    }

    @Test
    public void memberOpensTheirPageAndGroupFilesOpenForTheGroup() {
        GroupInfoActivity activity = open();
        GridView grid = activity.findViewById(R.id.group_member_grid);

        grid.performItemClick(null, 1, 1);
        Intent person = shadowOf(activity).getNextStartedActivity();
        assertEquals(PersonalInfoActivity.class.getName(), person.getComponent().getClassName());
        assertEquals("赵六", ((ContactModel) person.getSerializableExtra("info")).getXm());

        activity.findViewById(R.id.ll_group_file).performClick();
        // ButterKnife takes the next click only after the main thread has run.
        shadowOf(Looper.getMainLooper()).idle();
        Intent files = shadowOf(activity).getNextStartedActivity();
        assertEquals(FileManage2Activity.class.getName(), files.getComponent().getClassName());
        assertEquals("g1", files.getStringExtra("groupId"));
        assertTrue(files.getStringExtra("fromId").isEmpty());
    }
}
