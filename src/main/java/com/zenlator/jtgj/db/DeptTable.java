/*
 * Holds one department record as thirteen String fields with plain getters and setters.
 * DeptTable_Table writes and reloads it only through those accessors. Nothing here validates or
 * converts values, so fields such as sort and level stay text exactly as set.
 */
package com.zenlator.jtgj.db;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class DeptTable extends BaseModel {

    /**
     * Primary key in DeptTable_Table; delete, update and exists all match a row on this value.
     */
    private String id;

    private String name;
    private String creator;
    private String createDate;
    /**
     * pid and pids are stored as separate text columns, and nothing in this class keeps them
     * consistent with each other or with id.
     */
    private String pid;
    private String pids;
    private String jtbm;
    /**
     * Kept as text, so a caller that needs numeric order has to parse it.
     */
    private String sort;


    private String level;
    private String company;
    private String updater;
    private String updateDate;
    private String parentName;


    public String getCompany() {
        return company;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getCreator() {
        return creator;
    }

    public String getId() {
        return id;
    }

    public String getJtbm() {
        return jtbm;
    }

    public String getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }

    public String getParentName() {
        return parentName;
    }

    public String getPid() {
        return pid;
    }

    public String getPids() {
        return pids;
    }

    public String getSort() {
        return sort;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public String getUpdater() {
        return updater;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setJtbm(String jtbm) {
        this.jtbm = jtbm;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setPids(String pids) {
        this.pids = pids;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public void setUpdater(String updater) {
        this.updater = updater;
    }
}
