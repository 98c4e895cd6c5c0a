/*
 * Holds one function entry in memory as twenty-one plain fields, each with a getter and a setter
 * that pass the value through unchecked. Extending BaseModel lets the object be saved, loaded,
 * updated and deleted through the DBFlow adapter for its class. Its id is a String, unlike
 * FileTable's auto-assigned int, and nothing in this class fills it in.
 */
package com.zenlator.jtgj.db;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class FunctionTable extends BaseModel {
    /**
     * Dates are kept as strings; no parsing or format check happens here, so any text is accepted.
     */
    private String createDate;
    private String creator;
    private String deptId;
    private String fucType;
    private String funcName;
    private String funcPic;
    private String funcValue;
    private String functionDictValue;
    private String htmlAdress;
    /**
     * This String key stays null until setId is called; no code here generates it.
     */
    private String id;
    /**
     * isCommon, isHtml and isTree are int, not boolean; they read 0 until set, and the setters
     * accept any int, not only 0 or 1.
     */
    private int isCommon;
    private int isHtml;
    private int isTree;
    private String moudleValue;
    private String nickname;
    private String remark;
    /**
     * A plain int that reads 0 until set; nothing here sorts by it or checks its range.
     */
    private int sort;
    /**
     * Held as a String like id, so any link between the two is not checked in this class.
     */
    private String treePid;
    private String updateDate;
    private String updater;
    private String username;

    public String getCreateDate() {
        return this.createDate;
    }

    public String getCreator() {
        return this.creator;
    }

    public String getDeptId() {
        return this.deptId;
    }

    public String getFucType() {
        return this.fucType;
    }

    public String getFuncName() {
        return this.funcName;
    }

    public String getFuncPic() {
        return this.funcPic;
    }

    public String getFuncValue() {
        return this.funcValue;
    }

    public String getFunctionDictValue() {
        return this.functionDictValue;
    }

    public String getHtmlAdress() {
        return this.htmlAdress;
    }

    public String getId() {
        return this.id;
    }

    public int getIsCommon() {
        return this.isCommon;
    }

    public int getIsHtml() {
        return this.isHtml;
    }

    public int getIsTree() {
        return this.isTree;
    }

    public String getMoudleValue() {
        return this.moudleValue;
    }

    public String getNickname() {
        return this.nickname;
    }

    public String getRemark() {
        return this.remark;
    }

    public int getSort() {
        return this.sort;
    }

    /**
     * Returns null when no value has been set.
     */
    public String getTreePid() {
        return this.treePid;
    }

    public String getUpdateDate() {
        return this.updateDate;
    }

    public String getUpdater() {
        return this.updater;
    }

    public String getUsername() {
        return this.username;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public void setFucType(String fucType) {
        this.fucType = fucType;
    }

    public void setFuncName(String funcName) {
        this.funcName = funcName;
    }

    public void setFuncPic(String funcPic) {
        this.funcPic = funcPic;
    }

    public void setFuncValue(String funcValue) {
        this.funcValue = funcValue;
    }

    public void setFunctionDictValue(String functionDictValue) {
        this.functionDictValue = functionDictValue;
    }

    public void setHtmlAdress(String htmlAdress) {
        this.htmlAdress = htmlAdress;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsCommon(int isCommon) {
        this.isCommon = isCommon;
    }

    public void setIsHtml(int isHtml) {
        this.isHtml = isHtml;
    }

    public void setIsTree(int isTree) {
        this.isTree = isTree;
    }

    public void setMoudleValue(String moudleValue) {
        this.moudleValue = moudleValue;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setTreePid(String treePid) {
        this.treePid = treePid;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public void setUpdater(String updater) {
        this.updater = updater;
    }

    /**
     * Stores the value as given; a null clears the field.
     */
    public void setUsername(String username) {
        this.username = username;
    }
}
