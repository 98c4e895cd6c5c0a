/*
 * Keeps one shared XMPP connection for the app, logs in on a background thread, and turns each
 * offline, one-to-one and multi-user-chat message into a MyDB row and a UI update through
 * Handlers, vibration, sound or a status-bar notification. All state is static: the connection,
 * the cached ChatManager cm, the paired listGroup/listGroupListener lists and the IS_* flags that
 * screens set and the listeners read. connectAndLogin or connectByService starts myThread, which
 * connects, logs in, drains offline messages, sends presence, gets the ChatManager, joins every
 * room in GlobalVariable.ROOMDATA and then registers the chat listener. Any failure calls
 * disConnect and then ReconnectTimer, which retries with a growing delay.
 */
package com.ixronix.myspark.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;

import com.ixronix.ContactsPlus.ChatNotification;
import com.ixronix.ContactsPlus.GlobalVariable;
import com.ixronix.ContactsPlus.MyDB;
import com.ixronix.dh.R;
import com.ixronix.myspark.activity.ChatActivity;
import com.ixronix.myspark.activity.ChatGroupActivity;
import com.ixronix.myspark.activity.MucHistory;
import com.ixronix.myspark.bean.RoomData;
import com.ixronix.myspark.fragment.FriendFragment;
import com.ixronix.myspark.fragment.GroupFragment;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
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
import org.jivesoftware.smack.packet.Presence.Type;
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

/**
 * xmppServer的辅助类
 *
 */
public class XMPPHelper {
    /**
     * Built once when the class loads, so a later change to GlobalVariable.IM_IP is not seen by
     * new connections.
     */
    public static final String IP = ""+GlobalVariable.IM_IP;
    /**
     * Only one retry is pending at a time, because each ReconnectTimer call cancels the previous
     * timer before scheduling a new task.
     */
    private static Timer timer;
    private static TimerTask task;
    /**
     * When true, incoming messages are stored as unread and a status-bar notification is raised.
     */
    public static boolean IS_EXIT = false;//当前activity是否销毁
    /**
     * Created on demand by getInstance or by the connect methods; refreshGroup calls instance
     * methods through it, so one of them must run first.
     */
    private static XMPPHelper helper;
    private static Handler groupHandler;
    static Vibrator vibrator;
    static Handler myHandler = null;
    static Context context;
    static MediaPlayer mMediaPlayer;
    /**
     * Replaced by a new, unconnected object on each connect attempt and by reconnect, and set to
     * null by disConnect.
     */
    public static XMPPConnection connection = null;
    public static String account;
    public static boolean IS_LOGIN = false;
    public static boolean IS_CHAT = false;
    public static boolean IS_GROUP_CHAT = false;
    public static boolean IS_NET = false;
    public static boolean IS_RING = false;
    public static boolean IS_SHARE = false;
    public static String SERVER_NAME = "";
    public static Chat chat;
    public static List<HostedRoom> roomHostRooms = new ArrayList<HostedRoom>();
    /**
     * listGroup and listGroupListener are parallel: the listener at index i was added to the room
     * at index i, and every removal loop relies on that pairing, so entries must always be added
     * and cleared together.
     */
    public static List<MultiUserChat> listGroup = new ArrayList<MultiUserChat>();
    public static List<MultiListener> listGroupListener = new ArrayList<MultiListener>();
    public static boolean IS_MAIN_CHAT = false;
    public static boolean IS_MAIN_GROUP = false;
    public static boolean IS_LODING = false;
    /**
     * A new connect attempt starts only while this thread is null or finished, which keeps two
     * logins from running at once.
     */
    public static Thread myThread = null;  //处理联接线程
    public static Thread freshThread=null;
    /**
     * Set when the connect thread itself failed; disConnect then leaves the thread alone instead
     * of interrupting the thread that is calling it.
     */
    static Boolean IS_CATCH = false;
    /**
     * The int constants are Handler "what" codes; within this class only CONNECT_FAIL and
     * GROUP_CHAT are sent.
     */
    public static  final int CONNECT_FAIL = 0;
	static ChatManagerListener chatManagerListener;
    public static  final int CONNECT_SUCCESS = 1;
	/**
	 * Re-entry guard: a disConnect call made while another is still tearing down returns at once.
	 */
	public static Boolean IS_DISCONNECT = false;//正在断开连接

    public static  final int LOGIN_SUCCESS = 2;
    public static  final int LOGIN_FAIL = 3;
    public static  final int REG_NO_RESPONSE = 4;
    public static  final int REG_SUCCESS = 5;
    public static  final int REG_FAIL_409 = 6;
    public static  final int REG_FAIL_OTHER = 7;
    public static  final int CHANGE_PASSWORD_SUCCESS = 8;
    public static  final int CHANGE_PASSWORD_FAIL = 9;
    public static  final int DELETE_SUCCESS = 10;
    public static  final int DELETE_FAIL = 11;
    public static  final int STATUS_UNAVAILABLE = 12;
    public static  final int STATUS_NOT_AVAILABLE = 13;
    public static  final int STATUS_AWAY = 14;
    public static  final int STATUS_DND = 15;
    public static  final int STATUS_CHAT = 16;
    public static  final int STATUS_AVAILABLE = 17;
    public static  final int ADD_SUCCESS = 18;
    public static  final int ADD_FAIL = 19;
    public static  final int SINGLE_CHAT = 20;
    public static  final int GROUP_CHAT = 21;
    public static final int LOST_NETWORK_CONNECT = 98;
    public static final int NO_NETWORK_CONNECT = 99;
    private static FileTransferManager fileTransferManager;
    public static boolean IS_REFRESH=false;
    private static FileTransferListener fileTransferListener;
    /**
     * One shared instance, so removeConnectionListener in disConnect removes exactly the object
     * that was added after connect.
     */
    private static TaxiConnectionListener taxiConnectionListener=new TaxiConnectionListener();
    static ChatManager cm;
    /**
     * Schedules a single retry of connectAndLogin on a daemon timer after delay milliseconds,
     * always with the password "1". Each run adds 10000 ms to delay, so from the initial 1000 ms
     * the retries come after about 1000, 11000, 21000 ms and so on, until a successful connect
     * sets delay back to 10000. setContext must have been called, since the task builds a MyDB
     * from the static context.
     */
    public synchronized static void ReconnectTimer(final Handler handler) {
        if (timer != null) timer.cancel();
        timer = new Timer(true);
        task = new TimerTask() {
            public void run() {
            	connectAndLogin(new MyDB(context),handler, GlobalVariable.PHONE_NUMBER,"1");
            	Log.v("timer", delay+"s后连接");
            	delay += 10000;
            }
        };
        timer.schedule(task, delay);
    }
    /**
     * Same retry schedule as the Handler version, but it calls connectByService, so no Handler
     * receives the result.
     */
    public synchronized static void ReconnectTimer() {
        if (timer != null) timer.cancel();
        timer = new Timer(true);
        task = new TimerTask() {
            public void run() {
            	connectByService(new MyDB(context), GlobalVariable.PHONE_NUMBER,"1");
            	Log.v("timer", delay+"s后连接");
            	delay += 10000;
            }
        };
        timer.schedule(task, delay);
    }
    /**
     * Starting wait in milliseconds before the first retry; the timer tasks grow it and a
     * successful connect resets it.
     */
    static int delay = 1000;

