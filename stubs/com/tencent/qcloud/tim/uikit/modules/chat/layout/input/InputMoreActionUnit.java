package com.tencent.qcloud.tim.uikit.modules.chat.layout.input;

import android.view.View;

/** Stand-in for the Tencent chat UI kit (com.tencent.qcloud.tim.uikit, not served by any registry): one extra action of the input bar, shown as a button with its title (no icon). */
public class InputMoreActionUnit {
    int titleId;
    View.OnClickListener onClickListener;

    public void setTitleId(int titleId) { this.titleId = titleId; }

    public void setOnClickListener(View.OnClickListener listener) { this.onClickListener = listener; }
}
