package com.zenlator.jtgj.adapter.attendance;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenlator.jtgj.R;

/**
 * 考勤数据格子：每格一个数量和它的名称（迟到、早退、缺卡……）。
 * labels 和 counts 按下标一一对应；counts 由调用方原地改写后 notifyDataSetChanged。
 */
public class AttendanceDutyAdapter extends BaseAdapter {
    private Context context;
    private String[] labels;
    private int[] counts;

    public AttendanceDutyAdapter(Context context, String[] labels, int[] counts) {
        this.context = context;
        this.labels = labels;
        this.counts = counts;
    }

    @Override
    public int getCount() {
        return labels.length;
    }

    @Override
    public Object getItem(int position) {
        return labels[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.kq_duty_item, parent, false);
            holder = new ViewHolder();
            holder.dataView = convertView.findViewById(R.id.tv_data);
            holder.descriptionView = convertView.findViewById(R.id.tv_description);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.dataView.setText(String.valueOf(counts[position]));
        holder.descriptionView.setText(labels[position]);
        return convertView;
    }

    static class ViewHolder {
        TextView dataView;
        TextView descriptionView;
    }
}
