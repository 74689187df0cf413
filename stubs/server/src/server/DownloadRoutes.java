/*
 * Stand-in for the backend's download, pdf and monthly dua calls: the audio categories and their
 * files (paged), the download counter, the pdf categories and their files, and a month's pdfs,
 * audios and combined items, all answered from data.json's state.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class DownloadRoutes {

    private DownloadRoutes() {
    }

    static void register(StubServer server) {
        server.handlers.put("getDownloadType", (p, token) -> server.loggedIn(token, () -> listed(server.state.getAsJsonArray("download_types"))));
        server.handlers.put("getDownloadList", (p, token) -> server.loggedIn(token, () -> downloadList(server, p)));
        server.handlers.put("updateDownloadCount", (p, token) -> server.loggedIn(token, () -> countDownload(server, p)));
        server.handlers.put("getPdfCategories", (p, token) -> server.loggedIn(token, () -> listed(server.state.getAsJsonArray("pdf_categories"))));
        server.handlers.put("getPdfList", (p, token) -> server.loggedIn(token, () -> pdfList(server, p)));
        server.handlers.put("getMonthlyPdfs", (p, token) -> monthly(server, p, "pdf"));
        server.handlers.put("getMonthlyAudios", (p, token) -> monthly(server, p, "audio"));
        server.handlers.put("getMonthlyPdfAndAudio", (p, token) -> monthly(server, p, "pdf_audio"));
    }

    private static JsonObject listed(JsonArray items) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", true);
        answer.add("categories", items);
        return answer;
    }

    /**
     * A category's files, page_size of them from the page_number-th (counted from 1; 0 is the
     * first page too), each without its counter.
     */
    private static JsonObject downloadList(StubServer server, Map<String, String> p) {
        int skip = Math.max(Integer.parseInt(p.getOrDefault("page_number", "0")) - 1, 0);
        int size = Integer.parseInt(p.getOrDefault("page_size", "30"));
        JsonArray page = new JsonArray();
        for (JsonElement file : server.state.getAsJsonArray("downloads")) {
            JsonObject row = file.getAsJsonObject();
            if (row.get("category_id").getAsString().equals(p.get("category_id"))) {
                if (skip > 0) {
                    skip--;
                } else if (page.size() < size) {
                    JsonObject item = row.deepCopy();
                    item.remove("count");
                    item.remove("category_id");
                    page.add(item);
                }
            }
        }
        return listed(page);
    }

    private static JsonObject countDownload(StubServer server, Map<String, String> p) {
        for (JsonElement file : server.state.getAsJsonArray("downloads")) {
            JsonObject row = file.getAsJsonObject();
            if (row.get("file_title").getAsString().equals(p.get("file_title"))) {
                row.addProperty("count", row.get("count").getAsInt() + 1);
                return StubServer.success(row.get("count"));
            }
        }
        return StubServer.failure("No such file");
    }

    private static JsonObject pdfList(StubServer server, Map<String, String> p) {
        JsonArray pdfs = new JsonArray();
        for (JsonElement pdf : server.state.getAsJsonArray("pdfs")) {
            if (pdf.getAsJsonObject().get("category_id").getAsString().equals(p.get("category_id"))) {
                pdfs.add(pdf);
            }
        }
        return listed(pdfs);
    }

    /** The month's items of one kind, as a bare list (the app reads these calls with Gson). */
    private static JsonArray monthly(StubServer server, Map<String, String> p, String kind) {
        JsonArray items = new JsonArray();
        for (JsonElement item : server.state.getAsJsonArray("monthly_duas")) {
            JsonObject row = item.getAsJsonObject();
            if (row.get("month_id").getAsString().equals(p.get("month_id")) && row.get("kind").getAsString().equals(kind)) {
                JsonObject answer = row.deepCopy();
                answer.remove("month_id");
                answer.remove("kind");
                items.add(answer);
            }
        }
        return items;
    }
}
