/*
 * Closes the confirmation dialog that FileItemClickListener opens for a filled slot, leaving the
 * shared path map and the grid unchanged.
 */
package com.ixronix.flow;

import com.ixronix.slide.MessageDialog;

class CancelDeleteListener implements MessageDialog.CancelListener {
    private final MessageDialog dialog;
    final FileItemClickListener fileItemListener;

    CancelDeleteListener(FileItemClickListener fileItemListener, MessageDialog dialog) {
        this.fileItemListener = fileItemListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick() {
        this.dialog.dismiss();
    }
}
