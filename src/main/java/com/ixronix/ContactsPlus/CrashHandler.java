package com.ixronix.ContactsPlus;

import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Uncaught-exception handler of the older screens: appends the stack trace to the day's log
 * file under the app's external files folder (dh/log/yyyy-MM-dd.txt), hands it to CollapseActivity
 * as "ex", then ends the process.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private final Context context;

	public CrashHandler(Context context) {
		this.context = context;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		StringWriter trace = new StringWriter();
		ex.printStackTrace(new PrintWriter(trace));
		Log.e("CrashHandler", trace.toString());
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
		File dir = new File(context.getExternalFilesDir(null) + "/dh/log");
		dir.mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(new File(dir, now.substring(0, 10) + ".txt"), true);
			out.write((now + " " + thread.getName() + "\n" + trace + "\n").getBytes("UTF-8"));
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		context.getApplicationContext().startActivity(new Intent(context, CollapseActivity.class)
				.putExtra("ex", trace.toString()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		Process.killProcess(Process.myPid());
	}
}
