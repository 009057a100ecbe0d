// Part of the stand-in for the app's HTTP API server, which can't be had.
package apistub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.List;

/**
 * Small builders for the JSON the app reads: objects, links, times and URLs.
 */
final class Json {
    static final Gson GSON = new Gson();
    static final ZoneOffset ZONE = ZoneOffset.ofHours(8);
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssxxx");

    private Json() {
    }

    /** An object from name, value pairs; a null value is left out. */
    static JsonObject obj(Object... namesAndValues) {
        JsonObject object = new JsonObject();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            Object value = namesAndValues[i + 1];
            if (value != null) {
                object.add((String) namesAndValues[i], value instanceof JsonElement ? (JsonElement) value : GSON.toJsonTree(value));
            }
        }
        return object;
    }

    static JsonArray array(List<? extends JsonElement> elements) {
        JsonArray array = new JsonArray();
        for (JsonElement element : elements) {
            array.add(element);
        }
        return array;
    }

    /** A Link with rel and href (Link.rel is what the app's *LinkImpl classes match). */
    static JsonObject link(String rel, String href) {
        return obj("rel", rel, "href", href, "method", "GET");
    }

    /** A POST Link whose data names the fields to send, each required and empty. */
    static JsonObject postLink(String rel, String href, String... fields) {
        JsonArray data = new JsonArray();
        for (String field : fields) {
            data.add(obj("name", field, "value", "", "required", true));
        }
        return obj("rel", rel, "href", href, "method", "POST", "data", data);
    }

    static String time(OffsetDateTime time) {
        return time.format(TIME);
    }

    static String now() {
        return time(OffsetDateTime.now(ZONE));
    }

    /** A path of this server ("/images/a.png") as a full URL, as image loaders and downloads need. */
    static String abs(String url) {
        return url != null && url.startsWith("/") ? ApiServer.start().baseUrl() + url : url;
    }
}
