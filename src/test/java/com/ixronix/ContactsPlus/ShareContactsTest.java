package com.ixronix.ContactsPlus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.telephony.SmsManager;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.ixronix.dh.R;

import com.android.internal.telephony.ISms;

import java.lang.reflect.Proxy;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSmsManager;

/** Sharing the app with colleagues: the share is recorded on the server and each one gets a text. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ShareContactsTest {
	/** Robolectric has no SMS service behind SmsManager: a plain one that answers with defaults (subscription 0). */
	private static void smsService() {
		android.os.Binder binder = new android.os.Binder();
		ISms sms = (ISms) Proxy.newProxyInstance(ISms.class.getClassLoader(), new Class<?>[] { ISms.class }, (proxy, method, args) -> {
			if (method.getName().equals("asBinder")) {
				return binder;
			}
			Class<?> t = method.getReturnType();
			return t == boolean.class ? (Object) Boolean.FALSE : t == int.class ? (Object) 0 : t == long.class ? (Object) 0L : null;
		});
		binder.attachInterface(sms, "com.android.internal.telephony.ISms");
		ShadowServiceManager.addBinderService("isms", ISms.class, sms);
	}

	private ContactsServer server;
	private final String host = ServerConfig.host, port = ServerConfig.port;

	@Before
	public void setUp() throws Exception {
		ContactsServer.signIn(RuntimeEnvironment.getApplication(), "13800000001", "G1");
		server = new ContactsServer().start();
		server.route("/activehit.html", 200, "ok");
		server.route("/" + ServerConfig.appPath + "/servlet/BaseQuestServ", 200, "{\"SUCCESS\":true}");
		ServerConfig.host = AppConfig.serverHost;
		ServerConfig.port = AppConfig.serverPort;
		Directory.addStaff(RuntimeEnvironment.getApplication(),
				new String[] { "李四", "13900000002", "lisi", "ls", "西区", "财务部", "1002", "会计" },
				new String[] { "王五", "13700000003", "wangwu", "ww", "西区", "财务部", "1003", "出纳" });
	}

	@After
	public void tearDown() throws Exception {
		server.stop();
		ServerConfig.host = host;
		ServerConfig.port = port;
	}

	@Test
	public void aPickedColleagueIsRecordedAndTexted() throws Exception {
		smsService();
		SharedActivity screen = Robolectric.buildActivity(SharedActivity.class).setup().visible().get();
		ListView list = screen.getListView();
		assertEquals(2, list.getAdapter().getCount());
		shadowOf(list).performItemClick(1); // wangwu
		screen.findViewById(R.id.tv_submit).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("王五", shadowOf(confirm).getMessage().toString());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		RecordedRequest hit = server.nextRouted();
		while (hit.getPath().startsWith("/activehit.html")) {
			hit = server.nextRouted();
		}
		assertTrue(hit.getPath(), hit.getPath().contains("ACTION=SET_FXYL&fxr=13800000001&bfxr=13700000003"));
		Directory.waitUntil(screen::isFinishing);
		ShadowSmsManager.TextMultipartParams sms = shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
		assertEquals("13700000003", sms.getDestinationAddress());
		assertTrue(sms.getParts().toString(), sms.getParts().get(0).endsWith("--来自" + ServerConfig.appName));
	}

	@Test
	public void nothingPickedAsksForColleagues() {
		SharedActivity screen = Robolectric.buildActivity(SharedActivity.class).setup().get();
		screen.findViewById(R.id.tv_submit).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("请选择要分享的成员", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		assertEquals(null, server.nextRoutedNow());
	}

	@Test
	public void searchingInsideAPickedAreaListsOnlyItsPeople() {
		Directory.addStaff(RuntimeEnvironment.getApplication(),
				new String[] { "张三", "13800000009", "zhangsan", "zs", "东区", "办公室", "1009", "主任" });
		SharedActivity screen = Robolectric.buildActivity(SharedActivity.class).setup().visible().get();
		screen.findViewById(R.id.spinner1).performClick();
		ExpandableListView groups = (ExpandableListView) screen.areaDialog.findViewById(R.id.contacts_spinner_elv);
		int west = 0;
		while (!"西区".equals(groups.getExpandableListAdapter().getGroup(west))) {
			west++;
		}
		groups.expandGroup(west);
		groups.performItemClick(null, groups.getFlatListPosition(ExpandableListView.getPackedPositionForChild(west, 0)), 0);
		shadowOf(Looper.getMainLooper()).idle();
		((EditText) screen.findViewById(R.id.muticontact_search_edit)).setText("100");
		assertEquals(2, screen.getListView().getAdapter().getCount());
	}
}
