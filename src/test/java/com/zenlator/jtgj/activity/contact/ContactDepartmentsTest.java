package com.zenlator.jtgj.activity.contact;

import static com.zenlator.jtgj.ContactFixtures.row;
import static com.zenlator.jtgj.ScreenSupport.click;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenlator.jtgj.ContactFixtures;
import com.zenlator.jtgj.R;
import com.zenlator.jtgj.db.BmmcTable;
import com.zenlator.jtgj.db.ContactTable;
import com.zenlator.jtgj.model.ContactModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Opening a department from the stored organisation. */
@RunWith(RobolectricTestRunner.class)
public class ContactDepartmentsTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ContactFixtures.storeContacts(app);
    }

    @Test
    public void departmentOpensToItsSubDepartmentsAndPeople() {
        ContactGroupTwoActivity a = Robolectric.buildActivity(ContactGroupTwoActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.recyclerView);
        assertEquals(1, list.getAdapter().getItemCount());
        click(row(list, 0));
        assertEquals(3, list.getAdapter().getItemCount());
        click(row(list, 1));
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("张三", ((TextView) row(list, 2).findViewById(R.id.tv_name)).getText().toString());
        click(row(list, 2));
        assertEquals("801", ((ContactModel) shadowOf(a).getNextStartedActivity().getSerializableExtra("info")).getCh());
    }

    @Test
    public void closingADepartmentKeepsItsSiblingDepartment() {
        ContactGroupTwoActivity a = Robolectric.buildActivity(ContactGroupTwoActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.recyclerView);
        click(row(list, 0));
        click(row(list, 1));
        click(row(list, 1));
        // 总部, 办公室, 财务部
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void downloadedDepartmentsOpenToTheirPeople() {
        ContactGroupActivity a = Robolectric.buildActivity(ContactGroupActivity.class).setup().get();
        ListView list = a.findViewById(R.id.list_group);
        list.performItemClick(null, 0, 0);
        // 总部, 办公室, 财务部
        assertEquals(3, list.getAdapter().getCount());
        list.performItemClick(null, 1, 1);
        // 总部, 办公室, 张三, 财务部
        assertEquals(4, list.getAdapter().getCount());
        TextView name = list.getAdapter().getView(2, null, list).findViewById(R.id.contacts_elv_child_tv_name);
        assertEquals("张三", name.getText().toString());
    }

    @Test
    public void regionTreeListsTheStoredRegions() {
        ContactGroupActivity a = Robolectric.buildActivity(ContactGroupActivity.class).setup().get();
        ListView list = a.findViewById(R.id.list_group);
        assertEquals(1, list.getAdapter().getCount());
        TextView name = list.getAdapter().getView(0, null, list).findViewById(R.id.contacts_elv_child_tv_name);
        assertEquals("总部", name.getText().toString());
    }

    private static void department(String name, String level, String allName, String parent) {
        BmmcTable t = new BmmcTable();
        t.setQy("总部");
        t.setName(name);
        t.setLevel(level);
        t.setAll_name(allName);
        t.setParent_name(parent);
        t.setIs_node("1");
        t.save();
    }

    @Test
    public void deepDepartmentOpensAndClosesWithEachRowOnce() {
        department("行政", "0", "行政", "");
        department("综合", "1", "行政@综合", "行政");
        department("文书", "2", "行政@综合@文书", "综合");
        department("档案", "2", "行政@综合@档案", "综合");
        ContactTable person = new ContactTable();
        person.setId("9");
        person.setXm("王五");
        person.setCh("809");
        person.setQy("总部");
        person.setBmmc("行政@综合@文书");
        person.save();
        ContactGroupActivity a = Robolectric.buildActivity(ContactGroupActivity.class).setup().get();
        ListView list = a.findViewById(R.id.list_group);

        // 总部, 行政 (after the stored 办公室 and 财务部), 综合, 文书
        for (int row : new int[]{0, 3, 4, 3}) {
            list.performItemClick(null, row, row);
        }
        // 总部, 行政, 综合, 文书 (open), 王五, 档案, then 行政's siblings 办公室 and 财务部
        assertEquals(8, list.getAdapter().getCount());
        list.performItemClick(null, 4, 4);
        ContactModel info = (ContactModel) shadowOf(a).getNextStartedActivity().getSerializableExtra("info");
        assertEquals("总部", info.getQy());
        assertEquals("行政@综合@文书", info.getBmmc());

        list.performItemClick(null, 3, 3);
        // 总部, 行政, 综合, 文书, 档案, 办公室, 财务部
        assertEquals(7, list.getAdapter().getCount());
    }
}
