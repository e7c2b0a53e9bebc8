package com.quavenor.core.util

import java.util.concurrent.ConcurrentHashMap

/**
 * The server's localisation texts by key ("front.…"). A key with no text yet is shown as the key
 * itself.
 */
object Translator {
    private val texts = ConcurrentHashMap<String, String>()

    @Volatile
    private var loaded = false

    /** Takes a set of texts (from the localisation loader). */
    fun load(values: Map<String, String>) {
        texts.putAll(values)
        loaded = true
    }

    fun isLoaded(): Boolean = loaded

    fun translate(key: String): String = texts[key] ?: key

    fun translateOrNull(key: String): String? = texts[key]
}
