/*
 * Applies a choice from the list that ComboReloadCallback shows: the value goes into
 * FormView.fieldValues under the field's key, and the label goes into the field's TextView. When a
 * different, non-empty value was already set, the fields that reference this one are cleared as
 * well.
 */
package com.ixronix.form;

import android.content.DialogInterface;
import android.util.Log;

import app.util.CommonUtils;

class ComboReloadClickListener implements android.content.DialogInterface.OnClickListener{
    /**
     * Supplies formView, field and view, so the listener knows which map entry and which TextView
     * to update.
     */
    final ComboReloadCallback callback;
    /**
     * Indexed the same way as itemLabels; the tapped position selects one entry from each.
     */
    final String itemValues[];
    final String itemLabels[];

    ComboReloadClickListener(ComboReloadCallback callback, String itemValues[], String itemLabels[])
    {
        this.callback = callback;
        this.itemValues = itemValues;
        this.itemLabels = itemLabels;
    }

    public void onClick(DialogInterface dialogInterface, int which)
    {
        Log.v("getcombol--->", (new StringBuilder()).append("__").append(callback.formView.fieldValues.get(callback.field.getKey())).append("__").append(callback.field.getKey()).append("___").append(itemValues[which]).append("___").toString());
        // Either the field was empty or the same value was chosen again; in both cases the
        // dependents keep their contents. Only a switch from one non-empty value to another
        // reaches the else branch that calls refreshDependentFields.
        if (CommonUtils.isEmpty(callback.formView.fieldValues.get(callback.field.getKey())) || callback.formView.fieldValues.get(callback.field.getKey()).equals(itemValues[which]))
        {

            callback.formView.fieldValues.put(callback.field.getKey(), itemValues[which]);
            callback.view.setText(itemLabels[which]);
        }
        else
        {
            callback.formView.fieldValues.put(callback.field.getKey(), itemValues[which]);
            callback.view.setText(itemLabels[which]);
            callback.formView.refreshDependentFields(callback.field.getKey());
        }
    }
}
