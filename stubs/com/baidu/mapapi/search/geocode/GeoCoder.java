/*
 * Stand-in for the Baidu search SDK (com.baidu.mapapi.search.geocode.GeoCoder).
 * No search server: a reverse geocode answers the address kept in the location setting (see
 * com.baidu.location.LocationClient: keys "province", "city", "district"), or RESULT_NOT_FOUND
 * when no city is set. The answer comes on the main thread.
 */
package com.baidu.mapapi.search.geocode;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCoder {
    private OnGetGeoCoderResultListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        SharedPreferences sp = LocationClient.settings();
        String city = sp == null ? null : sp.getString("city", null);
        if (city == null) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            result.getAddressDetail().city = city;
            result.getAddressDetail().province = sp.getString("province", "");
            result.getAddressDetail().district = sp.getString("district", "");
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetReverseGeoCodeResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
