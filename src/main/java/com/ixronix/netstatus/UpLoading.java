package com.ixronix.netstatus;

import android.os.AsyncTask;
import android.util.Log;

import com.ixronix.ContactsPlus.GlobalVariable;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Sends one chat file (pathName) with its form fields to the chat helper's offline-file servlet
 * as multipart/form-data. Progress goes 0-100 while the file is written; the server's answer text
 * goes to OnCompeleteListener, a failed transfer to OnErrorListener, a cancel to OnCancelListener.
 */
public class UpLoading extends AsyncTask<String, Integer, Object> {
	public static final int ERROR_IO = -6;

	public interface OnCompeleteListener {
		void onComplete(boolean isSuccess, Object object);
	}

	public interface OnErrorListener {
		void onError(int ErrorCode);
	}

	public interface OnProgressUpdateListener {
		void onProgressUpdate(int progress);
	}

	public interface OnCancelListener {
		void onCancel();
	}

	private final HashMap<String, String> params;
	private final String pathName;
	private OnCompeleteListener compeleteListener;
	private OnErrorListener errorListener;
	private OnProgressUpdateListener progressListener;
	private OnCancelListener cancelListener;
	private boolean success = false;

	public UpLoading(HashMap<String, String> params, String pathName) {
		this.params = params;
		this.pathName = pathName;
	}

	public UpLoading setOnCompeleteListener(OnCompeleteListener listener) {
		compeleteListener = listener;
		return this;
	}

	public UpLoading setOnErrorListener(OnErrorListener listener) {
		errorListener = listener;
		return this;
	}

	public UpLoading setOnProgressUpdateListener(OnProgressUpdateListener listener) {
		progressListener = listener;
		return this;
	}

	public UpLoading setOnCancelListner(OnCancelListener listener) {
		cancelListener = listener;
		return this;
	}

	@Override
	protected Object doInBackground(String... nothing) {
		String url = "http://" + GlobalVariable.IM_IP + "/" + GlobalVariable.IMHELPER + "/servlet/offlinefile_upload";
		String boundary = UUID.randomUUID().toString();
		HttpURLConnection conn = null;
		try {
			File file = new File(pathName);
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setConnectTimeout(20000);
			conn.setReadTimeout(20000);
			conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
			StringBuilder fields = new StringBuilder();
			for (Map.Entry<String, String> e : params.entrySet()) {
				fields.append("--").append(boundary).append("\r\n");
				fields.append("Content-Disposition: form-data; name=\"").append(e.getKey()).append("\"\r\n\r\n");
				fields.append(e.getValue()).append("\r\n");
			}
			fields.append("--").append(boundary).append("\r\n");
			fields.append("Content-Disposition: form-data; name=\"file\"; filename=\"").append(file.getName())
					.append("\"\r\n");
			fields.append("Content-Type: application/octet-stream\r\n\r\n");
			byte[] head = fields.toString().getBytes("UTF-8");
			int tailLength = ("\r\n--" + boundary + "--\r\n").getBytes("UTF-8").length;
			conn.setFixedLengthStreamingMode((int) (head.length + file.length() + tailLength));
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			out.write(head);
			InputStream in = new FileInputStream(file);
			long total = file.length();
			long sent = 0;
			byte[] buf = new byte[4096];
			int n;
			try {
				while ((n = in.read(buf)) != -1) {
					if (isCancelled()) {
						return null;
					}
					out.write(buf, 0, n);
					sent += n;
					publishProgress(total > 0 ? (int) (sent * 100 / total) : 100);
				}
			} finally {
				in.close();
			}
			out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
			out.flush();
			out.close();
			InputStream resp = conn.getInputStream();
			ByteArrayOutputStream text = new ByteArrayOutputStream();
			while ((n = resp.read(buf)) != -1) {
				text.write(buf, 0, n);
			}
			resp.close();
			success = conn.getResponseCode() == HttpURLConnection.HTTP_OK;
			return text.toString("UTF-8");
		} catch (Exception e) {
			Log.v("UpLoading", url + " " + e.getMessage());
			publishProgress(ERROR_IO);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		if (values[0] == ERROR_IO) {
			if (errorListener != null) {
				errorListener.onError(ERROR_IO);
			}
		} else if (progressListener != null) {
			progressListener.onProgressUpdate(values[0]);
		}
	}

	@Override
	protected void onPostExecute(Object result) {
		if (compeleteListener != null) {
			compeleteListener.onComplete(success, result);
		}
	}

	@Override
	protected void onCancelled() {
		if (cancelListener != null) {
			cancelListener.onCancel();
		}
	}
}
