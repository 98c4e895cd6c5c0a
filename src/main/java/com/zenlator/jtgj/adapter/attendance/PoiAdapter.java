package com.zenlator.jtgj.adapter.attendance;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.zenlator.jtgj.R;

import java.util.List;

/**
 * 周边地点列表：每行一个 POI 的名称和地址，ID 在 selectedPoiIds 中的行显示选中标记。
 * 两个列表都由调用方持有并原地修改，改后 notifyDataSetChanged。
 */
public class PoiAdapter extends BaseAdapter {
    private Context context;
    private List<PoiItem> poiItems;
    private List<String> selectedPoiIds;

    public PoiAdapter(Context context, List<PoiItem> poiItems, List<String> selectedPoiIds) {
        this.context = context;
        this.poiItems = poiItems;
        this.selectedPoiIds = selectedPoiIds;
    }

    @Override
    public int getCount() {
        return poiItems.size();
    }

    @Override
    public PoiItem getItem(int position) {
        return poiItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.attendance_location_item, parent, false);
            holder = new ViewHolder();
            holder.titleView = convertView.findViewById(R.id.tv_poiTitle);
            holder.addressView = convertView.findViewById(R.id.tv_poiAddress);
            holder.selectView = convertView.findViewById(R.id.iv_poiSelect);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PoiItem poiItem = poiItems.get(position);
        holder.titleView.setText(poiItem.getTitle());
        holder.addressView.setText(poiItem.getSnippet());
        if (selectedPoiIds.contains(poiItem.getPoiId())) {
            holder.selectView.setImageResource(R.drawable.ic_checked);
            holder.selectView.setVisibility(View.VISIBLE);
        } else {
            holder.selectView.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    static class ViewHolder {
        TextView titleView;
        TextView addressView;
        ImageView selectView;
    }
}
