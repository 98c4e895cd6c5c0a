/*
 * Service that, on its first start, schedules a single check one second later and then asks to
 * stop itself. The check reads the top activity of the most recent task through
 * ActivityManager.getRunningTasks(1). It shows a long toast with that activity's short class name
 * unless the name equals one of the two listed strings.
 */
package com.ixronix.ContactsPlus;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.widget.Toast;

import java.util.List;

public class AlarmService extends Service{

	/**
	 * Guards the scheduling so that repeated start commands on the same instance post the check
	 * only once.
	 */
	boolean started=false;
	
	Handler handler=new Handler();
	
	Runnable checkRunnable=new Runnable(){

		@Override
		public void run() {
			ActivityManager acm=(ActivityManager)getSystemService(ACTIVITY_SERVICE);
			List<ActivityManager.RunningTaskInfo> runningTaskInfo = acm.getRunningTasks(1);
			String currentActiviy = runningTaskInfo.get(0).topActivity.getShortClassName();
			if(!"com.ixronix.ContactsPlus.Login_message".equals(currentActiviy)&&!"com.ixronix.newUI.ClientAgreementActivity".equals(currentActiviy))
			{
			Toast.makeText(getApplicationContext(), "当前运行的程序为"+currentActiviy, Toast.LENGTH_LONG).show();

			}

			
		}
		
	};

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
	
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		if(!started)
		{
			started=true;
			handler.postDelayed(checkRunnable, 1000);
			// stopSelf is requested right after posting; the pending callback on the handler is
			// not removed here.
			stopSelf();
		}
		return START_STICKY;
	}
}
