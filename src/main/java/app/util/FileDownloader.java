/*
 * Starts background HTTP downloads through HttpRequestTask for assistant files and for offline
 * files attached to private or group chat messages, then reacts in the task callbacks. Each
 * download method sets its public static busy flag before starting and its callbacks clear it, so
 * other code can poll whether a download of that kind is running. On success the callbacks open
 * the ContactDatabase, update the matching row, close it and post an empty message to the relevant
 * screen's refreshHandler. Private-chat downloads then post a request asking the server to delete
 * its copy.
 */
package app.util;

import android.content.ContentValues;
import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.chat.model.ChatMessage;

import com.ixronix.ContactsPlus.AppConfig;
import com.ixronix.ContactsPlus.ContactDatabase;
import com.ixronix.fragment.FavoritesFragment;
import com.ixronix.myspark.activity.ChatActivity;
import com.ixronix.myspark.activity.ChatGroupActivity;
import com.ixronix.netstatus.HttpRequestTask;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

public class FileDownloader {

    /**
     * Only the most recently started chat download or delete task is kept here; starting another
     * overwrites the reference.
     */
    static HttpRequestTask downloadTask;
    static HttpRequestTask deleteTask;
    /**
     * Busy flags: each is set true when its download method starts and reset in that download's
     * callbacks.
     */
    public static boolean isPrivateFileSending = false;
    public static boolean isGroupFileSending = false;
    public static boolean isAssistantDownloading = false;

    public static void downloadAssistantFile(final ContactDatabase database, final HashMap<String, Object> mapData, final Context context){
        isAssistantDownloading = true;

        // Host, port and the map's url path are joined with nothing inserted between them, then
        // prefixed with the scheme.
        String url = AppConfig.serverHost + AppConfig.serverPort + mapData.get("url");
        url = "http://" + url;
        String saveFilePath = AppConfig.dhDirectory + "Assistant/";
        // The saved file takes the last path segment of the URL as its name.
        String fname = url.substring(url.lastIndexOf("/") + 1, url.length());
        final File downloadFile = new File(saveFilePath + fname);
        final ContentValues values = new ContentValues();
        values.put("id", (String)mapData.get("id"));
        // The local path is stored in the bz column of the row with this id, but only after a
        // successful download.
        values.put("bz", saveFilePath + fname);
        // A local variable, separate from the static downloadTask field.
        HttpRequestTask downloadTask = new HttpRequestTask().setCompleteListener(new HttpRequestTask.CompleteListener() {
            @Override
            public void onComplete(boolean success, Object result) {
                if (success){
                    try{
                        // The database is opened only for this update and closed right after; the
                        // finally block clears the busy flag even if the update or the refresh
                        // throws.
                        ContactDatabase.openDatabase();
                        database.updateAssistant(values);
                        ContactDatabase.closeDatabase();
                        FavoritesFragment.refreshHandler.sendEmptyMessage(0);

                    }
                    catch(Exception e){e.printStackTrace();}
                    finally{
                        isAssistantDownloading = false;
                    }
                } else {
                    isAssistantDownloading = false;
                }
            }
        }).setErrorListener(new HttpRequestTask.ErrorListener() {
            @Override
            public void onError(int status) {
                isAssistantDownloading = false;
            }
        });

        downloadTask.download(url, downloadFile, context);
    }


