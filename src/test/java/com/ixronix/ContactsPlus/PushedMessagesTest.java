package com.ixronix.ContactsPlus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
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

/** Pushed messages from the contacts server, and the company page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PushedMessagesTest {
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

	private static String row(ListView list, int position, int id) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	@Test
	public void pushedMessagesAreListedWithTheirTime() throws Exception {
		server.answer("{\"SUCCESS\":\"true\",\"MSG\":[{\"content\":\"明天上午停电\",\"time\":\"2026-12-01 08:00\"},"
				+ "{\"content\":\"通讯录已更新\",\"time\":\"2026-12-02 09:00\"}]}");
		InfoPushActivity screen = Robolectric.buildActivity(InfoPushActivity.class).setup().get();
		RecordedRequest asked = server.next();
		String form = asked.getBody().readUtf8();
		assertEquals("/dhtxl_client/servlet/BaseQuestServ", asked.getPath());
		assertTrue(form, form.contains("ACTION=GET_PUSH") && form.contains("JTBM=G1") && form.contains("SJHM=13800000001"));
		ListView list = screen.getListView();
		Directory.waitUntil(() -> list.getAdapter().getCount() == 2);
		assertEquals("明天上午停电", row(list, 0, R.id.infopush_lv_tv_title));
		assertEquals("2026-12-02 09:00", row(list, 1, R.id.infopush_lv_tv_content));
	}

	@Test
	public void aRefusedAnswerListsNothing() throws Exception {
		server.answer("{\"SUCCESS\":\"false\",\"MSG\":\"无权限\"}");
		InfoPushActivity screen = Robolectric.buildActivity(InfoPushActivity.class).setup().get();
		server.next();
		Directory.waitUntil(() -> screen.netRequest == null);
		assertEquals(0, screen.getListView().getAdapter().getCount());
	}

	@Test
	public void companyPageOpensWithTheUsersCodes() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CompanyActivity.class);
		intent.putExtra("URL", "http://127.0.0.1/company/index.html");
		CompanyActivity page = Robolectric.buildActivity(CompanyActivity.class, intent).setup().get();
		WebView web = (WebView) page.findViewById(R.id.webkit);
		assertEquals("http://127.0.0.1/company/index.html?sjhm=13800000001&ch=13800000001&jtbm=G1",
				shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void onlyThePagesOfTheAppsServerGetTheUsersCodes() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CompanyActivity.class);
		intent.putExtra("URL", "http://partner.example/index.html");
		CompanyActivity page = Robolectric.buildActivity(CompanyActivity.class, intent).setup().get();
		WebView web = (WebView) page.findViewById(R.id.webkit);
		CompanyActivity.JsBridge bridge = (CompanyActivity.JsBridge) shadowOf(web).getJavascriptInterface("jsObject");
		bridge.sendInfoToWeb("show");
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("http://partner.example/"));
		web.loadUrl("http://127.0.0.1/company/index.html");
		bridge.sendInfoToWeb("show");
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:show(\"{"));
	}
}
