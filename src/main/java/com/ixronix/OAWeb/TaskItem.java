/*
 * Holds one pending task as plain strings with getters and setters and no logic of its own.
 * loadTaskList in OA_MainActivity fills id, procInstId, name, taskDefKey, createTime, key,
 * flowName and piName from the JSON fields ID_, PROC_INST_ID_, NAME_, TASK_DEF_KEY_, CREATE_TIME_,
 * KEY_, flowname and piname.
 */
package com.ixronix.OAWeb;

public class TaskItem {
	/**
	 * Each field is null until its setter runs; loadTaskList fills its fields through optString,
	 * which gives an empty string for an absent key.
	 */
	private String procInstId;
	private String name;
	private String flowName;
	private String key;
	private String taskDefKey;
	private String extraLabel;
	private String extraText;
	private String extraValue;
	private String extraData;
	private String id;
	private String createTime;
	private String piName;
	private String extraNote;
	
	/**
	 * Returns the raw CREATE_TIME_ string; nothing here parses or formats it.
	 */
	public String getCreateTime() {
		return createTime;
	}

	public String getExtraNote() {
		return extraNote;
	}

	public String getProcInstId() {
		return procInstId;
	}

	public String getKey() {
		return key;
	}

	public String getFlowName() {
		return flowName;
	}

	public String getExtraText() {
		return extraText;
	}

	public String getExtraValue() {
		return extraValue;
	}

	public String getExtraData() {
		return extraData;
	}

	public String getPiName() {
		return piName;
	}

	public String getExtraLabel() {
		return extraLabel;
	}

	public String getId() {
		return id;
	}

	public String getTaskDefKey() {
		return taskDefKey;
	}

	public String getName() {
		return name;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setExtraNote(String extraNote) {
		this.extraNote = extraNote;
	}

	public void setProcInstId(String procInstId) {
		this.procInstId = procInstId;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setFlowName(String flowName) {
		this.flowName = flowName;
	}

	public void setExtraText(String extraText) {
		this.extraText = extraText;
	}

	public void setExtraValue(String extraValue) {
		this.extraValue = extraValue;
	}

	public void setExtraData(String extraData) {
		this.extraData = extraData;
	}

	public void setPiName(String piName) {
		this.piName = piName;
	}

	public void setExtraLabel(String extraLabel) {
		this.extraLabel = extraLabel;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setTaskDefKey(String taskDefKey) {
		this.taskDefKey = taskDefKey;
	}

	public void setName(String name) {
		this.name = name;
	}
}
