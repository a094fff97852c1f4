/*
 * Builds the chat screen in code, reads its arguments, opens the conversation and wires the title
 * bar, input menu and message list to an optional EaseChatFragmentListener. Views exist after
 * onCreateView; the arguments and the conversation exist after onActivityCreated, which runs
 * initView and then setUpView. Every outgoing message passes through sendMessage: the listener
 * adds attributes, the chat type is set, the message is saved, and sendAllMessage sends each saved
 * outgoing message still in CREATE status while isSend allows it. Camera and gallery pictures come
 * back through onActivityResult and take the same path.
 */
package com.hyphenate.easeui.ui;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseConstant;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.widget.EaseChatInputMenu;
import com.hyphenate.easeui.widget.EaseChatMessageList;
import com.hyphenate.easeui.widget.EaseTitleBar;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.hyphenate.util.PathUtil;

import java.io.File;

/**
 * The chat screen: title bar, a line about the consultation, the messages and the input.
 * Arguments: userId (the conversation), chatType, and the app's chat, state, name (doctor),
 * bookingId, doctorUserId, familyFlag (absent ones read as "").
 * Messages are sent while isSend is true; written before that, they are kept in the conversation
 * as not sent, and sendAllMessage() sends them once sending is allowed.
 */
public class EaseChatFragment extends Fragment {

    /**
     * Callbacks to the hosting screen; every call site checks that a listener is set, so each
     * callback is optional.
     */
    public interface EaseChatFragmentListener {
        /** Sets extension attributes on a message before it is sent. */
        void onSetMessageAttributes(EMMessage message);

        void onEnterToChatDetails();

        void onAvatarClick(String username);

        /** True if the click was handled. */
        boolean onMessageBubbleClick(EMMessage message);

        void onMessageBubbleLongClick(EMMessage message);

        /** True if the item click was handled, else the default action runs. */
        boolean onExtendMenuItemClick(int itemId, View view);

        EaseCustomChatRowProvider onSetCustomChatRowProvider();
    }

    /**
     * onActivityResult matches these codes to tell a camera result from a gallery pick.
     */
    protected static final int REQUEST_CODE_CAMERA = 2;
    protected static final int REQUEST_CODE_LOCAL = 3;
    /**
     * Extend menu ids; MyItemClickListener maps them to the camera and the gallery after the
     * screen's listener has seen them.
     */
    static final int ITEM_TAKE_PICTURE = 1;
    static final int ITEM_PICTURE = 2;

    protected Bundle fragmentArgs;
    protected int chatType;
    protected String toChatUsername;
    protected EaseTitleBar titleBar;
    protected EaseChatMessageList messageList;
    protected EaseChatInputMenu inputMenu;
    protected EMConversation conversation;
    protected ClipboardManager clipboard;
    /**
     * Set on every bubble long press, before the listener is told.
     */
    protected EMMessage contextMenuMessage;
    /**
     * Set just before the camera starts, so onActivityResult knows where the photo was written;
     * null until then.
     */
    protected File cameraFile;
    protected EaseChatInputMenu.EaseChatExtendMenuItemClickListener extendMenuItemClickListener = new MyItemClickListener();
    private EaseChatFragmentListener chatFragmentListener;

    // App fields: consultation text and its container, and the chat's arguments.
    protected TextView tv_introduce;
    protected View linear;
    /**
     * While true, sendAllMessage sends at once; while false, new messages are only saved with
     * status CREATE and go out on the first sendAllMessage call after it turns true.
     */
    protected boolean isSend = true;
    protected String chat;
    protected String state;
    protected String doctorName;
    protected String bookingId;
    protected String doctorUserId;
    protected String familyFlag;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        // Stacks, top to bottom: title bar, consultation line, message list and input menu.
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        titleBar = new EaseTitleBar(context);
        root.addView(titleBar);
        LinearLayout introLayout = new LinearLayout(context);
        tv_introduce = new TextView(context);
        tv_introduce.setPadding(24, 12, 24, 12);
        introLayout.addView(tv_introduce);
        linear = introLayout;
        root.addView(linear);
        messageList = new EaseChatMessageList(context);
        // Height 0 with weight 1 lets the list take all the height the other three views leave.
        root.addView(messageList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        inputMenu = new EaseChatInputMenu(context);
        root.addView(inputMenu);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Missing arguments become an empty bundle, so every arg() below returns "" and chatType
        // falls back to a single chat.
        fragmentArgs = getArguments() != null ? getArguments() : new Bundle();
        chatType = fragmentArgs.getInt(EaseConstant.EXTRA_CHAT_TYPE, EaseConstant.CHATTYPE_SINGLE);
        toChatUsername = arg(EaseConstant.EXTRA_USER_ID);
        chat = arg("chat");
        state = arg("state");
        doctorName = arg("name");
        bookingId = arg("bookingId");
        doctorUserId = arg("doctorUserId");
        familyFlag = arg("familyFlag");
        clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        // Both steps need the views from onCreateView and the arguments read above; setUpView also
        // opens the conversation that sending depends on.
        initView();
        setUpView();
    }

