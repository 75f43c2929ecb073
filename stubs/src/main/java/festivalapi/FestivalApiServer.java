// Stands in for the festival API server the app syncs from (R.string.api_url), which can't be had.
// It serves the festivals whose data files ship under festivalapi/<festival>/<edition>/ on the class
// path (stubs/src/main/resources), on loopback. Start it with main (see README) or start(port).
package festivalapi;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * GET /festivals/{festival}/editions/{edition} answers the edition, .../map the map options, and
 * .../artists, stages, cards, cardtypesettings, practicals, pois, categories and friends one page
 * {"data":[...],"_links":{"next":url|null}} each, by the query parameters maxperpage and p (from 1).
 * A Last-Modified request header keeps only the rows modified or deleted after it. .../NAME.png
 * answers the edition's images.
 *
 * In the data files, {base} stands for this server's address and {now+Nd} / {now-Nd} for the date N
 * days from now, so that cards are active whenever the server runs.
 */
public class FestivalApiServer {
    public static final int PORT = 8417;

    private static final String[] LISTS =
            {"artists", "stages", "cards", "cardtypesettings", "practicals", "pois", "categories", "friends"};
    private static final String[] DATE_FIELDS = {"modified_at", "updated_at", "deleted_at"};
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ");
    private static final Pattern PATH =
            Pattern.compile("/festivals/([\\w-]+)/editions/([\\w-]+)(?:/([\\w-]+)(\\.png)?)?");
    private static final Pattern NOW = Pattern.compile("\\{now([+-]\\d+)d\\}");

    private final Gson mGson = new GsonBuilder().serializeNulls().create();
    private final Map<String, Edition> mEditions = new HashMap<>();
    private HttpServer mServer;
    private ExecutorService mExecutor;
    private String mBase;

    /** One edition's data, as loaded from its files and changed since. */
    private static class Edition {
        JsonObject edition;
        JsonObject map;
        Map<String, List<JsonObject>> lists = new HashMap<>();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
        new FestivalApiServer().start(port);
        System.out.println("Festival API stand-in on http://127.0.0.1:" + port + "/");
    }

    public synchronized void start(int port) throws IOException {
        mBase = "http://127.0.0.1:" + port;
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.createContext("/", this::handle);
        // The app syncs several lists at once.
        mExecutor = Executors.newFixedThreadPool(4);
        mServer.setExecutor(mExecutor);
        mServer.start();
    }

    public synchronized void stop() {
        mServer.stop(0);
        mExecutor.shutdownNow();
    }

    /** Sets one field of a row of a list and marks the row modified now, as an edit on the server would. */
    public synchronized void update(String festival, String edition, String list, int id, String field, JsonElement value) {
        JsonObject row = row(festival, edition, list, id);
        row.add(field, value);
        row.addProperty("modified_at", DATE.format(OffsetDateTime.now(ZoneOffset.UTC)));
    }

    /** Marks a row of a list deleted now. */
    public synchronized void delete(String festival, String edition, String list, int id) {
        row(festival, edition, list, id).addProperty("deleted_at", DATE.format(OffsetDateTime.now(ZoneOffset.UTC)));
    }

    private JsonObject row(String festival, String edition, String list, int id) {
        for (JsonObject row : edition(festival, edition).lists.get(list)) {
            if (row.get("id").getAsInt() == id) {
                return row;
            }
        }
        throw new IllegalArgumentException("No row " + id + " in " + list);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Matcher matcher = PATH.matcher(path);
        if (matcher.matches() && matcher.group(4) != null) {
            byte[] image = read("festivalapi/" + matcher.group(1) + "/" + matcher.group(2) + "/" + matcher.group(3) + ".png");
            if (image != null) {
                send(exchange, 200, "image/png", image);
                return;
            }
        } else if (matcher.matches()) {
            String body;
            synchronized (this) {
                body = answer(path, matcher.group(1), matcher.group(2), matcher.group(3),
                        query(exchange.getRequestURI().getRawQuery()),
                        exchange.getRequestHeaders().getFirst("Last-Modified"));
            }
            if (body != null) {
                send(exchange, 200, "application/json; charset=utf-8", body);
                return;
            }
        }
        send(exchange, 404, "text/plain", "Not found");
    }

