/*
 * Holds one comment and its link in the thread: parentNewsComment is another InfoComment, so a
 * reply carries the comment it answers as a nested object of the same type.
 */
package jalnedex.com.huaqiao_user.model;

/**
 * A comment on a news item: who wrote it, the comment it answers (null for a top-level one), its text, time and
 * likes, and whether the user liked it.
 */
public class InfoComment {
    private String id;
    private CommentByBean commentBy;
    /**
     * Recursive: a parent can itself have a parent, so walking up the chain ends only at null.
     */
    private InfoComment parentNewsComment;
    private String commentContent;
    private String commentTime;
    private String professionalTitle;
    /**
     * zanCount and zan are the only fields with setters, so the like count and the user's own like
     * can be changed in place without reloading the comment.
     */
    private int zanCount;
    private boolean zan;

    public String getId() {
        return id;
    }

    public CommentByBean getCommentBy() {
        return commentBy;
    }

    public InfoComment getParentNewsComment() {
        return parentNewsComment;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public String getCommentTime() {
        return commentTime;
    }

    public String getProfessionalTitle() {
        return professionalTitle;
    }

    public int getZanCount() {
        return zanCount;
    }

    public void setZanCount(int zanCount) {
        this.zanCount = zanCount;
    }

    public boolean isZan() {
        return zan;
    }

    public void setZan(boolean zan) {
        this.zan = zan;
    }

    /** The writer of a comment. */
    public static class CommentByBean {
        private String userId;
        private String name;

        public String getUserId() {
            return userId;
        }

        public String getName() {
            return name;
        }
    }
}
