package com.ixronix.ContactsPlus;

import android.content.Context;

/**
 * Downloads the company directory from the address given to execute, with a progress dialog,
 * then imports it (ContactImportTask). The work is ProgressHelper's.
 */
public class DownloadTask extends ProgressHelper {
	public DownloadTask(Context context) {
		super(context);
	}
}
