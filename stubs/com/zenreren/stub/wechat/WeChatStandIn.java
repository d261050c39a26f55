// Stand-in for the WeChat app and for WeChat's open API host (api.weixin.qq.com), a sign-in
// service that can't be had here. As the app, it reads the SendAuth request that the real
// WeChat SDK sent to com.tencent.mm, signs in the user it is given and answers the requesting
// app's .wxapi.WXEntryActivity through the SDK's own message channel. As the API host, one JDK
// HttpServer on 127.0.0.1 answers sns/oauth2/access_token (a code it issued, once, for the app id
// that asked) and sns/userinfo (the token that code gave), else WeChat's error answer. The app
// finds the host through the setting WEIXIN_API_URL.
package com.zenreren.stub.wechat;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class WeChatStandIn {
    private final HttpServer http;
    /** code -> the signed-in user, until the code is used */
    private final Map<String, JsonObject> codes = new HashMap<>();
    /** access token -> the user */
    private final Map<String, JsonObject> tokens = new HashMap<>();
    private final Map<String, String> codeAppIds = new HashMap<>();

    /** Starts on a free port of 127.0.0.1. */
    public static WeChatStandIn start() throws IOException {
        return new WeChatStandIn();
    }

    private WeChatStandIn() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        http.createContext("/sns/oauth2/access_token", this::accessToken);
        http.createContext("/sns/userinfo", this::userInfo);
        http.start();
    }

    /** "http://127.0.0.1:PORT/", the address to store as WEIXIN_API_URL. */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /**
     * As the WeChat app: the user confirms the sign-in that {@code request} (the intent the SDK
     * started) asks for; answers the requesting app's WXEntryActivity with a code for that user.
     */
    public synchronized void confirmSignIn(Context context, Intent request, String openid, String nickname, String headimgurl) {
        Bundle extras = request.getExtras();
        SendAuth.Req req = new SendAuth.Req(extras);
        String appPackage = request.getStringExtra("_mmessage_appPackage");
        JsonObject user = new JsonObject();
        user.addProperty("openid", openid);
        user.addProperty("nickname", nickname);
        user.addProperty("headimgurl", headimgurl);
        String code = UUID.randomUUID().toString().replace("-", "");
        codes.put(code, user);
        codeAppIds.put(code, Uri.parse(request.getStringExtra("_mmessage_content")).getQueryParameter("appid"));

        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = code;
        resp.state = req.state;
        resp.transaction = req.transaction;
        Bundle answer = new Bundle();
        resp.toBundle(answer);
        answer.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = appPackage;
        args.bundle = answer;
        MMessageActV2.send(context, args);
    }

    private synchronized void accessToken(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String code = query.get("code");
        JsonObject answer = new JsonObject();
        JsonObject user = codes.get(code);
        if (user != null && "authorization_code".equals(query.get("grant_type"))
                && query.get("appid") != null && query.get("appid").equals(codeAppIds.get(code))) {
            codes.remove(code);
            String token = UUID.randomUUID().toString().replace("-", "");
            tokens.put(token, user);
            answer.addProperty("access_token", token);
            answer.addProperty("expires_in", 7200);
            answer.addProperty("refresh_token", UUID.randomUUID().toString().replace("-", ""));
            answer.addProperty("openid", user.get("openid").getAsString());
            answer.addProperty("scope", "snsapi_userinfo");
        } else {
            answer.addProperty("errcode", 40029);
            answer.addProperty("errmsg", "invalid code");
        }
        send(exchange, answer);
    }

    private synchronized void userInfo(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        JsonObject user = tokens.get(query.get("access_token"));
        JsonObject answer;
        if (user != null && user.get("openid").getAsString().equals(query.get("openid"))) {
            answer = user;
        } else {
            answer = new JsonObject();
            answer.addProperty("errcode", 40001);
            answer.addProperty("errmsg", "invalid credential, access_token is invalid or not latest");
        }
        send(exchange, answer);
    }

    private static void send(HttpExchange exchange, JsonObject answer) throws IOException {
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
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
