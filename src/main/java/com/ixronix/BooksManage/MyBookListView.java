/*
 * Presents the current user's requested or borrowed books in a pull-to-refresh list, with a notice
 * shown when the list is empty. The constructor and refresh each store a clone of the list passed
 * in. The inner BookAdapter reads the books field on each call, so reassigning it in refresh is
 * picked up by notifyDataSetChanged. A pull on the list is forwarded to the RefreshListener, and
 * stopRefresh ends the pull through onRefreshComplete. Tapping a row in state 1 or 2, or the
 * action label on it, opens MyBookQRActivity with the book as a serializable extra.
 */
package com.ixronix.BooksManage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.util.CommonUtils;

import com.ixronix.ContactsPlus.AppConfig;
import com.ixronix.Picture.ImageLoader;
import com.ixronix.dh.R;
import com.ixronix.slide.MyScrollListView;

import java.util.ArrayList;

public class MyBookListView
{

	private Context context;
	private View rootView;
	private MyScrollListView listView;
	private BookAdapter adapter;
	private ArrayList<MyBookBean> books = new ArrayList<MyBookBean>();
	private ImageLoader imageLoader;
	private int screenWidth;
	private RefreshListener refreshListener;
	private TextView descView;
	private TextView alertView;
	public MyBookListView( Context context, ArrayList<MyBookBean> books )
	{
		super();
		this.context = context;
		// The clone is shallow: the list object belongs to this view, but the MyBookBean elements
		// are shared with the caller.
		this.books = (ArrayList<MyBookBean>)books.clone();
		this.rootView = LayoutInflater.from( this.context ).inflate( R.layout.my_book_list_view, null );
		initViews();
	}

	private void initViews()
	{
		imageLoader = ImageLoader.getInstance();
		screenWidth = CommonUtils.getScreenWidth( context );
		listView = (MyScrollListView)rootView.findViewById( R.id.listview );
		descView = (TextView)rootView.findViewById( R.id.tv_desc );
		alertView = (TextView)rootView.findViewById( R.id.tv_alert );
		if ( books.size()>0 )
		{
			alertView.setVisibility( View.GONE );
		} else
		{
			alertView.setVisibility( View.VISIBLE );
		}
		adapter = new BookAdapter();
		listView.setAdapter( adapter );
		listView.setOnItemClickListener( new OnItemClickListener()
		{
			@Override
			public void onItemClick( AdapterView<?> arg0, View arg1, int arg2, long arg3 )
			{
				// The list reports positions one ahead of the adapter's index, so position 1
				// selects books.get(0).
				MyBookBean b = books.get( arg2 - 1 );
				String state = b.getDqzt();
				// Only approved (1) and lent (2) books open the QR screen, matching the rows where
				// the action label is shown; taps on other states do nothing.
				if ( "1".equals( state ) || "2".equals( state ) )
				{
					Intent intent = new Intent( context, MyBookQRActivity.class );
					Bundle bundle = new Bundle();
					bundle.putSerializable( "book", b );
					intent.putExtras( bundle );
					context.startActivity( intent );
				}
			}
		});
		listView.setonRefreshListener(new MyScrollListView.OnRefreshListener()
		{
			
			@Override
			public void onRefresh(TextView lastUpdatedTextView,ProgressBar progressiv,TextView tv_contorl)
			{
				// setRefreshListener must be called before the first pull, since refreshListener
				// starts null and is called without a check.
				refreshListener.onRefresh();
				
			}
		});
	}

	public void stopRefresh(){
		listView.onRefreshComplete();
	}
	public View getView2()
	{
		return this.rootView;
	}

	public void refresh( ArrayList<MyBookBean> books )
	{
		// Clearing empties the old private clone, which is then replaced; the caller's list is
		// untouched because the field never points to it.
		this.books.clear();

		Log.e( "refresh", "size:" + books.size() );
		this.books = (ArrayList<MyBookBean>)books.clone();
		for ( int i = 0; i < this.books.size(); i++ )
		{
			Log.e( "mlist", this.books.get( i ).getBookname()+"___" );
		}
		if ( this.books.size()>0 )
		{
			alertView.setVisibility( View.GONE );
		} else
		{
			alertView.setVisibility( View.VISIBLE );
		}
		if ( adapter != null )
		{
			adapter.notifyDataSetChanged();
		}
	}
	public void setDesc( String desc )
	{
		descView.setVisibility( View.VISIBLE );
		descView.setText( "" + desc );
	}
	public void setRefreshListener( RefreshListener listener )
	{
		this.refreshListener = listener;
	}

