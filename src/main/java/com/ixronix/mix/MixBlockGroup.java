package com.ixronix.mix;

import com.ixronix.newUI.BookInfo;

import java.util.ArrayList;

public class MixBlockGroup {

	private int position;
	private ArrayList<BookInfo> items;
	
	public int getPosition() {
		return position;
	}
	public ArrayList<BookInfo> getItems() {
		return items;
	}

	public void setPosition(int position) {
		this.position = position;
	}
	public void setItems(ArrayList<BookInfo> items) {
		this.items = items;
	}

	
}
