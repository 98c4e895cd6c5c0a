package com.zenlator.jtgj.activity.chat;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;
import android.provider.OpenableColumns;
import android.database.Cursor;

import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputMoreActionUnit;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.zenlator.jtgj.R;
import com.zenlator.jtgj.activity.amap.AMapLocationShareActivity;
import com.zenlator.jtgj.activity.filemanager.FileManage2Activity;
import com.zenlator.jtgj.base.BaseActivity;
import com.zenlator.jtgj.chat.ChatCallEnabler;
import com.zenlator.jtgj.databinding.ContentChatMsgBinding;
import com.zenlator.jtgj.model.ContactModel;
import com.zenlator.jtgj.util.ImageViewer;
import com.zenlator.jtgj.util.LocationShareManager;
import com.zenlator.jtgj.view.chat.WZChatLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One conversation, opened with the "chatInfo" extra (type 1 one-to-one, 2 group). Sends text,
 * pictures, files, calls and @ reminders, starts a location share, and passes incoming location
 * share messages to LocationShareManager. A group chat leads to its group information; a picture
 * opens in the image viewer and a file in the chat's file list.
 */
public class ChatMsgActivity extends BaseActivity {
    private static final int REQUEST_PICTURE = 31;
    private static final int REQUEST_FILE = 32;
    private static final int REQUEST_AT_PERSON = 33;

    private ContentChatMsgBinding binding;
    private WZChatLayout chatLayout;
    private ChatInfo chatInfo;

    private final V2TIMAdvancedMsgListener locationShareListener = new V2TIMAdvancedMsgListener() {
        @Override
        public void onRecvNewMessage(V2TIMMessage msg) {
            LocationShareManager.getInstance().onMessageReceived(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ContentChatMsgBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        chatInfo = (ChatInfo) getIntent().getSerializableExtra("chatInfo");
        chatLayout = binding.chatLayout;
        chatLayout.initDefault();
        chatLayout.setChatInfo(chatInfo);
        chatLayout.getTitleBar().setOnLeftClickListener(v -> finish());
        new ChatCallEnabler(this).enableCallButtons(chatLayout);
        // A picture opens in the image viewer; a file leads to the chat's file list.
        chatLayout.getMessageAdapter().setEmptyItemClickListener((msg, viewType, pos) -> {
            if (viewType == MessageInfo.MSG_TYPE_IMAGE) {
                startActivity(new Intent(activity, ImageViewer.class)
                        .putExtra("path", msg.getDataPath())
                        .putExtra("title", "聊天图片"));
            } else {
                startActivity(new Intent(activity, FileManage2Activity.class)
                        .putExtra("groupId", isGroup() ? chatInfo.getId() : "")
                        .putExtra("fromId", isGroup() ? "" : chatInfo.getId()));
            }
        });

        addAction(R.string.action_picture, () -> pick("image/*", REQUEST_PICTURE));
        addAction(R.string.action_file, () -> pick("*/*", REQUEST_FILE));
        addAction(R.string.action_location_share, this::startLocationShare);
        if (isGroup()) {
            addAction(R.string.action_at, () -> startActivityForResult(new Intent(activity, SelectGroupPersonActivity.class)
                    .putExtra("groupId", chatInfo.getId())
                    .putExtra("groupName", chatInfo.getChatName()), REQUEST_AT_PERSON));
            chatLayout.getTitleBar().getRightTitle().setText(R.string.group_info);
            chatLayout.getTitleBar().getRightTitle().setVisibility(android.view.View.VISIBLE);
            chatLayout.getTitleBar().setOnRightClickListener(v -> startActivity(new Intent(activity, GroupInfoActivity.class)
                    .putExtra("groupId", chatInfo.getId())
                    .putExtra("groupName", chatInfo.getChatName())));
        }
        V2TIMManager.getMessageManager().addAdvancedMsgListener(locationShareListener);
    }

    private boolean isGroup() {
        return chatInfo.getType() == 2;
    }

    private void addAction(int titleId, Runnable action) {
        InputMoreActionUnit unit = new InputMoreActionUnit();
        unit.setTitleId(titleId);
        unit.setOnClickListener(v -> action.run());
        chatLayout.getInputLayout().addAction(unit);
    }

    private void pick(String type, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(type);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, requestCode);
    }

    private void startLocationShare() {
        LocationShareManager.getInstance().requestLocationShare(chatInfo.getId(), chatInfo.getType());
        startActivity(new Intent(activity, AMapLocationShareActivity.class));
    }

    /** Copies the picked content into the cache, because the IM SDK sends files by path. */
    private File copyToCache(Uri uri) throws IOException {
        String name = "chat_" + System.currentTimeMillis();
        try (Cursor cursor = getContentResolver().query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (index >= 0 && cursor.getString(index) != null) {
                    name = new File(cursor.getString(index)).getName();
                }
            }
        } catch (RuntimeException e) {
            // No name to read: the generated one stays.
        }
        File file = new File(getCacheDir(), name);
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        }
        return file;
    }

    /** Sends the typed text as an @ reminder to the picked group members. */
    private void sendAtMessage(ArrayList<ContactModel> persons) {
        StringBuilder content = new StringBuilder();
        JSONArray atUser = new JSONArray();
        for (ContactModel person : persons) {
            content.append("@").append(person.getXm()).append(" ");
            atUser.put(person.getUserId());
        }
        content.append(chatLayout.getInputLayout().getInputText().getText().toString());
        try {
            JSONObject json = new JSONObject();
            json.put("type", "atmsg");
            json.put("content", content.toString());
            json.put("atUser", atUser);
            chatLayout.sendMessage(MessageInfoUtil.buildCustomMessage(json.toString()), false);
            chatLayout.getInputLayout().getInputText().setText("");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_AT_PERSON) {
            ArrayList<ContactModel> persons = (ArrayList<ContactModel>) data.getSerializableExtra("selectPerson");
            if (persons != null && persons.size() > 0) {
                sendAtMessage(persons);
            }
        } else if ((requestCode == REQUEST_PICTURE || requestCode == REQUEST_FILE) && data.getData() != null) {
            try {
                Uri file = Uri.fromFile(copyToCache(data.getData()));
                MessageInfo info = requestCode == REQUEST_PICTURE ? MessageInfoUtil.buildImageMessage(file, true)
                        : MessageInfoUtil.buildFileMessage(file);
                chatLayout.sendMessage(info, false);
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(this, "发送失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(locationShareListener);
        chatLayout.exitChat();
    }
}
