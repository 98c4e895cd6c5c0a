package com.zenlator.jtgj.activity.set;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zenlator.jtgj.LocalServer;
import com.zenlator.jtgj.R;
import com.zenlator.jtgj.ScreenSupport;
import com.zenlator.jtgj.account.PrefsStore;
import com.zenlator.jtgj.activity.login.GetCodeActivity;
import com.zenlator.jtgj.activity.mainTab.IndexTabActivity;
import com.zenlator.jtgj.service.UpdateAppService;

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

import java.io.File;
import java.io.FileOutputStream;

import static com.zenlator.jtgj.ScreenSupport.click;
import static com.zenlator.jtgj.ScreenSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The "my" tab and the settings reached from it: check for a new version, clear the cache and
 * log out.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private LocalServer server;
    private PrefsStore store;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = new LocalServer();
        app = RuntimeEnvironment.getApplication();
        store = new PrefsStore(app);
        store.init();
        store.setLoggedIn(true);
        store.setPrivacyAgreed(true);
        store.setPhone("13800000008");
        store.setToken("tk8");
        store.setXm("王五");
        server.answer("/v3/api/loginMessage", "{\"code\":0}");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private IndexTabActivity openMyTab() {
        IndexTabActivity a = Robolectric.buildActivity(IndexTabActivity.class).setup().get();
        TabLayout tabs = a.findViewById(R.id.tabLayout);
        ViewPager pager = a.findViewById(R.id.viewPager);
        tabs.getTabAt(2).select();
        waitUntil(() -> pager.getCurrentItem() == 2);
        return a;
    }

    private SettingActivity openSettings() {
        IndexTabActivity tabs = openMyTab();
        click(tabs.findViewById(R.id.ll_sz));
        Intent settings = shadowOf(tabs).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), settings.getComponent().getClassName());
        return Robolectric.buildActivity(SettingActivity.class, settings).setup().get();
    }

    @Test
    public void newerVersionIsOfferedAndUpdateStartsTheDownload() {
        IndexTabActivity a = openMyTab();
        // The main tabs ask once at start (unanswered here); the button asks again.
        waitUntil(() -> server.requestsTo("/v3/api/appbbxx/get").size() == 1);
        server.answer("/v3/api/appbbxx/get", "{\"code\":0,\"data\":{\"version\":\"99.1.0\",\"bz\":\"修复若干问题\",\"appUrl\":\"http://127.0.0.1/dh.apk\"}}");
        click(a.findViewById(R.id.ll_rjgx));
        waitUntil(() -> ScreenSupport.dialogTexts().contains("修复若干问题"));
        assertTrue(ScreenSupport.dialogTexts().toString(), ScreenSupport.dialogTexts().stream().anyMatch(t -> t.startsWith("版本更新")));

        ScreenSupport.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "更新");
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(UpdateAppService.class.getName(), service.getComponent().getClassName());
        assertEquals("http://127.0.0.1/dh.apk", service.getStringExtra("url"));
    }

    @Test
    public void currentVersionIsReportedAsLatest() {
        IndexTabActivity a = openMyTab();
        // The main tabs ask once at start (unanswered here); the button asks again.
        waitUntil(() -> server.requestsTo("/v3/api/appbbxx/get").size() == 1);
        server.answer("/v3/api/appbbxx/get", "{\"code\":0,\"data\":{\"version\":\"0\",\"appUrl\":\"\"}}");
        click(a.findViewById(R.id.ll_rjgx));
        waitUntil(() -> "当前是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(app).getNextStartedService());
    }

    @Test
    public void withStorageAllowedTheVersionIsCheckedToo() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        IndexTabActivity a = openMyTab();
        waitUntil(() -> server.requestsTo("/v3/api/appbbxx/get").size() == 1);
        server.answer("/v3/api/appbbxx/get", "{\"code\":0,\"data\":{\"version\":\"0\",\"appUrl\":\"\"}}");
        click(a.findViewById(R.id.ll_rjgx));
        waitUntil(() -> "当前是最新版本".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void clearCacheEmptiesTheCacheFolder() throws Exception {
        File cached = new File(app.getCacheDir(), "pictures/big.jpg");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[4096]);
        }
        SettingActivity s = openSettings();
        assertFalse("0K".equals(((TextView) s.findViewById(R.id.tv_clearcache)).getText().toString()));

        click(s.findViewById(R.id.ll_clearcache));
        assertTrue(ScreenSupport.dialogTexts().contains("确定要清除缓存吗？"));
        ScreenSupport.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertFalse(cached.exists());
        assertEquals("0K", ((TextView) s.findViewById(R.id.tv_clearcache)).getText().toString());
    }

    @Test
    public void logoutForgetsTheSessionAndReturnsToTheLogin() {
        SettingActivity s = openSettings();
        click(s.findViewById(R.id.ll_logout));
        ScreenSupport.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertFalse(store.isLogin());
        assertEquals("", store.getToken());
        assertTrue(s.isFinishing());

        Intent back = shadowOf(s).getNextStartedActivity();
        assertEquals(IndexTabActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(back.getBooleanExtra("exit", false));
        // The main tabs (single task) get the intent again, close and open the code login.
        ActivityController<IndexTabActivity> tabs = Robolectric.buildActivity(IndexTabActivity.class).setup();
        tabs.newIntent(back);
        assertTrue(tabs.get().isFinishing());
        assertEquals(GetCodeActivity.class.getName(), shadowOf(tabs.get()).getNextStartedActivity().getComponent().getClassName());
    }
}
