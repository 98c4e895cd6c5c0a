package com.ixronix.diancan;

/**
 * One entry of the ordering screen's pick lists: an ordering type (code in dishName, name in
 * category) or a canteen staff member (id in dishName, name in dishId, phone in unit, post in
 * price).
 */
public class DishItem {
    private String dishId;
    private String dishName;
    private String category;
    private String unit;
    private String price;

    public String getDishId() {
        return dishId;
    }

    public void setDishId(String dishId) {
        this.dishId = dishId;
    }

    public String getDishName() {
        return dishName;
    }

    public void setDishName(String dishName) {
        this.dishName = dishName;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
