// Stand-in for the YouTube Data API v3 and the Last.fm API: a small local HTTP server, not the real services.
package com.lannotra.android.stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;
import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Answers the requests API makes, in the services' JSON shapes, computing each answer from the
 * request and a catalogue (catalog.json on the test classpath, or the file the system property
 * lannotra.catalog names). The one account's playlists are kept in memory. Every image URL it
 * hands out points at itself and serves one small plain PNG.
 */
public final class WebApiServer {
    private static final Gson GSON = new Gson();
    private static final Map<String, JsonObject> playlists = new LinkedHashMap<>();
    private static final Map<String, JsonArray> playlistItems = new HashMap<>();
    private static HttpServer server;
    private static String base;
    private static JsonObject catalog;
    private static byte[] png;
    private static int lastId;

    private WebApiServer() {
    }

    /**
     * Starts the server once on a free 127.0.0.1 port, points the system properties
     * lannotra.youtube.url and lannotra.lastfm.url (read when API is built) at it and returns its
     * base URL, "http://127.0.0.1:PORT/".
     */
    public static synchronized String start() {
        if (server == null) {
            try {
                catalog = loadCatalog();
                png = solidPng();
                server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
                server.createContext("/", WebApiServer::handle);
                server.start();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        }
        System.setProperty("lannotra.youtube.url", base + "youtube/v3/");
        System.setProperty("lannotra.lastfm.url", base + "2.0/");
        return base;
    }

    /**
     * Drops every playlist.
     */
    public static synchronized void reset() {
        playlists.clear();
        playlistItems.clear();
    }

    private static synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/img/")) {
            send(exchange, 200, "image/png", png);
            return;
        }
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        JsonObject answer = null;
        if (path.equals("/2.0/")) {
            answer = lastFm(query);
        } else if (path.startsWith("/youtube/v3/")) {
            boolean post = "POST".equals(exchange.getRequestMethod());
            JsonObject snippet = post ? GSON.fromJson(new InputStreamReader(exchange.getRequestBody(), UTF_8),
                    JsonObject.class).getAsJsonObject("snippet") : null;
            answer = youTube((post ? "POST " : "GET ") + path.substring("/youtube/v3/".length()), query, snippet);
        }
        int status = answer == null ? 404 : 200;
        if (answer == null) {
            answer = obj("error", obj("code", 404, "message", "Not found: " + exchange.getRequestURI()));
        }
        send(exchange, status, "application/json; charset=UTF-8", GSON.toJson(answer).getBytes(UTF_8));
    }

    private static JsonObject youTube(String request, Map<String, String> query, JsonObject snippet) {
        switch (request) {
            case "GET search":
                return obj("kind", "youtube#searchListResponse", "items", search(query.get("q"), query.get("videoCategoryId")));
            case "GET playlists":
                // The real list needs one filter (mine, channelId or id), and mine needs OAuth;
                // this stub reads no parameter or credential and returns every stored playlist.
                JsonArray all = new JsonArray();
                for (String id : playlists.keySet()) {
                    JsonObject playlist = playlists.get(id).deepCopy();
                    playlist.add("contentDetails", obj("itemCount", playlistItems.get(id).size()));
                    all.add(playlist);
                }
                return obj("kind", "youtube#playlistListResponse", "items", all);
            case "POST playlists":
                String id = "PL" + (++lastId);
                JsonObject playlist = obj("kind", "youtube#playlist", "id", id, "snippet", obj("title", snippet.get("title"),
                        "description", snippet.get("description"), "thumbnails", thumbnails("playlist")));
                playlists.put(id, playlist);
                playlistItems.put(id, new JsonArray());
                return playlist;
            case "GET playlistItems":
                // Unlike the real service, which pages playlist items by maxResults, this stub
                // returns all items of the playlist at once.
                JsonArray items = playlistItems.get(query.get("playlistId"));
                return items == null ? null : obj("kind", "youtube#playlistItemListResponse", "items", items);
            case "POST playlistItems":
                return addItem(snippet.get("playlistId").getAsString(),
                        snippet.getAsJsonObject("resourceId").get("videoId").getAsString());
            default:
                return null;
        }
    }

    /**
     * The videos of the category, if one is asked, whose title or channel holds every word of q.
     */
    private static JsonArray search(String q, String categoryId) {
        // Unlike the real search, which ranks by relevance and pages its results (maxResults,
        // default 5, with page tokens), this stub returns every catalogue video holding each word
        // of q in one answer and reads neither part nor maxResults.
        JsonArray results = new JsonArray();
        for (JsonElement element : catalog.getAsJsonArray("videos")) {
            JsonObject video = element.getAsJsonObject();
            String text = (text(video, "title") + " " + text(video, "channel")).toLowerCase(Locale.ROOT);
            boolean match = categoryId == null || categoryId.equals(text(video, "categoryId"));
            for (String word : q == null ? new String[0] : q.toLowerCase(Locale.ROOT).trim().split("\\s+")) {
                match &= text.contains(word);
            }
            if (match) {
                results.add(obj("kind", "youtube#searchResult", "id", obj("kind", "youtube#video", "videoId",
                        text(video, "id")), "snippet", snippet(video)));
            }
        }
        return results;
    }

    private static JsonObject addItem(String playlistId, String videoId) {
        JsonArray items = playlistItems.get(playlistId);
        JsonObject video = null;
        for (JsonElement element : catalog.getAsJsonArray("videos")) {
            if (text(element.getAsJsonObject(), "id").equals(videoId)) {
                video = element.getAsJsonObject();
            }
        }
        if (items == null || video == null) {
            return null;
        }
        JsonObject snippet = snippet(video);
        snippet.addProperty("playlistId", playlistId);
        snippet.addProperty("position", items.size());
        snippet.add("resourceId", obj("kind", "youtube#video", "videoId", videoId));
        JsonObject item = obj("kind", "youtube#playlistItem", "id", "PLI" + (++lastId), "snippet", snippet);
        items.add(item);
        return item;
    }

    private static JsonObject snippet(JsonObject video) {
        // The description holds the channel name here, while the real API gives the video's own
        // description.
        return obj("title", video.get("title"), "description", video.get("channel"), "channelTitle", video.get("channel"),
                "thumbnails", thumbnails(text(video, "id")));
    }

    private static JsonObject thumbnails(String name) {
        // Every size points at the one 16x16 PNG this server serves, whatever width and height it
        // states; real thumbnails have those sizes.
        String url = base + "img/" + name + ".png";
        return obj("default", obj("url", url, "width", 120, "height", 90),
                "medium", obj("url", url, "width", 320, "height", 180),
                "high", obj("url", url, "width", 480, "height", 360));
    }

    private static JsonObject lastFm(Map<String, String> query) {
        String country = query.get("country");
        String mbid = query.get("mbid");
        switch (String.valueOf(query.get("method"))) {
            case "geo.gettoptracks":
                // The @attr here holds only the country; the real answer also gives page, perPage,
                // totalPages and total, and this stub reads neither limit nor page.
                return obj("tracks", obj("track", lastFmList("tracks", o -> text(o, "country").equalsIgnoreCase(country)),
                        "@attr", obj("country", country)));
            case "geo.gettopartists":
                return obj("topartists", obj("artist", lastFmList("artists", o -> text(o, "country").equalsIgnoreCase(country)),
                        "@attr", obj("country", country)));
            case "artist.gettoptracks":
                return obj("toptracks", obj("track", lastFmList("tracks",
                        o -> text(o.getAsJsonObject("artist"), "mbid").equals(mbid))));
            default:
                return null;
        }
    }

    /**
     * The catalogue entries kept by the test, without their country, with image URLs on this server.
     */
    private static JsonArray lastFmList(String list, Predicate<JsonObject> keep) {
        JsonArray result = new JsonArray();
        for (JsonElement element : catalog.getAsJsonArray(list)) {
            JsonObject entry = element.getAsJsonObject().deepCopy();
            if (keep.test(entry)) {
                entry.remove("country");
                for (JsonElement image : entry.getAsJsonArray("image")) {
                    image.getAsJsonObject().addProperty("#text", base + text(image.getAsJsonObject(), "#text"));
                }
                result.add(entry);
            }
        }
        return result;
    }

    /**
     * A JSON object from name, value pairs; a null value is left out of the output.
     */
    private static JsonObject obj(Object... pairs) {
        JsonObject object = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            object.add((String) pairs[i], GSON.toJsonTree(pairs[i + 1]));
        }
        return object;
    }

    private static String text(JsonObject object, String name) {
        return object.get(name).getAsString();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            query.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), UTF_8));
        }
        return query;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static JsonObject loadCatalog() throws IOException {
        String file = System.getProperty("lannotra.catalog");
        try (Reader in = file != null ? Files.newBufferedReader(Paths.get(file))
                : new InputStreamReader(WebApiServer.class.getResourceAsStream("/catalog.json"), UTF_8)) {
            return GSON.fromJson(in, JsonObject.class);
        }
    }

    private static byte[] solidPng() throws IOException {
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 16; x++) {
            for (int y = 0; y < 16; y++) {
                image.setRGB(x, y, 0x3f51b5);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
