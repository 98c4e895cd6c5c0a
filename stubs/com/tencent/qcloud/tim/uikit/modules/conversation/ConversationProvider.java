package com.tencent.qcloud.tim.uikit.modules.conversation;

import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the Tencent chat UI kit (com.tencent.qcloud.tim.uikit, not served by any registry): the list of conversation rows behind an adapter. */
public class ConversationProvider {
    private final ArrayList<ConversationInfo> dataSource = new ArrayList<>();
    private ConversationListAdapter adapter;

    List<ConversationInfo> getDataSource() {
        return dataSource;
    }

    void setDataSource(List<ConversationInfo> infos) {
        dataSource.clear();
        dataSource.addAll(infos);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    boolean deleteConversation(int index) {
        if (index < 0 || index >= dataSource.size()) {
            return false;
        }
        dataSource.remove(index);
        if (adapter != null) {
            adapter.notifyItemRemoved(index);
        }
        return true;
    }

    void attachAdapter(ConversationListAdapter adapter) {
        this.adapter = adapter;
    }
}
