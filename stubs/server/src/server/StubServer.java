/*
 * Stand-in for the app's backend, which cannot be had here: a plain JDK HTTP server with one
 * handler per endpoint the app calls. Its state is data.json beside this folder, loaded at start
 * and kept in memory; every answer is computed from the request and that state.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.BiFunction;
import java.util.function.Supplier;

public class StubServer {

    public static final int PORT = 8089;

    private final Path folder;
    public final JsonObject state;
    private final Map<String, String> tokens = new HashMap<>();
    final Map<String, BiFunction<Map<String, String>, String, JsonElement>> handlers = new HashMap<>();
    private HttpServer http;

    public StubServer(Path dataFile) throws IOException {
        folder = dataFile.getParent();
        state = JsonParser.parseString(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8)).getAsJsonObject();
        handlers.put("login", (p, token) -> login(p.get("mobile")));
        handlers.put("registerUser", (p, token) -> registerUser(p));
        handlers.put("getBanners", (p, token) -> loggedIn(token, () -> success(state.getAsJsonArray("banners"))));
        handlers.put("latestVersion", (p, token) -> state.getAsJsonObject("version"));
        UploadRoutes.register(this);
        InfoRoutes.register(this);
        SalaatRoutes.register(this);
        DownloadRoutes.register(this);
        ReminderRoutes.register(this);
        HomeRoutes.register(this);
    }

    /** Starts the server on 127.0.0.1:PORT with the data file of this folder. */
    public static StubServer start() throws IOException {
        Path data = Paths.get("stubs/server/data.json");
        if (!Files.exists(data)) {
            data = Paths.get(System.getProperty("user.dir")).resolve("stubs/server/data.json");
        }
        StubServer server = new StubServer(data);
        server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.http.createContext("/", server::handle);
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("stub server on http://127.0.0.1:" + PORT + "/");
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        if (path.startsWith("files/")) {
            serveFile(exchange, folder.resolve(path).normalize());
            return;
        }
        Map<String, String> params = new HashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        try (InputStream body = exchange.getRequestBody()) {
            if (type != null && type.startsWith("multipart/form-data")) {
                UploadRoutes.parseMultipart(type, body.readAllBytes(), params);
            } else {
                parseForm(new String(body.readAllBytes(), StandardCharsets.UTF_8), params);
            }
        }
        BiFunction<Map<String, String>, String, JsonElement> handler = handlers.get(path);
        JsonElement answer;
        int code = 200;
        synchronized (this) {
            if (handler == null) {
                code = 404;
                answer = failure("No such endpoint: " + path);
            } else {
                answer = handler.apply(params, exchange.getRequestHeaders().getFirst("Authorization"));
            }
        }
        byte[] bytes = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private void serveFile(HttpExchange exchange, Path file) throws IOException {
        boolean found = file.startsWith(folder.resolve("files")) && Files.isRegularFile(file);
        byte[] bytes = found ? Files.readAllBytes(file) : new byte[0];
        exchange.sendResponseHeaders(found ? 200 : 404, found ? bytes.length : -1);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void parseForm(String text, Map<String, String> params) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    static JsonObject failure(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "false");
        answer.addProperty("message", message);
        return answer;
    }

    JsonObject findUser(String field, String value) {
        for (JsonElement user : state.getAsJsonArray("users")) {
            if (user.getAsJsonObject().get(field).getAsString().equals(value)) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    static String nameOf(JsonArray places, String id) {
        for (JsonElement place : places) {
            if (place.getAsJsonObject().get("id").getAsString().equals(id)) {
                return place.getAsJsonObject().get("name").getAsString();
            }
        }
        return "";
    }

    private String issueToken(String userId) {
        String token = UUID.randomUUID().toString();
        tokens.put("Bearer " + token, userId);
        return token;
    }

    /** An active user gets its data and a new token; a blocked one only is_active "0". */
    JsonObject login(String mobile) {
        JsonObject user = mobile == null ? null : findUser("mobile", mobile);
        if (user == null && mobile != null) {
            user = findUser("id", mobile); // a token refresh sends the stored user id
        }
        if (user == null) {
            return failure("Mobile number is not registered");
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "true");
        answer.addProperty("is_active", user.get("is_active").getAsString());
        if (user.get("is_active").getAsString().equals("1")) {
            String id = user.get("id").getAsString();
            answer.addProperty("id", id);
            for (String key : new String[]{"user_first_name", "user_last_name", "user_email", "user_gender", "city_id", "country_id"}) {
                answer.add(key, user.get(key));
            }
            answer.addProperty("user_city", nameOf(state.getAsJsonArray("cities"), user.get("city_id").getAsString()));
            answer.addProperty("user_country", nameOf(state.getAsJsonArray("countries"), user.get("country_id").getAsString()));
            answer.addProperty("access_token", issueToken(id));
            answer.addProperty("token_type", "Bearer");
        }
        return answer;
    }

    /** Adds an active user for a new mobile number and logs it in. */
    JsonObject registerUser(Map<String, String> p) {
        for (String key : new String[]{"first_name", "last_name", "mobile", "email", "gender", "country_id", "city_id"}) {
            if (p.getOrDefault(key, "").isEmpty()) {
                return failure("Missing " + key);
            }
        }
        if (findUser("mobile", p.get("mobile")) != null) {
            return failure("Mobile number is already registered");
        }
        JsonArray users = state.getAsJsonArray("users");
        int next = 1;
        for (JsonElement user : users) {
            next = Math.max(next, user.getAsJsonObject().get("id").getAsInt() + 1);
        }
        JsonObject user = new JsonObject();
        user.addProperty("id", String.valueOf(next));
        user.addProperty("mobile", p.get("mobile"));
        user.addProperty("user_first_name", p.get("first_name"));
        user.addProperty("user_last_name", p.get("last_name"));
        user.addProperty("user_email", p.get("email"));
        user.addProperty("user_gender", p.get("gender"));
        user.addProperty("country_id", p.get("country_id"));
        user.addProperty("city_id", p.get("city_id"));
        user.addProperty("is_active", "1");
        users.add(user);
        JsonObject data = new JsonObject();
        data.addProperty("user_id", String.valueOf(next));
        data.addProperty("access_token", issueToken(String.valueOf(next)));
        data.addProperty("token_type", "Bearer");
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "true");
        answer.add("data", data);
        return answer;
    }

    /** The id of the user that the token was issued to, or null for none or an unknown one. */
    String userOf(String token) {
        return token == null ? null : tokens.get(token);
    }

    /** The answer, computed only for a caller that holds a token (writes included). */
    JsonObject loggedIn(String token, Supplier<JsonObject> answer) {
        return userOf(token) == null ? failure("Not logged in") : answer.get();
    }

    /** A success answer: status true and the data. */
    static JsonObject success(JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", true);
        answer.add("data", data);
        return answer;
    }
}
