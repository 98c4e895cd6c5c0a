package com.ixronix.ContactsPlus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.ixronix.Picture.ChoiceDialog;
import com.ixronix.dh.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The settings' "my info" screen: it shows the signed-in user and updates the directory on request. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DirectoryUpdateFromSettingsTest {
	private ContactsServer server;

	@Before
	public void setUp() throws Exception {
		server = new ContactsServer().start();
		ContactsServer.signIn(RuntimeEnvironment.getApplication(), "13800000001", "G1");
	}

	@After
	public void tearDown() throws Exception {
		server.stop();
	}

	/** One staff record as the server sends it: fields joined by the two characters \ and a. */
	private static String staff(String phone, String name) {
		return String.join("\\a", "O1", "G1", phone, "集团", "东区", "办公室", name, "py", "p", phone, "android", "", "主任", "", "");
	}

	@Test
	public void theFriendListAfterTheUpdateKeepsEachPersonsOwnSignature() throws Exception {
		server.route("/dhtxl_client/servlet/BaseQuestServ", 200, "{\"SUCCESS\":true,\"MSG\":[{\"qy\":\"东区\"}]}");
		server.route("/dhtxl_client/itf", 200, "1^0^x^0^" + staff("13800000001", "张三") + "\\r\\n" + staff("13900000002", "李四"));
		// the friends' heads and signatures, from the IM helper: the user has set no signature
		server.route("/imhelper/servlet/ImQuestServ?ACTION=GET_MYFRIENDS", 200, "{\"SUCCESS\":true,\"MSG\":["
				+ "{\"userid\":\"13900000002\",\"userhead\":\"h/l.jpg\",\"ishavehead\":\"1\",\"userdescription\":\"天天向上\"},"
				+ "{\"userid\":\"13800000001\",\"userhead\":\"\",\"ishavehead\":\"0\"}]}");
		String imHost = AppConfig.imServerHost;
		AppConfig.imServerHost = "127.0.0.1" + AppConfig.serverPort;
		try {
			ContactsUpdate2Activity screen = Robolectric.buildActivity(ContactsUpdate2Activity.class).setup().get();
			screen.findViewById(R.id.button_ok).performClick();
			Directory.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof ChoiceDialog);
			ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive).performClick();
			Directory.waitUntil(screen::isFinishing);
		} finally {
			AppConfig.imServerHost = imHost;
		}
		ContactsUpdate2Activity again = Robolectric.buildActivity(ContactsUpdate2Activity.class).setup().get();
		assertEquals("个性签名", ((TextView) again.findViewById(R.id.description)).getText().toString());
	}

	@Test
	public void updatingStoresTheDirectoryAndShowsTheUser() throws Exception {
		server.route("/dhtxl_client/servlet/BaseQuestServ", 200, "{\"SUCCESS\":true,\"MSG\":[{\"qy\":\"东区\"}]}");
		server.route("/dhtxl_client/itf", 200, "1^0^x^0^" + staff("13800000001", "张三") + "\\r\\n" + staff("13900000002", "李四"));
		ActivityController<ContactsUpdate2Activity> controller = Robolectric.buildActivity(ContactsUpdate2Activity.class).setup();
		ContactsUpdate2Activity screen = controller.get();
		assertEquals("138*****001", ((TextView) screen.findViewById(R.id.TextPhone)).getText().toString());
		screen.findViewById(R.id.button_ok).performClick();

		Directory.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof ChoiceDialog);
		Dialog regions = ShadowDialog.getLatestDialog();
		regions.findViewById(R.id.tv_positive).performClick();

		AppPrefs prefs = new AppPrefs(screen);
		prefs.initPrefs();
		Directory.waitUntil(() -> "张三".equals(prefs.getUserName()));
		assertTrue(server.nextRouted().getPath().contains("ACTION=GET_DEPARTMENT&SJHM=13800000001"));
		assertTrue(server.nextRouted().getPath().contains("sjhm=13800000001"));
		assertEquals("2", prefs.getCount());
		controller.pause().resume();
		assertEquals("张三", ((TextView) screen.findViewById(R.id.xmText)).getText().toString());
	}
}
