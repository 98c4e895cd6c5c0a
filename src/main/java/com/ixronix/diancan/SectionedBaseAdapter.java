package com.ixronix.diancan;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * A list adapter made of sections: each section is a header row followed by its item rows.
 * Subclasses give the counts, the items and the two kinds of row view.
 */
public abstract class SectionedBaseAdapter extends BaseAdapter {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    public abstract int computeSectionCount();

    public abstract int computeItemCount(int sectionIndex);

    public abstract Object getChildItem(int section, int position);

    public abstract long getChildId(int section, int position);

    public abstract View getHeaderView(int section, View convertView, ViewGroup parent);

    public abstract View getChildView(int section, int position, View convertView, ViewGroup parent);

    @Override
    public final int getCount() {
        int count = 0;
        for (int i = 0; i < computeSectionCount(); i++) {
            count += computeItemCount(i) + 1;
        }
        return count;
    }

    /** The section that the list row at position belongs to. */
    public final int getSectionForPosition(int position) {
        int start = 0;
        for (int i = 0; i < computeSectionCount(); i++) {
            int end = start + computeItemCount(i) + 1;
            if (position >= start && position < end) {
                return i;
            }
            start = end;
        }
        return 0;
    }

    /** The item index inside its section, or -1 for the header row. */
    public int getPositionInSectionForPosition(int position) {
        int start = 0;
        for (int i = 0; i < computeSectionCount(); i++) {
            int end = start + computeItemCount(i) + 1;
            if (position >= start && position < end) {
                return position - start - 1;
            }
            start = end;
        }
        return 0;
    }

    public final boolean isSectionHeader(int position) {
        return getPositionInSectionForPosition(position) == -1;
    }

    @Override
    public final Object getItem(int position) {
        int inSection = getPositionInSectionForPosition(position);
        return inSection < 0 ? null : getChildItem(getSectionForPosition(position), inSection);
    }

    @Override
    public final long getItemId(int position) {
        int inSection = getPositionInSectionForPosition(position);
        return inSection < 0 ? -1 : getChildId(getSectionForPosition(position), inSection);
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return isSectionHeader(position) ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        int section = getSectionForPosition(position);
        if (isSectionHeader(position)) {
            return getHeaderView(section, convertView, parent);
        }
        return getChildView(section, getPositionInSectionForPosition(position), convertView, parent);
    }
}
