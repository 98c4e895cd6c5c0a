/*
 * Plain holder for one step of a flow as shown to the user: the step code, name and title, its
 * status, operator, opinion, remark, document id and operation time, plus a reference to a
 * TaskBundle.
 */
package com.ixronix.flow;

public class FlowStepInfo {

    private String stepCode;
    private String stepName;
    private String remark;
    private String opinion;
    private String operator;
	/**
	 * A status string; no allowed values are checked here.
	 */
	private String stepStatus;
    /**
     * Holds the bundle reference itself, so changes made through any other holder of the same
     * bundle show up here.
     */
    private TaskBundle  taskBundle;
    private String stepTitle;
    private String docId;
    /**
     * Reached through getTime and setTime, whose names differ from the field's name.
     */
    private String operateTime;
    /**
     * Leaves every field null until its setter is called.
     */
    public FlowStepInfo(){

    }

    public String getStepCode() {
        return stepCode;
    }

    public String getStepName() {
        return stepName;
    }

    public String getRemark() {
        return remark;
    }

    public String getOpinion() {
        return opinion;
    }

    public String getStepStatus() {
        return stepStatus;
    }

    public String getOperator() {
        return operator;
    }

    public TaskBundle getTaskBundle() {
        return taskBundle;
    }

    public String getDocId() {
        return docId;
    }

    public String getStepTitle() {
        return stepTitle;
    }

    public String getTime() {
        return operateTime;
    }

    public void setStepCode(String stepCode) {
        this.stepCode = stepCode;
    }

    public void setStepName(String stepName) {
        this.stepName = stepName;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setOpinion(String opinion) {
        this.opinion = opinion;
    }

    public void setStepStatus(String stepStatus) {
        this.stepStatus = stepStatus;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public void setTaskBundle(TaskBundle taskBundle) {
        this.taskBundle = taskBundle;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public void setStepTitle(String stepTitle) {
        this.stepTitle = stepTitle;
    }

    public void setTime(String operateTime) {
        this.operateTime = operateTime;
    }
}
