/*
 * Binds a list of group chat message entities to row views, using a left layout for incoming
 * messages and a right layout for outgoing ones. getView reads each entity's send state to show
 * one of three things: a spinner that starts a group file download or upload, a failure icon, or
 * neither. It then renders the text as a voice clip, a scaled picture, an openable file or
 * emoji-parsed text. Listeners play clips through playMusic, open pictures or files, resend failed
 * items, and copy or delete records, writing changes through MyDB and then calling
 * notifyDataSetChanged. The entity list passed in is shared with the caller and is changed
 * directly when a row is deleted.
 */
package com.ixronix.myspark.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.TimedText;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixronix.ContactsPlus.GlobalVariable;
import com.ixronix.ContactsPlus.MyDB;
import com.ixronix.ContactsPlus.NewMoCall;
import com.ixronix.ContactsPlus.ParamMng;
import com.ixronix.Picture.ImageLoader;
import com.ixronix.Picture.PictureShowActivity;
import com.ixronix.dh.R;
import com.ixronix.myspark.bean.ChatMsgEntity;
import com.ixronix.myspark.util.BitmapUtil;
import com.ixronix.myspark.util.DateUtil;
import com.ixronix.myspark.util.DownFile;
import com.ixronix.myspark.util.FaceUtil;
import com.ixronix.myspark.util.MessageUtil;
import com.ixronix.myspark.util.OpenFileUtil;
import com.ixronix.myspark.util.UpFile;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Lint's API-level checks are suppressed for the whole class; the clipboard code still checks the
 * SDK version at run time before using the newer ClipboardManager.
 */
@SuppressLint("NewApi")
public class ChatGroupMsgViewAdapter extends BaseAdapter {

    /**
     * getItemViewType returns these values, so each value must match the layout that getView
     * inflates for that side.
     */
    public interface IMsgViewType
    {
        int IMVT_COM_MSG = 0;
        int IMVT_TO_MSG = 1;
    }

    /**
     * Cached child views, stored as the row's tag so a recycled row skips findViewById; isComMsg
     * records which layout the holder was built from.
     */
    static class ViewHolder
    {
    	public TextView tvContent;
        public TextView tvUserName;
        public TextView tvSendTime;
        public ImageView ivUserHead;
        public boolean isComMsg = true;
        public ImageView ivView;
        public TextView tvTime;
        public ImageView ivNoSend;
        public ImageView ivSendFail;
        public TextView tvLayer;
        public LinearLayout llLayer;
    }

    /**
     * The caller's list, read by position in every adapter method and shrunk in place by the
     * delete action.
     */
    private List<ChatMsgEntity> coll;
    private LayoutInflater mInflater;
    private FaceUtil faceUtil;
    private Context context;
    private MyDB myDB;
    private AudioManager am;
    private SensorManager sm;
    private String groupName;
	/**
	 * Shared ImageLoader, fetched once per adapter and used to fill each row's head image.
	 */
	private ImageLoader mLoader = null;

