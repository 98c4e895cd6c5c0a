/*
 * Stores the option picked from a set field's list as both the field's form value and its shown
 * text.
 */
package com.ixronix.flow;

import android.content.DialogInterface;

import app.util.CommonUtils;

class SetItemClickListener implements DialogInterface.OnClickListener {
    final FormItemClickListener parent;
    final String[] options;
    SetItemClickListener(FormItemClickListener out, String[] opts) {
        parent = out;
        options = opts;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dependent fields are cleared only when a different, non-empty option was stored before.
        // With A stored, picking B clears them; picking A again does not.
        if (!CommonUtils.isEmpty(parent.flowView.formValues.get(parent.field.getKey())) && !parent.flowView.formValues.get(parent.field.getKey()).equals(options[which])) {
            parent.flowView.formValues.put(parent.field.getKey(), options[which]);
            parent.valueView.setText(options[which]);
            parent.flowView.clearDependent(parent.field.getKey());
        } else {
            parent.flowView.formValues.put(parent.field.getKey(), options[which]);
            parent.valueView.setText(options[which]);
        }
    }
}
