// Stand-in of the ad network's server, for the tests and the start command; serves this machine only (127.0.0.1).
// Protocol: /config?pub=, /index.php?pub=, /img/<file>, /stats?... ; data from stubs/inventory.json and stubs/<image>.
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

public class AdServerStub {
    private final List<Map<String, String>> stats = Collections.synchronizedList(new ArrayList<>());
    private HttpServer server;
    private JSONObject inventory;

    public AdServerStub start() throws IOException {
        try {
            inventory = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/inventory.json")), StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException(e);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public List<Map<String, String>> stats() {
        synchronized (stats) {
            return new ArrayList<>(stats);
        }
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            if (path.equals("/config")) {
                JSONObject placements = inventory.getJSONObject("placements");
                if (!placements.has(q.get("pub"))) {
                    send(ex, 404, "{\"code\":404,\"msg\":\"unknown placement\"}".getBytes(StandardCharsets.UTF_8));
                } else {
                    reply(ex, new JSONObject().put("ads", placements.getJSONArray(q.get("pub"))));
                }
            } else if (path.equals("/index.php")) {
                JSONObject slots = inventory.getJSONObject("slots");
                if (!slots.has(q.get("pub"))) {
                    send(ex, 200, "{\"code\":404,\"msg\":\"no ad\"}".getBytes(StandardCharsets.UTF_8));
                } else {
                    JSONObject slot = slots.getJSONObject(q.get("pub"));
                    reply(ex, new JSONObject().put("campaign_id", slot.getString("campaign_id"))
                            .put("image_url", url() + "/img/" + slot.getString("image"))
                            .put("click_url", slot.getString("click_url")));
                }
            } else if (path.startsWith("/img/")) {
                Path file = Paths.get("stubs", path.substring(5));
                if (Files.isRegularFile(file)) {
                    send(ex, 200, Files.readAllBytes(file));
                } else {
                    send(ex, 404, new byte[0]);
                }
            } else if (path.equals("/stats")) {
                stats.add(q);
                send(ex, 200, "{\"code\":0}".getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, new byte[0]);
            }
        } catch (JSONException e) {
            send(ex, 500, new byte[0]);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    private static void reply(HttpExchange ex, JSONObject data) throws IOException, JSONException {
        JSONObject body = new JSONObject().put("code", 0).put("msg", "ok").put("data", data);
        send(ex, 200, body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, byte[] body) throws IOException {
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
