/*
 * Stores a time picked in a TimePickerDialog as hour:minute:00, in both the field value and its
 * text. Neither part is zero-padded, so 9:05 becomes 9:5:00.
 */
package com.ixronix.form;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

class TimePickListener implements android.app.TimePickerDialog.OnTimeSetListener {

    /**
     * Provides the formView, field and view that the chosen time goes to.
     */
    final FieldClickListener clickListener;

    TimePickListener(FieldClickListener clickListener)
    {
        super();
        this.clickListener = clickListener;
    }

    public void onTimeSet(TimePicker timePicker, int hour, int minute)
    {
        clickListener.formView.fieldValues.put(clickListener.field.getKey(), (new StringBuilder()).append(hour).append(":").append(minute).append(":").append("00").toString());
        clickListener.view.setText((new StringBuilder()).append(hour).append(":").append(minute).append(":").append("00").toString());
    }
}
