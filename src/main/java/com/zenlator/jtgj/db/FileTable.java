/*
 * Holds one stored file record in memory as twelve plain fields, each with a getter and a setter
 * and no logic of its own. FileTable_Table copies these fields to and from the `FileTable` table.
 * BaseModel lets the object ask that adapter to save, update or delete itself. Setters store
 * values as given, with no range or null checks.
 */
package com.zenlator.jtgj.db;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class FileTable extends BaseModel {
    private String convId;
    private String convType;
    private String createtime;
    private String fileName;
    /**
     * Stored in an INTEGER column; it reads as 0 until set.
     */
    private long fileSize;
    private String filetype;
    private String from;
    /**
     * SQLite assigns this row key on insert. It stays 0 until the first save, and the adapter
     * treats 0 as "never stored"; after the insert the generated value is written back through
     * setId.
     */
    private int id;
    private String localpath;
    /**
     * The table declares this column UNIQUE, so two records with the same msgId cannot both be
     * inserted.
     */
    private String msgId;
    private String to;
    private String url;

    public String getConvId() {
        return this.convId;
    }

    public String getConvType() {
        return this.convType;
    }

    public String getCreatetime() {
        return this.createtime;
    }

    public String getFileName() {
        return this.fileName;
    }

    public long getFileSize() {
        return this.fileSize;
    }

    public String getFiletype() {
        return this.filetype;
    }

    public String getFrom() {
        return this.from;
    }

    public int getId() {
        return this.id;
    }

    public String getLocalpath() {
        return this.localpath;
    }

    public String getMsgId() {
        return this.msgId;
    }

    public String getTo() {
        return this.to;
    }

    public String getUrl() {
        return this.url;
    }

    public void setConvId(String convId) {
        this.convId = convId;
    }

    public void setConvType(String convType) {
        this.convType = convType;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setFiletype(String filetype) {
        this.filetype = filetype;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLocalpath(String localpath) {
        this.localpath = localpath;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
