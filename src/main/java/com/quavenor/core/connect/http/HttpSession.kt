package com.quavenor.core.connect.http

import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The cookies of the app's HTTP calls, kept for the life of the process. The server's "ssid"
 * cookie is the session of the signed-in user.
 */
object HttpSession : CookieJar {
    const val SESSION_COOKIE = "ssid"

    private val store = CopyOnWriteArrayList<Cookie>()

    private val listeners = CopyOnWriteArrayList<(String?) -> Unit>()

    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) = notifying {
        cookies.forEach { cookie ->
            store.removeAll { it.name == cookie.name && it.domain == cookie.domain && it.path == cookie.path }
            if (cookie.expiresAt > System.currentTimeMillis()) store.add(cookie)
        }
    }

    /** Calls [listener] with the new session id (null: signed out) each time it changes; adding it again changes nothing. */
    @JvmStatic
    fun addSessionListener(listener: (String?) -> Unit) {
        listeners.addIfAbsent(listener)
    }

    @JvmStatic
    fun removeSessionListener(listener: (String?) -> Unit) {
        listeners -= listener
    }

    private inline fun notifying(change: () -> Unit) {
        val before = getSessionId()
        change()
        val after = getSessionId()
        if (before != after) listeners.forEach { it(after) }
    }

    override fun loadForRequest(url: HttpUrl): List<Cookie> {
        val now = System.currentTimeMillis()
        store.removeAll { it.expiresAt <= now }
        return store.filter { it.matches(url) }
    }

    /** The session id, or null when signed out. */
    @JvmStatic
    fun getSessionId(): String? = store.lastOrNull { it.name == SESSION_COOKIE && it.expiresAt > System.currentTimeMillis() }?.value

    /** The stored cookies as one Cookie header value. */
    @JvmStatic
    fun cookies(): String = store.joinToString("; ") { "${it.name}=${it.value}" }

    /** Drops every cookie, ending the session. */
    @JvmStatic
    fun clear() = notifying { store.clear() }
}
