/*
 * Shows the instant-messaging conversation list inside a fragment and ties it to chat screens and
 * an unread-count broadcast. onCreateView builds the view only once, swaps in
 * WZConversationListAdapter, and fills it asynchronously once ConversationManagerKit delivers a
 * ConversationProvider. A tap builds a ChatInfo and opens ChatMsgActivity, and a long press asks
 * for confirmation before deleting. Every onResume sums unread messages across all TIMManager
 * conversations and broadcasts the total.
 */
package com.zenlator.jtgj.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMManager;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationListLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationProvider;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.zenlator.jtgj.R;
import com.zenlator.jtgj.activity.chat.ChatMsgActivity;
import com.zenlator.jtgj.adapter.WZConversationListAdapter;
import com.zenlator.jtgj.application.WZApplication;
import com.zenlator.jtgj.base.BaseFragment;
import com.zenlator.jtgj.util.MessageNotificationHelper;
import com.zenlator.jtgj.util.ImSyncManager;

import java.util.ArrayList;

public class ChatFragment extends BaseFragment {

    private View rootView;
    @BindView(R.id.conversation_layout)
    ConversationLayout conversationLayout;

    /**
     * 更新未读消息数
     */
    private void updateUnreadCount() {
        // Sums the unread counts of every conversation into a long, so 3 and 5 give 8, then
        // narrows the total to int for the broadcast; with no conversations the total sent is 0.
        long count = 0;
        ArrayList<TIMConversation> timConversationArrayList = (ArrayList<TIMConversation>) TIMManager.getInstance().getConversationList();
        for (int i = 0; i < timConversationArrayList.size(); i++) {
            count += timConversationArrayList.get(i).getUnreadMessageNum();
        }
        MessageNotificationHelper.sendCallUnreadBroadcast(WZApplication.instance, (int) count);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is kept across calls, so inflation, binding, loading and listener setup happen
        // only on the first call, and later calls return the same view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_chat, container, false);
            ButterKnife.bind(this, rootView);

            conversationLayout.initDefault();
            conversationLayout.getTitleBar().setVisibility(View.GONE);

            // The new adapter holds no data until the load callback below hands it a provider.
            WZConversationListAdapter adapter = new WZConversationListAdapter();
            conversationLayout.getConversationList().setAdapter(adapter);

            // Loading is asynchronous: on success the result is cast to ConversationProvider and
            // given to the adapter; on failure only a toast is shown and the adapter stays without
            // data.
            ConversationManagerKit.getInstance().loadConversation(new IUIKitCallBack() {
                @Override
                public void onError(String module, int errCode, String errMsg) {
                    ToastUtil.toastLongMessage("加载消息失败");
                }

                @Override
                public void onSuccess(Object data) {
                    ConversationProvider provider = (ConversationProvider) data;
                    adapter.setDataProvider(provider);
                }
            });


            conversationLayout.getConversationList().setOnItemClickListener(new ConversationListLayout.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position, ConversationInfo messageInfo) {
                    Log.e("setOnItemClickListener", messageInfo.getType() + "__" + messageInfo.getId());
                    ChatInfo chatInfo = new ChatInfo();
                    // 2 = 群聊, 1 = 单聊
                    chatInfo.setType(messageInfo.isGroup() ? 2 : 1);
                    chatInfo.setId(messageInfo.getId());
                    chatInfo.setChatName(messageInfo.getTitle());
                    // The activity is started from the application context rather than from an
                    // Activity, which is why FLAG_ACTIVITY_NEW_TASK is added.
                    Intent intent = new Intent(WZApplication.instance, ChatMsgActivity.class);
                    intent.putExtra("chatInfo", chatInfo);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    WZApplication.instance.startActivity(intent);

                    //点击清空@标志
                    ImSyncManager.getInstance().clearAtFlag(messageInfo.getId());
                }
            });

            // A long press shows a two-button dialog; cancel only dismisses it, while confirm goes
            // through confirmDelete with the position and ConversationInfo captured at the press.
            conversationLayout.getConversationList().setOnItemLongClickListener(new ConversationListLayout.OnItemLongClickListener() {
                @Override
                public void OnItemLongClick(View view, int position, ConversationInfo messageInfo) {
                    new QMUIDialog.MessageDialogBuilder(activity)
                            .setTitle("提示")
                            .setMessage("是否确定删除该会话")
                            .addAction("取消", (dialog, index) -> {
                                dialog.dismiss();
                            })
                            .addAction("确定", (dialog, index) -> {
                                confirmDelete(position, messageInfo, dialog, index);
                            })
                            .show();
                }

                // Dismisses the dialog before asking the layout to remove the conversation at that
                // position.
                private void confirmDelete(int position, ConversationInfo messageInfo, QMUIDialog dialog, int index) {
                    dialog.dismiss();
                    conversationLayout.deleteConversation(position, messageInfo);
                }

            });
        }

        return rootView;
    }

    /**
     * Recomputes and rebroadcasts the unread total every time the fragment resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateUnreadCount();
    }
}
