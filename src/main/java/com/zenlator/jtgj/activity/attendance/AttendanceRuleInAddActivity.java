/*
 * Builds a new attendance clock-in rule, or edits an existing one, and submits it to the server.
 * In edit mode initData copies a serialized AtdcTDO from the launching intent into the activity's
 * fields, and initView turns those fields into row labels; in add mode the fields keep their
 * defaults. Each row click starts a sub-screen with startActivityForResult, and onActivityResult
 * writes the returned extras back into the same fields and labels, matched by request code. Saving
 * runs submitRule, which checks the required settings, lets fillRuleData copy every field onto
 * ruleTdo, serializes it to JSON and sends it through insertRule or updateRule depending on
 * isUpdate.
 */
package com.zenlator.jtgj.activity.attendance;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.services.core.PoiItem;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.zenlator.jtgj.R;
import com.zenlator.jtgj.api.AttendanceApi;
import com.zenlator.jtgj.base.BaseActivity;
import com.zenlator.jtgj.db.MyDB;
import com.zenlator.jtgj.model.AtdcRuleModel;
import com.zenlator.jtgj.model.ContactModel;
import com.zenlator.jtgj.model.attendance.AtdcTDO;
import com.zenlator.jtgj.model.attendance.dto.AttendanceAddressDTO;
import com.zenlator.jtgj.model.attendance.dto.AttendanceHelpScopeUserDTO;
import com.zenlator.jtgj.model.attendance.dto.AttendanceHelpUserDTO;
import com.zenlator.jtgj.model.attendance.dto.AttendanceIgnoreDayDTO;
import com.zenlator.jtgj.model.attendance.dto.AttendanceMustDayDTO;
import com.zenlator.jtgj.model.attendance.dto.AttendanceOvertimeApplyRuleDTO;
import com.zenlator.jtgj.model.attendance.dto.AttendanceOvertimeRuleDTO;
import com.zenlator.jtgj.model.attendance.dto.AttendanceReportUserDTO;
import com.zenlator.jtgj.model.attendance.dto.AttendanceShiftRuleDTO;
import com.zenlator.jtgj.model.attendance.dto.AttendanceShiftUserDTO;
import com.zenlator.jtgj.model.attendance.dto.AttendanceTimeDTO;
import com.zenlator.jtgj.model.attendance.dto.AttendanceUserDTO;
import com.zenlator.jtgj.model.attendance.dto.AttendanceWeekDTO;
import com.zenlator.jtgj.model.attendance.dto.AttendanceWhiteUserDTO;
import com.zenlator.jtgj.model.attendance.dto.AttendanceWifiDTO;
import com.zenlator.jtgj.net.HttpCallbacks;
import com.zenlator.jtgj.util.JsonUtils;
import com.zenlator.jtgj.util.StatusBarUtils;
import com.zenlator.jtgj.util.StringUtils2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加规则页面
 */
public class AttendanceRuleInAddActivity extends BaseActivity {

    @BindView(R.id.iv_kqBack)
    ImageView ivKqBack;
    @BindView(R.id.tv_kqTitle)
    TextView tvKqTitle;
    @BindView(R.id.tv_kqRuleSave)
    TextView tvKqRuleSave;
    @BindView(R.id.ll_ruleName)
    LinearLayout llRuleName;
    @BindView(R.id.ll_ruleAtdcTime)
    LinearLayout llRuleAtdcTime;
    @BindView(R.id.ll_ruleSchedule)
    LinearLayout llRuleSchedule;
    @BindView(R.id.ll_ruleWeekdays)
    LinearLayout llRuleWeekdays;
    @BindView(R.id.ll_ruleAtdcLoc)
    LinearLayout llRuleAtdcLoc;
    @BindView(R.id.ll_ruleAtdcPerson)
    LinearLayout llRuleAtdcPerson;
    @BindView(R.id.ll_ruleAtdcMore)
    LinearLayout llRuleAtdcMore;
    @BindView(R.id.ll_ruleAtdcWifi)
    LinearLayout llRuleAtdcWifi;
    @BindView(R.id.ll_ruleAtdcDedu)
    LinearLayout llRuleAtdcDedu;
    @BindView(R.id.ll_ruleType)
    LinearLayout llRuleType;
    @BindView(R.id.tv_ruleName)
    TextView tvRuleName;
    @BindView(R.id.tv_ruleType)
    TextView tvRuleType;
    @BindView(R.id.tv_ruleAtdcTime)
    TextView tvRuleAtdcTime;
    @BindView(R.id.tv_ruleSchedule)
    TextView tvRuleSchedule;
    @BindView(R.id.tv_ruleWeekdays)
    TextView tvRuleWeekdays;
    @BindView(R.id.tv_ruleAtdcLoc)
    TextView tvRuleAtdcLoc;
    @BindView(R.id.tv_ruleAtdcPerson)
    TextView tvRuleAtdcPerson;
    @BindView(R.id.tv_ruleAtdcWifi)
    TextView tvRuleAtdcWifi;
    @BindView(R.id.tv_ruleAtdcDedu)
    TextView tvRuleAtdcDedu;

