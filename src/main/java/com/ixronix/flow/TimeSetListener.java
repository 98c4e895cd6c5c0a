/*
 * Stores the picked time of a time field in the form and in its view.
 */
package com.ixronix.flow;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

class TimeSetListener implements TimePickerDialog.OnTimeSetListener {
    final FormItemClickListener parent;
    TimeSetListener(FormItemClickListener out) {
        parent = out;
    }
    @Override
    public void onTimeSet(TimePicker timepicker, int hourOfDay, int minute) {
        // Parts are not zero-padded: 9:05 becomes 9:5:00 in both places.
        parent.flowView.formValues.put(parent.field.getKey(), (new StringBuilder()).append(hourOfDay).append(":").append(minute).append(":00").toString());
        parent.valueView.setText((new StringBuilder()).append(hourOfDay).append(":").append(minute).append(":00").toString());
    }
}
