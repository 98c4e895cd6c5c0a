/*
 * Positive button handler for the receipt confirmation dialog: pressing it calls the activity's
 * confirmReceipt with the order number held by the originating ReceiptClickListener.
 */
package com.ixronix.cateen.shitang;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener{


    final ReceiptClickListener listener;
    ConfirmClickListener(ReceiptClickListener listener){
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        listener.adapter.activity.confirmReceipt(listener.orderNo);
    }
}
