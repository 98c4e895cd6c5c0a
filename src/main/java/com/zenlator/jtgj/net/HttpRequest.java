/*
 * Builds one OkHttp request from the arguments of whichever constructor is used and sends it
 * asynchronously, handing the result to an HttpCallbacks instance. Each constructor funnels into
 * the private one, which stores the fields and immediately calls buildRequest, so the Request is
 * complete before enqueue is called. buildRequest picks a body shape: any file argument leads to a
 * raw file or multipart POST, otherwise the HTTP method decides between a query string and a form
 * or JSON body. Session values read from PrefsStore are then added as headers, and raw file and
 * single-file-with-params uploads report write progress through ProgressRequestBody.
 */
package com.zenlator.jtgj.net;

import android.content.Context;
import android.util.Log;

import com.zenlator.jtgj.account.AppConfig;
import com.zenlator.jtgj.account.PrefsStore;
import com.zenlator.jtgj.util.Base64Utils;
import com.zenlator.jtgj.util.StringUtils2;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

class HttpRequest {
    private String method;

    private String url; // 请求地址

    private String contentType; // 字符串请求体，发送String请求使用

    private File file; // 附件，发送单文件请求时使用

    private List<File> files; // 附件，发送多文件请求时使用

    private String fileKey; // 上传文件指定字段

    private Map<String, File> fileMap; // 附件，发送多文件请求时使用，key为上传文件指定字段

    private String mediaType; // 文件类型，附件不为空时指定

    private Map<String, String> params; // 提交参数
    private Map<String, String> headers; // 请求头

    private Request request; // OkHttp请求
    private Request.Builder requestBuilder; // OkHttp请求构建者
    /**
     * A new client is created for every HttpRequest, so no connection pool or settings are shared
     * between requests.
     */
    private OkHttpClient client; // OkHttp客户端

    private HttpCallbacks callback; // 回调函数
    private Context context;

    /**
     * Plain form or query request with no body string and no files, so buildRequest takes the
     * method switch.
     */
    HttpRequest(Context context, String method, String url, Map<String, String> params, Map<String, String> headers, HttpCallbacks callback) {
        this(context, method, url, null, null, null, null, null, null, params, headers, callback);
    }

    /**
     * JSON body request: params stays null, which makes buildBody send contentType as the raw body
     * text instead of a form.
     */
    HttpRequest(Context context, String method, String url, String contentType, Map<String, String> headers, HttpCallbacks callback) {
        this(context, method, url, contentType, null, null, null, null, null, null, headers, callback);
    }

    /**
     * Single-file upload; with params null it becomes a raw file body, otherwise a multipart form.
     */
    HttpRequest(Context context, String method, String url, Map<String, String> params, File file, String fileKey, String mediaType, Map<String, String> headers, HttpCallbacks callback) {
        this(context, method, url, null, file, null, fileKey, null, mediaType, params, headers, callback);
    }

    /**
     * Several files sent under one shared part name, fileKey.
     */
    HttpRequest(Context context, String method, String url, Map<String, String> params, List<File> files, String fileKey, String mediaType, Map<String, String> headers, HttpCallbacks callback) {
        this(context, method, url, null, null, files, fileKey, null, mediaType, params, headers, callback);
    }

    /**
     * Several files where each map key becomes its own part name, so no fileKey is passed.
     */
    HttpRequest(Context context, String method, String url, Map<String, String> params, Map<String, File> fileMap, String mediaType, Map<String, String> headers, HttpCallbacks callback) {
        this(context, method, url, null, null, null, null, fileMap, mediaType, params, headers, callback);
    }

    private HttpRequest(Context context, String method, String url, String contentType, File file, List<File> files,
                        String fileKey, Map<String, File> fileMap, String mediaType, Map<String, String> params,
                        Map<String, String> headers, HttpCallbacks callback) {
        this.method = method;
        this.url = url;
        this.contentType = contentType;
        this.file = file;
        this.files = files;
        this.fileKey = fileKey;
        this.fileMap = fileMap;
        this.mediaType = mediaType;
        this.params = params;
        this.headers = headers;
        this.callback = callback;
        this.context = context;

        // Building in the constructor means the session headers are read from preferences when the
        // object is created, not when enqueue runs.
        buildRequest();
    }

