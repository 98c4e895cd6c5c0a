/*
 * Uploads one local file together with a map of text form fields as a single multipart/form-data
 * POST to a servlet path built from AppConfig's host and helper name, with the network work on an
 * AsyncTask background thread. The constructor supplies the fields and file path. doInBackground
 * builds the request, streams the file while publishing percentages, and returns the response body
 * or null. onProgressUpdate, onPostExecute and onCancelled then pass progress, the success flag
 * with the response, or the cancellation to whichever listeners were attached through the
 * chainable setters before execute.
 */
package com.ixronix.netstatus;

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

public class ContactRecord extends AsyncTask<String, Integer, String> {

    /**
     * Text parts of the request, one form-data part per entry. The constructor replaces this empty
     * default, and doInBackground also reads the "from" and "to" entries when naming the upload.
     */
    Map<String, String> formFields = new HashMap<String, String>();

    StatusListener statusListener = null;
    ResultListener resultListener = null;
    ProgressListener progressListener = null;
    PercentListener percentListener = null;
    CancelListener cancelListener = null;

    /**
     * Set true only after the whole response has been read. It stays false on a missing file or an
     * IOException, and onPostExecute passes it to the ResultListener.
     */
    boolean succeeded = false;

    public ContactRecord(Map<String, String> formFields, String filePath) {
        this.formFields = formFields;
        this.filePath = filePath;
    }

    /**
     * Path of the single uploaded file, checked for existence before any connection is opened.
     */
    String filePath;

