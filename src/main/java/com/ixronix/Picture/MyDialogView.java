/*
 * Builds a reusable dialog from one inflated layout whose title, content, message, list and
 * progress areas start hidden. Each chained setter reveals and fills its own area. The constructor
 * inflates the layout and wires the click handlers, and onCreate attaches it. Clicks on the
 * positive and negative buttons and on list rows are forwarded to whichever listener was
 * registered last. Because the views exist from construction, setters may be called before show().
 */
package com.ixronix.Picture;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixronix.dh.R;

import java.util.ArrayList;

/**
 * 
 * 自定义对话框，封装图片上报对话框创建 public MyDialogView setTitle(String title)
 * public MyDialogView setContent(String content) public MyDialogView
 * setMsg(String msg) public MyDialogView setListItemListener(String[] items,
 * boolean[] isChecked, OnListItemListener onListItem) public MyDialogView
 * setOnNegativeListener(OnNegativeListener l) public MyDialogView
 * setOnPositiveListener(OnPositiveListener l)
 * 
 */
public class MyDialogView extends Dialog {
	/**
	 * View references found in the inflated layout; they are assigned once, from the constructor.
	 */
	private TextView tv_content, tv_msg, tv_positive, tv_negative, tv_title;
	private ImageView iv_circle;
	private String message;
	private String title;
	private ListView listview;
	private Myadater adapter;
	/**
	 * Item strings displayed by the list; this list is shared with the inner adapter, which
	 * refills it each time an adapter is constructed.
	 */
	private ArrayList<String> slist = new ArrayList<String>();
	private OnNegativeListener onNegativeListener;
	private OnPositiveListener onPositiveListener;
	private OnListItemListener onListItemListener;
	private LinearLayout ll_progress;
	private Context context;
	/**
	 * Root of the inflated layout, kept so onCreate can install it as the content view.
	 */
	private View v;

	public MyDialogView(Context context) {
		super(context);
		this.context = context;
		// Inflating here rather than in onCreate is what lets setTitle, setMsg and the other
		// setters touch views before the dialog is first shown.
		v = LayoutInflater.from(this.context).inflate(R.layout.my_dialog_view,null);
		initView(v);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features have to be requested before content is added, so this comes before
		// setContentView below.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND, 
		WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
		super.onCreate(savedInstanceState);
		setContentView(v);
		
		
	}

