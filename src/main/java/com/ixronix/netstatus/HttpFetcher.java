/*
 * Performs blocking HTTP GET and form POST requests through HttpURLConnection on the calling
 * thread and reports outcomes to optional listeners that are set with chained setters. Each
 * request method first upgrades http to the configured https scheme for addresses containing the
 * main server host. It then sets a "zenlator"-prefixed User-Agent and sends the session cookie
 * only to the main or IM server host. All methods except fetchRaw and post append the common query
 * parameters. Redirect codes are handled by requesting the Location address again. Each call
 * overwrites the url and connection fields, so one instance serves one request at a time.
 */
package com.ixronix.netstatus;

import android.content.Context;
import android.util.Log;

import app.util.CommonUtils;

import com.ixronix.ContactsPlus.AppConfig;

import java.io.ByteArrayOutputStream;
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
import java.util.Scanner;

public class HttpFetcher
{
	/**
	 * Connection of the request in progress; each method replaces it, and the redirect branches
	 * disconnect it before recursing.
	 */
	private HttpURLConnection connection;
	/**
	 * Request address after the scheme upgrade and parameter appending; a redirect replaces it
	 * with the absolute Location address before the recursive call.
	 */
	private String url;

	private Context context;

	/**
	 * Download target; it is kept as a field so the recursive redirect call writes to the same
	 * file.
	 */
	private File file;
	
	private ProgressListener progressListener;
	private SuccessListener successListener;
	private ErrorListener errorListener;
	/**
	 * Called from the fetch read loops with the whole buffer gathered so far, not just the newest
	 * chunk.
	 */
	private ChunkListener chunkListener;
	
	/**
	 * Volatile so that a stop() from another thread is seen by the read loops; it starts true and
	 * nothing here sets it back, so once stopped the instance stays stopped.
	 */
	volatile boolean running = true;

	/**
	 * The context is used only to build the common query parameters and the post signature.
	 */
	public HttpFetcher(Context context)
	{
		this.context = context;	
	}
	
