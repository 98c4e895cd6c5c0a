/*
 * Writes timestamped lines to loc.log at the external storage root through one lazily created
 * instance. Callers must call open, which creates the file if needed, then log, then close. log
 * silently drops messages while no writer is open, for example before open or after open failed.
 */
package app.location;

import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class FileLogger {

	private static FileLogger instance;
	private File file = null;
	
	private final String logPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/loc.log";
	private FileWriter writer;
	
	private String timestamp = null;
	
	public static FileLogger getInstance(){
		if(instance == null)
			instance = new FileLogger();
		return instance;
	}
	
	public void close(){
		if(writer == null)
			return;
		try {
			writer.close();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}
		
	public void open(){
		try{
			file = new File(logPath);
			if(!file.exists())
				file.createNewFile();
			// The false flag truncates earlier contents instead of appending, so every open starts
			// an empty log.
			writer = new FileWriter(file, false); 
		} catch(IOException ex){
			ex.printStackTrace();
		}
	}
	
	public void log(String msg){
		// The braces are literal text that wrap the month-day and millisecond time placed before
		// the message.
		timestamp = new SimpleDateFormat("{MM-dd HH:mm:ss.SSS}", Locale.CHINA).format(System.currentTimeMillis());
		if(writer == null)
			return;
		try {
			writer.write(timestamp + msg + "\n");
			// Flushing after each line makes it reach the file without waiting for close.
			writer.flush();
		} catch (IOException ex) {			
			ex.printStackTrace();
		}
	}
}
