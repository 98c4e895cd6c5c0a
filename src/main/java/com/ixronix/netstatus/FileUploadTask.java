/*
 * Sends local files and text form fields to a fixed servlet on the chat server as one
 * multipart/form-data POST, run on a background thread as an AsyncTask. doInBackground turns the
 * caller's path map into generated upload names, writes every text field and then each file as its
 * own part, and reads the reply. As each file streams, onProgressUpdate hands its percent to the
 * progress listener. At the end onPostExecute passes the uploaded flag and the reply text to the
 * complete listener.
 */
package com.ixronix.netstatus;

import android.os.AsyncTask;

import app.util.CommonUtils;

import com.ixronix.ContactsPlus.AppConfig;
import com.ixronix.ContactsPlus.Md5Util;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.UUID;

public class FileUploadTask extends AsyncTask<String, Integer, String>
{
	/**
	 * Text fields sent as plain-text parts ahead of the files; the constructor replaces this
	 * default map with the caller's own map.
	 */
	Map<String, String> formFields = new HashMap<String, String>();
	/**
	 * Caller's file paths, which doInBackground reads with the keys "0", "1", and so on up to
	 * size()-1; the values are path strings, not File objects.
	 */
	Map<String, String> fileMap;
	UploadErrorListener errorListener = null;
	UploadCompleteListener completeListener = null;
	UploadProgressListener progressListener = null;
	UploadStatusListener statusListener = null;
	int tempActiveTasks, second;
	String fileName;
	/**
	 * Becomes true only once the server's whole reply has been read, and is the success flag that
	 * onPostExecute passes on.
	 */
	boolean uploaded = false;
	
	/**
	 * Nothing is sent until execute() is called; both maps are kept by reference as given.
	 */
	public FileUploadTask(Map<String, String> fields,Map<String, String> filemap)
	{
		this.formFields = fields;
		this.fileMap = filemap;
	}

	public interface UploadErrorListener
	{
		public void onError(int errorCode);
	}

	public interface UploadCompleteListener
	{
		public void onComplete(boolean success, Object result);
	}

	public interface UploadProgressListener
	{
		public void onProgress(int percent);
	}

	public interface UploadStatusListener
	{
		public void onStatus(int statusId);
	}

	public UploadCompleteListener getCompleteListener()
	{
		return completeListener;
	}

	public UploadErrorListener getErrorListener()
	{
		return errorListener;
	}

	public UploadProgressListener getProgressListener()
	{
		return progressListener;
	}

	public UploadStatusListener getStatusListener()
	{
		return statusListener;
	}
	
	@Override
	protected void onCancelled() {
	}

	/**
	 * Runs on the main thread after doInBackground; result is the reply body, or null when sending
	 * failed or the reply could not be read.
	 */
	@Override
	protected void onPostExecute(String result)
	{
		if (completeListener != null)
			completeListener.onComplete(uploaded, result);
	}

	/**
	 * progress[0] is the percent of the current file only, so with several files it climbs to 100
	 * and then restarts for the next file.
	 */
	@Override
	protected void onProgressUpdate(Integer... progress)
	{
		if (progressListener != null)
		{
			progressListener.onProgress(progress[0]);
		}
	}
	
	public FileUploadTask setCompleteListener(UploadCompleteListener client) {
		this.completeListener = client;
		return this;
	}

	public FileUploadTask setErrorListener(UploadErrorListener client) {
		this.errorListener = client;
		return this;
	}

	public FileUploadTask setProgressListener(UploadProgressListener client) {
		this.progressListener = client;
		return this;
	}

	public FileUploadTask setStatusListener(UploadStatusListener client) {
		this.statusListener = client;
		return this;
	}

