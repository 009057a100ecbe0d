// Part of the stand-in for the app's HTTP API server, which can't be had.
package apistub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One request as the handlers see it: path values, query, body, the signed-in user, and the
 * ZbcoolResponse envelope (code, message, links, data) they answer with.
 */
final class Call {
    /** Items per list page; a page that leaves more gets a "next" link. */
    static final int PAGE_SIZE = 5;
    /** This call's items per list page. */
    int pageSize = PAGE_SIZE;

    final Store store;
    final String path;
    final Map<String, String> query;
    final Map<String, String> values;
    final byte[] body;
    private final String token;
    private JsonObject fields;

    Call(Store store, String path, String rawQuery, Map<String, String> values, String token, byte[] body) {
        this.store = store;
        this.path = path;
        this.query = form(rawQuery);
        this.values = values;
        this.token = token == null ? "" : token;
        this.body = body;
    }

    /** The number in the path segment named {name}. */
    int id(String name) {
        return Integer.parseInt(values.get(name));
    }

    /** The request body's fields: a JSON object, or a form (comment links are posted as forms). */
    JsonObject fields() {
        if (fields == null) {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (text.startsWith("{")) {
                fields = JsonParser.parseString(text).getAsJsonObject();
            } else {
                fields = new JsonObject();
                for (Map.Entry<String, String> entry : form(text).entrySet()) {
                    fields.addProperty(entry.getKey(), entry.getValue());
                }
            }
        }
        return fields;
    }

    /** A text field of the body, trimmed; "" when absent. */
    String text(String name) {
        JsonElement value = fields().get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString().trim();
    }

    /** The user the X-ZBK-Token names, or null for a guest or an unknown token. */
    Store.User viewer() {
        Integer id = store.tokens.get(token);
        return id == null ? null : store.user(id);
    }

    /** The signed-in user, for calls that need one: 403 when the token names nobody. */
    Store.User user() {
        Store.User user = viewer();
        if (user == null) {
            throw ApiError.forbidden();
        }
        return user;
    }

    Reply ok(String message) {
        return envelope(JsonNull.INSTANCE, message, new JsonArray());
    }

    Reply obj(JsonElement data) {
        return envelope(data, "", new JsonArray());
    }

    Reply obj(JsonElement data, String message) {
        return envelope(data, message, new JsonArray());
    }

    /** The whole list in one answer, no paging. */
    Reply all(List<? extends JsonElement> items) {
        return envelope(Json.array(items), "", new JsonArray());
    }

    /** One page (?page=N, from 1) of the items, with a "next" link while more remain, plus the given links. */
    Reply page(List<? extends JsonElement> items, JsonObject... links) {
        return page(path, items, links);
    }

    /** A page whose "next" link is on the given list path (for an answer to a POST). */
    Reply page(String listPath, List<? extends JsonElement> items, JsonObject... links) {
        return envelope(Json.array(pageOf(items)), "", pageLinks(listPath, items.size(), links));
    }

    /** The items of the asked page. */
    <T> List<T> pageOf(List<T> items) {
        int from = Math.min((page() - 1) * pageSize, items.size());
        return new ArrayList<>(items.subList(from, Math.min(from + pageSize, items.size())));
    }

    /** The page's "next" link (the list path with page+1) when items remain after it, and the given links. */
    JsonArray pageLinks(String listPath, int total, JsonObject... links) {
        JsonArray array = new JsonArray();
        if (page() * pageSize < total) {
            StringBuilder next = new StringBuilder(listPath).append("?");
            for (Map.Entry<String, String> entry : query.entrySet()) {
                if (!"page".equals(entry.getKey())) {
                    next.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
                }
            }
            array.add(Json.link("next", next.append("page=").append(page() + 1).toString()));
        }
        for (JsonObject link : links) {
            array.add(link);
        }
        return array;
    }

    Reply envelope(JsonElement data, String message, JsonArray links) {
        return Reply.json(200, Json.obj("code", 0, "message", message, "links", links, "data", data));
    }

    private int page() {
        String page = query.get("page");
        return page == null ? 1 : Math.max(1, Integer.parseInt(page));
    }

    private static Map<String, String> form(String text) {
        Map<String, String> map = new LinkedHashMap<>();
        if (text != null && !text.isEmpty()) {
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                map.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return map;
    }
}
