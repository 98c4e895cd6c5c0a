package com.amap.api.services.poisearch;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Stand-in for the AMap search SDK (not served by any registry). There is no search server: the
 * places come from a small local list, the "pois" key (a JSON array of objects with id, title,
 * snippet, province, city, ad, lat, lon) of the same settings file as the location
 * ({@link AMapLocationClient#SETTINGS}). A search keeps the places whose title holds the keyword
 * and, with a bound, those within its radius (nearest first when asked), then returns the page
 * asked for (pages count from 0). Results arrive on the main thread with code 1000; a list that
 * cannot be read gives code 1900.
 */
public class PoiSearch {
    private static final int SUCCESS = 1000;
    private static final int ERROR_UNKNOWN = 1900;

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int code);

        void onPoiItemSearched(PoiItem item, int code);
    }

    public static class Query {
        private final String keyword;
        private int pageSize = 20;
        private int pageNum = 0;

        public Query(String keyword, String type, String city) {
            this.keyword = keyword;
        }

        public void setPageSize(int pageSize) { this.pageSize = pageSize; }

        public void setPageNum(int pageNum) { this.pageNum = pageNum; }
    }

    public static class SearchBound {
        private final LatLonPoint center;
        private final int radius;
        private final boolean distanceSort;

        public SearchBound(LatLonPoint center, int radius, boolean isDistanceSort) {
            this.center = center;
            this.radius = radius;
            this.distanceSort = isDistanceSort;
        }
    }

    private final Context context;
    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.context = context;
        this.query = query;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        int code = SUCCESS;
        ArrayList<PoiItem> page = new ArrayList<>();
        try {
            page = search();
        } catch (JSONException e) {
            code = ERROR_UNKNOWN;
        }
        final int resultCode = code;
        final PoiResult result = code == SUCCESS ? new PoiResult(page) : null;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onPoiSearched(result, resultCode);
            }
        });
    }

    private ArrayList<PoiItem> search() throws JSONException {
        SharedPreferences sp = context.getSharedPreferences(AMapLocationClient.SETTINGS, Context.MODE_PRIVATE);
        JSONArray places = new JSONArray(sp.getString("pois", "[]"));
        ArrayList<PoiItem> found = new ArrayList<>();
        for (int i = 0; i < places.length(); i++) {
            JSONObject p = places.getJSONObject(i);
            String title = p.optString("title");
            if (query.keyword != null && !query.keyword.isEmpty() && !title.contains(query.keyword)) {
                continue;
            }
            LatLonPoint point = new LatLonPoint(p.getDouble("lat"), p.getDouble("lon"));
            PoiItem item = new PoiItem(p.optString("id", String.valueOf(i)), point, title, p.optString("snippet"));
            item.setProvinceName(p.optString("province"));
            item.setCityName(p.optString("city"));
            item.setAdName(p.optString("ad"));
            if (bound != null) {
                int distance = (int) AMapUtils.calculateLineDistance(
                        new LatLng(bound.center.getLatitude(), bound.center.getLongitude()),
                        new LatLng(point.getLatitude(), point.getLongitude()));
                if (distance > bound.radius) {
                    continue;
                }
                item.setDistance(distance);
            }
            found.add(item);
        }
        if (bound != null && bound.distanceSort) {
            Collections.sort(found, (a, b) -> Integer.compare(a.getDistance(), b.getDistance()));
        }
        ArrayList<PoiItem> page = new ArrayList<>();
        int from = Math.max(0, query.pageNum) * query.pageSize;
        for (int i = from; i < found.size() && i < from + query.pageSize; i++) {
            page.add(found.get(i));
        }
        return page;
    }
}
