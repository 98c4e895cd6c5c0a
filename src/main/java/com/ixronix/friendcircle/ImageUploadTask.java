/*
 * Uploads local files and text fields to a URL as one multipart/form-data POST on an AsyncTask
 * background thread, then passes the response body to a result callback on the main thread. The
 * caller passes form fields and a map of file paths to the constructor, sets callbacks, and runs
 * execute with the URL as its first argument. doInBackground extends the query and may switch the
 * scheme. It then writes every text part, and then each file part under a fresh hashed name. It
 * publishes a per-file percentage, which onProgressUpdate forwards to the upload progress
 * callback.
 */
package com.ixronix.friendcircle;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import app.util.CommonUtils;

import com.ixronix.ContactsPlus.AppConfig;
import com.ixronix.ContactsPlus.Md5Util;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.UUID;

public class ImageUploadTask extends AsyncTask<String, Integer, String> {

    final private String tag = "UpHeadLoading";
    Context context;                // 执行发送文件任务的 上下文现场
    Map<String, String> files;      // 表单文件对象
    /**
     * Set in doInBackground and read by onPostExecute. It becomes true only after the response
     * body has been read.
     */
    boolean success = false;        // 返回结果成功标志
    /**
     * The constructor replaces this initial map with the caller's map.
     */
    Map<String, String> params = new HashMap<>();            // 表单中key:value数据
    ImageProgressListener progressListener = null;
    ImageResultCallback resultCallback = null;
    ImageProgressCallback uploadProgress = null;
    ImageChunkListener chunkListener = null;
    String url;
    int total;
    int progress;

    public ImageUploadTask(Context context, Map<String, String> params, Map<String, String> files) {
        this.context = context;
        this.params = params;
        this.files = files;
    }

