// Stand-in for the Hyphenate IM SDK (com.hyphenate.chat.EMFileMessageBody): the body of an image,
// video or file message, pointing at the local file (plus thumbnail and length for a video).
package com.hyphenate.chat;

import java.io.File;

public class EMFileMessageBody extends EMMessageBody {
    private final String localUrl;
    private final String fileName;
    private final String thumbnailLocalPath;
    private final int length;

    public EMFileMessageBody(File file, String thumbnailLocalPath, int length) {
        this.localUrl = file.getAbsolutePath();
        this.fileName = file.getName();
        this.thumbnailLocalPath = thumbnailLocalPath;
        this.length = length;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public String getLocalThumb() {
        return thumbnailLocalPath;
    }

    public int getLength() {
        return length;
    }

    @Override
    public String toString() {
        return "file:" + fileName;
    }
}
