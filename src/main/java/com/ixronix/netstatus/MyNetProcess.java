package com.ixronix.netstatus;

import android.content.Context;

import java.io.File;
import java.util.Map;

/**
 * The asynchronous request of the older chat, book and notice code under its first names:
 * doGet, doPost (signed like every post) and doDownload (into a file, with progress), reporting
 * through OnCompeleteListener, OnErrorListener and OnProgressUpdateListener. The transfer is
 * HttpRequestTask's.
 */
public class MyNetProcess extends HttpRequestTask {
	public interface OnCompeleteListener {
		void onComplete(boolean isSuccess, Object object);
	}

	public interface OnErrorListener {
		void onError(int ErrorCode);
	}

	public interface OnProgressUpdateListener {
		void onProgressUpdate(int progress);
	}

	public MyNetProcess setOnCompeleteListener(final OnCompeleteListener listener) {
		setCompleteListener(new CompleteListener() {
			@Override
			public void onComplete(boolean success, Object result) {
				listener.onComplete(success, result);
			}
		});
		return this;
	}

	public MyNetProcess setOnErrorListener(final OnErrorListener listener) {
		setErrorListener(new ErrorListener() {
			@Override
			public void onError(int errorCode) {
				listener.onError(errorCode);
			}
		});
		return this;
	}

	public MyNetProcess setOnProgressUpdateListener(final OnProgressUpdateListener listener) {
		setProgressListener(new ProgressListener() {
			@Override
			public void onProgress(int percent) {
				listener.onProgressUpdate(percent);
			}
		});
		return this;
	}

	public MyNetProcess doGet(String url, Context context) {
		getUrl(url, context);
		return this;
	}

	public MyNetProcess doPost(String url, Map<String, String> params, Context context) {
		post(url, params, context);
		return this;
	}

	/** Downloads url into file as it is (no parameters added); the result is the file. */
	public MyNetProcess doDownload(String url, File file) {
		this.url = url;
		this.downloadFile = file;
		mode = MODE_DOWNLOAD;
		execute();
		return this;
	}
}
