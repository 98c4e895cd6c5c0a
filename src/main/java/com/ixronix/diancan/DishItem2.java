/*
 * Mutable model of one dish in the order list: display text, prices and the ordered count that
 * DishAdapter changes in place. Price and original price are Strings, not numbers, so any
 * arithmetic must parse them first. Unit and icon are kept in two fields wired crosswise: setIcon
 * fills the field that getUnit returns, and setIcon2 fills the field that getIcon returns. Callers
 * must pair the setters and getters that way.
 */
package com.ixronix.diancan;

public class DishItem2 {
    private String name;
    private String imageUrl;
    private String description;
    private String price;
    private String originalPrice;
    /**
     * Ordered quantity. Nothing here limits it; DishAdapter keeps it at zero or above.
     */
    private int count;
    private String code;
    private int position;
    private String icon;//单位
    private String note;//备注
    private String spec;//规格

    public String getDescription() {
        return description;
    }
    /**
     * Returns the value stored by setIcon.
     */
    public String getUnit() {
        return icon;
    }
    public String getNote() {
        return note;
    }


    public String getName() {
        return name;
    }


    public int getPosition() {
        return position;
    }

    public String getCode() {
        return code;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public int getCount() {
        return count;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getPrice() {
        return price;
    }
    /**
     * Returns the value stored by setIcon2, not the one stored by setIcon.
     */
    public String getIcon() {
        return unit;
    }

    public String getSpec() {
        return spec;
    }

    /**
     * Written only by setIcon2 and read only by getIcon.
     */
    private String unit;


    public void setDescription( String value ) {
        description = value ;
    }

    public void setIcon( String value ) {
        icon = value ;
    }
    public void setNote( String value ) {
        note = value ;
    }

    public void setName( String name ) {
        this.name = name;

    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }


    public void setCount(int count) {
        this.count = count;
    }

    public void setImageUrl( String imageUrl ) {
        this.imageUrl = imageUrl;
    }
    public void setPrice( String price ) {
        this.price = price;
    }
    public void setIcon2( String icon ) {
        this.unit = icon;
    }
    public void setSpec( String value) {
        this.spec = value;
    }
}
