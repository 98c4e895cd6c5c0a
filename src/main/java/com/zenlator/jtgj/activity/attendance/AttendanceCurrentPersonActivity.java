/*
 * Lists everyone on the roster for one date, with their clock-in state. The roster and date arrive
 * as intent extras. initData fetches that day's records through AttendanceApi.getByDate and merges
 * them by mobile number into allPersons, one entry for each roster member. It also collects the
 * rules it sees into the parallel arrays recordRuleIds and ruleNames. Two bottom sheets set
 * selectedRuleId and selectedTypeIndex, and applyFilter is the one place that rebuilds
 * shownPersons, which PersonAdapter renders. Tapping a row opens AttendancePersonalRecordActivity
 * for that person and date.
 */
package com.zenlator.jtgj.activity.attendance;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.zenlator.jtgj.R;
import com.zenlator.jtgj.account.AppConfig;
import com.zenlator.jtgj.api.AttendanceApi;
import com.zenlator.jtgj.base.BaseActivity;
import com.zenlator.jtgj.model.attendance.custom.AttendanceCurrentDayPerson;
import com.zenlator.jtgj.model.attendance.dto.AttendanceRecordDTO;
import com.zenlator.jtgj.model.attendance.dto.RecordCountDTO;
import com.zenlator.jtgj.net.HttpCallbacks;
import com.zenlator.jtgj.util.JsonUtils;
import com.zenlator.jtgj.util.StatusBarUtils;
import com.zenlator.jtgj.util.StringUtils2;
import com.zenlator.jtgj.view.AutoHeightGridView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AttendanceCurrentPersonActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.ll_selectRuleName)
    LinearLayout ll_selectRuleName;
    @BindView(R.id.tv_ruleName)
    TextView tv_ruleName;
    @BindView(R.id.iv_ruleSelect)
    ImageView iv_ruleSelect;
    @BindView(R.id.ll_selectType)
    LinearLayout ll_selectType;
    @BindView(R.id.iv_typeSelect)
    ImageView iv_typeSelect;
    @BindView(R.id.tv_typeName)
    TextView tv_typeName;
    @BindView(R.id.rv_attendancePerson)
    RecyclerView rv_attendancePerson;
    /**
     * A value of 0 means "no rule filter". applyFilter tests it against 0 and otherwise matches it
     * against each person's rule ID.
     */
    private Long selectedRuleId = 0L;
    /**
     * Parallel to ruleNames, so the same index gives a rule's ID and its label. Both arrays are
     * replaced once the day's records arrive.
     */
    private Long[] recordRuleIds;//用于对应适用规则
    private String[] ruleNames;//规则名称
    /**
     * Holds the filter meaning, not a typeNames index: 0 is everyone, 1 is people with at least
     * one record, 2 is people with none. typeNames can shrink to a single entry while this stays
     * 1.
     */
    private int selectedTypeIndex = 0;
    private String[] typeNames;//考勤记录类型名称
    private String selectDate = "";
    private PersonAdapter personAdapter;
    /**
     * Built once from the response and never filtered in place. shownPersons is the adapter's
     * backing list and is refilled in place by applyFilter.
     */
    private final List<AttendanceCurrentDayPerson> allPersons = new ArrayList<>();
    private final List<AttendanceCurrentDayPerson> shownPersons = new ArrayList<>();
    private AttendanceApi attendanceApi;
    /**
     * Stays empty when the extra is absent, and then the response produces no rows.
     */
    private List<RecordCountDTO> recordCounts = new ArrayList<>();
    /**
     * Key 0 is seeded with "全部" so the rule sheet always has an "all" choice, even before any rule
     * is known.
     */
    private final HashMap<Long, String> ruleIdToName = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_current_person);
        ButterKnife.bind(this);
        StatusBarUtils.setBlueStatusBar(AttendanceCurrentPersonActivity.this);
        // initData must run before initView, because initView reads ruleNames[0] and typeNames[0].
        // Both run after ButterKnife.bind, because initData uses rv_attendancePerson.
        initData();
        initView();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        selectDate = getIntent().getStringExtra("selectDate");
        if (getIntent().getSerializableExtra("recordCountInDTOS") != null) {
            recordCounts = (List<RecordCountDTO>) getIntent().getSerializableExtra("recordCountInDTOS");
        }
        ruleIdToName.put(0L, "全部");
        ruleNames = new String[]{"全部"};
        recordRuleIds = new Long[]{0L};
        typeNames = new String[]{"全部", "已打卡", "未打卡"};
        Log.e("recordCountInDTOS", recordCounts.size() + "     " + selectDate);
        attendanceApi = new AttendanceApi((activity));
        personAdapter = new PersonAdapter();
        rv_attendancePerson.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        rv_attendancePerson.setAdapter(personAdapter);
        // The request is asynchronous. Until onSuccess runs, the list is empty and the rule sheet
        // offers only "全部".
        attendanceApi.getByDate(activity, selectDate, new HttpCallbacks.ResponseCallback() {
            @Override
            public void onFailure(Call call, Exception exception) {
                Log.e("getPersonDayFailure", exception + "");
                // The exception's text decides the tip. Unknown-host errors and connection errors
                // each show a message; any other failure is only logged.
                if (exception.toString().contains("UnknownHostException")) {
                    StringUtils2.showTip(activity, "请检查网络连接", 4);
                } else if (exception.toString().contains("ConnectException")) {
                    StringUtils2.showTip(activity, "服务器罢工了", 4);
                }
            }

            @Override
            public void onSuccess(String string) {
                Log.e("getPersonDaySuccess", string + "");
                try {
                    JSONObject jsonObject = new JSONObject(string.toString());
                    // The list is filled only when the response code is 0. Any other code leaves
                    // it empty.
                    if (jsonObject.optInt("code") == 0) {
                        JSONArray jsonArray = jsonObject.optJSONArray("data");
                        // The roster drives the merge. Each roster entry becomes exactly one
                        // person, in roster order, whether or not the server sent data for that
                        // mobile.
                        for (int i = 0; i < recordCounts.size(); i++) {
                            Long ruleId = null;
                            String userMobile = recordCounts.get(i).getMobile();
                            String userName = recordCounts.get(i).getName();
                            String ruleName = "";
                            List<AttendanceRecordDTO> dto = new ArrayList<>();
                            for (int j = 0; j < jsonArray.length(); j++) {
                                JSONObject object = jsonArray.optJSONObject(j);
                                // The break means only the first server entry with a matching
                                // mobile is used.
                                if (userMobile.equals(object.optString("mobile"))) {
                                    ruleId = object.optLong("ruleId");
                                    ruleName = object.optString("ruleName");
                                    JSONArray ja = object.optJSONArray("list");
                                    for (int k = 0; k < ja.length(); k++) {
                                        AttendanceRecordDTO temp = new AttendanceRecordDTO();
                                        // The freshly built DTO is replaced at once by the one
                                        // parsed from each list element.
                                        temp = JsonUtils.fromJson(ja.optString(k), AttendanceRecordDTO.class);
                                        dto.add(temp);
                                    }
                                    break;
                                }
                            }
                            AttendanceCurrentDayPerson atd = new AttendanceCurrentDayPerson();
                            atd.setMobile(userMobile);
                            atd.setName(userName);
                            // A roster member with no server match keeps a null rule and an empty
                            // record list. Such a person counts as not clocked in and is dropped
                            // whenever a specific rule is selected.
                            if (ruleId != null) {
                                // A rule ID shared by several people becomes one map entry, so
                                // each rule shows once in the sheet. If names differ, the last one
                                // seen wins.
                                ruleIdToName.put(ruleId, ruleName);
                                atd.setRuleID(ruleId);
                                atd.setRuleName(ruleName);
                            }
                            atd.setRecord(dto);

                            allPersons.add(atd);
                        }
                        List<Long> tempKeyList = new ArrayList<>();
                        List<String> tempVauleList = new ArrayList<>();
                        // Keys and names come from the same pass over the key set, so index i in
                        // recordRuleIds and ruleNames is always the same rule. The order follows
                        // HashMap iteration, not the roster.
                        for (Long k : ruleIdToName.keySet()) {
                            tempKeyList.add(k);
                            tempVauleList.add(ruleIdToName.get(k));
                        }
                        recordRuleIds = tempKeyList.toArray(new Long[0]);
                        ruleNames = tempVauleList.toArray(new String[0]);
                        applyFilter();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * position indexes the arrays that were current when the sheet was built from ruleNames.
     */
    private void onRuleSelected(final QMUIBottomSheet sheet, View itemView, int position, String tag) {
        sheet.dismiss();
        selectedRuleId = recordRuleIds[position];
        tv_ruleName.setText(ruleNames[position]);
        tv_ruleName.setTextColor(getResources().getColor(R.color.textGrayColor));
        iv_ruleSelect.setImageResource(R.drawable.ic_down);
        // Position 0 restores the three-type list and keeps the current type index. Any other
        // position allows only the clocked-in type. For example, picking the rule at position 2
        // sets typeNames to ["已打卡"] and selectedTypeIndex to 1, and updates the label.
        if (position == 0) {
            typeNames = new String[]{"全部", "已打卡", "未打卡"};
        } else {
            typeNames = new String[]{"已打卡"};
            selectedTypeIndex = 1;
            tv_typeName.setText(typeNames[0]);
            Toast.makeText(activity, "选择指定规则只能查看已打卡人员", Toast.LENGTH_SHORT).show();
        }
        applyFilter();
    }

    private void onTypeSelected(final QMUIBottomSheet sheet, View itemView, int position, String tag) {
        sheet.dismiss();
        // When only "已打卡" is offered, its position 0 must map to filter index 1. With three
        // entries, the position is the filter index itself: picking position 2 gives 2, "未打卡".
        selectedTypeIndex = typeNames.length == 1 ? 1 : position;
        tv_typeName.setText(typeNames[position]);
        tv_typeName.setTextColor(getResources().getColor(R.color.textGrayColor));
        iv_typeSelect.setImageResource(R.drawable.ic_down);
        applyFilter();
    }

    //组合类型和规则筛选条件筛选出要显示的人员
    private void applyFilter() {
        // Filters in two stages: first by clock-in state into temp, then by rule into
        // shownPersons.
        List<AttendanceCurrentDayPerson> temp = new ArrayList<>();
        //以打卡与类型筛选
        switch (selectedTypeIndex) {
            case 0://全部
                // temp is set to allPersons itself, not a copy. This is harmless because the list
                // is only read from here on.
                temp = allPersons;
                break;
            case 1://已打卡
                for (int i = 0; i < allPersons.size(); i++) {
                    if (allPersons.get(i).getRecord().size() > 0)
                        temp.add(allPersons.get(i));
                }
                break;
            case 2://未打卡
                for (int i = 0; i < allPersons.size(); i++) {
                    if (allPersons.get(i).getRecord().size() == 0)
                        temp.add(allPersons.get(i));
                }
                break;
        }
        //清空显示出来的人员，然后按筛选重新添加，最后刷新列表
        if (shownPersons.size() > 0)
            shownPersons.clear();
        // The Long is unboxed for the comparison, so an ID of 0 means every person from the first
        // stage is shown.
        if (selectedRuleId == 0) {
            shownPersons.addAll(temp);
        } else {
            for (AttendanceCurrentDayPerson d1 : temp) {
                // People with a null rule ID never match a specific rule. Example: type 1 with
                // rule 5 shows only people who have records and whose rule ID equals 5.
                if (d1.getRuleID() != null) {
                    if (d1.getRuleID().equals(selectedRuleId)) {
                        shownPersons.add(d1);
                    }
                }
            }
        }
        // The whole list is redrawn, since any number of rows may have changed.
        personAdapter.notifyDataSetChanged();
    }

    private void initView() {
        // Shows "全部" for both filters before the response arrives.
        tv_ruleName.setText(ruleNames[0]);
        tv_typeName.setText(typeNames[0]);
    }


    @OnClick({R.id.iv_back, R.id.ll_selectRuleName, R.id.ll_selectType})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_selectRuleName:
                // The label and arrow are highlighted while the sheet is open. The dismiss
                // listener and onRuleSelected both restore the grey label and down arrow.
                tv_ruleName.setTextColor(getResources().getColor(R.color.tabTextBlueColor));
                iv_ruleSelect.setImageResource(R.drawable.ic_blue_up);
                QMUIBottomSheet.BottomListSheetBuilder ruleBuilder = new QMUIBottomSheet.BottomListSheetBuilder(activity);
                // Items are built from ruleNames at tap time, so the sheet lists the rules from
                // the latest response.
                for (String s : ruleNames) {
                    ruleBuilder.addItem(s);
                }
                ruleBuilder.setGravityCenter(true)
                        .setOnSheetItemClickListener((dialog, itemView, position, tag1) -> {
                            onRuleSelected(dialog, itemView, position, tag1);
                        }).setOnBottomDialogDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        tv_ruleName.setTextColor(getResources().getColor(R.color.textGrayColor));
                        iv_ruleSelect.setImageResource(R.drawable.ic_down);
                    }
                }).build().show();
                break;
            case R.id.ll_selectType:
                tv_typeName.setTextColor(getResources().getColor(R.color.tabTextBlueColor));
                iv_typeSelect.setImageResource(R.drawable.ic_blue_up);
                QMUIBottomSheet.BottomListSheetBuilder builder = new QMUIBottomSheet.BottomListSheetBuilder(activity);
                // Built from the current typeNames, which is one entry long while a specific rule
                // is selected.
                for (String s : typeNames) {
                    builder.addItem(s);
                }
                builder.setGravityCenter(true)
                        .setOnSheetItemClickListener((dialog, itemView, position, tag1) -> {
                            onTypeSelected(dialog, itemView, position, tag1);
                        }).setOnBottomDialogDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        tv_typeName.setTextColor(getResources().getColor(R.color.textGrayColor));
                        iv_typeSelect.setImageResource(R.drawable.ic_down);
                    }
                }).build().show();
                break;
        }
    }


    /**
     * 定义适配器
     */
    private class PersonAdapter extends RecyclerView.Adapter<PersonAdapter.PersonViewHolder> {
        private final LayoutInflater inflater;

        public PersonAdapter() {
            inflater = (LayoutInflater) activity.getSystemService(LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public void onBindViewHolder(PersonViewHolder holder, final int position) {
            // The avatar URL is API_V3_URL, then "/redirect/files/head/hd/", then the person's
            // mobile. The default contact image is shown while loading and on error, and the
            // result is cropped to a circle.
            Glide.with(activity).load(AppConfig.API_V3_URL + "/redirect/files/head/hd/" + shownPersons.get(position).getMobile()).placeholder(R.drawable.contact_mr).error(R.drawable.contact_mr).circleCrop().into(holder.headImage);
            holder.nameText.setText(shownPersons.get(position).getName());
            // The rule label is hidden when StringUtils2 reports the name empty. This covers
            // unmatched people, whose rule name was never set.
            if (StringUtils2.isEmpty(shownPersons.get(position).getRuleName())) {
                holder.ruleNameText.setVisibility(View.GONE);
            } else {
                holder.ruleNameText.setVisibility(View.VISIBLE);
                holder.ruleNameText.setText(shownPersons.get(position).getRuleName());
            }
            // Any record at all counts as clocked in. A new RecordStatusAdapter is built for the
            // grid on every bind.
            if (shownPersons.get(position).getRecord().size() != 0) {
                holder.statusText.setText("已打卡");
                holder.statusText.setTextColor(getResources().getColor(R.color.textBlack));
                holder.recordLayout.setVisibility(View.VISIBLE);
                RecordStatusAdapter ra = new RecordStatusAdapter(shownPersons.get(position).getRecord());
                holder.recordGrid.setAdapter(ra);
            } else {
                holder.statusText.setText("未打卡");
                holder.statusText.setTextColor(getResources().getColor(R.color.tabTextGrayColor));
                holder.recordLayout.setVisibility(View.GONE);
            }
            holder.recordGrid.setEnabled(false);
            // The listener reads shownPersons at tap time, using the position captured at bind,
            // and passes that person's mobile, name and the list date.
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, AttendancePersonalRecordActivity.class);
                    intent.putExtra("otherMobile", shownPersons.get(position).getMobile());
                    intent.putExtra("selectDate", selectDate);
                    intent.putExtra("otherName", shownPersons.get(position).getName());
                    startActivity(intent);
                }
            });
        }

        @NotNull
        @Override
        public PersonViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
            return new PersonViewHolder(inflater.inflate(R.layout.attendance_in_person_item, parent, false));
        }

        @Override
        public int getItemCount() {
            // The null check never triggers, because shownPersons is final and set at
            // construction.
            return shownPersons == null ? 0 : shownPersons.size();
        }

        private class PersonViewHolder extends RecyclerView.ViewHolder {
            private final ImageView headImage;
            private final TextView nameText;
            private final TextView statusText;
            private final TextView ruleNameText;
            private final View rootView;
            private final LinearLayout recordLayout;
            private final AutoHeightGridView recordGrid;


            /**
             * Child views are looked up once per holder, so onBindViewHolder only sets their
             * contents.
             */
            public PersonViewHolder(View itemView) {
                super(itemView);
                rootView = itemView;
                headImage = itemView.findViewById(R.id.iv_head);
                nameText = itemView.findViewById(R.id.tv_name);
                ruleNameText = itemView.findViewById(R.id.tv_ruleName);
                statusText = itemView.findViewById(R.id.tv_status);
                recordLayout = itemView.findViewById(R.id.ll_record);
                recordGrid = itemView.findViewById(R.id.gv_record);
            }

        }
    }

    /**
     * Pads the record list so missing clock-ins show as cells. A leading workState-0 record gets a
     * workState-1, state-0 placeholder before it. Any workState-0 record followed by another
     * workState-0 record gets one between them. A trailing workState-1 record gets a workState-0, state-1
     * placeholder after it. Example: workStates [0, 1] become [placeholder, 0, 1, placeholder],
     * four cells.
     */
    private class RecordStatusAdapter extends BaseAdapter {
        /**
         * A padded copy. The constructor adds entries here and never changes the list it is given.
         */
        private final List<AttendanceRecordDTO> records = new ArrayList<>();

        public RecordStatusAdapter(List<AttendanceRecordDTO> list) {
            // Placeholders with state 0 are shown as missed clock-ins. The trailing placeholder
            // instead uses state 1.
            Integer nullTime = 0;
            for (int j = 0; j < list.size(); j++) {
                if (j == 0 && list.get(j).getWorkState() == 0) {
                    AttendanceRecordDTO n = new AttendanceRecordDTO();
                    n.setWorkState(1);
                    n.setState(nullTime);
                    records.add(n);
                }
                records.add(list.get(j));
                // The j + 1 < size guard stops the look-ahead from running past the last record.
                if (list.get(j).getWorkState() == 0 && (j + 1 < list.size()) && list.get(j + 1).getWorkState() == 0) {
                    AttendanceRecordDTO n = new AttendanceRecordDTO();
                    n.setWorkState(1);
                    n.setState(nullTime);
                    records.add(n);
                }
                // Only the final record can add the trailing placeholder.
                if (j == list.size() - 1 && list.get(j).getWorkState() == 1) {
                    AttendanceRecordDTO n = new AttendanceRecordDTO();
                    n.setWorkState(0);
                    n.setState(1);
                    records.add(n);
                }
            }
        }

        @Override
        public int getCount() {
            return records.size();
        }

        @Override
        public Object getItem(int position) {
            return records.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            StatusViewHolder statusViewHolder = null;
            // Inflates a cell and tags it with its holder only when there is no recycled view.
            // Recycled cells reuse the holder from their tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.attendance_in_current_status_item, parent, false);
                statusViewHolder = new StatusViewHolder();
                statusViewHolder.statusText = (TextView) convertView.findViewById(R.id.tv_attendanceStatus);
                convertView.setTag(statusViewHolder);
            } else {
                statusViewHolder = (StatusViewHolder) convertView.getTag();
            }
            // The placeholders are given no time. With no time, state 0 shows "缺卡" in red and any
            // other state shows "暂未打卡" in grey. For workStates [0, 1], the four cells read 缺卡,
            // time, time, 暂未打卡.
            if (records.get(position).getTime() == null) {
                if (records.get(position).getState() == 0) {
                    statusViewHolder.statusText.setText("缺卡");
                    statusViewHolder.statusText.setTextColor(getResources().getColor(R.color.kq_red));
                } else {
                    statusViewHolder.statusText.setText("暂未打卡");
                    statusViewHolder.statusText.setTextColor(getResources().getColor(R.color.tabTextGrayColor));
                }
            } else {
                // Formats as 24-hour hours and minutes in the device's default time zone. A new
                // formatter is made for each cell.
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                String time = sdf.format(records.get(position).getTime());
                statusViewHolder.statusText.setText(time);
                // A real record is green when isError is 0 and red for any other value.
                if (records.get(position).getIsError() == 0) {
                    statusViewHolder.statusText.setTextColor(getResources().getColor(R.color.kq_green));
                } else {
                    statusViewHolder.statusText.setTextColor(getResources().getColor(R.color.kq_red));
                }
            }

            return convertView;
        }

        class StatusViewHolder {
            public TextView statusText;
        }
    }
}
