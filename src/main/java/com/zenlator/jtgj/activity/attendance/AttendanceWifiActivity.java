/*
 * Lets the user collect the BSSIDs of Wi-Fi networks they connect to, pick some of them, and
 * return the picks as attendance points to the calling screen. On start it loads earlier saved
 * networks from MyDB and pre-selects them. It then checks that Wi-Fi and GPS are on, sending the
 * user to enable them, and once both are on registers WifiStateReceiver. Each new connection is
 * saved, added to the BSSID map, rebuilt into the list and selected. The list, the selected
 * BSSIDs, the map and connectedBssid are shared by the receiver, the click handlers and
 * WifiListAdapter, and each change ends with notifyDataSetChanged.
 */
package com.zenlator.jtgj.activity.attendance;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.zenlator.jtgj.R;
import com.zenlator.jtgj.base.BaseActivity;
import com.zenlator.jtgj.db.MyDB;
import com.zenlator.jtgj.model.WiFiModel;
import com.zenlator.jtgj.model.attendance.dto.AttendanceWifiDTO;
import com.zenlator.jtgj.util.StatusBarUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Meant to be started for a result: on submit it finishes with RESULT_OK and a Bundle holding the
 * selected AttendanceWifiDTO list under "wifiDTOS".
 */
public class AttendanceWifiActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_wifiSure)
    TextView tv_wifiSure;
    @BindView(R.id.tv_illustrate)
    TextView tv_illustrate;
    @BindView(R.id.lv_wifi)
    ListView lv_wifi;
    @BindView(R.id.bt_clearWiFi)
    Button bt_clearWiFi;

    private WifiListAdapter wifiListAdapter;
    /**
     * Backing list for WifiListAdapter; on each new connection it is cleared and refilled from
     * wifiByBssid.
     */
    private List<AttendanceWifiDTO> scannedWifis = new ArrayList<>();//wifi列表
    private List<AttendanceWifiDTO> selectedWifis = new ArrayList<>();//已选wifi列表
    /**
     * Selection is kept by BSSID rather than by row position, so it survives the list being
     * rebuilt in a different order.
     */
    private List<String> selectedBssids = new ArrayList<>();//已选wifi的BSSID
    /**
     * Keyed by BSSID, so reconnecting to a known network replaces its entry instead of adding a
     * second row.
     */
    private HashMap<String ,AttendanceWifiDTO> wifiByBssid = new HashMap<>();//wifi通过BSSID做key
    private WifiStateReceiver wifiStateReceiver = null;
    private WifiManager wifiManager;
    private LocationManager locationManager;
    /**
     * Decides what bt_clearWiFi does: true means it offers to clear the data, false means it
     * starts collecting again.
     */
    private boolean hasSavedWifi = false;//是否已保存记录
    /**
     * Compared with each row's BSSID to show the connected badge; reset on disconnect, Wi-Fi off
     * and clear.
     */
    private String connectedBssid = "";
    private MyDB db;
    // 手机GPS有关变量
    private boolean gpsEnabled = false;//手机GPS是否打开，true开启,false未开启
    /**
     * onActivityResult compares against the literal 500, so the two values must stay equal.
     */
    private final int requestCode = 500;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_wifi);
        ButterKnife.bind(this);
        StatusBarUtils.setBlueStatusBar(this);
        initData();
        initView();
    }

    /**
     * Runs after ButterKnife.bind because it touches bt_clearWiFi. Saved networks are shown and
     * selected before any scan, so a user who changes nothing submits the same set again.
     */
    private void initData() {
        db = new MyDB(activity);
        locationManager = (LocationManager) activity.getSystemService(Service.LOCATION_SERVICE);//获取定位服务

        wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);//GPS是否打开
        wifiEnabled = wifiManager.isWifiEnabled();//Wi-Fi是否打开
        if (selectedBssids.size() > 0){
            selectedBssids.clear();
        }
        List<WiFiModel> wiFiModels = db.selectWiFi();//先展示出已有的wifi数据
        for (WiFiModel w: wiFiModels) {
            AttendanceWifiDTO a = new AttendanceWifiDTO();
            a.setWifiName(w.getWifiName());
            a.setBssid(w.getWifiBssid());
            scannedWifis.add(a);
            wifiByBssid.put(a.getBssid(),a);//wifi缓存到hashMap，通过BSSID做key
            selectedBssids.add(a.getBssid());//把已保存的wifi设为默认选中
        }
        // Example: two saved rows make the button visible in red as "清除数据"; zero rows hide it.
        if (scannedWifis.size() > 0){
            hasSavedWifi = true;
            bt_clearWiFi.setVisibility(View.VISIBLE);
            bt_clearWiFi.setText("清除数据");
            bt_clearWiFi.setTextColor(getResources().getColor(R.color.kq_red));
        }else {
            hasSavedWifi = false;
            bt_clearWiFi.setVisibility(View.GONE);
        }
        // Called before initView creates the adapter, so the dialogs or the receiver start while
        // the list is still being set up.
        checkWifiAndLocation();
    }


    private void initView() {
        tv_illustrate.setText("1、此页面会自动采集当期连接Wi-Fi的BSSID\n" +
                "2、若公司有多个Wi-Fi，请依次手动连接到各个Wi-Fi，再切换到此页面采集数据\n" +
                "3、采集完成后，选择所需Wi-Fi并提交，数据将自动同步到管理后台\n" +
                "4、请确保Wi-Fi路由器BSSID不会动态变化，否则可能出现连上Wi-Fi但不能打卡等异常情况");

        wifiListAdapter = new WifiListAdapter();
        lv_wifi.setAdapter(wifiListAdapter);
        initListener();//初始化事件监听
    }

    /**
     * Picks exactly one outcome: both off, only GPS off, only Wi-Fi off, or both on. Only the last
     * registers WifiStateReceiver, so no connection is recorded until both are on. The GPS dialogs
     * return through onActivityResult, which re-runs this check.
     */
    private void checkWifiAndLocation() {
        //检测wifi和定位打开状态
        if (!gpsEnabled && !wifiEnabled){
            if (!activity.isFinishing()){
                new QMUIDialog.MessageDialogBuilder(activity)//构建弹出框
                        .setTitle("提示")	//设置标题
                        .setMessage("本页面需要进行Wi-Fi信息采集和WiFi信息准确性，请打开WiFi开关和定位服务开关！" ) // 设置弹出框的内容
                        .setCancelable(false) //不能默认关闭弹出框
                        .addAction("去开启", (dialog, which) -> {//设置点击事件，并设置点击后关闭弹窗
                            dialog.dismiss();
                            // Wi-Fi is switched on directly, but location can only be enabled by
                            // the user in system settings.
                            wifiManager.setWifiEnabled(true);
                            Intent open = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivityForResult(open,requestCode);//手机GPS设置Activity 的请求码
                        }).show();
            }
        }else if (!gpsEnabled){
            if (!activity.isFinishing()){
                new QMUIDialog.MessageDialogBuilder(activity)//构建弹出框
                        .setTitle("提示")	//设置标题
                        .setMessage("为确保WiFi信息准确性，请打开定位服务开关！" ) // 设置弹出框的内容
                        .setCancelable(false) //不能默认关闭弹出框
                        .addAction("去开启", (dialog, which) -> {//设置点击事件，并设置点击后关闭弹窗
                            dialog.dismiss();
                            Intent open = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivityForResult(open,requestCode);//手机GPS设置Activity 的请求码
                        }).show();
            }
        }else if (!wifiEnabled){
            new QMUIDialog.MessageDialogBuilder(activity)//构建弹出框
                    .setTitle("提示")	//设置标题
                    .setMessage("本页面需要进行Wi-Fi信息采集，请打开WiFi开关！" ) // 设置弹出框的内容
                    .setCancelable(false) //不能默认关闭弹出框
                    .addAction("去开启", (dialog, which) -> {//设置点击事件，并设置点击后关闭弹窗
                        dialog.dismiss();
                        wifiManager.setWifiEnabled(true);
                        // The flag is set without asking WifiManager again, so the recursive call
                        // moves on to the GPS check or to registering the receiver.
                        wifiEnabled = true;
                        checkWifiAndLocation();
                    }).show();
        }else {
            // Network, Wi-Fi on/off, connectivity and location-provider changes all go to the one
            // receiver, which tells them apart by action.
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            intentFilter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
            wifiStateReceiver = new WifiStateReceiver();
            this.registerReceiver(wifiStateReceiver, intentFilter );
        }
    }

    private void initListener() {
        //wifi选择事件
        lv_wifi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap toggles the row's BSSID in the selection and redraws; the row order itself
                // is left as it is.
                if (!selectedBssids.contains(scannedWifis.get(position).getBssid())){//未选中状态
                    selectedBssids.add(scannedWifis.get(position).getBssid());
                }else{
                    selectedBssids.remove(scannedWifis.get(position).getBssid());
                }
                wifiListAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //GPS设置页Activity 的请求码
        if (requestCode == 500){
            gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);//GPS是否打开
            wifiEnabled = wifiManager.isWifiEnabled();//Wi-Fi是否打开
            checkWifiAndLocation();
        }
    }

    @OnClick({R.id.iv_back, R.id.tv_wifiSure,R.id.bt_clearWiFi})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.bt_clearWiFi:
                // hasSavedWifi false means the data was just cleared, so this press starts
                // collecting again and sets the flag so the next press offers clearing.
                if (hasSavedWifi){
                    new QMUIDialog.MessageDialogBuilder(activity)//构建弹出框
                            .setTitle("提示")	//设置标题
                            .setMessage("是否要清除所有Wi-fi数据？" ) // 设置弹出框的内容
                            .setCancelable(false) //不能默认关闭弹出框
                            .addAction("取消", (dialog, which) -> {//设置点击事件，并设置点击后关闭弹窗
                                dialog.dismiss();
                            })
                            .addAction("确定", (dialog, which) -> {//设置点击事件，并设置点击后关闭弹窗
                                dialog.dismiss();
                                // The receiver is removed first so a connection event cannot
                                // refill the list during or after clearing.
                                if (wifiStateReceiver != null){
                                    unregisterReceiver(wifiStateReceiver);
                                    wifiStateReceiver = null;
                                }
                                selectedBssids.clear();
                                scannedWifis.clear();
                                connectedBssid = "";
                                wifiByBssid.clear();
                                db.clearWiFi();//清除所有WiFi
                                bt_clearWiFi.setText("重新获取");
                                bt_clearWiFi.setTextColor(getResources().getColor(R.color.textBlack));
                                wifiListAdapter.notifyDataSetChanged();
                                hasSavedWifi = false;
                            }).show();
                }else {
                    checkWifiAndLocation();
                    hasSavedWifi = true;
                }
                break;
            case R.id.tv_wifiSure:
                // Only an empty list is rejected. If rows exist but none is selected, an empty
                // list is returned.
                if (scannedWifis.size() == 0){
                    Toast.makeText(activity,"至少添加一个Wi-Fi点",Toast.LENGTH_SHORT).show();
                    return;
                }
                // Results follow the order of scannedWifis, not the order in which rows were
                // selected.
                for (AttendanceWifiDTO wi: scannedWifis) {
                    if(selectedBssids.contains(wi.getBssid())){
                        selectedWifis.add(wi);
                    }
                }
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("wifiDTOS", (Serializable) selectedWifis);
                intent.putExtras(bundle);
                this.setResult(RESULT_OK,intent);
                finish();
                break;
        }
    }

    //手机Wi-Fi相关变量
    private boolean wifiEnabled = false;

    /**
     * Inner class, so it changes the activity's lists and views directly. Several checks below can
     * match one intent because each action is tested in turn.
     */
    private class WifiStateReceiver extends BroadcastReceiver {
        private static final String TAG = "wifiReceiver";



        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {//这个监听wifi的连接状态即是否连上了一个有效无线路由
                NetworkInfo networkInfo = (NetworkInfo) intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                // CONNECTED records the network, DISCONNECTED only clears the badge, and every
                // other state restarts the receiver through checkWifiAndLocation.
                NetworkInfo.State state = networkInfo.getState();
                if (state.equals(NetworkInfo.State.DISCONNECTED)) {
                    Log.i(TAG,"wifi断开");
                    connectedBssid = "";
                    wifiListAdapter.notifyDataSetChanged();
                } else if (state.equals(NetworkInfo.State.CONNECTED)) {
                    // Connection details are read only while GPS is on, matching the dialogs that
                    // ask for location to keep the Wi-Fi data accurate.
                    if (gpsEnabled){
                        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                        Log.i(TAG,"连接到网络 " + wifiInfo.getSSID());
                        AttendanceWifiDTO a = new AttendanceWifiDTO();
                        // WifiInfo.getSSID wraps a UTF-8 name in double quotes; they are stripped,
                        // e.g. "Office" in quotes becomes Office.
                        a.setWifiName(wifiInfo.getSSID().replace("\"",""));
                        a.setBssid(wifiInfo.getBSSID());
                        wifiByBssid.put(wifiInfo.getBSSID(),a);//wifi缓存到hashMap，通过BSSID做key
                        db.insertWiFi(a.getWifiName(),a.getBssid());
                        // Example: map holds A and B and the user connects to B again; the map
                        // still has two entries, so the list is rebuilt with two rows and B's name
                        // is refreshed.
                        if (scannedWifis.size() > 0){
                            scannedWifis.clear();
                        }
                        for (String bssid: wifiByBssid.keySet()) {
                            scannedWifis.add(wifiByBssid.get(bssid));//把hashmap中的数据同步到列表实体中
                        }
                        // Kept conditional so a BSSID appears at most once in the selection list.
                        if(!selectedBssids.contains(a.getBssid())){
                            selectedBssids.add(a.getBssid());//把新连接的wifi设为默认选中
                        }
                        if (scannedWifis.size() > 0){
                            hasSavedWifi = true;
                            bt_clearWiFi.setVisibility(View.VISIBLE);
                            bt_clearWiFi.setText("清除数据");
                            bt_clearWiFi.setTextColor(getResources().getColor(R.color.kq_red));
                        }
                        connectedBssid = a.getBssid();
                        wifiListAdapter.notifyDataSetChanged();
                    }
                }else{
                    // The receiver is unregistered before the re-check because that method
                    // registers a new one when both switches are on.
                    if (wifiStateReceiver != null){
                        unregisterReceiver(wifiStateReceiver);
                        wifiStateReceiver = null;
                    }
                    checkWifiAndLocation();
                }
            }
            if (intent.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {//这个监听wifi的打开与关闭，与wifi的连接无关
                // 1 and 3 match WifiManager.WIFI_STATE_DISABLED and WIFI_STATE_ENABLED; the
                // default of 1 treats a missing extra as Wi-Fi off.
                int extraWifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 1);
                // 关闭
                if (extraWifiState == 1) {
                    Log.i(TAG,"系统关闭wifi");
                    new QMUIDialog.MessageDialogBuilder(activity)//构建弹出框
                            .setTitle("提示")
                            .setMessage("本页面需要进行Wi-Fi信息采集，请打开Wi-Fi开关？" ) // 设置弹出框的内容
                            .setCancelable(false) //不能默认关闭弹出框
                            .addAction("去开启", (dialog, which) -> {//设置点击事件，并设置点击后关闭弹窗
                                dialog.dismiss();
                                wifiManager.setWifiEnabled(true);
                            }).show();
                    connectedBssid = "";
                    wifiListAdapter.notifyDataSetChanged();
                } else if (extraWifiState == 3) {// 开启
                    Log.i(TAG,"系统开启wifi");
                }
            }
            // Only updates the flag; a connection that arrives while GPS is off is not recorded
            // later.
            if (intent.getAction().equals(LocationManager.PROVIDERS_CHANGED_ACTION)){
                gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);//GPS是否打开
                Log.i(TAG,""+gpsEnabled);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (wifiStateReceiver != null){
            unregisterReceiver(wifiStateReceiver);
            wifiStateReceiver = null;
        }
    }

    /**
     * Reads scannedWifis, selectedBssids and connectedBssid at draw time, so callers only change
     * those and call notifyDataSetChanged.
     */
    private class WifiListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return scannedWifis.size();
        }

        @Override
        public Object getItem(int position) {
            return scannedWifis.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so they change whenever the list is rebuilt.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycled rows reuse the holder stored in the tag, so every visible property must be
            // reset below for each position.
            if (convertView == null){
                holder = new ViewHolder();
                convertView = View.inflate(activity, R.layout.attendance_wifi_item,null);
                holder.selectIcon = (ImageView) convertView.findViewById(R.id.iv_wifiSelect);
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_wifiName);
                holder.bssidView = (TextView) convertView.findViewById(R.id.tv_wifiBSSID);
                holder.statusLayout = (LinearLayout) convertView.findViewById(R.id.ll_connectionStatus);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.nameView.setText(scannedWifis.get(position).getWifiName());
            holder.bssidView.setText(scannedWifis.get(position).getBssid());
            if (selectedBssids.contains(scannedWifis.get(position).getBssid())){//选中状态
                holder.selectIcon.setImageResource(R.drawable.ic_checked);
            }else {
                holder.selectIcon.setImageResource(R.drawable.ic_unchecked);
            }

            // Both branches are set because a recycled row may still show the badge from another
            // network.
            if (connectedBssid.equals(scannedWifis.get(position).getBssid())){//已连接状态
                holder.statusLayout.setVisibility(View.VISIBLE);
            }else {
                holder.statusLayout.setVisibility(View.GONE);
            }
            return convertView;
        }


        private class ViewHolder{
            private ImageView selectIcon;//是否选中图标
            private TextView nameView;//WiFi名称
            private TextView bssidView;//MAC地址
            private LinearLayout statusLayout;//连接状态
        }
    }
}
