/*
 * Turns a date picked in the dialog opened by FieldClickListener into text shaped by the field's
 * remark, which holds a format such as yyyy-MM-dd. The result is written to the activity's
 * paramValues and to the field's TextView.
 */
package com.ixronix.form;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class DateSetListener implements DatePickerDialog.OnDateSetListener {
    final FieldClickListener owner;

   DateSetListener(FieldClickListener owner ) {
        this.owner = owner;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear,
                          int dayOfMonth) {
        // DatePicker months are 0-based, so adding 1 gives the range 1 to 12.
        monthOfYear = monthOfYear + 1;
        String remark = owner.formField.getRemark().replaceAll( "yyyy", year + "" );
        String time;
        // Month and day are zero-padded to two digits; e.g. format yyyy-MM-dd with month index 2
        // and day 5 gives Y-03-05, where Y is the picked year.
        if (monthOfYear > 9) {
            time = remark.replaceAll( "MM", monthOfYear + "" );
        } else {
            time = remark.replaceAll( "MM", "0" + monthOfYear );
        }
        if (dayOfMonth > 9) {
            time = time.replaceAll( "dd", dayOfMonth + "" );
        } else {
            time = time.replaceAll( "dd", "0" + dayOfMonth );
        }
        String currentTime = year + "-" + monthOfYear + "-" + dayOfMonth;
        owner.activity.paramValues.put( owner.formField.getKey(), time );
        owner.fieldView.setText( time );
    }
}
