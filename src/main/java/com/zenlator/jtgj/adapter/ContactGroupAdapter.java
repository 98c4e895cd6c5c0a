/*
 * Renders a flat list where each ContactGroupModel is either a department row or a person row.
 * Both kinds share the contact_group_list_view layout and show one of its two sub-layouts. A
 * department row gets an up or down icon chosen by isSelect and level, indented by how far its
 * level sits below top_level. A person row loads an avatar from the API server using the contact's
 * ch value and shows the name and phone. Every row forwards taps to the listener from
 * setClickListener, with its model and position.
 */
package com.zenlator.jtgj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zenlator.jtgj.R;
import com.zenlator.jtgj.account.AppConfig;
import com.zenlator.jtgj.model.ContactGroupModel;
import com.zenlator.jtgj.util.CircleCropTransform;
import com.zenlator.jtgj.util.StringUtils2;

import java.util.ArrayList;

/**
 * 发起单聊列表
 */
public class ContactGroupAdapter extends RecyclerView.Adapter<ContactGroupAdapter.MyViewHolder> {
    private Context context;
    private ArrayList<ContactGroupModel> groups;
    private ContactGroupClickListener clickListener;
    /**
     * Each state has five icons, cycled by level % 5. For example, level 7 uses index 2, which is
     * up3 or down3. Both arrays must keep at least five entries, or the modulo index can go out of
     * bounds.
     */
    private int[] upIcons = new int[]{R.drawable.up, R.drawable.up2,R.drawable.up3, R.drawable.up4, R.drawable.up5};
    private int[] downIcons = new int[]{R.drawable.down, R.drawable.down2,R.drawable.down3, R.drawable.down4, R.drawable.down5};

    public ContactGroupAdapter(Context context, ArrayList<ContactGroupModel> groups){
        this.context = context;
        this.groups = groups;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        final ContactGroupModel group = groups.get(position);
        // Each branch sets both sub-layouts' visibility, because a holder can be reused for a row
        // of the other kind. A row whose type is neither DEPT nor PHONE keeps whatever visibility
        // its holder had from its last bind.
        if(group.type == ContactGroupModel.ContactGroupType.DEPT) {
            holder.departmentLayout.setVisibility(View.VISIBLE);
            holder.contactLayout.setVisibility(View.GONE);
            holder.titleText.setText(group.title);
            // A selected department uses the up icon set, any other uses the down set. The chosen
            // drawable is given as both placeholder and error image.
            if(group.isSelect) {
                Glide.with(context).load("").transform(new CircleCropTransform())
                        .placeholder(upIcons[group.level % 5])
                        .error(upIcons[group.level % 5])
                        .into(holder.iconView);
            } else {
                Glide.with(context).load("").transform(new CircleCropTransform())
                        .placeholder(downIcons[group.level % 5])
                        .error(downIcons[group.level % 5])
                        .into(holder.iconView);
            }
            // The icon is 25dp square and indented 15dp for each level below top_level. Level 3
            // with top_level 1 gives a 30dp left margin. Fresh LayoutParams on every bind replace
            // any margin left by the holder's previous row.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(StringUtils2.dp2px(25),StringUtils2.dp2px(25));
            lp.setMargins(StringUtils2.dp2px(15) * (group.level - group.top_level),0,0,0);
            holder.iconView.setLayoutParams(lp);
        } else if(group.type == ContactGroupModel.ContactGroupType.PHONE) {
            holder.departmentLayout.setVisibility(View.GONE);
            holder.contactLayout.setVisibility(View.VISIBLE);
            // The avatar URL is API_V3_URL + "/redirect/files/head/hd/" + ch. contact_mr shows
            // while loading and if the load fails, and circleCrop rounds the image.
            Glide.with(context).load(AppConfig.API_V3_URL + "/redirect/files/head/hd/" + group.contact.getCh())
                    .placeholder(R.drawable.contact_mr)
                    .error(R.drawable.contact_mr)
                    .circleCrop()
                    .into(holder.headView);
            holder.nameText.setText(group.contact.getXm());
            holder.mobileText.setText(group.contact.getDh());
        }

        // The handler captures this row's model and position, and calls the listener set through
        // setClickListener without a null check.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.onGroupClick(group, position);
            }
        });
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View iconView = LayoutInflater.from(context).inflate(R.layout.contact_group_list_view, viewGroup, false);
        MyViewHolder holder = new MyViewHolder(iconView);
        return holder;
    }

    /**
     * 设置联系人点击事件
     * @param clickListener
     */
    public void setClickListener(ContactGroupClickListener clickListener){
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    /**
     * ViewHolder
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private View rootView;
        private LinearLayout departmentLayout;
        private LinearLayout contactLayout;
        private ImageView iconView;
        private ImageView headView;
        private TextView titleText;
        private TextView nameText;
        private TextView mobileText;

        public MyViewHolder(View view){
            super(view);
            rootView = view;
            departmentLayout = view.findViewById(R.id.ll_department);
            contactLayout = view.findViewById(R.id.ll_contact);
            iconView = view.findViewById(R.id.iv_icon);
            headView = view.findViewById(R.id.iv_head);
            titleText = view.findViewById(R.id.tv_title);
            nameText = view.findViewById(R.id.tv_name);
            mobileText = view.findViewById(R.id.tv_mobile);
        }
    }

    /**
     * 联系人点击事件回调接口
     */
    public interface ContactGroupClickListener{
        void onGroupClick(ContactGroupModel group, int position);
    }
}
