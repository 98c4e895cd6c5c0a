package com.amap.api.maps;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AMap map SDK (not served by any registry): the map controller of a
 * {@link MapView}. There are no tiles; markers are plain views placed on the MapView around the
 * camera target, circles are drawn as rings, and callbacks run on the main thread.
 */
public class AMap {
    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    private final MapView mapView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    final List<Marker> markers = new ArrayList<>();
    final List<Circle> circles = new ArrayList<>();
    private LatLng target = new LatLng(0, 0);
    private float zoom = 10f;
    private boolean myLocationEnabled;
    private LocationSource locationSource;
    OnMapTouchListener touchListener;

    AMap(MapView mapView) {
        this.mapView = mapView;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        if (locationSource != null) {
            if (enabled) {
                locationSource.activate(location -> { });
            } else {
                locationSource.deactivate();
            }
        }
    }

    /** There is no own-location layer to style: the style is ignored. */
    public void setMyLocationStyle(MyLocationStyle style) {
    }

    public void setLocationSource(LocationSource source) {
        locationSource = source;
        if (source != null && myLocationEnabled) {
            source.activate(location -> { });
        }
    }

    /** The map has no tiles to load: the listener is called once, on the main thread. */
    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        if (listener != null) {
            handler.post(listener::onMapLoaded);
        }
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        touchListener = listener;
    }

    public void animateCamera(CameraUpdate update) {
        animateCamera(update, null);
    }

    public void animateCamera(CameraUpdate update, CancelableCallback callback) {
        moveTo(update.target, update.zoom);
        if (callback != null) {
            handler.post(callback::onFinish);
        }
    }

    void moveTo(LatLng newTarget, float newZoom) {
        if (newTarget != null) {
            target = newTarget;
        }
        zoom = newZoom;
        mapView.requestLayout();
        mapView.invalidate();
    }

    public CameraPosition getCameraPosition() {
        return new CameraPosition(target, zoom, 0, 0);
    }

    public Marker addMarker(MarkerOptions options) {
        View view = options.getIcon() != null ? options.getIcon().getView() : null;
        if (view == null) {
            view = new View(mapView.getContext());
            view.setBackgroundColor(Color.RED);
            view.setLayoutParams(new ViewGroup.LayoutParams(24, 24));
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        Marker marker = new Marker(options, view);
        markers.add(marker);
        mapView.addMarkerView(view);
        return marker;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(options);
        circles.add(circle);
        mapView.invalidate();
        return circle;
    }

    /** Removes every marker and circle. */
    public void clear() {
        for (Marker marker : markers) {
            mapView.removeView(marker.getView());
        }
        markers.clear();
        circles.clear();
        mapView.invalidate();
    }

    /** Pixels per degree of longitude at the current zoom (256-pixel world at zoom 0). */
    double pixelsPerDegree() {
        return 256.0 * Math.pow(2, zoom) / 360.0;
    }

    /** Screen offset of a point from the map centre, in pixels. */
    float[] offsetOf(LatLng point) {
        double ppd = pixelsPerDegree();
        return new float[]{(float) ((point.longitude - target.longitude) * ppd),
                (float) ((target.latitude - point.latitude) * ppd)};
    }

    /** Moves the camera by a drag of dx, dy pixels. */
    void panBy(float dx, float dy) {
        double ppd = pixelsPerDegree();
        target = new LatLng(target.latitude + dy / ppd, target.longitude - dx / ppd);
        mapView.requestLayout();
        mapView.invalidate();
    }
}
