/*
 * Lists special dates, and each row shows the date, that day's time periods and the text from
 * getDesp. On each bind it walks the day's period list to build one comma-separated string of
 * start-end times and formats the date as year-month-day. It also wires a row tap that passes the
 * position to the registered listener.
 */
package com.zenlator.jtgj.adapter.attendance;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenlator.jtgj.R;
import com.zenlator.jtgj.model.attendance.dto.AttendanceMustDayDTO;
import com.zenlator.jtgj.model.attendance.dto.AttendanceMustPeriodDTO;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class AttendanceMustPeriodAdapter extends RecyclerView.Adapter<AttendanceMustPeriodAdapter.MustPeriodViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private List<AttendanceMustDayDTO> days = new ArrayList<>();
    private ItemClickListener itemClickListener;

    public AttendanceMustPeriodAdapter(Context context, List<AttendanceMustDayDTO> data) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.days = data;
        this.context = context;
    }

    @Override
    public MustPeriodViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.special_must_period_item, parent, false);
        return new AttendanceMustPeriodAdapter.MustPeriodViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MustPeriodViewHolder holder, final int position) {
        // Every period here must have both a start and an end time, since each is turned into text
        // without a null check.
        List<AttendanceMustPeriodDTO> mustPeriod = days.get(position).getMust_period();
        String timeFrame = "";
        // Each period adds a leading comma, so 08:00-12:00 and 13:00-17:00 build
        // ",08:00-12:00,13:00-17:00", and the first character is dropped when the text is set.
        for (int i = 0; i < mustPeriod.size(); i++) {
            AttendanceMustPeriodDTO period = mustPeriod.get(i);
            // Each time keeps the first five characters of its string form, so a value that prints
            // as 08:00:00 becomes 08:00.
            String time = period.getStartTime().toString().substring(0, 5) + "-" + period.getEndTime().toString().substring(0, 5);
            timeFrame += "," + time;
        }
        // A new formatter is made on each bind, giving a four-digit year, month and day joined by
        // hyphens.
        holder.dateView.setText(new SimpleDateFormat("yyyy-MM-dd").format(days.get(position).getDate()));
        // An empty period list leaves timeFrame empty, so the text is cleared instead of cut,
        // since substring(1) on an empty string would throw.
        if (timeFrame.length() > 0) {
            holder.timeView.setText(timeFrame.substring(1));
        } else {
            holder.timeView.setText("");
        }
        holder.reasonView.setText(days.get(position).getDesp());
        // The handler is replaced on every bind and reports the position captured for this bind.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return days.size();
    }

    public class MustPeriodViewHolder extends RecyclerView.ViewHolder {
        private TextView dateView;
        private TextView timeView;
        private TextView reasonView;
        private LinearLayout itemLayout;

        public MustPeriodViewHolder(View itemView) {
            super(itemView);
            dateView = itemView.findViewById(R.id.tv_date);
            timeView = itemView.findViewById(R.id.tv_time);
            reasonView = itemView.findViewById(R.id.tv_reason);
            itemLayout = itemView.findViewById(R.id.ll_mustDateItem);
        }
    }

    /**
     * Until a listener is set, row taps are ignored.
     */
    public void setOnItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }

}
