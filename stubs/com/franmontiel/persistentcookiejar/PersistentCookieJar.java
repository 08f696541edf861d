// Stand-in for PersistentCookieJar (com.github.franmontiel:PersistentCookieJar, JitPack only, not
// served here): an OkHttp CookieJar that keeps cookies in a SetCookieCache and writes the
// persistent ones through a SharedPrefsCookiePersistor, loading those back on start.
package com.franmontiel.persistentcookiejar;

import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * Unlike the library's class, which takes its CookieCache and CookiePersistor interfaces and also
 * offers clearSession, this stub takes the two concrete classes and has only clear.
 */
public class PersistentCookieJar implements CookieJar {
    private final SetCookieCache cache;
    private final SharedPrefsCookiePersistor persistor;

    public PersistentCookieJar(SetCookieCache cache, SharedPrefsCookiePersistor persistor) {
        this.cache = cache;
        this.persistor = persistor;
        cache.addAll(persistor.loadAll());
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        cache.addAll(cookies);
        List<Cookie> persistent = new ArrayList<>();
        for (Cookie cookie : cookies) {
            if (cookie.persistent()) {
                persistent.add(cookie);
            }
        }
        persistor.saveAll(persistent);
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> expired = new ArrayList<>();
        List<Cookie> valid = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (Cookie cookie : cache.all()) {
            if (cookie.expiresAt() < now) {
                expired.add(cookie);
            } else if (cookie.matches(url)) {
                valid.add(cookie);
            }
        }
        cache.removeAll(expired);
        persistor.removeAll(expired);
        return valid;
    }

    public synchronized void clear() {
        cache.clear();
        persistor.clear();
    }
}
