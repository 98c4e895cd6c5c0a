package com.ixronix.ContactsPlus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.ixronix.dh.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Calling a person from their card: the card shows the directory's data and the call button dials the number. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CallPersonTest {

	@Test
	public void theCallButtonDialsThePersonsNumber() {
		Directory.addStaff(RuntimeEnvironment.getApplication(),
				new String[] { "李四", "13900000002", "lisi", "ls", "西区", "财务部", "1002", "会计" });
		Intent open = new Intent(RuntimeEnvironment.getApplication(), NewMoCall.class)
				.putExtra("name", "李四").putExtra("number", "13900000002");
		NewMoCall card = Robolectric.buildActivity(NewMoCall.class, open).setup().get();
		assertEquals("李四", ((TextView) card.findViewById(R.id.tv_name)).getText().toString());
		assertEquals("财务部", ((TextView) card.findViewById(R.id.tv_bmmc)).getText().toString());

		card.findViewById(R.id.ll_call).performClick();
		Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13900000002", call.getDataString());
	}
}
