/*
 * Closes the text-input dialog opened for a text field, leaving the stored value, its view and
 * dependent fields unchanged.
 */
package com.ixronix.flow;

import com.ixronix.form.InputDialog;

class DialogCancelListener implements InputDialog.NegativeClickListener {
    final FormItemClickListener parent;
    final InputDialog dialog;
    DialogCancelListener(FormItemClickListener out, InputDialog dlg) {
        parent = out;
        dialog = dlg;
    }
    @Override
    public void onClick() {
        dialog.dismiss();
    }
}
