/*
 * Holds one book's catalog and stock details as a serializable record, with every value kept as a
 * String. The static factory jsonParse reads a JSON object string and copies each of the nineteen
 * keys into the field of the same name through its setter. The remaining getters and setters only
 * read and write those fields. Nothing here converts, validates or checks values against each
 * other.
 */
package com.ixronix.BooksManage;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Serializable so instances can be written out as objects. No serialVersionUID is
 * declared, so the JVM computes one from the class shape.
 */
public class BookBean implements Serializable{
    /**
     * {"aid":"","jtbm":"0353498","isbn":"9787302296766","bookname":"程序设计基础
     * A","author":"","publishing":"清华大学","bookcode":"TP311/1546","asin":"","brand":"","weight":"","size":"","pages":"","price":"33.00","photourl":"","photo":"","id":"12345","totalcnt":"5"
     * ,"restcnt":"5","lendcnt":"0"}
     */

    private String aid;// 是 图书ID 是 图书的唯一标识
    private String jtbm;// 是 图书集团编码 否 用于教图条形码
    private String isbn;// 是 图书ISBN号
    private String bookname;// 是 图书名称
    private String author;// 是 图书作者
    private String publishing;// 是 图书出版社
    private String bookcode;// 是 图书索书号
    private String asin;// 是 制定图书ISBN号
    private String brand;// 品牌
    private String weight;// 重量
    private String size;// 尺寸
    private String pages;// 页数
    private String price;// 价格
    private String photourl;// 图片url
    private String photo;// 图片二进制
    private String id;// rfid
    /**
     * The three counts stay as text, for example "5", "5" and "0". Callers must parse them before
     * doing arithmetic. Nothing here checks that the total equals the remaining count plus the
     * lent count.
     */
    private String totalcnt;// 总数
    private String restcnt;// 剩余数
    private String lendcnt;// 借阅数

    /**
     * Builds a bean from one JSON object text. It always returns a new instance rather than null,
     * even when parsing fails, so callers cannot tell bad input from good input by null alone.
     */
    public static BookBean jsonParse(String jsonstring) {

        BookBean book = new BookBean();
        try {
            // This constructor is the only step here that throws JSONException. It does so for
            // malformed text or for text that is not a JSON object.
            JSONObject jsonobject = new JSONObject(jsonstring);

            // optString returns an empty string when a key is absent and turns non-string values
            // into text. For example, a numeric "price": 33 becomes "33". Fields therefore end up
            // empty rather than null after a successful parse.
            book.setAid(jsonobject.optString("aid"));
            book.setJtbm(jsonobject.optString("jtbm"));
            book.setIsbn(jsonobject.optString("isbn"));
            book.setBookname(jsonobject.optString("bookname"));
            book.setAuthor(jsonobject.optString("author"));
            book.setPublishing(jsonobject.optString("publishing"));
            book.setBookcode(jsonobject.optString("bookcode"));
            book.setAsin(jsonobject.optString("asin"));
            book.setBrand(jsonobject.optString("brand"));
            book.setWeight(jsonobject.optString("weight"));
            book.setSize(jsonobject.optString("size"));
            book.setPages(jsonobject.optString("pages"));
            book.setPrice(jsonobject.optString("price"));
            book.setPhotourl(jsonobject.optString("photourl"));
            book.setPhoto(jsonobject.optString("photo"));
            book.setId(jsonobject.optString("id"));
            book.setTotalcnt(jsonobject.optString("totalcnt"));
            book.setRestcnt(jsonobject.optString("restcnt"));
            book.setLendcnt(jsonobject.optString("lendcnt"));

        } catch (JSONException e) {
            // The failure is only printed, not rethrown. The returned bean then has every field
            // still null, because no setter ran.
            e.printStackTrace();
        }

        return book;
    }

    /**
     * Getters return the stored reference as is. Each one yields null only if parsing failed or a
     * setter stored null.
     */
    public String getAid() {
        return aid;
    }

    public String getAsin() {
        return asin;
    }

    public String getAuthor() {
        return author;
    }

    public String getBookcode() {
        return bookcode;
    }

    public String getBookname() {
        return bookname;
    }

    public String getBrand() {
        return brand;
    }

    public String getId() {
        return id;
    }

    public String getIsbn() {
        return isbn;
    }

    public String getJtbm() {
        return jtbm;
    }

    public String getLendcnt() {
        return lendcnt;
    }

    public String getPages() {
        return pages;
    }

    public String getPhoto() {
        return photo;
    }

    public String getPhotourl() {
        return photourl;
    }

    public String getPrice() {
        return price;
    }

    public String getPublishing() {
        return publishing;
    }

    public String getRestcnt() {
        return restcnt;
    }

    public String getSize() {
        return size;
    }

    public String getTotalcnt() {
        return totalcnt;
    }

    public String getWeight() {
        return weight;
    }

    /**
     * Setters store whatever they are given, including null or empty strings, with no trimming or
     * format checks.
     */
    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setAsin(String asin) {
        this.asin = asin;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setBookcode(String bookcode) {
        this.bookcode = bookcode;
    }

    public void setBookname(String bookname) {
        this.bookname = bookname;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsbn(String isbn) {
        this.isbn = isbn;
    }

    public void setJtbm(String jtbm) {
        this.jtbm = jtbm;
    }

    public void setLendcnt(String lendcnt) {
        this.lendcnt = lendcnt;
    }

    public void setPages(String pages) {
        this.pages = pages;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setPhotourl(String photourl) {
        this.photourl = photourl;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPublishing(String publishing) {
        this.publishing = publishing;
    }

    public void setRestcnt(String restcnt) {
        this.restcnt = restcnt;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setTotalcnt(String totalcnt) {
        this.totalcnt = totalcnt;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

}
