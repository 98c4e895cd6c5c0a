package com.zenlator.jtgj.activity.notice;

import static com.zenlator.jtgj.ContactFixtures.row;
import static com.zenlator.jtgj.ScreenSupport.click;
import static com.zenlator.jtgj.ScreenSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.zenlator.jtgj.LocalServer;
import com.zenlator.jtgj.R;
import com.zenlator.jtgj.db.MessageDeptMobileTable;
import com.zenlator.jtgj.model.MessageModel;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.RecordedRequest;

/** Notices: the list of a notice column, reading one, confirming it and commenting on it. */
@RunWith(RobolectricTestRunner.class)
public class NoticeScreensTest {
    static final String LIST = "{\"code\":0,\"data\":{\"list\":["
            + "{\"id\":\"t1\",\"title\":\"开会通知\",\"content\":\"<p>明天九点开会</p>\",\"funcValue\":\"tz\",\"cms_tz_dept_mobile\":\"{\\\"id\\\":\\\"m1\\\",\\\"mobile\\\":\\\"13900000001\\\",\\\"read\\\":0}\"},"
            + "{\"id\":\"t2\",\"title\":\"放假通知\",\"content\":\"<p>周五放假</p>\",\"funcValue\":\"tz\",\"cms_tz_dept_mobile\":\"{\\\"id\\\":\\\"m2\\\",\\\"mobile\\\":\\\"13900000001\\\",\\\"read\\\":1}\"}]}}";

    private LocalServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = new LocalServer();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private static MessageModel notice() {
        MessageDeptMobileTable mine = new MessageDeptMobileTable();
        mine.setId("m1");
        mine.setMobile("13900000001");
        mine.setDeptId("d2");
        MessageModel m = new MessageModel();
        m.setId("t1");
        m.setTitle("开会通知");
        m.setContent("<p>明天九点开会</p>");
        m.setMessageDeptMobileTable(mine);
        return m;
    }

    private static String body(RecordedRequest r) throws Exception {
        return r.getBody().readUtf8();
    }

