// Stands in for the community-hospital backend's booking calls (see BackendServer): a check-up
// package, a pregnancy check or a vaccination booked by the signed-in user becomes an order of the
// Store collection "hospitalOrders" (seed-hosp.json), with its number and amount worked out here.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * POST /community-hospital-api/v1/medical/{medicalMakeOrderOk, preCheckOrderOk, lmmuneMakeCommit}
 * (form fields as the app sends them) answers the order {orderNumber, amount, orderType, status,
 * userId, ...fields}: check-ups and pregnancy checks cost their timesPrice and wait for payment,
 * vaccinations are free and booked at once. A booking without makeDate is refused.
 * GET /wenzhen-api/v1/hospital/list?name=x lists the hospitals whose name holds x.
 */
final class HospRoutes {
    static final String ORDERS = "hospitalOrders";
    private static final String BASE = "/community-hospital-api/v1/medical/";
    private static int sequence;

    private HospRoutes() {
    }

    static JsonObject handle(String method, String path, JsonObject form, String auth, Store store, Accounts accounts) {
        if (method.equals("GET") && path.equals("/wenzhen-api/v1/hospital/list") && form.has("name")) {
            JsonObject query = form.deepCopy();
            query.remove("name");
            return filterByName(store.handle(method, path, query, null), form.get("name").getAsString());
        }
        if (!method.equals("POST") || !path.startsWith(BASE)) {
            return null;
        }
        String type;
        switch (path.substring(BASE.length())) {
            case "medicalMakeOrderOk":
                type = "MedicalMakeOrder";
                break;
            case "preCheckOrderOk":
                type = "PreCheckOrder";
                break;
            case "lmmuneMakeCommit":
                type = "LmmuneMakeOrder";
                break;
            default:
                return null;
        }
        JsonObject info = accounts.handle("GET", "/passport/v1/user/info", new JsonObject(), auth);
        if (!info.get("success").getAsBoolean()) {
            return info;
        }
        JsonElement date = form.get("makeDate");
        if (date == null || date.getAsString().trim().isEmpty()) {
            return BackendServer.fail(400, "请选择预约时间");
        }
        JsonObject order = form.deepCopy();
        synchronized (HospRoutes.class) {
            order.addProperty("orderNumber", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", ++sequence));
        }
        boolean free = type.equals("LmmuneMakeOrder");
        order.addProperty("amount", free ? "0" : form.has("timesPrice") ? form.get("timesPrice").getAsString() : "0");
        order.addProperty("orderType", type);
        order.addProperty("status", free ? "Booked" : "WaitPay");
        order.addProperty("userId", info.getAsJsonObject("data").get("userId").getAsString());
        return BackendServer.ok(store.add(ORDERS, order));
    }

    private static JsonObject filterByName(JsonObject reply, String name) {
        com.google.gson.JsonArray kept = new com.google.gson.JsonArray();
        for (JsonElement h : reply.getAsJsonArray("data")) {
            if (h.getAsJsonObject().get("hospitalName").getAsString().contains(name)) {
                kept.add(h);
            }
        }
        reply.add("data", kept);
        return reply;
    }
}
