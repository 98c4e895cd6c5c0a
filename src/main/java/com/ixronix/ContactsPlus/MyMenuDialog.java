package com.ixronix.ContactsPlus;

import android.content.Context;

/**
 * The region / department picker of the people chooser: area and department hold the pick when
 * it closes. The picking is FilterDialog's.
 */
public class MyMenuDialog extends FilterDialog {
	public String area;
	public String department;

	public MyMenuDialog(Context context) {
		super(context);
	}

	@Override
	public void dismiss() {
		area = selectedGroup;
		department = selectedChild;
		super.dismiss();
	}
}
