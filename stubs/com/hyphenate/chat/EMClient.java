// Stand-in for the Hyphenate IM SDK (com.hyphenate.chat.EMClient): the served SDK needs Android
// native libraries that never load on the JVM. This client keeps everything in memory, so init (an
// app start) begins with no user and no conversations: a login with a non-empty user name succeeds,
// any other fails; callbacks run on the calling thread.
package com.hyphenate.chat;

import android.content.Context;

import com.hyphenate.EMCallBack;

public class EMClient {
    private static final EMClient INSTANCE = new EMClient();

    private final EMChatManager chatManager = new EMChatManager();
    private final EMGroupManager groupManager = new EMGroupManager();
    private Context context;
    private String currentUser;

    public static EMClient getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
        currentUser = null;
        chatManager.clear();
        groupManager.clear();
    }

    public Context getContext() {
        return context;
    }

    /**
     * The password is never checked, unlike the SDK, where the server rejects a wrong one.
     */
    public synchronized void login(String username, String password, EMCallBack callback) {
        if (username == null || username.trim().isEmpty()) {
            callback.onError(EMError.INVALID_USER_NAME, "invalid user name");
            return;
        }
        if (!username.equals(currentUser)) {
            chatManager.clear();
            groupManager.clear();
        }
        currentUser = username;
        callback.onSuccess();
    }

    /**
     * unbindToken is ignored here; the SDK uses it to decide whether to unbind the device's push
     * token on logout.
     */
    public synchronized void logout(boolean unbindToken, EMCallBack callback) {
        currentUser = null;
        chatManager.clear();
        groupManager.clear();
        if (callback != null) callback.onSuccess();
    }

    public synchronized String getCurrentUser() {
        return currentUser;
    }

    public synchronized boolean isLoggedInBefore() {
        return currentUser != null;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    /** Error codes reported through EMCallBack.onError. */
    public static final class EMError {
        public static final int INVALID_USER_NAME = 101;
        public static final int USER_NOT_LOGIN = 201;
    }
}
