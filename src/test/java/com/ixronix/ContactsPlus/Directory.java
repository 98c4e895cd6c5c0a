package com.ixronix.ContactsPlus;

import android.content.Context;
import android.os.Looper;

import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Test data for the contacts book: staff rows put into the local directory by its own code. */
public final class Directory {
	private Directory() {
	}

	/** Each row: name, phone, full pinyin, initials, region, department, staff code, position. */
	public static void addStaff(Context context, String[]... rows) {
		ContactDatabase db = new ContactDatabase(context);
		ContactDatabase.openDatabase();
		try {
			for (String[] r : rows) {
				ContactDraft d = new ContactDraft();
				d.orgCode = "O1";
				d.groupCode = "G1";
				d.groupName = "集团";
				d.name = r[0];
				d.phone = r[1];
				d.pinyin = r[2];
				d.pinyinInitials = r[3];
				d.region = r[4];
				d.department = r[5];
				d.code = r[6];
				d.position = r[7];
				d.phoneType = "android";
				db.insertStaff(d);
			}
		} finally {
			ContactDatabase.closeDatabase();
		}
	}

	/** Runs the main looper until the condition holds (background tasks post their results). */
	public static void waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}
}
