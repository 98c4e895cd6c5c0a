/*
 * Shows two photo settings for an attendance rule as checkboxes, loads their state from the server
 * when the view is created, and sends the full state back after each change. The flags isCamera
 * and isAlbum are held in fields that the load response fills and the click handler edits. ruleId
 * also comes from the load and is what updateRule sends, so updates depend on the load having
 * completed. Context, the API object and the default picker time come from the one-argument
 * constructor, or for the no-argument one from onCreateView, before initView starts the load. Two
 * other rows only show a toast or a time picker.
 */
package com.zenlator.jtgj.fragment.attendance;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenlator.jtgj.R;
import com.zenlator.jtgj.api.AttendanceApi;
import com.zenlator.jtgj.base.BaseFragment;
import com.zenlator.jtgj.net.HttpCallbacks;

import java.math.BigInteger;
import java.util.Calendar;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class RuleOutFragment extends BaseFragment {

    @BindView(R.id.ll_AtdcMustCamera)
    RelativeLayout llAtdcMustCamera;
    @BindView(R.id.cb_AtdcMustCamera)
    CheckBox cbAtdcMustCamera;
    @BindView(R.id.ll_CameraRemark)
    RelativeLayout llCameraRemark;
    @BindView(R.id.cb_CameraRemark)
    CheckBox cbCameraRemark;
    @BindView(R.id.ll_FaceRecognition)
    RelativeLayout llFaceRecognition;
    @BindView(R.id.cb_FaceRecognition)
    CheckBox cbFaceRecognition;
    @BindView(R.id.ll_FaceRecognitionInfo)
    LinearLayout llFaceRecognitionInfo;
    @BindView(R.id.ll_ManualAssistance)
    LinearLayout llManualAssistance;
    @BindView(R.id.tv_ManualAssistance)
    TextView tvManualAssistance;
    @BindView(R.id.ll_SummaryTimeReminder)
    LinearLayout llSummaryTimeReminder;
    @BindView(R.id.tv_CameraRemark)
    TextView tvCameraRemark;
    @BindView(R.id.tv_FaceRecognitionInfo)
    TextView tvFaceRecognitionInfo;
    @BindView(R.id.tv_SummaryTimeReminder)
    TextView tvSummaryTimeReminder;
    private View rootView;
    private Context context;
    private AttendanceApi ruleApi;
    /**
     * Filled from the data id in the load response and sent with every updateRule call; it is null
     * until that response arrives.
     */
    private BigInteger ruleId;
    //当前时刻
    private int hour = 0;
    private int minute = 0;
    private String summaryTime = "";

    // 是否必须拍照打卡 0为否 1为是
    // 是否保存相机拍摄照片 0为是 1为否
    private int isCamera = 0;
    /**
     * Switching the must-photo box on resets isAlbum to 0 and locks the save-photo box as checked,
     * so that pair is sent as 1 and 0.
     */
    private int isAlbum = 0;

    /**
     * No-argument form for framework recreation; onCreateView then supplies context, ruleApi and
     * the default time.
     */
    public RuleOutFragment() {
    }

    /**
     * Prepares the API object and picker time at construction time, so onCreateView skips that
     * step because context is already set.
     */
    public RuleOutFragment(Context context) {
        this.context=context;
        ruleApi = new AttendanceApi(context);
        initDefaultTime();
    }

    private void initView(){
        // Load request: on success it stores ruleId and both flags and mirrors them in the
        // checkboxes, on a non-zero code it shows msg, and on a network failure it only logs.
        ruleApi.getByJtbm(context, new HttpCallbacks.ResponseCallback() {
            @Override
            public void onFailure(okhttp3.Call call, Exception e) {
                Log.e("personAttendanceOutRuleFailure", "" + e);
            }

            @Override
            public void onResponse(String responseJson) {
                Log.e("personAttendanceOutRule", responseJson);
                try {
                    JSONObject json = new JSONObject(responseJson.toString());
                    if (json.optInt("code") == 0) {
                        JSONObject data = json.getJSONObject("data");
                        ruleId = new BigInteger(data.optString("id"));
                        isCamera=data.optInt("isCamera");
                        isAlbum=data.optInt("isAlbum");
                        tvSummaryTimeReminder.setText(summaryTime);
                        // With must-photo on, the save-photo box is forced checked, disabled and
                        // greyed whatever isAlbum holds. Only otherwise does isAlbum choose its
                        // state: 1 is unchecked and 0 is checked.
                        if (isCamera==1){//必须拍照打卡
                            cbAtdcMustCamera.setChecked(true);
                            cbCameraRemark.setChecked(true);
                            cbCameraRemark.setEnabled(false);
                            tvCameraRemark.setTextColor(context.getResources().getColor(R.color.textGrayColor5));
                        }
                        else {
                            cbAtdcMustCamera.setChecked(false);
                            cbCameraRemark.setEnabled(true);
                            tvCameraRemark.setTextColor(context.getResources().getColor(R.color.textBlack));
                            if (isAlbum==1){//不保存相机拍摄照片
                                cbCameraRemark.setChecked(false);
                            }
                            else {//保存相机拍摄照片
                                cbCameraRemark.setChecked(true);
                            }
                        }
                    } else {
                        Toast.makeText(context, json.optString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Reads the current hour and minute at the UTC+8 offset to seed the time picker, e.g. 01:30
     * UTC gives hour 9 and minute 30.
     */
    private void initDefaultTime(){
        Calendar cal = Calendar.getInstance();
        cal.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        hour=Integer.valueOf(cal.get(Calendar.HOUR_OF_DAY));//小时
        minute = Integer.valueOf(cal.get(Calendar.MINUTE));
    }

    /**
     * Sends ruleId, both flags and a fixed 0. Success is silent, a non-zero code shows the
     * server's msg, and a network failure is only logged.
     */
    private void updateRule(){
        ruleApi.saveOrUpdate(context, ruleId, isCamera, isAlbum, 0, new HttpCallbacks.ResponseCallback() {
            @Override
            public void onFailure(okhttp3.Call call, Exception e) {
                Log.e("updateOutRuleFailure", "" + e);
            }

            @Override
            public void onResponse(String responseJson) {
                Log.e("updateOutRule", responseJson);
                try {
                    JSONObject json = new JSONObject(responseJson.toString());
                    if (json.optInt("code") != 0) {
                        Toast.makeText(context, json.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // A null context means the no-argument constructor ran, so the setup it would have done
        // happens here instead.
        if (context == null){
            context = getActivity();
            ruleApi = new AttendanceApi(context);
            initDefaultTime();
        }
        // Inflation, binding and the load run once; later calls reuse the cached view without
        // reloading.
        if (rootView == null){
            rootView = inflater.inflate(R.layout.fragment_rule_out, container, false);
            ButterKnife.bind(this,rootView);
            initView();
        }
        return rootView;
    }

    @OnClick({R.id.ll_AtdcMustCamera, R.id.cb_AtdcMustCamera, R.id.ll_CameraRemark,
            R.id.cb_CameraRemark, R.id.ll_ManualAssistance,
            R.id.ll_SummaryTimeReminder})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cb_AtdcMustCamera:
                // A CheckBox has already toggled when its click arrives, so isChecked reports the
                // new state.
                if (cbAtdcMustCamera.isChecked()){
                    isCamera=1;
                    cbCameraRemark.setChecked(true);
                    cbCameraRemark.setEnabled(false);
                    tvCameraRemark.setTextColor(context.getResources().getColor(R.color.textGrayColor5));
                    // Forcing isAlbum to 0 keeps it in line with the save-photo box that was just
                    // checked above.
                    isAlbum=0;
                }
                else {
                    isCamera=0;
                    cbCameraRemark.setEnabled(true);
                    tvCameraRemark.setTextColor(context.getResources().getColor(R.color.textBlack));
                }
                // Each toggle sends the whole current state, not just the flag that changed.
                updateRule();
                break;
            case R.id.cb_CameraRemark:
                if (cbCameraRemark.isChecked()){//保存拍摄的相片
                    isAlbum=0;
                }
                else {
                    isAlbum=1;
                }
                updateRule();
                break;
            case R.id.ll_ManualAssistance://人工辅助
                Toast.makeText(activity, "努力开发中...", Toast.LENGTH_SHORT).show();
                break;
            case R.id.ll_SummaryTimeReminder://汇总时间提醒
                // A 24-hour picker that starts at the time captured by initDefaultTime. The chosen
                // time is zero-padded into the label, e.g. 9 and 5 become 09:05.
                TimePickerDialog dialog = new TimePickerDialog(activity, AlertDialog.THEME_HOLO_LIGHT, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        String myHour = selectedHour < 10 ? "0" + selectedHour : "" + selectedHour;
                        String myminute = selectedMinute < 10 ? "0" + selectedMinute : "" + selectedMinute;
                        tvSummaryTimeReminder.setText(myHour + ":" + myminute);
                    }
                }, hour, minute, true);
                dialog.show();
                break;
        }
    }
}