    @Test
    public void columnListsItsNoticesAndOpensOne() {
        server.answer("/v3/cms/cmstz/page", LIST);
        NoticeListActivity a = Robolectric.buildActivity(NoticeListActivity.class,
                new Intent(app, NoticeListActivity.class).putExtra("funcName", "通知公告").putExtra("funcValue", "tz")).setup().get();
        RecyclerView list = a.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        assertEquals("开会通知", ((TextView) row(list, 0).findViewById(R.id.tv_title)).getText().toString());
        assertEquals("明天九点开会", ((TextView) row(list, 0).findViewById(R.id.tv_content)).getText().toString());
        assertTrue(server.requestsTo("/v3/cms/cmstz/page").get(0).getPath().contains("tz"));

        click(row(list, 1));
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(NoticeDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("t2", ((MessageModel) open.getSerializableExtra("messageModel")).getId());
    }

    @Test
    public void withoutTheServerTheColumnShowsItsStoredNotices() {
        com.zenlator.jtgj.db.MyDB db = new com.zenlator.jtgj.db.MyDB(app);
        db.insertMessage("[{\"id\":\"t5\",\"title\":\"旧通知\",\"content\":\"<p>已存</p>\",\"funcValue\":\"tz\",\"cms_tz_dept_mobile\":{\"id\":\"m5\"}},"
                + "{\"id\":\"t6\",\"title\":\"别的栏目\",\"content\":\"<p>不显示</p>\",\"funcValue\":\"xw\",\"cms_tz_dept_mobile\":{\"id\":\"m6\"}}]");
        waitUntil(() -> db.selectMessage().size() == 2);
        server.answer("/v3/cms/cmstz/page", new okhttp3.mockwebserver.MockResponse().setResponseCode(500));
        NoticeListActivity a = Robolectric.buildActivity(NoticeListActivity.class,
                new Intent(app, NoticeListActivity.class).putExtra("funcName", "通知公告").putExtra("funcValue", "tz")).setup().get();
        RecyclerView list = a.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        assertEquals("旧通知", ((TextView) row(list, 0).findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void readingShowsTheNoticeCountsCommentsAndSendsOne() throws Exception {
        server.answer("/v3/cms/cmscmt/page", "{\"code\":0,\"data\":{\"total\":3,\"list\":[]}}");
        server.answer("/v3/cms/cmscmt", "{\"code\":0}");
        server.answer("/v3/cms/cmstzconform/update", "{\"code\":0}");
        ActivityController<NoticeDetailActivity> c = Robolectric.buildActivity(NoticeDetailActivity.class,
                new Intent(app, NoticeDetailActivity.class).putExtra("messageModel", notice())).setup();
        NoticeDetailActivity a = c.get();
        assertTrue(shadowOf((android.webkit.WebView) a.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data.contains("明天九点开会"));
        TextView count = a.findViewById(R.id.tv_count);
        waitUntil(() -> "3".equals(count.getText().toString()));
        // With the keyboard down the bar (评论, 确认) shows and the input is hidden.
        assertTrue(a.findViewById(R.id.tv_cmt).isShown() && a.findViewById(R.id.iv_confirm).isShown());
        assertFalse(a.findViewById(R.id.rl_input).isShown());

        click(a.findViewById(R.id.tv_cmt));
        click(a.findViewById(R.id.tv_send));
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.et_input)).setText("下午到会");
        click(a.findViewById(R.id.tv_send));
        waitUntil(() -> server.requestsTo("/v3/cms/cmscmt").size() == 1);
        JSONObject comment = new JSONObject(body(server.requestsTo("/v3/cms/cmscmt").get(0)));
        assertEquals("t1", comment.getString("cmsid"));
        assertEquals("下午到会", comment.getString("cmtjson"));
        waitUntil(() -> ((EditText) a.findViewById(R.id.et_input)).getText().length() == 0);

        c.pause();
        waitUntil(() -> server.requestsTo("/v3/cms/cmstzconform/update").size() == 1);
        JSONObject read = new JSONObject(body(server.requestsTo("/v3/cms/cmstzconform/update").get(0)));
        assertEquals(1, read.getInt("read"));
        assertEquals("t1", read.getString("tzId"));

        click(a.findViewById(R.id.iv_cmt));
        assertEquals("t1", shadowOf(a).getNextStartedActivity().getStringExtra("tzid"));
    }

    @Test
    public void confirmingSendsTheRemarkAndReloadsWhoConfirmed() throws Exception {
        server.answer("/v3/cms/cmstzconform/page", "{\"code\":0,\"data\":{\"list\":["
                + "{\"id\":\"m1\",\"xm\":\"张三\",\"conform\":1,\"conformRemark\":\"已阅\"},{\"id\":\"m3\",\"xm\":\"李四\",\"conform\":0}]}}");
        server.answer("/v3/cms/cmstzconform/update", "{\"code\":0}");
        NoticeDetailActivity detail = Robolectric.buildActivity(NoticeDetailActivity.class,
                new Intent(app, NoticeDetailActivity.class).putExtra("messageModel", notice())).setup().get();
        assertTrue(detail.findViewById(R.id.iv_confirm).isShown());
        click(detail.findViewById(R.id.iv_confirm));
        NoticeConfirmActivity a = Robolectric.buildActivity(NoticeConfirmActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        RecyclerView list = a.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("张三", ((TextView) row(list, 0).findViewById(R.id.tv_xm)).getText().toString());

        click(a.findViewById(R.id.tv_confirm));
        QMUIDialog dialog = (QMUIDialog) ShadowDialog.getLatestDialog();
        EditText remark = findEditText(dialog.getWindow().getDecorView());
        remark.setText("已阅，按时到场");
        click(findText(dialog.getWindow().getDecorView(), "确认"));
        waitUntil(() -> server.requestsTo("/v3/cms/cmstzconform/update").size() == 1);
        RecordedRequest sent = server.requestsTo("/v3/cms/cmstzconform/update").get(0);
        JSONObject body = new JSONObject(body(sent));
        assertEquals(1, body.getInt("conform"));
        assertEquals("已阅，按时到场", body.getString("conformRemark"));
        assertEquals("m1", body.getString("id"));
        assertTrue(sent.getPath().endsWith("isUpdate=1"));
        waitUntil(() -> "确认成功".equals(ShadowToast.getTextOfLatestToast()));
        waitUntil(() -> server.requestsTo("/v3/cms/cmstzconform/page").size() == 2);
    }

    @Test
    public void commentsAreListedAndAnswered() throws Exception {
        server.answer("/v3/cms/cmscmt/page", "{\"code\":0,\"data\":{\"list\":["
                + "{\"id\":\"c1\",\"cmt\":0,\"xm\":\"张三\",\"ch\":\"801\",\"cmtjson\":\"收到\"},"
                + "{\"id\":\"c2\",\"cmt\":1,\"fhid\":\"c1\",\"xm\":\"李四\",\"cmtjson\":\"好的\"},"
                + "{\"id\":\"c3\",\"cmt\":0,\"xm\":\"王五\",\"cmtjson\":\"明白\"}]}}");
        server.answer("/v3/cms/cmscmt", "{\"code\":0}");
        NoticeCommentListActivity a = Robolectric.buildActivity(NoticeCommentListActivity.class,
                new Intent(app, NoticeCommentListActivity.class).putExtra("tzid", "t1")).setup().get();
        RecyclerView list = a.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() == 2);

        ((EditText) a.findViewById(R.id.et_input)).setText("我也收到");
        click(a.findViewById(R.id.tv_send));
        waitUntil(() -> server.requestsTo("/v3/cms/cmscmt").size() == 1);
        JSONObject comment = new JSONObject(body(server.requestsTo("/v3/cms/cmscmt").get(0)));
        assertEquals("我也收到", comment.getString("cmtjson"));
        assertEquals("t1", comment.getString("cmsid"));
        waitUntil(() -> server.requestsTo("/v3/cms/cmscmt/page").size() == 2);
    }

    @Test
    public void aReplyToAMissingCommentIsLeftOut() {
        server.answer("/v3/cms/cmscmt/page", "{\"code\":0,\"data\":{\"list\":["
                + "{\"id\":\"c1\",\"cmt\":0,\"xm\":\"张三\",\"cmtjson\":\"收到\"},"
                + "{\"id\":\"c2\",\"cmt\":1,\"fhid\":\"c9\",\"xm\":\"李四\",\"cmtjson\":\"好的\"}]}}");
        NoticeCommentListActivity a = Robolectric.buildActivity(NoticeCommentListActivity.class,
                new Intent(app, NoticeCommentListActivity.class).putExtra("tzid", "t1")).setup().get();
        RecyclerView list = a.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
    }

    static EditText findEditText(android.view.View v) {
        if (v instanceof EditText) {
            return (EditText) v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                EditText e = findEditText(g.getChildAt(i));
                if (e != null) {
                    return e;
                }
            }
        }
        return null;
    }

    static android.view.View findText(android.view.View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                android.view.View e = findText(g.getChildAt(i), text);
                if (e != null) {
                    return e;
                }
            }
        }
        return null;
    }
}
