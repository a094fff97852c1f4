/*
 * Refreshes a list adapter when a broadcast arrives whose action equals the one given to the
 * constructor; other broadcasts are ignored.
 */
package jalnedex.com.huaqiao_user.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.BaseAdapter;

/**
 * Description: 更新会话的广播（如环信群会话更新了）
 */
public class UpdateConversationReceiver extends BroadcastReceiver {

    private String action;
    private BaseAdapter adapter;

    public UpdateConversationReceiver(String action, BaseAdapter adapter) {
        this.action = action;
        this.adapter = adapter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Calling equals on the stored action means that action must not be null. A null intent
        // action simply fails to match.
        if (action.equals(intent.getAction())) {
            if (null != adapter) {
                adapter.notifyDataSetChanged();
            }
        }
    }
}
