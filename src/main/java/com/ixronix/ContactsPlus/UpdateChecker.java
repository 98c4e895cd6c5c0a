/*
 * Offers an app update, then downloads or installs the APK. checkUpdate stores the link and calls
 * showUpdateDialog, which names the APK from the version code and last package segment, checks for
 * a finished copy on disk, and lets the user start DownloadService or install. In the other path,
 * showUpdatePrompt leads to showProgressDialog, whose worker thread writes apkPath and posts
 * progress and completion to handler, which updates the bar and calls installApk. url, apkPath,
 * downloadPercent and isCancelled are shared by the dialogs, the worker thread and handler.
 */
package com.ixronix.ContactsPlus;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.core.content.FileProvider;

import app.util.CommonUtils;

import com.ixronix.dh.R;
import com.ixronix.download.DownloadService;
import com.ixronix.slide.MessageDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class UpdateChecker {

    private static final String UPDATE_DIR = "/sdcard/updateapps/";
    private static final int MSG_PROGRESS = 1;
    private static final int MSG_FINISHED = 2;
    private Context parentContext;           // 调用检测程序的Activity
    private ProgressBar progressBar;   // 下载进度条
    private Thread downloadThread;           // 下载线程
    private Dialog dialog2;               // 提示对话框
    private String releaseNote= "修复并优化了一些已知问题";           // 软件更新信息
    /**
     * Stays 1 unless the three-argument constructor supplies a version; used in the APK file name
     * and passed to DownloadService.
     */
    private int newVersionCode =1;            // 要下载的软件版本号
    private String url;                      // 要下载的软件所在路径
    private int downloadPercent;             // 下载百分比
    private final int MSG_REDIRECT=3;
    /**
     * Set by the progress dialog's cancel button and polled by the download loop after each buffer
     * write.
     */
    private boolean isCancelled=false;
    /**
     * The private "params" preferences file; showUpdatePrompt stores the IsUpdateApp choice here.
     */
    SharedPreferences prefs;
    
    // 下载状态处理程序
    private Handler handler = new Handler() 
    {
    	@Override
        public void handleMessage(Message msg )
        {
            switch (msg.what)
            {
            case MSG_PROGRESS:
            	// Reads downloadPercent when the message is delivered, so it shows the latest
            	// value rather than the one current when the message was sent.
            	progressBar.setProgress(downloadPercent);
                break;
            case MSG_FINISHED:
            	// progressDialog is assigned only in showProgressDialog, which also starts the
            	// thread that sends this message.
            	progressDialog.dismiss();
            	installApk();
            	break;
            default:
                break;
            }
        }
    };
    
    private Dialog progressDialog;
    
    // 安装路径保存
    private final String apkDir = Environment.getExternalStorageDirectory() + "/dh/.apk/";
    /**
     * Names only the directory until showUpdateDialog replaces it with the full APK file path.
     */
    private String apkPath = apkDir;
    
    // 调用检测程序的构造函数
    public  UpdateChecker(Context context)
    {
    	
        this.parentContext = context;
        prefs = context.getSharedPreferences("params", context.MODE_PRIVATE);
    }

    
    // 调用检测程序的构造函数
    public  UpdateChecker(Context context, String releaseNote, int version)
    {
    	
        this.parentContext = context;
        prefs = context.getSharedPreferences("params", context.MODE_PRIVATE);
        this.releaseNote = releaseNote;
        newVersionCode = version;
    }
   
    /**
     * 检测更新程序
     * @param link 要下载的软件所在路径
     */
    public void checkUpdate(String link)
    {
    	url = link;
    	showUpdateDialog();
    }
    
    /**
     * 下载程序
     */
    private void startDownloadThread()
    {
        downloadThread = new Thread(downloadRunnable);
        downloadThread.start();
    }
    
    // 文件下载线程
    private Runnable downloadRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            try
            {
                // Runs on the thread started by startDownloadThread; a MalformedURLException or
                // IOException is printed and nothing is posted to handler, so no install follows.
                URL sourceUrl = new URL(url);
                HttpURLConnection con = (HttpURLConnection) sourceUrl.openConnection();
                // Prefixes the platform's http.agent value with "mobileclient", or sends just
                // "mobileclient" when that property is absent.
                String userAgent = System.getProperty("http.agent");
                if (userAgent != null)
                	userAgent = ("mobileclient " + userAgent).trim();
                else
                	userAgent = "mobileclient";
				con.setRequestProperty("User-Agent", userAgent);
				con.setRequestProperty("Cookie", CommonUtils.buildCookie(AppConfig.sessionCookie));
                con.connect();
                // For 301, 302, 303 or 307 it stores the connection's current URL in the shared
                // url field and posts MSG_REDIRECT, which handleMessage's switch sends to its
                // default branch.
                if (con.getResponseCode() != HttpURLConnection.HTTP_OK &&
                		(con.getResponseCode() == HttpURLConnection.HTTP_MOVED_PERM  ||
                		con.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP   ||
                		con.getResponseCode() == HttpURLConnection.HTTP_SEE_OTHER   ||
                		con.getResponseCode() == 307))
                {
                	url = con.getURL().toString();
                	handler.sendEmptyMessage(MSG_REDIRECT);
                }
                int fileLength = con.getContentLength();
                InputStream is = con.getInputStream();
                File f = new File(UPDATE_DIR);
                if (!f.exists())
                {
                	f.mkdir();
                }
                // Writes to apkPath, which holds a full file name only after showUpdateDialog has
                // run.
                File file = new File(apkPath);
                FileOutputStream fos = new FileOutputStream(file);

                int count = 0;
                byte[] buffer = new byte[1024];
                while (true)
                {
                	
                    int numRead = is.read(buffer);
                    count += numRead;
                    // Percent of bytes read so far against Content-Length, e.g. 512 of 2048 gives
                    // 25.
                    downloadPercent = (int) (((float) count / fileLength) * 100);

                    // 更新进度条
                    handler.sendEmptyMessage(MSG_PROGRESS);

                    // End of stream sends MSG_FINISHED, so handler dismisses the dialog and
                    // installs.
                    if (numRead <= 0)
                    {
                        // 下载完成
                        handler.sendEmptyMessage(MSG_FINISHED);
                        break;
                    }
                    fos.write(buffer, 0, numRead);

                    // Checked after each write, so cancelling stops within one 1024-byte buffer
                    // and never sends MSG_FINISHED.
                    if (isCancelled == true)
                    	break;
                }
                fos.close();
                is.close();
            }
            catch (MalformedURLException e)
            {
                e.printStackTrace();
            }
            catch(IOException e)
            {
                e.printStackTrace();
            }
        
        }
    };

    /**
     * 安装下载完成的文件
     */
    private void installApk()
    {
        // Returns without any message when apkPath names no existing file.
        File apkfile = new File(apkPath);
        if (!apkfile.exists()) 
        {
            return;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets startActivity work when parentContext is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//判断版本是否在7.0以上
			Uri apkUri = FileProvider.getUriForFile(parentContext, "com.ixronix.dh.fileProvider", apkfile);
			//添加这一句表示对目标应用临时授权该Uri所代表的文件
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
		} else {
			intent.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
		}
		parentContext.startActivity(intent);
    }
    
    /**
     * 显示更新程序对话框，供主程序调用
     */
    private void showUpdateDialog()
    {
    	String []pkgPart = parentContext.getPackageName().split("\\.");
    	String  appModuleName = pkgPart[pkgPart.length -1];
    	
    	// e.g. package com.ixronix.dh with version 5 gives apkDir + "5dh.apk".
    	File file = new File(apkDir + newVersionCode + appModuleName  + ".apk");
    	apkPath = file.getPath();
        boolean downloadFinished = false;
        try
       	{
       	   // The companion file, e.g. "5dh.apk.dhtxt", must hold the expected byte count; if it is
       	   // missing or not a number, the catch leaves downloadFinished false and the download
       	   // choice is offered.
       	   float fileLength = Float.parseFloat(CommonUtils.readFileText(file.getParent() + "/" + file.getName() + ".dhtxt"));
           downloadFinished = (file.length() == fileLength) ;
       	}
        catch(Exception e)
       	{
       		e.printStackTrace();
       	}

        final MessageDialog dialog = new MessageDialog(parentContext);
       	// Offers a download unless a file exists whose size matches the recorded length.
       	if (!file.exists() || !downloadFinished)
       	{
           dialog.setMessage("更新内容:\n" + releaseNote);
           dialog.setDialogTitle("  版本更新");
           dialog.setCancelable(true);
           dialog.show();
           dialog.setOkText("下载");
           dialog.setCancelText("取消");
           dialog.setConfirmListener(new MessageDialog.ConfirmListener(){
   		    @Override
   		    public void onClick() {
   		    	// The download goes to DownloadService with the url and version extras; this
   		    	// dialog does not track its progress.
   		    	Intent intent = new Intent(parentContext ,
   	                    DownloadService.class);
   	            intent.putExtra("url", url);
   	            intent.putExtra("version", newVersionCode);
   	            parentContext.startService(intent);
   		        dialog.dismiss();
   		    }
   		  });

           dialog.setCancelListener(new MessageDialog.CancelListener() {
   		              @Override
   		              public void onClick() {
   		               dialog.dismiss();
   		              }
   		          });
   	  }
       	  else
       	  {
       		dialog.setMessage("更新内容:\n" + releaseNote);
           dialog.setDialogTitle("  安装包已下载完毕");
           dialog.setCancelable(true);
           dialog.show();
           dialog.setOkText("安装");
           dialog.setCancelText("重新下载");
           dialog.setConfirmListener(new MessageDialog.ConfirmListener(){
    		    @Override
    		    public void onClick() {
    		    	installApk();
    		        dialog.dismiss();
    		    }
    		  });

            dialog.setCancelListener(new MessageDialog.CancelListener() {
    		              @Override
    		              public void onClick() {
    		              	// Re-downloading sends the same DownloadService request as the first
    		              	// branch.
    		              	Intent intent = new Intent(parentContext ,
    	                                    DownloadService.class);
    	                    intent.putExtra("url", url);
    	                    intent.putExtra("version", newVersionCode);
    	                    parentContext.startService(intent);
    		               dialog.dismiss();
    		              }
    		          });
       	  }
        
    }
    
    /**
     * 下载新版本程序
     */
    private void showProgressDialog()
    { 
        AlertDialog.Builder builder = new AlertDialog.Builder(parentContext);
        builder.setTitle("版本更新");
        final LayoutInflater inflater =LayoutInflater.from(parentContext);
        View v = inflater.inflate(R.layout.progress, null);
        progressBar = (ProgressBar)v.findViewById(R.id.progress);
        builder.setView(v);
        builder.setNegativeButton("取消",new DialogInterface.OnClickListener()
        {          
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
                // Only sets the flag; the worker thread sees it on its next loop pass.
                isCancelled = true;
            }
        });
       
        progressDialog = builder.create();
        progressDialog.show();
        // The thread starts after progressBar is assigned, because handler's MSG_PROGRESS case
        // writes to it.
        startDownloadThread();
    }

    private void showUpdatePrompt() {
        AlertDialog.Builder builder = new AlertDialog.Builder(parentContext);
        LayoutInflater inflater = (LayoutInflater) parentContext.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.unhint, null);
        final CheckBox checkBox = (CheckBox) linearLayout.findViewById(R.id.cb_um_unhint);
        // Checked when the stored IsUpdateApp is anything but "1"; the default "1" leaves it
        // unchecked.
        checkBox.setChecked(!"1".equals(prefs.getString("IsUpdateApp", "1")));

        builder.setView(linearLayout);
        builder.setTitle("版本更新");
        builder.setMessage(updateMessage);
        builder.setPositiveButton("下载更新",new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // Both buttons save the checkbox state: checked writes "0", unchecked writes "1".
                if (checkBox.isChecked()) {
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("IsUpdateApp", "0");
                    editor.commit();
                }
                else {
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("IsUpdateApp", "1");
                    editor.commit();
                }

                dialog.dismiss();
                showProgressDialog();
            }
        });

        builder.setNegativeButton("以后再说",new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                if (checkBox.isChecked()) {
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("IsUpdateApp", "0");
                    editor.commit();
                }
                else {
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("IsUpdateApp", "1");
                    editor.commit();
                }

                dialog.dismiss();
            }
        });

        dialog2 = builder.create();
        // Casts parentContext to Activity, so this path needs an Activity; the dialog is skipped
        // while it is finishing.
        Activity activity=(Activity)parentContext;
        //每次在弹出对话框前先判断一下Activity是不是正在结束
        if(activity != null && !activity.isFinishing()){
            dialog2.show();
        }
    }

    private  String updateMessage = "有新版本软件包，请下载更新。";


}
