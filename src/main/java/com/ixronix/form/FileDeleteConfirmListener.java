/*
 * Removes one entry from the file list that FileItemClickListener shares with its FileAdapter once
 * the user confirms, then redraws the grid.
 */
package com.ixronix.form;

import com.ixronix.slide.MessageDialog;

import java.util.HashMap;

class FileDeleteConfirmListener implements MessageDialog.ConfirmListener {
    /**
     * Grid position of the entry to delete, fixed when the dialog was opened.
     */
    final int index;
    final MessageDialog dialog;
    final FileItemClickListener clickListener;
    FileDeleteConfirmListener(FileItemClickListener clickListener, int index, MessageDialog dialog)
    {
        super();
        this.clickListener = clickListener;
        this.index = index;
        this.dialog = dialog;
    }

    public void onClick()
    {
        HashMap<Integer, String> remaining = new HashMap<>();
        // Rebuilds the index-keyed map without the entry at index: keys below it keep their value
        // and keys from it on take their successor's. For example, {0:a,1:b,2:""} with index 1
        // becomes {0:a,1:""}.
        for(int j = 0; j < clickListener.map.size() - 1; j++)
            if(j >= index)
                remaining.put(j, (String)clickListener.map.get(j + 1));
            else
                remaining.put(j, (String)clickListener.map.get(j));

        // The map is cleared and refilled in place rather than replaced, because FormView, this
        // listener and the adapter all hold the same object.
        clickListener.map.clear();
        for(Integer key : remaining.keySet())
            clickListener.map.put(key, remaining.get(key));

        // keep an empty slot at the end for adding a new file
        if(clickListener.map.size() == 0 || !((String)clickListener.map.get(clickListener.map.size() - 1)).equals(""))
            clickListener.map.put(clickListener.map.size(), "");
        // setItems hands the same map back to the adapter, and notifyDataSetChanged redraws the
        // grid with the shorter list.
        if(clickListener.adapter != null)
        {
            clickListener.adapter.setItems(clickListener.map);
            clickListener.adapter.notifyDataSetChanged();
        }
        dialog.dismiss();
    }
}
