package com.tencent.imsdk.v2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Stand-in for the Tencent IM SDK (com.tencent.imsdk:imsdk 5.1.62, whose native core cannot load under Robolectric): an image element; its one image is the sender's local file. */
public class V2TIMImageElem extends V2TIMElem {
    private static final int V2TIM_IMAGE_TYPE_ORIGIN = 0;

    private final String path;
    private final ArrayList<V2TIMImage> images = new ArrayList<>();

    V2TIMImageElem(String path, String uuid) {
        this.path = path;
        images.add(new V2TIMImage(uuid, (int) new File(path).length()));
    }

    public String getPath() { return path; }

    public List<V2TIMImage> getImageList() { return images; }

    public class V2TIMImage {
        private final String uuid;
        private final int size;

        V2TIMImage(String uuid, int size) {
            this.uuid = uuid;
            this.size = size;
        }

        public String getUUID() { return uuid; }

        public int getType() { return V2TIM_IMAGE_TYPE_ORIGIN; }

        public int getSize() { return size; }

        public int getWidth() { return 0; }

        public int getHeight() { return 0; }

        public void downloadImage(String savePath, V2TIMDownloadCallback callback) {
            copyTo(path, savePath, callback);
        }
    }
}
