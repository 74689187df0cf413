/*
 * Part of the stand-in backend (see StubServer): the reminder backup. The settings screen sends
 * the user's birthdays and anniversaries, or appointments, as a JSON array in "data"; the server
 * keeps the last list per user under the state's "reminderBackups" and answers with it.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

final class ReminderRoutes {

    private ReminderRoutes() {
    }

    static void register(StubServer server) {
        server.handlers.put("syncBirthdays", (p, token) -> keep(server, p, token, "birthdays"));
        server.handlers.put("syncAppointments", (p, token) -> keep(server, p, token, "appointments"));
    }

    /** Replaces the user's list of this kind with the one sent ("" is an empty list). */
    private static JsonObject keep(StubServer server, Map<String, String> p, String token, String kind) {
        String user = server.userOf(token);
        if (user == null) {
            return StubServer.failure("Not logged in");
        }
        if (!user.equals(p.get("user_id"))) {
            return StubServer.failure("Wrong user_id");
        }
        String data = p.getOrDefault("data", "").trim();
        JsonArray rows;
        try {
            rows = data.isEmpty() ? new JsonArray() : JsonParser.parseString(data).getAsJsonArray();
        } catch (RuntimeException e) {
            return StubServer.failure("data is not a JSON array");
        }
        JsonObject backups = server.state.getAsJsonObject("reminderBackups");
        if (!backups.has(user)) {
            backups.add(user, new JsonObject());
        }
        backups.getAsJsonObject(user).add(kind, rows);
        JsonObject answer = StubServer.success(rows);
        answer.addProperty("message", rows.size() + " " + kind + " saved");
        return answer;
    }
}
