/*
 * Plain holder for one function entry: names, a picture, values, an HTML address, a tree parent
 * id, a sort order and creator and updater fields. isHtml, isTree and sort are ints that default
 * to 0 when unset, and the other seventeen fields are strings that stay null. The class has no
 * logic beyond getters and setters.
 */
package com.zenlator.jtgj.model;

public class FunctionModel {
    private String createDate;
    private String creator;
    private String deptId;
    private String fucType;
    private String funcName;
    private String funcPic;
    private String funcValue;
    private String functionDictValue;
    /**
     * The name is spelled this way in the field and in both accessors, so all three must change
     * together.
     */
    private String htmlAdress;
    private String id;
    /**
     * This is an int flag rather than a boolean, so any value can be stored; nothing here limits
     * it to 0 or 1. The same holds for isTree.
     */
    private int isHtml;
    private int isTree;
    private String moudleValue;
    private String nickname;
    private String remark;
    /**
     * Defaults to 0, so an entry whose sort is never set ranks the same as one given 0.
     */
    private int sort;
    /**
     * Held as a string; nothing here checks that it matches the id of another entry.
     */
    private String treePid;
    private String updateDate;
    private String updater;
    private String username;

    public String getCreateDate() {
        return createDate;
    }

    public String getCreator() {
        return creator;
    }

    public String getDeptId() {
        return deptId;
    }

    public String getFucType() {
        return fucType;
    }

    public String getFuncName() {
        return funcName;
    }

    public String getFuncPic() {
        return funcPic;
    }

    public String getFuncValue() {
        return funcValue;
    }

    public String getFunctionDictValue() {
        return functionDictValue;
    }

    public String getHtmlAdress() {
        return htmlAdress;
    }

    public String getId() {
        return id;
    }

    public int getIsHtml() {
        return isHtml;
    }

    public int getIsTree() {
        return isTree;
    }

    public String getMoudleValue() {
        return moudleValue;
    }

    public String getNickname() {
        return nickname;
    }

    public String getRemark() {
        return remark;
    }

    public int getSort() {
        return sort;
    }

    public String getTreePid() {
        return treePid;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public String getUpdater() {
        return updater;
    }

    public String getUsername() {
        return username;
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

    public void setUsername(String username) {
        this.username = username;
    }
}
