/*
 * Cancel handler for the text InputDialog; it only closes the dialog and leaves the field's value
 * unchanged.
 */
package com.ixronix.form;

class DialogCancelListener implements InputDialog.NegativeClickListener {
   final FieldClickListener owner;
    final  InputDialog dialog;

   DialogCancelListener(
            FieldClickListener owner,
            InputDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick() {
        dialog.dismiss();
    }
}
