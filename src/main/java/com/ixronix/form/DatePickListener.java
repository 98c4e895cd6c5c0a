/*
 * Formats a date picked in a DatePickerDialog using the field's pattern, then stores the text both
 * as the field's value and as its shown text.
 */
package com.ixronix.form;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class DatePickListener implements android.app.DatePickerDialog.OnDateSetListener {

    /**
     * Provides the formView, field and view that the chosen date is written to.
     */
    final FieldClickListener clickListener;

    DatePickListener(FieldClickListener clickListener)
    {
        super();
        this.clickListener = clickListener;
    }

    public void onDateSet(DatePicker datePicker, int year, int month, int day)
    {
        // DatePicker months count from 0, so January arrives as 0 and is raised to 1 before
        // formatting.
        month++;
        // getRemark holds the input's format attribute. The tokens yyyy, MM and dd in it are
        // replaced in turn, with month and day padded to two digits, so a month of 3 becomes 03
        // while 11 stays 11.
        String withYear = clickListener.field.getRemark().replaceAll("yyyy", (new StringBuilder()).append("").append(year).toString());
        String withMonth;
        if(month > 9)
            withMonth = withYear.replaceAll("MM", (new StringBuilder()).append("").append(month).toString());
        else
            withMonth = withYear.replaceAll("MM", (new StringBuilder()).append("0").append(month).toString());
        String formatted;
        if(day > 9)
            formatted = withMonth.replaceAll("dd", (new StringBuilder()).append("").append(day).toString());
        else
            formatted = withMonth.replaceAll("dd", (new StringBuilder()).append("0").append(day).toString());
        String plainDate = (new StringBuilder()).append(year).append("-").append(month).append("-").append(day).toString();
        // The pattern-formatted text, not plainDate, is what gets stored and submitted.
        clickListener.formView.fieldValues.put(clickListener.field.getKey(), formatted);
        clickListener.view.setText(formatted);
    }
}
