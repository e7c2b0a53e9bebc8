/*
 * Declares the key-value store the app saves settings through, and a companion that hands out one
 * store per file name. Typed getters take a default for missing keys, and nullable putters let
 * implementations treat null as removal. Objects go through Gson as JSON strings, and enums are
 * stored as their ordinals in an int slot.
 */
package com.quavenor.core.data.prefs

import android.content.Context
import com.google.gson.reflect.TypeToken
import com.quavenor.core.CoreServices
import java.util.ArrayList
import java.util.concurrent.ConcurrentHashMap
import com.quavenor.core.data.prefs.Prefs.PrefsProvider

interface Prefs {

    interface PrefsProvider {
        operator fun get(name: String): Prefs
    }

    fun clear()

    fun remove(key: String)

    fun getInt(key: String, def: Int): Int

    fun putInt(key: String, newValue: Int?)

    fun getLong(key: String, def: Long): Long

    fun putLong(newValue: Long?, key: String)

    fun getString(key: String, def: String?): String?

    fun putString(key: String, newValue: String?)

    fun putObject(obj: Any, key: String) {
        putString(key, CoreServices.getGson().toJson(obj))
    }

    /**
     * A missing key passes null to Gson, which then yields null rather than throwing.
     */
    fun getObject(cls: Class<*>, key: String): Any? {
        val objectJson = getString(key, null)

        return CoreServices.getGson().fromJson(objectJson, TypeToken.get(cls))
    }

    fun getBoolean(key: String, def: Boolean): Boolean

    fun putBoolean(key: String, newValue: Boolean?)

    /** Stores a flag ([putBoolean]). */
    operator fun set(key: String, newValue: Boolean) = putBoolean(key, newValue)

    fun putEnum(newValue: Enum<*>?, key: String) {
        // Null is written as -1, which no ordinal can take, so it stays distinct from the first
        // constant (ordinal 0).
        putInt(key, newValue?.ordinal ?: -1)
    }

    fun getDouble(key: String, def: Double): Double

    fun putDouble(newValue: Double?, key: String)

    fun getDoubleList(key: String): kotlin.collections.List<Double?>?

    fun putDoubleList(key: String, v: ArrayList<Double?>)

    fun hasNextNotificationPopupTime(): Boolean

    companion object : PrefsProvider {
        private val instances: ConcurrentHashMap<String, Prefs> = ConcurrentHashMap<String, Prefs>()

        /** Gives the prefs file of a name (this provider). */
        @JvmStatic val DEFAULT: PrefsProvider get() = this

        /** The app's main prefs file ([OptionPrefsHolder]), key first. */
        @JvmStatic val storage: PrefsStorage get() = OptionPrefsHolder.storage

        /**
         * Uses the application context from CoreServices, so callers need not hold one.
         */
        override fun get(name: String): Prefs = get(name, CoreServices.getContext())

        fun get(name: String, context: Context): Prefs {
            // The first request for a name opens that SharedPreferences file in private mode and
            // caches its wrapper. Later requests with the same name get that same instance,
            // whichever context they pass.
            val prefs = instances[name]
            if (prefs == null) {
                val sp = context.getSharedPreferences(name, Context.MODE_PRIVATE)
                val newPrefs = SharedPrefs(sp)
                instances[name] = newPrefs
                return newPrefs
            }
            return prefs
        }
    }
}
