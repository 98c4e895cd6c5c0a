/*
 * Service that keeps step detection running and keeps a per-day step total in preferences. Each
 * start command may take new sensitivity and interval values. It then replaces the static
 * detector, on a new thread, with a fresh one registered on the default accelerometer. Each
 * counted step increments today's entry in a JSON object stored under the stepCount preference.
 * Detector logs go to a StepListener that a bound client sets through StepBinder. Destroying the
 * service unregisters the detector and sends a broadcast.
 */
package com.ixronix.step;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Binder;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.Vibrator;
import android.util.Log;

import app.util.CommonUtils;

import com.ixronix.ContactsPlus.AppPrefs;

import org.json.JSONObject;

public class StepService extends Service {

    private StepListener stepListener;
    public static boolean running;

    public void setStepListener(StepListener stepListener) {
        if (stepListener != null) {
            this.stepListener = stepListener;
        }
    }

    private AppPrefs stepRecorder;

    public static int stepCount;
    public static StepDetector stepDetector;
    private SensorManager sensorManager;
    private PowerManager.WakeLock wakeLock;
    private Vibrator vibrator;
    private Context context;

    /**
     * These are the defaults when a start intent has no flag extra; values from an intent carrying
     * the flag stay in these static fields for later starts.
     */
    public static float sensitivity = 2f;
    public static int interval = 800;

    public class StepBinder extends Binder{
        public StepService getService(){
            return StepService.this;
        }
    }

    @Override
    public IBinder onBind(Intent arg0) {
        // Each bind returns a StepBinder whose getService gives this instance, which is how a
        // client reaches setStepListener.
        return new StepBinder();
    }

    public interface StepListener{
        void onStep(String message);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        stepRecorder = new AppPrefs(this);
        stepRecorder.initPrefs();
        Log.v("StepService","---------------开始------------");
        vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
        running = true;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (sensorManager != null && stepDetector != null) {
            sensorManager.unregisterListener(stepDetector);
        }
        Intent intent = new Intent();
        intent.setAction("com.ixronix.tservice.destroy");
        sendBroadcast(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        running = true;
        /**
         * 接收来自计步流程实例化处传递的参数
         */
        if (intent != null){
            // Sensitivity and interval are read only when the flag extra is true; missing values
            // then fall back to 15 and 500, not to the field defaults.
            if(intent.getBooleanExtra("flag",false)){
                sensitivity = intent.getFloatExtra("sensity",15f);
                interval = intent.getIntExtra("time",500);
            }
        }

        if (running) {
            new Thread() {
                @Override
                public void run() {
                    super.run();


                    // stepDetector is static, so a repeated start first unregisters the previous
                    // detector, leaving only the new one attached to the sensor.
                    if (sensorManager != null && stepDetector != null) {
                        sensorManager.unregisterListener(stepDetector);
                    }
                    stepDetector = new StepDetector(context);
                    stepDetector.setThreshold(sensitivity);
                    stepDetector.setInterval(interval);
                    sensorManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
                    Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                    // SENSOR_DELAY_FASTEST delivers events as fast as the hardware allows.
                    sensorManager.registerListener(stepDetector, sensor,
                            SensorManager.SENSOR_DELAY_FASTEST);

                    stepDetector.setStepListener(new StepDetector.DetectorListener(){
                        @Override
                        public void onLog(String log) {
                            if (stepListener != null) {
                                stepListener.onStep(log);
                            }
                        }

                        @Override
                        public void onComplete() {
                            // Keys are the current date as yyyyMMdd, so each day gets its own
                            // counter.
                            String today = CommonUtils.getCurrentTime("yyyyMMdd");
                            String stepCountRecord = "";
                            int todayStepCount = 0;
                            try {
                                stepCountRecord = CommonUtils.getPreference("stepCount",context);
                                JSONObject js = new JSONObject(stepCountRecord);
                                // optInt yields 0 when today has no entry, so the first step of a
                                // day stores 1.
                                if (js.optString(today)!= null){
                                    todayStepCount = js.optInt(today);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            Log.v("stepService-->",today+"---"+todayStepCount);
                            // An empty record fails to parse above and leaves the count at 0, so a
                            // new object holding only today's entry is written. Otherwise the
                            // stored object is parsed again and today's value is rewritten, 41
                            // becoming 42, with other days' entries kept.
                            if (CommonUtils.isEmpty(stepCountRecord)){
                                try {
                                    JSONObject js = new JSONObject();
                                    js.put(today,++todayStepCount);
                                    CommonUtils.setPreference("stepCount", js.toString(),context);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            else {
                                try {
                                    // A non-empty record that isn't valid JSON throws in both
                                    // parses, so nothing is written.
                                    JSONObject js = new JSONObject(stepCountRecord);
                                    js.put(today, ++todayStepCount);
                                    CommonUtils.setPreference("stepCount", js.toString(), context);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                        }
                    });
                }
            }.start();
        }
        return super.onStartCommand(intent, flags, startId);
    }


}
