/*
 * Removes one picture path from the parent's pathMap once the dialog is confirmed, then refreshes
 * the adapter if one is set.
 */
package com.ixronix.flow;

import java.util.HashMap;

import com.ixronix.slide.MessageDialog;

class SlideConfirmListener implements MessageDialog.ConfirmListener {
    final PhotoItemClickListener parent;
    final int removeIndex;
    final MessageDialog dialog;
    SlideConfirmListener(PhotoItemClickListener out, int i, MessageDialog d) {
        parent = out;
        removeIndex = i;
        dialog = d;
    }

    @Override
    public void onClick() {
        HashMap<Integer, String> tempMap = new HashMap<Integer, String>();
        // pathMap is treated as slots keyed 0 to n-1, and entries past removeIndex shift down by
        // one. {0:a,1:b,2:c,3:""} minus index 1 becomes {0:a,1:c,2:""}.
        for (int i = 0; i < (parent.pathMap.size() - 1); i++) {
            if (i >= removeIndex) {
                tempMap.put(i, (String) parent.pathMap.get(i + 1));
            } else {
                tempMap.put(i, (String) parent.pathMap.get(i));
            }

        }
        parent.pathMap.clear();
        for (int key : tempMap.keySet()) {
            String value = tempMap.get(key);
            parent.pathMap.put(key, value);
        }
        // A trailing empty slot is kept: one is appended when the last entry is not "", so a map
        // with a single entry ends as {0:""}.
        if (!"".equals((String) parent.pathMap.get(parent.pathMap.size() - 1))) {
            parent.pathMap.put(parent.pathMap.size(), "");
        }

        if (parent.adapter != null) {
            parent.adapter.setPaths(parent.pathMap);
            parent.adapter.notifyDataSetChanged();
        }
        dialog.dismiss();
    }
}
