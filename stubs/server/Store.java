// Stands in for the hospital backend's resource data (see BackendServer): named collections kept in
// memory, seeded from seed.json and reached through the paths the app calls.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Routing, generic for every resource: a path named by a collection in seed.json is the collection,
 * "path/{id}" is its item whose key field (default "id") is {id}, and "path?{key}=x" also reads item x.
 * GET lists (filtered, sorted and paged by the query) or reads; POST creates (at "path/{id}" with that
 * id); PATCH merges fields, PUT replaces them; DELETE removes the item or empties the collection. A
 * "single" collection holds one value that GET returns, POST/PUT replace, PATCH merges into and
 * DELETE clears. A POST to a path no
 * collection names starts a new collection named by that path; any other unknown path gives null (404).
 * A collection with an "owner" field holds users' own items: its list holds those of the user the query
 * names in that field, or else of the caller.
 */
public final class Store {
    private static final class Collection {
        String key = "id";
        boolean single;
        String owner;
        final List<JsonElement> items = new ArrayList<>();
    }

    private final Map<String, Collection> byName = new LinkedHashMap<>();
    private final Map<String, Collection> byPath = new HashMap<>();
    private int nextId = 1000;

    Store(JsonObject seed) {
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            JsonObject spec = e.getValue().getAsJsonObject();
            Collection c = collection(e.getKey());
            if (spec.has("key")) {
                c.key = spec.get("key").getAsString();
            }
            c.single = spec.has("single") && spec.get("single").getAsBoolean();
            c.owner = spec.has("owner") ? spec.get("owner").getAsString() : null;
            for (JsonElement p : spec.getAsJsonArray("paths")) {
                byPath.put(p.getAsString(), c);
            }
            for (JsonElement item : spec.getAsJsonArray("items")) {
                c.items.add(item);
            }
        }
    }

    /** Copies of the items of a collection (empty if there is none of that name). */
    public synchronized List<JsonElement> list(String name) {
        List<JsonElement> out = new ArrayList<>();
        Collection c = byName.get(name);
        if (c != null) {
            for (JsonElement item : c.items) {
                out.add(item.deepCopy());
            }
        }
        return out;
    }

    /** A copy of the item whose key is id, or null. */
    public synchronized JsonObject find(String name, String id) {
        Collection c = byName.get(name);
        JsonObject item = c == null ? null : find(c, id);
        return item == null ? null : item.deepCopy();
    }

    /** Adds an item as a POST would (a key is given if it has none); returns a copy. */
    public synchronized JsonObject add(String name, JsonObject item) {
        return create(collection(name), item.deepCopy()).deepCopy();
    }

    synchronized JsonObject handle(String method, String path, JsonObject query, JsonElement body) {
        return handle(method, path, query, body, null);
    }

    /** As handle, for a caller (a userId, or null for none). */
    synchronized JsonObject handle(String method, String path, JsonObject query, JsonElement body, String user) {
        Collection c = byPath.get(path);
        String id = null;
        if (c == null) {
            int slash = path.lastIndexOf('/');
            c = slash > 0 ? byPath.get(path.substring(0, slash)) : null;
            if (c != null) {
                id = path.substring(slash + 1);
            } else if (method.equals("POST")) {
                c = collection(path);
                byPath.put(path, c);
            } else {
                return null;
            }
        }
        if (id == null && !c.single && method.equals("GET") && query.has(c.key)) {
            id = query.get(c.key).getAsString();
        }
        JsonObject fields = body != null && body.isJsonObject() ? body.getAsJsonObject().deepCopy() : query.deepCopy();
        if (c.single) {
            if (method.equals("GET")) {
                return BackendServer.ok(c.items.isEmpty() ? null : c.items.get(0));
            }
            JsonElement old = c.items.isEmpty() ? null : c.items.get(0);
            c.items.clear();
            if (method.equals("PATCH") && old != null && old.isJsonObject()) {
                c.items.add(merge(old.getAsJsonObject(), fields));
            } else if (!method.equals("DELETE")) {
                c.items.add(body != null ? body : fields);
            }
            return BackendServer.ok(c.items.isEmpty() ? null : c.items.get(0));
        }
        JsonObject item = id == null ? null : find(c, id);
        switch (method) {
            case "GET":
                if (id == null) {
                    if (c.owner != null && user != null && text(query, c.owner).isEmpty()) {
                        query = query.deepCopy();
                        query.addProperty(c.owner, user);
                    }
                    return BackendServer.ok(select(c.items, query));
                }
                return item == null ? notFound(id) : BackendServer.ok(item);
            case "POST":
                if (id != null) {
                    fields.addProperty(c.key, id);
                    if (item != null) {
                        return BackendServer.ok(merge(item, fields));
                    }
                }
                return BackendServer.ok(create(c, fields));
            case "PUT":
            case "PATCH":
                if (item == null) {
                    return notFound(id);
                }
                if (method.equals("PUT")) {
                    for (String f : new ArrayList<>(item.keySet())) {
                        if (!f.equals(c.key)) {
                            item.remove(f);
                        }
                    }
                }
                return BackendServer.ok(merge(item, fields));
            case "DELETE":
                if (id == null) {
                    c.items.clear();
                } else if (!c.items.remove(item)) {
                    return notFound(id);
                }
                return BackendServer.ok(null);
            default:
                return BackendServer.fail(405, "method not allowed: " + method);
        }
    }

    private Collection collection(String name) {
        return byName.computeIfAbsent(name, n -> new Collection());
    }

    private JsonObject create(Collection c, JsonObject item) {
        if (!item.has(c.key)) {
            item.addProperty(c.key, String.valueOf(nextId++));
        }
        c.items.add(item);
        return item;
    }

    private static JsonObject find(Collection c, String id) {
        for (JsonElement item : c.items) {
            if (item.isJsonObject() && item.getAsJsonObject().has(c.key)
                    && item.getAsJsonObject().get(c.key).getAsString().equals(id)) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject merge(JsonObject item, JsonObject fields) {
        for (Map.Entry<String, JsonElement> e : fields.entrySet()) {
            item.add(e.getKey(), e.getValue());
        }
        return item;
    }

    private static JsonObject notFound(String id) {
        return BackendServer.fail(404, "not found: " + id);
    }

    /**
     * The query's other parameters filter: "filter.x=v" or "x=v" keeps items whose field x equals v (or
     * holds v, for an array); "search" and "name" match part of any text field, or of name. Items
     * without the field stay. sortField (sort=DESC reverses), then page_index (from 1) and page_size.
     */
    private static JsonArray select(List<JsonElement> items, JsonObject query) {
        List<JsonElement> kept = new ArrayList<>();
        for (JsonElement item : items) {
            if (matches(item, query)) {
                kept.add(item);
            }
        }
        if (query.has("sortField")) {
            String field = query.get("sortField").getAsString();
            Comparator<JsonElement> order = Comparator.comparing(item -> text(item, field), Store::compare);
            kept.sort(query.has("sort") && query.get("sort").getAsString().equals("DESC") ? order.reversed() : order);
        }
        return page(kept, query);
    }

    /** The page of items that the query's page_index (from 1) and page_size name; all of them without. */
    static JsonArray page(List<? extends JsonElement> items, JsonObject query) {
        long size = query.has("page_size") ? Long.parseLong(query.get("page_size").getAsString()) : Integer.MAX_VALUE;
        long index = query.has("page_index") ? Math.max(1, Long.parseLong(query.get("page_index").getAsString())) : 1;
        JsonArray page = new JsonArray();
        for (long i = (index - 1) * size; i < items.size() && i < index * size; i++) {
            page.add(items.get((int) i));
        }
        return page;
    }

    private static boolean matches(JsonElement item, JsonObject query) {
        if (!item.isJsonObject()) {
            return true;
        }
        JsonObject o = item.getAsJsonObject();
        for (Map.Entry<String, JsonElement> q : query.entrySet()) {
            String name = q.getKey().startsWith("filter.") ? q.getKey().substring(7) : q.getKey();
            String value = q.getValue().getAsString();
            if (value.isEmpty() || name.equals("page_index") || name.equals("page_size")
                    || name.equals("sort") || name.equals("sortField")) {
                continue;
            }
            if (name.equals("search")) {
                boolean any = false;
                for (Map.Entry<String, JsonElement> f : o.entrySet()) {
                    any |= f.getValue().isJsonPrimitive() && f.getValue().getAsString().contains(value);
                }
                if (!any) {
                    return false;
                }
                continue;
            }
            JsonElement field = o.get(name);
            if (field == null || field.isJsonNull() || field.isJsonObject()) {
                continue;
            }
            boolean hit;
            if (field.isJsonArray()) {
                hit = false;
                for (JsonElement e : field.getAsJsonArray()) {
                    hit |= e.isJsonPrimitive() && e.getAsString().equals(value);
                }
            } else {
                String text = field.getAsString();
                hit = name.equals("name") ? text.contains(value) : text.equals(value);
            }
            if (!hit) {
                return false;
            }
        }
        return true;
    }

    private static String text(JsonElement item, String field) {
        JsonElement f = item.isJsonObject() ? item.getAsJsonObject().get(field) : null;
        return f == null || !f.isJsonPrimitive() ? "" : f.getAsString();
    }

    private static int compare(String a, String b) {
        try {
            return Double.compare(Double.parseDouble(a), Double.parseDouble(b));
        } catch (NumberFormatException e) {
            return a.compareTo(b);
        }
    }
}
