/*
 * Plain mutable record for one book's detail: id, title, author, sort code, cover URL, description
 * and file name, each a String with its own getter and setter. Setters store values as given with
 * no checks, and every getter returns null until its setter has run.
 */
package com.ixronix.newUI;

public class BookDetail {
    private String id;
    private String title;
    private String author;
    /**
     * Code of the category the book is filed under; nothing here checks its format.
     */
    private String sortCode;
    private String coverUrl;
    private String describe;
    private String fileName;

    public String getId() {
        return id;
    }

    public String getSortCode() {
        return sortCode;
    }

    public String getFileName() {
        return fileName;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getDescribe() {
        return describe;
    }

    public String getAuthor() {
        return author;
    }

    public String getTitle() {
        return title;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSortCode(String sortCode) {
        this.sortCode = sortCode;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
