package com.zenlator.jtgj.net;

import android.util.Log;

import com.zenlator.jtgj.account.AppConfig;
import com.zenlator.jtgj.util.StringUtils2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Scanner;

public class HttpClient {
    private ProgressListener progressListener;
    private DataListener dataListener;
    private ResultListener resultListener;
    private ErrorListener errorListener;
    /**
     * Volatile so that a cancel() from another thread is seen by a read loop already in progress;
     * nothing sets it back to true, so after a cancel every later download or fetchText read loop
     * on this instance ends before its first read.
     */
    volatile boolean running = true;
    /**
     * url holds the address after the host rewrite and any redirects, and connection is the one
     * opened most recently; each request method overwrites both.
     */
    private String url;
    private File file;
    private HttpURLConnection connection;

    public void download(String url, File file) {
        this.url = url;
        if (this.url.startsWith("http://") && this.url.contains(AppConfig.MOBILE_HOST))
            this.url = this.url.replace("http://", AppConfig.PROTOCOL);
        this.file = file;
        try {
            connection = (HttpURLConnection) new URL(this.url).openConnection();
            // The app prefix goes in front of the http.agent property value, or is used alone when
            // that property is absent.
            String UA = System.getProperty("http.agent");
            UA = UA != null ? ("sampleapp " + UA).trim() : "sampleapp";
            connection.setRequestProperty("User-Agent", UA);
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(30000);
            connection.setRequestMethod("GET");
            // Asking for identity encoding keeps the body uncompressed, so the Content-Length
            // header describes the same bytes that are written to the file and compared below.
            connection.setRequestProperty("Accept-Encoding", "identity");
            connection.connect();

            // Retries with the Location header resolved against connection.getURL(); each redirect
            // adds one recursive call and applies the host rewrite again.
            if (connection.getResponseCode() == 301 ||
                    connection.getResponseCode() == 302 ||
                    connection.getResponseCode() == 303 ||
                    connection.getResponseCode() == 307) {
                this.url = new URL(connection.getURL(), connection.getHeaderField("Location")).toString();
                download(this.url, file);
                return;
            }
            // Any other status is reported to the error listener.
            if (connection.getResponseCode() != 200) {
                if (errorListener != null) {
                    errorListener.onError(new IOException("HTTP " + connection.getResponseCode()));
                }
                return;
            }
            InputStream inputStream = null;
            FileOutputStream fileOutputStream = null;
            Exception ce = null;
            // Kept as a float so total / contentLength divides in floating point; it is also
            // written out as text such as "1024.0" for a 1024-byte body.
            float contentLength = 0;
            try {
                // getContentLength is -1 when the header is absent; no progress is reported then
                // and the size check is skipped.
                contentLength = connection.getContentLength();
                // Store the expected size beside the target file
                StringUtils2.writeString(file.getParent() + "/" + file.getName() + ".dhtxt", contentLength + "");
                inputStream = connection.getInputStream();
                if (file == null)
                    file = File.createTempFile("temp", null);
                if (!file.exists()) {
                    file.createNewFile();
                    Log.v("output--->", file.toString());
                }
                fileOutputStream = new FileOutputStream(file);
                int len;
                byte[] buffer = new byte[1024];
                float total = 0;
                int lastProgress = 0;
                // running is tested before each read, so after a cancel the loop stops without
                // starting another read.
                while (running && (len = inputStream.read(buffer)) != -1) {
                    total += len;
                    fileOutputStream.write(buffer, 0, len);
                    // Progress is sent only when the whole-percent value changes: for a
                    // 200000-byte body read in full 1024-byte chunks, the second read gives 2048 /
                    // 200000 * 100 = 1.02, so 1 is reported.
                    int progress = contentLength > 0 ? (int) ((total / contentLength) * 100) : 0;
                    if (lastProgress != progress) {
                        if (progressListener != null)
                            progressListener.onProgress(progress);
                        lastProgress = progress;
                    }
                }
                // A cancelled transfer deletes the partial file, so the size check below fails and
                // onError gets a plain Exception, unless the announced length was 0.
                if (!running) {
                    file.delete();
                }
                fileOutputStream.flush();

                // Success means the bytes on disk equal the announced length, or that the whole
                // body of unknown length was read; onResult then gets null.
                if (file.length() == contentLength || (running && contentLength < 0)) {
                    if (resultListener != null)
                        resultListener.onResult(null);
                } else {
                    if (errorListener != null) {
                        errorListener.onError(new Exception());
                    }
                }
            } catch (Exception e) {
                // The exception is caught here rather than by the outer handlers so that the
                // finally block can still close both streams; it is reported there.
                ce = e;
            } finally {
                // The nested finally closes both streams even if the error listener throws, and
                // close failures are dropped.
                try {
                    if (errorListener != null && ce != null) {
                        errorListener.onError(ce);
                    }
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                        }
                    }
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close();
                        } catch (IOException e) {
                        }
                    }
                }
            }
        } catch (MalformedURLException e) {
            // Reached for a bad URL or Location value, or for a failure while connecting or
            // reading the status; the target file has not been opened by this call in those cases.
            e.printStackTrace();
            if (errorListener != null) {
                errorListener.onError(e);
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (errorListener != null) {
                errorListener.onError(e);
            }
        }
    }

    /**
     * Reads the whole body into memory and passes it to the result listener as a string, using
     * 3-second connect and read timeouts.
     */
    public void fetchText(final String url) {
        this.url = url;
        if (this.url.startsWith("http://") && this.url.contains(AppConfig.MOBILE_HOST))
            this.url = this.url.replace("http://", AppConfig.PROTOCOL);
        try {
            connection = (HttpURLConnection) new URL(this.url).openConnection();
            String UA = System.getProperty("http.agent");
            UA = UA != null ? ("sampleapp " + UA).trim() : "sampleapp";
            connection.setRequestProperty("User-Agent", UA);
            connection.setConnectTimeout(3000);
            connection.setReadTimeout(3000);
            connection.setRequestMethod("GET");
            connection.connect();

            if (connection.getResponseCode() == 301 ||
                    connection.getResponseCode() == 302 ||
                    connection.getResponseCode() == 303 ||
                    connection.getResponseCode() == 307) {
                this.url = new URL(connection.getURL(), connection.getHeaderField("Location")).toString();
                fetchText(this.url);
                return;
            }
            // Unlike download, a non-200 status returns without calling any listener.
            if (connection.getResponseCode() != 200) {
                return;
            }

            InputStream inputStream = connection.getInputStream();
            float contentLength = connection.getContentLength();
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            int len;
            byte[] buffer = new byte[1024];
            float total = 0;
            int lastProgress = 0;
            while (running && (len = inputStream.read(buffer)) != -1) {
                total += len;
                outputStream.write(buffer, 0, len);
                // The data listener receives the same growing buffer after every read, holding all
                // bytes received so far rather than only the new chunk.
                if (dataListener != null) {
                    dataListener.onData(outputStream);
                }
                int progress = contentLength > 0 ? (int) ((total / contentLength) * 100) : 0;
                if (lastProgress != progress) {
                    if (progressListener != null)
                        progressListener.onProgress(progress);
                    lastProgress = progress;
                }
            }
            // After a cancel the loop ends early, and the partial body read so far is still
            // decoded and passed to onResult.
            inputStream.close();
            // The \A delimiter makes next() return the whole body as one UTF-8 string. An empty
            // body gives an empty string.
            Scanner s = new Scanner(new ByteArrayInputStream(outputStream.toByteArray()), "UTF-8").useDelimiter("\\A");
            String result = s.hasNext() ? s.next() : "";
            s.close();
            if (resultListener != null)
                resultListener.onResult(result);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            if (errorListener != null) {
                errorListener.onError(e);
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (errorListener != null) {
                errorListener.onError(e);
            }
        }
    }

    /**
     * Writes parms as a URL-encoded form body and passes the reply text to the result listener; a
     * null map throws out of the method, since only IOExceptions are caught.
     */
    public void post(final String url, HashMap<String, String> parms) {
        this.url = url;
        if (this.url.startsWith("http://") && this.url.contains(AppConfig.MOBILE_HOST))
            this.url = this.url.replace("http://", AppConfig.PROTOCOL);
        try {
            connection = (HttpURLConnection) new URL(this.url).openConnection();
            String UA = System.getProperty("http.agent");
            UA = UA != null ? ("sampleapp " + UA).trim() : "sampleapp";
            connection.setRequestProperty("User-Agent", UA);
            connection.setConnectTimeout(3000);
            connection.setReadTimeout(3000);
            connection.setRequestMethod("POST");
            // Output must be enabled before connect so that getOutputStream below can send the
            // body.
            connection.setDoOutput(true);
            connection.connect();

            DataOutputStream postdata = new DataOutputStream(connection.getOutputStream());
            // Form-encoded body: key=value&...
            for (String key : parms.keySet()) {
                Log.v("key", key + "------------" + parms.get(key));
                // For example, the entry a -> "x y" is written as a=x+y& and a trailing & follows
                // the last pair; URLEncoder.encode throws NullPointerException on a null value.
                postdata.writeBytes(URLEncoder.encode(key,
                        "UTF-8") + "=" + URLEncoder.encode(parms.get(key),
                        "UTF-8") + "&");
            }
            postdata.flush();
            postdata.close();

            // A redirect posts the same parms again to the new location through a recursive call,
            // for 303 as well.
            if (connection.getResponseCode() == 301 ||
                    connection.getResponseCode() == 302 ||
                    connection.getResponseCode() == 303 ||
                    connection.getResponseCode() == 307) {
                this.url = new URL(connection.getURL(), connection.getHeaderField("Location")).toString();
                post(this.url, parms);
                return;
            }
            // A non-200 status returns silently, as in fetchText.
            if (connection.getResponseCode() != 200) {
                return;
            }
            InputStream inputStream = connection.getInputStream();
            // The stream is read directly by the Scanner, so there is no running check, data
            // callback or progress here.
            Scanner s = new Scanner(inputStream, "UTF-8").useDelimiter("\\A");
            String result = s.hasNext() ? s.next() : "";
            s.close();
            if (resultListener != null)
                resultListener.onResult(result);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            if (errorListener != null) {
                errorListener.onError(e);
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (errorListener != null) {
                errorListener.onError(e);
            }
        }
    }

    public ProgressListener getProgressListener() {
        return progressListener;
    }

    public ResultListener getResultListener() {
        return resultListener;
    }

    public ErrorListener getErrorListener() {
        return errorListener;
    }

    /**
     * Each setter returns this so listeners can be chained before a request method is called.
     */
    public HttpClient setProgressListener(ProgressListener processListener) {
        this.progressListener = processListener;
        return this;
    }

    public HttpClient setDataListener(DataListener dataListener) {
        this.dataListener = dataListener;
        return this;
    }

    public HttpClient setResultListener(ResultListener resultListener) {
        this.resultListener = resultListener;
        return this;
    }

    public HttpClient setErrorListener(ErrorListener errorListener) {
        this.errorListener = errorListener;
        return this;
    }

    /**
     * Only clears the flag; the connection is not disconnected, so a read that is already blocked
     * waits for data or for the read timeout.
     */
    public void cancel() {
        running = false;
    }

    public interface ProgressListener {
        void onProgress(int progress);
    }

    /**
     * result is null from download and the body String from fetchText and post.
     */
    public interface ResultListener {
        void onResult(Object result);
    }

    public interface ErrorListener {
        void onError(Exception error);
    }

    /**
     * Called from fetchText after every read with the whole buffer accumulated so far.
     */
    public interface DataListener {
        void onData(ByteArrayOutputStream data);
    }
}
