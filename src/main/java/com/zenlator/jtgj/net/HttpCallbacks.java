package com.zenlator.jtgj.net;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

/**
 * What HttpRequest reports to. OkHttp calls onFailure(Call, IOException) and
 * onResponse(Call, Response) on its own threads; the nested callbacks turn those into calls on
 * the main thread (through handler), so screens may touch their views there.
 */
public abstract class HttpCallbacks {
    /** Posts to the main thread. Upload progress is posted through it too. */
    public static final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Entry for OkHttp's failure; the request never got an answer. Passes the error on to
     * onFailure(Call, Exception) on the main thread.
     */
    public void onFailure(final Call call, final IOException e) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                onFailure(call, (Exception) e);
            }
        });
    }

    /** Called on the main thread when the request failed or the server answered an error status. */
    public void onFailure(Call call, Exception e) {
        Log.e("HttpCallbacks", "request failed: " + e);
    }

    /** Called on an OkHttp thread with the open response, which this method must close. */
    public abstract void onResponse(Call call, Response response) throws IOException;

    /**
     * Upload progress as a fraction of total bytes: 512 of 2048 gives 0.25. Called on the main
     * thread, for file uploads only.
     */
    public void onProgress(float progress, long total) {
    }

    /** Reads an error status as a failure. */
    static IOException statusError(Response response) {
        return new IOException("HTTP " + response.code() + " " + response.message());
    }

    /**
     * Delivers the body as text on the main thread: onResponse(String), which by default hands it
     * to onSuccess(String). Override either one. A status other than 2xx goes to onFailure.
     */
    public abstract static class ResponseCallback extends HttpCallbacks {
        @Override
        public void onResponse(final Call call, Response response) throws IOException {
            try {
                if (!response.isSuccessful()) {
                    onFailure(call, statusError(response));
                    return;
                }
                final String body = response.body() != null ? response.body().string() : "";
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onResponse(body);
                    }
                });
            } catch (IOException e) {
                // A body that breaks off while being read counts as a failed request.
                onFailure(call, e);
            } finally {
                response.close();
            }
        }

        public void onResponse(String response) {
            onSuccess(response);
        }

        public void onSuccess(String response) {
        }
    }

    /**
     * Decodes the body as an image and delivers it to onSuccess(Bitmap) on the main thread; the
     * bitmap is null when the bytes are not an image.
     */
    public abstract static class BitmapCallback extends HttpCallbacks {
        @Override
        public void onResponse(final Call call, Response response) throws IOException {
            try {
                if (!response.isSuccessful()) {
                    onFailure(call, statusError(response));
                    return;
                }
                byte[] bytes = response.body() != null ? response.body().bytes() : new byte[0];
                final Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onSuccess(bitmap);
                    }
                });
            } catch (IOException e) {
                // A body that breaks off while being read counts as a failed request.
                onFailure(call, e);
            } finally {
                response.close();
            }
        }

        public abstract void onSuccess(Bitmap bitmap);
    }

    /** Delivers the raw body bytes to onSuccess(byte[]) on the main thread. */
    public abstract static class BytesCallback extends HttpCallbacks {
        @Override
        public void onResponse(final Call call, Response response) throws IOException {
            try {
                if (!response.isSuccessful()) {
                    onFailure(call, statusError(response));
                    return;
                }
                final byte[] bytes = response.body() != null ? response.body().bytes() : new byte[0];
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onSuccess(bytes);
                    }
                });
            } catch (IOException e) {
                // A body that breaks off while being read counts as a failed request.
                onFailure(call, e);
            } finally {
                response.close();
            }
        }

        public abstract void onSuccess(byte[] bytes);
    }
}
