/*
 * Shows contacts as rows with a name, a phone number and a letter header. The header appears on
 * the first row of each run of equal letters, so the list is expected to keep contacts with the
 * same letter next to each other. setContacts replaces the list and redraws it. refresh only
 * redraws, for when the caller has changed the current list in place. A tap on a row hands the
 * contact at that position to the listener from setClickListener.
 */
package com.zenlator.jtgj.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenlator.jtgj.R;
import com.zenlator.jtgj.model.ContactModel;
import com.zenlator.jtgj.util.StringUtils2;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通讯录列表Adapter
 */
public class ContactAdapter extends RecyclerView.Adapter<ContactAdapter.MyViewHodle> {

    private Context context;
    private ArrayList<ContactModel> contacts;
    private ContactClickListener clickListener;

    public ContactAdapter(Context context, ArrayList<ContactModel> contacts){
        this.context = context;
        this.contacts = contacts;
    }

    /**
     * Use this after changing the current list object in place. To swap in a different list, use
     * setContacts.
     */
    public void refresh(){
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(MyViewHodle holder, final int position) {
        ContactModel contact = contacts.get(position);
        holder.nameText.setText(contact.getXm());
        holder.phoneText.setText(contact.getDh());
        // The header shows only when this row's letter differs from the row above it. For letters
        // A, A, B, rows 0 and 2 show a header and row 1 hides it. Row 0 has no row above, so it is
        // compared against an empty string.
        String letter = contact.getLetter();
        String lastLetter = position >= 1 ? contacts.get(position -1).getLetter() : "";
        if(!TextUtils.equals(letter, lastLetter)){
            holder.letterText.setVisibility(View.VISIBLE);
            holder.letterText.setText(letter);
        }else{
            // GONE rather than INVISIBLE, so a recycled row that showed a header before collapses
            // it and takes no extra space.
            holder.letterText.setVisibility(View.GONE);
        }
        if(!StringUtils2.isEmpty(contact.getHead())){
            try {
                new JSONObject(contact.getHead()).optString("url");
            } catch (JSONException e) {}
        }
        // The contact is read from the list when the tap happens, not when the row is bound.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.onContactClick(contacts.get(position), position);
            }
        });
    }

    @Override
    public MyViewHodle onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new MyViewHodle(LayoutInflater.from(this.context).inflate(R.layout.contacts_item, viewGroup, false));
    }

    /**
     * 更新通讯录数据
     * @param contacts
     */
    public void setContacts(ArrayList<ContactModel> contacts){
        // The new list is held by reference, and notifyDataSetChanged rebinds every visible row
        // from it.
        this.contacts = contacts;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list, for example after setContacts(null), counts as zero rows.
        return contacts == null ? 0 : contacts.size();
    }

    /**
     * 设置联系人点击事件
     * @param clickListener
     */
    public void setClickListener(ContactClickListener clickListener){
        this.clickListener = clickListener;
    }

    /**
     * ViewHolder
     */
    public class MyViewHodle extends RecyclerView.ViewHolder {
        private CheckBox checkBox;
        private TextView letterText;
        private TextView addText;
        private TextView nameText;
        private TextView phoneText;
        private ImageView avatar;
        private LinearLayout itemLayout;

        public MyViewHodle(View view){
            super(view);
            itemLayout = (LinearLayout) view.findViewById(R.id.item_layout);
            letterText = (TextView) view.findViewById(R.id.letter);
            addText = (TextView) view.findViewById(R.id.add);
            avatar = (ImageView) view.findViewById(R.id.iv);
            nameText = (TextView) view.findViewById(R.id.name);
            phoneText = (TextView) view.findViewById(R.id.phone);
        }
    }

    /**
     * 联系人点击事件回调接口
     */
    public interface ContactClickListener{
        void onContactClick(ContactModel contact, int position);
    }
}
