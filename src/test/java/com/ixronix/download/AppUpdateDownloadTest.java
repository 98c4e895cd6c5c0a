package com.ixronix.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetAddress;

/** Downloading a new version of the app: the package is saved on the card, shown in a notification and handed to the installer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AppUpdateDownloadTest {

	/** FileProvider keeps the folders of each authority in a static cache; every test has other temporary folders. */
	@org.junit.Before
	public void forgetFileProviderFolders() throws Exception {
		java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
		cache.setAccessible(true);
		((java.util.Map<?, ?>) cache.get(null)).clear();
	}

	@Test
	public void theNewPackageIsDownloadedAndOpenedForInstalling() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		byte[] apk = new byte[4096];
		for (int i = 0; i < apk.length; i++) {
			apk[i] = (byte) i;
		}
		MockWebServer server = new MockWebServer();
		server.enqueue(new MockResponse().setBody(new Buffer().write(apk)));
		server.start(InetAddress.getByName("127.0.0.1"), 0);
		try {
			Application app = RuntimeEnvironment.getApplication();
			Intent start = new Intent(app, DownloadService.class)
					.putExtra("url", server.url("/app/dh.apk").toString()).putExtra("version", 7);
			Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);

			Intent install = null;
			for (int i = 0; i < 250 && install == null; i++) {
				Thread.sleep(20);
				shadowOf(Looper.getMainLooper()).idle();
				install = shadowOf(app).getNextStartedActivity();
			}
			assertNotNull("the installer is opened", install);
			assertEquals(Intent.ACTION_VIEW, install.getAction());
			assertEquals("application/vnd.android.package-archive", install.getType());
			assertTrue(server.takeRequest().getPath().startsWith("/app/dh.apk?"));

			File saved = new File(Environment.getExternalStorageDirectory(), "dh/.apk/7dh.apk");
			assertEquals(apk.length, saved.length());
			assertFalse(DownloadService.downloading);
			NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
			assertEquals(1, shadowOf(notifications).getAllNotifications().size());
		} finally {
			server.shutdown();
		}
	}

	@Test
	public void aMissingPackageIsReportedAsAFailedDownload() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MockWebServer server = new MockWebServer();
		server.enqueue(new MockResponse().setResponseCode(404));
		server.start(InetAddress.getByName("127.0.0.1"), 0);
		try {
			Intent start = new Intent(RuntimeEnvironment.getApplication(), DownloadService.class)
					.putExtra("url", server.url("/app/dh.apk").toString()).putExtra("version", 8);
			Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);

			for (int i = 0; i < 250 && !"下载失败".equals(ShadowToast.getTextOfLatestToast()); i++) {
				Thread.sleep(20);
				shadowOf(Looper.getMainLooper()).idle();
			}
			assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
			assertFalse(DownloadService.downloading);
		} finally {
			DownloadService.downloading = false;
			server.shutdown();
		}
	}
}
