/*
 * Negative button handler for the receipt confirmation dialog; it keeps the row's
 * ReceiptClickListener but does nothing when pressed.
 */
package com.ixronix.cateen.shitang;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener{

    final ReceiptClickListener listener;
    CancelClickListener(ReceiptClickListener listener){
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
