/*
 * Second step of the date-and-time pick, reached through DateTimeDateSetListener: it overwrites
 * the field's provisional midnight value with the date plus the chosen time.
 */
package com.ixronix.flow;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

class DateTimeTimeSetListener implements TimePickerDialog.OnTimeSetListener {
    final DateTimeDateSetListener parent;
    final String dateString;
    DateTimeTimeSetListener(DateTimeDateSetListener out, String date) {
        parent = out;
        dateString = date;
    }
    @Override
    public void onTimeSet(TimePicker timepicker, int pickedHour, int pickedMinute) {
        // parent.parent is the FormItemClickListener holding the field and view. The stored value
        // is not zero-padded, so picking 9:05 keeps "<date> 9:5:00".
        parent.parent.flowView.formValues.put(parent.parent.field.getKey(), (new StringBuilder()).append(dateString).append(" ").append(pickedHour).append(":").append(pickedMinute).append(":00").toString());
        String hour, minute;
        // Padding applies only to the displayed text, which shows that same pick as "<date>
        // 09:05:00".
        if (pickedHour < 10) {
            hour = (new StringBuilder("0")).append(pickedHour).append("").toString();
        } else {
            hour = (new StringBuilder()).append(pickedHour).append("").toString();
        }
        if (pickedMinute < 10) {
            minute = (new StringBuilder("0")).append(pickedMinute).append("").toString();
        } else {
            minute = (new StringBuilder()).append(pickedMinute).append("").toString();
        }
        parent.parent.valueView.setText((new StringBuilder()).append(dateString).append(" ").append(hour).append(":").append(minute).append(":00").toString());
    }
}
