/*
 * Runs an out-of-office check-in screen that shows a ticking, blinking HH:mm clock seeded from
 * server time, follows the device location through an AMap location client, and lets the user pick
 * a place, add a remark with photos and submit the record. onCreateView binds the views once, then
 * initLocation builds the API, the location client, a 500 ms timer and the time sync, and initView
 * attaches the location listener. A commit click either uploads the remark photos and then saves,
 * or fetches the check-in rules, which open the camera or save with no pictures. Camera results
 * come back through onActivityResult into uploadRemarkPics, which ends in submitOutAttendance.
 * That final call reads the shared remark, picPaths, point coordinates, locationText and poiName
 * fields.
 */
package com.zenlator.jtgj.fragment.attendance;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.zenlator.jtgj.R;
import com.zenlator.jtgj.activity.attendance.AttendanceLocationActivity;
import com.zenlator.jtgj.activity.attendance.AttendanceOutRemarkActivity;
import com.zenlator.jtgj.api.AttendanceApi;
import com.zenlator.jtgj.application.WZApplication;
import com.zenlator.jtgj.base.BaseFragment;
import com.zenlator.jtgj.net.HttpCallbacks;
import com.zenlator.jtgj.util.GlideImageEngine;
import com.zenlator.jtgj.util.StringUtils2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps its inflated layout in rootView, so the timer, the location client and the listener are
 * set up only once per fragment instance.
 */
public class AttendanceOutFragment extends BaseFragment {
    @BindView(R.id.tv_attendanceOutTime)
    TextView tv_attendanceOutTime;
    @BindView(R.id.tv_attendanceOutType)
    TextView tv_attendanceOutType;
    @BindView(R.id.tv_attendanceOutPlaceName)
    TextView tv_attendanceOutPlaceName;
    @BindView(R.id.tv_attendanceOutLocation)
    TextView tv_attendanceOutLocation;
    @BindView(R.id.ll_attendanceOutLocation)
    LinearLayout ll_attendanceOutLocation;
    @BindView(R.id.tv_attendanceOutRemarkAdd)
    TextView tv_attendanceOutRemarkAdd;//填写备注prompt
    @BindView(R.id.rl_attendanceOutRemarkShow)
    RelativeLayout rl_attendanceOutRemarkShow;
    @BindView(R.id.tv_attendanceOutRemark)
    TextView tv_attendanceOutRemark;
    @BindView(R.id.im_attendanceOutRemarkPic)
    ImageView im_attendanceOutRemarkPic;
    @BindView(R.id.tv_attendanceOutRemarkPicCount)
    TextView tv_attendanceOutRemarkPicCount;
    @BindView(R.id.rl_attendanceOutRemarkPic)
    RelativeLayout rl_attendanceOutRemarkPic;
    @BindView(R.id.ll_attendanceOutCommit)
    LinearLayout ll_attendanceOutCommit;
    @BindView(R.id.tv_attendanceOutFinishTime)
    TextView tv_attendanceOutFinishTime;
    @BindView(R.id.tv_attendanceOutFinishPoiName)
    TextView tv_attendanceOutFinishPoiName;
    @BindView(R.id.ll_attendanceOutFinishRemark)
    LinearLayout ll_attendanceOutFinishRemark;
    @BindView(R.id.iv_attendanceOutResultPic)
    ImageView iv_attendanceOutResultPic;
    @BindView(R.id.iv_attendanceOutFinishRemarkPic)
    ImageView iv_attendanceOutFinishRemarkPic;
    @BindView(R.id.tv_attendanceOutFinishRemark)
    TextView tv_attendanceOutFinishRemark;
    @BindView(R.id.cl_attendanceOut)
    ConstraintLayout cl_attendanceOut;
    @BindView(R.id.cl_attendanceOutResult)
    ConstraintLayout cl_attendanceOutResult;


