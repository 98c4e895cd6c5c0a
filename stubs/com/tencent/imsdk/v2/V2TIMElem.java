package com.tencent.imsdk.v2;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Stand-in for the Tencent IM SDK (com.tencent.imsdk:imsdk 5.1.62, whose native core cannot load under Robolectric): base of the message elements. */
public class V2TIMElem {
    /** How far a download is; the copy is made at once, so no sizes are given. */
    public static class V2ProgressInfo {
    }

    /**
     * "Downloads" an attachment: the in-memory server keeps the sender's local file, which is
     * copied to the path asked for. The callback runs on the main thread.
     */
    static void copyTo(String source, String savePath, V2TIMDownloadCallback callback) {
        int code = 0;
        String desc = "";
        if (source == null || !new File(source).exists()) {
            code = 6014;
            desc = "file not found on server";
        } else {
            File target = new File(savePath);
            if (target.getParentFile() != null) {
                target.getParentFile().mkdirs();
            }
            try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
            } catch (IOException e) {
                code = 6001;
                desc = String.valueOf(e.getMessage());
            }
        }
        final int c = code;
        final String d = desc;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback == null) {
                return;
            }
            if (c == 0) {
                callback.onProgress(new V2ProgressInfo());
                callback.onSuccess();
            } else {
                callback.onError(c, d);
            }
        });
    }
}
