/*
 * Shows and posts the comments for one book, identified by the ISBN given to the constructor. The
 * constructor inflates the layout and starts loadComments at once, so getView can be placed on
 * screen before any data arrives. When the server replies, the comments list is replaced and
 * renderComments rebuilds one row per comment. submitComment checks the text and posts it with the
 * same group code taken from DataHelper. On success it calls the registered CommentListener and
 * then reloads the list.
 */
package com.ixronix.BooksManage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.util.CommonUtils;

import com.ixronix.ContactsPlus.DataHelper;
import com.ixronix.ContactsPlus.AppConfig;
import com.ixronix.dh.R;
import com.ixronix.netstatus.HttpRequestTask;
import com.ixronix.slide.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 自定义的评论视图
 */
public class CommentView
{

	private String isbn;
	private Context context;
	private View rootView;
	private LinearLayout commentContainer;
	/**
	 * Filled only in the loadComments callback; renderComments reads it to build rows.
	 */
	private ArrayList<BookComment> comments = new ArrayList<BookComment>();
	private DataHelper userInfo;

	public CommentView( Context context, String isbn )
	{
		this.context = context;
		this.isbn = isbn;
		this.userInfo = new DataHelper( context );
		userInfo.initPrefs();
		this.rootView = LayoutInflater.from( this.context ).inflate( R.layout.book_comment_view, null );
		findViews();
		loadComments();
	}

	/**
	 * Removes every existing row first, so running it again after a reload shows the new list once
	 * rather than appending duplicates.
	 */
	private void renderComments()
	{
		commentContainer.removeAllViews();
		for ( int i = 0; i < comments.size(); i++ )
		{
			BookComment bc = comments.get( i );
			View itemLayout = LayoutInflater.from( context ).inflate( R.layout.friend_circle_content_item, null );
			CircleImageView iv_head = (CircleImageView)itemLayout.findViewById( R.id.iv_head );
			TextView tv_name = (TextView)itemLayout.findViewById( R.id.tv_name );
			TextView tv_time = (TextView)itemLayout.findViewById( R.id.tv_time );
			TextView tv_content = (TextView)itemLayout.findViewById( R.id.tv_content );
			tv_content.setText( bc.getContent() );
			tv_name.setText( bc.getXm() );
			tv_time.setText( bc.getCzsj() );
			commentContainer.addView( itemLayout );
		}
	}

	private void loadComments()
	{
		String url ="";
		url = "http://" + AppConfig.serverHost + AppConfig.serverPort + "/" + AppConfig.contactsClientName + "/servlet/BaseQuestServ";
		HashMap<String, String> map = new HashMap<String, String>();
		map.put( "CLASS", "com.ixronix.basequest.QuestTushu");
		map.put( "METHOD", "PlList");
		// Appending "" turns a null group code or ISBN into the text "null" instead of leaving a
		// null map value.
		map.put( "JTBM", userInfo.getGroupCode() + "" );
		map.put( "ISBN", isbn + "" );
		HttpRequestTask task = new HttpRequestTask().setCompleteListener( new HttpRequestTask.CompleteListener()
		{
			@Override
			public void onComplete( boolean success, Object object )
			{
				// A failed request or null body is ignored silently, leaving whatever comments
				// were already shown.
				if ( success && object != null )
				{
					try
					{
						JSONObject obj = new JSONObject( object.toString() );
						if ( obj.optBoolean( "SUCCESS" ) )
						{
							JSONArray array = obj.optJSONArray( "DATA" );
							// Cleared only after SUCCESS is confirmed, so an error reply keeps the
							// previous list on screen and shows the server's MSG instead.
							comments.clear();
							for ( int i = 0; i < array.length(); i++ )
							{
								JSONObject jo = array.optJSONObject( i );
								BookComment bc = BookComment.parse( jo.toString() );
								comments.add( bc );
							}
							renderComments();
						} else
						{
							CommonUtils.showToast( context, obj.optString( "MSG" ) );
						}
					} catch ( JSONException e )
					{
						e.printStackTrace();
					}
				}
			}
		} );
		task.post( url, map, context );
	}
	private void findViews(){
		commentContainer = (LinearLayout)rootView.findViewById( R.id.ll_comment );
	}
	public View getView(){
		return this.rootView;
	}
	public void submitComment( String content )
	{
		if ( CommonUtils.isEmpty( content ) )
		{
			CommonUtils.showToast( context, "请输入评论内容" );
			return;
		}
		// Removing only spaces rejects text made of spaces alone: "   " passes the first check but
		// becomes empty here.
		if ( CommonUtils.isEmpty( content.replace( " ", "" ) ) )
		{
			CommonUtils.showToast( context, "评论内容不能为空" );
			return;
		}
		// The limit counts Java chars, so 500 is the most allowed and 501 is refused.
		if ( content.length() > 500 )
		{
			CommonUtils.showToast( context, "评论内容字数不能超过500字" );
			return;
		}
		String url ="";
		url = "http://" + AppConfig.serverHost + AppConfig.serverPort + "/" + AppConfig.contactsClientName + "/servlet/BaseQuestServ";
		HashMap<String, String> map = new HashMap<String, String>();
		map.put( "CLASS", "com.ixronix.basequest.QuestTushu");
		map.put( "METHOD", "SetPl");
		map.put( "JTBM", userInfo.getGroupCode() + "" );
		map.put( "ISBN", isbn + "" );
		map.put( "CONTENT", content + "" );
		// The commenter is identified by the phone number stored in DataHelper.
		map.put( "CZY", userInfo.getPhoneNumber() + "" );
		HttpRequestTask task = new HttpRequestTask().setCompleteListener( new HttpRequestTask.CompleteListener()
		{
			@Override
			public void onComplete( boolean success, Object object )
			{
				if ( success && object != null )
				{
					try
					{
						JSONObject obj = new JSONObject( object.toString() );
						if ( obj.optBoolean( "SUCCESS" ) )
						{
							Toast.makeText(context, "评论成功", Toast.LENGTH_SHORT).show();
							// The listener is told before the reload starts, and the list then
							// refreshes itself through loadComments.
							listener.onCommentSubmitted();
							loadComments();
						} else
						{
							CommonUtils.showToast( context, obj.optString( "MSG" ) );
						}
					} catch ( JSONException e )
					{
						e.printStackTrace();
					}
				}
			}
		} );
		task.post( url, map, context );
	}
	public void setListener( CommentListener listener )
	{
		this.listener = listener;
	}
	private CommentListener listener;
	public static interface CommentListener
	{
		void onCommentSubmitted();
	}
}
