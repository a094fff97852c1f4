// Stands in for the hospital backend's accounts (passport/v1, see BackendServer): verification codes,
// register, log in with a token, profile, password reset/change, phone change and log out, in memory.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Passwords are kept as the app sends them (md5 hex). A token comes from a log in and is sent back as
 * "Authorization: Bearer token"; calls that need it answer errcode -4 without a valid one. Other
 * errcodes as ToastUtil2 reads them: 1 wrong password, 2 phone taken, 5 no such user, 7 wrong code,
 * 8 expired code, -5 bad ID number.
 */
public final class Accounts {
    static final long CODE_LIFETIME_MS = 5 * 60 * 1000;
    private static final String[] PROFILE = {"name", "sex", "birthday", "address", "identity", "career"};

    private final Map<String, JsonObject> byPhone = new LinkedHashMap<>();
    private final Map<String, JsonObject> byToken = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Long> codeTimes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextUserId = 100001;
    /** The seed's collections as text: a new account takes no id that they use (a family member's, say). */
    private final String seeded;

    Accounts(JsonArray seed, String collections) {
        seeded = collections;
        for (JsonElement a : seed) {
            byPhone.put(a.getAsJsonObject().get("phone").getAsString(), a.getAsJsonObject().deepCopy());
        }
    }

    /** The last verification code sent to a phone (what the user would read in the SMS), or null. */
    public synchronized String lastCode(String phone) {
        return codes.get(phone);
    }

    /** A copy of the account of a phone number (password included), or null. */
    public synchronized JsonObject account(String phone) {
        JsonObject a = byPhone.get(phone);
        return a == null ? null : a.deepCopy();
    }

    /** The userId of the account signed in with the token of an Authorization header, or "" for none. */
    synchronized String userId(String auth) {
        return text(byToken.getOrDefault(auth == null ? "" : auth.replaceFirst("^Bearer ", "").trim(), new JsonObject()), "userId");
    }

    /** Answers a passport/v1 account call, or returns null for any other path. */
    synchronized JsonObject handle(String method, String path, JsonObject p, String auth) {
        if (!path.startsWith("/passport/v1/")) {
            return null;
        }
        String call = method + " " + path.substring("/passport/v1".length());
        switch (call) {
            case "POST /verifyCode": {
                String phone = text(p, "phone");
                if (phone.isEmpty()) {
                    return BackendServer.fail(5, "手机号为空");
                }
                codes.put(phone, String.format("%06d", random.nextInt(1000000)));
                codeTimes.put(phone, System.currentTimeMillis());
                return BackendServer.ok(null);
            }
            case "POST /user/register": {
                String phone = text(p, "phone");
                if (byPhone.containsKey(phone)) {
                    return BackendServer.fail(2, "该手机号已注册");
                }
                JsonObject bad = useCode(phone, text(p, "authcode"));
                if (bad != null) {
                    return bad;
                }
                JsonObject a = new JsonObject();
                String userId;
                do {
                    userId = String.valueOf(nextUserId++);
                } while (byUserId(userId) != null || seeded.contains("\"" + userId + "\""));
                a.addProperty("userId", userId);
                a.addProperty("phone", phone);
                a.addProperty("password", text(p, "password"));
                for (String f : PROFILE) {
                    a.addProperty(f, "");
                }
                a.addProperty("contactPhone", phone);
                byPhone.put(phone, a);
                JsonObject data = new JsonObject();
                data.addProperty("userId", userId);
                return BackendServer.ok(data);
            }
            case "POST /user/login": {
                JsonObject a = byPhone.get(text(p, "account"));
                if (a == null) {
                    return BackendServer.fail(5, "用户不存在");
                }
                if (!text(a, "password").equals(text(p, "password"))) {
                    return BackendServer.fail(1, "用户名或密码错误");
                }
                String token = UUID.randomUUID().toString().replace("-", "");
                byToken.put(token, a);
                JsonObject data = new JsonObject();
                data.addProperty("token", token);
                data.addProperty("userId", text(a, "userId"));
                return BackendServer.ok(data);
            }
            case "POST /user/resetPassword": {
                JsonObject a = byPhone.get(text(p, "phone"));
                if (a == null) {
                    return BackendServer.fail(5, "用户不存在");
                }
                JsonObject bad = useCode(text(p, "phone"), text(p, "authcode"));
                if (bad != null) {
                    return bad;
                }
                a.addProperty("password", text(p, "newPassword"));
                return BackendServer.ok(null);
            }
            default:
                break;
        }
        if (!path.startsWith("/passport/v1/user/")) {
            return null;
        }
        String token = auth == null ? "" : auth.replaceFirst("^Bearer ", "").trim();
        JsonObject a = byToken.get(token);
        if (a == null) {
            return BackendServer.fail(-4, "登录已失效");
        }
        switch (call) {
            case "GET /user/info": {
                JsonObject info = a.deepCopy();
                info.remove("password");
                return BackendServer.ok(info);
            }
            case "PATCH /user/info":
            case "PUT /user/info": {
                String identity = p.has("identity") ? text(p, "identity") : null;
                if (identity != null && !identity.matches("\\d{17}[\\dXx]")) {
                    return BackendServer.fail(-5, "身份证号码不正确");
                }
                for (String f : PROFILE) {
                    if (p.has(f)) {
                        a.addProperty(f, text(p, f));
                    }
                }
                if (p.has("contactPhone")) {
                    a.addProperty("contactPhone", text(p, "contactPhone"));
                }
                return BackendServer.ok(null);
            }
            case "POST /user/updatePassword":
                if (!text(a, "password").equals(text(p, "oldPassword"))) {
                    return BackendServer.fail(1, "原密码错误");
                }
                a.addProperty("password", text(p, "newPassword"));
                return BackendServer.ok(null);
            case "POST /user/phone": {
                String phone = text(p, "phone");
                if (!text(a, "password").equals(text(p, "password"))) {
                    return BackendServer.fail(1, "密码错误");
                }
                if (byPhone.containsKey(phone)) {
                    return BackendServer.fail(2, "该手机号已注册");
                }
                JsonObject bad = useCode(phone, text(p, "authcode"));
                if (bad != null) {
                    return bad;
                }
                byPhone.remove(text(a, "phone"));
                a.addProperty("phone", phone);
                byPhone.put(phone, a);
                return BackendServer.ok(null);
            }
            case "GET /user/logout":
                byToken.remove(token);
                return BackendServer.ok(null);
            default:
                return null;
        }
    }

    /** Null if code is the phone's live code (which is then used up), else the failure reply. */
    private JsonObject useCode(String phone, String code) {
        if (code.isEmpty() || !code.equals(codes.get(phone))) {
            return BackendServer.fail(7, "验证码错误");
        }
        if (System.currentTimeMillis() - codeTimes.get(phone) > CODE_LIFETIME_MS) {
            return BackendServer.fail(8, "验证码已过期");
        }
        codes.remove(phone);
        codeTimes.remove(phone);
        return null;
    }

    private JsonObject byUserId(String userId) {
        for (JsonObject a : byPhone.values()) {
            if (text(a, "userId").equals(userId)) {
                return a;
            }
        }
        return null;
    }

    private static String text(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
