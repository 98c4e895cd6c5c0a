/*
 * Runs one HTTP GET, form POST or file download per instance on a background thread and reports
 * back through optional listeners. The caller picks the mode by calling post, download,
 * getWithParams or getUrl, each of which stores the URL and its inputs and then calls execute() at
 * once. onPreExecute builds the connection in prepareConnection, doInBackground sends the request
 * and reads the reply, and onPostExecute hands the result to the complete listener. Status codes,
 * error codes and percents all travel through publishProgress as a single int. The fields
 * connection, url, success and active carry state between these steps.
 */
package com.ixronix.netstatus;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import app.util.CommonUtils;

import com.ixronix.ContactsPlus.AppConfig;
import com.ixronix.ContactsPlus.AppPrefs;
import com.ixronix.ContactsPlus.TokenManager;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

public class HttpRequestTask extends AsyncTask <Void,Integer,Object>
{
	/**
	 * Every mode and status value is negative, so these values never clash with the 0 to 100
	 * percents that share publishProgress, and onProgressUpdate can tell them apart.
	 */
	public static final int	MODE_GET = -1;
	public static final int	MODE_POST= -2;
	public static final int	MODE_DOWNLOAD = -3;
	public static final int	STATUS_NOT_FOUND = -4;
	public static final int	STATUS_MALFORMED_URL = -5;
	public static final int	STATUS_IO_ERROR = -6;
	public static final int	STATUS_PREPARING = -7;
	public static final int	STATUS_CONNECTING = -8;
	public static final int	STATUS_SUCCESS = -9;
	ErrorListener errorListener = null;
	/**
	 * Cleared by abort() and read on the worker thread, hence volatile. Only the download loops
	 * and the final success step check it, so an abort does not interrupt a GET or POST that is
	 * already in flight.
	 */
	volatile boolean active = true;
	Context context;
	AppPrefs dbHelper;
	public interface ErrorListener
	{
		public void onError(int errorCode);
	}
	public interface CompleteListener
	{
		public void onComplete(boolean success, Object result);
	}
	public interface ProgressListener
	{
		public void onProgress(int percent);
	}
	public interface StatusListener
	{
		public void onStatus(int statusId);
	}
	CompleteListener completeListener = null;
	ProgressListener progressListener = null;
	StatusListener statusListener = null;
	
	String responseBody;
	String url = null;
	File downloadFile = null;
	/**
	 * Set true on the worker thread when the request ends while still active; set false on the
	 * main thread when an error status arrives.
	 */
	boolean success = false;
	int mode = 0;
	Map<String,String> params = new HashMap<String,String>();
	HttpURLConnection connection;
	TokenManager settings;
	
	

