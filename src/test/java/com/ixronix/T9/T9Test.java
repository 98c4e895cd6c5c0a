package com.ixronix.T9;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.ixronix.ContactsPlus.Directory;
import com.ixronix.dh.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The dial tab: searching the directory with the key pad and calling a match. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class T9Test {
	private T9 dial;

	@Before
	public void setUp() {
		Directory.addStaff(RuntimeEnvironment.getApplication(),
				new String[] { "张三", "13800000001", "zhangsan", "zs", "东区", "办公室", "1001", "主任" },
				new String[] { "李四", "13900000002", "lisi", "ls", "西区", "财务部", "1002", "会计" });
		dial = Robolectric.buildActivity(T9.class).setup().get();
	}

	private void press(int... keys) {
		for (int k : keys) {
			dial.findViewById(k).performClick();
		}
	}

	private ListView results() {
		return (ListView) dial.findViewById(R.id.t9_lv_result);
	}

	private String rowName(int position) {
		ListView list = results();
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.t9_item_name)).getText()
				.toString();
	}

	@Test
	public void initialsFindTheStaffMemberAndTappingCallsHim() {
		press(R.id.t9_key_9, R.id.t9_key_7); // z s
		assertEquals("97", ((TextView) dial.findViewById(R.id.t9_tv_digits)).getText().toString());
		assertEquals(1, results().getAdapter().getCount());
		assertEquals("张三", rowName(0));

		shadowOf(results()).performItemClick(0);
		Intent call = shadowOf(dial).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13800000001", call.getDataString());
	}

	@Test
	public void phoneDigitsMatchAndDeleteWidensTheSearch() {
		press(R.id.t9_key_1, R.id.t9_key_3, R.id.t9_key_9);
		assertEquals(1, results().getAdapter().getCount());
		assertEquals("李四", rowName(0));
		press(R.id.t9_key_delete);
		assertEquals(2, results().getAdapter().getCount());
		press(R.id.t9_key_delete, R.id.t9_key_delete, R.id.t9_key_delete);
		assertEquals(0, results().getAdapter().getCount());
		// with no digits the call key dials nothing
		press(R.id.t9_btn_call);
		assertEquals(null, shadowOf(dial).getNextStartedActivity());
	}
}
