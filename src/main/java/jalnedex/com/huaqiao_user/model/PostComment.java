package jalnedex.com.huaqiao_user.model;

/**
 * The reply of posting a comment; nothing of it is read.
 */
public class PostComment {
}
