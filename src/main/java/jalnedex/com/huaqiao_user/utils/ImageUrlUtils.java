/*
 * Builds REST URLs by appending ids to fixed base paths on four API hosts. Each URL is plain
 * string concatenation, and the id goes in exactly as given, with no encoding. Many public methods
 * are aliases that return another method's result, and one URL can serve several HTTP methods, so
 * the verb is chosen by the caller.
 */
package jalnedex.com.huaqiao_user.utils;

/**
 * URLs built from an id: avatars (passport), doctors, bookings, orders and news (wenzhen-api), message
 * lists (common) and device bindings (jiankang), on the hosts the calling screens use for their
 * other calls. The several avatar names are one URL.
 */
public class ImageUrlUtils {

    /**
     * Base for user and avatar paths.
     */
    private static final String PASSPORT = "https://api.health-service.example/passport/v1";
    /**
     * Base for doctor, order and booking paths.
     */
    private static final String WENZHEN = "https://api.clinic.example/wenzhen-api/v1";
    /**
     * Ends with a slash, so the methods below append with no leading slash.
     */
    private static final String NEWS = "https://api.clinic.example/wenzhen-api/v1/news/";
    /**
     * Base for message lists.
     */
    private static final String COMMON = "https://api.clinic.example/common/v1";
    /**
     * Base for device bindings.
     */
    private static final String JIANKANG = "https://api.service.example/jiankang/v1";

    /** Avatar image of a user or a doctor (GET). */
    public static String getAvatarUrl(String userId) {
        // A null id yields the text "null" in the path.
        return PASSPORT + "/user/" + userId + "/avatar";
    }

    public static String avatarUrl(String userId) {
        return getAvatarUrl(userId);
    }

    public static String getHeadImageUrl(String userId) {
        return getAvatarUrl(userId);
    }

    public static String getImageUrl(String userId) {
        return getAvatarUrl(userId);
    }

    public static String userAvatarUrl(String userId) {
        return getAvatarUrl(userId);
    }

    public static String doctorAvatarUrl(String userId) {
        return getAvatarUrl(userId);
    }

    /** Multipart POST of the user's new avatar (part "file"). */
    public static String avatarUploadUrl(String userId) {
        // The same URL as the GET; only the request method and body differ.
        return getAvatarUrl(userId);
    }

    /** GET a doctor (CommentData&lt;SearchDoctor&gt;). */
    public static String getDoctorInfoUrl(String userId) {
        return WENZHEN + "/user/doctor/" + userId;
    }

    public static String getDetailUrl(String userId) {
        return getDoctorInfoUrl(userId);
    }

    /** GET a doctor's service packages, query serviceType. */
    public static String getServicePackageUrl(String userId) {
        return WENZHEN + "/user/doctor/" + userId + "/package";
    }

    /** GET one order (CommentData&lt;InquiryOrderDetail&gt;). */
    public static String getOrderDetailUrl(String orderNumber) {
        return WENZHEN + "/user/order/" + orderNumber;
    }

    /** POST: change the doctor of a booked consultation. */
    public static String getApiUrl(String bookingId) {
        // Builds the change-doctor booking URL, not a general API URL.
        return WENZHEN + "/user/book/" + bookingId + "/doctor";
    }

    /** POST: change the date of a booked consultation. */
    public static String getChangeAppointmentUrl(String bookingId) {
        // Uses the /book/ path, unlike the door-visit change under /booking/.
        return WENZHEN + "/user/book/" + bookingId + "/date";
    }

    /** POST: change the date of a door visit. */
    public static String getChangeDateUrl(String bookingId) {
        // Path segment /booking/ with change_date, not /book/ with /date.
        return WENZHEN + "/user/booking/" + bookingId + "/change_date";
    }

    /** GET the state of a consultation (CommentData&lt;ConsultStatus&gt;). */
    public static String getConsultStatusUrl(String bookingId) {
        return WENZHEN + "/user/book/" + bookingId + "/status";
    }

    /** GET how many open consultations the user has with a doctor (CommentData&lt;ConsultResult&gt;). */
    public static String getConsultCountUrl(String doctorUserId) {
        return WENZHEN + "/user/book/doctor/" + doctorUserId + "/count";
    }

    /** GET whether the chat of a followed doctor is open (CommentData&lt;Boolean&gt;). */
    public static String getFollowChatStatusUrl(String followId) {
        return WENZHEN + "/user/follow/" + followId + "/chat";
    }

    /** POST adds, DELETE removes a news item from the favourites. */
    public static String getCollectUrl(String newsId) {
        // The same URL serves POST and DELETE.
        return NEWS + "favorite/" + newsId;
    }

    /** GET lists, POST adds comments of a news item. */
    public static String getCommentsUrl(String newsId) {
        return NEWS + newsId + "/comments";
    }

    /** POST: like a comment. */
    public static String getCommentZanUrl(String newsId, String commentId) {
        return NEWS + newsId + "/comments/" + commentId + "/zan";
    }

    /** GET the messages of one type at a level (level 1 is /common/v1/user/message/level/1). */
    public static String buildUrl(String level, String type) {
        // level and type are separate path segments in that order: level "2", type "t" ends in
        // /level/2/t.
        return COMMON + "/user/message/level/" + level + "/" + type;
    }

    /** PATCH: rename the channel of a bound device. */
    public static String buildBindUrl(String bindId, String channelId) {
        // The bind id comes before the channel id.
        return JIANKANG + "/user/device/" + bindId + "/channel/" + channelId;
    }
}