    private AMapLocationClient locationClient;
    private AMapLocationClientOption locationOption = null;
    private Timer timer = null;
    /**
     * Flips on every call of updateTimeDisplay, so the colon alternates between black and
     * transparent every 500 ms.
     */
    private boolean timeTextVisible = false;//修改状态标志位，判断是否要修改字体格式
    /**
     * Stays true until the user picks a place in AttendanceLocationActivity; after that the
     * location listener no longer overwrites the chosen place.
     */
    private boolean firstLocationPending = true;
    /**
     * The timer fires every 500 ms, so this flag lets advanceTime run on every second tick and the
     * clock moves once per second.
     */
    private boolean halfSecondTick = false;//过滤timer产生的重复增1的标志位
    /**
     * Read in initLocation and again in each location callback while firstLocationPending is true;
     * the location and commit clicks show the settings dialog when it is false.
     */
    private boolean gpsEnabled = false;
    private ProgressDialog progressDialog;
    private LocationManager locationManager;
    /**
     * The coordinates sent with the record; a value of 0.0 makes the location click answer with a
     * "locating" toast instead of opening the picker.
     */
    private double pointLongitude = 0.0;
    private double pointLatitude = 0.0;
    /**
     * The latest device fix, which is the start point given to the location picker.
     */
    private double currentLongitude = 0.0;
    private double currentLatitude = 0.0;

    /**
     * Clock counters; advanceTime rebuilds timeText from them on every second.
     */
    private int hour = 0,minute = 0,second = 0;
    /**
     * Defaults used until requestOutRule copies the server rule values in.
     */
    private int isCamera = 1, isAlbum = 0;
    /**
     * timeText is HH:mm:ss; the screen and the result view show only its first five characters
     * (HH:mm).
     */
    private String locationText="",timeText = "00:00:00",remark = "",poiName = "";
    /**
     * Local file paths of the remark photos; replaced by the picker result or by the list returned
     * from the remark screen.
     */
    private List<String> picPaths = new ArrayList<>();
    private AttendanceApi attendanceApi;
    /**
     * Request codes that onActivityResult uses to tell the location and remark screens apart from
     * the picture picker.
     */
    private final int requestLocation = 15,requestRemark = 16;