    private void buildRequest() {
        // Session values come from preferences; init runs before any getter is used below.
        PrefsStore store = new PrefsStore(context);
        store.init();

        client = new OkHttpClient();
        requestBuilder =new Request.Builder();

        // 构建请求体
        if (file != null || files != null || fileMap != null) {
            // Files take precedence over the method: every upload branch calls post, so the method
            // passed with file arguments has no effect.
            attachFiles();
        } else {
            switch (method) {
                case HttpUtil.METHOD_GET:
                    // GET carries no body; params are folded into the url field, which has to
                    // happen before requestBuilder.url(url) below reads it.
                    appendQueryParams();
                    break;
                case HttpUtil.METHOD_PUT:
                    requestBuilder.put(buildBody());
                    break;
                case HttpUtil.METHOD_POST:
                    requestBuilder.post(buildBody());
                    break;
                case HttpUtil.METHOD_DELETE:
                    requestBuilder.delete(buildBody());
                    break;
                // An unknown method leaves the builder without a body, so OkHttp's default GET is
                // sent.
                default:
                    break;
            }
        }

        // 请求地址
        requestBuilder.url(url);
        // 请求头
        if (headers != null) {
            // Caller headers go in first; addHeader appends rather than replaces, so a caller
            // value for token, userId, sjhm, jtbm, appId, appversion or phonType ends up alongside
            // the one added below.
            addFormFields();
        }

        // Stays empty when no phone number is stored, so the sjhm header is then sent with an
        // empty value; otherwise the stored value is Base64-encoded.
        String encodedSjhm = "";
        if (!StringUtils2.isEmpty(store.getSjhm())) {
            encodedSjhm = Base64Utils.encode(store.getSjhm());
        }
        Log.e("sjhmsjhm", encodedSjhm + "  " + store.getSjhm());
        requestBuilder.addHeader("token", store.getToken());
        requestBuilder.addHeader("userId", store.getUserId());
        requestBuilder.addHeader("sjhm", encodedSjhm);

        // An empty stored jtbm is replaced by the fixed marker NOT_NEED_JTBM rather than sent as
        // an empty header.
        if (StringUtils2.isEmpty(store.getJtbm())) {
            requestBuilder.addHeader("jtbm", "NOT_NEED_JTBM");
        } else {
            requestBuilder.addHeader("jtbm", store.getJtbm());
        }

        requestBuilder.addHeader("appId", AppConfig.SIGN_KEY);
        requestBuilder.addHeader("appversion", StringUtils2.getVersionName(context));
        requestBuilder.addHeader("phonType", "android");

        // 创建对象
        request = requestBuilder.build();
    }

    /**
     * Params win over contentType: a non-null params map, even an empty one, produces a
     * form-encoded body; only when params is null is contentType sent as application/json with
     * UTF-8.
     */
    private RequestBody buildBody() {
        if (params != null) {
            FormBody.Builder formBuilder =new FormBody.Builder();
            for (String key : params.keySet()) {
                formBuilder.add(key, params.get(key));
            }
            return formBuilder.build();
        }
        MediaType type =MediaType.parse("application/json; charset=utf-8");
        return RequestBody.create(type, contentType);
    }

    /**
     * Chooses the upload shape in the order file, files, fileMap; only the first non-null one is
     * used and the others are ignored.
     */
    private void attachFiles() {
        if (file != null) {
            if (params == null) {
                // 单文件上传
                addSingleFile();
            } else {
                // 带参数的单文件上传
                addMultipartParams();
            }
        } else if (files != null) {
            // 多文件上传
            addFileList();
        } else if (fileMap != null) {
            // 多文件上传
            addFileMap();
        }
    }

    /**
     * Appends each entry as key=value& verbatim, then drops the last character. Example: /list
     * with {page=1, size=20} becomes /list?page=1&size=20& and then /list?page=1&size=20; an empty
     * map gives /list? and trimming leaves /list. Entry order follows the map's iteration order.
     */
    private void appendQueryParams() {
        if (params != null) {
            url += "?";
            for (String key : params.keySet()) {
                url += key + "=" + params.get(key) + "&";
            }
            url = url.substring(0, url.length() - 1);
        }
    }

    /**
     * Despite the name, copies every entry of headers onto the builder as a request header.
     */
    private void addFormFields() {
        if (headers != null) {
            for (String key : headers.keySet()) {
                requestBuilder.addHeader(key, headers.get(key));
            }
        }
    }

    /**
     * Sends the whole file as the body with mediaType as its Content-Type, wrapped for progress.
     * If the file does not exist nothing is attached and the builder keeps its default GET.
     */
    private void addSingleFile() {
        if (file != null && file.exists()) {
            RequestBody fileBody = RequestBody.create(MediaType.parse(
                    mediaType), file);
            RequestBody body = new ProgressRequestBody(fileBody, callback);
            requestBuilder.post(body);
        }
    }

