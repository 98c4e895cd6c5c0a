/*
 * Builds a popup menu from the pop_window layout with two clickable rows, chat files and personal
 * info, at the width and height the caller passes. Both rows report to one click listener supplied
 * by the caller.
 */
package com.zenlator.jtgj.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.zenlator.jtgj.R;

// 弹出菜单，包含聊天文件和个人信息两项
public class ChatPopupWindow extends PopupWindow {
    private View view;
    private LinearLayout chatFileLayout;
    private LinearLayout perInfoLayout;

    public ChatPopupWindow(Activity context, View.OnClickListener onclick, int width, int height) {
        super(context);
        view = LayoutInflater.from(context).inflate(R.layout.pop_window, null);
        chatFileLayout = view.findViewById(R.id.layout_chatFile);
        perInfoLayout=view.findViewById(R.id.layout_perInfo);
        // With a null listener no handler is attached to either row. A shared listener has to tell
        // the two rows apart by view id.
        if (onclick != null) {
            chatFileLayout.setOnClickListener(onclick);
            perInfoLayout.setOnClickListener(onclick);
        }
        this.setContentView(view);
        this.setWidth(width);
        this.setHeight(height);
        // A transparent background lets only the inflated layout's own drawing show.
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    }
}
