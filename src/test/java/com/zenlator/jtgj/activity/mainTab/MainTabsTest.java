package com.zenlator.jtgj.activity.mainTab;

import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zenlator.jtgj.LocalServer;
import com.zenlator.jtgj.R;
import com.zenlator.jtgj.account.PrefsStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.zenlator.jtgj.ScreenSupport.waitUntil;
import static org.junit.Assert.assertEquals;

/**
 * The main tabs: home, contacts and "my" page, switched by the tab bar.
 */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = new LocalServer();
        PrefsStore store = new PrefsStore(RuntimeEnvironment.getApplication());
        store.init();
        store.setLoggedIn(true);
        store.setPrivacyAgreed(true);
        store.setPhone("13800000006");
        store.setXm("李四");
        store.setJtmc("示例集团");
        store.setJtbm("J1");
        server.answer("/v3/api/loginMessage", "{\"code\":0}");
        server.answer("/v3/api/appbbxx/get", "{\"code\":0,\"data\":{\"version\":\"0.0.1\",\"appUrl\":\"\"}}");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void threeTabsAndSwitchingThem() {
        IndexTabActivity a = Robolectric.buildActivity(IndexTabActivity.class).setup().get();
        TabLayout tabs = a.findViewById(R.id.tabLayout);
        ViewPager pager = a.findViewById(R.id.viewPager);
        assertEquals(3, tabs.getTabCount());
        assertEquals("首页", ((TextView) tabs.getTabAt(0).getCustomView().findViewById(R.id.txt_tab)).getText().toString());
        assertEquals("联系人", ((TextView) tabs.getTabAt(1).getCustomView().findViewById(R.id.txt_tab)).getText().toString());
        assertEquals("我的", ((TextView) tabs.getTabAt(2).getCustomView().findViewById(R.id.txt_tab)).getText().toString());
        assertEquals(0, pager.getCurrentItem());

        tabs.getTabAt(2).select();
        waitUntil(() -> pager.getCurrentItem() == 2);
        TextView name = a.findViewById(R.id.tv_xm);
        assertEquals("李四", name.getText().toString());

        tabs.getTabAt(1).select();
        waitUntil(() -> pager.getCurrentItem() == 1);
    }
}
