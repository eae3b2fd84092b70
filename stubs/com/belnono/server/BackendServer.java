/*
 * Stand-in for the shop's backend server, which is not part of this project. A small HTTP server
 * that answers the five calls of com.belnono.app.base.network.NetworkClient from the data file
 * stubs/server-data.json (read from the project folder) and keeps the favourites in memory.
 * Run alone: mvn -q compile exec:java -Dexec.mainClass=com.belnono.server.BackendServer
 */
package com.belnono.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.Set;

/**
 * Answers {"status", "message", "data"} to: GET /near_merchants, GET /merchant_data?merchant_id=ID,
 * POST /favourites/add and /favourites/remove with {"merchant_id": ID}, GET /driver_locations.
 */
public class BackendServer implements HttpHandler {

    public static final int DEFAULT_PORT = 8089;
    private static final String DATA_FILE = "stubs/server-data.json";

    private final JsonObject data;
    private final Set<String> favourites = new HashSet<>();
    private HttpServer server;

    public BackendServer() throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get(DATA_FILE), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        for (JsonElement merchant : data.getAsJsonArray("merchants")) {
            JsonElement favourite = merchant.getAsJsonObject().get("is_favorite");
            if (favourite != null && favourite.getAsBoolean()) {
                favourites.add(merchant.getAsJsonObject().get("id").getAsString());
            }
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        new BackendServer().start(port);
        System.out.println("Backend stand-in listening on http://localhost:" + port + "/");
    }

    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        JsonObject answer;
        int code = 200;
        switch (path) {
            case "/near_merchants":
                answer = success(nearMerchants(), "");
                break;
            case "/merchant_data":
                answer = merchantData(parameter(exchange.getRequestURI().getQuery(), "merchant_id"));
                break;
            case "/favourites/add":
                answer = setFavourite(requestMerchantId(exchange), true);
                break;
            case "/favourites/remove":
                answer = setFavourite(requestMerchantId(exchange), false);
                break;
            case "/driver_locations":
                answer = success(activeOrders(), "");
                break;
            default:
                code = 404;
                answer = failure("Unknown request " + path);
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Every merchant with its current favourite flag, and all promotions with their merchant. */
    private JsonObject nearMerchants() {
        JsonArray merchants = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("merchants")) {
            JsonObject merchant = element.getAsJsonObject().deepCopy();
            merchant.addProperty("is_favorite", favourites.contains(merchant.get("id").getAsString()));
            merchants.add(merchant);
        }
        JsonArray promotions = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("promotions")) {
            JsonObject promotion = element.getAsJsonObject().deepCopy();
            promotion.add("promoMerchant", findMerchant(merchants, promotion.remove("merchant_id").getAsString()));
            promotions.add(promotion);
        }
        JsonObject near = new JsonObject();
        near.add("merchants", merchants);
        near.add("promotion", promotions);
        return near;
    }

    private JsonObject merchantData(String merchantId) {
        JsonElement merchantData = merchantId == null ? null : data.getAsJsonObject("merchant_data").get(merchantId);
        if (merchantData == null) {
            return failure("No merchant found with id " + merchantId);
        }
        return success(merchantData, "");
    }

    private JsonObject setFavourite(String merchantId, boolean favourite) {
        if (findMerchant(data.getAsJsonArray("merchants"), merchantId) == null) {
            return failure("No merchant found with id " + merchantId);
        }
        if (favourite) {
            favourites.add(merchantId);
            return success(null, "Added to favourites");
        }
        favourites.remove(merchantId);
        return success(null, "Removed from favourites");
    }

    /** The orders whose status is not delivered. */
    private JsonObject activeOrders() {
        JsonArray orders = new JsonArray();
        for (JsonElement order : data.getAsJsonArray("orders")) {
            if (!"delivered".equalsIgnoreCase(order.getAsJsonObject().get("status").getAsString())) {
                orders.add(order);
            }
        }
        JsonObject response = new JsonObject();
        response.add("orders", orders);
        return response;
    }

    private static JsonElement findMerchant(JsonArray merchants, String merchantId) {
        for (JsonElement merchant : merchants) {
            if (merchant.getAsJsonObject().get("id").getAsString().equals(merchantId)) {
                return merchant;
            }
        }
        return null;
    }

    private static String requestMerchantId(HttpExchange exchange) throws IOException {
        try (Reader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject().get("merchant_id").getAsString();
        }
    }

    private static String parameter(String query, String name) {
        if (query != null) {
            for (String pair : query.split("&")) {
                String[] parts = pair.split("=", 2);
                if (parts.length == 2 && parts[0].equals(name)) {
                    return parts[1];
                }
            }
        }
        return null;
    }

    private static JsonObject success(JsonElement result, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", true);
        answer.addProperty("message", message);
        answer.add("data", result);
        return answer;
    }

    private static JsonObject failure(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", false);
        answer.addProperty("message", message);
        return answer;
    }
}
