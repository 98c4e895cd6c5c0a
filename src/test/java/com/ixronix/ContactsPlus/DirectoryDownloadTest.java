package com.ixronix.ContactsPlus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.ixronix.Picture.ChoiceDialog;
import com.ixronix.dh.R;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

/** Downloading the company directory: pick the regions, then the staff list is stored locally. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DirectoryDownloadTest {
	private ContactsServer server;

	/** One staff record as the server sends it: fields joined by the two characters \ and a. */
	private static String staff(String phone, String region, String department, String name, String code) {
		return String.join("\\a", "O1", "G1", phone, "集团", region, department, name, "py", "p", code,
				"android", "", "主任", "", "");
	}

	@Before
	public void setUp() throws Exception {
		server = new ContactsServer().start();
		ContactsServer.signIn(RuntimeEnvironment.getApplication(), "13800000001", "G1");
	}

	@After
	public void tearDown() throws Exception {
		server.stop();
	}

	@Test
	public void chosenRegionsAreDownloadedIntoTheLocalDirectory() throws Exception {
		server.route("/dhtxl_client/servlet/BaseQuestServ", 200, "{\"SUCCESS\":true,\"MSG\":[{\"qy\":\"东区\"},{\"qy\":\"西区\"}]}");
		server.route("/dhtxl_client/itf", 200, "1^0^x^0^" + staff("13800000001", "东区", "办公室", "张三", "13800000001")
				+ "\\r\\n" + staff("13900000002", "西区", "财务部@会计组", "李四", "13900000002"));
		ContactUpdateActivity screen = Robolectric.buildActivity(ContactUpdateActivity.class).setup().get();
		screen.findViewById(R.id.button_ok).performClick();

		Directory.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof ChoiceDialog);
		Dialog regions = ShadowDialog.getLatestDialog();
		regions.findViewById(R.id.tv_positive).performClick();

		AppPrefs prefs = new AppPrefs(screen);
		prefs.initPrefs();
		Directory.waitUntil(() -> "2".equals(prefs.getCount()));
		// the user's own row (staff code = phone) names the signed-in user
		Directory.waitUntil(() -> "张三".equals(prefs.getUserName()));
		assertTrue(server.nextRouted().getPath().contains("SJHM=13800000001"));
		assertTrue(server.nextRouted().getPath().contains("sjhm=13800000001"));
		assertEquals("[{\"qy\":\"东区\"},{\"qy\":\"西区\"}]", prefs.getDefualtQy());
	}

	@Test
	public void cancellingTheDownloadStopsIt() throws Exception {
		MockWebServer slow = new MockWebServer();
		slow.enqueue(new MockResponse().setBody("1^0^x^0^").setHeadersDelay(500, TimeUnit.MILLISECONDS));
		slow.start();
		boolean[] done = new boolean[1];
		DownloadTask task = new DownloadTask(Robolectric.buildActivity(android.app.Activity.class).setup().get());
		task.setListener((succeeded, data) -> done[0] = true);
		task.execute(slow.url("/d").toString());
		task.progressDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Directory.waitUntil(() -> task.getStatus() == AsyncTask.Status.FINISHED);
		assertFalse(done[0]);
		slow.shutdown();
	}
}
