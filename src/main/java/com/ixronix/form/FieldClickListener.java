package com.ixronix.form;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.util.CommonUtils;

/**
 * Opens the editor for the field's type: text dialog, server-fed combo list, date picker or time
 * picker. Any other type does nothing on tap.
 */
class FieldClickListener implements View.OnClickListener {
  final  FormQueryActivity activity;
  final FormField formField;
    final TextView fieldView;

   FieldClickListener(
            FormQueryActivity activity,
            FormField formField,
            TextView fieldView) {
        this.activity = activity;
        this.formField = formField;
        this.fieldView = fieldView;
    }

    @Override
    public void onClick(View v) {
        if (formField.getType().equals("text")) {
            final InputDialog inputDialog = new InputDialog( activity.context );
            inputDialog.setTitle("请输入"+ formField.getTitle() );
            inputDialog
	                .setPositiveListener( new DialogConfirmListener( FieldClickListener.this, inputDialog ) )
	                .setNegativeListener( new DialogCancelListener( FieldClickListener.this, inputDialog ) ).show();
        } else if (formField.getType().equals("combol")) {
            // A combo's defaultValue holds its source URL. The part before "?" is the POST target
            // and the query pairs become the body.
            activity.fetchComboOptionsPost( fieldView, activity.toPostUrl( formField.getDefaultValue() ), activity.parseQueryParams( formField.getDefaultValue() ),
                    formField );
        } else if (formField.getType().equals("date")) {
            DateSetListener dateSetListener = new DateSetListener( FieldClickListener.this );
            // CommonUtils.getMonth is 1-based while the dialog takes 0-based months, hence the -1.
            DatePickerDialog dpd = new DatePickerDialog( activity.context, dateSetListener, CommonUtils.getYear(),
                    CommonUtils.getMonth() - 1, CommonUtils.getDay() );
            String remark = formField.getRemark();
            if (!CommonUtils.isEmpty( remark )) {
                // A format without "dd" hides child 2, without "MM" child 1, and without "yyyy"
                // child 0. This assumes the picker's first nested group holds the year, month and
                // day spinners in that order.
                if (!remark.contains( "dd" )) {
                    ViewGroup rl = (ViewGroup) dpd.getDatePicker().getChildAt( 0 );
                    ViewGroup ll = (ViewGroup) rl.getChildAt( 0 );
                    ll.getChildAt( 2 ).setVisibility( View.GONE );
                }
                if (!remark.contains( "MM" )) {
                    ViewGroup rl = (ViewGroup) dpd.getDatePicker().getChildAt( 0 );
                    ViewGroup ll = (ViewGroup) rl.getChildAt( 0 );
                    ll.getChildAt( 1 ).setVisibility( View.GONE );
                }
                if (!remark.contains( "yyyy" )) {
                    ViewGroup rl = (ViewGroup) dpd.getDatePicker().getChildAt( 0 );
                    ViewGroup ll = (ViewGroup) rl.getChildAt( 0 );
                    ll.getChildAt( 0 ).setVisibility( View.GONE );
                }
            }
            dpd.show();
        } else if (formField.getType().equals("time")) {
            TimeSetListener timeSetListener = new TimeSetListener( FieldClickListener.this );
            // Opens at 00:00 in 24-hour mode.
            new TimePickerDialog( activity.context, timeSetListener, 0, 0, true ).show();
        }
    }
}
