/*
 * Shows one person's attendance as a list of days, each day summing the normal punches, minutes
 * late, minutes left early and missing punches recorded for it. onCreate binds the views, then
 * initData reads the person and a filter type from the launching Intent, groups the person's
 * records by calendar day into sorted AttendanceInDetail rows and attaches DetailAdapter; initView
 * then sets the title and back button. The adapter reads the shared attendanceDetails list and the
 * selectType and person fields, hides the sections the filter excludes, and opens
 * AttendancePersonalRecordActivity for the tapped day.
 */
package com.zenlator.jtgj.activity.attendance;

import android.annotation.SuppressLint;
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

import com.zenlator.jtgj.R;
import com.zenlator.jtgj.base.BaseActivity;
import com.zenlator.jtgj.model.attendance.custom.AttendanceInDetail;
import com.zenlator.jtgj.model.attendance.custom.AttendanceInStatus;
import com.zenlator.jtgj.model.attendance.custom.AttendanceMarkPerson;
import com.zenlator.jtgj.model.attendance.dto.AttendanceStatisticDTO;
import com.zenlator.jtgj.util.StatusBarUtils;
import com.zenlator.jtgj.util.StringUtils2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Expects the Intent extras "inPerson" (a serialized AttendanceMarkPerson) and "selectType" (an
 * int); when either is missing it falls back to an empty person and type 0.
 */
public class AttendanceInPersonMoreDetailActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.rv_attendanceInDetail)
    RecyclerView rv_attendanceInDetail;

    /**
     * Holds one row per distinct day; initData fills it in ascending date order and the adapter
     * reads it by position.
     */
    private List<AttendanceInDetail> attendanceDetails;
    /**
     * Filter chosen by the caller, and it drives both the title and the sections each row shows: 0
     * shows every section, 1 only normal, 2 late, early-leave and missing-punch together, 3 only
     * late, 4 only early-leave and 5 only missing-punch.
     */
    private int selectType = 0;
    /**
     * initView sets this to "我" when the person's mobile matches userInfo's mobile, and to the
     * person's name otherwise; it is used in the title and passed on when a day is tapped.
     */
    private String personName = "";
    /**
     * Starts as an empty instance so that initData's getInRecord check has an object to call when
     * no "inPerson" extra was sent.
     */
    private AttendanceMarkPerson person = new AttendanceMarkPerson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_in_person_more_detail);
        // Binding must come before initData and initView, because both use rv_attendanceInDetail,
        // tv_title and iv_back.
        ButterKnife.bind(this);
        StatusBarUtils.setBlueStatusBar(this);
        // initData runs first so the adapter exists before initView; the adapter reads personName
        // only at click time, and by then initView has set it.
        initData();
        initView();
    }

    private void initData() {
        attendanceDetails = new ArrayList<>();
        if (getIntent().getSerializableExtra("inPerson") != null) {
            person = (AttendanceMarkPerson) getIntent().getSerializableExtra("inPerson");
        }
        selectType = getIntent().getIntExtra("selectType", 0);

        // With no records the list stays empty and the adapter reports zero items.
        if (person.getInRecord() != null) {
            List<AttendanceStatisticDTO> inList = person.getInRecord();
            // map keeps the latest row for each day, and each status map keeps at most one
            // AttendanceInStatus per day; all are keyed by the "yyyy-MM-dd" string, so records
            // with different times on the same day fall together.
            Map<String, AttendanceInDetail> map = new HashMap();
            Map<String, AttendanceInStatus> normalMap = new HashMap();
            Map<String, AttendanceInStatus> lateMap = new HashMap();
            Map<String, AttendanceInStatus> earlyOffMap = new HashMap();
            Map<String, AttendanceInStatus> lackMap = new HashMap();
            for (int i = 0; i < inList.size(); i++) {
                @SuppressLint("SimpleDateFormat") SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd");
                String workDate = date.format(inList.get(i).getDate());

                // The four state checks exclude each other, so a record adds to one status map at
                // most; a state outside 0 to 3 adds to none but still creates the row for its day
                // below.
                if (inList.get(i).getState() == 0) {//正常
                    // The first normal record for a day starts the count at 1, and later ones
                    // increment that same object.
                    if (normalMap.get(workDate) == null) {
                        AttendanceInStatus normalState = new AttendanceInStatus();
                        normalState.setStatus("正常");
                        normalState.setTimes(1);
                        normalMap.put(workDate, normalState);
                    } else {
                        AttendanceInStatus normalState = normalMap.get(workDate);
                        normalState.setTimes(normalState.getTimes() + 1);
                        normalMap.put(workDate, normalState);
                    }
                }
                // Late totals are minutes, summed per day from getMinuteDiff(workTime, punchTime);
                // for example, two late records on one day whose calls return 5 and 10 show as
                // "迟到15分钟".
                if (inList.get(i).getState() == 1) {//迟到
                    if (lateMap.get(workDate) == null) {
                        AttendanceInStatus lateState = new AttendanceInStatus();
                        lateState.setStatus("迟到");
                        lateState.setTimes(StringUtils2.getMinuteDiff(inList.get(i).getWorkTime().toString(), inList.get(i).getPunchTime().toString()));
                        lateMap.put(workDate, lateState);
                    } else {
                        AttendanceInStatus lateState = lateMap.get(workDate);
                        lateState.setTimes(lateState.getTimes() + StringUtils2.getMinuteDiff(inList.get(i).getWorkTime().toString(), inList.get(i).getPunchTime().toString()));
                        lateMap.put(workDate, lateState);
                    }
                }
                // Early-leave minutes call getMinuteDiff with the arguments reversed, punchTime
                // first and then workTime, and accumulate per day in the same way as late minutes.
                if (inList.get(i).getState() == 2) {//早退
                    if (earlyOffMap.get(workDate) == null) {
                        AttendanceInStatus earlyOffState = new AttendanceInStatus();
                        earlyOffState.setStatus("早退");
                        earlyOffState.setTimes(StringUtils2.getMinuteDiff(inList.get(i).getPunchTime().toString(), inList.get(i).getWorkTime().toString()));
                        earlyOffMap.put(workDate, earlyOffState);
                    } else {
                        AttendanceInStatus earlyOffState = earlyOffMap.get(workDate);
                        earlyOffState.setTimes(earlyOffState.getTimes() + StringUtils2.getMinuteDiff(inList.get(i).getPunchTime().toString(), inList.get(i).getWorkTime().toString()));
                        earlyOffMap.put(workDate, earlyOffState);
                    }
                }
                // Missing punches are counted one per record, like normal punches.
                if (inList.get(i).getState() == 3) {//缺卡
                    if (lackMap.get(workDate) == null) {
                        AttendanceInStatus lackCardState = new AttendanceInStatus();
                        lackCardState.setStatus("缺卡");
                        lackCardState.setTimes(1);
                        lackMap.put(workDate, lackCardState);
                    } else {
                        AttendanceInStatus lackCardState = lackMap.get(workDate);
                        lackCardState.setTimes(lackCardState.getTimes() + 1);
                        lackMap.put(workDate, lackCardState);
                    }
                }
                // A fresh row is built for every record and replaces the earlier row for that day;
                // because it re-reads all four status maps, the last row stored for a day carries
                // every status seen that day, including a status first created after an earlier
                // record of that day.
                AttendanceInDetail attendanceDetail = new AttendanceInDetail();
                attendanceDetail.setDate(workDate);
                attendanceDetail.setName(person.getName());
                attendanceDetail.setMobile(person.getMobile());
                attendanceDetail.setNormalStatus(normalMap.get(workDate));
                attendanceDetail.setLateStatus(lateMap.get(workDate));
                attendanceDetail.setEarlyOffStatus(earlyOffMap.get(workDate));
                attendanceDetail.setLackCardStatus(lackMap.get(workDate));
                map.put(workDate, attendanceDetail);
            }
            // The keys are fixed-width, zero-padded "yyyy-MM-dd" strings, so sorting them as text
            // gives chronological order, oldest first.
            Object[] date = map.keySet().toArray();
            Arrays.sort(date);
            for (Object k : date) {
                attendanceDetails.add(map.get(k));
            }
        }
        // The adapter reads attendanceDetails directly, so the list must be fully built before
        // this point; nothing here notifies the adapter of later changes.
        DetailAdapter adapter = new DetailAdapter();
        LinearLayoutManager manager = new LinearLayoutManager(activity,RecyclerView.VERTICAL,false);
        rv_attendanceInDetail.setLayoutManager(manager);
        rv_attendanceInDetail.setAdapter(adapter);
    }

    private void initView() {
        // userInfo is inherited from BaseActivity; matching on mobile rather than name decides
        // whether the title says "我".
        if (person.getMobile().equals(userInfo.getMobile())) {
            personName = "我";
        } else {
            personName = person.getName();
        }
        // Any other value leaves the title text unchanged, and the adapter then hides every
        // section.
        if (selectType == 0) {
            tv_title.setText(personName + "的上下班记录");
        } else if (selectType == 1) {
            tv_title.setText(personName + "的正常记录");
        } else if (selectType == 2) {
            tv_title.setText(personName + "的异常记录");
        } else if (selectType == 3) {
            tv_title.setText(personName + "的迟到记录");
        } else if (selectType == 4) {
            tv_title.setText(personName + "的早退记录");
        } else if (selectType == 5) {
            tv_title.setText(personName + "的缺卡记录");
        }

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Binds each day in attendanceDetails to a row with four sections; a section appears only when
     * that day has the status and selectType allows it.
     */
    private class DetailAdapter extends RecyclerView.Adapter<DetailAdapter.DetailViewHolder> {
        private final LayoutInflater inflater;

        public DetailAdapter() {
            inflater = (LayoutInflater) activity.getSystemService(LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public void onBindViewHolder(final DetailViewHolder holder, int i) {
            // Captured by the click listener below to pick the tapped day's date.
            final int position = i ;

            // Every section gets the same date text; the visibility set below decides which
            // sections are seen.
            holder.normalDate.setText(attendanceDetails.get(position).getDate());
            holder.lateDate.setText(attendanceDetails.get(position).getDate());
            holder.earlyOffDate.setText(attendanceDetails.get(position).getDate());
            holder.lackCardDate.setText(attendanceDetails.get(position).getDate());
            // Each section is set to VISIBLE or GONE explicitly in both branches, because a
            // recycled row view keeps the visibility left by the previous day.
            if (attendanceDetails.get(position).getNormalStatus() != null && (selectType == 0 || selectType == 1)) {
                holder.normalLayout.setVisibility(View.VISIBLE);
                holder.normalStatus.setText("正常" + attendanceDetails.get(position).getNormalStatus().getTimes() + "次");
            }else{
                holder.normalLayout.setVisibility(View.GONE);
            }
            // Type 2 groups the three abnormal statuses, so the late, early-leave and
            // missing-punch sections accept it while the normal section does not.
            if (attendanceDetails.get(position).getLateStatus() != null && (selectType == 0 || selectType == 2 || selectType == 3)) {
                holder.lateLayout.setVisibility(View.VISIBLE);
                holder.lateStatus.setText("迟到" + attendanceDetails.get(position).getLateStatus().getTimes() + "分钟");
            }else{
                holder.lateLayout.setVisibility(View.GONE);
            }
            if (attendanceDetails.get(position).getEarlyOffStatus() != null && (selectType == 0 || selectType == 2 || selectType == 4)) {
                holder.earlyOffLayout.setVisibility(View.VISIBLE);
                holder.earlyOffStatus.setText("早退" + attendanceDetails.get(position).getEarlyOffStatus().getTimes() + "分钟");
            }else{
                holder.earlyOffLayout.setVisibility(View.GONE);
            }
            if (attendanceDetails.get(position).getLackCardStatus() != null && (selectType == 0 || selectType == 2 || selectType == 5)) {
                holder.lackCardLayout.setVisibility(View.VISIBLE);
                holder.lackCardStatus.setText("缺卡" + attendanceDetails.get(position).getLackCardStatus().getTimes() + "次");
            }else{
                holder.lackCardLayout.setVisibility(View.GONE);
            }

            // Passes the person's mobile, the tapped day's "yyyy-MM-dd" string and personName,
            // which is "我" when the person is the current user.
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, AttendancePersonalRecordActivity.class);
                    intent.putExtra("otherMobile", person.getMobile());
                    intent.putExtra("selectDate", attendanceDetails.get(position).getDate());
                    intent.putExtra("otherName",personName);
                    startActivity(intent);
                }
            });

        }

        @NotNull
        @Override
        public DetailViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
            return new DetailViewHolder(inflater.inflate(R.layout.attendance_in_detail_item, parent, false));
        }

        @Override
        public int getItemCount() {
            // Guards against the adapter being asked for its size before initData has created the
            // list.
            return attendanceDetails == null ? 0 : attendanceDetails.size();
        }

        /**
         * Keeps the row's root view for clicks and the layout and text views of the four sections,
         * each looked up once per inflated row.
         */
        private class DetailViewHolder extends RecyclerView.ViewHolder {
            private final View rootView;
            private final LinearLayout normalLayout;
            private final LinearLayout lateLayout;
            private final LinearLayout earlyOffLayout;
            private final LinearLayout lackCardLayout;
            private final TextView normalDate;
            private final TextView normalStatus;
            private final TextView lateDate;
            private final TextView lateStatus;
            private final TextView earlyOffDate;
            private final TextView earlyOffStatus;
            private final TextView lackCardDate;
            private final TextView lackCardStatus;

            public DetailViewHolder(View itemView) {
                super(itemView);
                rootView = itemView;
                normalLayout = (LinearLayout) itemView.findViewById(R.id.ll_normal);
                lateLayout = (LinearLayout) itemView.findViewById(R.id.ll_late);
                earlyOffLayout = (LinearLayout) itemView.findViewById(R.id.ll_earlyOff);
                lackCardLayout = (LinearLayout) itemView.findViewById(R.id.ll_lackCard);
                normalDate = itemView.findViewById(R.id.tv_normalDate);
                normalStatus = itemView.findViewById(R.id.tv_normalStatus);
                lateDate = itemView.findViewById(R.id.tv_lateDate);
                lateStatus = itemView.findViewById(R.id.tv_lateStatus);
                earlyOffDate = itemView.findViewById(R.id.tv_earlyOffDate);
                earlyOffStatus = itemView.findViewById(R.id.tv_earlyOffStatus);
                lackCardDate = itemView.findViewById(R.id.tv_lackCardDate);
                lackCardStatus = itemView.findViewById(R.id.tv_lackCardStatus);

            }
        }
    }
}
