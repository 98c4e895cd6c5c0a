/*
 * Shows one place on an AMap map. The address and coordinates come from the intent extras
 * "address", "lat" and "lon", and the address appears as text under a red, fixed marker. Once the
 * map has loaded, the camera animates to that point at zoom 17. The activity uses view binding for
 * the address label and ButterKnife for the other views. Each lifecycle callback forwards to the
 * MapView so the map can create, draw, save and free itself.
 */
package com.zenlator.jtgj.activity.amap;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.zenlator.jtgj.R;
import com.zenlator.jtgj.base.BaseActivity;
import com.zenlator.jtgj.databinding.ActivityAMapLocationShowBinding;

public class AMapLocationShowActivity extends BaseActivity {

    /**
     * Gives access to tvAddress. ButterKnife binds the other fields against the same inflated root
     * once it is set as the content view.
     */
    private ActivityAMapLocationShowBinding binding;

    @BindView(R.id.iv_back)
    ImageView iv_back;

    @BindView(R.id.amap)
    MapView mMapView;

    @BindView(R.id.tv_send)
    TextView tv_send;

    AMap aMap;

    /**
     * These are filled by readIntentExtras before initView runs. A missing "lat" or "lon" extra
     * leaves the point at 0.0, 0.0.
     */
    String address;
    double latitude;
    double longitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityAMapLocationShowBinding.inflate(LayoutInflater.from(this));
        setContentView(binding.getRoot());
        // Bind must come after setContentView, because ButterKnife looks the ids up in the content
        // view's hierarchy.
        ButterKnife.bind(this);

        // The MapView needs onCreate before initMap calls getMap on it.
        mMapView.onCreate(savedInstanceState);

        // Read the extras first, because initMap and the address label both use the fields they
        // set.
        readIntentExtras();
        initView();

    }

    private void initView() {

        initMap();

        // Concatenating with "" turns a missing address extra into the text "null" rather than
        // throwing.
        binding.tvAddress.setText(address + "");

    }

    private void readIntentExtras() {

        Intent intent = getIntent();
        address = intent.getStringExtra("address");
        latitude = intent.getDoubleExtra("lat", 0.0);
        longitude = intent.getDoubleExtra("lon", 0.0);
    }

    private void initMap() {

        if (aMap == null) {
            aMap = mMapView.getMap();
        }

        // 定位样式，每2秒定位一次
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.interval(2000);
        aMap.setMyLocationStyle(myLocationStyle);

        UiSettings uiSettings = aMap.getUiSettings();
        // 设置定位按钮是否显示 true 为显示
        uiSettings.setMyLocationButtonEnabled(true);
        // 开启定位的蓝点
        aMap.setMyLocationEnabled(true);

        // 使用空的定位源
        aMap.setLocationSource(new LocationSource() {
            @Override
            public void activate(OnLocationChangedListener onLocationChangedListener) {

            }

            @Override
            public void deactivate() {

            }
        });

        // The camera move waits until the map has loaded, but the marker below is added at once.
        aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {

                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(
                       new LatLng(latitude, longitude), 17.0f);
                aMap.animateCamera(cameraUpdate);

            }
        });

        LatLng latLng = new LatLng(latitude, longitude);
        // 在指定位置添加红色标记
        MarkerOptions markerOption = new MarkerOptions()
                .icon(BitmapDescriptorFactory.defaultMarker(0))
                .position(latLng)
                .draggable(false);
        aMap.addMarker(markerOption);
    }

    @OnClick({R.id.iv_back, R.id.tv_send})
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.iv_back:
                finish();
                break;
            // The send button is bound but does nothing when tapped.
            case R.id.tv_send:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
         //在activity执行onResume时执行mMapView.onResume (),重新绘制加载地图
        mMapView.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState (outState)，保存地图当前的状态
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * 当前的activity将要从前台去掉（切换到后台）或者已经被其他的activity覆盖时，就执行onPause
     */
    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

}
