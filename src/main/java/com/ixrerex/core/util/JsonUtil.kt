/*
 * Extension helpers over org.json that read typed values with fallbacks, walk or transform arrays,
 * and write keys only when values are present. Casts to T are unchecked because T is erased, so a
 * wrong element type surfaces only where the caller uses it.
 */
package com.ixrerex.core.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import org.json.JSONArray
import org.json.JSONObject

internal fun JSONObject.optDate(
    name: String,
    pattern: String,
    locale: Locale = Locale.ENGLISH,
    timeZone: TimeZone = TimeZone.getTimeZone("GMT"),
    def: Date? = null,
): Date? {
    // A missing key, which optString turns into empty text, and text that does not match the
    // pattern both make parse throw, and any exception returns def.
    return try {
        SimpleDateFormat(
            pattern,
            locale
        ).also { it.timeZone = timeZone }.parse(optString(name))
    } catch (e: Exception) {
        def
    }
}

internal fun <T: Any?> JSONArray.forEach(convertFunction: (T) -> Unit) {
    for (i in 0 until length()) {
        // This cast does not check T, so a mismatched element still reaches convertFunction and
        // may fail there with ClassCastException.
        @Suppress("UNCHECKED_CAST")
        (get(i) as? T)?.let(convertFunction)
    }
}

internal fun <T: Any?, R> JSONArray.mapNotNull(convertFunction: (T) -> R?): List<R> {
    val items = mutableListOf<R>()
    for (i in 0 until length()) {
        @Suppress("UNCHECKED_CAST")
        (get(i) as? T)?.let {
            // Null results are dropped, so the list can be shorter than the array.
            convertFunction(it)?.let(items::add)
        }
    }
    return items
}

internal fun <T: Any?, R> JSONArray.map(convertFunction: (T) -> R): List<R> {
    val result = mutableListOf<R>()
    for (i in 0 until length()) {
        @Suppress("UNCHECKED_CAST")
        (get(i) as? T)?.let {
            convertFunction(it).let(result::add)
        }
    }
    return result
}

/**
 * Lazy: each element is read and cast only as the iterator advances.
 */
internal fun <T: Any?> JSONArray.iterator(): Iterator<T> =
    (0 until length()).asSequence().map {
        @Suppress("UNCHECKED_CAST")
        get(it) as T
    }.iterator()

internal val JSONArray?.isNullOrEmpty: Boolean
    get() = this == null || length() == 0

internal fun <T:  Any?> JSONObject.getOrPut(name: String, defaultValue: () -> T): T {
    // The default is built and stored only when the key is absent; an existing value is returned
    // unchanged.
    if (!has(name)) {
        put(name, defaultValue())
    }
    @Suppress("UNCHECKED_CAST")
    return get(name) as T
}

internal fun JSONArray.getElementAt(index: Int) = get(index)

internal inline fun <T> JSONArray.filterNot(predicate: (T) -> Boolean): JSONArray {
    return JSONArray().also {
        for (i in 0 until length()) {
            @Suppress("UNCHECKED_CAST")
            get(i)?.let { element ->
                if (!predicate(element as T)) {
                    it.put(element)
                }
            }
        }
    }
}

internal fun <T : Enum<T>> JSONObject.optEnum(key: String, default: T): T {
        // Missing or empty text gives default; other text matches constant names ignoring case,
        // e.g. ready matches READY, and an unknown name also gives default.
        val value: String? = optString(key, "").let { if (it.isNotEmpty()) it else null }
        return if (value != null) {
                default::class.java.enumConstants?.find {
                    it.name.equals(value, ignoreCase = true)
                } ?: default
        } else {
                default
        }
}

/**
 * @hide
 **/
internal fun JSONObject.putIfNotNullOrBlank(name: String?, value: String?) {
    if (!name.isNullOrBlank() && !value.isNullOrBlank()) {
        put(name, value)
    }
}

internal fun JSONObject.putIfNotNull(name: String, value: Any?) {
    if (value != null) {
        put(name, value)
    }
}

internal fun JSONObject.putIfNotEmpty(name: String, value: JSONObject): JSONObject {
    if (name.isNotEmpty() && value.length() > 0) {
        put(name, value)
    }
    return this
}

internal fun JSONObject.stringOrNull(name: String): String? =
    optString(name)
        .takeIf(String::isNotEmpty)
