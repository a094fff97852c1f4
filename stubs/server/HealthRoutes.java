// Stands in for the health backend's computed replies (jiankang/v1 data, analysis and alarms; see
// BackendServer): the measurements are the Store collection "healthData" (seed-health.json), and the
// latest value, the daily average, the day/week/month/year series, the alarm counts and alarm list are
// all worked out from them on each call. PATCH /jiankang/v1/data/{id} (a new status) is Store's.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A measurement: {id, userId, sensorType, value ("72" or "[dia,sys]"), timestamp (ISO), status
 * {text, value}, product {id, name}}; one without status is "unclaimed". Calls act for the signed-in
 * user, or for the query's userId (a family member). Days, weeks (from Sunday, as the app counts
 * them), months and years are those of the server's time zone.
 */
final class HealthRoutes {
    static final String DATA = "healthData";
    private static final DateTimeFormatter ISO_IN =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss[.SSS][XXX][XX][X]");
    // "+0800": the offset form the app's "yyyy-MM-dd'T'HH:mm:ssZ" patterns read
    private static final DateTimeFormatter ISO_OUT = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssxx");
    private static final Pattern SENSOR = Pattern.compile("/jiankang/v1/data/sensor/(\\w+)(?:/(week|month|year))?");
    private static final Pattern STATISTICS = Pattern.compile("/jiankang/v1/user/alarm/statistics/type/(\\w+)");

    private HealthRoutes() {
    }

