// Stand-in for RxHttpUtils (com.allen.library), which is not served: SPCookieStore, a cookie
// store kept in SharedPreferences. It is itself the OkHttp CookieJar handed to
// OkHttpConfig.Builder.setCookieType.
package com.allen.library.cookie.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * Keeps the cookies the server sets and sends the matching ones back. Cookies with an expiry
 * date are written to the SharedPreferences file "rxhttp_cookie_store" and read back at the next
 * start; session cookies live only as long as the process. With a null context nothing is
 * persisted.
 */
public class SPCookieStore implements CookieJar {
    private static final String PREFS_NAME = "rxhttp_cookie_store";
    private static final String KEY_COOKIES = "cookies";

    private final SharedPreferences prefs;
    private final List<Cookie> cookies = new ArrayList<>();

    public SPCookieStore(Context context) {
        prefs = context == null ? null : context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        load();
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> received) {
        long now = System.currentTimeMillis();
        for (Cookie cookie : received) {
            Iterator<Cookie> it = cookies.iterator();
            while (it.hasNext()) {
                Cookie old = it.next();
                if (old.name().equals(cookie.name()) && old.domain().equals(cookie.domain())
                        && old.path().equals(cookie.path()) && old.hostOnly() == cookie.hostOnly()) {
                    it.remove();
                }
            }
            // An already expired cookie is the server deleting it.
            if (cookie.expiresAt() > now) {
                cookies.add(cookie);
            }
        }
        persist();
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        long now = System.currentTimeMillis();
        List<Cookie> matching = new ArrayList<>();
        boolean removed = false;
        Iterator<Cookie> it = cookies.iterator();
        while (it.hasNext()) {
            Cookie cookie = it.next();
            if (cookie.expiresAt() <= now) {
                it.remove();
                removed = true;
            } else if (cookie.matches(url)) {
                matching.add(cookie);
            }
        }
        if (removed) {
            persist();
        }
        return matching;
    }

    private void load() {
        if (prefs == null) {
            return;
        }
        String saved = prefs.getString(KEY_COOKIES, null);
        if (saved == null || saved.isEmpty()) {
            return;
        }
        try {
            JsonArray array = JsonParser.parseString(saved).getAsJsonArray();
            long now = System.currentTimeMillis();
            for (JsonElement element : array) {
                Cookie cookie = decode(element.getAsJsonObject());
                if (cookie.expiresAt() > now) {
                    cookies.add(cookie);
                }
            }
        } catch (RuntimeException e) {
            // A damaged entry is dropped, like a cookie the server never sent.
            cookies.clear();
            prefs.edit().remove(KEY_COOKIES).apply();
        }
    }

    private void persist() {
        if (prefs == null) {
            return;
        }
        JsonArray array = new JsonArray();
        for (Cookie cookie : cookies) {
            if (cookie.persistent()) {
                array.add(encode(cookie));
            }
        }
        prefs.edit().putString(KEY_COOKIES, array.toString()).apply();
    }

    private static JsonObject encode(Cookie cookie) {
        JsonObject o = new JsonObject();
        o.addProperty("name", cookie.name());
        o.addProperty("value", cookie.value());
        o.addProperty("expiresAt", cookie.expiresAt());
        o.addProperty("domain", cookie.domain());
        o.addProperty("path", cookie.path());
        o.addProperty("secure", cookie.secure());
        o.addProperty("httpOnly", cookie.httpOnly());
        o.addProperty("hostOnly", cookie.hostOnly());
        return o;
    }

    private static Cookie decode(JsonObject o) {
        Cookie.Builder builder = new Cookie.Builder()
                .name(o.get("name").getAsString())
                .value(o.get("value").getAsString())
                .expiresAt(o.get("expiresAt").getAsLong())
                .path(o.get("path").getAsString());
        String domain = o.get("domain").getAsString();
        if (o.get("hostOnly").getAsBoolean()) {
            builder.hostOnlyDomain(domain);
        } else {
            builder.domain(domain);
        }
        if (o.get("secure").getAsBoolean()) {
            builder.secure();
        }
        if (o.get("httpOnly").getAsBoolean()) {
            builder.httpOnly();
        }
        return builder.build();
    }
}