    public static void downloadOfflineFile(final ImageView fileAnimationView, final TextView processBar, final ContactDatabase contactDatabase, final int itemPosition, final Context context){
        isPrivateFileSending = true;
        // The message at this list position supplies both the server path, read from the JSON in
        // its receiver field, and the record id, stored as an integer in its date-time field.
        final ChatMessage aMsg = ChatActivity.messageList.get(itemPosition);
        String rcv_msg_pre = "/" + AppConfig.imHelperName + "/upload/offfile/";
        String rcv_msg = MessageJson.parseMessage(aMsg.getReceiver()).get("data").toString();
        // The parsed data is the server path plus a 4-character extension added by
        // MessageJson.parseMessage. With helper name H and data /H/upload/offfile/abc.png,
        // fileName is abc.png (the local name) and post_filename is /H/upload/offfile/abc (the
        // path fetched from the server).
        final String fileName = rcv_msg.substring(rcv_msg_pre.length());
        final String post_filename = rcv_msg.substring(0, rcv_msg.length() - 4);
        final int record_id = Integer.parseInt(aMsg.getDateTime());

        final String downloadAddress = "http://"
                + AppConfig.imServerHost;
        final String fileDeleteAddress =
                "http://" + AppConfig.imServerHost + "/" + AppConfig.imHelperName + "/servlet/offlinefile_del";


        String tFull = downloadAddress + post_filename;

        final File downloadFile = new File(Environment.getExternalStorageDirectory()
                + "/dh/" + fileName);
        // Canonical paths must start with the dh folder plus a separator, so a name that resolves
        // outside the folder, for example through "..", stops the method and clears the flag
        // before any request is made.
        if (!isInsideFolder(new File(Environment.getExternalStorageDirectory() + "/dh/"), downloadFile)) {
            isPrivateFileSending = false;
            return;
        }
        System.out.println(tFull);


        downloadTask = new HttpRequestTask().setCompleteListener(new HttpRequestTask.CompleteListener() {
            @Override
            public void onComplete(boolean success, Object result) {
                Integer successSend = 1;

                if (success) {
                    System.out.println(result.toString());
                    // A successful call with a non-empty result marks the download done; the
                    // result string replaces the message's receiver and is written to the record's
                    // Text column.
                    if (!result.toString().equals("")) {    // file downloaded
                        isPrivateFileSending = false;
                        fileAnimationView.clearAnimation();
                        fileAnimationView.setVisibility(View.GONE);
                        processBar.setVisibility(View.GONE);

                        aMsg.setReceiver(result.toString());
                        // The in-memory message gets name "1" in both outcome branches once the
                        // transfer settles.
                        aMsg.setName("1");

                        ContactDatabase.openDatabase();
                        ContentValues values = new ContentValues();
                        values.put("Text", result.toString());
                        values.put("SuccessSend", successSend);
                        contactDatabase.updateChatRecordById(values, record_id);
                        ContactDatabase.closeDatabase();

                        // The chat screen is asked to redraw only while XmppManager reports it
                        // active.
                        if (XmppManager.chatActive) {
                            ChatActivity.refreshHandler.sendEmptyMessage(0);
                        }

                        // delete the offline file on the server
                        deleteTask = new HttpRequestTask().setCompleteListener(new HttpRequestTask.CompleteListener() {
                            @Override
                            public void onComplete(boolean success, Object result) {
                                System.out.println("del:" + success);
                                System.out.println("del:" + result.toString());
                            }
                        });

                        HashMap<String, String> params = new HashMap<>();
                        // The delete request names the file without its 4-character extension,
                        // matching the server-side name.
                        params.put("fnserver", fileName.substring(0, fileName.length() - 4));
                        System.out.println(fileDeleteAddress);
                        System.out.println(fileName.substring(0, fileName.length() - 4));

                        deleteTask.post(fileDeleteAddress, params, context);


                    }
                } else {
                    // After a failure, the record is still marked SuccessSend 1 without changing
                    // Text, but only while XmppManager reports a login and the presence flag;
                    // otherwise nothing is changed here.
                    if (XmppManager.loggedIn && XmppManager.presenceFlagJ) {
                        isPrivateFileSending = false;
                        fileAnimationView.clearAnimation();
                        fileAnimationView.setVisibility(View.GONE);
                        processBar.setVisibility(View.GONE);

                        aMsg.setName("1");

                        ContactDatabase.openDatabase();
                        ContentValues values = new ContentValues();
                        values.put("SuccessSend", successSend);
                        contactDatabase.updateChatRecordById(values, record_id);
                        ContactDatabase.closeDatabase();

                        if (XmppManager.chatActive) {
                            ChatActivity.refreshHandler.sendEmptyMessage(0);
                        }

                    }
                }

            }

        }).setErrorListener(new HttpRequestTask.ErrorListener() {
            @Override
            public void onError(int status) {
                // Error callbacks only clear the busy flag; the views keep their animation and
                // progress text.
                isPrivateFileSending = false;
            }
        }).setProgressListener(new HttpRequestTask.ProgressListener() {
            @Override
            public void onProgress(int progress) {
                // Values up to 99 are shown as the bare number; anything above that switches to a
                // fixed in-progress label.
                if (progress > 99) {
                    processBar.setText("下载中...");
                }
                else {
                    processBar.setText(String.valueOf(progress));
                }
            }
        });

        // All listeners are attached before the request is started.
        downloadTask.download(tFull, downloadFile, context);
    }


