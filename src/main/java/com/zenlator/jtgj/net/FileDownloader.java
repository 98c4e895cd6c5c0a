/*
 * Downloads a URL to a file on disk asynchronously with OkHttp and reports percent progress, the
 * finished file or a failure to a listener. One lazily created instance holds a single client
 * builder. Every download sets 30-second connect and read timeouts on that builder, builds a new
 * client from it and enqueues the call, so the listener methods run on an OkHttp worker thread
 * rather than on the caller's thread.
 */
package com.zenlator.jtgj.net;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class FileDownloader {

    /**
     * Callbacks for one download: progress reports arrive while bytes are written, before the
     * final onComplete or onError.
     */
    public interface DownloadListener2 {
        void onProgress(int percent);

        void onComplete(File file);

        void onError(Exception e);
    }

    private static FileDownloader instance;
    private final OkHttpClient.Builder clientBuilder;

    private FileDownloader() {
        clientBuilder = new OkHttpClient.Builder();
    }

    /**
     * Creates the shared instance on the first call and returns that same object on every later
     * call.
     */
    public static FileDownloader getInstance() {
        if (instance == null) {
            instance = new FileDownloader();
        }
        return instance;
    }

    public void download(Context context, final String url, final String dirPath, final String fileName,
                         final DownloadListener2 listener) {
        Log.e("download", url + "===" + dirPath + fileName);
        Request.Builder request = new Request.Builder().url(url);
        // The timeouts are applied to the shared builder before build(), so every client built
        // here carries them.
        OkHttpClient okHttpClient = clientBuilder.connectTimeout(30, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build();
        okHttpClient.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                int read;
                long process = 0;
                InputStream is = null;
                byte[] buf = new byte[2048];
                FileOutputStream fos = null;
                File dir = new File(dirPath);
                if (!dir.exists())
                    dir.mkdirs();
                File file = new File(dir, fileName);
                try {
                    is = response.body().byteStream();
                    // A non-2xx status is thrown so the catch below reports it through onError;
                    // the output stream has not been opened yet, so no file is created, though the
                    // directory may already exist.
                    if (!response.isSuccessful())
                        throw new IOException("HTTP " + response.code());
                    long total = response.body().contentLength();
                    fos = new FileOutputStream(file);
                    while ((read = is.read(buf)) != -1) {
                        fos.write(buf, 0, read);
                        process += read;
                        // contentLength() is -1 when the size is unknown, and then no progress is
                        // sent; with 2048 of 8192 bytes read the percent is 2048 / 8192 * 100 =
                        // 25.
                        if (total > 0)
                            listener.onProgress((int) (process * 1.0f / total * 100));
                    }
                    fos.flush();
                    // 下载完成
                    listener.onComplete(file);
                } catch (Exception e) {
                    listener.onError(e);
                } finally {
                    // Close errors are swallowed so they cannot trigger a second callback after
                    // onComplete or onError.
                    if (is != null)
                        try {
                            is.close();
                        } catch (IOException e) {
                        }
                    if (fos != null)
                        try {
                            fos.close();
                        } catch (IOException e) {
                        }
                }
            }
        });
    }
}
