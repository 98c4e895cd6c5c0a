/*
 * Lets the user edit an attendance rule's advanced timing options and hands them back to the
 * calling screen. These are the flexible-work mode and its tolerance minutes, the
 * late-arrive/late-leave pair, the earliest and latest punch offsets, and an ignore-punch switch.
 * onCreate binds the views and calls initView, which copies an incoming AttendanceAdvanceTimeDTO
 * into plain int fields and into the labels. Each click in onViewClicked either records a checkbox
 * state or opens a bottom-sheet list whose listener writes both a label and its matching field.
 * Saving copies every field back into the DTO and returns it as the activity result, so the fields
 * are the only state kept between clicks.
 */
package com.zenlator.jtgj.activity.attendance;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.zenlator.jtgj.R;
import com.zenlator.jtgj.base.BaseActivity;
import com.zenlator.jtgj.model.attendance.dto.AttendanceAdvanceTimeDTO;
import com.zenlator.jtgj.util.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Meant to be started for a result: the input extra is read once during onCreate, and a result is
 * produced only by the save button.
 */
public class AttendanceRuleAddTimeAdvanceActivity extends BaseActivity {

    //返回按钮
    @BindView(R.id.iv_kqBack)
    ImageView ivKqBack;
    //标题
    @BindView(R.id.tv_kqTitle)
    TextView tvKqTitle;
    //保存
    @BindView(R.id.tv_kqRuleTimeAdvanceSave)
    TextView tvKqRuleTimeAdvanceSave;
    @BindView(R.id.ll_ruleTimeAdvanceLateLeave)
    RelativeLayout llRuleTimeAdvanceLateLeave;
    /**
     * Checking this box sets lateLeaveEnabled to 1 and reveals the late-leave conditions block;
     * unchecking sets it to 0 and hides the block.
     */
    @BindView(R.id.cb_ruleTimeAdvanceLateLeave)
    CheckBox cbRuleTimeAdvanceLateLeave;
    @BindView(R.id.ll_ruleTimeOffAttendance)
    RelativeLayout llRuleTimeOffAttendance;
    /**
     * Its checked state is copied into offAttendanceEnabled as 1 or 0 on each click, and set from
     * that field in initView.
     */
    @BindView(R.id.cb_ruleTimeOffAttendance)
    CheckBox cbRuleTimeOffAttendance;
    //弹性工作
    @BindView(R.id.ll_ruleTimeAdvanceFlex)
    LinearLayout llRuleTimeAdvanceFlex;
    /**
     * Shows the name of the current flex mode; it is written both by the flex picker listener and
     * by initView.
     */
    @BindView(R.id.tv_ruleTimeAdvanceFlex)
    TextView tvRuleTimeAdvanceFlex;
    //允许迟到早退
    @BindView(R.id.ll_ruleTimeAdvanceIsLateLeave)
    LinearLayout llRuleTimeAdvanceIsLateLeave;
    @BindView(R.id.tv_ruleTimeAdvanceOnLate)
    TextView tvRuleTimeAdvanceOnLate;
    @BindView(R.id.tv_ruleTimeAdvanceOnLeave)
    TextView tvRuleTimeAdvanceOnLeave;
    /**
     * This row and the next open the 0 to 60 minute pickers for lateMinutes and leaveMinutes;
     * llRuleTimeAdvanceIsLateLeave is made visible only for flex choice 1.
     */
    @BindView(R.id.ll_ruleTimeAdvanceIsLateLeave1)
    LinearLayout llRuleTimeAdvanceIsLateLeave1;
    @BindView(R.id.ll_ruleTimeAdvanceIsLateLeave2)
    LinearLayout llRuleTimeAdvanceIsLateLeave2;
    //早到早走
    @BindView(R.id.ll_ruleTimeAdvanceIsEarlyOff)
    LinearLayout llRuleTimeAdvanceIsEarlyOff;
    @BindView(R.id.tv_ruleTimeAdvanceEarlyOff)
    TextView tvRuleTimeAdvanceEarlyOff;
    /**
     * This row and the EarlyOff2 row open the 0 to 120 minute pickers for earlyOffMinutes and
     * laterOffMinutes; llRuleTimeAdvanceIsEarlyOff is made visible only for flex choice 2.
     */
    @BindView(R.id.ll_ruleTimeAdvanceEarlyOff1)
    LinearLayout llRuleTimeAdvanceEarlyOff1;
    @BindView(R.id.tv_ruleTimeAdvanceLaterOff)
    TextView tvRuleTimeAdvanceLaterOff;
    @BindView(R.id.ll_ruleTimeAdvanceEarlyOff2)
    LinearLayout llRuleTimeAdvanceEarlyOff2;
    //晚到晚走条件
    @BindView(R.id.ll_ruleTimeAdvanceLateLeaveConditions)
    LinearLayout llRuleTimeAdvanceLateLeaveConditions;
    /**
     * This row and the LateArrive row open the 0 to 600 minute pickers for lateLeaveMinutes and
     * lateArriveMinutes.
     */
    @BindView(R.id.ll_ruleTimeAdvanceLateLeaveConditionsLateLeave)
    LinearLayout llRuleTimeAdvanceLateLeaveConditionsLateLeave;
    @BindView(R.id.tv_ruleTimeAdvanceLateLeaveConditionsLateLeave)
    TextView tvRuleTimeAdvanceLateLeaveConditionsLateLeave;
    @BindView(R.id.ll_ruleTimeAdvanceLateLeaveConditionsLateArrive)
    LinearLayout llRuleTimeAdvanceLateLeaveConditionsLateArrive;
    @BindView(R.id.tv_ruleTimeAdvanceLateLeaveConditionsLateArrive)
    TextView tvRuleTimeAdvanceLateLeaveConditionsLateArrive;
    //考勤时间段
    @BindView(R.id.ll_ruleTimeAdvanceAttendanceOn)
    LinearLayout llRuleTimeAdvanceAttendanceOn;
    /**
     * Each punch-offset label shows its minutes with the 分钟 suffix and is rewritten by initView
     * and by its picker.
     */
    @BindView(R.id.tv_ruleTimeAdvanceAttendanceOn)
    TextView tvRuleTimeAdvanceAttendanceOn;
    @BindView(R.id.ll_ruleTimeAdvanceAttendanceOff)
    LinearLayout llRuleTimeAdvanceAttendanceOff;
    @BindView(R.id.tv_ruleTimeAdvanceAttendanceOff)
    TextView tvRuleTimeAdvanceAttendanceOff;

