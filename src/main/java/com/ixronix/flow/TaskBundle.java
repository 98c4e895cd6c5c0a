/*
 * Groups the state of a flow for one screen: flow and task identifiers, the instance, its waiting
 * user, state, document and message, the current FlowTask and the list of tasks. FlowLogView reads
 * the current task to build its log URL, and FlowTaskView reads the task list to build its list
 * URL; each sets the field it reads in its own parseTasks.
 */
package com.ixronix.flow;

import java.util.ArrayList;

public class TaskBundle {

    private String flowId;
    private String  flowName;
    private String  taskCode;
    private String  taskName;
    private String instId;//实例id
    private FlowTask currentTask;//当前任务
    private String taskUser;//待办人
    private String state;//状态
    private String docId;
    private String msg;//流转信息
    private String aid;
    private ArrayList<FlowTask> taskList;

    /**
     * Leaves every field null, so getCurrentTask and getTaskList return null until they are set.
     */
    public TaskBundle(){

    }

    public String getFlowName() {
        return flowName;
    }

    public String getTaskCode() {
        return taskCode;
    }

    public FlowTask getCurrentTask() {
        return currentTask;
    }

    public String getFlowId() {
        return flowId;
    }

    /**
     * Returns the stored list itself, not a copy, so additions made by a caller are seen by every
     * other reader of this bundle.
     */
    public ArrayList<FlowTask> getTaskList() {
        return taskList;
    }

    public String getTaskName() {
        return taskName;
    }

    public String getMsg() {
        return msg;
    }

    public String getState() {
        return state;
    }

    public String getAid() {
        return aid;
    }

    public String getTaskUser() {
        return taskUser;
    }

    public String getDocId() {
        return docId;
    }

    public String getInstId() {
        return instId;
    }

    public void setFlowName(String flowName) {
        this.flowName = flowName;
    }

    public void setTaskCode(String taskCode) {
        this.taskCode = taskCode;
    }

    public void setCurrentTask(FlowTask currentTask) {
        this.currentTask = currentTask;
    }

    public void setFlowId(String flowId) {
        this.flowId = flowId;
    }

    /**
     * Keeps the caller's list reference; FlowTaskView's parser calls this after every add, passing
     * the same list each time.
     */
    public void setTaskList(ArrayList<FlowTask> taskList) {
        this.taskList = taskList;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setTaskUser(String taskUser) {
        this.taskUser = taskUser;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public void setInstId(String instId) {
        this.instId = instId;
    }
}
