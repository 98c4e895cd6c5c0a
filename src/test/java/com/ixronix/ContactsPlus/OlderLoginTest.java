package com.ixronix.ContactsPlus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.ixronix.OldScreensServer;
import com.ixronix.dh.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The older login: a code is asked for by phone number, then the typed code signs the user in. */
@RunWith(RobolectricTestRunner.class)
public class OlderLoginTest {

	@Test
	public void aCodeIsAskedForAndTheTypedCodeSignsIn() throws Exception {
		String phone = "13800000007", code = "4821";
		OldScreensServer server = new OldScreensServer().start()
				.answer("CheckCodeV2", "{\"resultcode\":\"0\",\"data\":{\"chk\":\"" + Md5Util.md5(code + phone.replace("1", "2")) + "\",\"cklen\":4}}")
				.answer("czdm=dxsq", "1#G07#O07#x#赵六#七集团#七公司")
				.answer("GET_DM_TZLX", "{\"SUCCESS\":true,\"MSG\":\"[]\"}");
		try {
			AppPrefs prefs = new AppPrefs(org.robolectric.RuntimeEnvironment.getApplication());
			prefs.initPrefs();
			prefs.putString("checkcodeserver", "http://127.0.0.1" + AppConfig.serverPort);
			Login_message login = Robolectric.buildActivity(Login_message.class).setup().get();
			((EditText) login.findViewById(R.id.login_user_edit)).setText(phone);
			login.findViewById(R.id.login_btn_verify).performClick();
			OldScreensServer.waitUntil(() -> !login.findViewById(R.id.login_btn_verify).isEnabled());
			assertTrue(server.find("CheckCodeV2").getPath().contains("sjhm=" + phone));

			((EditText) login.findViewById(R.id.login_user_verify)).setText(code);
			login.findViewById(R.id.login_btn_login).performClick();
			OldScreensServer.waitUntil(login::isFinishing);
			assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
			assertEquals(phone, prefs.getPhoneNumber());
			assertEquals("赵六", prefs.getUserName());
		} finally {
			server.stop();
		}
	}

	@Test
	public void theSignInEndsWhenTheAssistantListIsNotAnswered() throws Exception {
		String phone = "13800000008";
		OldScreensServer server = new OldScreensServer().start()
				.answer("CheckCodeV2", "{\"resultcode\":\"0\",\"data\":{\"chk\":\"" + Md5Util.md5("9999" + phone.replace("1", "2")) + "\",\"cklen\":4}}")
				.answer("czdm=dxsq", "1#G08#O08#x#钱七#八集团#八公司");
		try {
			AppPrefs prefs = new AppPrefs(org.robolectric.RuntimeEnvironment.getApplication());
			prefs.initPrefs();
			prefs.putString("checkcodeserver", "http://127.0.0.1" + AppConfig.serverPort);
			Login_message login = Robolectric.buildActivity(Login_message.class).setup().get();
			((EditText) login.findViewById(R.id.login_user_edit)).setText(phone);
			login.findViewById(R.id.login_btn_verify).performClick();
			OldScreensServer.waitUntil(login::isFinishing);
			assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		} finally {
			server.stop();
		}
	}
}
