/*
 * Uploads a chat row's file or voice recording through UpLoading. Once the server answers, it
 * sends the returned server path as a chat message over XMPP. upFile handles one-to-one rows from
 * ChatActivity.mDataArrays and upGroupFile handles group rows from ChatGroupActivity.mDataArrays.
 * Each builds the from/to/type form, attaches completion, progress and error callbacks, then
 * starts the task. The callbacks record the send status (1 sent, 0 refused, 2 failed) on the
 * entity and in the database between MyDB.open and MyDB.close, hide the progress views, and signal
 * the open chat screen's handler to redraw. The static flags and the upLoading reference are
 * shared by both methods.
 */
package com.ixronix.myspark.util;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.avos.avoscloud.AVPush;
import com.ixronix.ContactsPlus.GlobalVariable;
import com.ixronix.ContactsPlus.MyDB;
import com.ixronix.myspark.activity.ChatActivity;
import com.ixronix.myspark.activity.ChatGroupActivity;
import com.ixronix.myspark.bean.ChatMsgEntity;
import com.ixronix.netstatus.UpLoading;

import java.util.HashMap;

import org.jivesoftware.smack.XMPPException;
import org.json.JSONException;
import org.json.JSONObject;

public class UpFile {

	/**
	 * Holds the task of the latest upload started by either method; it is set back to null when
	 * that upload completes, fails or is cancelled.
	 */
	public static UpLoading upLoading;

