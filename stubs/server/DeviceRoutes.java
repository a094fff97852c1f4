// Stands in for the health backend's product and device-binding calls (jiankang/v1 product and
// user/device; see BackendServer): products, their serial numbers / QR white ids and the users'
// bindings are the Store collections "products", "productSerials" and "userDevices"
// (seed-devices.json); lookups, categories and the bound-device list are worked out from them.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

final class DeviceRoutes {
    private static final String P = "/jiankang/v1/";

    private DeviceRoutes() {
    }

    /** Answers a product or user/device call, or returns null for any other path. */
    static JsonObject handle(String method, String path, JsonElement body, String auth, Store store, Accounts accounts) {
        path = URLDecoder.decode(path, StandardCharsets.UTF_8);
        if (method.equals("GET") && path.startsWith(P + "product/serial/")) {
            // the products of a serial number: a list, empty when the serial is unknown
            JsonArray out = new JsonArray();
            JsonObject serial = store.find("productSerials", path.substring((P + "product/serial/").length()));
            if (serial != null) out.add(store.find("products", serial.get("productId").getAsString()));
            return BackendServer.ok(out);
        }
        if (method.equals("GET") && path.startsWith(P + "product/qrCode/")) {
            String whiteId = path.substring((P + "product/qrCode/").length());
            for (JsonElement e : store.list("productSerials")) {
                JsonObject s = e.getAsJsonObject();
                if (whiteId.equals(s.get("whiteId").getAsString())) {
                    JsonObject model = new JsonObject();
                    model.add("product", store.find("products", s.get("productId").getAsString()));
                    model.add("serialNumber", s.get("serialNumber"));
                    return BackendServer.ok(model);
                }
            }
            return BackendServer.fail(30, "no product for qr code " + whiteId); // 设备不存在厂商白名单中
        }
        if (method.equals("GET") && path.equals(P + "product/category")) {
            JsonArray out = new JsonArray();
            for (JsonElement e : store.list("products")) {
                if (!out.contains(e.getAsJsonObject().get("category"))) out.add(e.getAsJsonObject().get("category"));
            }
            return BackendServer.ok(out);
        }
        if (method.equals("GET") && path.startsWith(P + "product/category/")) {
            String category = path.substring((P + "product/category/").length());
            JsonArray out = new JsonArray();
            for (JsonElement e : store.list("products")) {
                if (category.equals(e.getAsJsonObject().get("category").getAsString())) out.add(e);
            }
            return BackendServer.ok(out);
        }
        if (!path.startsWith(P + "user/device")) {
            return null;
        }
        JsonObject info = accounts.handle("GET", "/passport/v1/user/info", new JsonObject(), auth);
        if (!info.get("success").getAsBoolean()) {
            return info;
        }
        String user = info.getAsJsonObject("data").get("userId").getAsString();
        String[] parts = path.substring(P.length()).split("/"); // user, device[, id, channel, channelId]
        if (parts.length == 2 && method.equals("POST")) {
            JsonObject b = body.getAsJsonObject();
            if (store.find("products", b.get("product_id").getAsString()) == null) {
                return BackendServer.fail(404, "no such product");
            }
            JsonObject binding = new JsonObject();
            binding.addProperty("userId", user);
            binding.add("productId", b.get("product_id"));
            binding.add("serialNumber", b.get("serial_number"));
            binding.add("channel", b.get("channel"));
            binding.addProperty("name", "");
            return BackendServer.ok(store.add("userDevices", binding));
        }
        if (parts.length == 2 && method.equals("GET")) {
            JsonArray out = new JsonArray();
            for (JsonElement e : store.list("userDevices")) {
                JsonObject b = e.getAsJsonObject();
                if (!user.equals(b.get("userId").getAsString())) continue;
                JsonObject product = store.find("products", b.get("productId").getAsString());
                JsonObject d = new JsonObject();
                d.add("deviceId", b.get("id"));
                d.add("channel", b.get("channel"));
                d.add("name", b.get("name"));
                d.add("imageUrl", product.get("imageUrl"));
                d.add("thumbnailUrl", product.get("thumbnailUrl"));
                d.add("sensors", product.get("sensors"));
                out.add(d);
            }
            return BackendServer.ok(out);
        }
        if (parts.length == 5 && parts[3].equals("channel") && method.equals("PATCH")) {
            JsonObject b = store.find("userDevices", parts[2]);
            if (b == null || !user.equals(b.get("userId").getAsString())) {
                return BackendServer.fail(404, "no such device");
            }
            JsonObject fields = new JsonObject();
            fields.add("name", body.getAsJsonObject().get("name"));
            fields.addProperty("channel", parts[4]);
            return store.handle("PATCH", "/jiankang/v1/user/devices/" + parts[2], new JsonObject(), fields);
        }
        return null;
    }
}
