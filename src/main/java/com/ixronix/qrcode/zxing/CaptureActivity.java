package com.ixronix.qrcode.zxing;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.ixronix.dh.R;
import com.ixronix.qrcode.zxing.camera.CameraManager;

import java.io.InputStream;
import java.util.EnumMap;
import java.util.Map;

/**
 * The QR and bar code scanner. The camera preview has no device here (CameraManager is a plain
 * stand-in); a code is read from a picture that the user picks from the album, decoded with zxing
 * core. The decoded text goes back to the caller with RESULT_OK as extra "result" (and as "data",
 * the key the QR code screen reads).
 */
public class CaptureActivity extends Activity {

	private static final int REQUEST_PICTURE = 100;

	private CameraManager cameraManager;
	private FrontLightSensorListener frontLightListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.capture);
		cameraManager = new CameraManager(getApplication());
		frontLightListener = new FrontLightSensorListener(this);
		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.tv_album).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
				startActivityForResult(intent, REQUEST_PICTURE);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		frontLightListener.start(cameraManager);
	}

	@Override
	protected void onPause() {
		frontLightListener.stop();
		cameraManager.setTorch(false);
		super.onPause();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_PICTURE && resultCode == RESULT_OK && data != null && data.getData() != null) {
			String text = decodePicture(data.getData());
			if (text == null) {
				Toast.makeText(this, "未识别到二维码", Toast.LENGTH_SHORT).show();
			} else {
				handleDecode(text);
			}
		}
	}

	/**
	 * Hands the decoded text back to the screen that opened the scanner.
	 */
	public void handleDecode(String text) {
		Intent intent = new Intent();
		intent.putExtra("result", text);
		intent.putExtra("data", text);
		setResult(RESULT_OK, intent);
		finish();
	}

	private String decodePicture(Uri uri) {
		Bitmap bitmap;
		InputStream in = null;
		try {
			in = getContentResolver().openInputStream(uri);
			bitmap = BitmapFactory.decodeStream(in);
		} catch (Exception e) {
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception ignored) {
				}
			}
		}
		if (bitmap == null) {
			return null;
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
		try {
			Result result = new MultiFormatReader().decode(
					new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))), hints);
			return result.getText();
		} catch (NotFoundException e) {
			return null;
		}
	}
}
