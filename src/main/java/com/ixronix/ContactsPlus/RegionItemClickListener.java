/*
 * Reacts to taps in the region choice dialog by updating the selected array it shares with
 * DepartmentCallback's confirm listener. A tap on row 0 sets every entry to the opposite of the
 * select-all box's current tick and redraws the list. A tap on any other row flips that row's
 * checkbox and its own entry.
 */
package com.ixronix.ContactsPlus;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.ixronix.Picture.ChoiceDialog;
import com.ixronix.dh.R;

class RegionItemClickListener implements ChoiceDialog.ItemClickListener {
    final DepartmentCallback departmentCallback;
    final boolean[] selected;
    final ChoiceDialog changeUserInfoDialog;

    RegionItemClickListener(DepartmentCallback departmentCallback, boolean[] selected, ChoiceDialog changeUserInfoDialog) {
        this.departmentCallback = departmentCallback;
        this.selected = selected;
        this.changeUserInfoDialog = changeUserInfoDialog;
    }

    @Override
    public void onItemClick2(AdapterView<?> arg0, View arg1, int position,
                             long arg3) {
        // For example, when the select-all box is ticked, a tap sets every entry, index 0
        // included, to false. Toggling a single region never changes entry 0.
        if (position == 0) {
            //全选
            Boolean isChange = ((CheckBox) arg1.findViewById(R.id.cb)).isChecked();
            for (int i = 0; i < selected.length; i++) {
                selected[i] = !isChange;
            }
            changeUserInfoDialog.refreshList();
        } else {
            Boolean isChange = ((CheckBox) arg1.findViewById(R.id.cb)).isChecked();
            //改变选中状态
            ((CheckBox) arg1.findViewById(R.id.cb))
                    .setChecked(!isChange);
            selected[position] = !isChange;
        }
    }
}