	/**
	 * Downloads url1 into file1 with 30 s timeouts, writing the expected length to a sibling
	 * "<name>.dhtxt" file before the body. Success is reported only when the bytes on disk equal
	 * Content-Length; otherwise errorListener gets a plain Exception, or an IOException naming the
	 * status when the server answers neither 200 nor a redirect.
	 */
	public void download(String url1, File file1)
	{
		
		url = url1;
		file = file1;

		if(url.startsWith("http://") && url.contains(AppConfig.serverHost))
		{
			url = url.replace("http://", AppConfig.httpsScheme);
		}

		//add common params
		if(url.contains("?"))
		{
			// An address that already has a query gets the common parameters after '&', otherwise
			// a query is started with '?'; for example "a/b?x=1" becomes "a/b?x=1&" followed by
			// the parameters.
			url = url + "&" + CommonUtils.getCommonParams(context);
		}
		else
		{
			url = url + "?" + CommonUtils.getCommonParams(context);
		}
		
		try
		{
			URL targetURL = new URL(url);

			connection = (HttpURLConnection) targetURL.openConnection();

			// http.agent holds the platform's default agent string; when it is set, it is kept
			// after the "zenlator" prefix, and trim removes the trailing space if it is empty.
			String ua = System.getProperty("http.agent");

			if(ua!=null)
			{
				ua = ("zenlator " + ua).trim();
			}
			else
			{
				ua = "zenlator";
			}

			connection.setRequestProperty("User-Agent", ua);
			// The host is compared ignoring case and is recomputed on every recursive call, so a
			// redirect to any other host carries no session cookie.
			if(AppConfig.serverHost.equalsIgnoreCase(targetURL.getHost())
					|| AppConfig.imServerHost.equalsIgnoreCase(targetURL.getHost()))
				connection.setRequestProperty("Cookie", CommonUtils.buildCookie(AppConfig.sessionCookie));
			
			// Downloads allow 30 s to connect and 30 s between reads, while the fetch methods use
			// 3 s.
			connection.setConnectTimeout(30000);
			connection.setReadTimeout(30000);
			connection.setRequestMethod("GET");
			
			//disable gzip. otherwise, it can't get file size
			connection.setRequestProperty("Accept-Encoding", "identity");
			
			connection.connect(); //connect to server
			
			// HttpURLConnection follows same-protocol redirects itself, so these codes arrive when
			// it does not. The request is then repeated for the Location address on a new
			// connection.
			if(connection.getResponseCode()==HttpURLConnection.HTTP_MOVED_PERM || connection.getResponseCode()==HttpURLConnection.HTTP_MOVED_TEMP || connection.getResponseCode()==HttpURLConnection.HTTP_SEE_OTHER || connection.getResponseCode()==307)
			{
				// Location may be relative, so it is resolved against the current URL to give an
				// absolute address; the old connection is closed first because the recursive call
				// opens its own.
				URL tempURL = new URL(connection.getURL(), connection.getHeaderField("Location"));
				connection.disconnect();

				url = tempURL.toString();

				
				// The recursive call uses the same file and listeners, so its outcome is reported
				// exactly as a direct download would be.
				download(url ,file);
				
			}
			else if (connection.getResponseCode() == HttpURLConnection.HTTP_OK)
			{
				// getContentLength gives -1 when the header is absent; the value is held as a
				// float so the percentage division below is not integer division.
				float fileSize = connection.getContentLength();
				
				// The expected length is written as a float string, so 2048 bytes gives "2048.0",
				// to a file named after the target plus ".dhtxt" in the same directory, before any
				// body bytes arrive.
				CommonUtils.writeTextFile(file.getParent()+"/"+file.getName()+".dhtxt",""+fileSize);

				InputStream inputStream = connection.getInputStream();

				if (file == null)
				{
					file = File.createTempFile("temp", null);
				}
					

				if (!file.exists())
				{
					file.createNewFile();
					Log.v("output--->", file.toString());
				}

				// This FileOutputStream constructor truncates an existing file, so a previous
				// partial download is overwritten rather than continued.
				FileOutputStream outputStream = new FileOutputStream(file);

				float progress = 0.0f;

				// A read may return fewer than 1024 bytes, which is why chunkLength, not the
				// buffer size, is counted and written.
				byte[] chunk = new byte[1024];

				int chunkLength = 0;
				
				int progressFlag = 0;
				
				// running is tested before each read, so stop() ends the loop at the next chunk
				// boundary but does not interrupt a read already blocking.
				while(running && (chunkLength = inputStream.read(chunk))!= -1)
				{
					
					progress += chunkLength;
					
					outputStream.write(chunk, 0, chunkLength);
										
					// Example: 51,200 of 102,400 bytes gives (int)(0.5 * 100) = 50. progressFlag
					// keeps the last reported value, so the listener hears each percentage at most
					// once, and values skipped by a large chunk are never reported.
					int progressNow = (int)(progress / fileSize * 100);
					
					if(progressFlag != progressNow)
					{
						progressFlag = progressNow;

						if(progressListener!=null)
						{
							progressListener.onProgress((int) progressFlag);
						}
					}
				}

				// After stop() the partial file is deleted; the streams are still flushed and
				// closed below.
				if(!running)
				{
					file.delete();
				}

				//clean up
				outputStream.flush();
				outputStream.close();
				inputStream.close();
				
				// A deleted file has length 0, so a stopped download reports an error unless the
				// expected size is 0, and a missing Content-Length of -1 never equals the size on
				// disk.
				if(file.length()==fileSize)
				{
					if(successListener!=null)
					{
						successListener.onSuccess(null);
					}
				}
				else
				{
					// The exception carries no message, so a listener cannot tell a size mismatch
					// from a stop by the exception alone.
					Exception exception = new Exception();

					if(errorListener!=null)
					{
						errorListener.onError(exception);
					}
				}
			}
			else if(errorListener!=null)
			{
				errorListener.onError(new IOException("HTTP " + connection.getResponseCode()));
			}
		}
		catch (MalformedURLException e)
		{
			// Failures are printed and passed to errorListener; with no listener set, the caller
			// gets no sign that the request failed.
			e.printStackTrace();
			
			if(errorListener!=null)
			{
				errorListener.onError(e);
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
			
			if(errorListener!=null)
			{
				errorListener.onError(e);
			}
		}
	}

	/**
	 * Receives whole percentages computed from the response's Content-Length.
	 */
	public interface ProgressListener
	{
		public void onProgress(int progress);
	}

	/**
	 * download passes null as extra, while the text and post methods pass the response body
	 * string.
	 */
	public interface SuccessListener
	{
		public void onSuccess( Object extra );
	}

	/**
	 * Receives the caught exception; for download it can also be a message-less Exception on a
	 * size mismatch or an IOException naming the status.
	 */
	public interface ErrorListener
	{
		public void onError( Exception exception);
	}

	public interface ChunkListener
	{
		public void onChunk( ByteArrayOutputStream	buffer);
	}
	
	/**
	 * Fetches the body as UTF-8 text with 3 s timeouts and hands it to successListener, returning
	 * nothing. A status other than 200 or a redirect calls no listener.
	 */
	public void fetchText( String url1 )
	{
		url = url1;
		
		if(url.startsWith("http://") && url.contains(AppConfig.serverHost))
		{
			url = url.replace("http://", AppConfig.httpsScheme);
		}
			
		if(url.contains("?"))
		{
			url = url + "&" + CommonUtils.getCommonParams(context);
		}
		else
		{
			url = url + "?" + CommonUtils.getCommonParams(context);
		}
		
		try
		{
			URL targetURL = new URL(url);

			connection = (HttpURLConnection) targetURL.openConnection();

			String ua = System.getProperty("http.agent");

			if(ua!=null)
			{
				ua = ("zenlator " + ua).trim();
			}
			else
			{
				ua = "zenlator";
			}

			connection.setRequestProperty("User-Agent", ua);
			if(AppConfig.serverHost.equalsIgnoreCase(targetURL.getHost())
					|| AppConfig.imServerHost.equalsIgnoreCase(targetURL.getHost()))
				connection.setRequestProperty("Cookie", CommonUtils.buildCookie(AppConfig.sessionCookie));
			
			connection.setConnectTimeout(3000);
			connection.setReadTimeout(3000);
			connection.setRequestMethod("GET");

			connection.connect(); //connect to server
						
			// The redirect handling matches download: Location is resolved against the current URL
			// and fetched again on a fresh connection.
			if(connection.getResponseCode()==HttpURLConnection.HTTP_MOVED_PERM || connection.getResponseCode()==HttpURLConnection.HTTP_MOVED_TEMP || connection.getResponseCode()==HttpURLConnection.HTTP_SEE_OTHER || connection.getResponseCode()==307)
			{
				URL tempURL = new URL(connection.getURL(), connection.getHeaderField("Location"));
				connection.disconnect();

				url = tempURL.toString();

				fetchText(url);
			}
			else if (connection.getResponseCode() == HttpURLConnection.HTTP_OK)
			{
				InputStream inputStream = connection.getInputStream();
				
				// "\\A" matches only at the start of input, so next() returns the rest of the
				// stream as one token. An empty body has no token and gives "".
				Scanner scanner = new Scanner(inputStream, "UTF-8").useDelimiter("\\A");
				String text = scanner.hasNext() ? scanner.next() : "";

				float fileSize = connection.getContentLength();
				ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

				float progress = 0.0f;

				byte[] chunk = new byte[1024];

				int chunkLength = 0;
				
				int progressFlag = 0;

				while(running && (chunkLength = inputStream.read(chunk))!= -1)
				{
					progress += chunkLength;

					outputStream.write(chunk, 0, chunkLength);

					if(chunkListener!=null)
					{
						// The same buffer object is passed on every call, so the listener sees all
						// bytes gathered so far and should not treat it as only the newest chunk.
						chunkListener.onChunk(outputStream);
					}

					int progressNow = (int)(progress / fileSize * 100);
					
					if(progressFlag != progressNow)
					{
						progressFlag = progressNow;

						if(progressListener!=null)
						{
							progressListener.onProgress((int) progressFlag);
						}
					}
				}

				if(successListener!=null)
				{
					// The listener receives the text read by the Scanner, not the contents of the
					// byte buffer.
					successListener.onSuccess(text);
				}
			}
		}
		catch (MalformedURLException e)
		{
			e.printStackTrace();
			
			if(errorListener!=null)
			{
				errorListener.onError(e);
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
			
			if(errorListener!=null)
			{
				errorListener.onError(e);
			}
		}
	}
	
	/**
	 * Runs the same GET as fetchText and returns true only from the 200 branch, after
	 * successListener has run; redirects, other statuses and exceptions all reach the final return
	 * false.
	 */
	public boolean fetchFlag( String url1 )
	{
		url = url1;
		
		if(url.startsWith("http://") && url.contains(AppConfig.serverHost))
		{
			url = url.replace("http://", AppConfig.httpsScheme);
		}
			
		if(url.contains("?"))
		{
			url = url + "&" + CommonUtils.getCommonParams(context);
		}
		else
		{
			url = url + "?" + CommonUtils.getCommonParams(context);
		}
		
		try
		{
			URL targetURL = new URL(url);

			connection = (HttpURLConnection) targetURL.openConnection();

			String ua = System.getProperty("http.agent");

			if(ua!=null)
			{
				ua = ("zenlator " + ua).trim();
			}
			else
			{
				ua = "zenlator";
			}

			connection.setRequestProperty("User-Agent", ua);
			if(AppConfig.serverHost.equalsIgnoreCase(targetURL.getHost())
					|| AppConfig.imServerHost.equalsIgnoreCase(targetURL.getHost()))
				connection.setRequestProperty("Cookie", CommonUtils.buildCookie(AppConfig.sessionCookie));
			
			connection.setConnectTimeout(3000);
			connection.setReadTimeout(3000);
			connection.setRequestMethod("GET");

			connection.connect(); //connect to server
						
			if(connection.getResponseCode()==HttpURLConnection.HTTP_MOVED_PERM || connection.getResponseCode()==HttpURLConnection.HTTP_MOVED_TEMP || connection.getResponseCode()==HttpURLConnection.HTTP_SEE_OTHER || connection.getResponseCode()==307)
			{
				URL tempURL = new URL(connection.getURL(), connection.getHeaderField("Location"));
				connection.disconnect();

				url = tempURL.toString();

				// The redirect target is fetched through fetchText, which reports to the same
				// listeners.
				fetchText(url);
			}
			else if (connection.getResponseCode() == HttpURLConnection.HTTP_OK)
			{
				InputStream inputStream = connection.getInputStream();
				
				Scanner scanner = new Scanner(inputStream, "UTF-8").useDelimiter("\\A");
				String text = scanner.hasNext() ? scanner.next() : "";

				float fileSize = connection.getContentLength();
				ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

				float progress = 0.0f;

				byte[] chunk = new byte[1024];

				int chunkLength = 0;
				
				int progressFlag = 0;

				while(running && (chunkLength = inputStream.read(chunk))!= -1)
				{
					progress += chunkLength;

					outputStream.write(chunk, 0, chunkLength);

					if(chunkListener!=null)
					{
						chunkListener.onChunk(outputStream);
					}

					int progressNow = (int)(progress / fileSize * 100);
					
					if(progressFlag != progressNow)
					{
						progressFlag = progressNow;

						if(progressListener!=null)
						{
							progressListener.onProgress((int) progressFlag);
						}
					}
				}
				
				if(successListener!=null)
				{
					successListener.onSuccess(text);
				}
				
				return true;
			}
		}
		catch (MalformedURLException e)
		{
			e.printStackTrace();
			
			if(errorListener!=null)
			{
				errorListener.onError(e);
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
			
			if(errorListener!=null)
			{
				errorListener.onError(e);
			}
		}
		return false;
	}
	
	/**
	 * Returns the body text for a 200 response and "" for every other outcome, so an empty body
	 * and a failure look the same to the caller; the body also goes to successListener.
	 */
	public String fetchString( String url1 )
	{
		url = url1;
		
		if(url.startsWith("http://") && url.contains(AppConfig.serverHost))
		{
			url = url.replace("http://", AppConfig.httpsScheme);
		}
		
		
		if(url.contains("?"))
		{
			url = url + "&" + CommonUtils.getCommonParams(context);
		}
		else
		{
			url = url + "?" + CommonUtils.getCommonParams(context);
		}
		
		try
		{
			URL targetURL = new URL(url);

			connection = (HttpURLConnection) targetURL.openConnection();

			String ua = System.getProperty("http.agent");

			if(ua!=null)
			{
				ua = ("zenlator " + ua).trim();
			}
			else
			{
				ua = "zenlator";
			}

			connection.setRequestProperty("User-Agent", ua);
			if(AppConfig.serverHost.equalsIgnoreCase(targetURL.getHost())
					|| AppConfig.imServerHost.equalsIgnoreCase(targetURL.getHost()))
				connection.setRequestProperty("Cookie", CommonUtils.buildCookie(AppConfig.sessionCookie));
			
			connection.setConnectTimeout(3000);
			connection.setReadTimeout(3000);
			connection.setRequestMethod("GET");

			connection.connect(); //connect to server
						
			if(connection.getResponseCode()==HttpURLConnection.HTTP_MOVED_PERM || connection.getResponseCode()==HttpURLConnection.HTTP_MOVED_TEMP || connection.getResponseCode()==HttpURLConnection.HTTP_SEE_OTHER || connection.getResponseCode()==307)
			{
				URL tempURL = new URL(connection.getURL(), connection.getHeaderField("Location"));
				connection.disconnect();

				url = tempURL.toString();

				// The redirect target is fetched through fetchText, so its text reaches only the
				// listeners and this call returns "".
				fetchText(url);
			}
			else if (connection.getResponseCode() == HttpURLConnection.HTTP_OK)
			{
				InputStream inputStream = connection.getInputStream();
				
				Scanner scanner = new Scanner(inputStream, "UTF-8").useDelimiter("\\A");
				String text = scanner.hasNext() ? scanner.next() : "";

				float fileSize = connection.getContentLength();
				ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

				float progress = 0.0f;

				byte[] chunk = new byte[1024];

				int chunkLength = 0;
				
				int progressFlag = 0;

				while(running && (chunkLength = inputStream.read(chunk))!= -1)
				{
					progress += chunkLength;

					outputStream.write(chunk, 0, chunkLength);

					if(chunkListener!=null)
					{
						chunkListener.onChunk(outputStream);
					}

					int progressNow = (int)(progress / fileSize * 100);
					
					if(progressFlag != progressNow)
					{
						progressFlag = progressNow;

						if(progressListener!=null)
						{
							progressListener.onProgress((int) progressFlag);
						}
					}
				}
				
				if(successListener!=null)
				{
					successListener.onSuccess(text);
				}
				
				return ""+text;
			}
		}
		catch (MalformedURLException e)
		{
			e.printStackTrace();
			
			if(errorListener!=null)
			{
				errorListener.onError(e);
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
			
			if(errorListener!=null)
			{
				errorListener.onError(e);
			}
		}
		return "";
	}
	
	/**
	 * Behaves like fetchString except that the common query parameters are not appended, so apart
	 * from the https upgrade the address is requested as given.
	 */
	public String fetchRaw( String url1 )
	{
		url = url1;
		
		if(url.startsWith("http://") && url.contains(AppConfig.serverHost))
		{
			url = url.replace("http://", AppConfig.httpsScheme);
		}
		
		try
		{
			URL targetURL = new URL(url);

			connection = (HttpURLConnection) targetURL.openConnection();

			String ua = System.getProperty("http.agent");

			if(ua!=null)
			{
				ua = ("zenlator " + ua).trim();
			}
			else
			{
				ua = "zenlator";
			}

			connection.setRequestProperty("User-Agent", ua);
			if(AppConfig.serverHost.equalsIgnoreCase(targetURL.getHost())
					|| AppConfig.imServerHost.equalsIgnoreCase(targetURL.getHost()))
				connection.setRequestProperty("Cookie", CommonUtils.buildCookie(AppConfig.sessionCookie));
			
			connection.setConnectTimeout(3000);
			connection.setReadTimeout(3000);
			connection.setRequestMethod("GET");

			connection.connect(); //connect to server
						
			if(connection.getResponseCode()==HttpURLConnection.HTTP_MOVED_PERM || connection.getResponseCode()==HttpURLConnection.HTTP_MOVED_TEMP || connection.getResponseCode()==HttpURLConnection.HTTP_SEE_OTHER || connection.getResponseCode()==307)
			{
				URL tempURL = new URL(connection.getURL(), connection.getHeaderField("Location"));
				connection.disconnect();

				url = tempURL.toString();

				fetchText(url);
			}
			else if (connection.getResponseCode() == HttpURLConnection.HTTP_OK)
			{
				InputStream inputStream = connection.getInputStream();
				
				Scanner scanner = new Scanner(inputStream, "UTF-8").useDelimiter("\\A");
				String text = scanner.hasNext() ? scanner.next() : "";

				float fileSize = connection.getContentLength();
				ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

				float progress = 0.0f;

				byte[] chunk = new byte[1024];

				int chunkLength = 0;
				
				int progressFlag = 0;

				while(running && (chunkLength = inputStream.read(chunk))!= -1)
				{
					progress += chunkLength;

					outputStream.write(chunk, 0, chunkLength);

					if(chunkListener!=null)
					{
						chunkListener.onChunk(outputStream);
					}

					int progressNow = (int)(progress / fileSize * 100);
					
					if(progressFlag != progressNow)
					{
						progressFlag = progressNow;

						if(progressListener!=null)
						{
							progressListener.onProgress((int) progressFlag);
						}
					}
				}
				
				if(successListener!=null)
				{
					successListener.onSuccess(text);
				}
				
				return ""+text;
			}
		}
		catch (MalformedURLException e)
		{
			e.printStackTrace();
			
			if(errorListener!=null)
			{
				errorListener.onError(e);
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
			
			if(errorListener!=null)
			{
				errorListener.onError(e);
			}
		}
		return "";
	}
	
	/**
	 * Sends the map as a URL-encoded key=value body with 30 s timeouts and passes the text of a
	 * 200 response to successListener. The caller's map is changed in place: _timestamp and
	 * _keycode are added, or replaced on a later call.
	 */
	public void post( String url1 , HashMap<String,String> map)
	{
		String timestamp = CommonUtils.currentTimestamp();
		// The signature is derived from the context and this timestamp, so both are sent together
		// as a pair.
		String keycode = CommonUtils.buildSignature(context, timestamp);

		map.put("_timestamp" , ""+timestamp);
		map.put("_keycode" , ""+keycode);
		
		url = url1;
		
		if(url.startsWith("http://") && url.contains(AppConfig.serverHost))
		{
			url = url.replace("http://", AppConfig.httpsScheme);
		}
		
		try
		{
			URL targetURL = new URL(url);

			connection = (HttpURLConnection) targetURL.openConnection();

			String ua = System.getProperty("http.agent");

			if(ua!=null)
			{
				ua = ("zenlator " + ua).trim();
			}
			else
			{
				ua = "zenlator";
			}

			connection.setRequestProperty("User-Agent", ua);
			if(AppConfig.serverHost.equalsIgnoreCase(targetURL.getHost())
					|| AppConfig.imServerHost.equalsIgnoreCase(targetURL.getHost()))
				connection.setRequestProperty("Cookie", CommonUtils.buildCookie(AppConfig.sessionCookie));
			
			connection.setConnectTimeout(30000);
			connection.setReadTimeout(30000);
			connection.setRequestMethod("POST");
			// setDoOutput has to be set before connect so that getOutputStream below may carry a
			// request body.
			connection.setDoOutput(true);

			connection.connect();

			DataOutputStream outputStream = new DataOutputStream(connection.getOutputStream());
			
			for(String k:map.keySet())
			{
				// only the key is logged, values may hold credentials or signatures
				Log.v("key", k);
				// Each pair ends with '&', so the body has a trailing separator, and the order
				// follows HashMap iteration, which is not fixed; for example, a key "a" with value
				// "1 b" is written as "a=1+b&".
				outputStream.writeBytes(URLEncoder.encode( k ,"UTF-8")+"="+URLEncoder.encode( map.get(k) ,"UTF-8") + "&");
			}
		  
			outputStream.flush();
			outputStream.close();

			// The status is read only after the whole body has been written and the stream closed.
			if(connection.getResponseCode()==HttpURLConnection.HTTP_MOVED_PERM || connection.getResponseCode()==HttpURLConnection.HTTP_MOVED_TEMP || connection.getResponseCode()==HttpURLConnection.HTTP_SEE_OTHER || connection.getResponseCode()==307)
			{
				URL tempURL = new URL(connection.getURL(), connection.getHeaderField("Location"));
				connection.disconnect();

				url = tempURL.toString();

				// The redirect repeats the POST with the same map; the new call makes a fresh
				// timestamp and signature, which overwrite the earlier values in the map.
				post(url, map);
			}
			else if (connection.getResponseCode() == HttpURLConnection.HTTP_OK)
			{
				InputStream inputStream = connection.getInputStream();
				
				Scanner scanner = new Scanner(inputStream, "UTF-8").useDelimiter("\\A");
				String text = scanner.hasNext() ? scanner.next() : "";

				if(successListener!=null)
				{					
					successListener.onSuccess(text);
				}
			}
		}
		catch (MalformedURLException e)
		{
			e.printStackTrace();
			
			if(errorListener!=null)
			{
				errorListener.onError(e);
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
			
			if(errorListener!=null)
			{
				errorListener.onError(e);
			}
		}
	}
	
	public ProgressListener getProgressListener()
	{
		return this.progressListener;
	}
	
	public SuccessListener getSuccessListener()
	{
		return this.successListener;
	}
	
	public ErrorListener getErrorListener()
	{
		return this.errorListener;
	}
	
	/**
	 * The setters return this so that calls chain, e.g. new
	 * HttpFetcher(ctx).setSuccessListener(s).setErrorListener(e).fetchText(u).
	 */
	public HttpFetcher setProgressListener(ProgressListener listener)
	{
		this.progressListener = listener;

		return this;
	}
	
	public HttpFetcher setChunkListener(ChunkListener listener)
	{
		this.chunkListener = listener;

		return this;
	}

	public HttpFetcher setSuccessListener(SuccessListener listener)
	{
		this.successListener = listener;
		
		return this;
	}
	
	public HttpFetcher setErrorListener(ErrorListener listener)
	{
		this.errorListener = listener;
		
		return this;
	}

	/**
	 * Only clears running: a connect or read already blocking is not interrupted, and every later
	 * request on this instance skips its read loop.
	 */
	public void stop()
	{
		this.running = false;
	}
}