    //时间数据
    private AttendanceAdvanceTimeDTO advanceTimeDTO = new AttendanceAdvanceTimeDTO();
    //当前选中项
    private int flexChoice = 0;//0不设置，1允许迟到早退，2允许早到早走，晚到晚走
    //弹性工作当前状态
    private int flexType = 0;//0不设置，1弹性工作
    //迟到早退，允许时间
    private int lateMinutes = 0;
    /**
     * Tolerance pair for flex choice 1. The flex picker sets both to 10 for that choice and to 0
     * for the other two, and initView treats either value above 0 as choice 1.
     */
    private int leaveMinutes = 0;
    //早到早走，允许时间
    private int earlyOffMinutes = 0;
    /**
     * Pair for flex choice 2, picked in 15-minute steps from 0 to 120. Picking that choice sets
     * both to 30, and picking either other choice sets both to 0.
     */
    private int laterOffMinutes = 0;
    //晚到晚走
    private int lateLeaveMinutes = 0;
    /**
     * Late-leave condition pair, picked in 15-minute steps from 0 to 600. Checking the box sets
     * both to 60, and unchecking it sets both to 0.
     */
    private int lateArriveMinutes = 0;
    // 允许最早打卡时间
    private int attendanceOnMinutes = 0;
    // 允许最晚打卡时间
    private int attendanceOffMinutes = 0;
    //晚到晚走开关
    private Integer lateLeaveEnabled = 0;//0关1开
    //忽略打卡开关
    private Integer offAttendanceEnabled = 1;//0关1开

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_rule_add_time_advance);
        ButterKnife.bind(this);
        StatusBarUtils.setBlueStatusBar(this);
        // Runs last because ButterKnife.bind finds views in the layout set just above, and
        // initView writes into those bound views.
        initView();
    }

    /**
     * One handler serves every listed id, and the switch picks the action by view id.
     */
    @OnClick({R.id.iv_kqBack, R.id.tv_kqRuleTimeAdvanceSave, R.id.ll_ruleTimeAdvanceFlex, R.id.ll_ruleTimeAdvanceIsLateLeave1, R.id.ll_ruleTimeAdvanceIsLateLeave2, R.id.ll_ruleTimeAdvanceLateLeaveConditionsLateLeave, R.id.ll_ruleTimeAdvanceLateLeaveConditionsLateArrive, R.id.ll_ruleTimeAdvanceAttendanceOn, R.id.ll_ruleTimeAdvanceAttendanceOff, R.id.ll_ruleTimeAdvanceEarlyOff1, R.id.ll_ruleTimeAdvanceEarlyOff2, R.id.ll_ruleTimeAdvanceLateLeave, R.id.cb_ruleTimeAdvanceLateLeave, R.id.ll_ruleTimeAdvanceIsLateLeave, R.id.ll_ruleTimeAdvanceIsEarlyOff, R.id.cb_ruleTimeOffAttendance})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cb_ruleTimeOffAttendance:
                // A CheckBox toggles itself before its click listener runs, so isChecked here
                // already reports the new state.
                if (cbRuleTimeOffAttendance.isChecked()) {
                    offAttendanceEnabled = 1;
                } else {
                    offAttendanceEnabled = 0;
                }
                break;
            case R.id.cb_ruleTimeAdvanceLateLeave:
                if (cbRuleTimeAdvanceLateLeave.isChecked()) {
                    lateLeaveEnabled = 1;
                    //初始值
                    lateLeaveMinutes = 60;
                    lateArriveMinutes = 60;
                    llRuleTimeAdvanceLateLeaveConditions.setVisibility(View.VISIBLE);
                    tvRuleTimeAdvanceLateLeaveConditionsLateLeave.setText(lateLeaveMinutes + "分钟");
                    tvRuleTimeAdvanceLateLeaveConditionsLateArrive.setText(lateArriveMinutes + "分钟");
                } else {
                    // Clearing both minutes means a save after unchecking writes 0 for them;
                    // checking again restores 60.
                    lateLeaveEnabled = 0;
                    lateLeaveMinutes = 0;
                    lateArriveMinutes = 0;
                    llRuleTimeAdvanceLateLeaveConditions.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_kqRuleTimeAdvanceSave:
                saveAndFinish();
                break;
            case R.id.iv_kqBack:
                // Closes without setResult, so the caller receives RESULT_CANCELED and no DTO, and
                // edits made on this screen are dropped.
                finish();
                break;
            case R.id.ll_ruleTimeAdvanceFlex://弹性工作
                // The sheet position equals flexChoice, and setCheckedIndex marks the current
                // choice. flexType is 0 for position 0 and 1 for both others, so flexChoice is
                // what tells choices 1 and 2 apart while the screen is open.
                new QMUIBottomSheet.BottomListSheetBuilder(activity)
                        .setGravityCenter(true)
                        .addItem("不设置")
                        .addItem("允许迟到早退")
                        .addItem("允许早到早走，晚到晚走")
                        .setCheckedIndex(flexChoice)
                        .setNeedRightMark(true)
                        .setOnSheetItemClickListener((qmuiBottomSheet, itemView, position, tag) -> {
                            qmuiBottomSheet.dismiss();
                            switch (position) {
                                case 0://不设置
                                    flexChoice = 0;
                                    this.flexType = 0;
                                    // Choice 0 zeroes all four flex tolerances and hides both
                                    // tolerance blocks.
                                    lateMinutes = 0;
                                    leaveMinutes = 0;
                                    earlyOffMinutes = 0;
                                    laterOffMinutes = 0;
                                    tvRuleTimeAdvanceFlex.setText("不设置");
                                    llRuleTimeAdvanceIsLateLeave.setVisibility(View.GONE);
                                    llRuleTimeAdvanceIsEarlyOff.setVisibility(View.GONE);
                                    break;
                                case 1://允许迟到早退
                                    flexChoice = 1;
                                    this.flexType = 1;
                                    // Defaults are 10 and 10. The early/later pair is zeroed
                                    // because initView tests lateMinutes and leaveMinutes first,
                                    // so a reopened screen lands on this choice.
                                    lateMinutes = 10;
                                    leaveMinutes = 10;
                                    earlyOffMinutes = 0;
                                    laterOffMinutes = 0;
                                    tvRuleTimeAdvanceFlex.setText("允许迟到早退");
                                    llRuleTimeAdvanceIsLateLeave.setVisibility(View.VISIBLE);
                                    llRuleTimeAdvanceIsEarlyOff.setVisibility(View.GONE);
                                    tvRuleTimeAdvanceOnLate.setText(lateMinutes + "分钟");
                                    tvRuleTimeAdvanceOnLeave.setText(leaveMinutes + "分钟");
                                    break;
                                case 2://允许早到早走，晚到晚走
                                    flexChoice = 2;
                                    this.flexType = 1;
                                    // Zeroing lateMinutes and leaveMinutes lets initView reopen on
                                    // choice 2, since it checks the early/later pair only when
                                    // both are 0. Defaults are 30 and 30.
                                    lateMinutes = 0;
                                    leaveMinutes = 0;
                                    earlyOffMinutes = 30;
                                    laterOffMinutes = 30;
                                    tvRuleTimeAdvanceFlex.setText("允许早到早走，晚到晚走");
                                    llRuleTimeAdvanceIsLateLeave.setVisibility(View.GONE);
                                    llRuleTimeAdvanceIsEarlyOff.setVisibility(View.VISIBLE);
                                    tvRuleTimeAdvanceEarlyOff.setText(earlyOffMinutes + "分钟");
                                    tvRuleTimeAdvanceLaterOff.setText(laterOffMinutes + "分钟");
                                    break;
                            }
                        })
                        .build().show();
                break;
            case R.id.ll_ruleTimeAdvanceIsLateLeave1://允许迟到
                // The array repeats the sheet items in the same order, so the clicked position
                // indexes the matching label. Adding or reordering an item needs the same change
                // in both places.
                String[] arrLateLeave = {"0分钟", "5分钟", "10分钟", "20分钟", "30分钟", "40分钟", "50分钟", "60分钟"};
                new QMUIBottomSheet.BottomListSheetBuilder(activity)
                        .setGravityCenter(true)
                        .addItem("0分钟")
                        .addItem("5分钟")
                        .addItem("10分钟")
                        .addItem("20分钟")
                        .addItem("30分钟")
                        .addItem("40分钟")
                        .addItem("50分钟")
                        .addItem("60分钟")
                        .setOnSheetItemClickListener((qmuiBottomSheet, itemView, position, tag) -> {
                            qmuiBottomSheet.dismiss();
                            tvRuleTimeAdvanceOnLate.setText(arrLateLeave[position]);
                            // The number is parsed back from the label: removing the suffix from
                            // "20分钟" leaves "20", which gives 20.
                            lateMinutes = Integer.parseInt(arrLateLeave[position].replace("分钟", ""));
                        })
                        .build().show();
                break;
            case R.id.ll_ruleTimeAdvanceIsLateLeave2://允许早退
                String[] arrLateLeave2 = {"0分钟", "5分钟", "10分钟", "20分钟", "30分钟", "40分钟", "50分钟", "60分钟"};
                new QMUIBottomSheet.BottomListSheetBuilder(activity)
                        .setGravityCenter(true)
                        .addItem("0分钟")
                        .addItem("5分钟")
                        .addItem("10分钟")
                        .addItem("20分钟")
                        .addItem("30分钟")
                        .addItem("40分钟")
                        .addItem("50分钟")
                        .addItem("60分钟")
                        .setOnSheetItemClickListener((qmuiBottomSheet, itemView, position, tag) -> {
                            qmuiBottomSheet.dismiss();
                            tvRuleTimeAdvanceOnLeave.setText(arrLateLeave2[position]);
                            // Same position-to-label parse as the late picker, stored in
                            // leaveMinutes.
                            leaveMinutes = Integer.parseInt(arrLateLeave2[position].replace("分钟", ""));
                        })
                        .build().show();
                break;
            case R.id.ll_ruleTimeAdvanceEarlyOff1://允许早到时间1
                // Nine entries in 15-minute steps from 0 to 120, again kept in the same order as
                // the items added below.
                String[] arrEarlyOff1 = {"0分钟", "15分钟", "30分钟", "45分钟", "60分钟", "75分钟", "90分钟", "105分钟", "120分钟"};
                new QMUIBottomSheet.BottomListSheetBuilder(activity)
                        .setGravityCenter(true)
                        .addItem("0分钟")
                        .addItem("15分钟")
                        .addItem("30分钟")
                        .addItem("45分钟")
                        .addItem("60分钟")
                        .addItem("75分钟")
                        .addItem("90分钟")
                        .addItem("105分钟")
                        .addItem("120分钟")
                        .setOnSheetItemClickListener((qmuiBottomSheet, itemView, position, tag) -> {
                            qmuiBottomSheet.dismiss();
                            tvRuleTimeAdvanceEarlyOff.setText(arrEarlyOff1[position]);
                            // For example, position 7 picks "105分钟", so earlyOffMinutes becomes
                            // 105.
                            earlyOffMinutes = Integer.parseInt(arrEarlyOff1[position].replace("分钟", ""));
                        })
                        .build().show();
                break;
            case R.id.ll_ruleTimeAdvanceEarlyOff2://允许晚走时间2
                String[] arrEarlyOff2 = {"0分钟", "15分钟", "30分钟", "45分钟", "60分钟", "75分钟", "90分钟", "105分钟", "120分钟"};
                new QMUIBottomSheet.BottomListSheetBuilder(activity)
                        .setGravityCenter(true)
                        .addItem("0分钟")
                        .addItem("15分钟")
                        .addItem("30分钟")
                        .addItem("45分钟")
                        .addItem("60分钟")
                        .addItem("75分钟")
                        .addItem("90分钟")
                        .addItem("105分钟")
                        .addItem("120分钟")
                        .setOnSheetItemClickListener((qmuiBottomSheet, itemView, position, tag) -> {
                            qmuiBottomSheet.dismiss();
                            tvRuleTimeAdvanceLaterOff.setText(arrEarlyOff2[position]);
                            // Same parse as the early picker, stored in laterOffMinutes.
                            laterOffMinutes = Integer.parseInt(arrEarlyOff2[position].replace("分钟", ""));
                        })
                        .build().show();
                break;
            case R.id.ll_ruleTimeAdvanceLateLeaveConditionsLateLeave://晚走
                // Items are generated by the loop: i runs from 0 to 40, giving 41 entries from 0
                // to 600 minutes. The list holds the same strings so that the position maps back
                // to the label.
                List<String> arrLateLeave12 = new ArrayList<String>();
                QMUIBottomSheet.BottomListSheetBuilder bottomSheet = new QMUIBottomSheet.BottomListSheetBuilder(activity);
                bottomSheet.setGravityCenter(true);
                for (int i = 0; i <= 40; i++) {
                    arrLateLeave12.add(i * 15 + "分钟");
                    bottomSheet.addItem(i * 15 + "分钟");
                }
                // Index 4 is 60 minutes, the default set by the checkbox. The mark stays on 60
                // even when lateLeaveMinutes holds another value.
                bottomSheet.setCheckedIndex(4);
                bottomSheet.setOnSheetItemClickListener((qmuiBottomSheet, itemView, position, tag) -> {
                    qmuiBottomSheet.dismiss();
                    tvRuleTimeAdvanceLateLeaveConditionsLateLeave.setText(arrLateLeave12.get(position));
                    lateLeaveMinutes = Integer.parseInt(arrLateLeave12.get(position).replace("分钟", ""));
                }).build().show();
                break;
            case R.id.ll_ruleTimeAdvanceLateLeaveConditionsLateArrive://晚到
                // Same 41-entry list from 0 to 600 as the late-leave picker, here for
                // lateArriveMinutes.
                List<String> arrLateArrive34 = new ArrayList<>();
                QMUIBottomSheet.BottomListSheetBuilder bottomSheet3 = new QMUIBottomSheet.BottomListSheetBuilder(activity);
                bottomSheet3.setGravityCenter(true);
                for (int i = 0; i <= 40; i++) {
                    arrLateArrive34.add(i * 15 + "分钟");
                    bottomSheet3.addItem(i * 15 + "分钟");
                }
                bottomSheet3.setCheckedIndex(4);
                bottomSheet3.setOnSheetItemClickListener((qmuiBottomSheet, itemView, position, tag) -> {
                    qmuiBottomSheet.dismiss();
                    tvRuleTimeAdvanceLateLeaveConditionsLateArrive.setText(arrLateArrive34.get(position));
                    lateArriveMinutes = Integer.parseInt(arrLateArrive34.get(position).replace("分钟", ""));
                }).build().show();
                break;
            case R.id.ll_ruleTimeAdvanceAttendanceOn://允许最早打卡时间
                // The earliest-punch offset uses the same eight steps from 0 to 60 as the late and
                // leave tolerances.
                String[] arrAttendanceOn = {"0分钟", "5分钟", "10分钟", "20分钟", "30分钟", "40分钟", "50分钟", "60分钟"};
                new QMUIBottomSheet.BottomListSheetBuilder(activity)
                        .setGravityCenter(true)
                        .addItem("0分钟")
                        .addItem("5分钟")
                        .addItem("10分钟")
                        .addItem("20分钟")
                        .addItem("30分钟")
                        .addItem("40分钟")
                        .addItem("50分钟")
                        .addItem("60分钟")
                        .setOnSheetItemClickListener((qmuiBottomSheet, itemView, position, tag) -> {
                            qmuiBottomSheet.dismiss();
                            tvRuleTimeAdvanceAttendanceOn.setText(arrAttendanceOn[position]);
                            attendanceOnMinutes = Integer.parseInt(arrAttendanceOn[position].replace("分钟", ""));
                        })
                        .build().show();
                break;
            case R.id.ll_ruleTimeAdvanceAttendanceOff://允许最晚打卡时间
                // The latest-punch offset uses the same eight steps; the chosen number goes into
                // attendanceOffMinutes.
                String[] arrAttendanceOFF = {"0分钟", "5分钟", "10分钟", "20分钟", "30分钟", "40分钟", "50分钟", "60分钟"};
                new QMUIBottomSheet.BottomListSheetBuilder(activity)
                        .setGravityCenter(true)
                        .addItem("0分钟")
                        .addItem("5分钟")
                        .addItem("10分钟")
                        .addItem("20分钟")
                        .addItem("30分钟")
                        .addItem("40分钟")
                        .addItem("50分钟")
                        .addItem("60分钟")
                        .setOnSheetItemClickListener((qmuiBottomSheet, itemView, position, tag) -> {
                            qmuiBottomSheet.dismiss();
                            tvRuleTimeAdvanceAttendanceOff.setText(arrAttendanceOFF[position]);
                            attendanceOffMinutes = Integer.parseInt(arrAttendanceOFF[position].replace("分钟", ""));
                        })
                        .build().show();
                break;
        }
    }

    /**
     * Loads the passed DTO into the working fields and the views. Without the extra, both
     * checkboxes start unchecked and the ignore-punch field follows its box; the other fields
     * keep their defaults.
     */
    private void initView() {
        // The extra is read twice, once for the null test and once for the cast. Without it, the
        // else branch runs.
        if (getIntent().getSerializableExtra("attendanceAdvanceTimeDTO") != null) {
            // The incoming object becomes advanceTimeDTO itself, so saveAndFinish writes into it.
            // Any of its properties that saveAndFinish does not set keep their incoming values.
            advanceTimeDTO = (AttendanceAdvanceTimeDTO) getIntent().getSerializableExtra("attendanceAdvanceTimeDTO");
            // Eleven values are unpacked into fields. flexChoice has no DTO property and is
            // derived below.
            flexType = advanceTimeDTO.getIsFlex();
            lateMinutes = advanceTimeDTO.getLateTime();
            leaveMinutes = advanceTimeDTO.getLeaveTime();
            earlyOffMinutes = advanceTimeDTO.getTimeEarlyOff();
            laterOffMinutes = advanceTimeDTO.getTimeLaterOff();
            lateLeaveMinutes = advanceTimeDTO.getLateLeave();
            lateArriveMinutes = advanceTimeDTO.getLateArrive();
            attendanceOnMinutes = advanceTimeDTO.getAttendanceOn();
            attendanceOffMinutes = advanceTimeDTO.getAttendanceOff();
            lateLeaveEnabled = advanceTimeDTO.getIsLateLeave();
            offAttendanceEnabled = advanceTimeDTO.getIsOffAttendance();
            if (flexType == 0) {
                tvRuleTimeAdvanceFlex.setText("不设置");
                llRuleTimeAdvanceIsLateLeave.setVisibility(View.GONE);
                llRuleTimeAdvanceIsEarlyOff.setVisibility(View.GONE);
            } else if (flexType == 1) {
                // With flexType 1, positive late or leave minutes mean choice 1; otherwise,
                // positive early or later minutes mean choice 2. For example, lateTime 0,
                // leaveTime 0 and timeEarlyOff 30 give choice 2. If all four are 0, neither branch
                // runs and flexChoice stays 0.
                if (lateMinutes > 0 || leaveMinutes > 0) {
                    flexChoice = 1;
                    tvRuleTimeAdvanceFlex.setText("允许迟到早退");
                    tvRuleTimeAdvanceOnLate.setText(lateMinutes + "分钟");
                    tvRuleTimeAdvanceOnLeave.setText(leaveMinutes + "分钟");
                    llRuleTimeAdvanceIsLateLeave.setVisibility(View.VISIBLE);
                    llRuleTimeAdvanceIsEarlyOff.setVisibility(View.GONE);
                } else if (earlyOffMinutes > 0 || laterOffMinutes > 0) {
                    flexChoice = 2;
                    tvRuleTimeAdvanceFlex.setText("允许早到早走，晚到晚走");
                    tvRuleTimeAdvanceEarlyOff.setText(earlyOffMinutes + "分钟");
                    tvRuleTimeAdvanceLaterOff.setText(laterOffMinutes + "分钟");
                    llRuleTimeAdvanceIsLateLeave.setVisibility(View.GONE);
                    llRuleTimeAdvanceIsEarlyOff.setVisibility(View.VISIBLE);
                }
            }
            // Only 0 and 1 are handled; any other value leaves the checkbox and the block's
            // visibility untouched.
            if (lateLeaveEnabled == 0) {
                cbRuleTimeAdvanceLateLeave.setChecked(false);
                llRuleTimeAdvanceLateLeaveConditions.setVisibility(View.GONE);
            } else if (lateLeaveEnabled == 1) {
                cbRuleTimeAdvanceLateLeave.setChecked(true);
                llRuleTimeAdvanceLateLeaveConditions.setVisibility(View.VISIBLE);
                // Stored minutes are shown as loaded; the reset to 60 happens only when the
                // checkbox is clicked.
                tvRuleTimeAdvanceLateLeaveConditionsLateLeave.setText(lateLeaveMinutes + "分钟");
                tvRuleTimeAdvanceLateLeaveConditionsLateArrive.setText(lateArriveMinutes + "分钟");
            }
            // Both punch offsets are always written, so a value of 0 shows as "0分钟".
            tvRuleTimeAdvanceAttendanceOn.setText(attendanceOnMinutes + "分钟");
            tvRuleTimeAdvanceAttendanceOff.setText(attendanceOffMinutes + "分钟");
            if (offAttendanceEnabled == 0) {
                cbRuleTimeOffAttendance.setChecked(false);
            } else if (offAttendanceEnabled == 1) {
                // The checkbox follows the loaded switch, so the next click flips it from the
                // saved state.
                cbRuleTimeOffAttendance.setChecked(true);
            }
        } else {
            cbRuleTimeAdvanceLateLeave.setChecked(false);
            cbRuleTimeOffAttendance.setChecked(false);
            offAttendanceEnabled = 0;
        }
    }

    /**
     * Copies all eleven working fields into advanceTimeDTO, overwriting what initView loaded, then
     * returns it. View state is not read here, so each value reflects the last click or load that
     * wrote its field.
     */
    private void saveAndFinish() {
        advanceTimeDTO.setIsFlex(flexType);
        advanceTimeDTO.setLateTime(lateMinutes);
        advanceTimeDTO.setLeaveTime(leaveMinutes);
        advanceTimeDTO.setAttendanceOff(attendanceOffMinutes);
        advanceTimeDTO.setAttendanceOn(attendanceOnMinutes);
        advanceTimeDTO.setIsLateLeave(lateLeaveEnabled);
        advanceTimeDTO.setIsOffAttendance(offAttendanceEnabled);
        advanceTimeDTO.setLateArrive(lateArriveMinutes);
        advanceTimeDTO.setLateLeave(lateLeaveMinutes);
        advanceTimeDTO.setTimeEarlyOff(earlyOffMinutes);
        advanceTimeDTO.setTimeLaterOff(laterOffMinutes);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The result key differs from the input key "attendanceAdvanceTimeDTO", so the caller must
        // read this one.
        bundle.putSerializable("attendanceAdvanceTimeDTORe", advanceTimeDTO);
        intent.putExtras(bundle);
        // RESULT_OK marks a save, while the back button returns with no result.
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
