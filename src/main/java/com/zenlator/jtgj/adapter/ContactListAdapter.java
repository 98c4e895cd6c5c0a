/*
 * Binds a flat list of ContactTreeModel rows to a ListView and draws each row as either a callable
 * contact or a group header. A group header's indent and arrow icon depend on its level. getView
 * recycles row views through ContactViewHolder. Each bind rewires the call button so that a tap
 * reaches callContact with that row's own contact. callContact checks the phone-call permission on
 * Android 6.0 and up before it starts a direct dial intent, and isexpland is only read here, never
 * changed.
 */
package com.zenlator.jtgj.adapter;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.zenlator.jtgj.R;
import com.zenlator.jtgj.model.ContactTreeModel;
import com.zenlator.jtgj.util.PermissionUtils2;
import com.zenlator.jtgj.util.StringUtils2;

import java.util.ArrayList;

public class ContactListAdapter extends BaseAdapter {

    private ArrayList<ContactTreeModel> contacts;
    private Context context;
    /**
     * Default avatars are picked by row position modulo 4, so rows 0, 4 and 8 share the first
     * image and row 6 gets the third.
     */
    private int[] avatarIcons = new int[]{
            R.drawable.default_avatar_01,
            R.drawable.default_avatar_02,
            R.drawable.default_avatar_03,
            R.drawable.default_avatar_04
    };

    /**
     * The adapter keeps the given list itself rather than a copy, so changes the caller makes to
     * it show up after notifyDataSetChanged.
     */
    public ContactListAdapter(Context context, ArrayList<ContactTreeModel> contacts) {
        this.context = context;
        this.contacts = contacts;
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id moves when rows are inserted or removed
        // before it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ContactViewHolder holder ;
        ContactTreeModel contact = contacts.get(position);
        if (convertView == null) {
            holder = new ContactViewHolder();
            // Creates a ViewHolder and store references to the children views
            convertView = LayoutInflater.from(context).inflate(R.layout.contact_tree_item, null);
            holder.nameText = (TextView) convertView.findViewById(R.id.contacts_elv_child_tv_name);
            holder.numberText = (TextView) convertView.findViewById(R.id.contacts_elv_child_tv_number);
            holder.avatar = convertView.findViewById(R.id.contacts_elv_child_iv);
            holder.callButton = convertView.findViewById(R.id.iv_call);
            holder.favoriteButton = (ImageView) convertView.findViewById(R.id.iv_favorite);
            holder.titleText = (TextView) convertView.findViewById(R.id.tv_zw);
            holder.divider = convertView.findViewById(R.id.v_line);
            convertView.setTag(holder);
        } else {
            // Get the ViewHolder back to get fast access to the TextViews.
            holder = (ContactViewHolder) convertView.getTag();
        }
        // Call the contact when the call button is clicked
        holder.callButton.setOnClickListener(v-> {
            // The listener is set on every bind, not only when the row is created, so a recycled
            // row calls the contact it now shows.
            callContact(contact , v);
        });
        View finalConvertView = convertView;
        // isend marks a contact row. It shows cz as the title, the number and the call button, a
        // 60 dp name height and no indent.
        if (contact.isend) {
            holder.titleText.setText(contact.cz + "");
            holder.nameText.setText(contact.name);
            holder.numberText.setVisibility(View.VISIBLE);
            holder.callButton.setVisibility(View.VISIBLE);
            holder.favoriteButton.setVisibility(View.GONE);
            holder.nameText.setHeight(StringUtils2.dip2px(context, 60.0F));
            holder.numberText.setText(contact.number);
            holder.divider.setVisibility(View.GONE);
            finalConvertView.setPadding(0, 0, 0, 0);
            holder.avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.avatar.setImageResource(avatarIcons[position % 4]);
        } else {
            // Group rows show bmmc when it is present, indented 20 px per level plus one, so
            // bmmc_level "2" gives 60 px of left padding. Without bmmc the row shows qy and has no
            // indent.
            if (StringUtils2.isEmpty(contact.bmmc)) {
                holder.nameText.setText(contact.qy);
                finalConvertView.setPadding(0, 0, 0, 0);
            } else {
                holder.nameText.setText(contact.bmmc);
                try{
                    finalConvertView.setPadding((Integer.parseInt(contact.bmmc_level) + 1) * 20, 0, 0, 0);
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
            // Every view a contact row may show is reset here, because the same row view can be
            // recycled between the two row kinds.
            holder.titleText.setText("");
            holder.numberText.setVisibility(View.GONE);
            holder.callButton.setVisibility(View.GONE);
            holder.favoriteButton.setVisibility(View.GONE);
            holder.divider.setVisibility(View.GONE);
            holder.nameText.setHeight(StringUtils2.dip2px(context, 50.0F));
            // The arrow follows isexpland and the level. Rows without bmmc use up or down, level 0
            // uses up5 or down5, level 1 uses up2 or down2, and any other level, including a
            // non-numeric one, uses up4 or down4.
            if (contact.isexpland) {
                if (StringUtils2.isEmpty(contact.bmmc)) {
                    holder.avatar.setImageResource(R.drawable.up);
                } else {
                    {
                        if(parseLevel(contact.bmmc_level)==0){
                            holder.avatar.setImageResource(R.drawable.up5);
                        }else if (parseLevel(contact.bmmc_level)==1) {
                            holder.avatar.setImageResource(R.drawable.up2);
                        } else {
                            holder.avatar.setImageResource(R.drawable.up4);
                        }
                    }
                }
            } else {
                if (StringUtils2.isEmpty(contact.bmmc)) {
                    holder.avatar.setImageResource(R.drawable.down);
                } else {
                    {
                        if(parseLevel(contact.bmmc_level)==0){
                            holder.avatar.setImageResource(R.drawable.down5);
                        }
                        else if (parseLevel(contact.bmmc_level)==1) {
                            holder.avatar.setImageResource(R.drawable.down2);
                        } else {
                            holder.avatar.setImageResource(R.drawable.down4);
                        }
                    }
                }
            }
        }
        return convertView;
    }

    // A level that is not a number counts as any other level.
    private int parseLevel(String level) {
        try {
            return Integer.parseInt(level);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private void callContact(ContactTreeModel contact , View v) {
        // From Android 6.0, CALL_PHONE is granted at run time, so when it is missing the tap only
        // asks for the permission and places no call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if(ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                //权限还没有授予，申请权限
                PermissionUtils2.requestSinglePermission(context, Manifest.permission.CALL_PHONE);
            } else {
                try {
                    // fromParts keeps the number as the scheme-specific part, so characters such
                    // as # are encoded instead of being read as a URI fragment.
                    Uri telUri = Uri.fromParts("tel", contact.number, null);
                    Intent intent = new Intent(Intent.ACTION_CALL, telUri);
                    context.startActivity(intent);
                } catch (SecurityException e) {
                    Toast.makeText(context, "应用没有获取拨打电话权限", Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            // Before Android 6.0 the permission is granted at install time, so the call starts at
            // once.
            try {
                Uri telUri = Uri.fromParts("tel", contact.number, null);
                Intent intent = new Intent(Intent.ACTION_CALL, telUri);
                context.startActivity(intent);
            } catch (SecurityException e) {
                Toast.makeText(context, "应用没有获取拨打电话权限", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Holds the row's child views so that a recycled row skips the findViewById lookups.
     */
    class ContactViewHolder {
        TextView nameText;
        TextView numberText;
        ImageView avatar;
        ImageView callButton;
        ImageView favoriteButton;
        View divider;
        TextView titleText;
    }
}
