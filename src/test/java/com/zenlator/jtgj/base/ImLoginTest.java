package com.zenlator.jtgj.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.v2.V2TIMLocalServer;
import com.tencent.imsdk.v2.V2TIMManager;
import com.zenlator.jtgj.account.PrefsStore;
import com.zenlator.jtgj.activity.caller.CallerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The IM login that the main tabs run after the app's login (BaseActivity.loginTim). */
@RunWith(RobolectricTestRunner.class)
public class ImLoginTest {

    @Before
    public void setUp() {
        V2TIMLocalServer.reset();
    }

    @After
    public void tearDown() {
        V2TIMLocalServer.reset();
    }

    private static BaseActivity signedInAs(String userId, String userSig) {
        PrefsStore prefs = new PrefsStore(RuntimeEnvironment.getApplication());
        prefs.init();
        prefs.setUserId(userId);
        prefs.setUserSig(userSig);
        return Robolectric.buildActivity(CallerActivity.class).setup().get();
    }

    @Test
    public void storedUserIsSignedInToImAndSeesTheirConversations() {
        V2TIMLocalServer.deliverText("u2", "u1", null, "欢迎");
        BaseActivity activity = signedInAs("u1", "sig-u1");

        activity.loginTim();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("u1", V2TIMManager.getInstance().getLoginUser());
        assertEquals(1, TIMManager.getInstance().getConversationList().size());
        assertEquals(1, TIMManager.getInstance().getConversationList().get(0).getUnreadMessageNum());
    }

    @Test
    public void withoutASignatureNoLoginIsTried() {
        BaseActivity activity = signedInAs("u1", "");

        activity.loginTim();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(V2TIMManager.getInstance().getLoginUser());
    }
}
