/*
 * Applies the text typed into an InputDialog to a form field. When the field has a rank range, the
 * text is checked against it first. An accepted new value is shown, stored under the field's key
 * and followed by refreshDependentFields.
 */
package com.ixronix.form;

import android.widget.Toast;

import app.util.CommonUtils;

class TextInputConfirmListener implements InputDialog.PositiveClickListener {
    final InputDialog dialog;
    final FieldClickListener clickListener;

    TextInputConfirmListener(FieldClickListener clickListener, InputDialog dialog)
    {
        super();
        this.clickListener = clickListener;
        this.dialog = dialog;
    }

    /**
     * "rank" holds either "min" or "min,max", and both bounds are exclusive. Example: rank "0,100"
     * accepts 50 but rejects 0 and 100. With a range set the input must parse as a float; anything
     * else is refused like a value out of range. With three or more parts, nothing is saved and the
     * dialog stays open.
     */
    public void onClick()
    {
        // Empty input closes the dialog with a toast, and the field keeps its old value.
        if(CommonUtils.isEmpty(dialog.getInput()))
        {
            Toast.makeText(clickListener.formView.context, "请输入内容", Toast.LENGTH_SHORT).show();
            dialog.dismiss();
        } else
        {
            String max;
            String min;
            if((clickListener.field.getTip() != null) && !clickListener.field.getTip().equals(""))
            {
                // split drops trailing empty parts, so a rank of "5," counts as one part, a
                // minimum of 5.
                int count = clickListener.field.getTip().split(",").length;
                min = "";
                max = "";
                if(count == 1)
                {
                    min = clickListener.field.getTip().split(",")[0];
                    max = "";
                } else
                if(count == 2)
                {
                    min = clickListener.field.getTip().split(",")[0];
                    max = clickListener.field.getTip().split(",")[1];
                } else
                {
                    max = "";
                }
                float value;
                try
                {
                    // Text that is not a number becomes NaN; every comparison with NaN is false,
                    // so the range checks below reject it.
                    value = Float.parseFloat(dialog.getInput());
                } catch(NumberFormatException e)
                {
                    value = Float.NaN;
                }
                if(count == 1)
                {
                    if(value > Float.parseFloat(min))
                    {
                        // Re-entering the text already shown just closes the dialog, so dependents
                        // are not cleared.
                        if(clickListener.view.getText().toString().equals(dialog.getInput()))
                        {
                            dialog.dismiss();
                        } else
                        {
                            clickListener.view.setText(dialog.getInput());
                            // The raw text is stored, not the parsed float, so "050" is kept as
                            // typed.
                            clickListener.formView.fieldValues.put(clickListener.field.getKey(), dialog.getInput());
                            clickListener.formView.refreshDependentFields(clickListener.field.getKey());
                            dialog.dismiss();
                        }
                    } else
                    {
                        // Out of range: the toast names the minimum and the dialog stays open for
                        // another try.
                        Toast.makeText(clickListener.formView.context, (new StringBuilder()).append("数值必须大于").append(min).toString(), Toast.LENGTH_SHORT).show();
                    }
                } else
                if(count == 2)
                {
                    if((value > Float.parseFloat(min)) && (value < Float.parseFloat(max)))
                    {
                        if(clickListener.view.getText().toString().equals(dialog.getInput()))
                        {
                            dialog.dismiss();
                        } else
                        {
                            clickListener.view.setText(dialog.getInput());
                            clickListener.formView.fieldValues.put(clickListener.field.getKey(), dialog.getInput());
                            clickListener.formView.refreshDependentFields(clickListener.field.getKey());
                            dialog.dismiss();
                        }
                    } else
                    {
                        // The toast names both bounds; the dialog stays open.
                        Toast.makeText(clickListener.formView.context, (new StringBuilder()).append("数值必须在").append(min).append("--").append(max).append("之间").toString(), Toast.LENGTH_SHORT).show();
                    }
                }
            } else
            if(clickListener.view.getText().toString().equals(dialog.getInput()))
            {
                dialog.dismiss();
            } else
            {
                clickListener.view.setText(dialog.getInput());
                clickListener.formView.fieldValues.put(clickListener.field.getKey(), dialog.getInput());
                clickListener.formView.refreshDependentFields(clickListener.field.getKey());
                dialog.dismiss();
            }
        }
    }
}
