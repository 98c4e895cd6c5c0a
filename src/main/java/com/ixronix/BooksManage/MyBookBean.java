/*
 * Holds one book record as twelve string fields and can be stored as a Serializable extra in an
 * Intent or Bundle. The static jsonParse builds a record from JSON text, and the other methods are
 * plain accessors.
 */
package com.ixronix.BooksManage;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class MyBookBean implements Serializable {

    /**
     * Every field is a String; values keep whatever text the JSON carried, with no conversion to
     * numbers or dates.
     */
    private String aid, jtbm, sjhm, isbn, ctime, stime, jtime, htime, dqzt, bookname, author, photo;

    /**
     * jsonParse never throws. If the text is not a JSON object, the exception is only logged and
     * the returned bean has every field null, because parsing fails before any setter runs. A
     * missing key sets that field to "" through optString, so callers can tell a bad document from
     * an absent key.
     */
    public static MyBookBean jsonParse(String jsonStr) {
        MyBookBean bean = new MyBookBean();
        JSONObject obj;
        try {
            obj = new JSONObject(jsonStr);
            bean.setAid(obj.optString("aid"));
            bean.setJtbm(obj.optString("jtbm"));
            bean.setSjhm(obj.optString("sjhm"));
            bean.setIsbn(obj.optString("isbn"));
            bean.setCtime(obj.optString("ctime"));
            bean.setStime(obj.optString("stime"));
            bean.setJtime(obj.optString("jtime"));
            bean.setHtime(obj.optString("htime"));
            bean.setDqzt(obj.optString("dqzt"));
            bean.setBookname(obj.optString("bookname"));
            bean.setAuthor(obj.optString("author"));
            bean.setPhoto(obj.optString("photo"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bean;
    }

    public String getAid() {
        return aid;
    }

    public String getAuthor() {
        return author;
    }

    public String getBookname() {
        return bookname;
    }

    public String getCtime() {
        return ctime;
    }

    public String getDqzt() {
        return dqzt;
    }

    public String getHtime() {
        return htime;
    }

    public String getIsbn() {
        return isbn;
    }

    public String getJtbm() {
        return jtbm;
    }

    public String getJtime() {
        return jtime;
    }

    public String getPhoto() {
        return photo;
    }

    public String getSjhm() {
        return sjhm;
    }

    public String getStime() {
        return stime;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setBookname(String bookname) {
        this.bookname = bookname;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public void setDqzt(String dqzt) {
        this.dqzt = dqzt;
    }

    public void setHtime(String htime) {
        this.htime = htime;
    }

    public void setIsbn(String isbn) {
        this.isbn = isbn;
    }

    public void setJtbm(String jtbm) {
        this.jtbm = jtbm;
    }

    public void setJtime(String jtime) {
        this.jtime = jtime;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setSjhm(String sjhm) {
        this.sjhm = sjhm;
    }

    public void setStime(String stime) {
        this.stime = stime;
    }

}
