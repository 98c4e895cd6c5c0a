package com.ixronix.wjdc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixronix.ContactsPlus.AppConfig;
import com.ixronix.ContactsPlus.ContactsServer;
import com.ixronix.dh.R;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Questionnaires: the list comes from the questionnaire server that the contacts server names; a tapped one opens as a web page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class QuestionnaireTest {

	private final MockWebServer server = new MockWebServer();
	private final java.util.List<RecordedRequest> requests = new java.util.concurrent.CopyOnWriteArrayList<RecordedRequest>();
	private String typeAnswer;
	private String listAnswer;
	private String host, port, scheme;

	@Before
	public void setUp() throws Exception {
		server.setDispatcher(new Dispatcher() {
			@Override
			public MockResponse dispatch(RecordedRequest request) {
				requests.add(request);
				if (request.getPath().contains("METHOD=GetTzlxBZ2")) {
					return new MockResponse().setBody(typeAnswer);
				}
				if (request.getPath().equals("/wjdc/appCom/get_wj_list")) {
					return new MockResponse().setBody(listAnswer);
				}
				return new MockResponse().setResponseCode(404);
			}
		});
		server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
		host = AppConfig.serverHost;
		port = AppConfig.serverPort;
		scheme = AppConfig.httpsScheme;
		AppConfig.serverHost = "127.0.0.1";
		AppConfig.serverPort = ":" + server.getPort();
		AppConfig.httpsScheme = "http://";
		ContactsServer.signIn(RuntimeEnvironment.getApplication(), "13800000001", "G01");
	}

	@After
	public void tearDown() throws Exception {
		server.shutdown();
		AppConfig.serverHost = host;
		AppConfig.serverPort = port;
		AppConfig.httpsScheme = scheme;
	}

	private RecordedRequest request(String pathPart) {
		for (RecordedRequest r : requests) {
			if (r.getPath().contains(pathPart)) {
				return r;
			}
		}
		throw new AssertionError("no request to " + pathPart);
	}

	private static void waitUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condition.getAsBoolean());
	}

	private QAListActivity open() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), QAListActivity.class)
				.putExtra("tzlx", "wjdc").putExtra("title", "问卷调查");
		return Robolectric.buildActivity(QAListActivity.class, intent).setup().get();
	}

	@Test
	public void theListIsShownAndATappedQuestionnaireOpensWithTheUser() throws Exception {
		String base = "http://127.0.0.1:" + server.getPort() + "/wjdc/appCom";
		typeAnswer = "{\"SUCCESS\":true,\"MSG\":\"" + base + "\"}";
		listAnswer = ("{\"success\":true,\"msg\":[{\"id\":\"31\",\"wjbt\":\"食堂满意度\",\"wjms\":\"<p>请&nbsp;评价 午餐</p>\","
				+ "\"wjlx\":\"real\",\"view\":\"0\",\"wjdf\":\"90\"}]}");
		QAListActivity page = open();
		final ListView list = (ListView) page.findViewById(R.id.listview);
		waitUntil(() -> list.getAdapter().getCount() == 1);

		RecordedRequest typeRequest = request("METHOD=GetTzlxBZ2");
		assertTrue(typeRequest.getPath().contains("METHOD=GetTzlxBZ2"));
		assertTrue(typeRequest.getBody().readUtf8().contains("TZLX=wjdc"));
		RecordedRequest listRequest = request("get_wj_list");
		assertEquals("/wjdc/appCom/get_wj_list", listRequest.getPath());
		assertTrue(listRequest.getBody().readUtf8().contains("sjhm=13800000001"));

		View row = list.getAdapter().getView(0, null, list);
		assertEquals("食堂满意度", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("请评价午餐", ((TextView) row.findViewById(R.id.tv_content)).getText().toString());
		assertEquals("成绩：90分", ((TextView) row.findViewById(R.id.tv_score)).getText().toString());

		list.performItemClick(row, 0, 0);
		Intent opened = shadowOf(page).getNextStartedActivity();
		assertEquals(QAWebviewActivity.class.getName(), opened.getComponent().getClassName());
		QAWebviewActivity web = Robolectric.buildActivity(QAWebviewActivity.class, opened).setup().get();
		assertEquals(base + "/get_wj?sjhm=13800000001&id=31&jtbm=G01",
				shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	private void opensTheTappedQuestionnaireFromTheListServer(java.util.function.Function<android.app.Activity, View> list) throws Exception {
		listAnswer = "{\"success\":true,\"msg\":[{\"id\":\"31\",\"wjbt\":\"食堂满意度\",\"wjlx\":\"real\",\"view\":\"0\"}]}";
		android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
		final ListView rows = (ListView) list.apply(host).findViewById(R.id.listview);
		waitUntil(() -> rows.getAdapter().getCount() == 1);
		rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
		Intent opened = shadowOf(host).getNextStartedActivity();
		QAWebviewActivity web = Robolectric.buildActivity(QAWebviewActivity.class, opened).setup().get();
		assertEquals("http://127.0.0.1:" + server.getPort() + "/wjdc/appCom/get_wj?sjhm=13800000001&id=31&jtbm=G01",
				shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	@Test
	public void theListPanelOpensATappedQuestionnaireFromItsListServer() throws Exception {
		opensTheTappedQuestionnaireFromTheListServer(host -> new QAListPanel(host).getRootView());
	}

	@Test
	public void theListViewOpensATappedQuestionnaireFromItsListServer() throws Exception {
		String ip = com.ixronix.ContactsPlus.GlobalVariable.IP;
		com.ixronix.ContactsPlus.GlobalVariable.IP = "127.0.0.1:" + server.getPort();
		try {
			opensTheTappedQuestionnaireFromTheListServer(host -> new QAListView(host).getView());
		} finally {
			com.ixronix.ContactsPlus.GlobalVariable.IP = ip;
		}
	}

	@Test
	public void aRefusedTypeLookupSaysTheListFailedToLoad() throws Exception {
		typeAnswer = "{\"SUCCESS\":false,\"MSG\":\"\"}";
		final QAListActivity page = open();
		waitUntil(() -> "加载失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, ((ListView) page.findViewById(R.id.listview)).getAdapter().getCount());
	}

	@Test
	public void aVoteReloadsItsPageFromTheMainThreadWhenThePageAsks() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), QAWebviewActivity.class).putExtra("url", "http://127.0.0.1/wjdc")
				.putExtra("id", "31").putExtra("type", "anonyguid").putExtra("view", "xwga_toupiao");
		QAWebviewActivity web = Robolectric.buildActivity(QAWebviewActivity.class, intent).setup().get();
		WebView page = (WebView) web.findViewById(R.id.webview);
		String first = shadowOf(page).getLastLoadedUrl();
		Thread bridge = new Thread(() -> web.new JsBridge().a("{}"));
		bridge.start();
		bridge.join();
		assertEquals(first, shadowOf(page).getLastLoadedUrl());
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("http://127.0.0.1/wjdc/get_wj?sjhm="));
		assertTrue(!first.equals(shadowOf(page).getLastLoadedUrl()));
	}
}
