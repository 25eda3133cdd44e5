/*
 * Stand-in for the app's REST server, which is not rebuilt: a small working replacement on the JDK's
 * HTTP server, listening on this machine under /api, with its state in memory (ServerState).
 * Run it with `StubServer [port]` (default 18080) or, in process, StubServer.start(port) ... stop().
 */
package com.talverix.insbc.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.joda.time.DateTime;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StubServer {

    public static final int DEFAULT_PORT = 18080;
    private static final String PREFIX = "/api";
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    /** Paths whose last segment is a remote id. */
    private static final List<String> ID_PARENTS = List.of("business_cards", "photos", "backgrounds",
            "subscriptions/unsubscribe");

    private final HttpServer httpServer;
    private ServerState state = new ServerState();

    private StubServer(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        httpServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        httpServer.createContext(PREFIX, this::handle);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        start(port);
        System.out.println("REST stand-in listening on http://localhost:" + port + PREFIX);
    }

    /** Starts a server with fresh state on localhost:port. */
    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer(port);
        server.httpServer.start();
        return server;
    }

    public void stop() {
        httpServer.stop(0);
    }

    /** Drops every user, session, card, subscription and private background. */
    public synchronized void reset() {
        state = new ServerState();
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        JsonElement json = JsonNull.INSTANCE;
        String error = null;
        try {
            json = route(exchange);
        } catch (ServerState.Refused e) {
            status = e.status;
            error = e.getMessage();
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            error = "Server error: " + e;
        }
        JsonObject body = new JsonObject();
        body.addProperty("status", status);
        body.add("json", json);
        body.addProperty("error", error);
        byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonElement route(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath().substring(PREFIX.length()).replaceAll("^/+|/+$", "");
        String parent = path.contains("/") ? path.substring(0, path.lastIndexOf('/')) : "";
        String id = path.substring(path.lastIndexOf('/') + 1);
        String route = method + " " + (ID_PARENTS.contains(parent) ? parent + "/{id}" : path);
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());

        if ("POST user/registration".equals(route)) {
            return state.register(body(exchange));
        } else if ("POST user/login".equals(route)) {
            String userId = state.login(body(exchange));
            exchange.getResponseHeaders().add("Set-Cookie", "session=" + state.openSession(userId) + "; Path=/");
            return state.userAnswer(userId);
        }
        String userId = state.userOfSession(sessionCookie(exchange));
        if (userId == null) {
            throw new ServerState.Refused(401, "Please log in again.");
        }
        switch (route) {
            case "POST business_cards":
                return state.createCard(userId, body(exchange));
            case "GET business_cards/{id}":
                return state.getCard(userId, id);
            case "PUT business_cards/{id}":
                return state.updateCard(userId, id, body(exchange));
            case "DELETE business_cards/{id}":
                return state.deleteCard(userId, id);
            case "GET business_cards_all":
                return state.cardsSince(userId, date(query.get("last_update")));
            case "GET business_cards_image":
                return state.cardImages(decode(query.get("id")));
            case "GET photos/{id}":
                return state.photo(id);
            case "GET backgrounds":
                return state.backgroundsSince(userId, date(query.get("last_update")));
            case "POST backgrounds":
                return state.createBackground(userId, body(exchange));
            case "GET backgrounds/{id}":
                return state.background(id);
            case "DELETE backgrounds/{id}":
                return state.deleteBackground(userId, id);
            case "POST subscriptions/subscribe":
                return state.subscribe(userId, body(exchange));
            case "DELETE subscriptions/unsubscribe/{id}":
                return state.unsubscribe(userId, id);
            case "GET templates":
                return state.templates();
            case "GET utility/server_date":
                return state.serverDate();
            default:
                throw new ServerState.Refused(404, "No such endpoint: " + method + " " + PREFIX + "/" + path);
        }
    }

    private static JsonObject body(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            JsonElement json = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            if (json.isJsonObject()) {
                return json.getAsJsonObject();
            }
        } catch (JsonParseException e) {
            // Answered below like any body that is not a JSON object.
        }
        throw new ServerState.Refused(412, "The request body is not a JSON object.");
    }

    private static String sessionCookie(HttpExchange exchange) {
        for (String header : exchange.getRequestHeaders().getOrDefault("Cookie", List.of())) {
            for (String cookie : header.split(";")) {
                String[] pair = cookie.trim().split("=", 2);
                if (pair.length == 2 && "session".equals(pair[0])) {
                    return pair[1];
                }
            }
        }
        return null;
    }

    /** Query values stay raw (still URL-encoded) until used. */
    private static Map<String, String> query(String rawQuery) {
        Map<String, String> result = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] parts = pair.split("=", 2);
                result.put(decode(parts[0]), parts.length > 1 ? parts[1] : "");
            }
        }
        return result;
    }

    private static String decode(String raw) {
        return raw == null ? null : URLDecoder.decode(raw, StandardCharsets.UTF_8);
    }

    /** Null when absent. */
    private static DateTime date(String raw) {
        if (raw == null || raw.isEmpty()) {
            return null;
        }
        try {
            return ServerState.DATE_FORMAT.parseDateTime(decode(raw));
        } catch (IllegalArgumentException e) {
            throw new ServerState.Refused(412, "last_update is not a date: " + raw);
        }
    }
}