    /**
     * Created in initData; submitRule sends the rule JSON through its insertRule or updateRule
     * call.
     */
    private AttendanceApi requester;
    /**
     * Created in initData and shown by submitRule only after local validation passes; both
     * callbacks of either request dismiss it.
     */
    private ProgressDialog progressDialog;
    /**
     * Request codes pair each startActivityForResult call in onViewClicked with a case in
     * onActivityResult. They serve as switch labels, so they must stay final with constant
     * initializers to remain compile-time constants, and each value must differ from the others.
     */
    private final int requestPersonCode = 10;
    /**
     * 添加时间请求码
     */
    private final int requestTimeCode = 11;
    /**
     * 位置请求码
     */
    private final int requestLocationCode = 12;
    //加班计算请求码
    private final int requestOvertimeCode = 13;
    //更多配置请求码
    private final int requestMoreCode = 14;
    //多wifi配置
    private final int requestWifiCode = 15;
    //排班设置请求码
    private final int requestScheduleCode = 16;
    //是否修改规则
    private boolean isUpdate;
    //规则类型 0 固定上下班 1 按班次上下班 2 自由上下班
    private int ruleType = 0;
    /**
     * Payload object: a fresh instance in add mode, replaced by the intent's object in edit mode.
     * Any field that fillRuleData does not set keeps its loaded value, for example both overtime
     * detail objects when overtimeType is 0.
     */
    private AtdcTDO ruleTdo = new AtdcTDO();
    //是否需要审批打开 0 关闭 1 打开
    private int isHelp  =0;
    //必须考勤日期是否打开 0 关闭 1 打开
    private int isMustDay = 0;
    //忽略考勤日期是否打开 0 关闭 1 打开
    private int isIgnoreDay = 0;
    //是否需要报备打开 0 关闭 1 打开
    private int isReport = 0;
    //是否需要白名单打开 0 关闭 1 打开
    private int isWhiteUser = 0;
    //是否wifi考勤打开 0 关闭 1 打开
    private int isWifi = 0;
    //是否位置考勤打开 0 关闭 1 打开
    private int isLocation = 1;
    //加班核算方式 0 以加班申请为准 1 以打卡时间为准 2 以加班申请核算打卡记录为准
    private int overtimeType = 0;
    //上班打卡提醒 -1 关闭
    private int reminderOnTime = -1;
    //下班打卡提醒 -1 关闭
    private int reminderOffTime = -1;
    //申请方式具体配置
    private int applyDay, applyMonth;
    //外勤设置 0 不考勤 1 正常考勤 2 禁止外勤
    private int outRangeState = 2;
    //是否开启拍照打卡，0：关闭，１：开启
    private int isCamera = 0;
    //是否开启后台补卡，0：关闭，１：开启
    private int isAllowApply = 1;
    //是否设置排班,默认：0 表示无有效排班
    private int hasShift = 0;
    /**
     * Used only by initData, to look up contacts by mobile number when editing.
     */
    private MyDB database;
    //打卡规则名称
    private String ruleName = "";
    //规则原有打卡人员
    private List<ContactModel> ruleContacts = new ArrayList<>();
    //打卡人员
    private List<ContactModel> selectedPersons = new ArrayList<>();
    //加班基础设置
    private AttendanceOvertimeRuleDTO overtimeRule = new AttendanceOvertimeRuleDTO();
    //加班申请设置
    private AttendanceOvertimeApplyRuleDTO overtimeApplyRule = new AttendanceOvertimeApplyRuleDTO();
    //打卡时间设置
    private List<AttendanceWeekDTO> weekRules = new ArrayList<>();
    //排班信息记录
    private AttendanceShiftRuleDTO shiftRule;
    //打卡位置
    private List<AttendanceAddressDTO> locations = new ArrayList<>();
    //审批人
    private List<AttendanceHelpUserDTO> helpUsers = new ArrayList<>();
    //审批范围人员
    private List<AttendanceHelpScopeUserDTO> helpScopeUsers = new ArrayList<>();
    //报备审批人
    private List<AttendanceReportUserDTO> reportUsers = new ArrayList<>();
    //白名单用户
    private List<AttendanceWhiteUserDTO> whiteUsers = new ArrayList<>();
    //必须考勤日期
    private List<AttendanceMustDayDTO> mustDays = new ArrayList<>();
    //忽略考勤日期
    private List<AttendanceIgnoreDayDTO> ignoreDays = new ArrayList<>();
    //考勤人员
    private List<AttendanceUserDTO> users = new ArrayList<>();
    //用于页面展示的位置信息
    private List<AtdcRuleModel> locationModels = new ArrayList<>();
    //WIFI设置
    private List<AttendanceWifiDTO> wifis = new ArrayList<>();

