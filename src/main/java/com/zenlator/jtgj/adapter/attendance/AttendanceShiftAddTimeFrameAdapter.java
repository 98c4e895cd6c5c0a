/*
 * Binds a list of AttendanceShiftPeriodDTO start/end periods to editable rows that each show a
 * title, a start time, an end time and a delete control. A set time appears as its first five
 * characters in gray, and an unset one shows a placeholder. The placeholder is red only for the
 * row and field chosen through setSelectedPosition and setSelectedField, and otherwise returns to
 * the colors the layout gave the view. Taps on delete or on either time area go, with the row
 * position, to whichever listener has been registered.
 */
package com.zenlator.jtgj.adapter.attendance;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenlator.jtgj.R;
import com.zenlator.jtgj.model.attendance.dto.AttendanceShiftPeriodDTO;

import java.util.ArrayList;
import java.util.List;

public class AttendanceShiftAddTimeFrameAdapter extends RecyclerView.Adapter<AttendanceShiftAddTimeFrameAdapter.TimeFrameViewHolder> {

    private LayoutInflater inflater;
    /**
     * Row whose unset field is highlighted; -1 means none.
     */
    private int selectedPosition = -1;
    /**
     * Field of the selected row to highlight: 0 is the start time, 1 the end time, -1 neither.
     */
    private int selectedField = -1;
    /**
     * Replaced by the constructor's list, which is kept by reference; each element is one row.
     */
    private List<AttendanceShiftPeriodDTO> periods = new ArrayList<>();

    private DeleteListener deleteListener;
    private TimeOnClickListener timeOnListener;
    private TimeOffClickListener timeOffListener;

    private Context context;

    public AttendanceShiftAddTimeFrameAdapter(Context context, List<AttendanceShiftPeriodDTO> data) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        periods = data;
        this.context = context;
    }

    @Override
    public TimeFrameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.add_time_frame_item, parent, false);
        TimeFrameViewHolder holder = new TimeFrameViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(TimeFrameViewHolder holder, final int position) {
        // One period gives an unnumbered title and a hidden delete control, so the last row cannot
        // be removed here. Three periods get 1, 2 and 3 appended.
        if (periods.size() <= 1) {
            holder.titleView.setText("上下班时段");
            holder.deleteView.setVisibility(View.GONE);
        } else {
            holder.titleView.setText("上下班时段" + (position + 1));
            holder.deleteView.setVisibility(View.VISIBLE);
        }
        if (periods.get(position).getStartTime() != null) {
            holder.timeOnView.setTextColor(context.getResources().getColor(R.color.textGrayColor5));
            // Keeps the first five characters of the time's string form, so a value that prints as
            // 09:00:00 shows as 09:00.
            holder.timeOnView.setText(periods.get(position).getStartTime().toString().substring(0, 5));
        } else {
            if (selectedPosition == position && selectedField == 0) {
                holder.timeOnView.setTextColor(context.getResources().getColor(R.color.kq_red));
            } else {
                // Restores the colors captured when the holder was made, so a recycled holder that
                // was red for an earlier row does not keep that color.
                holder.timeOnView.setTextColor(holder.timeOnDefaultColors);
            }
            holder.timeOnView.setText("未设置");
        }
        if (periods.get(position).getEndTime() != null) {
            holder.timeOffView.setTextColor(context.getResources().getColor(R.color.textGrayColor5));
            holder.timeOffView.setText(periods.get(position).getEndTime().toString().substring(0, 5));
        } else {
            if (selectedPosition == position && selectedField == 1) {
                holder.timeOffView.setTextColor(context.getResources().getColor(R.color.kq_red));
            } else {
                holder.timeOffView.setTextColor(holder.timeOffDefaultColors);
            }
            holder.timeOffView.setText("未设置");
        }
        // Handlers are replaced on every bind and report the position captured for this bind; each
        // does nothing while its listener is unset.
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (deleteListener != null) {
                    deleteListener.onClick(position);
                }
            }
        });
        holder.timeOnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (timeOnListener != null) {
                    timeOnListener.onClick(position);
                }
            }
        });
        holder.timeOffLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (timeOffListener != null) {
                    timeOffListener.onClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return periods.size();
    }

    /**
     * Only stores the value; the row must be bound again, for example after a notify call, before
     * the highlight shows.
     */
    public void setSelectedPosition(int pos) {
        selectedPosition = pos;
    }

    /**
     * Expects 0 for the start field or 1 for the end field; other values highlight nothing.
     */
    public void setSelectedField(int field) {
        selectedField = field;
    }

    public void setDeleteListener(DeleteListener listener) {
        deleteListener = listener;
    }

    public void setTimeOffListener(TimeOffClickListener listener) {
        this.timeOffListener = listener;
    }

    public void setTimeOnListener(TimeOnClickListener listener) {
        this.timeOnListener = listener;
    }

    public class TimeFrameViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView deleteView;
        private TextView timeOnView;
        private TextView timeOffView;
        private LinearLayout timeOnLayout;
        private LinearLayout timeOffLayout;
        /**
         * Read in the constructor before any bind recolors the view, so they hold the layout's
         * original text colors.
         */
        private ColorStateList timeOnDefaultColors;
        private ColorStateList timeOffDefaultColors;

        public TimeFrameViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_timeFrame);
            deleteView = itemView.findViewById(R.id.tv_timeFrameDelete);
            timeOnView = itemView.findViewById(R.id.tv_timeOn);
            timeOffView = itemView.findViewById(R.id.tv_timeOff);
            timeOnLayout = itemView.findViewById(R.id.ll_timeOn);
            timeOffLayout = itemView.findViewById(R.id.ll_timeOff);
            timeOnDefaultColors = timeOnView.getTextColors();
            timeOffDefaultColors = timeOffView.getTextColors();
        }
    }


    /**
     * Called with the position of the row whose delete control was tapped.
     */
    public interface DeleteListener {
        void onClick(int position);
    }

    /**
     * Called with the position of the row whose start-time area was tapped.
     */
    public interface TimeOnClickListener {
        void onClick(int position);
    }

    public interface TimeOffClickListener {
        void onClick(int position);
    }

}
