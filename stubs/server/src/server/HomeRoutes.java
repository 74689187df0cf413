/*
 * Stand-in for the backend's profile and feedback calls (part of the stub server): the user's
 * profile is read from and written to the users of data.json, and feedback is kept under
 * "feedback".
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;

final class HomeRoutes {

    private HomeRoutes() {
    }

    static void register(StubServer server) {
        server.handlers.put("getUserProfile", (p, token) -> server.loggedIn(token, () -> getUserProfile(server, p)));
        server.handlers.put("updateProfile", (p, token) -> server.loggedIn(token, () -> updateProfile(server, p)));
        server.handlers.put("addFeedback", (p, token) -> addFeedback(server, p, token));
    }

    /** The user's profile under "result", with the names of its country and city. */
    static JsonObject getUserProfile(StubServer server, Map<String, String> p) {
        JsonObject user = server.findUser("id", p.getOrDefault("user_id", ""));
        if (user == null) {
            return StubServer.failure("No such user");
        }
        JsonObject result = new JsonObject();
        result.add("user_first_name", user.get("user_first_name"));
        result.add("user_last_name", user.get("user_last_name"));
        result.add("user_mobile_no", user.get("mobile"));
        result.add("user_email", user.get("user_email"));
        result.addProperty("user_country_title", StubServer.nameOf(server.state.getAsJsonArray("countries"), user.get("country_id").getAsString()));
        result.addProperty("user_city_title", StubServer.nameOf(server.state.getAsJsonArray("cities"), user.get("city_id").getAsString()));
        JsonObject answer = new JsonObject();
        answer.addProperty("status", true);
        answer.add("result", result);
        return answer;
    }

    /** Stores the sent names, mobile, email, country and city on the user. */
    static JsonObject updateProfile(StubServer server, Map<String, String> p) {
        JsonObject user = server.findUser("id", p.getOrDefault("user_id", ""));
        if (user == null) {
            return StubServer.failure("No such user");
        }
        String[][] fields = {{"first_name", "user_first_name"}, {"last_name", "user_last_name"}, {"mobile", "mobile"},
                {"email", "user_email"}, {"country_id", "country_id"}, {"city_id", "city_id"}};
        for (String[] field : fields) {
            if (p.getOrDefault(field[0], "").isEmpty()) {
                return StubServer.failure("Missing " + field[0]);
            }
        }
        for (String[] field : fields) {
            user.addProperty(field[1], p.get(field[0]));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("status", true);
        answer.addProperty("message", "Profile updated successfully");
        return answer;
    }

    /** Keeps the message with the sender's details and device under "feedback". */
    static JsonObject addFeedback(StubServer server, Map<String, String> p, String token) {
        String userId = server.userOf(token);
        if (userId == null) {
            return StubServer.failure("Not logged in");
        }
        if (p.getOrDefault("message", "").isEmpty()) {
            return StubServer.failure("Missing message");
        }
        if (!server.state.has("feedback")) {
            server.state.add("feedback", new JsonArray());
        }
        JsonObject feedback = new JsonObject();
        feedback.addProperty("user_id", userId);
        for (String key : new String[]{"name", "email", "message", "city_id", "manufacturer", "model", "android_version", "app_version", "mobile"}) {
            feedback.addProperty(key, p.getOrDefault(key, ""));
        }
        server.state.getAsJsonArray("feedback").add(feedback);
        JsonObject answer = new JsonObject();
        answer.addProperty("status", true);
        answer.addProperty("message", "Thank you for your feedback");
        return answer;
    }
}
