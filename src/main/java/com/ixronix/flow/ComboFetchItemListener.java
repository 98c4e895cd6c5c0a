/*
 * Applies a choice from a server-fetched list. The picked code goes into the shared
 * flowView.formValues under the field's key, and its label goes into the field's TextView.
 */
package com.ixronix.flow;

import android.content.DialogInterface;
import android.util.Log;

import app.util.CommonUtils;

/**
 * Handles a pick from a list fetched by ChoiceValueCallback. keys are the codes stored in
 * formValues and labels the shown text, aligned by index.
 */
class ComboFetchItemListener implements DialogInterface.OnClickListener {
    final ChoiceValueCallback parent;
    final String[] keys;
    final String[] labels;
    ComboFetchItemListener(ChoiceValueCallback out, String[] k, String[] l) {
        parent = out;
        keys = k;
        labels = l;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int which) {
        Log.v("getcombol--->", (new StringBuilder("__")).append(parent.flowView.formValues.get(parent.field.getKey())).append("__").append(parent.field.getKey()).append("___").append(keys[which]).append("___").toString());
        // Dependent fields are cleared only when a different, non-empty code was already stored. A
        // first pick, or picking the same code again, just writes it. With "01" stored, picking
        // "02" stores "02" and then calls clearDependent.
        if (CommonUtils.isEmpty(parent.flowView.formValues.get(parent.field.getKey())) || parent.flowView.formValues.get(parent.field.getKey()).equals(keys[which])) {
            parent.flowView.formValues.put(parent.field.getKey(), keys[which]);
            parent.valueView.setText(labels[which]);
        } else {
            parent.flowView.formValues.put(parent.field.getKey(), keys[which]);
            parent.valueView.setText(labels[which]);
            parent.flowView.clearDependent(parent.field.getKey());
        }
    }
}
