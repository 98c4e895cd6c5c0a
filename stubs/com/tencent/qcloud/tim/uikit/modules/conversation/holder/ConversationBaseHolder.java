package com.tencent.qcloud.tim.uikit.modules.conversation.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;

/** Stand-in for the Tencent chat UI kit (com.tencent.qcloud.tim.uikit, not served by any registry): base of the conversation rows. */
public abstract class ConversationBaseHolder extends RecyclerView.ViewHolder {
    private final View rootView;

    ConversationBaseHolder(View itemView) {
        super(itemView);
        rootView = itemView;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
    }

    public abstract void layoutViews(ConversationInfo conversation, int position);

    /** Finds a view of the row by its id name (the row layouts are the app's). */
    View find(String idName) {
        int id = rootView.getResources().getIdentifier(idName, "id", rootView.getContext().getPackageName());
        return id == 0 ? null : rootView.findViewById(id);
    }
}
