package com.ixronix.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.ProgressDialog;
import android.widget.GridView;

import com.ixronix.ContactsPlus.AppPrefs;
import com.ixronix.ContactsPlus.ContactDatabase;
import com.ixronix.OldScreensServer;
import com.ixronix.dh.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The online shelf: the group's e-books, one downloaded to the phone and then on the local shelf. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OnlineBookActivityTest {
    private OldScreensServer server;

    @Before
    public void setUp() throws Exception {
        server = new OldScreensServer().start()
                .answer("ACTION=GET_BOOK", "{\"SUCCESS\":true,\"MSG\":[{\"aid\":\"7\",\"title\":\"books/小说.txt\",\"wjlj\":\"files/7.txt\"}]}")
                .answer("/dh/files/7.txt", "第一回 开端");
        AppPrefs prefs = new AppPrefs(RuntimeEnvironment.getApplication());
        prefs.initPrefs();
        prefs.setGroupCode("G01");
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void aBookIsDownloadedAndThenOnTheLocalShelf() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        OnlineBookActivity activity = Robolectric.buildActivity(OnlineBookActivity.class).setup().get();
        final GridView grid = activity.findViewById(R.id.onlinebook_gridview);
        OldScreensServer.waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);

        grid.performItemClick(null, 0, 0);
        OldScreensServer.waitUntil(() -> "下载成功".equals(ShadowToast.getTextOfLatestToast()));
        File saved = new File(app.getExternalFilesDir(null) + "/dh/download/", "7小说.txt");
        assertEquals("第一回 开端", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));

        new ContactDatabase(app);
        List<HashMap<String, String>> local = new LocalBookLoader(app).queryDownloadedBooks();
        assertEquals(1, local.size());
        assertEquals("7小说.txt", local.get(0).get("Name"));
        assertTrue(local.get(0).get("LocalPath").endsWith("/dh/download/7小说.txt"));
    }

    @Test
    public void aFailedBookListRequestClosesTheLoadingDialog() throws Exception {
        server.stop();
        Robolectric.buildActivity(OnlineBookActivity.class).setup();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        OldScreensServer.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
    }
}
