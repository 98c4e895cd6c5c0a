/*
 * Shows and edits the list of clock-in locations for an attendance rule. The list arrives as a
 * serializable extra and is shown by LocationAdapter, which holds the same ArrayList instance. It
 * grows when AttendanceRuleLocationAddActivity returns a chosen point of interest and distance,
 * and shrinks after a long press and a confirm dialog; each change mutates the shared list and
 * then calls notifyDataSetChanged. Leaving through the back key or the back icon sends the current
 * list back with RESULT_OK and finishes.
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

import com.amap.api.services.core.PoiItem;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.zenlator.jtgj.R;
import com.zenlator.jtgj.base.BaseActivity;
import com.zenlator.jtgj.model.AtdcRuleModel;
import com.zenlator.jtgj.util.StatusBarUtils;

import java.util.ArrayList;

/**
 * 考勤规则位置管理活动页
 */
public class AttendanceRuleLocationActivity extends BaseActivity {
    @BindView(R.id.iv_kqBack)
    ImageView ivKqBack;
    @BindView(R.id.tv_kqTitle)
    TextView tvKqTitle;
    @BindView(R.id.ll_ruleAtdcAddLoc)
    LinearLayout llRuleAtdcAddLoc;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * Starts as an empty list so the screen works when no locations are passed. The adapter keeps
     * this exact instance, so the field must not be reassigned after initView creates the adapter.
     */
    private ArrayList<AtdcRuleModel> locations = new ArrayList<>();

    LocationAdapter adapter;

    /**
     * Last point chosen on the add screen; only read inside onActivityResult.
     */
    private PoiItem selectedPoi;
    /**
     * Request code for launching the add screen. onActivityResult checks the literal 12, so the
     * two values must stay equal.
     */
    private final int requestCode = 12;

