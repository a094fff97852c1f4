// Stand-in for the Hyphenate IM SDK (com.hyphenate.util.PathUtil): folders for chat media, under
// the app's files folder once the chat client is initialised (the temp folder before).
package com.hyphenate.util;

import android.content.Context;

import com.hyphenate.chat.EMClient;

import java.io.File;

public class PathUtil {
    private static final PathUtil INSTANCE = new PathUtil();

    public static PathUtil getInstance() {
        return INSTANCE;
    }

    private File dir(String name) {
        Context context = EMClient.getInstance().getContext();
        File root = context != null ? new File(context.getFilesDir(), "hyphenate")
                : new File(System.getProperty("java.io.tmpdir"), "hyphenate");
        File dir = new File(root, name);
        dir.mkdirs();
        return dir;
    }

    public File getVideoPath() {
        return dir("video");
    }

    public File getImagePath() {
        return dir("image");
    }
}
