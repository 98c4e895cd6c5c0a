/*
 * Holds the views of one list row so they can be looked up once and reused, together with a
 * per-row selected flag and the ContactInfo currently shown in that row.
 */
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

    public TextView nameView;
    public TextView numberView;
    public TextView catalogView;
    public TextView bmmcView;
    public TextView qyView;
    public RelativeLayout itemLayout;
    public ImageView avatarView;
    public ImageView favoriteView;
    public TextView numberText;
    public TextView catalogText;

    /**
     * Kept on the holder, so the value belongs to the reused row view and not to a single contact.
     */
    public boolean selected;

    public ContactInfo contact;
}