    public static void downloadGroupOfflineFile(final ImageView fileAnimationView, final TextView processBar, final ContactDatabase contactDatabase, final int index, final Context context){
        FileDownloader.isGroupFileSending = true;
        // Unlike the private variant, this one uses the receiver field directly as the server
        // path, without JSON parsing, and saves the file under dh/.downloadFile.
        final ChatMessage aMsg = ChatGroupActivity.messageList.get(index);
        final String rcv_msg = aMsg.getReceiver();
        final int record_id = Integer.parseInt(aMsg.getDateTime());
        String rcv_msg_pre = "/" + AppConfig.imHelperName + "/upload/offfile/";
        final String fileName = rcv_msg.substring(rcv_msg_pre.length());
        final String post_filename = rcv_msg.substring(0, rcv_msg.length() - 4);

        final String downloadAddress = "http://"
                + AppConfig.imServerHost;

        String tFull = downloadAddress + post_filename;
        System.out.println(fileName);
        final File downloadFile = new File(Environment.getExternalStorageDirectory()
                + "/dh/.downloadFile/" + fileName);
        if (!isInsideFolder(new File(Environment.getExternalStorageDirectory() + "/dh/.downloadFile/"), downloadFile)) {
            FileDownloader.isGroupFileSending = false;
            return;
        }
        System.out.println(tFull);


        downloadTask = new HttpRequestTask().setCompleteListener(new HttpRequestTask.CompleteListener() {
            @Override
            public void onComplete(boolean success, Object result) {
                Integer successSend = 1;
                if (success) {
                    // Here a null result also counts as no file; the record goes through
                    // updateGroupRecordById, and no server delete is sent.
                    if (result != null && !result.toString().equals("")) {
                        FileDownloader.isGroupFileSending = false;
                        fileAnimationView.clearAnimation();
                        fileAnimationView.setVisibility(View.GONE);
                        processBar.setVisibility(View.GONE);

                        aMsg.setReceiver(result.toString());
                        aMsg.setName("1");

                        ContactDatabase.openDatabase();
                        ContentValues values = new ContentValues();
                        values.put("Text", result.toString());
                        values.put("SuccessSend", successSend);
                        contactDatabase.updateGroupRecordById(values, record_id);
                        ContactDatabase.closeDatabase();

                        if (XmppManager.groupChatActive) {
                            ChatGroupActivity.refreshHandler.sendEmptyMessage(0);
                        }
                    }

                }
                else {  // download failed
                        // Any failed completion, whatever the login state, clears the flag, hides
                        // the views and marks the group record SuccessSend 1.
                        FileDownloader.isGroupFileSending = false;
                        fileAnimationView.clearAnimation();
                        fileAnimationView.setVisibility(View.GONE);
                        processBar.setVisibility(View.GONE);

                        aMsg.setName("1");

                        ContactDatabase.openDatabase();
                        ContentValues values = new ContentValues();
                        values.put("SuccessSend", successSend);
                        contactDatabase.updateGroupRecordById(values, record_id);
                        ContactDatabase.closeDatabase();

                        if (XmppManager.groupChatActive) {
                            ChatGroupActivity.refreshHandler.sendEmptyMessage(0);
                        }
                }
            }



        }).setErrorListener(new HttpRequestTask.ErrorListener() {
            @Override
            public void onError(int status) {
                FileDownloader.isGroupFileSending = false;
            }
        }).setProgressListener(new HttpRequestTask.ProgressListener() {
            @Override
            public void onProgress(int progress) {
                if (progress > 99) {
                    processBar.setText("下载中...");
                }
                else {
                    processBar.setText(String.valueOf(progress));
                }
            }
        });

        downloadTask.download(tFull, downloadFile, context);
    }

    /**
     * Compares canonical paths, so ".." segments and symlinks are resolved first; the appended
     * separator stops a sibling such as dh2 from matching dh, and an IOException counts as
     * outside.
     */
    private static boolean isInsideFolder(File folder, File file) {
        try {
            String folderPath = folder.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(folderPath);
        } catch (IOException e) {
            return false;
        }
    }

}
