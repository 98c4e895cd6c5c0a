/*
 * Downloads an update package on a worker thread, shows its progress in an ongoing notification,
 * and opens the system package installer when the download ends. onCreate prepares the custom
 * notification layout and a builder: the platform builder with a low-importance channel on Android
 * O and later, the compat builder before that. onStartCommand starts a download loop unless the
 * static flag shows one is already running. The worker thread only posts messages to the handler,
 * which does all UI work: toasts, notification updates and the install intent. The worker writes
 * downloadPath and apkPath, and the handler later reads them to find the package file.
 */
package com.zenlator.jtgj.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.zenlator.jtgj.R;
import com.zenlator.jtgj.application.WZApplication;
import com.zenlator.jtgj.account.AppConfig;
import com.zenlator.jtgj.account.PrefsStore;
import com.zenlator.jtgj.net.HttpClient;
import com.zenlator.jtgj.util.StringUtils2;

import java.io.File;

public class UpdateAppService extends Service {

    private ProgressDialog progressDialog;

    private NotificationManager notificationManager;

    private Notification notification;

    private Notification.Builder notificationBuilder;

    private NotificationCompat.Builder compatBuilder;

    protected PrefsStore settings;

    /**
     * Holds the download folder after onCreate and the full package file path once the worker
     * thread has named the file; the handler's install steps read it.
     */
    private String downloadPath = "";
    /**
     * Every notify and cancel call uses this id, so start, progress, completion and failure all
     * replace one notification rather than adding new ones.
     */
    private final int NOTIFICATION_ID = 9909;
    /**
     * Static and volatile so that every start of the service and the worker thread see the same
     * value; it blocks a second download loop while one runs, and clearing it ends the retry loop.
     */
    public static volatile boolean isDownloading = false;

    private Context context;

    /**
     * Set to the same path as downloadPath by the worker; the Android N and later install branches
     * build their content URI from this one.
     */
    private String apkPath = "";

