package com.ixronix.ContactsPlus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.ixronix.dh.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Choosing one person of the directory for another screen (as the flows ask for a handler). */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ChoosePersonTest {
	private ChoicePeopleActivity chooser;

	@Before
	public void setUp() {
		Directory.addStaff(RuntimeEnvironment.getApplication(),
				new String[] { "张三", "13800000001", "zhangsan", "zs", "东区", "办公室", "1001", "主任" },
				new String[] { "李四", "13900000002", "lisi", "ls", "西区", "财务部", "1002", "会计" });
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChoicePeopleActivity.class);
		intent.putExtra("one", true);
		chooser = Robolectric.buildActivity(ChoicePeopleActivity.class, intent).setup().visible().get();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private AlertDialog tap(int position) {
		shadowOf(chooser.getListView()).performItemClick(position);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void confirmedPersonIsHandedBackByStaffCode() {
		assertEquals(View.GONE, chooser.findViewById(R.id.cb_all).getVisibility());
		AlertDialog confirm = tap(0); // in directory order
		assertEquals("张三", shadowOf(confirm).getMessage().toString());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(chooser.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
		Intent result = shadowOf(chooser).getResultIntent();
		assertEquals("1001", result.getStringExtra("id"));
		assertEquals("张三", result.getStringExtra("name"));
	}

	@Test
	public void aSearchKeepsToTheChosenRegion() {
		chooser.findViewById(R.id.spinner_select).performClick();
		Dialog regions = ShadowDialog.getLatestDialog();
		ExpandableListView groups = regions.findViewById(R.id.contacts_spinner_elv);
		assertEquals("东区", groups.getExpandableListAdapter().getGroup(1));
		groups.expandGroup(1);
		groups.performItemClick(null, 2, 0); // 东区全部联系人
		shadowOf(Looper.getMainLooper()).idle();

		((EditText) chooser.findViewById(R.id.muticontact_search_edit)).setText("100");
		assertEquals(1, chooser.getListView().getAdapter().getCount());
		assertEquals("张三", shadowOf(tap(0)).getMessage().toString());
	}

	@Test
	public void cancellingKeepsTheChooserOpen() {
		tap(0).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(false, chooser.isFinishing());
	}
}
