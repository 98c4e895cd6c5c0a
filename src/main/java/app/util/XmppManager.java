/*
 * Keeps one process-wide XMPP session in static fields, set up by login or loginWithHandler. These
 * build a connection on port 5222 without TLS or SASL and leave the work to a background thread.
 * That thread connects, logs in, stores queued offline messages in ContactDatabase, sends
 * presence, installs a listener for one-to-one chats and joins a multi-user room for each entry of
 * AppConfig.contactList. Incoming private and room messages are stored, then passed to UI
 * Handlers, vibration, a sound and status-bar notifications, depending on flags that screens set
 * here: chatActive, groupChatActive, inBackground and muted. Any exception in the connect thread
 * calls disconnect and arms a one-shot timer that retries the login, 10 s later on each try until
 * a login completes. setContext must run before messages arrive.
 */
package app.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import app.chat.model.ContactInfo;
import com.ixronix.ContactsPlus.AppConfig;
import com.ixronix.ContactsPlus.ContactDatabase;
import com.ixronix.ContactsPlus.MessageNotifier;
import com.ixronix.dh.R;
import com.ixronix.myspark.activity.ChatActivity;
import com.ixronix.myspark.activity.ChatContact;
import com.ixronix.myspark.activity.ChatGroupActivity;
import com.ixronix.myspark.fragment.FriendFragment;
import com.ixronix.myspark.fragment.GroupFragment;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ChatManager;
import org.jivesoftware.smack.ChatManagerListener;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.RosterGroup;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.OfflineMessageManager;
import org.jivesoftware.smackx.filetransfer.FileTransferListener;
import org.jivesoftware.smackx.filetransfer.FileTransferManager;
import org.jivesoftware.smackx.muc.DiscussionHistory;
import org.jivesoftware.smackx.muc.HostedRoom;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.RoomInfo;
import org.jivesoftware.smackx.packet.DelayInformation;

public class XmppManager {
    /**
     * Context saved by setContext; the vibrator, the message sound, the notifications and the
     * ContactDatabase objects built by the retry timers all use it.
     */
    private static Context context;
    /**
     * Built once from AppConfig.imServerHost when the class loads; being final, later changes to
     * AppConfig.imServerHost are not seen by login or initConnection.
     */
    public static final String serverName = (new StringBuilder()).append(AppConfig.imServerHost).toString();
    /**
     * Set by other code while the app is not in front; incoming private messages are then stored
     * unread, and private and room messages raise a status-bar notification.
     */
    public static boolean inBackground = false;
    /**
     * Set by the connect thread after presence is sent and cleared by disconnect; login and
     * loginWithHandler build nothing while it is true and the connection is up, and
     * createPrivateChat and fetchHostedRooms require it.
     */
    public static boolean loggedIn = false;
    public static boolean presenceFlagJ = false;
    public static boolean presenceFlag = false;
    public static boolean inCall = false;
    public static boolean sharingActive = false;
    /**
     * True while a one-to-one chat screen is open: private messages are then stored as read unless
     * inBackground is set, vibration and sound are skipped, and after a login createPrivateChat
     * reopens the chat with pendingChatJid.
     */
    public static boolean chatActive = false;
    /**
     * Room counterpart of chatActive: together with ChatGroupActivity.groupId it decides read
     * state and alerts in GroupMessageListener, and loginWithHandler sends MSG_CODE_21 at the end
     * of a login while it is set.
     */
    public static boolean groupChatActive = false;
    /**
     * Only cleared in this class, by disconnect.
     */
    public static boolean sessionReady = false;
    /**
     * When true, no vibration or sound is played for private or room messages; storing, list
     * refreshes and status-bar notifications still happen.
     */
    public static boolean muted = false;
    public static boolean idleFlag = false;
    /**
     * Codes for the Handler given to loginWithHandler; in this class only MSG_CODE_21 is sent by
     * name, after a login while groupChatActive is set, and a connect that leaves no socket sends
     * the literal 0.
     */
    public static final int MSG_CODE_0 = 0;
    public static final int MSG_CODE_1 = 1;
    public static final int MSG_CODE_2 = 2;
    public static final int MSG_CODE_3 = 3;
    public static final int MSG_CODE_4 = 4;
    public static final int MSG_CODE_5 = 5;
    public static final int MSG_CODE_6 = 6;
    public static final int MSG_CODE_7 = 7;
    public static final int MSG_CODE_8 = 8;
    public static final int MSG_CODE_9 = 9;
    public static final int MSG_CODE_10 = 10;
    public static final int MSG_CODE_11 = 11;
    public static final int MSG_CODE_12 = 12;
    public static final int MSG_CODE_13 = 13;
    public static final int MSG_CODE_14 = 14;
    public static final int MSG_CODE_15 = 15;
    public static final int MSG_CODE_16 = 16;
    public static final int MSG_CODE_17 = 17;
    public static final int MSG_CODE_18 = 18;
    public static final int MSG_CODE_19 = 19;
    public static final int MSG_CODE_20 = 20;
    public static final int MSG_CODE_21 = 21;
    /**
     * Notification id used by login for private-message alerts; posting with one fixed id makes
     * each new message replace the previous notification instead of adding another.
     */
    public static final int NOTIFY_ID_CHAT = 99;
    public static final int NOTIFY_ID_OTHER = 98;
    /**
     * JID of the private chat to reopen after a login; while it is empty createPrivateChat does
     * nothing.
     */
    public static String pendingChatJid = "";
    /**
     * Current session object, replaced by login, loginWithHandler and initConnection and set to
     * null by disconnect, so every use must allow for null or an unconnected object.
     */
    public static XMPPConnection connection;
    /**
     * Cached by getChatManager and cleared by disconnect, so each new connection gets its own
     * manager.
     */
    private static ChatManager chatManager;
    /**
     * Set only by createPrivateChat.
     */
    public static Chat currentChat;
    /**
     * Built anew on every login; it gives each chat the manager creates, local or incoming, a
     * listener that stores and forwards its messages.
     */
    private static ChatManagerListener chatListener;
    /**
     * Created lazily by getFileTransferManager and cleared by disconnect.
     */
    private static FileTransferManager fileTransferManager;
    private static FileTransferListener fileTransferListener;
    private static Vibrator vibrator;
    /**
     * Handler of the open room screen; it receives what=1 with a five-string record for each
     * stored message from the room ChatGroupActivity.groupId names.
     */
    private static Handler groupHandler;
    /**
     * Handler of the open private chat screen; it receives what=1 with a five-string record for
     * every stored private message.
     */
    private static Handler chatHandler;
    /**
     * Filled by refreshHostedRooms, which may reassign the field to another list object, so a
     * reference kept from before a refresh can point at a list no longer in use.
     */
    public static List<HostedRoom> hostedRooms = new ArrayList();
    /**
     * Rooms joined in the current session; entry n belongs with entry n of roomListeners, which
     * disconnect relies on to detach each listener from its own room.
     */
    public static List<MultiUserChat> joinedRooms = new ArrayList();
    public static List<GroupMessageListener> roomListeners = new ArrayList();
    private static TimerTask reconnectTask;
    /**
     * At most one retry is pending: both schedule methods cancel this timer before creating a new
     * one.
     */
    private static Timer reconnectTimer;
    public static boolean pendingRefresh = false;
    /**
     * When true the room list's GroupFragment.roomHandler is sent a refresh after each login and
     * after each stored room message.
     */
    public static boolean groupRefreshing = false;
    public static boolean connecting = false;
    public static Thread connectThread = null;
    public static Thread backgroundThread = null;
    /**
     * Set when the connect thread ends in an exception, just before that thread calls disconnect,
     * so disconnect does not interrupt the thread it is running on; cleared at the start of each
     * attempt.
     */
    private static Boolean connectFailed = Boolean.valueOf(false);
    /**
     * Re-entry guard: a disconnect call returns at once while another one is still running; it is
     * a plain Boolean field, not a lock.
     */
    public static Boolean disconnecting = Boolean.valueOf(false);
    public static String loginName;
    private static XmppManager instance;
    /**
     * Replaced on every successful connect and removed by disconnect before the socket is closed.
     */
    private static ConnectionStateListener connectionListener = new ConnectionStateListener();
    /**
     * Milliseconds before the next timed retry: it starts at 10000, each timer run adds 10000 (so
     * tries come after 10 s, 20 s, 30 s and so on), and a completed login sets it back to 10000.
     */
    private static int reconnectDelay = 10000;
    /**
     * Busy flag tested by refreshRooms so that only one pass runs at a time; login and
     * loginWithHandler set it while they start and the connect thread clears it when it ends.
     */
    public static boolean refreshingRooms = false;
    /**
     * Player of the most recent notification sound; each call of playNotificationSound replaces
     * it.
     */
    static MediaPlayer messagePlayer;

