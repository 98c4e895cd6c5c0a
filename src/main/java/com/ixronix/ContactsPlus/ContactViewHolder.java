package com.ixronix.ContactsPlus;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ContactViewHolder {

    public RelativeLayout container;
    public ImageView statusIcon;
    public ImageView callIcon;
    public ImageView avatarIcon;

    public TextView nameText;
    public TextView typeText;
    public TextView dateText;
    public TextView countText;
    public TextView phoneText;

    public ImageView photo;

    public boolean selected;

    public ContactInfo contact;
}