    /**
     * Read only by the one-argument playMusic; the two-argument playMusic declares its own local
     * player with the same name.
     */
    private MediaPlayer mMediaPlayer = new MediaPlayer();
    /**
     * Set true when the two-argument playMusic starts a clip and false when it completes; the
     * content click handler starts no new clip while it is true.
     */
    private boolean isPlay = false;
    /**
     * With this constructor groupName stays null until setGroupName is called, and it is sent to
     * the picture viewer as the "user" extra.
     */
    public ChatGroupMsgViewAdapter(Context context, List<ChatMsgEntity> coll) // 实体类中的集合数据
    {
        this.coll = coll;
        mInflater = LayoutInflater.from(context);
        faceUtil = new FaceUtil(context);
        this.context = context;
        myDB = new MyDB(context);
        am=(AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        sm=(SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        mLoader = ImageLoader.getInstance(1, ImageLoader.Type.FIFO);
    }
    public ChatGroupMsgViewAdapter(Context context, List<ChatMsgEntity> coll,String groupName) // 实体类中的集合数据
    {
        this.coll = coll;
        mInflater = LayoutInflater.from(context);
        faceUtil = new FaceUtil(context);
        this.context = context;
        myDB = new MyDB(context);
        am=(AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        sm=(SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        this.groupName=groupName;
        mLoader = ImageLoader.getInstance(1, ImageLoader.Type.FIFO);
    }

    /**
     * Changes the value later passed to PictureShowActivity when a picture is clicked.
     */
    public void setGroupName(String groupName){
    	this.groupName=groupName;
    }
    @Override
    public int getCount()
    {
        return coll.size();
    }

    @Override
    public Object getItem(int position)
    {
        return coll.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    /**
     * An entity whose getMsgType is true is incoming (type 0); otherwise it is outgoing (type 1).
     */
    @Override
    public int getItemViewType(int position)
    {
        ChatMsgEntity entity = coll.get(position);

        return entity.getMsgType()?IMsgViewType.IMVT_COM_MSG:IMsgViewType.IMVT_TO_MSG;
    }

    /**
     * Two types make ListView keep separate recycle pools, so a convertView always comes from a
     * row on the same side.
     */
    @Override
    public int getViewTypeCount()
    {
        return 2;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        final ChatMsgEntity entity = coll.get(position);

        boolean isComMsg = entity.getMsgType();

        // Computed for every row; a non-null result later marks the text as an openable file when
        // it is neither a voice clip nor a picture.
        final Intent intent = OpenFileUtil.openFile(entity.getText());
        Log.v("filepath", entity.getText());

        ViewHolder viewHolder = null;
        // Inflation happens only when nothing is recycled; because of the two view types, a
        // recycled view already has the right layout.
        if (convertView == null)
        {
            if (isComMsg)
            {
                convertView = mInflater.inflate(R.layout.chatting_item_msg_text_left, null);
            }
            else
            {
                convertView = mInflater.inflate(R.layout.chatting_item_msg_text_right, null);
            }

            viewHolder = new ViewHolder();
            viewHolder.tvSendTime = (TextView) convertView.findViewById(R.id.tv_sendtime);
            viewHolder.tvUserName = (TextView) convertView.findViewById(R.id.tv_username);
            viewHolder.tvContent = (TextView) convertView.findViewById(R.id.tv_chatcontent);
            viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.ivNoSend=(ImageView) convertView.findViewById(R.id.iv_nosend);
            viewHolder.ivSendFail=(ImageView) convertView.findViewById(R.id.iv_sendfailed);
            viewHolder.tvLayer=(TextView) convertView.findViewById(R.id.chatting_tv_layer);
            viewHolder.llLayer=(LinearLayout) convertView.findViewById(R.id.chatting_ll_layer);
            viewHolder.ivUserHead = (ImageView) convertView.findViewById(R.id.iv_userhead);
            viewHolder.isComMsg = isComMsg;
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // A recycled holder may still show a previous row's clip duration, so the time field is
        // cleared first.
        viewHolder.tvTime.setText("");
        viewHolder.tvSendTime.setText(entity.getDate());
        String headurl="";
		try {
			// Takes the last path segment and strips ".jpg", e.g. "x/y/123.jpg" gives "123" and
			// the URL ends in "/upload/headfile/123"; on any exception, such as a null imagePath,
			// headurl stays empty.
			String[] imagePath=entity.imagePath.split("/");
			String headname=imagePath[imagePath.length-1].replace(".jpg", "");
			headurl="http://"+GlobalVariable.IM_IP+"/"+GlobalVariable.IMHELPER+"/upload/headfile/"+headname;
		} catch (Exception e) {
			e.printStackTrace();
		}
        // The default head is set before the async load so a recycled row doesn't briefly show the
        // previous sender's picture.
        viewHolder.ivUserHead.setImageResource(R.drawable.default_head);
        mLoader.loadImage(headurl, viewHolder.ivUserHead);
        final ViewHolder holder = viewHolder;
        String text;
        // State "0" means the transfer is still in progress, and the displayed text is the "data"
        // field parsed from the stored payload rather than the raw text.
        if(entity.getSuccessSend().equals("0")){
        	text = (String) MessageUtil.parseData(entity.getText()).get("data");
        	Log.v("text from data", text+"___"+entity.getSuccessSend());
        	viewHolder.ivNoSend.setVisibility(View.VISIBLE);
        	viewHolder.tvLayer.setVisibility(View.VISIBLE);
        	Animation operatingAnim = AnimationUtils.loadAnimation(context, R.anim.rotate);
        	LinearInterpolator lin = new LinearInterpolator();
        	operatingAnim.setInterpolator(lin);
        	viewHolder.ivNoSend.setAnimation(operatingAnim);
        	// Incoming rows start a group download and outgoing rows start an upload, each only
        	// when its static busy flag is clear, so only one transfer of each kind runs at a
        	// time; the row's views and position are handed over for the transfer to update.
        	if(isComMsg){
        		if(!DownFile.IS_GROUP_DOWN){
        			DownFile.downGroupFile(viewHolder.ivNoSend, viewHolder.tvLayer, myDB, position);
        		}
        	}else if(!UpFile.IS_GROUP_UP){
        		viewHolder.tvLayer.setText("0");
        		UpFile.upGroupFile(viewHolder.ivNoSend, viewHolder.tvLayer, myDB, position);
        	}
        }else if(entity.getSuccessSend().equals("2")){
        	text = entity.getText();
        	viewHolder.ivNoSend.clearAnimation();
        	viewHolder.ivNoSend.setVisibility(View.GONE);
        	viewHolder.ivSendFail.setVisibility(View.VISIBLE);
        	viewHolder.llLayer.setVisibility(View.GONE);
        	viewHolder.tvLayer.setVisibility(View.GONE);
        }else{
        	text = entity.getText();
        	viewHolder.ivNoSend.clearAnimation();
        	viewHolder.ivNoSend.setVisibility(View.GONE);
        	viewHolder.ivSendFail.setVisibility(View.GONE);
        	viewHolder.tvLayer.setVisibility(View.GONE);
        }
        if (text != null)
        {
        	Log.v("is file", text+" ___我是文件哦");
            // The type is chosen by case-insensitive substring, so a path like "a.AMR" counts as a
            // voice clip before the image and file checks are reached.
            if (text.toLowerCase().contains(".amr"))
            {
                
                viewHolder.tvContent.setText("");
                viewHolder.tvContent.setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.chatto_voice_playing, 0);
                 
                // Only sent clips whose path is local (not a server upload path) get a throwaway
                // player to read the length, e.g. 4500 ms shows as 4".
                if(entity.getSuccessSend().equals("1") && !entity.getText().contains("/"+GlobalVariable.IMHELPER+"/upload")){
                MediaPlayer mediaPlayer = new MediaPlayer();
                try {
						mediaPlayer.reset();
			            mediaPlayer.setDataSource(entity.getText());
			            mediaPlayer.prepare();
			            viewHolder.tvTime.setText(mediaPlayer.getDuration()/1000+ "\"");
					} catch (IOException e) {
						e.printStackTrace();
					}
                mediaPlayer.release();
                }else if(entity.getSuccessSend().equals("2")){
                	 MediaPlayer mediaPlayer = new MediaPlayer();
                     try {
     					mediaPlayer.reset();
     		            mediaPlayer.setDataSource(text);
     		            mediaPlayer.prepare();
     				} catch (IOException e) {
     					e.printStackTrace();
     				}
                     mediaPlayer.release();
                }
            } else if (text.toLowerCase().contains(".jpg") || text.toLowerCase().contains(".png") ) {
            	// A zero intrinsic width skips scaling and shows the fallback image, which also
            	// avoids dividing by that width.
            	Drawable d = BitmapUtil.compressDrawable(text, context);
            	if(d.getIntrinsicWidth() > 0){
            		// scale the picture so that its shorter side is 100dp
            		if(d.getIntrinsicHeight() >= d.getIntrinsicWidth()){
            			// Integer maths, e.g. 200x400 gives a width of 100dp and a height of
            			// 400*100/200 = 200dp before conversion to pixels.
            			d.setBounds(0,0,Dp2Px(context,100), Dp2Px(context,d.getIntrinsicHeight()*100/d.getIntrinsicWidth()));
            		}else{
            			d.setBounds(0,0,Dp2Px(context,d.getIntrinsicWidth()*100/d.getIntrinsicHeight()), Dp2Px(context,100));
            		}
            		// Both branches set the same picture and differ only in whether the failure
            		// icon is visible.
            		if(entity.getSuccessSend().equals("2")){
            			viewHolder.ivSendFail.setVisibility(View.VISIBLE);
            			viewHolder.tvContent.setText("");
            			viewHolder.tvContent.setCompoundDrawables(null, null, d, null);
            		}else{
            			viewHolder.ivSendFail.setVisibility(View.GONE);
            			viewHolder.tvContent.setText("");
            			viewHolder.tvContent.setCompoundDrawables(null, null, d, null);
            		}
            	}else{
            		viewHolder.tvContent.setText("");
            		viewHolder.tvContent.setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.unabel_images, 0);
            	}
            	
            }else if(intent != null)  {
                
            	// Any other text that OpenFileUtil could build an intent for is shown as a
            	// saved-file path with a file icon above it.
            	if(entity.getSuccessSend().equals("2")){
            		viewHolder.ivSendFail.setVisibility(View.VISIBLE);
            		viewHolder.tvContent.setText("文件保存在："+text);
            		viewHolder.tvContent.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.chat_pathfile, 0, 0);
            	}else{
            		viewHolder.tvContent.setText("文件保存在："+text);
            		viewHolder.tvContent.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.chat_pathfile, 0, 0);
            	}
            }else{
            	// Plain text gets emoji parsing, and its compound drawables are cleared so a
            	// recycled voice or image row leaves no icon behind.
            	Log.v("intent is not null", "不可以打开");
    			viewHolder.tvContent.setText(faceUtil.parseFace(text));
    			viewHolder.tvContent.setCompoundDrawablesWithIntrinsicBounds(0,
				0, 0, 0);
            }

            
        }
        // A final copy for the listeners; when text was null, a click does nothing.
        final String s = text;
        viewHolder.tvContent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (s == null) return;
				if (s.toLowerCase().contains(".amr"))
	            {
	                // Playback needs a sent state of "1", a local path, and no clip already
	                // playing.
	                if(entity.getSuccessSend().equals("1") && !s.contains("/"+GlobalVariable.IMHELPER+"/upload") && !isPlay){
	                	playMusic(s, holder);
	    				
	    			}
	            }else if( s.toLowerCase().contains(".jpg") || s.toLowerCase().contains(".png") ){
	            	// Pictures open in PictureShowActivity with the group name, the file path and
	            	// a group flag.
	            	Intent i = new Intent(context,PictureShowActivity.class);
	    			i.putExtra("user",groupName);
	    			i.putExtra("file", s);
	    			i.putExtra("isGroup", true);
	    			context.startActivity(i);
	            }else if(intent != null){
				  // If no installed app handles the file's intent, a toast is shown instead of
				  // crashing.
				  try{
					context.startActivity(intent);
					}catch(ActivityNotFoundException e){
					e.printStackTrace();
					Toast.makeText(context, "没有应用可以打开该文件", Toast.LENGTH_SHORT).show();
				  }
	            }
			}
		});
        // The failure icon offers a two-item menu; only the first item does anything.
        viewHolder.ivSendFail.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				String[] chr=new String[]{"重发","取消"};
				
