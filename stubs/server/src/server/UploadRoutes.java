/*
 * Stand-in for the document-capture SDK's upload service, which cannot be had here: the
 * "upload" endpoint that the preview screen posts the captured image to (multipart, part
 * "image", the SDK token in the Authorization header). The answer is computed from the upload.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;

import javax.imageio.ImageIO;

final class UploadRoutes {

    private UploadRoutes() {
    }

    static void register(StubServer server) {
        server.handlers.put("upload", (p, token) -> upload(server, p, token));
    }

    /**
     * Splits a multipart/form-data body into params: a part's value under its name, its file
     * name under "name.filename" and its Content-Type under "name.type". Bytes are kept one char
     * each (ISO-8859-1), so a file part reads back unchanged.
     */
    static void parseMultipart(String contentType, byte[] body, Map<String, String> params) {
        String boundary = contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int end = part.indexOf("\r\n\r\n");
            if (end < 0) {
                continue;
            }
            String name = null;
            String filename = null;
            String type = "";
            for (String header : part.substring(0, end).trim().split("\r\n")) {
                String lower = header.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    name = attribute(header, "name");
                    filename = attribute(header, "filename");
                } else if (lower.startsWith("content-type:")) {
                    type = header.substring(13).trim();
                }
            }
            if (name == null) {
                continue;
            }
            String value = part.substring(end + 4);
            params.put(name, value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value);
            if (filename != null) {
                params.put(name + ".filename", filename);
                params.put(name + ".type", type);
            }
        }
    }

    private static String attribute(String header, String key) {
        for (String field : header.split(";")) {
            String f = field.trim();
            if (f.startsWith(key + "=")) {
                return f.substring(key.length() + 1).replace("\"", "");
            }
        }
        return null;
    }

    /**
     * A known SDK token and a readable image give status "P": the image's fields (size in bytes,
     * type, width, height), the two tick flags and the image itself (base64). No image, an empty
     * or an unreadable one gives status "E"; an unknown token is refused.
     */
    static JsonObject upload(StubServer server, Map<String, String> p, String token) {
        boolean known = false;
        for (JsonElement t : server.state.getAsJsonArray("sdk_tokens")) {
            known |= t.getAsString().equals(token);
        }
        if (!known) {
            return StubServer.failure("Invalid SDK token");
        }
        byte[] bytes = p.getOrDefault("image", "").getBytes(StandardCharsets.ISO_8859_1);
        BufferedImage image = null;
        try {
            image = bytes.length == 0 ? null : ImageIO.read(new ByteArrayInputStream(bytes));
        } catch (IOException ignored) {
        }
        JsonObject answer = new JsonObject();
        if (image == null) {
            answer.addProperty("status", "E");
            answer.addProperty("status_response", bytes.length == 0 ? "No image received" : "The image could not be read");
            return answer;
        }
        JsonObject fields = new JsonObject();
        fields.add("size", values(String.valueOf(bytes.length)));
        fields.add("type", values(p.getOrDefault("image.type", "")));
        fields.add("width", values(String.valueOf(image.getWidth())));
        fields.add("height", values(String.valueOf(image.getHeight())));
        JsonObject data = new JsonObject();
        data.add(p.getOrDefault("image.filename", "image"), fields);
        answer.addProperty("status", "P");
        answer.add("status_response", data);
        answer.addProperty("ac_tick_flag", tick(image, 0) ? "Y" : "N");
        answer.addProperty("fr_tick_flag", tick(image, image.getWidth() / 2) ? "Y" : "N");
        answer.addProperty("ImageData", Base64.getEncoder().encodeToString(bytes));
        return answer;
    }

    private static JsonArray values(String value) {
        JsonArray array = new JsonArray();
        array.add(value);
        return array;
    }

    /** A tick is a dark mark: whether the half of the image from column x holds a dark pixel. */
    private static boolean tick(BufferedImage image, int x) {
        for (int i = x; i < x + image.getWidth() / 2; i++) {
            for (int j = 0; j < image.getHeight(); j++) {
                int rgb = image.getRGB(i, j);
                if (((rgb >> 16 & 0xff) + (rgb >> 8 & 0xff) + (rgb & 0xff)) / 3 < 64) {
                    return true;
                }
            }
        }
        return false;
    }
}
