/*
 * Fills a grid with four kinds of cell: row 0 holds date headers, column 0 holds names, the corner
 * (0,0) is a clickable title, and every other cell shows text looked up by row and date.
 * getItemViewType picks the kind from row and column, onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder sends each holder to the bind method for its kind. The setters
 * supply the shared state: dates, names, cell texts, the current and selected date, and the
 * selected row. Bind methods read that state when a cell is bound, so the setters should be called
 * before cells are bound. Clicks on content cells and on the title go to optional listeners.
 */
package com.zenlator.jtgj.view.attendance;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenlator.jtgj.R;
import com.zenlator.jtgj.model.attendance.ShiftDate;
import com.zenlator.jtgj.util.StringUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ScrollPanelAdapter extends PanelAdapterBase {

    //用于确定是哪块地方的view
    private static final int TYPE_LEFT = 0;
    private static final int TYPE_TOP = 1;
    private static final int TYPE_CONTENT = 2;
    /**
     * Marks only the corner cell at row 0, column 0.
     */
    private static final int TYPE_TITLE = 4;
    private Context context;
    /**
     * Row number compared with the bound row in bindContentCell; together with selectedDate it
     * identifies the one highlighted cell.
     */
    private int selectedIndex=0;
    /**
     * Each comparison appends " 00:00:00" to this date and to the cell's date, so it is expected
     * as a bare date in the same format as ShiftDate.getDate().
     */
    private String currentDate="0000-00-00";
    private String selectedDate="";
    private List<String> columnTitles=new ArrayList<>();
    private List<ShiftDate> shiftDates=new ArrayList<>();
    /**
     * Keyed by row and date joined with a comma; row 3 and date d give the key "3," + d. A missing
     * key sets null text on the cell.
     */
    private HashMap<String,String> cellTexts=new HashMap<>();

    private OnCellClickListener cellClickListener=null;
    private OnTitleClickListener titleClickListener=null;
    private static class ContentViewHolder extends RecyclerView.ViewHolder {
        public TextView contentView;
        public View rootView;
        public ContentViewHolder(View view) {
            super(view);
            rootView = view;
            contentView = (TextView) view.findViewById(R.id.tv_content);
        }
    }


    private static class LeftViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public LeftViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.tv_name);
        }
    }


    private static class TopViewHolder extends RecyclerView.ViewHolder {

        public TextView dateView;
        public TextView weekView;

        public TopViewHolder(View view) {
            super(view);
            dateView = (TextView) view.findViewById(R.id.tv_date);
            weekView = (TextView) view.findViewById(R.id.tv_week);
        }
    }

    private static class TitleViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TitleViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.title);
        }
    }


    public ScrollPanelAdapter(Context context) {
        this.context = context;
    }

    private void bindContentCell(final int row, final int column, ContentViewHolder viewHolder){
        // Column 1 reads shiftDates index 0, because column 0 is the name column.
        final ShiftDate date=shiftDates.get(column-1);
        viewHolder.contentView.setText(cellTexts.get(row+","+date.getDate()));
        // The selected background needs three things: the row matches selectedIndex, the date
        // equals selectedDate, and isDateInOrder accepts currentDate followed by this cell's date.
        if(selectedIndex==row&&date.getDate().equals(selectedDate)&&StringUtils2.isDateInOrder(currentDate+" 00:00:00",date.getDate()+" 00:00:00")) { //选中
            viewHolder.contentView.setBackground(context.getResources().getDrawable(R.drawable.shift_tv_bg_seleted));
        }else if(!StringUtils2.isDateInOrder(currentDate+" 00:00:00",date.getDate()+" 00:00:00")){ //日期不可点击
            viewHolder.contentView.setBackground(context.getResources().getDrawable(R.drawable.shift_tv_bg_unclick));
        }else{                                                          //普通状态
            viewHolder.contentView.setBackground(context.getResources().getDrawable(R.drawable.shift_tv_bg_unselected));
        }
        // The listener is set again on every bind because holders are recycled across cells. It
        // fires for cells with any background, so the listener has to filter out unclickable dates
        // itself.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(cellClickListener!=null)
                    cellClickListener.onCellClick(row,column);
            }
        });
    }

    private void bindLeftCell(int row,LeftViewHolder viewHolder){
        // Row 1 reads columnTitles index 0, because row 0 is the date row.
        viewHolder.nameView.setText(columnTitles.get(row-1));
    }

    private void bindTitleCell(TitleViewHolder viewHolder){
        // The listener goes on the title TextView rather than on the holder's itemView.
        viewHolder.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(titleClickListener!=null)
                    titleClickListener.onTitleClick(v);
            }
        });
    }

    private void bindTopCell(int column,TopViewHolder viewHolder){
        ShiftDate date=shiftDates.get(column-1);
        if(date!=null&&column>0){
            // Date text is grey when the weekday text is 六 or 日 (Saturday or Sunday) and black
            // otherwise. Both branches set the color so a recycled holder does not keep the
            // previous cell's color.
            if(date.getWeek().equals("六")||date.getWeek().equals("日"))
                viewHolder.dateView.setTextColor(context.getResources().getColor(R.color.textGrayColor5));
            else viewHolder.dateView.setTextColor(context.getResources().getColor(R.color.textBlack));
            viewHolder.dateView.setText(date.getDay());
            viewHolder.weekView.setText(date.getWeek());
        }
    }

    @Override
    public int getColumnCount() {
        // One column per date, plus the name column at index 0. For example, 31 dates give 32
        // columns.
        return  shiftDates.size()+1;
    }

    @Override
    public int getRowCount() {
        // One row per name (columnTitles), plus the date row at index 0.
        return columnTitles.size()+1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Unknown view types fall back to the content layout.
        switch (viewType) {
            case TYPE_LEFT:
                return new LeftViewHolder(LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.scroll_panel_left, parent, false));
            case TYPE_TOP:
                return new TopViewHolder(LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.scroll_panel_top, parent, false));
            case TYPE_CONTENT:
                return new ContentViewHolder(LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.scroll_panel_content, parent, false));
            case TYPE_TITLE:
                return new TitleViewHolder(LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.scroll_panel_title, parent, false));
            default:
                return new ContentViewHolder(LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.scroll_panel_content, parent, false));
        }
    }

    /**
     * Stores the caller's map itself, so later changes to it appear when cells are next bound.
     */
    public void setCellTexts(HashMap<String, String> cellTexts) {
        this.cellTexts = cellTexts;
    }

    public void setColumnTitles(List<String> columnTitles) {
        this.columnTitles = columnTitles;
    }

    public void setCurrentDate(String currentDate) {
        this.currentDate = currentDate;
    }

    public void setOnCellClickListener(OnCellClickListener listener){
        this.cellClickListener=listener;
    }

    public void setOnTitleClickListener(OnTitleClickListener listener){
        this.titleClickListener=listener;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public void setSelectedDate(String selectedDate) {
        this.selectedDate = selectedDate;
    }

    /**
     * The list length decides getColumnCount, so grid size changes with it.
     */
    public void setShiftDates(List<ShiftDate> shiftDates) {
        this.shiftDates = shiftDates;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int row, final int column) {
        // The holder's cell kind is worked out again from row and column. It must match the type
        // the holder was created with, or the casts below fail.
        switch (getItemViewType(row, column)) {
            case TYPE_LEFT:
                LeftViewHolder leftHolder = (LeftViewHolder)holder;
                bindLeftCell(row,leftHolder);
                break;
            case TYPE_TOP:
                TopViewHolder colHolder = (TopViewHolder)holder;
                bindTopCell(column,colHolder);
                break;
            case TYPE_CONTENT:
                ContentViewHolder contentHolder = (ContentViewHolder)holder;
                bindContentCell(row, column,contentHolder);
                break;
            case TYPE_TITLE:
                TitleViewHolder titleViewHolder=(TitleViewHolder)holder;
                bindTitleCell(titleViewHolder);
            default:
                break;
        }
    }

    @Override
    public int getItemViewType(int row, int column) {
        // The corner check has to come first: (0,0) would otherwise be caught by the column == 0
        // branch and bound as a name cell.
        if(column == 0&&row==0) {
            return TYPE_TITLE;
        }else if (column == 0) {
            return TYPE_LEFT;
        } else if (row == 0) {
            return TYPE_TOP;
        } else {
            return TYPE_CONTENT;
        }
    }

    /**
     * Receives the grid position of a clicked content cell, with row and column counted as in
     * getItemViewType.
     */
    public interface OnCellClickListener{
        void onCellClick(int row,int column);
    }

    public interface OnTitleClickListener{
        void onTitleClick(View view);
    }
}
