/*
 * Downloads an update APK on a worker thread, tracks it in a notification and then opens the
 * package installer. onStartCommand reads the "url" and "version" extras, and the static
 * downloading flag allows one download at a time; a start during a download only logs. The worker
 * thread builds the target path, stores it in apkPath and wires HttpFetcher callbacks that post
 * messages to the handler: what 1 carries a percentage, 2 means success and 0 means failure. The
 * handler updates or cancels the single notification and starts the installer. All of this relies
 * on onCreate having set up remoteViews, the builder, the notification manager and the channel
 * before the first start.
 */
package com.ixronix.download;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.ixronix.ContactsPlus.AppConfig;
import com.ixronix.dh.R;
import com.ixronix.netstatus.HttpFetcher;

import java.io.File;

public class DownloadService extends Service {
    private Context context;
    private NotificationCompat.Builder builder;
    private NotificationManager notificationManager;
    private RemoteViews remoteViews;
    private Notification notification;
    /**
     * Static, so it is shared by all instances and outlives stopSelf. It is set true before the
     * worker starts, and set false on failure or when progress reaches 100.
     */
    public static boolean downloading = false;

    /**
     * Holds only the directory until the worker thread replaces it with the full file path; the
     * handler and installApk read it from here.
     */
    private String apkPath=  Environment.getExternalStorageDirectory() + "/dh/.apk/" ;
    private final String apkDir = Environment.getExternalStorageDirectory() + "/dh/.apk/";
    /**
     * One id for every post, so each notify replaces the same notification and cancel removes it.
     */
    private final  int notificationId = 9909;



