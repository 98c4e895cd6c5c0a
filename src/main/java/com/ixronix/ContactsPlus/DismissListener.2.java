package com.ixronix.ContactsPlus;

import com.ixronix.Picture.ChoiceDialog;

class DismissListener implements ChoiceDialog.NegativeListener {
    final ChoiceDialog choiceDialog;
    final DepartmentCallback departmentCallback;

    DismissListener(DepartmentCallback departmentCallback, ChoiceDialog choiceDialog) {
        this.departmentCallback = departmentCallback;
        this.choiceDialog = choiceDialog;
    }

    @Override
    public void onNegativeClick() {
        choiceDialog.dismiss();
    }
}
