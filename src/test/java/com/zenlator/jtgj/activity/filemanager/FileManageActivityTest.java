package com.zenlator.jtgj.activity.filemanager;

import static com.zenlator.jtgj.ContactFixtures.row;
import static com.zenlator.jtgj.ScreenSupport.click;
import static com.zenlator.jtgj.ScreenSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.imsdk.v2.ImServerFixture;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.zenlator.jtgj.ContactFixtures;
import com.zenlator.jtgj.LocalServer;
import com.zenlator.jtgj.R;
import com.zenlator.jtgj.db.MyDB;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;

/** The files of a chat: listed, searched and opened. */
@RunWith(RobolectricTestRunner.class)
public class FileManageActivityTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // FileProvider keeps the folders of each authority in a static cache; every test has other temporary folders.
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    private static String cell(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    @Test
    public void groupFilesAreListedAndSearchedBySenderName() throws Exception {
        ContactFixtures.storeContacts(app);
        MyDB db = new MyDB(app);
        db.insertFile("[{\"fileName\":\"会议纪要.docx\",\"url\":\"http://127.0.0.1/files/minutes.docx\",\"from\":\"u1\",\"to\":\"g1\",\"filetype\":\"File\",\"fileSize\":2048,\"createtime\":\"2026-12-01 10:00\"},"
                + "{\"fileName\":\"报表.xlsx\",\"url\":\"http://127.0.0.1/files/report.xlsx\",\"from\":\"u2\",\"to\":\"g1\",\"filetype\":\"File\",\"fileSize\":4096,\"createtime\":\"2026-12-02 10:00\"}]");
        waitUntil(() -> db.selectFileGroupId("g1").size() == 2);
        FileManageActivity a = Robolectric.buildActivity(FileManageActivity.class,
                new Intent(app, FileManageActivity.class).putExtra("groupId", "g1")).setup().get();
        RecyclerView list = a.findViewById(R.id.group_recyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("会议纪要.docx", cell(list, 0, R.id.tv_file_name));

        ((EditText) a.findViewById(R.id.et_search)).setText("李四");
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("报表.xlsx", cell(list, 0, R.id.tv_file_name));
        ((EditText) a.findViewById(R.id.et_search)).setText("");
        list = a.findViewById(R.id.group_recyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("报表.xlsx", cell(list, 1, R.id.tv_file_name));
    }

    @Test
    public void eachSearchLooksThroughAllTheFiles() {
        MyDB db = new MyDB(app);
        db.insertFile("[{\"fileName\":\"会议纪要.docx\",\"url\":\"http://127.0.0.1/files/minutes.docx\",\"from\":\"u1\",\"to\":\"g1\",\"filetype\":\"File\",\"fileSize\":2048,\"createtime\":\"2026-12-01 10:00\"},"
                + "{\"fileName\":\"报表.xlsx\",\"url\":\"http://127.0.0.1/files/report.xlsx\",\"from\":\"u2\",\"to\":\"g1\",\"filetype\":\"File\",\"fileSize\":4096,\"createtime\":\"2026-12-02 10:00\"}]");
        waitUntil(() -> db.selectFileGroupId("g1").size() == 2);
        FileManageActivity a = Robolectric.buildActivity(FileManageActivity.class,
                new Intent(app, FileManageActivity.class).putExtra("groupId", "g1")).setup().get();
        RecyclerView list = a.findViewById(R.id.group_recyclerView);
        EditText search = a.findViewById(R.id.et_search);

        search.setText("报表");
        search.setText("会议");
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("会议纪要.docx", cell(list, 0, R.id.tv_file_name));
        search.setText("周报");
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void aFileNamedLikeAnAlreadyDownloadedOneIsDownloadedItself() throws Exception {
        LocalServer server = new LocalServer();
        server.answer("/a/report.pdf", "A").answer("/b/report.pdf", "B");
        String base = "http://127.0.0.1:" + server.server.getPort();
        MyDB db = new MyDB(app);
        db.insertFile("[{\"fileName\":\"report.pdf\",\"url\":\"" + base + "/a/report.pdf\",\"from\":\"u1\",\"to\":\"g1\",\"filetype\":\"File\",\"fileSize\":1,\"createtime\":\"2026-12-01 10:00\"},"
                + "{\"fileName\":\"report.pdf\",\"url\":\"" + base + "/b/report.pdf\",\"from\":\"u2\",\"to\":\"g1\",\"filetype\":\"File\",\"fileSize\":1,\"createtime\":\"2026-12-02 10:00\"}]");
        waitUntil(() -> db.selectFileGroupId("g1").size() == 2);
        FileManageActivity a = Robolectric.buildActivity(FileManageActivity.class,
                new Intent(app, FileManageActivity.class).putExtra("groupId", "g1")).setup().get();
        RecyclerView list = a.findViewById(R.id.group_recyclerView);
        click(row(list, 0).findViewById(R.id.item_layout));
        waitUntil(() -> shadowOf(a).getNextStartedActivity() != null);
        click(row(list, 1).findViewById(R.id.item_layout));
        waitUntil(() -> shadowOf(a).getNextStartedActivity() != null);
        assertEquals(1, server.requestsTo("/b/report.pdf").size());
        server.shutdown();
    }

    @Test
    public void imGroupFilesAreListedAndOpened() throws Exception {
        ImServerFixture.reset();
        V2TIMManager.getInstance().login("u1", "sig", null);
        File doc = new File(app.getFilesDir(), "plan.pdf");
        try (FileWriter w = new FileWriter(doc)) {
            w.write("plan");
        }
        V2TIMMessage file = V2TIMManager.getMessageManager().createFileMessage(doc.getAbsolutePath(), "plan.pdf");
        V2TIMManager.getMessageManager().sendMessage(file, null, "g1", 0, false, null, null);
        waitUntil(() -> true);

        FileManage2Activity a = Robolectric.buildActivity(FileManage2Activity.class,
                new Intent(app, FileManage2Activity.class).putExtra("groupId", "g1")).setup().get();
        RecyclerView list = a.findViewById(R.id.group_recyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("plan.pdf", cell(list, 0, R.id.tv_file_name));
        click(row(list, 0).findViewById(R.id.item_layout));
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
    }
}
