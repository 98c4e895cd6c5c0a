/*
 * Holds three String values, sc, ch and dh, on a DBFlow BaseModel subclass with plain getters and
 * setters, and stores each value as given without validation or conversion.
 */
package com.zenlator.jtgj.db;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class FavoriteContactTable extends BaseModel {

    private String sc;
    private String ch;

    private String dh;

    public String getCh() {
        return ch;
    }

    public String getDh() {
        return dh;
    }

    public String getSc() {
        return sc;
    }

    public void setCh(String ch) {
        this.ch = ch;
    }

    public void setDh(String dh) {
        this.dh = dh;
    }

    public void setSc(String sc) {
        this.sc = sc;
    }
}
