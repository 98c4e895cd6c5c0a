/*
 * Stores the picked time as hour:minute:00 in paramValues and in the field's TextView, with no
 * zero padding; e.g. 9 and 5 become 9:5:00.
 */
package com.ixronix.form;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

class TimeSetListener implements TimePickerDialog.OnTimeSetListener {
   final FieldClickListener owner;

    TimeSetListener(FieldClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        owner.activity.paramValues.put( owner.formField.getKey(), hourOfDay + ":" + minute + ":00" );
        owner.fieldView.setText( hourOfDay + ":" + minute + ":00" );
    }
}
