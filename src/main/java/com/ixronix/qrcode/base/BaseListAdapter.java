/*
 * List adapter base that keeps its rows in an ArrayList. The insert, add, remove and clear methods
 * act directly on that list. getCount, getItem and getItemId answer the AdapterView from it, and
 * subclasses supply getView. None of the mutators notify observers, so callers must call
 * notifyDataSetChanged themselves.
 */
package com.ixronix.qrcode.base;

import android.app.Activity;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseListAdapter extends BaseAdapter {
	protected final String tag = this.getClass().getSimpleName();
	private Activity activity;
	private List<Object> items = new ArrayList<Object>();
	private int pageSize = 10;
	
	public BaseListAdapter() {
		// The default adapter has no activity and a page size of 10.
		this(null);
	}
	
	public void insert(int index, Object object) {
		items.add(index, object);
	}
	
	public boolean insertAll(int index, Collection<? extends Object> collection) {
		return items.addAll(index, collection);
	}

	public boolean add(Object object) {
		return items.add(object);
	}
	
	public boolean addAll(Collection<? extends Object> collection) {
		return items.addAll(collection);
	}

	public void clear() {
		items.clear();
	}

	public Activity getActivity() {
		// Returns the activity only when it is a BaseActivity, and null otherwise.
		if(this.activity == null) {
			return null;
		} else {
			if(this.activity instanceof BaseActivity) {
				return (BaseActivity)this.activity;
			}
		}
		return null;
	}

	public int getPageCount() {
		// Integer division plus one, so 25 items with size 10 give 3 pages, 20 items give 3, and 0
		// items give 1. pageSize must not be zero.
		int pageCount = this.getCount() / this.pageSize + 1;
		return pageCount;
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// A position past the end yields null instead of throwing.
		return position < items.size() ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public boolean removeAll(Collection<? extends Object> collection) {
		return items.removeAll(collection);
	}
	
	public Object removeAt(int index) {
		return items.remove(index);
	}
	
	public boolean remove(Object object) {
		return items.remove(object);
	}
	
	public BaseListAdapter(Activity activity) {
		this(activity, 10);
	}
	
	public BaseListAdapter(Activity activity, int pageSize) {
		this.activity = activity;
		this.pageSize = pageSize;
	}
}