    public static XMPPHelper getInstance() {
        if (helper == null)
            helper = new XMPPHelper();
        return helper;
    }
    //设置上下文
    public static void setContext(Context _context) {
        // Must run before any message arrives, since the listeners, playMusic and the
        // notifications use context and vibrator.
        context = _context;
        // Cached so every incoming-message listener can vibrate without looking the service up
        // again.
        vibrator = (Vibrator) context
                .getSystemService(Context.VIBRATOR_SERVICE);
    }

    public static void connectChat() {

        // A chat is only created once logged in, with a peer JID in SERVER_NAME and a ChatManager
        // available; otherwise chat is left as it was. The null listener is enough because
        // incoming messages are handled by chatManagerListener.
        if (IS_LOGIN && (!SERVER_NAME.equals("")) && cm!=null) {
                chat = cm.createChat(SERVER_NAME, null);
        }
    }


    /**
     * Records the account in GlobalVariable.PHONE_NUMBER even when it is empty, then returns early
     * on an empty account. If already logged in and connected, or if a connect thread is still
     * alive, the call does nothing. Otherwise the work runs on myThread and the method returns at
     * once; the Handler only hears CONNECT_FAIL or GROUP_CHAT.
     */
    public synchronized static void connectAndLogin(final MyDB myDB, final Handler handler, final String account, final String password) {
    	GlobalVariable.PHONE_NUMBER=account;
    	XMPPHelper.account = account;
        Log.v("xmpp login", "0");
        if (account==null||account.equals("")) { // 用户名
            return;
        }
        Log.v("xmpp login", "1");
        if (helper == null) {
            Log.v("xmpp login", "2");
            helper = new XMPPHelper();
        }
        /**
         * 在线程中完成联接和登录，结果通过Handler回调
         */
        if ((connection == null || !IS_LOGIN || !connection.isConnected()) && (myThread == null || !myThread.isAlive())) {
            Log.v("xmpp login", "3");
            // Marks rooms as being joined, so refreshnewGroup skips its run while this login is
            // joining them.
            IS_REFRESH = true;
            XMPPUtil.configure(ProviderManager.getInstance());
            // 5222 is the standard XMPP client port. Automatic presence is off so that offline
            // messages can be fetched before presence is sent; SASL and TLS are both disabled.
            ConnectionConfiguration config = new  ConnectionConfiguration(IP, 5222);
            config.setReconnectionAllowed(true);
            config.setSendPresence(false);
            config.setSASLAuthenticationEnabled(false);
            config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
            config.setDebuggerEnabled(false);
            new Runnable() {
				@Override
				public void run() {
				}

            };
            // A fresh connection object for every attempt, so listeners and managers from an
            // earlier connection are not reused.
            connection = new XMPPConnection(config);
             /**
              * 采用一个线程处理联接请求及登录
              */
            myThread = new Thread() {
          public void run() {
        	  super.run();

        	  // 连线程开始-----------------------------
        	  	IS_CATCH=false;
              try {
            	  connection.connect();
            	  if (connection != null && connection.isConnected())
                  {
                      // 但是，连接过程中的异常必须要进行捕获

                      TaxiConnectionListener connectionListener = taxiConnectionListener;
                      // Added only after connect succeeds, so closes and errors of this connection
                      // reach disConnect.
                      connection.addConnectionListener(connectionListener);

              // Skips the whole login and setup block when IS_LOGIN is already true; delay is
              // still reset below.
              if (!IS_LOGIN) {
	                  if(connection.isConnected()){
	                connection.login(account, password);
	         	  OfflineMessageManager offlineManager = new OfflineMessageManager(connection);
	                // The database is opened and one transaction begun before reading, so all
	                // offline rows commit together. setTransactionSuccessful is only reached after
	                // every row is inserted and the server copies are deleted; any exception rolls
	                // the batch back at endTransaction and leaves the messages on the server.
	                MyDB.open();
	         	  myDB.beginTransaction();
	              try {
					if (offlineManager.getMessageCount() > 0)
					  { 
						  Message message = null;
				          Iterator<Message> it = offlineManager.getMessages();
				          while(it.hasNext())
				          {
				        	 message = it.next();
				              String xml=message.toXML();
				              String userName = message.getFrom();
				              // Keeps the part of the sender JID before "@", so "u1@host/res"
				              // becomes "u1". A sender with no "@" makes substring throw, which
				              // ends the loop through the catch below.
				              userName = userName.substring(0,userName.indexOf("@"));
				              Log.v("xmpp", "userName");
				              // MessageUtil.parseData splits the body into a map; its "data" entry
				              // is the text stored unless it is an upload path.
				              String po=MessageUtil.parseData(message.getBody()).get("data").toString();
				              ContentValues cValues = new ContentValues(); 	          	
							  cValues.put("Name", userName);
							  // Offline rows take their time from the delay stamp inside the
							  // message XML, not from the moment they were fetched.
							  cValues.put("DateTime", DateUtil.getOfflineDate(DateUtil.xml2Str(xml)));
							  cValues.put("IsMsgType", 1);
						     	// Content containing "/IMHELPER/upload" is stored as the whole raw
						     	// body with SuccessSend 0; anything else stores only the data part
						     	// with SuccessSend 1.
						     	if(po.contains("/"+GlobalVariable.IMHELPER+"/upload")){
					    			cValues.put("SuccessSend", 0);						
					    			cValues.put("Text",  message.getBody());
					    		}else{
					    			cValues.put("SuccessSend", 1);						
									cValues.put("Text", po);
					    		}
							  // A row is marked read only while a chat screen is open and the app
							  // has not exited.
							  if (IS_CHAT && !IS_EXIT)
								cValues.put("IsRead", 1);
							  else
								cValues.put("IsRead", 0);
							 myDB.insertChatRecord(cValues);
				          }
				          // Server copies are removed only after every message has been inserted
				          // locally.
				          offlineManager.deleteMessages();
				          myDB.setTransactionSuccessful();
					  }
					 
					} catch (Exception e) {
						e.printStackTrace();
						System.out.println("offline-catch");
					}finally{

					 myDB.endTransaction();
		        	   MyDB.close();
					}
					// Presence is sent only after the offline drain, so from here on the server
					// delivers new messages live.
					Presence	presence = new Presence(Type.available);
		            connection.sendPacket(presence);
	              System.out.println("offline-end");
				
	              // Caches cm for this connection; it stays null if the connection dropped in
	              // between.
	              getChatManager();
	            
		              // Set before rooms are joined, so a room failure below does not undo the
		              // login state.
		              IS_LOGIN = true;
		              // Attaches a message listener to every chat the ChatManager creates, local
		              // or from an incoming message. Each message: type "[消息]" sends 1 and "[退出]"
		              // sends 0 to GroupFragment.handler; the row is stored with the current time;
		              // alerts fire; the friend list refreshes; an open chat screen gets the row;
		              // and a notification is raised when IS_EXIT is set.
		              chatManagerListener = new ChatManagerListener() {

						@Override
						public void chatCreated(Chat chat,
								boolean createdLocally) {
							chat.addMessageListener(new MessageListener() {

								@Override
								public void processMessage(Chat chat,
										Message message) {
									Map<String, String> group=new HashMap<String, String>();
									group=MessageUtil.parseData(message.getBody());
							          String po=group.get("data");
							          // The "type" entry must be present, since equals is called
							          // on it directly.
							          String roomName=group.get("type");
							          if (roomName.equals("[消息]")) {
										try {
											// Wrapped so that a missing GroupFragment.handler does
											// not stop the message from being stored.
											GroupFragment.handler.sendEmptyMessage(1);
										} catch (Exception e) {
											e.printStackTrace();
										}
							          	 Log.v("fresh", "信息来刷新了");
							           }else{
							        	   Log.v("fresh", "信息来没有刷新"+roomName);
							           }
							           //撤销群组会话消息刷新
							          if (roomName.equals("[退出]")) {
							        	  String jid=po.split("@")[1];
							        	 
									try {
										GroupFragment.handler.sendEmptyMessage(0);
									} catch (Exception e) {
										e.printStackTrace();
									}
							          
							          }
									String userName = message.getFrom();
				            		userName = userName.substring(0,userName.indexOf("@"));
				            		ContentValues cValues = new ContentValues(); 
					          	    cValues.put("Name", userName);
									// Live messages are stamped with local time, while offline and
									// group messages use the delay stamp from their XML.
									cValues.put("DateTime", DateUtil.getDate("yyyy-MM-dd  HH:mm:ss"));
									cValues.put("IsMsgType", 1);
						     	    if(po.contains("/"+GlobalVariable.IMHELPER+"/upload")){
										cValues.put("SuccessSend", 0);						
										cValues.put("Text",  message.getBody());
									}else{
										cValues.put("Text", po);
										cValues.put("SuccessSend", 1);
									}
						     	    //表示正在聊天中的对象
			            			if (IS_CHAT && !IS_EXIT)
			      						cValues.put("IsRead", 1);//已读为1
			      					else
			      						cValues.put("IsRead", 0);//未读为0
				            	 	MyDB.open();
						     	    // The database is opened and closed around each insert; the
						     	    // returned id is passed to the chat screen so it can refer to
						     	    // the new row.
						     	    int id= myDB.insertChatRecord(cValues);
						     	    MyDB.close();

					          	    // IS_RING mutes every alert. The pattern waits 45 ms, vibrates
					          	    // 250 ms, pauses 45 ms and vibrates 250 ms again; -1 means it
					          	    // does not repeat. Neither alert fires while a chat screen is
					          	    // open.
					          	    if (!IS_RING) {
										if (GlobalVariable.IS_VIBRATOR && !IS_CHAT)
											vibrator.vibrate(new long[] {45,250,45,250}, -1);
										if (GlobalVariable.IS_VOICE && !IS_CHAT)
											playMusic();
									}
					          	 	
					          	 	try {
					          	 		 // The friend list refresh is posted one second later,
					          	 		 // after the new row has been written.
					          	 		 FriendFragment.handler.sendEmptyMessageDelayed(0, 1000);
										} catch (Exception e) {
											e.printStackTrace();
										}
						     	    // The chat screen expects what 1 with obj as String[]{sender,
						     	    // text, row id, time, "IN"} in that order.
						     	    if (myHandler != null)//判断是否开启ChatActivity页面，并且更新数据
									{
										String[] result = new String[] { userName, po, String.valueOf(id),DateUtil.getDate(),"IN" }; 
										android.os.Message msg = myHandler.obtainMessage();
										msg.what = 1;
										msg.obj = result;
										msg.sendToTarget();
									}else
									{
										Log.v("myHandler--->","myHandler is null");
									}
						      	    //当前聊天页面不是聊天联系人时，发出通知
					          	 	if (IS_EXIT) 
									{
						          	 	Log.v("notify", "0");
						           		MyDB.open();
					           			String displayname = myDB.getContactsName(userName);
					           			String imgpath = myDB.getImageByCh(userName);
					           			MyDB.close();
					           			Log.v("notify", "1");
					           		    ChatNotification cn = new ChatNotification(context);
					           		    Log.v("notify", "2");
					           		    cn.createNotification(displayname, userName, roomName, imgpath);
					           		    Log.v("notify", "3");
					           		}
					          	 	Log.v("notify", "4");
					          	}
								});

						}
					};
					
			        
					Log.v("xmpp point----->", "0");
					// The room lists are emptied only when there are rooms to join; with no rooms
					// they keep whatever they held.
					if (GlobalVariable.ROOMDATA.size() > 0) {
						listGroup.clear();
						listGroupListener.clear();
						Log.v("xmpp point----->", "1");
					}
					 Log.v("xmpp point----->", "2");
					// 指示变量
					int[] loseId = new int[GlobalVariable.ROOMDATA.size()];
					for (int i = 0; i < GlobalVariable.ROOMDATA.size(); i++) {
						Log.v("xmpp point----->", "3");
						String jid = GlobalVariable.ROOMDATA.get(i).getJid();
						System.out.println("jid" + jid);
						String password = "";
						String date = "";

						MyDB.open();
						try {
							 // The last stored group message time and the room password come from
							 // MyDB. An IllegalStateException is only logged and leaves both as
							 // "".
							 date = myDB.getGroupLastDate(jid);
						     password=myDB.getRoomPassWord(jid);
						} catch (IllegalStateException e) {
							e.printStackTrace();
						}
							
							
						MyDB.close();
						// The raw last date, before the extra second, is cached per room so that
						// refreshnewGroup can rejoin without reading the database.
						GlobalVariable.ROOMDATE.put(jid, date);
						Log.v("password",password+"___");
						// With no stored message, history is requested from
						// GlobalVariable.GROUP_UPDATE_DATE. Otherwise it starts one second after
						// the last stored time T, so the message at T is not fetched again.
						if (date.equals("")) {
							date = GlobalVariable.GROUP_UPDATE_DATE;
						} else {
							date = DateUtil.addOneSecond(date);
						}
						System.out.println(date);
						MultiUserChat chat = null;
						// The join also uses the room password held in GlobalVariable.ROOMINFO for
						// this JID.
						if (connection.isConnected()) {
							chat = joinMultiUserChat(
								date,
								GlobalVariable.PHONE_NUMBER,
								GlobalVariable.ROOMINFO.get(jid),
								jid, connection);
						}
						if (chat != null) {
							// Each room gets its own listener; it shares this myDB and is kept at
							// the same index as its room.
							MultiListener mListener = new MultiListener(
									jid, myDB);
							chat.addMessageListener(mListener);
							listGroup.add(chat);
							listGroupListener.add(mListener);
							loseId[i] = 0;
							Log.v("建立房间", "成功");
						} else {
							loseId[i] = i + 1;
							Log.v("建立房间", "失败");
						}

					}
					Log.v("xmpp point----->", "4");
					// Registered only after the rooms are joined; if cm is null, one-to-one
					// messages get no listener on this connection.
					if(chatManagerListener!=null){
						if (cm != null)
							cm.addChatListener(chatManagerListener);

					}
					// 连上后的操作
					 if (IS_CHAT)
							connectChat();
					 if (IS_MAIN_GROUP) {
						 GroupFragment.handler.sendEmptyMessage(1);
						 Log.v("isfresh", "刷新了啦啦啦啦啦");
					}else{
						Log.v("isfresh", "没有刷新了啦啦啦啦啦");
					}
					// Only this method reports GROUP_CHAT, and only while a group chat screen is
					// open.
					if (IS_GROUP_CHAT)
						handler.sendEmptyMessage(GROUP_CHAT);
					IS_LODING = false;
					IS_REFRESH=false;
                  }
              }
            	  // Runs after any successful connect, even when login was skipped, so the next
            	  // failure starts its retries from 10000 ms.
            	  delay=10000;//正常情况下联接成功，则计时器初始化。为后面重新联接做准备。
                  }
            	  else
            		  handler.sendEmptyMessage(CONNECT_FAIL);
              } catch (XMPPException e) {
                  System.out.println("XMPPException");
                  IS_REFRESH=false;
        	  	  IS_CATCH=true;
                  IS_LODING = false;
                  e.printStackTrace();

                  {
                      disConnect();
                      ReconnectTimer(handler);
                  }
              }catch(NullPointerException e){
      			System.out.println("NullPointerException:"+e);
      			IS_REFRESH=false;
        	  	IS_CATCH=true;
              IS_LODING = false;
      			e.printStackTrace();

                  disConnect();
                  ReconnectTimer(handler);
              }	 catch (IllegalStateException e) {
            	  System.out.println("connect-catch:"+e);
            	  IS_REFRESH=false;
            	  IS_CATCH=true;
              IS_LODING = false;
				e.printStackTrace();
              disConnect();
              ReconnectTimer(handler);

			}catch (Exception e) {
				System.out.println("exception:"+e);
				IS_REFRESH=false;
        	  	IS_CATCH=true;
			       IS_LODING = false;
				e.printStackTrace();
              disConnect();
              ReconnectTimer(handler);
			}
              // Cleared on every way out of the thread, so refreshnewGroup is not blocked forever.
              IS_REFRESH=false;

          }
          /*
           * 采用timer进行进行一次 个重联接请求
           */

        } ;
        // The method returns as soon as the thread starts; results arrive later through the
        // Handler and the static flags.
        myThread.start();
        }
      }