	public static interface RefreshListener
	{
		void onRefresh();
	}
	public class BookAdapter extends BaseAdapter
	{
		@Override
		public int getCount()
		{
			return books.size();
		}

		@Override
		public Object getItem( int arg0 )
		{
			return null;
		}

		@Override
		public long getItemId( int arg0 )
		{
			return 0;
		}

		@Override
		public View getView( int p, View view, ViewGroup parent )
		{
			BookViewHolder holder = null;
			if ( view == null )
			{
				LayoutInflater inflater = LayoutInflater.from( context );
				view = inflater.inflate( R.layout.my_book_list_item, null );
				holder = new BookViewHolder();
				holder.authorView = (TextView)view.findViewById( R.id.tv_author );
				holder.nameView = (TextView)view.findViewById( R.id.tv_name );
				holder.coverView = (ImageView)view.findViewById( R.id.iv_fm );
				holder.applyView = (TextView)view.findViewById( R.id.tv_apply );
				holder.timeView = (TextView)view.findViewById( R.id.tv_time );
				view.setTag( holder );
			} else
			{
				holder = (BookViewHolder)view.getTag();
			}
			// Four covers fit across the screen, each narrowed by 5 dp on both sides. With
			// screenWidth 1080 and dip2px returning 15, width is 270 - 30 = 240. Height is 240 / 9
			// * 13 with integer division first, so 26 * 13 = 338 rather than 346, keeping roughly
			// a 9:13 portrait shape.
			int childWidth = screenWidth / 4 - CommonUtils.dip2px( context, 5.0F ) * 2;
			int childHeight = childWidth / 9 * 13;
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( childWidth, childHeight );
			holder.coverView.setLayoutParams( params );

			final MyBookBean b = books.get( p );
			holder.nameView.setText( b.getBookname() );
			holder.authorView.setText( b.getAuthor() + "   著" );
			// dqzt codes: 0 applied, 1 approved, 2 lent out, 3 returned, 4 rejected; each picks
			// which timestamp the row shows.
			String state = b.getDqzt();
			if ( "0".equals( state ) )
			{
				holder.timeView.setText( b.getCtime() + " 申请" );
			} else if ( "1".equals( state ) )
			{
				holder.timeView.setText( b.getStime() + " 通过审核" );
			} else if ( "2".equals( state ) )
			{
				holder.timeView.setText( b.getJtime() + " 借出" );
			} else if ( "3".equals( state ) )
			{
				holder.timeView.setText( b.getHtime() + " 归还" );
			} else if ( "4".equals( state ) )
			{
				holder.timeView.setText( "审核未通过" );
			}
			// The action label appears only when there is a next step: go borrow after approval,
			// go return while lent. For other states it is hidden and cleared because rows are
			// recycled.
			if ( "1".equals( state ) )
			{
				holder.applyView.setVisibility( View.VISIBLE );
				holder.applyView.setText( "去借书" );
			} else if ( "2".equals( state ) )
			{
				holder.applyView.setVisibility( View.VISIBLE );
				holder.applyView.setText( "去还书" );
			} else
			{
				holder.applyView.setVisibility( View.GONE );
				holder.applyView.setText( "" );
			}
			
			// b is final and captured on each bind, so a recycled label opens the book it
			// currently displays.
			holder.applyView.setOnClickListener( new OnClickListener()
			{
				@Override
				public void onClick( View arg0 )
				{
					Intent intent = new Intent( context, MyBookQRActivity.class );
					Bundle bundle = new Bundle();
					bundle.putSerializable( "book", b );
					intent.putExtras( bundle );
					context.startActivity( intent );
				}
			} );
			// The cover URL is the server host followed directly by the photo path; no port is
			// added.
			imageLoader.displayImage( "http://" + AppConfig.serverHost + b.getPhoto(), holder.coverView );
			return view;
		}

	}
	/**
	 * Caches the row's views in the row's tag so getView skips findViewById when a view is reused.
	 */
	class BookViewHolder
	{
		TextView nameView;
		TextView authorView;
		TextView applyView;
		ImageView coverView;
		TextView timeView;
	}
}
