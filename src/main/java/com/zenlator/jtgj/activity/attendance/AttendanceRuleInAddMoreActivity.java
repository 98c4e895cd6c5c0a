/*
 * Edits a group of extra attendance-rule options and returns them to the screen that launched it.
 * initData reads every option from the launching Intent, and initView then renders those values
 * into the bound views. Clicks change the in-memory fields in one of three ways: directly, through
 * bottom-sheet pickers whose handlers parse the chosen item text, or through child activities
 * whose results come back in onActivityResult. The int flags, numbers and lists are the state all
 * these methods read and write. saveResultAndFinish writes the same keys that initData reads, so a
 * caller can pass a previous result straight back in.
 */
package com.zenlator.jtgj.activity.attendance;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.zenlator.jtgj.R;
import com.zenlator.jtgj.base.BaseActivity;
import com.zenlator.jtgj.model.ContactModel;
import com.zenlator.jtgj.model.attendance.dto.AttendanceHelpScopeUserDTO;
import com.zenlator.jtgj.model.attendance.dto.AttendanceHelpUserDTO;
import com.zenlator.jtgj.model.attendance.dto.AttendanceIgnoreDayDTO;
import com.zenlator.jtgj.model.attendance.dto.AttendanceMustDayDTO;
import com.zenlator.jtgj.model.attendance.dto.AttendanceReportUserDTO;
import com.zenlator.jtgj.model.attendance.dto.AttendanceWhiteUserDTO;
import com.zenlator.jtgj.util.StatusBarUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AttendanceRuleInAddMoreActivity extends BaseActivity {
    @BindView(R.id.iv_kqBack)
    ImageView ivKqBack;
    @BindView(R.id.tv_kqTitle)
    TextView tvKqTitle;
    @BindView(R.id.ll_ruleHelpManage)
    LinearLayout llRuleHelpManage;
    @BindView(R.id.ll_ruleOnReminder)
    LinearLayout llRuleOnReminder;
    @BindView(R.id.cb_ruleCamera)
    CheckBox cbRuleCamera;
    @BindView(R.id.tv_ruleApplyDay)
    TextView tvRuleApplyDay;
    @BindView(R.id.ll_ruleApplyDay)
    LinearLayout llRuleApplyDay;
    @BindView(R.id.tv_ruleApplyMonth)
    TextView tvRuleApplyMonth;
    @BindView(R.id.ll_ruleApplyMonth)
    LinearLayout llRuleApplyMonth;
    @BindView(R.id.tv_ruleOutRange)
    TextView tvRuleOutRange;
    @BindView(R.id.ll_ruleOutRange)
    LinearLayout llRuleOutRange;
    @BindView(R.id.tv_ruleOnReminder)
    TextView tvRuleOnReminder;
    @BindView(R.id.tv_ruleHelpManage)
    TextView tvRuleHelpManage;
    @BindView(R.id.ll_ruleReport)
    LinearLayout llRuleReport;
    @BindView(R.id.tv_ruleOffReminder)
    TextView tvRuleOffReminder;
    @BindView(R.id.tv_ruleReport)
    TextView tvRuleReport;
    @BindView(R.id.tv_ruleWhiteUser)
    TextView tvRuleWhiteUser;
    @BindView(R.id.ll_ruleWhiteUser)
    LinearLayout llRuleWhiteUser;
    @BindView(R.id.ll_ruleOffReminder)
    LinearLayout llRuleOffReminder;
    @BindView(R.id.cb_ruleAllowApply)
    CheckBox cbRuleAllowApply;
    @BindView(R.id.ll_ruleAllowApply)
    RelativeLayout llRuleAllowApply;
    @BindView(R.id.ll_ruleCamera)
    LinearLayout llRuleCamera;
    @BindView(R.id.ll_ruleMustDay)
    LinearLayout llRuleMustDay;
    @BindView(R.id.tv_ruleMustDay)
    TextView tvRuleMustDay;

    /**
     * Each of these state fields is a 0/1 flag for whether that option has content. The flags are
     * returned next to their lists and are also read by initView to decide which labels to fill.
     */
    private int helpState = 0;
    private int mustDayState = 0;
    private int ignoreDayState = 0;
    private int reportState = 0;
    private int whiteUserState = 0;
    /**
     * -1 means no reminder, 0 means on time, and a positive value is a number of minutes. The
     * pickers and initView map these values to the same label texts in both directions.
     */
    private int onReminderTime = -1;
    private int offReminderTime = -1;
    /**
     * 0 means no limit. Otherwise the value is the count picked in the sheet: 1 to 180 days, or 1
     * to 100 times a month.
     */
    private int applyDay = 0;
    private int applyMonth = 0;
    /**
     * Index 0 to 2 into the three out-of-range sheet items. The default 2 selects the third item,
     * and the value is also passed to setCheckedIndex so the sheet marks the current choice.
     */
    private int outRangeState = 2;
    private int cameraState = 0;
    /**
     * Defaults to 1, so the apply-day and apply-month rows start visible unless the Intent says
     * otherwise.
     */
    private int allowApplyState = 1;
    private ArrayList<AttendanceHelpUserDTO> helpUsers = new ArrayList<>();
    private ArrayList<AttendanceHelpScopeUserDTO> helpScopeUsers = new ArrayList<>();
    /**
     * Contacts exchanged with the person picker. initData seeds them from the DTO lists with only
     * the mobile set, and onActivityResult turns the returned contacts back into DTOs.
     */
    private ArrayList<ContactModel> reportContacts = new ArrayList<>();
    private ArrayList<ContactModel> whiteContacts = new ArrayList<>();
    private ArrayList<AttendanceReportUserDTO> reportUserDTOs = new ArrayList<>();
    private ArrayList<AttendanceWhiteUserDTO> whiteUserDTOs = new ArrayList<>();
    private List<AttendanceMustDayDTO> mustDays = new ArrayList<>();
    private List<AttendanceIgnoreDayDTO> ignoreDays = new ArrayList<>();
    /**
     * Request codes that route each child activity's result to its own case in onActivityResult.
     */
    private final int HELP_REQUEST = 200;
    private final int REPORT_REQUEST = 201;
    private final int WHITE_REQUEST = 202;
    private final int SPECIAL_REQUEST = 203;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_rule_in_add_more);
        StatusBarUtils.setBlueStatusBar(this);
        // Binding must come before initView, which writes to the bound views. initData must run
        // first so that initView renders the Intent's values rather than the field defaults.
        ButterKnife.bind(this);
        initData();
        initView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK leaves all state and labels as they were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case HELP_REQUEST:
                    // The two lists are replaced outright by what the help screen returns, so its
                    // next launch receives exactly that selection.
                    helpUsers = (ArrayList<AttendanceHelpUserDTO>) data.getSerializableExtra("selectHelpPersons");
                    helpScopeUsers = (ArrayList<AttendanceHelpScopeUserDTO>) data.getSerializableExtra("selectHelpScopePersons");
                    // The label and helpState stay in step: both count as set only when at least
                    // one of the two lists has entries.
                    if (helpUsers.size() == 0 && helpScopeUsers.size() == 0) {
                        tvRuleHelpManage.setText("");
                        helpState = 0;
                    } else {
                        tvRuleHelpManage.setText("已设置");
                        helpState = 1;
                    }
                    break;
                case REPORT_REQUEST:
                    // The DTO list is rebuilt from scratch on each result so that deselected
                    // people drop out. Each DTO takes its mobile and name from the contact and its
                    // jtbm from userInfo.
                    if (reportUserDTOs.size() > 0) {
                        reportUserDTOs.clear();
                    }
                    String name = "";
                    reportContacts = (ArrayList<ContactModel>) data.getSerializableExtra("selectPersons");
                    for (ContactModel contactModel : reportContacts) {
                        AttendanceReportUserDTO attendanceReportUserDTO = new AttendanceReportUserDTO();
                        attendanceReportUserDTO.setMobile(contactModel.getCh());
                        attendanceReportUserDTO.setName(contactModel.getXm());
                        attendanceReportUserDTO.setJtbm(userInfo.getJtbm());
                        reportUserDTOs.add(attendanceReportUserDTO);
                    }

                    // Names are joined with a leading comma that substring(1) strips: A and B give
                    // ",A,B", then "A,B". The size check keeps substring(1) from running on an
                    // empty string.
                    if (reportUserDTOs.size() > 0) {
                        for (AttendanceReportUserDTO r : reportUserDTOs) {
                            name = name + "," + r.getName();
                        }
                        tvRuleReport.setText(name.substring(1));
                        reportState = 1;
                    } else {
                        tvRuleReport.setText("");
                        reportState = 0;
                    }
                    break;
                case WHITE_REQUEST:
                    // Same rebuild as the report case, applied to the whitelist DTOs, label and
                    // flag.
                    if (whiteUserDTOs.size() > 0) {
                        whiteUserDTOs.clear();
                    }
                    String username = "";
                    whiteContacts = (ArrayList<ContactModel>) data.getSerializableExtra("selectPersons");
                    for (ContactModel contactModel : whiteContacts) {
                        AttendanceWhiteUserDTO attendanceWhiteUserDTO = new AttendanceWhiteUserDTO();
                        attendanceWhiteUserDTO.setMobile(contactModel.getCh());
                        attendanceWhiteUserDTO.setName(contactModel.getXm());
                        attendanceWhiteUserDTO.setJtbm(userInfo.getJtbm());
                        whiteUserDTOs.add(attendanceWhiteUserDTO);
                    }
                    if (whiteUserDTOs.size() > 0) {
                        for (AttendanceWhiteUserDTO r : whiteUserDTOs) {
                            username = username + "," + r.getName();
                        }
                        tvRuleWhiteUser.setText(username.substring(1));
                        whiteUserState = 1;
                    } else {
                        tvRuleWhiteUser.setText("");
                        whiteUserState = 0;
                    }
                    break;
                case SPECIAL_REQUEST:
                    // Both lists are replaced together, because the special-day screen returns
                    // both in one result.
                    mustDays = (List<AttendanceMustDayDTO>) data.getSerializableExtra("mustDayDTOS");
                    ignoreDays = (List<AttendanceIgnoreDayDTO>) data.getSerializableExtra("ignoreDayDTOS");

                    // Must days and ignore days share the single tvRuleMustDay row. Either list
                    // being non-empty shows "已设置", and each state flag follows only its own
                    // list.
                    if (mustDays.size() == 0 && ignoreDays.size() == 0) {
                        tvRuleMustDay.setText("");
                        mustDayState = 0;
                        ignoreDayState = 0;
                    } else {
                        tvRuleMustDay.setText("已设置");
                        mustDayState = mustDays.size() > 0 ? 1 : 0;
                        ignoreDayState = ignoreDays.size() > 0 ? 1 : 0;
                    }
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // System back takes the same path as the back icon, so either back action returns the
        // current settings with RESULT_OK.
        saveResultAndFinish();
    }

    @OnClick({R.id.iv_kqBack, R.id.cb_ruleAllowApply, R.id.ll_ruleMustDay,
            R.id.ll_ruleApplyDay, R.id.ll_ruleApplyMonth, R.id.ll_ruleOutRange,
            R.id.ll_ruleHelpManage, R.id.ll_ruleOnReminder, R.id.ll_ruleOffReminder,
            R.id.ll_ruleReport, R.id.ll_ruleWhiteUser, R.id.cb_ruleCamera})
    public void onViewClicked(View view) {
        Intent intent;
        Bundle bundle;
        QMUIBottomSheet.BottomListSheetBuilder bottomSheetBuilder;
        switch (view.getId()) {
            case R.id.ll_ruleHelpManage:
                // Both current help lists are sent so the child screen opens with the present
                // selection, and it returns them under the same keys.
                intent = new Intent(activity, AttendanceRuleInAddHelpManageActivity.class);
                bundle = new Bundle();
                bundle.putSerializable("selectHelpPersons", helpUsers);
                bundle.putSerializable("selectHelpScopePersons", helpScopeUsers);
                intent.putExtras(bundle);
                startActivityForResult(intent, HELP_REQUEST);
                break;
            case R.id.ll_ruleOnReminder:
                bottomSheetBuilder = new QMUIBottomSheet.BottomListSheetBuilder(activity);
                // Position 0 is the no-reminder item, so the loop's items begin at position 1: on
                // time at 1, then 5, 10, 15 and 20 minutes at positions 2 to 5. onOnReminderPicked
                // depends on this layout.
                bottomSheetBuilder.addItem("不提醒");

                for (int reminderTime = 0; reminderTime <= 20; reminderTime += 5) {
                    if (reminderTime == 0) {
                        bottomSheetBuilder.addItem("上班准点");
                    } else {
                        bottomSheetBuilder.addItem("上班前" + reminderTime + "分钟");
                    }
                }
                bottomSheetBuilder.setAddCancelBtn(true);
                bottomSheetBuilder.setOnSheetItemClickListener((dialog, itemView, position, tag) -> {
                    onOnReminderPicked(dialog, itemView, position, tag);
                });
                bottomSheetBuilder.build().show();
                break;
            case R.id.cb_ruleCamera:
                // A CheckBox has already toggled when its click listener runs, so isChecked gives
                // the new state.
                if (cbRuleCamera.isChecked()) {
                    cameraState = 1;
                } else {
                    cameraState = 0;
                }
                break;
            case R.id.ll_ruleApplyDay:
                bottomSheetBuilder = new QMUIBottomSheet.BottomListSheetBuilder(activity);
                // Position equals the day count. Position 0 is no limit, and position n reads n
                // followed by 天, which onApplyDayPicked parses back into the number.
                for (int applyDayTime = 0; applyDayTime <= 180; applyDayTime++) {
                    if (applyDayTime == 0) {
                        bottomSheetBuilder.addItem("不限制");
                    } else {
                        bottomSheetBuilder.addItem(applyDayTime + "天");
                    }
                }
                bottomSheetBuilder.setAddCancelBtn(true);
                bottomSheetBuilder.setOnSheetItemClickListener((dialog, itemView, position, tag) -> {
                    onApplyDayPicked(dialog, itemView, position, tag);
                });
                bottomSheetBuilder.build().show();
                break;
            case R.id.ll_ruleApplyMonth:
                bottomSheetBuilder = new QMUIBottomSheet.BottomListSheetBuilder(activity);
                // Same layout as the day sheet: position n is n followed by 次, up to 100, and
                // position 0 is no limit.
                for (int applyMonthTime = 0; applyMonthTime <= 100; applyMonthTime++) {
                    if (applyMonthTime == 0) {
                        bottomSheetBuilder.addItem("不限制");
                    } else {
                        bottomSheetBuilder.addItem(applyMonthTime + "次");
                    }
                }
                bottomSheetBuilder.setAddCancelBtn(true);
                bottomSheetBuilder.setOnSheetItemClickListener((dialog, itemView, position, tag) -> {
                    onApplyMonthPicked(dialog, itemView, position, tag);
                });
                bottomSheetBuilder.build().show();
                break;
            case R.id.ll_ruleOutRange:
                // The item order fixes the meaning of outRangeState: positions 0, 1 and 2 map to
                // these three texts in order. initView writes the same texts for the same values.
                QMUIBottomSheet bottomSheet = new QMUIBottomSheet.BottomListSheetBuilder(activity)
                        .setAddCancelBtn(true)
                        .addItem("允许范围外打卡，记录为地点异常")
                        .addItem("允许范围外打卡，记录为正常外勤")
                        .addItem("不允许范围外打卡")
                        .setNeedRightMark(true)
                        .setCheckedIndex(outRangeState)
                        .setOnSheetItemClickListener((dialog, itemView, position, tag) -> {
                            onOutRangePicked(dialog, itemView, position, tag);
                        })
                        .build();
                bottomSheet.show();
                break;
            case R.id.ll_ruleReport:
                intent = new Intent(activity, AttendanceSelectPersonActivity.class);
                bundle = new Bundle();
                // The current contacts go in as the starting selection. The whitelist uses the
                // same picker with selectTitle 4, and only the request code tells the two results
                // apart.
                bundle.putSerializable("selectPersons", reportContacts);
                bundle.putInt("selectTitle", 3);
                intent.putExtras(bundle);
                startActivityForResult(intent, REPORT_REQUEST);
                break;
            case R.id.ll_ruleWhiteUser:
                intent = new Intent(activity, AttendanceSelectPersonActivity.class);
                bundle = new Bundle();
                bundle.putSerializable("selectPersons", whiteContacts);
                bundle.putInt("selectTitle", 4);
                intent.putExtras(bundle);
                startActivityForResult(intent, WHITE_REQUEST);
                break;
            case R.id.ll_ruleMustDay:
                intent = new Intent(activity, AttendanceSpecialActivity.class);
                bundle = new Bundle();
                // The cast is needed because the fields are typed as List while putSerializable
                // takes a Serializable.
                bundle.putSerializable("mustDayDTOS", (Serializable) mustDays);
                bundle.putSerializable("ignoreDayDTOS", (Serializable) ignoreDays);
                intent.putExtras(bundle);
                startActivityForResult(intent, SPECIAL_REQUEST);
                break;
            case R.id.ll_ruleOffReminder:
                bottomSheetBuilder = new QMUIBottomSheet.BottomListSheetBuilder(activity);
                bottomSheetBuilder.addItem("不提醒");
                // Same shape as the on-duty sheet, but in 15-minute steps: on time at position 1,
                // then 15, 30, 45 and 60 minutes at positions 2 to 5.
                for (int reminderTime = 0; reminderTime <= 60; reminderTime += 15) {
                    if (reminderTime == 0) {
                        bottomSheetBuilder.addItem("下班准点");
                    } else {
                        bottomSheetBuilder.addItem("下班后" + reminderTime + "分钟");
                    }
                }
                bottomSheetBuilder.setAddCancelBtn(true);
                bottomSheetBuilder.setOnSheetItemClickListener((dialog, itemView, position, tag) -> {
                    onOffReminderPicked(dialog, itemView, position, tag);
                });
                bottomSheetBuilder.build().show();
                break;
            case R.id.iv_kqBack:
                saveResultAndFinish();
                break;
            case R.id.cb_ruleAllowApply:
                // Unchecking hides both rows and resets both limits to 0 with the no-limit label,
                // so a disabled option never returns an old limit. Checking it again shows the
                // rows with no limit until new values are picked.
                if (cbRuleAllowApply.isChecked()) {
                    llRuleApplyDay.setVisibility(View.VISIBLE);
                    llRuleApplyMonth.setVisibility(View.VISIBLE);
                    allowApplyState = 1;
                } else {
                    llRuleApplyDay.setVisibility(View.GONE);
                    llRuleApplyMonth.setVisibility(View.GONE);
                    allowApplyState = 0;
                    applyDay = 0;
                    applyMonth = 0;
                    tvRuleApplyDay.setText("不限制");
                    tvRuleApplyMonth.setText("不限制");
                }
                break;
        }
    }

    private void onOutRangePicked(QMUIBottomSheet dialog, View itemView, int position, String tag) {
        dialog.dismiss();
        // For positions 0 to 2, the state becomes the item's index and the label takes the item
        // text. Any other position only dismisses the sheet.
        switch (position) {
            case 0:
                tvRuleOutRange.setText(tag);
                outRangeState = 0;
                break;
            case 1:
                tvRuleOutRange.setText(tag);
                outRangeState = 1;
                break;
            case 2:
                tvRuleOutRange.setText(tag);
                outRangeState = 2;
                break;
        }
    }

    private void onApplyDayPicked(QMUIBottomSheet dialog, View itemView, int position, String tag) {
        dialog.dismiss();
        tvRuleApplyDay.setText(tag);
        // Position 0 is handled apart because the no-limit text holds no digits. For the tag 30天,
        // indexOf finds 天 at index 2, and substring(0, 2) gives 30.
        if (position == 0) {
            applyDay = 0;
        } else {
            // item text is "<n>天"
            applyDay = Integer.parseInt(tag.substring(0, tag.indexOf("天")));
        }
    }

    private void onApplyMonthPicked(QMUIBottomSheet dialog, View itemView, int position, String tag) {
        dialog.dismiss();
        tvRuleApplyMonth.setText(tag);
        // For the tag 12次, indexOf finds 次 at index 2, and parseInt reads 12.
        if (position == 0) {
            applyMonth = 0;
        } else {
            // item text is "<n>次"
            applyMonth = Integer.parseInt(tag.substring(0, tag.indexOf("次")));
        }
    }

    private void onOnReminderPicked(QMUIBottomSheet dialog, View itemView, int position, String tag) {
        dialog.dismiss();
        tvRuleOnReminder.setText(tag);
        // Positions 0 and 1 are fixed because their texts hold no number. For the tag 上班前10分钟, 前
        // is at index 2 and 分 at index 5, so substring(3, 5) gives 10.
        if (position == 0) {
            onReminderTime = -1;
        } else if (position == 1) {
            onReminderTime = 0;
        } else {
            // minutes sit between "前" and "分"
            onReminderTime = Integer.parseInt(tag.substring(tag.indexOf("前") + 1, tag.indexOf("分")));
        }
    }

    private void onOffReminderPicked(QMUIBottomSheet dialog, View itemView, int position, String tag) {
        dialog.dismiss();
        tvRuleOffReminder.setText(tag);
        // For the tag 下班后45分钟, 后 is at index 2 and 分 at index 5, so substring(3, 5) gives 45.
        if (position == 0) {
            offReminderTime = -1;
        } else if (position == 1) {
            offReminderTime = 0;
        } else {
            // minutes sit between "后" and "分"
            offReminderTime = Integer.parseInt(tag.substring(tag.indexOf("后") + 1, tag.indexOf("分")));
        }
    }

    private void initView() {
        // Labels here are written only when a flag is 1. Otherwise the row keeps the text it
        // already has.
        if (helpState == 1) {
            tvRuleHelpManage.setText("已设置");
        }

        // Both the flag and a non-empty list are required, so the comma join and substring(1) only
        // run when there is at least one name.
        if (reportState == 1 && reportUserDTOs.size() > 0) {
            String name = "";
            for (AttendanceReportUserDTO r : reportUserDTOs) {
                name = name + "," + r.getName();
            }
            tvRuleReport.setText(name.substring(1));
        }
        if (whiteUserState == 1 && whiteUserDTOs.size() > 0) {
            String username = "";
            for (AttendanceWhiteUserDTO r : whiteUserDTOs) {
                username = username + "," + r.getName();
            }
            tvRuleWhiteUser.setText(username.substring(1));
        }
        // Must days and ignore days share one row, so either flag marks it as set.
        if (mustDayState == 1 || ignoreDayState == 1) {
            tvRuleMustDay.setText("已设置");
        }
        if (cameraState == 1) {
            cbRuleCamera.setChecked(true);
        }

        // This rebuilds the exact strings the picker adds, so a stored 15 shows as 上班前15分钟, the
        // same as choosing that item.
        if (onReminderTime == -1) {
            tvRuleOnReminder.setText("不提醒");
        } else if (onReminderTime == 0) {
            tvRuleOnReminder.setText("上班准点");
        } else {
            tvRuleOnReminder.setText("上班前" + onReminderTime + "分钟");
        }

        if (offReminderTime == -1) {
            tvRuleOffReminder.setText("不提醒");
        } else if (offReminderTime == 0) {
            tvRuleOffReminder.setText("下班准点");
        } else {
            tvRuleOffReminder.setText("下班后" + offReminderTime + "分钟");
        }

        // A value outside 0 to 2 leaves the row text unchanged.
        if (outRangeState == 0) {
            tvRuleOutRange.setText("允许范围外打卡，记录为地点异常");
        } else if (outRangeState == 1) {
            tvRuleOutRange.setText("允许范围外打卡，记录为正常外勤");
        } else if (outRangeState == 2) {
            tvRuleOutRange.setText("不允许范围外打卡");
        }

        // This mirrors the cb_ruleAllowApply click handling: the checkbox and the visibility of
        // both rows follow the flag, and the labels follow the stored limits.
        if (allowApplyState == 1) {
            cbRuleAllowApply.setChecked(true);
            llRuleApplyDay.setVisibility(View.VISIBLE);
            llRuleApplyMonth.setVisibility(View.VISIBLE);

            if (applyDay == 0) {
                tvRuleApplyDay.setText("不限制");
            } else {
                tvRuleApplyDay.setText(applyDay + "天");
            }
            if (applyMonth == 0) {
                tvRuleApplyMonth.setText("不限制");
            } else {
                tvRuleApplyMonth.setText(applyMonth + "次");
            }
        } else {
            cbRuleAllowApply.setChecked(false);
            llRuleApplyDay.setVisibility(View.GONE);
            llRuleApplyMonth.setVisibility(View.GONE);
        }
    }

    private void initData() {
        // Each default here matches its field initializer, so a caller that passes no extras gets
        // the same state as a fresh field set.
        helpState = getIntent().getIntExtra("isHelp", 0);
        mustDayState = getIntent().getIntExtra("isMustDay", 0);
        ignoreDayState = getIntent().getIntExtra("isIgnoreDay", 0);
        reportState = getIntent().getIntExtra("isReport", 0);
        whiteUserState = getIntent().getIntExtra("isWhiteUser", 0);
        cameraState = getIntent().getIntExtra("isCamera", 0);
        allowApplyState = getIntent().getIntExtra("isAllowApply", 1);
        onReminderTime = getIntent().getIntExtra("reminderOnTime", -1);
        offReminderTime = getIntent().getIntExtra("reminderOffTime", -1);
        applyDay = getIntent().getIntExtra("applyDay", 0);
        applyMonth = getIntent().getIntExtra("applyMonth", 0);
        outRangeState = getIntent().getIntExtra("outRangeState", 2);
        // A list is replaced only when its extra is present. Otherwise the empty list from the
        // field initializer stays, and later loops and size checks work on it.
        if (getIntent().getSerializableExtra("helpUserDTOS") != null) {
            helpUsers = (ArrayList<AttendanceHelpUserDTO>) getIntent().getSerializableExtra("helpUserDTOS");
        }
        if (getIntent().getSerializableExtra("helpScopeUserDTOS") != null) {
            helpScopeUsers = (ArrayList<AttendanceHelpScopeUserDTO>) getIntent().getSerializableExtra("helpScopeUserDTOS");
        }
        if (getIntent().getSerializableExtra("reportUserDTOS") != null) {
            reportUserDTOs = (ArrayList<AttendanceReportUserDTO>) getIntent().getSerializableExtra("reportUserDTOS");
        }
        if (getIntent().getSerializableExtra("whiteUserDTOS") != null) {
            whiteUserDTOs = (ArrayList<AttendanceWhiteUserDTO>) getIntent().getSerializableExtra("whiteUserDTOS");
        }
        if (getIntent().getSerializableExtra("mustDayDTOS") != null) {
            mustDays = (List<AttendanceMustDayDTO>) getIntent().getSerializableExtra("mustDayDTOS");
        }
        if (getIntent().getSerializableExtra("ignoreDayDTOS") != null) {
            ignoreDays = (List<AttendanceIgnoreDayDTO>) getIntent().getSerializableExtra("ignoreDayDTOS");
        }

        // Builds the pickers' starting selections from the DTOs with only the mobile copied into
        // each contact.
        for (AttendanceReportUserDTO attendanceReportUserDTO : reportUserDTOs) {
            ContactModel contactModel = new ContactModel();
            contactModel.setCh(attendanceReportUserDTO.getMobile());
            reportContacts.add(contactModel);
        }
        for (AttendanceWhiteUserDTO attendanceWhiteUserDTO : whiteUserDTOs) {
            ContactModel contactModel = new ContactModel();
            contactModel.setCh(attendanceWhiteUserDTO.getMobile());
            whiteContacts.add(contactModel);
        }
    }

    private void saveResultAndFinish() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // Every key written here is the same key initData reads, so the result can be passed in
        // again unchanged.
        bundle.putInt("isHelp", helpState);
        bundle.putInt("isMustDay", mustDayState);
        bundle.putInt("isIgnoreDay", ignoreDayState);
        bundle.putInt("isReport", reportState);
        bundle.putInt("isWhiteUser", whiteUserState);
        bundle.putInt("isCamera", cameraState);
        bundle.putInt("isAllowApply", allowApplyState);
        bundle.putInt("reminderOnTime", onReminderTime);
        bundle.putInt("reminderOffTime", offReminderTime);
        bundle.putInt("applyDay", applyDay);
        bundle.putInt("applyMonth", applyMonth);
        bundle.putInt("outRangeState", outRangeState);
        bundle.putSerializable("helpUserDTOS", helpUsers);
        bundle.putSerializable("helpScopeUserDTOS", helpScopeUsers);
        bundle.putSerializable("reportUserDTOS", reportUserDTOs);
        bundle.putSerializable("whiteUserDTOS", whiteUserDTOs);
        // The cast is needed because these fields are typed as List.
        bundle.putSerializable("mustDayDTOS", (Serializable) mustDays);
        bundle.putSerializable("ignoreDayDTOS", (Serializable) ignoreDays);
        intent.putExtras(bundle);
        // The result is RESULT_OK whether or not anything was changed.
        setResult(RESULT_OK, intent);
        finish();
    }
}
