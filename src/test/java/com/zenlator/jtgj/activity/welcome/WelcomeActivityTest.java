package com.zenlator.jtgj.activity.welcome;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.zenlator.jtgj.LocalServer;
import com.zenlator.jtgj.R;
import com.zenlator.jtgj.account.PrefsStore;
import com.zenlator.jtgj.activity.login.GetCodeActivity;
import com.zenlator.jtgj.activity.mainTab.IndexTabActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.zenlator.jtgj.ScreenSupport.click;
import static com.zenlator.jtgj.ScreenSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: the launcher opens the code login when no user is stored, and the main tabs for a
 * stored user once the splash settings have been asked for.
 */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = new LocalServer();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private static Intent launcherIntent() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("the manifest names a launcher", launch);
        assertEquals(WelcomeActivity.class.getName(), launch.getComponent().getClassName());
        return launch;
    }

    @Test
    public void withoutStoredUserTheCodeLoginFollows() {
        WelcomeActivity a = Robolectric.buildActivity(WelcomeActivity.class, launcherIntent()).setup().get();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(GetCodeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(a.isFinishing());
        assertTrue("no splash settings are asked for without a user", server.requests.isEmpty());
    }

    @Test
    public void storedUserWithoutSplashGoesToTheMainTabs() {
        PrefsStore store = new PrefsStore(RuntimeEnvironment.getApplication());
        store.init();
        store.setLoggedIn(true);
        store.setPhone("13800000004");
        store.setJtbm("J1");
        // No splash for the group, then none for everyone.
        server.answer("/v3/sys/param/getValue", "{\"code\":0,\"data\":\"\"}");

        WelcomeActivity a = Robolectric.buildActivity(WelcomeActivity.class, launcherIntent()).setup().get();
        waitUntil(a::isFinishing);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(IndexTabActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("/v3/sys/param/getValue?code=adv_J1", server.requests.get(0).getPath());
        assertEquals("/v3/sys/param/getValue?code=adv_all", server.requests.get(1).getPath());
    }

    @Test
    public void unreachableServerStillEndsTheSplash() throws Exception {
        PrefsStore store = new PrefsStore(RuntimeEnvironment.getApplication());
        store.init();
        store.setLoggedIn(true);
        store.setPhone("13800000004");
        store.setJtbm("J1");
        server.shutdown();

        WelcomeActivity a = Robolectric.buildActivity(WelcomeActivity.class, launcherIntent()).setup().get();
        waitUntil(a::isFinishing);
        assertEquals(IndexTabActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void skippingTheAdOpensTheMainTabsOnce() {
        PrefsStore store = new PrefsStore(RuntimeEnvironment.getApplication());
        store.init();
        store.setLoggedIn(true);
        store.setPhone("13800000004");
        store.setJtbm("J1");
        server.answer("/v3/sys/param/getValue", "{\"code\":0,\"data\":\"{\\\"type\\\":0,"
                + "\\\"android\\\":{\\\"adv_cover\\\":{\\\"is_open\\\":1,\\\"pic\\\":\\\"\\\"}}}\"}");

        WelcomeActivity a = Robolectric.buildActivity(WelcomeActivity.class, launcherIntent()).setup().get();
        View skip = a.findViewById(R.id.tv_adCount);
        waitUntil(skip::isShown);
        click(skip);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(IndexTabActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
