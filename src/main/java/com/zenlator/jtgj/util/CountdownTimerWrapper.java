/*
 * Adapts android.os.CountDownTimer to a callback interface, forwarding each tick with the
 * remaining milliseconds and the final finish event; with a null callback the timer still runs but
 * reports nothing.
 */
package com.zenlator.jtgj.util;

import android.os.CountDownTimer;

public class CountdownTimerWrapper extends CountDownTimer {

    private CountdownCallback callback;

    public CountdownTimerWrapper(long millisInFuture, long countDownInterval, CountdownCallback callback) {
        super(millisInFuture, countDownInterval);
        this.callback = callback;
    }

    @Override
    public void onFinish() {
        // 倒计时结束，通知回调
        if (callback != null) {
            callback.onFinish();
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // 倒计时过程中，更新剩余时间
        if (callback != null) {
            callback.onTick2(millisUntilFinished);
        }
    }

    public interface CountdownCallback {

        /**
         * Receives the milliseconds still left at each interval.
         */
        void onTick2(long millisUntilFinished);

        void onFinish();
    }

}
