/*
 * Lets the user switch six on/off flags held in a String-to-Boolean map, and hands the edited map
 * back to the activity that started this one. The map arrives in the launching intent under
 * "selectManageLimit". onCreate inflates the layout, binds the views, then calls initView to copy
 * each flag into its checkbox. Each checkbox click writes that box's new state back into the same
 * map. The title-bar arrow and the system back key both call finishWithResult, which returns the
 * map under the same key with RESULT_OK.
 */
package com.zenlator.jtgj.activity.attendance;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenlator.jtgj.R;
import com.zenlator.jtgj.base.BaseActivity;
import com.zenlator.jtgj.util.StatusBarUtils;

import java.util.HashMap;

public class AttendanceRuleInAddHelpManageLimitActivity extends BaseActivity {
    @BindView(R.id.iv_kqBack)
    ImageView ivKqBack;
    @BindView(R.id.tv_kqTitle)
    TextView tvKqTitle;
    @BindView(R.id.cb_ruleHelpManageLimiAtdcTypeAndTime)
    CheckBox cbRuleHelpManageLimiAtdcTypeAndTime;
    @BindView(R.id.ll_ruleHelpManageLimiAtdcTypeAndTime)
    RelativeLayout llRuleHelpManageLimiAtdcTypeAndTime;
    @BindView(R.id.cb_ruleHelpManageLimiAtdcPersonAndWhite)
    CheckBox cbRuleHelpManageLimiAtdcPersonAndWhite;
    @BindView(R.id.ll_ruleHelpManageLimiAtdcPersonAndWhite)
    RelativeLayout llRuleHelpManageLimiAtdcPersonAndWhite;
    @BindView(R.id.cb_ruleHelpManageLimiAtdcFuncAndPalace)
    CheckBox cbRuleHelpManageLimiAtdcFuncAndPalace;
    @BindView(R.id.ll_ruleHelpManageLimiAtdcFuncAndPalace)
    RelativeLayout llRuleHelpManageLimiAtdcFuncAndPalace;
    @BindView(R.id.cb_ruleHelpManageLimiAtdcDecType)
    CheckBox cbRuleHelpManageLimiAtdcDecType;
    @BindView(R.id.ll_ruleHelpManageLimiAtdcDecType)
    RelativeLayout llRuleHelpManageLimiAtdcDecType;
    @BindView(R.id.cb_ruleHelpManageLimiAtdcReportPerson)
    CheckBox cbRuleHelpManageLimiAtdcReportPerson;
    @BindView(R.id.ll_ruleHelpManageLimiAtdcReportPerson)
    RelativeLayout llRuleHelpManageLimiAtdcReportPerson;
    @BindView(R.id.cb_ruleHelpManageLimiAtdcOther)
    CheckBox cbRuleHelpManageLimiAtdcOther;
    @BindView(R.id.ll_ruleHelpManageLimiAtdcOther)
    RelativeLayout llRuleHelpManageLimiAtdcOther;

    /**
     * Replaced in initView by the map from the intent. That object is the one the click handler
     * edits and finishWithResult returns, so edits build up in it until the activity finishes.
     */
    private HashMap<String, Boolean> manageLimits = new HashMap<>();

    /**
     * Must run after ButterKnife.bind because it writes to the bound checkboxes. Each of the six
     * keys must be present with a non-null value: get returns a Boolean that the if test unboxes,
     * so a missing key, or a missing extra, throws NullPointerException.
     */
    private void initView() {
        Intent intent = getIntent();
        manageLimits = (HashMap<String, Boolean>) intent.getSerializableExtra("selectManageLimit");
        // The TypeAndTime checkbox is tied to the key atdcTypeAndName, the same key onViewClicked
        // writes for it.
        if (manageLimits.get("atdcTypeAndName")) {
            cbRuleHelpManageLimiAtdcTypeAndTime.setChecked(true);
        } else {
            cbRuleHelpManageLimiAtdcTypeAndTime.setChecked(false);
        }

        if (manageLimits.get("atdcPersonAndWhite")) {
            cbRuleHelpManageLimiAtdcPersonAndWhite.setChecked(true);
        } else {
            cbRuleHelpManageLimiAtdcPersonAndWhite.setChecked(false);
        }

        if (manageLimits.get("atdcFuncAndPalace")) {
            cbRuleHelpManageLimiAtdcFuncAndPalace.setChecked(true);
        } else {
            cbRuleHelpManageLimiAtdcFuncAndPalace.setChecked(false);
        }

        if (manageLimits.get("atdcDecType")) {
            cbRuleHelpManageLimiAtdcDecType.setChecked(true);
        } else {
            cbRuleHelpManageLimiAtdcDecType.setChecked(false);
        }
        if (manageLimits.get("atdcReportPerson")) {
            cbRuleHelpManageLimiAtdcReportPerson.setChecked(true);
        } else {
            cbRuleHelpManageLimiAtdcReportPerson.setChecked(false);
        }
        if (manageLimits.get("atdcOther")) {
            cbRuleHelpManageLimiAtdcOther.setChecked(true);
        } else {
            cbRuleHelpManageLimiAtdcOther.setChecked(false);
        }
    }

