// Stands in for the family-doctor calls of the backend that are more than reading and writing a
// collection (see BackendServer): a doctor's service packages, signing (an order priced from the
// chosen packages), the payment notice that turns a paid order into a signing, consulting and
// booking a home visit (each uses up one of the signed times), ending a signing, cancelling an
// order, and the unread count of health advice. Data: seed-doctor.json and the shared "doctors";
// family doctors, signings and advice are the caller's own (userId), a family doctor keyed
// "{userId}-{doctor's userId}".
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class DoctorRoutes {
    private static final String W = "/wenzhen-api/v1";
    private static final String FAMILY = W + "/user/family_doctor", SIGN = W + "/user/sign", ORDER = W + "/user/order";
    private static final String[] ADVICE = {"/jiankang/v1/user/advice/type/focus", "/jiankang/v1/user/advice/type/week",
            "/jiankang/v1/user/advice/type/month"};
    private static final String[] ADVICE_NAMES = {"adviceFocus", "adviceWeek", "adviceMonth"};
    private static final Pattern PACKAGES = Pattern.compile(W + "/user/doctor/([^/]+)/package");
    private static int orderSeq = 1;

    private DoctorRoutes() {
    }

    /** Answers a family-doctor call of the user (a userId), or returns null for any other path. */
    static JsonObject handle(String method, String path, JsonObject query, JsonElement body, String user, Store store) {
        Matcher packages = PACKAGES.matcher(path);
        if (method.equals("GET") && packages.matches()) {
            return packages(store, packages.group(1), text(query, "serviceType"));
        }
        JsonObject form = body != null && body.isJsonObject() ? body.getAsJsonObject() : query;
        switch (method + " " + path) {
            case "POST " + W + "/family-doctor/sign":
                return sign(store, form, user);
            case "POST " + W + "/pay/notify":
                return payNotify(store, form);
            case "POST " + W + "/family-doctor/consult":
                return useTime(store, user, text(form, "doctorId"), "familyTimes", null);
            case "POST " + W + "/user/booking/door_doctor":
                return useTime(store, user, text(form, "doctorId"), "doorTimes", form);
            case "POST " + W + "/family-doctor/unsign":
                return unsign(store, user, text(form, "unsigningUserId"), text(form, "unsigningCause"));
            case "GET /jiankang/v1/user/advice/unreadNumber":
            case "DELETE /jiankang/v1/user/advice/unreadNumber":
                return unread(store, user, method.equals("DELETE"));
            default:
                break;
        }
        if (method.equals("DELETE") && path.startsWith(ORDER + "/")) {
            // Cancelling keeps the order, marked cancelled; only a waiting order can be cancelled.
            JsonObject order = store.find("orders", path.substring(ORDER.length() + 1));
            if (order == null || !"WaitPay".equals(text(order, "status"))) {
                return BackendServer.fail(400, "订单不可取消");
            }
            return patch(store, path, "status", "Cancelled");
        }
        return null;
    }

    /** The doctor (by user id or doctor id) from the shared collection, or null. */
    static JsonObject doctor(Store store, String id) {
        for (JsonElement d : store.list("doctors")) {
            JsonObject o = d.getAsJsonObject();
            if (id.equals(text(o, "userId")) || id.equals(text(o, "doctorId"))) {
                return o;
            }
        }
        return null;
    }

    /** The key of the user's family doctor, "{userId}-{doctor's userId}", for a doctor named by its userId or doctorId. */
    static String familyKey(Store store, String user, String doctorId) {
        JsonObject doctor = doctor(store, doctorId);
        return user + "-" + (doctor == null ? doctorId : text(doctor, "userId"));
    }

    private static JsonObject packages(Store store, String userId, String serviceType) {
        JsonObject doctor = doctor(store, userId);
        if (doctor == null) {
            return BackendServer.fail(404, "not found: " + userId);
        }
        JsonArray date = new JsonArray(), time = new JsonArray();
        for (JsonElement p : store.list("doctorPackages")) {
            String type = text(p.getAsJsonObject(), "serviceType");
            if (serviceType.isEmpty() || serviceType.equals(type)) {
                (type.equals("DoorDoctor") ? time : date).add(p);
            }
        }
        JsonObject info = new JsonObject();
        info.add("datePackageInfo", date);
        info.add("timePackageInfo", time);
        JsonObject data = new JsonObject();
        data.add("doctorInfo", doctor);
        data.add("packageInfo", info);
        return BackendServer.ok(data);
    }

    /** {doctorId, packages: [{id, dateType} | {id, quantity}]}: a waiting order priced from the packages. */
    private static JsonObject sign(Store store, JsonObject form, String user) {
        JsonObject doctor = doctor(store, text(form, "doctorId"));
        JsonArray chosen = form.has("packages") && form.get("packages").isJsonArray() ? form.getAsJsonArray("packages") : new JsonArray();
        if (doctor == null || chosen.size() == 0) {
            return BackendServer.fail(400, doctor == null ? "医生不存在" : "请选择套餐");
        }
        JsonArray lines = new JsonArray();
        double amount = 0;
        for (JsonElement c : chosen) {
            JsonObject pick = c.getAsJsonObject();
            JsonObject pkg = store.find("doctorPackages", text(pick, "id"));
            if (pkg == null) {
                return BackendServer.fail(400, "套餐不存在: " + text(pick, "id"));
            }
            JsonObject line = new JsonObject();
            line.addProperty("id", text(pkg, "id"));
            line.addProperty("name", text(pkg, "packageName"));
            line.addProperty("serviceType", text(pkg, "serviceType"));
            double price;
            int quantity;
            if (pick.has("dateType")) {
                String[] fields = {"MONTH", "monthPrice", "月", "QUARTER", "quarterPrice", "季", "HALF_YEAR", "halfYearPrice", "半年", "YEAR", "yearPrice", "年"};
                int i = 0;
                while (i < fields.length && !fields[i].equals(text(pick, "dateType"))) {
                    i += 3;
                }
                if (i >= fields.length) {
                    return BackendServer.fail(400, "dateType: " + text(pick, "dateType"));
                }
                price = Double.parseDouble(text(pkg, fields[i + 1]));
                quantity = 1;
                line.addProperty("dateType", fields[i]);
                line.addProperty("timeLimitUnit", fields[i + 2]);
            } else {
                quantity = Integer.parseInt(text(pick, "quantity"));
                price = Double.parseDouble(text(pkg, "timesPrice"));
                line.addProperty("timeLimitUnit", "次");
            }
            line.addProperty("price", price);
            line.addProperty("quantity", quantity);
            amount += price * quantity;
            lines.add(line);
        }
        String now = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.ROOT).format(new Date());
        JsonObject who = new JsonObject();
        who.addProperty("doctorId", text(doctor, "doctorId"));
        for (String f : new String[]{"name", "title", "hospital", "department1"}) {
            who.addProperty(f, text(doctor, f));
        }
        JsonObject order = new JsonObject();
        order.addProperty("orderNumber", new SimpleDateFormat("'FD'yyyyMMddHHmmss", Locale.ROOT).format(new Date()) + (orderSeq++));
        order.addProperty("amount", String.valueOf(amount));
        order.addProperty("status", "WaitPay");
        order.addProperty("orderType", "FamilyDoctor");
        order.addProperty("createTime", now);
        order.addProperty("time", now);
        order.addProperty("doctorUserId", text(doctor, "userId"));
        order.addProperty("userId", user);
        order.add("doctor", who);
        order.add("package", lines);
        JsonObject details = new JsonObject();
        details.add("doctor", who);
        details.add("package", lines);
        order.add("details", details);
        store.add("orders", order);
        JsonObject data = new JsonObject();
        data.addProperty("orderNumber", text(order, "orderNumber"));
        data.addProperty("amount", text(order, "amount"));
        return BackendServer.ok(data);
    }

    /** The payment service's notice: a paid waiting order (a hospital's too) is settled, and a family-doctor one signs. */
    private static JsonObject payNotify(Store store, JsonObject form) {
        String number = text(form, "out_trade_no");
        JsonObject order = store.find("orders", number);
        String path = ORDER + "/";
        if (order == null) {
            order = store.find(HospRoutes.ORDERS, number);
            path = "/internal/hospitalOrders/";
        }
        if (order == null || !"TRADE_SUCCESS".equals(text(form, "trade_status"))) {
            return BackendServer.fail(400, "no paid order: " + number);
        }
        if (!"WaitPay".equals(text(order, "status"))) {
            return BackendServer.ok(order);
        }
        patch(store, path + number, "status", "DealSuccess");
        JsonObject doctor = doctor(store, text(order, "doctorUserId"));
        if (doctor == null) {
            return BackendServer.ok(order);
        }
        String userId = text(doctor, "userId"), user = text(order, "userId");
        JsonObject family = store.find("familyDoctors", user + "-" + userId);
        if (family == null) {
            family = new JsonObject();
            family.addProperty("id", user + "-" + userId);
            family.addProperty("userId", user);
            family.addProperty("doctorId", userId);
            family.addProperty("doctorUserId", userId);
            family.addProperty("doctorName", text(doctor, "name"));
            family.addProperty("doctorPhoto", "");
            family.addProperty("hospitalName", text(doctor, "hospital"));
            family.addProperty("familyFlag", "0");
            family.addProperty("familyTimes", 0);
            family.addProperty("familyGroupId", "");
            family.addProperty("doorFlag", "0");
            family.addProperty("doorTimes", 0);
            store.add("familyDoctors", family);
        }
        Calendar end = Calendar.getInstance();
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.ROOT);
        String begin = day.format(end.getTime());
        JsonArray signed = new JsonArray();
        for (JsonElement l : order.getAsJsonArray("package")) {
            JsonObject line = l.getAsJsonObject();
            JsonObject pkg = store.find("doctorPackages", text(line, "id"));
            boolean door = "DoorDoctor".equals(text(line, "serviceType"));
            String field = door ? "doorTimes" : "familyTimes";
            int times = door ? line.get("quantity").getAsInt() : pkg == null ? 0 : pkg.get("familyTimes").getAsInt();
            family.addProperty(field, family.get(field).getAsInt() + times);
            family.addProperty(door ? "doorFlag" : "familyFlag", "1");
            Calendar until = Calendar.getInstance();
            String unit = text(line, "dateType");
            until.add(Calendar.MONTH, unit.equals("YEAR") ? 12 : unit.equals("HALF_YEAR") ? 6 : unit.equals("QUARTER") ? 3 : 1);
            JsonObject s = line.deepCopy();
            s.addProperty("beginTime", begin);
            s.addProperty("endTime", day.format(until.getTime()));
            s.addProperty("remainingDays", (until.getTimeInMillis() - end.getTimeInMillis()) / 86400000L);
            s.addProperty("introduce", pkg == null ? "" : text(pkg, "packageIntroduce"));
            s.add("packageItems", new JsonArray());
            signed.add(s);
        }
        store.handle("PUT", FAMILY + "/" + text(family, "id"), new JsonObject(), family);
        JsonObject signing = new JsonObject();
        signing.addProperty("userId", user);
        signing.addProperty("status", "生效");
        signing.addProperty("signingTypeEnum", "FamilyDoctor");
        signing.addProperty("orderNumber", number);
        JsonObject who = order.getAsJsonObject("doctor").deepCopy();
        who.addProperty("doctorId", userId);
        signing.add("doctor", who);
        signing.add("package", signed);
        store.add("signings", signing);
        return BackendServer.ok(store.find("orders", number));
    }

    /**
     * A consultation (familyTimes) or a home visit (doorTimes, with date and slot) with a signed
     * doctor uses one time. A consultation answers the doctor's chat group, made on first use.
     */
    private static JsonObject useTime(Store store, String user, String doctorId, String field, JsonObject booking) {
        JsonObject family = store.find("familyDoctors", familyKey(store, user, doctorId));
        if (family == null) {
            return BackendServer.fail(400, "未签约该医生");
        }
        if (booking != null && (text(booking, "appointmentDate").isEmpty() || text(booking, "appointmentSlot").isEmpty())) {
            return BackendServer.fail(400, "请选择预约时间");
        }
        int left = family.get(field).getAsInt();
        if (left <= 0) {
            return BackendServer.fail(400, booking == null ? "咨询次数已用完" : "上门次数已用完");
        }
        JsonObject change = new JsonObject();
        change.addProperty(field, left - 1);
        String path = FAMILY + "/" + text(family, "id");
        if (booking != null) {
            store.handle("PATCH", path, new JsonObject(), change);
            JsonObject b = booking.deepCopy();
            b.addProperty("doctorUserId", text(family, "doctorUserId"));
            return BackendServer.ok(store.add("doorBookings", b));
        }
        String group = text(family, "familyGroupId");
        if (group.isEmpty()) {
            group = "family-" + text(family, "doctorUserId");
        }
        change.addProperty("familyGroupId", group);
        change.addProperty("familyFlag", "2");
        store.handle("PATCH", path, new JsonObject(), change);
        JsonObject data = new JsonObject();
        data.addProperty("easemobGroupId", group);
        data.addProperty("count", String.valueOf(left - 1));
        return BackendServer.ok(data);
    }

    /** Ends the signings with a doctor (by the id the signing lists) and drops the family doctor. */
    private static JsonObject unsign(Store store, String user, String doctorId, String cause) {
        if (cause.isEmpty()) {
            return BackendServer.fail(400, "请选择解约原因");
        }
        boolean any = false;
        for (JsonElement s : store.list("signings")) {
            JsonObject o = s.getAsJsonObject();
            if (user.equals(text(o, "userId")) && doctorId.equals(text(o.getAsJsonObject("doctor"), "doctorId"))) {
                store.handle("DELETE", SIGN + "/" + text(o, "id"), new JsonObject(), null);
                any = true;
            }
        }
        if (!any) {
            return BackendServer.fail(400, "未签约该医生");
        }
        store.handle("DELETE", FAMILY + "/" + familyKey(store, user, doctorId), new JsonObject(), null);
        JsonObject record = new JsonObject();
        record.addProperty("unsigningUserId", doctorId);
        record.addProperty("unsigningCause", cause);
        return BackendServer.ok(store.add("unsignings", record));
    }

    /** The number of the user's unread advice; DELETE marks all of it read. */
    private static JsonObject unread(Store store, String user, boolean markRead) {
        int count = 0;
        for (int i = 0; i < ADVICE.length; i++) {
            for (JsonElement a : store.list(ADVICE_NAMES[i])) {
                if ("unread".equals(text(a.getAsJsonObject(), "status")) && user.equals(text(a.getAsJsonObject(), "userId"))) {
                    if (markRead) {
                        patch(store, ADVICE[i] + "/" + text(a.getAsJsonObject(), "id"), "status", "read");
                    } else {
                        count++;
                    }
                }
            }
        }
        return BackendServer.ok(new com.google.gson.JsonPrimitive(count));
    }

    private static JsonObject patch(Store store, String path, String field, String value) {
        JsonObject change = new JsonObject();
        change.addProperty(field, value);
        return store.handle("PATCH", path, new JsonObject(), change);
    }

    private static String text(JsonObject o, String field) {
        JsonElement f = o == null ? null : o.get(field);
        return f == null || f.isJsonNull() ? "" : f.getAsString();
    }
}
