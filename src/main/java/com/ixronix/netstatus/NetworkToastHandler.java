/*
 * Shows a short toast chosen by msg.what: 3 reports a failed chat login, 0 reports chat
 * unavailable, 98 reports lost network, and 99 reports network unavailable.
 */
package com.ixronix.netstatus;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

public class NetworkToastHandler extends Handler
{
	Context context;
	
	public NetworkToastHandler(Context context){
		this.context = context;
	}
	
	@Override
	public void handleMessage(Message msg) {
		// Any other message code is ignored and shows nothing.
		switch(msg.what)
		{
				case 3:
					Toast.makeText(context,
									"当前的聊天登录不成功，可能是网络原因，请稍候重试！",
									Toast.LENGTH_SHORT).show();
					break;
				case 0:
					Toast.makeText(context,
									"当前的聊天不可用，可能是网络原因，请稍候重试！",
									Toast.LENGTH_SHORT).show();
					break;
				case 98:
					Toast.makeText(context,
							"失丢当前网络！",
							Toast.LENGTH_SHORT).show();
					break;
				case 99:
					Toast.makeText(context, "当前网络不可用！", Toast.LENGTH_SHORT).show();
					break;
		}
	}
}
