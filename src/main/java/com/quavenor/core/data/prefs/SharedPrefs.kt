/*
 * Implements Prefs on top of Android SharedPreferences. Every write opens an editor and finishes
 * with apply(), which updates memory at once and saves to disk in the background. Ints, longs and
 * booleans use native slots and remove the key when given null. Doubles and double lists are kept
 * as text and parsed back on read. Equality and hashing follow the wrapped SharedPreferences.
 */
package com.quavenor.core.data.prefs

import android.content.Context
import android.content.SharedPreferences
import annotations.OpenForTesting
import com.quavenor.core.CoreServices

@OpenForTesting
internal class SharedPrefs(private val sp: SharedPreferences) : Prefs {

    companion object {
        /** The prefs file of one user. */
        fun forUser(userId: Long): Prefs = Prefs.get("IQOptions-user-$userId")

        /**
         * Opens the file directly and bypasses the Prefs cache, so no SharedPrefs wrapper is made.
         */
        @Suppress("NOTHING_TO_INLINE")
        inline fun getSharedPreferences(
            name: String,
        ) = CoreServices.getContext().getSharedPreferences(name, Context.MODE_PRIVATE)

        /** Writes [newValue] under [key] into [sharedPreferences] (a null value is stored as null). */
        fun putString(sharedPreferences: SharedPreferences, key: String, newValue: String?) =
            putStringValue(sharedPreferences, key, newValue)

        private fun putStringValue(sharedPreferences: SharedPreferences, key: String, newValue: String?) =
            sharedPreferences
                .edit()
                .putString(key, newValue)
                .apply()

        private fun putBooleanOrRemove(sharedPref: SharedPreferences, key: String, newValue: Boolean?) {
            with(sharedPref.edit()) {
                if (newValue != null) {
                    putBoolean(key, newValue)
                } else {
                    remove(key)
                }
                apply()
            }
        }
    }

    override fun putInt(key: String, newValue: Int?) =
        if (newValue != null) sp.edit().putInt(key, newValue).apply() else sp.edit().remove(key).apply()

    override fun putLong(newValue: Long?, key: String) =
        with(sp.edit()) {
            if (newValue != null) {
                putLong(key, newValue)
            } else {
                remove(key)
            }
            apply()
        }

    override fun putBoolean(key: String, newValue: Boolean?) =
        putBooleanOrRemove(sp, key, newValue)

    /**
     * Two wrappers are equal when they hold the same SharedPreferences, matching hashCode below.
     */
    override fun equals(other: Any?): Boolean = (other as? SharedPrefs)?.let { sp == it.sp } ?: false

    override fun getString(key: String, def: String?): String? = sp.getString(key, def)

    override fun hasNextNotificationPopupTime(): Boolean = sp.contains("next_notification_popup_allowed_at")

    override fun remove(key: String) = sp.edit().remove(key).apply()

    /**
     * Null is written as the text "null", which getDouble cannot parse and so reads back as the
     * default.
     */
    override fun putDouble(newValue: Double?, key: String) =
        sp.edit().putString(key, newValue.toString()).apply()

    override fun hashCode(): Int = sp.hashCode()

    override fun clear() = sp.edit().clear().apply()

    override fun putString(key: String, newValue: String?) = putStringValue(sp, key, newValue)

    /**
     * Items are joined with •; for example, [1.5, null] becomes "1.5•null".
     */
    override fun putDoubleList(key: String, v: ArrayList<Double?>) = sp.edit()
        .putString(key, v.joinToString(separator = "•") { it.toString() })
        .apply()

    override fun getDouble(key: String, def: Double): Double =
        sp.getString(key, null)?.toDoubleOrNull() ?: def

    override fun getInt(key: String, def: Int): Int = sp.getInt(key, def)

    override fun getLong(key: String, def: Long): Long = sp.getLong(key, def)

    override fun getBoolean(key: String, def: Boolean): Boolean = sp.getBoolean(key, def)

    /**
     * A missing key gives null. Unparsable items are dropped, so "1.5•null" reads as [1.5], and a
     * stored empty list reads back as an empty list.
     */
    override fun getDoubleList(key: String): List<Double?>? =
        sp.getString(key, null)
            ?.split("•")
            ?.mapNotNull(String::toDoubleOrNull)

    override fun toString(): String = "SharedPrefs(sp=$sp)"
}
