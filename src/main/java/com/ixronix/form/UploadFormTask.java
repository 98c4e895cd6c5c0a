/*
 * Sends a multipart/form-data POST in the background: text fields come from the params map, and
 * file contents come from the files map, which maps part name to path. The URL passed to execute
 * gets the shared query string and the session cookie added. While each file streams, the task
 * publishes a percentage for that file, and onProgressUpdate passes it on the UI thread to the
 * reporter. For a 200 status the response body is returned, and onPostExecute hands it, with the
 * success flag, to the result listener. The setters return the task, so they can be chained before
 * execute.
 */
package com.ixronix.form;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import app.util.CommonUtils;

import com.ixronix.ContactsPlus.AppConfig;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.UUID;

/**
 * The input is the upload URL, progress is a percentage from 0 to 100, and the result is the
 * response body or null.
 */
public class UploadFormTask extends AsyncTask<String,Integer,String>{

    /**
     * The constructor replaces this initial map; each key becomes a part name and each value is
     * sent as plain text.
     */
    Map<String,String> params= new HashMap<String,String>();
    /**
     * Maps a part name to a filesystem path; doInBackground iterates it, so it must not be null.
     */
    Map<String,String> files;
    Context context;
    public UploadFormTask(Map<String,String> params,Map<String,String> files,Context context){
        this.params = params;
        this.files=files;
        this.context=context;
    }



    UploadCallback resultListener = null;
    ProgressTracker progressTracker =null;
    ProgressReporter progressReporter=null;
    ProgressCallback progressCallback = null;
    int retryCount,counter;
    String serverUrl;

    /**
     * Set in doInBackground and read by onPostExecute after it returns; it is true only when the
     * server answered 200.
     */
    boolean success = false;


