/*
 * Stand-in for the Baidu location SDK (com.baidu.location.LocationClient).
 * There is no location service: the fix is read from a setting, the SharedPreferences file
 * "baidu_location" (keys "latitude", "longitude" as strings, optional "radius"; for reverse
 * geocoding "province", "city", "district"). While started, the client hands that fix to its
 * listeners on the main thread, once at start and then every scan span (when it is 1000 ms or
 * more). With no setting the fix has type TypeCriteriaException (no location could be had).
 */
package com.baidu.location;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LocationClient {
    private static final String PREFS = "baidu_location";

    private static Context appContext;

    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            if (!started) return;
            BDLocation fix = readFix(context, option);
            for (BDLocationListener l : new ArrayList<>(listeners)) {
                l.onReceiveLocation(fix);
            }
            if (started && option.getScanSpan() >= 1000) {
                handler.postDelayed(this, option.getScanSpan());
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        appContext = this.context;
    }

    /** The settings file of the stand-in, for the stand-in's GeoCoder. */
    public static SharedPreferences settings() {
        return appContext == null ? null : appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    static BDLocation readFix(Context context, LocationClientOption option) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        BDLocation fix = new BDLocation();
        fix.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        String lat = sp.getString("latitude", null);
        String lon = sp.getString("longitude", null);
        if (lat == null || lon == null) {
            fix.setLocType(BDLocation.TypeCriteriaException);
            return fix;
        }
        fix.setLatitude(Double.parseDouble(lat));
        fix.setLongitude(Double.parseDouble(lon));
        fix.setRadius(Float.parseFloat(sp.getString("radius", "30")));
        fix.setLocType(option.isOpenGps() ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation);
        return fix;
    }

    public void setLocOption(LocationClientOption option) {
        if (option != null) this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        if (started) return;
        started = true;
        handler.post(deliver);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(deliver);
    }
}
