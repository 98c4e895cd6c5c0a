/*
 * Turns the camera torch on and off from ambient light while the front-light preference is AUTO.
 * start stores the CameraManager and registers with the default light sensor, and stop unregisters
 * and drops both references. Readings between 45 and 450 lux leave the torch unchanged, so light
 * hovering near one threshold does not make it flicker.
 */
package com.ixronix.qrcode.zxing;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ixronix.qrcode.zxing.camera.CameraManager;
import com.ixronix.qrcode.zxing.camera.FrontLightMode;

final class FrontLightSensorListener implements   android.hardware.SensorEventListener{

  private static final float BRIGHT_LUX_THRESHOLD = 450.0f;  // Don't turn on for ambient light brighter than this
  private static final float DARK_LUX_THRESHOLD = 45.0f;  // Turn on when ambient light drops below this

  private final Context context;
  private android.hardware.Sensor lightSensor;
  private CameraManager cameraManager;

  FrontLightSensorListener(Context context) {
    this.context = context;
  }

  void start(CameraManager cameraManager) {
    this.cameraManager = cameraManager;
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    FrontLightMode currentSetting = FrontLightMode.readPref(prefs);
    if (currentSetting == FrontLightMode.AUTO) {
      android.hardware.SensorManager sensorManager = (android.hardware.SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
      lightSensor = sensorManager.getDefaultSensor(android.hardware.Sensor.TYPE_LIGHT);
      // Devices without a light sensor return null here, so nothing is registered and stop later
      // does nothing.
      if (lightSensor != null) {
        sensorManager.registerListener(this, lightSensor, android.hardware.SensorManager.SENSOR_DELAY_NORMAL);
      }
    }
  }

  void stop() {
    if (lightSensor != null) {
      android.hardware.SensorManager sensorManager = (android.hardware.SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
      sensorManager.unregisterListener(this);
      // Clearing cameraManager turns any sensor event delivered after unregistering into a no-op,
      // because onSensorChanged checks it for null.
      cameraManager = null;
      lightSensor = null;
    }
  }

  @Override
  public void onSensorChanged(android.hardware.SensorEvent sensorEvent) {
    float ambientLightLux = sensorEvent.values[0];
    if (cameraManager != null) {
      if (ambientLightLux <= DARK_LUX_THRESHOLD) {
        cameraManager.setTorch(true);
      } else if (ambientLightLux >= BRIGHT_LUX_THRESHOLD) {
        cameraManager.setTorch(false);
      }
    }
  }

  @Override
  public void onAccuracyChanged(android.hardware.Sensor sensor, int i) {
    // do nothing
  }

}