		    	new AlertDialog.Builder(context).setTitle("").setItems(chr, 
					    new DialogInterface.OnClickListener() {
			
			            @Override
					    public void onClick(DialogInterface dialog, int which) {
					    	switch(which){
				
					    		case 0:
				
					    			// Resetting the state to "0" in memory and in the database,
					    			// then refreshing, makes getView take the in-progress branch
					    			// again and restart the transfer; the id must parse as an
					    			// integer.
					    			entity.setSuccessSend("0");
					    			coll.get(position).setSuccessSend("0");
			                		MyDB.open();
									myDB.updateSuccessSendChatRecord(Integer.parseInt(entity.getId()), 0);
									MyDB.close();
			                		notifyDataSetChanged();
					    			break;
				
					    		case 1:
				
				    				break;
				    		}				    		
					    	}}
		    	).create().show();
		    	}	
        });
        // A long press offers two actions: copy the displayed text, or delete the record.
        viewHolder.tvContent.setOnLongClickListener(new View.OnLongClickListener()
        {
            @Override
           public boolean onLongClick(View v)
            {
            	String[] chr = new String[]{"复制","删除"};
		    	new AlertDialog.Builder(context).setTitle("系统提示").setItems(chr,
					    new DialogInterface.OnClickListener() {

			            @Override
					    public void onClick(DialogInterface dialog, int which) {
					    	switch(which){

					    		case 0:
					    			// ClipboardManager with ClipData exists only from Honeycomb
					    			// on; older devices use the text-only clipboard service.
					    			if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB){
					    				ClipboardManager clipboard= (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
						    			 ClipData clip=ClipData.newPlainText("label", s);
						    			 clipboard.setPrimaryClip(clip);
					    			}else{
					    				android.text.ClipboardManager clipboard= (android.text.ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
						    			 clipboard.setText(s);
					    			}
					    			
					    			Toast.makeText(context,"已复制到剪贴板:\n"+s, Toast.LENGTH_SHORT).show();
					    			break;

					    		case 1:
					    			// The id is quoted into a raw where clause that is passed to
					    			// the delete call.
					    			String whereString = "  where ID = '" + entity.getId() + "'";
					            	Log.v("sql", whereString);
					    			MyDB.open();
					            	myDB.deleteChatGroupRecord(whereString);
									MyDB.close();
					            	// The row is removed by the position captured when this view
					            	// was bound, then the list is redrawn.
					            	coll.remove(position);
					            	notifyDataSetChanged();
					                 // The deletion time is stored in a global and saved through
					                 // ParamMng as the group update date.
					                 String date=DateUtil.getDate("yyyy-MM-dd  HH:mm:ss");
					                 GlobalVariable.GROUP_UPDATE_DATE=date;
					                 ParamMng paramMng=new ParamMng(context);
					                 paramMng.init();
					                 paramMng.setGroupUpdateDate(date);
					    			Toast.makeText(context,"删除：\n"+entity.getText(), Toast.LENGTH_SHORT).show();
					    			break;

					    		}}
		    	}).create().show();
		    	// Returning true consumes the long press so the normal click handler does not also
		    	// fire.
		    	return true;
            }

        });

        // 根据消息的类型显示或隐藏某些控件
        if (isComMsg)
        {
            viewHolder.tvUserName.setText(entity.getName());
            
            // Only incoming rows get this listener, which starts NewMoCall with the sender's name
            // and user value as the number.
            viewHolder.ivUserHead.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent launchCall=new Intent(ChatGroupMsgViewAdapter.this.context,NewMoCall.class);
					 launchCall.putExtra("name", entity.getName());
					 launchCall.putExtra("number", entity.getUser());
					 context.startActivity(launchCall);

				}
			});
        }
        else
        {
        	// Outgoing rows show a fixed label instead of a sender name.
        	viewHolder.tvUserName.setText("我");
        	
        }

        return convertView;
    }
    public static Intent getImageFileIntent( String param )
    {
    Intent intent = new Intent("android.intent.action.VIEW");
    intent.addCategory("android.intent.category.DEFAULT");
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    Uri uri = Uri.fromFile(new File(param));
    intent.setDataAndType(uri, "image/*");
    return intent;
    }
    
    /**
     * Plays a file on the shared player, stopping any current clip first, while a proximity
     * listener switches the audio mode for the length of playback.
     */
    private void playMusic(String name)
    {
    	Sensor sensor=sm.getDefaultSensor(Sensor.TYPE_PROXIMITY);

    	final SensorEventListener lsn = new SensorEventListener(){
    	    @Override
    	    public void onSensorChanged(SensorEvent e){
    	        System.out.println(e.values[0]);
    	        // A proximity reading above zero means nothing is near the sensor, so normal mode
    	        // is used; zero selects in-call mode.
    	        if(e.values[0]>0.0){
    	            am.setMode(AudioManager.MODE_NORMAL);
    	            
    	        }else{
    	            am.setMode(AudioManager.MODE_IN_CALL);
    	        }
    	    }

    	    @Override
    	    public void onAccuracyChanged(Sensor s,int accuracy){
    	    }
    	}; 

    	// The listener is removed when playback completes or fails to start, so it lives only for
    	// one clip.
    	sm.registerListener(lsn, sensor, SensorManager.SENSOR_DELAY_GAME);
        try
        {
            if (mMediaPlayer.isPlaying())
            {
                mMediaPlayer.stop();
            }
            mMediaPlayer.reset();
            mMediaPlayer.setDataSource(name);
            mMediaPlayer.prepare();
            mMediaPlayer.start();
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
            {

                @Override
                public void onCompletion(MediaPlayer mp)
                {
                    sm.unregisterListener(lsn);
                }
            });

        }
        catch (Exception e)
        {
            sm.unregisterListener(lsn);
        	e.printStackTrace();
        }
        
    }
	/**
	 * Plays a voice clip on a new player, shows a playing label in the row, and sets isPlay until
	 * completion restores the duration text, resets the audio mode and releases the player.
	 */
	private synchronized void playMusic(final String name,final ViewHolder holder) {

		final MediaPlayer mMediaPlayer = new MediaPlayer();
		Sensor sensor = sm.getDefaultSensor(Sensor.TYPE_PROXIMITY);

		// switch between speaker and earpiece depending on the proximity sensor, restarting playback
		final SensorEventListener lsn = new SensorEventListener() {
			@Override
			public void onSensorChanged(SensorEvent e) {
				System.out.println(e.values[0]);
				// A far reading restores normal mode; a near reading turns the speakerphone off
				// and switches to in-call mode so the audio uses the earpiece.
				if (e.values[0] > 0.0) {
					am.setMode(AudioManager.MODE_NORMAL);

				} else {
					am.setSpeakerphoneOn(false);
					am.setMode(AudioManager.MODE_IN_CALL);
				}

				// After every mode change the clip restarts from the beginning so it plays through
				// the newly selected output.
				mMediaPlayer.stop();
				mMediaPlayer.reset();
				try {
					mMediaPlayer.setDataSource(name);
					mMediaPlayer.prepare();

				} catch (IllegalArgumentException e1) {
					e1.printStackTrace();
				} catch (SecurityException e1) {
					e1.printStackTrace();
				} catch (IllegalStateException e1) {
					e1.printStackTrace();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				
				mMediaPlayer.start();
            }

			@Override
			public void onAccuracyChanged(Sensor s, int accuracy) {
			}
		};

		// The listener is registered before playback begins and removed in the completion or error
		// path.
		sm.registerListener(lsn, sensor, SensorManager.SENSOR_DELAY_GAME);
		try {
			// Checked on the player created just above, not on the shared field.
			if (mMediaPlayer.isPlaying()) {
				mMediaPlayer.stop();
				holder.tvTime.setText(mMediaPlayer.getDuration() / 1000 + "\"");
				isPlay = false;
			} else {

				mMediaPlayer.reset();
				mMediaPlayer.setDataSource(name);
				mMediaPlayer.prepare();
				mMediaPlayer.start();
				holder.tvTime.setText("播放中...");

				isPlay = true;
				// The completion listener captures holder, so the finished clip's length is
				// written back into the row that started it.
				mMediaPlayer
						.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

							@Override
							public void onCompletion(MediaPlayer mp) {
								sm.unregisterListener(lsn);
								am.setMode(AudioManager.MODE_NORMAL);
								holder.tvTime
										.setText(mMediaPlayer.getDuration()
												/ 1000 + "\"");
								isPlay = false;
								mp.release();
							}
						});
				// An empty timed-text listener is set; no subtitle events are handled.
				mMediaPlayer.setOnTimedTextListener(new MediaPlayer.OnTimedTextListener() {

					@Override
					public void onTimedText(MediaPlayer mp, TimedText text) {
					}
				});
				// Playback begins in normal mode until the proximity sensor reports a reading.
				am.setMode(AudioManager.MODE_NORMAL);
			}

		} catch (Exception e) {
        	// On any setup failure the sensor listener is removed and the audio mode is reset;
        	// isPlay is not changed here.
        	sm.unregisterListener(lsn);
			am.setMode(AudioManager.MODE_NORMAL);
        	e.printStackTrace();
		}
	}

    /**
     * Scales by screen density and adds 0.5 to round, e.g. 100dp at density 1.5 gives 150.5, which
     * truncates to 150 pixels.
     */
    public static int Dp2Px(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * The inverse of Dp2Px with the same rounding, e.g. 150 pixels at density 1.5 gives 100.5,
     * which truncates to 100dp.
     */
    public static int Px2Dp(Context context, float px) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (px / scale + 0.5f);
    }
}
