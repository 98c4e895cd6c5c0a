/*
 * Plain holder for one flow record: id, title, type, date, creator, status, remark and URL, all
 * Strings with one getter and one setter each, no validation and no defaults, so every field
 * starts null.
 */
package com.ixronix.flow;

public class FlowRecord {

    private  String recordId;
    private  String  recordTitle;
    private  String recordType;
    /**
     * The date is stored as text with no parsing or format check.
     */
    private  String recordDate;
    private  String  recordCreator;
    /**
     * A free-form status string; this class defines no allowed values.
     */
    private  String  recordStatus;
    private  String  recordRemark;
    /**
     * Kept as given; nothing here prefixes it with a context path.
     */
    private  String  recordUrl;

    public String getRecordId() {
        return recordId;
    }

    public String getRecordStatus() {
        return recordStatus;
    }

    public String getRecordType() {
        return recordType;
    }

    public String getRecordUrl() {
        return recordUrl;
    }

    public String getRecordTitle() {
        return recordTitle;
    }

    public String getRecordDate() {
        return recordDate;
    }

    public String getRecordCreator() {
        return recordCreator;
    }

    public String getRecordRemark() {
        return recordRemark;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public void setRecordStatus(String recordStatus) {
        this.recordStatus = recordStatus;
    }

    public void setRecordType(String recordType) {
        this.recordType = recordType;
    }

    public void setRecordUrl(String recordUrl) {
        this.recordUrl = recordUrl;
    }

    public void setRecordTitle(String recordTitle) {
        this.recordTitle = recordTitle;
    }

    public void setRecordDate(String recordDate) {
        this.recordDate = recordDate;
    }

    public void setRecordCreator(String recordCreator) {
        this.recordCreator = recordCreator;
    }

    public void setRecordRemark(String recordRemark) {
        this.recordRemark = recordRemark;
    }
}
