package com.zenlator.jtgj.activity.set;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogMenuItemView;
import com.zenlator.jtgj.LocalServer;
import com.zenlator.jtgj.R;
import com.zenlator.jtgj.account.PrefsStore;
import com.zenlator.jtgj.activity.mainTab.IndexTabActivity;
import com.zenlator.jtgj.util.Base64Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import okhttp3.mockwebserver.RecordedRequest;

import static com.zenlator.jtgj.ScreenSupport.click;
import static com.zenlator.jtgj.ScreenSupport.findText;
import static com.zenlator.jtgj.ScreenSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * One's own profile: the profile screen shows the stored user, a picture picked there is
 * uploaded as the new head picture, and the "my" page switches the group.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    private LocalServer server;
    private PrefsStore store;

    @Before
    public void setUp() throws Exception {
        server = new LocalServer();
        store = new PrefsStore(RuntimeEnvironment.getApplication());
        store.init();
        store.setXm("张三");
        store.setJtmc("示例集团");
        store.setQy("华东区");
        store.setBmmc("信息部");
        store.setPhone("13800000003");
        store.setBz("工程师");
        store.setZw("主任");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheStoredUser() {
        PersonPageInfoActivity a = Robolectric.buildActivity(PersonPageInfoActivity.class).setup().get();
        assertEquals("张三", text(a, R.id.tv_xm));
        assertEquals("示例集团", text(a, R.id.tv_jtmc));
        assertEquals("华东区", text(a, R.id.tv_qy));
        assertEquals("信息部", text(a, R.id.tv_bm));
        assertEquals("13800000003", text(a, R.id.tv_sjhm));
        assertEquals("工程师", text(a, R.id.tv_bz));
        assertEquals("主任", text(a, R.id.tv_zw));
    }

    @Test
    public void pickedPictureIsUploadedAndTheNewHeadStored() throws Exception {
        server.answer("/v3/head/upload", "{\"code\":0}");
        server.answer("/v3/head/get", "{\"code\":0,\"data\":{\"url\":\"http://127.0.0.1/head/u1.png\"}}");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        PersonPageInfoActivity a = Robolectric.buildActivity(PersonPageInfoActivity.class).setup().get();

        click(a.findViewById(R.id.iv_head));
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());

        File picture = new File(app.getCacheDir(), "me.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, 4});
        }
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        waitUntil(() -> "http://127.0.0.1/head/u1.png".equals(store.getHeadUrl()));
        RecordedRequest upload = server.requestsTo("/v3/head/upload").get(0);
        String body = upload.getBody().readUtf8();
        assertTrue(upload.getHeader("Content-Type").startsWith("multipart/form-data"));
        assertTrue(body, body.contains("filename=\"me.jpg\""));
        assertTrue(body, body.contains("name=\"isCompressed\"\r\nContent-Length: 1\r\n\r\n0"));
        assertEquals("头像上传成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusedUploadShowsTheServersMessage() throws Exception {
        server.answer("/v3/head/upload", "{\"code\":30001,\"msg\":\"图片格式不支持\"}");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        PersonPageInfoActivity a = Robolectric.buildActivity(PersonPageInfoActivity.class).setup().get();
        click(a.findViewById(R.id.iv_head));
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        File picture = new File(app.getCacheDir(), "bad.gif");
        new FileOutputStream(picture).close();
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        waitUntil(() -> "图片格式不支持".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.requestsTo("/v3/head/get").isEmpty());
    }

    @Test
    public void switchingGroupKeepsTheLoginMobile() throws Exception {
        String group = "{\"xm\":\"张三\",\"jtbm\":\"%s\",\"jtmc\":\"%s\",\"deptId\":\"7\",\"dh\":\"%s\",\"zw\":\"\",\"qy\":\"\","
                + "\"bmmc\":\"\",\"bz\":\"\",\"bind\":{},\"thirdhead\":{},\"thirdname\":{},\"head\":{\"url\":\"\"}}";
        String groups = "[" + String.format(group, "G1", "甲集团", "0871-6123401") + "," + String.format(group, "G2", "乙集团", "0871-6123402") + "]";
        server.answer("/v3/ryxx/tryxx/encodePersonal", "{\"code\":0,\"data\":\"" + Base64Utils.encode(groups) + "\"}");
        store.setLoggedIn(true);
        store.setPrivacyAgreed(true);
        IndexTabActivity a = Robolectric.buildActivity(IndexTabActivity.class).setup().get();
        ((TabLayout) a.findViewById(R.id.tabLayout)).getTabAt(2).select();
        waitUntil(() -> a.findViewById(R.id.ll_transferUserInfo).isShown());
        click(a.findViewById(R.id.ll_transferUserInfo));
        View item = findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "乙集团");
        while (!(item instanceof QMUIDialogMenuItemView)) {
            item = (View) item.getParent();
        }
        click(item);
        assertEquals("G2", store.getJtbm());
        assertEquals("13800000003", store.getPhone());
        assertEquals("0871-6123402", a.getSharedPreferences("jtgj", 0).getString("dh", null));
    }
}