    /**
     * Stores the current map under the same extra key it was read from, so the caller reads it
     * back with getSerializableExtra("selectManageLimit"). RESULT_OK is set even when nothing was
     * changed.
     */
    private void finishWithResult() {
        Intent intent = new Intent();
        Bundle b = new Bundle();
        b.putSerializable("selectManageLimit", manageLimits);
        intent.putExtras(b);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * System back goes through the same result path as the title-bar arrow, so the caller gets the
     * map on either exit.
     */
    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_rule_in_add_help_manage_limit);
        StatusBarUtils.setBlueStatusBar(this);
        // Binding has to come before initView, which dereferences the checkbox fields.
        ButterKnife.bind(this);
        initView();
    }

    /**
     * Only the back arrow and the six checkboxes route here. The row layouts are not in this id
     * list.
     */
    @OnClick({R.id.iv_kqBack, R.id.cb_ruleHelpManageLimiAtdcDecType, R.id.cb_ruleHelpManageLimiAtdcFuncAndPalace, R.id.cb_ruleHelpManageLimiAtdcOther, R.id.cb_ruleHelpManageLimiAtdcPersonAndWhite, R.id.cb_ruleHelpManageLimiAtdcReportPerson, R.id.cb_ruleHelpManageLimiAtdcTypeAndTime})
    public void onViewClicked(View view) {
        // A CheckBox flips its checked state before its click listener runs, so isChecked() below
        // already gives the new state. For example, tapping an unticked DecType box stores
        // atdcDecType -> true.
        Boolean manageLimit = true;
        Boolean unManageLimit = false;
        switch (view.getId()) {
            case R.id.cb_ruleHelpManageLimiAtdcDecType:
                if (cbRuleHelpManageLimiAtdcDecType.isChecked()) {
                    manageLimits.put("atdcDecType", manageLimit);
                }else {
                    manageLimits.put("atdcDecType", unManageLimit);
                }
                break;
            case R.id.cb_ruleHelpManageLimiAtdcFuncAndPalace:
                if (cbRuleHelpManageLimiAtdcFuncAndPalace.isChecked()) {
                    manageLimits.put("atdcFuncAndPalace", manageLimit);
                }else {
                    manageLimits.put("atdcFuncAndPalace", unManageLimit);
                }
                break;
            case R.id.cb_ruleHelpManageLimiAtdcOther:
                if (cbRuleHelpManageLimiAtdcOther.isChecked()) {
                    manageLimits.put("atdcOther", manageLimit);
                }else {
                    manageLimits.put("atdcOther", unManageLimit);
                }
                break;
            case R.id.cb_ruleHelpManageLimiAtdcPersonAndWhite:
                if (cbRuleHelpManageLimiAtdcPersonAndWhite.isChecked()) {
                    manageLimits.put("atdcPersonAndWhite", manageLimit);
                }else {
                    manageLimits.put("atdcPersonAndWhite", unManageLimit);
                }
                break;
            case R.id.cb_ruleHelpManageLimiAtdcReportPerson:
                if (cbRuleHelpManageLimiAtdcReportPerson.isChecked()) {
                    manageLimits.put("atdcReportPerson", manageLimit);
                }else {
                    manageLimits.put("atdcReportPerson", unManageLimit);
                }
                break;
            // Writes under atdcTypeAndName, matching the key initView reads for this checkbox.
            case R.id.cb_ruleHelpManageLimiAtdcTypeAndTime:
                if (cbRuleHelpManageLimiAtdcTypeAndTime.isChecked()) {
                    manageLimits.put("atdcTypeAndName", manageLimit);
                }else {
                    manageLimits.put("atdcTypeAndName", unManageLimit);
                }
                break;
            // Returns the map exactly as the system back key does.
            case R.id.iv_kqBack:
                finishWithResult();
                break;
        }
    }
}