    @Override
    protected String doInBackground(String... params) {

        // The target URL is rebuilt from AppConfig on every run, so the host and helper name read
        // at execution time decide where the upload goes.
        String link = "http://" + AppConfig.imServerHost + "/"
                + AppConfig.imHelperName + "/servlet/offlinefile_upload";

        Map<String, File> files = new HashMap<>();

        File file = new File(filePath);
        long time = new Date().getTime();
        // The multipart filename sent is what Md5Util.md5 returns for "android", the from and to
        // fields, the current epoch milliseconds and the local file name. Repeated uploads of the
        // same file therefore differ by their timestamp input.
        String filename = Md5Util.md5("android" + formFields.get("from")
                + formFields.get("to") + time + file.getName());
        System.out.println("开始");
        // startTime anchors every elapsed-time log line below, and the last one in onPostExecute.
        startTime = System.currentTimeMillis();

        // A missing file returns null before connecting and leaves succeeded false, so the
        // ResultListener receives (false, null).
        if (!file.exists())
            return null;

        files.put(filename, file);

        String response = "";
        HttpURLConnection httpConn = null;
        DataOutputStream dataos = null;
        InputStream is = null;
        try {
            // A random UUID serves as the multipart boundary, which makes a clash with the file
            // bytes unlikely.
            String boundary = UUID.randomUUID().toString();

            URL url = new URL(link);
            httpConn = (HttpURLConnection) url.openConnection();

            // The User-Agent is a fixed prefix followed by the platform http.agent property when
            // that is set, or the prefix alone when it is not.
            String tempStr = System.getProperty("http.agent");
            if (tempStr != null) {
                tempStr = ("zenlator " + tempStr).trim();
            } else {
                tempStr = "zenlator";
            }
            httpConn.setRequestProperty("User-Agent", tempStr);
            httpConn.setRequestProperty("Cookie", CommonUtils.buildCookie(AppConfig.sessionCookie));

            // The 15 s read timeout applies while waiting for response data, not while writing the
            // body.
            httpConn.setReadTimeout(15000);
            httpConn.setDoInput(true);
            httpConn.setDoOutput(true);
            httpConn.setUseCaches(false);
            httpConn.setRequestMethod("POST");
            httpConn.setRequestProperty("connection", "keep-alive");
            httpConn.setRequestProperty("Charsert", "UTF-8");
            httpConn.setRequestProperty("Content-Type",
                    "multipart/form-data;boundary=" + boundary);


            // All text parts are buffered and written before any file part. Each one is a boundary
            // line, three headers, a blank line, the value and a CRLF.
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> entry : formFields.entrySet()) {
                sb.append("--");
                sb.append(boundary);
                sb.append("\r\n");
                sb.append("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n");
                sb.append("Content-Type: text/plain; charset=" + "UTF-8" + "\r\n");
                sb.append("Content-Transfer-Encoding: 8bit" + "\r\n");
                sb.append("\r\n");
                sb.append(entry.getValue());
                sb.append("\r\n");
            }

            System.out.println("断点1用时：" + (System.currentTimeMillis() - startTime));
            dataos = new DataOutputStream(
                    httpConn.getOutputStream());

            dataos.write(sb.toString().getBytes());

            // The map holds exactly one entry, the hashed name mapped to the file, so this loop
            // writes one part named "file[]".
            for (Map.Entry<String, File> entry : files.entrySet()) {

                System.out.println("文件大小：" + entry.getValue().length());
                System.out.println("文件名称：" + entry.getKey());

                StringBuilder ssb = new StringBuilder();
                ssb.append("Content-Disposition: form-data; name=\"file[]\"; filename=\""
                        + entry.getKey() + "\"\r\n");
                ssb.append("Content-Type: application/octet-stream; charset="
                        + "UTF-8" + "\r\n");

                System.out.println("断点2用时：" + (System.currentTimeMillis() - startTime));

                dataos.write(("--" + boundary + "\r\n" + ssb.toString() + "\r\n").getBytes());

                // The file is streamed in 50 KB chunks straight into the request body instead of
                // being loaded whole. The finally block closes it even when a write fails.
                InputStream in = new FileInputStream(entry.getValue());
                try {
                    // For a FileInputStream, available() gives the bytes left, which here is the
                    // file size, and it is used as the percentage denominator. An empty file never
                    // enters the loop and publishes nothing.
                    int dataTotal = in.available();
                    int totalDate = 0;
                    byte[] by = new byte[50 * 1024];
                    int len = 0;
                    System.out.println("断点3用时：" + (System.currentTimeMillis() - startTime));
                    while ((len = in.read(by)) != -1) {
                        dataos.write(by, 0, len);
                        totalDate += len;
                        // Example: a 204800-byte file read in full 51200-byte chunks publishes 25,
                        // 50, 75 and 100. The float division stops integer truncation from
                        // reporting 0 until the end.
                        publishProgress((int) (totalDate / (float) dataTotal * 100));
                    }
                } finally {
                    in.close();
                }
                // This CRLF ends the file content before the next boundary.
                dataos.write(("\r\n").getBytes());
            }
            // The closing boundary carries a trailing "--" and ends the body.
            dataos.write(("--" + boundary + "--\r\n").getBytes());
            dataos.flush();

            // getResponseCode blocks until the status line arrives.
            int responseCode = httpConn.getResponseCode();
            Log.v("responseCode", "" + responseCode);

            System.out.println("断点4用时：" + (System.currentTimeMillis() - startTime));

            is = httpConn.getInputStream();

            System.out.println("断点5用时：" + (System.currentTimeMillis() - startTime));

            // The \A delimiter matches only at the start of input, so next() returns the whole
            // body as one token. An empty body yields "".
            Scanner scanner = new Scanner(is, "UTF-8").useDelimiter("\\A");
            response = scanner.hasNext() ? scanner.next() : "";

            System.out.println("断点6用时：" + (System.currentTimeMillis() - startTime));

            // Any bytes that is.read still returns after the Scanner are appended one byte per
            // char to the logged text.
            int ch;
            StringBuilder sb2 = new StringBuilder();
            while ((ch = is.read()) != -1) {
                sb2.append((char) ch);
            }
            Log.v("filepath on server", "" + response + sb2.toString());

            System.out.println("断点7用时：" + (System.currentTimeMillis() - startTime));
            succeeded = true;

        } catch (IOException e) {
            // Any IOException lands here, including the one getInputStream throws for an HTTP
            // error status. The task then returns null, and the finally block still runs.
            succeeded = false;
            e.printStackTrace();
            return null;
        } finally {
            // Cleanup runs on every exit path. The two streams are closed in separate try blocks
            // so one failed close does not skip the other, and the connection is disconnected
            // last.
            if (dataos != null) {
                try {
                    dataos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (httpConn != null) httpConn.disconnect();
        }

        // The body text reaches onPostExecute together with succeeded.
        return response;
    }

    public interface StatusListener {
        public void onStatus(int statusCode);
    }

    /**
     * Receives each percentage published during the file write, on the UI thread.
     */
    public interface ProgressListener {
        public void onProgress(int progress);
    }

    public interface PercentListener {
        public void onPercent(int percent);
    }

    public interface CancelListener {
        public void onCancel();
    }

    /**
     * Called once after doInBackground ends, with succeeded and the response text. The result is
     * null when the file was missing or an IOException occurred.
     */
    public interface ResultListener {
        public void onResult(boolean success, Object result);
    }

    public ResultListener getResultListener() {
        return resultListener;
    }

    public StatusListener getStatusListener() {
        return statusListener;
    }

    public ProgressListener getProgressListener() {
        return progressListener;
    }

    public PercentListener getPercentListener() {
        return percentListener;
    }

    /**
     * Runs on the UI thread after a normal finish. AsyncTask calls onCancelled instead when the
     * task was cancelled.
     */
    @Override
    protected void onPostExecute(String s) {
        System.out.println("断点8用时：" + (System.currentTimeMillis() - startTime));
        if (resultListener != null) resultListener.onResult(succeeded, s);
    }

    int bufferCount;

    /**
     * values[0] carries the single percentage passed to publishProgress.
     */
    @Override
    protected void onProgressUpdate(Integer... values) {
        if (progressListener != null) progressListener.onProgress(values[0]);
    }

    /**
     * Each setter returns this so listeners can be chained before execute().
     */
    public ContactRecord setCancelListener(CancelListener listener) {
        this.cancelListener = listener;
        return this;
    }

    public ContactRecord setResultListener(ResultListener resultListener) {
        this.resultListener = resultListener;
        return this;
    }

    public ContactRecord setStatusListener(StatusListener statusListener) {
        this.statusListener = statusListener;
        return this;
    }

    public ContactRecord setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
        return this;
    }

    public ContactRecord setPercentListener(PercentListener percentListener) {
        this.percentListener = percentListener;
        return this;
    }

    /**
     * Wall-clock milliseconds taken at the start of doInBackground and read by every timing log
     * line.
     */
    long startTime;
    long pausedAt;
    long resumedAt;
    long finishedAt;
    int retryCount;

    /**
     * Forwards cancellation. onPostExecute does not run in this case, so the ResultListener is not
     * called.
     */
    @Override
    protected void onCancelled() {
        if (cancelListener != null) cancelListener.onCancel();
    }

    String label;

}
