package com.ixronix.flow;

import com.ixronix.slide.MessageDialog;

import java.util.HashMap;
import java.util.Set;

/**
 * Confirm action for deleting a file slot. It drops the entry at position and renumbers the rest
 * so the keys stay 0..n-1.
 */
class RemoveItemConfirmListener implements MessageDialog.ConfirmListener {
    private final int position;
    private final MessageDialog dialog;
    final FileItemClickListener fileItemListener;

    RemoveItemConfirmListener(FileItemClickListener fileItemListener, int position, MessageDialog dialog) {
        this.fileItemListener = fileItemListener;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public void onClick() {
        // Shift the entries after the removed position down by one
        HashMap map = new HashMap();
        // Builds size-1 entries. Keys below position are copied, and keys at or above it take the
        // next entry's value. For example, {0:a, 1:b, 2:""} with position 1 becomes {0:a, 1:""}.
        for (int i = 0; i < this.fileItemListener.pathMap.size() - 1; i++) {
            if (i >= this.position) {
                map.put(Integer.valueOf(i), (String) this.fileItemListener.pathMap.get(Integer.valueOf(i + 1)));
            } else {
                map.put(Integer.valueOf(i), (String) this.fileItemListener.pathMap.get(Integer.valueOf(i)));
            }
        }
        // pathMap is final and shared with the click listener, so it is refilled in place.
        this.fileItemListener.pathMap.clear();
        for (Integer key : (Set<Integer>) map.keySet()) {
            String path = (String) map.get(key);
            this.fileItemListener.pathMap.put(key, path);
        }
        // Keep an empty slot at the end for adding a new file
        String lastPath = (String) this.fileItemListener.pathMap.get(Integer.valueOf(this.fileItemListener.pathMap.size() - 1));
        // A blank slot is appended only when the last entry is filled or absent, so an existing trailing
        // blank is not doubled.
        if (!"".equals(lastPath)) {
            this.fileItemListener.pathMap.put(Integer.valueOf(this.fileItemListener.pathMap.size()), "");
        }
        if (this.fileItemListener.adapter != null) {
            this.fileItemListener.adapter.setPaths(this.fileItemListener.pathMap);
            this.fileItemListener.adapter.notifyDataSetChanged();
        }
        this.dialog.dismiss();
    }
}