    private RemoteViews remoteViews;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            int sdkInt = Build.VERSION.SDK_INT;
            switch (msg.what) {
                case 0:
                    Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
                    notificationManager.cancel(NOTIFICATION_ID);
                    break;

                case 1:
                    // Below 100 only the percentage text changes. The builder gets the same view,
                    // but the notification posted at the end of this case is the one last built,
                    // whose content view is edited in place here.
                    int progress = msg.arg1;
                    Log.v("downApk", progress + "%");
                    RemoteViews cv = null;
                    if (progress < 100) {
                        cv = notification.contentView;
                        cv.setTextViewText(R.id.tv_progress, progress + "%");
                        if (sdkInt >= Build.VERSION_CODES.O) {
                            notificationBuilder.setContent(cv).setAutoCancel(true);
                        } else {
                            compatBuilder.setContent(cv).setAutoCancel(true);
                        }
                    } else {
                        // Reaching 100 counts as finished: the flag is cleared so the worker loop
                        // stops, the service asks to stop, and the notification is rebuilt as a
                        // tap-to-install entry.
                        isDownloading = false;
                        stopSelf();
                        if (sdkInt >= Build.VERSION_CODES.O) {
                            cv = notificationBuilder.build().contentView;
                            // The progress text is hidden and emptied so only the completion
                            // message shows.
                            cv.setViewVisibility(R.id.tv_progress, View.GONE);
                            cv.setTextViewText(R.id.tv_progress, "");
                            cv.setTextViewText(R.id.tv_desc, "下载完成,点击安装");
                            File file = new File(downloadPath);
                            Intent intent = new Intent("android.intent.action.VIEW");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            if (sdkInt >= Build.VERSION_CODES.N) {
                                //如果SDK版本>=24，即：Build.VERSION.SDK_INT >= 24，使用FileProvider兼容安装apk
                                File apkFile = new File(apkPath);
                                Uri contentUri = FileProvider.getUriForFile(context, "com.ixronix.dh.fileProvider", apkFile);
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                            } else {
                                intent.setDataAndType(Uri.parse("file://" + file.toString()), "application/vnd.android.package-archive");
                            }
                            // Request code 0 with FLAG_UPDATE_CURRENT means a later completion
                            // replaces the intent of an earlier one instead of adding a second
                            // PendingIntent; FLAG_IMMUTABLE keeps the receiving app from changing
                            // it.
                            PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                            notificationBuilder.setContent(cv).setTicker("下载完成").setContentTitle("文件已下载完毕,点击安装").setSmallIcon(AppConfig.APP_LOGO_RES).setWhen(System.currentTimeMillis())
                                    .setContentText("文件已下载完毕,点击安装").setDefaults(Notification.DEFAULT_LIGHTS).setContentIntent(contentIntent).setOngoing(true);
                            notification = notificationBuilder.build();
                        } else {
                            // Same completion steps as the branch above, for versions before O, on
                            // the compat builder.
                            cv = compatBuilder.build().contentView;
                            cv.setViewVisibility(R.id.tv_progress, View.GONE);
                            cv.setTextViewText(R.id.tv_progress, "");
                            cv.setTextViewText(R.id.tv_desc, "下载完成,点击安装");
                            File file = new File(downloadPath);
                            Intent intent = new Intent("android.intent.action.VIEW");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            if (sdkInt >= Build.VERSION_CODES.N) {
                                //如果SDK版本>=24，即：Build.VERSION.SDK_INT >= 24，使用FileProvider兼容安装apk
                                File apkFile = new File(apkPath);
                                Uri contentUri = FileProvider.getUriForFile(context, "com.ixronix.dh.fileProvider", apkFile);
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                            } else {
                                intent.setDataAndType(Uri.parse("file://" + file.toString()), "application/vnd.android.package-archive");
                            }
                            PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                            compatBuilder.setContent(cv).setTicker("下载完成").setContentTitle("文件已下载完毕,点击安装").setSmallIcon(AppConfig.APP_LOGO_RES).setWhen(System.currentTimeMillis())
                                    .setContentText("文件已下载完毕,点击安装").setDefaults(Notification.DEFAULT_LIGHTS).setContentIntent(contentIntent).setOngoing(true);
                            notification = compatBuilder.build();
                        }
                    }
                    // Posts either the edited progress notification or the rebuilt completion one
                    // under the shared id.
                    notificationManager.notify(NOTIFICATION_ID, notification);
                    break;

                case 2:
                    // Opens the installer right away without a tap; if the file is missing nothing
                    // happens, and the update date is not recorded either.
                    File file = new File(downloadPath);
                    if (!file.exists()) {
                        return;
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (sdkInt >= Build.VERSION_CODES.N) {
                        //如果SDK版本>=24，即：Build.VERSION.SDK_INT >= 24，使用FileProvider兼容安装apk
                        File apkFile = new File(apkPath);
                        Uri contentUri = FileProvider.getUriForFile(context, "com.ixronix.dh.fileProvider", apkFile);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                    } else {
                        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                    }
                    context.startActivity(intent);
                    // Records the current date, formatted with this pattern, as the last update
                    // time, and only after the installer was launched.
                    settings.setLastUpdateTime(StringUtils2.formatCurrentDate("yyyy-MM-dd"));
                    break;
                case 3:
                    Toast.makeText(context, "正在下载安装包,请稍等..", Toast.LENGTH_SHORT).show();
                    break;
            }
        }


    };

    /**
     * Configures a horizontal, indeterminate, cancelable dialog on the application context, with a
     * maximum of 100 to match the percentages the handler receives.
     */
    private void initProgressDialog() {
        progressDialog = new ProgressDialog(WZApplication.instance);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle("提示");
        progressDialog.setMessage("正在下载安装包,请稍等...");
        progressDialog.setIcon(AppConfig.APP_LOGO_RES);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);
        progressDialog.setMax(100);
    }

    private void showNotification() {
        int sdkInt = Build.VERSION.SDK_INT;
        // Creating a channel whose id already exists does not add a second one, so repeating the
        // step from onCreate leaves a single channel.
        if (sdkInt >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("jtgj_update_channel_id",
                    "jtgj_update_channel_name", NotificationManager.IMPORTANCE_LOW);
            // A null sound keeps the frequent progress updates silent.
            channel.setSound(null, null);
            notificationManager.createNotificationChannel(channel);
            notification = new Notification.Builder(context, "jtgj_update_channel_id")
                    .setSmallIcon(AppConfig.APP_LOGO_RES)
                    .setContentTitle("" + getString(R.string.app_name))
                    .setContentText("" + getString(R.string.app_name))
                    .setTicker(getString(R.string.app_name) + "版本更新")
                    .setAutoCancel(true)
                    .setContent(remoteViews)
                    .setOngoing(true)   //1、设置不能被用户终止的通知的方式。3、不能在通知栏删除
                    .build();
        } else {
            notification = new NotificationCompat.Builder(context)
                    .setSmallIcon(AppConfig.APP_LOGO_RES)
                    .setContentTitle("" + getString(R.string.app_name))
                    .setContentText("" + getString(R.string.app_name))
                    .setTicker(getString(R.string.app_name) + "版本更新")
                    .setAutoCancel(true)
                    .setContent(remoteViews)
                    .setOngoing(true)   //1、设置不能被用户终止的通知的方式。3、不能在通知栏删除
                    .build();
        }

        // This first post shows the start text set in onCreate; later progress posts edit and
        // repost this same notification object.
        notificationManager.notify(NOTIFICATION_ID, notification);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        // Starts as the folder; the worker thread replaces it with the full file path before each
        // download.
        downloadPath = getExternalFilesDir(null) + "/jtgj/.apk/";
        settings = new PrefsStore(context);
        settings.init();
        remoteViews = new RemoteViews(context.getPackageName(), R.layout.download_notification_layout);
        remoteViews.setTextViewText(R.id.tv_desc, "开始下载安装包...");
        remoteViews.setTextViewText(R.id.tv_progress, "");
        remoteViews.setImageViewResource(R.id.iv_icon, R.drawable.app_logo);
        initProgressDialog();
        notificationManager = (NotificationManager) getSystemService(
                Context.NOTIFICATION_SERVICE);
        int sdkInt = Build.VERSION.SDK_INT;
        // The builder made here is the one the handler edits on progress and completion, chosen by
        // the same version test.
        if (sdkInt >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("jtgj_update_channel_id",
                    "jtgj_update_channel_name", NotificationManager.IMPORTANCE_LOW);
            channel.setSound(null, null);
            notificationManager.createNotificationChannel(channel);
            notificationBuilder = new Notification.Builder(context, "jtgj_update_channel_id");
            notificationBuilder.setContent(remoteViews).setOngoing(true);
        } else {
            compatBuilder = new NotificationCompat.Builder(context);
            compatBuilder.setContent(remoteViews).setOngoing(true);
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
        final String downPath = intent.getStringExtra("url");
        // The version extra defaults to 1 and becomes part of the package file name.
        final int version = intent.getIntExtra("version", 1);
        // A start that arrives during a download only logs; the running loop keeps its own url and
        // version.
        if (!UpdateAppService.isDownloading) {
            Log.v("donwservice-->", "开始下....");
            Message msg = new Message();
            msg.what = 3;
            handler.sendMessage(msg);
            UpdateAppService.isDownloading = true;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    showNotification();
                    isDownloading = true;
                    // The package file is named from the folder, so a retry does not stack the
                    // name onto the path of the previous try.
                    final String apkFolder = getExternalFilesDir(null) + "/jtgj/.apk/";
                    int tries = 0;
                    // Each pass names the file, wires the listeners and downloads. A pass repeats
                    // while the flag stays set, so onDownloaded, 100 percent progress or the third
                    // pass ends the loop.
                    while (isDownloading) {
                        String classPath = context.getPackageName();
                        String[] sZipt = classPath.split("\\.");
                        String className = sZipt[sZipt.length - 1];
                        // The name is the version followed by the last package segment: package
                        // a.b.app with version 5 gives the folder plus 5app.apk.
                        final File file = new File(apkFolder + "" + version + "" + className + ".apk");
                        apkPath = apkFolder + "" + version + "" + className + ".apk";
                        downloadPath = file.getPath();
                        final HttpClient http = new HttpClient();
                        // Listeners only forward to the methods below, which send messages, so the
                        // handler and not this thread touches the UI.
                        http.setProgressListener(progress -> onProgress(progress));
                        http.setResultListener(resultCode -> onDownloaded(resultCode));
                        http.setErrorListener(error -> onDownloadError(file, error));
                        http.download(downPath, file);
                        // A failed try is repeated, three tries in all.
                        if (++tries >= 3) {
                            isDownloading = false;
                        }
                    }
                }

                private void onProgress(int progress) {
                    Message msg = new Message();
                    msg.arg1 = progress;
                    msg.what = 1;
                    handler.sendMessage(msg);
                }

                // Message 2 makes the handler start the installer directly.
                private void onDownloaded(Object result) {
                    // Downloaded: the loop ends here, and repeats only after a failed try.
                    isDownloading = false;
                    Message msg = new Message();
                    msg.what = 2;
                    handler.sendMessage(msg);
                }

                private void onDownloadError(final File file, Exception error) {
                    Message msg = new Message();
                    msg.what = 0;
                    handler.sendMessage(msg);
                    // The partial file is removed so the next pass writes a fresh one, while
                    // message 0 lets the handler cancel the notification.
                    file.delete();
                    error.printStackTrace();
                    Log.v("donwservice-->", error.toString() + "");
                }
            }).start();
        } else
            Log.v("donwservice-->", "正在下载中....");

        // If the system kills the service, it restarts it with the last intent, so url and version
        // are present again.
        return START_REDELIVER_INTENT;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
