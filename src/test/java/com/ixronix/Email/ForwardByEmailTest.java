package com.ixronix.Email;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.ixronix.dh.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Forwarding a notice by e-mail: the notice's title is the subject, the phone's mail app sends it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ForwardByEmailTest {

	@Test
	public void aNoticeIsHandedToTheMailAppWithItsTitleAndNeedsAnAddress() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TransmitEmailActivity.class)
				.putExtra("title", "年度会议通知").putExtra("tzlx", "hytz").putExtra("aid", "7");
		TransmitEmailActivity page = Robolectric.buildActivity(TransmitEmailActivity.class, intent).setup().get();
		assertEquals("年度会议通知", ((EditText) page.findViewById(R.id.et_subject)).getText().toString());

		page.findViewById(R.id.tv_send).performClick();
		assertEquals("请输入收件人邮箱", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(page).getNextStartedActivity());

		((EditText) page.findViewById(R.id.et_address)).setText("boss@corp.example");
		((EditText) page.findViewById(R.id.et_content)).setText("请查收");
		page.findViewById(R.id.tv_send).performClick();
		Intent mail = shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:boss@corp.example", mail.getData().toString());
		assertEquals("年度会议通知", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("请查收", mail.getStringExtra(Intent.EXTRA_TEXT));
	}
}
