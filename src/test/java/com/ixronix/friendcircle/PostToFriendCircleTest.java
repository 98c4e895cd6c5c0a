package com.ixronix.friendcircle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.ixronix.ContactsPlus.AppConfig;
import com.ixronix.ContactsPlus.AppPrefs;
import com.ixronix.Picture.PicFileListActivity;
import com.ixronix.dh.R;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** Posting to the friend circle: text, a picture from the album and colleagues to remind go up in one multipart request. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PostToFriendCircleTest {

	private final MockWebServer server = new MockWebServer();
	private final List<RecordedRequest> uploads = new CopyOnWriteArrayList<RecordedRequest>();
	private String host, port, scheme;

	@Before
	public void setUp() throws Exception {
		server.setDispatcher(new Dispatcher() {
			@Override
			public MockResponse dispatch(RecordedRequest request) {
				if (request.getPath().contains("/servlet/AddNewStatus?ACTION=UPLOAD")) {
					uploads.add(request);
					return new MockResponse().setBody("{\"SUCCESS\":true}");
				}
				return new MockResponse().setResponseCode(404);
			}
		});
		server.start(InetAddress.getByName("127.0.0.1"), 0);
		host = AppConfig.serverHost;
		port = AppConfig.serverPort;
		scheme = AppConfig.httpsScheme;
		AppConfig.serverHost = "127.0.0.1";
		AppConfig.serverPort = ":" + server.getPort();
		AppConfig.httpsScheme = "http://";
		AppPrefs prefs = new AppPrefs(RuntimeEnvironment.getApplication());
		prefs.initPrefs();
		prefs.setPhoneNumber("13800000001");
		prefs.setGroupCode("G01");
		prefs.setOrgCode("O01");
		prefs.setUserName("张三");
		prefs.setSensitiveWords("[\"赌博\"]");
	}

	@After
	public void tearDown() throws Exception {
		server.shutdown();
		AppConfig.serverHost = host;
		AppConfig.serverPort = port;
		AppConfig.httpsScheme = scheme;
	}

	private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condition.getAsBoolean());
	}

	@Test
	public void textPictureAndRemindedColleaguesAreUploaded() throws Exception {
		UploadFriendCircleActivity page = Robolectric.buildActivity(UploadFriendCircleActivity.class).setup().get();
		((EditText) page.findViewById(R.id.et_input)).setText("今天团建");

		final GridView pictures = (GridView) page.findViewById(R.id.gridview);
		pictures.performItemClick(pictures.getAdapter().getView(0, null, pictures), 0, 0);
		AlertDialog source = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(source).clickOnItem(0);
		ShadowActivity.IntentForResult album = shadowOf(page).getNextStartedActivityForResult();
		assertEquals(PicFileListActivity.class.getName(), album.intent.getComponent().getClassName());
		assertEquals(9, album.intent.getIntExtra("count", 0));
		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "team.jpg");
		FileOutputStream out = new FileOutputStream(photo);
		out.write("JPEGDATA".getBytes(StandardCharsets.US_ASCII));
		out.close();
		ArrayList<String> picked = new ArrayList<String>();
		picked.add(photo.getPath());
		shadowOf(page).receiveResult(album.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("imgs", picked));
		waitUntil(() -> pictures.getAdapter().getCount() == 2);

		page.findViewById(R.id.rl_want).performClick();
		ShadowActivity.IntentForResult remind = shadowOf(page).getNextStartedActivityForResult();
		assertEquals(RemindFriendActivity.class.getName(), remind.intent.getComponent().getClassName());
		shadowOf(page).receiveResult(remind.intent, Activity.RESULT_OK,
				new Intent().putExtra("name", "[\"王五\"]").putExtra("phone", "[\"13800000002\"]"));
		assertEquals(" 王五", ((TextView) page.findViewById(R.id.tv_want)).getText().toString());

		page.findViewById(R.id.tv_send).performClick();
		waitUntil(page::isFinishing);
		assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());

		assertEquals(1, uploads.size());
		String body = uploads.get(0).getBody().readString(StandardCharsets.UTF_8);
		assertTrue(body.contains("name=\"CH\"") && body.contains("13800000001"));
		assertTrue(body.contains("name=\"TPSL\"\r\nContent-Type: text/plain; charset=UTF-8\r\nContent-Transfer-Encoding: 8bit\r\n\r\n1\r\n"));
		assertTrue(body.contains("[\"13800000002\"]"));
		assertTrue(body.contains("name=\"0\"; filename=\"team.jpg\"") && body.contains("JPEGDATA"));
	}

	@Test
	public void anEmptyPostOrOneWithASensitiveWordIsNotSent() throws Exception {
		UploadFriendCircleActivity page = Robolectric.buildActivity(UploadFriendCircleActivity.class).setup().get();
		page.findViewById(R.id.tv_send).performClick();
		assertEquals("请填写内容或者选择图片", ShadowToast.getTextOfLatestToast());

		((EditText) page.findViewById(R.id.et_input)).setText("周末去赌博吗");
		page.findViewById(R.id.tv_send).performClick();
		assertEquals("对不起，您的内容里包含了敏感词！", ShadowToast.getTextOfLatestToast());
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, uploads.size());
		assertTrue(!page.isFinishing());
	}
}
