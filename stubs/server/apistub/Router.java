// Part of the stand-in for the app's HTTP API server, which can't be had.
package apistub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Routes each request by method and path pattern ("/article/posts/{id}/comments", {name} matching
 * digits, *name any segment; a trailing slash is ignored) to its handler, one request at a time,
 * and writes the reply.
 */
final class Router implements HttpHandler {

    interface Handler {
        Reply handle(Call call) throws IOException;
    }

    private static final class Route {
        final String method;
        final String[] segments;
        final Handler handler;

        Route(String method, String pattern, Handler handler) {
            this.method = method;
            this.segments = split(pattern);
            this.handler = handler;
        }
    }

    private final ApiServer server;
    private final List<Route> routes = new ArrayList<>();

    Router(ApiServer server) {
        this.server = server;
    }

    void get(String pattern, Handler handler) {
        routes.add(new Route("GET", pattern, handler));
    }

    void post(String pattern, Handler handler) {
        routes.add(new Route("POST", pattern, handler));
    }

    void put(String pattern, Handler handler) {
        routes.add(new Route("PUT", pattern, handler));
    }

    void delete(String pattern, Handler handler) {
        routes.add(new Route("DELETE", pattern, handler));
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            byte[] body = exchange.getRequestBody().readAllBytes();
            String path = exchange.getRequestURI().getPath();
            synchronized (server) {
                reply = dispatch(exchange.getRequestMethod(), path, exchange.getRequestURI().getRawQuery(),
                        exchange.getRequestHeaders().getFirst("X-ZBK-Token"), body);
            }
        } catch (ApiError e) {
            reply = Reply.json(e.status, Json.obj("code", e.code, "message", e.getMessage(), "reason", e.getMessage()));
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = Reply.json(400, Json.obj("code", 400, "message", "请求有误", "log_message", String.valueOf(e)));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private Reply dispatch(String method, String path, String query, String token, byte[] body) throws IOException {
        String[] segments = split(path);
        for (Route route : routes) {
            Map<String, String> values = match(route.segments, segments);
            if (values != null && route.method.equals(method)) {
                return route.handler.handle(new Call(server.store(), path, query, values, token, body));
            }
        }
        throw ApiError.notFound();
    }

    private static Map<String, String> match(String[] pattern, String[] segments) {
        if (pattern.length != segments.length) {
            return null;
        }
        Map<String, String> values = new HashMap<>();
        for (int i = 0; i < pattern.length; i++) {
            if (pattern[i].startsWith("*")) {
                values.put(pattern[i].substring(1), segments[i]);
            } else if (pattern[i].startsWith("{")) {
                if (!segments[i].matches("\\d+")) {
                    return null;
                }
                values.put(pattern[i].substring(1, pattern[i].length() - 1), segments[i]);
            } else if (!pattern[i].equals(segments[i])) {
                return null;
            }
        }
        return values;
    }

    private static String[] split(String path) {
        String trimmed = path.replaceAll("^/+|/+$", "");
        return trimmed.isEmpty() ? new String[0] : trimmed.split("/");
    }
}
