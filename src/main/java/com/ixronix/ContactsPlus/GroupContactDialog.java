package com.ixronix.ContactsPlus;

import android.content.Context;

/**
 * The region / department picker of the multi-select lists: selectedGroup and selectedChild hold
 * the pick when it closes. The picking is FilterDialog's.
 */
public class GroupContactDialog extends FilterDialog {
	public GroupContactDialog(Context context) {
		super(context);
	}
}
