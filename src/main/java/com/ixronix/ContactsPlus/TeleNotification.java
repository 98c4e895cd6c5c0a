/*
 * Builds and posts a missed-call notification with a custom view showing the caller's name, a
 * joined area/department text and the call time. Its call and message buttons fire broadcasts that
 * carry the caller's number. The no-argument createNotification reads the CallBean given to the
 * constructor, and the other variant reads its argument. The number after its first four
 * characters becomes an int used as both notification id and request code, so a later missed call
 * from the same number replaces the earlier notification.
 */
package com.ixronix.ContactsPlus;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import androidx.core.app.NotificationCompat;
import android.widget.RemoteViews;

import com.ixronix.T9.CallBean;
import com.ixronix.dh.R;
import com.ixronix.myspark.util.StringUtil;

public class TeleNotification{

	private Context context;
	private CallBean cb;
	private String phone;

	public TeleNotification(Context context,CallBean cb) {
		this.context = context;
		this.cb = cb;
	}

	public void createNotification(){
		RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.tele_notification_view);  
		remoteViews.setTextViewText(R.id.tv_name, "未接： "+cb.getName());
		remoteViews.setTextViewText(R.id.tv_bmmc, getBmmc(cb));
		remoteViews.setTextViewText(R.id.tv_time, StringUtil.dateTool(cb.getDate()));
		remoteViews.setOnClickPendingIntent(R.id.iv_call, getPendingIntent("com.ixronix.miss.makecall"));
		remoteViews.setOnClickPendingIntent(R.id.iv_msg, getPendingIntent("com.weihze.miss.sendmsg"));
		// Tapping the body sends the bare broadcast from getPendingIntent(""), and setAutoCancel
		// removes the notification on that tap.
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
        .setSmallIcon(R.drawable.ic_contactsplus)
        .setContentTitle("集团管家未接提示")
        .setContentText("集团管家")
        .setTicker(cb.getName()+"来电未接")
        .setAutoCancel(true)
        .setContent(remoteViews).setContentIntent(getPendingIntent(""));  
		Notification n = mBuilder.build();  
		NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);  
		mNotificationManager .notify(getNumber(cb.getNumber()), n);  
	}

	public void createNotification(CallBean cb2) {
		RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.tele_notification_view);  
		remoteViews.setTextViewText(R.id.tv_name, "未接： "+cb2.getName());
		remoteViews.setTextViewText(R.id.tv_bmmc, getBmmc(cb2));
		remoteViews.setTextViewText(R.id.tv_time, StringUtil.dateTool(cb2.getDate()));
		// Uses the number overload so the buttons carry cb2's number rather than the constructor's
		// CallBean.
		remoteViews.setOnClickPendingIntent(R.id.iv_call, getPendingIntent("com.ixronix.miss.makecall", cb2.getNumber()));
		remoteViews.setOnClickPendingIntent(R.id.iv_msg, getPendingIntent("com.weihze.miss.sendmsg", cb2.getNumber()));
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
        .setSmallIcon(R.drawable.ic_launcher)
        .setContentTitle("集团管家未接提示")
        .setContentText("")
        .setTicker(cb2.getName()+"来电未接")
        .setAutoCancel(true)
        .setContent(remoteViews).setContentIntent(getPendingIntent(""));  
		Notification n = mBuilder.build();  
		NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);  
		mNotificationManager .notify(getNumber(cb2.getNumber()), n);  
		
	}
	
	private PendingIntent getPendingIntent(String action) {
		Intent stopNotification = new Intent();
		stopNotification.setAction(action);
		stopNotification.putExtra("phone", cb.getNumber());
		// The call and message intents share this request code but differ in action, so they stay
		// two separate PendingIntents; FLAG_UPDATE_CURRENT swaps in the newest phone extra.
		PendingIntent pi = PendingIntent.getBroadcast(context, getNumber(cb.getNumber()), stopNotification, PendingIntent.FLAG_UPDATE_CURRENT);

		// An empty action discards the intent built above and returns a broadcast of a bare Intent
		// under request code 0; FLAG_CANCEL_CURRENT drops any earlier one first.
		if(action.equals("")){
			pi = PendingIntent.getBroadcast(context, 0, new Intent(), PendingIntent.FLAG_CANCEL_CURRENT);
		}

		return pi;
	}
	private PendingIntent getPendingIntent(String action,String phone) {
		Intent stopNotification = new Intent();
		stopNotification.setAction(action);
		stopNotification.putExtra("phone", phone);
		PendingIntent pi = PendingIntent.getBroadcast(context, getNumber(phone), stopNotification, PendingIntent.FLAG_UPDATE_CURRENT);

		if(action.equals("")){
			pi = PendingIntent.getBroadcast(context, 0, new Intent(), PendingIntent.FLAG_CANCEL_CURRENT);
		}

		return pi;
	}
	private String getBmmc(CallBean cb2) {
		// Trailing separators left by empty parts are trimmed: area "A", department "B" and an
		// empty cz give "A-B-", then "A-B"; with both later parts empty, "A--" becomes "A".
		String str = cb2.getQy()+"-"+cb2.getBmmc()+"-"+cb2.getCz();
		if(str.endsWith("--")){
			str = str.substring(0, str.length()-2);
		}
		else if(str.endsWith("-")){
			str = str.substring(0, str.length()-1);
		}
		return str;
	}
	private int getNumber(String number) {
		// Any failure (null, four characters or fewer, non-digits, or a value past int range)
		// leaves the fallback 123, so all such numbers share one id; "13812345678" drops "1381"
		// and yields 2345678.
		int no = 123;
		try{
			no = Integer.parseInt(number.substring(4));
		}
		catch(Exception e){
			e.printStackTrace();
		}
		return no;
	}
}
