/*
 * Serializable tree node with public fields. The strings from bmdm down to bmmc_level default to
 * empty, while id, name, allname, parent and is_node start as null.
 */
package com.zenlator.jtgj.model;

import java.io.Serializable;

public class ContactTreeModel implements Serializable {
    public String id;//部门id
    public String name;//部门名称
    public String allname;//部门全名
    public String parent;//父ID
    /**
     * This is a string rather than a boolean, so callers test its text.
     */
    public String is_node;//是否存在子节点

    public String bmdm = "";//部门编号
    public String qy = "";
    public String bmmc = "";
    public String cz = "";
    public String number = "";
    public String ch = "";
    public String imagePath = "";//表示头像
    public boolean isexpland = false;//是否展开
    public String bmmc_level = "";//部门显示内容
    public int level;
    public boolean isend;//是否是最后一个节点

}
