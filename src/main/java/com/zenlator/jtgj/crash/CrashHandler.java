/*
 * When a thread dies with an uncaught exception, turns its stack trace into text and puts two
 * values read from PrefsStore in front. It reports the result to MobclickAgent, logs it, and
 * appends it to a daily file under the app's external files directory, then ends the process. The
 * constructor sets the shared log directory, so it must run before writeLog.
 */
package com.zenlator.jtgj.crash;

import android.app.Activity;
import android.content.Context;
import android.os.Process;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;
import com.zenlator.jtgj.account.PrefsStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CrashHandler  implements Thread.UncaughtExceptionHandler{
	public static String logDir = "";
	/**
	 * Computed once when the class loads, so a process that keeps running past midnight goes on
	 * writing to the file named for its starting day.
	 */
	public static final String logFileName = currentDate() + ".txt";
	private Context context;
	private  PrefsStore deviceInfo;
	public CrashHandler(Context context) {
		this.context = context;
		// Static and overwritten by each new instance, so the most recently constructed handler
		// decides where every instance writes.
		logDir = context.getExternalFilesDir(null) + "/jtgj/log";
		deviceInfo = new PrefsStore(context);
		deviceInfo.init();
	}
	private  static String currentDate(){
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd",Locale.getDefault());
		return df.format(new Date());
	}
	/**
	 * 写入log文件
	 */
	protected void writeLog(String tag){
		File dir = new File(logDir);
		if(!dir.exists()){
			dir.mkdirs();
		}
		File file = new File(dir,logFileName);
		try {
			// Opened in append mode so each crash adds to that day's file instead of replacing it.
			FileOutputStream fos  = new FileOutputStream(file,true);
			fos.write(tag.getBytes());
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	// throwable类的printStackTrace方法，都会将栈的信息，到一个流中，故我们可以通过字节流获取到具体的异常信息
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {

		Log.e("ExceptionHandler", "我崩溃了");
		ByteArrayOutputStream arrayOutputStream = null;
		PrintStream printStream = null;
		String log = null;
		try {
			arrayOutputStream = new ByteArrayOutputStream();
			printStream = new PrintStream(arrayOutputStream);
			ex.printStackTrace(printStream);
			byte[] data = arrayOutputStream.toByteArray();
			log = new String(data);
			// The two PrefsStore values go first, each on its own line, ahead of the trace.
			log =deviceInfo.getSjhm()+"\n"+deviceInfo.getJtbm()+"\n"+log;
			MobclickAgent.reportError(context,log);
			Log.e("ExceptionHandler", ""+log);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if(printStream != null){
					printStream.close();
				}
				if(arrayOutputStream != null){
					arrayOutputStream.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		//写入
		writeLog(log);
		// Comes after writeLog so the report is on disk before the activity and process end.
		if (context instanceof Activity) {
			((Activity)context).finish();
		}
		// Ends the process directly instead of returning to the thread, then calls System.exit as
		// a second stop.
		Process.killProcess(Process.myPid());
		System.exit(10);
	}
}
