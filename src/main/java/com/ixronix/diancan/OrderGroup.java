package com.ixronix.diancan;

import java.util.List;

/**
 * One section of the dish list: a dish type's name and its dishes.
 */
public class OrderGroup {
    private String tableName;
    private List<DishItem2> items;

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public List<DishItem2> getItems() {
        return items;
    }

    public void setItems(List<DishItem2> items) {
        this.items = items;
    }
}
