/*
 * Customizes the IM kit's conversation row after the base class has laid it out. The title is
 * replaced with the local contact name, and then with the display name if there is one. The
 * last-message preview is rebuilt as sender name, a colon, and text. Custom messages are decoded
 * from their JSON payload by type; other messages reuse the text the base class already put in
 * messageText. When ImSyncManager reports an @ flag for the message's group ID, a red prefix is
 * put in front of the preview.
 */
package com.zenlator.jtgj.adapter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;

import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.holder.ConversationCommonHolder;
import com.zenlator.jtgj.application.WZApplication;
import com.zenlator.jtgj.db.MyDB;
import com.zenlator.jtgj.model.ContactModel;
import com.zenlator.jtgj.model.LocationShareModel;
import com.zenlator.jtgj.util.ImSyncManager;
import com.zenlator.jtgj.util.StringUtils2;
import com.zenlator.jtgj.util.UserNameManager;

import org.json.JSONException;
import org.json.JSONObject;

public class WZConversationCommonHolder extends ConversationCommonHolder {
    public WZConversationCommonHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void layoutViews(ConversationInfo conversation, final int position) {
        // Must run first: the base fills titleText and messageText, and the code below overwrites
        // or reuses them.
        super.layoutViews(conversation, position);
        // A new database helper is created on each bind to look up contacts by user id.
        MyDB db = new MyDB(WZApplication.instance);
        ContactModel contact = db.selectContactByUserId(conversation.getId());
        String nickName = UserNameManager.getInstance().getDisplayName(conversation.getId());
        if (contact != null) {
            titleText.setText(contact.getXm());
        }
        Log.e("isGroup", "" + conversation.isGroup());
        // The display name is applied second, so it wins over the contact name. If neither is
        // present, the base class's title stays.
        if (!StringUtils2.isEmpty(nickName)) {
            titleText.setText(nickName);
        }
        if (conversation.getLastMessage() != null) {
            String id = conversation.getLastMessage().getTimMessage().getGroupID();
            boolean hasAt = ImSyncManager.getInstance().hasAtFlag("" + id);
            String message = "";
            String nm = "";
            // The sender's name comes from local contacts. For an unknown sender nm stays empty,
            // so the preview starts with ":".
            ContactModel contact1 = db.selectContactByUserId(conversation.getLastMessage().getTimMessage().getSender());
            if (contact1 != null) {
                nm = contact1.getXm();
            }
            // 128：自定义消息
            if (conversation.getLastMessage().getMsgType() == 128) {
                try {
                    // The custom payload bytes are read as a JSON object whose "type" field picks
                    // the preview text. optString gives an empty string when "type" is missing, so
                    // equals is never called on null.
                    JSONObject json = new JSONObject(new String(conversation.getLastMessage().getTimMessage().getCustomElem().getData()));
                    String type = json.optString("type");
                    if (type.equals("atmsg")) {
                        String text = json.optString("content");
                        json.optJSONArray("atUser");
                        message = nm + ":" + text;

                    } else if ("locationshare".equals(type)) {
                        LocationShareModel model = LocationShareModel.jsonToModel(json);
                        if (model.action == LocationShareModel.LocationShareState.LOCATION_REQUESTING) {
                            message = nm + ":发起了位置共享";
                        } else if (model.action == LocationShareModel.LocationShareState.LOCATION_JOIN) {
                            message = nm + ":加入了位置共享";
                        } else if (model.action == LocationShareModel.LocationShareState.LOCATION_QUIT) {
                            message = nm + ":退出了位置共享";
                        }
                    } else if ("map".equals(type)) {
                        message = nm + ":[位置]";
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // This reads the text the base class set in messageText before it is replaced
                // below.
                message = nm + ":" + messageText.getText();
            }
            if (hasAt) {
                String str = "[有人@我]" + message;
                SpannableString string = new SpannableString(str);
                // The red span covers only the prefix, from index 0 to the prefix length.
                // SPAN_EXCLUSIVE_INCLUSIVE lets the span grow with text inserted at its end.
                string.setSpan(new ForegroundColorSpan(Color.RED), 0, "[有人@我]".length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                messageText.setText(string);
            } else {
                messageText.setText(message);
            }
        }
    }
}
