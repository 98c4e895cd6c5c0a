/*
 * Lets the user edit a list of attendance Wi-Fi entries: it takes a serializable list under the
 * "wifiDTOS" extra, shows it in a RecyclerView, merges entries returned by AttendanceWifiActivity,
 * and deletes one on long press after a confirm dialog. wifiList feeds the adapter, while
 * bssidMap, keyed by BSSID, keeps one entry per BSSID, and every add or delete updates both. The
 * back icon and the system back button both return the current list as RESULT_OK under the same
 * key. In onCreate the views must be bound before initView uses rv_ruleWiFi.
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
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.zenlator.jtgj.R;
import com.zenlator.jtgj.base.BaseActivity;
import com.zenlator.jtgj.model.attendance.dto.AttendanceWifiDTO;
import com.zenlator.jtgj.util.StatusBarUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AttendanceWiFiAddActivity extends BaseActivity {

    /**
     * These fields are filled by ButterKnife.bind in onCreate through the generated binding class,
     * and are null before that.
     */
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.ll_ruleAddWiFi)
    LinearLayout ll_ruleAddWiFi;
    @BindView(R.id.rv_ruleWiFi)
    RecyclerView rv_ruleWiFi;

    private AttendanceWiFiAddActivity.WifiAdapter wifiAdapter;
    /**
     * Starts as an empty list so the adapter and result work when no extra was passed; replaced by
     * the incoming list if one exists.
     */
    private List<AttendanceWifiDTO> wifiList = new ArrayList<>();

    /**
     * A later entry with the same BSSID replaces the earlier one here, which is how merges drop
     * duplicates.
     */
    private HashMap<String, AttendanceWifiDTO> bssidMap = new HashMap<>();

    /**
     * Matches the picker's result in onActivityResult.
     */
    private final int requestCode = 100;

    @OnClick({R.id.iv_back, R.id.ll_ruleAddWiFi})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // Same as the system back button, so the edited list is always returned to the
                // caller.
                finishWithResult();
                break;
            case R.id.ll_ruleAddWiFi:
                Intent intent = new Intent(activity, AttendanceWifiActivity.class);
                startActivityForResult(intent, requestCode);
                break;
            default:
                break;
        }
    }

    private void initData() {
        // If the extra is absent, wifiList stays the empty list and the map stays empty.
        if (this.getIntent().getSerializableExtra("wifiDTOS") != null) {
            wifiList = (List<AttendanceWifiDTO>) this.getIntent().getSerializableExtra("wifiDTOS");
        }
        if (wifiList.size() > 0) {
            for (AttendanceWifiDTO wifiDTO : wifiList) {
                // Two incoming entries with the same BSSID leave one in the map, but wifiList
                // keeps both until a merge rebuilds it from the map.
                bssidMap.put(wifiDTO.getBssid(), wifiDTO);
            }
        }
    }

    private void initView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        rv_ruleWiFi.setLayoutManager(linearLayoutManager);
        wifiAdapter = new AttendanceWiFiAddActivity.WifiAdapter();
        rv_ruleWiFi.setAdapter(wifiAdapter);
    }

    private void finishWithResult() {
        //设置回调结果
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The cast is needed because Bundle only stores Serializable values.
        bundle.putSerializable("wifiDTOS", (Serializable) wifiList);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or unrelated result leaves the list unchanged.
        if (resultCode == RESULT_OK && requestCode == this.requestCode) {
            List<AttendanceWifiDTO> list = (List<AttendanceWifiDTO>) data.getSerializableExtra("wifiDTOS");
            // An empty returned list changes nothing and shows no toast.
            if (list.size() > 0) {
                // The list is rebuilt from the whole map, so existing A, B plus returned B', C
                // gives A, B', C, in HashMap iteration order rather than the order the user
                // picked.
                wifiList.clear();
                //遍历所有wifi，使用map 防止列表添加重复wifi
                for (int i = 0; i < list.size(); i++) {
                    bssidMap.put(list.get(i).getBssid(), list.get(i));
                }

                for (String key : bssidMap.keySet()) {
                    wifiList.add(bssidMap.get(key));
                }
                // Shown after every non-empty merge, whether or not an entry was actually
                // replaced.
                Toast.makeText(activity, "已自动覆盖之前相同的Wi-Fi", Toast.LENGTH_SHORT).show();
                wifiAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour so the result is set before finishing.
        finishWithResult();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_wifi_add);
        StatusBarUtils.setBlueStatusBar(this);
        // Must run after setContentView, because the binding looks the views up in the window's
        // decor view.
        ButterKnife.bind(this);
        initData();
        initView();
    }


    /**
     * Reads the outer wifiList directly, so it must be notified after each change to that list.
     */
    private class WifiAdapter extends RecyclerView.Adapter<AttendanceWiFiAddActivity.WifiAdapter.WifiViewHolder> {

        private LayoutInflater inflater;

        WifiAdapter() {
            this.inflater = (LayoutInflater) AttendanceWiFiAddActivity.this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public AttendanceWiFiAddActivity.WifiAdapter.WifiViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.attendance_rule_wifi_item, parent, false);
            return new AttendanceWiFiAddActivity.WifiAdapter.WifiViewHolder(view);
        }

        @Override
        public void onBindViewHolder(AttendanceWiFiAddActivity.WifiAdapter.WifiViewHolder holder, int position) {
            holder.wifiNameView.setText(wifiList.get(position).getWifiName());
            holder.bssidView.setText(wifiList.get(position).getBssid());
            //wifi长按事件，长按弹出提示框确认是否删除
            holder.layoutView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The dialog can't be cancelled by touching outside; only its two actions
                    // close it.
                    QMUIDialog.MessageDialogBuilder hDialog = new QMUIDialog.MessageDialogBuilder(AttendanceWiFiAddActivity.this.activity);
                    hDialog.setTitle("提示").setMessage("确定删除此条打卡Wi-Fi？")
                            .setCancelable(false)
                            .addAction("取消", (dialog, index) -> dialog.dismiss())
                            .addAction("确定", (dialog, index) -> {
                                // position is the one captured at bind time; the full refresh
                                // after each delete rebinds every row, so the listeners get
                                // current positions again.
                                removeWifi(position, dialog, index);
                            })
                            .show();
                    // Returning false leaves the long press unconsumed.
                    return false;
                }
            });
        }

        private void removeWifi(int position, QMUIDialog dialog, int index) {
            dialog.dismiss();
            // The entry is removed from both the list and the map by its BSSID, so a later merge
            // won't bring it back from the map.
            AttendanceWifiDTO removed = wifiList.get(position);
            wifiList.remove(removed);
            bssidMap.remove(removed.getBssid());
            wifiAdapter.notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // Returns 0 for a null list.
            return wifiList == null ? 0 : wifiList.size();
        }


        /**
         * Holds the views of one inflated row, found once, so binding only sets text and the
         * listener.
         */
        private class WifiViewHolder extends RecyclerView.ViewHolder {
            private LinearLayout layoutView;
            private TextView wifiNameView;
            private TextView bssidView;

            WifiViewHolder(View itemView) {
                super(itemView);
                wifiNameView = itemView.findViewById(R.id.tv_name);
                bssidView = itemView.findViewById(R.id.tv_bssid);
                layoutView = itemView.findViewById(R.id.ll_ruleWiFiLayout);
            }
        }
    }
}