    /**
     * 提交规则
     */
    private void submitRule() {
        // Validation runs in a fixed order and stops at the first gap: name, people, then the time
        // or shift setting for the rule type, then location or WiFi. Each failure turns the
        // matching label red; the label returns to normal grey when updateRuleName or
        // onActivityResult sets that value again.
        if (StringUtils2.isEmpty(ruleName)) {
            tvRuleName.setTextColor(getResources().getColor(R.color.kq_red));
            Toast.makeText(activity, "请设置规则名称", Toast.LENGTH_SHORT).show();
            return;
        }
        // Checks selectedPersons, the list shown on screen, not users, which is the list
        // fillRuleData actually sends.
        if (selectedPersons.size() == 0) {
            tvRuleAtdcPerson.setTextColor(getResources().getColor(R.color.kq_red));
            Toast.makeText(activity, "请设置打卡人员", Toast.LENGTH_SHORT).show();
            return;
        }
        //需要判断当前打卡规则类型 0 固定上下班 1 按班次上下班 2 自由上下班
        if (ruleType == 0) {
            // A fixed-hours rule needs at least one weekday entry from the time screen.
            if (weekRules.size() == 0){
                tvRuleAtdcTime.setTextColor(getResources().getColor(R.color.kq_red));
                Toast.makeText(activity, "请设置打卡时间", Toast.LENGTH_SHORT).show();
                return;
            }
        } else if (ruleType == 1) {
            // A shift rule counts as set only when hasShift is 1, which initView and the schedule
            // result set when shiftRule holds at least one shift time. This also ensures shiftRule
            // is non-null when fillRuleData uses it for type 1. Type 2 has no extra check here.
            if (hasShift == 0) {
                tvRuleSchedule.setTextColor(getResources().getColor(R.color.kq_red));
                Toast.makeText(activity, "请设置排班", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // Either list being non-empty is enough, so both labels turn red together, since setting
        // either one would satisfy the check.
        if (locations.size() == 0 && wifis.size() == 0) {
            tvRuleAtdcLoc.setTextColor(getResources().getColor(R.color.kq_red));
            tvRuleAtdcWifi.setTextColor(getResources().getColor(R.color.kq_red));
            Toast.makeText(activity, "请设置打卡位置或WiFi，满足一个即可", Toast.LENGTH_SHORT).show();
            return;
        }
        // The early returns above leave the dialog hidden; from here it stays shown until one of
        // the network callbacks dismisses it.
        progressDialog.setMessage("正在提交中...");
        progressDialog.show();
        // fillRuleData must run before serializing, because the JSON is taken from ruleTdo and not
        // from the activity's fields.
        fillRuleData();
        // If the round trip through JsonUtils.toJson and the JSONObject parser throws, this empty
        // object is the one that gets sent.
        JSONObject object = new JSONObject();
        try {
            object = new JSONObject(JsonUtils.toJson(ruleTdo));
            Log.e("jsonAtdc", object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //新增规则
        if (!isUpdate) {
            // A response with code 0 means the rule was saved, and the screen closes. Any other
            // code shows the server's msg text and leaves the screen open for another attempt. A
            // body that is not JSON, or that lacks msg when code is not 0, only prints the stack
            // trace.
            requester.insertRule(activity, object, new HttpCallbacks.ResponseCallback() {
                @SuppressLint("LongLogTag")
                @Override
                public void onFailure(Call call, Exception e) {
                    // On a transport failure only the dialog is closed and the error logged; no
                    // toast appears, and the user can press save again.
                    progressDialog.dismiss();
                    Log.e("saveAttendanceRuleFailure", "" + e);
                }

                @SuppressLint("LongLogTag")
                @Override
                public void onResponse(String json) {
                    progressDialog.dismiss();
                    Log.e("saveAttendanceRuleResponse", "" + json);
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(json);
                        if (jsonObject.optInt("code") == 0) {
                            Toast.makeText(activity, "打卡规则保存成功", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(activity, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            // Same handling as the insert branch, taken when the screen was opened with isUpdate
            // true.
            requester.updateRule(activity, object, new HttpCallbacks.ResponseCallback() {
                @SuppressLint("LongLogTag")
                @Override
                public void onFailure(Call call, Exception e) {
                    progressDialog.dismiss();
                    Log.e("updateAttendanceRuleFailure", "" + e);
                }

                @SuppressLint("LongLogTag")
                @Override
                public void onResponse(String json) {
                    progressDialog.dismiss();
                    Log.e("updateAttendanceRule", "" + json);
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(json);
                        if (jsonObject.optInt("code") == 0) {
                            Toast.makeText(activity, "打卡规则修改成功", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(activity, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * 初始化
     */
    private void initData() {
        // Reads the launch intent; without an isUpdate extra the screen is in add mode and every
        // setting keeps its field default.
        requester = new AttendanceApi(activity);
        progressDialog = new ProgressDialog(activity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        database = new MyDB(activity);
        isUpdate = getIntent().getBooleanExtra("isUpdate",false);
        if (isUpdate) {
            // Edit mode requires an atdcTDO extra. Each setting below is read from it into the
            // matching field, which initView and later saves then use.
            ruleTdo = (AtdcTDO) getIntent().getSerializableExtra("atdcTDO");
            ruleType = ruleTdo.getRuleType();
            ruleName = ruleTdo.getName();
            users = ruleTdo.getUser();
            // Mobile numbers of the rule's users are looked up in the local contact database. The
            // contacts returned fill selectedPersons, the display list, while users itself is what
            // gets sent.
            ArrayList<String> mobiles = new ArrayList<>();
            for (int i = 0; i < users.size(); i++) {
                mobiles.add(users.get(i).getMobile());
            }
            List<ContactModel> contactModels =database.selectContactByCh(mobiles);
            selectedPersons.addAll(contactModels);
            // ruleContacts records the people the rule had when loaded; onViewClicked passes it to
            // the person picker as ruleAtdcSelectPerson.
            ruleContacts.addAll(selectedPersons);
            weekRules = ruleTdo.getWeek_rule();
            locations = ruleTdo.getLocation();
            // Each stored address name is split into the name and address used by the location
            // screens. The "-" form is the one onActivityResult writes (name + "-" + address), so
            // "Office-Road 1" gives name "Office" and address "Road 1". The split is at the first
            // "-", so a name that itself holds "-" is cut there.
            for (int i = 0; i < locations.size(); i++) {
                AtdcRuleModel model = new AtdcRuleModel();
                model.setLat(locations.get(i).getLat());
                model.setLon(locations.get(i).getLon());
                if (locations.get(i).getName().contains("-")){
                    model.setLocName(locations.get(i).getName().substring(0,locations.get(i).getName().indexOf("-")));
                    model.setLocAddress(locations.get(i).getName().substring(locations.get(i).getName().indexOf("-")+1));
                }else if (locations.get(i).getName().contains(" ")) {
                    // A name without "-" but with a space is read as address, a space, then name. For example,
                    // "Street Office" gives address "Street" and name "Office".
                    model.setLocName(locations.get(i).getName().substring(locations.get(i).getName().indexOf(" ")+1));
                    model.setLocAddress(locations.get(i).getName().substring(0,locations.get(i).getName().indexOf(" ")));
                }else {
                    // A name with neither separator becomes the location name, with an empty
                    // address.
                    model.setLocName(locations.get(i).getName());
                    model.setLocAddress("");
                }
                // The radius is kept as text because onActivityResult later turns it back into an
                // int with Integer.parseInt.
                model.setLocOrange(String.valueOf(locations.get(i).getRadius()));
                locationModels.add(model);
            }
            isWifi = ruleTdo.getIsWifi();
            wifis = ruleTdo.getWifi();
            overtimeType = ruleTdo.getOvertimeType();
            overtimeRule = ruleTdo.getOvertime_rule();
            overtimeApplyRule = ruleTdo.getOvertime_apply();
            isHelp = ruleTdo.getIsHelp();
            helpUsers = ruleTdo.getHelp_user();
            helpScopeUsers = ruleTdo.getHelp_scope_user();
            isReport = ruleTdo.getIsReport();
            reportUsers = ruleTdo.getReport_user();
            isWhiteUser = ruleTdo.getIsWhiteUser();
            whiteUsers = ruleTdo.getWhite_user();
            reminderOnTime = ruleTdo.getReminderOnTime();
            reminderOffTime = ruleTdo.getReminderOffTime();
            isMustDay = ruleTdo.getIsMustDay();
            isIgnoreDay = ruleTdo.getIsIgnoreDay();
            mustDays = ruleTdo.getMust_day();
            ignoreDays = ruleTdo.getIgnore_day();
            isCamera = ruleTdo.getIsCamera();
            outRangeState = ruleTdo.getOutRangeState();
            isAllowApply = ruleTdo.getIsAllowApply();
            applyDay = ruleTdo.getApplyDay();
            applyMonth = ruleTdo.getApplyMonth();
            // shiftRule stays null in add mode, and also whenever the loaded rule has none.
            // submitRule's hasShift check then blocks saving a shift rule, so fillRuleData never
            // uses it while null.
            shiftRule = ruleTdo.getShift_rule();
        }
    }

    /**
     * 初始化页面数据
     */
    @SuppressLint("SetTextI18n")
    private void initView() {
        // Only the row for the rule type is shown: the time row for type 0, the schedule row for
        // type 1 and the weekdays row for type 2. Any other value leaves the layout's default
        // visibility and type label.
        if (ruleType ==0){
            tvRuleType.setText("固定上下班");
            llRuleAtdcTime.setVisibility(View.VISIBLE);
            llRuleSchedule.setVisibility(View.GONE);
            llRuleWeekdays.setVisibility(View.GONE);
        }else if (ruleType == 1){
            tvRuleType.setText("按班次上下班");
            llRuleAtdcTime.setVisibility(View.GONE);
            llRuleSchedule.setVisibility(View.VISIBLE);
            llRuleWeekdays.setVisibility(View.GONE);
        }else if (ruleType ==2){
            tvRuleType.setText("自由上下班");
            llRuleAtdcTime.setVisibility(View.GONE);
            llRuleSchedule.setVisibility(View.GONE);
            llRuleWeekdays.setVisibility(View.VISIBLE);
        }
        // In add mode ruleName is empty, so the layout's own label text stays.
        if (!StringUtils2.isEmpty(ruleName)) {
            tvRuleName.setText(ruleName);
        }

        // Names are joined with a leading comma that substring(1) drops, so contacts A and B show
        // as "A,B".
        if (selectedPersons.size() > 0) {
            String nameSrt = "";
            for (ContactModel model:selectedPersons) {
                nameSrt = nameSrt + "," + model.getXm();
            }
            tvRuleAtdcPerson.setText(nameSrt.substring(1));
        }
        // The label lists every weekday name but only the first weekday's time ranges, separated
        // by a full-width comma. For example, Mon and Tue with 09:00-12:00 give
        // "Mon,Tue，09:00-12:00". Unlike the time-screen result, these times are shown as returned,
        // without cutting them to five characters.
        if (weekRules.size() > 0) {
            String weekSrt = "";
            String timeStr = "";
            for (AttendanceWeekDTO attendanceWeekDTO : weekRules) {
                weekSrt = weekSrt + attendanceWeekDTO.getWeekName() + ",";
            }
            for (AttendanceTimeDTO time:weekRules.get(0).getTime()) {
                timeStr = timeStr + time.getStartTime() +"-" + time.getEndTime()+",";
            }
            tvRuleAtdcTime.setText(weekSrt.substring(0, weekSrt.length() - 1) + "，" + timeStr.substring(0,timeStr.length()-1));
        }

        // hasShift is derived here for a loaded rule. One shift shows its name, and several show
        // the first name with the count, so three shifts starting with Early show "Early等3个班次".
        // With no shift times hasShift stays 0, and submitRule rejects a shift rule.
        if (shiftRule!=null){
            if (shiftRule.getShift_time().size() > 1) {
                hasShift = 1;
                tvRuleSchedule.setText(shiftRule.getShift_time().get(0).getName() + "等" + shiftRule.getShift_time().size() + "个班次");
            } else if (shiftRule.getShift_time().size() == 1){
                hasShift = 1;
                tvRuleSchedule.setText(shiftRule.getShift_time().get(0).getName());
            }else{
                hasShift = 0;
            }
        }

        // Same first-name-plus-count summary for locations; with none, the layout text stays.
        if (locationModels.size() > 1) {
            tvRuleAtdcLoc.setText(locationModels.get(0).getLocName() + "等" + locationModels.size() + "个");
        } else if (locationModels.size() == 1) {
            tvRuleAtdcLoc.setText(locationModels.get(0).getLocName());
        }

        // Only the enabled state is reflected; in add mode isWifi is 0 and the label is left
        // untouched.
        if (isWifi == 1) {
            tvRuleAtdcWifi.setText("已设置");
        }

        // Maps overtimeType to the label text used for each meaning listed at the field; other
        // values leave the label unchanged.
        if (overtimeType == 0 ){
            tvRuleAtdcDedu.setText("以加班申请为准");
        }  else if (overtimeType == 1){
            tvRuleAtdcDedu.setText("以打卡时间为准");
        }  else if (overtimeType == 2){
            tvRuleAtdcDedu.setText("以加班申请核算打卡记录为准");
        }

    }

    /**
     * 填充规则数据
     */
    private void fillRuleData() {
        // Copies every setting onto ruleTdo just before serialization; jtbm comes from the
        // logged-in user's userInfo.
        ruleTdo.setJtbm(userInfo.getJtbm());
        ruleTdo.setRuleType(ruleType);
        // The name is read from the label, which updateRuleName and initView keep equal to
        // ruleName once a name is set.
        ruleTdo.setName(tvRuleName.getText().toString());
        // users, not selectedPersons, is sent. onActivityResult rebuilds it from the picker
        // result; in edit mode it stays as loaded until the picker returns.
        ruleTdo.setUser(users);
        ruleTdo.setLocation(locations);
        // isLocation is assigned only here and is not a user choice: it is 1 exactly when at least
        // one location exists, so a WiFi-only rule sends 0.
        isLocation = locations.size() > 0 ? 1 : 0;
        ruleTdo.setIsLocation(isLocation);
        ruleTdo.setIsWifi(isWifi);
        ruleTdo.setWifi(wifis);
        ruleTdo.setOvertimeType(overtimeType);
        // Only the detail object for the chosen overtime type is set. For type 0 neither setter
        // runs, and ruleTdo keeps whatever it already held.
        if (overtimeType == 1){
            ruleTdo.setOvertime_rule(overtimeRule);
        }else if (overtimeType == 2){
            ruleTdo.setOvertime_apply(overtimeApplyRule);
        }
        ruleTdo.setIsHelp(isHelp);
        ruleTdo.setHelp_user(helpUsers);
        ruleTdo.setHelp_scope_user(helpScopeUsers);
        ruleTdo.setIsReport(isReport);
        ruleTdo.setReport_user(reportUsers);
        ruleTdo.setIsWhiteUser(isWhiteUser);
        ruleTdo.setWhite_user(whiteUsers);
        ruleTdo.setReminderOnTime(reminderOnTime);
        ruleTdo.setReminderOffTime(reminderOffTime);
        ruleTdo.setIsMustDay(isMustDay);
        ruleTdo.setMust_day(mustDays);
        ruleTdo.setIsIgnoreDay(isIgnoreDay);
        ruleTdo.setIgnore_day(ignoreDays);
        ruleTdo.setIsCamera(isCamera);
        ruleTdo.setOutRangeState(outRangeState);
        ruleTdo.setIsAllowApply(isAllowApply);
        ruleTdo.setApplyDay(applyDay);
        ruleTdo.setApplyMonth(applyMonth);
        // Type 0 sends the weekday times. Type 1 sends the shift rule with its user list rebuilt
        // from selectedPersons, using name, jtbm and mobile for each contact. Type 2 sets neither.
        if (ruleType == 0){
            ruleTdo.setWeek_rule(weekRules);
        }else if (ruleType ==1){
            List<AttendanceShiftUserDTO> shiftUserDTOS = new ArrayList<>();
            for (ContactModel model: selectedPersons) {
                AttendanceShiftUserDTO shiftUserDTO = new AttendanceShiftUserDTO();
                shiftUserDTO.setName(model.getXm());
                shiftUserDTO.setJtbm(model.getJtbm());
                shiftUserDTO.setMobile(model.getCh());
                shiftUserDTOS.add(shiftUserDTO);
            }
            shiftRule.setShift_user(shiftUserDTOS);
            ruleTdo.setShift_rule(shiftRule);
        }
    }

    /**
     * 修改规则名称
     */
    private void updateRuleName(QMUIDialog.EditTextDialogBuilder builder, QMUIDialog dialog, int which) {
        // 用户点击了“确定”按钮，并且输入了字符，才需要关闭对话框
        CharSequence text = builder.getEditText().getText();
        // Empty input shows a toast and keeps the dialog open, because the dialog is not
        // cancelable and this handler decides when to close it. A valid name also removes any red
        // mark left on the label by submitRule.
        if (text != null && text.length() > 0) {
            dialog.dismiss();
            ruleName = "" + text;
            tvRuleName.setTextColor(getResources().getColor(R.color.textGrayColor5));
            tvRuleName.setText(ruleName);
        } else {
            Toast.makeText(activity, "请输入规则名称", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as backing out of a sub-screen, leave every setting
        // unchanged.
        if (resultCode == RESULT_OK) {
            String nameSrt = "";
            switch (requestCode) {
                //处理人员信息
                case requestPersonCode:
                    //每次添加都需要清空这个集合中的数据
                    if (users.size() > 0){
                        users.clear();
                    }
                    // users is emptied first so the payload matches the new selection exactly.
                    // Each chosen contact then becomes a user entry with role id 0, with the
                    // current user as creator.
                    selectedPersons = (List<ContactModel>) data.getSerializableExtra("selectPersons");
                    for (ContactModel model : selectedPersons) {
                        AttendanceUserDTO userDTO = new AttendanceUserDTO();
                        userDTO.setJtbm(model.getJtbm());
                        userDTO.setMobile(model.getCh());
                        userDTO.setRoleId(0L);
                        userDTO.setCreator(Long.valueOf(userInfo.getUserId()));
                        users.add(userDTO);
                    }
                    // With an empty selection the label keeps its previous text, although users is
                    // now empty and submitRule will reject the rule.
                    if (selectedPersons.size() > 0) {
                        for (ContactModel model:selectedPersons) {
                            nameSrt = nameSrt + "," + model.getXm();
                        }
                        tvRuleAtdcPerson.setTextColor(getResources().getColor(R.color.textGrayColor5));
                        tvRuleAtdcPerson.setText(nameSrt.substring(1));
                    }
                    break;
                case requestTimeCode:
                    // The returned list replaces weekRules even when it is empty. In that case the
                    // method returns before touching the label, so the label keeps its previous
                    // text while submitRule rejects a fixed-hours rule.
                    weekRules = (List<AttendanceWeekDTO>) data.getSerializableExtra("attendanceWeekDTOS");
                    if (weekRules.size() == 0 ){
                        return;
                    }
                    String weekSrt = "";
                    String timeStr ="";
                    for (AttendanceWeekDTO attendanceWeekDTO : weekRules) {
                        weekSrt = weekSrt + attendanceWeekDTO.getWeekName() + ",";
                    }
                    // Times are cut to their first five characters, so a value that prints as
                    // "09:00:00" shows as "09:00".
                    for (AttendanceTimeDTO time:weekRules.get(0).getTime()) {
                        timeStr = timeStr + time.getStartTime().toString().substring(0,5) +"-" + time.getEndTime().toString().substring(0,5)+",";
                    }
                    tvRuleAtdcTime.setTextColor(getResources().getColor(R.color.textGrayColor5));
                    tvRuleAtdcTime.setText(weekSrt.substring(0, weekSrt.length() - 1) + "，" + timeStr.substring(0,timeStr.length()-1));
                    break;
                case requestLocationCode:
                    //每次新的记录之前需要先清掉本身存在的数据
                    if (locations.size()>0){
                        locations.clear();
                    }
                    //第一次添加一个位置
                    if (data.getParcelableExtra("selectpoiItem") != null) {
                        // A single place picked on the map arrives as selectpoiItem, with its
                        // range as a float in atdcDistance (300 when absent). The cast truncates,
                        // so 150.8 becomes 150. The place is appended to locationModels, with the
                        // address built from province, city, district and snippet.
                        PoiItem selectpoiItem = data.getParcelableExtra("selectpoiItem");
                        //打卡范围
                        int atdcDistance = (int) data.getFloatExtra("atdcDistance", 300);
                        AtdcRuleModel model = new AtdcRuleModel();
                        model.setLocName(selectpoiItem.getTitle());
                        model.setLocAddress(selectpoiItem.getProvinceName() + selectpoiItem.getCityName() + selectpoiItem.getAdName() + selectpoiItem.getSnippet());
                        model.setLocOrange("" + atdcDistance);
                        model.setLat(selectpoiItem.getLatLonPoint().getLatitude());
                        model.setLon(selectpoiItem.getLatLonPoint().getLongitude());
                        locationModels.add(model);
                    }

                    //多个位置时整体替换
                    if (data.getSerializableExtra("attendanceLocTOS") != null) {
                        // A full list, when returned, replaces locationModels entirely, including
                        // anything appended just above.
                        locationModels = (List<AtdcRuleModel>) data.getSerializableExtra("attendanceLocTOS");
                    }
                    //对本身定位位置进行保存
                    for (AtdcRuleModel model:locationModels) {
                        // locations is rebuilt from locationModels. Name and address are joined
                        // with "-", the form initData splits again when editing, and the range
                        // text must parse as an int.
                        AttendanceAddressDTO addressDTO = new AttendanceAddressDTO();
                        addressDTO.setLat(model.getLat());
                        addressDTO.setLon(model.getLon());
                        addressDTO.setName(model.getLocName() + "-" + model.getLocAddress());
                        addressDTO.setRadius(Integer.parseInt(model.getLocOrange()));
                        locations.add(addressDTO);
                    }
                    if (locationModels.size() > 1) {
                        tvRuleAtdcLoc.setText(locationModels.get(0).getLocName() + "等" + locationModels.size() + "个");
                    } else if (locationModels.size() == 1) {
                        tvRuleAtdcLoc.setText(locationModels.get(0).getLocName());
                    } else {
                        // "未设置" appears only when locationModels ends up empty.
                        tvRuleAtdcLoc.setText("未设置");
                    }
                    // Both the location and WiFi labels lose their red mark, since either setting
                    // satisfies the location check in submitRule.
                    tvRuleAtdcLoc.setTextColor(getResources().getColor(R.color.textGrayColor5));
                    tvRuleAtdcWifi.setTextColor(getResources().getColor(R.color.textGrayColor5));
                    break;
                case requestOvertimeCode:
                    // The label text comes from the overtime screen. overtimeType falls back to 0
                    // when absent, and only the detail object for the returned type is replaced.
                    String overName = data.getStringExtra("overtimeTypeName");
                    overtimeType = data.getIntExtra("overtimeType",0);
                    Log.e("ypeccc",""+overtimeType);
                    //具体申请时间设置
                    if (overtimeType == 1){
                        overtimeRule = (AttendanceOvertimeRuleDTO) data.getSerializableExtra("overtimeRuleDTO");
                    }else if (overtimeType == 2){
                        overtimeApplyRule =(AttendanceOvertimeApplyRuleDTO) data.getSerializableExtra("overtimeApplyRuleDTO");
                    }
                    tvRuleAtdcDedu.setText(overName);
                    break;
                case requestMoreCode:
                    // Every option from the more-settings screen is overwritten. Each default
                    // equals the field's initial value, so a missing extra resets that option
                    // rather than keeping the previous value.
                    isHelp = data.getIntExtra("isHelp",0);
                    isMustDay = data.getIntExtra("isMustDay",0);
                    isIgnoreDay = data.getIntExtra("isIgnoreDay",0);
                    isReport = data.getIntExtra("isReport",0);
                    isWhiteUser = data.getIntExtra("isWhiteUser",0);
                    isCamera = data.getIntExtra("isCamera",0);
                    isAllowApply = data.getIntExtra("isAllowApply",1);
                    reminderOnTime = data.getIntExtra("reminderOnTime",-1);
                    reminderOffTime = data.getIntExtra("reminderOffTime",-1);
                    applyDay = data.getIntExtra("applyDay", 0);
                    applyMonth = data.getIntExtra("applyMonth", 0);
                    //默认外勤是禁止的
                    outRangeState = data.getIntExtra("outRangeState",2);
                    // The approver, report, white-list and date lists are replaced by the returned
                    // lists as they are; an absent extra sets the list to null.
                    helpUsers = (List<AttendanceHelpUserDTO>) data.getSerializableExtra("helpUserDTOS");
                    helpScopeUsers = (List<AttendanceHelpScopeUserDTO>) data.getSerializableExtra("helpScopeUserDTOS");
                    reportUsers = (List<AttendanceReportUserDTO>) data.getSerializableExtra("reportUserDTOS");
                    whiteUsers = (List<AttendanceWhiteUserDTO>) data.getSerializableExtra("whiteUserDTOS");
                    mustDays = (List<AttendanceMustDayDTO>) data.getSerializableExtra("mustDayDTOS");
                    ignoreDays = (List<AttendanceIgnoreDayDTO>) data.getSerializableExtra("ignoreDayDTOS");
                    break;
                case requestWifiCode:
                    // isWifi is derived from the returned list: 1 when it has any entry, else 0.
                    wifis = (List<AttendanceWifiDTO>) data.getSerializableExtra("wifiDTOS");
                    if (wifis.size() > 0){
                        isWifi = 1;
                        tvRuleAtdcWifi.setText("已设置");
                    }else {
                        isWifi = 0;
                        tvRuleAtdcWifi.setText("未设置");
                    }
                    tvRuleAtdcLoc.setTextColor(getResources().getColor(R.color.textGrayColor5));
                    tvRuleAtdcWifi.setTextColor(getResources().getColor(R.color.textGrayColor5));
                    break;
                case requestScheduleCode:
                    // Same summary and hasShift rule as initView. With no shift times the label
                    // reads "未设置", and a shift rule cannot be saved.
                    shiftRule = (AttendanceShiftRuleDTO) data.getSerializableExtra("shiftRuleDTO");
                    if (shiftRule.getShift_time().size() > 1){
                        hasShift = 1;
                        tvRuleSchedule.setText(shiftRule.getShift_time().get(0).getName()+"等"+shiftRule.getShift_time().size()+"个班次");
                    }else if (shiftRule.getShift_time().size() ==1){
                        hasShift = 1;
                        tvRuleSchedule.setText(shiftRule.getShift_time().get(0).getName());
                    }else{
                        hasShift = 0;
                        tvRuleSchedule.setText("未设置");
                    }
                    tvRuleSchedule.setTextColor(getResources().getColor(R.color.textGrayColor5));
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before ButterKnife.bind so the views exist. initData must run
        // before initView, because initView reads the fields that initData loads from the intent.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_rule_in_add);
        StatusBarUtils.setBlueStatusBar(this);
        ButterKnife.bind(this);
        initData();
        initView();
    }

    /**
     * Each setting row opens its sub-screen with the current values and the request code that
     * onActivityResult switches on.
     */
    @OnClick({R.id.iv_kqBack, R.id.tv_kqRuleSave, R.id.ll_ruleName, R.id.ll_ruleAtdcTime, R.id.ll_ruleAtdcLoc, R.id.ll_ruleAtdcPerson
            , R.id.ll_ruleAtdcWifi, R.id.ll_ruleAtdcMore, R.id.ll_ruleAtdcDedu, R.id.ll_ruleSchedule, R.id.ll_ruleType})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            //返回
            case R.id.iv_kqBack:
                finish();
                break;
            case R.id.tv_kqRuleSave:
                submitRule();
                break;
            //规则名称
            case R.id.ll_ruleName:
                // The dialog starts with the current name and is not cancelable. Confirm goes
                // through updateRuleName, which closes it only for non-empty input; cancel closes
                // it without changes.
                QMUIDialog.EditTextDialogBuilder builder = new QMUIDialog.EditTextDialogBuilder(activity);
                builder.setTitle("规则名称")
                        .setPlaceholder("请输入规则名称")
                        .setCancelable(false)
                        .setInputType(InputType.TYPE_CLASS_TEXT)
                        .setDefaultText(ruleName)
                        .addAction("取消", (dialog, which) -> dialog.dismiss())
                        .addAction("确定", (dialog, which) -> {
                            updateRuleName(builder, dialog, which);
                        })
                        .create(R.style.QMUI_Dialog)
                        .show();
                break;
            //打卡时间
            case R.id.ll_ruleAtdcTime:
                // With existing times, AttendanceRuleTimeActivity opens with them; otherwise
                // AttendanceRuleAddTimeActivity opens with no extras. Both report back under
                // requestTimeCode.
                if (weekRules.size() > 0) {
                    Intent intent = new Intent(activity, AttendanceRuleTimeActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("attendanceWeekDTOS", (Serializable) weekRules);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, requestTimeCode);
                } else {
                    Intent intent = new Intent(activity, AttendanceRuleAddTimeActivity.class);
                    startActivityForResult(intent, requestTimeCode);
                }
                break;
            //打卡位置
            case R.id.ll_ruleAtdcLoc:
                // Same choice for locations: AttendanceRuleLocationActivity receives the current
                // models, and AttendanceRuleLocationAddActivity opens with no extras.
                if (locationModels.size() > 0) {
                    Intent intent = new Intent(activity, AttendanceRuleLocationActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("atdcRuleModels", (Serializable) locationModels);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, requestLocationCode);
                } else {
                    Intent intent = new Intent(activity, AttendanceRuleLocationAddActivity.class);
                    startActivityForResult(intent, requestLocationCode);
                }
                break;
            //打卡人员
            case R.id.ll_ruleAtdcPerson:
                // The picker receives the current selection, the rule's original people, a
                // selectTitle of 0 and the edit flag; its result replaces both selectedPersons and
                // users.
                Intent intentPerson = new Intent(activity, AttendanceSelectPersonActivity.class);
                Bundle bundlePerson = new Bundle();
                bundlePerson.putSerializable("selectPersons", (Serializable) selectedPersons);
                bundlePerson.putSerializable("ruleAtdcSelectPerson", (Serializable) ruleContacts);
                bundlePerson.putInt("selectTitle", 0);
                bundlePerson.putBoolean("isUpdate",isUpdate);
                intentPerson.putExtras(bundlePerson);
                startActivityForResult(intentPerson, requestPersonCode);
                break;
            //WiFi范围设置
            case R.id.ll_ruleAtdcWifi:
                // With WiFi entries present, AttendanceWiFiAddActivity receives them under
                // wifiDTOS; otherwise AttendanceWifiActivity opens with no extras.
                if (wifis.size() > 0) {
                    Intent wifiAddActivity = new Intent(activity, AttendanceWiFiAddActivity.class);
                    Bundle wifibundle = new Bundle();
                    wifibundle.putSerializable("wifiDTOS", (Serializable) wifis);
                    wifiAddActivity.putExtras(wifibundle);
                    startActivityForResult(wifiAddActivity, requestWifiCode);
                } else {
                    Intent wifi1Activity = new Intent(activity, AttendanceWifiActivity.class);
                    startActivityForResult(wifi1Activity, requestWifiCode);
                }
                break;
            //更多选项设置
            case R.id.ll_ruleAtdcMore:
                // Every more-settings flag and list is sent under the same key that the
                // requestMoreCode case reads back, so a key changed here must change there too.
                Intent intentMore = new Intent(activity, AttendanceRuleInAddMoreActivity.class);
                Bundle bundleMore = new Bundle();
                bundleMore.putInt("isHelp", isHelp);
                bundleMore.putInt("isMustDay", isMustDay);
                bundleMore.putInt("isIgnoreDay", isIgnoreDay);
                bundleMore.putInt("isReport", isReport);
                bundleMore.putInt("isWhiteUser", isWhiteUser);
                bundleMore.putInt("isCamera", isCamera);
                bundleMore.putInt("isAllowApply", isAllowApply);
                bundleMore.putInt("reminderOnTime", reminderOnTime);
                bundleMore.putInt("reminderOffTime", reminderOffTime);
                bundleMore.putInt("applyDay", applyDay);
                bundleMore.putInt("applyMonth", applyMonth);
                bundleMore.putInt("outRangeState", outRangeState);
                bundleMore.putSerializable("helpUserDTOS",(Serializable) helpUsers);
                bundleMore.putSerializable("helpScopeUserDTOS",(Serializable) helpScopeUsers);
                bundleMore.putSerializable("reportUserDTOS",(Serializable) reportUsers);
                bundleMore.putSerializable("whiteUserDTOS",(Serializable) whiteUsers);
                bundleMore.putSerializable("mustDayDTOS", (Serializable) mustDays);
                bundleMore.putSerializable("ignoreDayDTOS", (Serializable) ignoreDays);
                intentMore.putExtras(bundleMore);
                startActivityForResult(intentMore, requestMoreCode);
                break;
            //加班扣除
            case R.id.ll_ruleAtdcDedu:
                // Both overtime detail objects are sent whatever the current overtimeType is.
                Intent intentOvertime = new Intent(activity, AttendanceRuleOverTimeActivity.class);
                Bundle bundleOvertimeType = new Bundle();
                bundleOvertimeType.putInt("overtimeType", overtimeType);
                bundleOvertimeType.putSerializable("overtimeRuleDTO",overtimeRule);
                bundleOvertimeType.putSerializable("overtimeApplyRuleDTO",overtimeApplyRule);
                intentOvertime.putExtras(bundleOvertimeType);
                startActivityForResult(intentOvertime, requestOvertimeCode);
                break;
            //排班设置
            case R.id.ll_ruleSchedule:
                // In add mode, and for a loaded rule without one, shiftRule is null and is passed
                // as null.
                Intent intentSchedule = new Intent(activity, AttendanceScheduleAddActivity.class);
                Bundle scheduleBundle = new Bundle();
                scheduleBundle.putSerializable("shiftRuleDTO", shiftRule);
                intentSchedule.putExtras(scheduleBundle);
                startActivityForResult(intentSchedule, requestScheduleCode);
                break;
            // The rule-type row only shows a notice. ruleType is never changed on this screen
            // after initData.
            case R.id.ll_ruleType:
                Toast.makeText(activity,"目前只支持固定上下班规则类型，更多请等待后续开发",Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
