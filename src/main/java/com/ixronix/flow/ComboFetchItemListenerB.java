/*
 * Writes the row chosen from a list loaded by PostValueCallback into the form. The code at the
 * clicked index is put into flowView.formValues for the field's key, and the label at that index
 * is shown in valueView.
 */
package com.ixronix.flow;

import android.content.DialogInterface;
import android.util.Log;

import app.util.CommonUtils;

/**
 * Handles a pick from a list fetched by PostValueCallback. keys are the stored codes and labels
 * the shown text, aligned by index.
 */
class ComboFetchItemListenerB implements DialogInterface.OnClickListener {
    final PostValueCallback parent;
    final String[] keys;
    final String[] labels;
    ComboFetchItemListenerB(PostValueCallback out, String[] k, String[] l) {
        parent = out;
        keys = k;
        labels = l;
    }
    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        Log.v("getcombol--->", (new StringBuilder("__")).append(parent.flowView.formValues.get(parent.field.getKey()))
                .append("__").append(parent.field.getKey()).append("___").append(keys[which]).append("___").toString());
        // clearDependent runs after the new code is stored, and only if the old value was
        // non-empty and differs. An empty old value or the same code leaves other fields alone.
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
