/*
 * Shows a filterable list of people who have out records, built from a serialized RecordCountDTO
 * list passed in the launching Intent. onCreate binds the views, then initData turns each person
 * with records into display rows in allPersons and outPersons, builds the rule picker arrays and
 * calls filterPersons. initView runs after initData because it reads ruleNames and typeNames. The
 * two bottom sheets change selectedRuleId or selectedType and rerun filterPersons, which refills
 * displayedPersons, the one list PersonAdapter reads. Tapping a row opens
 * AttendanceOutRecordActivity with that person's out records and name.
 */
package com.zenlator.jtgj.activity.attendance;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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

import com.bumptech.glide.Glide;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.zenlator.jtgj.R;
import com.zenlator.jtgj.account.AppConfig;
import com.zenlator.jtgj.base.BaseActivity;
import com.zenlator.jtgj.model.attendance.custom.AttendanceMarkPerson;
import com.zenlator.jtgj.model.attendance.dto.AttendanceRecordOutDTO;
import com.zenlator.jtgj.model.attendance.dto.RecordCountDTO;
import com.zenlator.jtgj.util.StatusBarUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class AttendanceLeavePersonDetailActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.ll_selectRuleName)
    LinearLayout ll_selectRuleName;
    @BindView(R.id.ll_selectAttendanceType)
    LinearLayout ll_selectAttendanceType;
    @BindView(R.id.tv_ruleName)
    TextView tv_ruleName;
    @BindView(R.id.iv_ruleSelect)
    ImageView iv_ruleSelect;
    @BindView(R.id.tv_typeName)
    TextView tv_typeName;
    @BindView(R.id.iv_typeSelect)
    ImageView iv_typeSelect;
    @BindView(R.id.rv_attendanceDetail)
    RecyclerView rv_attendanceDetail;

    /**
     * 0 means no rule filter, and filterPersons then keeps every person from the chosen list.
     */
    private Long selectedRuleId = 0L;//筛选的考勤规则id
    /**
     * Index into typeNames; filterPersons maps only 0 and 3 to a list, so other indexes show no
     * rows.
     */
    private int selectedType = 0;//筛选的考勤状态类型
    /**
     * Filled in step with ruleIds, so ruleNames[i] is the label for ruleIds[i]; the rule sheet
     * relies on this to map a tapped position back to an id.
     */
    private String[] ruleNames;//考勤规则名称列表
    private Long[] ruleIds;//考勤规则ID列表
    private String[] typeNames;
    /**
     * Only the 0L entry is added in this class, so the rule sheet offers a single item and every
     * row's rule label shows that entry's name.
     */
    private final HashMap<Long, String> ruleNameMap = new HashMap<Long, String>();//规则ID和名称的映射Map

    private List<RecordCountDTO> leavePersons = new ArrayList<>();//请假的人员
    /**
     * Final, so the adapter always reads the same instance; filterPersons clears and refills it
     * rather than replacing it.
     */
    private final List<AttendanceMarkPerson> displayedPersons = new ArrayList<AttendanceMarkPerson>();//页面中要展示的人员列表
    private final List<AttendanceMarkPerson> allPersons = new ArrayList<AttendanceMarkPerson>();//全部
    private final List<AttendanceMarkPerson> outPersons = new ArrayList<AttendanceMarkPerson>();//外出
    private PersonAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_leave_person_detail);
        // Must follow setContentView so the bound views exist; initData already uses
        // rv_attendanceDetail.
        ButterKnife.bind(this);
        StatusBarUtils.setBlueStatusBar(this);
        initData();
        initView();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // When the extra is missing the empty default list stays, the loop below runs zero times
        // and the page shows no rows.
        if (getIntent().getSerializableExtra("leavePersonList") != null) {
            leavePersons = (List<RecordCountDTO>) getIntent().getSerializableExtra("leavePersonList");
        }
        // Defaults to 0, the all-people type; initView indexes typeNames with it, so a value
        // outside 0 to 12 throws ArrayIndexOutOfBoundsException there.
        selectedType = getIntent().getIntExtra("selectType", 0);
        // An item's position in this array is the type code used by the type sheet and by
        // filterPersons.
        typeNames = new String[]{"全部", "补卡", "外勤", "外出", "出差", "年假", "事假", "病假", "调休假", "婚假", "产假", "陪产假", "其他"};
        ruleNameMap.put(0L, "全部");
        adapter = new PersonAdapter();
        rv_attendanceDetail.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        rv_attendanceDetail.setAdapter(adapter);

        // Each person with a non-empty out-record list yields two separate objects, one with state
        // 0 in allPersons and one with state 3 in outPersons; persons whose records are null or
        // empty get no row.
        for (RecordCountDTO person : leavePersons) {
            List<AttendanceRecordOutDTO> leaveOutRecord = person.getOut_record();
            if (leaveOutRecord != null && leaveOutRecord.size() > 0) {
                // Counts the records one by one, giving the list size; for example three records
                // produce the status "外出3次".
                int leaveTimes = 0;
                for (AttendanceRecordOutDTO leaveRecord : leaveOutRecord) {
                    leaveTimes += 1;
                }
                AttendanceMarkPerson displayPerson = new AttendanceMarkPerson();
                displayPerson.setMobile(person.getMobile());
                displayPerson.setName(person.getName());
                displayPerson.setOutRecord(leaveOutRecord);
                displayPerson.setState(0);
                displayPerson.setStatus("外出" + leaveTimes + "次");
                allPersons.add(displayPerson);
                // leaveTimes is at least 1 here because the list was checked non-empty, so every
                // person who reaches this point also lands in outPersons.
                if (leaveTimes > 0) {
                    AttendanceMarkPerson displayPerson1 = new AttendanceMarkPerson();
                    displayPerson1.setMobile(person.getMobile());
                    displayPerson1.setName(person.getName());
                    displayPerson1.setOutRecord(leaveOutRecord);
                    displayPerson1.setState(3);
                    displayPerson1.setStatus("外出" + leaveTimes + "次");
                    outPersons.add(displayPerson1);
                }
            }
        }
        List<Long> ruleIdList = new ArrayList<>();
        List<String> ruleNamesList = new ArrayList<>();
        // Adds the id and name in the same step so both lists keep the same order, even though
        // HashMap key order is unspecified.
        for (Long ruleId : ruleNameMap.keySet()) {
            ruleIdList.add(ruleId);
            ruleNamesList.add(ruleNameMap.get(ruleId));
        }
        ruleIds = ruleIdList.toArray(new Long[0]);
        ruleNames = ruleNamesList.toArray(new String[0]);
        // Fills displayedPersons before the view labels are set.
        filterPersons();
    }

    /**
     * 初始化View
     */
    private void initView() {
        // Index 0 exists because ruleNameMap always holds the 0L entry.
        tv_ruleName.setText(ruleNames[0]);
        tv_typeName.setText(typeNames[selectedType]);
    }

    @OnClick({R.id.iv_back, R.id.ll_selectRuleName, R.id.ll_selectAttendanceType})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_selectRuleName:
                // Highlights the header while the sheet is open; both the item click and the
                // dismiss listener restore the gray text and down arrow.
                tv_ruleName.setTextColor(getResources().getColor(R.color.tabTextBlueColor));
                iv_ruleSelect.setImageResource(R.drawable.ic_blue_up);
                QMUIBottomSheet.BottomListSheetBuilder ruleSelectBuilder = new QMUIBottomSheet.BottomListSheetBuilder(activity);
                for (String name : ruleNames) {
                    ruleSelectBuilder.addItem(name);
                }
                ruleSelectBuilder.setGravityCenter(true);
                ruleSelectBuilder.setOnSheetItemClickListener((dialog, itemView, position, tag) -> {
                    dialog.dismiss();
                    // The sheet row index matches ruleIds because the items were added from
                    // ruleNames in the same order.
                    selectedRuleId = ruleIds[position];
                    tv_ruleName.setText(ruleNames[position]);
                    tv_ruleName.setTextColor(getResources().getColor(R.color.textGrayColor));
                    iv_ruleSelect.setImageResource(R.drawable.ic_down);
                    filterPersons();
                });
                // Restores the header styling when the sheet closes without a choice.
                ruleSelectBuilder.setOnBottomDialogDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        tv_ruleName.setTextColor(getResources().getColor(R.color.textGrayColor));
                        iv_ruleSelect.setImageResource(R.drawable.ic_down);
                    }
                });
                ruleSelectBuilder.build().show();
                break;
            case R.id.ll_selectAttendanceType:
                tv_typeName.setTextColor(getResources().getColor(R.color.tabTextBlueColor));
                iv_typeSelect.setImageResource(R.drawable.ic_blue_up);
                QMUIBottomSheet.BottomListSheetBuilder typeSelectBuilder = new QMUIBottomSheet.BottomListSheetBuilder(activity);
                for (String name : typeNames) {
                    typeSelectBuilder.addItem(name);
                }
                typeSelectBuilder.setGravityCenter(true);
                typeSelectBuilder.setOnSheetItemClickListener((dialog, itemView, position, tag) -> {
                    dialog.dismiss();
                    // The tapped position becomes the type code directly; for example the fourth
                    // item sets 3, which selects outPersons.
                    selectedType = position;
                    tv_typeName.setText(typeNames[position]);
                    tv_typeName.setTextColor(getResources().getColor(R.color.textGrayColor));
                    iv_typeSelect.setImageResource(R.drawable.ic_down);
                    filterPersons();
                });
                typeSelectBuilder.setOnBottomDialogDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        tv_typeName.setTextColor(getResources().getColor(R.color.textGrayColor));
                        iv_typeSelect.setImageResource(R.drawable.ic_down);
                    }
                });
                typeSelectBuilder.build().show();
                break;
            default:
                break;
        }
    }

    /**
     * 筛选人员
     */
    private void filterPersons() {
        // Starts empty, so any type other than 0 or 3 leaves the page with no rows.
        List<AttendanceMarkPerson> personList = new ArrayList<AttendanceMarkPerson>();
        switch (selectedType) {
            case 0:
                personList = allPersons;
                break;
            case 3:
                personList = outPersons;
                break;
            default:
                break;
        }
        if (displayedPersons.size() > 0) {
            displayedPersons.clear();
        }
        // selectedRuleId is a Long, so this comparison unboxes it.
        if (selectedRuleId == 0) {
            displayedPersons.addAll(personList);
        } else {
            for (AttendanceMarkPerson person : personList) {
                // Runs only when a non-zero rule id is selected and compares with equals against
                // the Long that getRuleID returns.
                if (person.getRuleID().equals(selectedRuleId)) {
                    displayedPersons.add(person);
                }
            }
        }
        // Full refresh because the filtered contents may change entirely.
        adapter.notifyDataSetChanged();
    }


    /**
     * Holds no data of its own and reads the activity's displayedPersons, so any change to the
     * rows must go through filterPersons, which also notifies it.
     */
    private class PersonAdapter extends RecyclerView.Adapter<PersonAdapter.PersonViewHolder> {

        private final LayoutInflater inflater;

        public PersonAdapter() {
            // Obtained once and reused for every row.
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @NotNull
        @Override
        public PersonViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches the row itself.
            View recordItem = inflater.inflate(R.layout.attendance_in_person_record_item, parent, false);
            return new PersonViewHolder(recordItem);
        }

        @Override
        public void onBindViewHolder(PersonViewHolder holder, int position) {
            // The head image URL ends with the person's mobile; the same drawable shows while
            // loading and on failure, and circleCrop makes it round.
            Glide.with(AttendanceLeavePersonDetailActivity.this.activity)
                    .load(AppConfig.API_V3_URL + "/redirect/files/head/hd/"
                            + displayedPersons.get(position).getMobile())
                    .placeholder(R.drawable.contact_mr)
                    .error(R.drawable.contact_mr)
                    .circleCrop()
                    .into(holder.headView);
            holder.nameView.setText(displayedPersons.get(position).getName());
            // Shows the name stored under 0L rather than a per-person rule.
            holder.ruleNameView.setText(ruleNameMap.get(0L));
            holder.statusView.setText(displayedPersons.get(position).getStatus());
            // State 1 is green and every other state red; rows built in initData carry state 0 or
            // 3.
            if (displayedPersons.get(position).getState() == 1) {
                holder.statusView.setTextColor(getResources().getColor(R.color.kq_green));
            } else {
                holder.statusView.setTextColor(getResources().getColor(R.color.kq_red));
            }
            holder.recordItemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, AttendanceOutRecordActivity.class);
                    Bundle bundle = new Bundle();
                    // The cast requires the runtime list to be Serializable for the Bundle to
                    // accept it.
                    bundle.putSerializable("leaveOutRecordPerson", (Serializable) displayedPersons.get(position).getOutRecord());
                    bundle.putString("outPersonName", displayedPersons.get(position).getName());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return displayedPersons == null ? 0 : displayedPersons.size();
        }

        /**
         * Looks up the five row views once per holder so binding does not search the row again.
         */
        private class PersonViewHolder extends RecyclerView.ViewHolder {
            private final LinearLayout recordItemLayout;
            private final ImageView headView;//图像
            private final TextView nameView;
            private final TextView ruleNameView;
            private final TextView statusView;

            public PersonViewHolder(View itemView) {
                super(itemView);
                recordItemLayout = itemView.findViewById(R.id.ll_recordItem);
                headView = itemView.findViewById(R.id.iv_head);
                nameView = itemView.findViewById(R.id.tv_name);
                ruleNameView = itemView.findViewById(R.id.tv_ruleName);
                statusView = itemView.findViewById(R.id.tv_status);
            }
        }
    }
}
