/*
 * Builds and posts a custom-layout notification for an incoming chat message. createNotification
 * fills a RemoteViews with the sender's name, the text and a round avatar read from a cached file.
 * It attaches a tap intent that opens ChatActivity for the sender's phone, then posts the
 * notification under an id derived from that phone. The only state is the Context given at
 * construction, used for resources, PendingIntents and the notification service.
 */
package com.ixronix.ContactsPlus;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import androidx.core.app.NotificationCompat;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.ixronix.dh.R;
import com.ixronix.myspark.activity.ChatActivity;
import com.ixronix.myspark.util.BitmapUtil;

import java.io.File;

public class ChatNotification {
	private Context context;
	
	public ChatNotification(Context c){
		context = c;
	}
	
	public void createNotification(String name, String phone,String content, String img){
		RemoteViews contentView = new RemoteViews(context.getPackageName(),R.layout.chat_notification);
		contentView.setTextViewText(R.id.tv_name,name);
		contentView.setTextViewText(R.id.tv_content,content);
		
		// Only the last path segment of img is kept and looked up in the .temp cache folder, so
		// "a/b/x.png" becomes STORAGE_PATH + ".temp/x.png".
		String[] ss = img.split("/");
		String s = ss[ss.length-1];
		String path = GlobalVariable.STORAGE_PATH + ".temp/"+s;		
		try{
			// A missing file, a decoding exception or running out of memory all fall back to the
			// default avatar, so the notification is still posted.
			if(new File(path).exists()){
				Bitmap bmp = BitmapUtil.createCircleImage(path, 50);		
				contentView.setImageViewBitmap(R.id.iv_head, bmp);		
			}
			else{
				contentView.setImageViewResource(R.id.iv_head, R.drawable.default_avatar_01);		
			}
		}
		catch(Exception e){
			e.printStackTrace();
			contentView.setImageViewResource(R.id.iv_head, R.drawable.default_avatar_01);
		}
		catch(OutOfMemoryError e){
			e.printStackTrace();
			contentView.setImageViewResource(R.id.iv_head, R.drawable.default_avatar_01);
		}
		Intent intent = new Intent(context, ChatActivity.class);
		// ChatActivity receives the phone number under the extra key "name".
		intent.putExtra("name", phone);		
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
				.setSmallIcon(R.drawable.ic_contactsplus)
				.setContentTitle(name+"发送了消息")
				.setContentText("集团管家")
				.setTicker("新消息")
				.setAutoCancel(true)
				.setContent(contentView)
				.setContentIntent(getPendingIntent(intent));
		Notification notification = mBuilder.build();
		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager mNotificationManager = (NotificationManager)context.getSystemService(ns);
		// The id comes from the sender's phone, so a new message from the same phone replaces that
		// sender's earlier notification.
		mNotificationManager.notify(getNumber(phone), notification);
		Toast.makeText(context, ""+name, Toast.LENGTH_SHORT).show();
		
	}
	private PendingIntent getPendingIntent(String action){
		Intent i = new Intent();
		i.setAction(action);
		i.putExtra("phone", 123);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, i, 0);
		if(action.equals("")){
			pendingIntent = PendingIntent.getBroadcast(context, 0, new Intent(), PendingIntent.FLAG_CANCEL_CURRENT);
		}
		return pendingIntent;
	}
	private PendingIntent getPendingIntent(Intent intent){
		
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		return pendingIntent;
	}
	/**
	 * Uses the phone from its fifth character on as the id, so "13812345678" gives 2345678. A null
	 * phone, one shorter than four characters, one with non-digits or one past int range leaves
	 * the id at 123.
	 */
	private int getNumber(String phone){
		int flag = 123;
		try{
			flag = Integer.parseInt(phone.substring(4));
		}catch(Exception e){
			e.printStackTrace();
		}
		return flag;
	}

}