    /**
     * Builds a broadcast PendingIntent for the action with a "phone" extra; for an empty action it
     * returns one for a bare intent instead.
     */
    private PendingIntent buildPendingIntent(String intentAction, String phone) {
        Intent intent = new Intent();
        intent.setAction(intentAction);
        intent.putExtra("phone", phone);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        if (intentAction.equals("")) {
            Intent intent2 = new Intent();
            pendingIntent = PendingIntent.getBroadcast(context, 0, intent2, Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return pendingIntent;
    }

    private void installApk() {
        File apkFile = new File(apkPath);
        if (!apkFile.exists()) {
            return;
        }
        // 通过Intent安装APK文件
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.parse("file://" + apkFile.toString()), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }



    private int progress = 0;
    /**
     * Runs on the worker thread before the download. It replaces the builder with a new one that
     * uses the onCreate remoteViews, then posts it; the handler later edits the contentView of the
     * notification built here.
     */
    private void showProgressNotification() {
        int sdkInt = Build.VERSION.SDK_INT;
        builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_contactsplus)
                .setContentTitle(""+ AppConfig.canteenCategory)
                .setContentText(""+ AppConfig.canteenCategory)
                .setTicker(AppConfig.canteenCategory+"版本更新")
                .setAutoCancel(true)
                .setContent(remoteViews)
                .setOngoing(true);

        // Channel ids apply only from Android O on; the channel itself is created in onCreate.
        if (sdkInt >= Build.VERSION_CODES.O) {
            builder.setChannelId("download_wzcom.ixronix.dh");
        }
        notification = builder.build();
        notificationManager.notify(notificationId,notification );
    }

    /**
     * Built when the service is constructed, which happens on the main thread, so fetcher
     * callbacks from the worker thread are handled there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int sdkInt = Build.VERSION.SDK_INT;
            switch (msg.what) {
                case 0:
                    // Clearing the flag lets a later start try again.
                    downloading = false;
                    Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
                    //清除通知
                    notificationManager.cancel(notificationId);
                    break;
                case 1:
                    int rate = msg.arg1;
                    Log.v("downApk" , rate + "%");
                    // Below 100 only the percent text changes, on the contentView of the last
                    // built notification; for example 42 shows "42%".
                    if (rate < 100) {
                        RemoteViews contentview =notification.contentView;
                        contentview.setTextViewText(R.id.tv_progress,  rate + "%");
                        builder.setContent(contentview)
                                .setAutoCancel(true);
                    } else {
                        // At 100 the flag resets and the service asks to stop, but this branch
                        // still goes on to post a tap-to-install notification.
                        downloading = false;
                        progress = 0;
                        DownloadService.this.stopSelf();


                        RemoteViews contentview =builder.build().contentView;

                        contentview.setTextViewText(R.id.tv_progress,  "");
                        contentview.setTextViewText(R.id.tv_desc,  "下载完成,点击安装");

                        //安装应用程序
                        File apkFile = new File(apkPath);

                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setFlags(  Intent.FLAG_ACTIVITY_NEW_TASK);

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            Uri contentUri = FileProvider.getUriForFile(getApplicationContext(), "com.ixronix.dh.fileProvider", apkFile);
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//Flag_Grant_Read_Uri_Permission
                            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                        } else {
                            intent.setDataAndType(Uri.parse("file://" + apkFile.toString()), "application/vnd.android.package-archive");
                        }
                        // FLAG_IMMUTABLE stops receivers from altering the intent, and apps
                        // targeting Android 12 or later must choose a mutability flag.
                        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                        builder
                                .setContent(contentview)
                                .setTicker("下载完成")
                                .setContentTitle("文件已下载完毕,点击安装")
                                .setSmallIcon(R.drawable.ic_contactsplus)
                                .setWhen(System.currentTimeMillis())
                                .setContentText("文件已下载完毕,点击安装")
                                .setDefaults(Notification.DEFAULT_LIGHTS)
                                .setAutoCancel(false)
                                .setContentIntent(pendingIntent)
                                .setSound(null).setVibrate(null)
                                .setOngoing(true);

                    }
                    // Both branches end here, so the updated builder is rebuilt and posted under
                    // the same id.
                    notification = builder.build();

                    if (sdkInt >= Build.VERSION_CODES.O) {
                        builder.setChannelId("download_wzcom.ixronix.dh");
                    }

                    notificationManager.notify(notificationId, notification);

                    break;
                case 2:
                    //下载成功后自动安装apk文件到手机
                    File apkFile = new File(apkPath);
                    // Success opens the installer straight away, separately from the
                    // tap-to-install notification; if the file is missing, nothing happens.
                    if (!apkFile.exists()) {
                        return;
                    }
                    //通过Intent安装APK文件
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    //apk文件为data 类型，为application/vnd.android.package-archive
                    //apk路径为apkPath
                    if (sdkInt >= Build.VERSION_CODES.N) { //判读版本是否在7.0以上
                        Uri contentUri = FileProvider.getUriForFile(getApplicationContext(), "com.ixronix.dh.fileProvider", apkFile);
                        i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//Flag_Grant_Read_Uri_Permission
                        i.setDataAndType(contentUri, "application/vnd.android.package-archive");
                    } else {
                        i.setDataAndType(Uri.parse("file://" + apkFile.toString()), "application/vnd.android.package-archive");
                    }
                    // The context is the service itself, so the NEW_TASK flag set above is needed
                    // to start an activity from it.
                    context.startActivity(i);
                    break;

            }
        }
    };







    @Override
    public IBinder onBind(Intent arg0) {
        // The service is only started, never bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Kept for the handler and the worker thread, which run outside the lifecycle methods.
        context = this;
        // The initial content is a start message plus an empty progress text, which the handler
        // rewrites.
        remoteViews = new RemoteViews(context.getPackageName(),
                R.layout.download_notification_layout);
        remoteViews.setTextViewText(R.id.tv_desc, "开始下载安装包...");
        remoteViews.setTextViewText(R.id.tv_progress,  "");

        builder = new NotificationCompat.Builder(context);
        builder
                .setContent(remoteViews)
                .setOngoing(true)
                ;

        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt  >= Build.VERSION_CODES.O) {
            builder.setChannelId("download_wzcom.ixronix.dh");
        }
        //获取系统通知
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (sdkInt >= Build.VERSION_CODES.O) {
            // On Android O and later the channel must exist before a notification using it is
            // posted, and its id must match the one set on every builder.
            NotificationChannel channel = new NotificationChannel("download_wzcom.ixronix.dh", "download",
                    NotificationManager.IMPORTANCE_HIGH);
            channel.enableLights(true);
            channel.enableVibration(false);
            channel.setLightColor(Color.RED);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            channel.setShowBadge(false);
            channel.setBypassDnd(true);

            channel.setVibrationPattern(new long[]{0});
            channel.setSound(null, null);


            notificationManager.createNotificationChannel(channel);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }




    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // The intent is read without a null check; START_REDELIVER_INTENT below makes a restart
        // after a kill deliver the last intent again.
        final String url = intent.getStringExtra("url");
        // A missing version defaults to 1, and the version becomes part of the file name.
        final int version = intent.getIntExtra("version", 1);
        // The flag is checked and set on the calling thread before the worker starts, so a second
        // start cannot begin a parallel download.
        if(!downloading) {
            downloading = true;
            Log.v("donwservice-->" , "开始下...." );
          new Thread(
                    new Runnable() {
                        @Override
                        public void run() {
                            showProgressNotification();
                            downloading = true;
                            if(downloading) {
                                // The last dot-separated part of the package name is used in the
                                // file name; for example, package a.b.app with version 3 gives
                                // 3app.apk in apkDir.
                                String[] prefix = (context.getPackageName()).split("\\.");
                                String appName = prefix[prefix.length-1];
                                File file = new File(apkDir + version + appName + ".apk");
                                apkPath = file.getPath();
                                final HttpFetcher fetcher = new HttpFetcher(context);
                                fetcher.setProgressListener(new HttpFetcher.ProgressListener() {
                                    @Override
                                    public void onProgress(int progress) {
                                        // Each callback only posts a message; all notification and
                                        // installer work happens in the handler.
                                        Message message = new Message();
                                        message.arg1 = progress;
                                        message.what = 1;
                                        handler.sendMessage(message);
                                    }
                                });
                                fetcher.setSuccessListener(new HttpFetcher.SuccessListener() {

                                    @Override
                                    public void onSuccess(Object response) {
                                        Message message = new Message();
                                        message.what = 2;
                                        handler.sendMessage(message);
                                    }
                                });
                                fetcher.setErrorListener(new HttpFetcher.ErrorListener() {
                                    @Override
                                    public void onError(Exception exception) {
                                        Message message = new Message();
                                        message.what = 0;
                                        handler.sendMessage(message);
                                        // The partial file is removed after the failure message is
                                        // posted.
                                        file.delete();
                                        exception.printStackTrace();
                                        Log.v("donwservice-->" , exception.toString() );
                                    }
                                });
                                fetcher.download(url, file);
                            }
                        }
                    }).start();
        }else {
            Log.v("donwservice-->" , "正在下载中....");
        }
        // Asks the system to restart the service with the same intent if it is killed while
        // started.
        return START_REDELIVER_INTENT;

    }

}
