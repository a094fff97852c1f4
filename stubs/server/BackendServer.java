// Stands in for the hospital backend: the app's *.example hosts, which cannot be
// reached. Plain HTTP on 127.0.0.1:80 and HTTPS on 127.0.0.1:443 (self-signed src/test/net/server.p12);
// the hosts file src/test/net/hosts maps every host name to 127.0.0.1. Accounts live in Accounts, every
// other resource in Store, both in memory; each reply is the app's CommentData envelope, but for an
// uploaded avatar, which GET answers with the image itself.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Start and stop the stand-in; read its state in tests. Data are (re)loaded from the seed file on every
 * start, so each start begins from the seed. Files are found from the working directory (the project
 * root under Maven), or from the properties backend.seed and backend.keystore. Robolectric tests may
 * run it in-process with Conscrypt on or off: the TLS context comes from the first provider installed.
 */
public final class BackendServer {
    static final String SEED = System.getProperty("backend.seed", "stubs/server/seed.json");
    static final String KEYSTORE = System.getProperty("backend.keystore", "src/test/net/server.p12");
    static final char[] KEYSTORE_PASSWORD = "changeit".toCharArray();

    private static HttpServer http;
    private static HttpsServer https;
    private static ExecutorService pool;
    private static Store store;
    private static Accounts accounts;
    private static final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    /** Uploaded avatars by their path: the image part of the multipart POST, served back on GET. */
    private static final Map<String, byte[]> avatars = Collections.synchronizedMap(new HashMap<String, byte[]>());

    private BackendServer() {
    }

    /** Starts both servers with fresh data from the seed file; does nothing if they already run. */
    public static synchronized void start() {
        if (http != null) {
            return;
        }
        try {
            JsonObject seed = read(new File(SEED));
            JsonObject collections = seed.getAsJsonObject("collections");
            // Each area may keep its own collections in a seed-<area>.json beside the main seed file.
            File[] more = new File(SEED).getAbsoluteFile().getParentFile().listFiles((d, n) -> n.matches("seed-.+\\.json"));
            for (File f : more == null ? new File[0] : more) {
                read(f).getAsJsonObject("collections").entrySet().forEach(e -> collections.add(e.getKey(), e.getValue()));
            }
            store = new Store(collections);
            accounts = new Accounts(seed.getAsJsonArray("accounts"), collections.toString());
            requests.clear();
            avatars.clear();
            pool = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "backend-stand-in");
                t.setDaemon(true);
                return t;
            });
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
            https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            for (HttpServer s : new HttpServer[]{http, https}) {
                s.createContext("/", BackendServer::serve);
                s.setExecutor(pool);
                s.start();
            }
        } catch (Exception e) {
            stop();
            throw new IllegalStateException("backend stand-in could not start", e);
        }
    }

    private static JsonObject read(File file) throws IOException {
        try (Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject();
        }
    }

    /** Stops both servers and drops their data; does nothing if they are not running. */
    public static synchronized void stop() {
        if (http != null) {
            http.stop(0);
        }
        if (https != null) {
            https.stop(0);
        }
        if (pool != null) {
            pool.shutdownNow();
        }
        http = null;
        https = null;
        pool = null;
    }

    /** The resources of the running (or last) server, by collection name (see seed.json). */
    public static synchronized Store store() {
        return store;
    }

    /** The accounts of the running (or last) server. */
    public static synchronized Accounts accounts() {
        return accounts;
    }

    /** Every request served since start, as "METHOD host/path[?raw query]" (path without a trailing /). */
    public static List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    private static SSLContext sslContext() throws Exception {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(KEYSTORE)) {
            keys.load(in, KEYSTORE_PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, KEYSTORE_PASSWORD);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    private static void serve(HttpExchange ex) throws IOException {
        int status = 200;
        JsonObject reply;
        try {
            String method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
            String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
            if (path.length() > 1 && path.endsWith("/")) {
                path = path.substring(0, path.length() - 1);
            }
            String query = ex.getRequestURI().getRawQuery();
            requests.add(method + " " + ex.getRequestHeaders().getFirst("Host") + path + (query == null ? "" : "?" + query));
            byte[] raw = ex.getRequestBody().readAllBytes();
            String body = new String(raw, StandardCharsets.UTF_8);
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (path.endsWith("/avatar") && method.equals("GET") && avatars.containsKey(path)) {
                send(ex, 200, "image/jpeg", avatars.get(path));
                return;
            }
            if (path.endsWith("/avatar") && method.equals("POST") && type.contains("boundary=")) {
                avatars.put(path, filePart(raw, type.substring(type.indexOf("boundary=") + 9)));
            }
            // Query string and form fields as strings; a JSON body apart.
            JsonObject params = new JsonObject();
            addPairs(params, query);
            JsonElement json = null;
            if (type.contains("x-www-form-urlencoded")) {
                addPairs(params, body);
            } else if (body.trim().startsWith("{") || body.trim().startsWith("[")) {
                json = JsonParser.parseString(body);
            }
            JsonObject all = params.deepCopy();
            if (json != null && json.isJsonObject()) {
                for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                    all.add(e.getKey(), e.getValue());
                }
            }
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            reply = accounts.handle(method, path, all, auth);
            if (reply == null) {
                reply = HealthRoutes.handle(method, path, params, json, auth, store, accounts);
            }
            if (reply == null) {
                reply = MsgRoutes.handle(method, path, params, auth, store, accounts);
            }
            if (reply == null) {
                reply = DoctorRoutes.handle(method, path, params, json, accounts.userId(auth), store);
            }
            if (reply == null) {
                reply = InternetRoutes.handle(method, path, params, auth, store, accounts);
            }
            if (reply == null) {
                reply = DeviceRoutes.handle(method, path, json, auth, store, accounts);
            }
            if (reply == null) {
                reply = SettingRoutes.handle(method, path, params, json, auth, store, accounts);
            }
            if (reply == null) {
                reply = HospRoutes.handle(method, path, params, auth, store, accounts);
            }
            if (reply == null) {
                reply = store.handle(method, path, params, json, accounts.userId(auth));
            }
            if (reply == null) {
                status = 404;
                reply = fail(404, "no such resource: " + path);
            }
        } catch (RuntimeException e) {
            status = 500;
            reply = fail(500, String.valueOf(e));
        }
        send(ex, status, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] out) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** The content of the first file part of a multipart/form-data body. */
    private static byte[] filePart(byte[] raw, String boundary) {
        String text = new String(raw, StandardCharsets.ISO_8859_1);
        int start = text.indexOf("\r\n\r\n", text.indexOf("filename=")) + 4;
        int end = text.indexOf("\r\n--" + boundary.replace("\"", ""), start);
        return Arrays.copyOfRange(raw, start, end);
    }

    private static void addPairs(JsonObject into, String encoded) {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.addProperty(URLDecoder.decode(name, StandardCharsets.UTF_8),
                    URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** The CommentData envelope of a success. */
    static JsonObject ok(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.addProperty("errcode", 0);
        o.addProperty("message", "");
        o.add("data", data);
        return o;
    }

    /** The CommentData envelope of a failure; errcode as ToastUtil2.showToastByCode reads it. */
    static JsonObject fail(int errcode, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", false);
        o.addProperty("errcode", errcode);
        o.addProperty("message", message);
        o.add("data", null);
        return o;
    }
}