    /**
     * Follows the same connect, login, offline drain and room join sequence as connectAndLogin,
     * but without a Handler: a failed connect is only logged and retries go through
     * ReconnectTimer(). In its message listener, GroupFragment.handler and FriendFragment.handler
     * are called directly, so both must be set before messages arrive. It builds the single-chat
     * notification itself and posts it before updating the open chat screen.
     */
    public synchronized static void connectByService(final MyDB myDB,final String account, final String password) {
    	GlobalVariable.PHONE_NUMBER=account;
    	XMPPHelper.account = account;
        Log.v("xmpp login", "0");
        if (account==null||account.equals("")) { // 用户名
            return;
        }
        Log.v("xmpp login", "1");
        if (helper == null) {
            Log.v("xmpp login", "2");
            helper = new XMPPHelper();
        }
        /**
         * 在线程中完成联接和登录
         */
        if ((connection == null || !IS_LOGIN || !connection.isConnected()) && (myThread == null || !myThread.isAlive())) {
            Log.v("xmpp login", "3");
            
            // Blocks refreshnewGroup while this login is joining rooms.
            IS_REFRESH=true;
            XMPPUtil.configure(ProviderManager.getInstance());
            // Same settings as connectAndLogin: port 5222, no automatic presence so offline
            // messages can be fetched first, and no SASL or TLS.
            ConnectionConfiguration config = new  ConnectionConfiguration(IP, 5222);
            config.setReconnectionAllowed(true);
            config.setSendPresence(false);
            config.setSASLAuthenticationEnabled(false);
            config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
            config.setDebuggerEnabled(false);
            new Runnable() {
				@Override
				public void run() {
				}

            };
            connection = new XMPPConnection(config);
             /**
              * 采用一个线程处理联接请求及登录
              */
            myThread = new Thread() {
          public void run() {
        	  super.run();

        	  // 连线程开始-----------------------------
        	  	IS_CATCH=false;
              try {
            	  connection.connect();
            	  if (connection != null && connection.isConnected())
                  {
                      // 但是，连接过程中的异常必须要进行捕获

                      TaxiConnectionListener connectionListener = taxiConnectionListener;
                      connection.addConnectionListener(connectionListener);

              if (!IS_LOGIN) {
	                  if(connection.isConnected()){
	                connection.login(account, password);
	         	  OfflineMessageManager offlineManager = new OfflineMessageManager(connection);
	                // One transaction covers all offline rows; it commits only when every row has
	                // been inserted and the server copies deleted.
	                MyDB.open();
	         	  myDB.beginTransaction();
	              try {
					if (offlineManager.getMessageCount() > 0)
					  { 
						  Message message = null;
				          Iterator<Message> it = offlineManager.getMessages();
				          while(it.hasNext())
				          {
				        	 message = it.next();
				              String xml=message.toXML();
				              String userName = message.getFrom();
				              // Same sender trimming as in connectAndLogin: "u1@host/res" becomes
				              // "u1".
				              userName = userName.substring(0,userName.indexOf("@"));
				              Log.v("xmpp", "userName");
				              String po=MessageUtil.parseData(message.getBody()).get("data").toString();
				              ContentValues cValues = new ContentValues(); 	          	
							  cValues.put("Name", userName);
							  cValues.put("DateTime", DateUtil.getOfflineDate(DateUtil.xml2Str(xml)));
							  cValues.put("IsMsgType", 1);
						     	if(po.contains("/"+GlobalVariable.IMHELPER+"/upload")){
					    			cValues.put("SuccessSend", 0);						
					    			cValues.put("Text",  message.getBody());
					    		}else{
					    			cValues.put("SuccessSend", 1);						
									cValues.put("Text", po);
					    		}
							  if (IS_CHAT && !IS_EXIT)
								cValues.put("IsRead", 1);
							  else
								cValues.put("IsRead", 0);
							 myDB.insertChatRecord(cValues);
				          }
				          offlineManager.deleteMessages();
				          myDB.setTransactionSuccessful();
					  }
					 
					} catch (Exception e) {
						e.printStackTrace();
						System.out.println("offline-catch");
					}finally{

					 myDB.endTransaction();
		        	   MyDB.close();
					}
					// Presence is sent after the offline drain, the same order as in
					// connectAndLogin.
					Presence	presence = new Presence(Type.available);
		            connection.sendPacket(presence);
	              System.out.println("offline-end");
				
	              getChatManager();		            
		        
		              IS_LOGIN = true;
		              
		              // Same per-chat listener as in connectAndLogin, except that the fragment
		              // handlers are called without a try block and the notification is built
		              // here.
		              chatManagerListener = new ChatManagerListener() {

						@Override
						public void chatCreated(Chat chat,
								boolean createdLocally) {
							chat.addMessageListener(new MessageListener() {

								@Override
								public void processMessage(Chat chat,
										Message message) {
									Map<String, String> group=new HashMap<String, String>();
									group=MessageUtil.parseData(message.getBody());
							          String po=group.get("data");
							          String roomName=group.get("type");
							          if (roomName.equals("[消息]")) {
							        	  GroupFragment.handler.sendEmptyMessage(1);
							          	 Log.v("fresh", "信息来刷新了");
							           }else{
							        	   Log.v("fresh", "信息来没有刷新"+roomName);
							           }
							           //撤销群组会话消息刷新
							          if (roomName.equals("[退出]")) {
							        	  String jid=po.split("@")[1];
							        	  GroupFragment.handler.sendEmptyMessage(0);
							          }
									String userName = message.getFrom();
				            		userName = userName.substring(0,userName.indexOf("@"));
				            		ContentValues cValues = new ContentValues(); 
					          	    cValues.put("Name", userName);
									cValues.put("DateTime", DateUtil.getDate("yyyy-MM-dd  HH:mm:ss"));
									cValues.put("IsMsgType", 1);
						     	    if(po.contains("/"+GlobalVariable.IMHELPER+"/upload")){
										cValues.put("SuccessSend", 0);						
										cValues.put("Text",  message.getBody());
									}else{
										cValues.put("Text", po);
										cValues.put("SuccessSend", 1);
									}
						     	    //表示正在聊天中的对象
			            			if (IS_CHAT && !IS_EXIT)
			      						cValues.put("IsRead", 1);//已读为1
			      					else
			      						cValues.put("IsRead", 0);//未读为0
				            	 	MyDB.open();
						     	    int id= myDB.insertChatRecord(cValues);
						     	    MyDB.close();

					          	    if (!IS_RING) {
										if (GlobalVariable.IS_VIBRATOR && !IS_CHAT)
											vibrator.vibrate(new long[] {45,250,45,250}, -1);
										if (GlobalVariable.IS_VOICE && !IS_CHAT)
											playMusic();
									}
					          	 	
					          	 	// Called directly, so FriendFragment.handler must exist
					          	 	// whenever a one-to-one message arrives on this path.
					          	 	FriendFragment.handler.sendEmptyMessageDelayed(0, 1000);
						      	    //当前聊天页面不是聊天联系人时，发出通知
					          	 	if (IS_EXIT) {
						           		MyDB.open();
					           			String displayname = myDB.getContactsName(userName);
					           			MyDB.close();
					           			// Notification id 99 is reused for every one-to-one
					           			// message, so a new notice replaces the previous one.
					           			NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
					           			new Notification();
					           			Notification notification = new Notification(R.drawable.ic_contactsplus, roomName, System.currentTimeMillis());
					           			//设置消息可清楚
					           			notification.flags = Notification.FLAG_AUTO_CANCEL;
					           			Intent intent = new Intent(context, ChatActivity.class);
					           			intent.putExtra("name", userName);
					           			// Request code 0 with FLAG_UPDATE_CURRENT reuses one
					           			// PendingIntent and overwrites its "name" extra, so a tap
					           			// opens ChatActivity for the latest sender.
					           			PendingIntent pending = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
					           			notification.setLatestEventInfo(context, displayname, roomName, pending);
					           			mNotificationManager.notify(99, notification);
					           		}
						     	    if (myHandler != null)//判断是否开启ChatActivity页面，并且更新数据
									{
										// The same String[] layout as in connectAndLogin, with
										// sender, text, row id, time and "IN", sent as what 1.
										String[] result = new String[] { userName, po, String.valueOf(id),DateUtil.getDate(),"IN" }; 
										android.os.Message msg = myHandler.obtainMessage();
										msg.what = 1;
										msg.obj = result;
										msg.sendToTarget();
									}
					          	}
								});

						}
					};
					
			        
					Log.v("xmpp point----->", "0");
					if (GlobalVariable.ROOMDATA.size() > 0) {
						listGroup.clear();
						listGroupListener.clear();
						Log.v("xmpp point----->", "1");
					}
					 Log.v("xmpp point----->", "2");
					// 指示变量
					int[] loseId = new int[GlobalVariable.ROOMDATA.size()];
					// Joins each room exactly as connectAndLogin does: history since the cached
					// last date plus one second, or since GlobalVariable.GROUP_UPDATE_DATE when
					// none is stored.
					for (int i = 0; i < GlobalVariable.ROOMDATA.size(); i++) {
						Log.v("xmpp point----->", "3");
						String jid = GlobalVariable.ROOMDATA.get(i).getJid();
						System.out.println("jid" + jid);
						String password = "";
						String date = "";

						MyDB.open();
						try {
							 date = myDB.getGroupLastDate(jid);
						     password=myDB.getRoomPassWord(jid);
						} catch (IllegalStateException e) {
							e.printStackTrace();
						}
							
							
						MyDB.close();
						GlobalVariable.ROOMDATE.put(jid, date);
						Log.v("password",password+"___");
						if (date.equals("")) {
							date = GlobalVariable.GROUP_UPDATE_DATE;
						} else {
							date = DateUtil.addOneSecond(date);
						}
						System.out.println(date);
						MultiUserChat chat = null;
						if (connection.isConnected()) {
							chat = joinMultiUserChat(
								date,
								GlobalVariable.PHONE_NUMBER,
								GlobalVariable.ROOMINFO.get(jid),
								jid, connection);
						}
						if (chat != null) {
							MultiListener mListener = new MultiListener(
									jid, myDB);
							chat.addMessageListener(mListener);
							listGroup.add(chat);
							listGroupListener.add(mListener);
							loseId[i] = 0;
							Log.v("建立房间", "成功");
						} else {
							loseId[i] = i + 1;
							Log.v("建立房间", "失败");
						}

					}
					Log.v("xmpp point----->", "4");
					if(chatManagerListener!=null){
						if (cm != null)
							cm.addChatListener(chatManagerListener);

					}
					// 连上后的操作
					 if (IS_CHAT)
							connectChat();
					 if (IS_MAIN_GROUP) {
						 GroupFragment.handler.sendEmptyMessage(1);
						 Log.v("isfresh", "刷新了啦啦啦啦啦");
					}else{
						Log.v("isfresh", "没有刷新了啦啦啦啦啦");
					}
					IS_LODING = false;
					IS_REFRESH=false;
				
                  }
              }
            	  // Reset after any successful connect, so retries after a later failure start
            	  // from 10000 ms.
            	  delay=10000;//正常情况下联接成功，则计时器初始化。为后面重新联接做准备。
                  }
            	  else
            		  Log.v("connectbyservice", "登录失败");
              } catch (XMPPException e) {
                  System.out.println("XMPPException");
                  IS_REFRESH=false;
        	  	  IS_CATCH=true;
                  IS_LODING = false;
                  e.printStackTrace();

                  {
                      // Same teardown and retry as connectAndLogin, but through the Handler-less
                      // ReconnectTimer.
                      disConnect();
                      ReconnectTimer();
                  }
              }catch(NullPointerException e){
      			System.out.println("NullPointerException:"+e);
      			IS_REFRESH=false;
        	  	IS_CATCH=true;
              IS_LODING = false;
      			e.printStackTrace();

                  disConnect();
                  ReconnectTimer();
              }	 catch (IllegalStateException e) {
            	  System.out.println("connect-catch:"+e);
            	  IS_REFRESH=false;
            	  IS_CATCH=true;
              IS_LODING = false;
				e.printStackTrace();        
              disConnect();
              ReconnectTimer();

			}catch (Exception e) {
				System.out.println("exception:"+e);
				IS_REFRESH=false;
        	  	IS_CATCH=true;
			       IS_LODING = false;
				e.printStackTrace();
              disConnect();
              ReconnectTimer();
			}
              IS_REFRESH=false;

          }
          /*
           * 采用timer进行进行一次 个重联接请求
           */

        } ;
        myThread.start();
        }
      }