    /** The JSON answer for a path, or null when there is nothing there. */
    private String answer(String path, String festival, String edition, String name,
                          Map<String, String> query, String lastModified) {
        Edition data = edition(festival, edition);
        if (data == null) {
            return null;
        }
        if (name == null) {
            return mGson.toJson(data.edition);
        }
        if (name.equals("map")) {
            return mGson.toJson(data.map);
        }
        List<JsonObject> list = data.lists.get(name);
        if (list == null) {
            return null;
        }

        List<JsonObject> rows = new ArrayList<>();
        OffsetDateTime since = lastModified == null ? null : parse(lastModified);
        for (JsonObject row : list) {
            if (since == null || changedAfter(row, since)) {
                rows.add(row);
            }
        }

        int perPage = Integer.parseInt(query.get("maxperpage"));
        int page = query.containsKey("p") ? Integer.parseInt(query.get("p")) : 1;
        int from = Math.min((page - 1) * perPage, rows.size());
        int to = Math.min(from + perPage, rows.size());

        JsonArray pageRows = new JsonArray();
        for (JsonObject row : rows.subList(from, to)) {
            pageRows.add(row);
        }
        JsonObject links = new JsonObject();
        links.add("next", to < rows.size()
                ? new JsonPrimitive(mBase + path + "?maxperpage=" + perPage + "&p=" + (page + 1)) : null);
        JsonObject result = new JsonObject();
        result.add("data", pageRows);
        result.add("_links", links);
        return mGson.toJson(result);
    }

    private static boolean changedAfter(JsonObject row, OffsetDateTime since) {
        for (String field : DATE_FIELDS) {
            JsonElement date = row.get(field);
            if (date != null && !date.isJsonNull() && parse(date.getAsString()).isAfter(since)) {
                return true;
            }
        }
        return false;
    }

    /** Dates as the app writes and reads them ("2027-07-09T12:00:00+0200"). */
    private static OffsetDateTime parse(String date) {
        return OffsetDateTime.parse(date, DATE);
    }

    /** Loads an edition's files on first use; null when the edition has none. */
    private Edition edition(String festival, String edition) {
        String key = festival + "/" + edition;
        if (!mEditions.containsKey(key)) {
            String dir = "festivalapi/" + key + "/";
            String editionJson = text(dir + "edition.json");
            Edition data = null;
            if (editionJson != null) {
                data = new Edition();
                data.edition = JsonParser.parseString(editionJson).getAsJsonObject();
                data.map = JsonParser.parseString(text(dir + "map.json")).getAsJsonObject();
                for (String list : LISTS) {
                    List<JsonObject> rows = new ArrayList<>();
                    for (JsonElement row : JsonParser.parseString(text(dir + list + ".json")).getAsJsonArray()) {
                        rows.add(row.getAsJsonObject());
                    }
                    data.lists.put(list, rows);
                }
            }
            mEditions.put(key, data);
        }
        return mEditions.get(key);
    }

    /** A data file with {base} and {now±Nd} filled in, or null when it is not there. */
    private String text(String resource) {
        byte[] bytes = read(resource);
        if (bytes == null) {
            return null;
        }
        String text = new String(bytes, StandardCharsets.UTF_8).replace("{base}", mBase);
        return NOW.matcher(text).replaceAll(
                m -> DATE.format(OffsetDateTime.now(ZoneOffset.UTC).plusDays(Integer.parseInt(m.group(1)))));
    }

    private static byte[] read(String resource) {
        try (InputStream in = FestivalApiServer.class.getClassLoader().getResourceAsStream(resource)) {
            return in == null ? null : in.readAllBytes();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    query.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return query;
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        send(exchange, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
        exchange.close();
    }
}
