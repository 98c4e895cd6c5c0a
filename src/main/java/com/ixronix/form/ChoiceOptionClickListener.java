/*
 * Applies the option tapped in the ChoiceFetchCallback dialog. The tapped code goes into the
 * activity's paramValues under the field key, and the matching label goes into the field's
 * TextView. When the field already held a different non-empty code, resetDependentFields also
 * clears the fields that depend on it.
 */
package com.ixronix.form;

import android.content.DialogInterface;
import android.util.Log;

import app.util.CommonUtils;

class ChoiceOptionClickListener implements DialogInterface.OnClickListener {
   final ChoiceFetchCallback owner;

    final String[] codes;
    final String[] labels;
   ChoiceOptionClickListener(ChoiceFetchCallback owner, String[] codes, String[] labels ) {
        this.owner = owner;
        this.codes = codes;
        this.labels = labels;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Log.v( "getcombol--->",
                "__" + owner.activity.paramValues.get( owner.formField.getKey() ) + "__" + (owner.formField.getKey()) + "___" + codes[which] + "___" );
        // The cascade reset only runs when an existing value changes; e.g. 01 to 02 resets
        // dependents, while "" to 02 or 02 to 02 only stores and shows the value.
        if (!CommonUtils.isEmpty( owner.activity.paramValues.get( owner.formField.getKey() ) ) && !owner.activity.paramValues.get( owner.formField.getKey() ).equals( codes[which] )) {
            owner.activity.paramValues.put( owner.formField.getKey(), codes[which] );
            owner.fieldView.setText( labels[which] );
            owner.activity.resetDependentFields( owner.formField.getKey() );
        } else {
            owner.activity.paramValues.put( owner.formField.getKey(), codes[which] );
            owner.fieldView.setText( labels[which] );
        }
    }
}
