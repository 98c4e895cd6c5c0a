package com.zenlator.jtgj.view.attendance;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlator.jtgj.R;

/**
 * 可双向滚动的表格：第0行是表头（横向列表），第0列是每行的行头，(0,0) 是左上角；
 * 其余单元格一行一个横向列表。单元格由 PanelAdapterBase 按 (行, 列) 提供，横向滚动时表头和各行一起滚动。
 */
public class ScrollablePanel extends FrameLayout {
    protected RecyclerView recyclerView;
    protected RecyclerView headerRecyclerView;
    protected FrameLayout firstItemView;
    protected PanelAdapterBase panelAdapter;
    private PanelLineAdapter panelLineAdapter;
    private boolean syncing;

    public ScrollablePanel(Context context) {
        this(context, (AttributeSet) null);
    }

    public ScrollablePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_scrollable_panel, this, true);
        recyclerView = findViewById(R.id.recycler_content_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        firstItemView = findViewById(R.id.first_item);
        headerRecyclerView = findViewById(R.id.recycler_header_list);
        headerRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        headerRecyclerView.addOnScrollListener(new SyncScroll());
    }

    public void setPanelAdapter(PanelAdapterBase panelAdapter) {
        this.panelAdapter = panelAdapter;
        panelLineAdapter = new PanelLineAdapter();
        recyclerView.setAdapter(panelLineAdapter);
        headerRecyclerView.setAdapter(new PanelLineItemAdapter(0));
        setUpFirstItemView();
    }

    public void notifyDataSetChanged() {
        if (panelAdapter == null) {
            return;
        }
        setUpFirstItemView();
        if (headerRecyclerView.getAdapter() != null) {
            headerRecyclerView.getAdapter().notifyDataSetChanged();
        }
        panelLineAdapter.notifyDataSetChanged();
    }

    private void setUpFirstItemView() {
        firstItemView.removeAllViews();
        RecyclerView.ViewHolder holder = panelAdapter.onCreateViewHolder(firstItemView, panelAdapter.getItemViewType(0, 0));
        panelAdapter.onBindViewHolder(holder, 0, 0);
        firstItemView.addView(holder.itemView);
    }

    /** Keeps every row list at the horizontal offset of the list that the user scrolled. */
    private class SyncScroll extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView rv, int dx, int dy) {
            if (dx == 0 || syncing) return;
            syncing = true;
            try {
                if (rv != headerRecyclerView) headerRecyclerView.scrollBy(dx, 0);
                for (int i = 0; i < recyclerView.getChildCount(); i++) {
                    RecyclerView line = recyclerView.getChildAt(i).findViewById(R.id.recycler_line_list);
                    if (line != null && line != rv) line.scrollBy(dx, 0);
                }
            } finally {
                syncing = false;
            }
        }
    }

    /** Rows 1 .. n-1, each a row head (column 0) and a horizontal list of its cells. */
    private class PanelLineAdapter extends RecyclerView.Adapter<PanelLineAdapter.LineHolder> {
        class LineHolder extends RecyclerView.ViewHolder {
            final FrameLayout firstColumnItem;
            final RecyclerView lineList;

            LineHolder(View view) {
                super(view);
                firstColumnItem = view.findViewById(R.id.first_column_item);
                lineList = view.findViewById(R.id.recycler_line_list);
                lineList.setLayoutManager(new LinearLayoutManager(view.getContext(), LinearLayoutManager.HORIZONTAL, false));
            }
        }

        @Override
        public LineHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new LineHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_scrollable_panel_row, parent, false));
        }

        @Override
        public void onBindViewHolder(LineHolder holder, int position) {
            int row = position + 1;
            holder.firstColumnItem.removeAllViews();
            RecyclerView.ViewHolder head = panelAdapter.onCreateViewHolder(holder.firstColumnItem, panelAdapter.getItemViewType(row, 0));
            panelAdapter.onBindViewHolder(head, row, 0);
            holder.firstColumnItem.addView(head.itemView);
            holder.lineList.clearOnScrollListeners();
            holder.lineList.setAdapter(new PanelLineItemAdapter(row));
            LinearLayoutManager headerLm = (LinearLayoutManager) headerRecyclerView.getLayoutManager();
            int firstPos = headerLm.findFirstVisibleItemPosition();
            if (firstPos != RecyclerView.NO_POSITION) {
                View firstView = headerLm.findViewByPosition(firstPos);
                int offset = firstView == null ? 0 : headerLm.getDecoratedLeft(firstView) - headerRecyclerView.getPaddingLeft();
                ((LinearLayoutManager) holder.lineList.getLayoutManager()).scrollToPositionWithOffset(firstPos, offset);
            }
            holder.lineList.addOnScrollListener(new SyncScroll());
        }

        @Override
        public int getItemCount() {
            return Math.max(0, panelAdapter.getRowCount() - 1);
        }
    }

    /** Columns 1 .. m-1 of one row. */
    private class PanelLineItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final int row;

        PanelLineItemAdapter(int row) {
            this.row = row;
        }

        @Override
        public int getItemViewType(int position) {
            return panelAdapter.getItemViewType(row, position + 1);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return panelAdapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            panelAdapter.onBindViewHolder(holder, row, position + 1);
        }

        @Override
        public int getItemCount() {
            return Math.max(0, panelAdapter.getColumnCount() - 1);
        }
    }
}
