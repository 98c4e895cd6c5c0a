/*
 * Lets the user pick an attendance check-in place on an AMap map, along with a check-in radius,
 * and returns both to the caller. After the map loads, and once GPS and fine-location permission
 * are available, one high-accuracy fix is taken. That fix, or the camera target when a finger
 * lifts after dragging, becomes currentPoint. currentPoint is reverse-geocoded and then used as
 * the centre of a nearby POI search whose results fill the list. Tapping a row selects a POI and
 * recentres the map, the range dialog changes radius and reruns the search, and confirm returns
 * the POI and radius only after a reverse-geocode has succeeded. The shared tip dialog is shown at
 * the start of each chain and dismissed by whichever callback ends it.
 */
package com.zenlator.jtgj.activity.attendance;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.zenlator.jtgj.R;
import com.zenlator.jtgj.adapter.attendance.PoiAdapter;
import com.zenlator.jtgj.base.BaseActivity;
import com.zenlator.jtgj.util.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

public class AttendanceRuleLocationAddActivity extends BaseActivity {
    /**
     * Request code for the location-settings screen; onActivityResult compares against the literal
     * 500, so the two values must stay equal.
     */
    private final int requestCode = 500;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_kqSearch)
    ImageView ivKqSearch;
    @BindView(R.id.bt_kqLocationSure)
    Button btKqLocationSure;
    @BindView(R.id.amap)
    MapView mMapView;
    @BindView(R.id.lv_poiAddress)
    ListView lvPoiAddress;
    @BindView(R.id.tv_ruleAtdcLocRange)
    TextView tvRuleAtdcLocRange;
    @BindView(R.id.ll_ruleAtdcLocRange)
    LinearLayout llRuleAtdcLocRange;
    private AMap aMap;
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;
    private PoiSearch poiSearch;
    private PoiAdapter poiAdapter;
    private List<PoiItem> poiItems = new ArrayList<>();
    /**
     * Radius in metres, used as the drawn circle, the reverse-geocode range and the POI search
     * bound (truncated to int there); it starts at 300 and is replaced from the range dialog.
     */
    private float radius = 300;//范围半径
    /**
     * Centre of the current search: set by a location fix or a touch release, and read by the
     * geocode callback and the range dialog; it is null until one of those happens.
     */
    private LatLonPoint currentPoint;//设备当前位置 (经纬度)
    private QMUITipDialog tipDialog3;//弹窗
    private GeocodeSearch geocodeSearch;//地图编码工具
    /**
     * Non-null only after a successful reverse-geocode; the confirm button will not finish the
     * screen before then.
     */
    private RegeocodeResult regeocodeResult;//逆地理编码结果
    private PoiItem selectedPoi;//用户选择的地址
    private MyLocationStyle locationStyle;

    /**
     * Shared with the adapter; the row click keeps it at exactly one id, the chosen POI's.
     */
    private List<String> selectedPoiIds = new ArrayList<>();
    private LocationManager locationManager;
    private boolean gpsEnabled = false;
    /**
     * Set when the map reports loaded; onActivityResult and the permission callback only start
     * locating after this.
     */
    private boolean mapLoaded = false;//地图加载完毕标志


    /**
     * 请求权限
     */
    private void requestLocationPermission() {
        // Permission is requested only on API 23+ and only when fine location is missing; the
        // answer arrives in onRequestPermissionsResult with code 22.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 22);
            }
        }
        // Separately from the permission request, an uncancelable dialog sends the user to
        // location settings when GPS was off; coming back lands in onActivityResult under
        // requestCode.
        if (!gpsEnabled && !activity.isFinishing()) {
            new QMUIDialog.MessageDialogBuilder(activity)
                    .setTitle("提示").setCancelable(false)
                    .setMessage("本页面需开启位置服务以获取位置信息")
                    .addAction("去开启", (dialog, index) -> {
                        dialog.dismiss();
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivityForResult(intent, requestCode);
                    }).show();
        }

    }

    //在Activity封装周边查询的方法,传递周边查询的中心点坐标(经纬度)
    private void searchPoisNearby(LatLonPoint latLonPoint) {
        String searchType = "";//所有类型
        String searchInterval = "";
        String searchKey = "";
        PoiSearch.Query query = new PoiSearch.Query(searchKey, searchType, searchInterval);
        //设置请求页的pageSize
        query.setPageSize(30);
        //请求第几页数据
        query.setPageNum(0);
        // A new PoiSearch and listener are built on every call, and only page 0 with up to 30
        // results is fetched, bounded to radius metres around the point.
        poiSearch = new PoiSearch(this, query);
        //设置监听
        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {

            @Override
            public void onPoiSearched(PoiResult poiResult, int i) {
                // Only code 1000 is handled as a completed search; any other code keeps the old
                // list and shows a failure toast, and every outcome closes the tip dialog.
                if (i == 1000) {
                    if (poiResult != null && poiResult.getPois().size() > 0) {
                        //搜索结果
                        poiItems.clear();//先清空
                        // poiItems is the same list the adapter was built with, so it is cleared
                        // and refilled in place rather than reassigned.
                        ArrayList<PoiItem> pois = poiResult.getPois();
                        poiItems.addAll(pois);
                        //刷新适配器
                        poiAdapter.notifyDataSetChanged();
                    } else {
                        // An empty result still clears the list, so POIs from a previous centre do
                        // not linger.
                        poiItems.clear();
                        poiAdapter.notifyDataSetChanged();
                        Toast.makeText(activity, "无搜索结果", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(activity, "搜索失败", Toast.LENGTH_SHORT).show();
                }
                tipDialog3.dismiss();
            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int i) {

            }
        });
        //周边查询，设置中心点，半径，是否按照距离排序
        poiSearch.setBound(new PoiSearch.SearchBound(latLonPoint, (int) radius, true));
        //异步搜索
        poiSearch.searchPOIAsyn();
    }

    //展示位置
    private void showLocationMarker(LatLng latLng) {
        //添加圆形范围
        aMap.addCircle(new CircleOptions().center(latLng).radius(radius)
                .fillColor(getResources().getColor(R.color.kq_location_strokeColor))
                .strokeColor(getResources().getColor(R.color.tabTextBlueColor))
                .strokeWidth(2));
        //添加Marker
        aMap.addMarker(new MarkerOptions()
                .position(latLng)
                .icon(BitmapDescriptorFactory.fromView(createMarkerView()))
        ).showInfoWindow();

        //设置定位样式
        locationStyle = new MyLocationStyle();
        // The built-in my-location accuracy circle is made transparent with no stroke, so only the
        // circle drawn above shows the range; callers clear the map first because each call adds
        // new overlays.
        locationStyle.strokeColor(getResources().getColor(R.color.transparent));
        locationStyle.radiusFillColor(getResources().getColor(R.color.transparent));
        locationStyle.strokeWidth(0);
        aMap.setMyLocationStyle(locationStyle);

    }

    /**
     * 初始化定位并开启定位
     */
    private void startLocating() {
        locationClient = new AMapLocationClient(getApplicationContext());
        locationOption = new AMapLocationClientOption();
        //高精度模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置是否单次定位
        locationOption.setOnceLocation(true);//设置为单次定位
        locationOption.setOnceLocationLatest(true);//获取最近的高精度定位点
        //设置是否返回地址信息
        locationOption.setNeedAddress(true);
        //设置是否强制刷新WIFI
        locationOption.setWifiActiveScan(false);
        //设置是否允许模拟位置
        locationOption.setMockEnable(false);//不允许模拟定位
        //是否开启定位缓存机制
        locationOption.setLocationCacheEnable(false);

        //给定位客户端对象设置定位参数
        locationClient.setLocationOption(locationOption);
        // This dialog is closed by the error branch, when the camera animation finishes, or by the
        // POI callback at the end of the chain.
        tipDialog3.show();
        locationClient.startLocation();

        //设置定位回调
        locationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // Any non-zero error code ends here with a toast and leaves currentPoint as it
                // was.
                if (aMapLocation.getErrorCode() != 0) {
                    tipDialog3.dismiss();
                    Toast.makeText(activity, "定位失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                Log.e("location", aMapLocation.getAddress() + "   " + aMapLocation.getCity());
                //获取Marker的位置
                currentPoint = new LatLonPoint(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                //异步获取逆地理编码结果
                RegeocodeQuery query = new RegeocodeQuery(currentPoint, radius, GeocodeSearch.AMAP);
                geocodeSearch.getFromLocationAsyn(query); //在onRegeocodeSearched回调函数中写搜索代码
                //切换地图中心点到此处
                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude()), 17);//设置缩放级别
                // The camera moves to the fix at zoom 17 while the old overlays are cleared and a
                // fresh circle and marker are drawn at the same point.
                aMap.animateCamera(cameraUpdate, new AMap.CancelableCallback() {
                    @Override
                    public void onFinish() {
                        tipDialog3.dismiss();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                //清除地图上所有覆盖物
                aMap.clear();
                //标记此处
                showLocationMarker(new LatLng(currentPoint.getLatitude(), currentPoint.getLongitude()));
            }
        });

    }

    /**
     * Must run after ButterKnife.bind and mMapView.onCreate, because it takes the map from the
     * bound MapView; gpsEnabled is read once here and refreshed only in onActivityResult.
     */
    private void initData() {
        locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        //初始化逆地址编码对象
        geocodeSearch = new GeocodeSearch(this);
        //初始化弹窗
        tipDialog3 = new QMUITipDialog.Builder(activity)
                .setIconType(1)
                .create(true);
    }

    private void initListener() {
        // Relies on initData having set aMap and geocodeSearch, which is why initView calls this
        // only after initData.
        aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                mapLoaded = true;
                // Locating starts only with GPS on and permission granted. Otherwise permission is
                // requested and, when GPS is off, the user is prompted to open settings.
                if (gpsEnabled && ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    startLocating();
                } else {
                    requestLocationPermission();
                }
            }
        });
        // Each move event redraws the circle and marker at the camera target after clearing the
        // old ones; no search runs until the finger lifts.
        aMap.setOnMapTouchListener(event -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE: {
                    LatLng latLng = aMap.getCameraPosition().target;
                    aMap.clear();
                    //标记此处
                    showLocationMarker(latLng);
                    break;
                }
                // On release the camera target becomes currentPoint and the geocode and POI chain
                // runs; onPoiSearched, or onRegeocodeSearched on failure, closes the dialog shown below.
                case MotionEvent.ACTION_UP: {
                    LatLng latLng = aMap.getCameraPosition().target;
                    //获取Marker的位置
                    currentPoint = new LatLonPoint(latLng.latitude, latLng.longitude);
                    //异步获取逆地理编码结果
                    RegeocodeQuery query = new RegeocodeQuery(currentPoint, radius, GeocodeSearch.AMAP);
                    geocodeSearch.getFromLocationAsyn(query); //在onRegeocodeSearched回调函数中写搜索代码
                    tipDialog3.show();
                    break;
                }
            }

        });

        // A successful reverse-geocode stores the result, which enables confirm, and chains into
        // the POI search around currentPoint; a failure only closes the dialog and keeps any
        // earlier result.
        geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
                if (i == 1000) {
                    AttendanceRuleLocationAddActivity.this.regeocodeResult = regeocodeResult;
                    if (null != currentPoint) {
                        searchPoisNearby(currentPoint);
                    }
                } else {
                    tipDialog3.dismiss();
                }
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

            }
        });

        // Selecting a row stores the POI, replaces the single selected id so the adapter redraws
        // the highlight, and moves the circle and marker to the POI's own coordinates.
        // currentPoint is left unchanged, so a later range change recentres on the search centre,
        // not on this POI.
        lvPoiAddress.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedPoi = poiItems.get(position);
                //清除地图上所有覆盖物
                aMap.clear();
                //清除已选中状态
                if (selectedPoiIds.size() > 0) {
                    selectedPoiIds.clear();
                }
                selectedPoiIds.add(poiItems.get(position).getPoiId());
                //设置选中状态
                poiAdapter.notifyDataSetChanged();

                double latItem = poiItems.get(position).getLatLonPoint().getLatitude();
                double lonItem = poiItems.get(position).getLatLonPoint().getLongitude();
                showLocationMarker(new LatLng(latItem, lonItem));

                //切换地图中心点到此处
                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(latItem, lonItem), 17);//设置缩放级别
                aMap.animateCamera(cameraUpdate);
            }
        });

    }

    /**
     * The adapter receives the same poiItems and selectedPoiIds instances that the callbacks
     * mutate, so notifyDataSetChanged is enough to refresh it.
     */
    private void initView() {
        poiAdapter = new PoiAdapter(activity, poiItems, selectedPoiIds);
        lvPoiAddress.setAdapter(poiAdapter);
        initListener();
    }

    /**
     * 创建MarkerView
     *
     * @return
     */
    public View createMarkerView() {
        //实例化一个布局器
        LinearLayout linearLayout = new LinearLayout(this);
        //实例化一个布局参数
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        //给布局器设置竖直方向
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        //实例化一个ImageView对象
        //为ImageView设置参数
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(60, 60);
        // The marker icon is a vertical LinearLayout holding one 60x60 image; fromView renders it
        // to a bitmap each time a marker is added.
        ImageView imageView = new ImageView(this);
        imageView.setImageDrawable(getResources().getDrawable(R.drawable.kq_dk_wcdk));
        linearLayout.addView(imageView, imageParams);//将ImageView对象添加到布局器中

        return linearLayout;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On return from location settings, GPS state is read again. If the map has loaded, this
        // either starts locating or, while GPS is still off, repeats the permission request and
        // settings prompt.
        if (requestCode == 500) {
            gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            if (mapLoaded) {
                if (gpsEnabled) {
                    startLocating();
                } else {
                    requestLocationPermission();
                }
            } else {
                Toast.makeText(activity, "地图加载失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Starts locating only for the code-22 request, with the first (fine location) permission
        // granted, GPS on, the map loaded and no client yet, so a fix already begun from
        // onMapLoaded is not started twice.
        if (requestCode == 22 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && gpsEnabled && mapLoaded && locationClient == null) {
            startLocating();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_rule_location_add);
        StatusBarUtils.setBlueStatusBar(this);
        // Views must be bound before mMapView.onCreate and initData, both of which use the MapView
        // field.
        ButterKnife.bind(this);
        //必须要写
        mMapView.onCreate(savedInstanceState);
        //创建或获取地图控制器
        initData();
        initView();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each lifecycle callback here forwards to the MapView; this one also releases the
        // location client and nulls it.
        mMapView.onDestroy();
        //销毁定位客户端，同时销毁本地定位服务。
        if (null != locationClient) {
            locationClient.onDestroy();
            locationClient = null;
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Map state is saved into the same bundle that a recreated activity passes to
        // mMapView.onCreate.
        mMapView.onSaveInstanceState(bundle);
    }

    @OnClick({R.id.iv_back, R.id.bt_kqLocationSure, R.id.ll_ruleAtdcLocRange})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.bt_kqLocationSure:
                // Confirm needs both a successful reverse-geocode and a list selection; the result
                // carries the POI as a Parcelable under selectpoiItem and the radius as a float
                // under atdcDistance.
                if (regeocodeResult != null) {
                    if (selectedPoi != null) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("selectpoiItem", selectedPoi);
                        intent.putExtras(bundle);
                        intent.putExtra("atdcDistance", radius);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        Toast.makeText(activity, "请选择打卡地点", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(activity, "请先获取位置", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ll_ruleAtdcLocRange:
                String[] atdcRangeArr = new String[]{"100米", "200米", "300米", "400米", "500米", "600米", "700米", "800米", "900米", "1000米", "1500米", "2000米", "2500米", "3000米"};
                new QMUIDialog.CheckableDialogBuilder(activity)
                        .setTitle("打卡范围")
                        .addItems(atdcRangeArr, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                tvRuleAtdcLocRange.setText(atdcRangeArr[which]);
                                // Each label is a number followed by one unit character, so
                                // dropping the last character leaves the number: 1500米 gives 1500,
                                // and radius becomes 1500.0.
                                radius = Float.parseFloat(atdcRangeArr[which].substring(0, atdcRangeArr[which].length() - 1));
                                // With a known centre, the search reruns at the new radius and the
                                // circle is redrawn there; before any fix, only the label and
                                // radius change.
                                if (currentPoint != null) {
                                    searchPoisNearby(currentPoint);
                                    aMap.clear();
                                    showLocationMarker(new LatLng(currentPoint.getLatitude(), currentPoint.getLongitude()));
                                    //切换地图中心点到此处
                                    CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(currentPoint.getLatitude(), currentPoint.getLongitude()), 17);//设置缩放级别
                                    aMap.animateCamera(cameraUpdate);
                                }
                                dialog.dismiss();
                            }
                        })
                        .create(R.style.QMUI_Dialog)
                        .show();
                break;
        }
    }
}
