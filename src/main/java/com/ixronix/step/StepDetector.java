/*
 * Counts steps from accelerometer events by finding turning points in the mean of the three axes.
 * processAverage turns each event into a scaled average and notices when its trend changes sign.
 * At each such turn it takes the swing between the last minimum and the last maximum. It counts a
 * step when the swing beats threshold, is close in size to the previous swing, is not the opposite
 * turn right after a counted step, and comes more than stepInterval ms after the last step.
 * stepCount, threshold and the last step time are static, so every instance shares them.
 */
package com.ixronix.step;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Vibrator;

public class StepDetector implements SensorEventListener {
    public static int stepCount = 0;
    private float[] smoothed = new float[6];
    private float[] coefficients = new float[2];
    private float[] lastSample = new float[6];
    private float[] previousSample = new float[6];
    private float[][] history = new float[][]{new float[6],new float[6]}; // 历史记录，[0]表示最小值，[1]表示最大值
    private float[] lastDelta = new float[6]; // 上次相邻采样的差值
    private int lastDirection = -1; // 上次记录的方向，0表示下降(下降到最小值)，1表示上升(上升到最大值)

    private float offset;

    private static long lastStepTime ;
    private static long currentTime ;
    private Vibrator vibrator;

    public DetectorListener stepListener;
    public static float threshold = 10;
    private int stepInterval = 500;

    public interface DetectorListener{
        void onLog(String log);
        void onComplete();
    }

    public StepDetector(Context context){
        vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
        // offset is 240, so coefficients[1] is about -4 and coefficients[0] is about -12.24.
        offset = (480 * 0.5f);
        coefficients[0] = -(0.05098581f * offset);
        coefficients[1] = -(offset * 0.016666668f);
    }

    private void processAverage(SensorEvent event){
        float sum = 0;
        for (int i = 0;i < 3;i++) {
            // Each axis maps to 240 - 4 * value; a reading of (0, 0, 9.8) gives (240 + 240 +
            // 200.8) / 3 ≈ 226.9.
            sum += offset + (event.values[i] * coefficients[1]);
        }
        float average = sum / 3.0f;
        float delta = average - smoothed[0];

        int normalizedDelta = delta > 0 ? 1: (delta < 0 ?-1 : 0);
        // True when the trend reverses, meaning smoothed[0] was a peak or a trough; two flat
        // samples in a row also pass, since 0 equals -0 in float comparison.
        if (normalizedDelta == -lastSample[0]){
            // Rising after falling marks a minimum, stored in history[0]; falling after rising
            // marks a maximum, stored in history[1]. A zero delta is treated as falling.
            int direction = (normalizedDelta>0)?0:1;
            history[direction][0] = smoothed[0];
            // The swing between this extremum and the latest opposite one: a trough at 220 after a
            // peak at 235 gives 15.
            float extDelta = Math.abs(history[direction][0]-history[1-direction][0]);
            if (stepListener != null)
                stepListener.onLog(""+extDelta+"\n");
            if (extDelta > threshold){
                // With a previous swing of 12, a new swing of 15 passes both size checks (15 > 8
                // and 12 > 5). The first large swing never counts, because lastDelta starts at 0.
                boolean isAlmostAsLargeAsPrevious = extDelta > (lastDelta[0] * 2.0f / 3.0f);
                boolean isPreviousLargeEnough = lastDelta[0] > extDelta / 3.0f;
                // Right after a step is counted at one kind of turn, an opposite turn that beats
                // threshold fails this test, falls to the else branch and clears lastDirection.
                // Steps are therefore counted on turns of the same kind.
                boolean isNotContra = lastDirection != 1 - direction;

                if (isAlmostAsLargeAsPrevious && isPreviousLargeEnough & isNotContra){
                    currentTime = System.currentTimeMillis();
                    // On this path, counted steps are more than stepInterval ms apart.
                    if (currentTime - lastStepTime > stepInterval){

                        if (stepListener != null)
                            stepListener.onComplete();
                        stepCount++;
                        lastDirection = direction;
                        lastStepTime = currentTime;
                    }
                }else {
                    lastDirection = -1;
                }
            }
            // Every turning point updates the previous swing, even one below threshold.
            lastDelta[0] = extDelta;
        }
        lastSample[0] = normalizedDelta;
        smoothed[0] = average;
    }

