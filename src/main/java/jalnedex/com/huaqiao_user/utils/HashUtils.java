/*
 * Returns the lowercase hex SHA-256 digest of the string's UTF-8 bytes, using Apache Commons
 * Codec.
 */
package jalnedex.com.huaqiao_user.utils;

import org.apache.commons.codec.digest.DigestUtils;

public class HashUtils
{
    public static String sha256Hex(String rawString)
    {
        return DigestUtils.sha256Hex(rawString);
    }
}
