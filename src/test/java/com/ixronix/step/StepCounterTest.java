package com.ixronix.step;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import app.util.CommonUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

/** The step counter: the service listens to the accelerometer and keeps today's steps. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StepCounterTest {

	private static void shake(ShadowSensorManager sensors, Sensor accelerometer, float... levels) {
		for (float level : levels) {
			sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
					.setSensor(accelerometer).setValues(new float[] {level, level, level}).build());
		}
	}

	private static int todaysSteps(Context context) throws Exception {
		String record = CommonUtils.getPreference("stepCount", context);
		return CommonUtils.isEmpty(record) ? 0 : new JSONObject(record).optInt(CommonUtils.getCurrentTime("yyyyMMdd"));
	}

	@Test
	public void walkingSwingsAreCountedAsTodaysStepsAndSmallShakesAreNot() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		ShadowSensorManager sensors = shadowOf(sensorManager);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		sensors.addSensor(accelerometer);

		Intent start = new Intent(context, StepService.class).putExtra("flag", true).putExtra("sensity", 15f);
		Robolectric.buildService(StepService.class, start).create().startCommand(0, 1);
		for (int i = 0; i < 250 && sensors.getListeners().isEmpty(); i++) {
			Thread.sleep(20);
		}
		assertTrue("the service listens to the accelerometer", !sensors.getListeners().isEmpty());

		shake(sensors, accelerometer, 0f, 1f, 0f, 1f, 0f, 1f);
		assertEquals(0, todaysSteps(context));

		shake(sensors, accelerometer, 0f, 10f, 0f, 10f);
		assertEquals(1, todaysSteps(context));

		// Steps are at least the service's interval apart (the detector reads the wall clock).
		Thread.sleep(1600);
		shake(sensors, accelerometer, 0f, 10f);
		assertEquals(2, todaysSteps(context));
	}

	@Test
	public void aSecondStartLeavesOneDetectorListening() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		ShadowSensorManager sensors = shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE));
		sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));

		ServiceController<StepService> service = Robolectric.buildService(StepService.class).create().startCommand(0, 1);
		for (int i = 0; i < 250 && sensors.getListeners().isEmpty(); i++) {
			Thread.sleep(20);
		}
		StepDetector first = StepService.stepDetector;
		service.startCommand(0, 2);
		for (int i = 0; i < 250 && (StepService.stepDetector == first || !sensors.getListeners().contains(StepService.stepDetector)); i++) {
			Thread.sleep(20);
		}
		assertEquals(1, sensors.getListeners().size());
	}
}
