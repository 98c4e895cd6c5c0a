/*
 * Shows the weekly list of clock-in time slots, lets the user edit it, and hands the edited list
 * back to the caller. The list arrives and leaves as the serializable extra "attendanceWeekDTOS".
 * In between, weekDTOs, weekDTOMap (keyed by week) and weekTags (week minus one) are kept in step,
 * and RuleTimeAdapter renders the weekDTOs list object itself. Tapping a row or the add row opens
 * AttendanceRuleAddTimeActivity for a result, and onActivityResult merges what comes back. A long
 * press deletes a row after a confirm dialog, and back or the back icon returns the list.
 */
package com.zenlator.jtgj.activity.attendance;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.zenlator.jtgj.R;
import com.zenlator.jtgj.base.BaseActivity;
import com.zenlator.jtgj.model.attendance.dto.AttendanceTimeDTO;
import com.zenlator.jtgj.model.attendance.dto.AttendanceWeekDTO;
import com.zenlator.jtgj.util.StatusBarUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 考勤规则--打卡时间
 */

public class AttendanceRuleTimeActivity extends BaseActivity {
    @BindView(R.id.iv_kqBack)
    ImageView ivKqBack;
    @BindView(R.id.tv_kqTitle)
    TextView tvKqTitle;
    @BindView(R.id.ll_ruleAtdcAddTime)
    LinearLayout llRuleAtdcAddTime;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * This is the same list object the adapter renders. After initView it is only cleared and
     * refilled in place, never reassigned, so notifyDataSetChanged shows the changes.
     */
    private List<AttendanceWeekDTO> weekDTOs = new ArrayList<>();
    /**
     * Holds each entry's getWeek() minus one, so week 3 gives 2. It is sent to the add-time screen
     * as "weekTagList".
     */
    private List<Integer> weekTags = new ArrayList<>();
    /**
     * Keyed by week, so a day added again replaces the old entry instead of appearing twice.
     * deleteItem and the add branch of onActivityResult rebuild both lists from this map, in its
     * iteration order.
     */
    private HashMap<Integer, AttendanceWeekDTO> weekDTOMap = new HashMap<>();
    private RuleTimeAdapter adapter;
    /**
     * Holds the row last tapped, so onActivityResult knows which entry an edit replaces.
     */
    private int clickedPosition = 0;
    /**
     * Used for every startActivityForResult here. onActivityResult checks for the same value as
     * the literal 10.
     */
    private final int requestCode = 10;

