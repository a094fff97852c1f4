/*
 * Holds one body of a history message; which fields are filled depends on type, and only type can
 * be read back. All fields are strings except length and file_length, which stay 0 until set.
 */
package com.hyphenate.easeui.model;

/**
 * One body of a history message: txt (msg), img (url, filename, secret, thumb), loc (lat, lng,
 * addr), audio (length, url, filename, secret) or video (all file fields and file_length).
 */
public class ChatMessageBody {
    private String type;
    private String msg;
    private String url;
    private String filename;
    private String secret;
    private String thumb;
    private String thumb_secret;
    /**
     * Coordinates are kept as unparsed strings, just as they arrive.
     */
    private String lat;
    private String lng;
    private String addr;
    /**
     * length is an int, while file_length is a long so that file sizes past the int range fit.
     */
    private int length;
    private long file_length;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setThumb_secret(String thumb_secret) {
        this.thumb_secret = thumb_secret;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setFile_length(long file_length) {
        this.file_length = file_length;
    }
}
