/*
 * Holds the out-of-office punch settings of one group as a mutable serializable bean: an id, jtbm,
 * three Integer flags and the usual audit fields. Fields are boxed and start as null, and the
 * accessors only pass references in and out, so null and flag values outside the documented codes
 * are both accepted.
 */
package com.zenlator.jtgj.model.attendance.dto;

import java.io.Serializable;
import java.util.Date;

public class AttendanceRuleOutDTO  implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	*唯一标示
	* DB Comment:唯一标示
	*/
	private Long id;
	/**
	*集团编码
	* DB Comment:集团编码
	*/
	private String jtbm;
	/**
	*是否需要拍照（0-需要，1-不需要）
	* DB Comment:是否需要拍照（0-需要，1-不需要）
	*/
	private Integer isCamera;
	/**
	*是否需要从相册获取（0-需要，1-不需要）
	* DB Comment:是否需要从相册获取（0-需要，1-不需要）
	*/
	private Integer isAlbum;
	/**
	*是否需要人脸识别（0-需要，1-不需要）
	* DB Comment:是否需要人脸识别（0-需要，1-不需要）
	*/
	private Integer isFace;
	/**
	*创建时间
	* DB Comment:创建时间
	*/
	private Date createDate;
	/**
	*创建人
	* DB Comment:创建人
	*/
	private Long creator;
	/**
	*修改时间
	* DB Comment:修改时间
	*/
	private Date updateDate;
	/**
	*修改人
	* DB Comment:修改人
	*/
	private Long updater;


	public Date getCreateDate(){
		return this.createDate;
	}

	public Long getCreator(){
		return this.creator;
	}

	public Long getId(){
		return this.id;
	}

	/**
	 * Independent of getIsCamera and getIsFace. No combination of the three flags is checked here,
	 * so any mix may be stored.
	 */
	public Integer getIsAlbum(){
		return this.isAlbum;
	}

	public Integer getIsCamera(){
		return this.isCamera;
	}

	public Integer getIsFace(){
		return this.isFace;
	}

	public String getJtbm(){
		return this.jtbm;
	}

	public Date getUpdateDate(){
		return this.updateDate;
	}

	public Long getUpdater(){
		return this.updater;
	}

	/**
	 * Keeps the caller's Date instance rather than a copy, so the caller and this object share it.
	 */
	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public void setCreator(Long creator) {
		this.creator = creator;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setIsAlbum(Integer isAlbum) {
		this.isAlbum = isAlbum;
	}

	public void setIsCamera(Integer isCamera) {
		this.isCamera = isCamera;
	}

	public void setIsFace(Integer isFace) {
		this.isFace = isFace;
	}

	public void setJtbm(String jtbm) {
		this.jtbm = jtbm;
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
