/*
 * A read-only favourite entry that pairs collectTime with a nested NewsBean; both stay null unless
 * set from outside.
 */
package jalnedex.com.huaqiao_user.model;

/**
 * A news item the user keeps as a favourite, and when it was kept.
 */
public class PatientCollect {
    private String collectTime;
    private NewsBean news;

    public String getCollectTime() {
        return collectTime;
    }

    public NewsBean getNews() {
        return news;
    }

    public static class NewsBean {
        private String id;
        private String image;
        private String title;
        /**
         * An int, so a missing count reads as 0 rather than null.
         */
        private int commentCount;

        public String getId() {
            return id;
        }

        public String getImage() {
            return image;
        }

        public String getTitle() {
            return title;
        }

        public int getCommentCount() {
            return commentCount;
        }
    }
}
