/*
 * Shows a screen for punching a work attendance card, and accepts the punch only when the device
 * is at a place the user's rule allows. loadAttendanceData fetches the rule and the server time.
 * The rule lists allowed Wi-Fi networks by BSSID and allowed locations with a radius, and it sets
 * checkMode and decides whether a WifiReceiver or the AMap location client watches the device;
 * both watchers set inRange and the tip text. A Timer posts message 1 to the handler every 500 ms,
 * and refreshTimeDisplay uses these ticks in turn to advance a local copy of the clock and to
 * recompute punchType from today's week rule, while blinking the colon. loadAttendanceStatus reads
 * today's work state and chooses the visible panel, and a tap on the commit button confirms by
 * dialog before punchIn posts punchCard or updateCard and draws the result.
 */
package com.zenlator.jtgj.fragment.attendance;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.zenlator.jtgj.R;
import com.zenlator.jtgj.api.AttendanceApi;
import com.zenlator.jtgj.application.WZApplication;
import com.zenlator.jtgj.base.BaseFragment;
import com.zenlator.jtgj.model.attendance.AtdcTDO;
import com.zenlator.jtgj.model.attendance.dto.AttendanceAddressDTO;
import com.zenlator.jtgj.model.attendance.dto.AttendanceTimeDTO;
import com.zenlator.jtgj.model.attendance.dto.AttendanceWeekDTO;
import com.zenlator.jtgj.model.attendance.dto.AttendanceWifiDTO;
import com.zenlator.jtgj.net.HttpCallbacks;
import com.zenlator.jtgj.util.JsonUtils;
import com.zenlator.jtgj.util.StringUtils2;
import com.zenlator.jtgj.view.CustomToastDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment with three panels: cl_attendanceIn for punching, cl_attendanceInResult for the result
 * and ll_noAttendanceIn for a message. Most response handlers set the visibility of all three
 * together so that one of them shows.
 */
