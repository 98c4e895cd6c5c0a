package com.zenlator.jtgj.adapter.attendance;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenlator.jtgj.R;

/**
 * 半年的月份格子：一页6个月，上半年 1~6 月，下半年 7~12 月。
 * selectedPosition 是选中格子的下标，-1 表示本页没有选中。
 */
public class MonthAdapter extends BaseAdapter {
    private Context context;
    private int year;
    private int firstMonth;
    private int selectedPosition = -1;

    public MonthAdapter(Context context, int year, int firstMonth) {
        this.context = context;
        this.year = year;
        this.firstMonth = firstMonth;
    }

    public int getYear() {
        return year;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return 6;
    }

    /** 月份 1~12 */
    @Override
    public Integer getItem(int position) {
        return firstMonth + position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.month_item, parent, false);
        }
        TextView monthView = convertView.findViewById(R.id.tv_monthName);
        monthView.setText(getItem(position) + "月");
        if (position == selectedPosition) {
            monthView.setTextColor(context.getResources().getColor(R.color.tabTextBlueColor));
            monthView.setSelected(true);
        } else {
            monthView.setTextColor(context.getResources().getColor(R.color.textGrayColor));
            monthView.setSelected(false);
        }
        return convertView;
    }
}
