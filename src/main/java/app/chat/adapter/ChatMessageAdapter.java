/*
 * Binds a list of chat messages to a ListView. Each row uses a left or right layout chosen by the
 * message's isRead flag, and the row's view references are cached in a ViewHolder. getView reads
 * the status code from getName() ("0", "2" or any other value) to decide the status icons and
 * whether to start a group file transfer. It then shows the content as a voice clip, an image, an
 * openable file or emoji text, and attaches click, resend and long-press handlers. The resend and
 * delete handlers write to ContactDatabase, change the shared messages list and call
 * notifyDataSetChanged. The playing flag blocks a second voice playback while one is running.
 */
package app.chat.adapter;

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

import app.chat.model.ChatMessage;
import app.util.BitmapUtils;
import app.util.ChatFileUploader;
import app.util.DateUtil;
import app.util.EmojiSpanBuilder;
import app.util.FileDownloader;
import app.util.FileIntents;
import app.util.MessageJson;

import com.ixronix.ContactsPlus.AppConfig;
import com.ixronix.ContactsPlus.AppPrefs;
import com.ixronix.ContactsPlus.ContactDatabase;
import com.ixronix.Picture.ImageLoader;
import com.ixronix.Picture.PictureShowActivity;
import com.ixronix.dh.R;

import java.io.File;
import java.io.IOException;
import java.util.List;

@SuppressLint("NewApi")
public class ChatMessageAdapter extends BaseAdapter {
    /**
     * The backing list itself, not a copy: the resend handler changes an element's status and the
     * delete handler removes an element, so the caller's list changes too.
     */
    private List<ChatMessage> messages;
    private LayoutInflater inflater;
    /**
     * Turns plain text content into emoji spans in getView when the content is not a voice clip,
     * an image or an openable file.
     */
    private EmojiSpanBuilder fileUtil;
    private Context context;
    /**
     * Used only by playVoice; togglePlayback and getView each declare a local player with the same
     * name that hides this field.
     */
    private MediaPlayer player = new MediaPlayer();
    /**
     * Set true when togglePlayback starts a clip and false when it stops or completes; the content
     * click handler does not start playback while it is true.
     */
    private boolean playing = false;
    private AudioManager audioManager;
    private SensorManager sensorManager;
    /**
     * Passed to the picture viewer as the "user" extra; it stays null unless it is set here or by
     * the three-argument constructor.
     */
    private String userName;
    /**
     * Opened and closed around each single status update or delete, so no connection stays open
     * between calls.
     */
    private ContactDatabase db;
    private ImageLoader imageLoader;

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Leaves userName null; setUserName must be called before an image click if the viewer needs a
     * user.
     */
    public ChatMessageAdapter(Context context, List<ChatMessage> list) {
        this.messages = list;
        inflater = LayoutInflater.from(context);
        fileUtil = new EmojiSpanBuilder(context);
        this.context = context;
        db = new ContactDatabase(context);
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);