	/**
	 * The params varargs are ignored; the target URL is built from AppConfig values.
	 */
	@Override
	protected String doInBackground(String... params)
	{
		// 上传的servlet地址
		String url = "http://"+AppConfig.imServerHost+"/"+AppConfig.imHelperName+"/servlet/chatheadfile_upload";
		// The scheme is switched to AppConfig.httpsScheme only when the assembled URL contains
		// AppConfig.serverHost as a substring.
		if(url.contains(AppConfig.serverHost))
			url = url.replace("http://", AppConfig.httpsScheme);
		String CHARSET = "UTF-8";
		// This local map shadows the field: it maps a generated name to each File, and that name
		// is what the server receives as the filename.
		Map<String,File> fileMap = new HashMap<String,File>();
		File file;
		for(int i=0;i<this.fileMap.size();i++){
			file = new File(this.fileMap.get(String.valueOf(i)));
			// Paths that are missing or that name a directory are skipped, so fewer files than
			// were passed in can be sent.
			if(file.isFile()){
				// The key is the MD5 of the current time in milliseconds joined with the absolute
				// path; if the same path appears twice within one millisecond, both give the same
				// key, the later put overwrites the earlier, and that file is sent once.
				fileMap.put(Md5Util.md5(new Date().getTime() + file.getAbsolutePath()), file);
			}
		}
	    DataOutputStream outStream = null;
	    HttpURLConnection connection = null;
	    String result = null;
		try
		{
			// A random UUID is the multipart boundary; every part starts with "--" plus it, and
			// the body ends with "--" plus it plus "--".
			String BOUNDARY = UUID.randomUUID().toString();
			URL imageUrl = new URL(url);
			connection = (HttpURLConnection)imageUrl.openConnection();
			
			// User-Agent is a fixed prefix followed by the system http.agent value, or the prefix
			// alone when that property is unset.
			String originalAgent = System.getProperty("http.agent");
			String newAgent = "zenlator";
			if(originalAgent!=null)
			{
				originalAgent = "zenlator "+originalAgent;
				newAgent = originalAgent.trim();
			}
			// set user agent
			connection.setRequestProperty("User-Agent", newAgent);
			// send session cookie
			connection.setRequestProperty("Cookie", CommonUtils.getCookieHeader(AppConfig.sessionCookie));
			connection.setDoInput(true);
			connection.setDoOutput(true);
            connection.setUseCaches(false);
            
			connection.setRequestMethod("POST"); // Post方式
			connection.setRequestProperty("connection", "keep-alive");
			connection.setRequestProperty("Charsert", "UTF-8");
			connection.setRequestProperty("Content-Type", "multipart/form-data;" +
					"boundary=" + BOUNDARY); // 设置请求头参数
			
			StringBuilder fileFormStringBuilder = new StringBuilder();
			// 上传的表单参数部分
			Iterator iter = formFields.entrySet().iterator();
			Entry entry;
			// All text fields are built into one string and written in a single call before any
			// file part; their order follows HashMap iteration and is not fixed.
			while(iter.hasNext())
			{
				entry = (Entry)iter.next();
				fileFormStringBuilder.append("--");
				fileFormStringBuilder.append(BOUNDARY);
				fileFormStringBuilder.append("\r\n");
				fileFormStringBuilder.append("Content-Disposition: form-data; name=" +
						"\"" + entry.getKey() + "\"\r\n");
				fileFormStringBuilder.append("Content-Type: text/plain; charset=" + CHARSET + "\r\n");
				fileFormStringBuilder.append("Content-Transfer-Encoding: 8bit" + "\r\n");
				fileFormStringBuilder.append("\r\n");
				fileFormStringBuilder.append((String)entry.getValue());
				fileFormStringBuilder.append("\r\n");
			}
			
			// getOutputStream connects and commits the request headers, so every
			// setRequestProperty call has to come before this line.
			outStream = new DataOutputStream(connection.getOutputStream());
			outStream.write(fileFormStringBuilder.toString().getBytes());
			// 上传文件部分
			iter = fileMap.entrySet().iterator();
			File f;
			while(iter.hasNext())
			{
				
				entry = (Entry)iter.next();
				StringBuilder fileStringBuilder = new StringBuilder();
				fileStringBuilder.append("--");
				fileStringBuilder.append(BOUNDARY);
				fileStringBuilder.append("\r\n");
				// Every file part uses the same field name file[] and the generated hash as its
				// filename.
				fileStringBuilder.append("Content-Disposition: form-data; " +
						"name=\"file[]\"; " +
						"filename=\"" + entry.getKey() + "\"" + "\r\n");
				fileStringBuilder.append("Content-Type: application/octet-stream; charset=" + CHARSET + "\r\n");
				fileStringBuilder.append("\r\n");

				outStream.write(fileStringBuilder.toString().getBytes());
				f = (File)entry.getValue();
				InputStream is = new FileInputStream(f);
				try
				{
				// available() gives the byte count used as the 100% mark; for example, a 4096-byte
				// file read in 1024-byte chunks reports 25, 50, 75 and then 100.
				int total = is.available();
			    byte[] buffer = new byte[1024];
			    int len = 0, read = 0, progress = 0;
			    while ((len = is.read(buffer)) != -1)
				{
			        outStream.write(buffer, 0, len);
			    	read += len;
			    	progress = (int) ((read / (float) total) * 100);
					publishProgress(progress);
			    }
				}
				finally
				{
				    is.close();
				}
			    // The CRLF ends this part's body so that the next boundary line starts on its own
			    // line.
			    outStream.write("\r\n".getBytes());
			}
			
			// 结束标记
			String endTag = "--" + BOUNDARY + "--\r\n";
		    outStream.write(endTag.getBytes());
			
			// 写完后flush
			outStream.flush();
			// Reading the reply sits in its own try, so a failure there leaves uploaded false and
			// result null but still reaches the close and disconnect below.
			try
			{
				// getInputStream throws for HTTP error status codes, so only a reply that the
				// server accepted reaches uploaded = true.
				InputStream in = connection.getInputStream();
				BufferedReader reader = new BufferedReader(new InputStreamReader(in));
				String s = null;
				StringBuilder response = new StringBuilder();
				while ((s = reader.readLine()) != null)
				{
					System.out.println(s);
					// Lines are joined without their line breaks, so a reply of several lines
					// comes back as one string.
					response.append(s);
				}
				result = response.toString();
				uploaded = true;
			}catch (Exception e1)
			{
				System.out.println("发送POST请求出现异常！" + e1);
				e1.printStackTrace();
			}
			outStream.close();
			connection.disconnect();
		}catch(IOException e){
			uploaded = false;
			e.printStackTrace();
			if (outStream != null)
			{
				try { outStream.close(); } catch (IOException e2) { }
			}
			if (connection != null)
				connection.disconnect();
		}
				
		return result;
	}
}
