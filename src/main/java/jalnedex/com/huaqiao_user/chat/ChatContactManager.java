/*
 * A single eagerly created instance starts the chat UI library and fronts the chat user state. The
 * user name and nick live in ChatCacheManager, so setters here and there change the same values.
 * ProfileManager.refresh copies the stored profile name into that cache, and getCurrentUserNick
 * reads it back.
 */
package jalnedex.com.huaqiao_user.chat;

import android.content.Context;
import android.util.Log;

import com.hyphenate.easeui.controller.EaseUI;

import java.util.Collections;
import java.util.Map;

import jalnedex.com.huaqiao_user.chat.cache.ChatCacheManager;
import jalnedex.com.huaqiao_user.chat.domain.RobotUser;
import jalnedex.com.huaqiao_user.utils.SharedPrefs;

/**
 * Sets up the chat (Hyphenate client and EaseUI) and holds the chat's current user.
 */
public class ChatContactManager {
    /**
     * Created at class load, so getInstance never returns null and needs no locking.
     */
    private static final ChatContactManager INSTANCE = new ChatContactManager();

    private final ProfileManager profileManager = new ProfileManager();

    public static ChatContactManager getInstance() {
        return INSTANCE;
    }

    /** Initialises the chat; a failure (the SDK's native parts) is logged, the app goes on. */
    public void init(Context context) {
        // Catching Throwable rather than Exception is what lets errors such as a failed native
        // library load be logged instead of ending the app.
        try {
            EaseUI.getInstance().init(context);
        } catch (Throwable t) {
            Log.e("ChatContactManager", "chat init failed", t);
        }
    }

    public void setCurrentUserName(String username) {
        ChatCacheManager.getInstance().setCurrentUserName(username);
    }

    public String getCurrentUserName() {
        return ChatCacheManager.getInstance().getCurrentUserName();
    }

    public ProfileManager getProfileManager() {
        return profileManager;
    }

    /** The robot accounts by user name: this app has none. */
    public Map<String, RobotUser> getRobotList() {
        // An immutable empty map: callers can look names up but must not add to it.
        return Collections.emptyMap();
    }

    /** The current user's chat profile. */
    public static class ProfileManager {
        /** Reloads the current user's nick name from the stored profile (prefs "name"). */
        public void refresh() {
            ChatCacheManager.getInstance().setCurrentUserNick(SharedPrefs.getString2("name"));
        }

        public String getCurrentUserNick() {
            return ChatCacheManager.getInstance().getCurrentUserNick();
        }
    }
}