    private String arg(String key) {
        // Any stored type is turned into text with toString, so an int 5 stored under "state"
        // reads as "5"; a missing key reads as "".
        Object value = fragmentArgs.get(key);
        return value == null ? "" : value.toString();
    }

    protected void initView() {
        inputMenu.setChatInputMenuListener(new EaseChatInputMenu.ChatInputMenuListener() {
            @Override
            public void onSendMessage(String content) {
                sendTextMessage(content);
            }
        });
        // registerExtendMenuItem is protected, so a subclass can override it to change the
        // standard items.
        registerExtendMenuItem();
    }

    /** Registers the standard extend menu items: camera and picture. */
    protected void registerExtendMenuItem() {
        inputMenu.registerExtendMenuItem(R.string.ease_attach_take_pic, android.R.drawable.ic_menu_camera,
                ITEM_TAKE_PICTURE, extendMenuItemClickListener);
        inputMenu.registerExtendMenuItem(R.string.ease_attach_picture, android.R.drawable.ic_menu_gallery,
                ITEM_PICTURE, extendMenuItemClickListener);
    }

    protected void setUpView() {
        // The title shows the conversation id, not a display name.
        titleBar.setTitle(toChatUsername);
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        titleBar.setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chatFragmentListener != null) chatFragmentListener.onEnterToChatDetails();
            }
        });
        // The third argument asks for the conversation to be created when it is absent, so the
        // screen has one even before the first message.
        conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername, conversationType(), true);
        conversation.markAllMessagesAsRead();
        // The row provider is asked for only once, here, so a listener set after onActivityCreated
        // gets no custom rows; the click callbacks below check the listener at click time instead.
        messageList.init(toChatUsername,
                chatFragmentListener != null ? chatFragmentListener.onSetCustomChatRowProvider() : null);
        messageList.setItemClickListener(new EaseChatMessageList.MessageListItemClickListener() {
            @Override
            public void onBubbleClick(EMMessage message) {
                if (chatFragmentListener != null) chatFragmentListener.onMessageBubbleClick(message);
            }

            @Override
            public void onBubbleLongClick(EMMessage message) {
                contextMenuMessage = message;
                if (chatFragmentListener != null) chatFragmentListener.onMessageBubbleLongClick(message);
            }

            @Override
            public void onUserAvatarClick(String username) {
                if (chatFragmentListener != null) chatFragmentListener.onAvatarClick(username);
            }
        });
    }

    /**
     * Maps chatType to the SDK type: 2 is a group chat, 3 is a chat room, and any other value is a
     * single chat.
     */
    private EMConversation.EMConversationType conversationType() {
        return chatType == EaseConstant.CHATTYPE_GROUP ? EMConversation.EMConversationType.GroupChat
                : chatType == EaseConstant.CHATTYPE_CHATROOM ? EMConversation.EMConversationType.ChatRoom
                : EMConversation.EMConversationType.Chat;
    }

    public void setChatFragmentListener(EaseChatFragmentListener listener) {
        this.chatFragmentListener = listener;
    }

    @Override
    public void onResume() {
        super.onResume();
        // conversation is set only in setUpView. Marking it read on every resume clears the unread
        // count of messages that arrived while the screen was hidden.
        if (conversation != null) {
            conversation.markAllMessagesAsRead();
            messageList.refresh();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera or picker does not return RESULT_OK, so nothing is sent.
        if (resultCode != Activity.RESULT_OK) return;
        if (requestCode == REQUEST_CODE_CAMERA) {
            // The camera returns no path, so the photo is looked for at cameraFile; if the camera
            // wrote nothing there, nothing is sent.
            if (cameraFile != null && cameraFile.exists()) sendImageMessage(cameraFile.getAbsolutePath());
        } else if (requestCode == REQUEST_CODE_LOCAL && data != null && data.getData() != null) {
            // The picked uri is resolved to a file first; a uri with no local file is dropped
            // silently.
            String path = getPath(data.getData());
            if (path != null) sendImageMessage(path);
        }
    }

    protected void sendTextMessage(String content) {
        sendMessage(EMMessage.createTxtSendMessage(content, toChatUsername));
    }

    protected void sendImageMessage(String imagePath) {
        // The second argument, false, asks for the image not to be sent as the original.
        sendMessage(EMMessage.createImageSendMessage(imagePath, false, toChatUsername));
    }

    protected void sendVideoMessage(String videoPath, String thumbPath, int videoLength) {
        sendMessage(EMMessage.createVideoSendMessage(videoPath, thumbPath, videoLength, toChatUsername));
    }

    protected void sendFileByUri(Uri uri) {
        String path = getPath(uri);
        // A uri without an existing local file shows a toast instead of sending.
        if (path == null) {
            Toast.makeText(getActivity(), R.string.ease_file_not_exist, Toast.LENGTH_SHORT).show();
            return;
        }
        sendMessage(EMMessage.createFileSendMessage(path, toChatUsername));
    }

    /** The local file behind a file:// or content:// uri, or null if there is none. */
    private String getPath(Uri uri) {
        String path = null;
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            path = uri.getPath();
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            Cursor cursor = getActivity().getContentResolver().query(uri,
                    new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null) {
                // Only the first row counts; an empty cursor leaves path null.
                if (cursor.moveToFirst()) path = cursor.getString(0);
                cursor.close();
            }
        }
        // A path that no longer exists on disk also yields null, so callers only get files that
        // exist.
        return path != null && new File(path).exists() ? path : null;
    }

    /** Keeps the message in the conversation and sends it with any earlier unsent ones. */
    protected void sendMessage(EMMessage message) {
        // The listener runs first, so its attributes are on the message before it is saved and
        // sent.
        if (chatFragmentListener != null) chatFragmentListener.onSetMessageAttributes(message);
        // Same mapping as conversationType(), applied to the message's own chat type.
        message.setChatType(chatType == EaseConstant.CHATTYPE_GROUP ? EMMessage.ChatType.GroupChat
                : chatType == EaseConstant.CHATTYPE_CHATROOM ? EMMessage.ChatType.ChatRoom : EMMessage.ChatType.Chat);
        // Saving first keeps the message in the conversation even while isSend holds sending back;
        // sendAllMessage later finds it by its CREATE status.
        EMClient.getInstance().chatManager().saveMessage(message);
        sendAllMessage();
        // Refreshes again so the new message shows even when sendAllMessage returned early.
        messageList.refreshSelectLast();
    }

    /** Sends every message of this conversation not yet sent, if sending is allowed now. */
    protected void sendAllMessage() {
        if (!isSend || conversation == null) return;
        // Walks the messages in the order getAllMessages gives them; for example, two texts
        // written while isSend was false go out with the third text whose send triggered this
        // call.
        for (EMMessage message : conversation.getAllMessages()) {
            // Only outgoing messages still in CREATE status are sent; received messages and
            // messages already handed to sendMessage are skipped.
            if (message.direct() == EMMessage.Direct.SEND && message.status() == EMMessage.Status.CREATE) {
                EMClient.getInstance().chatManager().sendMessage(message);
            }
        }
        messageList.refreshSelectLast();
    }

    protected void selectPicFromCamera() {
        // The file name joins the current user and the time in milliseconds, so each shot gets its
        // own file in the SDK image folder.
        cameraFile = new File(PathUtil.getInstance().getImagePath(),
                EMClient.getInstance().getCurrentUser() + System.currentTimeMillis() + ".jpg");
        // EXTRA_OUTPUT makes the camera write the full-size photo to cameraFile.
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile)), REQUEST_CODE_CAMERA);
    }

    protected void selectPicFromLocal() {
        // Any image type is accepted; getPath later resolves the result to a file.
        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_CODE_LOCAL);
    }

    /** The screen's listener decides first; the standard items fall back to camera and picture. */
    class MyItemClickListener implements EaseChatInputMenu.EaseChatExtendMenuItemClickListener {
        @Override
        public void onClick(int itemId, View view) {
            // A true return from the screen's listener stops the default action; false, or no
            // listener, falls through to the camera and gallery ids, and any other id is ignored.
            if (chatFragmentListener != null && chatFragmentListener.onExtendMenuItemClick(itemId, view)) return;
            if (itemId == ITEM_TAKE_PICTURE) selectPicFromCamera();
            else if (itemId == ITEM_PICTURE) selectPicFromLocal();
        }
    }
}
