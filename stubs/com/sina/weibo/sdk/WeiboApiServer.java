// Stand-in for Weibo's open API host (api.weibo.com), which can't be had here: one JDK HttpServer
// on 127.0.0.1 answers 2/users/show.json, the signed-in user's profile, from the sign-in answer
// that was handed to the SsoHandler stand-in (its extras "uid", "access_token", "name",
// "profile_image_url"). Another token or uid gets Weibo's error answer. The app finds it through
// the setting WEIBO_API_URL.
package com.sina.weibo.sdk;

import android.os.Bundle;

import com.google.gson.JsonObject;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class WeiboApiServer {
    private final HttpServer http;

    /** Starts on a free port of 127.0.0.1. */
    public static WeiboApiServer start() throws IOException {
        return new WeiboApiServer();
    }

    private WeiboApiServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        http.createContext("/2/users/show.json", this::usersShow);
        http.start();
    }

    /** "http://127.0.0.1:PORT/", the address to store as WEIBO_API_URL. */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    private void usersShow(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        Bundle signIn = SsoHandler.signInAnswer;
        JsonObject answer = new JsonObject();
        int status;
        if (signIn != null && !signIn.getString("access_token", "").isEmpty()
                && signIn.getString("access_token").equals(query.get("access_token"))
                && signIn.getString("uid", "").equals(query.get("uid"))) {
            status = 200;
            answer.addProperty("idstr", signIn.getString("uid"));
            answer.addProperty("screen_name", signIn.getString("name", ""));
            answer.addProperty("name", signIn.getString("name", ""));
            answer.addProperty("profile_image_url", signIn.getString("profile_image_url", ""));
        } else {
            status = 400;
            answer.addProperty("error", "invalid_access_token");
            answer.addProperty("error_code", 21332);
            answer.addProperty("request", "/2/users/show.json");
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> query(String raw) throws UnsupportedEncodingException {
        Map<String, String> query = new HashMap<>();
        if (raw == null) {
            return query;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return query;
    }
}
