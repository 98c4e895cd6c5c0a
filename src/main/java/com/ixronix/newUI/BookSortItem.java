package com.ixronix.newUI;

/**
 * One e-book category: its code, name and depth (two code characters a level).
 */
public class BookSortItem {
    private String code;
    private String name;
    private int level;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