    /**
     * False both when there is no connection object and when the existing one has lost its socket.
     */
    public static boolean isConnected() {
        return connection != null && connection.isConnected();
    }

    /**
     * Joins room under the nickname userid and asks for room history since createDatetime, parsed
     * by DateUtil.parseDate, waiting up to Smack's packet reply timeout. A refusal or missing
     * answer raises XMPPException, which is printed and turned into a null result, so callers test
     * for null to mark a room as not joined.
     */
    public static MultiUserChat joinRoom(String createDatetime, String userid, String password, String room,
                                         XMPPConnection connection) {
        MultiUserChat newChat;
        try {
            newChat = new MultiUserChat(connection, room);
            DiscussionHistory history = new DiscussionHistory();
            Date date = DateUtil.parseDate(createDatetime);
            // Callers derive this time from the newest stored message of the room, so the server
            // resends only history after it instead of the whole backlog on every join.
            history.setSince(date);
            Log.v("date", createDatetime);
            newChat.join(userid, password, history, SmackConfiguration.getPacketReplyTimeout());
            System.out.println("会议室加入成功........");
        } catch (XMPPException e) {
            e.printStackTrace();
            System.out.println("会议室加入失败........" + e.toString());
            newChat = null;
        }
        return newChat;
    }

    /**
     * Builds a new player for R.raw.msg on every call and releases it in its completion listener,
     * so several messages in a row each play their own copy. MediaPlayer.create returns null when
     * the sound cannot be prepared; the NullPointerException that follows is caught with any other
     * error and printed, so a failed sound never stops message handling.
     */
    public static void playNotificationSound() {
        try {
            messagePlayer = MediaPlayer.create(context, R.raw.msg);
            if (messagePlayer.isPlaying()) {
                messagePlayer.stop();
            }
            messagePlayer.start();
            messagePlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer arg0) {
                    arg0.release();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only builds a new, unconnected XMPPConnection, and only when no logged-in connected session
     * exists; it neither connects nor logs in, so a later login call is still needed to use it.
     */
    public static void initConnection() {
        if (connection == null || !loggedIn || !connection.isConnected()) {
            SmackProviderRegistrar
                    .registerProviders(ProviderManager.getInstance());
            ConnectionConfiguration config = new ConnectionConfiguration(serverName, 5222);
            config.setReconnectionAllowed(true);
            // Smack is told not to send presence on login because the connect thread first fetches
            // the offline messages and then sends an available presence itself.
            config.setSendPresence(false);
            config.setSASLAuthenticationEnabled(false);
            config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
            config.setDebuggerEnabled(false);
            connection = new XMPPConnection(config);
            Log.v("connect","被调用了");
        }
    }

    /**
     * Rebuilds hostedRooms from the server's room services and the rooms under each. Nothing
     * changes when the top-level query returns null or nothing, or while loggedIn is false. The
     * old list is copied into temp first; if any service then yields no rooms, hostedRooms is
     * pointed at that copy, which drops the rooms added so far in this pass.
     */
    public static void refreshHostedRooms() {
        List<HostedRoom> temp = new ArrayList<HostedRoom>(hostedRooms);
        // fetchHostedRooms runs on instance, set by login, loginWithHandler or getInstance, and
        // returns null unless logged in and connected.
        Collection<HostedRoom> plainHostedRooms = instance.fetchHostedRooms();

        if (plainHostedRooms != null && plainHostedRooms.size() > 0) {
            hostedRooms.clear();

            for (HostedRoom room : plainHostedRooms) {
                System.out.println("groupHostRooms");
                if (loggedIn) {
                    Collection<HostedRoom> subRooms = getInstance().fetchSubRooms(room);
                    if (subRooms != null && subRooms.size() > 0) {
                        for (HostedRoom subRoom : subRooms) {
                            Log.v("refresh JID",subRoom.getJid());
                            // Keeps only entries whose JID has an '@' after at least one
                            // character, so service names and JIDs starting with '@' are skipped.
                            if (subRoom.getJid().indexOf("@") > 0) {
                                // A room is kept when either JID contains AppConfig.currentUser,
                                // or else when either contains "u_". E.g. with currentUser "u_7"
                                // under service "svc", "g1@svc" is dropped by both tests while
                                // "u_3room@svc" is kept by the second.
                                if ((room.getJid().contains(AppConfig.currentUser))
                                        || (subRoom.getJid().contains(AppConfig.currentUser))) {
                                    hostedRooms.add(subRoom);
                                } else if ((subRoom.getJid().contains("u_"))
                                        || (room.getJid().contains("u_"))) {
                                    hostedRooms.add(subRoom);
                                }
                            } else {
                                continue;
                            }
                        }
                    } else {
                        // From here on hostedRooms is the copy itself, so rooms from later
                        // services in this loop are added to that copy.
                        hostedRooms = temp;
                    }
                }
            }
        }
    }

    /**
     * Rejoins every room of AppConfig.contactList on the current connection without reading the
     * database: the password comes from AppConfig.cacheMapB and the last message time from
     * AppConfig.cacheMapA, which login fills. Contacts whose join fails are removed from
     * contactList. A call made while refreshingRooms is true only logs and returns.
     */
    public static void refreshRooms(final ContactDatabase dbHelper) {
        if(!refreshingRooms){
            try{
                refreshingRooms = true;
                Log.v("room size", AppConfig.contactList.size() + "_____");
                // The old join state is dropped only when there is something to rejoin; with an
                // empty contact list joinedRooms and roomListeners keep their entries.
                if (AppConfig.contactList.size()> 0) {
                    joinedRooms.clear();
                    roomListeners.clear();

                }
                // One slot per contact: 0 means joined, k+1 means the join at index k failed, and
                // the +1 keeps a failure at index 0 from reading as success. E.g. three rooms
                // where only the first fails give [1, 0, 0], so contacts 1 and 2 are kept.
                final int[] isDeleted = new int[AppConfig.contactList.size()];
                for (int k = 0; k < AppConfig.contactList.size(); k++) {
                    String groupID = AppConfig.contactList.get(k).getNickname();

                    System.out.println("jid" + groupID);

                    String roompwd = "";
                    // A missing cache entry falls back to an empty password and an empty time.
                    roompwd = AppConfig.cacheMapB.get(groupID) == null ? "" : AppConfig.cacheMapB
                            .get(groupID);

                    String latestTime = "";
                    latestTime = AppConfig.cacheMapA.get(groupID) == null ? ""
                            : AppConfig.cacheMapA.get(groupID);

                    // With no cached message time AppConfig.currentTheme is passed as the history
                    // start; otherwise the cached time goes through DateUtil.plusTwoSeconds first.
                    if (latestTime.equals("")) {
                        latestTime = AppConfig.currentTheme;
                    } else {
                        latestTime = DateUtil.plusTwoSeconds(latestTime);
                    }

                    System.out.println(latestTime);
                    // The nickname used in every room is AppConfig.sessionCookie, the account
                    // saved by login, which lets GroupMessageListener recognise the user's own
                    // room messages.
                    MultiUserChat chat = joinRoom(latestTime, AppConfig.sessionCookie,
                            roompwd, groupID, connection);
                    if (chat != null) {
                        GroupMessageListener roomListener = new GroupMessageListener(
                                groupID, dbHelper);
                        // The room and its listener go into the two lists in the same step, which
                        // keeps their indexes aligned for disconnect.
                        chat.addMessageListener(roomListener);
                        joinedRooms.add(chat);
                        roomListeners.add(roomListener);
                        isDeleted[k] = 0;
                        Log.v("建立房间", "成功");
                    } else {
                        isDeleted[k] = k + 1;
                        Log.v("建立房间", "失败");
                    }
                }

                // keep only the rooms that could be joined
                List<ContactInfo> contacts = new ArrayList<ContactInfo>();
                // Keeps the contacts whose slot is still 0, in their old order, and refills the
                // same contactList object instead of assigning a new list, so other holders of it
                // see the result.
                for (int i = 0; i < AppConfig.contactList.size(); i++) {
                    if (isDeleted[i] == 0) {
                        contacts.add(AppConfig.contactList.get(i));
                    }
                }
                AppConfig.contactList.clear();
                for (int i = 0; i < contacts.size(); i++) {
                    AppConfig.contactList.add(contacts.get(i));
                }
                // Attaches the private-chat listener again; after disconnect both are null and
                // nothing is attached.
                if (chatListener != null && chatManager != null) {
                    chatManager.addChatListener(chatListener);
                }
                refreshingRooms = false;
            }catch(IllegalStateException e){
                refreshingRooms = false;
            }
        }else{
            Log.v("isfresh", "it is refreshing");
        }


    }

    /**
     * Must be called before messages arrive, because the vibrator looked up here and every sound
     * and notification use this context.
     */
    public static void setContext(Context ctx) {
        context = ctx;
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    /**
     * Passing null stops room updates to a screen; GroupMessageListener checks for null before
     * sending.
     */
    public static void setGroupHandler(Handler h) {
        groupHandler = h;
    }

    /**
     * Passing null stops private-message updates to a screen; both message listeners check for
     * null before sending.
     */
    public static void setChatHandler(Handler h) {
        chatHandler = h;
    }

    /**
     * Arms a one-shot daemon timer that calls login with the saved account after reconnectDelay
     * ms. Cancelling the previous timer first means repeated failures never leave several retries
     * pending, and a daemon timer does not keep the process alive on its own.
     */
    public synchronized static void scheduleReconnect() {

        if (reconnectTimer != null) {
            reconnectTimer.cancel();
        }
        reconnectTimer = new Timer(true);
        reconnectTask = new TimerTask() {
            @Override
            public void run() {


                // login returns as soon as the connect thread is started, and only then is the
                // delay raised; the next retry, scheduled by that thread if it fails, reads the
                // field at the time it schedules.
                login(new ContactDatabase(XmppManager.context), AppConfig.sessionCookie, "1");
                Log.v("timer", reconnectDelay + "s后连接");

                reconnectDelay += 10000;
            }
        };
        reconnectTimer.schedule(reconnectTask, reconnectDelay);

    }

    /**
     * Same retry as scheduleReconnect but through loginWithHandler, so the retried session keeps
     * reporting to handler; the two share one timer and one delay, so calling either cancels a
     * retry armed by the other.
     */
    public synchronized static void scheduleReconnectWithHandler(final Handler handler) {
        if (reconnectTimer != null) {
            reconnectTimer.cancel();
        }
        reconnectTimer = new Timer(true);
        reconnectTask = new TimerTask() {

            @Override
            public void run() {
                loginWithHandler(new ContactDatabase(XmppManager.context), handler, AppConfig.sessionCookie, "1");
                Log.v("timer", reconnectDelay + "s后连接");

                reconnectDelay += 10000;
            }
        };
        reconnectTimer.schedule(reconnectTask, reconnectDelay);

    }

    /**
     * Starts a session that reports to handler. It does nothing more while a logged-in connection
     * is up; otherwise it builds a new connection and leaves connecting, logging in, storing
     * offline messages and joining rooms to connectThread. The method returns before any of that
     * finishes, and being synchronized orders only the setup in the calling thread, not the
     * worker's steps.
     */
    public synchronized static void loginWithHandler(final ContactDatabase dbHelper, final Handler handler, final String account, final String password) {
        AppConfig.sessionCookie = account;
        loginName = account;
        Log.v("xmpp login", "0");
        // The account is already stored in sessionCookie and loginName before this test, even when
        // it is null or empty.
        if (account == null || account.equals(""))
            return;

        Log.v("xmpp login", "1");
        if (instance == null) {
            Log.v("xmpp login", "2");
            instance = new XmppManager();
        }

        // A missing, disconnected or not logged-in connection is always replaced by a new
        // XMPPConnection object rather than reconnected.
        if (connection == null || !loggedIn || !connection.isConnected()) {
            Log.v("xmpp login", "3");
            refreshingRooms = true;
            SmackProviderRegistrar
                    .registerProviders(ProviderManager.getInstance());

            ConnectionConfiguration config = new ConnectionConfiguration(serverName, 5222);
            config.setReconnectionAllowed(true);
            config.setSendPresence(false);
            config.setSASLAuthenticationEnabled(false);
            config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
            config.setDebuggerEnabled(false);

            final Runnable connectTask = new Runnable() {
                public void run() {
                }
            };
            // The new object replaces connection before it connects, so other methods see an
            // unconnected connection until the worker's connect() returns.
            connection = new XMPPConnection(config);

            connectThread = new Thread() {
                public void run() {
                    super.run();

                    // Cleared at the start of each attempt so that disconnect may interrupt this
                    // thread while it is still running normally.
                    connectFailed = false;
                    try {
                        // Blocks this worker thread; an XMPPException from it goes to the failure
                        // path at the end.
                        connection.connect();

                        if (connection == null || !connection.isConnected()) {
                            // Reports with message 0 that no socket is up; this path schedules no
                            // retry.
                            handler.sendEmptyMessage(0);
                            return;
                        }

                        connectionListener = new ConnectionStateListener();
                        connection.addConnectionListener(connectionListener);

                        // If another path has already logged in, the delay is reset and the thread
                        // ends without a second login.
                        if (loggedIn || !connection.isConnected()) {
                            reconnectDelay = 10000;
                            return;
                        }
                        // A rejected or failed login throws and ends in disconnect plus a timed
                        // retry.
                        connection.login(account, password);

                        // Offline messages are fetched before any presence is sent, which is why
                        // the configuration turns automatic presence off.
                        OfflineMessageManager offlineMessageManager = new OfflineMessageManager(connection);

                        // All offline messages are written in one transaction:
                        // markTransactionSuccessful is reached only after every message is
                        // inserted and the server copies are deleted; an exception skips it and is
                        // printed, while finally still ends the transaction and closes the
                        // database, and the login goes on.
                        ContactDatabase.openDatabase();
                        dbHelper.beginTransaction();
                        try {
                            if (offlineMessageManager.getMessageCount() > 0) {
                                Iterator<Message> messages = offlineMessageManager
                                        .getMessages();

                                Iterator<Message> it = messages;
                                while (it.hasNext()) {
                                    Message recievedMessage = (Message) it.next();
                                    // The stored DateTime comes from the stanza XML, through
                                    // DateUtil.formatStampTime and normalizeDateTime, rather than
                                    // from the device clock used for live messages.
                                    String stamp = recievedMessage.toXML();
                                    String from = recievedMessage.getFrom();
                                    // Sender name is the text before the first '@' of the from
                                    // JID, e.g. "u_12@host/res" gives "u_12"; a JID without '@'
                                    // makes substring throw.
                                    String userName = from.substring(0, from.indexOf("@"));
                                    Log.v("xmpp", "userName");
                                    // MessageJson.parseMessage returns a map whose "data" entry
                                    // holds the message text and whose "type" entry holds a tag; a
                                    // missing "data" entry throws here.
                                    String body = MessageJson.parseMessage(recievedMessage.getBody()).get("data").toString();

                                    ContentValues values = new ContentValues();
                                    values.put("Name", userName);

                                    values.put("DateTime",
                                            DateUtil.normalizeDateTime(DateUtil.formatStampTime(stamp)));
                                    values.put("IsMsgType", 1);
                                    // A body whose data contains "/" + imHelperName + "/upload" is
                                    // stored whole with SuccessSend 0; any other message stores
                                    // only the data text with SuccessSend 1. E.g. with
                                    // imHelperName "im", data "/im/upload/a.png" matches.
                                    if (body.contains("/" + AppConfig.imHelperName + "/upload")) {
                                        values.put("SuccessSend", 0);
                                        values.put("Text", recievedMessage.getBody());
                                    } else {
                                        values.put("SuccessSend", 1);
                                        values.put("Text", body);
                                    }
                                    // Marked read only when a chat screen is open and the app is
                                    // in front; otherwise unread.
                                    if (chatActive && !inBackground)
                                        values.put("IsRead", 1);
                                    else
                                        values.put("IsRead", 0);
                                    dbHelper.insertChatRecord(values);
                                }

                                offlineMessageManager.deleteMessages();

                                dbHelper.markTransactionSuccessful();
                            }

                        } catch (Exception e1) {
                            e1.printStackTrace();
                            System.out.println("offline-catch");
                        } finally {

                            dbHelper.endTransaction();
                            ContactDatabase.closeDatabase();

                        }
                        // Presence goes out only now, after the offline messages are handled.
                        Presence presence = new Presence(
                                Presence.Type.available);
                        connection.sendPacket(presence);
                        System.out.println("offline-end");
                        // Caches the new connection's chat manager; chatListener is attached to it
                        // only after the rooms are joined.
                        getChatManager();
                        loggedIn = true;

                        // Each chat the manager creates, opened here or started by an incoming
                        // message, gets a listener that stores the message, alerts the user and
                        // forwards it to the open chat screen.
                        chatListener = new ChatManagerListener() {
                            public void chatCreated(final Chat chat,
                                                    final boolean createdLocally) {
                                chat.addMessageListener(new MessageListener() {
                                    public void processMessage(Chat chat,
                                                               Message message) {

                                        HashMap<String, String> currentMsg = new HashMap<String, String>();
                                        currentMsg = MessageJson.parseMessage(message.getBody());
                                        String data = currentMsg.get("data");
                                        String type = currentMsg.get("type");

                                        // A "[消息]" tag sends the room list what=1 and a "[退出]" tag
                                        // sends it what=0; errors from these calls, such as a
                                        // roomHandler that is not set, are printed and ignored.
                                        if (type.equals("[消息]")) {

                                            try {
                                                GroupFragment.roomHandler.sendEmptyMessage(1);
                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }
                                            Log.v("fresh", "信息来刷新了");
                                        } else {
                                            Log.v("fresh", "信息来没有刷新" + type);
                                        }
                                        if (type.equals("[退出]")) {
                                            // The data of this tag is split at '@' and msg[1] is
                                            // read, so it needs at least one '@' or
                                            // ArrayIndexOutOfBoundsException is thrown.
                                            String[] msg = data.split("@");
                                            String room = msg[1];
                                            try {
                                                GroupFragment.roomHandler.sendEmptyMessage(0);
                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }
                                        }

                                        String from = message.getFrom();
                                        String countId = from.substring(0,
                                                from.indexOf("@"));

                                        ContentValues values = new ContentValues();
                                        values.put("Name", countId);
                                        // Live messages are stamped with the device clock at
                                        // arrival, unlike offline ones, whose time comes from the
                                        // stanza.
                                        values.put("DateTime",
                                                DateUtil.formatNowWithPattern("yyyy-MM-dd  HH:mm:ss"));
                                        values.put("IsMsgType", 1);
                                        if (data.contains("/" + AppConfig.imHelperName + "/upload")) {
                                            values.put("SuccessSend", 0);
                                            values.put("Text", message.getBody());
                                        } else {
                                            values.put("Text", data);
                                            values.put("SuccessSend", 1);
                                        }

                                        if (chatActive && !inBackground)
                                            values.put("IsRead", 1);
                                        else
                                            values.put("IsRead", 0);
                                        // The database is opened only around the insert; the int
                                        // insertChatRecord returns is passed to the chat screen as
                                        // chatRecord[2].
                                        ContactDatabase.openDatabase();
                                        int msgID = dbHelper.insertChatRecord(values);
                                        ContactDatabase.closeDatabase();
                                        // The two alerts follow separate settings: vibration needs
                                        // AppConfig.isLoggedIn and the sound AppConfig.isSyncing,
                                        // and both are skipped while a chat screen is open or
                                        // muted is set.
                                        if (!muted) {
                                            if (AppConfig.isLoggedIn
                                                    && !chatActive) {
                                                // Pattern in ms: wait 45, vibrate 250, wait 45,
                                                // vibrate 250; -1 plays it once without repeating.
                                                vibrator.vibrate(new long[]{45,
                                                                250, 45, 250},
                                                        -1);
                                            }
                                            if (AppConfig.isSyncing
                                                    && !chatActive) {
                                                playNotificationSound();
                                            }
                                        }

                                        // refresh current item

                                        try {
                                            // Asks the friend list to refresh after 1000 ms; an
                                            // error such as an unset refreshHandler is printed and
                                            // ignored.
                                            FriendFragment.refreshHandler.sendEmptyMessageDelayed(0,
                                                    1000l);
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                        // refresh current chat
                                        if (chatHandler != null) {
                                            // Record layout the chat screen reads: sender id,
                                            // text, stored id, short current time, and "IN" for a
                                            // received message.
                                            String[] chatRecord = new String[5];
                                            chatRecord[0] = countId;
                                            chatRecord[1] = data;
                                            chatRecord[2] = String.valueOf(msgID);
                                            chatRecord[3] = DateUtil.formatShortNow();
                                            chatRecord[4] = "IN";
                                            android.os.Message chatMsg = chatHandler
                                                    .obtainMessage();
                                            chatMsg.what = 1;
                                            chatMsg.obj = chatRecord;
                                            chatMsg.sendToTarget();
                                        } else {
                                            Log.v("myHandler--->",
                                                    "myHandler is null");
                                        }

                                        // In background the sender's name and avatar are read from
                                        // the database and MessageNotifier is given the name,
                                        // sender id, type tag and avatar to post the notification.
                                        if (inBackground) {
                                            Log.v("notify", "0");
                                            ContactDatabase.openDatabase();
                                            String senderName = dbHelper.getStaffNameByChPrefix(countId);
                                            String senderAvatar = dbHelper.getUserHead(countId);
                                            ContactDatabase.closeDatabase();
                                            Log.v("notify", "1");
                                            MessageNotifier messageNotifier = new MessageNotifier(context);
                                            Log.v("notify", "2");
                                            messageNotifier.showChatNotification(senderName, countId, type, senderAvatar);
                                            Log.v("notify", "3");
                                        }
                                        Log.v("notify", "4");
                                    }
                                });
                            }
                        };

                        Log.v("xmpp point----->", "0");

                        // Rooms are joined as in refreshRooms, but the last message time and
                        // password are read from the database here, and the time is cached in
                        // AppConfig.cacheMapA for later refreshRooms calls.
                        if (AppConfig.contactList.size() > 0) {
                            joinedRooms.clear();
                            roomListeners.clear();
                            Log.v("xmpp point----->", "1");
                        }

                        Log.v("xmpp point----->", "2");

                        int[] isDeleted = new int[AppConfig.contactList.size()];
                        for (int k = 0; k < AppConfig.contactList.size(); k++) {
                            Log.v("xmpp point----->", "3");
                            String groupTableName = AppConfig.contactList.get(k).getNickname();
                            System.out.println("jid" + groupTableName);

                            String roompwd = "";
                            String latestTime = "";
                            ContactDatabase.openDatabase();
                            try {
                                // If the database throws IllegalStateException, latestTime and
                                // roompwd stay empty and the room is joined with the fallback
                                // start time.
                                latestTime = dbHelper.getLatestGroupDateTime(groupTableName);
                                roompwd = dbHelper.getRoomPassword(groupTableName);
                            } catch (IllegalStateException e) {
                                e.printStackTrace();
                            }

                            ContactDatabase.closeDatabase();

                            AppConfig.cacheMapA.put(groupTableName, latestTime);
                            // Logs only whether a password exists, never the password itself.
                            Log.v("password", (roompwd.equals("") ? "" : "******") + "___");
                            if (latestTime.equals("")) {
                                latestTime = AppConfig.currentTheme;
                            } else {
                                latestTime = DateUtil.plusTwoSeconds(latestTime);
                            }

                            System.out.println(latestTime);
                            MultiUserChat chat = null;
                            // Once the socket has dropped, joining is skipped and the room counts
                            // as failed.
                            if (connection.isConnected()) {
                                // The password passed is AppConfig.cacheMapB's entry, not roompwd
                                // read above; a missing entry passes null.
                                chat = joinRoom(latestTime, AppConfig.sessionCookie, AppConfig.cacheMapB.get(groupTableName), groupTableName, connection);
                            }
                            if (chat != null) {
                                GroupMessageListener roomListener = new GroupMessageListener(
                                        groupTableName, dbHelper);
                                chat.addMessageListener(roomListener);
                                joinedRooms.add(chat);
                                roomListeners.add(roomListener);
                                isDeleted[k] = 0;
                                Log.v("建立房间", "成功");
                            } else {
                                // Failed rooms stay in AppConfig.contactList on this path; only
                                // refreshRooms removes them.
                                isDeleted[k] = k + 1;
                                Log.v("建立房间", "失败");
                            }
                        }
                        Log.v("xmpp point----->", "4");
                        // The private-chat listener is attached only after every room join has
                        // been tried, so private chats created while the joins run do not get it.
                        if (chatListener != null && chatManager != null) {
                            chatManager.addChatListener(chatListener);
                        }

                        // Reopens the chat a screen was showing before the session was rebuilt.
                        if (chatActive) {
                            createPrivateChat();
                        }

                        // refresh current item
                        if (groupRefreshing) {
                            // Tells the room list to redraw now that the rooms are joined again.
                            GroupFragment.roomHandler.sendEmptyMessage(1);
                            Log.v("isfresh", "刷新了啦啦啦啦啦");
                        } else {
                            Log.v("isfresh", "没有刷新了啦啦啦啦啦");
                        }

                        // Tells the caller, when a room screen is open, that the rooms are joined
                        // again.
                        if (groupChatActive) {
                            handler.sendEmptyMessage(MSG_CODE_21);
                        }

                        // Success path: busy flags cleared and the retry delay back to 10000 ms.
                        connecting = false;
                        refreshingRooms = false;

                        reconnectDelay = 10000;

                    } catch (XMPPException e) {
                        System.out.println("XMPPException");
                        refreshingRooms = false;
                        connectFailed = true;
                        connecting = false;
                        e.printStackTrace();
                        disconnect();
                        scheduleReconnectWithHandler(handler);

                    } catch (NullPointerException e) {
                        System.out.println("NullPointerException:" + e);
                        refreshingRooms = false;
                        connectFailed = true;
                        connecting = false;
                        e.printStackTrace();
                        disconnect();
                        scheduleReconnectWithHandler(handler);

                    } catch (IllegalStateException e) {
                        System.out.println("connect-catch:" + e);
                        refreshingRooms = false;
                        connectFailed = true;
                        connecting = false;
                        e.printStackTrace();
                        disconnect();
                        scheduleReconnectWithHandler(handler);
                    } catch (Exception e) {
                        System.out.println("exception:" + e);
                        refreshingRooms = false;
                        connectFailed = true;
                        connecting = false;
                        e.printStackTrace();
                        disconnect();
                        scheduleReconnectWithHandler(handler);
                    }

                }
            };
            // refreshingRooms is cleared right after the thread starts, in the calling thread; the
            // worker clears it again when it ends.
            connectThread.start();
            refreshingRooms = false;

        }

    }

    /**
     * Same sequence as loginWithHandler but without a Handler: a connect that leaves no socket
     * only logs, no MSG_CODE_21 is sent, failures retry through scheduleReconnect, and background
     * private messages are posted directly as notification NOTIFY_ID_CHAT.
     */
    public synchronized static void login(final ContactDatabase dbHelper, final String account, final String password) {
        AppConfig.sessionCookie = account;
        loginName = account;
        Log.v("xmpp login", "0");
        if (account == null || account.equals(""))
            return;

        Log.v("xmpp login", "1");
        if (instance == null) {
            Log.v("xmpp login", "2");
            instance = new XmppManager();
        }

        if (connection == null || !loggedIn || !connection.isConnected()) {
            Log.v("xmpp login", "3");
            refreshingRooms = true;
            SmackProviderRegistrar
                    .registerProviders(ProviderManager.getInstance());

            ConnectionConfiguration config = new ConnectionConfiguration(serverName, 5222);
            config.setReconnectionAllowed(true);
            config.setSendPresence(false);
            config.setSASLAuthenticationEnabled(false);
            config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
            config.setDebuggerEnabled(false);

            final Runnable connectTask = new Runnable() {
                public void run() {
                }
            };

            connection = new XMPPConnection(config);

            connectThread = new Thread() {
                public void run() {
                    super.run();

                    connectFailed = false;
                    try {
                        connection.connect();

                        if (connection == null || !connection.isConnected()) {
                            Log.v("connectbyservice", "登录失败");
                            return;
                        }
                        connectionListener = new ConnectionStateListener();
                        connection.addConnectionListener(connectionListener);

                        if (loggedIn || !connection.isConnected()) {
                            reconnectDelay = 10000;
                            return;
                        }
                        connection.login(account, password);

                        OfflineMessageManager offlineMessageManager = new OfflineMessageManager(connection);

                        ContactDatabase.openDatabase();
                        dbHelper.beginTransaction();
                        try {
                            if (offlineMessageManager.getMessageCount() > 0) {
                                Iterator<Message> messages = offlineMessageManager
                                        .getMessages();

                                Iterator<Message> it = messages;
                                while (it.hasNext()) {
                                    Message recievedMessage = (Message) it.next();
                                    String stamp = recievedMessage.toXML();
                                    String from = recievedMessage.getFrom();
                                    String userName = from.substring(0, from.indexOf("@"));
                                    Log.v("xmpp", "userName");
                                    String body = MessageJson.parseMessage(recievedMessage.getBody()).get("data").toString();

                                    ContentValues values = new ContentValues();
                                    values.put("Name", userName);

                                    values.put("DateTime",
                                            DateUtil.normalizeDateTime(DateUtil.formatStampTime(stamp)));
                                    values.put("IsMsgType", 1);
                                    if (body.contains("/" + AppConfig.imHelperName + "/upload")) {
                                        values.put("SuccessSend", 0);
                                        values.put("Text", recievedMessage.getBody());
                                    } else {
                                        values.put("SuccessSend", 1);
                                        values.put("Text", body);
                                    }
                                    if (chatActive && !inBackground)
                                        values.put("IsRead", 1);
                                    else
                                        values.put("IsRead", 0);
                                    dbHelper.insertChatRecord(values);
                                }

                                offlineMessageManager.deleteMessages();

                                dbHelper.markTransactionSuccessful();
                            }

                        } catch (Exception e1) {
                            e1.printStackTrace();
                            System.out.println("offline-catch");
                        } finally {

                            dbHelper.endTransaction();
                            ContactDatabase.closeDatabase();

                        }
                        Presence presence = new Presence(
                                Presence.Type.available);
                        connection.sendPacket(presence);
                        System.out.println("offline-end");
                        getChatManager();
                        loggedIn = true;

                        chatListener = new ChatManagerListener() {
                            public void chatCreated(final Chat chat,
                                                    final boolean createdLocally) {
                                chat.addMessageListener(new MessageListener() {
                                    public void processMessage(Chat chat,
                                                               Message message) {

                                        HashMap<String, String> currentMsg = new HashMap<String, String>();
                                        currentMsg = MessageJson.parseMessage(message.getBody());
                                        String data = currentMsg.get("data");
                                        String type = currentMsg.get("type");

                                        if (type.equals("[消息]")) {
                                            GroupFragment.roomHandler.sendEmptyMessage(1);
                                            Log.v("fresh", "信息来刷新了");
                                        } else {
                                            Log.v("fresh", "信息来没有刷新" + type);
                                        }
                                        if (type.equals("[退出]")) {
                                            String[] msg = data.split("@");
                                            String room = msg[1];
                                            GroupFragment.roomHandler.sendEmptyMessage(0);
                                        }

                                        String from = message.getFrom();
                                        String countId = from.substring(0,
                                                from.indexOf("@"));

                                        ContentValues values = new ContentValues();
                                        values.put("Name", countId);
                                        values.put("DateTime",
                                                DateUtil.formatNowWithPattern("yyyy-MM-dd  HH:mm:ss"));
                                        values.put("IsMsgType", 1);
                                        if (data.contains("/" + AppConfig.imHelperName + "/upload")) {
                                            values.put("SuccessSend", 0);
                                            values.put("Text", message.getBody());
                                        } else {
                                            values.put("Text", data);
                                            values.put("SuccessSend", 1);
                                        }

                                        if (chatActive && !inBackground)
                                            values.put("IsRead", 1);
                                        else
                                            values.put("IsRead", 0);
                                        ContactDatabase.openDatabase();
                                        int msgID = dbHelper.insertChatRecord(values);
                                        ContactDatabase.closeDatabase();
                                        if (!muted) {
                                            if (AppConfig.isLoggedIn
                                                    && !chatActive) {
                                                vibrator.vibrate(new long[]{45,
                                                                250, 45, 250},
                                                        -1);
                                            }
                                            if (AppConfig.isSyncing
                                                    && !chatActive) {
                                                playNotificationSound();
                                            }
                                        }

                                        // refresh current item
                                        FriendFragment.refreshHandler.sendEmptyMessageDelayed(0, 1000l);

                                        // The background alert is built here rather than through
                                        // MessageNotifier: the title is
                                        // dbHelper.getStaffNameByChPrefix(countId), the text is
                                        // the type tag, and tapping opens ChatActivity with extra
                                        // "name" set to the sender id.
                                        if (inBackground) {
                                            ContactDatabase.openDatabase();
                                            String sAppMsg = dbHelper.getStaffNameByChPrefix(countId);
                                            ContactDatabase.closeDatabase();
                                            int apiId = R.drawable.ic_contactsplus;
                                            NotificationManager mNotificationManager = (NotificationManager)
                                                    context.getSystemService(Context.NOTIFICATION_SERVICE);
                                            Notification notification = new Notification();
                                            notification = new Notification(apiId, type, System.currentTimeMillis());
                                            notification.flags = Notification.FLAG_AUTO_CANCEL;
                                            Intent intent = new Intent(context, ChatActivity.class);
                                            intent.putExtra("name", countId);
                                            // FLAG_UPDATE_CURRENT replaces the extras of the
                                            // existing PendingIntent with request code 0, so the
                                            // notification always opens the latest sender.
                                            PendingIntent pendingIntent = PendingIntent.getActivity(
                                                    context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                                            NotificationCompat.Builder mBuilder =
                                                    new NotificationCompat.Builder(context);
                                            // setDefaults is called twice and the second call
                                            // replaces the first, so the notification uses the
                                            // default sound and lights but not the default
                                            // vibration.
                                            mBuilder.setTicker("消息").setContentTitle("" + sAppMsg)
                                                    .setSmallIcon(apiId)
                                                    .setDefaults(Notification.DEFAULT_ALL)
                                                    .setWhen(System.currentTimeMillis()).setContentText("" + type)
                                                    .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS)
                                                    .setContentIntent(pendingIntent);
                                            mNotificationManager.notify(NOTIFY_ID_CHAT, mBuilder.build());
                                        }

                                        // refresh current chat
                                        if (chatHandler != null) {
                                            String[] chatRecord = new String[5];
                                            chatRecord[0] = countId;
                                            chatRecord[1] = data;
                                            chatRecord[2] = String.valueOf(msgID);
                                            chatRecord[3] = DateUtil.formatShortNow();
                                            chatRecord[4] = "IN";
                                            android.os.Message chatMsg = chatHandler
                                                    .obtainMessage();
                                            chatMsg.what = 1;
                                            chatMsg.obj = chatRecord;
                                            chatMsg.sendToTarget();
                                        }
                                    }
                                });
                            }
                        };

                        Log.v("xmpp point----->", "0");

                        if (AppConfig.contactList.size() > 0) {
                            joinedRooms.clear();
                            roomListeners.clear();
                            Log.v("xmpp point----->", "1");
                        }

                        Log.v("xmpp point----->", "2");

                        int[] isDeleted = new int[AppConfig.contactList.size()];
                        for (int k = 0; k < AppConfig.contactList.size(); k++) {
                            Log.v("xmpp point----->", "3");
                            String groupTableName = AppConfig.contactList.get(k).getNickname();
                            System.out.println("jid" + groupTableName);

                            String roompwd = "";
                            String latestTime = "";
                            ContactDatabase.openDatabase();
                            try {
                                latestTime = dbHelper.getLatestGroupDateTime(groupTableName);
                                roompwd = dbHelper.getRoomPassword(groupTableName);
                            } catch (IllegalStateException e) {
                                e.printStackTrace();
                            }

                            ContactDatabase.closeDatabase();

                            AppConfig.cacheMapA.put(groupTableName, latestTime);
                            Log.v("password", (roompwd.equals("") ? "" : "******") + "___");
                            if (latestTime.equals("")) {
                                latestTime = AppConfig.currentTheme;
                            } else {
                                latestTime = DateUtil.plusTwoSeconds(latestTime);
                            }

                            System.out.println(latestTime);
                            MultiUserChat chat = null;
                            if (connection.isConnected())
                                chat = joinRoom(latestTime, AppConfig.sessionCookie, AppConfig.cacheMapB.get(groupTableName), groupTableName, connection);
                            if (chat != null) {
                                GroupMessageListener roomListener = new GroupMessageListener(
                                        groupTableName, dbHelper);
                                chat.addMessageListener(roomListener);
                                joinedRooms.add(chat);
                                roomListeners.add(roomListener);
                                isDeleted[k] = 0;
                                Log.v("建立房间", "成功");
                            } else {
                                isDeleted[k] = k + 1;
                                Log.v("建立房间", "失败");
                            }
                        }
                        Log.v("xmpp point----->", "4");
                        if (chatListener != null && chatManager != null) {
                            chatManager.addChatListener(chatListener);
                        }

                        if (chatActive) {
                            createPrivateChat();
                        }

                        // refresh current item
                        if (groupRefreshing) {
                            GroupFragment.roomHandler.sendEmptyMessage(1);
                            Log.v("isfresh", "刷新了啦啦啦啦啦");
                        } else {
                            Log.v("isfresh", "没有刷新了啦啦啦啦啦");
                        }

                        connecting = false;
                        refreshingRooms = false;

                        reconnectDelay = 10000;

                    } catch (XMPPException e) {
                        System.out.println("XMPPException");
                        refreshingRooms = false;
                        connectFailed = true;
                        connecting = false;
                        e.printStackTrace();
                        disconnect();
                        // Retries through login again, without a handler.
                        scheduleReconnect();

                    } catch (NullPointerException e) {
                        System.out.println("NullPointerException:" + e);
                        refreshingRooms = false;
                        connectFailed = true;
                        connecting = false;
                        e.printStackTrace();
                        disconnect();
                        scheduleReconnect();

                    } catch (IllegalStateException e) {
                        System.out.println("connect-catch:" + e);
                        refreshingRooms = false;
                        connectFailed = true;
                        connecting = false;
                        e.printStackTrace();
                        disconnect();
                        scheduleReconnect();
                    } catch (Exception e) {
                        System.out.println("exception:" + e);
                        refreshingRooms = false;
                        connectFailed = true;
                        connecting = false;
                        e.printStackTrace();
                        disconnect();
                        scheduleReconnect();
                    }

                }
            };
            connectThread.start();
            refreshingRooms = false;

        }

    }

    /**
     * Opens a chat with pendingChatJid and keeps it in currentChat; without a login, a JID or a
     * manager, currentChat is left as it was. No listener is passed because the manager hands the
     * new chat to chatListener, which attaches its own.
     */
    public static void createPrivateChat() {
        if (loggedIn && !pendingChatJid.equals("") && chatManager != null) {
            currentChat = chatManager.createChat(pendingChatJid, null);
        }
    }

    /**
     * Tears down the session and all state tied to it: interrupts a running connect thread unless
     * that thread is the failing caller, closes the socket, drops the cached managers and chat
     * listener, clears loggedIn and sessionReady and detaches every room listener. Returns at once
     * when there is no connection or another disconnect is running.
     */
    public static void disconnect() {
        if (connection == null || disconnecting)
            return;

        disconnecting = true;
        System.out.println("disconect");
        if (connectThread.isAlive() && !connectFailed) {
            System.out.println("mythread-stop");
            connectThread.interrupt();
            connectThread = null;
            connecting = false;
        }
        // remove connection listeners
        connection.removeConnectionListener(connectionListener);

        // A NullPointerException while closing is printed and ignored so the fields below are
        // still reset.
        try {
            connection.disconnect();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        // With connection null, isConnected is false and the next login builds a new connection.
        connection = null;

        chatManager = null;
        chatListener = null;
        fileTransferManager = null;
        loggedIn = false;
        sessionReady = false;
        // Relies on joinedRooms and roomListeners being index-aligned: room n gets back listener
        // n.
        for (int n = 0; n < joinedRooms.size(); n++) {
            joinedRooms.get(n).removeMessageListener(roomListeners.get(n));
        }
        joinedRooms.clear();
        roomListeners.clear();

        disconnecting = false;

    }

    /**
     * Fetches and caches the manager only while connected; otherwise returns whatever is cached,
     * which is null after disconnect.
     */
    public static ChatManager getChatManager() {
        if (chatManager == null && isConnected()) {
            chatManager = connection.getChatManager();
            Log.v("xmpp cm", "取得ChatManager");
        } else {
            Log.v("xmpp cm", "没有取得ChatManager");
        }
        return chatManager;
    }

    public static XMPPConnection getConnection() {
        return connection;
    }

    /**
     * Built lazily on the current connection and reset by disconnect, so the first call after a
     * reconnect binds it to the new connection.
     */
    public static FileTransferManager getFileTransferManager() {
        if (fileTransferManager == null) {
            fileTransferManager = new FileTransferManager(getConnection());
        }
        return fileTransferManager;
    }

    /**
     * Indexes follow join order; List.get throws IndexOutOfBoundsException outside the joined
     * rooms.
     */
    public static MultiUserChat getJoinedRoom(int index) {
        return joinedRooms.get(index);
    }

    /**
     * Linear search by exact room JID string; null when that room is not joined in this session.
     */
    public static MultiUserChat findJoinedRoom(String room) {
        for (int i = 0; i < joinedRooms.size(); i++) {
            if (joinedRooms.get(i).getRoom().equals(room)) {
                return joinedRooms.get(i);
            }
        }

        return null;
    }

    /**
     * Creates the shared object on first use; login and loginWithHandler set the same field.
     */
    public static XmppManager getInstance() {
        if (instance == null)
            instance = new XmppManager();
        return instance;
    }

    /**
     * Lists the room services on the server's own service name; returns null when not logged in,
     * not connected or on error. On error it also calls initConnection, which replaces connection
     * only when no logged-in connected session exists.
     */
    public Collection<HostedRoom> fetchHostedRooms() {
        Collection<HostedRoom> rooms = null;
        try {
            if (loggedIn && connection.isConnected()) {
                Log.v("connect", connection.getServiceName());
                rooms = MultiUserChat.getHostedRooms(connection,
                        connection.getServiceName());
            }
        } catch (XMPPException e) {
            System.out.println("获取房间失败 " + e.toString());
            initConnection();
            e.printStackTrace();
        }
        return rooms;
    }

    public XMPPConnection getActiveConnection() {
        return connection;
    }

    /**
     * Lists the rooms under group by querying its JID as the service; null on error.
     */
    public Collection<HostedRoom> fetchSubRooms(HostedRoom group) {
        Collection<HostedRoom> subRooms = null;
        try {
            subRooms = MultiUserChat.getHostedRooms(connection,
                    group.getJid());
        } catch (XMPPException e) {
            e.printStackTrace();
        }

        return subRooms;
    }

    /**
     * Copies the roster's groups into a new list, so the caller can change the list without
     * touching the roster.
     */
    public List<RosterGroup> getRosterGroups() {
        Roster roster = connection.getRoster();

        List<RosterGroup> rosterGroups = new ArrayList<RosterGroup>();
        for (RosterGroup group : roster.getGroups()) {
            rosterGroups.add(group);
        }

        return rosterGroups;
    }

    /**
     * Returns null when the room query fails.
     */
    public RoomInfo getRoomInfo(HostedRoom hRoom) {
        RoomInfo info = null;
        try {
            info = MultiUserChat.getRoomInfo(connection, hRoom.getJid());
        } catch (XMPPException e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * Stores each message of one room. It skips the user's own messages and packet ids already
     * stored, and a second check on text, time and sender guards the insert. Only live messages
     * vibrate or play a sound. After storing, the room list, the notification bar and the open
     * room screen are updated.
     */
    public static class GroupMessageListener implements PacketListener {
        String groupName;
        ContactDatabase dbHelper;

        public GroupMessageListener(String groupName, ContactDatabase dbHelper) {
            this.groupName = groupName;
            this.dbHelper = dbHelper;
        }

        public void processPacket(Packet packet) {

            // Added through addMessageListener, so the packets passed in are messages and the cast
            // holds.
            org.jivesoftware.smack.packet.Message message = (org.jivesoftware.smack.packet.Message) packet;

            // The database stays open for the whole packet and is closed in finally, also when
            // parsing throws.
            ContactDatabase.openDatabase();
            try {
            System.out.println(message.toXML());
            // In a room JID the resource is the sender's nickname, e.g. "g1@svc/u_12" gives
            // "u_12"; it equals sessionCookie for the user's own messages because every join uses
            // sessionCookie as the nickname.
            String name = StringUtils.parseResource(message.getFrom());
            Log.v("from " + groupName, "from:" + name + "\nid:" + message.getPacketID());
            // The packet id is also stored as GroupId, so a message that comes again with the same
            // id is dropped by isGroupExist.
            if (!name.equals(AppConfig.sessionCookie) && !dbHelper.isGroupExist(message.getPacketID())) {
                ChatContact info = new ChatContact();

                StringUtils.parseName(message.getFrom());

                String stamp = message.toXML();
                ContentValues values = new ContentValues();
                values.put("GroupId", message.getPacketID()); //消息id
                values.put("Name", name); //名字
                values.put("GroupName",groupName); //群名
                // The body is parsed twice, once for "data" and once for "type"; both entries must
                // exist, since toString is called on each.
                String body = MessageJson.parseMessage(message.getBody()).get("data").toString();
                String type = MessageJson.parseMessage(message.getBody()).get("type").toString();

                Log.v("groupMsg", body + "  servername" + groupName + "  name" + name);

                values.put("Text", body);
                // The time comes from the stanza XML, as for offline private messages, so resent
                // history keeps its own time rather than the arrival time.
                String datetime = DateUtil.formatStampTime(stamp);
                values.put("DateTime", DateUtil.normalizeDateTime(datetime));
                values.put("IsMsgType", 1);
                // Same upload test as for private messages, but here Text always stores the parsed
                // data.
                if (body.contains("/" + AppConfig.imHelperName + "/upload")) {
                    values.put("SuccessSend", 0);
                } else {
                    values.put("SuccessSend", 1);
                }
                Log.v("groupbody", body);

                // Read only when a room screen is open and the sender JID contains that screen's
                // ChatGroupActivity.groupId.
                if (groupChatActive && message.getFrom().contains(ChatGroupActivity.groupId)) {
                    values.put("IsRead", 1);
                } else {
                    values.put("IsRead", 0);
                }
                // only store records that are not saved yet
                if (dbHelper.isNoGroupRecord(body, DateUtil.normalizeDateTime(datetime), name)) {
                    // Inserted only if no record with the same text, time and sender exists, which
                    // also catches copies that arrive with a different packet id.
                    int msgId = dbHelper.insertGroupRecord(values);
                    // A jabber:x:delay extension marks history the server resends on join; such
                    // messages are stored without vibration or sound.
                    DelayInformation inf = (DelayInformation) message.getExtension("x", "jabber:x:delay");
                    System.out.println("判断消息");
                    if (inf == null) {
                        System.out.println("新消息来了");
                        if (!muted) {
                            // Room alerts use AppConfig.isNightMode for vibration and
                            // AppConfig.isFirstRun for the sound, and both are skipped while a
                            // room screen is open or muted is set.
                            if (AppConfig.isNightMode
                                    && !groupChatActive) {
                                vibrator.vibrate(new long[]{45,
                                                250, 45, 250},
                                        -1);
                            }
                            if (AppConfig.isFirstRun
                                    && !groupChatActive) {
                                playNotificationSound();
                            }
                        }
                    } else {
                        System.out.println("这是旧的消息");
                    }

                    // refresh current item
                    if (groupRefreshing) {
                        // The room list receives what=0 with the room name after 1000 ms.
                        android.os.Message msgRefresh = new android.os.Message();
                        msgRefresh.what = 0;
                        msgRefresh.obj = groupName;
                        GroupFragment.roomHandler.sendMessageDelayed(msgRefresh, 1000l);
                    }


                    if (inBackground) {
                        ContactDatabase.openDatabase();
                        // The title is the room title from the database; notification id 999 is
                        // shared by all rooms, so each new room message replaces the last one, and
                        // tapping opens ChatGroupActivity for groupName.
                        String sAppMsg = dbHelper.getRoomTitle(groupName);
                        ContactDatabase.closeDatabase();
                        int apiId = R.drawable.ic_contactsplus;
                        NotificationManager mNotificationManager = (NotificationManager)
                                context.getSystemService(Context.NOTIFICATION_SERVICE);
                        Notification notification = new Notification();

                        notification = new Notification(apiId, "消息", System.currentTimeMillis());
                        notification.flags = Notification.FLAG_AUTO_CANCEL;
                        Intent intent = new Intent(context, ChatGroupActivity.class);
                        intent.putExtra("id", groupName);
                        intent.putExtra("name", sAppMsg);
                        intent.putExtra("listid", 0);
                        PendingIntent pendingIntent = PendingIntent.getActivity(
                                context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                        NotificationCompat.Builder mBuilder =
                                new NotificationCompat.Builder(context);
                        mBuilder.setTicker("消息").setContentTitle("" + sAppMsg)
                                .setSmallIcon(apiId)
                                .setDefaults(Notification.DEFAULT_ALL)
                                .setWhen(System.currentTimeMillis()).setContentText("" + type)
                                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS)
                                .setContentIntent(pendingIntent);
                        // 需要在通知栏显示，必须调用notify（）方法
                        mNotificationManager.notify(999, mBuilder.build());
                    }

                    // refresh current chat if chatting within this group
                    if (groupHandler != null && message.getFrom().contains(ChatGroupActivity.groupId)) {
                        // Only a message from the room on screen reaches groupHandler, as a what=1
                        // record with the same five fields as private chats.
                        String[] chatRecord = new String[5];
                        chatRecord[0] = name;
                        chatRecord[1] = body;
                        chatRecord[2] = String.valueOf(msgId);
                        chatRecord[3] = DateUtil.formatShortNow();
                        chatRecord[4] = "IN";
                        android.os.Message chatMsg = groupHandler.obtainMessage();
                        chatMsg.what = 1;
                        chatMsg.obj = chatRecord;
                        chatMsg.sendToTarget();
                        info.setDesc(message.getBody());


                    }
                }
            }
            } finally {
                ContactDatabase.closeDatabase();
            }
        }
    }

    /**
     * Reacts to Smack connection events: a normal close, or an error other than a stream conflict,
     * tears the session down through disconnect, while the reconnection callbacks only log.
     */
    static class ConnectionStateListener implements ConnectionListener {
        private int reconnectIntervalMs = 3000;
        private Timer reconnectTimer;

        public ConnectionStateListener() {

        }

        public void connectionClosed() {
            System.out.println("連接關閉");
            disconnect();
            reconnectTimer = new Timer();
            reconnectTimer.cancel();
        }

        public void connectionClosedOnError(Exception arg0) {

            System.out.println("連接關閉異常");
            // A "stream:error (conflict)" error, which the server sends when the same account logs
            // in elsewhere with this resource, does not call disconnect.
            if (!"stream:error (conflict)".equals(arg0.getMessage()))
                disconnect();

        }

        public void reconnectingIn(int arg0) {
            // Called by Smack's automatic reconnection, enabled in the connection settings, with
            // the seconds left before its next attempt.
            System.out.println(arg0 + "s 后重连");

        }

        public void reconnectionFailed(Exception arg0) {
            System.out.println("重连失败");

        }

        public void reconnectionSuccessful() {
            System.out.println("重连成功");

        }

    }

}
