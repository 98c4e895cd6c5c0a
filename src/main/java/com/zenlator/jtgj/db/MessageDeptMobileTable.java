/*
 * Holds one record of sixteen fields, eleven String and five int, behind plain getters and setters
 * with no logic. It extends BaseModel so DBFlow can handle it. It implements Serializable, so an
 * instance can be written to and read back from a Java object stream.
 */
package com.zenlator.jtgj.db;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape. Adding, removing or
 * retyping a field changes it, and copies serialized before the change then fail to read back.
 */
public class MessageDeptMobileTable extends BaseModel implements Serializable{
    /**
     * The int fields start at 0 until set, so a stored 0 cannot be told apart from a value never
     * assigned; the String fields start as null.
     */
    private int clickcount;
    private int conform;
    private String conformRemark;
    private String createDate;
    private String creator;
    private String deptId;
    private String deviceinfo;
    private String id;
    private int learntime;
    private String mobile;
    private int pick;
    private int read;
    private String tzId;
    private String updateDate;
    private String updater;
    private String xm;
    /**
     * Leaves every field at its default, to be filled later through the setters.
     */
    public MessageDeptMobileTable() {
    }


    public int getClickcount() {
        return this.clickcount;
    }

    public int getConform() {
        return this.conform;
    }

    public String getConformRemark() {
        return this.conformRemark;
    }

    public String getCreateDate() {
        return this.createDate;
    }

    public String getCreator() {
        return this.creator;
    }

    public String getDeptId() {
        return this.deptId;
    }

    public String getDeviceinfo() {
        return this.deviceinfo;
    }

    public String getId() {
        return this.id;
    }

    public int getLearntime() {
        return this.learntime;
    }

    public String getMobile() {
        return this.mobile;
    }

    public int getPick() {
        return this.pick;
    }

    public int getRead() {
        return this.read;
    }

    public String getTzId() {
        return this.tzId;
    }

    public String getUpdateDate() {
        return this.updateDate;
    }

    public String getUpdater() {
        return this.updater;
    }

    public String getXm() {
        return this.xm;
    }

    public void setClickcount(int clickcount) {
        this.clickcount = clickcount;
    }

    public void setConform(int conform) {
        this.conform = conform;
    }

    public void setConformRemark(String conformRemark) {
        this.conformRemark = conformRemark;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public void setDeviceinfo(String deviceinfo) {
        this.deviceinfo = deviceinfo;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLearntime(int learntime) {
        this.learntime = learntime;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPick(int pick) {
        this.pick = pick;
    }

    /**
     * Stores any int as given; no range is checked.
     */
    public void setRead(int read) {
        this.read = read;
    }

    public void setTzId(String tzId) {
        this.tzId = tzId;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public void setUpdater(String updater) {
        this.updater = updater;
    }

    public void setXm(String xm) {
        this.xm = xm;
    }
}
