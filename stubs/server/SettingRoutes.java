// Stands in for the backend's personal-centre calls that are more than reading and writing a
// collection (see BackendServer): the signed-in user's family, medical cards, points, consultations
// and avatar.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Family members ("familyMembers", owner = user) and invitations the user sends (kept in
 * "familyApplications", which lists each invitee's own: errcode 5 no such user, 14 oneself, 13
 * already a member; each also makes the invitee's 家庭邀请 message unread); accepting one makes each a
 * member of the other's family. Medical cards
 * are the hospitals' records ("hospitalCards", boundBy = the user holding it): registering a new one
 * answers status success (a new card, bound), exists (the hospital has the person's card) or
 * bind_by_other; bind/init answers not_found, exists or bind_by_other, or fails when name or ID
 * number do not match the card; bind/confirm binds it (keeping any phone and address it is sent),
 * DELETE unbinds. Points overview totals the user's incomes.
 */
final class SettingRoutes {
    private static final String W = "/wenzhen-api/v1";
    private static final String CARDS = "hospitalCards";
    /** The relations HomeAddActivity offers, each beside its converse. */
    private static final java.util.List<String> RELATIONS = java.util.Arrays.asList("祖辈", "孙辈", "父母", "子女", "夫妻", "夫妻",
            "兄弟姐妹", "兄弟姐妹");
    private static int nextCard = 100;

    private SettingRoutes() {
    }

    static JsonObject handle(String method, String path, JsonObject params, JsonElement json, String auth,
                             Store store, Accounts accounts) {
        if (method.equals("GET") && (path.equals(W + "/hospital/list") || path.equals(W + "/hospital/getQueryHospitalList"))
                && params.has("filter.areaCode")) {
            return hospitalsIn(store, params);
        }
        boolean family = path.equals("/passport/v1/family") || path.startsWith("/passport/v1/family/user/")
                || (path.equals("/passport/v1/family/application") && method.equals("POST"))
                || (path.startsWith("/passport/v1/family/application/") && method.equals("PATCH"));
        boolean card = path.startsWith(W + "/medicalCard");
        boolean mine = path.equals(W + "/point/overview") || path.equals(W + "/point/income/detail")
                || path.startsWith(W + "/user/business") || path.equals(W + "/user/diagnosis/list") || path.matches("/passport/v1/user/[^/]+/avatar");
        if (!family && !card && !mine) {
            return null;
        }
        JsonObject info = accounts.handle("GET", "/passport/v1/user/info", new JsonObject(), auth);
        if (!info.get("success").getAsBoolean()) {
            return info;
        }
        JsonObject me = info.getAsJsonObject("data");
        String user = text(me, "userId");
        JsonObject body = json != null && json.isJsonObject() ? json.getAsJsonObject() : params;
        switch (method + " " + path) {
            case "GET /passport/v1/family":
                return BackendServer.ok(owned(store.list("familyMembers"), "owner", user));
            case "POST /passport/v1/family/application": {
                JsonObject to = accounts.account(text(body, "phone"));
                if (to == null) {
                    return BackendServer.fail(5, "用户不存在");
                }
                if (text(to, "userId").equals(user)) {
                    return BackendServer.fail(14, "不能邀请自己");
                }
                for (JsonElement m : owned(store.list("familyMembers"), "owner", user)) {
                    if (text(m.getAsJsonObject(), "userId").equals(text(to, "userId"))) {
                        return BackendServer.fail(13, "家庭成员重复");
                    }
                }
                JsonObject application = new JsonObject();
                application.addProperty("from", user);
                application.addProperty("to", text(to, "userId"));
                application.addProperty("phone", text(body, "phone"));
                application.addProperty("relationship", text(body, "relationship"));
                application.addProperty("status", "pending");
                application.addProperty("name", text(me, "name"));
                application.addProperty("fromPhone", text(me, "phone"));
                application.addProperty("text", text(me, "name") + "邀请您加入家庭（" + text(body, "relationship") + "）");
                // the invitee's one 家庭邀请 message (the message-centre row that opens its invitations), new or renewed, unread
                String row = "";
                for (JsonElement m : owned(store.list("messages"), "userId", text(to, "userId"))) {
                    row = text(m.getAsJsonObject(), "type").equals("yaoqingxiaoxi") ? "/" + text(m.getAsJsonObject(), "id") : row;
                }
                JsonObject message = new JsonObject();
                message.addProperty("userId", text(to, "userId"));
                message.addProperty("type", "yaoqingxiaoxi");
                message.addProperty("readStatus", "unread");
                message.addProperty("title", "家庭邀请");
                message.addProperty("text", text(me, "name") + "邀请您加入家庭");
                message.addProperty("updateTime", MsgRoutes.now());
                store.handle("POST", "/common/v1/user/message" + row, new JsonObject(), message);
                return BackendServer.ok(store.add("familyApplications", application));
            }
            case "GET " + W + "/point/overview": {
                int total = 0;
                for (JsonElement e : owned(store.list("pointIncomes"), "userId", user)) {
                    total += e.getAsJsonObject().get("pointChange").getAsInt();
                }
                JsonObject overview = new JsonObject();
                overview.addProperty("total", String.valueOf(total));
                return BackendServer.ok(overview);
            }
            case "GET " + W + "/medicalCard": {
                JsonArray out = new JsonArray();
                for (JsonElement e : owned(store.list(CARDS), "boundBy", user)) {
                    out.add(cardList(store, e.getAsJsonObject()));
                }
                return BackendServer.ok(out);
            }
            case "POST " + W + "/user/business/evaluate": {
                JsonObject business = store.find("businesses", text(body, "businessId"));
                if (business == null || !text(business, "userId").equals(user)) {
                    return BackendServer.fail(404, "问诊记录不存在");
                }
                JsonObject grades = new JsonObject();
                grades.addProperty("isHaveEvaluate", true);
                grades.addProperty("medicineSkillGrade", text(body, "medicineSkillGrade"));
                grades.addProperty("serviceGrade", text(body, "serviceGrade"));
                store.handle("PATCH", W + "/user/business/" + text(business, "businessId"), new JsonObject(), grades);
                return BackendServer.ok(null);
            }
            case "POST " + W + "/medicalCard":
                return register(store, body, user);
            case "POST " + W + "/medicalCard/bind/init":
                return bindInit(store, body, user);
            case "POST " + W + "/medicalCard/bind/confirm": {
                JsonObject c = store.find(CARDS, text(body, "id"));
                if (c == null) {
                    return BackendServer.fail(404, "找不到该诊疗卡");
                }
                if (!text(c, "boundBy").isEmpty() && !text(c, "boundBy").equals(user)) {
                    return BackendServer.fail(409, "诊疗卡已被绑定");
                }
                for (String f : new String[]{"phone", "address"}) {
                    if (body.has(f)) {
                        c.add(f, body.get(f));
                    }
                }
                store.handle("PATCH", "/internal/hospitalCards/" + text(c, "medicalCardId"), new JsonObject(), c);
                return bind(store, c, user);
            }
            default:
                break;
        }
        if (method.equals("DELETE") && path.startsWith(W + "/medicalCard/")) {
            JsonObject c = store.find(CARDS, path.substring(path.lastIndexOf('/') + 1));
            if (c == null || !text(c, "boundBy").equals(user)) {
                return BackendServer.fail(404, "找不到该诊疗卡");
            }
            return bind(store, c, "");
        }
        if (method.equals("DELETE") && path.startsWith("/passport/v1/family/user/")) {
            JsonObject m = store.find("familyMembers", path.substring(path.lastIndexOf('/') + 1));
            if (m == null || !text(m, "owner").equals(user)) {
                return BackendServer.fail(11, "家庭成员不存在");
            }
            return null; // the generic DELETE removes it
        }
        if (method.equals("PATCH") && path.startsWith("/passport/v1/family/application/")) {
            JsonObject a = store.find("familyApplications", path.substring(path.lastIndexOf('/') + 1));
            if (a != null && "accepted".equals(text(body, "status")) && !"accepted".equals(text(a, "status"))) {
                // the invitee joins the inviter's family as the relation chosen, the inviter the invitee's as its converse
                String relation = text(a, "relationship");
                int i = RELATIONS.indexOf(relation);
                store.add("familyMembers", member(user, text(me, "name"), text(me, "phone"), relation, text(a, "from")));
                store.add("familyMembers", member(text(a, "from"), text(a, "name"), text(a, "fromPhone"),
                        i < 0 ? relation : RELATIONS.get(i ^ 1), user));
            }
            return null; // the generic PATCH sets the status
        }
        if (method.equals("POST") && path.endsWith("/avatar")) {
            JsonObject avatar = new JsonObject();
            avatar.addProperty("userId", user);
            return BackendServer.ok(store.add("avatars", avatar));
        }
        if (method.equals("GET")) {
            // incomes, consultations and diagnoses: the user's own, paged as the generic list is
            JsonObject query = params.deepCopy();
            query.addProperty("userId", user);
            return store.handle(method, path, query, null);
        }
        return null;
    }

    /**
     * The area picker gives a province or city code (440000, 440100); a hospital is in it when its
     * own (district) code starts with the code's non-zero part; a name matches part of hospitalName.
     */
    private static JsonObject hospitalsIn(Store store, JsonObject params) {
        JsonObject query = params.deepCopy();
        String area = text(query, "filter.areaCode").replaceAll("(00)+$", "");
        query.remove("filter.areaCode");
        query.remove("name");
        query.remove("page_index");
        query.remove("page_size");
        java.util.List<JsonElement> kept = new java.util.ArrayList<>();
        for (JsonElement h : store.handle("GET", W + "/hospital/list", query, null).getAsJsonArray("data")) {
            if (text(h.getAsJsonObject(), "areaCode").startsWith(area)
                    && text(h.getAsJsonObject(), "hospitalName").contains(text(params, "name"))) {
                kept.add(h);
            }
        }
        return BackendServer.ok(Store.page(kept, params));
    }

    private static JsonObject bind(Store store, JsonObject card, String user) {
        JsonObject fields = new JsonObject();
        fields.addProperty("boundBy", user);
        store.handle("PATCH", "/internal/hospitalCards/" + text(card, "medicalCardId"), new JsonObject(), fields);
        return BackendServer.ok(null);
    }

    private static JsonObject register(Store store, JsonObject body, String user) {
        JsonObject found = null;
        for (JsonElement e : store.list(CARDS)) {
            JsonObject c = e.getAsJsonObject();
            if (text(c, "hospitalId").equals(text(body, "hospitalId"))
                    && text(c, "socialSecurityNumber").equalsIgnoreCase(text(body, "socialSecurityNumber"))) {
                found = c;
            }
        }
        String status;
        if (found == null) {
            found = body.deepCopy();
            found.addProperty("medicalCardId", "c" + nextCard);
            found.addProperty("cardNumber", String.format("%010d", 9000000 + nextCard++));
            found.addProperty("boundBy", user);
            store.add(CARDS, found);
            status = "success";
        } else {
            status = !text(found, "boundBy").isEmpty() && !text(found, "boundBy").equals(user) ? "bind_by_other" : "exists";
        }
        return BackendServer.ok(answer(found, status));
    }

    private static JsonObject bindInit(Store store, JsonObject body, String user) {
        for (JsonElement e : store.list(CARDS)) {
            JsonObject c = e.getAsJsonObject();
            if (text(c, "hospitalId").equals(text(body, "hospitalId")) && text(c, "cardNumber").equals(text(body, "cardNumber"))) {
                if (!text(c, "name").equals(text(body, "name"))
                        || !text(c, "socialSecurityNumber").equalsIgnoreCase(text(body, "socialSecurityNumber"))) {
                    return BackendServer.fail(400, "信息不匹配");
                }
                boolean other = !text(c, "boundBy").isEmpty() && !text(c, "boundBy").equals(user);
                return BackendServer.ok(answer(c, other ? "bind_by_other" : "exists"));
            }
        }
        JsonObject none = new JsonObject();
        none.addProperty("status", "not_found");
        return BackendServer.ok(none);
    }

    private static JsonObject answer(JsonObject c, String status) {
        JsonObject out = new JsonObject();
        out.addProperty("status", status);
        out.addProperty("medicalCardId", text(c, "medicalCardId"));
        out.addProperty("cardNumber", text(c, "cardNumber"));
        JsonObject info = new JsonObject();
        for (String f : new String[]{"name", "socialSecurityNumber", "birthdate", "phone", "address"}) {
            info.addProperty(f, text(c, f));
        }
        out.add("info", info);
        return out;
    }

    private static JsonObject cardList(Store store, JsonObject c) {
        JsonObject out = new JsonObject();
        out.addProperty("medicalCardId", text(c, "medicalCardId"));
        out.addProperty("cardNumber", text(c, "cardNumber"));
        JsonObject hospital = new JsonObject();
        JsonObject h = store.find("hospitals", text(c, "hospitalId"));
        hospital.addProperty("name", h == null ? "" : text(h, "hospitalName"));
        out.add("hospital", hospital);
        JsonObject extra = new JsonObject();
        for (String f : new String[]{"name", "gender", "socialSecurityNumber", "phone", "address"}) {
            extra.addProperty(f, text(c, f));
        }
        extra.addProperty("birthDate", text(c, "birthdate"));
        out.add("extra", extra);
        return out;
    }

    private static JsonObject member(String userId, String name, String phone, String relationship, String owner) {
        JsonObject m = new JsonObject();
        m.addProperty("userId", userId);
        m.addProperty("name", name);
        m.addProperty("relationship", relationship);
        m.addProperty("phone", phone);
        m.addProperty("owner", owner);
        return m;
    }

    private static JsonArray owned(java.util.List<JsonElement> items, String field, String user) {
        JsonArray out = new JsonArray();
        for (JsonElement e : items) {
            if (text(e.getAsJsonObject(), field).equals(user)) {
                out.add(e);
            }
        }
        return out;
    }

    private static String text(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
