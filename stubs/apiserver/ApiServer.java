package apiserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's API server (VideoStatusService) and its "our apps" list, on loopback. It
 * reads data.json beside it and serves the files in media/. Answers use the {"data": ...}
 * envelope, the apps list {"appdetail_data": [...]}.
 */
public class ApiServer {
    private final File dir;
    private final JsonObject data;
    private final String baseUrl;
    private final HttpServer server;
    private final Map<String, Integer> createdCounts = new HashMap<>();
    private final List<String[]> feedbacks = new ArrayList<>();

    private ApiServer(File dir, String baseUrl) throws IOException {
        this.dir = dir;
        this.baseUrl = baseUrl;
        try (FileReader reader = new FileReader(new File(dir, "data.json"))) {
            data = new Gson().fromJson(reader, JsonObject.class);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", URI.create(baseUrl).getPort()), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the server on the port of baseUrl (the app's base_url setting). */
    public static ApiServer start(File dir, String baseUrl) throws IOException {
        return new ApiServer(dir, baseUrl);
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized int createdCount(String effectId) {
        return createdCounts.getOrDefault(effectId, 0);
    }

    /** Each feedback as {device id, text}. */
    public synchronized List<String[]> feedbacks() {
        return new ArrayList<>(feedbacks);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        boolean get = exchange.getRequestMethod().equals("GET");
        if (get && path.equals("/videos")) {
            answer(exchange, 200, envelope(effects(query)));
        } else if (get && path.equals("/latest-release")) {
            answer(exchange, 200, envelope(data.get("release")));
        } else if (get && path.equals("/apps")) {
            JsonObject apps = new JsonObject();
            apps.add("appdetail_data", data.get("apps"));
            answer(exchange, 200, apps);
        } else if (get && path.startsWith("/media/")) {
            File file = new File(new File(dir, "media"), new File(path).getName());
            if (!file.isFile()) {
                answer(exchange, 404, envelope(null));
                return;
            }
            byte[] bytes = Files.readAllBytes(file.toPath());
            exchange.getResponseHeaders().set("Content-Type", file.getName().endsWith(".mp4") ? "video/mp4" : "image/png");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        } else if (!get && path.matches("/videos/[^/]+/created")) {
            String id = path.split("/")[2];
            createdCounts.put(id, createdCount(id) + 1);
            answer(exchange, 200, envelope(null));
        } else if (!get && path.equals("/feedback")) {
            feedbacks.add(new String[]{query.get("device_id"), query.get("feedback")});
            answer(exchange, 200, envelope(null));
        } else {
            answer(exchange, 404, envelope(null));
        }
    }

    /** The effects from skip, at most limit of them. */
    private JsonArray effects(Map<String, String> query) {
        JsonArray effects = data.getAsJsonArray("effects");
        int skip = Integer.parseInt(query.getOrDefault("skip", "0"));
        int limit = Integer.parseInt(query.getOrDefault("limit", String.valueOf(effects.size())));
        JsonArray page = new JsonArray();
        for (int i = skip; i < Math.min(effects.size(), skip + limit); i++) {
            JsonObject effect = effects.get(i).getAsJsonObject();
            JsonObject item = new JsonObject();
            item.add("id", effect.get("id"));
            item.add("name", effect.get("name"));
            item.addProperty("image_url", baseUrl + "media/" + effect.get("image").getAsString());
            item.addProperty("video_url", baseUrl + "media/" + effect.get("video").getAsString());
            item.add("width", effect.get("width"));
            item.add("duration", effect.get("duration"));
            page.add(item);
        }
        return page;
    }

    private static JsonObject envelope(JsonElement content) {
        JsonObject envelope = new JsonObject();
        envelope.add("data", content);
        return envelope;
    }

    private static Map<String, String> query(String rawQuery) throws UnsupportedEncodingException {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] parts = pair.split("=", 2);
                query.put(URLDecoder.decode(parts[0], "UTF-8"), parts.length > 1 ? URLDecoder.decode(parts[1], "UTF-8") : "");
            }
        }
        return query;
    }

    private static void answer(HttpExchange exchange, int status, JsonObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
