package com.zenlator.jtgj.service;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.zenlator.jtgj.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

import static com.zenlator.jtgj.ScreenSupport.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Installing a new version: the update service downloads the package from the address it was
 * given and hands it to the installer through the app's FileProvider.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateAppServiceTest {

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = new LocalServer();
        UpdateAppService.isDownloading = false;
        clearFileProviderRoots();
    }

    /**
     * FileProvider keeps the folders it resolved per authority for the whole JVM, while each test
     * gets new folders: forget them before and after this test.
     */
    private static void clearFileProviderRoots() throws Exception {
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    @After
    public void tearDown() throws Exception {
        clearFileProviderRoots();
        UpdateAppService.isDownloading = false;
        server.shutdown();
    }

    @Test
    public void downloadsThePackageAndOpensTheInstaller() throws Exception {
        byte[] apk = new byte[5000];
        for (int i = 0; i < apk.length; i++) {
            apk[i] = (byte) i;
        }
        server.answer("/files/dh.apk", new MockResponse().setBody(new Buffer().write(apk)));
        Application app = startDownload();

        Intent[] install = new Intent[1];
        waitUntil(() -> {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && Intent.ACTION_VIEW.equals(next.getAction())) {
                install[0] = next;
            }
            return install[0] != null;
        });
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertEquals("com.ixronix.dh.fileProvider", install[0].getData().getAuthority());
        assertTrue((install[0].getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        File saved = new File(app.getExternalFilesDir(null), "jtgj/.apk/7dh.apk");
        assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));
    }

    private Application startDownload() {
        Application app = RuntimeEnvironment.getApplication();
        // The app makes its folders when the user agrees to the privacy policy.
        new File(app.getExternalFilesDir(null), "jtgj/.apk").mkdirs();
        Intent start = new Intent(app, UpdateAppService.class)
                .putExtra("url", server.server.url("/files/dh.apk").toString())
                .putExtra("version", 7);
        Robolectric.buildService(UpdateAppService.class, start).create().startCommand(0, 1);
        return app;
    }

    @Test
    public void aPackageSentWithoutItsLengthIsInstalled() throws Exception {
        byte[] apk = new byte[5000];
        server.answer("/files/dh.apk", new MockResponse().setChunkedBody(new Buffer().write(apk), 1024));
        Application app = startDownload();

        waitUntil(() -> {
            Intent next = shadowOf(app).getNextStartedActivity();
            return next != null && Intent.ACTION_VIEW.equals(next.getAction());
        });
        File saved = new File(app.getExternalFilesDir(null), "jtgj/.apk/7dh.apk");
        assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void aRefusedDownloadEndsAfterThreeTriesAndSaysSo() {
        // The package path is not answered: the server says 404.
        startDownload();

        waitUntil(() -> !UpdateAppService.isDownloading);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
        assertEquals(3, server.requestsTo("/files/dh.apk").size());
    }
}
