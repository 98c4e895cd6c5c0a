/*
 * Renders a custom chat message that carries a "content" field by inflating a layout and passing
 * that text to FaceManager's emoji handler, which fills the body text view.
 */
package com.zenlator.jtgj.activity.chat.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.component.face.FaceManager;
import com.zenlator.jtgj.R;
import com.zenlator.jtgj.application.WZApplication;

import org.json.JSONObject;

public class AtMsgBuilder extends CustomMsgBuilder {
    public String content;
    @Override
    public View createView(JSONObject data, Context context) {
        new AtMsgBuilder();
        // optString yields an empty string when the key is missing, so a message without content
        // shows an empty body rather than failing.
        content = data.optString("content");

        view = LayoutInflater.from(WZApplication.instance).inflate(R.layout.chat_atmsg_custom_layout, null, false);
        TextView msg = view.findViewById(R.id.msg_body_tv);
        FaceManager.handlerEmojiText(msg, ""+content, false);
        return view;
    }
}
