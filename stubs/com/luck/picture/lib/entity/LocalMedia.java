/*
 * Stand-in for PictureSelector 2.x (com.luck.picture.lib), whose API the code calls; the served
 * 3.x release has another API. Only the members the app calls. A picked picture; the system picker gives the
 * picture itself, so it counts as the original (no compressed or cropped copy).
 */
package com.luck.picture.lib.entity;

import java.io.Serializable;

public class LocalMedia implements Serializable {

    private final String path;

    public LocalMedia(String path) {
        this.path = path;
    }

    public String getPath() { return path; }
    public String getOriginalPath() { return path; }
    public String getAndroidQToPath() { return path; }
    public String getCompressPath() { return null; }
    public String getCutPath() { return null; }
    public boolean isOriginal() { return true; }
    public boolean isCompressed() { return false; }
    public boolean isCut() { return false; }
}
