// Stand-in for the game's purchase check server, on 127.0.0.1 at a free port: it answers "success"
// for a purchase token that the Play Billing stand-in issued and that is not credited yet (and
// credits it), "finish" for one already credited, and "notfound" for any other token.
package com.example.game.server;

import com.android.billingclient.api.BillingClient;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ChargeCheckServer {
    private final HttpServer mServer;
    private final Set<String> mCredited = ConcurrentHashMap.newKeySet();
    private final List<String> mQueries = new CopyOnWriteArrayList<>();

    public ChargeCheckServer() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mServer.createContext("/check", this::check);
        mServer.start();
    }

    /** The URL that the game hands to GooglePlayUtil.setChargeCheckUrl. */
    public String getUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/check";
    }

    /** The raw queries of the checks received, oldest first. */
    public List<String> getQueries() {
        return mQueries;
    }

    public void stop() {
        mServer.stop(0);
    }

    private void check(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        mQueries.add(query);
        String token = "";
        for (String pair : (query == null ? "" : query).split("&")) {
            if (pair.startsWith("PurchaseToken=")) {
                token = URLDecoder.decode(pair.substring("PurchaseToken=".length()), StandardCharsets.UTF_8);
            }
        }
        String answer = !BillingClient.wasIssued(token) ? "notfound" : mCredited.add(token) ? "success" : "finish";
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
