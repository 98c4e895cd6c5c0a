/*
 * Keeps an in-memory list of shift cycles and shows each one's name in a vertical RecyclerView.
 * Tapping a row records its index in editPosition and opens AttendanceScheduleCycleActivity for a
 * result, passing the cycle and an isReBack flag. onActivityResult then either replaces the row at
 * editPosition or appends the returned cycle. Long-pressing a row asks for confirmation and then
 * removes it. Every change to the list is followed by notifyDataSetChanged so the rows redraw.
 */
package com.zenlator.jtgj.activity.attendance;

import android.content.Context;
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

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.zenlator.jtgj.R;
import com.zenlator.jtgj.base.BaseActivity;
import com.zenlator.jtgj.model.attendance.dto.AttendanceShiftCycleDTO;
import com.zenlator.jtgj.util.StatusBarUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AttendanceScheduleCycleAddActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_shiftCycleSave)
    TextView tv_shiftCycleSave;
    @BindView(R.id.rv_shiftCycle)
    RecyclerView rv_shiftCycle;
    @BindView(R.id.ll_addCycle)
    LinearLayout ll_addCycle;

    /**
     * Index of the row whose edit screen was opened last, or -1 until a row is tapped;
     * onActivityResult writes the returned cycle back to this index.
     */
    private int editPosition = -1;

    /**
     * Shared by the launch in the row click handler and the check in onActivityResult; results
     * that carry any other code are ignored.
     */
    private final int requestCode = 400;
    /**
     * Backing list for the adapter, which reads it directly rather than keeping its own copy.
     */
    private List<AttendanceShiftCycleDTO> shiftCycles = new ArrayList<>();
    private ShiftCycleAdapter adapter;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK counts, so cancelled results change nothing.
        if (resultCode == RESULT_OK && requestCode == this.requestCode) {
            AttendanceShiftCycleDTO cycleDTO = (AttendanceShiftCycleDTO) data.getSerializableExtra("shiftTimeDTO");
            // When isReBack is true the result is an edit: after tapping row 2, the returned cycle
            // replaces shiftCycles[2]. When it is false or absent, the cycle is appended as a new
            // row.
            boolean isBack = data.getBooleanExtra("isReBack", false);
            if (isBack) {
                shiftCycles.set(editPosition, cycleDTO);
            } else {
                shiftCycles.add(cycleDTO);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_schedule_cycle_add);
        StatusBarUtils.setBlueStatusBar(this);
        // Binding has to come before initView, because initView uses rv_shiftCycle, which is
        // injected here.
        ButterKnife.bind(this);
        initData();
        initView();
    }

    private void initData() {

    }

    private void initView() {
        // Lays the rows out top to bottom, not reversed.
        rv_shiftCycle.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        adapter = new ShiftCycleAdapter();
        rv_shiftCycle.setAdapter(adapter);
    }

    private class ShiftCycleAdapter extends RecyclerView.Adapter<ShiftCycleAdapter.ItemViewHolder> {

        private LayoutInflater inflater;

        public ShiftCycleAdapter() {
            // Uses the activity's context, so inflated rows pick up the activity's theme.
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
            holder.nameView.setText(shiftCycles.get(position).getName());
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Set before launching so that onActivityResult knows which row to overwrite.
                    editPosition = position;
                    Intent intent = new Intent(activity, AttendanceScheduleCycleActivity.class);
                    Bundle bundle = new Bundle();
                    // The cycle is sent under "shiftCycleDTO", and isReBack true marks the launch
                    // as an edit of an existing row.
                    bundle.putSerializable("shiftCycleDTO", (Serializable) shiftCycles.get(position));
                    bundle.putBoolean("isReBack", true);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, requestCode);
                }
            });

            holder.layout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Because the dialog is not cancelable, only its two actions close it; the
                    // second action performs the delete.
                    new QMUIDialog.MessageDialogBuilder(activity).setTitle("提示").setMessage("确定删除此班次？").setCancelable(false).addAction("取消",
                            (dialog, index) ->  dialog.dismiss()).addAction("确定", (dialog, index) -> {
                        deleteItem(position, dialog, index);
                    }).show();
                    // Returning true consumes the long press, so the tap listener does not also
                    // open the edit screen.
                    return true;
                }

                private void deleteItem(int position, QMUIDialog dialog, int index) {
                    dialog.dismiss();
                    // List.remove(Object) drops the first element equal to the one at position,
                    // and the full refresh then redraws every row.
                    shiftCycles.remove(shiftCycles.get(position));
                    adapter.notifyDataSetChanged();
                }
            });
        }

        @NonNull
        @Override
        public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = inflater.inflate(R.layout.attendance_shift_item, parent, false);
            return new ItemViewHolder(v);
        }

        @Override
        public int getItemCount() {
            // Reports zero rows when the list is null.
            return shiftCycles == null ? 0 : shiftCycles.size();
        }

        private class ItemViewHolder extends RecyclerView.ViewHolder {

            private TextView nameView;
            private TextView timeView;
            private LinearLayout layout;

            public ItemViewHolder(View itemView) {
                super(itemView);
                nameView = itemView.findViewById(R.id.tv_name);
                timeView = itemView.findViewById(R.id.tv_time);
                layout = itemView.findViewById(R.id.ll_ruleShiftLayout);
            }
        }
    }
}
