package com.ixronix.ContactsPlus;

import com.ixronix.Picture.ChoiceDialog;

class DismissListener implements ChoiceDialog.NegativeListener {

    final DepartmentListCallback callback;
    final ChoiceDialog downloadDialog;

    DismissListener(DepartmentListCallback departmentlistcallback, ChoiceDialog choicedialog)
    {
        super();
        callback = departmentlistcallback;
        downloadDialog = choicedialog;
    }

    @Override
    public void onNegativeClick()
    {
        downloadDialog.dismiss();
    }
}
