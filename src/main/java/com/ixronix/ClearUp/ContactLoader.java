/*
 * Rebuilds a local copy of the device contacts and returns the names that the local store reports
 * as duplicates. It first clears the "t_localcontacts" table, then walks every structured-name row
 * in the contacts provider. For each one it inserts a marker row and one row per phone number of
 * that raw contact. After closing and reopening the static ContactDatabase connection, it turns
 * each row of the duplicate-name query into a ContactEntry and sorts the list by sort key, then by
 * id.
 */
package com.ixronix.ClearUp;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.util.Log;

import com.ixronix.ContactsPlus.ContactDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ContactLoader {

	   /**
	    * Takes its result entirely from queryDuplicateLocalNames: for each returned row the "NAME"
	    * column becomes both name and sort key, and the second column becomes the id.
	    */
	   public static final List<ContactEntry> loadContacts(Context context,
	            boolean loadSimContacts, boolean loadGroups) {
	        final List<ContactEntry> entries = new ArrayList<ContactEntry>();



	        final List<ContactEntry> tempEntries = new ArrayList<ContactEntry>();
	        // Yields one row per raw contact that has a name data row; contacts without one are
	        // never copied or checked.
	        final Cursor phones = context.getContentResolver().query(
	        		ContactsContract.Data.CONTENT_URI,
	                null, ContactsContract.Data.MIMETYPE + "='vnd.android.cursor.item/name'", null,
	                null);
	        // The database is opened through a static call and the table is emptied before any
	        // insert, so each call rebuilds the local copy from scratch rather than appending to
	        // the previous run.
	        ContactDatabase db=new ContactDatabase(context);
	        ContactDatabase.openDatabase();
	        db.deleteTableRows("t_localcontacts");
	        if (phones != null) {

	            while (phones.moveToNext()) {
	            	// The raw id is later passed through Integer.parseInt to build the phone
	            	// query, so a non-numeric value would throw NumberFormatException and abort
	            	// the whole load.
	            	String raw_contact_id = phones
	                        .getString(phones
	                                .getColumnIndex(ContactsContract.Data.RAW_CONTACT_ID)); // 获得RAW_CONTACT_ID
	                String name = phones
	                        .getString(phones
	                                .getColumnIndexOrThrow(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME)); // 获得联系人的NAME
	                // No value is kept from this read, but getColumnIndexOrThrow still throws
	                // IllegalArgumentException if the cursor has no family-name column.
	                phones
	                        .getString(phones
	                                .getColumnIndexOrThrow(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME));

	                // one "amalname" row per contact, followed by one row per phone number
	                ContactInfo ci=new ContactInfo();
	                ci.phone = "";
	                // Fields are reused for other data here: name holds the raw contact id,
	                // sortKey holds the display name, and photoId holds the "amalname" marker that
	                // tells this row apart from phone rows.
	                ci.name = raw_contact_id;
	                ci.sortKey = name;
	                ci.lookupKey = "";
	                ci.photoId = "amalname";
	                // A result of -1 only skips the log line; a failed insert does not stop the
	                // loop.
	                long row=db.insertLocalContact(ci);
	                if(row!=-1)
	                {
	                	Log.v("insert","…amalname数据库成功…  ");
	                }



	        		// Runs one extra provider query per contact, filtered by raw contact id and
	        		// the phone MIME type.
	        		Cursor phone = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI,
	                        null, ContactsContract.Data.RAW_CONTACT_ID
	                                + " = "
	                                + Integer.parseInt(raw_contact_id)+" and "+ ContactsContract.Data.MIMETYPE + "='vnd.android.cursor.item/phone_v2'", null,
	                        null);
                    Log.v("phones.getCount", "共" + phone.getCount()+ "个 ");

	                if (phone.getCount() > 0) {
	                    while (phone.moveToNext()) {
	                        // For phone rows DATA1 is the number and DATA2 is the phone type code;
	                        // they are stored in lookupKey and photoId respectively.
	                        String phoneNumber = phone
	                                .getString(phone
	                                        .getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA1));
	                        String photo_id = phone
	                                .getString(phone
	                                        .getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA2));
	                        Log.i("phoneNumber", phoneNumber);
	                        Log.i("phoneType", photo_id);
	                        ci=new ContactInfo();
	    	                ci.phone = "";
	    	                ci.name = raw_contact_id;
	    	                ci.sortKey = name;
	    	                ci.lookupKey = phoneNumber;
	    	                ci.photoId = photo_id;
	    	                 row=db.insertLocalContact(ci);
	    	                if(row!=-1)
	    	                {
	    	                	Log.v("insert","…数据库成功…  ");
	    	                }

	                    }
	                }
	                // Closed inside the outer loop so that only one phone cursor is open at a
	                // time, however many contacts there are.
	                phone.close();


	            }
          phones.close();
	        }
	        // The duplicate query runs on a fresh connection opened after all inserts have
	        // finished.
	        ContactDatabase.closeDatabase();
	        db=new ContactDatabase(context);
	        ContactDatabase.openDatabase();
	        Cursor cs=db.queryDuplicateLocalNames();
	        if(cs != null)
	        {
	        	while(cs.moveToNext())
	        	{
	        		String coltname=cs.getString(cs.getColumnIndex("NAME"));
	        		String nameCount=cs.getString(1);

	        		ContactEntry contactEntry=new ContactEntry();
	        		contactEntry.setId(nameCount);
	        		contactEntry.setName(coltname);
	        		contactEntry.setSortKey(coltname);
	        		entries.add(contactEntry);
	        	}
	        	cs.close();
	        }
			ContactDatabase.closeDatabase();

	        // Sort keys compare with String.compareTo, so ordering is by character code, not
	        // locale. Equal keys fall back to comparing id strings, so id "10" sorts before "2"
	        // because '1' is lower than '2'. A null sort key or id would throw
	        // NullPointerException.
	        final Comparator<ContactEntry> comparator = new Comparator<ContactEntry>() {
	            @Override
	            public int compare(ContactEntry lhs, ContactEntry rhs) {
	                if (!lhs.getSortKey().equals(rhs.getSortKey())) {
	                    return lhs.getSortKey().compareTo(rhs.getSortKey());
	                } else {
	                    return lhs.getId().compareTo(rhs.getId());
	                }
	            }
	        };

	        // When loadGroups is set, tempEntries joins the list before sorting, so both sets come
	        // out in one combined order.
	        if (loadGroups) {
	            entries.addAll(tempEntries);
	        }
	        Collections.sort(entries, comparator);
	        return entries;
	    }
}