    public static void setHandler(Handler _handler) {
        // Passing null detaches the chat screen; incoming one-to-one messages are then only stored
        // and alerted.
        myHandler = _handler;
    }    
    
    public static void setGroupHander(Handler _handler) {
    	// MultiListener sends what 1 rows here only for messages from the room named by
    	// ChatGroupActivity.servername.
    	groupHandler = _handler;
	}
    /**
	 * 根据索引获取对应的多人聊天对象
	 * 
	 * @return
	 */
	public static MultiUserChat getGroupChat(int id) {
		// A plain index into listGroup; an index outside the list throws
		// IndexOutOfBoundsException.
		return listGroup.get(id);
	}
	/**
	 * 根据房间id获取对应的多人聊天对象
	 * 
	 * @return
	 */
	public static MultiUserChat getGroupChat(String jid) {
		// A linear search by room JID; it returns null when that room has not been joined on this
		// connection.
		MultiUserChat chat = null;
		for (int i = 0; i < listGroup.size(); i++) {
			if (listGroup.get(i).getRoom().equals(jid)) {
				chat = listGroup.get(i);
				break;
			}
		}
		return chat;
	}
    public static void reconnect(){
         // Only swaps in a new, unconnected XMPPConnection with the same settings. It neither
         // connects, logs in nor moves listeners, so a connect method must still run afterwards.
         if (connection == null || !IS_LOGIN||!connection.isConnected())
	        {
	              XMPPUtil.configure(ProviderManager.getInstance());
	            ConnectionConfiguration config = new  ConnectionConfiguration(IP, 5222);
	            config.setReconnectionAllowed(true);
	            config.setSendPresence(false);
	            config.setSASLAuthenticationEnabled(false);
	            config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
	            config.setDebuggerEnabled(false);
	              connection = new XMPPConnection(config);
	              Log.v("connect", "被调用了");

	        }
    }

