package com.ixronix.ContactsPlus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.ixronix.dh.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.HashSet;

/** Mass texting: pick people of the directory and hand their numbers to the SMS app. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MassTextTest {
	private MutiContactsActivity screen;

	@Before
	public void setUp() {
		Directory.addStaff(RuntimeEnvironment.getApplication(),
				new String[] { "张三", "13800000001", "zhangsan", "zs", "东区", "办公室", "1001", "主任" },
				new String[] { "李四", "13900000002", "lisi", "ls", "西区", "财务部", "1002", "会计" },
				new String[] { "王五", "13700000003", "wangwu", "ww", "西区", "财务部", "1003", "出纳" });
		screen = Robolectric.buildActivity(MutiContactsActivity.class).setup().visible().get();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String sendWith(int button) {
		screen.findViewById(R.id.btn_sms).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent sms = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		return sms.getDataString();
	}

	@Test
	public void tappedPeopleGetOneTextJoinedByTheChosenSeparator() {
		ListView list = screen.getListView();
		assertEquals(3, list.getAdapter().getCount());
		// rows come sorted by pinyin: lisi, wangwu, zhangsan
		shadowOf(list).performItemClick(0);
		shadowOf(list).performItemClick(2);
		String to = sendWith(DialogInterface.BUTTON_NEGATIVE); // ";"
		assertTrue(to.startsWith("smsto:"));
		assertEquals(new HashSet<>(Arrays.asList("13900000002", "13800000001")),
				new HashSet<>(Arrays.asList(to.substring(6).split(";"))));
	}

	@Test
	public void selectAllThenUntappingOneLeavesTheOthers() {
		((CheckBox) screen.findViewById(R.id.cb_all)).setChecked(true);
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(screen.getListView()).performItemClick(1); // wangwu off again
		String to = sendWith(DialogInterface.BUTTON_POSITIVE); // ","
		assertEquals(new HashSet<>(Arrays.asList("13900000002", "13800000001")),
				new HashSet<>(Arrays.asList(to.substring(6).split(","))));
	}

	private void pickGroup(String group, String child) {
		screen.findViewById(R.id.spinner_select).performClick();
		ExpandableListView groups = (ExpandableListView) screen.groupDialog.findViewById(R.id.contacts_spinner_elv);
		ExpandableListAdapter a = groups.getExpandableListAdapter();
		for (int g = 0; g < a.getGroupCount(); g++) {
			for (int c = 0; group.equals(a.getGroup(g)) && c < a.getChildrenCount(g); c++) {
				if (child.equals(a.getChild(g, c))) {
					groups.expandGroup(g);
					groups.performItemClick(null, groups.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c)), c);
					shadowOf(Looper.getMainLooper()).idle();
					return;
				}
			}
		}
		throw new AssertionError("no " + group + " / " + child);
	}

	private static void showAll(ListView list) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			list.getAdapter().getView(i, null, list);
		}
	}

	@Test
	public void aDepartmentPickedWhileSearchingListsAllItsPeopleOnceTheSearchIsCleared() {
		EditText search = (EditText) screen.findViewById(R.id.muticontact_search_edit);
		search.setText("李");
		pickGroup("西区", "财务部");
		assertEquals(1, screen.getListView().getAdapter().getCount());
		search.setText("");
		assertEquals(2, screen.getListView().getAdapter().getCount());
		showAll(screen.getListView());
	}

	@Test
	public void searchingInsideADepartmentListsOnlyItsPeople() {
		Directory.addStaff(RuntimeEnvironment.getApplication(),
				new String[] { "赵六", "13600000004", "zhaoliu", "zl", "西区", "人事部", "1004", "专员" });
		screen = Robolectric.buildActivity(MutiContactsActivity.class).setup().visible().get();
		pickGroup("西区", "财务部");
		((EditText) screen.findViewById(R.id.muticontact_search_edit)).setText("1");
		assertEquals(2, screen.getListView().getAdapter().getCount());
	}
}
