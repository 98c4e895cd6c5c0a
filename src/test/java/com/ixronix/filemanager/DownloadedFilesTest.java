package com.ixronix.filemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.util.CommonUtils;

import com.ixronix.ContactsPlus.AppPrefs;
import com.ixronix.dh.R;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

/** The downloaded files of the notices: listed by notice type; a file not on the phone is downloaded first. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DownloadedFilesTest {

	private final MockWebServer server = new MockWebServer();
	private Application app;

	@Before
	public void setUp() throws Exception {
		server.start(InetAddress.getByName("127.0.0.1"), 0);
		app = RuntimeEnvironment.getApplication();
		AppPrefs prefs = new AppPrefs(app);
		prefs.initPrefs();
		prefs.setDmTzlx("[{\"dmbh\":\"hytz\",\"dmnr\":\"会议通知\"}]");
	}

	@After
	public void tearDown() throws Exception {
		server.shutdown();
	}

	private static void waitFor(TextView view, String text) throws InterruptedException {
		for (int i = 0; i < 250 && !text.equals(view.getText().toString()); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(text, view.getText().toString());
	}

	private Intent downloadIntent(String path) {
		return new Intent(app, FileDownloadActivity.class)
				.putExtra("aid", "7").putExtra("tzlx", "hytz").putExtra("url", server.url(path).toString())
				.putExtra("name", "plan.txt").putExtra("tzmc", "办公室").putExtra("title", "年度会议")
				.putExtra("postfix", "txt");
	}

	@Test
	public void aFileNotYetOnThePhoneIsDownloadedListedAndOpened() throws Exception {
		JSONObject file = new JSONObject().put("aid", "7").put("tzlx", "hytz").put("tzmc", "办公室")
				.put("title", "年度会议").put("url", server.url("/files/plan.txt").toString())
				.put("name", "plan.txt").put("postfix", "txt").put("filepath", "/nowhere/plan.txt");
		CommonUtils.writeCache("file_manage_data", new JSONObject().put("hytz", new JSONArray().put(file)).toString(), app);

		FileManagerListActivity list = Robolectric.buildActivity(FileManagerListActivity.class).setup().get();
		LinearLayout tabs = (LinearLayout) list.findViewById(R.id.ll_container);
		assertEquals("会议通知", ((TextView) tabs.getChildAt(0)).getText().toString());
		ViewPager pager = (ViewPager) list.findViewById(R.id.viewpager);
		ListView files = (ListView) pager.getChildAt(0).findViewById(R.id.listview);
		assertEquals(1, files.getAdapter().getCount());
		files.performItemClick(files.getAdapter().getView(0, null, files), 0, 0);
		Intent opened = shadowOf(list).getNextStartedActivity();
		assertEquals(FileDownloadActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("plan.txt", opened.getStringExtra("name"));

		server.enqueue(new MockResponse().setBody("agenda: budget"));
		FileDownloadActivity download = Robolectric.buildActivity(FileDownloadActivity.class, opened).setup().get();
		download.findViewById(R.id.tv_download).performClick();
		waitFor((TextView) download.findViewById(R.id.tv_state), "下载完成");

		assertEquals("/files/plan.txt", server.takeRequest(1, TimeUnit.SECONDS).getPath());
		File saved = new File(new File(download.getExternalFilesDir(null), "download"), "plan.txt");
		assertEquals("agenda: budget", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
		JSONArray stored = new JSONObject(CommonUtils.getCachedData("file_manage_data", app)).getJSONArray("hytz");
		assertEquals(saved.getAbsolutePath(), stored.getJSONObject(stored.length() - 1).getString("filepath"));
		Intent view = shadowOf(download).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(saved.getAbsolutePath(), view.getData().getPath());
	}

	@Test
	public void aFailedDownloadIsReportedAndNotListed() throws Exception {
		server.enqueue(new MockResponse().setResponseCode(404));
		FileDownloadActivity download = Robolectric.buildActivity(FileDownloadActivity.class, downloadIntent("/files/gone.txt")).setup().get();
		download.findViewById(R.id.tv_download).performClick();
		waitFor((TextView) download.findViewById(R.id.tv_state), "下载失败");
		assertTrue(CommonUtils.isEmpty(CommonUtils.getCachedData("file_manage_data", app)));
		assertFalse(new File(new File(download.getExternalFilesDir(null), "download"), "plan.txt").exists());
	}

	@Test
	public void withNoDownloadedFilesTheListSaysSo() {
		FileManagerListActivity list = Robolectric.buildActivity(FileManagerListActivity.class).setup().get();
		assertEquals("没有文件", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		assertEquals(0, ((LinearLayout) list.findViewById(R.id.ll_container)).getChildCount());
	}
}
