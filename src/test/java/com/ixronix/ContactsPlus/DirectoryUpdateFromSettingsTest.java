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
