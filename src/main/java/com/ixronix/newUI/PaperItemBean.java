package com.ixronix.newUI;

/**
 * One notice row of the notice lists: its id, title, content, picture path, time, level (0 a
 * date row, 1 a notice), whether it can be expanded and whether it was read.
 */
public class PaperItemBean {
    private String aid;
    private String title;
    private String content;
    private String path;
    private String time;
    private String level;
    private boolean expanable;
    private boolean read;

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public boolean isExpanable() {
        return expanable;
    }

    public void setExpanable(boolean expanable) {
        this.expanable = expanable;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
