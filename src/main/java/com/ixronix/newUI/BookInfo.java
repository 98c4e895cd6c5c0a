/*
 * Mutable record for one book offered for download: identifying and descriptive strings plus a
 * referrer, an introduction and two download flags. Setters store values as given with no
 * validation, the string fields stay null until set, and both flags start false.
 */
package com.ixronix.newUI;

public class BookInfo {
    private String id;
    private String author;
    private String title;
    private String coverUrl;
    private String describe;
    private String sortCode;
    private String fileName;
    /**
     * Changed only through setDownloading; the class does not link it to downloaded, so both flags
     * can be true at the same time.
     */
    private boolean downloading;
    /**
     * Whether the file has been fetched; starts false and is set independently of downloading.
     */
    private boolean downloaded;
    /**
     * Name of whoever recommended the book, stored as given.
     */
    private String referrer;
    /**
     * Longer introduction text, kept separate from describe.
     */
    private String introduce;

    public String getId() {
        return id;
    }

    public String getAuthor() {
        return author;
    }

    public String getTitle() {
        return title;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getDescribe() {
        return describe;
    }

    public String getSortCode() {
        return sortCode;
    }

    public String getFileName() {
        return fileName;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getReferrer() {
        return referrer;
    }

    public boolean isDownloading() {
        return downloading;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDownloading(boolean downloading) {
        this.downloading = downloading;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    public void setSortCode(String sortCode) {
        this.sortCode = sortCode;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public void setReferrer(String referrer) {
        this.referrer = referrer;
    }
}
