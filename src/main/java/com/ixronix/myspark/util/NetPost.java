package com.ixronix.myspark.util;

import android.util.Log;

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

/**
 * Blocking HTTP helper. doGet and doPost run connect on the calling thread, which must not be
 * Android's main thread.
 */
public class NetPost {

	/**
	 * ACTIONCODE_GET 为Get请求 ACTIONCODE_POST 为post请求 ACTIONCODE_DOWNLOAD 为下载请求
	 */
	public static final int ACTIONCODE_DOWNLOAD = -3;
	/**
	 * httpMethod starts at 0, which sets no method and reads no response body.
	 */
	public static final int ACTIONCODE_GET = -1;
	public static final int ACTIONCODE_POST = -2;

	HttpURLConnection urlConnection;
	int httpMethod = 0;
	Map<String, String> param = new HashMap<String, String>();
	String url = null;
	File output = null;

	/**
	 * 请求是否成功
	 */
	boolean isSuccess = false;
	/**
	 * 是否正在运行
	 */
	boolean isRunning = true;
	OnCompeleteListener onCompeleteListener = null;

	/**
	 * get请求
	 */
	public NetPost doGet(String url) {
		this.url = url;
		this.httpMethod = ACTIONCODE_GET;
		connect();
		return this;
	}

	/**
	 * post请求
	 */
	public NetPost doPost(String url, Map<String, String> param) {
		this.url = url;
		this.param = param;
		this.httpMethod = ACTIONCODE_POST;
		connect();
		return this;
	}

	public void connect() {
		try {
			URL PUrl = new URL(url);
			urlConnection = (HttpURLConnection) PUrl.openConnection();
			// User Agent
			String ua = "zenlator ";
			// Prefixes the system agent with "zenlator". trim removes the trailing space when there
			// is no system agent.
			String sua = System.getProperty("http.agent");
			if (sua != null) {
				ua = (ua + sua).trim();
			} else {
				ua = ua.trim();
			}
			urlConnection.setRequestProperty("User-Agent", ua);
			// On a timeout or any other IOException the exception is printed and the listener is
			// told the request failed.
			urlConnection.setConnectTimeout(3000);
			urlConnection.setReadTimeout(3000);
			switch (httpMethod) {
			case ACTIONCODE_POST:
				urlConnection.setRequestMethod("POST");
				urlConnection.setDoOutput(true);
				break;
			case ACTIONCODE_GET:
				urlConnection.setRequestMethod("GET");
				break;
			case ACTIONCODE_DOWNLOAD:
			default:
				break;
			}
			Object result = null;
			urlConnection.connect();
			// The body is form-encoded with a trailing "&", for example {"fnserver":"abc"} sends
			// "fnserver=abc&". An empty map sends an empty body.
			if (httpMethod == ACTIONCODE_POST) {
				DataOutputStream out = new DataOutputStream(
						urlConnection.getOutputStream());
				for (String key : param.keySet()) {
					Log.v("key", key);
					out.writeBytes(URLEncoder.encode(key, "UTF-8") + "="
							+ URLEncoder.encode(param.get(key), "UTF-8") + "&");
				}
				out.flush();
				out.close();
			}
			// A 404 skips reading, so the listener gets a null result with isSuccess false.
			// Other error statuses make getInputStream throw, which is reported as a failure.
			if (urlConnection.getResponseCode() != 404) {
				switch (httpMethod) {
				case ACTIONCODE_POST:
				case ACTIONCODE_GET:
					InputStream inputStream = urlConnection.getInputStream();
					// "\\A" reads the whole body as one token. An empty body has no token and
					// gives "".
					Scanner scanner = new Scanner(inputStream, "UTF-8").useDelimiter("\\A");
					result = scanner.hasNext() ? scanner.next() : "";
					scanner.close();
					break;
				case ACTIONCODE_DOWNLOAD:
					float fileLength = (float) (urlConnection.getContentLength());
					inputStream = urlConnection.getInputStream();
					if (output == null) {
						output = File.createTempFile("temp", null);
					}
					if (!output.exists()) {
						output.createNewFile();
					}
					FileOutputStream fos = new FileOutputStream(output);
					float readData = 0;

					byte[] data = new byte[1024];
					int percent = 0;
					while (isRunning) {
						int flag = inputStream.read(data);
						if (flag == -1) {
							break;
						}
						readData += flag;
						fos.write(data, 0, flag);
						// Example: 2048 of 4096 bytes read gives 50. If the server sends no
						// length, fileLength is -1 and the value is negative.
						int tempPercent = (int) (readData / fileLength * 100);
						if (percent != tempPercent) {
							percent = tempPercent;
						}
					}
					// On a stop the partial file is deleted, yet the streams are still closed and
					// the File is still returned.
					if (!isRunning) {
						output.delete();
					}
					fos.flush();
					fos.close();
					inputStream.close();
					result = output;
					break;
				}
			}
			if (isRunning && urlConnection.getResponseCode() != 404) {
				isSuccess = true;
			}
			if (onCompeleteListener != null) {
				onCompeleteListener.onComplete(isSuccess, result);
			}
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
			if (onCompeleteListener != null) {
				onCompeleteListener.onComplete(false, null);
			}
		} catch (IOException e1) {
			e1.printStackTrace();
			if (onCompeleteListener != null) {
				onCompeleteListener.onComplete(false, null);
			}
		} finally {
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
		}

	}

	public NetPost setOnCompeleteListener(OnCompeleteListener l) {
		this.onCompeleteListener = l;
		return this;
	}

	public static interface OnCompeleteListener {
		/**
		 * 加载完成时调用
		 * 
		 * @param isSuccess
		 *            请求是否成功
		 * @param object
		 *            对于get和post请求来说为String,对于download请求为File
		 */
		public void onComplete(boolean isSuccess, Object object);
	}

}
