/*
 * Public-field node for grouping contacts, tagged DEPT or PHONE by type, with levels, a link to a
 * parent node and an optional ContactModel.
 */
package com.zenlator.jtgj.model;

public class ContactGroupModel {
    public enum ContactGroupType {
        DEPT,
        PHONE
    }

    public ContactGroupType type;
    public String title;
    public boolean isSelect;
    public String deptid;
    public int level;
    public int top_level;
    public String pids;
    public ContactGroupModel parent;
    public ContactModel contact;
}
