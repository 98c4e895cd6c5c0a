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
    public void onClick(DialogInterface dialoginterface, int i) {
        Log.v("getcombol--->", (new StringBuilder("__")).append(parent.flowView.formValues.get(parent.field.getKey())).append("__").append(parent.field.getKey()).append("___").append(keys[i]).append("___").toString());
        // A first pick or re-picking the same code keeps dependent fields. Replacing a stored,
        // different code clears them.
        if (CommonUtils.isEmpty(parent.flowView.formValues.get(parent.field.getKey())) || parent.flowView.formValues.get(parent.field.getKey()).equals(keys[i])) {
            parent.flowView.formValues.put(parent.field.getKey(), keys[i]);
            parent.valueView.setText(labels[i]);
        } else {
            parent.flowView.formValues.put(parent.field.getKey(), keys[i]);
            parent.valueView.setText(labels[i]);
            parent.flowView.clearDependent(parent.field.getKey());
        }
    }
}
