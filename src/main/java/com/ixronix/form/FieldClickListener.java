/*
 * Tap handler for a form field's TextView; it opens the editor that matches the field's type
 * string. The constructor used picks one of two modes: one bound to FormQueryActivity (activity,
 * formField, fieldView) and one bound to FormView (formView, field, view). The trio for the other
 * mode stays null. Editors report back through small listener classes that hold this object as
 * owner and read the trio of its mode.
 */
package com.ixronix.form;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.util.CommonUtils;

import com.ixronix.ContactsPlus.ChoicePeopleActivity;
import com.ixronix.label.LabelListActivity;

/**
 * Opens the editor for the field's type: text dialog, server-fed combo list, date picker or time
 * picker. Any other type does nothing on tap. Serves FormQueryActivity's fields (activity set) and
 * FormView's fields (formView set).
 */
class FieldClickListener implements View.OnClickListener {
  /**
   * Set only by the FormQueryActivity constructor; it is null in FormView mode, and onClick uses
   * that null to pick the mode.
   */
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
        this.formView = null;
        this.field = null;
        this.view = null;
    }

    /**
     * These are the FormView-mode fields; all three are null in activity mode.
     */
    final FormView formView;

    final FormField field;

    final TextView view;



    FieldClickListener(FormView formView, FormField field, TextView view)
    {
        super();
        this.formView = formView;
        this.field = field;
        this.view = view;
        this.activity = null;
        this.formField = null;
        this.fieldView = null;
    }


    @Override
    public void onClick(View v) {
        // A null activity means this listener was built for FormView, so the FormView branch
        // handles the tap.
        if (activity == null) {
            onFormViewClick(v);
            return;
        }
        // Type strings are compared exactly, so in this mode a choicemember field or any unknown
        // type does nothing on tap.
        if (formField.getType().equals("text")) {
            final InputDialog inputDialog = new InputDialog( activity.context );
            inputDialog.setTitle("请输入"+ formField.getTitle() );
            inputDialog
	                .setPositiveListener( new DialogConfirmListener( FieldClickListener.this, inputDialog ) )
	                .setNegativeListener( new DialogCancelListener( FieldClickListener.this, inputDialog ) ).show();
        } else if (formField.getType().equals("combol")) {
            // The field's src (defaultValue) holds both the URL and its query. toPostUrl keeps the
            // part before "?", and parseQueryParams turns the rest into POST params filled from
            // current values. If parseQueryParams returns null, a referenced field is still empty
            // and no request is sent.
            activity.fetchComboOptionsPost( fieldView, activity.toPostUrl( formField.getDefaultValue() ), activity.parseQueryParams( formField.getDefaultValue() ),
                    formField );
        } else if (formField.getType().equals("date")) {
            DateSetListener dateSetListener = new DateSetListener( FieldClickListener.this );
            // DatePicker takes a 0-based month, hence the subtraction.
            DatePickerDialog dpd = new DatePickerDialog( activity.context, dateSetListener, CommonUtils.getYear(),
                    CommonUtils.getMonth() - 1, CommonUtils.getDay() );
            // The remark is the date format: each of yyyy, MM or dd that is missing from it hides
            // that spinner, e.g. yyyy-MM hides the day. An empty remark shows all three.
            String remark = formField.getRemark();
            if (!CommonUtils.isEmpty( remark )) {
                if (!remark.contains( "dd" )) {
                    // This walks the picker's view tree by position: child 0 of child 0 holds the
                    // spinners, with year at index 0, month at 1 and day at 2.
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
            // The picker starts at 00:00 in 24-hour mode, not at the current time.
            new TimePickerDialog( activity.context, timeSetListener, 0, 0, true ).show();
        }
    }

    /**
     * Runs the same dispatch for FormView fields, and also handles choicemember by launching a
     * member-picking activity.
     */
    void onFormViewClick(View clickedView)
    {
        if(field.getType().equals("text"))
        {
            final InputDialog dialog = new InputDialog(formView.context);
            // A unit of int allows digits only, and float also allows a decimal point; any other
            // unit keeps the dialog's default input type.
            if(field.getUnit() != null && !field.getUnit().equals(""))
                if(field.getUnit().equals("int"))
                    dialog.setInputType(InputType.TYPE_CLASS_NUMBER);
                else
                if(field.getUnit().equals("float"))
                    dialog.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            String range;
            if(field.getTip().equals(""))
                range = "";
            else
                range = field.getTip();
            dialog.setTitle((new StringBuilder()).append("请输入").append(field.getTitle()).toString());
            // Confirm and cancel use the TextInput listeners, which take this FormView-mode
            // listener as their owner.
            dialog.setPositiveListener(new TextInputConfirmListener(this, dialog)).setNegativeListener(new TextInputCancelListener(this, dialog)).show();
        } else
        if(field.getType().equals("combol"))
            formView.postComboOptions(view, formView.buildPostUrl(field.getDefaultValue()), formView.buildQueryParams(field.getDefaultValue()), field);
        else
        if(field.getType().equals("choicemember"))
        {
            // The cast requires formView to have been built with an Activity context, since
            // startActivityForResult is called on it.
            Activity activity = (Activity)formView.context;
            // The field key is saved on formView before either activity starts, which ties the
            // pending MEMBER_REQUEST_CODE request to this field.
            formView.pendingMemberKey = field.getKey();
            // If src is set, ChoicePeopleActivity opens with that resolved URL; if not,
            // LabelListActivity opens, under the same request code.
            if (!CommonUtils.isEmpty(field.getDefaultValue())) {
                Intent intent = new Intent(formView.context, ChoicePeopleActivity.class);
                intent.putExtra("src", formView.resolveUrl(field.getDefaultValue()));
                activity.startActivityForResult(intent, FormView.MEMBER_REQUEST_CODE);
            } else {
                Intent intent = new Intent(formView.context, LabelListActivity.class);
                activity.startActivityForResult(intent, FormView.MEMBER_REQUEST_CODE);
            }
        } else
        if(field.getType().equals("date"))
        {
            DatePickListener pickListener = new DatePickListener(this);

            // DatePicker takes a 0-based month, hence the subtraction.
            DatePickerDialog datePickerDialog = new DatePickerDialog(formView.context, pickListener, CommonUtils.getYear(), CommonUtils.getMonth() - 1, CommonUtils.getDay());

            String format = field.getRemark();

            if (!CommonUtils.isEmpty(format)) {
                if (!format.contains("dd")) {
                    // 隐藏日：

                    ((ViewGroup) ((ViewGroup) datePickerDialog.getDatePicker().getChildAt(0)).getChildAt(0)).getChildAt(2).setVisibility(View.GONE);


                }
                if (!format.contains("MM")) {
                    // 隐藏月：

                    ((ViewGroup) ((ViewGroup) datePickerDialog.getDatePicker().getChildAt(0)).getChildAt(0)).getChildAt(1).setVisibility(View.GONE);


                }
                if (!format.contains("yyyy")) {
                    // 隐藏年：

                    ((ViewGroup) ((ViewGroup) datePickerDialog.getDatePicker().getChildAt(0)).getChildAt(0)).getChildAt(0).setVisibility(View.GONE);


                }

            }

            datePickerDialog.show();
        } else
        if(field.getType().equals("time"))
        {
            TimePickListener timePickListener = new TimePickListener(this);
            // The picker starts at 00:00 in 24-hour mode.
            new TimePickerDialog(formView.context, timePickListener , 00, 00, true).show();
        }
    }
}
