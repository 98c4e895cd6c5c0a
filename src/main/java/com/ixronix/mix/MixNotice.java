/*
 * Data holder for a notice's title, content and notice type (tzlx), each read and written through
 * its own getter and setter.
 */
package com.ixronix.mix;

public class MixNotice {
	
	private String title;
	private String content;
    private String tzlx;
	
	public String getContent() {
		return content;
	}
	public String getTitle() {
		return title;
	}

	public void setContent(String content) {
		this.content = content;
	}
	public void setTitle(String title) {
		this.title = title;
	}

    public String getTzlx() {
        return tzlx;
    }

    public void setTzlx(String tzlx) {
        this.tzlx = tzlx;
    }
}
