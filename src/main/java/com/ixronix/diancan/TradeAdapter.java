package com.ixronix.diancan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronix.dh.R;

import java.util.List;

/**
 * The shopping cart's list: each dish with its price and count and buttons to add or take away
 * one. A change is reported to the listener with "1" (one more) or "2" (one less); a dish whose
 * count falls to 0 is reported as removed (onDishSelected).
 */
public class TradeAdapter extends BaseAdapter {
    private final Context context;
    private final List<DishItem2> items;
    private DishSelectListener listener;

    public TradeAdapter(Context context, List<DishItem2> items) {
        this.context = context;
        this.items = items;
    }

    public void setListener(DishSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.trade_item, null);
        }
        final DishItem2 dish = items.get(position);
        final TextView countText = (TextView) convertView.findViewById(R.id.trade_count);
        ((TextView) convertView.findViewById(R.id.trade_name)).setText(dish.getName());
        ((TextView) convertView.findViewById(R.id.trade_price)).setText(String.valueOf(dish.getPrice()));
        countText.setText(String.valueOf(dish.getCount()));
        ImageView increase = (ImageView) convertView.findViewById(R.id.trade_increase);
        ImageView reduce = (ImageView) convertView.findViewById(R.id.trade_reduce);
        increase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dish.setCount(dish.getCount() + 1);
                countText.setText(String.valueOf(dish.getCount()));
                if (listener != null) {
                    listener.onDishChanged(dish, "1");
                }
            }
        });
        reduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dish.getCount() <= 0) {
                    return;
                }
                dish.setCount(dish.getCount() - 1);
                countText.setText(String.valueOf(dish.getCount()));
                if (listener == null) {
                    return;
                }
                if (dish.getCount() == 0) {
                    listener.onDishSelected(dish);
                } else {
                    listener.onDishChanged(dish, "2");
                }
            }
        });
        return convertView;
    }
}
