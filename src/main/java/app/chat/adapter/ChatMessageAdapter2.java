/*
 * Backs a chat list view in which each ChatMessage becomes a left-hand bubble when isRead() is
 * true and a right-hand one otherwise. For each row, getView reads the message's name flag and its
 * payload path, then shows a transfer spinner, a send-failed icon, a voice clip, an image, a file
 * link or emoji text. The same getView attaches handlers that play voice through playVoiceMessage,
 * open images or files, resend by resetting the flag to "0" in both the list and ContactDatabase,
 * and copy or delete records. Voice playback shares the playing flag and uses a proximity sensor
 * to switch the AudioManager between speaker and earpiece modes.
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
import android.database.DatabaseUtils;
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
import app.util.EmojiSpanBuilder;
import app.util.FileDownloader;
import app.util.FileIntents;
import app.util.MessageJson;

import com.ixronix.ContactsPlus.AppConfig;
import com.ixronix.ContactsPlus.ContactDatabase;
import com.ixronix.ContactsPlus.NewMoCall;
import com.ixronix.Picture.ImageLoader;
import com.ixronix.Picture.PictureShowActivity;
import com.ixronix.dh.R;

import java.io.File;
import java.io.IOException;
import java.util.List;

@SuppressLint("NewApi")
public class ChatMessageAdapter2 extends BaseAdapter {
    /**
     * View-type ids returned by getItemViewType; they must stay in the range 0 to
     * getViewTypeCount()-1, so LEFT and RIGHT are 0 and 1 to match the count of 2.
     */
    public interface MessageType {
        public int LEFT = 0;
        public int RIGHT = 1;
    }

    /**
     * Holds the child views looked up once for each inflated row and stored as the row's tag, so a
     * recycled row skips findViewById.
     */
    private class ViewHolder {
        public TextView sendTime;
        public TextView userName;
        public TextView content;
        public TextView time;
        public ImageView userHead;
        public ImageView sendFailed;
        public ImageView noSend;
        public TextView layerText;
        public LinearLayout layerLayout;
    }

    /**
     * Shared player used by playAudio, which stops and resets it before each new file;
     * playVoiceMessage creates its own player instead.
     */
    private MediaPlayer mediaPlayer = new MediaPlayer();
    private List<ChatMessage> messages;
    /**
     * True while playVoiceMessage has a clip running; the content click handler checks it so a
     * second voice tap does not start another playback until completion sets it back to false.
     */
    private boolean playing = false;
    private LayoutInflater inflater;
    private EmojiSpanBuilder emojiSpanBuilder;
    private Context context;
    private ContactDatabase contactDatabase;
    private AudioManager audioManager;

    /**
     * Supplies the proximity sensor that both playback methods register against with
     * SENSOR_DELAY_GAME.
     */
    private SensorManager sensorManager;//语音使用，当靠近耳朵，切换听筒
    private ImageLoader imageLoader;

    public ChatMessageAdapter2(Context context,
                               List<ChatMessage> messages) {
        this.messages = messages;
        this.inflater = LayoutInflater.from(context);
        this.emojiSpanBuilder = new EmojiSpanBuilder(context);
        this.context = context;
        contactDatabase = new ContactDatabase(context);
        audioManager = (AudioManager) context
                .getSystemService(Context.AUDIO_SERVICE);
        sensorManager = (SensorManager) context
                .getSystemService(Context.SENSOR_SERVICE);
        imageLoader = ImageLoader.getInstance(1, ImageLoader.Type.FIFO); //单线程,FIFO队列
    }

    /**
     * Multiplies by the display density and adds 0.5 before the int cast to round to the nearest
     * pixel; at density 1.5, 33dp gives 49.5 + 0.5 = 50px.
     */
    public static int dipToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Inverse of dipToPx with the same rounding; at density 1.5, 50px gives 33.33 + 0.5 = 33.83,
     * cast to 33.
     */
    public static int pxToDip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Builds a view intent for a local image path through a file Uri; FLAG_ACTIVITY_NEW_TASK lets
     * it be started from a context that is not an activity.
     */
    public static Intent createImageIntent(String file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(new File(file)), "image/*");
        return intent;
    }

