/*
 * Holds one lazily created, synchronized instance that owns the application context and a notifier
 * built from it. init() starts the chat client with that context and drops the current notifier,
 * so the next getNotifier() builds one with the new context; a notifier requested before init gets
 * a null context.
 */
package com.hyphenate.easeui.controller;

import android.content.Context;

import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.model.EaseNotifier;

/**
 * Entry of the chat UI kit. Usable before init: the notifier then has nothing to cancel.
 */
public class EaseUI {
    private static EaseUI instance;

    private Context appContext;
    private EaseNotifier notifier;

    public static synchronized EaseUI getInstance() {
        if (instance == null) instance = new EaseUI();
        return instance;
    }

    /** Initialises the chat client and keeps the application context (an app start). */
    public synchronized void init(Context context) {
        appContext = context.getApplicationContext();
        EMClient.getInstance().init(appContext);
        // Dropped so that a notifier made before init, with no context, is replaced on the next
        // getNotifier().
        notifier = null;
    }

    public synchronized EaseNotifier getNotifier() {
        if (notifier == null) notifier = new EaseNotifier(appContext);
        return notifier;
    }
}
