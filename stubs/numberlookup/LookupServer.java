// Stand-in for the number lookup web service: a small HTTP server on 127.0.0.1 that answers
// /lookup/searchsdk from its data file and remembers what /lookup/report sends.
package numberlookup;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LookupServer {

    private final HttpServer server;

    /** Entries by number. Guarded by this. */
    private final Map<String, JSONObject> numbers = new HashMap<String, JSONObject>();

    /** Reported numbers in order. Guarded by this. */
    private final List<String> reported = new ArrayList<String>();

    private LookupServer(HttpServer server) {
        this.server = server;
    }

    /** Loads the entries of dataFile (a JSON array) and serves them on a free port. */
    public static LookupServer start(File dataFile) throws IOException {
        HttpServer httpServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        final LookupServer lookup = new LookupServer(httpServer);
        try {
            JSONArray entries = new JSONArray(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
            for (int i = 0; i < entries.length(); i++) {
                JSONObject entry = entries.getJSONObject(i);
                lookup.numbers.put(entry.getString("number"), entry);
            }
        } catch (JSONException e) {
            throw new IOException("bad data file " + dataFile, e);
        }
        httpServer.createContext("/lookup/searchsdk", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                lookup.lookup(exchange);
            }
        });
        httpServer.createContext("/lookup/report", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                lookup.report(exchange);
            }
        });
        httpServer.start();
        return lookup;
    }

    /** "http://127.0.0.1:PORT" */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Numbers reported so far, in order. */
    public synchronized List<String> reportedNumbers() {
        return new ArrayList<String>(reported);
    }

    /** 200 with the number's entry, or 404 when it is not held. */
    private void lookup(HttpExchange exchange) throws IOException {
        String number = query(exchange).get("number");
        String body;
        synchronized (this) {
            JSONObject entry = numbers.get(number);
            body = entry == null ? null : entry.toString();
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        } else {
            send(exchange, body);
        }
    }

    /** Stores the reported tag and type for the number (adding it when new); answers {}. */
    private void report(HttpExchange exchange) throws IOException {
        Map<String, String> q = query(exchange);
        String number = q.get("number");
        try {
            synchronized (this) {
                JSONObject entry = numbers.get(number);
                if (entry == null) {
                    entry = new JSONObject().put("number", number);
                    numbers.put(number, entry);
                }
                if (q.containsKey("tag")) {
                    entry.put("tag", q.get("tag"));
                }
                if (q.containsKey("type")) {
                    entry.put("type", Integer.parseInt(q.get("type")));
                }
                reported.add(number);
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        send(exchange, "{}");
    }

    private static void send(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /** Decoded query pairs; empty pairs (from "&&") are skipped. */
    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> pairs = new HashMap<String, String>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw == null) {
            return pairs;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            pairs.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return pairs;
    }
}