    private void initView(){
        // Replaces the default list only when the extra is present. The cast assumes the extra was
        // stored as an ArrayList of AtdcRuleModel.
        if (getIntent().getSerializableExtra("atdcRuleModels") != null){
            locations = (ArrayList<AtdcRuleModel>) getIntent().getSerializableExtra("atdcRuleModels");
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new LocationAdapter(locations);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemLongClickListener(new LocationAdapter.OnItemLongClickListener(){

            @Override
            public void onItemLongClick(int position) {
                // Asks for confirmation before deleting. Because the dialog is not cancelable, the
                // user must pick one of the two actions.
                new QMUIDialog.MessageDialogBuilder(activity)
                        .setTitle("提示")
                        .setMessage("确定删除此条打卡位置信息？")
                        .setCancelable(false)
                        .addAction("取消", (dialog, index) -> dialog.dismiss())
                        .addAction("确定", (dialog, index) -> confirmDelete(position,dialog,index))
                        .show();
            }

            private void confirmDelete(int position,QMUIDialog dialog,int index) {
                dialog.dismiss();
                // Removes the object found at this position from the shared list. Refreshing every
                // row afterwards rebinds the positions captured by the row listeners.
                locations.remove(locations.get(position));
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Sends the list back under the key attendanceLocTOS; the caller always gets RESULT_OK, even
     * when nothing changed.
     */
    private void returnResult(){
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("attendanceLocTOS",locations);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled add screen leaves the list unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == 12){
                selectedPoi = data.getParcelableExtra("selectpoiItem");
                // Falls back to 300 when the extra is missing. The float is truncated, so 150.9
                // becomes 150 and is later stored as the string "150".
                int distance = (int) data.getFloatExtra("atdcDistance", 300);

                AtdcRuleModel atdcRuleModel = new AtdcRuleModel();
                atdcRuleModel.setLocName(selectedPoi.getTitle());
                // Builds the address by joining province, city, area name and snippet with no
                // separator.
                atdcRuleModel.setLocAddress(selectedPoi.getProvinceName() + selectedPoi.getCityName() + selectedPoi.getAdName() + selectedPoi.getSnippet());
                atdcRuleModel.setLocOrange(distance+"");
                atdcRuleModel.setLat(selectedPoi.getLatLonPoint().getLatitude());
                atdcRuleModel.setLon(selectedPoi.getLatLonPoint().getLongitude());

                locations.add(atdcRuleModel);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onBackPressed() {
        returnResult();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_rule_location);
        // Binding must follow setContentView because the views are looked up in the inflated
        // layout. initView must follow binding because it uses recyclerView.
        ButterKnife.bind(this);
        //设置状态栏
        StatusBarUtils.setBlueStatusBar(this);
        initView();
    }


    @OnClick({R.id.iv_kqBack, R.id.ll_ruleAtdcAddLoc})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_kqBack:
                returnResult();
                break;
            case R.id.ll_ruleAtdcAddLoc:
                // The result comes back to onActivityResult with the chosen point and distance.
                Intent i = new Intent(activity,AttendanceRuleLocationAddActivity.class);
                startActivityForResult(i,requestCode);
                break;
            default:
                break;
        }
    }


    /**
     * Shows rows straight from the list it is given and copies nothing, so the owner must call a
     * notify method after each change.
     */
    static class LocationAdapter extends RecyclerView.Adapter<AttendanceRuleLocationActivity.LocationAdapter.LocationViewHolder>{
        private ArrayList<AtdcRuleModel> locations;
        private OnItemClickListener clickListener;
        private OnItemLongClickListener longClickListener;
        public LocationAdapter(ArrayList<AtdcRuleModel> locations) {
            this.locations = locations;
        }

        @Override
        public void onBindViewHolder(@NonNull AttendanceRuleLocationActivity.LocationAdapter.LocationViewHolder holder, int position) {
            AtdcRuleModel atdcRuleModel = locations.get(position);
            holder.nameView.setText(atdcRuleModel.getLocName());
            holder.addressView.setText(atdcRuleModel.getLocAddress());
            // The range is shown with a meter suffix, e.g. "300米".
            holder.rangeView.setText(atdcRuleModel.getLocOrange()+"米");

            // Listeners capture the position at bind time, which is why the owner refreshes all
            // rows after each add or delete.
            holder.itemView.setOnClickListener(view -> dispatchClick(position, view));
            holder.itemView.setOnLongClickListener(view -> dispatchLongClick(position, view));
        }

        @NonNull
        @Override
        public AttendanceRuleLocationActivity.LocationAdapter.LocationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View inflate = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.attendance_rule_loc_item, parent, false);
            return new AttendanceRuleLocationActivity.LocationAdapter.LocationViewHolder(inflate);
        }

        @Override
        public int getItemCount() {
            return locations.size();
        }

        @Override
        public void onViewRecycled(@NonNull AttendanceRuleLocationActivity.LocationAdapter.LocationViewHolder holder) {
            super.onViewRecycled(holder);
        }

        public void setOnItemClickListener(OnItemClickListener listener) {
            this.clickListener = listener;
        }

        public void setOnItemLongClickListener(OnItemLongClickListener listener) {
            this.longClickListener = listener;
        }

        private void dispatchClick(int position, View view) {
            if (clickListener != null) {
                clickListener.onItemClick(position);
            }
        }

        /**
         * Returns false, so the long press is reported as not consumed even when a listener ran.
         */
        private boolean dispatchLongClick(int position, View view) {
            if (longClickListener != null) {
                longClickListener.onItemLongClick(position);
            }
            return false;
        }

        public interface OnItemClickListener{
            void onItemClick(int position);
        }


        public interface OnItemLongClickListener{
            void onItemLongClick(int position);
        }

        static class LocationViewHolder extends RecyclerView.ViewHolder {
            TextView nameView;
            TextView addressView;
            TextView rangeView;

            public LocationViewHolder(@NonNull View item) {
                super(item);
                nameView = item.findViewById(R.id.tv_locName);
                addressView = item.findViewById(R.id.tv_locAddress);
                rangeView = item.findViewById(R.id.tv_locRange);
            }


        }


    }
}
