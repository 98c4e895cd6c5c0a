package com.ixronix.qrcode.zxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.ixronix.ContactsPlus.AppConfig;
import com.ixronix.dh.R;
import com.ixronix.qrcode.sample.zxing.ZxingSacnnerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

/** Scanning a code from a picture: the scanner opens, the user picks a picture, the text goes back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ScanQrCodeTest {

	/** A QR code picture of text, written as a PNG file the way a photo of it would be stored. */
	private static Uri qrPicture(String text) throws Exception {
		BitMatrix matrix = new MultiFormatWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
		int[] pixels = new int[200 * 200];
		for (int y = 0; y < 200; y++) {
			for (int x = 0; x < 200; x++) {
				pixels[y * 200 + x] = matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(pixels, 200, 200, Bitmap.Config.ARGB_8888);
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "qr.png");
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return Uri.fromFile(file);
	}

	@Test
	public void scannerScreenOpensTheCameraScreenWhichReadsTheCodeOfAPickedPicture() throws Exception {
		ZxingSacnnerActivity scanner = Robolectric.buildActivity(ZxingSacnnerActivity.class).setup().get();
		Intent opened = shadowOf(scanner).getNextStartedActivity();
		assertEquals(CaptureActivity.class.getName(), opened.getComponent().getClassName());
		assertTrue(scanner.isFinishing());

		ActivityController<CaptureActivity> controller = Robolectric.buildActivity(CaptureActivity.class, opened).setup();
		CaptureActivity capture = controller.get();
		capture.findViewById(R.id.tv_album).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(capture).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());

		shadowOf(capture).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(qrPicture("BOOK-9787111213826")));
		assertTrue(capture.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
		assertEquals("BOOK-9787111213826", shadowOf(capture).getResultIntent().getStringExtra("result"));
	}

	@Test
	public void aPictureWithoutACodeKeepsTheScannerOpen() throws Exception {
		CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class).setup().get();
		capture.findViewById(R.id.tv_album).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(capture).getNextStartedActivityForResult();
		Bitmap blank = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		blank.eraseColor(0xFFFFFFFF);
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "blank.png");
		FileOutputStream out = new FileOutputStream(file);
		blank.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		shadowOf(capture).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		assertFalse(capture.isFinishing());
	}

	@Test
	public void aScannedWebAddressOpensInTheWebPageWhichSharesIt() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SysWebActivity.class).putExtra("url", "http://127.0.0.1:9/menu.html");
		SysWebActivity page = Robolectric.buildActivity(SysWebActivity.class, intent).setup().get();
		android.webkit.WebView web = (android.webkit.WebView) page.findViewById(R.id.webview);
		assertEquals("http://127.0.0.1:9/menu.html", shadowOf(web).getLastLoadedUrl());
		page.findViewById(R.id.iv_share).performClick();
		Intent chooser = shadowOf(page).getNextStartedActivity();
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
	}

	@Test
	public void onlyThePagesOfTheAppsServerGetTheUsersDataAndLocation() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SysWebActivity.class).putExtra("url", "http://partner.example/menu.html");
		SysWebActivity page = Robolectric.buildActivity(SysWebActivity.class, intent).setup().get();
		android.webkit.WebView web = (android.webkit.WebView) page.findViewById(R.id.webview);
		final boolean[] allowed = {true};
		shadowOf(web).getWebChromeClient().onGeolocationPermissionsShowPrompt("http://partner.example/", (origin, allow, retain) -> allowed[0] = allow);
		SysWebActivity.JsBridge bridge = (SysWebActivity.JsBridge) shadowOf(web).getJavascriptInterface("jsObject");
		bridge.getInfo("show");
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(allowed[0]);
		assertEquals("http://partner.example/menu.html", shadowOf(web).getLastLoadedUrl());
		web.loadUrl("http://" + AppConfig.serverHost + "/menu.html");
		bridge.getInfo("show");
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:show("));
	}

	@Test
	public void aScannedTextIsShownOnTheResultScreen() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SysResultActivity.class).putExtra("result", "WIFI:S:office;;");
		SysResultActivity page = Robolectric.buildActivity(SysResultActivity.class, intent).setup().get();
		assertEquals("WIFI:S:office;;", ((TextView) page.findViewById(R.id.tv_result)).getText().toString());
	}
}
