package com.tencent.qcloud.tim.uikit.modules.conversation;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.holder.ConversationBaseHolder;
import com.tencent.qcloud.tim.uikit.modules.conversation.holder.ConversationCommonHolder;

/**
 * Stand-in for the Tencent chat UI kit (com.tencent.qcloud.tim.uikit, not served by any registry): shows a provider's rows, each a common conversation (view type 1). Row clicks
 * go to the listeners of the ConversationListLayout it is set on.
 */
public class ConversationListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ConversationProvider provider;
    private ConversationListLayout listLayout;

    public void setDataProvider(ConversationProvider provider) {
        this.provider = provider;
        provider.attachAdapter(this);
        notifyDataSetChanged();
    }

    private ConversationInfo getItem(int position) {
        return provider.getDataSource().get(position);
    }

    @Override
    public int getItemCount() {
        return provider == null ? 0 : provider.getDataSource().size();
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ConversationCommonHolder holder = new ConversationCommonHolder(ConversationCommonHolder.defaultView(parent.getContext()));
        holder.setAdapter(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ConversationInfo info = getItem(position);
        ((ConversationBaseHolder) holder).layoutViews(info, position);
        holder.itemView.setOnClickListener(v -> {
            if (listLayout != null && listLayout.itemClickListener != null) {
                listLayout.itemClickListener.onItemClick(v, holder.getAdapterPosition(), info);
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            if (listLayout != null && listLayout.itemLongClickListener != null) {
                listLayout.itemLongClickListener.OnItemLongClick(v, holder.getAdapterPosition(), info);
                return true;
            }
            return false;
        });
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (recyclerView instanceof ConversationListLayout) {
            listLayout = (ConversationListLayout) recyclerView;
        }
    }
}
