package com.ixronix.ContactsPlus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.ixronix.dh.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Browsing and searching the contacts book: the all tab lists the directory, typing narrows it, a row opens the person. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ContactsSearchTest {

	@Test
	public void aNameTypedNarrowsTheListAndTheRowOpensThePerson() {
		Directory.addStaff(RuntimeEnvironment.getApplication(),
				new String[] { "张三", "13800000001", "zhangsan", "zs", "东区", "办公室", "1001", "主任" },
				new String[] { "李四", "13900000002", "lisi", "ls", "西区", "财务部", "1002", "会计" },
				new String[] { "王五", "13700000003", "wangwu", "ww", "西区", "财务部", "1003", "出纳" });
		ContactsNewActivity screen = Robolectric.buildActivity(ContactsNewActivity.class).setup().visible().get();
		screen.findViewById(R.id.iv_all).performClick();
		ListView list = screen.findViewById(R.id.list_all);
		Directory.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);

		((EditText) screen.findViewById(R.id.et_contacts)).setText("李");
		Directory.waitUntil(() -> list.getAdapter().getCount() == 1);

		shadowOf(list).performItemClick(0);
		Intent person = shadowOf(screen).getNextStartedActivity();
		assertEquals(NewMoCall.class.getName(), person.getComponent().getClassName());
		assertEquals("李四", person.getStringExtra("name"));
		assertEquals("13900000002", person.getStringExtra("number"));
	}

	@Test
	public void aSearchInsideAPickedAreaOfTheMultipleTabListsOnlyThatArea() {
		Directory.addStaff(RuntimeEnvironment.getApplication(),
				new String[] { "张三", "13800000001", "zhangsan", "zs", "东区", "办公室", "1001", "主任" },
				new String[] { "李四", "13900000002", "lisi", "ls", "西区", "财务部", "1002", "会计" },
				new String[] { "王五", "13700000003", "wangwu", "ww", "西区", "财务部", "1003", "出纳" });
		ContactsNewActivity screen = Robolectric.buildActivity(ContactsNewActivity.class).setup().visible().get();
		screen.findViewById(R.id.iv_multiple).performClick();
		screen.findViewById(R.id.tv_filter).performClick();
		ExpandableListView groups = ShadowDialog.getLatestDialog().findViewById(R.id.contacts_spinner_elv);
		int west = 0;
		while (!"西区".equals(groups.getExpandableListAdapter().getGroup(west))) {
			west++;
		}
		groups.expandGroup(west);
		groups.performItemClick(null, groups.getFlatListPosition(ExpandableListView.getPackedPositionForChild(west, 0)), 0);
		shadowOf(Looper.getMainLooper()).idle();

		((EditText) screen.findViewById(R.id.et_contacts)).setText("100");
		Directory.waitUntil(() -> !screen.multipleFragment.isSearchEmpty);
		assertEquals(2, ((ListView) screen.findViewById(R.id.list_multiple)).getAdapter().getCount());
	}

	@Test
	public void theGroupTabListsOnlyTheRegionsKeptInTheSettings() {
		Directory.addStaff(RuntimeEnvironment.getApplication(),
				new String[] { "张三", "13800000001", "zhangsan", "zs", "东区", "办公室", "1001", "主任" },
				new String[] { "李四", "13900000002", "lisi", "ls", "西区", "财务部", "1002", "会计" });
		AppPrefs prefs = new AppPrefs(RuntimeEnvironment.getApplication());
		prefs.initPrefs();
		prefs.setDefualtQy("[{\"qy\":\"西区\"}]");
		ContactsNewActivity screen = Robolectric.buildActivity(ContactsNewActivity.class).setup().visible().get();
		ListView list = screen.findViewById(R.id.list_group);
		Directory.waitUntil(() -> list.getAdapter().getCount() == 1);
		assertEquals("西区", ((ContactItem) list.getAdapter().getItem(0)).allName);
	}

	@Test
	public void closingADepartmentInTheGroupTabKeepsItsRegionOpen() {
		Directory.addStaff(RuntimeEnvironment.getApplication(),
				new String[] { "张三", "13800000001", "zhangsan", "zs", "东区", "办公室", "1001", "主任" },
				new String[] { "李四", "13900000002", "lisi", "ls", "西区", "财务部", "1002", "会计" });
		ContentValues node = new ContentValues();
		node.put("qy", "西区");
		node.put("name", "财务部");
		node.put("all_name", "财务部");
		node.put("parent_name", "");
		node.put("level", "0");
		node.put("is_node", "1");
		ContactDatabase.openDatabase();
		new ContactDatabase(RuntimeEnvironment.getApplication()).insertDepartment(node);
		ContactDatabase.closeDatabase();
		ContactsNewActivity screen = Robolectric.buildActivity(ContactsNewActivity.class).setup().visible().get();
		ListView list = screen.findViewById(R.id.list_group);
		Directory.waitUntil(() -> list.getAdapter().getCount() == 2);
		shadowOf(list).performItemClick(1);
		Directory.waitUntil(() -> list.getAdapter().getCount() == 3);
		shadowOf(list).performItemClick(2);
		Directory.waitUntil(() -> list.getAdapter().getCount() == 4);
		shadowOf(list).performItemClick(2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("财务部", ((ContactItem) list.getAdapter().getItem(2)).allName);
	}
}
