// Stand-in: a small local replacement for the HTTP APIs the app calls but that cannot be reached
// here (the showapi hot-word API ali-hotword.showapi.com/wordList, the showapi weather API
// ali-weather.showapi.com/gps-to-weather and the barcode lookup api.tanshuapi.com/api/barcode/v1/index).
// It answers each request from its data files in stubs/server/data by the request's parameters:
// hotwords.json (keyed by channel tab), weather.json (keyed by "lng,lat"; the nearest entry is
// answered) and barcode.json (keyed by barcode), each a JSON object with one member per line.
// JDK only, run as a single source file from the repository root:
// `java stubs/server/ApiServer.java [port]` (default 8089), then start the app with
// -Dapi.base=http://127.0.0.1:<port>.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class ApiServer {

    static Path dataDir;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        dataDir = Files.isDirectory(Path.of("stubs/server/data")) ? Path.of("stubs/server/data") : Path.of("data");
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/wordList", ApiServer::wordList);
        server.createContext("/gps-to-weather", ApiServer::weather);
        server.createContext("/api/barcode/v1/index", ApiServer::barcode);
        server.start();
        System.out.println("ApiServer on http://127.0.0.1:" + port + ", data from " + dataDir.toAbsolutePath());
    }

    /** GET /wordList?tab=KEY: the channel's hot words in the showapi shape. */
    static void wordList(HttpExchange exchange) throws IOException {
        String tab = params(exchange.getRequestURI().getRawQuery()).get("tab");
        String list = entries("hotwords.json").get(tab);
        send(exchange, list == null
                ? "{\"showapi_res_code\":0,\"showapi_res_error\":\"\",\"showapi_res_body\":{\"ret_code\":-1,\"remark\":\"unknown tab\"}}"
                : "{\"showapi_res_code\":0,\"showapi_res_error\":\"\",\"showapi_res_body\":{\"ret_code\":0,\"list\":" + list + "}}");
    }

    /** GET /gps-to-weather?lng=&lat=: the weather of the data entry nearest to the point. */
    static void weather(HttpExchange exchange) throws IOException {
        Map<String, String> query = params(exchange.getRequestURI().getRawQuery());
        String body = null;
        try {
            double lng = Double.parseDouble(query.get("lng"));
            double lat = Double.parseDouble(query.get("lat"));
            double best = Double.MAX_VALUE;
            for (Map.Entry<String, String> entry : entries("weather.json").entrySet()) {
                String[] point = entry.getKey().split(",");
                double dx = Double.parseDouble(point[0]) - lng;
                double dy = Double.parseDouble(point[1]) - lat;
                if (dx * dx + dy * dy < best) {
                    best = dx * dx + dy * dy;
                    body = entry.getValue();
                }
            }
        } catch (RuntimeException badOrMissingPoint) {
            body = null;
        }
        send(exchange, body == null
                ? "{\"showapi_res_code\":0,\"showapi_res_error\":\"\",\"showapi_res_body\":{\"ret_code\":-1,\"remark\":\"bad lng/lat\"}}"
                : "{\"showapi_res_code\":0,\"showapi_res_error\":\"\",\"showapi_res_body\":{\"ret_code\":0," + body.trim().substring(1) + "}");
    }

    /** POST /api/barcode/v1/index with form field barcode: the product of that code, or code 0. */
    static void barcode(HttpExchange exchange) throws IOException {
        String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String product = entries("barcode.json").get(params(form).get("barcode"));
        send(exchange, product == null
                ? "{\"code\":0,\"msg\":\"未查询到该商品信息\",\"data\":null}"
                : "{\"code\":1,\"msg\":\"ok\",\"data\":" + product + "}");
    }

    static Map<String, String> params(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw != null && !raw.isEmpty()) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    static void send(HttpExchange exchange, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * Reads a data file: one JSON object with one member per line. Returns its members as key ->
     * the value's JSON text, unchanged.
     */
    static Map<String, String> entries(String file) throws IOException {
        Map<String, String> map = new LinkedHashMap<>();
        for (String line : Files.readAllLines(dataDir.resolve(file), StandardCharsets.UTF_8)) {
            int keyEnd = line.indexOf("\":");
            if (keyEnd > 0) {
                String value = line.substring(keyEnd + 2).trim();
                map.put(line.substring(line.indexOf('"') + 1, keyEnd), value.endsWith(",") ? value.substring(0, value.length() - 1) : value);
            }
        }
        return map;
    }
}
