/*
 * Wraps a prefs file so that opening it waits until the first read or write, then passes every
 * Prefs call straight to the opened file with its arguments unchanged.
 */
package com.quavenor.core.data.prefs

/** The prefs file [name], opened on first use (once the app's context is set). */
internal class LazyPrefs(private val name: String) : Prefs {
    /**
     * Kotlin's lazy is synchronized by default, so Prefs.get runs once even when threads race; if
     * it throws, the next call tries again.
     */
    private val prefs: Prefs by lazy { Prefs.get(name) }

    override fun clear() = prefs.clear()
    override fun remove(key: String) = prefs.remove(key)
    override fun getInt(key: String, def: Int): Int = prefs.getInt(key, def)
    override fun putInt(key: String, newValue: Int?) = prefs.putInt(key, newValue)
    override fun getLong(key: String, def: Long): Long = prefs.getLong(key, def)
    /**
     * Like putDouble, this takes the value before the key, the order the Prefs interface declares.
     */
    override fun putLong(newValue: Long?, key: String) = prefs.putLong(newValue, key)
    override fun getString(key: String, def: String?): String? = prefs.getString(key, def)
    override fun putString(key: String, newValue: String?) = prefs.putString(key, newValue)
    override fun getBoolean(key: String, def: Boolean): Boolean = prefs.getBoolean(key, def)
    override fun putBoolean(key: String, newValue: Boolean?) = prefs.putBoolean(key, newValue)
    override fun getDouble(key: String, def: Double): Double = prefs.getDouble(key, def)
    override fun putDouble(newValue: Double?, key: String) = prefs.putDouble(newValue, key)
    override fun getDoubleList(key: String): List<Double?>? = prefs.getDoubleList(key)
    override fun putDoubleList(key: String, v: java.util.ArrayList<Double?>) = prefs.putDoubleList(key, v)
    override fun hasNextNotificationPopupTime(): Boolean = prefs.hasNextNotificationPopupTime()
}
