package com.tencent.imsdk.v2;

/**
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk:imsdk 5.1.62, whose native core cannot load under Robolectric): a video element. The
 * app sends no video, so the in-memory server never holds one: only the members the app reads.
 */
public abstract class V2TIMVideoElem extends V2TIMElem {
    public abstract String getVideoUUID();

    public abstract int getVideoSize();

    public abstract void downloadVideo(String savePath, V2TIMDownloadCallback callback);
}
