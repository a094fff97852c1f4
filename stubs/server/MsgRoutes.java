// Stands in for the hospital backend's news logic that the generic Store can't do (see BackendServer):
// each user's favourites (with a copy of the news item) and the item's "collect" flag, comments of a news
// item written by the signed-in user (a reply carries the comment it answers), likes counted once per
// user, and the comment counts the news list and detail show.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class MsgRoutes {
    private static final String NEWS = "/wenzhen-api/v1/news";
    private static final String FAVORITES = NEWS + "/favorite";
    private static final String COMMENTS = NEWS + "/comments";
    private static final Pattern ITEM = Pattern.compile(NEWS + "/([^/]+)(/comments(?:/([^/]+)/zan)?)?");

    private MsgRoutes() {
    }

    /** Answers a news call of a signed-in user, or returns null for any other path. */
    static JsonObject handle(String method, String path, JsonObject query, String auth, Store store, Accounts accounts) {
        Matcher m = ITEM.matcher(path);
        boolean favorite = path.startsWith(FAVORITES + "/") || path.equals(FAVORITES);
        // an item read (GET news/{id}), its comments, a like
        boolean item = m.matches() && !path.equals(COMMENTS) && (m.group(2) != null || method.equals("GET"));
        if (!favorite && !item) {
            return null;
        }
        JsonObject info = accounts.handle("GET", "/passport/v1/user/info", new JsonObject(), auth);
        if (!info.get("success").getAsBoolean()) {
            return info;
        }
        JsonObject user = info.getAsJsonObject("data");
        String userId = user.get("userId").getAsString();
        if (favorite) {
            return favorite(method, path.substring(FAVORITES.length()).replaceFirst("^/", ""), query, userId, store);
        }
        String newsId = m.group(1);
        JsonObject news = store.find("news", newsId);
        if (news == null) {
            return BackendServer.fail(404, "not found: " + newsId);
        }
        if (m.group(2) == null) {
            news.addProperty("collect", store.find("newsFavorites", newsId + "-" + userId) != null);
            return BackendServer.ok(news);
        }
        if (m.group(3) != null) {
            return method.equals("POST") ? like(m.group(3), userId, store) : null;
        }
        if (method.equals("GET")) {
            JsonObject q = query.deepCopy();
            q.addProperty("newsId", newsId);
            q.addProperty("sortField", "commentTime");
            q.addProperty("sort", "DESC");
            JsonObject reply = store.handle("GET", COMMENTS, q, null);
            for (JsonElement c : reply.getAsJsonArray("data")) {
                JsonArray by = c.getAsJsonObject().getAsJsonArray("zanBy");
                c.getAsJsonObject().addProperty("zanCount", by.size());
                c.getAsJsonObject().addProperty("zan", by.contains(user.get("userId")));
            }
            return reply;
        }
        if (!method.equals("POST")) {
            return null;
        }
        String content = query.has("content") ? query.get("content").getAsString().trim() : "";
        if (content.isEmpty()) {
            return BackendServer.fail(5, "评论内容为空");
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("newsId", newsId);
        JsonObject by = new JsonObject();
        by.addProperty("userId", userId);
        by.add("name", user.get("name"));
        comment.add("commentBy", by);
        comment.addProperty("professionalTitle", "");
        comment.addProperty("commentContent", content);
        comment.addProperty("commentTime", now());
        comment.add("zanBy", new JsonArray());
        if (query.has("commentsId")) {
            JsonObject parent = store.find("newsComments", query.get("commentsId").getAsString());
            if (parent == null) {
                return BackendServer.fail(404, "not found: " + query.get("commentsId").getAsString());
            }
            parent.remove("parentNewsComment");
            comment.add("parentNewsComment", parent);
        }
        JsonObject added = store.add("newsComments", comment);
        int count = 0;
        for (JsonElement c : store.list("newsComments")) {
            count += c.getAsJsonObject().get("newsId").getAsString().equals(newsId) ? 1 : 0;
        }
        JsonObject counts = new JsonObject();
        counts.addProperty("comments", count);
        counts.addProperty("commentCount", count);
        store.handle("PATCH", NEWS + "/" + newsId, new JsonObject(), counts);
        return BackendServer.ok(added);
    }

    /** GET lists the user's favourites; POST/DELETE favorite/{newsId} adds or removes one. */
    private static JsonObject favorite(String method, String newsId, JsonObject query, String userId, Store store) {
        if (newsId.isEmpty()) {
            if (!method.equals("GET")) {
                return null;
            }
            JsonObject q = query.deepCopy();
            q.addProperty("userId", userId);
            q.addProperty("sortField", "collectTime");
            q.addProperty("sort", "DESC");
            JsonObject reply = store.handle("GET", FAVORITES, q, null);
            for (JsonElement f : reply.getAsJsonArray("data")) {
                JsonObject copy = f.getAsJsonObject().getAsJsonObject("news");
                JsonObject news = store.find("news", copy.get("id").getAsString());
                copy.addProperty("commentCount", news == null ? 0 : news.get("commentCount").getAsInt());
            }
            return reply;
        }
        String key = newsId + "-" + userId;
        if (method.equals("DELETE")) {
            return store.handle("DELETE", FAVORITES + "/" + key, new JsonObject(), null);
        }
        if (!method.equals("POST")) {
            return null;
        }
        JsonObject news = store.find("news", newsId);
        if (news == null) {
            return BackendServer.fail(404, "not found: " + newsId);
        }
        JsonObject copy = new JsonObject();
        for (String f : new String[]{"id", "image", "title", "commentCount"}) {
            copy.add(f, news.get(f));
        }
        JsonObject fav = new JsonObject();
        fav.addProperty("userId", userId);
        fav.addProperty("collectTime", now());
        fav.add("news", copy);
        return store.handle("POST", FAVORITES + "/" + key, new JsonObject(), fav);
    }

    /** A like of a comment, counted once per user; the reply carries the new count. */
    private static JsonObject like(String commentId, String userId, Store store) {
        JsonObject comment = store.find("newsComments", commentId);
        if (comment == null) {
            return BackendServer.fail(404, "not found: " + commentId);
        }
        JsonArray by = comment.getAsJsonArray("zanBy");
        JsonObject fields = new JsonObject();
        if (!by.contains(new JsonPrimitive(userId))) {
            by.add(userId);
            fields.add("zanBy", by);
            store.handle("PATCH", COMMENTS + "/" + commentId, new JsonObject(), fields);
        }
        JsonObject zan = new JsonObject();
        zan.addProperty("zanCount", by.size());
        return BackendServer.ok(zan);
    }

    static String now() {
        return OffsetDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ"));
    }
}
