/*
 * Static entry points for the app's HTTP calls. Each overload fills the arguments it lacks with
 * null and delegates to the fullest variant of its family, which builds an HttpRequest with the
 * matching method and body shape and enqueues it at once, so every call returns before the
 * response arrives. download stands apart: it builds its own client, adds session headers from
 * PrefsStore itself, streams the response into a file named after the last URL segment and reports
 * whole-percent progress to a DownloadListener2.
 */
package com.zenlator.jtgj.net;

import android.content.Context;
import android.util.Log;

import com.zenlator.jtgj.account.PrefsStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpUtil {

    /**
     * Method names matched by HttpRequest's switch; any other string gets no body.
     */
    public static final String METHOD_GET = "GET";
    public static final String METHOD_POST = "POST";
    public static final String METHOD_PUT = "PUT";
    public static final String METHOD_DELETE = "DELETE";

    /**
     * Wildcard types handed to MediaType.parse as the Content-Type of file parts.
     */
    public static final String MEDIA_FILE = "file/*";
    public static final String MEDIA_IMAGE = "image/*";
    public static final String MEDIA_AUDIO = "audio/*";
    public static final String MEDIA_VIDEO = "video/*";

    public static boolean debug = true;

    /**
     * Upload with no extra form fields and no extra headers; each map key is the part name of its
     * file.
     */
    public static void postFileMap(Context mContext, String url, Map<String, File> fileMap, String mediaType, HttpCallbacks callback) {
        postFileMapWithParams(mContext, url, fileMap, mediaType, null, callback);
    }

    public static void postFileMapWithParams(Context mContext, String url, Map<String, File> fileMap, String mediaType, Map<String, String> params, HttpCallbacks callback) {
        postFileMapWithHeaders(mContext, url, fileMap, mediaType, params, null, callback);
    }

    public static void postFileMapWithHeaders(Context mContext, String url, Map<String, File> fileMap, String mediaType, Map<String, String> params, Map<String, String> headers, HttpCallbacks callback) {
        new HttpRequest(mContext, METHOD_POST, url, params, fileMap, mediaType,
                headers, callback).enqueue();
    }


    public static void delete(Context mContext, String url, HttpCallbacks callback) {
        deleteWithParams(mContext, url, null, callback);
    }

    public static void deleteWithParams(Context mContext, String url, Map<String, String> params, HttpCallbacks callback) {
        deleteWithParamsAndHeaders(mContext, url, params, null, callback);
    }

    /**
     * DELETE always goes through buildBody, so params become a form-encoded body, not a query
     * string.
     */
    public static void deleteWithParamsAndHeaders(Context mContext, String url, Map<String, String> params, Map<String, String> headers, HttpCallbacks callback) {
        new HttpRequest(mContext, METHOD_DELETE, url, params, headers, callback).enqueue();
    }


    /**
     * The bytes and string variants reuse the generic GET path; only the callback object handed in
     * differs, and reading the response is left to it.
     */
    public static void getBytes(Context mContext, String url, HttpCallbacks.BytesCallback callback) {
        getBytesWithParams(mContext, url, null, callback);
    }

    public static void getBytesWithParams(Context mContext, String url, Map<String, String> params, HttpCallbacks.BytesCallback callback) {
        getWithParamsAndHeaders(mContext, url, params, null, callback);
    }

    public static void get(Context mContext, String url, HttpCallbacks callback) {
        getWithParamsAndHeaders(mContext, url, null, null, callback);
    }

    public static void getWithParams(Context mContext, String url, Map<String, String> params, HttpCallbacks callback) {
        getWithParamsAndHeaders(mContext, url, params, null, callback);
    }

    /**
     * Params are appended to the URL by HttpRequest, not sent as a body.
     */
    public static void getWithParamsAndHeaders(Context mContext, String url, Map<String, String> params, Map<String, String> headers, HttpCallbacks callback) {
        new HttpRequest(mContext, METHOD_GET, url, params, headers, callback).enqueue();
    }

    public static void getString(Context mContext, String url, HttpCallbacks.BitmapCallback callback) {
        getStringWithParams(mContext, url, null, callback);
    }

    public static void getStringWithParams(Context mContext, String url, Map<String, String> params, HttpCallbacks.BitmapCallback callback) {
        getWithParamsAndHeaders(mContext, url, params, null, callback);
    }

    public static void post(Context mContext, String url, HttpCallbacks callback) {
        postWithParams(mContext, url, null, callback);
    }

    public static void postWithParams(Context mContext, String url, Map<String, String> params, HttpCallbacks callback) {
        postWithParamsAndHeaders(mContext, url, params, null, callback);
    }

    public static void postWithParamsAndHeaders(Context mContext, String url, Map<String, String> params, Map<String, String> headers, HttpCallbacks callback) {
        new HttpRequest(mContext, METHOD_POST, url, params, headers, callback).enqueue();
    }

    /**
     * content is sent verbatim as an application/json body; no params map is involved.
     */
    public static void postBody(Context mContext, String url, String content, HttpCallbacks callback) {
        postBodyWithHeaders(mContext, url, content, null, callback);
    }

    public static void postBodyWithHeaders(Context mContext, String url, String content, Map<String, String> headers, HttpCallbacks callback) {
        new HttpRequest(mContext, METHOD_POST, url, content, headers, callback).enqueue();
    }

    public static void put(Context mContext, String url, HttpCallbacks callback) {
        putWithParams(mContext, url, null, callback);
    }

    public static void putWithParams(Context mContext, String url, Map<String, String> params, HttpCallbacks callback) {
        putWithParamsAndHeaders(mContext, url, params, null, callback);
    }

    /**
     * PUT sends params form-encoded in the body rather than in the query string.
     */
    public static void putWithParamsAndHeaders(Context mContext, String url, Map<String, String> params, Map<String, String> headers, HttpCallbacks callback) {
        new HttpRequest(mContext, METHOD_PUT, url, params, headers, callback).enqueue();
    }

    /**
     * With params null the file itself is the whole body and upload progress is reported; fileKey
     * is then not used.
     */
    public static void postFile(Context mContext, String url, File file, String fileKey, String mediaType, HttpCallbacks callback) {
        postFileWithParams(mContext, url, file, fileKey, mediaType, null, callback);
    }

    public static void postFileWithParams(Context mContext, String url, File file, String fileKey, String mediaType, Map<String, String> params, HttpCallbacks callback) {
        postFileWithParamsAndHeaders(mContext, url, file, fileKey, mediaType, params, null, callback);
    }

    /**
     * With params set, a multipart form is sent with the file under fileKey, also with progress
     * reporting.
     */
    public static void postFileWithParamsAndHeaders(Context mContext, String url, File file, String fileKey, String mediaType, Map<String, String> params, Map<String, String> headers, HttpCallbacks callback) {
        new HttpRequest(mContext, METHOD_POST, url, params, file, fileKey, mediaType, headers, callback).enqueue();
    }

    /**
     * All files share the part name fileKey; this path reports no upload progress.
     */
    public static void postFileList(Context mContext, String url, List<File> files, String fileKey, String mediaType, HttpCallbacks callback) {
        postFileListWithParams(mContext, url, null, files, fileKey, mediaType, callback);
    }

    public static void postFileListWithParams(Context mContext, String url, Map<String, String> params, List<File> files, String fileKey, String mediaType, HttpCallbacks callback) {
        postFileListWithParamsAndHeaders(mContext, url, params, files, fileKey, mediaType, null, callback);
    }

    public static void postFileListWithParamsAndHeaders(Context mContext, String url, Map<String, String> params, List<File> files, String fileKey, String mediaType, Map<String, String> headers, HttpCallbacks callback) {
        new HttpRequest(mContext, METHOD_POST, url, params, files, fileKey, mediaType, headers, callback).enqueue();
    }


    /**
     * Runs on OkHttp's worker thread, so every listener method is called off the caller's thread.
     * path must be an existing directory; the file name is the text after the last slash of url,
     * e.g. .../apk/app.apk becomes path/app.apk, and any query string stays in the name.
     */
    public static void download(Context mContext, final String url, final String path, final DownloadListener2 listener) {
        PrefsStore store = new PrefsStore(mContext);
        store.init();

        // A separate client from HttpRequest's, with 30-second connect and read timeouts.
        OkHttpClient client = new OkHttpClient.Builder().connectTimeout(30, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build();
        // Only token, mobile and jtbm are sent; unlike HttpRequest the phone number goes unencoded
        // and an empty jtbm is not replaced.
        Request request = new Request.Builder().addHeader("token", store.getToken()).addHeader("mobile", store.getSjhm()).addHeader("jtbm", store.getJtbm()).url(url).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                try {
                    is = response.body().byteStream();
                    // A non-success status ends here with an error carrying the HTTP code; the
                    // finally block still closes the stream.
                    if (!response.isSuccessful()) {
                        listener.onError(new IOException("HTTP " + response.code()));
                        return;
                    }
                    // contentLength is -1 when the server declares no length; progress then stays
                    // 0.
                    final long total = response.body().contentLength();
                    File file = new File(path, url.substring(url.lastIndexOf("/") + 1));
                    Log.e("onResponse", path + "==" + url.substring(url.lastIndexOf("/") + 1));
                    fos = new FileOutputStream(file);
                    long sum = 0;
                    int lastDownload = 0;
                    // Copies in 2048-byte chunks and reports only when the integer percentage
                    // changes. Example: total 5000, the first chunk gives sum 2048 and 2048 * 100
                    // / 5000 = 40, the second gives 4096 and 81, and the last 904 bytes reach 100.
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        final int progress = total > 0 ? (int) (sum * 100 / total) : 0;
                        if (lastDownload != progress) {
                            if (listener != null) {
                                listener.onProgress(progress);
                            }
                            lastDownload = progress;
                        }
                        Log.e("onResponse", progress + "");
                    }
                    fos.flush();
                    // onComplete fires when the written size equals the declared length, or when no
                    // length is declared. On a mismatch neither onComplete nor onError is called.
                    if (total < 0 || file.length() == total) {
                        listener.onComplete();
                    }
                } catch (Exception e) {
                    // Any exception while writing, including a failed file open, reports onError;
                    // the streams are then closed in finally.
                    listener.onError(e);
                } finally {
                    // Close failures are swallowed so closing the output stream still runs after
                    // the input stream.
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                        }
                    }
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e) {
                        }
                    }
                }
            }
        });
    }


    /**
     * Resolves path under the app-specific external files directory; mkdirs returns false when the
     * directory already exists or cannot be made, and createNewFile then creates an empty file
     * only if nothing exists there. The absolute path is returned unless createNewFile throws.
     */
    private static String prepareTarget(String path, Context mContext) throws IOException {
        File file = new File(mContext.getExternalFilesDir(null), path);
        if (!file.mkdirs()) {
            file.createNewFile();
        }

        return file.getAbsolutePath();
    }

    /**
     * Receives download results from the OkHttp worker thread; onProgress gets whole percentages.
     */
    public interface DownloadListener2 {

        void onError(Exception e);

        void onProgress(int progress);

        void onComplete();
    }

}
