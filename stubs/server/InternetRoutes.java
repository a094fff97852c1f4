// Stands in for the backend's internet-hospital (网络问诊) logic that the generic Store can't do (see
// BackendServer): finding online doctors by disease and star level, following a doctor, the 7-day
// consultation schedule worked out from each doctor's weekly timetable and the bookings made, booking
// a slot (a waiting order and the booking), the signed-in user's bookings, changing a booking's date or
// doctor once, a door visit's change of date, the state of a consultation, and whether a follow's chat may
// send. Data: seed-internet.json and the shared "doctors"; orders go to "orders" (the family-doctor
// stand-in settles them when paid).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class InternetRoutes {
    private static final String W = "/wenzhen-api/v1";
    static final String BOOKINGS = "inquiryBookings", TIMETABLE = "netTimetable", FOLLOWS = "followedDoctors";
    private static final Pattern FOLLOW = Pattern.compile(W + "/user/follow/doctor/([^/]+)");
    private static final Pattern BOOK = Pattern.compile(W + "/user/book/([^/]+)/(doctor|date|status)");
    private static final Pattern DOOR_DATE = Pattern.compile(W + "/user/booking/([^/]+)/change_date");
    private static final Pattern COUNT = Pattern.compile(W + "/user/book/doctor/([^/]+)/count");
    private static final Pattern FOLLOW_CHAT = Pattern.compile(W + "/user/follow/([^/]+)/chat");
    // "+0800": the offset form the app's "yyyy-MM-dd'T'HH:mm:ssZ" patterns read
    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssxx");
    private static int orderSeq = 1;

    private InternetRoutes() {
    }

    /** Answers an internet-hospital call, or returns null for any other path. */
    static JsonObject handle(String method, String path, JsonObject query, String auth, Store store, Accounts accounts) {
        if (method.equals("GET") && path.equals(W + "/user/doctor/find")) {
            return findDoctors(store, query);
        }
        if (method.equals("GET") && path.equals(W + "/schedule")) {
            return schedule(store, text(query, "filter.doctorId"), text(query, "startTime"), text(query, "endTime"));
        }
        Matcher follow = FOLLOW.matcher(path), book = BOOK.matcher(path), door = DOOR_DATE.matcher(path), count = COUNT.matcher(path),
                chat = FOLLOW_CHAT.matcher(path);
        boolean mine = path.equals(W + "/user/follow/doctor") || path.equals(W + "/user/book")
                || path.equals(W + "/user/inquiry/appointment");
        if (!mine && !follow.matches() && !book.matches() && !door.matches() && !((count.matches() || chat.matches()) && method.equals("GET"))) {
            return null;
        }
        JsonObject info = accounts.handle("GET", "/passport/v1/user/info", new JsonObject(), auth);
        if (!info.get("success").getAsBoolean()) {
            return info;
        }
        String user = text(info.getAsJsonObject("data"), "userId");
        if (follow.matches()) {
            return follow(store, method, user, follow.group(1));
        }
        if (chat.matches()) {
            // whether the chat of a follow may send: the caller's own follow only
            JsonObject f = store.find(FOLLOWS, chat.group(1));
            return BackendServer.ok(new com.google.gson.JsonPrimitive(f != null && user.equals(text(f, "followerId"))));
        }
        if (count.matches()) {
            JsonObject family = store.find("familyDoctors", DoctorRoutes.familyKey(store, user, count.group(1)));
            JsonObject data = new JsonObject();
            data.addProperty("count", family == null ? "0" : text(family, "familyTimes"));
            return BackendServer.ok(data);
        }
        if (method.equals("GET") && path.equals(W + "/user/follow/doctor")) {
            List<JsonElement> list = new ArrayList<>();
            for (JsonElement f : store.list(FOLLOWS)) {
                if (user.equals(text(f.getAsJsonObject(), "followerId"))) {
                    list.add(f);
                }
            }
            return BackendServer.ok(Store.page(list, query));
        }
        if (method.equals("GET") && path.equals(W + "/user/book")) {
            return BackendServer.ok(Store.page(bookings(store, user), query));
        }
        if (method.equals("POST") && path.equals(W + "/user/inquiry/appointment")) {
            return appoint(store, user, query);
        }
        String id = book.matches() ? book.group(1) : door.matches() ? door.group(1) : "";
        JsonObject booking = store.find(BOOKINGS, id);
        if (booking == null || !user.equals(text(booking, "userId"))) {
            return BackendServer.fail(404, "not found: " + id);
        }
        if (door.matches() && method.equals("POST")) {
            if (booking.get("isChangeDate").getAsBoolean()) {
                return BackendServer.fail(400, "该预约已改期");
            }
            booking.addProperty("isChangeDate", true);
            return BackendServer.ok(update(store, booking));
        }
        if (book.matches() && book.group(2).equals("status") && method.equals("GET")) {
            JsonObject data = new JsonObject();
            data.addProperty("status", text(booking, "consultStatus"));
            data.addProperty("userName", text(booking, "doctorName"));
            data.addProperty("authorizationToUserId", text(booking, "doctorUserId"));
            return BackendServer.ok(data);
        }
        if (book.matches() && method.equals("POST") && !book.group(2).equals("status")) {
            return change(store, booking, book.group(2).equals("doctor"), query);
        }
        return null;
    }

    /**
     * The shared doctor list; a disease is asked for by its id, an area by a province, city or district
     * code, and "starLevel" alone sorts from the highest.
     */
    private static JsonObject findDoctors(Store store, JsonObject query) {
        JsonObject q = query.deepCopy();
        String disease = text(q, "filter.disease_name");
        // an area code ends in "00" pairs for a whole province or city: its districts share the rest
        String area = text(q, "filter.area_code").replaceAll("(00)+$", "");
        q.remove("filter.disease_name");
        q.remove("filter.area_code");
        q.remove("page_index");
        q.remove("page_size");
        if ("starLevel".equals(text(q, "sortField")) && !q.has("sort")) {
            q.addProperty("sort", "DESC");
        }
        List<JsonElement> kept = new ArrayList<>();
        for (JsonElement d : store.handle("GET", W + "/user/doctor/find", q, null).getAsJsonArray("data")) {
            boolean hit = disease.isEmpty();
            JsonElement diseases = d.getAsJsonObject().get("diseases");
            for (JsonElement x : diseases != null && diseases.isJsonArray() ? diseases.getAsJsonArray() : new JsonArray()) {
                hit |= disease.equals(text(x.getAsJsonObject(), "id")) || disease.equals(text(x.getAsJsonObject(), "name"));
            }
            if (hit && text(d.getAsJsonObject(), "area_code").startsWith(area)) {
                kept.add(d);
            }
        }
        return BackendServer.ok(Store.page(kept, query));
    }

    private static JsonObject follow(Store store, String method, String user, String doctorUserId) {
        String key = user + "-" + doctorUserId;
        boolean followed = store.find(FOLLOWS, key) != null;
        if (method.equals("GET")) {
            return BackendServer.ok(new com.google.gson.JsonPrimitive(followed));
        }
        if (method.equals("DELETE")) {
            if (!followed) {
                return BackendServer.fail(400, "未关注该医生");
            }
            store.handle("DELETE", W + "/user/follow/doctor/" + key, new JsonObject(), null);
            return BackendServer.ok(new com.google.gson.JsonPrimitive(true));
        }
        if (!method.equals("POST")) {
            return null;
        }
        JsonObject doctor = DoctorRoutes.doctor(store, doctorUserId);
        if (doctor == null) {
            return BackendServer.fail(404, "医生不存在");
        }
        if (!followed) {
            doctor.addProperty("id", key);
            doctor.addProperty("followerId", user);
            store.add(FOLLOWS, doctor);
        }
        return BackendServer.ok(new com.google.gson.JsonPrimitive(true));
    }

    /**
     * One schedule per timetable entry of the doctor on each day from startTime to endTime; a slot of
     * today that has begun is left out. current_appointments counts the bookings held, and
     * total_appointments is the places left (as the app shows them, "剩余名额").
     */
    private static JsonObject schedule(Store store, String doctorUserId, String start, String end) {
        DateTimeFormatter in = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        LocalDateTime from = start.isEmpty() ? LocalDateTime.now() : LocalDateTime.parse(start, in);
        LocalDate to = end.isEmpty() ? from.toLocalDate().plusDays(6) : LocalDateTime.parse(end, in).toLocalDate();
        JsonArray out = new JsonArray();
        for (LocalDate day = from.toLocalDate(); !day.isAfter(to); day = day.plusDays(1)) {
            for (JsonElement e : store.list(TIMETABLE)) {
                JsonObject t = e.getAsJsonObject();
                String slot = text(t, "slot");
                if (!doctorUserId.equals(text(t, "doctorId")) || !weekday(t, day)
                        || day.atTime(java.time.LocalTime.parse(slot.split("-")[0])).isBefore(from)) {
                    continue;
                }
                int held = held(store, doctorUserId, day, slot, null);
                JsonObject s = new JsonObject();
                s.addProperty("id", text(t, "id") + "-" + day);
                s.addProperty("doctorId", doctorUserId);
                s.addProperty("serviceType", "DOCTOR_NETWORK_INQUIRY");
                s.addProperty("date", day.atStartOfDay(ZoneId.systemDefault()).format(ISO));
                s.addProperty("timeType", text(t, "timeType"));
                s.addProperty("slot", slot);
                s.addProperty("price", t.get("price").getAsDouble());
                s.addProperty("status", text(t, "status"));
                s.addProperty("current_appointments", held);
                s.addProperty("total_appointments", Math.max(0, t.get("capacity").getAsInt() - held));
                out.add(s);
            }
        }
        return BackendServer.ok(out);
    }

    private static boolean weekday(JsonObject timetable, LocalDate day) {
        for (JsonElement d : timetable.getAsJsonArray("weekdays")) {
            if (d.getAsInt() == day.getDayOfWeek().getValue()) {
                return true;
            }
        }
        return false;
    }

    /** Bookings holding a doctor's slot on a day, leaving one booking out. */
    private static int held(Store store, String doctorUserId, LocalDate day, String slot, String except) {
        int n = 0;
        for (JsonElement e : store.list(BOOKINGS)) {
            JsonObject b = e.getAsJsonObject();
            if (doctorUserId.equals(text(b, "doctorUserId")) && slot.equals(text(b, "bookingTimePeriod"))
                    && text(b, "bookingDate").startsWith(day.toString()) && !text(b, "id").equals(except)) {
                n++;
            }
        }
        return n;
    }

    /** The open timetable entry of a doctor for a date and slot with a place left, or an error message. */
    private static Object slot(Store store, String doctorUserId, String date, String slot, String except) {
        LocalDate day;
        try {
            day = LocalDate.parse(date);
        } catch (RuntimeException e) {
            return "请选择预约时间";
        }
        for (JsonElement e : store.list(TIMETABLE)) {
            JsonObject t = e.getAsJsonObject();
            if (doctorUserId.equals(text(t, "doctorId")) && slot.equals(text(t, "slot")) && weekday(t, day)) {
                if ("-1".equals(text(t, "status"))) {
                    return "该时段停诊";
                }
                return held(store, doctorUserId, day, slot, except) < t.get("capacity").getAsInt() ? t : "该时段已约满";
            }
        }
        return "该医生此时段无排班";
    }

    /** Books a slot: a waiting order of the doctor's price and the booking it pays for. */
    private static JsonObject appoint(Store store, String user, JsonObject form) {
        JsonObject doctor = DoctorRoutes.doctor(store, text(form, "doctorId"));
        if (doctor == null) {
            return BackendServer.fail(404, "医生不存在");
        }
        if (text(form, "description").isEmpty()) {
            return BackendServer.fail(400, "请输入病情描述");
        }
        Object t = slot(store, text(doctor, "userId"), text(form, "appointmentDate"), text(form, "appointmentSlot"), null);
        if (t instanceof String) {
            return BackendServer.fail(400, (String) t);
        }
        String price = String.valueOf(((JsonObject) t).get("price").getAsDouble());
        String now = java.time.ZonedDateTime.now().format(ISO);
        JsonObject who = new JsonObject();
        for (String f : new String[]{"doctorId", "name", "title", "hospital", "department1"}) {
            who.addProperty(f, text(doctor, f));
        }
        JsonArray lines = new JsonArray();
        JsonObject line = new JsonObject();
        line.addProperty("name", "网络问诊");
        line.addProperty("price", Double.parseDouble(price));
        line.addProperty("quantity", 1);
        line.addProperty("serviceType", "NetworkHospital");
        lines.add(line);
        JsonObject details = new JsonObject();
        details.add("doctor", who);
        details.add("package", lines);
        String bookingDate = LocalDate.parse(text(form, "appointmentDate")).atStartOfDay(ZoneId.systemDefault()).format(ISO);
        JsonObject order = new JsonObject();
        order.addProperty("orderNumber", "NH" + now.replaceAll("\\D", "").substring(0, 14) + (orderSeq++));
        order.addProperty("amount", price);
        order.addProperty("status", "WaitPay");
        order.addProperty("orderType", "NetworkHospital");
        order.addProperty("createTime", now);
        order.addProperty("time", now);
        order.addProperty("appointmentDate", bookingDate);
        order.addProperty("appointmentTimeSlot", text(form, "appointmentSlot"));
        order.addProperty("hospitalName", text(doctor, "hospital"));
        order.add("doctor", who);
        order.add("package", lines);
        order.add("details", details);
        store.add("orders", order);
        JsonObject b = new JsonObject();
        b.addProperty("userId", user);
        b.addProperty("orderNumber", text(order, "orderNumber"));
        b.addProperty("bookingDate", bookingDate);
        b.addProperty("bookingTimePeriod", text(form, "appointmentSlot"));
        b.addProperty("bookingTime", now);
        b.addProperty("illnessDescribe", text(form, "description"));
        b.addProperty("bookingType", "NetworkHospital");
        b.addProperty("bookingTypeName", "网络问诊");
        b.addProperty("isChangeDate", false);
        b.addProperty("isChangeDoctor", false);
        b.addProperty("consultStatus", "10");
        setDoctor(b, doctor);
        b = store.add(BOOKINGS, b);
        b.addProperty("easemobGroupId", "inquiry-" + text(b, "id"));
        update(store, b);
        JsonObject data = new JsonObject();
        data.addProperty("orderNumber", text(order, "orderNumber"));
        data.addProperty("amount", price);
        return BackendServer.ok(data);
    }

    /** Moves a booking to another slot, with another doctor if asked; each change is allowed once. */
    private static JsonObject change(Store store, JsonObject booking, boolean newDoctor, JsonObject form) {
        String flag = newDoctor ? "isChangeDoctor" : "isChangeDate";
        if (booking.get(flag).getAsBoolean()) {
            return BackendServer.fail(400, newDoctor ? "该预约已更换过医生" : "该预约已改期");
        }
        JsonObject doctor = DoctorRoutes.doctor(store, newDoctor ? text(form, "doctorId") : text(booking, "doctorUserId"));
        if (doctor == null) {
            return BackendServer.fail(404, "医生不存在");
        }
        Object t = slot(store, text(doctor, "userId"), text(form, "appointmentDate"), text(form, "appointmentSlot"), text(booking, "id"));
        if (t instanceof String) {
            return BackendServer.fail(400, (String) t);
        }
        booking.addProperty("bookingDate", LocalDate.parse(text(form, "appointmentDate")).atStartOfDay(ZoneId.systemDefault()).format(ISO));
        booking.addProperty("bookingTimePeriod", text(form, "appointmentSlot"));
        booking.addProperty(flag, true);
        if (newDoctor) {
            setDoctor(booking, doctor);
            if (!text(form, "description").isEmpty()) {
                booking.addProperty("illnessDescribe", text(form, "description"));
            }
        }
        return BackendServer.ok(update(store, booking));
    }

    private static void setDoctor(JsonObject booking, JsonObject doctor) {
        booking.addProperty("doctorId", text(doctor, "doctorId"));
        booking.addProperty("doctorUserId", text(doctor, "userId"));
        booking.addProperty("doctorName", text(doctor, "name"));
        booking.addProperty("doctorProfessionalTitle", text(doctor, "title"));
    }

    /** The user's bookings, latest first; one paid for by an order shows once the order is paid. */
    private static List<JsonElement> bookings(Store store, String user) {
        List<JsonElement> list = new ArrayList<>();
        for (JsonElement e : store.list(BOOKINGS)) {
            JsonObject b = e.getAsJsonObject();
            JsonObject order = text(b, "orderNumber").isEmpty() ? null : store.find("orders", text(b, "orderNumber"));
            if (user.equals(text(b, "userId")) && (text(b, "orderNumber").isEmpty()
                    || order != null && "DealSuccess".equals(text(order, "status")))) {
                list.add(0, b);
            }
        }
        return list;
    }

    private static JsonObject update(Store store, JsonObject booking) {
        store.handle("PUT", W + "/user/book/" + text(booking, "id"), new JsonObject(), booking);
        return store.find(BOOKINGS, text(booking, "id"));
    }

    private static String text(JsonObject o, String field) {
        JsonElement f = o == null ? null : o.get(field);
        return f == null || f.isJsonNull() ? "" : f.getAsString();
    }
}
