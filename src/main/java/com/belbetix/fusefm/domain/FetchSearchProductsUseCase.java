/*
 * execute starts a new thread per call that runs fetch, which POSTs the GraphQL query with page
 * size, cursor and search text and turns the response edges into Product objects. The outcome,
 * either the list or the thrown exception, is wrapped in a Runnable and handed to deliver. deliver
 * is static and synchronized, so all instances share one lastDelivery clock, and deliveries from
 * every search are spaced out in the order their fetches finish. The returned Cancelable only sets
 * a flag that is checked on the main thread just before the callback; the network request still
 * runs to its end.
 */
package com.belbetix.fusefm.domain;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.belbetix.fusefm.Utils.URLs;
import com.belbetix.fusefm.core.UseCase;
import com.belbetix.fusefm.domain.model.Product;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Asks the store's Storefront API for the next 10 products matching a query on a background
 * thread, and delivers them on the main thread no sooner than the given time after the previous
 * delivery.
 */
public class FetchSearchProductsUseCase {

    /**
     * $after is null for the first page; each edge's cursor is read into Product.cursor so it can
     * be passed back as the cursor for the following page.
     */
    private static final String QUERY = "query($first: Int!, $after: String, $query: String) {"
            + " products(first: $first, after: $after, query: $query) { edges { cursor node { id title"
            + " featuredImage { url } priceRange { minVariantPrice { amount } }"
            + " compareAtPriceRange { minVariantPrice { amount } } } } } }";

    /**
     * Uptime in milliseconds at which the latest delivery was scheduled; static, so it is shared
     * by all instances, and it starts at 0.
     */
    private static long lastDelivery;

    public UseCase.Cancelable execute(String query, String cursor, long onlyDeliverOnceEvery,
                                      UseCase.Callback<List<Product>> callback) {
        // Written by cancel on any thread and read by the posted Runnable on the main thread,
        // hence atomic.
        final AtomicBoolean canceled = new AtomicBoolean();
        new Thread(() -> {
            Runnable delivery;
            try {
                final List<Product> products = fetch(query, cursor);
                delivery = () -> callback.onResult(products);
            } catch (Exception e) {
                delivery = () -> callback.onError(e);
            }
            // Errors go through the same spacing as results.
            deliver(delivery, onlyDeliverOnceEvery, canceled);
        }).start();
        return () -> canceled.set(true);
    }

    private static synchronized void deliver(Runnable delivery, long onlyDeliverOnceEvery, AtomicBoolean canceled) {
        // Schedules at now or one interval after the previous delivery, whichever is later: with
        // an interval of 300, a previous delivery at 1000 and now 1100, this one is set for 1300;
        // if now were 1500 it would go at 1500.
        lastDelivery = Math.max(SystemClock.uptimeMillis(), lastDelivery + onlyDeliverOnceEvery);
        // postAtTime uses the uptimeMillis clock, matching lastDelivery; the flag is read when the
        // Runnable runs, not when it is posted, so a cancel stops it up to the moment of delivery.
        new Handler(Looper.getMainLooper()).postAtTime(() -> {
            if (!canceled.get()) {
                delivery.run();
            }
        }, lastDelivery);
    }

    private static List<Product> fetch(String query, String cursor) throws IOException {
        final JsonObject variables = new JsonObject();
        variables.addProperty("first", 10);
        // A null cursor is added as JSON null, which asks for the first page.
        variables.addProperty("after", cursor);
        variables.addProperty("query", query);
        final JsonObject body = new JsonObject();
        body.addProperty("query", QUERY);
        body.add("variables", variables);

        final HttpURLConnection connection = (HttpURLConnection) new URL(URLs.STOREFRONT_URL).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setRequestProperty("X-Shopify-Storefront-Access-Token", URLs.STOREFRONT_ACCESS_TOKEN);
        // The body is written before getInputStream, which sends the request and reads the reply;
        // a status of 400 or above makes getInputStream throw IOException, which execute turns
        // into onError.
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        final JsonObject response;
        try (Reader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            response = JsonParser.parseReader(in).getAsJsonObject();
        }

        final List<Product> products = new ArrayList<>();
        // A response without a data object makes this chain throw, which also ends in onError.
        for (JsonElement element : response.getAsJsonObject("data").getAsJsonObject("products").getAsJsonArray("edges")) {
            final JsonObject edge = element.getAsJsonObject();
            final JsonObject node = edge.getAsJsonObject("node");
            final Product product = new Product();
            product.cursor = edge.get("cursor").getAsString();
            product.id = node.get("id").getAsString();
            product.title = node.get("title").getAsString();
            final JsonElement image = node.get("featuredImage");
            // featuredImage is JSON null for a product without an image; image then stays null,
            // and ProductActivity skips loading.
            product.image = image.isJsonNull() ? null : image.getAsJsonObject().get("url").getAsString();
            product.price = amount(node, "priceRange");
            // A zero amount here is what Product documents as no compare price.
            product.compareAtPrice = amount(node, "compareAtPriceRange").doubleValue();
            products.add(product);
        }
        return products;
    }

    /**
     * Reads range.minVariantPrice.amount; Gson turns a string amount such as "19.90" into a
     * BigDecimal with that exact scale.
     */
    private static BigDecimal amount(JsonObject node, String range) {
        return node.getAsJsonObject(range).getAsJsonObject("minVariantPrice").get("amount").getAsBigDecimal();
    }
}
