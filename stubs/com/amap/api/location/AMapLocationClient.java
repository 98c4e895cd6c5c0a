package com.amap.api.location;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the AMap location SDK (not served by any registry). There is no positioning
 * service: the location comes from a setting, the shared preferences file {@link #SETTINGS}
 * (keys "lat", "lon" as strings, optional "poiName", "address", "city"). Once started, the
 * client reports that location on the main thread, then again every interval unless the option
 * asks for a single fix. Without the setting each fix reports error 12 (location failed).
 */
public class AMapLocationClient {
    /** Name of the shared preferences file that holds the device location. */
    public static final String SETTINGS = "amap_location";

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            AMapLocation location = readLocation(context);
            if (option.isOnceLocation()) {
                started = false;
            } else {
                handler.postDelayed(this, Math.max(1000, option.getInterval()));
            }
            if (listener != null) {
                listener.onLocationChanged(location);
            }
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** Reads the location setting; a missing setting gives a failed fix. */
    static AMapLocation readLocation(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        AMapLocation location = new AMapLocation("gps");
        location.setTime(System.currentTimeMillis());
        String lat = sp.getString("lat", null);
        String lon = sp.getString("lon", null);
        if (lat == null || lon == null) {
            location.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION);
            location.setErrorInfo("location setting missing");
            return location;
        }
        location.setLatitude(Double.parseDouble(lat));
        location.setLongitude(Double.parseDouble(lon));
        location.setAccuracy(10f);
        location.setPoiName(sp.getString("poiName", ""));
        location.setAddress(sp.getString("address", ""));
        location.setCity(sp.getString("city", ""));
        return location;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        if (started) {
            return;
        }
        started = true;
        handler.post(tick);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(tick);
    }

    public boolean isStarted() {
        return started;
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }
}
