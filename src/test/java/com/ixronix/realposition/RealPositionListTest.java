package com.ixronix.realposition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixronix.ContactsPlus.AppConfig;
import com.ixronix.ContactsPlus.ContactsServer;
import com.ixronix.ContactsPlus.Directory;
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

import java.net.InetAddress;
import java.util.function.BooleanSupplier;

/** The real-position list: the colleagues whose positions the server tracks, each opening their track. The directory's CH column holds the mobile number. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RealPositionListTest {

	private final MockWebServer server = new MockWebServer();
	private String traced;
	private String host, port, scheme;

	@Before
	public void setUp() throws Exception {
		server.setDispatcher(new Dispatcher() {
			@Override
			public MockResponse dispatch(RecordedRequest request) {
				if (request.getPath().contains("QuestLocation") && request.getBody().readUtf8().contains("METHOD=GetTraceRy")) {
					return new MockResponse().setBody(traced);
				}
				return new MockResponse().setResponseCode(404);
			}
		});
		server.start(InetAddress.getByName("127.0.0.1"), 0);
		host = AppConfig.serverHost;
		port = AppConfig.serverPort;
		scheme = AppConfig.httpsScheme;
		AppConfig.serverHost = "127.0.0.1";
		AppConfig.serverPort = ":" + server.getPort();
		AppConfig.httpsScheme = "http://";
		ContactsServer.signIn(RuntimeEnvironment.getApplication(), "13800000009", "G01");
		Directory.addStaff(RuntimeEnvironment.getApplication(),
				new String[] {"张三", "13800000001", "ZHANGSAN", "zs", "总部", "办公室", "13800000001", "1"},
				new String[] {"王五", "13800000002", "WANGWU", "ww", "总部", "财务部", "13800000002", "1"},
				new String[] {"李四", "13800000003", "LISI", "ls", "总部", "财务部", "13800000003", "2"});
	}

	@After
	public void tearDown() throws Exception {
		server.shutdown();
		AppConfig.serverHost = host;
		AppConfig.serverPort = port;
		AppConfig.httpsScheme = scheme;
	}

	private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condition.getAsBoolean());
	}

	private RealCheackListActivity open() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RealCheackListActivity.class)
				.putExtra("type", "realposition").putExtra("name", "实时位置");
		return Robolectric.buildActivity(RealCheackListActivity.class, intent).setup().get();
	}

	@Test
	public void onlyTrackedColleaguesAreListedAndOneOpensTheirTrack() throws Exception {
		traced = "{\"SUCCESS\":true,\"DATA\":[\"13800000001\",\"13800000003\"]}";
		final RealCheackListActivity page = open();
		final ListView list = page.getListView();
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		View row = list.getAdapter().getView(0, null, list);
		String name = ((TextView) row.findViewById(R.id.name)).getText().toString();
		assertTrue(name.equals("张三") || name.equals("李四"));

		list.performItemClick(row, 0, 0);
		Intent track = shadowOf(page).getNextStartedActivity();
		assertEquals(RealTrackActivity.class.getName(), track.getComponent().getClassName());
		assertEquals(name, track.getStringExtra("name"));
		RealTrackActivity map = Robolectric.buildActivity(RealTrackActivity.class, track).setup().get();
		assertEquals(name, ((TextView) map.findViewById(R.id.tv_title)).getText().toString());
		assertEquals(name + " " + track.getStringExtra("phone"), ((TextView) map.findViewById(R.id.tv_info)).getText().toString());
	}

	@Test
	public void withNoServerTheListSaysToCheckTheNetwork() throws Exception {
		server.shutdown();
		open();
		waitUntil(() -> "请检查网络".equals(ShadowToast.getTextOfLatestToast()));
	}
}