	/**
	 * 是否正在上传
	 */
	public static boolean IS_UP = false;
	public static boolean IS_GROUP_UP = false;
	/**
	 * Record id of the last upFile call, used by the cancel callback's log line.
	 */
	public static int id;
	public static int groupid;
	/**
	 * 上传文件
	 */
	public static void upFile( final ImageView imageview ,final TextView textView ,final MyDB myDB ,final int postion) {
		// Raised first and lowered again by each of the complete, error and cancel callbacks.
		IS_UP = true;
		final ChatMsgEntity entity = ChatActivity.mDataArrays.get( postion );
		// The entity id must be a numeric string; a non-numeric id throws NumberFormatException
		// here, before any upload begins.
		int currentID = Integer.parseInt( entity.getId() );
		id = currentID;
		// The anonymous callbacks capture this final copy, so they keep pointing at this row even
		// after a later upload overwrites the static id.
		final int currentid = currentID;
		String pathName = entity.getText();
		HashMap<String, String> param = new HashMap<String, String>();
		param.put( "from", GlobalVariable.PHONE_NUMBER );
		param.put( "to", entity.getUser() );
		// Any path containing ".amr" is sent as voice, e.g. "rec.amr" and also "rec.amr.bak";
		// everything else goes as a plain file.
		if( pathName.contains( ".amr" ) ) {
			param.put( "type", "voice" );
		}
		else {
			param.put( "type", "file" );
		}
		// The setters chain on the returned UpLoading, so all four callbacks are attached before
		// execute runs below.
		upLoading = new UpLoading( param, pathName ).setOnCompeleteListener( new UpLoading.OnCompeleteListener() {

			@Override
			public void onComplete( boolean isSuccess, Object object ) {
				Log.v( "chat upload", isSuccess+"" );
				if( isSuccess ) {
					IS_UP = false;
					System.out.println( object.toString() );
					// The database stays open for the whole response handling and is closed once
					// after the try block, so each status update inside runs on an open
					// connection.
					MyDB.open();
					
					try {
						JSONObject jsonObject = new JSONObject( object.toString() );
						// Comparing the toString form accepts both a JSON boolean true and the
						// string "true"; a missing key throws JSONException and skips every status
						// update.
						if( jsonObject.get( "success" ).toString().equals( "true" ) ) {
							if( jsonObject.getString( "msg" ).equals( "ok" ) ) {
								// If XMPP is disconnected or still loading, nothing is sent and
								// the record's status is left unchanged, even though the upload
								// itself succeeded.
								if( XMPPHelper.isConnect( ) && !XMPPHelper.IS_LODING) {
									imageview.clearAnimation();
									imageview.setVisibility( View.GONE );
									textView.setVisibility( View.GONE );
			
									// fnfull carries the server-side path, which the peer receives
									// in place of the local file path.
									String path = jsonObject.getString( "fnfull" );
									String msg="";
									String str ="";
									// Only type 2 passes the entity's recorded duration; other
									// types pass 0 as the length.
									if( entity.getType() == 2 ) {
										msg = MessageUtil.getMessage( entity.getUser(), path, entity.getType(), entity.getTimelen() );
										str = "一段语音";
									}
									else {
										msg = MessageUtil.getMessage( entity.getUser(), path, entity.getType(), 0 );
										str = "一个文件";
									}
									System.out.println( msg );
									
									// With no open one-to-one chat, nothing is sent, and neither
									// the status nor the push is updated.
									if (XMPPHelper.chat != null) {
										XMPPHelper.chat.sendMessage( msg );//发送消息体	
										
										// Status 1 is written in memory and in the database only
										// after sendMessage returns; an XMPPException skips both.
										entity.setSuccessSend( "1" );
										myDB.updateSuccessSendChatRecord( currentid, 1 );
										// The push goes to the channel "CH" plus the recipient id
										// and targets iOS devices only.
										AVPush push = new AVPush();
										// 设置频道
										push.setChannel( "CH" + entity.getUser() );
										// 设置消息内容
										push.setMessage( GlobalVariable.MYNAME+"发送了"+str );
										push.setPushToAndroid(false);
										push.setPushToIOS(true);
										// 推送消息
										push.sendInBackground();
									}
			
								}
							}
							else {
								// A refusal from the server is stored as 0.
								entity.setSuccessSend( "0" );
								myDB.updateSuccessSendChatRecord( currentid, 0 );
							}
							// The redraw request follows both outcomes of the msg check, but only
							// while the one-to-one chat screen is flagged open.
							if (XMPPHelper.IS_CHAT) {
								ChatActivity.myHandler.sendEmptyMessage( 0 );
							}
							
						}
					}
					catch( JSONException e ) {
						e.printStackTrace();
					}
					catch( XMPPException e ) {
						e.printStackTrace();
					}
					catch( Exception e ) {
						// Other runtime errors are caught too, so MyDB.close and the reset of
						// upLoading below still run.
						e.printStackTrace();
					}
					MyDB.close();
					upLoading = null;
			} else {
					// A failed upload is recorded as status 2 and also notifies the open chat
					// screen, which the cancel callback does not do.
					IS_UP = false;
					Log.v("isupload", "没有上传成功");
					MyDB.open();
					entity.setSuccessSend( "2" );	
					myDB.updateSuccessSendChatRecord( currentid, 2 );								
					imageview.setVisibility( View.GONE );
					textView.setVisibility( View.GONE );
					MyDB.close();
					upLoading = null;
					if (XMPPHelper.IS_CHAT) {
						ChatActivity.myHandler.sendEmptyMessage( 0 );
					}

				}
			}
		} )
				.setOnProgressUpdateListener( new UpLoading.OnProgressUpdateListener() {

					@Override
					public void onProgressUpdate( int progress ) {
						// Progress 100 means the bytes are out and the server answer is pending,
						// so a waiting label is shown instead; below that the bare number is
						// displayed, e.g. 57 shows "57".
						if( progress > 99 ) {
							textView.setText( "等待上传..." );
						}
						else {
							textView.setText( String.valueOf( progress ) );
						}
					}
				} )
				.setOnErrorListener( new UpLoading.OnErrorListener() {

					@Override
					public void onError( int ErrorCode ) {
						IS_UP = false;
						// A transport error is stored as failure (2), like failure and cancel.
						MyDB.open();
						entity.setSuccessSend( "2" );
						myDB.updateSuccessSendChatRecord( currentid, 2 );
						imageview.setVisibility( View.GONE );
						textView.setVisibility( View.GONE );
						MyDB.close();
						upLoading = null;
						if (XMPPHelper.IS_CHAT) {
							ChatActivity.myHandler.sendEmptyMessage( 0 );
						}
					}
				} )
				.setOnCancelListner(new UpLoading.OnCancelListener() {
					
					@Override
					public void onCancel() {
						// Logs the static id, which names the most recent upFile call and may
						// differ from this row's currentid.
						Log.v( "upfile", "上传取消    id:"+id );
						IS_UP = false;
						Log.v("isupload", "没有上传成功");
						MyDB.open();
						entity.setSuccessSend( "2" );	
						myDB.updateSuccessSendChatRecord( currentid, 2 );								
						imageview.setVisibility( View.GONE );
						textView.setVisibility( View.GONE );
						MyDB.close();
						upLoading = null;
					}
				} );
		// The empty string is the single task argument; the form and the file path were already
		// given to the constructor.
		upLoading.execute( "" );
	}
	
	
	/**
	 * 上传群聊文件
	 */
	public static void upGroupFile( final ImageView imageview ,final TextView textView ,final MyDB myDB ,final int postion) {
		// Uses its own flag, so a group upload leaves IS_UP alone, but it shares the static
		// upLoading with upFile.
		IS_GROUP_UP = true;
		final ChatMsgEntity entity = ChatGroupActivity.mDataArrays.get( postion );
		int currentID = Integer.parseInt( entity.getId() );
		final int currentid = currentID;
		String pathName = entity.getText();
		HashMap<String, String> param = new HashMap<String, String>();
		param.put( "from", GlobalVariable.PHONE_NUMBER );
		param.put( "to", entity.getUser() );
		if( pathName.contains( ".amr" ) ) {
			param.put( "type", "voice" );
		}
		else {
			param.put( "type", "file" );
		}
		// Same flow as upFile, except that the status goes to the group record table and no push
		// notification is sent.
		upLoading = new UpLoading( param, pathName ).setOnCompeleteListener( new UpLoading.OnCompeleteListener() {

			@Override
			public void onComplete( boolean isSuccess, Object object ) {
				if( isSuccess ) {
					IS_GROUP_UP = false;
					System.out.println( object.toString() );
					MyDB.open();
					try {
						JSONObject jsonObject = new JSONObject( object.toString() );
						if( jsonObject.get( "success" ).toString().equals( "true" ) ) {
							if( jsonObject.getString( "msg" ).equals( "ok" ) ) {
								if( XMPPHelper.isConnect( ) && !XMPPHelper.IS_LODING) {
									imageview.clearAnimation();
									imageview.setVisibility( View.GONE );
									textView.setVisibility( View.GONE );
									String path = jsonObject.getString( "fnfull" );
									String msg;
									if( entity.getType() == 2 ) {
										msg = MessageUtil.getMessage( entity.getUser(), path, entity.getType(), entity.getTimelen() );
									}
									else {
										msg = MessageUtil.getMessage( entity.getUser(), path, entity.getType(), 0 );
									}
									// The target group is looked up through
									// ChatGroupActivity.listid when the upload finishes, not when
									// it started.
									XMPPHelper.listGroup.get( ChatGroupActivity.listid ).sendMessage( msg );
									entity.setSuccessSend( "1" );
									// Status 1 is stored only after the group send returns; an
									// XMPPException skips it and leaves the earlier status.
									myDB.updateSuccessSendChatGroupRecord( currentid, 1 );
								}
							}
							else {
								entity.setSuccessSend( "0" );
								myDB.updateSuccessSendChatGroupRecord( currentid, 0 );

							}
							// The redraw request is sent only while the group chat screen is
							// flagged open.
							if (XMPPHelper.IS_GROUP_CHAT) {
								ChatGroupActivity.myHandler.sendEmptyMessage( 0 );
							}
						
						}
					}
					catch( JSONException e ) {
						e.printStackTrace();
					}
					catch( XMPPException e ) {
						e.printStackTrace();
					}
					MyDB.close();
					upLoading = null;
				}
				else {
					IS_GROUP_UP = false;

					entity.setSuccessSend( "2" );
					MyDB.open();
					myDB.updateSuccessSendChatGroupRecord( currentid, 2 );
					MyDB.close();
					imageview.setVisibility( View.GONE );
					textView.setVisibility( View.GONE );
					upLoading = null;
					if (XMPPHelper.IS_GROUP_CHAT) {
						ChatGroupActivity.myHandler.sendEmptyMessage( 0 );
					}
				
				}
			}
		} )
				.setOnProgressUpdateListener( new UpLoading.OnProgressUpdateListener() {

					@Override
					public void onProgressUpdate( int progress ) {
						if( progress > 99 ) {
							textView.setText( "等待上传..." );
						}
						else {
							textView.setText( String.valueOf( progress ) );
						}
					}
				} )
				.setOnErrorListener( new UpLoading.OnErrorListener() {

					@Override
					public void onError( int ErrorCode ) {
						IS_GROUP_UP = false;
						// As with one-to-one uploads, a group transport error is stored as failure
						// (2).
						entity.setSuccessSend( "2" );
						MyDB.open();
						myDB.updateSuccessSendChatGroupRecord( currentid, 2 );
						MyDB.close();
						imageview.setVisibility( View.GONE );
						textView.setVisibility( View.GONE );
						upLoading = null;
						if (XMPPHelper.IS_GROUP_CHAT) {
							ChatGroupActivity.myHandler.sendEmptyMessage( 0 );
						}
					}
				} );
		upLoading.execute( "" );
	}

}
