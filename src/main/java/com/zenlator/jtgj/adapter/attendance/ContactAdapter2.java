package com.zenlator.jtgj.adapter.attendance;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenlator.jtgj.R;
import com.zenlator.jtgj.model.ContactModel;
import com.zenlator.jtgj.util.CircleCropTransform;

import java.util.List;

/**
 * 人员格子：头像和姓名。姓名为空的一项是“添加”格子，显示添加图标。
 */
public class ContactAdapter2 extends BaseAdapter {
    private Context context;
    private List<ContactModel> contacts;

    public ContactAdapter2(Context context, List<ContactModel> contacts) {
        this.context = context;
        this.contacts = contacts;
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public ContactModel getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.ruleinadd_helpmanage_person_item, parent, false);
            holder = new ViewHolder();
            holder.avatarView = convertView.findViewById(R.id.iv_icon);
            holder.nameView = convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ContactModel contact = contacts.get(position);
        holder.nameView.setText(contact.getXm());
        if ("".equals(contact.getXm())) {
            Glide.with(context).load(R.drawable.ic_attendance_add_person).into(holder.avatarView);
        } else {
            Glide.with(context).load(contact.getHead()).transform(new CircleCropTransform())
                    .placeholder(R.drawable.contact_mr).error(R.drawable.contact_mr).into(holder.avatarView);
        }
        return convertView;
    }

    static class ViewHolder {
        ImageView avatarView;
        TextView nameView;
    }
}
