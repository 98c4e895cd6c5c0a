package com.tencent.imsdk.v2;

import java.io.File;

/** Stand-in for the Tencent IM SDK (com.tencent.imsdk:imsdk 5.1.62, whose native core cannot load under Robolectric): a video element; the server copy is the sender's local file. */
public class V2TIMVideoElem extends V2TIMElem {
    private final String path;
    private final String uuid;

    V2TIMVideoElem(String path, String uuid) {
        this.path = path;
        this.uuid = uuid;
    }

    public String getVideoPath() { return path; }

    public String getVideoUUID() { return uuid; }

    public int getVideoSize() { return (int) new File(path).length(); }

    public void downloadVideo(String savePath, V2TIMDownloadCallback callback) {
        copyTo(path, savePath, callback);
    }
}
