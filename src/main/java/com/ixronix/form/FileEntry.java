/*
 * Pairs a file's name with its path; both start null and the setters store values unchanged, with
 * no validation.
 */
package com.ixronix.form;

public class FileEntry {
    private String fileName;
    private String filePath;

    public String getFilePath() {
        return this.filePath;
    }

    public String getFileName() {
        return this.fileName;
    }

    public void setFilePath(String value) {
        this.filePath = value;
    }

    public void setFileName(String value) {
        this.fileName = value;
    }
}