    /**
     * Returns the current list with RESULT_OK and closes the screen. System back and the back icon
     * both come here, so leaving by either path delivers the list even when nothing changed.
     */
    private void returnResult() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("attendanceWeekDTOS", (Serializable) weekDTOs);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        this.finish();
    }

    /**
     * Replaces the default back handling, which would finish without a result.
     */
    @Override
    public void onBackPressed() {
        returnResult();
    }

    private void initView() {
        // Without this extra, all three collections stay empty and the screen starts with no rows.
        if (getIntent().getSerializableExtra("attendanceWeekDTOS") != null) {
            //获取传入的数据 并且把week字段记录
            weekDTOs = (List<AttendanceWeekDTO>) getIntent().getSerializableExtra("attendanceWeekDTOS");
            for (AttendanceWeekDTO workDay : weekDTOs) {
                weekDTOMap.put(workDay.getWeek(), workDay);
                weekTags.add(workDay.getWeek() - 1);
            }
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        // The adapter is built after weekDTOs is reassigned above, so it shares that list.
        // Reassigning weekDTOs later would leave the adapter on the old list.
        adapter = new RuleTimeAdapter(weekDTOs);
        recyclerView.setAdapter(adapter);
        //recyclerview的点击事件
        adapter.setOnItemClickListener(new RuleTimeAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                //跳转到添加打卡时段页面
                clickedPosition = position;
                // Opens the add-time screen for the tapped day. radioWeek is that day's week minus
                // one, weekTagList carries every listed week, and isReBack true marks edit mode.
                Intent intent = new Intent(activity, AttendanceRuleAddTimeActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("attendanceWeekDTO", weekDTOs.get(position));
                bundle.putSerializable("weekTagList", (Serializable) weekTags);
                bundle.putInt("radioWeek", weekDTOs.get(position).getWeek() - 1);
                bundle.putBoolean("isReBack", true);
                intent.putExtras(bundle);
                startActivityForResult(intent, requestCode);
            }
        });
        //recyclerview的长按事件
        adapter.setOnItemLongClickListener(new RuleTimeAdapter.ItemLongClickListener() {
            @Override
            public void onItemLongClick(int position) {
                //判断是否删除
                QMUIDialog.MessageDialogBuilder dialog = new QMUIDialog.MessageDialogBuilder(activity);
                // The dialog is not cancelable, so it closes only through one of its two actions;
                // "确定" deletes the pressed row.
                dialog.setTitle("提示").setMessage("确定要删除这条打卡时段吗?")
                        .setCancelable(false)
                        .addAction("取消", (dialog1, index) -> dialog1.dismiss())
                        .addAction("确定", (dialog1, index) -> deleteItem(position, dialog1, index))
                        .show();
            }
        });
    }

    /**
     * Removes the pressed day by its week key and refills both lists in place from the map. For
     * example, with weeks 1, 3 and 5 listed in that order, deleting position 1 leaves keys 1 and
     * 5, and weekTags becomes 0 and 4.
     */
    private void deleteItem(int position, QMUIDialog dialog, int which) {
        dialog.dismiss();
        weekDTOMap.remove(weekDTOs.get(position).getWeek());
        //刷新adapter显示数据
        if (weekDTOs.size() > 0) {
            weekDTOs.clear();
        }
        if (weekTags.size() > 0) {
            weekTags.clear();
        }
        for (Integer key : weekDTOMap.keySet()) {
            weekDTOs.add(weekDTOMap.get(key));
            weekTags.add(key - 1);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 10) {
                //修改星期、打卡时段后的返回结果
                List<AttendanceWeekDTO> backData = (ArrayList<AttendanceWeekDTO>) data.getSerializableExtra("attendanceWeekDTOS");
                //分添加新打卡时段和修改打卡时段两种情况
                if (data.getBooleanExtra("isReBack", false)) {
                    //修改打卡时间
                    weekDTOMap.remove(weekDTOs.get(clickedPosition).getWeek());
                    // In the edit case only the first returned day is used. The old week key is
                    // dropped before the new one is put, so changing week 3 to 5 leaves only key
                    // 5, and the row keeps its position with tag 4.
                    weekDTOMap.put(backData.get(0).getWeek(), backData.get(0));
                    weekDTOs.set(clickedPosition, backData.get(0));
                    weekTags.set(clickedPosition, backData.get(0).getWeek() - 1);
                } else {
                    //添加新打卡时间
                    if (weekDTOs.size() > 0) {
                        weekDTOs.clear();
                    }
                    if (weekTags.size() > 0) {
                        weekTags.clear();
                    }
                    // In the add case, returned days are merged by week, so a week already listed
                    // is overwritten. Both lists are then rebuilt from the map, as in deleteItem.
                    for (AttendanceWeekDTO workDay : backData) {
                        weekDTOMap.put(workDay.getWeek(), workDay);
                    }
                    for (Integer key : weekDTOMap.keySet()) {
                        weekDTOs.add(weekDTOMap.get(key));
                        weekTags.add(key - 1);
                    }

                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Shows one row per day with its week name and time slots. Taps and long presses are reported
     * by adapter position to the listeners the activity sets.
     */
    private static class RuleTimeAdapter extends
            RecyclerView.Adapter<RuleTimeAdapter.TimeItemViewHolder> {

        /**
         * The list is held by reference, so the activity's in-place changes to weekDTOs appear
         * after notifyDataSetChanged.
         */
        private List<AttendanceWeekDTO> items;
        private ItemClickListener clickListener;
        private ItemLongClickListener longClickListener;

        public RuleTimeAdapter(List<AttendanceWeekDTO> items) {
            this.items = items;
        }

        private void dispatchClick(int position, View view) {
            if (clickListener != null) {
                clickListener.onItemClick(position);
            }
        }

        /**
         * Returns true even when no listener is set, which consumes the long press so the row's
         * click does not fire as well.
         */
        private boolean dispatchLongClick(int position, View view) {
            if (longClickListener != null) {
                longClickListener.onItemLongClick(position);
            }
            return true;
        }

        @Override
        public void onBindViewHolder(@NonNull TimeItemViewHolder holder, final int position) {
            AttendanceWeekDTO item = items.get(position);
            holder.workDay.setText(item.getWeekName());
            String timeStr = "";
            if (item.getTime().size() > 0) {
                for (AttendanceTimeDTO timeSection : item.getTime()) {
                    // Appends "start-end," for each slot, using the first five characters of each
                    // time's string form, so each must print at least five characters. Two slots
                    // give "A-B,C-D,", and the trailing comma is cut below.
                    timeStr = timeStr + timeSection.getStartTime().toString().substring(0, 5) +
                            "-" + timeSection.getEndTime().toString().substring(0, 5) + ",";
                }
            }
            //显示时要舍去最后一个字符
            holder.workTime.setText(timeStr.isEmpty() ? timeStr : timeStr.substring(0, timeStr.length() - 1));
            holder.itemView.setOnClickListener(view -> dispatchClick(position, view));
            holder.itemView.setOnLongClickListener(view -> dispatchLongClick(position, view));
        }

        @NonNull
        @Override
        public TimeItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
            View view = layoutInflater.inflate(R.layout.attendance_rule_time_item, viewGroup, false);
            return new TimeItemViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onViewRecycled(@NonNull TimeItemViewHolder holder) {
            super.onViewRecycled(holder);
        }

        static class TimeItemViewHolder extends RecyclerView.ViewHolder {

            TextView workDay;
            TextView workTime;


            public TimeItemViewHolder(@NonNull View itemView) {
                super(itemView);
                workDay = itemView.findViewById(R.id.tv_workday);
                workTime = itemView.findViewById(R.id.tv_worktime);
            }
        }

        public interface ItemClickListener {
            void onItemClick(int position);
        }

        public void setOnItemClickListener(ItemClickListener clickListener) {
            this.clickListener = clickListener;
        }

        public interface ItemLongClickListener {
            void onItemLongClick(int position);
        }

        public void setOnItemLongClickListener(ItemLongClickListener longClickListener) {
            this.longClickListener = longClickListener;
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view and binding come first because initView uses the bound recyclerView.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_rule_time);
        ButterKnife.bind(this);
        StatusBarUtils.setBlueStatusBar(this);
        initView();
    }

    @OnClick({R.id.iv_kqBack, R.id.ll_ruleAtdcAddTime})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_kqBack:
                returnResult();
                break;
            // The add row opens the add-time screen with only the listed weeks and isReBack false,
            // so its result takes the add branch of onActivityResult.
            case R.id.ll_ruleAtdcAddTime:
                //跳转到添加打卡时段页面
                Intent intent = new Intent(activity, AttendanceRuleAddTimeActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("weekTagList", (Serializable) weekTags);
                bundle.putBoolean("isReBack", false);
                intent.putExtras(bundle);
                startActivityForResult(intent, requestCode);
                break;
            default:
                break;
        }
    }
}