    @Override
    protected String doInBackground(String... params) {
        // 准备URL
        if (params[0].contains("?")) {
            // The app's common query parameters are appended with "&" if the URL already has a
            // query, or with "?" otherwise. For example, ".../up?a=1" becomes ".../up?a=1&"
            // followed by those parameters.
            params[0] = params[0] + "&" + CommonUtils.getUrlParams(context);
        } else {
            params[0] = params[0] + "?" + CommonUtils.getUrlParams(context);
        }
        if (params[0].startsWith("http://") && params[0].contains(AppConfig.serverHost)) {
            params[0] = params[0].replace("http://", AppConfig.httpsScheme);
        }
        String url = params[0];

        // 转为文件对象
        Map<String, File> nameFiles = new HashMap<>();
        for (Object key : files.keySet()) {
            Object uri = files.get(key);
            Log.v("upload", key + "  " + uri);
            File file = new File(uri.toString());
            // Paths that are not existing regular files are skipped silently. The caller's keys
            // are discarded, and the same path listed twice in the same millisecond gets one key,
            // so only one copy is kept.
            if (file.isFile()) {
                // key 为 时间戳加文件路径 的 MD5 编码
                nameFiles.put(Md5Util.md5(new Date().getTime() + file.getAbsolutePath()), file);
            }
        }

        HttpURLConnection conn = null;
        DataOutputStream outputSteam = null;
        try {

            // A fresh random boundary per request makes it very unlikely that the boundary text
            // appears inside a field value or file.
            String BOUNDARY = UUID.randomUUID().toString(); // 边界标识   随机生成
            String LINEND = "\r\n";
            String MULTIPART_FROM_DATA = "multipart/form-data";
            String CHARSET = "UTF-8";
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setDoInput(true);   // 允许输入流
            conn.setDoOutput(true);  // 允许输出流
            conn.setUseCaches(false); // 不允许使用缓存
            conn.setRequestMethod("POST"); // 请求方式
            // The session is sent as a Cookie header, not in the body.
            conn.setRequestProperty("Cookie", CommonUtils.getCookie(AppConfig.sessionCookie));
            conn.setRequestProperty("connection", "keep-alive");
            conn.setRequestProperty("Charsert", CHARSET);
            // 设置数据为多文件上传分 部形式  内容类型
            conn.setRequestProperty("Content-Type", MULTIPART_FROM_DATA + ";boundary=" + BOUNDARY);

            // 构建文字参数内容
            StringBuilder stringBuilder = new StringBuilder();
            // Each text field becomes one part: a boundary line, a disposition header naming the
            // key, plain-text headers, a blank line, the value, and a CRLF. Later, getBytes()
            // encodes the whole block with the platform default charset.
            for (Map.Entry<String, String> entry : this.params.entrySet()) {
                Log.v("key-values", entry.getKey() + "----" + entry.getValue());
                stringBuilder.append("--");
                stringBuilder.append(BOUNDARY);
                stringBuilder.append("\r\n");
                stringBuilder.append("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n");
                stringBuilder.append("Content-Type: text/plain; charset=" + CHARSET + LINEND);
                stringBuilder.append("Content-Transfer-Encoding: 8bit" + LINEND);
                stringBuilder.append(LINEND);
                stringBuilder.append(entry.getValue());
                stringBuilder.append(LINEND);
            }

            // 写入输出流
            outputSteam = new DataOutputStream(conn.getOutputStream());
            // 上传文字数据
            outputSteam.write(stringBuilder.toString().getBytes());
            // 上传文件数据
            for (Map.Entry<String, File> filesss : nameFiles.entrySet()) {
                // Both name and filename are the hashed key, so the server never receives the
                // original file name or the caller's key.
                String fileNames = "Content-Disposition: form-data; name=\"" + filesss.getKey() + "\"; filename=\"" + filesss.getKey() + "\"" + LINEND;
                outputSteam.write(("--" + BOUNDARY + LINEND + fileNames + "Content-Type: application/octet-stream; charset=" + CHARSET + LINEND + LINEND).getBytes());

                InputStream inputStream = new FileInputStream(filesss.getValue());
                try {
                    Log.v("UpHeadLoading inputstream", "count:" + inputStream.available());
                    // Each read fills at most this 50 KB buffer, and progress is published after
                    // every write.
                    byte[] buff = new byte[50 * 1024]; // 每次上传字节块 50K
                    int count;
                    // available() is taken as the file size. For a 122880-byte file, the reads are
                    // 51200, 51200 and 20480 bytes, giving progress values of 41, 83 and 100. The
                    // count restarts for each file.
                    int total = inputStream.available();
                    int tmp = 0;
                    while ((count = inputStream.read(buff)) != -1) { // 每读取50k 写入outputstream
                        outputSteam.write(buff, 0, count);
                        tmp += count;
                        publishProgress((int) ((((float) tmp / total) * 100.0f)));
                    }
                } finally {
                    inputStream.close();
                }
                // This CRLF ends the file part before the next boundary.
                outputSteam.write("\r\n".getBytes());
            }
            // 定义最后数据分隔线
            byte[] end_data = ("--" + BOUNDARY + "--" + "\r\n").getBytes();
            // The closing boundary, with its trailing "--", must follow all parts to mark the end
            // of the body.
            outputSteam.write(end_data);
            outputSteam.flush();

            // HttpURLConnection throws an IOException here for error statuses, so those go to the
            // catch block and end with success set to false.
            InputStream is = conn.getInputStream();
            Log.v("UpHeadLoadingcode-->", "" + conn.getResponseCode());
            // The "\A" delimiter makes the whole stream a single token. An empty body gives "".
            Scanner scanner = new Scanner(is, "UTF-8").useDelimiter("\\A");
            String response = scanner.hasNext() ? scanner.next() : "";

            // Any status that gets past getInputStream counts as success.
            this.success = true;
            outputSteam.close();
            conn.disconnect();
            return response;
        } catch (IOException e) {
            // On any IO failure, the stream and connection are closed, and null is passed to
            // onPostExecute.
            this.success = false;
            e.printStackTrace();
            if (outputSteam != null) {
                try {
                    outputSteam.close();
                } catch (IOException ignored) {
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return null;
    }

    public ImageUploadTask.ImageResultCallback getResultCallback() {
        return resultCallback;
    }

    public ImageUploadTask.ImageProgressListener getProgressListener() {
        return progressListener;
    }

    public ImageUploadTask.ImageProgressCallback getUploadProgressCallback() {
        return uploadProgress;
    }

    public ImageUploadTask.ImageChunkListener getChunkListener() {
        return chunkListener;
    }

    @Override
    protected void onPostExecute(String result) {
        // Runs on the main thread with the response text, or with null after a failure.
        if (resultCallback != null) {
            resultCallback.onResult(success, result);
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        // values[0] is the percentage from publishProgress. Only uploadProgress receives it.
        if(uploadProgress!=null){
            uploadProgress.onProgress(values[0]);
        }
    }

    public interface ImageChunkListener {
        void onChunk(int percentage);
    }

    public interface ImageProgressListener {
        void onProgress(int percentage);
    }

    /**
     * result is the response string, or null when the upload failed.
     */
    public interface ImageResultCallback {
        void onResult(boolean success, Object result);
    }

    public interface ImageProgressCallback {
        void onProgress(int percentage);
    }

    /**
     * Every setter returns this, so callbacks can be chained before execute.
     */
    public ImageUploadTask setResultCallback(ImageUploadTask.ImageResultCallback resultCallback) {
        this.resultCallback = resultCallback;
        return this;
    }

    public ImageUploadTask setProgressListener(ImageProgressListener listener) {
        this.progressListener = listener;
        return this;
    }


    public ImageUploadTask setUploadProgressCallback(ImageProgressCallback listener) {
        this.uploadProgress = listener;
        return this;
    }

    public ImageUploadTask setChunkListener(ImageChunkListener listener) {
        this.chunkListener = listener;
        return this;
    }

    @Override
    protected void onCancelled() {
    }
}