	/**
	 * 异步方式post相应url
	 */
	public HttpRequestTask post(String url,Map<String,String> pars,Context context)
	{
		// The caller's map is changed in place: _timestamp and _keycode are added to it, and that
		// same map becomes the request body. A plain http URL to AppConfig.serverHost is switched
		// to AppConfig.httpsScheme.
		this.url = url;
		if(this.url.startsWith("http://") && this.url.contains(AppConfig.serverHost))
		{
			this.url = this.url.replace("http://", AppConfig.httpsScheme);
		}
		// 给每个去服务器的请求参数都添加上_timestamp和_keycode
		String timestamp = CommonUtils.getTimestamp();
		String secret = CommonUtils.getKeyCode(context, timestamp);
		pars.put("_timestamp", ""+timestamp);
		pars.put("_keycode", ""+secret);
		this.params = pars;
		this.context = context;
		mode = MODE_POST;
		// execute() starts the task before this method returns, so listeners are attached by
		// chaining setters on the returned object. An AsyncTask runs only once, so each request
		// needs a new instance.
		execute();
		return this;
	}
	/**
	 * Here context is used only to build the query string and is not stored. prepareConnection has
	 * no case for this mode, so the connection keeps its default GET method.
	 */
	public HttpRequestTask download(String url,File saveFile,Context context)
	{
		// The shared URL parameters are joined with & when the URL already has a query and with ?
		// otherwise: a/b?x=1 gets &params, while a/b gets ?params.
		if(url.contains("?"))
		{
			url += "&"+CommonUtils.getUrlParams(context);
		}
		else
		{
			url += "?"+CommonUtils.getUrlParams(context);
		}
		this.url = url;
		if(this.url.startsWith("http://") && this.url.contains(AppConfig.serverHost))
			this.url = this.url.replace("http://", AppConfig.httpsScheme);
		this.downloadFile = saveFile;
		mode = MODE_DOWNLOAD;
		execute();
		return this;
	}
	/*
	 * download,getWithParams,getUrl都属于get方式访问
	 */
	public HttpRequestTask getWithParams(String url,Context context)
	{
		this.context = context;
		if(url.contains("?"))
		{
			url += "&"+CommonUtils.getUrlParams(context);
		}
		else
		{
			url += "?"+CommonUtils.getUrlParams(context);
		}
		this.url = url;
		if(this.url.startsWith("http://") && this.url.contains(AppConfig.serverHost))
			this.url = this.url.replace("http://", AppConfig.httpsScheme);
		mode = MODE_GET;
		execute();
		return this;
	}
	/**
	 * Unlike getWithParams, this sends the URL as given apart from the https switch; no extra
	 * parameters are added.
	 */
	public HttpRequestTask getUrl(String url,Context context)
	{
		this.context = context;
		this.url = url;
		if(this.url.startsWith("http://") && this.url.contains(AppConfig.serverHost))
			this.url = this.url.replace("http://", AppConfig.httpsScheme);
		mode = MODE_GET;
		execute();
		return this;
	}
	public CompleteListener getCompleteListener() {
		return completeListener;
	}
	public ErrorListener getErrorListener() {
		return errorListener;
	}
	public ProgressListener getProgressListener() {
		return progressListener;
	}
	public StatusListener getStatusListener()
	{
		return statusListener;
	}
	@Override
	protected void onProgressUpdate(Integer... progress)
	{
		// Each int is routed by its value: the three error codes go to the error listener, the
		// three status codes go to the status listener, and any other value is a percent for the
		// progress listener.
		switch(progress[0])
		{
			case STATUS_NOT_FOUND:
			case STATUS_IO_ERROR:
			case STATUS_MALFORMED_URL:
				success = false;
				if(errorListener!=null)
				{
					errorListener.onError(progress[0]);
				}
				break;
			case STATUS_CONNECTING:
			case STATUS_PREPARING:
			case STATUS_SUCCESS:
				if(statusListener!=null)
				{
					statusListener.onStatus(progress[0]);
				}
				break;
			default:
				if(progressListener!=null)
				{
					progressListener.onProgress(progress[0]);
				}
		}
	}
	public HttpRequestTask setCompleteListener(CompleteListener client) {
		this.completeListener = client;
		return this;
	}
	public HttpRequestTask setErrorListener(ErrorListener client) {
		this.errorListener = client;
		return this;
	}
	public HttpRequestTask setProgressListener(ProgressListener client) {
		this.progressListener = client;
		return this;
	}
	public HttpRequestTask setStatusListener(StatusListener client)
	{
		this.statusListener = client;
		return this;
	}
	@Override
	protected void onPostExecute(Object response)
	{
		// response is the body String for GET and POST, the File for a download, or null after a
		// failure. success can be false even when response is not null, if abort() was called.
		if(completeListener!=null)
		{
			completeListener.onComplete(success, response);
		}
	}
	/**
	 * Runs on the calling thread inside execute(), so the URL and connection objects are built
	 * there; openConnection does no network I/O, because the actual connect happens in
	 * doInBackground.
	 */
	@Override
	protected void onPreExecute()
	{
		prepareConnection();
		
	}
	/**
	 * Only sets a flag: a download stops after its current chunk and deletes the partial file, and
	 * the request is no longer marked successful.
	 */
	public void abort()
	{
		active = false;
	}
	@Override
	protected Object doInBackground(Void... nothing)
	{
		publishProgress(STATUS_CONNECTING);
		try
		{
			// If prepareConnection failed, connection is still null here, and the resulting
			// exception is reported as STATUS_IO_ERROR by the last catch.
			connection.connect();
			if(this.mode == MODE_POST)
			{
				// Send request
				DataOutputStream wr = new DataOutputStream(
						connection.getOutputStream());
				// Keys and values are URL-encoded
				for(String key : params.keySet())
				{
					Log.v("key", key);
					// Each pair is URL-encoded and followed by &, so the body ends with a trailing
					// &, as in a=1&b=2&.
					wr.writeBytes(
							URLEncoder.encode(key, "UTF-8") + "=" + 
							URLEncoder
									.encode(params.get(key), "UTF-8")
									+ "&");

				}
				wr.flush();
				wr.close();
			}
			Log.v("mnp--ResponseCode---->", url+"--------------"+connection.getResponseCode()+"-------"+url.length());
			Object result = null;
			if(connection.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND)
			{
				publishProgress(STATUS_NOT_FOUND );
			} else if (connection.getResponseCode() == HttpURLConnection.HTTP_MOVED_PERM
					|| connection.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP
					|| connection.getResponseCode() == HttpURLConnection.HTTP_SEE_OTHER
					|| connection.getResponseCode() == 307)// support redirection
			{
				Log.v("responseCode--->", connection.getURL().toString());
				// Location is resolved against the current URL, so relative redirects work.
				// prepareConnection then builds a new connection and publishes STATUS_PREPARING
				// again, and readResponse repeats the request, POST body included. Only this one
				// hop is followed, and readResponse accepts only a 200 reply.
				this.url = new URL(connection.getURL(), connection.getHeaderField("Location")).toString();
				connection.disconnect();
				this.prepareConnection();
				result = this.readResponse();
				if(result == null)
				{
					publishProgress(STATUS_IO_ERROR);
					return null;
				}
			}
			else if(this.mode == MODE_DOWNLOAD)
			{
				// getContentLength returns -1 when the server gives no length, which is why a
				// percent is published only when size > 0.
				float size = connection.getContentLength();
				InputStream is = connection.getInputStream();
			    if(downloadFile == null)
			    	downloadFile = File.createTempFile("temp", null);
			    
			    if(!downloadFile.exists()){
			    	downloadFile.createNewFile();
			    	Log.v("output--->", downloadFile.toString());
			    }
			    // FileOutputStream truncates an existing file, so any earlier content is replaced.
			    FileOutputStream fos = new FileOutputStream(downloadFile);
			    try
			    {
			    byte[] buffer = new byte[1024];// use byte[] type with FileOutputStream.
			    float progress = 0;
			    int data, oldProgress=0;
			    while (active && ((data = is.read(buffer)) != -1)) {
			        progress += data;
			        fos.write(buffer, 0, data); // write begin from offset 0, length data

			        // The percent is computed after each chunk and published only when its integer
			        // value changes; a size of 4096 with 1024-byte chunks gives 25, 50, 75 and
			        // then 100. An initial 0 is never sent because oldProgress starts at 0.
			        int newProgress = (int) ((progress / size)*100);
			        if(size > 0 && oldProgress!=newProgress){
			        	publishProgress(newProgress);//handle progress
			        	oldProgress = newProgress;  
			        }
			    }
			    // After an abort the partial file is deleted, yet result below still refers to
			    // that File.
			    if(!active)
			    {
			    	downloadFile.delete();
			    }
			    fos.flush();
			    }
			    finally
			    {
			    	try
			    	{
			    		fos.close();
			    	}
			    	finally
			    	{
			    		is.close();
			    	}
			    }
				result = downloadFile;
			}
			else if( (this.mode == MODE_POST) || (this.mode == MODE_GET))
			{
				InputStream in = connection.getInputStream();
				// The \A delimiter makes the whole stream one token, so next() returns the full
				// body; an empty body makes next() throw, which the last catch turns into
				// STATUS_IO_ERROR.
				result = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
			}
			if(active)
			{
				publishProgress(STATUS_SUCCESS);
				success = true;
			}
			return result;
		}catch(MalformedURLException e )
		{
			e.printStackTrace();
			publishProgress(STATUS_MALFORMED_URL);// handle exception
			Log.e("except", ""+url);
			// Only this catch returns directly; the other two fall through to the return null
			// after the finally block.
			return null;
		}catch(IOException e)
		{
			e.printStackTrace();
			publishProgress(STATUS_IO_ERROR);// handle exception
			Log.e("except", ""+url);
		} catch (Exception e) {
			e.printStackTrace();
			publishProgress(STATUS_IO_ERROR);// handle exception
			Log.e("except", ""+url);
		} finally
		{
			// The connection is dropped on every exit path; after a redirect, the one dropped is
			// the newer connection.
			Log.v("HTTP", "close");
			if(connection!=null)
				connection.disconnect();
		}
		return null;
	}
	
