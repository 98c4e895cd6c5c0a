/*
 * Shows the attendance rules loaded from the server as a list inside a RuleFragment page, and lets
 * the user edit a rule by tapping it or delete it after a long press. The fragment owns one rules
 * list that the nested RuleAdapter reads directly, so each load or delete changes that list in
 * place and then calls notifyDataSetChanged. Loading happens in onResume, but only while
 * shouldLoad is true. That flag is set by setUserVisibleHint and by the parent RuleFragment's
 * shown and hidden callbacks. onCreateView must run before anything else, since it creates the API
 * object, the progress dialog and the adapter once and caches the root view.
 */
package com.zenlator.jtgj.fragment.attendance;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.zenlator.jtgj.R;
import com.zenlator.jtgj.activity.attendance.AttendanceRuleInAddActivity;
import com.zenlator.jtgj.activity.attendance.AttendanceScheduleActivity;
import com.zenlator.jtgj.api.AttendanceApi;
import com.zenlator.jtgj.base.BaseFragment;
import com.zenlator.jtgj.model.attendance.AtdcTDO;
import com.zenlator.jtgj.model.attendance.dto.AttendanceAddressDTO;
import com.zenlator.jtgj.model.attendance.dto.AttendanceTimeDTO;
import com.zenlator.jtgj.model.attendance.dto.AttendanceWeekDTO;
import com.zenlator.jtgj.model.attendance.dto.AttendanceWifiDTO;
import com.zenlator.jtgj.net.HttpCallbacks;
import com.zenlator.jtgj.util.JsonUtils;
import com.zenlator.jtgj.util.StringUtils2;
import com.zenlator.jtgj.view.RecycleViewDivider;

