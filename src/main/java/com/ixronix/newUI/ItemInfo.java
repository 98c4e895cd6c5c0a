package com.ixronix.newUI;

/**
 * One month of the salary comparison's month picker: its year, month ("01".."12") and whether it
 * is picked.
 */
public class ItemInfo {
    private String year;
    private String month;
    private boolean selected;

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