        // The avatar loader that getView calls for every row, created with the arguments 1 and
        // FIFO.
        imageLoader = ImageLoader.getInstance(1, ImageLoader.Type.FIFO);
    }

    public ChatMessageAdapter(Context context, List<ChatMessage> list, String username) {
        this.messages = list;
        inflater = LayoutInflater.from(context);
        fileUtil = new EmojiSpanBuilder(context);
        this.context = context;
        db = new ContactDatabase(context);
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        this.userName = username;
        imageLoader = ImageLoader.getInstance(1, ImageLoader.Type.FIFO);
    }

    /**
     * Adds 0.5 before truncating to int, which rounds to the nearest pixel: at density 1.5, 33 dp
     * gives 49.5 + 0.5 = 50 px.
     */
    public static int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Uses the same rounding in reverse: at density 1.5, 150 px gives 100 + 0.5, which truncates
     * to 100 dp.
     */
    public static int pxToDp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 获取图片文件intent
     */
    public static Intent getImageFileIntent(String param) {
        // A VIEW intent for a local file path with an image MIME type; FLAG_ACTIVITY_NEW_TASK lets
        // a non-Activity context start it.
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Uri.fromFile(new File(param));
        intent.setDataAndType(uri, "image/*");
        return intent;
    }

    /**
     * Plays a file on the shared field player while a proximity listener switches the audio mode;
     * the listener is unregistered when playback completes or when any step throws.
     */
    private void playVoice(final String filePath) {
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        final SensorEventListener sensorListener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                System.out.println(event.values[0]);
                // A reading above 0 selects normal mode and a reading of 0 selects in-call mode,
                // so the mode follows the proximity sensor's value.
                if (event.values[0] > 0.0) {
                    audioManager.setMode(AudioManager.MODE_NORMAL);
                } else {
                    audioManager.setMode(AudioManager.MODE_IN_CALL);
                }
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {

            }
        };
        sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_GAME);
        try {
            // Stopping first ends any clip already playing, and reset returns the player to the
            // idle state that setDataSource requires.
            if (player.isPlaying()) player.stop();
            player.reset();
            player.setDataSource(filePath);
            player.prepare();
            player.start();
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    sensorManager.unregisterListener(sensorListener);
                }
            });
        } catch (Exception e) {
            // Unregisters on failure so the sensor does not stay registered after playback could
            // not start.
            sensorManager.unregisterListener(sensorListener);
            e.printStackTrace();
        }
    }

    /**
     * Plays the voice file on a new player, or stops that player if it is already playing.
     */
    private synchronized void togglePlayback(final String filePath, final ViewHolder holder) {
        // Each call creates its own player, which is released on completion or on failure.
        final MediaPlayer player = new MediaPlayer();
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        // On every proximity change the listener sets the audio mode, turning the speakerphone off
        // in the near case. It then stops, resets, prepares and starts the same file again, so
        // playback restarts from the beginning.
        final SensorEventListener sensorListener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                System.out.println(event.values[0]);
                if (event.values[0] > 0.0) {
                    audioManager.setMode(AudioManager.MODE_NORMAL);
                } else {
                    audioManager.setSpeakerphoneOn(false);
                    audioManager.setMode(AudioManager.MODE_IN_CALL);
                }
                player.stop();
                player.reset();
                try {
                    player.setDataSource(filePath);
                    player.prepare();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (SecurityException e) {
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                player.start();
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {

            }
        };
        sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_GAME);
        try {
            if (player.isPlaying()) {
                player.stop();
                // getDuration is in milliseconds and integer division gives whole seconds followed
                // by a double-quote mark: 4700 ms is shown as 4".
                holder.time.setText(player.getDuration() / 1000 + "\"");
                playing = false;
            } else {
                player.reset();
                player.setDataSource(filePath);
                player.prepare();
                player.start();
                // Replaces the duration with a status label while the clip plays; setting playing
                // to true makes the click handler ignore further taps.
                holder.time.setText("播放中...");
                playing = true;
                // On completion the handler undoes everything that starting the clip set up: it
                // unregisters the sensor, shows the duration again, clears the flag, restores
                // normal mode and releases this call's player.
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        sensorManager.unregisterListener(sensorListener);
                        holder.time.setText(player.getDuration() / 1000 + "\"");
                        playing = false;
                        audioManager.setMode(AudioManager.MODE_NORMAL);
                        player.release();
                    }
                });
                player.setOnTimedTextListener(new MediaPlayer.OnTimedTextListener() {
                    @Override
                    public void onTimedText(MediaPlayer arg0, TimedText arg1) {

                    }
                });
                // Starts in normal mode; only later proximity events switch the mode to in-call.
                audioManager.setMode(AudioManager.MODE_NORMAL);
            }
        } catch (Exception e) {
            // Any failure while preparing or starting unregisters the sensor, restores the mode
            // and releases the player, so nothing stays registered or allocated.
            sensorManager.unregisterListener(sensorListener);
            audioManager.setMode(AudioManager.MODE_NORMAL);
            e.printStackTrace();
            player.release();
        }
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when the delete handler removes an earlier message.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two types mean the ListView only hands back a recycled view of the same type, so a
        // recycled row's layout always matches isLeft.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        ChatMessage entity = messages.get(position);
        // isRead true selects the left layout and false the right one; these values must agree
        // with the getView inflation choice.
        if (entity.isRead()) {
            return ChatViewType.TYPE_LEFT;
        } else {
            return ChatViewType.TYPE_RIGHT;
        }
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewgroup) {
        // Builds or reuses the row, sets its status from getName(), renders content by file type
        // and attaches the handlers. Each handler captures this call's entity and position.
        final ChatMessage entity = messages.get(position);
        boolean isLeft = entity.isRead();
        // The file intent is built from the receiver value; a null intent makes a non-voice,
        // non-image message render as emoji text.
        final Intent fileIntent = FileIntents.getFileIntent(entity.getReceiver());
        Log.v("filepath", entity.getReceiver());
        final ViewHolder vh;
        // Inflates only when there is no recycled view; otherwise the holder comes from the view's
        // tag, which was set when the view was first inflated.
        if (view == null) {
            if (isLeft)
                view = inflater.inflate(R.layout.chatting_item_msg_text_left, null);
            else
                view = inflater.inflate(R.layout.chatting_item_msg_text_right, null);
            vh = new ViewHolder();
            vh.sendTime = (TextView) view.findViewById(R.id.tv_sendtime);
            vh.userNameView = (TextView) view.findViewById(R.id.tv_username);
            vh.content = (TextView) view.findViewById(R.id.tv_chatcontent);
            vh.time = (TextView) view.findViewById(R.id.tv_time);
            vh.noSendIcon = (ImageView) view.findViewById(R.id.iv_nosend);
            vh.sendFailedIcon = (ImageView) view.findViewById(R.id.iv_sendfailed);
            vh.layerText = (TextView) view.findViewById(R.id.chatting_tv_layer);
            vh.layerLayout = (LinearLayout) view.findViewById(R.id.chatting_ll_layer);
            vh.userHead = (ImageView) view.findViewById(R.id.iv_userhead);
            vh.isLeft = isLeft;

            view.setTag(vh);
        } else {
            vh = (ViewHolder) view.getTag();
        }
        // Clears the duration text so a recycled row does not show a value from a previous
        // message.
        vh.time.setText("");

        // The send-time view shows the value returned by getMessageId.
        vh.sendTime.setText(entity.getMessageId());
        String url = "";
        // The avatar URL takes the last segment of remark and drops ".jpg". For example,
        // "x/y/u12.jpg" gives u12, appended to the server host's upload/headfile path. If remark
        // is null the split throws, the exception is caught and url stays empty.
        try {
            String[] head = entity.remark.split("/");
            String imgName = head[head.length - 1].replace(".jpg", "");
            url = "http://" + AppConfig.imServerHost + "/"
                    + AppConfig.imHelperName + "/upload/headfile/"
                    + imgName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Resets the avatar before the load so a recycled row does not keep the previous sender's
        // picture while loading.
        vh.userHead.setImageResource(R.drawable.default_head);

        imageLoader.loadImage(url, vh.userHead);
        String filePath = null;
        // For status "0" the path comes from the "data" key of the parsed receiver JSON, and a
        // spinning pending icon with the progress text is shown. Left rows start a download and
        // right rows start an upload, each only when that class's static transfer flag is not
        // already set.
        if (entity.getName().equals("0")) {//正在发送
            filePath = (String) MessageJson.parseMessage(entity.getReceiver()).get("data");
            Log.v("text from data", filePath + "___" + entity.getName());
            vh.noSendIcon.setVisibility(View.VISIBLE);
            vh.sendFailedIcon.setVisibility(View.GONE);
            vh.layerText.setVisibility(View.VISIBLE);
            Animation rAnim = AnimationUtils.loadAnimation(context, R.anim.rotate);
            LinearInterpolator lin = new LinearInterpolator();
            rAnim.setInterpolator(lin);
            vh.noSendIcon.setAnimation(rAnim);
            if (isLeft) {
                if (!FileDownloader.isGroupFileSending)
                    FileDownloader.downloadGroupOfflineFile(vh.noSendIcon, vh.layerText, db, position, context);
            } else {
                if (!ChatFileUploader.groupUploading) {
                    // Progress text starts at "0" before the upload updates it.
                    vh.layerText.setText("0");
                    ChatFileUploader.uploadGroupFile(vh.noSendIcon, vh.layerText, db, position);
                }
            }
        } else if (entity.getName().equals("2")) {//发送失败
            // Status "2" uses the receiver value as the path, stops the spinner and shows the
            // failed icon.
            filePath = entity.getReceiver();
            vh.noSendIcon.clearAnimation();
            vh.noSendIcon.setVisibility(View.GONE);
            vh.sendFailedIcon.setVisibility(View.VISIBLE);
            vh.layerLayout.setVisibility(View.GONE);
            vh.layerText.setVisibility(View.GONE);
        } else {
            // Any other status uses the receiver as the path and hides both status icons and the
            // progress text.
            filePath = entity.getReceiver();
            vh.noSendIcon.clearAnimation();
            vh.noSendIcon.setVisibility(View.GONE);
            vh.sendFailedIcon.setVisibility(View.GONE);
            vh.layerText.setVisibility(View.GONE);
        }

        /**
         * Show file according to its file type.
         */
        if (filePath != null) {// file
            Log.v("is file", filePath + " ___我是文件哦");
            // Types are matched by lowercase substring anywhere in the path, so "clip.AMR" counts
            // as voice.
            if (filePath.toLowerCase().contains(".amr")) {// voice
                vh.content.setText("");
                vh.content.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.chatto_voice_playing, 0);
                // The voice duration is read only for status "1" when the receiver has no server
                // upload path segment. For status "2" the file is prepared and released without
                // showing a duration.
                if (!entity.getName().equals("1") || entity.getReceiver().contains("/" + AppConfig.imHelperName + "/upload")) {
                    if (entity.getName().equals("2")) {
                        MediaPlayer player = new MediaPlayer();
                        try {
                            player.reset();
                            player.setDataSource(filePath);
                            player.prepare();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        player.release();
                    }
                } else {
                    // A temporary player prepares the file just to read its duration, so 12.9 s is
                    // shown as 12", and is released right after.
                    MediaPlayer player = new MediaPlayer();
                    try {
                        player.reset();
                        player.setDataSource(entity.getReceiver());
                        player.prepare();
                        vh.time.setText((player.getDuration() / 1000) + "\"");
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    player.release();
                }
            } else if (filePath.toLowerCase().contains(".jpg") || filePath.toLowerCase().contains(".png")) {//image
                // Images are scaled to a 100 dp short side. A 400x600 image takes the first
                // branch: 600*100/400 = 150, so bounds are 100x150 dp. An 800x400 image gives
                // 200x100 dp. Integer division truncates the scaled side.
                Drawable drawable = BitmapUtils.getDrawableFromPath(filePath, context);
                // A drawable without a positive intrinsic width gets the fallback icon instead of
                // scaled bounds.
                if (drawable.getIntrinsicWidth() > 0) {
                    if (drawable.getIntrinsicHeight() >= drawable.getIntrinsicWidth()) {// fixed width, scaled height
                        drawable.setBounds(0, 0, dpToPx(context, 100), dpToPx(context, drawable.getIntrinsicHeight() * 100 / drawable.getIntrinsicWidth()));
                    } else {// fixed height, scaled width
                        drawable.setBounds(0, 0, dpToPx(context, drawable.getIntrinsicWidth() * 100 / drawable.getIntrinsicHeight()), dpToPx(context, 100));
                    }
                    // Both branches set the same content; the status-"2" branch also re-shows the
                    // failed icon.
                    if (entity.getName().equals("2")) {
                        vh.sendFailedIcon.setVisibility(View.VISIBLE);
                        vh.content.setText("");
                        // setCompoundDrawables keeps the bounds set above, unlike the
                        // WithIntrinsicBounds variant used elsewhere.
                        vh.content.setCompoundDrawables(null, null, drawable, null);
                    } else {
                        vh.sendFailedIcon.setVisibility(View.GONE);
                        vh.content.setText("");
                        vh.content.setCompoundDrawables(null, null, drawable, null);
                    }
                } else {
                    vh.content.setText("");
                    vh.content.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.unabel_images, 0);
                }
            } else {
                // A path with an openable intent shows a path label with a file icon on top;
                // otherwise the value is shown as emoji text with all drawables cleared.
                if (fileIntent != null) {// file
                    if (entity.getName().equals("2")) {
                        vh.sendFailedIcon.setVisibility(View.VISIBLE);
                        vh.content.setText("文件保存在：" + filePath);
                        vh.content.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.chat_pathfile, 0, 0);
                    } else {
                        vh.content.setText("文件保存在：" + filePath);
                        vh.content.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.chat_pathfile, 0, 0);
                    }
                } else {
                    Log.v("intent is not null", "不可以打开");
                    vh.content.setText(fileUtil.buildEmojiSpannable(filePath));
                    vh.content.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
            }
        }
        // Final copy so the listeners can capture the path chosen above.
        final String finalFile = filePath;

        // Voice plays only for status "1", a path without the upload segment and no clip already
        // playing. Images open the picture viewer with the user, the file and a group flag. Other
        // files start the file intent, and a toast is shown if no app can handle it.
        vh.content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (finalFile.toLowerCase().contains(".amr")) {// voice
                    if (entity.getName().equals("1") && !finalFile.contains("/" + AppConfig.imHelperName + "/upload") && !playing) {
                        togglePlayback(finalFile, vh);
                    }
                } else if (finalFile.toLowerCase().contains(".jpg") || finalFile.toLowerCase().contains(".png")) {//image
                    Intent intent = new Intent(context, PictureShowActivity.class);
                    intent.putExtra("user", userName);
                    intent.putExtra("file", finalFile);
                    intent.putExtra("isGroup", true);
                    context.startActivity(intent);

                } else {
                    if (fileIntent != null) {// file
                        try {
                            context.startActivity(fileIntent);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                            Toast.makeText(context, "没有应用可以打开该文件", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });

        // The failed icon opens a two-item dialog. The first item sets status "0" in the list and
        // the database and then refreshes. Because the row now has status "0", getView takes the
        // upload branch again.
        vh.sendFailedIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final String[] items = new String[]{"重发", "取消"};
                AlertDialog alert = new AlertDialog.Builder(context).setTitle("").setItems(items,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == 0) {//重发更新数据库状态为0
                                    entity.setName("0");
                                    messages.get(position).setName("0");
                                    db.openDatabase();
                                    // getDateTime is parsed as the integer record id; a
                                    // non-numeric value throws NumberFormatException.
                                    db.updateChatSendStatus(Integer.parseInt(entity.getDateTime()), 0);
                                    db.closeDatabase();
                                    notifyDataSetChanged();
                                }
                            }
                        }).create();
                alert.show();
            }
        });
        //long click menu
        vh.content.setOnLongClickListener(new View.OnLongClickListener() {

            // Returns true so the long press is consumed and the click listener does not also
            // fire.
            @Override
            public boolean onLongClick(View v) {
                final String[] items = new String[]{"复制", "删除"};
                AlertDialog alert = new AlertDialog.Builder(context).setTitle("系统提示").setItems(items,
                        new DialogInterface.OnClickListener() {
                            @SuppressWarnings("deprecation")
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == 0) {//复制至剪贴板
                                    // From SDK 11 the content ClipboardManager with a ClipData is
                                    // used; older versions fall back to the text-based manager.
                                    int sdk = Build.VERSION.SDK_INT;
                                    if (sdk >= 11) {
                                        ClipboardManager clip = (ClipboardManager) context
                                                .getSystemService(Context.CLIPBOARD_SERVICE);
                                        clip.setPrimaryClip(ClipData.newPlainText("label", finalFile));
                                    } else {
                                        android.text.ClipboardManager clip = (android.text.ClipboardManager) context
                                                .getSystemService(Context.CLIPBOARD_SERVICE);
                                        clip.setText(finalFile);
                                    }
                                    Toast.makeText(context, "已复制到剪贴板:\n" + finalFile, Toast.LENGTH_SHORT).show();

                                } else if (which == 1) {//删除
                                    // Deletes by the record id from getDateTime, trimmed, through
                                    // a where-clause string. It then removes the item by the
                                    // position captured when the row was bound, and
                                    // notifyDataSetChanged rebinds the rows that follow.
                                    int recordId = Integer.parseInt(entity.getDateTime().trim());
                                    String deleteSql = "  where ID = '" + recordId + "'";
                                    Log.v("sql", deleteSql);
                                    db.openDatabase();
                                    db.deleteGroupRecordsWhere(deleteSql);
                                    db.closeDatabase();
                                    messages.remove(position);
                                    notifyDataSetChanged();
                                    // The chained assignment stores the formatted current time in
                                    // AppConfig.currentTheme and in date, which is then saved as
                                    // the group update date preference.
                                    String date = AppConfig.currentTheme = DateUtil.formatNowWithPattern("yyyy-MM-dd  HH:mm:ss");
                                    AppPrefs prefs = new AppPrefs(context);
                                    prefs.initPrefs();
                                    prefs.setGroupUpdateDate(date);
                                    Toast.makeText(context, "删除：" + "\n" + entity.getReceiver(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }).create();
                alert.show();
                return true;
            }
        });

        // Left rows show the sender's name, and tapping the avatar opens the call screen with the
        // sender as the name and getText() as the number. Right rows show a fixed label.
        if (isLeft) {
            vh.userNameView.setText(entity.getSender());
            vh.userHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, com.ixronix.ContactsPlus.NewMoCall.class);
                    intent.putExtra("name", entity.getSender());
                    intent.putExtra("number",entity.getText());
                    context.startActivity(intent);
                }
            });
        } else {
            vh.userNameView.setText("我");
        }
        return view;
    }

    /**
     * Child views cached once per inflated row; isLeft records which layout the row was inflated
     * with.
     */
    static class ViewHolder {
        public TextView sendTime;
        public TextView userNameView;
        public TextView content;
        public TextView time;
        public ImageView noSendIcon;
        public ImageView sendFailedIcon;
        public ImageView userHead;
        public TextView layerText;
        public LinearLayout layerLayout;
        public ImageView extraImage;
        public boolean isLeft = true;
    }

    /**
     * Values returned by getItemViewType; they must stay in the range 0 to getViewTypeCount() - 1,
     * which is 0 to 1.
     */
    public interface ChatViewType {
        int TYPE_LEFT = 0;
        int TYPE_RIGHT = 1;
    }
}
