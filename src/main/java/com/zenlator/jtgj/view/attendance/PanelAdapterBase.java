/*
 * Declares the abstract contract for a grid adapter: row and column counts, a view type per cell
 * (0 unless overridden), and view-holder creation and binding addressed by row and column.
 */
package com.zenlator.jtgj.view.attendance;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public abstract class PanelAdapterBase {

    public abstract int getColumnCount();

    public abstract int getRowCount() ;

    public int getItemViewType(int row, int column) {
        return 0;
    }

    public abstract RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType ) ;

    public abstract void onBindViewHolder(RecyclerView.ViewHolder holder, final int row, final int column) ;
}
