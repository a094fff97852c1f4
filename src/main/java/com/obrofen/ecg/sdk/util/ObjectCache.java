/*
 * A two-level cache: get answers from the in-memory map when the key is there, and otherwise
 * deserializes the key's file, remembers the result and returns it. put updates the map first and
 * then rewrites or deletes the file. All access goes through one synchronized singleton, so map
 * and file stay in step within the process.
 */
package com.obrofen.ecg.sdk.util;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Key to Serializable cache that outlives the process: each value is kept in memory and written
 * to a file under the app's cache directory, so a restarted service finds the logged-in user.
 */
public class ObjectCache {
    private static final String TAG = "ObjectCache";
    private static ObjectCache sInstance;

    private final File dir;
    private final Map<String, Object> memory = new HashMap<String, Object>();

    private ObjectCache(Context context) {
        // The key is used directly as the file name inside this directory, so keys must be valid
        // single file names.
        dir = new File(context.getApplicationContext().getCacheDir(), "obrofen_object_cache");
        // If the directory cannot be made, each later write fails and is only logged by put.
        dir.mkdirs();
    }

    public static synchronized ObjectCache getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ObjectCache(context);
        }
        return sInstance;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T get(String key) {
        // containsKey is used rather than a null check, so a key set to null by put answers null
        // without touching the disk.
        if (memory.containsKey(key)) {
            return (T) memory.get(key);
        }
        File file = new File(dir, key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            Object value = in.readObject();
            memory.put(key, value);
            return (T) value;
        } catch (Exception e) {
            Log.w(TAG, "cannot read " + key, e);
            return null;
        }
    }

    public synchronized void put(String key, Serializable value) {
        memory.put(key, value);
        File file = new File(dir, key);
        if (value == null) {
            file.delete();
            return;
        }
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(value);
        } catch (Exception e) {
            Log.w(TAG, "cannot write " + key, e);
        }
    }
}
