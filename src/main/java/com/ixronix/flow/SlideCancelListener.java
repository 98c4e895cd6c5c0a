/*
 * Closes the MessageDialog on cancel, leaving the parent's pathMap and adapter as they were.
 */
package com.ixronix.flow;

import com.ixronix.slide.MessageDialog;

class SlideCancelListener implements MessageDialog.CancelListener {
    final PhotoItemClickListener parent;
    final MessageDialog dialog;
    SlideCancelListener(PhotoItemClickListener out, MessageDialog d) {
        parent = out;
        dialog = d;
    }
    @Override
    public void onClick() {
        dialog.dismiss();
    }
}
