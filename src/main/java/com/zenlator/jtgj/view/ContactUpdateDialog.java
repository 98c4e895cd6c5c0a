package com.zenlator.jtgj.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlator.jtgj.R;

/**
 * Dialog with a checkable list (the regions whose contacts are downloaded) and two buttons
 * (layout contact_update_dialog, rows contact_update_item). The rows show the caller's
 * checked array; the caller's item listener changes it and calls refreshList. The dialog shows
 * itself once its items are set.
 */
public class ContactUpdateDialog extends Dialog {

    public interface ButtonListener {
        void onClick();
    }

    private TextView tvTitle;
    private ListView listView;
    private TextView tvPositive;
    private TextView tvNegative;
    private String[] items = new String[0];
    private boolean[] checkedItems = new boolean[0];
    private final ItemAdapter adapter = new ItemAdapter();

    public ContactUpdateDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.contact_update_dialog);
        tvTitle = findViewById(R.id.tv_title);
        listView = findViewById(R.id.listview);
        tvPositive = findViewById(R.id.tv_positive);
        tvNegative = findViewById(R.id.tv_negative);
        listView.setAdapter(adapter);
        setCanceledOnTouchOutside(false);
    }

    public ContactUpdateDialog setTitleText(String title) {
        tvTitle.setText(title);
        return this;
    }

    public ContactUpdateDialog setMultiChoiceItems(String[] items, boolean[] checkedItems, AdapterView.OnItemClickListener listener) {
        this.items = items;
        this.checkedItems = checkedItems;
        listView.setOnItemClickListener(listener);
        adapter.notifyDataSetChanged();
        show();
        return this;
    }

    public ContactUpdateDialog setPositiveListener(ButtonListener listener) {
        tvPositive.setOnClickListener(v -> listener.onClick());
        return this;
    }

    public ContactUpdateDialog setNegativeListener(ButtonListener listener) {
        tvNegative.setOnClickListener(v -> listener.onClick());
        return this;
    }

    public ContactUpdateDialog setPositiveButton(ButtonListener listener) {
        return setPositiveListener(listener);
    }

    public ContactUpdateDialog setNegativeButton(ButtonListener listener) {
        return setNegativeListener(listener);
    }

    /**
     * Redraws the rows from the checked array.
     */
    public void refreshList() {
        adapter.notifyDataSetChanged();
    }

    private class ItemAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.length;
        }

        @Override
        public Object getItem(int position) {
            return items[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.contact_update_item, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.tv_item_content)).setText(items[position]);
            ((CheckBox) convertView.findViewById(R.id.cb)).setChecked(position < checkedItems.length && checkedItems[position]);
            return convertView;
        }
    }
}
