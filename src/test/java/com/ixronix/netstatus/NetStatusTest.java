package com.ixronix.netstatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.ixronix.ContactsPlus.AppConfig;
import com.ixronix.ContactsPlus.Directory;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** The older screens' network helpers: reachability check, requests and uploads, against a local server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NetStatusTest {
	private MockWebServer server;
	private final String imHost = AppConfig.imServerHost;
	private final List<String> seen = new ArrayList<String>();

	@Before
	public void setUp() throws Exception {
		server = new MockWebServer();
		server.start(InetAddress.getByName("127.0.0.1"), 0);
	}

	@After
	public void tearDown() throws Exception {
		server.shutdown();
		AppConfig.imServerHost = imHost;
	}

	/** A port on this machine where nothing listens. */
	private static int closedPort() throws Exception {
		MockWebServer gone = new MockWebServer();
		gone.start(InetAddress.getByName("127.0.0.1"), 0);
		gone.shutdown();
		return gone.getPort();
	}

	@Test
	public void aServerThatCannotBeReachedIsReportedUnreachable() throws Exception {
		assertFalse(NetworkChecker.checkUrlReachable("http://127.0.0.1:" + closedPort() + "/activehit.html"));
	}

	@Test
	public void aRedirectToAnAddressThatFailsEndsAsAFailure() throws Exception {
		// a move to https, which the connection does not follow by itself
		MockResponse moved = new MockResponse().setResponseCode(302).setHeader("Location", "https://127.0.0.1:" + closedPort() + "/moved");
		server.enqueue(moved);
		server.enqueue(moved);
		Context context = ApplicationProvider.getApplicationContext();
		new HttpRequestTask().setCompleteListener((success, result) -> seen.add("complete " + success))
				.setErrorListener(code -> seen.add("error " + code))
				.getUrl("http://127.0.0.1:" + server.getPort() + "/page", context);
		Directory.waitUntil(() -> seen.toString().contains("complete"));
		assertEquals("[error " + HttpRequestTask.STATUS_IO_ERROR + ", complete false]", seen.toString());
	}

	@Test
	public void anUploadTheServerAnswersWithAnErrorIsReportedAsFailed() throws Exception {
		server.enqueue(new MockResponse().setResponseCode(500));
		AppConfig.imServerHost = "127.0.0.1:" + server.getPort();
		File head = new File(ApplicationProvider.getApplicationContext().getFilesDir(), "head.jpg");
		Files.write(head.toPath(), "JPEG-bytes".getBytes("UTF-8"));
		HashMap<String, String> files = new HashMap<String, String>();
		files.put("0", head.getPath());
		new FileUploadTask(new HashMap<String, String>(), files)
				.setCompleteListener((success, result) -> seen.add("complete " + success)).execute("");
		Directory.waitUntil(() -> !seen.isEmpty());
		assertEquals("[complete false]", seen.toString());
	}
}
