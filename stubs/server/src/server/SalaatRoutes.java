/*
 * Stand-in for the backend's salaat endpoints (part of the stub server): the city timings data,
 * miqaat types, miqaats and "this day that year" rows for the sync, deleting a user's
 * notifications of a category, and requests for the timings of a city not listed. Answers come
 * from data.json's salaatCities, salaatMiqaatTypes, salaatMiqaats, salaatTdtys,
 * userNotifications and cityRequests, in the shapes ReminderDatabase's importers read.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class SalaatRoutes {

    private SalaatRoutes() {
    }

    static void register(StubServer server) {
        for (String[] list : new String[][]{{"getCities", "salaatCities"}, {"getMiqaatTypes", "salaatMiqaatTypes"},
                {"getMiqaats", "salaatMiqaats"}, {"getTdtys", "salaatTdtys"}}) {
            server.handlers.put(list[0], (p, token) -> server.loggedIn(token, () -> StubServer.success(server.state.getAsJsonArray(list[1]))));
        }
        server.handlers.put("deleteUsersNotification", (p, token) -> deleteUsersNotification(server, p, token));
        server.handlers.put("addCitySalatTime", (p, token) -> server.loggedIn(token, () -> addCitySalatTime(server, p)));
    }

    /** Removes the user's notifications of the category; the user must be the token's. */
    private static JsonObject deleteUsersNotification(StubServer server, Map<String, String> p, String token) {
        String user = server.userOf(token);
        if (user == null || !user.equals(p.get("user_id"))) {
            return StubServer.failure("Not logged in");
        }
        String category = p.getOrDefault("category", "");
        JsonArray kept = new JsonArray();
        int deleted = 0;
        for (JsonElement element : server.state.getAsJsonArray("userNotifications")) {
            JsonObject note = element.getAsJsonObject();
            if (note.get("user_id").getAsString().equals(user) && note.get("category").getAsString().equals(category)) {
                deleted++;
            } else {
                kept.add(note);
            }
        }
        server.state.add("userNotifications", kept);
        JsonObject answer = new JsonObject();
        answer.addProperty("status", true);
        answer.addProperty("message", deleted + " " + category + " notifications deleted");
        return answer;
    }

    /** Keeps a request for a city's timings, unless the city is listed already. */
    private static JsonObject addCitySalatTime(StubServer server, Map<String, String> p) {
        for (String key : new String[]{"full_name", "country", "city", "mobile"}) {
            if (p.getOrDefault(key, "").trim().isEmpty()) {
                return StubServer.failure("Missing " + key);
            }
        }
        for (JsonElement element : server.state.getAsJsonArray("salaatCities")) {
            JsonObject city = element.getAsJsonObject();
            if (city.get("title").getAsString().equalsIgnoreCase(p.get("city").trim())
                    && city.get("country").getAsString().equalsIgnoreCase(p.get("country").trim())) {
                return StubServer.failure("Timings for " + city.get("title").getAsString() + " are already available, sync the city timings");
            }
        }
        JsonObject request = new JsonObject();
        for (String key : new String[]{"full_name", "country", "city", "mobile"}) {
            request.addProperty(key, p.get(key).trim());
        }
        server.state.getAsJsonArray("cityRequests").add(request);
        JsonObject answer = new JsonObject();
        answer.addProperty("status", true);
        answer.addProperty("message", "Thank you, timings for " + request.get("city").getAsString() + " will be added soon");
        return answer;
    }
}