	/**
	 * Repeats the main request steps on the redirected connection but treats any status other than
	 * 200 as failure and catches every exception. It returns null in both cases, which
	 * doInBackground reports as STATUS_IO_ERROR.
	 */
	private Object readResponse(){
		try
		{
			connection.connect();
			if(this.mode == MODE_POST)
			{
				// Send request
				DataOutputStream wr = new DataOutputStream(
						connection.getOutputStream());
				// Keys and values are URL-encoded
				for(String key : params.keySet())
				{
					Log.v("key", key);
					wr.writeBytes(
							URLEncoder.encode(key, "UTF-8") + "=" + 
							URLEncoder
									.encode(params.get(key), "UTF-8")
									+ "&");

				}
				wr.flush();
				wr.close();
			}
			if(connection.getResponseCode() == HttpURLConnection.HTTP_OK){
				Object result = null;
				if(this.mode == MODE_DOWNLOAD)
				{
					float size = connection.getContentLength();
					InputStream is = connection.getInputStream();
				    if(downloadFile == null)
				    	downloadFile = File.createTempFile("temp", null);
				    
				    if(!downloadFile.exists()){
				    	downloadFile.createNewFile();
				    	Log.v("output--->", downloadFile.toString());
				    }
				    FileOutputStream fos = new FileOutputStream(downloadFile);
				    try
				    {
				    byte[] buffer = new byte[1024];
				    float progress = 0;
				    int data, oldProgress=0;
				    while (active && ((data = is.read(buffer)) != -1)) {
				        progress += data;
				        fos.write(buffer, 0, data); // write begin from offset 0, length data

				        int newProgress = (int) ((progress / size)*100);
				        if(size > 0 && oldProgress!=newProgress){
				        	publishProgress(newProgress);//handle progress
				        	oldProgress = newProgress;  
				        }
				    }
				    if(!active)
				    {
				    	downloadFile.delete();
				    }
				    fos.flush();
				    }
				    finally
				    {
				    	try
				    	{
				    		fos.close();
				    	}
				    	finally
				    	{
				    		is.close();
				    	}
				    }
				    result = downloadFile;
				}
				else if( (this.mode == MODE_POST) || (this.mode == MODE_GET))
				{
					InputStream in = connection.getInputStream();
					result = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
				}
				return result;
			}
			return null;
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	/**
	 * Any IOException here, a MalformedURLException from a bad url included, is reported as
	 * STATUS_IO_ERROR rather than STATUS_MALFORMED_URL and leaves connection unchanged.
	 */
	private void prepareConnection()
	{	
		try
		{
			publishProgress(STATUS_PREPARING);
			Log.v("MyNetPrgress url--->", ""+url);
			URL imageUrl = new URL(url);
			connection = (HttpURLConnection)imageUrl.openConnection();
			
			String originalAgent = System.getProperty("http.agent");
			String newAgent = "zenlator";
			if(originalAgent!=null)
			{
				originalAgent = "zenlator "+originalAgent;
				newAgent = originalAgent.trim();
			}
			// set user agent
			connection.setRequestProperty("User-Agent", newAgent);
			// send session cookie to the app's own servers only
			if(AppConfig.serverHost.equalsIgnoreCase(imageUrl.getHost())
					|| AppConfig.imServerHost.equalsIgnoreCase(imageUrl.getHost()))
				connection.setRequestProperty("Cookie", CommonUtils.getCookieHeader(AppConfig.sessionCookie));
			// Connect and read timeouts are 20 seconds each.
			connection.setConnectTimeout(20000);
			connection.setReadTimeout(20000);
			// POST turns on doOutput so that the body can be written. Both POST and GET set up the
			// prefs and token helpers with context, which download never stores.
			switch(mode)
			{
				case MODE_POST:
					dbHelper = new AppPrefs(context);
					dbHelper.initPrefs();
					settings = new TokenManager(context);
					connection.setRequestMethod("POST");
					dbHelper.getToken();
					connection.setDoOutput(true);
					break;
				case MODE_GET:
					connection.setRequestMethod("GET");
					settings = new TokenManager(context);
					dbHelper = new AppPrefs(context);
					dbHelper.initPrefs();
			}
		} catch (IOException e) {
			e.printStackTrace();
			publishProgress(STATUS_IO_ERROR);// handle exception
		}
	}
}
