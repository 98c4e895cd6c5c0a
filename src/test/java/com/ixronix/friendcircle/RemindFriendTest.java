package com.ixronix.friendcircle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixronix.ContactsPlus.Directory;
import com.ixronix.ContactsPlus.GroupContactDialog;
import com.ixronix.dh.R;

import com.ixronix.ContactsPlus.AppConfig;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;

/** Choosing whom a friend-circle post reminds: colleagues from the local directory (its CH column holds the mobile number), at most ten. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RemindFriendTest {

	@Before
	public void noOneSignedIn() {
		// The list leaves out the signed-in user's phone (a static field): an earlier test class's
		// login (e.g. 13800000001) stays set in the shared sandbox.
		AppConfig.sessionCookie = null;
	}

	private static int rowOf(ListView list, String name) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (name.equals(((TextView) row.findViewById(R.id.name)).getText().toString())) {
				return i;
			}
		}
		throw new AssertionError("no row " + name);
	}

	private static void tap(ListView list, String name) {
		int i = rowOf(list, name);
		list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
	}

	private RemindFriendActivity open(String names, String phones) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RemindFriendActivity.class)
				.putExtra("name", names).putExtra("phone", phones);
		return Robolectric.buildActivity(RemindFriendActivity.class, intent).setup().get();
	}

	@Test
	public void colleaguesArePickedBySearchAndHandedBackWithTheEarlierOnes() throws Exception {
		Directory.addStaff(RuntimeEnvironment.getApplication(),
				new String[] {"张三", "13800000001", "ZHANGSAN", "zs", "总部", "办公室", "13800000001", "1"},
				new String[] {"王五", "13800000002", "WANGWU", "ww", "总部", "财务部", "13800000002", "1"},
				new String[] {"李四", "13800000003", "LISI", "ls", "总部", "财务部", "13800000003", "2"});
		RemindFriendActivity page = open("[\"张三\"]", "[\"13800000001\"]");
		ListView list = (ListView) page.findViewById(R.id.list);
		assertEquals(3, list.getAdapter().getCount());
		assertEquals(1, ((LinearLayout) page.findViewById(R.id.ll_names)).getChildCount());

		((EditText) page.findViewById(R.id.muticontact_search_edit)).setText("ww");
		assertEquals(1, list.getAdapter().getCount());
		tap(list, "王五");
		assertEquals(" 确定(2/10) ", ((TextView) page.findViewById(R.id.tv_send)).getText().toString());

		page.findViewById(R.id.tv_send).performClick();
		assertTrue(page.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
		Intent result = shadowOf(page).getResultIntent();
		JSONArray names = new JSONArray(result.getStringExtra("name"));
		JSONArray phones = new JSONArray(result.getStringExtra("phone"));
		assertEquals(new HashSet<String>(Arrays.asList("张三", "王五")), new HashSet<String>(Arrays.asList(names.getString(0), names.getString(1))));
		assertEquals(new HashSet<String>(Arrays.asList("13800000001", "13800000002")), new HashSet<String>(Arrays.asList(phones.getString(0), phones.getString(1))));
		assertEquals(phones.getString(0).equals("13800000002") ? "王五" : "张三", names.getString(0));
	}

	@Test
	public void anEleventhColleagueIsRefused() {
		String[][] staff = new String[11][];
		for (int i = 0; i < 11; i++) {
			staff[i] = new String[] {"同事" + i, "1390000000" + i, "TONGSHI" + i, "ts" + i, "总部", "办公室", "1390000000" + i, "1"};
		}
		Directory.addStaff(RuntimeEnvironment.getApplication(), staff);
		RemindFriendActivity page = open("[]", "[]");
		ListView list = (ListView) page.findViewById(R.id.list);
		for (int i = 0; i < 10; i++) {
			tap(list, "同事" + i);
		}
		assertEquals(" 确定(10/10) ", ((TextView) page.findViewById(R.id.tv_send)).getText().toString());
		tap(list, "同事10");
		assertEquals("最多选择10人", ShadowToast.getTextOfLatestToast());
		assertEquals(" 确定(10/10) ", ((TextView) page.findViewById(R.id.tv_send)).getText().toString());
	}

	@Test
	public void selectAllStopsAtTenAndClearingItEmptiesTheBar() {
		String[][] staff = new String[11][];
		for (int i = 0; i < 11; i++) {
			staff[i] = new String[] {"同事" + i, "1390000000" + i, "TONGSHI" + i, "ts" + i, "总部", "办公室", "1390000000" + i, "1"};
		}
		Directory.addStaff(RuntimeEnvironment.getApplication(), staff);
		RemindFriendActivity page = open("[]", "[]");
		TextView send = (TextView) page.findViewById(R.id.tv_send);
		LinearLayout bubbles = (LinearLayout) page.findViewById(R.id.ll_names);
		page.findViewById(R.id.cb_all).performClick();
		assertEquals(" 确定(10/10) ", send.getText().toString());
		assertEquals(10, bubbles.getChildCount());
		page.findViewById(R.id.cb_all).performClick();
		assertEquals(" 确定 ", send.getText().toString());
		assertEquals(0, bubbles.getChildCount());
	}

	@Test
	public void aSearchKeepsToThePickedArea() {
		Directory.addStaff(RuntimeEnvironment.getApplication(),
				new String[] {"张三", "13800000001", "ZHANGSAN", "zs", "总部", "办公室", "13800000001", "1"},
				new String[] {"张五", "13800000005", "ZHANGWU", "zw", "分部", "办公室", "13800000005", "1"});
		RemindFriendActivity page = open("[]", "[]");
		page.findViewById(R.id.spinner_select).performClick();
		GroupContactDialog areas = (GroupContactDialog) ShadowDialog.getLatestDialog();
		areas.selectedGroup = "总部";
		areas.selectedChild = "总部全部联系人";
		areas.dismiss();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("总部", ((TextView) page.findViewById(R.id.spinner1)).getText().toString());

		ListView list = (ListView) page.findViewById(R.id.list);
		EditText search = (EditText) page.findViewById(R.id.muticontact_search_edit);
		search.setText("张");
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(0, rowOf(list, "张三"));
		search.setText("zh");
		assertEquals(1, list.getAdapter().getCount());
	}
}
