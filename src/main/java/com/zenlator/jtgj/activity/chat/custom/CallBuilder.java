/*
 * Turns a call-event custom message into a one-line status view. The integer "actionType" from the
 * JSON picks one of eight fixed labels, for codes -1 through 6, which is then logged and shown in
 * a text view.
 */
package com.zenlator.jtgj.activity.chat.custom;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zenlator.jtgj.R;
import com.zenlator.jtgj.application.WZApplication;

import org.json.JSONObject;

public class CallBuilder extends CustomMsgBuilder {
    public int actionType;
    @Override
    public View createView(JSONObject data, Context context) {
        CallBuilder callBuilder = new CallBuilder();
        // optInt returns 0 when the key is missing or not a number, so such a message takes the 0
        // branch and shows the unknown-process label.
        callBuilder.actionType = data.optInt("actionType");

        view = LayoutInflater.from(WZApplication.instance).inflate(R.layout.chat_custom_call_layout, null, false);
        TextView msg = view.findViewById(R.id.tv_msg);

        // A code outside -1..6 matches no branch and leaves the text view with whatever text the
        // layout defines.
        if (callBuilder.actionType == -1){
            msg.setText("系统错误");
        }else if (callBuilder.actionType == 0){
            msg.setText("未知流程");
        }else if (callBuilder.actionType == 1){
            msg.setText("请求发起");
        }else if (callBuilder.actionType == 2){
            msg.setText("用户取消");
        }else if (callBuilder.actionType == 3){
            msg.setText("用户拒绝");
        }else if (callBuilder.actionType == 4){
            msg.setText("用户未应答");
        }else if (callBuilder.actionType == 5){
            msg.setText("用户挂断");
        }else if (callBuilder.actionType == 6){
            msg.setText("用户通话中");
        }

        Log.e("actionmsg: ",""+ msg.getText().toString());

        // The listener is empty, so taps on the label are handled by the text view itself and do
        // nothing.
        msg.setClickable(true);
        msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        return view;
    }
}
