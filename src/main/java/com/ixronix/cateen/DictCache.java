/*
 * Holds four code tables for the canteen screens: meal time names and meal type names keyed by
 * code, plus a per-code map of extra details for each. It stores the references it is given, so a
 * caller that later changes a passed map changes what the getters return. Each getter returns null
 * until its setter has been called.
 */
package com.ixronix.cateen;

import java.util.HashMap;

/**
 * 就餐和用餐的类型和时段的 字典表实体类
 */
@Deprecated
public class DictCache {
	
	/** 用餐时段名称--字典表(用于spinner显示用餐时段) */
	private HashMap<String, String> ycsjNames;
	/** 用餐类型名称--字典表(用于spinner显示用餐类型) */
	private HashMap<String, String> yclxNames;
	/** 用餐类型详情--字典表 */
	private HashMap<String, HashMap<String, String>> yclxDetails;
	/** 用餐时段详情--字典表 */
	private HashMap<String, HashMap<String, String>> ycsjDetails;

	
	public HashMap<String, String> getYclxNames() {
		return yclxNames;
	}

	public HashMap<String, HashMap<String, String>> getYclxDetails() {
		return yclxDetails;
	}

	public HashMap<String, HashMap<String, String>> getYcsjDetails() {
		return ycsjDetails;
	}

	public HashMap<String, String> getYcsjNames() {
		return ycsjNames;
	}

	public void setYclxNames(HashMap<String, String> yclxNames) {
		this.yclxNames = yclxNames;
	}

	public void setYclxDetails(HashMap<String, HashMap<String, String>> yclxDetails) {
		this.yclxDetails = yclxDetails;
	}

	public void setYcsjDetails(HashMap<String, HashMap<String, String>> ycsjDetails) {
		this.ycsjDetails = ycsjDetails;
	}

	public void setYcsjNames(HashMap<String, String> ycsjNames) {
		this.ycsjNames = ycsjNames; 
	}

}
