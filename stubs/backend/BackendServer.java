/*
 * Stand-in for the app's backend (api.backend.example and the image server fashion-images.example,
 * which can't be had here): a small HTTP server over the data in stubs/backend/data. The app's URLs stay
 * as written: the JVM's proxy settings (http.proxyHost=localhost, http.proxyPort=its port) bring the
 * requests here with absolute URIs, and it routes on their path.
 *   GET  /v1/tables/{table}/{id}       {"status":"1","data":[items with id > {id}]}, "0" for an unknown table
 *   POST /v1/admob {"bundle","appname"} counts that bundle's clicks and answers {"bundle","count"}
 *   GET  /v1/downloadimage/{image}[?width=&height=]  the picture, scaled when a size > 0 is given
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

public class BackendServer {

    private static final File DATA = new File("stubs/backend/data");
    private static final Map<String, Integer> sClicks = new HashMap<>();
    private static HttpServer sServer;

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("backend.port", "10010")));
    }

    /** Starts the server on this machine's loopback address, once. */
    public static synchronized void start(int port) throws IOException {
        if (sServer != null) return;
        sServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        sServer.createContext("/v1/tables/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String[] parts = exchange.getRequestURI().getPath().split("/");
                File table = parts.length == 5 ? new File(DATA, parts[3] + ".json") : null;
                JsonObject answer = new JsonObject();
                if (table == null || !table.isFile()) {
                    answer.addProperty("status", "0");
                } else {
                    int lastId = Integer.parseInt(parts[4]);
                    JsonArray data = new JsonArray();
                    try (FileReader reader = new FileReader(table)) {
                        for (JsonElement item : JsonParser.parseReader(reader).getAsJsonArray()) {
                            if (item.getAsJsonObject().get("id").getAsInt() > lastId) data.add(item);
                        }
                    }
                    answer.addProperty("status", "1");
                    answer.add("data", data);
                }
                send(exchange, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
            }
        });
        sServer.createContext("/v1/admob", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                JsonObject request = JsonParser.parseReader(
                        new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
                String bundle = request.get("bundle").getAsString();
                JsonObject answer = new JsonObject();
                synchronized (sClicks) {
                    Integer count = sClicks.get(bundle);
                    sClicks.put(bundle, count == null ? 1 : count + 1);
                    answer.addProperty("bundle", bundle);
                    answer.addProperty("count", sClicks.get(bundle));
                }
                send(exchange, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
            }
        });
        sServer.createContext("/v1/downloadimage/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String name = exchange.getRequestURI().getPath().substring("/v1/downloadimage/".length());
                File file = new File(DATA, "images/" + name);
                if (!file.isFile()) {
                    exchange.sendResponseHeaders(404, -1);
                    exchange.close();
                    return;
                }
                BufferedImage image = ImageIO.read(file);
                int width = queryValue(exchange, "width");
                int height = queryValue(exchange, "height");
                if (width > 0 || height > 0) {
                    if (width <= 0) width = image.getWidth() * height / image.getHeight();
                    if (height <= 0) height = image.getHeight() * width / image.getWidth();
                    BufferedImage scaled = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
                    Graphics2D graphics = scaled.createGraphics();
                    graphics.drawImage(image, 0, 0, width, height, null);
                    graphics.dispose();
                    image = scaled;
                }
                String format = name.endsWith(".png") ? "png" : "jpeg";
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                ImageIO.write(image, format, bytes);
                send(exchange, "image/" + format, bytes.toByteArray());
            }
        });
        sServer.start();
    }

    private static int queryValue(HttpExchange exchange, String key) {
        String query = exchange.getRequestURI().getQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                String[] keyValue = pair.split("=");
                if (keyValue.length == 2 && keyValue[0].equals(key)) return Integer.parseInt(keyValue[1]);
            }
        }
        return 0;
    }

    private static void send(HttpExchange exchange, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
