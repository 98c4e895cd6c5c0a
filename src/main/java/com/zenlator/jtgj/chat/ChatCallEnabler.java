/*
 * Switches on both the audio-call and video-call entries of the InputLayout of the ChatLayout
 * passed to enableCallButtons.
 */
package com.zenlator.jtgj.chat;

import android.content.Context;

import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;

public class ChatCallEnabler {
	private static final String TAG = "a";


	private Context context;
	public ChatCallEnabler(Context context) {
		this.context = context;
	}
	public void enableCallButtons(ChatLayout chatLayout) {
		chatLayout.getMessageLayout();
		InputLayout inputLayout = chatLayout.getInputLayout();
		inputLayout.enableAudioCall();
		inputLayout.enableVideoCall();
	}
}