public class AttendanceInFragment extends BaseFragment{
    @BindView(R.id.iv_attendanceInResultPic)
    ImageView iv_attendanceInResultPic;
    @BindView(R.id.ll_attendanceInCommit)
    LinearLayout ll_attendanceInCommit;
    @BindView(R.id.tv_companyName)
    TextView tv_companyName;
    @BindView(R.id.tv_attendanceInType)
    TextView tv_attendanceInType;
    @BindView(R.id.tv_noNeedAttendanceIn)
    TextView tv_noNeedAttendanceIn;
    @BindView(R.id.tv_attendanceInTime)
    TextView tv_attendanceInTime;
    @BindView(R.id.tv_attendanceInTimeTip)
    TextView tv_attendanceInTimeTip;
    @BindView(R.id.tv_attendanceTip)
    TextView tv_attendanceTip;
    @BindView(R.id.ll_updateCard)
    LinearLayout ll_updateCard;
    @BindView(R.id.tv_attendanceInFinishTip)
    TextView tv_attendanceInFinishTip;
    @BindView(R.id.tv_attendanceInFinishTime)
    TextView tv_attendanceInFinishTime;
    @BindView(R.id.tv_attendanceInFinishUpdate)
    TextView tv_attendanceInFinishUpdate;
    @BindView(R.id.tv_attendanceTroubleTip)
    TextView tv_attendanceTroubleTip;
    @BindView(R.id.tv_attendanceTroubleTime)
    TextView tv_attendanceTroubleTime;
    @BindView(R.id.tv_attendanceTroubleDescribe)
    TextView tv_attendanceTroubleDescribe;
    @BindView(R.id.tv_attendanceTroubleApplyFor)
    TextView tv_attendanceTroubleApplyFor;
    @BindView(R.id.tv_attendanceTroubleUpdate)
    TextView tv_attendanceTroubleUpdate;
    @BindView(R.id.tv_attendanceTroubleTitle)
    TextView tv_attendanceTroubleTitle;
    @BindView(R.id.cl_attendanceIn)
    ConstraintLayout cl_attendanceIn;
    @BindView(R.id.cl_attendanceInResult)
    ConstraintLayout cl_attendanceInResult;
    @BindView(R.id.cl_attendanceTrouble)
    ConstraintLayout cl_attendanceTrouble;
    @BindView(R.id.ll_attendanceInFinish)
    LinearLayout ll_attendanceInFinish;
    @BindView(R.id.ll_cancelUpdateCard)
    LinearLayout ll_cancelUpdateCard;
    @BindView(R.id.ll_noAttendanceIn)
    LinearLayout ll_noAttendanceIn;
    /**
     * Kept after the first inflate, so onCreateView returns the same view and runs binding,
     * initData and initView only once.
     */
    private View rootView;
    /**
     * isWork from the status response. punchIn and updatePunchTip do nothing unless it is 1.
     */
    private int workState = 0;
    /**
     * isWorkState from the status response, and -1 until that response arrives. 0 and 1 show the
     * punch panel for clock-out and clock-in, 2 the early-leave result and 3 the finished result.
     * While it is -1, punchIn only shows a toast.
     */
    private int workStateCode = -1;
    /**
     * hours, minutes and seconds hold the local copy of the clock. They are set from the server
     * time response, or from the device time when that fails, and tickClock advances them once per
     * second.
     */
    private int hours = 0;
    private int minutes = 0;
    private int seconds = 0;
    /**
     * Radius of the location rule last compared in onLocationChanged, in the metres that
     * AMapUtils.calculateLineDistance returns.
     */
    private int radius = 0;
    /**
     * Distance to the first location rule found in range, and it is sent with the punch. It keeps
     * its old value when no rule is in range.
     */
    private int distance = 0;
    /**
     * -1 means the rule has neither Wi-Fi nor locations, and location fixes are then ignored. 0
     * means both exist, so Wi-Fi is checked first and location is started when Wi-Fi does not
     * match. 1 means only one of the two kinds exists.
     */
    private int checkMode = -1;
    /**
     * Set by updatePunchTip: 0 is an on-time clock-in, 1 a normal clock-out, 2 a late clock-in and
     * 3 an early clock-out. It stays -1 until first computed, and the commit button then asks the
     * user to try later.
     */
    private int punchType = -1;
    private LocationManager locationManager;
    /**
     * Full server timestamp. serverDate keeps its first 10 characters and time takes the part from
     * index 11, which fits a yyyy-MM-dd HH:mm:ss layout.
     */
    private String serverDateTime = "";
    private String serverDate = "";
    /**
     * HH:mm:ss text of the local clock. Its first five characters are shown, stored in prefs and
     * written into the result panels.
     */
    private String time = "00:00:00";
    /**
     * POI name of the latest location fix. When wifiName is empty it is stored with an L prefix
     * and shown as the punch place.
     */
    private String locationDesc = "";
    /**
     * Name of the matched rule network. An empty value makes a punch count as a location punch in
     * the stored description and in the result panel.
     */
    private String wifiName = "";
    /**
     * BSSID of the matched rule network, sent with each punch request and cleared when no rule
     * network matches.
     */
    private String bssid = "";
    /**
     * Last time hint built by updatePunchTip. The confirmation messages for punchType 0 and 3
     * reuse it.
     */
    private String tipText = "";
    private double longitude = 0;
    private double latitude = 0;
    private double targetLongitude = 0;
    private double targetLatitude = 0;
    /**
     * Flipped on every tick, so the colon of the shown time alternates between black and
     * transparent every 500 ms.
     */
    private boolean blinkFlag = false;
    /**
     * Flipped on every tick, so the clock advances on every second message, which is once per
     * second, and punchType is recomputed on the messages between.
     */
    private boolean tickFlag = false;
    /**
     * Limits the location-settings dialog to one showing until GPS is seen on again.
     */
    private boolean gpsDialogShown = false;
    /**
     * When true, punchIn calls updateCard instead of punchCard. The trouble and finish update
     * links set it, and the cancel link clears it.
     */
    private boolean updateMode = false;
    /**
     * Whether the device is at an allowed place. The Wi-Fi receiver and the location listener both
     * write it, and the commit button refuses while it is false.
     */
    private boolean inRange = false;
    private AMapLocationClient locationClient;
    /**
     * The parsed rule. initData sets an empty AtdcTDO until the first rule response replaces it,
     * which is why its list getters are checked for null before use.
     */
    public AtdcTDO attendanceData;
    private AttendanceApi attendanceApi;
    /**
     * The registered receiver, or null. registerWifiReceiver and unregisterWifiReceiver keep at
     * most one registered.
     */
    private WifiReceiver wifiReceiver;
    private IntentFilter wifiFilter;
    /**
     * Drives the 500 ms ticks. It is cancelled in onDestroy and when the rule response says this
     * user does not need to punch.
     */
    private Timer timer = null;
    /**
     * Holds the time and description of the last punch made here, so the early-leave panel can
     * show them after a reload.
     */
    private SharedPreferences prefs;
    /**
     * Built with no looper argument while the fragment is constructed, so it runs on the main
     * thread and refreshTimeDisplay can touch views there. The timer thread posts to it, and it
     * handles only what == 1.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    refreshTimeDisplay();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Shows the loading message panel and installs the location listener. It must run after
     * initData, because that method creates locationClient.
     */
    private void initView() {
        tv_companyName.setText(appHelper.getCompanyName());
        tv_noNeedAttendanceIn.setText("数据加载中，请稍后...");
        cl_attendanceIn.setVisibility(View.GONE);
        cl_attendanceInResult.setVisibility(View.GONE);
        ll_noAttendanceIn.setVisibility(View.VISIBLE);
        //设置定位回调监听
        locationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation amapLocation) {
                // Fixes are ignored while checkMode is -1, that is, before a rule with places
                // arrives or when the rule has none.
                if (checkMode != -1) {//地址 或 WiFi、地址都存在
                    // The GPS provider is checked even though the fix comes from AMap. With GPS
                    // off the tip shows a location failure and the settings dialog is offered.
                    boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                    if (gpsEnabled) {
                        boolean atdw = false;
                        List<AttendanceAddressDTO> atdcs = new ArrayList<AttendanceAddressDTO>();
                        if (null != attendanceData.getLocation()) {
                            atdcs = attendanceData.getLocation();
                        }
                        locationDesc = amapLocation.getPoiName();
                        latitude = amapLocation.getLatitude();
                        longitude = amapLocation.getLongitude();
                        // Takes the first rule location whose radius covers the fix. Example: with
                        // radius 200 and a fix 150 m away, 200 - 150 = 50 >= 0, so distance
                        // becomes 150 and the loop stops. At 250 m the result is -50 and the next
                        // rule is tried.
                        for (int i = 0; i < atdcs.size(); i++) {
                            targetLatitude = atdcs.get(i).getLat();
                            targetLongitude = atdcs.get(i).getLon();
                            radius = atdcs.get(i).getRadius();
                            // Straight-line distance in metres, truncated toward zero by the int
                            // cast.
                            int pointDistance = (int) AMapUtils.calculateLineDistance(new LatLng(latitude, longitude), new LatLng(targetLatitude, targetLongitude));
                            if ((radius - pointDistance) >= 0) {
                                distance = pointDistance;
                                atdw = true;
                                break;
                            }
                        }
                        // inRange follows only this fix, so one fix outside every radius undoes an
                        // earlier in-range result.
                        if (atdw) {
                            inRange = true;
                            tv_attendanceTip.setText("已在打卡范围内");
                            tv_attendanceTip.setTextColor(getResources().getColor(R.color.kq_green));
                        } else {
                            inRange = false;
                            tv_attendanceTip.setText("不在打卡范围内");
                            tv_attendanceTip.setTextColor(getResources().getColor(R.color.kq_red));
                        }
                        Log.e("updateCradResponse", latitude + "   " + longitude + "     " + distance + "   " + atdw);
                    } else {
                        inRange = false;
                        tv_attendanceTip.setText("定位失败");
                        tv_attendanceTip.setTextColor(getResources().getColor(R.color.kq_red));
                        checkGpsEnabled();
                    }
                }
            }
        });
    }

    /**
     * Sends the punch only when workState is 1 and a status code has arrived. It first stores the
     * shown time and place, then calls updateCard in update mode and punchCard otherwise. The
     * result panel is drawn from the workState and isError in the response, not from the fields.
     */
    private void punchIn() {
        if (workState == 1) {
            if (workStateCode != -1) {
                SharedPreferences.Editor editor = prefs.edit();
                // Only HH:mm is kept. The description gets an L prefix for a location punch or a W
                // prefix for a Wi-Fi punch, and loadAttendanceStatus reads it back for code 2.
                editor.putString("time", time.substring(0, 5));
                if (StringUtils2.isEmpty(wifiName)) {
                    editor.putString("desp", "L" + locationDesc);
                } else {
                    editor.putString("desp", "W" + wifiName);
                }
                // commit writes synchronously, so the values are stored before the request starts.
                editor.commit();
                Log.e("updateCradResponse", latitude + "   " + longitude + "     " + distance);
                if (updateMode) {
                    // The update request carries the same position, distance and matched BSSID as
                    // a normal punch.
                    attendanceApi.updateCard(activity, latitude, longitude, distance, bssid, new HttpCallbacks.ResponseCallback() {
                        @Override
                        public void onFailure(Call call, Exception e) {
                            Log.e("updateCradFail", "" + e);

                            //请连接网络
                            if (e.toString().contains("UnknownHostException")) {
                                StringUtils2.showToast(activity, "请检查网络连接", 4);
                            } else if (e.toString().contains("ConnectException")) {
                                StringUtils2.showToast(activity, "服务器罢工了", 4);
                            } else {
                                StringUtils2.showToast(activity, "打卡失败，请重试", 4);
                            }
                        }

                        @Override
                        public void onSuccess(String response) {
                            Log.e("updateCradResponse", "" + response);
                            try {
                                JSONObject result = new JSONObject(response.toString());
                                // Code 0 is success. Any other code shows the server's msg as a
                                // toast and leaves the panels as they are.
                                if (result.optInt("code") == 0) {
                                    cl_attendanceIn.setVisibility(View.GONE);
                                    cl_attendanceInResult.setVisibility(View.VISIBLE);
                                    ll_noAttendanceIn.setVisibility(View.GONE);
                                    JSONObject atdc = result.getJSONObject("data");
                                    // This local workState hides the field of the same name, and
                                    // the field keeps its value until the status is fetched again.
                                    // A workState of 1 here draws the clock-in result and 0 draws
                                    // the clock-out result.
                                    int workState = atdc.optInt("workState");
                                    int isError = atdc.optInt("isError");
                                    if (workState == 1) {
                                        // A late clock-in shows the trouble panel with neither the
                                        // update nor the apply link.
                                        if (isError == 1) {//异常模式
                                            ll_attendanceInFinish.setVisibility(View.GONE);
                                            cl_attendanceTrouble.setVisibility(View.VISIBLE);
                                            iv_attendanceInResultPic.setImageDrawable(getResources().getDrawable(R.drawable.kq_dk_zt));
                                            tv_attendanceTroubleTip.setText("上班·迟到");
                                            tv_attendanceTroubleTime.setText(time.substring(0, 5));
                                            if (StringUtils2.isEmpty(wifiName)) {
                                                tv_attendanceTroubleTitle.setText("位置");
                                                tv_attendanceTroubleDescribe.setText(locationDesc);
                                            } else {
                                                tv_attendanceTroubleTitle.setText("WiFi");
                                                tv_attendanceTroubleDescribe.setText(wifiName);
                                            }
                                            tv_attendanceTroubleApplyFor.setVisibility(View.GONE);
                                            tv_attendanceTroubleUpdate.setVisibility(View.GONE);
                                        } else {
                                            tv_attendanceInFinishTip.setText("打卡已完成，开始快乐工作");
                                            tv_attendanceInFinishTime.setText("上班打卡时间" + time.substring(0, 5));
                                            tv_attendanceInFinishUpdate.setVisibility(View.GONE);
                                            ll_attendanceInFinish.setVisibility(View.VISIBLE);
                                            cl_attendanceTrouble.setVisibility(View.GONE);
                                            iv_attendanceInResultPic.setImageDrawable(getResources().getDrawable(R.drawable.kq_dk_dkwc));
                                        }
                                    } else if (workState == 0) {
                                        // An early clock-out shows the trouble panel with the
                                        // update link, so the clock-out can be replaced later
                                        // through updateMode.
                                        if (isError == 1) {
                                            ll_attendanceInFinish.setVisibility(View.GONE);
                                            cl_attendanceTrouble.setVisibility(View.VISIBLE);
                                            iv_attendanceInResultPic.setImageDrawable(getResources().getDrawable(R.drawable.kq_dk_zt));
                                            tv_attendanceTroubleTip.setText("下班·早退");
                                            tv_attendanceTroubleTime.setText(time.substring(0, 5));
                                            if (StringUtils2.isEmpty(wifiName)) {
                                                tv_attendanceTroubleTitle.setText("位置");
                                                tv_attendanceTroubleDescribe.setText(locationDesc);
                                            } else {
                                                tv_attendanceTroubleTitle.setText("WiFi");
                                                tv_attendanceTroubleDescribe.setText(wifiName);
                                            }
                                            tv_attendanceTroubleUpdate.setVisibility(View.VISIBLE);
                                            tv_attendanceTroubleApplyFor.setVisibility(View.GONE);
                                        } else {
                                            tv_attendanceInFinishTip.setText("打卡已完成，好好休息");
                                            tv_attendanceInFinishTime.setText("下班打卡时间" + time.substring(0, 5));
                                            ll_attendanceInFinish.setVisibility(View.VISIBLE);
                                            tv_attendanceInFinishUpdate.setVisibility(View.VISIBLE);
                                            cl_attendanceTrouble.setVisibility(View.GONE);
                                            iv_attendanceInResultPic.setImageDrawable(getResources().getDrawable(R.drawable.kq_dk_dkwc));
                                        }
                                    }
                                } else {
                                    Toast.makeText(activity, result.getString("msg"), Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    // Normal punch, with the same parameters as the update request.
                    attendanceApi.punchCard(activity, latitude, longitude, distance, bssid, new HttpCallbacks.ResponseCallback() {
                        @Override
                        public void onFailure(Call call, Exception e) {
                            Log.e("usualAttendanceFail", "" + e);
                            //请连接网络
                            if (e.toString().contains("UnknownHostException")) {
                                StringUtils2.showToast(activity, "请检查网络连接", 4);
                            } else if (e.toString().contains("ConnectException")) {
                                StringUtils2.showToast(activity, "服务器罢工了", 4);
                            } else {
                                StringUtils2.showToast(activity, "打卡失败，请重试", 4);
                            }
                        }

                        @Override
                        public void onSuccess(String response) {
                            Log.e("usualAttendance", "" + response);
                            try {
                                JSONObject result = new JSONObject(response.toString());
                                if (result.optInt("code") == 0) {
                                    cl_attendanceIn.setVisibility(View.GONE);
                                    cl_attendanceInResult.setVisibility(View.VISIBLE);
                                    JSONObject atdc = result.getJSONObject("data");
                                    int workState = atdc.optInt("workState");
                                    int isError = atdc.optInt("isError");
                                    // The branches here are ordered the other way round: workState
                                    // 0 draws the clock-out result, and any other value, not only
                                    // 1, draws the clock-in result.
                                    if (workState == 0) {
                                        if (isError == 1) {
                                            ll_attendanceInFinish.setVisibility(View.GONE);
                                            cl_attendanceTrouble.setVisibility(View.VISIBLE);
                                            iv_attendanceInResultPic.setImageDrawable(getResources().getDrawable(R.drawable.kq_dk_zt));
                                            tv_attendanceTroubleTip.setText("下班·早退");
                                            tv_attendanceTroubleTime.setText(time.substring(0, 5));
                                            if (StringUtils2.isEmpty(wifiName)) {
                                                tv_attendanceTroubleTitle.setText("位置");
                                                tv_attendanceTroubleDescribe.setText(locationDesc);
                                            } else {
                                                tv_attendanceTroubleTitle.setText("WiFi");
                                                tv_attendanceTroubleDescribe.setText(wifiName);
                                            }
                                            tv_attendanceTroubleUpdate.setVisibility(View.VISIBLE);
                                            tv_attendanceTroubleApplyFor.setVisibility(View.GONE);
                                        } else {
                                            tv_attendanceInFinishTip.setText("打卡已完成，好好休息");
                                            tv_attendanceInFinishTime.setText("下班打卡时间" + time.substring(0, 5));
                                            ll_attendanceInFinish.setVisibility(View.VISIBLE);
                                            tv_attendanceInFinishUpdate.setVisibility(View.VISIBLE);
                                            cl_attendanceTrouble.setVisibility(View.GONE);
                                            iv_attendanceInResultPic.setImageDrawable(getResources().getDrawable(R.drawable.kq_dk_dkwc));
                                        }
                                    } else {
                                        // A late clock-in shows neither the update nor the apply
                                        // link, as in the update branch.
                                        if (isError == 1) {
                                            ll_attendanceInFinish.setVisibility(View.GONE);
                                            cl_attendanceTrouble.setVisibility(View.VISIBLE);
                                            iv_attendanceInResultPic.setImageDrawable(getResources().getDrawable(R.drawable.kq_dk_zt));
                                            tv_attendanceTroubleTip.setText("上班·迟到");
                                            tv_attendanceTroubleTime.setText(time.substring(0, 5));
                                            if (StringUtils2.isEmpty(wifiName)) {
                                                tv_attendanceTroubleTitle.setText("位置");
                                                tv_attendanceTroubleDescribe.setText(locationDesc);
                                            } else {
                                                tv_attendanceTroubleTitle.setText("WiFi");
                                                tv_attendanceTroubleDescribe.setText(wifiName);
                                            }
                                            tv_attendanceTroubleUpdate.setVisibility(View.GONE);
                                            tv_attendanceTroubleApplyFor.setVisibility(View.GONE);
                                        } else {
                                            tv_attendanceInFinishTip.setText("打卡已完成，开始快乐工作");
                                            tv_attendanceInFinishTime.setText("上班打卡时间" + time.substring(0, 5));
                                            tv_attendanceInFinishUpdate.setVisibility(View.GONE);
                                            ll_attendanceInFinish.setVisibility(View.VISIBLE);
                                            cl_attendanceTrouble.setVisibility(View.GONE);
                                            iv_attendanceInResultPic.setImageDrawable(getResources().getDrawable(R.drawable.kq_dk_dkwc));
                                        }
                                    }
                                } else {
                                    Toast.makeText(activity, result.getString("msg"), Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            } else {
                Toast.makeText(activity, "当前不允许打卡", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Advances the local clock by one second and carries over. Example: 09:59:59 makes seconds
     * reach 60 and reset to 0, then minutes reach 60 and reset to 0, then hours become 10, giving
     * 10:00:00. 23:59:59 wraps to 00:00:00 and serverDate does not change.
     */
    private void tickClock() {
        seconds++;
        if (seconds >= 60) {
            seconds = 0;
            minutes++;
        }
        if (minutes >= 60) {
            minutes = 0;
            hours++;
        }
        if (hours >= 24) {
            hours = 0;
        }
        // Each part is padded to two digits, so substring(0, 5) gives HH:mm and the colon stays at
        // index 2 for the blink span.
        time = ((hours < 10) ? "0" + hours : "" + hours) + ":" +
                ((minutes < 10) ? "0" + minutes : "" + minutes) + ":" +
                ((seconds < 10) ? "0" + seconds : "" + seconds);
    }

    /**
     * Shows the location-settings dialog once while GPS is off. The flag resets whenever GPS is on
     * or the activity is finishing, so the dialog can appear again after GPS is switched off
     * later.
     */
    private void checkGpsEnabled() {
        boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (!activity.isFinishing() && !gpsEnabled) {
            if (!gpsDialogShown) {
                new CustomToastDialog(activity, "打卡需开启位置服务，请开启定位服务", new CustomToastDialog.ButtonCallback() {
                    @Override
                    public void onSubmit() {
                        // Confirming opens the system location settings screen, and cancel or
                        // neutral do nothing.
                        Intent i = new Intent();
                        i.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(i);
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onNeutral() {
                    }
                }).setTitleText("提示").setCancelText("取消").setSubmitText("确定").show();
                gpsDialogShown = true;
            }
        } else {
            gpsDialogShown = false;
        }
    }

    /**
     * Starts two requests whose callbacks do not depend on each other. The rule callback sets
     * checkMode, starts Wi-Fi or location watching and then loads the status. The time callback
     * sets serverDate and the local clock counters.
     */
    private void loadAttendanceData() {
        attendanceApi.getRuleByMobile(activity, new HttpCallbacks.ResponseCallback() {
            @Override
            public void onFailure(Call call, Exception e) {
                //请连接网络
                if (e.toString().contains("UnknownHostException")) {
                    StringUtils2.showToast(activity, "请检查网络连接", 4);
                } else if (e.toString().contains("ConnectException")) {
                    StringUtils2.showToast(activity, "服务器罢工了", 4);
                }
            }

            @Override
            public void onSuccess(String response) {
                Log.e("getPersonAttendanceRule", response);
                try {
                    JSONObject result = new JSONObject(response.toString());
                    if (result.optInt("code") == 0) {
                        // The GPS check runs on each successful rule load, including reloads when
                        // the page becomes visible again.
                        checkGpsEnabled();
                        JSONObject data = result.optJSONObject("data");
                        attendanceData = JsonUtils.fromJson(data.toString(), AtdcTDO.class);
                        List<AttendanceWifiDTO> atdcs = new ArrayList<AttendanceWifiDTO>();
                        List<AttendanceAddressDTO> atds = new ArrayList<AttendanceAddressDTO>();
                        if (null != attendanceData.getWifi()) {
                            atdcs = attendanceData.getWifi();
                        }
                        if (null != attendanceData.getLocation()) {
                            atds = attendanceData.getLocation();
                        }
                        // Both lists non-empty gives mode 0 and the Wi-Fi receiver, and location
                        // starts later if the network does not match. Wi-Fi only gives mode 1 and
                        // the receiver. Locations only give mode 1 and the location client.
                        // Neither gives -1, and nothing is watched.
                        if (atdcs.size() > 0 && atds.size() > 0) {//地址 和 WiFi都存在 优先判断wifi
                            checkMode = 0;
                            registerWifiReceiver();
                        } else {
                            if (atdcs.size() > 0 && atds.size() == 0) {//仅允许WiFi打卡
                                checkMode = 1;
                                registerWifiReceiver();
                            } else {
                                if (atdcs.size() == 0 && atds.size() > 0) {//仅允许地址打卡
                                    checkMode = 1;
                                    startLocation();
                                } else {//当前不允许打卡
                                    checkMode = -1;
                                }
                            }
                        }
                        // The status is not fetched again once it is 3, which is the finished
                        // state.
                        if (workStateCode != 3) {
                            loadAttendanceStatus();
                        }
                    } else if (result.optInt("code") == 20032) {
                        if (timer != null) {
                            timer.cancel();
                            timer = null;
                        }
                        tv_noNeedAttendanceIn.setText("您不需要打卡");
                        cl_attendanceIn.setVisibility(View.GONE);
                        cl_attendanceInResult.setVisibility(View.GONE);
                        ll_noAttendanceIn.setVisibility(View.VISIBLE);
                    } else {
                        // Any other code shows the rule failure message in the message panel.
                        tv_noNeedAttendanceIn.setText("获取打卡规则失败");
                        cl_attendanceIn.setVisibility(View.GONE);
                        cl_attendanceInResult.setVisibility(View.GONE);
                        ll_noAttendanceIn.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        attendanceApi.getServerDate(activity, new HttpCallbacks.ResponseCallback() {
            @Override
            public void onFailure(Call call, Exception e) {
                // Falls back to device time: the part of the formatted string from index 11 is
                // taken as HH:mm:ss and split at fixed positions. serverDate keeps whatever it
                // held before.
                Log.e("getServerTimeFailure", "" + e);
                time = StringUtils2.getCurrentTime("yyyy-mm-dd HH:mm:ss").substring(11);
                // Example: 08:05:30 gives hours 8 from [0,2), minutes 5 from [3,5) and seconds 30
                // from index 6.
                hours = Integer.parseInt(time.substring(0, 2));
                minutes = Integer.parseInt(time.substring(3, 5));
                seconds = Integer.parseInt(time.substring(6));
                //请连接网络
                if (e.toString().contains("UnknownHostException")) {
                    StringUtils2.showToast(activity, "请检查网络连接", 4);
                } else if (e.toString().contains("ConnectException")) {
                    StringUtils2.showToast(activity, "服务器罢工了", 4);
                }
            }

            @Override
            public void onSuccess(String response) {
                Log.e("getServerTime", response);
                try {
                    JSONObject result = new JSONObject(response.toString());
                    if (result.optInt("code") == 0) {
                        // data is read as a date, a separator and a time. The first 10 characters
                        // feed the weekday lookup and the isBefore comparisons, and the rest seeds
                        // the clock.
                        serverDateTime = result.optString("data");
                        serverDate = serverDateTime.substring(0, 10);
                        time = serverDateTime.substring(11);
                        hours = Integer.parseInt(time.substring(0, 2));
                        minutes = Integer.parseInt(time.substring(3, 5));
                        seconds = Integer.parseInt(time.substring(6));
                    } else {
                        // A non-zero code also falls back to device time, and then shows the
                        // server's msg.
                        time = StringUtils2.getCurrentTime("yyyy-mm-dd HH:mm:ss").substring(11);
                        hours = Integer.parseInt(time.substring(0, 2));
                        minutes = Integer.parseInt(time.substring(3, 5));
                        seconds = Integer.parseInt(time.substring(6));
                        Toast.makeText(activity, result.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fetches today's work state. isWork picks between the rest message and the punch flow, and
     * isWorkState then picks the clock-out panel, the clock-in panel, the early-leave result, the
     * finished result or a cannot-punch message.
     */
    private void loadAttendanceStatus() {
        attendanceApi.getCurrentWorkState(activity, new HttpCallbacks.ResponseCallback() {
            @Override
            public void onFailure(Call call, Exception e) {
                //请连接网络
                if (e.toString().contains("UnknownHostException")) {
                    StringUtils2.showToast(activity, "请检查网络连接", 4);
                } else if (e.toString().contains("ConnectException")) {
                    StringUtils2.showToast(activity, "服务器罢工了", 4);
                }
            }

            @Override
            public void onSuccess(String response) {
                Log.e("getAttendanceStatus", response);
                try {
                    JSONObject result = new JSONObject(response.toString());
                    if (result.optInt("code") == 0) {
                        String state = result.optString("data");
                        // data arrives as a string that holds JSON, so it is parsed a second time.
                        JSONObject msg = new JSONObject(state.toString());
                        workState = msg.optInt("isWork");
                        workStateCode = msg.optInt("isWorkState");
                        Log.e("isWork", workState + "--");
                        // isWork 1 means punching is due today. Any other value shows the rest
                        // message.
                        if (workState == 1) {
                            // Code 0 marks the user as not yet off work, so the punch panel is
                            // titled for clock-out. Code 1 marks the user as not yet at work, so
                            // it is titled for clock-in.
                            if (workStateCode == 0) {
                                tv_attendanceInType.setText("下班打卡");
                                ll_updateCard.setVisibility(View.GONE);
                                cl_attendanceIn.setVisibility(View.VISIBLE);
                                cl_attendanceInResult.setVisibility(View.GONE);
                                ll_noAttendanceIn.setVisibility(View.GONE);
                            } else if (workStateCode == 1) {
                                tv_attendanceInType.setText("上班打卡");
                                ll_updateCard.setVisibility(View.GONE);
                                cl_attendanceIn.setVisibility(View.VISIBLE);
                                cl_attendanceInResult.setVisibility(View.GONE);
                                ll_noAttendanceIn.setVisibility(View.GONE);
                            } else if (workStateCode == 2) {//提交下班打卡
                                ll_updateCard.setVisibility(View.GONE);
                                cl_attendanceIn.setVisibility(View.GONE);
                                cl_attendanceInResult.setVisibility(View.VISIBLE);
                                ll_noAttendanceIn.setVisibility(View.GONE);
                                ll_attendanceInFinish.setVisibility(View.GONE);
                                cl_attendanceTrouble.setVisibility(View.VISIBLE);
                                iv_attendanceInResultPic.setImageDrawable(getResources().getDrawable(R.drawable.kq_dk_zt));
                                tv_attendanceTroubleTip.setText("下班·早退");
                                // Falls back to the current HH:mm when nothing was stored.
                                String punchCardTime = prefs.getString("time", time.substring(0, 5));
                                String punchCardDesp = prefs.getString("desp", "");
                                tv_attendanceTroubleTime.setText(punchCardTime);
                                // A description that contains an L anywhere gets the location
                                // title, and any other gets the Wi-Fi title. The first character
                                // is dropped before display, and an empty description leaves the
                                // old text.
                                if (punchCardDesp.contains("L")) {
                                    tv_attendanceTroubleTitle.setText("位置");
                                } else {
                                    tv_attendanceTroubleTitle.setText("WiFi");
                                }
                                if (punchCardDesp.length() > 0) {
                                    tv_attendanceTroubleDescribe.setText(punchCardDesp.substring(1));
                                }
                                tv_attendanceTroubleUpdate.setVisibility(View.VISIBLE);
                                tv_attendanceTroubleApplyFor.setVisibility(View.GONE);
                            } else if (workStateCode == 3) {
                                // Code 3 shows the finished panel with the completed icon. Its
                                // texts keep whatever they last held.
                                iv_attendanceInResultPic.setImageDrawable(getResources().getDrawable(R.drawable.kq_dk_dkwc));
                                ll_updateCard.setVisibility(View.GONE);
                                cl_attendanceIn.setVisibility(View.GONE);
                                cl_attendanceInResult.setVisibility(View.VISIBLE);
                                ll_noAttendanceIn.setVisibility(View.GONE);
                                ll_attendanceInFinish.setVisibility(View.VISIBLE);
                                cl_attendanceTrouble.setVisibility(View.GONE);
                            } else {
                                // Any other code shows the cannot-punch-now message.
                                tv_noNeedAttendanceIn.setText("暂时不能打卡");
                                cl_attendanceIn.setVisibility(View.GONE);
                                cl_attendanceInResult.setVisibility(View.GONE);
                                ll_noAttendanceIn.setVisibility(View.VISIBLE);
                            }
                        } else {
                            tv_noNeedAttendanceIn.setText("今天不需要打卡，好好休息");
                            cl_attendanceIn.setVisibility(View.GONE);
                            cl_attendanceInResult.setVisibility(View.GONE);
                            ll_noAttendanceIn.setVisibility(View.VISIBLE);
                        }
                    } else {
                        tv_noNeedAttendanceIn.setText("获取打卡状态失败");
                        cl_attendanceIn.setVisibility(View.GONE);
                        cl_attendanceInResult.setVisibility(View.GONE);
                        ll_noAttendanceIn.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Runs every 500 ms. Successive calls alternate between advancing the clock and recomputing
     * the tip and punchType, so each happens once a second, and the colon blinks on every call.
     */
    private void refreshTimeDisplay() {
        if (tickFlag) {
            tickClock();
            tickFlag = false;
        } else {
            updatePunchTip();
            tickFlag = true;
        }
        // Built from HH:mm, so for 09:05 the span [2,3) covers only the colon.
        SpannableStringBuilder style = new SpannableStringBuilder(time.substring(0, 5));
        if (blinkFlag) {
            style.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.text_color_black)), 2, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_attendanceInTime.setText(style);
            blinkFlag = false;
        } else {
            style.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.transparent)), 2, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_attendanceInTime.setText(style);
            blinkFlag = true;
        }
    }

    /**
     * Does nothing after onDestroy has cleared the client. Fixes then arrive through the listener
     * set in initView.
     */
    private void startLocation() {
        if (locationClient != null) {
            locationClient.startLocation();
        }
    }

    /**
     * Unregisters the receiver registered before, so only one is registered at a time.
     */
    private void registerWifiReceiver() {
        Log.e("startListenAtt", "startWiFi");
        // Removing the old receiver first also clears wifiName, so a new registration starts
        // unmatched until a broadcast arrives.
        unregisterWifiReceiver();
        wifiReceiver = new WifiReceiver();
        // Registered on the activity, so it must be unregistered from the activity, as
        // unregisterWifiReceiver does.
        activity.registerReceiver(wifiReceiver, wifiFilter);
    }

    /**
     * Does nothing when no receiver is registered. Clearing wifiName makes later punches count as
     * location punches until a network matches again, while bssid keeps its last value.
     */
    private void unregisterWifiReceiver() {
        if (wifiReceiver != null) {
            activity.unregisterReceiver(wifiReceiver);
            wifiReceiver = null;
            wifiName = "";
        }
    }

    /**
     * Computes punchType and the time hint from today's week rule. serverDate is turned into a
     * weekday number and compared with each rule entry's week, and the last matching entry wins.
     * Each time slot of that day is then examined according to workStateCode.
     */
    private void updatePunchTip() {
        if (workState == 1) {
            int serverWeek = StringUtils2.getDayOfWeek(serverDate);
            List<AttendanceWeekDTO> atdws = new ArrayList<AttendanceWeekDTO>();
            if (null != attendanceData.getWeek_rule()) {
                atdws = attendanceData.getWeek_rule();
            }
            AttendanceWeekDTO atdw = new AttendanceWeekDTO();
            List<AttendanceTimeDTO> atdts = new ArrayList<AttendanceTimeDTO>();
            for (int w = 0; w < atdws.size(); w++) {
                if (atdws.get(w).getWeek() == serverWeek) {
                    atdw = atdws.get(w);
                }
            }
            if (null != atdw) {
                atdts = atdw.getTime();
            }
            // For codes 0, 2 and 3 every slot is visited and the last slot decides. For code 1 the
            // first slot whose end time is still ahead decides, and the method returns.
            for (int i = 0; i < atdts.size(); i++) {
                switch (workStateCode) {
                    case 0://未下班
                    case 2:
                    case 3:
                        tipText = "请在" + atdts.get(i).getEndTime().toString().substring(0, 5) + "之后打卡";
                        tv_attendanceInTimeTip.setText(tipText);
                        // Example: an end time of 18:00:00 and a clock of 17:30:00 on the same
                        // serverDate make isBefore true, so punchType is 3, an early clock-out. At
                        // 18:10:00 it is 1.
                        if (StringUtils2.isBefore(serverDate + " " + time, serverDate + " " + atdts.get(i).getEndTime())) {
                            punchType = 3;//下班打卡·早退
                        } else {
                            punchType = 1;//下班打卡
                        }
                        break;
                    case 1://未上班
                        // For a clock-in a slot counts only while its end time is still ahead.
                        // Before the start the punch is on time (0), and between start and end it
                        // is late (2). Example: start 09:00, end 18:00 and time 09:20 give 2. When
                        // every slot has ended, punchType keeps its previous value.
                        if (StringUtils2.isBefore(serverDate + " " + time, serverDate + " " + atdts.get(i).getEndTime())) {
                            if (StringUtils2.isBefore(serverDate + " " + time, serverDate + " " + atdts.get(i).getStartTime())) {
                                punchType = 0;//上班打卡·准时
                            } else {
                                punchType = 2;//上班打卡·迟到
                            }
                            tipText = "请在" + atdts.get(i).getStartTime().toString().substring(0, 5) + "之前打卡";
                            tv_attendanceInTimeTip.setText(tipText);
                            return;
                        }
                        break;
                    default:
                        // Any other code shows the no-punch-needed hint, and punchType is left
                        // unchanged.
                        tv_attendanceInTimeTip.setText("当前不需要打卡");
                        break;
                }
            }
        }
    }

    /**
     * Creates the helpers and starts the cycle, and runs once from onCreateView. attendanceData is
     * set before the timer starts, so updatePunchTip and the receiver never see a null rule, and
     * locationClient exists before initView installs its listener.
     */
    public void initData() {
        attendanceData = new AtdcTDO();
        // Private preferences file that holds the last punch time and description.
        prefs = activity.getSharedPreferences("afterWorkSp", Context.MODE_PRIVATE);//实例化SharedPreferences对象
        attendanceApi = new AttendanceApi(activity);
        locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // The AMap client is built on the application context. With the 2000 ms interval, once
        // started it reports a fix about every 2 seconds to the listener from initView.
        locationClient = new AMapLocationClient(WZApplication.context);
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //定位间隔2秒
        mLocationOption.setInterval(2000);
        //给定位客户端对象设置定位参数
        locationClient.setLocationOption(mLocationOption);
        // The filter covers network state, Wi-Fi state, connectivity and location-provider
        // changes. onReceive acts on the Wi-Fi state, network state and provider actions.
        wifiFilter = new IntentFilter();
        wifiFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        wifiFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        wifiFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        wifiFilter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
        // The first tick runs at once and later ticks every 500 ms, on the timer's own thread. The
        // message hands each tick to the main-thread handler.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
            }
        }, 0, 500);
        // First load of the rule, server time and status. setUserVisibleHint repeats it whenever
        // the page becomes visible.
        loadAttendanceData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflates and binds only on the first call, and later calls return the cached rootView
        // with its state.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_attendance_in, container, false);
            ButterKnife.bind(this, rootView);
            initData();
            initView();
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterWifiReceiver();
        stopLocation();
        // The client is destroyed and nulled, so startLocation and stopLocation skip it
        // afterwards.
        if (locationClient != null) {
            locationClient.onDestroy();
            locationClient = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (attendanceApi != null) {
                loadAttendanceData();
            }
        } else {
            stopLocation();
            unregisterWifiReceiver();
        }
    }

    /**
     * Watches Wi-Fi, network and location-provider broadcasts and compares the connected network's
     * BSSID with the rule's Wi-Fi list. It sets inRange, wifiName, bssid and the tip.
     */
    private class WifiReceiver extends BroadcastReceiver {

        private static final String TAG = "wifiReceiver";

        @Override
        public void onReceive(Context context, Intent intent) {
            WifiManager wifiManager = (WifiManager) context
                    .getApplicationContext().getSystemService(
                            Context.WIFI_SERVICE);
            // The rule list is read again on each broadcast, so a newly loaded rule takes effect
            // at once.
            List<AttendanceWifiDTO> atdcs = new ArrayList<AttendanceWifiDTO>();

            if (null != attendanceData.getWifi()) {
                atdcs = attendanceData.getWifi();
            }
            if (intent.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
                // Defaults to 1 when the extra is missing. Only the disabled and enabled states
                // are acted on.
                int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 1);
                switch (wifiState) {
                    case WifiManager.WIFI_STATE_DISABLED:
                        Log.i(TAG, "系统关闭wifi");
                        inRange = false;
                        // Only in mode 1 does the tip ask the user to switch Wi-Fi on. In mode 0
                        // the tip is left for the location listener.
                        if (checkMode == 1) {
                            tv_attendanceTip.setText("请打开WiFi开关");
                            tv_attendanceTip.setTextColor(getResources().getColor(R.color.kq_red));
                        }
                        break;
                    case WifiManager.WIFI_STATE_ENABLED:
                        Log.i(TAG, "系统开启wifi");
                        break;
                }
            }

            if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                NetworkInfo info = (NetworkInfo) intent.getParcelableExtra(
                        WifiManager.EXTRA_NETWORK_INFO);
                //获取当前网络状态
                NetworkInfo.State state = info.getState();
                Log.e(TAG, "" + state);
                // On disconnect in mode 0, location takes over at once, because locations are the
                // fallback there.
                if (state.equals(NetworkInfo.State.DISCONNECTED)) {
                    Log.i(TAG, "wifi断开");
                    inRange = false;
                    if (checkMode == 0) {
                        startLocation();
                    }
                } else if (state.equals(NetworkInfo.State.CONNECTED)) {
                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                    Log.i(TAG, "连接到网络 " + wifiInfo.getSSID());
                    boolean matched = false;
                    // Matches by BSSID only, never by name. The first rule entry with the same
                    // BSSID wins, and location stops because the Wi-Fi match already places the
                    // device.
                    for (AttendanceWifiDTO atdc : atdcs) {
                        if (atdc.getBssid().equals(wifiInfo.getBSSID())) {
                            matched = true;
                            inRange = true;
                            wifiName = atdc.getWifiName();
                            bssid = atdc.getBssid();
                            tv_attendanceTip.setText("已连接到指定打卡WiFi");
                            tv_attendanceTip.setTextColor(getResources().getColor(R.color.kq_green));
                            stopLocation();
                            break;
                        }
                    }
                    if (!matched) {
                        inRange = false;
                        wifiName = "";
                        bssid = "";
                        tv_attendanceTip.setText("未连接到指定打卡WiFi");
                        tv_attendanceTip.setTextColor(getResources().getColor(R.color.kq_red));
                        if (checkMode == 0) {
                            // In mode 0, when no network of the rule matches, location starts
                            // 2000 ms later.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    startLocation();
                                }
                            }, 2000);
                        }
                    }
                }
            }

            // A location-provider change checks the current connection against the rule again in
            // the same way, without starting or stopping location. When nothing matches, the GPS
            // dialog check runs.
            if (intent.getAction().equals(LocationManager.PROVIDERS_CHANGED_ACTION)) {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                Log.i(TAG, "连接到网络1 " + wifiInfo.getSSID());
                boolean matched = false;
                for (AttendanceWifiDTO atdc : atdcs) {
                    if (atdc.getBssid().equals(wifiInfo.getBSSID())) {
                        matched = true;
                        inRange = true;
                        wifiName = atdc.getWifiName();
                        bssid = atdc.getBssid();
                        tv_attendanceTip.setText("已连接到指定打卡WiFi");
                        tv_attendanceTip.setTextColor(getResources().getColor(R.color.kq_green));
                        break;
                    }
                }
                if (!matched) {
                    inRange = false;
                    wifiName = "";
                    bssid = "";
                    // The failure tip shows only in mode 1. In mode 0 the location listener writes
                    // the tip.
                    if (checkMode == 1) {
                        tv_attendanceTip.setText("获取WiFi失败");
                        tv_attendanceTip.setTextColor(getResources().getColor(R.color.kq_red));
                    }
                    checkGpsEnabled();
                }
            }

        }
    }

    /**
     * Handles the commit button and the four links that enter or leave update mode.
     */
    @OnClick({R.id.ll_attendanceInCommit, R.id.tv_attendanceTroubleUpdate,
            R.id.tv_attendanceInFinishUpdate,
            R.id.ll_cancelUpdateCard, R.id.ll_updateCard})
    public void onViewClicked(View view) {
        String message = "";
        int attendanceType = 0;
        switch (view.getId()) {
            case R.id.ll_attendanceInCommit:
                // Commit needs inRange and a computed punchType. The message and the dialog icon
                // follow punchType, and only the confirm button calls punchIn.
                if (inRange) {
                    if (punchType != -1) {
                        switch (punchType) {
                            case 0://上班打卡·准时
                                // For an on-time clock-in the message includes tipText, which
                                // gives the start time after which the punch counts as late.
                                message = "当前上班打卡将记录为正常，" + tipText + "超过时间将记录为迟到，请尽快确认打卡";
                                attendanceType = R.drawable.kq_dk_dkwc;
                                break;
                            case 1://下班打卡
                                message = "当前下班打卡将记录为正常";
                                attendanceType = R.drawable.kq_dk_dkwc;
                                break;
                            case 2://上班打卡·迟到
                                message = "当前上班打卡将记录为迟到";
                                attendanceType = R.drawable.kq_dk_zt;
                                break;
                            case 3://下班打卡·早退
                                // For an early clock-out the message includes tipText, which gives
                                // the end time after which the punch counts as normal.
                                message = "当前下班打卡将记录为早退，" + tipText + "现在是否确认打卡？";
                                attendanceType = R.drawable.kq_dk_zt;
                                break;
                            default:
                                break;
                        }
                        new CustomToastDialog(activity, message, new CustomToastDialog.ButtonCallback() {
                            @Override
                            public void onSubmit() {
                                punchIn();
                            }

                            @Override
                            public void onCancel() {
                            }

                            @Override
                            public void onNeutral() {
                            }
                        }).setTitleText("打卡确认").setCancelText("取消")
                                .setSubmitText("确认")
                                .setIcon(attendanceType)
                                .show();
                    } else {
                        Toast.makeText(activity, "请稍后再试", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(activity, "打卡条件不满足", Toast.LENGTH_SHORT).show();
                }
                break;
            // Both update links reopen the punch panel in update mode with the cancel link
            // visible, so the next commit posts updateCard.
            case R.id.tv_attendanceTroubleUpdate://异常模式下点击更新打卡
            case R.id.tv_attendanceInFinishUpdate:
                cl_attendanceIn.setVisibility(View.VISIBLE);
                cl_attendanceInResult.setVisibility(View.GONE);
                updateMode = true;
                tv_attendanceInType.setText("更新下班卡");
                ll_cancelUpdateCard.setVisibility(View.VISIBLE);
                break;
            // Cancel returns to the result panel and leaves update mode.
            case R.id.ll_cancelUpdateCard://取消更新打卡
                cl_attendanceIn.setVisibility(View.GONE);
                cl_attendanceInResult.setVisibility(View.VISIBLE);
                updateMode = false;
                ll_cancelUpdateCard.setVisibility(View.GONE);
                break;
            // This link opens the punch panel and shows the cancel link without setting
            // updateMode, so the next commit posts punchCard unless updateMode is already true.
            case R.id.ll_updateCard://点击更新打卡
                cl_attendanceIn.setVisibility(View.VISIBLE);
                cl_attendanceInResult.setVisibility(View.GONE);
                tv_attendanceInType.setText("更新下班卡");
                ll_updateCard.setVisibility(View.GONE);
                ll_cancelUpdateCard.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Stops updates only when the client exists and is running. It is called when a Wi-Fi network
     * matches, when the page is hidden and in onDestroy.
     */
    public void stopLocation() {
        if (null != locationClient && locationClient.isStarted()) {
            locationClient.stopLocation();
        }
    }
}
