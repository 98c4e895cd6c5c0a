/*
 * A DBFlow model holding one row of the `BmmcTable` table, with an int key and six String columns,
 * read and written through BmmcTable_Table. Every column except id is stored as text, including
 * level and is_node, so nothing here checks or converts their values.
 */
package com.zenlator.jtgj.db;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class BmmcTable extends BaseModel {
    /**
     * Defaults to 0 until a row is loaded or inserted. The adapter treats 0 or less as "not yet
     * stored", and after an auto-increment insert it overwrites this field with the generated key.
     */
    private  int id;
    private String name;
    private String qy;
    private String parent_name;
    private String is_node;
    private String level;
    private String all_name;


    public String getAll_name() {
        return all_name;
    }

    public void setAll_name(String all_name) {
        this.all_name = all_name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIs_node() {
        return is_node;
    }

    public void setIs_node(String is_node) {
        this.is_node = is_node;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getParent_name() {
        return parent_name;
    }

    public void setParent_name(String parent_name) {
        this.parent_name = parent_name;
    }

    public String getQy() {
        return qy;
    }

    public void setQy(String qy) {
        this.qy = qy;
    }
}
