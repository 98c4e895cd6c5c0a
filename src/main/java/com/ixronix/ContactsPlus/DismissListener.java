/*
 * Handles the cancel button of the region choice dialog by closing it, without saving a selection
 * or starting a download; either constructor fits, depending on which callback built the dialog.
 */
package com.ixronix.ContactsPlus;

import com.ixronix.Picture.ChoiceDialog;

class DismissListener implements ChoiceDialog.NegativeListener {

    final DepartmentListCallback callback;
    final DepartmentCallback departmentCallback;
    final ChoiceDialog downloadDialog;

    DismissListener(DepartmentListCallback departmentlistcallback, ChoiceDialog choicedialog)
    {
        super();
        callback = departmentlistcallback;
        departmentCallback = null;
        downloadDialog = choicedialog;
    }

    DismissListener(DepartmentCallback departmentCallback, ChoiceDialog choiceDialog) {
        this.callback = null;
        this.departmentCallback = departmentCallback;
        this.downloadDialog = choiceDialog;
    }

    @Override
    public void onNegativeClick()
    {
        // Nothing else happens here, so the stored region list and any earlier download settings
        // stay as they were.
        downloadDialog.dismiss();
    }
}
