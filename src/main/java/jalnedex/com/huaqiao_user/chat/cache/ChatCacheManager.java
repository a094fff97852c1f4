/*
 * One shared holder for the logged-in user's chat name and nick. Every access is synchronized on
 * the instance, so a value set on one thread is seen by reads on another.
 */
package jalnedex.com.huaqiao_user.chat.cache;

/**
 * Chat data kept for the logged-in user (the user name and nick name); cleared before a login.
 */
public class ChatCacheManager {
    private static final ChatCacheManager INSTANCE = new ChatCacheManager();

    private String currentUserName;
    private String currentUserNick;

    public static ChatCacheManager getInstance() {
        return INSTANCE;
    }

    public synchronized void clearCache() {
        // Both values go back to null, so the getters report null until a new user is set.
        currentUserName = null;
        currentUserNick = null;
    }

    public synchronized String getCurrentUserName() {
        return currentUserName;
    }

    public synchronized void setCurrentUserName(String name) {
        this.currentUserName = name;
    }

    public synchronized String getCurrentUserNick() {
        return currentUserNick;
    }

    public synchronized void setCurrentUserNick(String nick) {
        this.currentUserNick = nick;
    }
}
