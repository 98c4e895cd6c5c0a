/*
 * Posts text fields and local files to a URL as one multipart/form-data request on an AsyncTask
 * background thread, then passes the response to a result callback on the main thread. It follows
 * the same steps as ImageUploadTask, with these differences: each file keeps the caller's form
 * field name and is sent under its real file name, a User-Agent header is added, the file is read
 * in 1 KB chunks, and the response body is read only for status 200. The caller supplies the
 * fields and a map from field name to file path, sets callbacks, and runs execute with the URL
 * first.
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

public class MultipartUploadTask extends AsyncTask<String, Integer, String> {

    Context context;                // 执行发送文件任务的 上下文现场
    Map<String, String> files;      // 表单文件对象
    /**
     * Starts false and is set true only after a 200 response has been read.
     */
    boolean success = false;        // 返回结果成功标志
    /**
     * The constructor overwrites this initial map with the caller's own map.
     */
    Map<String, String> params = new HashMap<>();            // 表单中key:value数据
    MultipartProgressListener progressListener = null;
    MultipartResultCallback resultCallback = null;
    MultipartProgressCallback uploadProgress = null;
    MultipartChunkListener chunkListener = null;
    String url;
    int total;
    int progress;

    public MultipartUploadTask(Context context, Map<String, String> params, Map<String, String> files) {
        this.context = context;
        this.params = params;
        this.files = files;
    }

    @Override
    protected String doInBackground(String... params) {

        if (params[0].contains("?")) {
            // The common app query parameters are joined with "&" or "?" depending on whether the
            // URL already has a query. For example, ".../up" becomes ".../up?" followed by the
            // parameters.
            params[0] = params[0] + "&" + CommonUtils.getUrlParams(context);
        } else {
            params[0] = params[0] + "?" + CommonUtils.getUrlParams(context);
        }
        if (params[0].startsWith("http://") && params[0].contains(AppConfig.serverHost)) {
            params[0] = params[0].replace("http://", AppConfig.httpsScheme);
        }
        String url = params[0];

        // 表单字段名 对应 文件对象
        Map<String, File> nameFiles = new HashMap<>();
        // The caller's key becomes the form field name. Paths that are not existing regular files
        // are dropped without any error.
        for (String key : files.keySet()) {
            // 转为文件对象
            File file = new File(files.get(key));
            if (file.isFile()) {
                Md5Util.md5(new Date().getTime() + file.getName());
                nameFiles.put(key, file);
            }
        }

        HttpURLConnection conn = null;
        DataOutputStream outputSteam = null;
        try {
            // A new random boundary is generated for each request and repeated in the Content-Type
            // header.
            String BOUNDARY = UUID.randomUUID().toString(); // 边界标识   随机生成
            String PREFIX = "--", LINEND = "\r\n";
            String MULTIPART_FROM_DATA = "multipart/form-data";
            String CHARSET = "UTF-8";
            conn = (HttpURLConnection) new URL(url).openConnection();
            String ua = System.getProperty("http.agent");
            // A fixed token is prefixed to the system http.agent value when that property exists;
            // otherwise the token alone is sent.
            conn.setRequestProperty("User-Agent", ua != null ? ("zenlator " + ua).trim() : "zenlator");
            conn.setRequestProperty("Cookie", CommonUtils.getCookie(AppConfig.sessionCookie));
            conn.setDoInput(true);   // 允许输入流
            conn.setDoOutput(true);  // 允许输出流
            conn.setUseCaches(false); // 不允许使用缓存
            conn.setRequestMethod("POST"); // 请求方式
            conn.setRequestProperty("connection", "keep-alive");
            conn.setRequestProperty("Charsert", CHARSET);
            // 设置数据为多文件上传分 部形式  内容类型
            conn.setRequestProperty("Content-Type", MULTIPART_FROM_DATA + ";boundary=" + BOUNDARY);

            // 构建文字参数内容
            StringBuilder stringBuilder = new StringBuilder();
            // Each entry is written as one text part: a boundary line, a disposition naming the
            // key, text headers, a blank line, the value, and a CRLF.
            for (Map.Entry<String, String> entry : this.params.entrySet()) {
                stringBuilder.append("--");
                stringBuilder.append(BOUNDARY);
                stringBuilder.append("\r\n");
                stringBuilder.append("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n");
                stringBuilder.append("Content-Type: text/plain; charset=" + CHARSET + LINEND);
                stringBuilder.append("Content-Transfer-Encoding: 8bit" + LINEND);
                stringBuilder.append(LINEND);
                stringBuilder.append(entry.getValue());
                stringBuilder.append(LINEND);
                Log.v("UploadUtil Params--->", entry.getKey() + "----" + entry.getValue());
            }

            // 写入输出流
            outputSteam = new DataOutputStream(conn.getOutputStream());
            // 上传文字数据
            outputSteam.write(stringBuilder.toString().getBytes());
            // 上传文件数据
            for (Map.Entry<String, File> filesss : nameFiles.entrySet()) {
                Log.v("UploadUtil--->", filesss.getKey() + "---" + filesss.getValue());
                // The filename is the last path segment. A path such as /sdcard/pics/b.jpg is sent
                // as "b.jpg" under the caller's field name.
                String fileNames = "Content-Disposition: form-data; name=\"" + filesss.getKey() + "\"; filename=\"" + filesss.getValue().getName() + "\"" + LINEND;
                outputSteam.write((PREFIX + BOUNDARY + LINEND + fileNames + "Content-Type: application/octet-stream; charset=" + CHARSET + LINEND + LINEND).getBytes());
                // 带文件数据的流
                InputStream inputStream = new FileInputStream(filesss.getValue());
                // 每次上传字节块 1K
                byte[] buff = new byte[1024 * 1];
                // This holds the byte count of the current read. -1 marks end of file and ends the
                // loop.
                int count = -1;    // 本次读取的字节数
                // available() is used as the file length for the percentage. For a 2500-byte file,
                // the reads are 1024, 1024 and 452 bytes, giving progress values of 40, 81 and
                // 100. Each file starts again from 0.
                int total = inputStream.available();// 获取文件大小，确定传送过程百分比
                int tmp = 0;
                try {
                    while ((count = inputStream.read(buff)) != -1) { // 每读取1k 写入outputstream
                        outputSteam.write(buff, 0, count);
                        // 显示上传百分比
                        tmp += count;
                        publishProgress((int) ((((float) tmp / total) * 100.0f)));
                    }
                } finally {
                    inputStream.close();
                }
                // 每个文件数据之后写入\r\n
                outputSteam.write(LINEND.getBytes());
            }
            // 定义最后数据分隔线
            byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINEND).getBytes();
            // This boundary, with "--" at its end, closes the body after every part has been
            // written.
            outputSteam.write(end_data);
            outputSteam.flush();

            String response = null;
            // Reading the status also completes the request. Any code other than 200 skips the
            // body, leaving response null and success false.
            int res = conn.getResponseCode();
            if (res == 200) { // 状态码200 读取server 返回状态信息
                InputStream is = conn.getInputStream();
                // The "\A" delimiter reads the whole body as one token. An empty body leaves
                // response null.
                Scanner scanner = new Scanner(is, "UTF-8").useDelimiter("\\A");
                if (scanner.hasNext()) {
                    response = scanner.next();
                }
                int ch;
                StringBuilder builder = new StringBuilder();
                while ((ch = is.read()) != -1) {
                    builder.append((char) ch);
                    System.out.println(builder.toString());
                }
                this.success = true;
            }
            outputSteam.close();
            conn.disconnect();
            // The output stream and connection are closed on the normal path before returning. The
            // returned response is null for a non-200 status.
            return response;

        } catch (IOException e) {
            // IO failures close what was opened and return null, so onPostExecute reports false
            // with a null result.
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

    public MultipartResultCallback getResultCallback() {
        return resultCallback;
    }

    public MultipartProgressListener getProgressListener() {
        return progressListener;
    }

    public MultipartProgressCallback getUploadProgressCallback() {
        return uploadProgress;
    }

    public MultipartChunkListener getChunkListener() {
        return chunkListener;
    }


    @Override
    protected void onPostExecute(String result) {
        // Runs on the main thread after doInBackground and passes on the success flag together
        // with the response or null.
        if (resultCallback != null) {
            resultCallback.onResult(success, result);
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        // Forwards the percentage published for the current file. Only uploadProgress receives it.
        if(uploadProgress!=null){
            uploadProgress.onProgress(values[0]);
        }
    }

    public interface MultipartChunkListener {
        void onChunk(int percentage);
    }

    public interface MultipartProgressListener {
        void onProgress(int percentage);
    }

    /**
     * result is the response text, or null when the status was not 200 or an IO error occurred.
     */
    public interface MultipartResultCallback {
        void onResult(boolean success, Object result);
    }

    public interface MultipartProgressCallback {
        void onProgress(int percentage);
    }

    /**
     * Setters return this so configuration can be chained before execute. A callback must be set
     * before the task finishes to receive its result.
     */
    public MultipartUploadTask setResultCallback(MultipartUploadTask.MultipartResultCallback resultCallback) {
        this.resultCallback = resultCallback;
        return this;
    }

    public MultipartUploadTask setProgressListener(MultipartProgressListener listener) {
        this.progressListener = listener;
        return this;
    }


    public MultipartUploadTask setUploadProgressCallback(MultipartProgressCallback listener) {
        this.uploadProgress = listener;
        return this;
    }

    public MultipartUploadTask setChunkListener(MultipartChunkListener listener) {
        this.chunkListener = listener;
        return this;
    }

    @Override
    protected void onCancelled() {
    }
}
