/*
 * Wraps the Hyphenate EMClient chat SDK. login resets the local chat cache and signs in; on
 * success it loads groups, conversations and contact profiles, then can move to another screen.
 * logout and conversation lookup pass straight through to the SDK. Login and logout are both
 * asynchronous, so their outcomes arrive only in the EMCallBack methods, and callers must not
 * assume the session is ready when login returns.
 */
package jalnedex.com.huaqiao_user.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.util.Log;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;

import jalnedex.com.huaqiao_user.chat.ChatContactManager;
import jalnedex.com.huaqiao_user.chat.cache.ChatCacheManager;

/**
 * <p><b>设计此类的目的</b></p>
 * 封装环信的登录、注销与会话获取
 */
public class ChatSession {
    /**
     * pd, activity and targetActivity may each be null; a null pd is simply not dismissed, and
     * navigation happens only when both activity and targetActivity are given.
     */
    public static void login(
            final ProgressDialog pd, final String account,
            final String password,
            final Activity activity,
            final Class targetActivity,
            final boolean oldActivityIsFinished) {
        // Cache clearing and the user-name change happen before the network call, so they take
        // effect even if the login later fails.
        ChatCacheManager.getInstance().clearCache();
        ChatContactManager.getInstance().setCurrentUserName(account);
        EMClient.getInstance().login(account, password, new EMCallBack() {

            @Override
            public void onSuccess() {
                // Groups and conversations are loaded into memory only after a successful sign-in,
                // so later getConversation2 calls can find them.
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();
                ChatContactManager.getInstance().getProfileManager().refresh();
                Log.v("login", "登录环信成功");

                if (null != pd) pd.dismiss();

                if (null != activity && null != targetActivity)
                    IntentUtils.startActivity(activity, targetActivity, oldActivityIsFinished);
            }

            @Override
            public void onProgress(int progress, String status) {
                Log.v("login", "onProgress");
            }

            @Override
            public void onError(int code, String message) {
                Log.v("login", "onError");
                if (null != pd) pd.dismiss();
                // A failed login drops the saved token. The toast is posted with runOnUiThread
                // because the callback may arrive off the main thread.
                if (null != activity) {
                    SharedPrefs.remove2("token");
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil2.showNetErrorToast();
                        }
                    });
                }
            }
        });
    }

    /**
     * <p><b>方法目的</b></p>
     * 得到一个会话，此方法可以获取和此用户的会话
     *
     * @param username String 会话对象的id
     * @return 环信的会话：EMConversation
     */
    public static EMConversation getConversation2(String username) {
        return EMClient.getInstance().chatManager().getConversation(username);
    }

    /**
     * <p><b>方法目的</b></p>
     * 调用环信的注销功能
     *
     * @param unbindDeviceToken boolean 是否解绑设备 token
     */
    public static void logout(boolean unbindDeviceToken) {
        // Results are only logged; callers get no signal when logout finishes or fails.
        EMClient.getInstance().logout(unbindDeviceToken, new EMCallBack() {
            @Override
            public void onSuccess() {
                Log.v("logout", "onSuccess");
            }

            @Override
            public void onProgress(int progress, String status) {
                Log.v("logout", "onProgress" + progress + "       s=" + status);
            }

            @Override
            public void onError(int code, String message) {
                Log.v("logout", "onError" + code + "       s=" + message);
            }
        });
    }

}
