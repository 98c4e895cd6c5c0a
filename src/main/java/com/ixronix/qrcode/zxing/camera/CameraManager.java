package com.ixronix.qrcode.zxing.camera;

import android.content.Context;

/**
 * The scanner's camera. The camera is a device that this build has no driver for: this stand-in
 * opens no preview and only keeps the torch state that the light sensor switches.
 */
public final class CameraManager {

	private final Context context;
	private boolean torchOn;

	public CameraManager(Context context) {
		this.context = context;
	}

	public synchronized void setTorch(boolean newSetting) {
		torchOn = newSetting;
	}
}
