/*
 * Confirms the text-input dialog for a text field and then always closes it.
 */
package com.ixronix.flow;

import android.widget.Toast;

import app.util.CommonUtils;

import com.ixronix.form.InputDialog;

class DialogConfirmListener implements InputDialog.PositiveClickListener {
    final FormItemClickListener parent;
    final InputDialog dialog;
    DialogConfirmListener(FormItemClickListener out, InputDialog dlg) {
        parent = out;
        dialog = dlg;
    }
    @Override
    public void onClick() {
        // Empty input shows a toast and keeps the old value. Input equal to the shown text changes
        // nothing. Only new text is shown, stored and made to clear dependent fields.
        if (CommonUtils.isEmpty(dialog.getInput())) {
            Toast.makeText(parent.flowView.context, "请输入内容", Toast.LENGTH_SHORT).show();
            dialog.dismiss();
        } else if (parent.valueView.getText().toString().equals(dialog.getInput())) {
            dialog.dismiss();
        } else {
            parent.valueView.setText(dialog.getInput());
            parent.flowView.formValues.put(parent.field.getKey(), dialog.getInput());
            parent.flowView.clearDependent(parent.field.getKey());
            dialog.dismiss();
        }
    }
}
