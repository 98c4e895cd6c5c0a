package com.zenlator.jtgj.activity.set;

import android.content.Intent;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import com.zenlator.jtgj.LocalServer;
import com.zenlator.jtgj.R;
import com.zenlator.jtgj.account.PrefsStore;
import com.zenlator.jtgj.util.Base64Utils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.RecordedRequest;

import static com.zenlator.jtgj.ScreenSupport.click;
import static com.zenlator.jtgj.ScreenSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Reset, set and change a password: what each screen sends to the server and what it does with
 * the answer.
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordScreensTest {

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = new LocalServer();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private static void type(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void forgotPasswordSendsCodeThenResetsWithEncodedValues() throws Exception {
        server.answer("/v3/Sms/send", "{\"code\":0}");
        server.answer("/v3/password/encodeReset", "{\"code\":0}");
        ForgotPwActivity a = Robolectric.buildActivity(ForgotPwActivity.class,
                new Intent().putExtra("sjhm", "13800000001")).setup().get();

        // The number handed over by the caller is shown and locked.
        assertEquals("13800000001", ((EditText) a.findViewById(R.id.et_sjhm)).getText().toString());
        assertFalse(a.findViewById(R.id.et_sjhm).isEnabled());

        click(a.findViewById(R.id.tv_getCode));
        waitUntil(() -> !a.findViewById(R.id.tv_getCode).isEnabled());
        assertEquals("13800000001", new JSONObject(server.requestsTo("/v3/Sms/send").get(0).getBody().readUtf8()).getString("mobile"));

        type(a, R.id.et_code, "654321");
        type(a, R.id.et_password, "newPass1");
        click(a.findViewById(R.id.tv_login));
        waitUntil(a::isFinishing);

        RecordedRequest reset = server.requestsTo("/v3/password/encodeReset").get(0);
        JSONObject body = new JSONObject(reset.getBody().readUtf8());
        assertEquals(Base64Utils.encode("13800000001"), body.getString("mobile"));
        assertEquals(Base64Utils.encode("newPass1"), body.getString("newPW"));
        assertEquals("654321", body.getString("smsCode"));
        assertEquals("新密码设置成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void resetRefusedByServerShowsItsMessageAndStays() {
        server.answer("/v3/password/encodeReset", "{\"code\":20001,\"msg\":\"验证码已过期\"}");
        ForgotPwActivity a = Robolectric.buildActivity(ForgotPwActivity.class).setup().get();
        type(a, R.id.et_sjhm, "13800000001");
        type(a, R.id.et_code, "111111");
        type(a, R.id.et_password, "pw");
        click(a.findViewById(R.id.tv_login));
        waitUntil(() -> "验证码已过期".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
    }

    @Test
    public void resetChecksFieldsBeforeAnyRequest() {
        ForgotPwActivity a = Robolectric.buildActivity(ForgotPwActivity.class).setup().get();
        type(a, R.id.et_sjhm, "1380000");
        click(a.findViewById(R.id.tv_login));
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        type(a, R.id.et_sjhm, "13800000001");
        click(a.findViewById(R.id.tv_login));
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        type(a, R.id.et_code, "111111");
        click(a.findViewById(R.id.tv_login));
        assertEquals("请输入新密码", ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests.isEmpty());
    }

    @Test
    public void setPasswordStoresThatAPasswordExists() throws Exception {
        server.answer("/v3/password/encodeReset", "{\"code\":0}");
        PrefsStore store = new PrefsStore(RuntimeEnvironment.getApplication());
        store.init();
        store.setPasswordState(0);
        SetPwActivity a = Robolectric.buildActivity(SetPwActivity.class,
                new Intent().putExtra("sjhm", "13800000002")).setup().get();
        type(a, R.id.et_code, "222222");
        type(a, R.id.et_password, "first1");
        click(a.findViewById(R.id.tv_login));
        waitUntil(a::isFinishing);

        JSONObject body = new JSONObject(server.requestsTo("/v3/password/encodeReset").get(0).getBody().readUtf8());
        assertEquals(Base64Utils.encode("13800000002"), body.getString("mobile"));
        assertEquals(Base64Utils.encode("first1"), body.getString("newPW"));
        assertEquals(1, store.getPasswordState());
    }

    @Test
    public void changePasswordPostsBothPasswordsEncoded() throws Exception {
        server.answer("/v3/password/encodeChange", "{\"code\":0}");
        ChangePwActivity a = Robolectric.buildActivity(ChangePwActivity.class).setup().get();
        type(a, R.id.et_oldpassword, "old1");
        type(a, R.id.et_newpassword, "new2");
        type(a, R.id.et_confirmoldpassword, "new2");
        click(a.findViewById(R.id.tv_login));
        waitUntil(a::isFinishing);

        String form = server.requestsTo("/v3/password/encodeChange").get(0).getBody().readUtf8();
        assertTrue(form, form.contains("oldPassword=" + java.net.URLEncoder.encode(Base64Utils.encode("old1"), "UTF-8")));
        assertTrue(form, form.contains("newPassword=" + java.net.URLEncoder.encode(Base64Utils.encode("new2"), "UTF-8")));
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void changePasswordNeedsTheSameNewPasswordTwice() {
        ChangePwActivity a = Robolectric.buildActivity(ChangePwActivity.class).setup().get();
        type(a, R.id.et_oldpassword, "old1");
        type(a, R.id.et_newpassword, "new2");
        type(a, R.id.et_confirmoldpassword, "new3");
        click(a.findViewById(R.id.tv_login));
        assertEquals("两次新密码不一致", ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests.isEmpty());
        assertFalse(a.isFinishing());
    }
}
