/*
 * Shows one person's outside clock-in records as a scrolling list, with time, place, detail
 * address, remark and a photo thumbnail for each record. The records and the person's name arrive
 * in the starting Intent in one of two forms. They are read once in initData into outRecordList,
 * which the inner RecordAdapter then reads directly for every row. Tapping a row's thumbnail opens
 * ImageViewer with all of that record's photo paths. onCreate must inflate and bind the views
 * before initData runs, because initData writes to tv_title and rv_outRecord.
 */
package com.zenlator.jtgj.activity.attendance;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.zenlator.jtgj.R;
import com.zenlator.jtgj.base.BaseActivity;
import com.zenlator.jtgj.model.attendance.dto.AttendanceRecordOutDTO;
import com.zenlator.jtgj.model.attendance.dto.RecordCountDTO;
import com.zenlator.jtgj.util.ImageViewer;
import com.zenlator.jtgj.util.StatusBarUtils;
import com.zenlator.jtgj.util.StringUtils2;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;

public class AttendanceOutRecordActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.rv_outRecord)
    RecyclerView rv_outRecord;

    private RecordAdapter adapter;
    /**
     * Starts empty so getItemCount returns 0 when the Intent carries neither extra. It is
     * replaced, not filled, by initData.
     */
    private List<AttendanceRecordOutDTO> outRecordList = new ArrayList<>();

    /**
     * Two Intent forms are accepted. A RecordCountDTO under "outRecordPerson" supplies both the
     * name and the list. Otherwise a bare record list under "leaveOutRecordPerson" is used, with
     * the name taken from "outPersonName". If both extras are missing, the title keeps its layout
     * text and the list stays empty.
     */
    private void initData() {
        if (getIntent().getSerializableExtra("outRecordPerson") != null) {
            RecordCountDTO recordCountDTO = (RecordCountDTO) getIntent().getSerializableExtra("outRecordPerson");
            tv_title.setText(recordCountDTO.getName() + "的外出打卡记录");
            // This value may be null. getItemCount treats null as zero rows.
            outRecordList = recordCountDTO.getOut_record();
        }else if (getIntent().getSerializableExtra("leaveOutRecordPerson") != null) {
            String outPersonName = getIntent().getStringExtra("outPersonName");
            tv_title.setText(outPersonName + "的外出打卡记录");
            outRecordList = (List<AttendanceRecordOutDTO>)getIntent().getSerializableExtra("leaveOutRecordPerson");
        }
        // The adapter keeps no copy of the records. It reads the activity's outRecordList on every
        // call, so reassigning that field changes what later binds show.
        adapter = new RecordAdapter();
        rv_outRecord.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        rv_outRecord.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before ButterKnife.bind, because the binding looks the views up
        // in the window's decor view.
        setContentView(R.layout.activity_attendance_out_record);
        ButterKnife.bind(this);
        StatusBarUtils.setBlueStatusBar(this);
        initData();
    }

    /**
     * Binds each AttendanceRecordOutDTO to one row of attendance_out_record_item, with the row
     * index used as the index into outRecordList.
     */
    private class RecordAdapter extends RecyclerView.Adapter<RecordAdapter.RecordViewHolder> {
        private final LayoutInflater inflater;

        public RecordAdapter() {
            inflater = (LayoutInflater) activity.getSystemService(LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public void onBindViewHolder(RecordViewHolder holder, final int position) {
            // The time is shown to the minute in year-month-day form. A new formatter is built on
            // every bind.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            String createDate = sdf.format(outRecordList.get(position).getCreateDate());
            holder.dateText.setText("打卡时间：" + createDate);
            String address = outRecordList.get(position).getAddress();
            // The address is split into a place part and a detail part. If it has a hyphen, the
            // text before the first hyphen is the place and everything after it is the detail:
            // "Plaza-Room 3" gives "Plaza" and "Room 3". Otherwise the split is at the first
            // space, with the sides reversed: "City Street" gives place "Street" and detail
            // "City". An address with neither character, such as "Plaza", gives place "Plaza" and
            // an empty detail, because indexOf returns -1 and Math.max clamps the end index to 0.
            if (!StringUtils2.isEmpty(address)) {
                if (address.contains("-")) {
                    holder.placeText.setText("打卡地点：" + address.substring(0, address.indexOf("-")));
                    holder.addressText.setText("详细地址：" + address.substring(address.indexOf("-") + 1));
                }else {
                    holder.placeText.setText("打卡地点：" + address.substring(address.indexOf(" ") + 1));
                    holder.addressText.setText("详细地址：" + address.substring(0, Math.max(0, address.indexOf(" "))));
                }
            } else {
                holder.placeText.setText("打卡地点：无");
                holder.addressText.setText("详细地址：无");
            }

            // A fresh list is built on each bind, so the click listener below captures only this
            // record's paths.
            List<String> pathList = new ArrayList<>();
            String pics = outRecordList.get(position).getPics();
            // The photo area is hidden first because row views are recycled. Without this, a
            // recycled row would keep the previous record's thumbnail. The area becomes visible
            // again only after parsing succeeds with at least one entry.
            holder.imageLayout.setVisibility(View.GONE);
            try {
                // pics is parsed as a JSON array of image paths, and the first entry becomes the
                // thumbnail. An empty array makes get(0) throw JSONException, which skips the
                // count, visibility and path steps, so that row shows no photo area.
                JSONArray jsonArray = new JSONArray(pics);
                Glide.with(activity).load(jsonArray.get(0)).centerCrop().placeholder(R.drawable.ic_location).error(R.drawable.ic_location).into(holder.imageView);
                holder.imageCountText.setText(jsonArray.length() + "");
                if(jsonArray.length()> 0)
                    holder.imageLayout.setVisibility(View.VISIBLE);
                for (int i = 0; i < jsonArray.length(); i++) {
                    pathList.add(jsonArray.optString(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Opens the viewer with the whole path list under "paths" and the first path under
            // "path".
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, ImageViewer.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("paths", (Serializable) pathList);
                    intent.putExtra("path", pathList.get(0));
                    intent.putExtra("title", "聊天图片");
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
            // An empty or missing remark is shown as "无".
            if(!StringUtils2.isEmpty(outRecordList.get(position).getRemark()))
                holder.remarkText.setText("备注：" + outRecordList.get(position).getRemark());
            else
                holder.remarkText.setText("备注：" + "无");
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }

        @NotNull
        @Override
        public RecordViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
            return new RecordViewHolder(inflater.inflate(R.layout.attendance_out_record_item, parent, false));
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return outRecordList == null ? 0 : outRecordList.size();
        }

        /**
         * Holds the row's child views, looked up once per inflated row so that onBindViewHolder
         * does not search the view tree again.
         */
        private class RecordViewHolder extends RecyclerView.ViewHolder {
            private final View itemView;
            private final TextView dateText;
            private final TextView placeText;
            private final TextView addressText;
            private final TextView remarkText;
            private final TextView imageCountText;
            private final ConstraintLayout imageLayout;
            private final ImageView imageView;

            public RecordViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                imageLayout = itemView.findViewById(R.id.cl_recordImage);
                dateText = itemView.findViewById(R.id.tv_date);
                placeText = itemView.findViewById(R.id.tv_place);
                addressText = itemView.findViewById(R.id.tv_address);
                remarkText = itemView.findViewById(R.id.tv_remark);
                imageCountText = itemView.findViewById(R.id.tv_imageCount);
                imageView = itemView.findViewById(R.id.iv_image);
            }
        }
    }
}
