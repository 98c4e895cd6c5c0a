/*
 * Settings for one media pick slot: mode, maximum count, title, directory, suffix and file type.
 * The defaults are mode 1, at most 9 items and type "pic"; title, directory and suffix stay null
 * until their setters run.
 */
package com.ixronix.form;

public class MediaPickConfig {
    private int mode = 1;
    private int maxCount = 9;
    private String title;
    private String directory;
    private String suffix;
    private String fileType = "pic";

    public int getMaxCount() {
        return this.maxCount;
    }

    public int getMode() {
        return this.mode;
    }

    public String getDirectory() {
        return this.directory;
    }

    public String getSuffix() {
        return this.suffix;
    }

    public String getTitle() {
        return this.title;
    }

    public String getFileType() {
        return this.fileType;
    }

    public void setMaxCount(int value) {
        this.maxCount = value;
    }

    public void setMode(int value) {
        this.mode = value;
    }

    public void setDirectory(String value) {
        if ((value == null) || (value.equals("")))
            value = "";
        this.directory = value;
    }

    /**
     * A blank suffix becomes "*", blank title and directory become "", and a blank file type
     * restores "pic". The int setters accept any value, including zero or negatives.
     */
    public void setSuffix(String value) {
        if ((value == null) || (value.equals("")))
            value = "*";
        this.suffix = value;
    }

    public void setTitle(String value) {
        if ((value == null) || (value.equals("")))
            value = "";
        this.title = value;
    }

    public void setFileType(String value) {
        if ((value == null) || (value.equals("")))
            value = "pic";
        this.fileType = value;
    }
}
