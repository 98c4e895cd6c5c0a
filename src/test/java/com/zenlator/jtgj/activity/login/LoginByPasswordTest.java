package com.zenlator.jtgj.activity.login;

import android.content.Intent;
import android.util.Base64;
import android.widget.EditText;

import com.zenlator.jtgj.LocalServer;
import com.zenlator.jtgj.R;
import com.zenlator.jtgj.ScreenSupport;
import com.zenlator.jtgj.account.PrefsStore;
import com.zenlator.jtgj.activity.mainTab.IndexTabActivity;
import com.zenlator.jtgj.activity.set.SetPwActivity;
import com.zenlator.jtgj.util.Base64Utils;
import com.zenlator.jtgj.util.StringUtils2;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.zenlator.jtgj.ScreenSupport.click;
import static com.zenlator.jtgj.ScreenSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Logging in by password: number, password and picture code go to the server; a known user is
 * stored and the main tabs open; an account without password is offered the set-password screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginByPasswordTest {

    private LocalServer server;
    private PrefsStore store;

    @Before
    public void setUp() throws Exception {
        server = new LocalServer();
        store = new PrefsStore(RuntimeEnvironment.getApplication());
        store.init();
        store.setPrivacyAgreed(true);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private PwLoginActivity fillIn() {
        PwLoginActivity a = Robolectric.buildActivity(PwLoginActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.et_sjhm)).setText("13800000009");
        ((EditText) a.findViewById(R.id.et_code)).setText("secret9");
        ((EditText) a.findViewById(R.id.et_codePic)).setText("ab12");
        return a;
    }

    @Test
    public void knownUserIsStoredAndTheTabsOpen() throws Exception {
        server.answer("/v3/api/encodeCaptchaLogin", "{\"code\":0,\"data\":{\"token\":\"tk9\",\"setPassword\":1,"
                + "\"usersig\":{\"usersig\":\"sig9\",\"userId\":\"u9\"}}}");
        server.answer("/v3/ryxx/tryxx/encodePersonal", "{\"code\":0,\"data\":\"" + Base64Utils.encode(LoginByCodeTest.USER_RECORDS) + "\"}");
        PwLoginActivity a = fillIn();
        click(a.findViewById(R.id.tv_login));
        waitUntil(a::isFinishing);

        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(IndexTabActivity.class.getName(), next.getComponent().getClassName());
        JSONObject body = new JSONObject(server.requestsTo("/v3/api/encodeCaptchaLogin").get(0).getBody().readUtf8());
        assertEquals(StringUtils2.encode(Base64.encodeToString("13800000009".getBytes(), Base64.NO_WRAP)), body.getString("mobile"));
        assertEquals(StringUtils2.encode(Base64.encodeToString("secret9".getBytes(), Base64.NO_WRAP)), body.getString("password"));
        assertEquals("ab12", body.getString("captchaCode"));
        assertTrue(body.getString("captchaUuid").matches("[0-9a-f]{32}"));
        assertEquals("tk9", store.getToken());
        assertTrue(store.isLogin());
        assertEquals("张三", store.getName());
    }

    @Test
    public void accountWithoutPasswordIsOfferedTheSetPasswordScreen() {
        store.setPhone("13800000001");
        server.answer("/v3/api/encodeCaptchaLogin", "{\"code\":20023,\"msg\":\"您还未设置密码\"}");
        PwLoginActivity a = fillIn();
        click(a.findViewById(R.id.tv_login));
        waitUntil(() -> ScreenSupport.dialogTexts().contains("您还未设置密码"));
        assertEquals("", ((EditText) a.findViewById(R.id.et_code)).getText().toString());
        ScreenSupport.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "去设置");
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(SetPwActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13800000009", next.getStringExtra("sjhm"));
    }

    @Test
    public void missingPasswordIsRefusedBeforeAnyRequest() {
        PwLoginActivity a = Robolectric.buildActivity(PwLoginActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.et_sjhm)).setText("13800000009");
        click(a.findViewById(R.id.tv_login));
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        assertTrue(server.requestsTo("/v3/api/encodeCaptchaLogin").isEmpty());
    }
}
