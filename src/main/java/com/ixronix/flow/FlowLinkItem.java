/*
 * Holds one node of a flow instance's task chain as drawn in a row of tiles: the step's code and
 * name, its state and the user the step waits on, with extra action, URL and deadline fields kept
 * as plain String slots. FlowTaskView fills aid, taskCode, taskName, taskUser and state from each
 * element of the task-list response, and later reads taskName, taskCode and state to draw the
 * tile.
 */
package com.ixronix.flow;

public class FlowLinkItem {

    private String aid;//	关联记录ID
    private String flowCode; //	流转定义代码
    private String flowName; //	流转名称
    /**
     * Kept as text rather than a number, so nothing is parsed here and a blank or non-numeric
     * value is stored as given.
     */
    private String expireDays;// 流转步骤期限
    private String taskCode;// 流转步骤代码
    private String taskName;// 流转步骤名称
    private String actionCode;
    private String actionName;
    private String taskUrl;
    private String taskDetailUrl;// 任务详情
    /**
     * FlowTaskView compares this with equals against "0", "1" and "2" to pick the tile's suffix
     * and icon; any other value leaves the tile showing only the user name.
     */
    private String state;// 流转状态	0:未办 ;1 :待办; 2:已办
    private String taskUser;//待办人
    private String instId;//实例id
    private String remark;

    /**
     * The task-list parser stores the raw taskuser string here as well, while the tile reads its
     * user from a separate map keyed by position.
     */
    public void setTaskUser(String taskUser) {
        this.taskUser = taskUser;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getAid() {
        return aid;
    }

    public String getInstId() {
        return instId;
    }

    public String getActionCode() {
        return actionCode;
    }

    public String getTaskUrl() {
        return taskUrl;
    }

    public String getTaskDetailUrl() {
        return taskDetailUrl;
    }

    public String getExpireDays() {
        return expireDays;
    }

    public String getFlowName() {
        return flowName;
    }

    public String getFlowCode() {
        return flowCode;
    }

    public String getState() {
        return state;
    }

    public String getActionName() {
        return actionName;
    }

    public String getTaskCode() {
        return taskCode;
    }

    public String getTaskName() {
        return taskName;
    }

    public String getTaskUser() {
        return taskUser;
    }

    public String getRemark() {
        return remark;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setInstId(String instId) {
        this.instId = instId;
    }

    public void setActionCode(String actionCode) {
        this.actionCode = actionCode;
    }

    public void setTaskUrl(String taskUrl) {
        this.taskUrl = taskUrl;
    }

    public void setTaskDetailUrl(String taskDetailUrl) {
        this.taskDetailUrl = taskDetailUrl;
    }

    public void setExpireDays(String expireDays) {
        this.expireDays = expireDays;
    }

    public void setFlowName(String flowName) {
        this.flowName = flowName;
    }

    public void setFlowCode(String flowCode) {
        this.flowCode = flowCode;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public void setTaskCode(String taskCode) {
        this.taskCode = taskCode;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }
}
