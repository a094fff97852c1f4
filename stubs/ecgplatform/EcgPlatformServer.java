/*
 * Stand-in for the ECG platform server the Obrofen ECG SDK talks to (ObrofenVolley base URL:
 * platform/app/... and ecg/app/upload/...). Plain com.sun.net.httpserver on port 80 of the address
 * the hosts file gives the platform's host name (src/test/net/hosts), where the SDK's default base
 * URL points; state in memory: targets (users) created on their first authorised login, their
 * bound indicators and devices, a firmware catalogue with downloadable files, and every upload
 * received.
 */
package ecgplatform;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class EcgPlatformServer {
    /** One request the platform received. */
    public static class Received {
        public final String path;
        public final String contentType;
        public final byte[] body;
        public final String authorization;

        Received(String path, String contentType, byte[] body, String authorization) {
            this.path = path;
            this.contentType = contentType;
            this.body = body;
            this.authorization = authorization;
        }

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }
    }

    private final HttpServer server;
    private final String host;
    private final Map<String, JsonObject> targetsByUser = new HashMap<>();
    private final Map<String, JsonObject> targetsById = new HashMap<>();
    private final Map<String, String[]> firmwareByType = new HashMap<>(); // type -> {version, file}
    private final Map<String, byte[]> files = new HashMap<>();
    private final List<Received> received = Collections.synchronizedList(new ArrayList<Received>());
    private volatile boolean storageAvailable = true;
    private int nextTarget = 1;

    /** Listens on port 80 of host's address; host is the name the SDK is given for it. */
    public EcgPlatformServer(String host) throws IOException {
        this.host = host;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName(host), 80), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String baseUrl() {
        return "http://" + host + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** Offers firmware version for a device type, downloadable as name. */
    public synchronized void publishFirmware(String deviceTypeId, String version, String name, byte[] zip) {
        firmwareByType.put(deviceTypeId, new String[]{version, name});
        files.put("firmware/" + name, zip);
    }

    /** While false, the platform's storage is down: uploads are answered with status 0. */
    public void setStorageAvailable(boolean available) {
        storageAvailable = available;
    }

    public List<Received> received(String path) {
        List<Received> out = new ArrayList<>();
        synchronized (received) {
            for (Received r : received) {
                if (r.path.equals(path)) out.add(r);
            }
        }
        return out;
    }

    public synchronized JsonObject target(String userId) {
        return targetsByUser.get(userId);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        byte[] body = readAll(ex.getRequestBody());
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        received.add(new Received(path, ex.getRequestHeaders().getFirst("Content-Type"), body, auth));
        if ("GET".equals(ex.getRequestMethod())) {
            byte[] file;
            synchronized (this) {
                file = files.get(path);
            }
            send(ex, file == null ? 404 : 200, file == null ? new byte[0] : file, "application/zip");
            return;
        }
        JsonObject reply;
        try {
            reply = answer(path, body, auth);
        } catch (RuntimeException e) {
            reply = result(0, "bad request: " + e.getMessage());
        }
        send(ex, 200, reply.toString().getBytes(StandardCharsets.UTF_8), "application/json; charset=UTF-8");
    }

    private synchronized JsonObject answer(String path, byte[] body, String auth) {
        if (path.startsWith("ecg/app/upload/") || path.equals("platform/app/device/uploadStatus")
                || path.equals("platform/app/device/uploadBattery")) {
            if (!path.equals("ecg/app/upload/ecgData")) {
                JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
            }
            return storageAvailable ? result(1, "saved") : result(0, "storage unavailable");
        }
        JsonObject req = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
        switch (path) {
            case "platform/app/user/targetInfo": {
                if (auth == null || !auth.startsWith("SYNAUTH0 ") || auth.length() <= 9) {
                    return result(0, "not authorised");
                }
                String userId = req.get("userId").getAsString();
                JsonObject t = targetsByUser.get(userId);
                if (t == null) {
                    t = new JsonObject();
                    t.addProperty("userId", userId);
                    t.addProperty("targetId", "T" + (nextTarget++));
                    t.addProperty("name", "");
                    t.addProperty("sex", "SECRITY");
                    t.addProperty("birthday", "1970-01-01");
                    t.addProperty("height", "170");
                    t.addProperty("weight", "60");
                    t.addProperty("msgCount", 0);
                    t.add("indicateList", new JsonArray());
                    targetsByUser.put(userId, t);
                    targetsById.put(t.get("targetId").getAsString(), t);
                }
                JsonObject r = result(1, "ok");
                r.add("targetInfo", t.deepCopy());
                return r;
            }
            case "platform/app/target/update/info": {
                JsonObject t = targetsById.get(req.get("targetId").getAsString());
                if (t == null) return result(0, "no such target");
                for (String k : new String[]{"name", "sex", "birthday", "height", "weight", "bloodType", "address"}) {
                    if (req.has(k)) t.add(k, req.get(k));
                }
                return result(1, "updated");
            }
            case "platform/app/target/bindIndicate": {
                JsonObject t = targetsById.get(req.get("targetId").getAsString());
                if (t == null) return result(0, "no such target");
                String indicateId = req.get("indicateId").getAsString();
                JsonArray devices = new JsonArray();
                for (JsonElement e : req.getAsJsonArray("deviceList")) {
                    JsonObject d = e.getAsJsonObject();
                    JsonObject dev = new JsonObject();
                    dev.add("mac", d.get("mac"));
                    dev.add("vendor", d.get("vendor"));
                    dev.add("deviceTypeId", d.get("deviceTypeId"));
                    dev.add("deviceSN", d.get("deviceSN"));
                    dev.add("typeName", d.get("deviceSN"));
                    dev.addProperty("deviceId", d.get("mac").getAsString());
                    devices.add(dev);
                }
                removeIndicator(t, indicateId);
                JsonObject ind = new JsonObject();
                ind.add("targetId", req.get("targetId"));
                ind.addProperty("indicateId", indicateId);
                ind.addProperty("indicateName", "ECG");
                ind.add("deviceList", devices);
                t.getAsJsonArray("indicateList").add(ind);
                JsonObject r = result(1, "bound");
                r.add("indicateList", t.getAsJsonArray("indicateList").deepCopy());
                return r;
            }
            case "platform/app/target/removeIndicate": {
                JsonObject t = targetsById.get(req.get("targetId").getAsString());
                if (t == null || !removeIndicator(t, req.get("indicateId").getAsString())) {
                    return result(0, "not bound");
                }
                return result(1, "removed");
            }
            case "platform/app/device/checkFirmwareVer": {
                String[] fw = firmwareByType.get(req.get("deviceTypeId").getAsString());
                JsonObject vo = new JsonObject();
                String current = req.has("firmwareVer") ? req.get("firmwareVer").getAsString() : "";
                boolean newer = fw != null && compareVersions(fw[0], current) > 0;
                vo.addProperty("firmwareCanUpdate", newer ? "1" : "0");
                if (newer) {
                    vo.addProperty("version", fw[0]);
                    vo.addProperty("url", baseUrl() + "firmware/" + fw[1]);
                }
                JsonObject r = result(1, "ok");
                r.add("firmwareVerVo", vo);
                return r;
            }
            default:
                return result(0, "unknown path " + path);
        }
    }

    private static boolean removeIndicator(JsonObject t, String indicateId) {
        for (Iterator<JsonElement> it = t.getAsJsonArray("indicateList").iterator(); it.hasNext(); ) {
            if (indicateId.equals(it.next().getAsJsonObject().get("indicateId").getAsString())) {
                it.remove();
                return true;
            }
        }
        return false;
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parse(x[i]) : 0;
            int q = i < y.length ? parse(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static JsonObject result(int status, String message) {
        JsonObject res = new JsonObject();
        res.addProperty("status", status);
        res.addProperty("message", message);
        res.addProperty("errorCode", status == 1 ? 0 : 1);
        res.addProperty("errorMessage", status == 1 ? "" : message);
        JsonObject r = new JsonObject();
        r.add("result", res);
        return r;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, byte[] data, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(data);
        }
    }
}
