/*
 * Cancel action of the text-input dialog; it closes the dialog without touching the field.
 */
package com.ixronix.form;

class TextInputCancelListener implements InputDialog.NegativeClickListener {
    final FieldClickListener clickListener;
    final InputDialog dialog;
    TextInputCancelListener(FieldClickListener clickListener, InputDialog dialog)
    {
        super();
        this.clickListener = clickListener;
        this.dialog = dialog;
    }

    public void onClick()
    {
        dialog.dismiss();
    }
}
