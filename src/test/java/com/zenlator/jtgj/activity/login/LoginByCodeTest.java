package com.zenlator.jtgj.activity.login;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zenlator.jtgj.LocalServer;
import com.zenlator.jtgj.R;
import com.zenlator.jtgj.account.PrefsStore;
import com.zenlator.jtgj.activity.mainTab.IndexTabActivity;
import com.zenlator.jtgj.util.Base64Utils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.RecordedRequest;

import static com.zenlator.jtgj.ScreenSupport.click;
import static com.zenlator.jtgj.ScreenSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Logging in by phone and SMS code: the code request of the login screen, then the code screen
 * that logs in, stores the user and opens the main tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginByCodeTest {

    static final String USER_RECORDS = "[{\"xm\":\"张三\",\"jtbm\":\"J1\",\"jtmc\":\"示例集团\",\"deptId\":\"5\",\"dh\":\"0000\","
            + "\"zw\":\"主任\",\"qy\":\"华东区\",\"bmmc\":\"信息部\",\"bz\":\"工程师\",\"bind\":{\"qq\":0,\"wx\":1},"
            + "\"thirdhead\":{\"qqhead\":\"\",\"wxhead\":\"\"},\"thirdname\":{\"qqname\":\"\",\"wxname\":\"微信名\"},\"head\":{\"url\":\"\"}}]";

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

    static EditText codeField(View verCodeInputView) {
        ViewGroup g = (ViewGroup) verCodeInputView;
        for (int i = 0; i < g.getChildCount(); i++) {
            if (g.getChildAt(i) instanceof EditText) {
                return (EditText) g.getChildAt(i);
            }
        }
        throw new AssertionError("no input field");
    }

    @Test
    public void codeRequestForAPhoneNumberOpensTheCodeScreen() throws Exception {
        server.answer("/v3/Sms/send", "{\"code\":0}");
        GetCodeActivity a = Robolectric.buildActivity(GetCodeActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.et_sjhm)).setText("13800000005");
        click(a.findViewById(R.id.tv_getCode));
        waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);

        assertEquals(InputCodeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        JSONObject body = new JSONObject(server.requestsTo("/v3/Sms/send").get(0).getBody().readUtf8());
        assertEquals("13800000005", body.getString("mobile"));
        assertEquals("13800000005", store.getPhone());
        assertTrue(store.getSmsTime() > 0);
    }

    @Test
    public void codeRequestNeedsConsentAndAnElevenDigitNumber() {
        GetCodeActivity a = Robolectric.buildActivity(GetCodeActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.et_sjhm)).setText("1380000");
        click(a.findViewById(R.id.tv_getCode));
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());

        click(a.findViewById(R.id.iv_check_privacy));
        assertFalse(store.isPrivacyAgreed());
        ((EditText) a.findViewById(R.id.et_sjhm)).setText("13800000005");
        click(a.findViewById(R.id.tv_getCode));
        assertEquals("请先阅读并勾选下方用户协议、隐私政策", ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests.isEmpty());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void aCodeSentUnderAMinuteAgoToTheSameNumberIsReused() {
        store.setPhone("13800000005");
        store.setSmsTime(System.currentTimeMillis() - 10_000);
        GetCodeActivity a = Robolectric.buildActivity(GetCodeActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.et_sjhm)).setText("13800000005");
        click(a.findViewById(R.id.tv_getCode));
        assertEquals(InputCodeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(server.requests.isEmpty());
    }

    @Test
    public void unregisteredNumberIsToldToAskForTheService() {
        server.answer("/v3/Sms/send", "{\"code\":10001,\"msg\":\"未注册\"}");
        GetCodeActivity a = Robolectric.buildActivity(GetCodeActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.et_sjhm)).setText("13900000000");
        click(a.findViewById(R.id.tv_getCode));
        waitUntil(() -> String.valueOf(com.zenlator.jtgj.ScreenSupport.dialogTexts()).contains("未开通集团通讯录业务"));
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals(0, store.getSmsTime());
    }

    @Test
    public void sixDigitCodeLogsInStoresTheUserAndOpensTheTabs() throws Exception {
        server.answer("/v3/api/encodeSmslogin", "{\"code\":0,\"data\":{\"token\":\"tk1\",\"setPassword\":1,"
                + "\"usersig\":{\"usersig\":\"sig1\",\"userId\":\"u1\"}}}");
        server.answer("/v3/ryxx/tryxx/encodePersonal", "{\"code\":0,\"data\":\"" + Base64Utils.encode(USER_RECORDS) + "\"}");
        store.setPhone("13800000005");
        store.setSmsTime(System.currentTimeMillis());

        InputCodeActivity a = Robolectric.buildActivity(InputCodeActivity.class).setup().get();
        codeField(a.findViewById(R.id.verCodeInputView)).setText("123456");
        waitUntil(a::isFinishing);

        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(IndexTabActivity.class.getName(), next.getComponent().getClassName());
        JSONObject login = new JSONObject(server.requestsTo("/v3/api/encodeSmslogin").get(0).getBody().readUtf8());
        assertEquals(Base64Utils.encode("13800000005"), login.getString("mobile"));
        assertEquals("123456", login.getString("smsCode"));
        RecordedRequest personal = server.requestsTo("/v3/ryxx/tryxx/encodePersonal").get(0);
        assertEquals("tk1", personal.getHeader("token"));
        assertTrue(store.isLogin());
        assertEquals("张三", store.getName());
        assertEquals("J1", store.getJtbm());
        assertTrue(store.isWxBound());
        assertFalse(store.isQqBound());
    }

    @Test
    public void wrongCodeShowsTheTipAndEmptiesTheBoxes() {
        server.answer("/v3/api/encodeSmslogin", "{\"code\":20003,\"msg\":\"验证码错误\"}");
        store.setPhone("13800000005");
        InputCodeActivity a = Robolectric.buildActivity(InputCodeActivity.class).setup().get();
        EditText field = codeField(a.findViewById(R.id.verCodeInputView));
        field.setText("000000");
        waitUntil(() -> a.findViewById(R.id.tv_codeTip).getVisibility() == View.VISIBLE);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertEquals("", field.getText().toString());
        assertFalse(store.isLogin());
        // Typing again hides the tip.
        field.setText("1");
        assertEquals(View.GONE, a.findViewById(R.id.tv_codeTip).getVisibility());
    }
}
