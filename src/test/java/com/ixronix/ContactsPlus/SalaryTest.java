package com.ixronix.ContactsPlus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixronix.dh.R;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

/** The salary slip of the chosen month, asked from the contacts server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SalaryTest {
	private ContactsServer server;

	@Before
	public void setUp() throws Exception {
		ContactsServer.signIn(RuntimeEnvironment.getApplication(), "13800000001", "G1");
		server = new ContactsServer().start();
	}

	@After
	public void tearDown() throws Exception {
		server.stop();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void theSlipOfThisMonthIsShownLineByLine() throws Exception {
		server.answer("{\"SUCCESS\":\"true\",\"MSG\":{\"items\":[[\"基本工资\",\"5000.00\"],[\"绩效\",\"1200.00\"],[\"实发\",\"6200.00\"]]}}");
		server.answer("{\"SUCCESS\":true}");
		SalaryActivity screen = Robolectric.buildActivity(SalaryActivity.class).setup().get();
		RecordedRequest asked = server.next();
		String form = asked.getBody().readUtf8();
		assertTrue(form, form.contains("ACTION=GET_GZD") && form.contains("CX=13800000001") && form.contains("GNBM=gzd"));
		assertTrue(form, form.contains("ZWYF=" + Calendar.getInstance().get(Calendar.YEAR)));
		LinearLayout slip = (LinearLayout) screen.findViewById(R.id.salary_ll_view);
		Directory.waitUntil(() -> slip.getChildCount() == 3);
		assertEquals("基本工资", text(slip.getChildAt(0), R.id.tv_key));
		assertEquals("6200.00", text(slip.getChildAt(2), R.id.tv_value));
	}

	@Test
	public void aMonthWithoutSlipSaysSo() throws Exception {
		server.answer("{\"SUCCESS\":\"false\",\"MSG\":\"\"}");
		server.answer("{\"SUCCESS\":true}");
		SalaryActivity screen = Robolectric.buildActivity(SalaryActivity.class).setup().get();
		server.next();
		LinearLayout slip = (LinearLayout) screen.findViewById(R.id.salary_ll_view);
		Directory.waitUntil(() -> slip.getChildCount() == 2);
		assertEquals("暂时没有工资单！！！", ((TextView) slip.getChildAt(1)).getText().toString());
	}

	private static void pick(SalaryActivity screen, int picker, int row) {
		screen.findViewById(picker).performClick();
		ListView values = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview);
		values.performItemClick(null, row, row);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void theSlipOfThePickedYearAndMonthIsAskedFor() throws Exception {
		SalaryActivity screen = Robolectric.buildActivity(SalaryActivity.class).setup().get();
		server.next();
		pick(screen, R.id.salary_tv_year, 0); // three years ago
		pick(screen, R.id.salary_tv_month, 2); // March
		screen.findViewById(R.id.salary_tv_search).performClick();
		String form;
		do {
			form = server.next().getBody().readUtf8();
		} while (!form.contains("ACTION=GET_GZD"));
		assertTrue(form, form.contains("ZWYF=" + (Calendar.getInstance().get(Calendar.YEAR) - 3) + "03"));
	}
}
