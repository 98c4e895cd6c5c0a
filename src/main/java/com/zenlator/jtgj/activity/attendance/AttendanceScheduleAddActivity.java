/*
 * Edits one shift scheduling rule and hands it back to the caller under the "shiftRuleDTO" extra
 * key. initData copies the incoming rule's two flags and its shift list into fields. initView then
 * shows the flags in the check boxes and the list through ShiftTimeAdapter, so it must run after
 * initData. Adding a shift or tapping an existing row opens AttendanceScheduleRuleActivity with
 * request code 30, and onActivityResult either appends the returned shift or replaces the one at
 * editIndex. The back arrow and the system back key both write the fields back into the rule and
 * finish with RESULT_OK.
 */
package com.zenlator.jtgj.activity.attendance;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.zenlator.jtgj.R;
import com.zenlator.jtgj.base.BaseActivity;
import com.zenlator.jtgj.model.attendance.dto.AttendanceShiftPeriodDTO;
import com.zenlator.jtgj.model.attendance.dto.AttendanceShiftRuleDTO;
import com.zenlator.jtgj.model.attendance.dto.AttendanceShiftTimeDTO;
import com.zenlator.jtgj.util.StatusBarUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 考勤规则添加
 */
public class AttendanceScheduleAddActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView iv_back;//返回

    @BindView(R.id.ll_ruleAddShift)
    LinearLayout ll_ruleAddShift;//添加班次
    @BindView(R.id.rv_ruleShift)
    RecyclerView rv_ruleShift;//已添加班次列表
    @BindView(R.id.cb_schedulingSelf)
    CheckBox cb_schedulingSelf;//允许排班员工移动班次
    @BindView(R.id.cb_applyShift)
    CheckBox cb_applyShift;//允许调班

    private ShiftTimeAdapter shiftAdapter;
    /**
     * Only 0 counts as off: initView checks the box for any other value, and clicks store 0 or 1.
     */
    private int selfShiftFlag = 0;//1 允许排班员工移动班次
    private int applyShiftFlag = 0;//1 允许调班

    /**
     * Row position of the last shift tapped for editing; onActivityResult reads it only when the
     * result carries isReBack=true.
     */
    private int editIndex = 0;
    /**
     * Replaced by the incoming rule when the intent carries one; otherwise this empty rule is
     * filled in and returned.
     */
    private AttendanceShiftRuleDTO shiftRule = new AttendanceShiftRuleDTO();//班次排班规则
    /**
     * After initData this is the list object returned by the rule's getShift_time, shared by the
     * adapter, onActivityResult and saveAndExit.
     */
    private List<AttendanceShiftTimeDTO> shiftTimes = new ArrayList<>();//该规则里的已使用的班次
    /**
     * Both launches of the shift editor use this code, and onActivityResult uses it to pick out
     * their results; the method's parameter shadows it, hence this.requestCode there.
     */
    private final int requestCode = 30;

    //初始化数据
    private void initData() {

        // With no extra, the defaults stay in place: both flags 0 and an empty shift list.
        if (getIntent().getSerializableExtra("shiftRuleDTO") != null) {
            shiftRule = (AttendanceShiftRuleDTO) getIntent().getSerializableExtra("shiftRuleDTO");
            selfShiftFlag = shiftRule.getIsSelfShift();
            applyShiftFlag = shiftRule.getIsApply();
            shiftTimes = shiftRule.getShift_time();
        }
    }

    //初始化界面控件
    private void initView() {

        // Flags are pushed into the widgets once here; later changes flow the other way, from
        // click handlers into the flags.
        if (selfShiftFlag == 0) {
            cb_schedulingSelf.setChecked(false);
        } else {
            cb_schedulingSelf.setChecked(true);
        }

        if (applyShiftFlag == 0) {
            cb_applyShift.setChecked(false);
        } else {
            cb_applyShift.setChecked(true);
        }

        rv_ruleShift.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        shiftAdapter = new ShiftTimeAdapter();
        rv_ruleShift.setAdapter(shiftAdapter);
    }

    //保存设置并返回
    private void saveAndExit() {
        // This is the only place the flags and the list reach the rule, so the caller sees edits
        // only if the screen closes through this method.
        shiftRule.setIsSelfShift(selfShiftFlag);
        shiftRule.setIsApply(applyShiftFlag);
        shiftRule.setShift_time(shiftTimes);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("shiftRuleDTO", shiftRule);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);//返回规则
        finish();
    }

    //班次
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results leave the list untouched.
        if (resultCode == RESULT_OK) {//如果操作成功
            if (requestCode == this.requestCode) {
                AttendanceShiftTimeDTO shiftTimeDTO = (AttendanceShiftTimeDTO) data.getSerializableExtra("shiftTimeDTO");
                // isReBack marks an edit of an existing row. For example, tapping row 2 sets
                // editIndex to 2, and the returned shift replaces index 2; without the flag it is
                // appended at the end.
                boolean isReBack = data.getBooleanExtra("isReBack", false);
                if (isReBack) {
                    shiftTimes.set(editIndex, shiftTimeDTO);
                } else {
                    shiftTimes.add(shiftTimeDTO);
                }
                // A full refresh, because either a row changed or a new row was added.
                shiftAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the back key also saves and returns the rule instead of just
        // closing the screen.
        saveAndExit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_schedule_add);
        StatusBarUtils.setBlueStatusBar(this);
        // Binding must happen before initView, which reads the check boxes and the RecyclerView.
        ButterKnife.bind(this);

        //初始化数据
        initData();

        //初始化界面控件
        initView();

    }

    /**
     * For the check boxes, the widget has already toggled itself when the click arrives; the
     * handler copies the new state into the matching flag, and setChecked re-applies that same
     * state.
     */
    @OnClick({R.id.iv_back, R.id.ll_ruleAddShift, R.id.cb_schedulingSelf, R.id.cb_applyShift})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                saveAndExit();
                break;
            case R.id.ll_ruleAddShift:
                // No extras are sent, so the editor's result lacks isReBack and onActivityResult
                // appends the shift.
                startActivityForResult(new Intent(activity, AttendanceScheduleRuleActivity.class), requestCode);
                break;
            case R.id.cb_schedulingSelf:
                if (cb_schedulingSelf.isChecked()) {
                    selfShiftFlag = 1;
                    cb_schedulingSelf.setChecked(true);
                } else {
                    selfShiftFlag = 0;
                    cb_schedulingSelf.setChecked(false);
                }
                break;
            case R.id.cb_applyShift:
                if (cb_applyShift.isChecked()) {
                    applyShiftFlag = 1;
                    cb_applyShift.setChecked(true);
                } else {
                    applyShiftFlag = 0;
                    cb_applyShift.setChecked(false);
                }
                break;

        }
    }

    /**
     * 班次
     */
    private class ShiftTimeAdapter extends RecyclerView.Adapter<ShiftTimeAdapter.ShiftTimeViewHolder> {

        private LayoutInflater inflater;

        public ShiftTimeAdapter() {
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public void onBindViewHolder(ShiftTimeViewHolder holder, final int position) {
            // Each row shows the shift name and its periods as comma-separated ranges.
            holder.nameView.setText(shiftTimes.get(position).getName());
            List<String> shiftPeriods = new ArrayList<>();
            String shiftPeriodStr = "";
            for (AttendanceShiftPeriodDTO period : shiftTimes.get(position).getShift_period()
            ) {
                // Each period adds the first five characters of its start and end time strings.
                // For example, "09:00:00" and "18:00:00" give "09:00-18:00,", and a second period
                // would follow it after the comma.
                shiftPeriodStr += period.getStartTime().toString().substring(0, 5) + "-" + period.getEndTime().toString().substring(0, 5) + ",";
            }
            // Drops the trailing comma. With no periods, timeView is cleared.
            if (shiftPeriodStr.length() > 0) {
                holder.timeView.setText(shiftPeriodStr.substring(0, shiftPeriodStr.length() - 1));
            } else {
                holder.timeView.setText("");
            }

            holder.layoutView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // editIndex is recorded before launching, and the editor gets the shift plus
                    // isReBack=true, so its result replaces this row instead of being appended.
                    editIndex = position;
                    Intent intent = new Intent(activity, AttendanceScheduleRuleActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("shiftTimeDTO", (Serializable) shiftTimes.get(position));
                    bundle.putBoolean("isReBack", true);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, requestCode);
                }
            });

            // A long press asks for confirmation first. Returning true consumes the press, so the
            // tap listener does not also open the editor.
            holder.layoutView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    new QMUIDialog.MessageDialogBuilder(activity)
                            .setTitle("提示")
                            .setMessage("确定删除此班次？")
                            .setCancelable(false)
                            .addAction("取消", (dialog, index) -> dialog.dismiss())
                            .addAction("确定", (dialog, index) -> {
                                dialog.dismiss();
                                // remove(Object) deletes the first element equal to the shift at
                                // this position, and the full refresh then rebinds every row with
                                // its new position.
                                shiftTimes.remove(shiftTimes.get(position));
                                shiftAdapter.notifyDataSetChanged();
                            }).show();
                    return true;
                }
            });

        }

        @Override
        public ShiftTimeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ShiftTimeViewHolder(inflater.inflate(R.layout.attendance_shift_item, parent, false));
        }


        @Override
        public int getItemCount() {
            // A null list is shown as zero rows.
            return shiftTimes == null ? 0 : shiftTimes.size();
        }

        /**
         * Caches the row's name and time text views and the row layout, which receives both the
         * tap and the long-press listeners.
         */
        private class ShiftTimeViewHolder extends RecyclerView.ViewHolder {
            private TextView nameView;
            private TextView timeView;
            private LinearLayout layoutView;

            public ShiftTimeViewHolder(View itemView) {
                super(itemView);
                nameView = itemView.findViewById(R.id.tv_name);
                timeView = itemView.findViewById(R.id.tv_time);
                layoutView = itemView.findViewById(R.id.ll_ruleShiftLayout);
            }
        }
    }
}