	/**
	 * Finds each child view, hides the optional areas so that only those later filled by a setter
	 * appear, and attaches click handlers. The handlers read the listener fields at click time, so
	 * listeners registered after construction still take effect.
	 */
	private void initView(View v) {
	
		tv_content = (TextView) v.findViewById(R.id.tv_content);
		tv_msg = (TextView) v.findViewById(R.id.tv_msg);
		tv_positive = (TextView) v.findViewById(R.id.tv_positive);
		tv_negative = (TextView) v.findViewById(R.id.tv_negative);
		tv_title = (TextView) v.findViewById(R.id.tv_title);
		iv_circle = (ImageView) v.findViewById(R.id.iv_circle);
		listview = (ListView) v.findViewById(R.id.listview);
		ll_progress=(LinearLayout) v.findViewById(R.id.ll_progress);
		tv_content.setVisibility(View.GONE);
		tv_msg.setVisibility(View.GONE);
		tv_title.setVisibility(View.GONE);
		listview.setVisibility(View.GONE);
		ll_progress.setVisibility(View.GONE);
		
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A click that arrives before any listener is registered is ignored.
				if(onListItemListener!=null){
				onListItemListener.itemClickListener(parent, view, position, id);
				}
			}	
		});
		tv_positive.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(onPositiveListener!=null){
				onPositiveListener.click();
				}
			}
		});
		tv_negative.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(onNegativeListener!=null){
				onNegativeListener.click();
				}

			}
		});	
	}

	
	/**
	 * Does the same lookup as initView(View), but through the dialog's own findViewById, which
	 * only finds views once a content view is set. It wires the list click but not the two
	 * buttons.
	 */
	private void initView() {
		tv_content = (TextView) findViewById(R.id.tv_content);
		tv_msg = (TextView) findViewById(R.id.tv_msg);
		tv_positive = (TextView) findViewById(R.id.tv_positive);
		tv_negative = (TextView) findViewById(R.id.tv_negative);
		tv_title = (TextView) findViewById(R.id.tv_title);
		iv_circle = (ImageView) findViewById(R.id.iv_circle);
		listview = (ListView) findViewById(R.id.listview);
		ll_progress=(LinearLayout) findViewById(R.id.ll_progress);
		tv_content.setVisibility(View.GONE);
		tv_msg.setVisibility(View.GONE);
		tv_title.setVisibility(View.GONE);
		listview.setVisibility(View.GONE);
		ll_progress.setVisibility(View.GONE);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				if(onListItemListener!=null){
				onListItemListener.itemClickListener(parent, view, position, id);
				}
			}	
		});
		
		
	}

	/**
	 * Returns this so calls can be chained, for example new
	 * MyDialogView(ctx).setTitle("A").setMsg("B").show().
	 */
	public MyDialogView setTitle(String title) {
		tv_title.setVisibility(View.VISIBLE);
		tv_title.setText(title);
		return this;
	}

	public MyDialogView setContent(String content) {
		tv_content.setVisibility(View.VISIBLE);
		tv_content.setText(content);
		return this;
	}

	/**
	 * items and isChecked are paired by index, so isChecked needs at least items.length entries or
	 * getView throws ArrayIndexOutOfBoundsException. A null listener leaves any earlier one in
	 * place.
	 */
	public MyDialogView setListItemListener(String[] items,boolean[] isChecked, OnListItemListener onListItem) {
		adapter = new Myadater(items, isChecked);
		listview.setVisibility(View.VISIBLE);
		listview.setAdapter(adapter);
		setOnListItemListener(onListItem);
		return this;
	}

	/**
	 * The adapter keeps the caller's isChecked array, so a caller can change entries in that array
	 * and then call this to redraw the checkboxes. Before setListItemListener has run, this does
	 * nothing.
	 */
	public void notifyAdapterDataChange() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	public MyDialogView setMsg(String msg) {
		tv_msg.setVisibility(View.VISIBLE);
		tv_msg.setText(msg);
		return this;
	}



	/**
	 * List adapter that takes its row texts from the shared slist and its checkbox states from the
	 * given boolean array.
	 */
	private class Myadater extends BaseAdapter {
		private String[] items;
		private boolean[] isChecked;

		public Myadater(String[] strs, boolean[] checkde) {
			this.items = strs;
			this.isChecked = checkde;
			// The list is cleared first so a second adapter does not append its items after those
			// of an earlier one.
			slist.clear();
			for (int i = 0; i < this.items.length; i++) {
				slist.add(items[i]);
			}

		}

		/**
		 * Replaces the state array but does not refresh the list; notifyAdapterDataChange does
		 * that.
		 */
		public void setChecked(boolean[] checkde) {
			this.isChecked = checkde;
		}

		@Override
		public int getCount() {
			// The row count comes from slist, which the constructor made the same length as items.
			return slist.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View v = convertView;
			HolderView holder;
			// A recycled row already carries its holder in its tag, so findViewById runs only for
			// newly inflated rows.
			if (v == null) {
				holder = new HolderView();
				v = LayoutInflater.from(context).inflate(
						R.layout.dialog_list_item, null);
				holder.tv_item = (TextView) v
						.findViewById(R.id.tv_item_content);
				holder.cb = (CheckBox) v.findViewById(R.id.cb);
				v.setTag(holder);
			} else {
				holder = (HolderView) v.getTag();
			}
			// Every bound row is reset from the array, so a recycled row never keeps the previous
			// row's checkbox state.
			holder.cb.setChecked(isChecked[position]);
			holder.tv_item.setText(slist.get(position));
			return v;
		}

	}

	class HolderView {
		CheckBox cb;
		TextView tv_item;
	}

	/**
	 * A null argument is ignored, so a listener cannot be cleared once set.
	 */
	public MyDialogView setOnListItemListener(OnListItemListener l) {	
		if(l!=null){
		onListItemListener=l;
		}
		return this;
	}
	public interface OnListItemListener {
		public void itemClickListener(AdapterView<?> parent, View view,int position, long id);
	}

	public MyDialogView setOnPositiveListener(OnPositiveListener l) {
		if(l!=null){
		onPositiveListener=l;
		}	
		return this;
	}

	public interface OnPositiveListener {
		public void click();
	}

	public MyDialogView setOnNegativeListener(OnNegativeListener l) {
		if(l!=null){	
		onNegativeListener = l;
		}	
		return this;
	}

	public interface OnNegativeListener {
		public void click();
	}

}
