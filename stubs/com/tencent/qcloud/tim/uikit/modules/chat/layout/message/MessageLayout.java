package com.tencent.qcloud.tim.uikit.modules.chat.layout.message;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/** Stand-in for the Tencent chat UI kit (com.tencent.qcloud.tim.uikit, not served by any registry): the list view of a chat's messages. */
public class MessageLayout extends RecyclerView {
    public MessageLayout(Context context) {
        super(context);
        setLayoutManager(new LinearLayoutManager(context));
    }

    public void scrollToEnd() {
        if (getAdapter() != null && getAdapter().getItemCount() > 0) {
            scrollToPosition(getAdapter().getItemCount() - 1);
        }
    }
}
