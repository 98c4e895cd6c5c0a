/*
 * A DBFlow model for one record of 27 String fields, each with exactly one getter and setter that
 * store and return the value unchanged. No field is numeric, so identifiers, codes and timestamps
 * are all kept as text and never validated or converted. The accessors are ordered alphabetically
 * by field name, not by declaration order.
 */
package com.zenlator.jtgj.db;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class ContactTable extends BaseModel {
    /**
     * Unlike BmmcTable's int key, this id is a String, so it starts as null rather than 0 and
     * carries no numeric ordering.
     */
    private String id;
    private String xm;
    private String zw;
    private String dh;
    private String ch;
    private String head;
    private String jgbm;
    private String ywrq;
    private String zj;
    private String czy;
    private String qx;
    private String bz;
    private String cjgx;
    private String orgcode;
    /**
     * userId, deptId and id are independent values, and nothing here keeps them consistent with
     * each other.
     */
    private String userId;
    private String deptId;
    private String jtbm;
    private String letter;
    private String bmmc;
    /**
     * 创建人
     */
    private String creator;
    /**
     * 创建时间
     */
    private String createDate;
    /**
     * 修改人
     */
    private String updater;
    /**
     * 修改时间
     */
    private String updateDate;
    /**
     * 所属企业名称
     */
    private String jtmc;
    private String qy;
    /**
     * 拼音全拼
     */
    private String qp;
    /**
     * 拼音简拼
     */
    private String jp;

    /**
     * The accessors follow alphabetical order, so a new field's getter and setter belong at its
     * sorted position rather than after the last field.
     */
    public String getBmmc() {
        return bmmc;
    }

    public void setBmmc(String bmmc) {
        this.bmmc = bmmc;
    }

    public String getBz() {
        return bz;
    }

    public void setBz(String bz) {
        this.bz = bz;
    }

    public String getCh() {
        return ch;
    }

    public void setCh(String ch) {
        this.ch = ch;
    }

    public String getCjgx() {
        return cjgx;
    }

    public void setCjgx(String cjgx) {
        this.cjgx = cjgx;
    }

    /**
     * Both date fields are plain text. setCreateDate and setUpdateDate accept any string or null,
     * and no format is enforced or parsed.
     */
    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getCzy() {
        return czy;
    }

    public void setCzy(String czy) {
        this.czy = czy;
    }

    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public String getDh() {
        return dh;
    }

    public void setDh(String dh) {
        this.dh = dh;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getId() {
        return id;
    }

    /**
     * The value is stored exactly as passed, so an empty or null id is kept without complaint.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getJgbm() {
        return jgbm;
    }

    public void setJgbm(String jgbm) {
        this.jgbm = jgbm;
    }

    /**
     * jp and qp are separate strings, and nothing derives one from the other or from any other
     * field, so callers must set both.
     */
    public String getJp() {
        return jp;
    }

    public void setJp(String jp) {
        this.jp = jp;
    }

    public String getJtbm() {
        return jtbm;
    }

    public void setJtbm(String jtbm) {
        this.jtbm = jtbm;
    }

    public String getJtmc() {
        return jtmc;
    }

    public void setJtmc(String jtmc) {
        this.jtmc = jtmc;
    }

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public String getOrgcode() {
        return orgcode;
    }

    public void setOrgcode(String orgcode) {
        this.orgcode = orgcode;
    }

    public String getQp() {
        return qp;
    }

    public void setQp(String qp) {
        this.qp = qp;
    }

    public String getQx() {
        return qx;
    }

    public void setQx(String qx) {
        this.qx = qx;
    }

    public String getQy() {
        return qy;
    }

    public void setQy(String qy) {
        this.qy = qy;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public String getUpdater() {
        return updater;
    }

    public void setUpdater(String updater) {
        this.updater = updater;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getXm() {
        return xm;
    }

    public void setXm(String xm) {
        this.xm = xm;
    }

    public String getYwrq() {
        return ywrq;
    }

    public void setYwrq(String ywrq) {
        this.ywrq = ywrq;
    }

    public String getZj() {
        return zj;
    }

    public void setZj(String zj) {
        this.zj = zj;
    }

    public String getZw() {
        return zw;
    }

    /**
     * Like every setter here, this overwrites the field with no side effects, so setting fields in
     * any order gives the same result.
     */
    public void setZw(String zw) {
        this.zw = zw;
    }
}
