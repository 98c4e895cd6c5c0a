/*
 * Lets the user pick an attendance place near a coordinate passed in by the caller, and hands the
 * pick back as the activity result. onCreate reads the coordinate and draws a circle and marker
 * there. It then runs a nearby place search page by page, collecting the results into poiItems.
 * Tapping a row redraws the map, records that place and moves the camera to it. The confirm button
 * returns the recorded name, address and coordinates through setResult. poiItems and
 * selectedPoiIds are the same list objects the adapter reads, so they are changed in place and
 * never replaced.
 */
package com.zenlator.jtgj.activity.attendance;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.zenlator.jtgj.R;
import com.zenlator.jtgj.adapter.attendance.PoiAdapter;
import com.zenlator.jtgj.base.BaseActivity;
import com.zenlator.jtgj.util.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 考勤范围设置
 */
public class AttendanceLocationActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.amap)
    MapView mapView;
    @BindView(R.id.bt_kqLocationSure)
    Button bt_kqLocationSure;
    @BindView(R.id.lv_morePlace)
    ListView lv_morePlace;

    /**
     * The same value sets both the drawn circle's radius and the search bound's radius, which is
     * cast to int, so 180 stays 180.
     */
    private float radius = 180; //默认半径:180
    private double longitude = 0.0; //上一级传递的经度
    private double latitude = 0.0; //上一级传递的纬度
    private double selectedLongitude = 0.0; //选择定位点的经度
    private double selectedLatitude = 0.0; //选择定位点的纬度
    private QMUITipDialog loadingDialog;
    private PoiSearch poiSearch;
    private PoiAdapter poiAdapter;
    /**
     * Collects every page of search results. The adapter reads this same list, so the rows show
     * whatever it holds when notifyDataSetChanged runs.
     */
    private List<PoiItem> poiItems = new ArrayList<>();
    /**
     * Starts at 0 and goes up by one for each non-empty page, so after a search it holds the
     * number of the empty page that ended the chain.
     */
    private int pageNum = 0;
    private String selectedPoiName = ""; //选择定位点的名称
    /**
     * Holds at most one id, the tapped row's. The adapter was given this same list.
     */
    private List<String> selectedPoiIds = new ArrayList<>(); //选择定位点的ID
    private String selectedAddress = ""; //选择定位点的地址
    //地图控制器
    private AMap aMap;
    private MyLocationStyle locationStyle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_location);
        StatusBarUtils.setBlueStatusBar(this);
        // Binding comes before mapView.onCreate because mapView is one of the bound fields and is
        // null until bind runs.
        ButterKnife.bind(this);
        mapView.onCreate(savedInstanceState);
        // initData must run before initView, which uses latitude and longitude for the camera, the
        // overlays and the search.
        initData();
        initView();
    }

    //创建标记View
    public View createMarkerView() {
        // Builds the custom marker icon: a vertical layout holding one image sized 60 by 60
        // pixels, later turned into a bitmap by BitmapDescriptorFactory.fromView.
        LinearLayout layout = new LinearLayout(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.setOrientation(LinearLayout.VERTICAL);
        params = new LinearLayout.LayoutParams(60, 60);
        ImageView imageView = new ImageView(this);
        imageView.setImageDrawable(getResources().getDrawable(R.drawable.kq_dk_wcdk));
        layout.addView(imageView, params);
        return layout;
    }

    //获取定位点周边地点
    private void searchPois(int pageNum) {
        // Fetches one page of up to 30 places inside radius around the caller's coordinate, not
        // the selected one. The callback requests the next page until a page comes back empty, so
        // pages arrive one request at a time.
        PoiSearch.Query query = new PoiSearch.Query("", "", "");//第一个参数表示搜索关键字，第二个参数表示poi搜索类型
// 第三个参数表示poi搜索区域（空字符串代表全国）
        query.setPageSize(30);// 设置每页最多返回多少条poiitem
        query.setPageNum(pageNum);//设置查询页码
        // A new PoiSearch with a fresh listener is built for every page.
        poiSearch = new PoiSearch(this, query);
        poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(latitude, longitude), (int)
                radius, true));//设置周边搜索的中心点以及半径
        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult poiResult, int code) {
                // An answer that comes after the screen has closed is dropped.
                if (isDestroyed()) {
                    return;
                }
                // Any code other than 1000, on any page, counts as failure.
                if (code == 1000) {
                    // A non-empty page continues the chain. A null or empty page ends it: the
                    // dialog is dismissed and the adapter refreshed once, so the rows update only
                    // after the last page.
                    if (poiResult != null && poiResult.getPois().size() > 0) {
                        loadingDialog.show();
                        // While the list holds 30 or fewer items, entries whose id also appears in
                        // the new page are removed, so the new copy replaces them. Example: 30
                        // held, new page of 30 with 5 shared ids, giving 25 + 30 = 55; the next
                        // page then skips this step because 55 > 30.
                        if (poiItems.size() <= 30) {
                            for (int i = 0; i < poiItems.size(); i++) {
                                for (int j = 0; j < poiResult.getPois().size(); j++) {
                                    if (poiItems.get(i).getPoiId().equals(poiResult.getPois().get(j)
                                            .getPoiId())) {
                                        // Stepping i back makes the loop check the element that
                                        // shifted into the removed slot.
                                        poiItems.remove(i--);
                                        break;
                                    }
                                }
                            }
                        }
                        poiItems.addAll(poiResult.getPois());
                        // Index 0 exists because of the size check above.
                        Log.e("place", poiResult.getPois().get(0).getTitle());
                        // The pre-increment on the field means the first call uses page 0 and
                        // later calls use 1, 2 and so on.
                        searchPois(++AttendanceLocationActivity.this.pageNum);
                    } else {
                        loadingDialog.dismiss();
                        poiAdapter.notifyDataSetChanged();
                        // The toast shows only when the whole chain produced no places.
                        if (poiItems.size() == 0) {
                            Toast.makeText(activity, "无搜索结果", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    loadingDialog.dismiss();
                    // A failure on any page discards the pages already gathered, so the list ends
                    // empty.
                    if (poiItems.size() > 0) {
                        poiItems.clear();
                    }
                    poiAdapter.notifyDataSetChanged();
                    Toast.makeText(activity, "搜索失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int i) {
            }
        });
        // Returns at once; results arrive later in onPoiSearched.
        poiSearch.searchPOIAsyn();
    }

    /**
     * Draws the area circle and a default marker at the caller's coordinate, not the selected
     * place. It also makes the accuracy circle of the location dot invisible. It runs at start and
     * again after every aMap.clear.
     */
    private void drawLocationOverlays() {
        //地图上绘制圆
        aMap.addCircle(new CircleOptions()
                .center(new LatLng(latitude, longitude))
                .radius(radius)
                .fillColor(getResources().getColor(R.color.kq_location_strokeColor))
                .strokeColor(getResources().getColor(R.color.tabTextBlueColor))
                .strokeWidth(2));
        //添加标记
        aMap.addMarker(new MarkerOptions()
                .position(new LatLng(latitude, longitude))).showInfoWindow();
        //隐藏蓝点
        locationStyle = new MyLocationStyle();
        // 自定义精度范围的圆形边框颜色
        locationStyle.strokeColor(getResources().getColor(R.color.transparent));
        //自定义精度范围的圆形边框宽度
        locationStyle.strokeWidth(0f);
        // 自定义精度范围的圆形填充颜色
        locationStyle.radiusFillColor(getResources().getColor(R.color.transparent));
        aMap.setMyLocationStyle(locationStyle);
    }

    private void initData() {
        // Each extra falls back to 0.0 when absent, so with no extras the map and search centre on
        // 0,0.
        longitude = getIntent().getDoubleExtra("longitude", longitude);
        latitude = getIntent().getDoubleExtra("latitude", latitude);
        // Asks for fine and coarse location only on API 23 and above, and only when fine location
        // is not yet granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//6.0才用动态权限
            if (ContextCompat.checkSelfPermission(activity, android.Manifest.permission
                    .ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, new String[]{android.Manifest
                        .permission.ACCESS_FINE_LOCATION, Manifest.permission
                        .ACCESS_COARSE_LOCATION}, 22);
            }
        }
    }

    private void initListener() {
        lv_morePlace.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // clear also removes the area circle and centre marker, so drawLocationOverlays
                // must run again before the selection marker is added.
                aMap.clear();
                drawLocationOverlays();
                // Clearing before adding keeps exactly one selected id in the list the adapter
                // shares.
                if (selectedPoiIds.size() > 0) {
                    selectedPoiIds.clear();
                }
                selectedPoiIds.add(poiItems.get(position).getPoiId());
                //刷新位置列表选中
                poiAdapter.notifyDataSetChanged();
                //获取选中项数据
                selectedPoiName = poiItems.get(position).getTitle();
                // The parts are joined with no separator between them.
                selectedAddress = poiItems.get(position).getProvinceName() + poiItems.get
                        (position).getCityName() + poiItems.get(position).getAdName() + poiItems
                        .get(position).getSnippet();
                selectedLatitude = poiItems.get(position).getLatLonPoint().getLatitude();
                selectedLongitude = poiItems.get(position).getLatLonPoint().getLongitude();
                //在定位处添加一个marker
                aMap.addMarker(new MarkerOptions().position(new LatLng(selectedLatitude,
                        selectedLongitude)).icon(BitmapDescriptorFactory.fromView
                        (createMarkerView()))).showInfoWindow();
                // Zooms closer (20) on the picked place than the initial view (17).
                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng
                        (selectedLatitude, selectedLongitude), 20);
                aMap.animateCamera(cameraUpdate);

            }
        });
    }

    private void initView() {
        // The dialog is built before searchPois runs because the search callback shows and
        // dismisses it.
        loadingDialog = new QMUITipDialog.Builder(activity)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .create(true);
        if (aMap == null) {
            aMap = mapView.getMap();
            //设置显示定位按钮 并且可以点击
            UiSettings settings = aMap.getUiSettings();
            settings.setMyLocationButtonEnabled(true);
            // 不触发定位，不显示定位层
            aMap.setMyLocationEnabled(false);
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng
                    (latitude, longitude), 17);
            aMap.animateCamera(cameraUpdate);
            drawLocationOverlays();
            // Starts the paged search from page 0.
            searchPois(pageNum);
        }
        // The adapter gets the same list objects the search callback and the click listener
        // change.
        poiAdapter = new PoiAdapter(activity, poiItems, selectedPoiIds);
        lv_morePlace.setAdapter(poiAdapter);
        // Set up after the adapter exists, because row clicks call notifyDataSetChanged on it.
        initListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        mapView.onDestroy();
        // A search answer that arrives after this returns early through the isDestroyed check,
        // before it touches the adapter.
        poiAdapter = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        //在activity执行onPause时执行mMapView.onPause ()，实现地图生命周期管理
        mapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        //在activity执行onResume时执行mMapView.onResume ()，重新绘制加载地图
        mapView.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState (outState)，实现地图生命周期管理
        mapView.onSaveInstanceState(outState);
    }

    /**
     * Back leaves with no result set. Confirm returns the last tapped place.
     */
    @OnClick({R.id.iv_back, R.id.bt_kqLocationSure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.bt_kqLocationSure:
                // If no row was tapped, the extras are empty strings and 0.0 coordinates.
                Intent locationIntent = new Intent();
                locationIntent.putExtra("poiName", selectedPoiName);
                locationIntent.putExtra("address", selectedAddress);
                locationIntent.putExtra("latitude", selectedLatitude);
                locationIntent.putExtra("longitude", selectedLongitude);
                setResult(Activity.RESULT_OK, locationIntent);
                finish();
                break;
        }
    }
}