//	语音使用，当靠近耳朵，切换听筒
    private void playAudio(String amrfile) {
        // Each call registers a new proximity listener; it is removed when playback completes or
        // when preparing the file throws.
        Sensor mSensor;// 定义传感器
        mSensor = sensorManager
                .getDefaultSensor(Sensor.TYPE_PROXIMITY);

        SensorEventListener mSensorListener = new SensorEventListener() {

            @Override
            public void onSensorChanged(SensorEvent event) {
                System.out.println(event.values[0]);
                if (event.values[0] > 0.0) {// 正常情况
                    audioManager.setMode(AudioManager.MODE_NORMAL);
                } else {// 靠近耳朵，切换听筒
                    audioManager.setMode(AudioManager.MODE_IN_CALL);
                }
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {

            }
        };

        sensorManager.registerListener(mSensorListener, mSensor,
                SensorManager.SENSOR_DELAY_GAME);
        try {
            // Stops any clip still playing so reset() can return the shared player to idle before
            // the new data source is set.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();

            }
            mediaPlayer.reset();
            mediaPlayer.setDataSource(amrfile);
            // prepare() blocks the calling thread until the file is ready; if it throws, the catch
            // below unregisters the listener so it does not outlive the failed attempt.
            mediaPlayer.prepare();// 进行缓冲
            mediaPlayer.start();// 开始播放
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // 注消传感器监听事件
                    sensorManager.unregisterListener(mSensorListener);
                }
            });

            // Speaker mode is forced right after start; the sensor listener can still change it
            // while the clip plays.
            audioManager.setMode(AudioManager.MODE_NORMAL);
        } catch (Exception e) {
            // 注消传感器监听事件
            sensorManager.unregisterListener(mSensorListener);

            audioManager.setMode(AudioManager.MODE_NORMAL);

            e.printStackTrace();
        }
    }

    /**
     * Plays a voice file with a new MediaPlayer, shows a playing label in the row's time view, and
     * writes back the duration in seconds when the clip ends. It is synchronized on the adapter,
     * so two taps cannot interleave their setup. Each call registers its own proximity listener.
     * On every sensor change that listener picks speaker or earpiece mode and then restarts the
     * clip from the beginning through stop, reset, setDataSource and prepare.
     */
    private synchronized void playVoiceMessage(final String path,
                                               final ViewHolder holder) {
        // Declared final so the sensor and completion listeners can capture it.
        final MediaPlayer voicePlayer = new MediaPlayer();
        audioManager.setMode(AudioManager.MODE_NORMAL); // 设置成外放
        Sensor mSensor;// 定义传感器
        mSensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);

        final SensorEventListener mSensorListener = new SensorEventListener() {

            @Override
            public void onSensorChanged(SensorEvent event) {
                System.out.println(event.values[0]);
                if (event.values[0] > 0.0) {// 正常情况
                    audioManager.setMode(AudioManager.MODE_NORMAL);
                } else {// 靠近耳朵，切换听筒
                    audioManager
                            .setSpeakerphoneOn(false);
                    audioManager.setMode(AudioManager.MODE_IN_CALL); // 设置成听筒模式。
                }
                // Every sensor event restarts playback from the start, so moving the phone to or
                // from the ear replays the clip through the newly chosen output.
                voicePlayer.stop();
                voicePlayer.reset();
                try {
                    voicePlayer.setDataSource(path);
                    voicePlayer.prepare();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();

                } catch (SecurityException e) {
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                voicePlayer.start();

            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {

            }
        };

        sensorManager.registerListener(mSensorListener, mSensor,
                SensorManager.SENSOR_DELAY_GAME);
        try {
            if (voicePlayer.isPlaying()) {
                voicePlayer.stop();
                // getDuration() is in milliseconds; integer division gives whole seconds, so 4700
                // ms shows as 4".
                holder.time.setText(voicePlayer.getDuration() / 1000 + "\"");
                playing = false;
                return;
            }
            voicePlayer.reset();
            voicePlayer.setDataSource(path);
            voicePlayer.prepare();
            voicePlayer.start();
            holder.time.setText("播放中...");
            playing = true;
            // On completion the listener is removed, speaker mode is restored, the duration is
            // written back, playing is cleared and the player is released, so this player object
            // is not used again.
            voicePlayer
                    .setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            // 注消传感器监听事件
                            sensorManager.unregisterListener(mSensorListener);
                            audioManager.setMode(AudioManager.MODE_NORMAL);
                            holder.time
                                    .setText(voicePlayer.getDuration() / 1000 + "\"");
                            playing = false;
                            voicePlayer.release();
                        }
                    });
            voicePlayer.setOnTimedTextListener(new MediaPlayer.OnTimedTextListener() {
                @Override
                public void onTimedText(MediaPlayer mediaPlayer, TimedText timedText) {

                }
            });
        } catch (Exception e) {
            // A failure anywhere in setup removes the sensor listener, restores speaker mode and
            // releases this player.
            sensorManager.unregisterListener(mSensorListener);
            audioManager.setMode(AudioManager.MODE_NORMAL);
            voicePlayer.release();
            e.printStackTrace();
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
        return position;
    }

    /**
     * Two layouts exist, one per MessageType value.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Incoming messages (isRead true) map to LEFT and outgoing ones to RIGHT, so the list only
     * passes back a convertView inflated from the matching layout.
     */
    @Override
    public int getItemViewType(int position) {
        ChatMessage entity = messages.get(position);
        if (entity.isRead()) {
            return MessageType.LEFT;
        } else {
            return MessageType.RIGHT;
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ChatMessage message = messages.get(position);
        final boolean isRead = message.isRead(); //为真则消息表示的是别人发给我的，在左侧显示
        View view = null;
        final ViewHolder holder;
        String hostAddress;
        // Inflates only when no recycled row is offered; reusing convertView without checking its
        // side relies on getItemViewType keeping left and right rows in separate pools.
        if (convertView == null) {
            if (isRead) {
                view = inflater.inflate(R.layout.chatting_item_msg_text_left, null);
            } else {
                view = inflater.inflate(R.layout.chatting_item_msg_text_right, null);
            }
            holder = new ViewHolder();
            holder.userHead = (ImageView) view.findViewById(R.id.iv_userhead);
            holder.sendTime = (TextView) view.findViewById(R.id.tv_sendtime);
            holder.userName = (TextView) view.findViewById(R.id.tv_username);
            holder.content = (TextView) view.findViewById(R.id.tv_chatcontent);
            holder.time = (TextView) view.findViewById(R.id.tv_time);
            holder.noSend = (ImageView) view.findViewById(R.id.iv_nosend);
            holder.sendFailed = (ImageView) view.findViewById(R.id.iv_sendfailed);
            holder.layerText = (TextView) view.findViewById(R.id.chatting_tv_layer);
            holder.layerLayout = (LinearLayout) view.findViewById(R.id.chatting_ll_layer);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        // Cleared first because a recycled row may still show another message's voice length.
        holder.time.setText("");
        holder.sendTime.setText(message.getMessageId());
        try {
            // Builds the avatar URL from the last slash-separated part of remark with ".jpg"
            // removed, so a remark of "a/b/42.jpg" ends the URL in /upload/headfile/42. If remark
            // is null, the exception path leaves an empty URL.
            String[] tokens = message.remark.split("/");
            hostAddress = "http://" + AppConfig.imServerHost + "/" + AppConfig.imHelperName + "/upload/headfile/" + tokens[tokens.length - 1].replace(".jpg", "");
        } catch (Exception e) {
            e.printStackTrace();
            hostAddress = "";
        }

        // The default head is set first so a recycled row does not show the previous avatar while
        // the loader fetches the new one.
        holder.userHead.setImageResource(R.drawable.default_head);
        imageLoader.displayImage(hostAddress, holder.userHead);

        String filePath;
        // The name field works as a transfer-state flag. "0" takes the path from the "data" entry
        // of the JSON parsed from the receiver field and shows the spinner and layer. "2" shows
        // the send-failed icon. Any other value hides both, and the last two cases use the
        // receiver field as the path directly.
        if (message.getName().equals("0")) {
            // 传输中的消息
            filePath = (String) MessageJson.parseMessage(message.getReceiver()).get("data");
            holder.sendFailed.setVisibility(View.GONE);
            holder.noSend.setVisibility(View.VISIBLE);
            holder.layerLayout.setVisibility(View.VISIBLE);
            holder.layerText.setVisibility(View.VISIBLE);

            // A linear interpolator makes the spinner on the noSend icon rotate at constant speed.
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.rotate);
            LinearInterpolator linearInterpolator = new LinearInterpolator();
            animation.setInterpolator(linearInterpolator);
            holder.noSend.setAnimation(animation);

            // 收到的消息下载，发出的消息上传
            if (isRead) {
                // Static busy flags on FileDownloader and ChatFileUploader stop a rebind from
                // starting a second transfer while one runs. The row's views and position are
                // handed over so the transfer can update them.
                if (!FileDownloader.isPrivateFileSending) {
                    FileDownloader.downloadOfflineFile(holder.noSend, holder.layerText, contactDatabase, position, context);
                }
            } else {
                if (!ChatFileUploader.chatUploading) {
                    holder.layerText.setText("0");
                    ChatFileUploader.uploadChatFile(holder.noSend, holder.layerText, contactDatabase, position);
                }
            }
        } else if (message.getName().equals("2")) {
            filePath = message.getReceiver();
            // A recycled row may still carry the spinner animation from a "0" message.
            holder.noSend.clearAnimation();
            holder.noSend.setVisibility(View.GONE);
            holder.sendFailed.setVisibility(View.VISIBLE);
            holder.layerLayout.setVisibility(View.GONE);
            holder.layerText.setVisibility(View.GONE);
        } else {
            filePath = message.getReceiver();
            holder.noSend.clearAnimation();
            holder.sendFailed.setVisibility(View.GONE);
            holder.noSend.setVisibility(View.GONE);
            holder.layerLayout.setVisibility(View.GONE);
            holder.layerText.setVisibility(View.GONE);
        }

        // 判断是不是语音
        final Intent intent = FileIntents.buildOpenIntent(filePath);
        // The payload type is chosen by substring matching on the lowercased path. ".amr" means
        // voice, ".jpg" or ".png" means an image, a non-null open intent from FileIntents means a
        // file, and anything else is rendered as emoji text. The order matters: a path containing
        // both ".amr" and ".jpg" is treated as voice.
        if (filePath != null) {
            if (filePath.toLowerCase().contains(".amr")) {
                holder.content.setText("");
                holder.content.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.chatto_voice_playing, 0);
                // The duration is read only for flag "1" files whose receiver lies outside the
                // server upload folder, and for flag "2" sends. A throwaway player is prepared
                // just to read getDuration and is released in finally either way.
                if (message.getName().equals("1") && !message.getReceiver().contains("/" + AppConfig.imHelperName + "/upload")) {
                    MediaPlayer mp = new MediaPlayer();
                    try {
                        mp.reset();
                        mp.setDataSource(filePath);
                        mp.prepare();
                        holder.time.setText(mp.getDuration() / 1000 + "\"");

                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        mp.release();
                    }
                } else if (message.getName().equals("2")) {
                    MediaPlayer mp = new MediaPlayer();
                    try {
                        mp.reset();
                        mp.setDataSource(filePath);
                        mp.prepare();
                        Log.v("mediaplayer", filePath);
                        holder.time.setText(mp.getDuration() / 1000 + "\"");
                    } catch (IOException e) {
                        e.printStackTrace();
                        Log.v("mdiaplayer", "IOException");
                    } finally {
                        mp.release();
                    }
                }
            } else if (filePath.toLowerCase().contains(".jpg") || filePath.toLowerCase().contains(".png")) {
                // 判断是不是图片
                BitmapUtils bitmapUtils = null;
                Drawable drawable;
                drawable = bitmapUtils.getDrawableFromPath(filePath, context);
                // A zero intrinsic width falls to the placeholder branch below. Otherwise the
                // shorter side is pinned to 100dp and the other side scaled to keep the aspect
                // ratio; a 300x600 image gets 100 by 600*100/300 = 200dp.
                if (drawable.getIntrinsicWidth() > 0) {
                    if (drawable.getIntrinsicHeight() >= drawable.getIntrinsicWidth()) {
                        drawable.setBounds(0, 0, dipToPx(context, 100), dipToPx(context, drawable.getIntrinsicHeight() * 100 / drawable.getIntrinsicWidth()));
                    } else {
                        // Wide image: the height is 100dp and the width is scaled. Integer
                        // division truncates, so 700x300 gives a width of 233dp.
                        drawable.setBounds(0, 0, dipToPx(context, drawable.getIntrinsicWidth() * 100 / drawable.getIntrinsicHeight()), dipToPx(context, 100));
                    }
                    if (message.getName().equals("2")) {
                        holder.sendFailed.setVisibility(View.VISIBLE);
                        holder.content.setText("");
                        holder.content.setCompoundDrawables(null, null, drawable, null);
                    } else {
                        holder.sendFailed.setVisibility(View.GONE);
                        holder.content.setText("");
                        holder.content.setCompoundDrawables(null, null, drawable, null);
                    }
                } else {
                    holder.noSend.setVisibility(View.GONE);
                    holder.sendFailed.setVisibility(View.GONE);
                    holder.content.setText("");
                    holder.content.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.unabel_images, 0);
                }
            } else if (intent != null) {
                // Files that some app can open show their saved path with a file icon above; flag
                // "2" also shows the resend icon.
                if (message.getName().equals("2")) {
                    holder.sendFailed.setVisibility(View.VISIBLE);
                    holder.content.setText("文件保存在：" + filePath);
                    holder.content.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.chat_pathfile, 0, 0);
                } else {
                    holder.content.setText("文件保存在：" + filePath);
                    holder.content.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.chat_pathfile, 0, 0);
                }
            } else {
                // Plain text runs through the emoji span builder, and any compound drawable left
                // over from a recycled image or voice row is cleared.
                holder.content.setText(emojiSpanBuilder.buildEmojiSpannable(filePath));
                holder.content.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }

        }

        // Tapping the avatar of an incoming message opens NewMoCall with the sender as name and
        // the message text as number; tapping an outgoing avatar does nothing.
        holder.userHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isRead) {
                    Intent intent = new Intent(context, NewMoCall.class);
                    intent.putExtra("name", message.getSender());
                    intent.putExtra("number", message.getText());
                    context.startActivity(intent);
                }
            }
        });


        // 为文字内容设置点击事件
        holder.content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener captures this row's filePath, message and holder, and each rebind
                // replaces it with one bound to the current message.
                if (filePath == null) {
                    return;
                }
                if (filePath.toLowerCase().contains(".amr")) { // 开始播放语音
                    // Voice plays only for flag "1" files outside the upload folder, and only when
                    // no other clip is playing.
                    if (message.getName().equals("1") && !filePath.contains("/" + AppConfig.imHelperName + "/upload")) {
                        if (!playing) {
                            playVoiceMessage(filePath, holder);
                        }
                    }
                } else if (filePath.toLowerCase().contains(".jpg")
                        || filePath.toLowerCase().contains(".png")) {
                    // 如果是图片则点击时显示大图像
                    Intent intent = new Intent(context, PictureShowActivity.class);
                    intent.putExtra("user", message.getText());
                    intent.putExtra("file", filePath);
                    intent.putExtra("isGroup", false);
                    context.startActivity(intent);
                } else if (intent != null) {
                    // 如果设置了打开程序的Intent则打开对应的应用程序
                    try {
                        // Other files open through the intent built by FileIntents; a toast
                        // reports when no installed app handles it.
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                        Toast.makeText(context, "没有应用可以打开该文件", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // 为重新发送图标设置点击事件
        holder.sendFailed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the send-failed icon offers resend or cancel; only the first item does
                // anything.
                String[] items = {"重发", "取消"};
                new AlertDialog.Builder(context)
                        .setTitle("")
                        .setItems(items, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface,
                                                int i) {
                                // Resend sets the flag to "0" on both the captured message and the
                                // list entry, writes status 0 for the record whose id is parsed
                                // from getDateTime(), and refreshes. The rebind then sees "0" and
                                // starts the upload again. getDateTime() must hold a decimal
                                // integer, or parseInt throws.
                                if (i == 0) {
                                    message.setName("0");
                                    messages.get(position).setName("0");
                                    contactDatabase.openDatabase();
                                    contactDatabase.updateChatSendStatus(Integer
                                                    .parseInt(message.getDateTime()),
                                            0);
                                    contactDatabase.closeDatabase();
                                    notifyDataSetChanged();
                                }
                            }
                        }).create().show();
            }
        });


        // 为文字内容设置长按事件

        holder.content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // 长按事件在这里实现
                String[] items = {"复制", "删除",};
                new AlertDialog.Builder(context)
                        .setTitle("系统提示")
                        .setItems(items, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Copies the path or text, using the older text ClipboardManager
                                // below Honeycomb and ClipData from Honeycomb on.
                                if (which == 0) { //复制
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                        ClipboardManager clipboard = (ClipboardManager) context
                                                .getSystemService(Context.CLIPBOARD_SERVICE);
                                        ClipData clip = ClipData.newPlainText("label", filePath);
                                        clipboard.setPrimaryClip(clip);
                                    } else {
                                        android.text.ClipboardManager cm = (android.text.ClipboardManager) context
                                                .getSystemService(Context.CLIPBOARD_SERVICE);
                                        cm.setText(filePath);
                                    }
                                    Toast.makeText(context, "已复制到剪贴板:\n" + filePath, Toast.LENGTH_SHORT).show();
                                } else if (which == 1) { //删除
                                    // The id is quoted with sqlEscapeString before it is appended
                                    // to the where clause passed to deleteChatRecordsWhere.
                                    String sql = "  where ID = " + DatabaseUtils.sqlEscapeString(message.getDateTime());
                                    Log.v("sql", sql);
                                    contactDatabase.openDatabase();
                                    contactDatabase.deleteChatRecordsWhere(sql);
                                    contactDatabase.closeDatabase();
                                    // Removing by the captured position requires the list not to
                                    // have shifted since this row was bound; notifyDataSetChanged
                                    // then rebinds the visible rows with their new positions.
                                    messages.remove(position);
                                    notifyDataSetChanged();

                                    Toast.makeText(context, "删除：\n" + filePath, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }).create().show();
                // Returning true consumes the long press, so the plain click handler does not also
                // fire.
                return true;
            }
        });

        // Incoming rows show the sender's name, and outgoing rows show a fixed label for the local
        // user.
        if (isRead) {
            holder.userName.setText(message.getSender());
        } else {
            holder.userName.setText("我");
        }

        return view;
    }
}
