/*
 * Stand-in for the outside parties the app talks to, for running and testing it on this machine.
 * It is not part of the app. One JDK HTTP server (com.sun.net.httpserver) answers:
 *  - the app's catalog server (util.Database's addresses under http://radio-catalog.example:8080/):
 *    station lists filtered by country, region, city, genre, language, network and search words,
 *    in pages; countries, regions, cities, genres, languages, networks; the data version; trending;
 *    sign-up, activation and logins against its users; each user's synced favourites, my stations
 *    and bookmarks (kept in memory while it runs). Values the app encrypts with util.Security are
 *    decrypted here, and the replies the app decrypts are encrypted the same way (AES/CBC/PKCS5,
 *    key = IV = the 16-character key);
 *  - radio streams: data/loop.mp3 looped at its bit rate, with ICY metadata (icy-metaint, a
 *    StreamTitle that changes every 20 s) when asked, .pls/.m3u/.asx playlists pointing at them and
 *    a SHOUTcast-style 7.html;
 *  - the lyrics script (/Android_Search_For_CloudRadio.php, the hosts lyrics-api.example and
 *    songtext.example on port 80), iTunes-, Last.fm- and image-search-shaped artwork look-ups, and
 *    the images they name (drawn here).
 * The data comes from stubs/server/data/catalog.json. Start from the project's root:
 *     java stubs/server/CatalogServer.java [port] [lyricsPort]
 * (defaults 8080 and 80; the host names point at 127.0.0.1 through /etc/hosts, see the README).
 * CATALOG_MAINTENANCE=<text> in the environment makes every catalog call report maintenance.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

@SuppressWarnings("unchecked")
public class CatalogServer {
    /** The 16-character keys the app's callers pass to Security; a request value is tried with each. */
    static final String[] KEYS = {"YOUR_16_CHAR_KEY", "ENCRYPT_KEY_HERE", "DECRYPT_KEY_HERE", "YOUR_SYNC_KEY_16",
            "ENCRYPTION_KEY16", "REPLACE_WITH_KEY", "<ENCRYPTION_KEY>", "YOUR_AES_KEY_16B", "AES_KEY_16_BYTES",
            "KEY_PLACEHOLDER_"};
    /**
     * The key each caller decrypts a station's listen_url with, by path and request field (the
     * callers disagree: see the README). Paths not named send listen_url in plain text.
     */
    static final Map<String, String> LISTEN_KEYS = Map.of(
            "stations/country?countryCode", "KEY_PLACEHOLDER_", "stations/country?Country_iso", "YOUR_16_CHAR_KEY",
            "stations/genre?genre", "KEY_PLACEHOLDER_", "stations/region?regionCode", "YOUR_16_CHAR_KEY",
            "stations/city?CityCode", "YOUR_16_CHAR_KEY", "stations/search2?searchData", "DECRYPT_KEY_HERE",
            "stations/search3?searchData", "DECRYPT_KEY_HERE", "sync/favourites/download?synchroDownload",
            "REPLACE_WITH_KEY", "sync/favourites/upgrade?synchroDownload", "AES_KEY_16_BYTES");

    static Map<String, Object> data;
    static List<Map<String, Object>> stations;
    static byte[] mp3;
    static int pageSize;
    static final Map<String, Object> favourites = new ConcurrentHashMap<>(), customs = new ConcurrentHashMap<>(),
            bookmarks = new ConcurrentHashMap<>(), lastUpdates = new ConcurrentHashMap<>();
    /** Stations suggested for the catalog (GetCustomRadio "radiodata"); a request without it lists them. */
    static final List<Object> suggestions = new CopyOnWriteArrayList<>();
    /** Stream problems the player reported (GetRadarUrl "radar"); a request without it lists them. */
    static final List<Object> radars = new CopyOnWriteArrayList<>();
    /** Problems users reported (report_problem "report") and lyrics the viewers uploaded (StationsLyric "lyric"); a request without one lists them. */
    static final List<Object> reports = new CopyOnWriteArrayList<>(), lyrics = new CopyOnWriteArrayList<>();
    /** The push tokens registered (SyncData "synchro_data", decrypted); a request without one lists them. */
    static final List<Object> tokens = new CopyOnWriteArrayList<>();

    public static void main(String[] args) throws Exception {
        Path dir = Path.of(System.getProperty("catalog.data", "stubs/server/data"));
        data = (Map<String, Object>) Json.parse(Files.readString(dir.resolve("catalog.json")));
        stations = list(data.get("stations"));
        pageSize = ((Number) data.get("page_size")).intValue();
        mp3 = Files.readAllBytes(dir.resolve("loop.mp3"));
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        int lyricsPort = args.length > 1 ? Integer.parseInt(args[1]) : 80;
        start(port);
        try {
            start(lyricsPort);
        } catch (IOException e) {
            System.err.println("CatalogServer: no lyrics port " + lyricsPort + ": " + e);
        }
        System.out.println("CatalogServer: listening on " + port + " and " + lyricsPort);
    }

    static void start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 50);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", CatalogServer::handle);
        server.start();
    }

    static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            Map<String, String> form = new LinkedHashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), form);
            parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), form);
            if (path.startsWith("stream/")) {
                stream(ex, path.split("/")[1]);
            } else if (path.startsWith("radio/")) {
                playlist(ex, path.substring(6));
            } else if (path.endsWith("7.html")) {
                // SHOUTcast's 7.html lists current listeners, stream status, peak, maximum and
                // unique listeners, the bit rate and then the song title. Here every figure but
                // the title is fixed, whereas a SHOUTcast server reports its live counts.
                send(ex, 200, "text/html", "<html><body>1,1,3,100,1,32," + title(path.split("/")[0]) + "</body></html>");
            } else if (path.endsWith(".png")) {
                send(ex, 200, "image/png", image(path));
            } else if (path.equals("Android_Search_For_CloudRadio.php")) {
                String words = form.getOrDefault("search_words", "").trim(), text = "";
                for (Map.Entry<String, Object> e : map(data.get("lyrics")).entrySet()) {
                    if (e.getKey().equalsIgnoreCase(words)) text = (String) e.getValue();
                }
                json(ex, obj("Tracks", obj("lyrics", text.replace("\n", "<br>\n"))));
            } else if (path.startsWith("artwork/")) {
                artwork(ex, path.substring(8), form);
            } else {
                catalog(ex, path, form);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    // ===================== Catalog =====================

    static void catalog(HttpExchange ex, String path, Map<String, String> form) throws Exception {
        String maintenance = System.getenv().getOrDefault("CATALOG_MAINTENANCE", "");
        if (form.containsKey("maintenance")) {
            json(ex, obj("maintenance", maintenance));
            return;
        }
        if (!maintenance.isEmpty()) {
            send(ex, 503, "text/plain", maintenance);
            return;
        }
        int page = Integer.parseInt(form.getOrDefault("page", "0"));
        String field = form.isEmpty() ? "" : form.keySet().iterator().next();
        String value = form.getOrDefault(field, "");
        String[] used = new String[1];
        switch (path) {
            case "stations": case "stations/search":
                json(ex, stationList(stations, page, null));
                return;
            case "stations/country":
                reply(ex, path, field, filter("countryCode", value), page);
                return;
            case "stations/genre":
                reply(ex, path, field, filter("genre_id", value), page);
                return;
            case "stations/region":
                reply(ex, path, field, filter("region_id", value), page);
                return;
            case "stations/city":
                reply(ex, path, field, filter("city_id", value), page);
                return;
            case "stations/language":
                reply(ex, path, field, filter("language_id", value), page);
                return;
            case "stations/network":
                reply(ex, path, field, filter("network_id", value), page);
                return;
            case "stations/network_best": case "trending":
                reply(ex, path, field, byPopularity(filter(path.equals("trending") ? "countryCode" : "network_id", value)), page);
                return;
            case "trending/top":
                reply(ex, path, field, byPopularity(stations), page);
                return;
            case "stations/of_the_day":
                json(ex, stationList(List.of(stations.get(java.time.LocalDate.now().getDayOfYear() % stations.size())), 0, null));
                return;
            case "stations/search2": case "stations/search3": case "stations/search_auto":
                reply(ex, path, field, search(decrypt(value, used)), page);
                return;
            case "stations/local":
                local(ex, form, page);
                return;
            case "stations/latest": {
                long since = ((Number) map(Json.parse(decrypt(value, used))).get("timestamp")).longValue();
                List<Map<String, Object>> found = new ArrayList<>();
                for (Map<String, Object> s : stations) {
                    if (num(s, "updated_at") > since) {
                        Map<String, Object> copy = new LinkedHashMap<>(s);
                        copy.put("new_station", num(s, "added_at") > since ? "1" : "0");
                        copy.put("insert_or_update", num(s, "added_at") > since ? "insert" : "update");
                        found.add(copy);
                    }
                }
                reply(ex, path, field, found, page);
                return;
            }
            case "stations/last_check": {
                long since = ((Number) map(Json.parse(decrypt(value, used))).get("timestamp")).longValue();
                int insert = 0, update = 0;
                long last = 0;
                for (Map<String, Object> s : stations) {
                    if (num(s, "updated_at") > since) {
                        if (num(s, "added_at") > since) insert++; else update++;
                        last = Math.max(last, num(s, "updated_at"));
                    }
                }
                encrypted(ex, obj("insert", insert, "update", update, "last_update", String.valueOf(last)), used[0]);
                return;
            }
            case "countries": {
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> c : list(data.get("countries"))) {
                    if (value.isEmpty() || value.equalsIgnoreCase((String) c.get("continent"))) out.add(c);
                }
                json(ex, obj("Countries", out));
                return;
            }
            case "regions": {
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> r : list(data.get("regions"))) {
                    if (value.equals(r.get("country_id"))) {
                        Map<String, Object> copy = new LinkedHashMap<>(r);
                        copy.put("NBCities", String.valueOf(matching(list(data.get("cities")), "region_id", r.get("region_id")).size()));
                        out.add(copy);
                    }
                }
                json(ex, obj("regions", out));
                return;
            }
            case "cities":
                json(ex, obj("cities", matching(list(data.get("cities")), "region_id", value)));
                return;
            case "genres":
                json(ex, obj("genres", data.get("genres")));
                return;
            case "languages":
                json(ex, obj("languages", data.get("languages")));
                return;
            case "networks": {
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> n : list(data.get("networks"))) {
                    Map<String, Object> copy = new LinkedHashMap<>(n);
                    copy.put("counting", matching(stations, "network_id", n.get("network_id")).size());
                    out.add(copy);
                }
                json(ex, obj("networks", out));
                return;
            }
            case "version":
                json(ex, obj("version", data.get("version")));
                return;
            case "geoip":
                json(ex, data.get("geoip"));
                return;
            case "login":
                login(ex, decrypt(form.get("username"), used), decrypt(form.get("password"), new String[1]), used[0]);
                return;
            case "account/delete": {
                Map<String, Object> user = user(Long.parseLong(decrypt(form.get("user_id"), used).trim()));
                boolean ok = user != null && user.get("password").equals(decrypt(form.get("password"), new String[1]));
                if (ok) list(data.get("users")).remove(user);
                encrypted(ex, obj("Result", ok ? 1 : 0), used[0]);
                return;
            }
            case "account/register": {
                Map<String, Object> q = map(Json.parse(value));
                String name = decrypt((String) q.get("username"), used), mail = decrypt((String) q.get("email"), used);
                List<Map<String, Object>> users = list(data.get("users"));
                boolean taken = users.stream().anyMatch(u -> u.get("username").equals(name) || name.equals(u.get("email"))
                        || mail.equals(u.get("email")) || mail.equals(u.get("username")));
                if (!taken) {
                    users.add(obj("user_id", users.stream().mapToLong(u -> num(u, "user_id")).max().orElse(0) + 1,
                            "username", name, "email", mail, "password", decrypt((String) q.get("password"), used),
                            "active", false, "sync", true, "activation_code", q.get("code")));
                }
                json(ex, obj("Result", taken ? 0 : 1));
                return;
            }
            case "account/activate": {
                for (Map<String, Object> u : list(data.get("users"))) {
                    if (u.get("activation_code").equals(value)) u.put("active", true);
                }
                send(ex, 200, "text/html", "<html><body>Account activated.</body></html>");
                return;
            }
            case "token":
                if (value.isEmpty()) {
                    json(ex, obj("tokens", tokens));
                    return;
                }
                tokens.add(Json.parse(decrypt(value, used)));
                encrypted(ex, obj("Code", "1"), used[0]);
                return;
            case "sync/favourites/download": case "sync/favourites/upgrade": {
                Map<String, Object> request = map(Json.parse(value));
                // The upgrade refreshes the stations sent; the download gives the user's stored favourites.
                List<Object> ids = (List<Object>) (path.endsWith("upgrade") ? request.getOrDefault("StationsId", List.of())
                        : favourites.getOrDefault(String.valueOf(request.get("user_id")), List.of()));
                List<Map<String, Object>> found = new ArrayList<>();
                for (Map<String, Object> s : stations) {
                    List<Object> links = new ArrayList<>();
                    for (Map<String, Object> l : list(s.get("listen"))) {
                        if (ids.stream().anyMatch(id -> ((Number) id).longValue() == num(l, "link_id"))) links.add(l);
                    }
                    if (!links.isEmpty()) {
                        Map<String, Object> copy = new LinkedHashMap<>(s);
                        copy.put("listen", links);
                        found.add(copy);
                    }
                }
                json(ex, stationList(found, 0, LISTEN_KEYS.get(path + "?" + field)));
                return;
            }
            case "sync/favourites/upload":
                json(ex, store(favourites, map(Json.parse(value)), "StationsId"));
                return;
            case "sync/custom/upload":
                json(ex, store(customs, map(Json.parse(value)), "StationsId"));
                return;
            case "sync/custom/download": {
                Object id = String.valueOf(map(Json.parse(value)).get("user_id"));
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> s : list(customs.getOrDefault(id, List.of()))) {
                    Map<String, Object> station = new LinkedHashMap<>();
                    for (String key : List.of("url", "name", "location", "region", "city", "genre", "language",
                            "description", "bitrate", "logourl", "media_type", "website")) {
                        station.put(key, s.getOrDefault(key.equals("media_type") ? "mediatype" : key, ""));
                    }
                    out.add(station);
                }
                json(ex, obj("Station", out));
                return;
            }
            case "sync/bookmarks/upload":
                json(ex, store(bookmarks, map(Json.parse(value)), "Songs"));
                return;
            case "sync/bookmarks/download": {
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> song : list(bookmarks.getOrDefault(decrypt(value, used).trim(), List.of()))) {
                    out.add(obj("song", song.get("song_name"), "station_code", song.get("station_code"),
                            "radioname", song.get("server_name"), "artwork_link", song.get("artwork_link"),
                            "added_at", String.valueOf(song.get("added_at"))));
                }
                json(ex, obj("bookmarks", out));
                return;
            }
            case "sync2/favourites":
                sync2(ex, favourites, decrypt(value, used), "StationsId", "last_update", used[0]);
                return;
            case "sync2/bookmarks":
                sync2(ex, bookmarks, decrypt(value, used), "Songs", "last_update_bookmark", used[0]);
                return;
            case "sync2/custom":
                sync2(ex, customs, decrypt(value, used), "StationsId", "last_update_custom_radio", used[0]);
                return;
            case "suggest":
                if (!value.isEmpty()) suggestions.add(Json.parse(value));
                json(ex, value.isEmpty() ? obj("suggestions", suggestions) : obj("done", "1"));
                return;
            case "radar":
                if (!value.isEmpty()) radars.add(Json.parse(value));
                json(ex, value.isEmpty() ? obj("radars", radars) : obj("done", "1"));
                return;
            case "lyric": case "report": {
                List<Object> kept = path.equals("lyric") ? lyrics : reports;
                if (!value.isEmpty()) kept.add(Json.parse(value));
                json(ex, value.isEmpty() ? obj(path + "s", kept) : obj("done", "1"));
                return;
            }
            default:
                send(ex, 404, "text/plain", "no such path: " + path);
        }
    }

    static void reply(HttpExchange ex, String path, String field, List<Map<String, Object>> found, int page) throws IOException {
        json(ex, stationList(found, page, LISTEN_KEYS.get(path + "?" + field)));
    }

    static List<Map<String, Object>> filter(String key, String value) {
        return matching(stations, key, value);
    }

    static List<Map<String, Object>> matching(List<Map<String, Object>> items, String key, Object value) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> item : items) {
            if (String.valueOf(item.get(key)).equalsIgnoreCase(String.valueOf(value))) out.add(item);
        }
        return out;
    }

    static List<Map<String, Object>> byPopularity(List<Map<String, Object>> items) {
        List<Map<String, Object>> out = new ArrayList<>(items);
        out.sort(Comparator.comparingLong(s -> -num(s, "popularity")));
        return out;
    }

    /** Search words (all must appear) and, when filter_enabled is "true", country, language and genre ("0" = any). */
    static List<Map<String, Object>> search(String request) {
        Map<String, Object> q = request.trim().startsWith("{") ? map(Json.parse(request)) : Map.of("Words", request);
        boolean filters = "true".equals(q.get("filter_enabled"));
        Predicate<Map<String, Object>> ok = s -> {
            String text = (s.get("name") + " " + s.get("slogan") + " " + s.get("genre_name") + " " + s.get("location")
                    + " " + s.get("description")).toLowerCase(Locale.ROOT);
            for (String word : String.valueOf(q.getOrDefault("Words", "")).toLowerCase(Locale.ROOT).split("\\s+")) {
                if (!text.contains(word)) return false;
            }
            return !filters || (any(q.get("GetCountry"), s.get("countryCode")) && any(q.get("GetCodeLang"), s.get("language_id"))
                    && any(q.get("GetCodeGenre"), s.get("genre_id")));
        };
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> s : stations) if (ok.test(s)) out.add(s);
        return out;
    }

    static boolean any(Object wanted, Object value) {
        String w = wanted == null ? "" : wanted.toString();
        return w.isEmpty() || w.equals("0") || w.equalsIgnoreCase(String.valueOf(value));
    }

    /** The local stations: "data" {"iso","city"} gives Station[]; the older "words"=ISO gives the older shape. */
    static void local(HttpExchange ex, Map<String, String> form, int page) throws IOException {
        if (form.containsKey("data")) {
            Map<String, Object> q = map(Json.parse(form.get("data")));
            List<Map<String, Object>> found = filter("countryCode", String.valueOf(q.get("iso")));
            String city = String.valueOf(q.getOrDefault("city", ""));
            if (!city.isEmpty() && !matching(found, "city", city).isEmpty()) found = matching(found, "city", city);
            json(ex, stationList(found, page, null));
            return;
        }
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> s : page(filter("countryCode", form.getOrDefault("words", "")), page)) {
            Map<String, Object> l = list(s.get("listen")).get(0);
            out.add(obj("id", s.get("id"), "server_name", s.get("name"), "listen_url", l.get("listen_url"),
                    "server_type", "audio/mpeg", "bitrate", l.get("bitrate"), "genre", s.get("genre_name"),
                    "description", s.get("description"), "logo_id", String.valueOf(s.get("id")), "logo_url", s.get("logo")));
        }
        json(ex, obj("Station", out));
    }

    static List<Map<String, Object>> page(List<Map<String, Object>> items, int page) {
        int from = Math.min(items.size(), Math.max(0, page) * pageSize);
        return items.subList(from, Math.min(items.size(), from + pageSize));
    }

    /** One page of stations in the app's shape, each listen_url encrypted with the caller's key (if any). */
    static Map<String, Object> stationList(List<Map<String, Object>> items, int page, String listenKey) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> s : page(items, page)) {
            Map<String, Object> copy = new LinkedHashMap<>(s);
            List<Object> links = new ArrayList<>();
            for (Map<String, Object> l : list(s.get("listen"))) {
                Map<String, Object> link = new LinkedHashMap<>(l);
                if (listenKey != null) link.put("listen_url", encrypt((String) l.get("listen_url"), listenKey));
                links.add(link);
            }
            copy.put("listen", links);
            out.add(copy);
        }
        return obj("Station", out);
    }

    /** Result 1 and the user's id for the name and password of an activated account, else Result 0 and -1. */
    static void login(HttpExchange ex, String username, String password, String key) throws IOException {
        int result = 0;
        long id = -1;
        for (Map<String, Object> u : list(data.get("users"))) {
            if (u.get("username").equals(username) && u.get("password").equals(password)
                    && Boolean.TRUE.equals(u.get("active"))) {
                result = 1;
                id = num(u, "user_id");
            }
        }
        encrypted(ex, obj("Result", result, "User_id", id), key);
    }

    static Map<String, Object> user(Object id) {
        for (Map<String, Object> u : list(data.get("users"))) {
            if (String.valueOf(u.get("user_id")).equals(String.valueOf(id))) return u;
        }
        return null;
    }

    /** Upload of a user's list: clear 1 replaces what is stored, clear 0 adds to it. Code -2: unknown user. */
    static Map<String, Object> store(Map<String, Object> store, Map<String, Object> request, String field) {
        String id = String.valueOf(request.get("user_id"));
        if (user(id) == null) return obj("Result", "unknown user", "Code", "-2", "Count", "0");
        LinkedHashSet<Object> items = new LinkedHashSet<>();
        if (!"1".equals(String.valueOf(request.get("clear")))) items.addAll(list(store.getOrDefault(id, List.of())));
        items.addAll(list(request.getOrDefault(field, List.of())));
        store.put(id, new ArrayList<>(items));
        lastUpdates.put(field + id, System.currentTimeMillis() / 1000);
        return obj("Result", "stored", "Code", "1", "Count", String.valueOf(items.size()));
    }

    /** Two-way sync: -5 sync off for the user, 1 the server's copy is newer, 0 nothing changed, 2 stored. */
    static void sync2(HttpExchange ex, Map<String, Object> store, String body, String field, String stamp, String key)
            throws IOException {
        Map<String, Object> request = map(Json.parse(body));
        String id = String.valueOf(request.get("user_id"));
        Map<String, Object> user = user(id);
        String stated = String.valueOf(request.getOrDefault(stamp, "0"));
        long client = stated.matches("\\d+") ? Long.parseLong(stated) : 0;
        long server = ((Number) lastUpdates.getOrDefault(field + id, 0L)).longValue();
        String code;
        if (user == null || !Boolean.TRUE.equals(user.get("sync"))) {
            code = "-5";
        } else if (server > client) {
            code = "1";
        } else if (list(request.getOrDefault(field, List.of())).equals(store.getOrDefault(id, List.of()))) {
            code = "0";
        } else {
            store.put(id, list(request.get(field)));
            server = System.currentTimeMillis() / 1000;
            lastUpdates.put(field + id, server);
            code = "2";
        }
        encrypted(ex, obj("Code", code, "last_update", String.valueOf(server)), key);
    }

    // ===================== Streams and playlists =====================

    static String title(String code) {
        List<Object> songs = (List<Object>) data.get("songs");
        return (String) songs.get((int) ((System.currentTimeMillis() / 20000 + Math.abs(code.hashCode())) % songs.size()));
    }

    /** The MP3 looped at its bit rate; with "Icy-MetaData: 1" a StreamTitle block every icy-metaint bytes. */
    static void stream(HttpExchange ex, String code) throws IOException {
        boolean icy = "1".equals(ex.getRequestHeaders().getFirst("Icy-MetaData"));
        int metaint = 8192, bytesPerSecond = 4000;
        ex.getResponseHeaders().set("Content-Type", "audio/mpeg");
        ex.getResponseHeaders().set("icy-name", code);
        ex.getResponseHeaders().set("icy-br", "32");
        // In lower case, as stream servers send it (set() would send "Icy-metaint"; putAll keeps the case)
        if (icy) ex.getResponseHeaders().putAll(Map.of("icy-metaint", List.of(String.valueOf(metaint))));
        // HttpServer always answers with an HTTP/1.1 status line, while SHOUTcast v1 servers send
        // "ICY 200 OK". A length of 0 also makes HttpServer send the body in chunked transfer
        // encoding, which SHOUTcast and Icecast streams do not use.
        ex.sendResponseHeaders(200, 0);
        OutputStream out = ex.getResponseBody();
        int position = 0, untilMeta = metaint;
        long started = System.currentTimeMillis(), sent = 0;
        try {
            while (true) {
                int n = Math.min(1000, Math.min(mp3.length - position, icy ? untilMeta : Integer.MAX_VALUE));
                out.write(mp3, position, n);
                position = (position + n) % mp3.length;
                sent += n;
                untilMeta -= n;
                if (icy && untilMeta == 0) {
                    byte[] meta = ("StreamTitle='" + title(code) + "';").getBytes(StandardCharsets.UTF_8);
                    int blocks = (meta.length + 15) / 16;
                    byte[] block = new byte[1 + blocks * 16];
                    block[0] = (byte) blocks;
                    System.arraycopy(meta, 0, block, 1, meta.length);
                    out.write(block);
                    untilMeta = metaint;
                }
                out.flush();
                long ahead = sent * 1000 / bytesPerSecond - (System.currentTimeMillis() - started);
                if (ahead > 2000) Thread.sleep(ahead - 2000);
            }
        } catch (IOException | InterruptedException e) {
            // the listener went away
        }
    }

    static void playlist(HttpExchange ex, String file) throws IOException {
        String code = file.replaceFirst("\\.\\w+$", "");
        String url = "http://" + ex.getRequestHeaders().getFirst("Host") + "/stream/" + code;
        if (file.endsWith(".pls")) {
            send(ex, 200, "audio/x-scpls", "[playlist]\nNumberOfEntries=1\nFile1=" + url + "\nTitle1=" + code + "\nLength1=-1\nVersion=2\n");
        } else if (file.endsWith(".m3u")) {
            send(ex, 200, "audio/x-mpegurl", "#EXTM3U\n#EXTINF:-1," + code + "\n" + url + "\n");
        } else {
            send(ex, 200, "video/x-ms-asf", "<asx version=\"3.0\">\n<title>" + code + "</title>\n<entry>\n<ref href=\"" + url
                    + "\"/>\n</entry>\n</asx>\n");
        }
    }

    // ===================== Artwork =====================

    static void artwork(HttpExchange ex, String kind, Map<String, String> form) throws IOException {
        String base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/images/art/";
        String query = kind.equals("lastfm") ? form.getOrDefault("artist", "") + " - " + form.getOrDefault("track", "")
                : form.getOrDefault(kind.equals("itunes") ? "term" : "q", "");
        String song = null;
        for (Object s : (List<Object>) data.get("songs")) {
            String[] parts = ((String) s).split(" - ");
            String q = query.toLowerCase(Locale.ROOT);
            if (q.contains(parts[0].toLowerCase(Locale.ROOT)) && q.contains(parts[1].toLowerCase(Locale.ROOT))) song = (String) s;
        }
        String image = song == null ? null : base + song.replaceAll("[^A-Za-z0-9]+", "_") + ".png";
        if (kind.equals("itunes")) {
            // The iTunes Search API can return many matches, each with many fields such as track
            // and artist names and prices. Here there is at most one result with four fields, and
            // only when the term holds both the artist and the title of a listed song; the last
            // such song wins.
            List<Object> results = song == null ? List.of() : List.of(obj("artworkUrl100", image,
                    "collectionName", song.split(" - ")[1] + " (Single)", "artistViewUrl", base, "trackViewUrl", base));
            json(ex, obj("resultCount", results.size(), "results", results));
        } else if (kind.equals("lastfm")) {
            if (song == null) {
                json(ex, obj("error", 6, "message", "Track not found"));
                return;
            }
            List<Object> images = new ArrayList<>();
            for (String size : new String[]{"small", "medium", "large", "extralarge"}) images.add(obj("#text", image, "size", size));
            // Last.fm's track.getInfo reply carries more fields, such as listeners, play count and
            // tags. Here only the name, artist, album with its four image sizes and the wiki
            // content are given, and all four images share one URL.
            json(ex, obj("track", obj("name", song.split(" - ")[1], "artist", obj("name", song.split(" - ")[0]),
                    "album", obj("title", song.split(" - ")[1], "image", images),
                    "wiki", obj("content", song + " is a song made up for this stand-in."))));
        } else {
            List<Object> results = song == null ? List.of() : List.of(obj("url", image));
            json(ex, obj("responseData", obj("results", results), "responseStatus", 200));
        }
    }

    /** A 300x300 picture whose colours come from its name. */
    static byte[] image(String path) throws IOException {
        int hash = path.hashCode();
        BufferedImage img = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(hash & 0xffffff));
        g.fillRect(0, 0, 300, 300);
        g.setColor(new Color(~hash & 0xffffff));
        g.fillOval(75, 75, 150, 150);
        g.dispose();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(img, "png", bytes);
        return bytes.toByteArray();
    }

    // ===================== Security, forms, JSON =====================

    static String encrypt(String plain, String key) {
        try {
            return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE, key).doFinal(plain.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The value decrypted with the first of KEYS that fits (its key in used[0]); the value itself if none does. */
    static String decrypt(String value, String[] used) {
        byte[] bytes;
        try {
            bytes = Base64.getDecoder().decode(value.trim());
        } catch (Exception e) {
            return value;
        }
        for (String key : KEYS) {
            try {
                String plain = new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(bytes), StandardCharsets.UTF_8);
                if (!plain.isEmpty() && plain.chars().allMatch(c -> c >= 32 || c == '\n' || c == '\t') && !plain.contains("\uFFFD")) {
                    used[0] = key;
                    return plain;
                }
            } catch (Exception e) {
                // not this key
            }
        }
        return value;
    }

    static Cipher cipher(int mode, String key) throws Exception {
        byte[] k = key.getBytes(StandardCharsets.UTF_8);
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(mode, new SecretKeySpec(k, "AES"), new IvParameterSpec(k));
        return c;
    }

    static void parseForm(String text, Map<String, String> form) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            form.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    static void json(HttpExchange ex, Object value) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", Json.write(value));
    }

    static void encrypted(HttpExchange ex, Object value, String key) throws IOException {
        send(ex, 200, "text/plain", encrypt(Json.write(value), key == null ? KEYS[0] : key));
    }

    static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        send(ex, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
    }

    static Map<String, Object> obj(Object... pairs) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) m.put((String) pairs[i], pairs[i + 1]);
        return m;
    }

    static Map<String, Object> map(Object o) {
        return (Map<String, Object>) o;
    }

    static List<Map<String, Object>> list(Object o) {
        return (List<Map<String, Object>>) o;
    }

    static long num(Map<String, Object> m, String key) {
        return ((Number) m.get(key)).longValue();
    }

    /** Just enough JSON for the data file and the app's requests. */
    static class Json {
        final String s;
        int i;

        Json(String s) {
            this.s = s;
        }

        static Object parse(String text) {
            Json p = new Json(text);
            Object v = p.value();
            p.space();
            if (p.i != text.length()) throw new IllegalArgumentException("JSON: extra text at " + p.i);
            return v;
        }

        void space() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
        }

        Object value() {
            space();
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> m = new LinkedHashMap<>();
                i++;
                space();
                if (s.charAt(i) == '}') { i++; return m; }
                while (true) {
                    space();
                    String k = string();
                    space();
                    i++; // ':'
                    m.put(k, value());
                    space();
                    if (s.charAt(i++) == '}') return m;
                }
            }
            if (c == '[') {
                List<Object> l = new ArrayList<>();
                i++;
                space();
                if (s.charAt(i) == ']') { i++; return l; }
                while (true) {
                    l.add(value());
                    space();
                    if (s.charAt(i++) == ']') return l;
                }
            }
            if (c == '"') return string();
            for (String word : new String[]{"true", "false", "null"}) {
                if (s.startsWith(word, i)) {
                    i += word.length();
                    return word.equals("null") ? null : Boolean.valueOf(word);
                }
            }
            int start = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
            String n = s.substring(start, i);
            return n.matches("-?\\d+") ? (Number) Long.parseLong(n) : (Number) Double.parseDouble(n);
        }

        String string() {
            StringBuilder b = new StringBuilder();
            i++;
            while (s.charAt(i) != '"') {
                char c = s.charAt(i++);
                if (c == '\\') {
                    char e = s.charAt(i++);
                    switch (e) {
                        case 'n': b.append('\n'); break;
                        case 't': b.append('\t'); break;
                        case 'r': b.append('\r'); break;
                        case 'b': b.append('\b'); break;
                        case 'f': b.append('\f'); break;
                        case 'u': b.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; break;
                        default: b.append(e);
                    }
                } else {
                    b.append(c);
                }
            }
            i++;
            return b.toString();
        }

        static String write(Object v) {
            if (v == null) return "null";
            if (v instanceof String) {
                StringBuilder b = new StringBuilder("\"");
                for (char c : ((String) v).toCharArray()) {
                    if (c == '"' || c == '\\') b.append('\\').append(c);
                    else if (c < 32) b.append(String.format("\\u%04x", (int) c));
                    else b.append(c);
                }
                return b.append('"').toString();
            }
            if (v instanceof Map) {
                StringBuilder b = new StringBuilder("{");
                for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                    if (b.length() > 1) b.append(',');
                    b.append(write(String.valueOf(e.getKey()))).append(':').append(write(e.getValue()));
                }
                return b.append('}').toString();
            }
            if (v instanceof List) {
                StringBuilder b = new StringBuilder("[");
                for (Object o : (List<?>) v) {
                    if (b.length() > 1) b.append(',');
                    b.append(write(o));
                }
                return b.append(']').toString();
            }
            return String.valueOf(v);
        }
    }
}
