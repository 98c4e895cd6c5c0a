/*
 * Plain holder pairing an integer view type with a list of BookInfo entries, each read and
 * replaced through its own getter and setter.
 */
package com.ixronix.mix;

import com.ixronix.newUI.BookInfo;

import java.util.ArrayList;

public class MixBlockGroup {

	private int viewType;
	private ArrayList<BookInfo> items;
	
	public int getViewType() {
		return viewType;
	}
	public ArrayList<BookInfo> getItems() {
		return items;
	}

	public void setViewType(int viewType) {
		this.viewType = viewType;
	}
	public void setItems(ArrayList<BookInfo> items) {
		this.items = items;
	}

	
}