    /** Answers a health call, or returns null for any other path. */
    static JsonObject handle(String method, String path, JsonObject query, JsonElement body, String auth,
                             Store store, Accounts accounts) {
        Matcher sensor = SENSOR.matcher(path);
        Matcher statistics = STATISTICS.matcher(path);
        boolean analysis = method.equals("POST") && path.equals("/jiankang/v1/data/analysis");
        boolean unclaimed = method.equals("GET") && path.equals("/jiankang/v1/data/unclaimed");
        boolean alarms = method.equals("GET") && path.equals("/jiankang/v1/user/alarm/message");
        if (!analysis && !unclaimed && !alarms && !sensor.matches() && !(method.equals("GET") && statistics.matches())) {
            return null;
        }
        String user = text(query, "userId");
        if (user.isEmpty()) {
            JsonObject info = accounts.handle("GET", "/passport/v1/user/info", new JsonObject(), auth);
            if (!info.get("success").getAsBoolean()) {
                return info;
            }
            user = text(info.getAsJsonObject("data"), "userId");
        }
        JsonObject in = body != null && body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        if (analysis) {
            return analysis(store, user, in);
        }
        if (unclaimed) {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject m : measurements(store, user, null)) {
                if (!m.has("status") || m.get("status").isJsonNull()) {
                    m.addProperty("createTime", text(m, "timestamp"));
                    list.add(m);
                }
            }
            list.sort(Comparator.comparing(HealthRoutes::time).reversed());
            return BackendServer.ok(Store.page(list, query));
        }
        if (alarms) {
            return alarms(store, user, query);
        }
        if (statistics.matches()) {
            return statistics(store, user, statistics.group(1));
        }
        String type = sensor.group(1);
        if (method.equals("POST") && sensor.group(2) == null) {
            return add(store, user, type, in);
        }
        if (!method.equals("GET")) {
            return BackendServer.fail(405, "method not allowed: " + method);
        }
        ZonedDateTime from;
        ZonedDateTime to;
        if (sensor.group(2) == null) {
            from = parse(text(query, "begin_time"));
            to = parse(text(query, "end_time"));
        } else {
            try {
                from = LocalDate.parse(text(query, "firstDay")).atStartOfDay(zone());
            } catch (RuntimeException e) {
                return BackendServer.fail(400, "firstDay 格式不正确");
            }
            ChronoUnit unit = sensor.group(2).equals("week") ? ChronoUnit.WEEKS
                    : sensor.group(2).equals("month") ? ChronoUnit.MONTHS : ChronoUnit.YEARS;
            to = from.plus(1, unit).minusSeconds(1);
        }
        if (from == null || to == null) {
            return BackendServer.fail(400, "时间格式不正确");
        }
        JsonArray out = new JsonArray();
        for (JsonObject m : within(measurements(store, user, type), from, to)) {
            out.add(m);
        }
        return BackendServer.ok(out);
    }

    /** {"data":[{sensorType, type: last or avg}], begin_time?, end_time?}: one item per sensor that has data. */
    private static JsonObject analysis(Store store, String user, JsonObject in) {
        ZonedDateTime from = parse(text(in, "begin_time"));
        ZonedDateTime to = parse(text(in, "end_time"));
        JsonArray out = new JsonArray();
        JsonArray asked = in.has("data") && in.get("data").isJsonArray() ? in.getAsJsonArray("data") : new JsonArray();
        for (JsonElement e : asked) {
            String type = text(e.getAsJsonObject(), "sensorType");
            String kind = text(e.getAsJsonObject(), "type");
            List<JsonObject> list = measurements(store, user, type);
            if (from != null || to != null) {
                list = within(list, from, to);
            }
            if (list.isEmpty()) {
                continue;
            }
            if (kind.equals("avg")) {
                double[] sum = new double[2];
                int n = 0;
                for (JsonObject m : list) {
                    double[] v = values(text(m, "value"));
                    if (v != null) {
                        for (int i = 0; i < v.length; i++) {
                            sum[i] += v[i];
                        }
                        n++;
                    }
                }
                JsonObject avg = new JsonObject();
                avg.addProperty("sensorType", type);
                avg.addProperty("type", "avg");
                avg.addProperty("value", type.equals("18")
                        ? "[" + round(sum[0] / n) + "," + round(sum[1] / n) + "]" : round(sum[0] / n));
                avg.addProperty("timestamp", text(list.get(0), "timestamp"));
                out.add(avg);
            } else {
                JsonObject last = list.get(list.size() - 1);
                last.addProperty("type", "last");
                out.add(last);
            }
        }
        return BackendServer.ok(out);
    }

    /** A measurement entered by hand: {timestamp, value, status}; the value must suit the sensor. */
    private static JsonObject add(Store store, String user, String type, JsonObject in) {
        ZonedDateTime at = parse(text(in, "timestamp"));
        double[] v = values(text(in, "value"));
        if (at == null) {
            return BackendServer.fail(400, "测量时间不正确");
        }
        if (v == null || (v.length == 2) != type.equals("18")) {
            return BackendServer.fail(400, "测量值不正确");
        }
        JsonObject m = new JsonObject();
        m.addProperty("userId", user);
        m.addProperty("sensorType", type);
        m.addProperty("value", text(in, "value"));
        m.addProperty("timestamp", ISO_OUT.format(at));
        if (in.has("status") && in.get("status").isJsonObject()) {
            m.add("status", in.get("status"));
        }
        return BackendServer.ok(store.add(DATA, m));
    }

    /** This week's, month's and year's count of measurements and of those out of range. */
    private static JsonObject statistics(Store store, String user, String type) {
        ZonedDateTime today = LocalDate.now(zone()).atStartOfDay(zone());
        ZonedDateTime week = today.minusDays(today.getDayOfWeek().getValue() % 7);
        ZonedDateTime[] from = {week, today.withDayOfMonth(1), today.withDayOfYear(1)};
        ChronoUnit[] units = {ChronoUnit.WEEKS, ChronoUnit.MONTHS, ChronoUnit.YEARS};
        String[] titles = {"本周预警", "本月预警", "本年预警"};
        List<JsonObject> all = measurements(store, user, type);
        JsonArray out = new JsonArray();
        for (int i = 0; i < 3; i++) {
            int measured = 0;
            int alarmed = 0;
            for (JsonObject m : within(all, from[i], from[i].plus(1, units[i]).minusSeconds(1))) {
                measured++;
                alarmed += level(m) != 0 ? 1 : 0;
            }
            JsonObject row = new JsonObject();
            row.addProperty("id", type + "-" + units[i].name().toLowerCase(Locale.ROOT));
            row.addProperty("title", titles[i]);
            row.addProperty("measureCount", measured);
            row.addProperty("alarmCount", alarmed);
            out.add(row);
        }
        return BackendServer.ok(out);
    }

    /** The out-of-range measurements of sensor_type from begin_time through the day of end_time, newest first. */
    private static JsonObject alarms(Store store, String user, JsonObject query) {
        ZonedDateTime from = parse(text(query, "begin_time"));
        ZonedDateTime to = parse(text(query, "end_time"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject m : within(measurements(store, user, text(query, "sensor_type")), from,
                to == null ? null : to.withZoneSameInstant(zone()).toLocalDate().plusDays(1).atStartOfDay(zone()).minusSeconds(1))) {
            int level = level(m);
            if (level != 0) {
                JsonObject row = new JsonObject();
                row.addProperty("id", text(m, "id"));
                row.addProperty("title", describe(m) + (level > 0 ? "，高于正常范围" : "，低于正常范围"));
                row.addProperty("time", text(m, "timestamp"));
                list.add(row);
            }
        }
        list.sort(Comparator.comparing((JsonObject row) -> parse(text(row, "time"))).reversed());
        return BackendServer.ok(Store.page(list, query));
    }

    /** -1 below the normal range, 1 above it, 0 within it (the bands of the app's scale). */
    static int level(JsonObject m) {
        double[] v = values(text(m, "value"));
        if (v == null) {
            return 0;
        }
        switch (text(m, "sensorType")) {
            case "17":
            case "24":
                return v[0] < 60 ? -1 : v[0] > 100 ? 1 : 0;
            case "18":
                return v.length < 2 ? 0 : v[1] >= 140 || v[0] >= 90 ? 1 : v[1] < 80 || v[0] < 50 ? -1 : 0;
            case "21":
                boolean fasting = m.has("status") && m.get("status").isJsonObject()
                        && text(m.getAsJsonObject("status"), "value").equals("01");
                return v[0] < 3.9 ? -1 : v[0] > (fasting ? 6.1 : 7.8) ? 1 : 0;
            case "22":
                return v[0] < 95 ? -1 : 0;
            case "23":
                return v[0] < 36.0 ? -1 : v[0] >= 37.5 ? 1 : 0;
            default:
                return 0;
        }
    }

    private static String describe(JsonObject m) {
        String value = text(m, "value");
        switch (text(m, "sensorType")) {
            case "17":
                return "心率" + value + "bpm";
            case "24":
                return "心电心率" + value + "bpm";
            case "18":
                double[] v = values(value);
                return "血压" + round(v[1]) + "/" + round(v[0]) + "mmHg";
            case "21":
                return "血糖" + value + "mmol/L";
            case "22":
                return "血氧" + value + "%";
            case "23":
                return "体温" + value + "℃";
            default:
                return value;
        }
    }

    /** The user's measurements (of one sensor type, unless null), oldest first. */
    private static List<JsonObject> measurements(Store store, String user, String type) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : store.list(DATA)) {
            JsonObject m = e.getAsJsonObject();
            if (text(m, "userId").equals(user) && (type == null || text(m, "sensorType").equals(type)) && time(m) != null) {
                out.add(m);
            }
        }
        out.sort(Comparator.comparing(HealthRoutes::time));
        return out;
    }

    /** Those taken from..to, both ends included; a missing end is open. */
    private static List<JsonObject> within(List<JsonObject> list, ZonedDateTime from, ZonedDateTime to) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : list) {
            ZonedDateTime t = time(m);
            if ((from == null || !t.isBefore(from)) && (to == null || !t.isAfter(to))) {
                out.add(m);
            }
        }
        return out;
    }

    /** "72.5" gives one number, "[80,120]" two; anything else null. */
    static double[] values(String value) {
        String s = value.trim();
        boolean pair = s.startsWith("[") && s.endsWith("]");
        String[] parts = (pair ? s.substring(1, s.length() - 1) : s).split(",");
        if (parts.length != (pair ? 2 : 1)) {
            return null;
        }
        double[] out = new double[parts.length];
        try {
            for (int i = 0; i < parts.length; i++) {
                out[i] = Double.parseDouble(parts[i].trim());
                if (Double.isNaN(out[i]) || Double.isInfinite(out[i])) {
                    return null;
                }
            }
        } catch (NumberFormatException e) {
            return null;
        }
        return out;
    }

    private static String round(double d) {
        return String.format(Locale.ROOT, "%.1f", d);
    }

    private static ZonedDateTime time(JsonObject m) {
        return parse(text(m, "timestamp"));
    }

    private static ZonedDateTime parse(String iso) {
        if (iso.isEmpty()) {
            return null;
        }
        try {
            return OffsetDateTime.parse(iso, ISO_IN).toZonedDateTime();
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static ZoneId zone() {
        return ZoneId.systemDefault();
    }

    private static String text(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? "" : e.getAsString();
    }
}