    /**
     * A Handler made without a Looper is bound to the thread that creates the fragment, so the
     * ticks posted from the Timer thread are handled on that thread, where the views can be
     * changed.
     */
    Handler tickHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 1){
                updateTimeDisplay();
            }

            super.handleMessage(msg);
        }
    };
    /**
     * Carries overflow in order seconds, minutes, hours. For example, 23:59:59 becomes second
     * 60→0, minute 60→0, hour 24→0, giving "00:00:00". Checking minutes only after the second has
     * carried is what allows both to roll over in one call.
     */
    private void advanceTime(){
        second++;
        if(second >= 60){
            second = 0;
            minute++;
        }
        if(minute >= 60){
            minute = 0;
            hour++;
        }
        if(hour >= 24){
            hour = 0;
        }
        // Pads each part to two digits, e.g. hour 7 becomes "07", so the fixed substring offsets
        // used elsewhere stay valid.
        timeText = (hour<10?"0"+hour:""+hour)
                +":"+(minute<10?"0"+minute:""+minute)
                +":"+(second<10?"0"+second:""+second);
    }
    /**
     * Fetches the out-of-office rules before acting. Type 0 opens the remark screen, and any other
     * value goes through the commit path, which opens the camera or saves directly depending on
     * isCamera.
     */
    private void requestOutRule(int type){//请求外出打卡规则
        attendanceApi.getByJtbm(activity, new HttpCallbacks.ResponseCallback() {
            @Override
            public void onFailure(Call call, Exception e) {
                // Only these two exception kinds produce a toast; any other failure is only silent
                // here.
                if(e.toString().contains("UnknownHostException")){
                    StringUtils2.showToast(activity,"请检查网络连接", 4);
                }else if(e.toString().contains("ConnectException")){
                    StringUtils2.showToast(activity,"服务器罢工了", 4);
                }
            }

            @Override
            public void onSuccess(String responseString) {
                Log.e("personAttendanceOutRule",responseString);
                JSONObject json = null;
                try {
                    json = new JSONObject(responseString.toString());
                    int code = json.optInt("code");

                    if (code == 0) {
                        // getJSONObject throws when "data" is missing; the catch below then only
                        // prints the trace, and neither the remark screen nor the camera opens.
                        JSONObject data = json.getJSONObject("data");
                        isCamera = data.optInt("isCamera");
                        isAlbum = data.optInt("isAlbum");
                        if(type == 0){//点击填写备注跳转至外出打卡备注页面

                            // The remark screen receives the current remark and photo list and
                            // returns its edits under requestRemark.
                            startActivityForResult(new Intent(activity, AttendanceOutRemarkActivity.class)
                                    .putExtra("isAlbum",isAlbum)
                                    .putExtra("outRemark",remark)
                                    .putStringArrayListExtra("outPicPathList", (ArrayList<String>) picPaths),requestRemark);

                        }else {//点击提交
                            if(isCamera == 1){//开启了相机拍照
                                ll_attendanceOutFinishRemark.setVisibility(View.VISIBLE);
                                // Opens the camera through PictureSelector; the chosen images
                                // arrive in onActivityResult under PictureConfig.CHOOSE_REQUEST.
                                PictureSelector.create(AttendanceOutFragment.this)
                                        .openCamera(PictureMimeType.ofImage())//相机拍照
                                        .loadImageEngine(GlideImageEngine.getInstance())
                                        .isOriginalImageControl(true)//裁剪原图是否可选
                                        .selectionMode(PictureConfig.MULTIPLE)//多选
                                        .enableCrop(true)//是否裁剪
                                        .previewImage(true)//是否可以预览图片
                                        .enableCrop(true)//是否可以裁剪
                                        .cutOutQuality(100)
                                        .withAspectRatio(1,1)//长宽比例
                                        .isMultipleRecyclerAnimation(true)
                                        .maxSelectNum(4)// 最大图片选择数量
                                        .minSelectNum(1)// 最小选择数量
                                        .isNotPreviewDownload(true)// 预览图片长按是否可以下载
                                        .isCamera(true)// 是否显示拍照按钮
                                        .compress(true)//是否压缩
                                        .compressSavePath(StringUtils2.getCompressSavePath())
                                        .freeStyleCropEnabled(true)
                                        .circleDimmedLayer(false)
                                        .minimumCompressSize(512)
                                        .previewEggs(true)
                                        .rotateEnabled(true)
                                        .scaleEnabled(true)//截图的时候可以缩放
                                        .isDragFrame(true)
                                        .forResult(PictureConfig.CHOOSE_REQUEST);

                            }else {//未开启相机拍照
                                ll_attendanceOutFinishRemark.setVisibility(View.GONE);
                                // "[]" is an empty JSON array, sent as the picture list when no
                                // photo is taken.
                                submitOutAttendance("[]");
                            }
                        }
                    } else {
                        Toast.makeText(activity, json.optString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Seeds the clock counters from the server time. The failure path and the non-zero code path
     * use the device time instead.
     */
    private void syncServerTime(){//同步当前服务器时间到手机端
        attendanceApi.getServerDate(activity, new HttpCallbacks.ResponseCallback() {
            @Override
            public void onFailure(Call call, Exception e) {
                Log.e("getServerTimeFailure",""+e);
                // substring(11) drops the date part and leaves HH:mm:ss. The fixed offsets then
                // parse it, e.g. "08:05:09" gives hour 8, minute 5 and second 9.
                timeText = StringUtils2.formatDate("yyyy-mm-dd HH:mm:ss").substring(11);
                hour = Integer.parseInt(timeText.substring(0,2));
                minute = Integer.parseInt(timeText.substring(3,5));
                second = Integer.parseInt(timeText.substring(6));
                if(e.toString().contains("UnknownHostException")){
                    StringUtils2.showToast(activity,"请检查网络连接", 4);
                }else if(e.toString().contains("ConnectException")){
                    StringUtils2.showToast(activity,"服务器罢工了", 4);
                }
            }

            @Override
            public void onSuccess(String responseString) {
                Log.e("getServerTime",responseString);
                JSONObject json = null;
                try {
                    json = new JSONObject(responseString.toString());
                    int code = json.optInt("code");

                    if (code == 0) {
                        String serverTime = json.optString("data");
                        // Expects the server string to hold the time from index 11, in the same
                        // layout as the local fallback.
                        timeText = serverTime.substring(11);
                        // Every branch loads the counters, because advanceTime rebuilds timeText
                        // from them every second.
                        hour = Integer.parseInt(timeText.substring(0,2));
                        minute = Integer.parseInt(timeText.substring(3,5));
                        second = Integer.parseInt(timeText.substring(6));
                    } else {
                        timeText = StringUtils2.formatDate("yyyy-mm-dd HH:mm:ss").substring(11);
                        hour = Integer.parseInt(timeText.substring(0,2));
                        minute = Integer.parseInt(timeText.substring(3,5));
                        second = Integer.parseInt(timeText.substring(6));
                        Toast.makeText(activity, json.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    private void showLocationServiceDialog(){//打开位置服务
        // Skips the dialog once the host activity is finishing, since a dialog can't be shown on a
        // finishing activity.
        if(!activity.isFinishing()) {
            new QMUIDialog.MessageDialogBuilder(activity)
                    .setTitle("提示")
                    .setMessage("打卡需开启位置服务，是否开启?")
                    .addAction("取消", (dialog, which) -> dialog.dismiss())
                    .addAction("确定", (dialog, which) -> {
                        openLocationSettings(dialog, which);
                    })
                    .show();
        }
    }
    /**
     * Order matters here: attendanceApi must exist before syncServerTime and any click, and
     * locationClient must exist before initView sets its listener.
     */
    private void initLocation() {//定位初始化
        attendanceApi = new AttendanceApi(activity);
        locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        locationClient = new AMapLocationClient(WZApplication.instance);
        locationOption = new AMapLocationClientOption();
        //设置定位模式为高精度模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位间隔,单位毫秒
        locationOption.setInterval(2000);
        //给定位客户端对象设置定位参数
        locationClient.setLocationOption(locationOption);
        // Created once here and reused by uploadRemarkPics for each upload.
        progressDialog = new ProgressDialog(activity,ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);

        timer = new Timer();
        // Starts with no delay and repeats every 500 ms; each run only posts message 1, because
        // the view updates must happen on the handler's thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = 1;
                tickHandler.sendMessage(msg);
            }
        },0,500);
        startLocation();
        // Runs after the timer has started, so the clock counts from zero until the server reply
        // overwrites the counters.
        syncServerTime();
    }

    /**
     * Dismisses the dialog and opens the system location settings; gpsEnabled is read again only
     * in the location listener while no place has been picked manually.
     */
    private void openLocationSettings(QMUIDialog dialog, int which){//打开手机定位服务
        Intent intent;
        dialog.dismiss();
        intent = new Intent();
        intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivity(intent);
    }
    /**
     * Saves the record with the current remark, the point coordinates, locationText and pics, a
     * JSON array string of uploaded picture paths or "[]". On success it replaces the check-in
     * layout with the result layout.
     */
    private void submitOutAttendance(String pics){//提交本次打卡
        attendanceApi.saveRecord(activity,remark,pointLatitude,pointLongitude,locationText,pics, new HttpCallbacks.ResponseCallback() {
            @Override
            public void onFailure(Call call, Exception e) {
                Log.e("outAttendanceFailure",""+e);
                if(e.toString().contains("UnknownHostException")){
                    StringUtils2.showToast(activity,"请检查网络连接", 4);
                }else if(e.toString().contains("ConnectException")){
                    StringUtils2.showToast(activity,"服务器罢工了", 4);
                }else {
                    StringUtils2.showToast(activity,"打卡失败，请重试", 4);
                }
            }

            @Override
            public void onSuccess(String responseString) {
                Log.e("outAttendanceResponse",""+responseString);
                JSONObject json = null;
                try {
                    json = new JSONObject(responseString.toString());
                    int code = json.optInt("code");
                    if (code == 0) {
                        // With no pictures the result view shows the remark text; when pictures
                        // exist, uploadRemarkPics has already switched it to the thumbnail.
                        if(picPaths.size() == 0){
                            iv_attendanceOutFinishRemarkPic.setVisibility(View.GONE);
                            tv_attendanceOutFinishRemark.setVisibility(View.VISIBLE);
                            tv_attendanceOutFinishRemark.setText(remark);
                        }
                        cl_attendanceOut.setVisibility(View.GONE);
                        cl_attendanceOutResult.setVisibility(View.VISIBLE);
                        // Shows HH:mm of the ticking clock at the moment the server answered.
                        tv_attendanceOutFinishTime.setText(timeText.substring(0,5));
                        tv_attendanceOutFinishPoiName.setText(poiName);


                    } else {
                        Toast.makeText(activity, json.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * The timer calls this every 500 ms. The counters advance on every other call, and the colon
     * at index 2 toggles colour on every call, so it blinks twice per second. For example,
     * timeText "09:41:07" is shown as "09:41", with the span on characters 2 to 3, the colon.
     */
    private void updateTimeDisplay() {//按秒刷新
        if(halfSecondTick){
            advanceTime();
            halfSecondTick = false;
        }else {
            halfSecondTick = true;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(timeText.substring(0,5));
        if(timeTextVisible){
            ForegroundColorSpan span = new ForegroundColorSpan(activity.getResources().getColor(R.color.text_color_black));
            builder.setSpan(span,2,3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_attendanceOutTime.setText(builder);
            timeTextVisible = false;
        }else {
            ForegroundColorSpan span = new ForegroundColorSpan(activity.getResources().getColor(R.color.transparent));
            builder.setSpan(span,2,3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_attendanceOutTime.setText(builder);
            timeTextVisible = true;
        }
    }

    /**
     * 启动定位
     */
    private void startLocation() {
        // The null check covers calls after onDestroy has released the client, or before
        // initLocation has created it.
        if(locationClient!=null){
            locationClient.startLocation();
        }
    }

    /**
     * 停止定位
     */
    public void stopLocation() {
        // Stops only a client that is running, so hiding the fragment twice does nothing extra.
        if(locationClient!=null && locationClient.isStarted()){
            locationClient.stopLocation();
        }
    }
    /**
     * 初始化 View
     */
    private void initView(){
        // Needs the client created in initLocation; fixes arrive about every 2000 ms at the
        // interval set there.
        locationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation amapLocation) {
                Log.e("locationOut",""+amapLocation.getLatitude()+"    "+amapLocation.getLongitude()+
                        amapLocation.getPoiName()+"-"+amapLocation.getAddress());
                // Once a place is picked manually, later fixes are logged but change neither the
                // shown place nor the submitted coordinates.
                if (firstLocationPending) {
                    gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                    if (gpsEnabled) {
                        currentLatitude = amapLocation.getLatitude();
                        currentLongitude = amapLocation.getLongitude();
                        pointLatitude = currentLatitude;
                        pointLongitude = currentLongitude;
                        locationText = amapLocation.getPoiName()+"-"+amapLocation.getAddress();
                        poiName = amapLocation.getPoiName();
                        tv_attendanceOutLocation.setText(amapLocation.getAddress());
                        tv_attendanceOutPlaceName.setTextColor(getResources().getColor(R.color.kq_green));
                        // An empty POI name still sets the coordinates and address, but the place
                        // label keeps a "locating" text until a fix with a POI name arrives.
                        if (amapLocation.getPoiName()!=null && !amapLocation.getPoiName().equals("")) {
                            tv_attendanceOutPlaceName.setText(poiName);
                        } else {
                            tv_attendanceOutPlaceName.setText("定位中...");
                        }
                    } else {
                        tv_attendanceOutPlaceName.setTextColor(getResources().getColor(R.color.kq_red));
                        tv_attendanceOutPlaceName.setText("定位失败");
                        tv_attendanceOutLocation.setText("  ");
                    }

                }
            }
        });
    }

    /**
     * With no photos this saves at once with "[]". Otherwise it uploads all files in one request
     * and saves with the returned path list, so the record is never saved when the upload fails.
     */
    private void uploadRemarkPics(){
        if(picPaths.size() == 0){
            submitOutAttendance("[]");
            return;
        }
        progressDialog.setMessage("正在上传图片...");
        progressDialog.show();
        List<File> files = new ArrayList<>();
        for (int i = 0; i < picPaths.size(); i++) {
            files.add(new File(picPaths.get(i)));
        }
        attendanceApi.uploadHead(activity, files, new HttpCallbacks.ResponseCallback() {
            @Override
            public void onFailure(Call call, Exception e) {
                progressDialog.dismiss();
                Log.e("uploadRemarkPicFailure",""+e);
                if(e.toString().contains("UnknownHostException")){
                    StringUtils2.showToast(activity,"请检查网络连接", 4);
                }else if(e.toString().contains("ConnectException")){
                    StringUtils2.showToast(activity,"服务器罢工了", 4);
                }else {
                    StringUtils2.showToast(activity,"打卡失败，请重试", 4);
                }
            }

            @Override
            public void onSuccess(String responseString) {
                progressDialog.dismiss();
                Log.e("uploadRemarkPicResponse",""+responseString);
                JSONObject json = null;
                List<String> oldPics = new ArrayList<>();
                try {
                    json = new JSONObject(responseString.toString());
                    int code = json.optInt("code");
                    if (code == 0) {
                        String jsonString = json.optString("data");
                        // The regex "\\\\" matches one backslash, so escaped quotes are unescaped,
                        // e.g. [\"x.jpg\"] becomes ["x.jpg"] before it is sent as the picture
                        // list.
                        jsonString = jsonString.replaceAll("\\\\","");
                        Log.e("jsonPicPaths",jsonString);
                        submitOutAttendance(jsonString);
                        // Loads the first local photo as the result thumbnail; both caches are
                        // skipped, so a reused file path shows its current content.
                        Glide.with(activity).load(picPaths.get(0)).skipMemoryCache(true)
                                .diskCacheStrategy(DiskCacheStrategy.NONE).into(iv_attendanceOutFinishRemarkPic);
                        iv_attendanceOutFinishRemarkPic.setVisibility(View.VISIBLE);
                        tv_attendanceOutFinishRemark.setVisibility(View.GONE);
                    } else {
                        Toast.makeText(activity, json.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or screen returns another result code, which leaves all state
        // unchanged.
        if(resultCode == Activity.RESULT_OK){
            String compressPath = "";
            Log.e("requestCode",""+requestCode);
            switch (requestCode){
                case PictureConfig.CHOOSE_REQUEST:
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // Cleared first, so camera photos replace any photos added earlier on the
                    // remark screen.
                    picPaths.clear();
                    for (LocalMedia media : selectList) {
                        Log.i("pictureSelect", "压缩::" + media.getCompressPath());
                        Log.i("pictureSelect", "原图::" + media.getPath());
                        Log.i("pictureSelect", "裁剪::" + media.getCutPath());
                        Log.i("pictureSelect", "是否开启原图::" + media.isOriginal());
                        Log.i("pictureSelect", "原图路径::" + media.getOriginalPath());
                        Log.i("pictureSelect", "Android Q 特有Path::" + media.getAndroidQToPath());

                        // Picks the path in priority order: the original when the user chose it,
                        // else the compressed file, else the cropped one.
                        if(media.isOriginal()){
                            compressPath = media.getOriginalPath();
                        }else {
                            if(media.isCompressed()){
                                compressPath = media.getCompressPath();
                            }else if(media.isCut()){
                                compressPath = media.getCutPath();
                            }
                        }
                        picPaths.add(compressPath);

                    }
                    // Uploads the new photos and then saves the record, which completes the commit
                    // started in requestOutRule.
                    uploadRemarkPics();
                    break;
                case requestLocation:{
                    // Stops the location listener from replacing the place chosen here.
                    firstLocationPending = false;
                    poiName = data.getStringExtra("poiName");
                    String address = data.getStringExtra("address");
                    locationText = poiName+"-"+address;
                    // A missing extra becomes 0.0, which the location click treats as "not yet
                    // located".
                    pointLatitude = data.getDoubleExtra("latitude",0.0);
                    pointLongitude = data.getDoubleExtra("longitude",0.0);
                    tv_attendanceOutPlaceName.setText(poiName);
                    tv_attendanceOutLocation.setText(address);
                }break;
                case requestRemark:{
                    remark = data.getStringExtra("outRemark");
                    picPaths = data.getStringArrayListExtra("outPicPathList");
                    // When both the remark and the photo list are empty, the "add remark" prompt
                    // comes back and the commit click goes through requestOutRule again.
                    if(StringUtils2.isEmpty(remark) && picPaths.size()<=0){
                        tv_attendanceOutRemarkAdd.setVisibility(View.VISIBLE);
                        rl_attendanceOutRemarkShow.setVisibility(View.GONE);
                    }else {
                        tv_attendanceOutRemarkAdd.setVisibility(View.GONE);
                        rl_attendanceOutRemarkShow.setVisibility(View.VISIBLE);
                        tv_attendanceOutRemark.setText(remark);
                        if(picPaths.size()>0){
                            rl_attendanceOutRemarkPic.setVisibility(View.VISIBLE);
                            Glide.with(activity).load(picPaths.get(0)).skipMemoryCache(true)
                                    .diskCacheStrategy(DiskCacheStrategy.NONE).into(im_attendanceOutRemarkPic);
                            // The badge shows the total photo count, and the thumbnail shows only
                            // the first photo.
                            tv_attendanceOutRemarkPicCount.setText(""+picPaths.size());
                        }else {
                            rl_attendanceOutRemarkPic.setVisibility(View.GONE);
                        }

                    }
                }break;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Re-creating the view returns the cached root, so initLocation doesn't start a second
        // timer or location client.
        if (rootView == null) {

            rootView = inflater.inflate(R.layout.fragment_attendance_out, container, false);
            ButterKnife.bind(this, rootView);
            initLocation();
            initView();
        }

        return rootView;
    }

    private View rootView;



    /**
     * Releases the location client and cancels the timer. Setting both to null makes later
     * startLocation and stopLocation calls do nothing.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        stopLocation();
        if(locationClient!=null){
            locationClient.onDestroy();
            locationClient = null;
        }
        if(timer!=null){
            timer.cancel();
            timer = null;
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }



    /**
     * Handles the place picker, commit, and remark clicks; the location and commit paths both
     * require gpsEnabled first.
     */
    @OnClick({R.id.ll_attendanceOutLocation, R.id.ll_attendanceOutCommit,
            R.id.rl_attendanceOutRemarkShow, R.id.tv_attendanceOutRemarkAdd})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_attendanceOutLocation:
                // The permission request doesn't wait for an answer, and the checks below run
                // right away with the current state.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    //校验是否已具有定位权限
                    if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                            != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION
                                , Manifest.permission.ACCESS_COARSE_LOCATION}, 22);

                    }
                }
                if(!gpsEnabled){
                    showLocationServiceDialog();
                }
                else if(pointLatitude == 0.0 || pointLongitude == 0.0){
                    Toast.makeText(activity,"正在定位中...",Toast.LENGTH_SHORT).show();
                }
                else {
                    // The picker starts from the latest device fix, not from a place chosen
                    // earlier.
                    startActivityForResult(new Intent(activity, AttendanceLocationActivity.class)
                            .putExtra("latitude",currentLatitude)
                            .putExtra("longitude",currentLongitude),requestLocation);
                }
                break;
            case R.id.ll_attendanceOutCommit:
                if(!gpsEnabled) {
                    showLocationServiceDialog();
                }else {
                    // A visible remark panel means a remark or photos were entered. That path
                    // uploads those photos and saves without fetching the rules or opening the
                    // camera.
                    if(rl_attendanceOutRemarkShow.getVisibility() == View.VISIBLE){
                        ll_attendanceOutFinishRemark.setVisibility(View.VISIBLE);
                        uploadRemarkPics();
                    }else {
                        requestOutRule(1);
                    }
                }

                break;
            case R.id.rl_attendanceOutRemarkShow:
            case R.id.tv_attendanceOutRemarkAdd:
                // Fetches the rules first so that the remark screen gets the current isAlbum
                // value.
                requestOutRule(0);
                break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {//对用户可见时
            startLocation();
            if(!gpsEnabled){
                showLocationServiceDialog();
            }
        } else {//对用户不可见时
            stopLocation();
        }
    }
}
