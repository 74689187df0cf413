/*
 * Stand-in for the backend's information calls (part of the stub server): notifications and
 * banner clicks, important links, mazaraat, namaz and niyat links, the business directory,
 * tasbeeh counters and stickers. Answers come from data.json's state; writes change it.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class InfoRoutes {

    private InfoRoutes() {
    }

    static void register(StubServer server) {
        JsonObject state = server.state;
        server.handlers.put("getNotifications", (p, token) -> server.loggedIn(token, () -> {
            // newest first, only those after the last id the app holds
            long after = Long.parseLong(p.getOrDefault("insert_n_id", "0").isEmpty() ? "0" : p.get("insert_n_id"));
            JsonArray data = new JsonArray();
            JsonArray all = state.getAsJsonArray("notifications");
            for (int i = all.size() - 1; i >= 0; i--) {
                if (all.get(i).getAsJsonObject().get("notification_id").getAsLong() > after) {
                    data.add(all.get(i));
                }
            }
            return StubServer.success(data);
        }));
        server.handlers.put("sendBannerClick", (p, token) -> server.loggedIn(token, () -> {
            JsonObject clicks = state.getAsJsonObject("banner_clicks");
            String url = p.getOrDefault("url", "");
            clicks.addProperty(url, clicks.has(url) ? clicks.get(url).getAsInt() + 1 : 1);
            return StubServer.success(clicks.get(url));
        }));
        server.handlers.put("getImportantLinks", (p, token) -> server.loggedIn(token, () -> list("categories", state.getAsJsonArray("important_links"))));
        server.handlers.put("getMazaraatCountry", (p, token) -> {
            JsonArray countries = new JsonArray();
            for (JsonElement m : state.getAsJsonArray("mazaraat")) {
                String id = m.getAsJsonObject().get("country_id").getAsString();
                if (!contains(countries, "country_id", id)) {
                    countries.add(place(id, "country_id", "country_name", state.getAsJsonArray("countries")));
                }
            }
            return server.loggedIn(token, () -> list("mazaraatCountries", countries));
        });
        server.handlers.put("getMazaraatCity", (p, token) -> {
            JsonArray cities = new JsonArray();
            for (JsonElement m : state.getAsJsonArray("mazaraat")) {
                JsonObject mazaar = m.getAsJsonObject();
                String id = mazaar.get("city_id").getAsString();
                if (mazaar.get("country_id").getAsString().equals(p.get("country_id")) && !contains(cities, "city_id", id)) {
                    cities.add(place(id, "city_id", "city_name", state.getAsJsonArray("cities")));
                }
            }
            return server.loggedIn(token, () -> list("mazaraatcities", cities));
        });
        server.handlers.put("getMazaraatList", (p, token) -> {
            JsonArray found = new JsonArray();
            for (JsonElement m : state.getAsJsonArray("mazaraat")) {
                JsonObject mazaar = m.getAsJsonObject();
                if (inPlace(mazaar, p)) {
                    JsonObject row = new JsonObject();
                    row.add("id", mazaar.get("id"));
                    row.add("mazaraat_id", mazaar.get("mazaraat_id"));
                    row.add("title", mazaar.get("title"));
                    found.add(row);
                }
            }
            return server.loggedIn(token, () -> found.size() == 0 ? StubServer.failure("No mazaraat in this city") : list("mazaraatlist", found));
        });
        server.handlers.put("getMazaraatAddress", (p, token) -> {
            JsonArray found = new JsonArray();
            for (JsonElement a : state.getAsJsonArray("mazaraat_addresses")) {
                if (inPlace(a.getAsJsonObject(), p)) {
                    found.add(a);
                }
            }
            return server.loggedIn(token, () -> found.size() == 0 ? StubServer.failure("No address for this city") : list("mazaraataddress", found));
        });
        server.handlers.put("getMazraatDetails", (p, token) -> {
            for (JsonElement m : state.getAsJsonArray("mazaraat")) {
                if (m.getAsJsonObject().get("id").getAsString().equals(p.get("id"))) {
                    return server.loggedIn(token, () -> list("mazaraatdetails", m));
                }
            }
            return StubServer.failure("No such mazaar");
        });
        server.handlers.put("getNamazNiyatLinks", (p, token) -> server.loggedIn(token, () -> list("categories", state.getAsJsonArray("namaz_niyat"))));
        server.handlers.put("getBusinessCategories", (p, token) -> server.loggedIn(token, () -> categories(state, "0")));
        server.handlers.put("getBusinessSubCategories", (p, token) -> server.loggedIn(token, () -> categories(state, p.get("parent_id"))));
        server.handlers.put("getBusinessCategoryByParent", (p, token) -> server.loggedIn(token, () -> categories(state, p.get("parent_id"))));
        server.handlers.put("getBusinessTypes", (p, token) -> server.loggedIn(token, () -> list("types", state.getAsJsonArray("business_types"))));
        server.handlers.put("searchBusiness", (p, token) -> server.loggedIn(token, () -> searchBusiness(state, p)));
        server.handlers.put("addBusiness", (p, token) -> server.loggedIn(token, () -> addBusiness(state, p)));
        server.handlers.put("getTasbeehCounter", (p, token) -> {
            if (server.findUser("id", p.getOrDefault("user_id", "")) == null) {
                return StubServer.failure("Unknown user");
            }
            JsonArray titles = new JsonArray();
            for (JsonElement t : state.getAsJsonArray("tasbeeh")) {
                JsonObject row = new JsonObject();
                row.add("id", t.getAsJsonObject().get("id"));
                row.add("title", t.getAsJsonObject().get("title"));
                titles.add(row);
            }
            return list("tasbeeh_counter", titles);
        });
        server.handlers.put("getTasbeehDetails", (p, token) -> {
            for (JsonElement t : state.getAsJsonArray("tasbeeh")) {
                JsonObject tasbeeh = t.getAsJsonObject();
                if (tasbeeh.get("id").getAsString().equals(p.get("id"))) {
                    JsonObject details = new JsonObject();
                    details.add("image_path", tasbeeh.get("image_path"));
                    details.add("audio_path", tasbeeh.get("audio_path"));
                    return list("tasbeeh_counterdetails", details);
                }
            }
            return StubServer.failure("No such tasbeeh");
        });
        server.handlers.put("stickers", (p, token) -> {
            JsonArray found = new JsonArray();
            for (JsonElement s : state.getAsJsonArray("stickers")) {
                if (s.getAsJsonObject().get("category_id").getAsString().equals(p.get("category_id"))) {
                    found.add(s);
                }
            }
            return StubServer.success(found);
        });
    }

    private static JsonObject list(String key, JsonElement value) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", true);
        answer.addProperty("message", "");
        answer.add(key, value);
        return answer;
    }

    private static boolean contains(JsonArray rows, String key, String id) {
        for (JsonElement row : rows) {
            if (row.getAsJsonObject().get(key).getAsString().equals(id)) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject place(String id, String idKey, String nameKey, JsonArray places) {
        JsonObject row = new JsonObject();
        row.addProperty("id", Integer.parseInt(id));
        row.addProperty(idKey, Integer.parseInt(id));
        row.addProperty(nameKey, StubServer.nameOf(places, id));
        return row;
    }

    private static boolean inPlace(JsonObject row, Map<String, String> p) {
        return row.get("country_id").getAsString().equals(p.get("country_id"))
                && row.get("city_id").getAsString().equals(p.get("city_id"));
    }

    private static JsonObject categories(JsonObject state, String parent) {
        JsonArray found = new JsonArray();
        for (JsonElement c : state.getAsJsonArray("business_categories")) {
            if (c.getAsJsonObject().get("parent_id").getAsString().equals(parent)) {
                found.add(c);
            }
        }
        return list("categories", found);
    }

    /** An empty or absent filter matches all; "0" is the app's "no sub-category". */
    private static boolean matches(JsonObject business, String key, String wanted) {
        return wanted == null || wanted.isEmpty() || wanted.equals("0") || business.get(key).getAsString().equals(wanted);
    }

    /**
     * The app sends offset as the page number (0, 1, 2 ...) and limit as offset + 30, so a page
     * holds limit - offset rows.
     */
    private static JsonObject searchBusiness(JsonObject state, Map<String, String> p) {
        String name = p.getOrDefault("name", "").toLowerCase();
        JsonArray found = new JsonArray();
        for (JsonElement b : state.getAsJsonArray("businesses")) {
            JsonObject business = b.getAsJsonObject();
            if (matches(business, "category_id", p.get("category_id")) && matches(business, "sub_category_id", p.get("sub_category_id"))
                    && matches(business, "country_id", p.get("country_id")) && matches(business, "city_id", p.get("city_id"))
                    && business.get("title").getAsString().toLowerCase().contains(name)) {
                found.add(business);
            }
        }
        int page = Integer.parseInt(p.getOrDefault("offset", "0"));
        int size = Integer.parseInt(p.getOrDefault("limit", "30")) - page;
        JsonArray rows = new JsonArray();
        for (int i = page * size; i < Math.min(found.size(), page * size + size); i++) {
            JsonObject business = found.get(i).getAsJsonObject();
            JsonObject row = new JsonObject();
            for (String key : new String[]{"title", "mobile_number", "email", "telephone_number1", "contact_name", "address"}) {
                row.add(key, business.get(key));
            }
            String cityName = StubServer.nameOf(state.getAsJsonArray("cities"), business.get("city_id").getAsString());
            if (!cityName.isEmpty()) {
                JsonObject city = new JsonObject();
                city.addProperty("title", cityName);
                row.add("city", city);
            }
            JsonObject country = new JsonObject();
            country.addProperty("title", StubServer.nameOf(state.getAsJsonArray("countries"), business.get("country_id").getAsString()));
            row.add("country", country);
            rows.add(row);
        }
        return StubServer.success(rows);
    }

    private static JsonObject addBusiness(JsonObject state, Map<String, String> p) {
        for (String key : new String[]{"category_id", "sub_category_id", "type_id", "name", "contact_name", "address", "mobile", "email", "country_id", "city_id"}) {
            if (p.getOrDefault(key, "").isEmpty()) {
                return StubServer.failure("Missing " + key);
            }
        }
        JsonArray businesses = state.getAsJsonArray("businesses");
        JsonObject business = new JsonObject();
        business.addProperty("id", String.valueOf(businesses.size() + 1));
        business.addProperty("title", p.get("name"));
        String[][] fields = {{"category_id", "category_id"}, {"sub_category_id", "sub_category_id"}, {"type_id", "type_id"},
                {"country_id", "country_id"}, {"city_id", "city_id"}, {"contact_name", "contact_name"}, {"address", "address"},
                {"mobile_number", "mobile"}, {"email", "email"}, {"telephone_number1", "telephone"}, {"telephone_number2", "telephone2"},
                {"website", "website"}, {"web", "web"}, {"want_web", "want_web"}, {"remark", "remark"}, {"description", "description"},
                {"post_code", "post_code"}, {"state", "state"}, {"fax", "fax"}};
        for (String[] field : fields) {
            business.addProperty(field[0], p.getOrDefault(field[1], ""));
        }
        businesses.add(business);
        JsonObject answer = new JsonObject();
        answer.addProperty("status", true);
        answer.addProperty("message", "Business registered");
        return answer;
    }
}
