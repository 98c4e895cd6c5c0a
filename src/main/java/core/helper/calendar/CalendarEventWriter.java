package core.helper.calendar;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Puts a meeting into the phone's first calendar, with a reminder 15 minutes ahead. Times are
 * read as "yyyy-MM-dd HH:mm(:ss)" or "yyyy-MM-dd"; an end before the start lasts one hour.
 */
public class CalendarEventWriter {
	public static boolean addEvent(Context context, CalendarEvent event) {
		try {
			ContentResolver resolver = context.getContentResolver();
			Cursor calendars = resolver.query(CalendarContract.Calendars.CONTENT_URI,
					new String[] { CalendarContract.Calendars._ID }, null, null, null);
			if (calendars == null || !calendars.moveToFirst()) {
				if (calendars != null) {
					calendars.close();
				}
				return false;
			}
			long calendarId = calendars.getLong(0);
			calendars.close();
			long start = parse(event.getStartTime());
			long end = parse(event.getEndTime());
			if (end <= start) {
				end = start + 60 * 60 * 1000L;
			}
			ContentValues values = new ContentValues();
			values.put(CalendarContract.Events.CALENDAR_ID, calendarId);
			values.put(CalendarContract.Events.TITLE, event.getTitle());
			values.put(CalendarContract.Events.DESCRIPTION, event.getDescription());
			values.put(CalendarContract.Events.DTSTART, start);
			values.put(CalendarContract.Events.DTEND, end);
			values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
			values.put(CalendarContract.Events.HAS_ALARM, 1);
			Uri eventUri = resolver.insert(CalendarContract.Events.CONTENT_URI, values);
			if (eventUri == null) {
				return false;
			}
			ContentValues reminder = new ContentValues();
			reminder.put(CalendarContract.Reminders.EVENT_ID, Long.parseLong(eventUri.getLastPathSegment()));
			reminder.put(CalendarContract.Reminders.MINUTES, 15);
			reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
			resolver.insert(CalendarContract.Reminders.CONTENT_URI, reminder);
			return true;
		} catch (Exception e) {
			Log.v("CalendarEventWriter", "" + e.getMessage());
			return false;
		}
	}

	private static long parse(String time) {
		String[] patterns = { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd" };
		for (String p : patterns) {
			try {
				return new SimpleDateFormat(p, Locale.getDefault()).parse(time).getTime();
			} catch (ParseException | NullPointerException e) {
				// next pattern
			}
		}
		throw new IllegalArgumentException("Unparseable time: " + time);
	}
}
