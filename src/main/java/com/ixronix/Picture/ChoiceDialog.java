/*
 * A dialog whose layout holds an optional title, message, content text, checkbox list and progress
 * area, plus positive and negative buttons. The constructor inflates the layout, binds its views
 * and hides every optional section. Chained setters then fill and reveal only the sections in use,
 * and onCreate installs the prepared view as the window's content. Button and row clicks are
 * forwarded to listener fields that hold caller callbacks and are read at click time. The checkbox
 * list is drawn by an inner adapter from the label and state arrays given to setItems.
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

public class ChoiceDialog extends Dialog{
	
	/**
	 * Listeners start null, and each click callback checks for null first, so a click with no
	 * listener set is ignored.
	 */
	private PositiveListener positiveListener;
	private NegativeListener negativeListener;
	private ItemClickListener itemClickListener;
	public interface PositiveListener{
		void onPositiveClick();
	}
	public interface NegativeListener{
		void onNegativeClick();
	}
	public interface ItemClickListener{
		void onItemClick2(AdapterView<?> parent, View view, int position, long id);
	}
	
	/**
	 * Like the other two listener setters, a null argument is ignored rather than stored, so a
	 * listener once set cannot be cleared here; the dialog is returned for chaining.
	 */
	public ChoiceDialog setPositiveListener(PositiveListener l){
		if(l!=null){
			positiveListener = l;
		}
		return this;
	}
	
	public ChoiceDialog setNegativeListener(NegativeListener l){
		if(l!=null){
			negativeListener = l;
		}
		
		return this;
	}
	
	public ChoiceDialog setItemClickListener(ItemClickListener l){
		if(l!=null){
			itemClickListener = l;
		}
		
		return this;
	}
	
	private Context context;
	
	private View rootView;
	
	private String titleText;
	
	private String messageText;
	
	private TextView contentText;
	
	private TextView messageView;
	
	private TextView positiveButton;
	
	private TextView negativeButton;

	private TextView titleView;  
	
	private ImageView progressIcon;
	
	private ListView listView;
	
	private LinearLayout progressLayout;
	
	
	/**
	 * Views are inflated and bound here rather than in onCreate, so the setters can be called
	 * before show(); onCreate later installs this same rootView.
	 */
	public ChoiceDialog(Context context) {
		super(context);
		this.context = context;
		this.rootView = LayoutInflater.from(context).inflate(R.layout.my_dialog_view, null);
		bindViews(rootView);
	}
	
	private void initViews(){
		
		contentText = (TextView) findViewById(R.id.tv_content);
		messageView = (TextView) findViewById(R.id.tv_msg);
		positiveButton = (TextView) findViewById(R.id.tv_positive);
		negativeButton = (TextView) findViewById(R.id.tv_negative);
		titleView = (TextView) findViewById(R.id.tv_title);
		progressIcon = (ImageView) findViewById(R.id.iv_circle);
		listView = (ListView) findViewById( R.id.listview );
		progressLayout = (LinearLayout) findViewById(  R.id.ll_progress );
		
		this.contentText.setVisibility(View.GONE);
		this.messageView.setVisibility(View.GONE);
		this.titleView.setVisibility(View.GONE);
		this.listView.setVisibility( View.GONE );
		progressLayout.setVisibility( View.GONE );
		
		listView.setOnItemClickListener( new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick( AdapterView<?> parent, View view, int position, long id ) {
				if( itemClickListener!=null ) {
					itemClickListener.onItemClick2( parent , view, position, id );	
				}
				
			} } );
	}
	
	/**
	 * Each optional section starts GONE and only its own setter makes it VISIBLE, so unused
	 * sections take no space. The click handlers read the listener fields when a click happens, so
	 * listeners set after this call still receive clicks.
	 */
	private void bindViews(View rootView){
		this.contentText = (TextView) rootView.findViewById(R.id.tv_content);
		this.messageView = (TextView) rootView.findViewById(R.id.tv_msg);
		this.positiveButton = (TextView) rootView.findViewById(R.id.tv_positive);
		this.negativeButton = (TextView) rootView.findViewById(R.id.tv_negative);
		this.titleView = (TextView) rootView.findViewById(R.id.tv_title);
		this.progressIcon = (ImageView) rootView.findViewById(R.id.iv_circle);
		this.listView = (ListView) rootView.findViewById( R.id.listview );
		this.progressLayout = (LinearLayout) rootView.findViewById(  R.id.ll_progress );
		

		this.contentText.setVisibility(View.GONE);
		this.messageView.setVisibility(View.GONE);
		this.titleView.setVisibility(View.GONE);
		this.listView.setVisibility( View.GONE );
		progressLayout.setVisibility( View.GONE );
		
		listView.setOnItemClickListener( new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick( AdapterView<?> parent, View view,
					int position, long id ) {
				if( itemClickListener!=null ) {
					itemClickListener.onItemClick2( parent , view, position, id );
				}
			} } );
		
		positiveButton.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( View arg0 ) {
				if( positiveListener!=null )
					positiveListener.onPositiveClick();
			} } );
		negativeButton.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( View arg0 ) {
				if( negativeListener!=null )
					negativeListener.onNegativeClick();
			} } );
	}
	
	/**
	 * Null until setItems runs, which makes refreshList a no-op before then.
	 */
	CheckItemAdapter adapter;
	/**
	 * Redraws rows after the caller changes the states array passed to setItems; the adapter
	 * stores that array reference, so edits made in place show up here.
	 */
	public void refreshList() {
		if( adapter!=null )adapter.notifyDataSetChanged();
	}

	/**
	 * Labels drawn by the adapter; each new CheckItemAdapter clears and refills it, so a second
	 * setItems call replaces the list rather than appending.
	 */
	private ArrayList<String> items_ = new ArrayList<String>();
	private class CheckItemAdapter extends BaseAdapter{
		
		private String[] items;
		
		private boolean[] checkStates;
		
		public void setCheckStates( boolean[] states ){
			checkStates = states;
		}
		
		/**
		 * Row count comes from items_, and checkStates is indexed by the same position, so states
		 * must be at least as long as items or getView throws ArrayIndexOutOfBoundsException.
		 */
		public CheckItemAdapter(String[] items,boolean[] states){
			this.items = items;
			this.checkStates = states;
			items_.clear();
			for (int i = 0; i < this.items.length; i++) {
				items_.add( this.items[i]);
			}
		}
		
		@Override
		public int getCount() {
			
			return items_.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView( int position, View convertView, ViewGroup parent ) { 
			View currentView ;
			ItemViewHolder holder;
		    // A recycled row already carries its ItemViewHolder as a tag, so the findViewById
		    // lookups run only when a row is first inflated.
		    if(convertView==null){  
		        holder = new ItemViewHolder();  
		        currentView = LayoutInflater.from(context).inflate(R.layout.dialog_list_item, null);
		        holder.textView = (TextView) currentView.findViewById(R.id.tv_item_content);
		        holder.checkBox = (CheckBox)currentView.findViewById(R.id.cb);
		        currentView.setTag(holder);
		    }else {
		        currentView = convertView;  
		        holder = (ItemViewHolder) currentView.getTag();  
		    } 
		    // Both the check and the label are set on every call because a recycled row still
		    // shows the values of the position it last displayed.
		    holder.checkBox.setChecked( checkStates[position] );
		    holder.textView.setText( items_.get( position ) );
		    return currentView;  
		}  
	}
	
	class ItemViewHolder{

		CheckBox checkBox;
		
		TextView  textView;
	}

	/**
	 * set checkbox items
	 */
	public ChoiceDialog setItems(String[] items, boolean[] states, ItemClickListener l){
		// A new adapter replaces any earlier list; a null listener keeps the one already set.
		adapter = this.new CheckItemAdapter(items, states);
		this.listView.setVisibility( View.VISIBLE );
		listView.setAdapter(adapter);
		setItemClickListener(l);
		return this;
	}

	/**
	 * Set message
	 */
	public ChoiceDialog setMessage(String messageText) {
		// The text is stored and the view is made visible.
		this.messageView.setVisibility(View.VISIBLE);
		this.messageView.setText(messageText);
		return this;
	}

	/**
	 * Set title
	 */
	public ChoiceDialog setTitleText(String titleText) {
		this.titleView.setVisibility(View.VISIBLE);
		this.titleView.setText(titleText);
		return this;
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
		// The window feature has to be requested before setContentView, so it comes first;
		// FLAG_BLUR_BEHIND is then set on the dialog window.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND,WindowManager.LayoutParams.FLAG_BLUR_BEHIND); 
        super.onCreate(savedInstanceState);
        setContentView(rootView);
    }

    /**
     * set message content
     */
    public ChoiceDialog setContent(String text ){
        // This fills tv_content, separate from the tv_msg view that setMessage uses, so both can
        // be shown together.
        this.contentText.setText( text );
        this.contentText.setVisibility( View.VISIBLE );
        return this;
    }

}
