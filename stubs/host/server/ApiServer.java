// Stand-in for the app's API server: answers the /api.php calls from a small JSON data file, AES-encrypted.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selritra.moveapp.app.App;
import com.selritra.moveapp.utils.AESCrypt;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

public class ApiServer {
    static final int PAGE_SIZE = 3;
    private static final List<Map<String, String>> HITS = Collections.synchronizedList(new ArrayList<>());
    private static String dataFile;
    private static HttpServer server;
    private static JsonObject data;

    public static void main(String[] args) throws Exception {
        if (args.length > 0) dataFile = args[0];
        start(18088);
        System.out.println("API server on http://127.0.0.1:18088/");
        Thread.currentThread().join();
    }

    public static synchronized void start(int port) {
        if (server != null) return;
        try (Reader in = dataFile != null ? Files.newBufferedReader(Path.of(dataFile))
                : new InputStreamReader(ApiServer.class.getResourceAsStream("api-data.json"), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(in).getAsJsonObject();
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/", ApiServer::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    public static List<Map<String, String>> hits() {
        synchronized (HITS) {
            return new ArrayList<>(HITS);
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath().replaceAll("/+$", "");
            if (path.startsWith("/img/")) {
                boolean gif = path.endsWith(".gif");
                send(ex, 200, gif ? "image/gif" : "image/png", image(gif));
                return;
            }
            Map<String, String> p = params(ex.getRequestURI().getRawQuery());
            p.putAll(params(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            JsonElement answer = switch (path) {
                case "/api.php/appapivip/ads" -> find("ads", "cid", p.get("cid"));
                case "/api.php/appapivip/banner" -> list(data.get("banners"));
                case "/api.php/appapivip/indexvod" -> index();
                case "/api.php/appapivip/gettypedata" -> typeData(p);
                case "/api.php/appapivip/vod" -> detail(p.get("ids"));
                case "/api.php/appapivip/type" -> list(data.get("types"));
                case "/api.php/appapivip/app_check" -> data.get("appVersion");
                case "/api.php/statistics/tj" -> track(p);
                default -> null;
            };
            if (answer == null && !path.startsWith("/api.php/")) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            JsonObject env = new JsonObject();
            env.addProperty("code", answer == null ? 0 : 1);
            env.addProperty("msg", answer == null ? "not found" : "ok");
            env.addProperty("data", answer == null ? "" : new AESCrypt().encrypt(answer.toString(), App.NWSJ));
            send(ex, 200, "application/json; charset=utf-8", env.toString().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    private static Map<String, String> params(String s) {
        Map<String, String> p = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) return p;
        for (String kv : s.split("&")) {
            String[] a = kv.split("=", 2);
            p.put(URLDecoder.decode(a[0], StandardCharsets.UTF_8), a.length > 1 ? URLDecoder.decode(a[1], StandardCharsets.UTF_8) : "");
        }
        return p;
    }

    private static JsonObject list(JsonElement items) {
        JsonObject o = new JsonObject();
        o.add("list", items);
        return o;
    }

    private static JsonObject find(String set, String key, String value) {
        for (JsonElement e : data.getAsJsonArray(set)) {
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) return e.getAsJsonObject();
        }
        return set.equals("ads") ? new JsonObject() : null;
    }

    private static JsonObject move(JsonObject m, boolean details) {
        JsonObject o = new JsonObject();
        for (String k : details ? new String[]{"vodId", "vodName", "vodPic", "vodContent"} : new String[]{"vodId", "vodName", "vodPic"}) {
            o.add(k, m.get(k));
        }
        return o;
    }

    private static JsonArray moves(String typeId, boolean hotOnly) {
        JsonArray a = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("movies")) {
            JsonObject m = e.getAsJsonObject();
            if ((typeId == null || m.get("typeId").getAsString().equals(typeId)) && (!hotOnly || m.get("hot").getAsBoolean())) {
                a.add(move(m, false));
            }
        }
        return a;
    }

    private static JsonObject index() {
        JsonObject o = new JsonObject();
        o.add("rebo", moves(null, true));
        o.add("new", moves(null, false));
        JsonArray types = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("types")) {
            JsonObject t = e.getAsJsonObject().deepCopy();
            t.add("list", moves(t.get("typeId").getAsString(), false));
            types.add(t);
        }
        o.add("type", types);
        return o;
    }

    private static JsonObject typeData(Map<String, String> p) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("movies")) {
            JsonObject m = e.getAsJsonObject();
            boolean ok = matches(p.get("type_id"), m.get("typeId").getAsString())
                    && matches(p.get("class"), m.get("class").getAsString())
                    && matches(p.get("area"), m.get("area").getAsString())
                    && matches(p.get("lang"), m.get("lang").getAsString())
                    && matches(p.get("year"), m.get("year").getAsString())
                    && (p.get("wd") == null || m.get("vodName").getAsString().contains(p.get("wd")));
            if (ok) found.add(m);
        }
        String ps = p.get("page");
        int page = ps == null || ps.isEmpty() ? 1 : Math.max(1, Integer.parseInt(ps));
        JsonArray a = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(found.size(), page * PAGE_SIZE); i++) a.add(move(found.get(i), false));
        JsonObject o = new JsonObject();
        o.add("data", a);
        o.addProperty("hasMore", page * PAGE_SIZE < found.size());
        return o;
    }

    private static boolean matches(String wanted, String value) {
        return wanted == null || wanted.isEmpty() || wanted.equals("0") || wanted.equals("全部") || wanted.equals(value);
    }

    private static JsonObject detail(String ids) {
        JsonObject m = find("movies", "vodId", ids);
        return m == null ? null : move(m, true);
    }

    private static JsonObject track(Map<String, String> p) {
        HITS.add(p);
        System.out.println("statistics/tj " + p);
        return new JsonObject();
    }

    private static byte[] image(boolean gif) throws IOException {
        BufferedImage img = new BufferedImage(16, 16, gif ? BufferedImage.TYPE_BYTE_INDEXED : BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 16; x++) for (int y = 0; y < 16; y++) img.setRGB(x, y, gif ? 0xCC3333 : 0x3366CC);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, gif ? "gif" : "png", out);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
    }
}
