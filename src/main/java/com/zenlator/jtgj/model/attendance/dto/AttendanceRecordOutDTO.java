/*
 * Carries one field punch made away from the set place. It holds the person's jtbm and mobile, the
 * coordinates and address, a remark, and two strings of pipe-separated photo entries, one for
 * general pictures and one for face comparison. It is a mutable JavaBean whose setters store
 * values as given, so joining and splitting the photo lists is left to callers.
 */
package com.zenlator.jtgj.model.attendance.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * @Description: 外勤打卡(attendance_record_out)实体类
 * @Title: AttendanceRecordOutDTO.java
 */
public class AttendanceRecordOutDTO implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * 主键
     */
    private Long id;

    /**
     * 集团编码
     */
    private String jtbm;

    /**
     * 手机号
     */
    private String mobile;

    /**
     * 纬度
     */
    private Double lat;

    /**
     * 经度
     */
    private Double lon;

    /**
     * 地址
     */
    private String address;

    /**
     * 备注
     */
    private String remark;

    /**
     * 照片(以|分隔)
     */
    private String pics;

    /**
     * 人脸比对照片(以|分隔)
     */
    private String facepic;

    /**
     * 创建人
     */
    private Long creator;

    /**
     * 创建时间
     */
    private Date createDate;

    /**
     * 最后更新人
     */
    private Long updater;

    /**
     * 最后更新时间
     */
    private Date updateDate;


    public String getAddress() {
        return address;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public Long getCreator() {
        return creator;
    }

    /**
     * Uses the same pipe-separated layout as pics, so the same escaping applies when splitting; an
     * unset value is null rather than an empty string.
     */
    public String getFacepic() {
        return facepic;
    }

    public Long getId() {
        return id;
    }

    public String getJtbm() {
        return jtbm;
    }

    /**
     * Boxed Double, null when no position was supplied; unboxing it for distance arithmetic throws
     * NullPointerException in that case.
     */
    public Double getLat() {
        return lat;
    }

    public Double getLon() {
        return lon;
    }

    public String getMobile() {
        return mobile;
    }

    /**
     * Entries are separated by |. String.split treats its argument as a regex, so split with a
     * bare pipe splits between every character, turning a|b into [a, |, b]. Splitting with
     * Pattern.quote of the pipe gives [a, b].
     */
    public String getPics() {
        return pics;
    }

    public String getRemark() {
        return remark;
    }

    public Date getUpdateDate() {
        return updateDate;
    }

    public Long getUpdater() {
        return updater;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public void setCreator(Long creator) {
        this.creator = creator;
    }

    public void setFacepic(String facepic) {
        this.facepic = facepic;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setJtbm(String jtbm) {
        this.jtbm = jtbm;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public void setLon(Double lon) {
        this.lon = lon;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPics(String pics) {
        this.pics = pics;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setUpdateDate(Date updateDate) {
        this.updateDate = updateDate;
    }

    public void setUpdater(Long updater) {
        this.updater = updater;
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
