/*
 * Lists the people for one attendance day or month, grouped by status, with filters by rule and by
 * status. initData reads the intent extras and walks each person's records once. That walk builds
 * the all, normal, abnormal, late, early-leave and missing-card lists, plus a map from rule ID to
 * rule name that becomes parallel arrays for the rule picker. Both pickers are bottom sheets; a
 * choice sets selectedRuleId or selectedType and calls refreshPersonList. refreshPersonList
 * refills displayedPersons, the list the adapter reads. Tapping a row opens a monthly detail
 * screen or a daily record screen.
 */
package com.zenlator.jtgj.activity.attendance;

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
import com.zenlator.jtgj.model.attendance.dto.AttendanceStatisticDTO;
import com.zenlator.jtgj.model.attendance.dto.RecordCountDTO;
import com.zenlator.jtgj.util.StatusBarUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class AttendanceInPersonDetailActivity extends BaseActivity {

    //返回
    @BindView(R.id.iv_back)
    ImageView iv_back;
    //选择规则名
    @BindView(R.id.ll_selectRuleName)
    LinearLayout ll_selectRuleName;
    //选择考勤类型
    @BindView(R.id.ll_selectAttendanceType)
    LinearLayout ll_selectAttendanceType;
    //规则名
    @BindView(R.id.tv_ruleName)
    TextView tv_ruleName;
    //规则选择
    @BindView(R.id.iv_ruleSelect)
    ImageView iv_ruleSelect;
    //类型名
    @BindView(R.id.tv_typeName)
    TextView tv_typeName;
    //类型选择
    @BindView(R.id.iv_typeSelect)
    ImageView iv_typeSelect;
    //考勤列表
    @BindView(R.id.rv_attendanceDetail)
    RecyclerView rv_attendanceDetail;

    /*规则ID*/
    private Long[] ruleIds;
    /*规则名*/
    private String[] ruleNames;
    /*考勤类型*/
    private String[] typeNames;
    /*选中的规则ID*/
    private Long selectedRuleId = 0L;
    /*选中的类型ID*/
    private int selectedType = 0;

    /*选择日期*/
    private String selectDate = "";
    /*是否为月*/
    private boolean isMonthly = false;
    /*规则ID与规则名*/
    private final HashMap<Long, String> ruleNameMap = new HashMap<>();
    /*适配器*/
    private PersonAdapter adapter;

    /*考勤数据*/
    private List<RecordCountDTO> recordCounts=new ArrayList<>();
    /*展示人数据*/
    private final List<AttendanceMarkPerson> displayedPersons=new ArrayList<>();
    /*所有数据*/
    private final List<AttendanceMarkPerson> allPersons=new ArrayList<>();
    /*正常*/
    private final List<AttendanceMarkPerson> normalPersons=new ArrayList<>();
    /*异常*/
    private final List<AttendanceMarkPerson> abnormalPersons = new ArrayList<>();
    /*迟到*/
    private final List<AttendanceMarkPerson> latePersons = new ArrayList<>();
    /*早退*/
    private final List<AttendanceMarkPerson> earlyLeavePersons = new ArrayList<>();
    /*缺卡*/
    private final List<AttendanceMarkPerson> missingCardPersons = new ArrayList<>();
    /*旷工*/
    private final List<AttendanceMarkPerson> sixthTypePersons = new ArrayList<>();
    /*地点异常*/
    private final List<AttendanceMarkPerson> seventhTypePersons = new ArrayList<>();
    /*设备异常*/
    private final List<AttendanceMarkPerson> eighthTypePersons = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: the layout is set before bind because bind looks views up in it. bind
        // runs before initData because initData configures the recycler view. initData runs before
        // initView because initView reads the arrays that initData builds.
        setContentView(R.layout.activity_attendance_in_person_detail);
        ButterKnife.bind(this);
        StatusBarUtils.setBlueStatusBar(this);
        initData();
        initView();
    }
    /**
     * 初始化数据
     */
    private void initData() {
        //是否月考勤
        isMonthly = getIntent().getBooleanExtra("isMonthly",false);
        //选择的日期
        selectDate = getIntent().getStringExtra("selectDate");
        //考勤统计数据
        if (getIntent().getSerializableExtra("inPersonList")!=null){
            // The extra must hold a List of RecordCountDTO. The cast is unchecked, so elements of
            // another type fail only when the loop reads them. When the extra is absent,
            // recordCounts stays empty and every group ends up empty.
            recordCounts = (List<RecordCountDTO>) getIntent().getSerializableExtra("inPersonList");
        }
        //考勤的类型
        selectedType = getIntent().getIntExtra("selectType",0);
        //如果是月考勤
        if (isMonthly){
            // The index in typeNames is the selectedType code used by refreshPersonList: 0 all, 1
            // normal, 2 abnormal, 3 late, 4 early leave, 5 missing card. Monthly mode adds codes 6
            // to 8. The selectType extra must fall inside whichever array is chosen here, or
            // initView's lookup throws.
            typeNames = new String[]{"全部", "正常", "异常", "迟到", "早退", "缺卡", "旷工", "地点异常", "设备异常"};
        }else {
            typeNames = new String[]{"全部", "正常", "异常", "迟到", "早退", "缺卡"};
        }
        //全部规则
        ruleNameMap.put(0L,"全部");
        //适配器
        adapter=new PersonAdapter();
        //使用线性布局
        rv_attendanceDetail.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL,false));
        // The adapter is attached before the loop because refreshPersonList, called at the end,
        // notifies it.
        rv_attendanceDetail.setAdapter(adapter);

        //遍历 考勤统计数据
        for (RecordCountDTO recordCount : recordCounts) {
            //针对一个人 多个时间段
            List<AttendanceStatisticDTO> recordList = recordCount.getRecord();
            // People with a null or empty record list are skipped, so they join no group and add
            // no rule to the picker. A person's rule ID and name come from the first record only.
            // Repeated rule IDs overwrite the same map key, so each rule appears once in the
            // picker.
            if (recordList != null && recordList.size()>0 ) {
                //存放全部规则
                ruleNameMap.put(recordList.get(0).getRuleId(), recordList.get(0).getRuleName());
                //当天是否异常 没有异常表示当天正常
                boolean isErr = false;
                //迟到次数
                int late = 0;
                //早退次数
                int earlyLeave = 0;
                //缺卡次数
                int missingCard = 0;
                //只有有一个时间段出现异常 当天就是异常
                for (AttendanceStatisticDTO record : recordList) {
                    // Example: records (isError 1, state 1), (isError 1, state 1), (isError 0,
                    // state 2) give late 2, earlyLeave 0, missingCard 0 and isErr true. An error
                    // whose state is not 1, 2 or 3 still marks the person abnormal without raising
                    // any count. Records with isError 0 are ignored whatever their state.
                    if (record.getIsError() == 1) {
                        if (record.getState() == 1) {
                            late++;
                        } else if (record.getState() == 2) {
                            earlyLeave++;
                        } else if (record.getState() == 3) {
                            missingCard++;
                        }
                        isErr = true;
                    }
                }
                //全部列表的人
                AttendanceMarkPerson inPerson = new AttendanceMarkPerson();
                // Each person goes into all and into exactly one of normal (state 1) or abnormal
                // (state 2). Every group gets a separate object so each copy can carry its own
                // state and status text, while all copies are given the same recordList.
                inPerson.setRuleID(recordList.get(0).getRuleId());
                inPerson.setRuleName(recordList.get(0).getRuleName());
                inPerson.setMobile(recordCount.getMobile());
                inPerson.setName(recordCount.getName());
                inPerson.setInRecord(recordList);
                if (isErr) {
                    inPerson.setState(2);
                    inPerson.setStatus("异常");
                    //加入异常List
                    abnormalPersons.add(inPerson);
                } else {
                    inPerson.setState(1);
                    inPerson.setStatus("正常");
                    //加入正常List
                    normalPersons.add(inPerson);
                }
                //加入全部的list
                allPersons.add(inPerson);

                //迟到的人
                if (late > 0) {
                    //发现迟到的就加入迟到list
                    AttendanceMarkPerson latePerson = new AttendanceMarkPerson();
                    // States 3, 4 and 5 mark late, early-leave and missing-card entries. One
                    // person can sit in several of these lists at once, for example in late and
                    // missing card as well as in abnormal.
                    latePerson.setRuleID(recordList.get(0).getRuleId());
                    latePerson.setRuleName(recordList.get(0).getRuleName());
                    latePerson.setMobile(recordCount.getMobile());
                    latePerson.setName(recordCount.getName());
                    latePerson.setInRecord(recordList);
                    latePerson.setState(3);
                    // Monthly labels carry the count, so late 2 gives 迟到2次. Daily labels are just
                    // the bare word, since one day's count needs no total.
                    if (isMonthly) {
                        String statusLate = "迟到" + late + "次";
                        latePerson.setStatus(statusLate);
                        latePersons.add(latePerson);
                    } else {
                        latePerson.setStatus("迟到");
                        latePersons.add(latePerson);
                    }
                }
                //早退的人
                if (earlyLeave > 0) {
                    //发现早退的就加入早退list
                    AttendanceMarkPerson earlyLeavePerson = new AttendanceMarkPerson();
                    earlyLeavePerson.setRuleID(recordList.get(0).getRuleId());
                    earlyLeavePerson.setRuleName(recordList.get(0).getRuleName());
                    earlyLeavePerson.setMobile(recordCount.getMobile());
                    earlyLeavePerson.setName(recordCount.getName());
                    earlyLeavePerson.setInRecord(recordList);
                    earlyLeavePerson.setState(4);
                    if (isMonthly) {
                        String statusEarly = "早退" + earlyLeave + "次";
                        earlyLeavePerson.setStatus(statusEarly);
                        earlyLeavePersons.add(earlyLeavePerson);
                    } else {
                        earlyLeavePerson.setStatus("早退");
                        earlyLeavePersons.add(earlyLeavePerson);
                    }
                }
                //缺卡的人
                if (missingCard > 0) {
                    //发现缺卡的就加入缺卡list
                    AttendanceMarkPerson missingCardPerson = new AttendanceMarkPerson();
                    missingCardPerson.setRuleID(recordList.get(0).getRuleId());
                    missingCardPerson.setRuleName(recordList.get(0).getRuleName());
                    missingCardPerson.setMobile(recordCount.getMobile());
                    missingCardPerson.setName(recordCount.getName());
                    missingCardPerson.setInRecord(recordList);
                    missingCardPerson.setState(5);
                    if (isMonthly) {
                        String statusMiss = "缺卡" + missingCard + "次";
                        missingCardPerson.setStatus(statusMiss);
                        missingCardPersons.add(missingCardPerson);
                    } else {
                        missingCardPerson.setStatus("缺卡");
                        missingCardPersons.add(missingCardPerson);
                    }
                }
            }
        }
        // ruleIds and ruleNames are filled in the same pass, so one index names the same rule in
        // both. The rule sheet lists ruleNames in array order, which is why onRuleSelected can
        // read ruleIds[position]. The order follows HashMap iteration, not insertion.
        List<Long> ruleIdList = new ArrayList<>();
        List<String> ruleNameList = new ArrayList<>();
        for (Long ruleId : ruleNameMap.keySet()) {
            ruleIdList.add(ruleId);
            ruleNameList.add(ruleNameMap.get(ruleId));
        }
         ruleIds=ruleIdList.toArray(new Long[0]);
         ruleNames=ruleNameList.toArray(new String[0]);
        // Builds the first display from the incoming selectType and the all-rules filter, since
        // selectedRuleId starts at 0.
        refreshPersonList();
    }
    /**
     * The map always holds the 0 key, so ruleNames has at least one entry for index 0.
     * typeNames[selectedType] throws if the selectType extra lies outside the array.
     */
    private void initView() {
        //考勤规则
        tv_ruleName.setText(ruleNames[0]);
        //考勤类型
        tv_typeName.setText(typeNames[selectedType]);
    }
    /**
     * 选中规则  改变列表展示
     */
    private void onRuleSelected(QMUIBottomSheet dialog, View itemView, int position, String tag) {
        // position is the tapped sheet row. It is a valid index because the sheet was filled from
        // ruleNames in order. The next lines restore the grey label and down arrow that were set
        // when the sheet opened.
        dialog.dismiss();
        selectedRuleId = ruleIds[position];
        tv_ruleName.setText(ruleNames[position]);
        tv_ruleName.setTextColor(getResources().getColor(R.color.textGrayColor));
        iv_ruleSelect.setImageResource(R.drawable.ic_down);
        refreshPersonList();
    }
    /**
     * 选中类型 改变列表展示
     */
    private void onTypeSelected(QMUIBottomSheet dialog, View itemView, int position, String tag) {
        // The row position is used directly as the type code, so the order of typeNames must match
        // the switch cases in refreshPersonList.
        dialog.dismiss();
        selectedType = position;
        tv_typeName.setText(typeNames[position]);
        tv_typeName.setTextColor(getResources().getColor(R.color.textGrayColor));
        iv_typeSelect.setImageResource(R.drawable.ic_down);
        refreshPersonList();
    }
    /**
     * 改变列表展示
     */
    private void refreshPersonList() {
        // The list starts out empty, so a selectedType outside 0 to 8 falls through to default and
        // nothing is shown.
        List<AttendanceMarkPerson> list = new ArrayList<>();
        switch (selectedType) {
            case 0:
                //全部
                list = allPersons;
                break;
            case 1:
                //正常
                list = normalPersons;
                break;
            case 2:
                //异常
                list = abnormalPersons;
                break;
            case 3:
                //迟到
                list = latePersons;
                break;
            case 4:
                //早退
                list = earlyLeavePersons;
                break;
            case 5:
                //缺卡
                list = missingCardPersons;
                break;
            case 6:
                //旷工
                list = sixthTypePersons;
                break;
            case 7:
                //地点异常
                list = seventhTypePersons;
                break;
            case 8:
                //设备异常
                list = eighthTypePersons;
                break;
            default:
                break;
        }
        //如果列表不为空
        if (displayedPersons.size()>0){
            // displayedPersons is the list the adapter reads, so it is cleared and refilled in
            // place rather than replaced. The group lists are only read here and never changed.
            displayedPersons.clear();
        }
        //如果规则ID为全部
        if (selectedRuleId == 0) {
            displayedPersons.addAll(list);
        } else {
            //只保留选中规则的人
            for (AttendanceMarkPerson person : list) {
                if (person.getRuleID().equals(selectedRuleId)) {
                    displayedPersons.add(person);
                }
            }
        }
        // A full refresh is used because any part of the list may have changed.
        adapter.notifyDataSetChanged();
    }
    @OnClick({R.id.iv_back, R.id.ll_selectAttendanceType, R.id.ll_selectRuleName})
    public void onViewClicked(View view) {
        // One handler serves the three bound views and switches on the view id. Ids that are not
        // listed do nothing.
        switch (view.getId()) {
            //返回键
            case R.id.iv_back:
                finish();
                break;
            //规则选择
            case R.id.ll_selectRuleName:
                // While the sheet is open the label turns blue and the arrow points up. The
                // dismiss listener restores grey and the down arrow whether a row was picked or
                // the sheet was cancelled.
                tv_ruleName.setTextColor(getResources().getColor(R.color.tabTextBlueColor));
                iv_ruleSelect.setImageResource(R.drawable.ic_blue_up);
                QMUIBottomSheet.BottomListSheetBuilder ruleBuilder = new QMUIBottomSheet.BottomListSheetBuilder(activity);
                // Items are added in array order, so a row's position indexes both ruleNames and
                // ruleIds.
                for (String ruleName : ruleNames) {
                    ruleBuilder.addItem(ruleName);
                }
                ruleBuilder.setGravityCenter(true);
                ruleBuilder.setOnSheetItemClickListener(
                        (dialog, itemView, position, tag) -> onRuleSelected(dialog, itemView, position, tag));
                ruleBuilder.setOnBottomDialogDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        tv_ruleName.setTextColor(getResources().getColor(R.color.textGrayColor));
                        iv_ruleSelect.setImageResource(R.drawable.ic_down);
                    }
                });
                ruleBuilder.build().show();
                break;
            //考勤类型选择
            case R.id.ll_selectAttendanceType:
                // The type picker follows the same pattern and lists typeNames for the current
                // daily or monthly mode.
                tv_typeName.setTextColor(getResources().getColor(R.color.tabTextBlueColor));
                iv_typeSelect.setImageResource(R.drawable.ic_blue_up);
                QMUIBottomSheet.BottomListSheetBuilder typeBuilder = new QMUIBottomSheet.BottomListSheetBuilder(activity);
                for (String typeName : typeNames) {
                    typeBuilder.addItem(typeName);
                }
                typeBuilder.setGravityCenter(true);
                typeBuilder.setOnSheetItemClickListener(
                       (dialog, itemView, position, tag) -> onTypeSelected(dialog, itemView, position, tag));
                typeBuilder.setOnBottomDialogDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        tv_typeName.setTextColor(getResources().getColor(R.color.textGrayColor));
                        iv_typeSelect.setImageResource(R.drawable.ic_down);
                    }
                });
                typeBuilder.build().show();
                break;
        }
    }
    //适配器
    private class PersonAdapter extends RecyclerView.Adapter<PersonAdapter.PersonViewHolder> {
        private final LayoutInflater inflater;
        public PersonAdapter() {
            // The inflater is fetched once when the adapter is created and reused for every row.
            inflater =(LayoutInflater) activity.getSystemService(LAYOUT_INFLATER_SERVICE);
        }
        /**
         * Each bind reads the person at this position from displayedPersons. The avatar URL is
         * API_V3_URL plus a fixed path plus the person's mobile. The default contact image shows
         * while loading and on failure, and the image is cropped to a circle.
         */
        @Override
        public void onBindViewHolder(PersonAdapter.PersonViewHolder holder, final int position) {
            //头像
            Glide.with(activity)
                    .load(AppConfig.API_V3_URL + "/redirect/files/head/hd/" + displayedPersons.get(position).getMobile())
                    .placeholder(R.drawable.contact_mr).error(R.drawable.contact_mr).circleCrop().into(holder.headImage);

            //名字
            holder.nameText.setText(displayedPersons.get(position).getName());
            //考勤规则
            holder.ruleNameText.setText(displayedPersons.get(position).getRuleName());
            //状态
            holder.statusText.setText(displayedPersons.get(position).getStatus());
            //正常为绿色 异常为红色
            if (displayedPersons.get(position).getState() == 1) {
                // Only state 1 (normal) is shown in green. States 2 to 5, which are abnormal,
                // late, early leave and missing card, are shown in red.
                holder.statusText.setTextColor(getResources().getColor(R.color.kq_green));
            } else {
                holder.statusText.setTextColor(getResources().getColor(R.color.kq_red));
            }
            //点击后的操作
            holder.recordLayout.setOnClickListener(new View.OnClickListener() {
                // A new listener is set on every bind and replaces the one left from the row's
                // previous position. It captures the position from this bind.
                @Override
                public void onClick(View v) {
                    Intent intent;
                    // Monthly mode passes the whole person object, which the cast requires to be
                    // Serializable, plus the current selectedType. Daily mode passes only the
                    // mobile, the name and the selected day for the personal record screen.
                    if (isMonthly){
                        //月考勤跳转
                        intent = new Intent(activity,AttendanceInPersonMoreDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("inPerson",(Serializable) displayedPersons.get(position));
                        bundle.putInt("selectType",selectedType);
                        intent.putExtras(bundle);
                    }else {
                        //日考勤跳转
                        intent = new Intent(activity,AttendancePersonalRecordActivity.class);
                        intent.putExtra("otherMobile",displayedPersons.get(position).getMobile());
                        intent.putExtra("selectDate",selectDate);
                        intent.putExtra("otherName",displayedPersons.get(position).getName());
                    }
                    startActivity(intent);
                }
            });
        }

        @NotNull
        @Override
        public PersonAdapter.PersonViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
            // attachToRoot is false because the RecyclerView adds the row itself; the parent is
            // passed only to supply layout params.
            View view = inflater.inflate(R.layout.attendance_in_person_record_item, parent, false);
            return new PersonViewHolder(view);
        }
        @Override
        public int getItemCount() {
            return displayedPersons==null?0:displayedPersons.size();
        }
        private class PersonViewHolder extends RecyclerView.ViewHolder {
            //考勤详情项
            private final LinearLayout recordLayout;
            //头像
            private final ImageView headImage;
            //名字
            private final TextView nameText;
            //考勤名字
            private final TextView ruleNameText;
            //考勤状态
            private final TextView statusText;
            /**
             * The row's child views are looked up once here, so binds never search the view tree
             * again.
             */
            public PersonViewHolder(View itemView) {
                super(itemView);
                recordLayout = itemView.findViewById(R.id.ll_recordItem);
                headImage = itemView.findViewById(R.id.iv_head);
                nameText = itemView.findViewById(R.id.tv_name);
                ruleNameText = itemView.findViewById(R.id.tv_ruleName);
                statusText = itemView.findViewById(R.id.tv_status);
            }
        }
    }
}
