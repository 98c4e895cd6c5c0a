/*
 * Carries one entry of a flow instance's operation log, one per element of the log response: the
 * step, the action taken, who took it and when, plus an optional opinion and the document it links
 * to. FlowLogView.parseLogs fills every field from the JSON element, and renderLogs turns each
 * item into one clickable text row.
 */
package com.ixronix.flow;

public class FlowLogItem {


    private String instId;//实例id
    private String taskId;//任务ID
    private String taskName;//环节名称
    private String taskCode;//环节代码
    /**
     * Filled from the key "czy"; renderLogs looks this id up in the contacts database and shows
     * the staff name instead.
     */
    private String operator;//操作人
    /**
     * Filled from the key "czsj" and kept as the raw string; no date parsing takes place.
     */
    private String operateTime;//操作时间
    private String actionCode;//操作代码
    private String actionName;//操作名称
    /**
     * parseLogs sets this to "" when the response has no usable docid, so a parsed item holds a
     * string here; an empty value makes the row's click show a toast instead of opening the detail
     * screen.
     */
    private String docId;//单证id
    private String version;//版本
    private String flowCode;  // 流转代码
    private String flowName;  // 流转名称
    private String aid;  // 关联记录ID
    private String jtbm;  // 集团编码
    /**
     * Set only when the response's "msg" is non-empty, so otherwise it stays null; renderLogs adds
     * the 意见 line only when this is non-empty.
     */
    private String message;


    public void setTaskCode(String taskCode) {
        this.taskCode = taskCode;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getActionCode() {
        return actionCode;
    }

    public String getActionName() {
        return actionName;
    }

    public String getAid() {
        return aid;
    }

    public String getOperateTime() {
        return operateTime;
    }

    public String getOperator() {
        return operator;
    }

    public String getDocId() {
        return docId;
    }

    public String getFlowCode() {
        return flowCode;
    }

    public String getFlowName() {
        return flowName;
    }

    public String getInstId() {
        return instId;
    }

    public String getJtbm() {
        return jtbm;
    }

    public String getMessage() {
        return message;
    }

    public String getTaskCode() {
        return taskCode;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getTaskName() {
        return taskName;
    }

    public String getVersion() {
        return version;
    }

    public void setActionCode(String actionCode) {
        this.actionCode = actionCode;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setOperateTime(String operateTime) {
        this.operateTime = operateTime;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public void setFlowCode(String flowCode) {
        this.flowCode = flowCode;
    }

    public void setFlowName(String flowName) {
        this.flowName = flowName;
    }

    public void setInstId(String instId) {
        this.instId = instId;
    }

    public void setJtbm(String jtbm) {
        this.jtbm = jtbm;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
