package com.tencent.qcloud.tim.uikit.component.face;

import android.widget.TextView;

/** Stand-in for the Tencent chat UI kit (com.tencent.qcloud.tim.uikit, not served by any registry): emoji text; there are no emoji images here, so the text is shown as it is. */
public class FaceManager {
    public static void handlerEmojiText(TextView textView, String content, boolean typing) {
        textView.setText(content);
    }
}
