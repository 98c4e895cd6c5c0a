/*
 * Restarts the call pop-up service after the device finishes booting, but only when the stored
 * settings enable incoming or outgoing call display and the service is not already running.
 */
package com.zenlator.jtgj.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.umeng.socialize.utils.ContextUtil;
import com.zenlator.jtgj.account.PrefsStore;
import com.zenlator.jtgj.service.CallerService;
import com.zenlator.jtgj.util.PermissionUtils3;

/**
 * 开机启动类
 */
public class BootReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		// 如果系统开机启动的消息，开始来电弹屏提醒
		if(intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)){
		        PrefsStore ps = new PrefsStore(context);
		        ps.init();

		        if(ps.getInCallShow() || ps.getOutCallShow()){
				Log.e("startCallerService1",""+PermissionUtils3.isServiceRunning(context,"com.zenlator.jtgj.service.CallerService"));

					if(!PermissionUtils3.isServiceRunning(context,ContextUtil.getPackageName()+".service.CallerService")){
						//开机启动服务
						Intent serviceIntent = new Intent(context, CallerService.class);
						serviceIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						// From Android O, background apps may not start services with
						// startService, so startForegroundService is used, and the service must
						// then call startForeground within a few seconds or the system stops the
						// app.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
							context.startForegroundService(serviceIntent);}
						else {
							context.startService(serviceIntent);}
				}

		    }
		}

		Log.v("BootReceiver--->","ACTION:"+intent.getAction());
		Log.v("BootReceiver--->","Categorie:"+intent.getCategories());

	}
}