    /**
     * Builds a multipart form with one text part per param and a single file part named fileKey,
     * then wraps the whole body so progress counts form fields and boundaries as well as file
     * bytes.
     */
    private void addMultipartParams() {
        if (params != null && file != null) {
            MultipartBody.Builder requestBody =new MultipartBody.Builder();
            // 设置表单类型
            requestBody.setType(MultipartBody.FORM);
            // 添加字段
            for (String key : params.keySet()) {
                requestBody.addFormDataPart(key, params.get(key));
            }
            // 添加文件
            requestBody.addFormDataPart(fileKey, file.getName(), RequestBody.create(MediaType.parse(
                    mediaType), file));
            RequestBody body = new ProgressRequestBody(requestBody.build(), callback);
            requestBuilder.post(body);
        }
    }

    /**
     * Every file is added under the same part name fileKey, so the server receives repeated parts
     * with that name; no progress wrapper is applied here.
     */
    private void addFileList() {
        if (files != null) {
            MultipartBody.Builder requestBody =new MultipartBody.Builder();
            // 设置表单类型
            requestBody.setType(MultipartBody.FORM);
            // 添加字段
            if (params != null) {
                for (String key : params.keySet()) {
                    requestBody.addFormDataPart(key, params.get(key));
                }
            }
            // 添加文件列表
            for (File f : files) {
                requestBody.addFormDataPart(fileKey, f.getName(), RequestBody.create(MediaType.parse(
                        mediaType), f));
            }
            requestBuilder.post(requestBody.build());
        }
    }

    /**
     * Each map key is the part name for its file, allowing different names per file; the same
     * mediaType applies to all of them.
     */
    private void addFileMap() {
        if (fileMap != null) {
            MultipartBody.Builder requestBody =new MultipartBody.Builder();
            // 设置表单类型
            requestBody.setType(MultipartBody.FORM);
            // 添加字段
            if (params != null) {
                for (String key : params.keySet()) {
                    requestBody.addFormDataPart(key, params.get(key));
                }
            }
            // 添加文件Map
            for (String key : fileMap.keySet()) {
                requestBody.addFormDataPart(key, fileMap.get(key).getName(), RequestBody.create(MediaType.parse(
                        mediaType), fileMap.get(key)));
            }
            requestBuilder.post(requestBody.build());
        }
    }

    /**
     * Sends the prepared request on OkHttp's dispatcher; both callbacks run on an OkHttp worker
     * thread and are skipped when callback is null. The Response is passed on unread, so consuming
     * and closing its body is up to the callback.
     */
    void enqueue() {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    callback.onFailure(call, e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (callback != null) {
                    callback.onResponse(call, response);
                }
            }
        });
    }

    /**
     * Decorates another RequestBody, keeping its type and length, and counts bytes as they are
     * written so the listener learns the fraction sent.
     */
    private static class ProgressRequestBody extends RequestBody {

        private final RequestBody delegate;
        private HttpCallbacks listener;
        private BufferedSink bufferedSink;

        ProgressRequestBody(RequestBody delegate, HttpCallbacks listener) {
            this.delegate = delegate;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return delegate.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // The counting sink is created on the first write and kept in the field.
            if (bufferedSink == null) {
                // 包装
                bufferedSink = Okio.buffer(wrapSink(sink));
            }
            delegate.writeTo(bufferedSink);
            // Flushing pushes whatever the wrapping buffer still holds through the counting sink;
            // without it the tail of the body would stay buffered and its progress would not be
            // reported.
            bufferedSink.flush();
        }

        /**
         * Counts bytes after they pass to the real sink; each write posts the running fraction
         * through HttpCallbacks.handler, so onProgress runs on that handler's thread.
         */
        private Sink wrapSink(BufferedSink sink) {
            return new ForwardingSink(sink) {
                long bytesWritten = 0L;
                long contentLength = 0L;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    // The total comes from the enclosing body's contentLength on the first write.
                    // Example: with 4096 bytes in total and a first write of 1024 bytes, progress
                    // is 1024 / 4096 = 0.25.
                    if (contentLength == 0) {
                        // 获得contentLength的值，后续不再调用
                        contentLength = contentLength();
                    }
                    // 增加当前写入的字节数
                    bytesWritten += byteCount;
                    // 回调
                    final float progress = bytesWritten * 1.0f / contentLength;
                    // progress is a final local, so the Runnable reports this write's value;
                    // contentLength is read when the Runnable actually runs.
                    HttpCallbacks.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onProgress(progress, contentLength);
                        }
                    });
                }
            };
        }
    }
}
