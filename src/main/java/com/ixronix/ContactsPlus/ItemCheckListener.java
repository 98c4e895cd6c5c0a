/*
 * Toggles the region choices in the choice dialog and mirrors each change into the flag array that
 * ConfirmListener later reads.
 */
package com.ixronix.ContactsPlus;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.ixronix.Picture.ChoiceDialog;
import com.ixronix.dh.R;

class ItemCheckListener implements ChoiceDialog.ItemClickListener {

    final DepartmentListCallback callback;
    final boolean checkedDownloadArea[];
    final ChoiceDialog downloadDialog;

    ItemCheckListener(DepartmentListCallback departmentlistcallback, boolean aflag[], ChoiceDialog choicedialog)
    {
        super();
        callback = departmentlistcallback;
        checkedDownloadArea = aflag;
        downloadDialog = choicedialog;
    }

    @Override
    public void onItemClick2(AdapterView<?> adapterview, View view, int i, long l)
    {
        if(i == 0)
        {
            // the first item selects or clears all
            boolean toCheck = !((CheckBox)view.findViewById(R.id.cb)).isChecked();
            for(int j = 0; j < checkedDownloadArea.length; j++)
                checkedDownloadArea[j] = toCheck;

            // The dialog is told to refresh so every row's checkbox shows the updated array.
            downloadDialog.refreshList();
        } else
        {
            CheckBox box = (CheckBox)view.findViewById(R.id.cb);
            boolean checked = box.isChecked();
            box.setChecked(!checked);
            // Only this row's flag changes; index 0 is left alone, so select-all can stay checked
            // while some regions are cleared.
            checkedDownloadArea[i] = !checked;
        }
    }
}