    /**
	 * 刷新群组
	 * 
	 * @return
	 */
    public static void refreshnewGroup(MyDB myDB) {
		//代表是否正在重新加入房间
		if (!IS_REFRESH) {
			try {
				IS_REFRESH=true;
				Log.v("room size", GlobalVariable.ROOMDATA.size()+"_____");
				if (GlobalVariable.ROOMDATA.size() > 0) {
					// Each joined room first loses its listener and is then left, using the paired
					// index, before both lists are emptied.
					for (int i = 0; i < listGroup.size(); i++) {
						listGroup.get(i).removeMessageListener(listGroupListener.get(i));
						listGroup.get(i).leave();
					}
					listGroup.clear();
					listGroupListener.clear();

				}
				// 指示变量
				int[] loseId = new int[GlobalVariable.ROOMDATA.size()];
				for (int i = 0; i < GlobalVariable.ROOMDATA.size(); i++) {
					String jid = GlobalVariable.ROOMDATA.get(i).getJid();
					System.out.println("jid" + jid);
					String password = "";
					String date = "";
					if (GlobalVariable.ROOMINFO.get(jid) != null)
						password = GlobalVariable.ROOMINFO.get(jid);
					
					if (GlobalVariable.ROOMDATE.get(jid) != null)
						date = GlobalVariable.ROOMDATE.get(jid);
					
					// A room with no cached date asks for history since
					// GlobalVariable.GROUP_UPDATE_DATE; otherwise from one second after the cached
					// last message time.
					if (date.equals(""))
						date = GlobalVariable.GROUP_UPDATE_DATE;
					else
						date = DateUtil.addOneSecond(date);
					System.out.println(date);
					MultiUserChat chat = joinMultiUserChat(date,
							GlobalVariable.PHONE_NUMBER, password, jid, connection);
					if (chat != null) {
						MultiListener mListener = new MultiListener(jid,
								myDB);
						chat.addMessageListener(mListener);
						listGroup.add(chat);
						listGroupListener.add(mListener);
						loseId[i] = 0;
						Log.v("建立房间", "成功");
					} else {
						loseId[i] = i + 1;
						Log.v("建立房间", "失败");
					}

				}
				// Rooms that failed to join are dropped from ROOMDATA. For example, with ROOMDATA
				// [A, B, C] and only B failing, loseId is [0, 2, 0] and ROOMDATA becomes [A, C].
				List<RoomData> tempRoom = new ArrayList<RoomData>();
				for (int i = 0; i < GlobalVariable.ROOMDATA.size(); i++) {
					if (loseId[i] == 0) {
						tempRoom.add(GlobalVariable.ROOMDATA.get(i));
					}
				}
				GlobalVariable.ROOMDATA.clear();
				for (int j = 0; j < tempRoom.size(); j++) {
					GlobalVariable.ROOMDATA.add(tempRoom.get(j));
				}
				if(chatManagerListener!=null){
					if (cm != null)
						cm.addChatListener(chatManagerListener);

				}
				
				IS_REFRESH=false;
			} catch (IllegalStateException e) {
				// Clears the flag on IllegalStateException so that a later refresh can still run.
				IS_REFRESH=false;
			}
		} else {
			 Log.v("isfresh",
			 "it is refreshing");
		}

	}
    public static boolean isConnect(){
    	// True only when a connection object exists and Smack reports it connected; this does not
    	// mean logged in.
    	if(connection!=null&& connection.isConnected()==true){
    		return true;
    	}else{
    		return false;
    	}
    }