    @Override
    protected String doInBackground(String... params) {
        Log.v("upload url-->",""+params[0]);
        if(params[0].contains("?")){
            params[0]=""+params[0]+"&"+ CommonUtils.buildQueryString(context);
        }else{
            params[0]=""+params[0]+"?"+ CommonUtils.buildQueryString(context);
        }

       String url = params[0]+"";
        if (url.startsWith("http://")&&url.contains(AppConfig.serverHost)){
            url = url.replace("http://", AppConfig.httpsScheme);
        }
        // Nothing is checked here; a missing file fails later in FileInputStream with an
        // IOException, so the task ends with null and success false.
        Map<String,File> fileMap= new HashMap<String,File> ();
        for(String key:files.keySet()){
            String pre = files.get(key);
            fileMap.put(key,new File(files.get(key)));
        }
        HttpURLConnection conn = null;
        DataOutputStream out = null;
        try {
            // A random UUID is unlikely to appear inside field values or file bytes. Each part
            // starts with "--"+boundary, and the body ends with "--"+boundary+"--".
            String boundary = UUID.randomUUID().toString();
            URL Url = new URL(url);
            conn = (HttpURLConnection) Url.openConnection();
            String   userAgent= System.getProperty("http.agent");
            // The prefix is joined to the system http.agent when that property exists; otherwise
            // the prefix alone is sent.
            userAgent = userAgent!=null?"zenlator"+" " + userAgent:"zenlator";
            conn.setRequestProperty("User-Agent", userAgent.trim());
            conn.setRequestProperty("Cookie", CommonUtils.getCookieHeader(AppConfig.sessionCookie));
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("connection", "keep-alive");
            conn.setRequestProperty("Charsert", "UTF-8");
            conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);

            StringBuilder sb = new StringBuilder();
            // Each field part is a delimiter line, headers, a blank line, the value, then CRLF.
            for (Map.Entry<String, String> entry : this.params.entrySet()) {// 构建表单字段内容
                sb.append("--");
                sb.append(boundary);
                sb.append("\r\n");
                sb.append("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n");
                sb.append("Content-Type: text/plain; charset=" + "UTF-8" + "\r\n");
                sb.append("Content-Transfer-Encoding: 8bit" + "\r\n");
                sb.append("\r\n");
                sb.append(entry.getValue());
                sb.append("\r\n");
                Log.v("Params--->",""+entry.getKey()+"----"+entry.getValue());
            }
            out = new DataOutputStream(conn.getOutputStream());
            // String.getBytes() here uses the platform default charset.
            out.write(sb.toString().getBytes());// 发送表单字段数据
            for (Map.Entry<String, File> file : fileMap.entrySet()) {// 发送文件数据
                Log.v("UploadFormUtil--->",""+file.getKey()+"---"+file.getValue());
                StringBuilder sb1 = new StringBuilder();
                // The filename is the full path from File.toString(), not just the last segment.
                sb1.append("Content-Disposition: form-data; name=\"" + file.getKey() + "\"; filename=\"" + file.getValue().toString() + "\"\r\n");
                sb1.append("Content-Type: application/octet-stream; charset=" + "UTF-8" + "\r\n");
                sb1.append("\r\n");
                // The delimiter must come before the part headers, and the file bytes follow the
                // blank line appended to sb1.
                out.write(("--" + boundary + "\r\n").getBytes());
                out.write(sb1.toString().getBytes());
                InputStream is = new FileInputStream(file.getValue());
                try {
                // available() is taken as the file's total size. Example: allCount 2048 with
                // 1024-byte reads gives 50, then 100. For an empty file the first read returns -1,
                // so no division happens. Progress restarts at 0 for each file.
                int allCount = is.available();
                int temp=0;
                byte[] buffer = new byte[1024];
                int len = 0;
                while ((len = is.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    temp+=len;
                    //calculate progress
                    int percent = (int)(((float)temp/allCount)*100);
                    publishProgress(percent);
                }
                } finally {
                    is.close();
                }
                // The CRLF ends the file part before the next delimiter or the closing one.
                out.write("\r\n".getBytes());
            }
            // The trailing "--" marks the last part, so the server stops parsing here.
            byte[] end_data = ("--" + boundary + "--\r\n").getBytes();// 数据结束标志
            out.write(end_data);
            out.flush();

            // getResponseCode sends the request and blocks until the status arrives; later calls
            // return the same cached code.
            Log.v("upload statues-->",""+params[0]+"----"+conn.getResponseCode());

            // Stays null for any status other than 200, so callers get null both for an error
            // status and for an IOException.
            String res = null;
            if (conn.getResponseCode() == 200) {
                InputStream is = conn.getInputStream();
                // The "\\A" delimiter makes the scanner return the whole stream as one token; an
                // empty body yields "".
                Scanner scanner = new Scanner(is,"UTF-8").useDelimiter("\\A");
                res = scanner.hasNext() ? scanner.next() : "";
                StringBuilder sb2 = new StringBuilder();
                int ss;
                while ((ss = is.read()) != -1) {
                    sb2.append((char)ss);
                    System.out.println(sb2.toString());
                }
                success = true;
            }
            out.close();
            conn.disconnect();
            return res;
        } catch (IOException e) {
            // An IOException falls through to the return null after finally, so the listener gets
            // false and null.
            success = false;
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
            if (conn != null) conn.disconnect();
        }
        return null;
    }

    public UploadCallback getResultListener() {
        return resultListener;
    }

    public ProgressTracker getProgressTracker() {
        return progressTracker;
    }

    public ProgressReporter getProgressReporter() {
        return progressReporter;
    }

    public ProgressCallback getProgressCallback() {
        return progressCallback;
    }

    @Override
    protected void onCancelled() {
    }

    @Override
    protected void onPostExecute(String s) {
        // Runs on the UI thread after doInBackground; with no listener set, the result is dropped.
        if(resultListener!=null)resultListener.onResult(success,s);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        // Progress reaches only the listener set through setProgressReporter; values[0] is the
        // single percentage passed to publishProgress.
        if(progressReporter!=null)progressReporter.onProgress(values[0]);
    }

    public UploadFormTask setResultListener(UploadCallback resultListener) {
        this.resultListener = resultListener;
        return this;
    }

    public UploadFormTask setProgressTracker(ProgressTracker progressTracker) {
        this.progressTracker = progressTracker;
        return this;
    }

    public UploadFormTask setProgressReporter(ProgressReporter progressReporter) {
        this.progressReporter = progressReporter;
        return this;
    }

    public UploadFormTask setProgressCallback(ProgressCallback progressCallback) {
        this.progressCallback = progressCallback;
        return this;
    }

    /**
     * result is the response body string, or null when the status was not 200 or the upload
     * failed.
     */
    public  interface UploadCallback{
        public void onResult(boolean success,Object result);
    }

    public  interface ProgressTracker{
        public void onProgress(int percentage);
    }

    public  interface ProgressReporter{
        public void onProgress(int percentage);
    }

    public  interface ProgressCallback{
        public void onProgress(int percentage);
    }

}
