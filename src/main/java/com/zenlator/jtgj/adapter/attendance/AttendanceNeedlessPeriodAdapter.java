/*
 * Lists dates from a list of AttendanceIgnoreDayDTO entries that is kept as passed in. Each row
 * shows the date as year-month-day and the text from getDesp, and a tap on a row passes its
 * position to the registered item listener, if one is set.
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
import com.zenlator.jtgj.model.attendance.dto.AttendanceIgnoreDayDTO;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class AttendanceNeedlessPeriodAdapter extends RecyclerView.Adapter<AttendanceNeedlessPeriodAdapter.NeedlessPeriodViewHolder> {
    private LayoutInflater inflater;
    /**
     * Replaced by the constructor's list; its size is the row count.
     */
    private List<AttendanceIgnoreDayDTO> days = new ArrayList<>();
    private ItemClickListener itemClickListener;

    public AttendanceNeedlessPeriodAdapter(Context context, List<AttendanceIgnoreDayDTO> days) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.days = days;
    }

    @Override
    public NeedlessPeriodViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.special_needless_period_item, parent, false);
        return new AttendanceNeedlessPeriodAdapter.NeedlessPeriodViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NeedlessPeriodViewHolder holder, final int position) {
        // A new SimpleDateFormat is made on each bind, so rows share no formatter state; the
        // pattern gives a four-digit year, month and day joined by hyphens.
        holder.dateView.setText(new SimpleDateFormat("yyyy-MM-dd").format(days.get(position).getDate()));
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

    public class NeedlessPeriodViewHolder extends RecyclerView.ViewHolder {
        private TextView dateView;
        private TextView reasonView;
        private LinearLayout itemLayout;

        public NeedlessPeriodViewHolder(View itemView) {
            super(itemView);
            dateView = itemView.findViewById(R.id.tv_date);
            reasonView = itemView.findViewById(R.id.tv_reason);
            itemLayout = itemView.findViewById(R.id.ll_needlessDateItem);
        }
    }

    /**
     * Until this is called, row taps do nothing.
     */
    public void setOnItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * Receives the adapter position of the tapped row.
     */
    public interface ItemClickListener {
        void onItemClick(int position);
    }

}
