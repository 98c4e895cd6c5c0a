package com.tencent.qcloud.tim.uikit.modules.chat.layout.input;

import android.content.Context;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;

/**
 * Stand-in for the Tencent chat UI kit (com.tencent.qcloud.tim.uikit, not served by any registry): a text field with a send button, and a row of actions (the app's, plus audio and video
 * call once enabled). There is no call engine: a call button sends the call-request signal
 * message ({"type":"call","actionType":1}) only.
 */
public class InputLayout extends LinearLayout {
    public interface MessageHandler {
        void sendMessage(MessageInfo msg);
    }

    private final EditText inputText;
    private final LinearLayout actions;
    private final Button audioCallButton;
    private final Button videoCallButton;
    private MessageHandler messageHandler;

    public InputLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LinearLayout row = new LinearLayout(context);
        inputText = new EditText(context);
        Button sendButton = new Button(context);
        sendButton.setText("发送");
        row.addView(inputText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        row.addView(sendButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        actions = new LinearLayout(context);
        audioCallButton = new Button(context);
        audioCallButton.setText("语音通话");
        audioCallButton.setVisibility(GONE);
        videoCallButton = new Button(context);
        videoCallButton.setText("视频通话");
        videoCallButton.setVisibility(GONE);
        actions.addView(audioCallButton);
        actions.addView(videoCallButton);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(actions, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        sendButton.setOnClickListener(v -> {
            String text = inputText.getText().toString();
            if (text.trim().isEmpty() || messageHandler == null) {
                return;
            }
            messageHandler.sendMessage(MessageInfoUtil.buildTextMessage(text));
            inputText.setText("");
        });
        audioCallButton.setOnClickListener(v -> sendCallRequest());
        videoCallButton.setOnClickListener(v -> sendCallRequest());
    }

    private void sendCallRequest() {
        if (messageHandler != null) {
            messageHandler.sendMessage(MessageInfoUtil.buildCustomMessage("{\"type\":\"call\",\"actionType\":1}"));
        }
    }

    public EditText getInputText() { return inputText; }

    public void setMessageHandler(MessageHandler handler) {
        messageHandler = handler;
    }

    public void enableAudioCall() {
        audioCallButton.setVisibility(VISIBLE);
    }

    public void enableVideoCall() {
        videoCallButton.setVisibility(VISIBLE);
    }

    /** Adds a button for the action, titled from its string resource. */
    public void addAction(InputMoreActionUnit unit) {
        Button button = new Button(getContext());
        if (unit.titleId != 0) {
            button.setText(unit.titleId);
        }
        button.setOnClickListener(unit.onClickListener);
        actions.addView(button);
    }
}
