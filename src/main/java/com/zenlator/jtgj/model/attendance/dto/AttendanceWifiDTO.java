/*
 * Records one Wi-Fi network allowed by a sign-in rule, by network name and BSSID, with creator and
 * updater audit fields. Values pass through plain getters and setters unchanged; nothing
 * normalises the BSSID's letter case or format, so any comparison against a scanned network must
 * handle that where it happens.
 */
package com.zenlator.jtgj.model.attendance.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * 规则定义的WIFI
 * 
 */
public class AttendanceWifiDTO implements Serializable {

	/**
	 * Fixed at 1 so serialized forms stay compatible across compatible field changes.
	 */
	private static final long serialVersionUID = 1L;	

	/**
	 * 主键
	 */
	private Long id;

	/**
	 * 规则ID
	 */
	private Long ruleId;

	/**
	 * WIFI名称
	 */
	private String wifiName;

	/**
	 * BSSID
	 */
	private String bssid;

	/**
	 * 创建者
	 */
	private Long creator;	

	/**
	 * 创建日期
	 */
	private Date createDate;	

	/**
	 * 更新者
	 */
	private Long updater;	

	/**
	 * 更新日期
	 */
	private Date updateDate;

	/**
	 * Returned exactly as set, including null or empty.
	 */
	public String getBssid() {
		return bssid;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public Long getCreator() {
		return creator;
	}

	public Long getId() {
		return id;
	}

	public Long getRuleId() {
		return ruleId;
	}

	public Date getUpdateDate() {
		return updateDate;
	}

	public Long getUpdater() {
		return updater;
	}

	public String getWifiName() {
		return wifiName;
	}

	public void setBssid(String bssid) {
		this.bssid = bssid;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public void setCreator(Long creator) {
		this.creator = creator;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setRuleId(Long ruleId) {
		this.ruleId = ruleId;
	}

	public void setUpdateDate(Date updateDate) {
		this.updateDate = updateDate;
	}

	public void setUpdater(Long updater) {
		this.updater = updater;
	}

	public void setWifiName(String wifiName) {
		this.wifiName = wifiName;
	}

	public static long getSerialVersionUID() {
		return serialVersionUID;
	}
}
