/*
 * First step of picking a date and time. The chosen date is stored and shown with a provisional
 * 00:00:00. A 24-hour TimePickerDialog starting at 0:00 then opens, and its
 * DateTimeTimeSetListener replaces that value with the picked time.
 */
package com.ixronix.flow;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.widget.DatePicker;

class DateTimeDateSetListener implements DatePickerDialog.OnDateSetListener {
    final FormItemClickListener parent;
    DateTimeDateSetListener(FormItemClickListener out) {
        parent = out;
    }
    @Override
    public void onDateSet(DatePicker datepicker, int year, int month, int dayOfMonth) {
        // The bare date, with no time suffix, is handed to the time listener so that it can append
        // the picked hour and minute.
        String date = (new StringBuilder()).append(year).append("-").append(month + 1).append("-").append(dayOfMonth).toString();
        parent.flowView.formValues.put(parent.field.getKey(), (new StringBuilder()).append(year).append("-").append(month + 1).append("-").append(dayOfMonth).append(" 00:00:00").toString());
        parent.valueView.setText((new StringBuilder()).append(year).append("-").append(month + 1).append("-").append(dayOfMonth)
                .append(" 00:00:00").toString());
        DateTimeTimeSetListener timeListener = new DateTimeTimeSetListener(this, date);
        TimePickerDialog timepickerdialog = new TimePickerDialog(parent.flowView.context, timeListener, 0, 0, true);
        timepickerdialog.show();
    }
}