import java.math.BigInteger;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RuleInFragment extends BaseFragment {

    /**
     * Inflated only once and then reused, so repeated onCreateView calls return the same view and
     * skip binding and setup.
     */
    private View rootView;
    /**
     * Set by the one-argument constructor, or taken from getContext in onCreateView when the
     * no-argument constructor was used.
     */
    private Context context;

    /**
     * 打卡规则适配器
     */
    static class RuleAdapter extends RecyclerView.Adapter<RuleAdapter.RuleViewHolder> {
        /**
         * Both listeners may stay null; the handle methods then ignore the event, though a long
         * press is still consumed.
         */
        private OnItemClickListener clickListener;

        private OnItemLongClickListener longClickListener;

        /**
         * The same list object the fragment fills, so the adapter shows whatever the fragment last
         * put into rules.
         */
        private ArrayList<AtdcTDO> items;

        /**
         * 设置单击监听器的方法
         * @param listener 监听器
         */
        public void setOnItemClickListener(OnItemClickListener listener) {
            this.clickListener = listener;
        }

        /**
         * 设置长按监听器的方法
         * @param listener 监听器
         */
        public void setOnItemLongClickListener(OnItemLongClickListener listener) {
            this.longClickListener = listener;
        }

        /**
         * 集合的方式获取数据
         * @param list 考勤规则数据集合
         */
        public RuleAdapter(ArrayList<AtdcTDO> list) {
            this.items = list;
        }

        @Override
        @NonNull
        public RuleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // 填充并初始化视图
            View view = LayoutInflater.from(parent.getContext())
                                      .inflate(R.layout.attendance_rule_list_item, parent, false);
            return new RuleViewHolder(view);
        }

        @Override
        @SuppressLint("SetTextI18n")
        public void onBindViewHolder(@NonNull RuleViewHolder holder, int position) {
            // Each row joins the names from the rule's lists with commas and then strips the last
            // comma with substring, e.g. week names Mon and Tue build "Mon,Tue," and then
            // "Mon,Tue".
            AtdcTDO ruleInfo = items.get(position);
            String week = "";
            String time = "";
            holder.nameView.setText(ruleInfo.getName());
            // 遍历星期规则
            for (AttendanceWeekDTO atdcWeekDTO : ruleInfo.getWeek_rule()) {
                week = week + atdcWeekDTO.getWeekName() + ",";
            }
            // 遍历时间规则
            if (ruleInfo.getWeek_rule().size() > 0) {
                for (AttendanceTimeDTO timeDTO : ruleInfo.getWeek_rule().get(0).getTime()) {
                    time = time + timeDTO.getStartTime() + "-" + timeDTO.getEndTime() + ",";
                }
            }
            // The time line is set when at least one week entry exists and cleared otherwise.
            if (week.length() > 0) {
                // If week entries exist but the first has no times, the line shows the day list
                // followed by a single trailing space.
                holder.timeView.setText(week.substring(0, week.length() - 1) + " " + (time.length() > 0 ? time.substring(0, time.length() - 1) : ""));
            }
            else {
                holder.timeView.setText("");
            }
            // 遍历地址规则
            String location = "";
            for (AttendanceAddressDTO atdcAddressDTO : ruleInfo.getLocation()) {
                location = location + atdcAddressDTO.getName() + ",";
            }
            // Both branches set visibility because holders are recycled; without the GONE branch a
            // reused row would keep the location block of the rule it showed before.
            if (location.length() > 0) {
                holder.locationLayout.setVisibility(View.VISIBLE);
                holder.locationView.setText(location.substring(0, location.length() - 1));
            }
            else {
                holder.locationLayout.setVisibility(View.GONE);
            }

            // 遍历WiFi规则
            String wifi = "";
            for (AttendanceWifiDTO atdcWifiDTO : ruleInfo.getWifi()) {
                wifi = wifi + atdcWifiDTO.getWifiName() + ",";
            }
            // Same pattern as the location block: the WiFi row is hidden when the rule lists no
            // WiFi names.
            if (wifi.length() > 0) {
                holder.wifiLayout.setVisibility(View.VISIBLE);
                holder.wifiView.setText(wifi.substring(0, wifi.length() - 1));
            }
            else {
                holder.wifiLayout.setVisibility(View.GONE);
            }
            // 单击监听器
            holder.itemView.setOnClickListener(v -> handleItemClick(position, v));

            // 长按监听器
            holder.itemView.setOnLongClickListener(v -> handleItemLongClick(position, v));
        }

        /**
         * 处理单击事件的方法
         * @param position 索引
         * @param v 单击点的View
         */
        private void handleItemClick(int position, View v) {
            if (clickListener != null) {
                clickListener.onItemClick(position);
            }
        }

        /**
         * 处理长按事件的方法
         * @param position 索引
         * @param v 长按点的View
         * @return 是否消费该事件
         */
        private boolean handleItemLongClick(int position, View v) {
            if (longClickListener != null) {
                longClickListener.onItemLongClick(position);
            }
            // Returning true consumes the long press even when no listener is set, so the row's
            // click handler does not also fire.
            return true;
        }

        @Override
        public int getItemCount() {
            // Reads the shared list's current size, so the count changes as soon as the fragment
            // clears rules or adds to it.
            return items.size();
        }

        @Override
        public void onViewRecycled(@NonNull RuleViewHolder holder) {
            super.onViewRecycled(holder);
        }

        /**
         * Looks up the row's views once per holder, so onBindViewHolder only sets text and
         * visibility.
         */
        static class RuleViewHolder extends RecyclerView.ViewHolder {
            TextView nameView;
            TextView timeView;
            TextView locationView;
            TextView wifiView;
            LinearLayout locationLayout;
            LinearLayout wifiLayout;

            public RuleViewHolder(@NonNull  View v) {
                super(v);
                nameView = v.findViewById(R.id.tv_ruleName);
                timeView = v.findViewById(R.id.tv_ruleTime);
                locationView = v.findViewById(R.id.tv_ruleLoc);
                wifiView = v.findViewById(R.id.tv_ruleWiFi);
                locationLayout = v.findViewById(R.id.ll_ruleLoc);
                wifiLayout = v.findViewById(R.id.ll_ruleWiFi);
            }
        }

        /**
         * Called with the position captured when the row was bound; the fragment's handlers use it
         * directly as an index into rules.
         */
        public interface OnItemClickListener {
            void onItemClick(int position);
        }

        public interface OnItemLongClickListener {
            void onItemLongClick(int position);
        }
    }

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.tv_noRule)
    TextView tvNoRule;
    /**
     * Built in initView around rules; setListeners needs it to exist before it can register
     * callbacks.
     */
    private RuleAdapter adapter;
    /**
     * Created once in onCreateView and shown only while loadRules waits for the server.
     */
    private ProgressDialog progressDialog;

    private ArrayList<AtdcTDO> rules = new ArrayList<>();
    private AttendanceApi ruleApi;
    /**
     * Request code used when opening the rule editor with startActivityForResult, for both
     * single-shift and scheduled rules.
     */
    private final int requestCode = 15;

    private RuleFragment ruleFragment;
    /**
     * Gate for onResume: true means the page is visible and should reload rules when resumed.
     * Starting false means no request is made before visibility is known.
     */
    private boolean shouldLoad=false;

    /**
     * 初始化视图的方法
     */
    private void initView(){
        // 设置列表的布局管理器
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        RecycleViewDivider divider = new RecycleViewDivider(context, LinearLayoutManager.HORIZONTAL, 20
                ,getResources().getColor(R.color.indexBgWhiteColor));
        recyclerView.addItemDecoration(divider);
        // 设置列表的适配器
        adapter = new RuleAdapter(rules);
        // The adapter must exist before setListeners below, which registers its callbacks on it.
        recyclerView.setAdapter(adapter);
        // 设置监听器
        setListeners();
    }

    /**
     * 删除考勤规则
     *
     * @param Id 被删除的规则id
     */
    private void deleteRule(BigInteger Id, int position) {
        // On a success code the row at the position given at long-press time is removed from rules
        // and the whole list is redrawn; any other code shows the server's msg, and a network
        // failure is only logged.
        ruleApi.deleteAttendance(context, Id, new HttpCallbacks.ResponseCallback() {
            @Override
            public void onFailure(okhttp3.Call call, Exception e) {
                Log.e("deleteRuleFailure", "" + e);
            }

            @Override
            public void onResponse(String responseJson) {
                Log.e("deleteAttendanceRule", "" + responseJson);
                try {
                    JSONObject json = new JSONObject(responseJson);
                    if (json.optInt("code") == 0) {
                        rules.remove(position);
                        adapter.notifyDataSetChanged();
                    }
                    else {
                        Toast.makeText(activity, json.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 加载考勤规则的方法
     */
    private void loadRules() {
        // Skips the dialog while the activity is finishing, so no dialog is shown for a closing
        // activity; the request is sent either way.
        if (!activity.isFinishing()) {
            progressDialog.setMessage("正在获取打卡规则...");
            progressDialog.show();
        }
        ruleApi.getCreateRule(activity, new HttpCallbacks.ResponseCallback() {
            @SuppressLint("LongLogTag")
            @Override
            public void onFailure(okhttp3.Call call, Exception e) {
                // Both callbacks dismiss the dialog first, so it goes away whether the request
                // succeeds or fails.
                progressDialog.dismiss();
                Log.e("PersonAttendanceCreateRuleFailure", "" + e);
                // The message is chosen from the exception's text: a host lookup failure asks the
                // user to check the network, a refused connection reports the server as down, and
                // any other exception is only logged.
                if (e.toString().contains("UnknownHostException")) {
                    StringUtils2.showMessage(activity, "请检查网络连接", 4);
                }
                else if (e.toString().contains("ConnectException")) {
                    StringUtils2.showMessage(activity, "服务器罢工了", 4);
                }
            }

            @SuppressLint("LongLogTag")
            @Override
            public void onResponse(String responseJson) {
                progressDialog.dismiss();
                Log.e("PersonAttendanceCreateRuleResponse", "" + responseJson);
                try {
                    JSONObject json = new JSONObject(responseJson);
                    if (json.optInt("code") == 0) {
                        JSONArray data = json.optJSONArray("data");
                        // A success response without a data array leaves the current list on
                        // screen unchanged.
                        if (data == null) {
                            return;
                        }
                        // Clearing before addAll replaces the list instead of appending to it, so
                        // reloading on every resume does not duplicate rows.
                        if (rules.size()>0){
                            rules.clear();
                        }
                        rules.addAll(JsonUtils.parseArray(data.toString(), AtdcTDO.class));
                        adapter.notifyDataSetChanged();
                        // An empty result swaps the list for the no-rule label and a non-empty one
                        // swaps back, so both views are set on every successful load.
                        if (rules.size() == 0) {
                            tvNoRule.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                        else {
                            tvNoRule.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                        }
                    }
                    else {
                        Toast.makeText(activity, json.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 设置监听器的方法
     */
    private void setListeners(){
        // 设置列表的点击监听器
        adapter.setOnItemClickListener(new RuleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final int position) {
                // ruleType 0 goes straight to the editor. ruleType 1 first offers a menu to edit
                // the schedule or the rule itself. Any other value does nothing.
                int ruleType = rules.get(position).getRuleType();
                if (ruleType == 0) { // 单班
                    Intent intent = new Intent(activity, AttendanceRuleInAddActivity.class);
                    Bundle bundle = new Bundle();
                    // The whole rule is passed as a Serializable, with isUpdate set to true.
                    bundle.putSerializable("atdcTDO", rules.get(position));
                    bundle.putBoolean("isUpdate", true);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, requestCode);
                }
                else if (ruleType == 1) { // 排班
                    new QMUIDialog.MenuDialogBuilder(activity)
                            .addItem("编辑排班", (dialog, which) -> {
                                Intent intent = new Intent(activity, AttendanceScheduleActivity.class);
                                Bundle bundle = new Bundle();
                                // Only the rule's shift_rule part is passed, and with plain
                                // startActivity, so no result comes back under requestCode.
                                bundle.putSerializable("shiftRule", rules.get(position).getShift_rule());
                                intent.putExtras(bundle);
                                startActivity(intent);
                                dialog.dismiss();
                            })
                            .addItem("修改规则", (dialog, which) -> {
                                Intent intent = new Intent(activity, AttendanceRuleInAddActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("atdcTDO", rules.get(position));
                                bundle.putBoolean("isUpdate", true);
                                intent.putExtras(bundle);
                                startActivityForResult(intent, requestCode);
                                dialog.dismiss();
                            })
                            .create(R.style.QMUI_Dialog).show();
                }
            }
        });

        // 设置列表的长按监听器
        adapter.setOnItemLongClickListener(new RuleAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(final int position) {
                // Asks for confirmation first. Only the confirm action calls deleteRule, passing
                // both the rule id and the row position so that the response can remove that row.
                new QMUIDialog.MessageDialogBuilder(context).setTitle("提示")
                        .setMessage("确定要删除本条规则吗?")
                        .addAction("取消", (dialog, index) -> {
                            dialog.dismiss();
                        })
                        .addAction("确定", (dialog, index) -> {
                            dialog.dismiss();
                            // getId is wrapped with BigInteger.valueOf to match the type of
                            // deleteRule's parameter.
                            deleteRule(BigInteger.valueOf(rules.get(position).getId()), position);
                        })
                        .show();
            }
        });

        //设置ruleFragment的显示与隐藏的监听器
        ruleFragment.setVisibilityListener(new RuleFragment.RuleVisibilityListener() {
            // The shown and hidden callbacks only set the flag; the actual load waits for the next
            // onResume.
            @Override
            public void onShown() {
                shouldLoad=true;
            }

            @Override
            public void onHidden() {
                shouldLoad=false;
            }
        });
    }

    /**
     * Only keeps the given context; the rest of the setup happens in onCreateView.
     */
    public RuleInFragment(Context context) {
        this.context=context;
    }

    /**
     * No-argument form that the framework uses when it recreates the fragment; context is then
     * filled in from getContext in onCreateView.
     */
    public RuleInFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Setup runs only on the first call; later calls return the cached view with its adapter
        // and listeners still in place.
        if (rootView == null){
            if (context == null) {
                context = getContext();
            }
            rootView = inflater.inflate(R.layout.fragment_rule_in, container, false);
            ButterKnife.bind(this,rootView);
            ruleApi = new AttendanceApi(context);
            progressDialog = new ProgressDialog(context, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
            // The RuleFragment that holds this page; its visibility callbacks toggle shouldLoad.
            ruleFragment = (RuleFragment) getParentFragment();
            // initView must come after the parent lookup because setListeners registers on
            // ruleFragment; the cast above throws if the parent is another fragment type.
            initView();
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume(); // 必须要调用这句
        if (shouldLoad){//当规则信息页面显示的时候，加载考勤信息
            // Because this runs on every resume while shouldLoad is true, coming back from the
            // rule editor or the schedule screen reloads the list.
            loadRules();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only records visibility; no load starts here, and it waits for onResume instead.
        shouldLoad=isVisibleToUser;
    }
}