    private void processSamples(SensorEvent event){
        float[] raw = new float[3];
        float sum = 0;
        for (int i = 0; i < 3; i++) {
            float v = offset + event.values[i] * coefficients[0];
            raw[i] = event.values[i];
            sum += v;
        }
        float average = sum / 3.0f;
        float[] currentSample = new float[]{raw[0],raw[1],raw[2]};
        float delta = average - smoothed[0];
        int normalizedDelta = delta > 0 ? 1:(delta < 0 ? -1 : 0);
        int direction = (normalizedDelta>0)?0:1;
        history[direction][0] = smoothed[0];
        float magnitude = (float)Math.sqrt(Math.pow((float)Math.sqrt(Math.pow(lastSample[0] - currentSample[0],2.0)
                + Math.pow(lastSample[1] - currentSample[1],2.0)),2.0)
                +Math.pow(lastSample[2] - currentSample[2],2.0));

        float deltax = Math.abs(previousSample[0] - raw[0]);
        float deltay = Math.abs(previousSample[1] - raw[1]);
        float deltaz = Math.abs(previousSample[2] - raw[2]);
        boolean[] isOver = new boolean[]{
                isRatioOutOfRange(previousSample[0],raw[0]),
                isRatioOutOfRange(previousSample[1],raw[1]),
                isRatioOutOfRange(previousSample[2],raw[2])
        };

         if (countTrue(isOver) > 1&&
                (raw[0] > threshold||raw[1] > threshold||raw[2] > threshold)){
             boolean isAlmostAsLargeAsPrevious = magnitude > (lastDelta[0] * 2.0f / 3.0f);
             boolean isPreviousLargeEnough = lastDelta[0] > magnitude / 3.0f;
             boolean isNotContra = lastDirection != 1 - direction;
             if (isAlmostAsLargeAsPrevious && isPreviousLargeEnough & isNotContra){
                 currentTime = System.currentTimeMillis();
                 if (stepListener != null){
                     stepListener.onLog(""+(currentTime - lastStepTime) + "ms\n");
                 }
                 if (currentTime - lastStepTime > stepInterval ){
                     if (stepListener != null)
                         stepListener.onComplete();
                     stepCount++;
                     lastDirection = direction;
                     lastStepTime = currentTime;
                 }
             }else {
                 lastDirection = -1;
             }
        }
        lastDelta[0] = magnitude;
        lastSample[0] = currentSample[0];
        lastSample[1] = currentSample[1];
        lastSample[2] = currentSample[2];
        previousSample[0] = raw[0];
        previousSample[1] = raw[1];
        previousSample[2] = raw[2];
        smoothed[0] = average;

    }

    private int countTrue(boolean[] data){
        int ret = 0;
        for (int i = 0;i<data.length;i++){
            if (data[i])
                ret++;
        }
        return ret;
    }

    private boolean isRatioOutOfRange(float ps, float s){
        float scale = ps / s;
        return Math.abs(scale) > 1.4||Math.abs(scale) < 0.79;
    }


    /**
     * A null listener keeps the current one.
     */
    public void setStepListener(DetectorListener l){
        if (l != null)
        stepListener = l;
    }
    /**
     * threshold is static, so this changes it for every instance.
     */
    public void setThreshold(float threshold){
        this.threshold = threshold;
    }
    public void setInterval(int interval){
        this.stepInterval = interval;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        Sensor mSensor = event.sensor;
        // Only accelerometer events reach processAverage, one at a time under the detector's lock.
        synchronized (this) {
            if (mSensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                processAverage(event);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
