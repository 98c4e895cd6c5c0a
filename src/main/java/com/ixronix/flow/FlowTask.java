/*
 * Describes one task of a flow: its codes and names, deadline and version, a context path with the
 * relative endpoint URLs used to query and act on the task, and, for to-do entries, the instance
 * and document it belongs to, plus form fields and media pick configs. The parseTasks methods in
 * FlowLogView and FlowTaskView fill the code, name, deadline, context path, group, endpoint URLs,
 * version and flow fields from the task definition JSON. loadLogs and loadTasks then join ctxPath
 * with taskLogUrl or taskListUrl to build their request URLs.
 */
package com.ixronix.flow;

import com.ixronix.form.FormField;
import com.ixronix.form.MediaPickConfig;

import java.util.ArrayList;

public class FlowTask {


    private String taskCode; //          流转步骤代码
    private String taskName;
    /**
     * Filled from "expdays" as raw text; no numeric parsing happens here.
     */
    private String expDays;// 期限



    private String taskId;
    /**
     * The parsers fill this from the key "jtbm".
     */
    private String groupCode;// 组
    private String flowCode;  // 流转代码
    private String flowName;  // 流转名称
    private String taskStatus;//任务状态

    private String version; // 版本号
    /**
     * A prefix joined by plain string concatenation with the relative URLs below, so it must end
     * where each relative URL begins, e.g. "/app" plus "/task/list" gives "/app/task/list"; a
     * trailing slash on one and a leading slash on the other gives a double slash.
     */
    private String ctxPath;// 上下文

    /**
     * A free-form string whose text is held in taskLabel; this class checks no allowed values.
     */
    private String taskFlag;//流转步骤状态
    private String taskLabel;//流转步骤状态说明

    /**
     * Endpoint paths relative to ctxPath; the parsers store ""+optString of the matching url_ key,
     * so these hold "" rather than null when the key is missing.
     */
    private String taskCanDoUrl;
    private String taskLogUrl;
    private String taskListUrl;

    private String taskSubmitUrl;
    private String taskUserUrl;

    private String taskDetailUrl;   //任务详情地址
    private String taskSaveUrl; // 保存地址
    private String taskAuthUrl; // 任务授权地址
    private String flowCheckUrl; //流转校验地址
    private String flowSetUrl;//流转配置地址

    /*
     * A pending task as the to-do list gets it: its instance, that instance's name and the
     * document id, who started it (owner, sjhm) and the summary lines txt and txt2.
     */
    private String instId;
    private String instName;
    private String docId;
    private String owner;
    private String sjhm;
    private String txt;
    private String txt2;


    /**
     * Both lists are stored and returned as the same references, so a caller that changes a
     * returned list changes this task's list too; they stay null until set.
     */
    private ArrayList<FormField> formItems;
    private ArrayList<MediaPickConfig> actions;



    /**
     * Stores the value as given; the parsers pass optString, which yields "" for a missing
     * expdays.
     */
    public void setExpDays(String expDays) {
        this.expDays = expDays;
    }

    public void setActions(ArrayList<MediaPickConfig> actions) {
        this.actions = actions;
    }

    public void setFlowCode(String flowCode) {
        this.flowCode = flowCode;
    }

    public void setFlowName(String flowName) {
        this.flowName = flowName;
    }

    public void setFormItems(ArrayList<FormField> formItems) {
        this.formItems = formItems;
    }

    public void setTaskStatus(String taskStatus) {
        this.taskStatus = taskStatus;
    }

    public void setTaskAuthUrl(String taskAuthUrl) {
        this.taskAuthUrl = taskAuthUrl;
    }

    public void setGroupCode(String groupCode) {
        this.groupCode = groupCode;
    }

    public void setTaskSaveUrl(String taskSaveUrl) {
        this.taskSaveUrl = taskSaveUrl;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setTaskCode(String taskCode) {
        this.taskCode = taskCode;
    }

    public void setTaskDetailUrl(String taskDetailUrl) {
        this.taskDetailUrl = taskDetailUrl;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public void setFlowCheckUrl(String flowCheckUrl) {
        this.flowCheckUrl = flowCheckUrl;
    }

    public void setFlowSetUrl(String flowSetUrl) {
        this.flowSetUrl = flowSetUrl;
    }

    public void setCtxPath(String ctxPath) {
        this.ctxPath = ctxPath;
    }

    public void setTaskCanDoUrl(String taskCanDoUrl) {
        this.taskCanDoUrl = taskCanDoUrl;
    }

    public void setTaskLogUrl(String taskLogUrl) {
        this.taskLogUrl = taskLogUrl;
    }

    public void setTaskListUrl(String taskListUrl) {
        this.taskListUrl = taskListUrl;
    }

    public void setTaskSubmitUrl(String taskSubmitUrl) {
        this.taskSubmitUrl = taskSubmitUrl;
    }

    public void setTaskUserUrl(String taskUserUrl) {
        this.taskUserUrl = taskUserUrl;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getTaskFlag() {
        return taskFlag;
    }

    public String getTaskLabel() {
        return taskLabel;
    }

    public String getExpDays() {
        return expDays;
    }

    public ArrayList<MediaPickConfig> getActions() {
        return actions;
    }

    public String getFlowCode() {
        return flowCode;
    }

    public String getFlowName() {
        return flowName;
    }

    public ArrayList<FormField> getFormItems() {
        return formItems;
    }

    public String getTaskStatus() {
        return taskStatus;
    }

    public String getTaskAuthUrl() {
        return taskAuthUrl;
    }

    public String getGroupCode() {
        return groupCode;
    }

    public String getTaskSaveUrl() {
        return taskSaveUrl;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getTaskCode() {
        return taskCode;
    }

    public String getTaskDetailUrl() {
        return taskDetailUrl;
    }

    public String getTaskName() {
        return taskName;
    }

    public String getFlowCheckUrl() {
        return flowCheckUrl;
    }

    public String getFlowSetUrl() {
        return flowSetUrl;
    }

    public String getCtxPath() {
        return ctxPath;
    }

    public String getTaskCanDoUrl() {
        return taskCanDoUrl;
    }

    /**
     * Read by FlowLogView.loadLogs, which appends it to getCtxPath to build the log request.
     */
    public String getTaskLogUrl() {
        return taskLogUrl;
    }

    /**
     * Read by FlowTaskView.loadTasks, and only from the first task in the list.
     */
    public String getTaskListUrl() {
        return taskListUrl;
    }

    public String getTaskSubmitUrl() {
        return taskSubmitUrl;
    }

    public String getTaskUserUrl() {
        return taskUserUrl;
    }

    public String getVersion() {
        return version;
    }

    public void setTaskFlag(String taskFlag) {
        this.taskFlag = taskFlag;
    }

    public void setTaskLabel(String taskLabel) {
        this.taskLabel = taskLabel;
    }

    /**
     * Instance id for a to-do entry; the view classes here take their instance id as a constructor
     * argument instead of reading it from this field.
     */
    public String getInstId() {
        return instId;
    }

    public String getInstName() {
        return instName;
    }

    public String getDocId() {
        return docId;
    }

    public String getOwner() {
        return owner;
    }

    public String getSjhm() {
        return sjhm;
    }

    public String getTxt() {
        return txt;
    }

    public String getTxt2() {
        return txt2;
    }

    public void setInstId(String instId) {
        this.instId = instId;
    }

    public void setInstName(String instName) {
        this.instName = instName;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public void setSjhm(String sjhm) {
        this.sjhm = sjhm;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }

    public void setTxt2(String txt2) {
        this.txt2 = txt2;
    }
}