    /**
	 * 刷新群组
	 * 
	 * @return
	 */
	public static void refreshGroup() {
		// Snapshot of the current room list; it is restored when a service returns no rooms.
		List<HostedRoom> temp = new ArrayList<HostedRoom>(roomHostRooms);
		// Lists the multi-user-chat services, then the rooms of each service. A room is kept only
		// when its JID has "@" after its first character and either its JID or its service JID
		// contains GlobalVariable.JTBM or "u_". With no services, or with getRooms returning null,
		// roomHostRooms is left untouched.
		Collection<HostedRoom> hostrooms = helper.getRooms(); 
		if (hostrooms != null && hostrooms.size() > 0) {
			roomHostRooms.clear();
			for (HostedRoom entry : hostrooms) {
				System.out.println("groupHostRooms");
				// Each service's rooms are fetched only while IS_LOGIN is still true.
				if (IS_LOGIN) {
					Collection<HostedRoom> groupHostRooms = XMPPHelper
							.getInstance().getGroupRooms(entry);
					if (groupHostRooms != null && groupHostRooms.size() > 0) {
						for (HostedRoom room : groupHostRooms) {
							Log.v("refresh JID", room.getJid());
							if (room.getJid().indexOf("@") > 0) {
								if (entry.getJid().contains(GlobalVariable.JTBM)
										|| room.getJid().contains(GlobalVariable.JTBM)) {
									roomHostRooms.add(room);
								} else if(room.getJid().contains("u_")||entry.getJid().contains("u_")) {
								  roomHostRooms.add(room);
                                   }
									
							}
						}
					} else
						roomHostRooms = temp;
				}
			}

		}

	}
    
