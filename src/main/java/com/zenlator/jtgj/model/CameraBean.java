/*
 * Plain holder that pairs a path with a url path, with one getter and one setter for each.
 */
package com.zenlator.jtgj.model;

public class CameraBean {
    private String path;
    private String urlpath;

    public String getPath() {
        return path;
    }

    public String getUrlpath() {
        return urlpath;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setUrlpath(String urlpath) {
        this.urlpath = urlpath;
    }
}
