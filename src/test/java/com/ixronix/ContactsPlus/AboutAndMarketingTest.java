package com.ixronix.ContactsPlus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.ContactsContract;
import android.webkit.WebView;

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

/** The about page's mail to the service desk, and the marketing list of partner pages. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AboutAndMarketingTest {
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

	@Test
	public void aboutPageWritesToTheServiceDesk() {
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		about.findViewById(R.id.about_send).performClick();
		Intent mail = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:support@contacts.example", mail.getDataString());
	}

	@Test
	public void withoutAMailAppTheAboutPageStaysOpen() {
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		about.findViewById(R.id.about_send).performClick();
		assertFalse(about.isFinishing());
	}

	@Test
	public void aPartnerPageOpensInTheCompanyPageAndIsCounted() throws Exception {
		MarketingActivity list = Robolectric.buildActivity(MarketingActivity.class).setup().visible().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(5, list.getListView().getAdapter().getCount());
		shadowOf(list.getListView()).performItemClick(1);
		Intent open = shadowOf(list).getNextStartedActivity();
		assertEquals(CompanyActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("http://kunming.wxcs.cn/", open.getStringExtra("URL"));

		server.answer("{\"SUCCESS\":true}");
		CompanyActivity page = Robolectric.buildActivity(CompanyActivity.class, open).setup().get();
		boolean counted = false;
		for (int i = 0; i < 5 && !counted; i++) {
			RecordedRequest request = server.next();
			counted = request != null && request.getBody().readUtf8().contains("dhtxl_com.tzgg.MoreApp");
		}
		assertTrue(counted);
		assertEquals("http://kunming.wxcs.cn/?sjhm=13800000001&ch=13800000001&jtbm=G1",
				shadowOf((WebView) page.findViewById(R.id.webkit)).getLastLoadedUrl());
	}

	@Test
	public void theLastRowPicksAPhoneContact() {
		MarketingActivity list = Robolectric.buildActivity(MarketingActivity.class).setup().visible().get();
		shadowOf(Looper.getMainLooper()).idle();
		server.answer("{\"SUCCESS\":true}");
		shadowOf(list.getListView()).performItemClick(4);
		Intent pick = shadowOf(list).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals(ContactsContract.Contacts.CONTENT_TYPE, pick.getType());
	}
}
