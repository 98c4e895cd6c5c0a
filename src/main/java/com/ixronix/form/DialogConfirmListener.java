/*
 * Confirm handler for the text InputDialog opened by FieldClickListener. An empty entry shows a
 * prompt toast and closes the dialog. A new value updates the TextView and paramValues and clears
 * dependent fields. An unchanged value just closes the dialog.
 */
package com.ixronix.form;

import android.widget.Toast;

import app.util.CommonUtils;

class DialogConfirmListener implements InputDialog.PositiveClickListener {
   final FieldClickListener owner;
    final InputDialog dialog;

   DialogConfirmListener(
            FieldClickListener owner,
            InputDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick() {
        if (CommonUtils.isEmpty( dialog.getInput() )) {
            Toast.makeText( owner.activity.context, "请输入内容", Toast.LENGTH_SHORT ).show();
            dialog.dismiss();
        } else if (!owner.fieldView.getText().toString().equals( dialog.getInput() )) {
            owner.fieldView.setText( dialog.getInput() );
            owner.activity.paramValues.put( owner.formField.getKey(), dialog.getInput() );
            owner.activity.resetDependentFields( owner.formField.getKey() );
            dialog.dismiss();
        }else {
        	dialog.dismiss();
		}
    }
}
