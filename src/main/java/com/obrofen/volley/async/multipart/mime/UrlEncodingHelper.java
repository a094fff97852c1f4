package com.obrofen.volley.async.multipart.mime;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * UrlEncodingHelper provides utility support for encoding/escaping values.
 */
public class UrlEncodingHelper {

    /**
     * Encodes the given string using URLEncoder.encode.
     * @param s The string to encode.
     * @param charset The character set encoding to use; ISO-8859-1 if null.
     * @return The encoded string.
     */
    public static String encode(String s, String charset) {
        // Unsupported charset names come back as an unchecked IllegalArgumentException, so callers
        // need no checked exception handling.
        try {
            return URLEncoder.encode(s, charset == null ? "ISO-8859-1" : charset);
        }
        catch (UnsupportedEncodingException ex) {
            throw new IllegalArgumentException(ex);
        }
    }
}
