package com.ixronix.ContactsPlus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** Version check: the server's latest version against this build's (GlobalVariable.PACKAGE_CODE). */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VersionCheckTest {
	private MockWebServer server;
	private Activity screen;
	private final String host = AppConfig.serverHost, port = AppConfig.serverPort, scheme = AppConfig.httpsScheme,
			code = GlobalVariable.PACKAGE_CODE;

	@Before
	public void setUp() throws Exception {
		server = new MockWebServer();
		server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
		screen = Robolectric.buildActivity(Activity.class).setup().get();
		// the version server is the saved server setting
		AppPrefs prefs = new AppPrefs(screen);
		prefs.initPrefs();
		prefs.saveServerConfig("127.0.0.1", String.valueOf(server.getPort()), "");
		prefs.setPhoneNumber("13800000001");
		AppConfig.serverHost = "127.0.0.1";
		AppConfig.serverPort = ":" + server.getPort();
		AppConfig.httpsScheme = "http://";
		GlobalVariable.PACKAGE_CODE = "3";
	}

	@After
	public void tearDown() throws Exception {
		server.shutdown();
		AppConfig.serverHost = host;
		AppConfig.serverPort = port;
		AppConfig.httpsScheme = scheme;
		GlobalVariable.PACKAGE_CODE = code;
	}

	private RecordedRequest check(String answer) throws Exception {
		server.enqueue(new MockResponse().setBody(answer));
		server.enqueue(new MockResponse().setBody("{\"SUCCESS\":\"false\"}"));
		new VersionManager(screen).versionChech();
		RecordedRequest asked = server.takeRequest(5, TimeUnit.SECONDS);
		return asked;
	}

	@Test
	public void newerVersionOffersTheUpdate() throws Exception {
		RecordedRequest asked = check("30^0^OK^0^URL:http://127.0.0.1/dh.apk\\a5");
		assertTrue(asked.getPath(), asked.getPath().startsWith("/dhtxl_client/itf?czdm=bbxxapp&app=com.ixronix.dh"));
		assertTrue(asked.getPath().contains("SJHM=13800000001") && asked.getPath().endsWith("&bbh=3"));
		Directory.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("软件版本更新", org.robolectric.Shadows.shadowOf(offer).getTitle().toString());
		assertEquals("发现新版本，是否更新？", org.robolectric.Shadows.shadowOf(offer).getMessage().toString());
	}

	@Test
	public void sameVersionSaysItIsCurrentAndAnErrorAnswerSaysNothing() throws Exception {
		check("30^0^OK^0^URL:http://127.0.0.1/dh.apk\\a3");
		Directory.waitUntil(() -> ShadowToast.getLatestToast() != null);
		assertEquals("当前是最新版本,版本号:3", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		ShadowToast.reset();
		check("0^7^OK^0^");
		Thread.sleep(300);
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
		assertNull(ShadowToast.getLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
