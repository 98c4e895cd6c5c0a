package com.ixronix.ContactsPlus;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** The search bar row above the favourites list (a horizontal strip holding the search field). */
public class SearchPanel extends LinearLayout {
	public SearchPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