    /**
     * Joins roomsName with user as the nickname, asking for discussion history since the date
     * parsed by DateUtil.str2Date. It waits up to Smack's packet reply timeout for the join. Any
     * XMPPException is logged and turns the result into null; other exceptions reach the caller.
     */
    public static MultiUserChat joinMultiUserChat(String date, String user,
            String password, String roomsName, XMPPConnection connection) {
		MultiUserChat muc = null;
		try {
			// 创建房间
			muc = new MultiUserChat(connection, roomsName);
			// 聊天室服务将会决定要接受的历史消息的数量
			DiscussionHistory history = new DiscussionHistory();
			
			// History since the given time lets the room resend only messages newer than what is
			// stored locally.
			history.setSince(DateUtil.str2Date(date));
			Log.v("date", date);
			// 用户加入聊天室
			muc.join(user, password, history,
					SmackConfiguration.getPacketReplyTimeout());
			System.out.println("会议室加入成功........");
		} catch (XMPPException e) {
			e.printStackTrace();
			System.out.println("会议室加入失败........" + e.toString());
			muc = null;
		}
		return muc;
	}
    
	public static void playMusic() {
		try {

			// A new player is created for every sound and released in its completion callback, so
			// sounds that overlap each have their own player. MediaPlayer.create returns null on
			// failure, and the resulting exception is caught below.
			mMediaPlayer = MediaPlayer.create(context, R.raw.msg);
			if (mMediaPlayer.isPlaying()) {
				mMediaPlayer.stop();
			}
			mMediaPlayer.start();
			mMediaPlayer.setOnCompletionListener(new OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer mp) {
					mp.release();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
     * 获得好友分组列表
     * 
     * @return
     */
    public List<RosterGroup> getGroups() {
        // Copies the roster groups into a new list; the connection must not be null.
        Roster roster = connection.getRoster();
        List<RosterGroup> grouplist = new ArrayList<RosterGroup>();
        Collection<RosterGroup> rosterGroup = roster.getGroups();
        Iterator<RosterGroup> i = rosterGroup.iterator();
        while (i.hasNext()) {
            grouplist.add(i.next());
        }
        return grouplist;
    }
    
    /**
     * 获取服务器上的所有房间服务
    * @Title: getRooms 
    * @return Collection<HostedRoom>    返回类型 
     */
    public Collection<HostedRoom> getRooms() {
		Collection<HostedRoom> hostrooms = null;
		try {
			// Returns null unless logged in and connected. On an XMPPException it also calls
			// reconnect, which replaces the connection with a new, unconnected one.
			if (IS_LOGIN && connection.isConnected()) {
				Log.v("connect", connection.getServiceName());

				// The XMPP service name of the server is queried for the multi-user-chat services
				// it hosts.
				hostrooms = MultiUserChat.getHostedRooms(
						connection,
						connection.getServiceName());
			}
		} catch (XMPPException e) {
			System.out.println("获取房间失败 " + e.toString());
			reconnect();
			e.printStackTrace();
		}
		return hostrooms;
	}
    
    /**
     * 获取指定服务下的房间
    * @Title: getGroupRooms 
    * @return Collection<HostedRoom>    返回类型 
     */
    public Collection<HostedRoom> getGroupRooms(HostedRoom hostrooms) {
    	Collection<HostedRoom> groupHostRooms = null;
        try {
        	// Queries the rooms on one service JID; the result is null when the query throws an
        	// XMPPException.
        	groupHostRooms = MultiUserChat.getHostedRooms(connection, hostrooms.getJid());
        } catch (XMPPException e) {
            e.printStackTrace();
        }
		return groupHostRooms;
    }
    
    /**
     * 获取房间信息
    * @Title: getRoomInfo 
    * @param room
    * @return RoomInfo    返回类型 
    */
    public RoomInfo getRoomInfo(HostedRoom room) {
    	RoomInfo roomInfo = null;
        try {
        	// Null when the room info query fails with an XMPPException.
        	roomInfo = MultiUserChat.getRoomInfo(connection, room.getJid());
        } catch (XMPPException e) {
            e.printStackTrace();
        }
		return roomInfo;
    }

    public static void disConnect() {
    	// Does nothing when there is no connection or when a disconnect is already running.
    	if (connection != null&&!IS_DISCONNECT) {  
    		IS_DISCONNECT=true;
        	System.out.println("disconect");
        	// The connect thread is interrupted only when it has not failed by itself; after a
        	// failure it is the thread calling this method.
        	if (myThread != null && myThread.isAlive()&&!IS_CATCH) {  
        		System.out.println("mythread-stop");
        		 myThread.interrupt();  
            	myThread=null;
            	IS_LODING=false;
			}
        	// Removed before disconnecting so that a close started here does not reach the
        	// listener's connectionClosed, which would call disConnect again.
        	connection.removeConnectionListener(taxiConnectionListener);
    
        	try {
        		
                connection.disconnect();
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
        	
        	// Clearing the connection, ChatManager, chat listener and file manager makes the next
        	// login build them all again for the new connection.
        	connection = null; 
    		cm = null;
    		chatManagerListener=null;
    		fileTransferManager=null;
            IS_LOGIN=false;
            IS_NET=false;
            // Room listeners are detached by paired index before both lists are emptied.
            for (int i = 0; i < listGroup.size(); i++) 
            {
            	listGroup.get(i).removeMessageListener(listGroupListener.get(i));
            	
            }
            listGroup.clear();
            listGroupListener.clear();
            IS_DISCONNECT=false;
		}
    }
    public  XMPPConnection getConnect(){
    	return connection ;
    }
    /**
     * Maps connection events onto disConnect; the reconnection callbacks only log.
     */
    static class TaxiConnectionListener implements ConnectionListener{

    	private int logintime=3000;


        private Timer tExit;

        public TaxiConnectionListener(){

        }

        public void connectionClosed() {
            System.out.println("連接關閉");

             // A normal close tears down all shared state, so the next connect method call starts
             // a full login.
             disConnect();
            if (tExit != null) tExit.cancel();
            tExit = new Timer();
        }
       
        public void connectionClosedOnError(Exception e) {
            System.out.println("連接關閉異常");
            // A "stream:error (conflict)" close, which a server sends when the same account and
            // resource log in elsewhere, does not tear down state; any other error does.
            boolean exception = "stream:error (conflict)".equals(e.getMessage());
            if (!exception){
            	 disConnect();
            }
            return;
        }

        public void reconnectingIn(int arg0) {
            System.out.println(arg0+"s 后重连");
        }

        public void reconnectionFailed(Exception arg0) {
            System.out.println("重连失败");

        }
        public void reconnectionSuccessful() {
            System.out.println("重连成功");

        }

    }
    /**
     * One listener per joined room, named by the room JID in servername. It drops packets from
     * this user's own nickname or with an already-stored packet ID, stores the rest once, alerts
     * only for live messages, and then updates the group list, the notification and the open group
     * screen.
     */
    public static class MultiListener implements PacketListener {
		String servername;
		MyDB myDB;

		public MultiListener(String servername, MyDB myDB) {
			this.servername = servername;
			this.myDB = myDB;
		}

		public void processPacket(Packet packet) {
			Message message = (Message) packet;
			MyDB.open();
			System.out.println(message.toXML());
			// In a room, the resource of the sender JID is the member's nickname, so
			// "room@service/123" gives "123". Rooms are joined with PHONE_NUMBER as the nickname,
			// so this user's own messages echoed back by the room are skipped.
			String from = StringUtils.parseResource(message.getFrom());
			Log.v("from " + servername, "from:" + from + "\nid:"
					+ message.getPacketID());
			if (!from.equals(GlobalVariable.PHONE_NUMBER)) {

				// A packet ID already in the database means this message was stored before, for
				// example when history is replayed on rejoin.
				if (myDB.isExistsID(message.getPacketID())) {
					MyDB.close();
					return;
				}

			} else {
				MyDB.close();
				return;
			}
			MucHistory mh = new MucHistory();
			StringUtils.parseName(message.getFrom());
			String xml = message.toXML();
			ContentValues cValues = new ContentValues();
			cValues.put("GroupId", (message.getPacketID()));
			cValues.put("Name", from);
			cValues.put("GroupName", servername);
			String po=MessageUtil.parseData(message.getBody()).get("data").toString();
			// The "type" entry is not stored; it becomes the notification text.
			String souName=MessageUtil.parseData(message.getBody()).get("type").toString();
			Log.v("groupMsg",po+"  servername"+servername+"  name"+from);
			cValues.put("Text",  po);
			String offlineDate=DateUtil.xml2Str(xml);
			// The time is taken from the stamp in the message XML, so replayed history keeps its
			// original send time.
			cValues.put("DateTime", DateUtil.getOfflineDate(offlineDate));
			cValues.put("IsMsgType", 1);
			if(po.contains("/"+GlobalVariable.IMHELPER+"/upload")){
				cValues.put("SuccessSend", 0);						
			}else{
				cValues.put("SuccessSend", 1);
			}
			

			Log.v("groupbody",po);
			// A row is marked read only while a group chat screen is open on a room matching
			// ChatGroupActivity.servername.
			if (IS_GROUP_CHAT && message.getFrom().contains(ChatGroupActivity.servername))
				cValues.put("IsRead", 1);
			else
				cValues.put("IsRead", 0);
			// A second check on text, time and sender, which catches a message that comes back
			// with a different packet ID.
			if (myDB.isNotExistMsg(po,DateUtil.getOfflineDate(offlineDate), from)){

				int id = myDB.insertChatGroupRecord(cValues);
				// History replayed on join carries a "jabber:x:delay" extension, so only messages
				// without it vibrate or play a sound.
				DelayInformation inf = ((DelayInformation) message.getExtension("x", "jabber:x:delay"));
				System.out.println("判断消息");
				if (inf == null) {
					System.out.println("新消息来了");
					if (!IS_RING) {
                        if (GlobalVariable.IS_GROUP_VIBRATOR&& !IS_GROUP_CHAT)
                            vibrator.vibrate(new long[]{45, 250, 45, 250}, -1);
                        if (GlobalVariable.IS_GROUP_VOICE&& !IS_GROUP_CHAT)
                            playMusic();
                    }
				}
				else {
					System.out.println("这是旧的消息");
				}
					if (IS_MAIN_GROUP) {
						android.os.Message msg = new android.os.Message();
						msg.what = 0;
						msg.obj = servername;
						// The group list is refreshed one second later, with the room JID as obj.
						GroupFragment.handler.sendMessageDelayed(msg, 1000);
					}
					if (IS_EXIT) {
						//群组
						MyDB.open();
				 		String displayname = myDB.getRoomName(servername);
						MyDB.close();
						 NotificationManager mNotificationManager =(NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);  
					       Notification note = new Notification();    
					      			        
					       int icon = R.drawable.ic_contactsplus;    
							        //自定义通知显示的信息    
						       CharSequence tickerText = "消息";    
							        long when = System.currentTimeMillis();    
							        //通知在状态栏上的信息    
						       CharSequence contentTitle = displayname;    
						       CharSequence contentText= souName; 
						       Notification notification = new Notification(icon, tickerText, when);    
							        //设置消息可清楚    
								    notification.flags = Notification.FLAG_AUTO_CANCEL;    
								    
								    Intent resultIntent = new Intent(context, ChatGroupActivity.class);
								    
								    resultIntent.putExtra("id", servername);
									resultIntent.putExtra("name", displayname);
									resultIntent.putExtra("listid",0);
								    PendingIntent pending = PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);    
								    notification.setLatestEventInfo(context, contentTitle, contentText, pending);      
								       
								      //设置通知上的内容并启动    
								    mNotificationManager.notify(999, notification); 
					} 
					
					if (groupHandler != null && message.getFrom().contains(ChatGroupActivity.servername))
					{
						// The group screen expects the same String[] layout as the one-to-one
						// screen: sender, text, row id, time and "IN".
						String[] result = new String[] { from, po, String.valueOf(id),DateUtil.getDate(),"IN" }; 
						android.os.Message msg = groupHandler.obtainMessage();
						msg.what = 1;
						msg.obj = result;
						msg.sendToTarget();
						mh.setMhInfo(message.getBody());
					}
			}
			// Closes the database opened at the top; the early returns above close it themselves.
			MyDB.close();
		}

	}

    public  static ChatManager getChatManager(){
    	
    	// Fetched once for each connection and cached; disConnect clears cm, so the next login
    	// fetches it for the new connection.
    	if(cm==null&&isConnect()){
    		cm=connection.getChatManager();
    		Log.v("xmpp cm", "取得ChatManager");
    	}else{
    		Log.v("xmpp cm", "没有取得ChatManager");
    	}
		return cm;
    	
    }
    
    
    /**
	 * 文件传输管理类
	 * 
	 * @return
	 */
	public static FileTransferManager getFileTransferManager() {
		// Built on whatever connection is current at the first call, and kept until disConnect
		// clears it.
		if (fileTransferManager == null) {
			fileTransferManager = new FileTransferManager(getConnection());
		}
		return fileTransferManager;
	}
	public static XMPPConnection getConnection() {
        return connection;
	}
}
