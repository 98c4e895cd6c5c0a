package com.tencent.imsdk.v2;

import java.io.File;

/** Stand-in for the Tencent IM SDK (com.tencent.imsdk:imsdk 5.1.62, whose native core cannot load under Robolectric): a file element; the server copy is the sender's local file. */
public class V2TIMFileElem extends V2TIMElem {
    private final String path;
    private final String fileName;
    private final String uuid;

    V2TIMFileElem(String path, String fileName, String uuid) {
        this.path = path;
        this.fileName = fileName;
        this.uuid = uuid;
    }

    public String getPath() { return path; }

    public String getFileName() { return fileName; }

    public String getUUID() { return uuid; }

    public int getFileSize() { return (int) new File(path).length(); }

    public void downloadFile(String savePath, V2TIMDownloadCallback callback) {
        copyTo(path, savePath, callback);
    }
}
