package com.ixronix.flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.ixronix.ContactsPlus.AppConfig;
import com.ixronix.dh.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A flow document's attachment: downloaded once, then opened. */
@RunWith(RobolectricTestRunner.class)
public class FlowFileDownloadTest {
    private OaServer server;

    @Before
    public void setUp() throws Exception {
        OaServer.signIn(RuntimeEnvironment.getApplication(), "13800000001", "G01");
        server = new OaServer().answer("/dhtxl_client/upload/plan.txt", "the plan").start();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    private static Intent open(String url, String name) {
        return new Intent(RuntimeEnvironment.getApplication(), FlowFileDownlaodActivity.class)
                .putExtra("url", url).putExtra("name", name).putExtra("docid", "D5");
    }

    @Test
    public void downloadsTheAttachmentIntoTheDocumentsFolderAndOpensIt() throws Exception {
        FlowFileDownlaodActivity activity = Robolectric.buildActivity(FlowFileDownlaodActivity.class,
                open("/upload/plan.txt", "plan.txt")).setup().get();
        TextView state = activity.findViewById(R.id.tv_state);
        OaServer.waitUntil(() -> "已下载".equals(state.getText().toString()));
        assertEquals("plan.txt", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
        File saved = new File(AppConfig.dhDirectory + "flow/D5/plan.txt");
        assertEquals("the plan", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.getData().getPath().endsWith("/flow/D5/plan.txt"));

        // Opened again, the file is not fetched a second time.
        int asked = server.requests.size();
        FlowFileDownlaodActivity again = Robolectric.buildActivity(FlowFileDownlaodActivity.class,
                open("/upload/plan.txt", "plan.txt")).setup().get();
        assertEquals(Intent.ACTION_VIEW, shadowOf(again).getNextStartedActivity().getAction());
        assertEquals(asked, server.requests.size());
    }

    @Test
    public void aMissingAttachmentIsReportedAndNothingOpens() {
        FlowFileDownlaodActivity activity = Robolectric.buildActivity(FlowFileDownlaodActivity.class,
                open("/upload/gone.txt", "gone.txt")).setup().get();
        TextView state = activity.findViewById(R.id.tv_state);
        OaServer.waitUntil(() -> "下载失败".equals(state.getText().toString()));
        assertEquals("下载失败，请检查网络", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
