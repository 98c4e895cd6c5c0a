package com.zenlator.jtgj.activity.mainTab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.v2.ImServerFixture;
import com.tencent.imsdk.v2.V2TIMManager;
import com.zenlator.jtgj.account.PrefsStore;
import com.zenlator.jtgj.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The IM login that the main tabs run after the app's login (IndexTabActivity.loginTim). */
@RunWith(RobolectricTestRunner.class)
public class ImLoginTest {

    @Before
    public void setUp() {
        ImServerFixture.reset();
    }

    @After
    public void tearDown() {
        ImServerFixture.reset();
    }

    /** Opens the main tabs for the stored user, as the start does after the app's login. */
    private static void signedInAs(String userId, String userSig) throws Exception {
        LocalServer server = new LocalServer();
        PrefsStore prefs = new PrefsStore(RuntimeEnvironment.getApplication());
        prefs.init();
        prefs.setLoggedIn(true);
        prefs.setPhone("13800000001");
        prefs.setUserId(userId);
        prefs.setUserSig(userSig);
        Robolectric.buildActivity(IndexTabActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        server.shutdown();
    }

    @Test
    public void storedUserIsSignedInToImAndSeesTheirConversations() throws Exception {
        ImServerFixture.deliverText("u2", "u1", null, "欢迎");
        signedInAs("u1", "sig-u1");

        assertEquals("u1", V2TIMManager.getInstance().getLoginUser());
        assertEquals(1, TIMManager.getInstance().getConversationList().size());
        assertEquals(1, TIMManager.getInstance().getConversationList().get(0).getUnreadMessageNum());
    }

    @Test
    public void withoutASignatureNoLoginIsTried() throws Exception {
        signedInAs("u1", "");

        assertNull(V2TIMManager.getInstance().getLoginUser());
    }
}
