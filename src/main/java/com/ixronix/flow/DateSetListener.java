package com.ixronix.flow;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class DateSetListener implements DatePickerDialog.OnDateSetListener {
    final FormItemClickListener parent;
    DateSetListener(FormItemClickListener out) {
        parent = out;
    }
    @Override
    public void onDateSet(DatePicker datepicker, int year, int month, int dayOfMonth) {
        // month is 0-based, hence month + 1. Parts are not zero-padded, so month index 2 and day 5
        // store as year-3-5.
        parent.flowView.formValues.put(parent.field.getKey(), (new StringBuilder()).append(year).append("-").append(month + 1).append("-").append(dayOfMonth).toString());
        parent.valueView.setText((new StringBuilder()).append(year).append("-").append(month + 1).append("-").append(dayOfMonth).toString());
    }
}
