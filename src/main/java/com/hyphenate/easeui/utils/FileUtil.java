/*
 * Resolves names to files placed directly in the external storage root, and reads the size of such
 * files or deletes them.
 */
package com.hyphenate.easeui.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Files the app writes for upload (e.g. the compressed avatar "01.jpg"), all in one folder.
 */
public class FileUtil {

    /** The file of that name in the upload folder. */
    public static File getFile(String name) {
        return new File(Environment.getExternalStorageDirectory(), name);
    }

    /** Size of the file in bytes. */
    public static long getFileSize(File file) throws Exception {
        if (!file.exists()) {
            // A missing file raises FileNotFoundException rather than returning the 0 that
            // File.length would give.
            throw new FileNotFoundException(file.getPath());
        }
        return file.length();
    }

    /** Deletes the file of that name in the upload folder, if it is there. */
    public static void delFile(String name) {
        File file = getFile(name);
        // A missing file is skipped without error.
        if (file.exists()) {
            file.delete();
        }
    }
}
