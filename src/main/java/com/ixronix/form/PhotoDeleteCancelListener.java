/*
 * Cancel action of the photo-delete confirmation that PhotoItemClickListener opens; it only closes
 * the dialog and keeps the picture.
 */
package com.ixronix.form;

import com.ixronix.slide.MessageDialog;

class PhotoDeleteCancelListener implements MessageDialog.CancelListener {

    final MessageDialog dialog;
    final PhotoItemClickListener clickListener;
    PhotoDeleteCancelListener(PhotoItemClickListener clickListener, MessageDialog dialog)
    {
        super();
        this.clickListener = clickListener;
        this.dialog = dialog;
    }

    public void onClick()
    {
        dialog.dismiss();
    }

}
