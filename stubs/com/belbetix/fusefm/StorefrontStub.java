/*
 * Answers only from the variables: the posted GraphQL document and the access-token header are
 * ignored, so every request gets this one products shape, unlike the real Storefront API, which
 * runs the query it is sent.
 */
package com.belbetix.fusefm;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the shop's Storefront API (GraphQL over HTTP POST), which can't be had here. It
 * answers the app's products query from stubs/products.json: the products whose title holds the
 * query text, ignoring case (an empty query matches all), `first` at a time after the `after`
 * cursor; and it serves stubs/placeholder.png for every product image. Listens on 127.0.0.1.
 */
public class StorefrontStub {

    public static HttpServer start(int port) throws IOException {
        final List<Map<String, String>> products = new Gson().fromJson(
                Files.readString(Paths.get("stubs/products.json")), new TypeToken<List<Map<String, String>>>() {}.getType());
        final byte[] image = Files.readAllBytes(Paths.get("stubs/placeholder.png"));
        final HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        final String base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/images/", exchange -> send(exchange, "image/png", image));
        server.createContext("/api/graphql.json", exchange -> {
            final JsonObject variables = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonObject("variables");
            // Matching here is a plain case-insensitive substring of the title, unlike the real
            // API, whose query argument uses Shopify's search syntax.
            final String query = variables.get("query").getAsString().toLowerCase();
            final int first = variables.get("first").getAsInt();
            final JsonElement after = variables.get("after");
            boolean started = after == null || after.isJsonNull();
            final List<Object> edges = new ArrayList<>();
            for (Map<String, String> product : products) {
                if (started && edges.size() < first && product.get("title").toLowerCase().contains(query)) {
                    edges.add(Map.of("cursor", product.get("id"), "node", Map.of(
                            "id", product.get("id"),
                            "title", product.get("title"),
                            "featuredImage", Map.of("url", base + "/images/" + product.get("id") + ".png"),
                            "priceRange", money(product.get("price")),
                            "compareAtPriceRange", money(product.getOrDefault("compareAtPrice", "0.0")))));
                }
                started |= !started && product.get("id").equals(after.getAsString());
            }
            final String json = new Gson().toJson(Map.of("data", Map.of("products", Map.of("edges", edges))));
            send(exchange, "application/json", json.getBytes(StandardCharsets.UTF_8));
        });
        server.start();
        return server;
    }

    private static Map<String, Object> money(String amount) {
        return Map.of("minVariantPrice", Map.of("amount", amount));
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    /** Starts the stand-in alone, on the port given as the first argument. */
    public static void main(String[] args) throws IOException {
        final HttpServer server = start(Integer.parseInt(args[0]));
        System.out.println("Storefront stand-in at http://127.0.0.1:" + server.getAddress().getPort() + "/api/graphql.json");
    }
}
