/*
 * Mirrors Tencent IM chat data into the local MyDB tables and into preferences. getInstance
 * creates the singleton together with the shared static PrefsStore and MyDB handles. Conversations
 * are paged in with fetchConversations, then each conversation's history is paged with
 * fetchC2CHistory or fetchGroupHistory. syncAllMessagesToDb and syncUnreadMessages turn the
 * results into JSON rows for insertImAllMsg and pass each message to saveFileMessage for the file
 * table and downloads. syncUnreadMessages also calls markAtMessage, whose per-conversation flags
 * hasAtFlag and clearAtFlag read and reset. Every SDK call is asynchronous, so results only arrive
 * through nested callbacks.
 */
package com.zenlator.jtgj.util;

import android.content.Intent;
import android.util.Log;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationResult;
import com.tencent.imsdk.v2.V2TIMCustomElem;
import com.tencent.imsdk.v2.V2TIMDownloadCallback;
import com.tencent.imsdk.v2.V2TIMElem;
import com.tencent.imsdk.v2.V2TIMFileElem;
import com.tencent.imsdk.v2.V2TIMImageElem;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.imsdk.v2.V2TIMVideoElem;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.zenlator.jtgj.activity.chat.ChatMsgActivity;
import com.zenlator.jtgj.application.WZApplication;
import com.zenlator.jtgj.account.PrefsStore;
import com.zenlator.jtgj.db.MyDB;
import com.zenlator.jtgj.model.ContactModel;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImSyncManager {
  private static ImSyncManager instance = null;
  /**
   * Created with the singleton; the write paths check it for null before inserting.
   */
  private static MyDB db = null;
  private static PrefsStore prefs = null;

  private ImSyncManager() {}

  /**
   * The first call builds the instance and initialises prefs and db inside the class lock; later
   * calls return the stored instance.
   */
  public static ImSyncManager getInstance() {
    if (instance == null) {
      synchronized (ImSyncManager.class) {
        if (instance == null) {
          instance = new ImSyncManager();
          prefs = new PrefsStore(WZApplication.instance);
          prefs.init();
          db = new MyDB(WZApplication.instance);
        }
      }
    }
    return instance;
  }

  public void syncAllMessagesToDb() {
    // The full import only runs when db is null or the message table is empty; if any row exists,
    // nothing happens.
    if (null != db
        && db.selectImAllMsg().size() > 0) {

    } else {

      ImSyncManager.getInstance().fetchAllMessages(
          new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> messages) {
              try {
                JSONArray msgList = new JSONArray();

                for (V2TIMMessage msg : messages) {
                  int msgType = msg.getElemType();
                  JSONObject msgObj = new JSONObject();
                  msgObj.put("msgId", "" + msg.getMsgID());
                  msgObj.put("fromId", "" + msg.getSender());
                  msgObj.put("msgType", "" + msgType);
                  // The timestamp is in seconds; appending "000" turns it into millisecond text
                  // before formatting, so 12 becomes "12000".
                  msgObj.put("createtime", "" + StringUtils2.formatTime(String.valueOf(msg.getTimestamp()) + "000", ""));
                  // A message without a group ID is one-to-one: its conversation key is the sender
                  // and convType is "1". Group messages use the group ID and "2".
                  if (StringUtils2.isEmpty(msg.getGroupID())) {
                    msgObj.put("convId", msg.getSender());
                    msgObj.put("convType", "1");
                  } else {
                    msgObj.put("convId", msg.getGroupID());
                    msgObj.put("convType", "2");
                  }
                  if (msgType == V2TIMMessage.V2TIM_ELEM_TYPE_TEXT) {
                    msgObj.put("content", "" + msg.getTextElem().getText());
                    msgObj.put("jsonData", "");
                  } else if (msgType == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
                    V2TIMCustomElem customElem = msg.getCustomElem();
                    msgObj.put("content", "" + customElem.toString());
                    // content holds the element's toString, while jsonData holds the custom
                    // payload bytes decoded with the platform's default charset.
                    msgObj.put("jsonData", "" + new String(customElem.getData()));
                  } else {
                    msgObj.put("content", "");
                    msgObj.put("jsonData", "");
                  }
                  msgList.put(msgObj);
                  // Image, file and video messages are also written to the file table, one message
                  // at a time, inside the loop.
                  saveFileMessage(msg);
                }

                // All collected rows go into the database in one insert of the whole JSON array.
                if (msgList.length() > 0) {
                  if (db != null) {
                    db.insertImAllMsg(msgList.toString());
                  }
                }
              } catch (JSONException e) {
                e.printStackTrace();
              }
            }

            @Override
            public void onError(int i, String s) {
            }
          }
      );
    }
  }

  /**
   * Receives the merged list once every page has loaded, or the error of the failing page.
   */
  public interface ConversationListCallback {
    void onConversations(ArrayList<V2TIMConversation> conversations);

    void onError(int code, String msg);

  }

  /**
   * Sends one delete request per conversation; the requests run independently and their failures
   * are ignored.
   */
  public void deleteAllConversations() {
    ImSyncManager.getInstance().getConversations(new ConversationListCallback() {
      @Override
      public void onConversations(ArrayList<V2TIMConversation> conversations) {
        for (V2TIMConversation v2TIMConversation : conversations) {
          V2TIMManager.getConversationManager().deleteConversation(v2TIMConversation.getConversationID(), new V2TIMCallback() {
            @Override
            public void onSuccess() {
              Log.e("deleteAllConversation", "onSuccess: ");
            }

            @Override
            public void onError(int code, String desc) {

            }
          });
        }
      }

      @Override
      public void onError(int code, String msg) {
      }
    });
  }

  public void getConversations(final ConversationListCallback callback) {
    ArrayList<V2TIMConversation> conversations = new ArrayList<>();
    // Paging starts at sequence 0 with 100 conversations per page, and all pages are added to this
    // one list.
    fetchConversations(conversations, 0, 100, callback);
  }

  /**
   * type picks the C2C or group history call; type 0 finishes at once with an empty list, and any
   * other type never calls back. A max of 0 means no limit.
   */
  public void fetchHistory(V2TIMConversation conversation, int type, int max,
                           V2TIMMessage lastMsg, final V2TIMValueCallback<List<V2TIMMessage>> callback) {
    ArrayList<V2TIMMessage> messages = new ArrayList<>();
    if (type == V2TIMConversation.V2TIM_C2C) {
      fetchC2CHistory(conversation.getUserID(), max, lastMsg, messages, callback);
    } else if (type == V2TIMConversation.V2TIM_GROUP) {
      fetchGroupHistory(conversation.getGroupID(), max, lastMsg, messages, callback);
    } else if (type == 0) {
      callback.onSuccess(messages);
    }
  }

  public void fetchMessages(V2TIMConversation conversation, int count, V2TIMMessage nearbyMessage,
                            final V2TIMValueCallback<List<V2TIMMessage>> callback) {
    fetchHistory(conversation, conversation.getType(), count, nearbyMessage, callback);
  }

  public void fetchAllMessages(final V2TIMValueCallback<List<V2TIMMessage>> callback) {
    final ArrayList<V2TIMMessage> messages = new ArrayList<>();
    getConversations(new ConversationListCallback() {
      @Override
      public void onConversations(ArrayList<V2TIMConversation> conversations) {
        // Conversations are read in list order starting at index 0, into one shared list.
        fetchMessagesForConversations(0, conversations, new ArrayList<V2TIMMessage>(), callback);
      }

      @Override
      public void onError(int code, String msg) {
        callback.onError(code, msg);
      }
    });
  }

  /**
   * Works through conversations one after another: each full history (max 0, no limit) is fetched
   * before the next starts, so requests never overlap. An empty list succeeds at once with no
   * messages; the first error ends the chain and is passed on.
   */
  private void fetchMessagesForConversations(final int index, final ArrayList<V2TIMConversation> conversations,
                                             final ArrayList<V2TIMMessage> messages, final V2TIMValueCallback<List<V2TIMMessage>> callback) {
    if (conversations.size() == 0) {
      callback.onSuccess(messages);
      return;
    }
    fetchHistory(conversations.get(index), conversations.get(index).getType(), 0, null, new V2TIMValueCallback<List<V2TIMMessage>>() {
      @Override
      public void onSuccess(List<V2TIMMessage> msgs) {
        for (V2TIMMessage msg : msgs) {
          messages.add(msg);
        }
        // With 3 conversations, indexes 0, 1 and 2 are fetched in turn; after index 2, 2 + 1 == 3
        // reports success.
        if (index + 1 == conversations.size()) {
          callback.onSuccess(messages);
        } else {
          fetchMessagesForConversations(index + 1, conversations, messages, callback);
        }
      }

      @Override
      public void onError(int i, String s) {
        callback.onError(i, s);
      }
    });
  }

  /**
   * Adds each page to the shared list and asks for the next page from getNextSeq until the result
   * is finished.
   */
  private void fetchConversations(final ArrayList<V2TIMConversation> conversations, long nextSeq,
                                  final int count, final ConversationListCallback callback) {
    V2TIMManager.getConversationManager().getConversationList(nextSeq, count, new V2TIMValueCallback<V2TIMConversationResult>() {
      @Override
      public void onSuccess(V2TIMConversationResult res) {
        for (V2TIMConversation conv : res.getConversationList()) {
          conversations.add(conv);
        }
        if (res.isFinished()) {
          callback.onConversations(conversations);
        } else {
          fetchConversations(conversations, res.getNextSeq(), count, callback);
        }
      }

      @Override
      public void onError(int i, String s) {
        callback.onError(i, s);
      }
    });
  }

  private void fetchC2CHistory(String userId, final int max, V2TIMMessage lastMsg,
                               final ArrayList<V2TIMMessage> messages, final V2TIMValueCallback<List<V2TIMMessage>> callback) {
    if (lastMsg != null) messages.add(lastMsg);
    V2TIMManager.getMessageManager().getC2CHistoryMessageList(userId, 100, lastMsg, new V2TIMValueCallback<List<V2TIMMessage>>() {
      @Override
      public void onError(int code, String desc) {
        callback.onError(code, desc);
      }

      @Override
      public void onSuccess(List<V2TIMMessage> v2TIMMessages) {
        boolean finish = false;
        for (V2TIMMessage msg : v2TIMMessages) {
          messages.add(msg);
          // max counts the whole list, including any first anchor, so max 5 stops after the fifth
          // message even inside a 100-message page; a max of 0 or less never stops early.
          if (messages.size() >= max && max > 0) {
            finish = true;
            break;
          }
        }
        if (finish) {
          callback.onSuccess(messages);
        } else {
          // A page shorter than the requested 100 is taken as the end of the history.
          if (v2TIMMessages.size() < 100) {
            callback.onSuccess(messages);
          } else {
            messages.remove(messages.size() - 1);
            fetchC2CHistory(userId, max, v2TIMMessages.get(v2TIMMessages.size() - 1), messages, callback);
          }
        }
      }
    });
  }

  /**
   * Same paging, anchor and max handling as fetchC2CHistory, using the group history call.
   */
  private void fetchGroupHistory(String groupId, final int max, V2TIMMessage lastMsg,
                                 final ArrayList<V2TIMMessage> messages, final V2TIMValueCallback<List<V2TIMMessage>> callback) {
    if (lastMsg != null) messages.add(lastMsg);
    V2TIMManager.getMessageManager().getGroupHistoryMessageList(groupId, 100,
        lastMsg, new V2TIMValueCallback<List<V2TIMMessage>>() {
          @Override
          public void onError(int code, String desc) {
            callback.onError(code, desc);
          }

          @Override
          public void onSuccess(List<V2TIMMessage> v2TIMMessages) {
            boolean finish = false;
            for (V2TIMMessage msg : v2TIMMessages) {
              messages.add(msg);
              if (messages.size() >= max && max > 0) {
                finish = true;
                break;
              }
            }
            if (finish) {
              callback.onSuccess(messages);
            } else {
              if (v2TIMMessages.size() < 100) {
                callback.onSuccess(messages);
              } else {
                messages.remove(messages.size() - 1);
                fetchGroupHistory(groupId, max, v2TIMMessages.get(v2TIMMessages.size() - 1), messages, callback);
              }
            }
          }
        });
  }

  /**
   * Sets nickname and avatar through the older TIMFriendshipManager API using the profile tag
   * keys; the result is ignored.
   */
  public void updateSelfProfile(String userName, String userImage) {
    // 修改个人头像昵称
    HashMap<String, Object> values = new HashMap<>();
    values.put("Tag_Profile_IM_Nick", userName);
    values.put("Tag_Profile_IM_Image", userImage);
    TIMFriendshipManager.getInstance().modifySelfProfile(values, new TIMCallBack() {
      @Override
      public void onError(int code, String desc) {

      }

      @Override
      public void onSuccess() {

      }
    });
  }

  /**
   * For each conversation with unread messages, fetches that many messages and stores them the way
   * syncAllMessagesToDb does, also running markAtMessage. Unlike the full sync, it does not first
   * check whether the table already has rows.
   */
  public void syncUnreadMessages() {
    ImSyncManager.getInstance().getConversations(new ConversationListCallback() {
      @Override
      public void onConversations(ArrayList<V2TIMConversation> conversations) {
        for (V2TIMConversation conv : conversations) {
          if (conv.getUnreadCount() > 0) {
            // The unread count is the max, so 3 unread stops the fetch once 3 messages are
            // collected.
            ImSyncManager.getInstance().fetchMessages(conv, conv.getUnreadCount(), null, new V2TIMValueCallback<List<V2TIMMessage>>() {
              @Override
              public void onSuccess(List<V2TIMMessage> messages) {
                try {
                  JSONArray msgList = new JSONArray();

                  for (V2TIMMessage msg : messages) {
                    markAtMessage(msg);
                    int msgType = msg.getElemType();
                    JSONObject msgObj = new JSONObject();
                    msgObj.put("msgId", "" + msg.getMsgID());
                    msgObj.put("fromId", "" + msg.getSender());
                    msgObj.put("msgType", "" + msgType);

                    msgObj.put("createtime", "" + StringUtils2.formatTime(String.valueOf(msg.getTimestamp()) + "000", ""));
                    if (StringUtils2.isEmpty(msg.getGroupID())) {
                      msgObj.put("convId", msg.getSender());
                      msgObj.put("convType", "1");
                    } else {
                      msgObj.put("convId", msg.getGroupID());
                      msgObj.put("convType", "2");
                    }
                    if (msgType == V2TIMMessage.V2TIM_ELEM_TYPE_TEXT) {
                      msgObj.put("content", "" + msg.getTextElem().getText());
                      msgObj.put("jsonData", "");
                    } else if (msgType == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
                      V2TIMCustomElem customElem = msg.getCustomElem();
                      msgObj.put("content", "" + customElem.toString());
                      msgObj.put("jsonData", "" + new String(customElem.getData()));
                    } else {
                      msgObj.put("content", "");
                      msgObj.put("jsonData", "");
                    }
                    msgList.put(msgObj);
                    saveFileMessage(msg);
                  }

                  if (msgList.length() > 0) {
                    if (db != null) {
                      db.insertImAllMsg(msgList.toString());
                    }
                  }
                } catch (JSONException e) {
                  e.printStackTrace();
                }
              }

              @Override
              public void onError(int i, String s) {
              }
            });
          }
        }
      }

      @Override
      public void onError(int code, String msg) {
      }
    });
  }

  public boolean hasAtFlag(String convId) {
    // A conversation counts as flagged only when its stored value is exactly "1"; markAtMessage
    // writes that value and clearAtFlag writes "0".
    if (prefs.getString("convId_" + convId).equals("1")) {
      return true;
    } else {
      return false;
    }
  }

  public void clearAtFlag(String convId) {

    // Writes "0" rather than removing the key, so hasAtFlag then reads it as not flagged.
    prefs.putString("convId_" + convId, "0");

  }

  // Flags the group conversation when a custom @ message mentions the current user or everyone
  public void markAtMessage(V2TIMMessage msg) {
    // Only custom elements whose JSON has type "atmsg" and an atUser array are looked at; JSON
    // that fails to parse is printed and ignored.
    if (msg.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
      try {
        byte[] bdata = msg.getCustomElem().getData();
        JSONObject objData = new JSONObject(new String(bdata));
        String msgType = objData.optString("type");
        if (msgType.equals("atmsg")) {

          String atContent = objData.optString("content");
          JSONArray at = objData.optJSONArray("atUser");
          if (at == null) {
            return;
          }
          boolean isAtMe = false;
          for (int i = 0; i < at.length(); i++) {
            String acc = at.optString(i);
            // An entry equal to the current user ID, or to the fixed value "00000000", counts as a
            // mention.
            if (acc.equals(prefs.getUserId()) || acc.equals("00000000")) {
              isAtMe = true;
            }
          }
          // The flag is only stored for group messages, under "convId_" plus the group ID.
          if (isAtMe && !StringUtils2.isEmpty(msg.getGroupID())) {
            prefs.putString("convId_" + msg.getGroupID(), "1");
          }

        }

      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
  }


  // Stores image, file and video messages in the file table and downloads missing local copies
  public void saveFileMessage(V2TIMMessage msg) {
    // A message already in the file table, matched by message ID, is skipped, so repeated syncs
    // neither insert it again nor download it again.
    if (db != null && db.selectFileByMsgId(msg.getMsgID()).size() > 0) {
      return;
    }
    JSONArray arr = new JSONArray();
    int msgType = msg.getElemType();
    try {
      JSONObject msgObj = new JSONObject();
      // Text messages store nothing; arr stays empty, so no insert happens.
      if (msgType == V2TIMMessage.V2TIM_ELEM_TYPE_TEXT) {
        msg.getTextElem();
      } else if (msgType == V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE) {
        V2TIMImageElem elem = msg.getImageElem();

        msgObj.put("fileName", "聊天图片");
        msgObj.put("msgId", "" + msg.getMsgID());
        msgObj.put("from", "" + msg.getSender());
        if (StringUtils2.isEmpty(msg.getGroupID())) {
          msgObj.put("to", "" + prefs.getUserId());
        } else {
          msgObj.put("to", "" + msg.getGroupID());
        }

        // The row takes its local path and size from the first image entry, while the loop below
        // downloads every entry in the list to its own path.
        List<V2TIMImageElem.V2TIMImage> imgList = elem.getImageList();

        if (imgList.size() > 0) {
          msgObj.put("url", "");
          msgObj.put("filetype", "Image");

          msgObj.put("localpath",
              "/sdcard/jtgj/.chatFile/" + prefs.getUserId() + imgList.get(0).getUUID());
          msgObj.put("fileSize", imgList.get(0).getSize() + "");

        }

        for (V2TIMImageElem.V2TIMImage img : imgList) {

          String uuid = img.getUUID();
          int type = img.getType();
          int size = img.getSize();
          int width = img.getWidth();
          int height = img.getHeight();
          // The user ID and UUID are joined directly with no separator between them.
          String savePath = "/sdcard/jtgj/.chatFile/" + prefs.getUserId() + uuid;

          File f = new File(savePath);
          // A download only starts when no file exists at the path. Progress and results are
          // ignored, so the row is written before the download finishes.
          if (!f.exists()) {
            img.downloadImage(savePath, new V2TIMDownloadCallback() {
              @Override
              public void onSuccess() {
              }

              @Override
              public void onProgress(V2TIMElem.V2ProgressInfo progressInfo) {
              }

              @Override
              public void onError(int i, String s) {
              }
            });
          }

        }

        if (StringUtils2.isEmpty(msg.getGroupID())) {
          msgObj.put("convId", msg.getSender());
          msgObj.put("convType", "1");
        } else {
          msgObj.put("convId", msg.getGroupID());
          msgObj.put("convType", "2");
        }
        msgObj.put("createtime", "" + StringUtils2.formatTime(String.valueOf(msg.getTimestamp()) + "000", ""));
        arr.put(msgObj);
      } else if (msgType == V2TIMMessage.V2TIM_ELEM_TYPE_FILE) {
        V2TIMFileElem elem = msg.getFileElem();
        msgObj.put("fileName", "聊天文件" + elem.getFileName());
        msgObj.put("msgId", "" + msg.getMsgID());
        msgObj.put("from", "" + msg.getSender());
        if (StringUtils2.isEmpty(msg.getGroupID())) {
          msgObj.put("to", "" + prefs.getUserId());
        } else {
          msgObj.put("to", "" + msg.getGroupID());
        }

        String savePath = "/sdcard/jtgj/.chatFile/" + prefs.getUserId() + elem.getUUID();

        File f = new File(savePath);
        if (!f.exists()) {
          elem.downloadFile(savePath, new V2TIMDownloadCallback() {
            @Override
            public void onProgress(V2TIMElem.V2ProgressInfo progressInfo) {
            }

            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int i, String s) {
            }
          });
        }
        msgObj.put("url", "");
        msgObj.put("filetype", "File");
        msgObj.put("fileSize", elem.getFileSize() + "");
        msgObj.put("localpath", "" + savePath);

        if (StringUtils2.isEmpty(msg.getGroupID())) {
          msgObj.put("convId", msg.getSender());
          msgObj.put("convType", "1");
        } else {
          msgObj.put("convId", msg.getGroupID());
          msgObj.put("convType", "2");
        }
        msgObj.put("createtime", "" + StringUtils2.formatTime(String.valueOf(msg.getTimestamp()) + "000", ""));
        arr.put(msgObj);
      } else if (msgType == V2TIMMessage.V2TIM_ELEM_TYPE_VIDEO) {
        V2TIMVideoElem elem = msg.getVideoElem();

        msgObj.put("fileName", "聊天视频");
        msgObj.put("msgId", "" + msg.getMsgID());
        msgObj.put("from", "" + msg.getSender());
        // Unlike the image and file branches, video sets convId here, together with "to".
        if (StringUtils2.isEmpty(msg.getGroupID())) {
          msgObj.put("convId", msg.getSender());
          msgObj.put("to", "" + prefs.getUserId());
        } else {
          msgObj.put("convId", msg.getGroupID());
          msgObj.put("to", "" + msg.getGroupID());
        }

        String savePath = "/sdcard/jtgj/.chatFile/" + prefs.getUserId() + elem.getVideoUUID();

        File f = new File(savePath);
        if (!f.exists()) {
          elem.downloadVideo(savePath, new V2TIMDownloadCallback() {
            @Override
            public void onProgress(V2TIMElem.V2ProgressInfo progressInfo) {
            }

            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int i, String s) {
            }
          });
        }

        msgObj.put("url", "");
        msgObj.put("filetype", "video");
        msgObj.put("fileSize", elem.getVideoSize() + "");
        msgObj.put("localpath", "" + savePath);

        if (StringUtils2.isEmpty(msg.getGroupID())) {
          msgObj.put("convType", "1");
        } else {
          msgObj.put("convType", "2");
        }
        msgObj.put("createtime", "" + StringUtils2.formatTime(String.valueOf(msg.getTimestamp()) + "000", ""));
        arr.put(msgObj);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }

    // Each call adds at most one row, because only one branch fills arr.
    if (arr.length() > 0) {
      if (db != null) {
        db.insertFile(arr.toString());
      }
    }
  }

  /**
   * Stores one message in the same row layout as the sync methods, without the file-table step or
   * @ marking.
   */
  public void saveMessage(V2TIMMessage msg) {
    try {
      JSONArray msgList = new JSONArray();
      int msgType = msg.getElemType();
      JSONObject msgObj = new JSONObject();
      msgObj.put("msgId", "" + msg.getMsgID());
      msgObj.put("fromId", "" + msg.getSender());
      msgObj.put("msgType", "" + msgType);
      msgObj.put("createtime", "" + StringUtils2.formatTime(String.valueOf(msg.getTimestamp()) + "000", ""));
      if (StringUtils2.isEmpty(msg.getGroupID())) {
        msgObj.put("convId", msg.getSender());
        msgObj.put("convType", "1");
      } else {
        msgObj.put("convId", msg.getGroupID());
        msgObj.put("convType", "2");
      }
      if (msgType == V2TIMMessage.V2TIM_ELEM_TYPE_TEXT) {
        msgObj.put("content", "" + msg.getTextElem().getText());
        msgObj.put("jsonData", "");
      } else if (msgType == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
        V2TIMCustomElem customElem = msg.getCustomElem();
        msgObj.put("content", "" + customElem.toString());
        msgObj.put("jsonData", "" + new String(customElem.getData()));
      } else {
        msgObj.put("content", "");
        msgObj.put("jsonData", "");
      }
      msgList.put(msgObj);

      if (msgList.length() > 0) {
        if (db != null) {
          db.insertImAllMsg(msgList.toString());
        }
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * Opens a one-to-one chat (type 1) with the contact. The start uses the application context,
   * which is why FLAG_ACTIVITY_NEW_TASK is added.
   */
  public void openChat(ContactModel contact) {

    ChatInfo info = new ChatInfo();
    info.setType(1);
    info.setId(contact.getUserId());
    info.setChatName(contact.getXm());
    Intent intent = new Intent(WZApplication.instance, ChatMsgActivity.class);
    intent.putExtra("chatInfo", info);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    WZApplication.instance.startActivity(intent);

  }

  public void sendIMMessage(TIMMessage message, String convId, TIMValueCallBack<TIMMessage> callBack) {
  }


}
