/*
 * Shows a list of cycle days, one row per day labelled by its 1-based position, and lets the user
 * add days up to a limit of 31 or delete rows. initData reads the isReBack flag and makes sure the
 * list starts with one day. initView then attaches AttendanceShiftCycleAdapter, which renumbers
 * each day from its position whenever a row is bound. The add handler and the adapter's delete
 * button both change cycleDays directly and refresh the whole list. The back arrow finishes the
 * screen without setting a result.
 */
package com.zenlator.jtgj.activity.attendance;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.zenlator.jtgj.R;
import com.zenlator.jtgj.base.BaseActivity;
import com.zenlator.jtgj.model.attendance.dto.AttendanceShiftCycleDTO;
import com.zenlator.jtgj.util.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

public class AttendanceScheduleCycleActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_shiftCycleSure)
    TextView tv_shiftCycleSure;
    @BindView(R.id.ll_CycleName)
    LinearLayout ll_CycleName;
    @BindView(R.id.tv_CycleName)
    TextView tv_CycleName;
    @BindView(R.id.rv_cycle)
    RecyclerView rv_cycle;
    @BindView(R.id.ll_addCycle)
    LinearLayout ll_addCycle;


    private AttendanceShiftCycleAdapter cycleAdapter;
    /**
     * Taken from the launching intent's "isReBack" extra and defaults to false.
     */
    private boolean isReBack = false;
    /**
     * The shared list behind the adapter; the day value of each entry is rewritten from its
     * position on bind.
     */
    private List<AttendanceShiftCycleDTO> cycleDays = new ArrayList<>();
    private List<String> cycleNames = new ArrayList<>();
    private void initData() {
        isReBack = getIntent().getBooleanExtra("isReBack",false);

        if(getIntent().getSerializableExtra("shiftCycleDTO")!=null){
        }
        // Starts the list with one day, so the screen never opens empty.
        if(cycleDays.size()<1){
            AttendanceShiftCycleDTO cycleDTO = new AttendanceShiftCycleDTO();
            cycleDTO.setDay(1);
            cycleDays.add(cycleDTO);
        }

    }

    private void initView() {
        rv_cycle.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        cycleAdapter = new AttendanceShiftCycleAdapter();
        rv_cycle.setAdapter(cycleAdapter);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_schedule_cycle);
        StatusBarUtils.setBlueStatusBar(this);
        ButterKnife.bind(this);

        //初始化数据
        initData();

        //初始化界面控件
        initView();
    }

    @OnClick({R.id.iv_back, R.id.tv_shiftCycleSure,R.id.ll_CycleName,R.id.ll_addCycle})
    public void onViewClicked(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_shiftCycleSure:
                break;
            case R.id.ll_CycleName://周期名称

                break;
            case R.id.ll_addCycle://添加循环
                // The limit is checked before adding: with 30 rows a click makes 31, and at 31 a
                // notice dialog appears instead.
                if(cycleDays.size()<31){
                    AttendanceShiftCycleDTO cycleDTO = new AttendanceShiftCycleDTO();
                    // The placeholder day 1 is overwritten on bind. For example, a fifth row
                    // becomes day 5.
                    cycleDTO.setDay(1);
                    cycleDays.add(cycleDTO);
                    cycleAdapter.notifyDataSetChanged();
                    // Scrolls so the new row, now the last one, is visible.
                    rv_cycle.scrollToPosition(cycleAdapter.getItemCount() - 1);
                }else{
                    new QMUIDialog.MessageDialogBuilder(activity)
                            .setTitle("提示")
                            .setMessage("最多只能设置31天！")
                            .setCancelable(false)
                            .addAction("我知道了", (dialog, index) -> {
                                dialog.dismiss();
                            }).show();
                }
                break;
        }
    }

    //循环班次
    private class AttendanceShiftCycleAdapter extends RecyclerView.Adapter<AttendanceShiftCycleAdapter.ShiftCycleViewHolder> {
        private int selectedPosition = -1;
        private LayoutInflater inflater;

        public AttendanceShiftCycleAdapter() {
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public void onBindViewHolder(ShiftCycleViewHolder holder, final int position) {
            // The label is built from the position, so position 0 reads 第1天.
            holder.dayView.setText("第" + (position+1) + "天");
            // Renumbering on every bind keeps day values contiguous after a delete: removing the
            // second of four rows turns the old day 3 into day 2.
            cycleDays.get(position).setDay(position+1);
            // With a single row the delete icon is hidden but keeps its space, so this screen
            // cannot delete the last remaining day.
            if(cycleDays.size()<=1){
                holder.deleteView.setVisibility(View.INVISIBLE);
            }else{
                holder.deleteView.setVisibility(View.VISIBLE);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            holder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row is removed by its bound position, and the full refresh rebinds every
                    // row so labels, day values and delete listeners match the new positions.
                    cycleDays.remove(position);
                    cycleAdapter.notifyDataSetChanged();
                }
            });
        }

        @Override
        public ShiftCycleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ShiftCycleViewHolder(inflater.inflate(R.layout.shift_cycle_item, parent, false));
        }

        public void setSelectedPosition(int position){
            selectedPosition = position;
        }

        @Override
        public int getItemCount() {
            return cycleDays.size();
        }

        /**
         * Holds the day label, the name text and the delete icon found in shift_cycle_item.
         */
        public class ShiftCycleViewHolder extends RecyclerView.ViewHolder {
            private TextView dayView;
            private TextView nameView;
            private LinearLayout layout;
            private ImageView deleteView;
            public ShiftCycleViewHolder(View itemView) {
                super(itemView);
                dayView = itemView.findViewById(R.id.tv_day);
                nameView = itemView.findViewById(R.id.tv_name);
                deleteView = itemView.findViewById(R.id.iv_delete);
            }
        }
    }
}
