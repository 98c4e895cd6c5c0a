/*
 * Serializable record of one contact, with twenty-seven String fields and a getter and setter for
 * each. There are no defaults, checks or derived values, so every field is null until it is set.
 */
package com.zenlator.jtgj.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape. Adding, removing or
 * retyping a member changes that value, and data serialized by the earlier shape then fails to
 * deserialize.
 */
public class ContactModel implements Serializable {
    private String bmmc;
    private String bz;
    private String ch;
    private String cjgx;
    /**
     * Dates are stored as raw strings. Nothing here parses or checks their format, so any ordering
     * or comparison depends on the form in which the producer writes them.
     */
    private String createDate;
    private String creator;
    private String czy;
    private String dh;
    private String head;
    /**
     * id, userId and deptId are three separate fields; nothing here keeps them consistent or
     * derives one from another.
     */
    private String id;
    private String jgbm;
    private String jp;
    private String jtbm;
    private String jtmc;
    private String letter;
    private String orgcode;
    private String qp;
    private String qx;
    private String qy;
    private String updateDate;
    private String updater;
    private String userId;
    private String xm;
    private String ywrq;
    private String zj;
    private String zw;
    private String deptId;

    /**
     * The accessors are in alphabetical order, not field order. Each one reads or replaces a
     * single field as given, with no null check or copy.
     */
    public String getBmmc() {
        return bmmc;
    }

    public String getBz() {
        return bz;
    }

    public String getCh() {
        return ch;
    }

    public String getCjgx() {
        return cjgx;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getCreator() {
        return creator;
    }

    public String getCzy() {
        return czy;
    }

    public String getDeptId() {
        return deptId;
    }

    public String getDh() {
        return dh;
    }

    public String getHead() {
        return head;
    }

    public String getId() {
        return id;
    }

    public String getJgbm() {
        return jgbm;
    }

    public String getJp() {
        return jp;
    }

    public String getJtbm() {
        return jtbm;
    }

    public String getJtmc() {
        return jtmc;
    }

    public String getLetter() {
        return letter;
    }

    public String getOrgcode() {
        return orgcode;
    }

    public String getQp() {
        return qp;
    }

    public String getQx() {
        return qx;
    }

    public String getQy() {
        return qy;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public String getUpdater() {
        return updater;
    }

    public String getUserId() {
        return userId;
    }

    public String getXm() {
        return xm;
    }

    public String getYwrq() {
        return ywrq;
    }

    public String getZj() {
        return zj;
    }

    public String getZw() {
        return zw;
    }

    public void setBmmc(String bmmc) {
        this.bmmc = bmmc;
    }

    public void setBz(String bz) {
        this.bz = bz;
    }

    public void setCh(String ch) {
        this.ch = ch;
    }

    public void setCjgx(String cjgx) {
        this.cjgx = cjgx;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public void setCzy(String czy) {
        this.czy = czy;
    }

    /**
     * Setting deptId changes no other field, so any related values must be set separately.
     */
    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public void setDh(String dh) {
        this.dh = dh;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setJgbm(String jgbm) {
        this.jgbm = jgbm;
    }

    public void setJp(String jp) {
        this.jp = jp;
    }

    public void setJtbm(String jtbm) {
        this.jtbm = jtbm;
    }

    public void setJtmc(String jtmc) {
        this.jtmc = jtmc;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public void setOrgcode(String orgcode) {
        this.orgcode = orgcode;
    }

    public void setQp(String qp) {
        this.qp = qp;
    }

    public void setQx(String qx) {
        this.qx = qx;
    }

    public void setQy(String qy) {
        this.qy = qy;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public void setUpdater(String updater) {
        this.updater = updater;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setXm(String xm) {
        this.xm = xm;
    }

    public void setYwrq(String ywrq) {
        this.ywrq = ywrq;
    }

    public void setZj(String zj) {
        this.zj = zj;
    }

    public void setZw(String zw) {
        this.zw = zw;
    }
}
