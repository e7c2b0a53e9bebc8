package com.quavenor.core.data.prefs

/**
 * Key-value access to one prefs file with the key first in every call; reads take the value
 * returned when the key is absent.
 */
class PrefsStorage(val prefs: Prefs) {
    fun readBoolean(key: String, def: Boolean): Boolean = prefs.getBoolean(key, def)
    fun getBoolean(key: String, def: Boolean): Boolean = prefs.getBoolean(key, def)
    fun writeBoolean(key: String, value: Boolean) = prefs.putBoolean(key, value)

    fun getLong(key: String, def: Long): Long = prefs.getLong(key, def)
    fun readLong(key: String, def: Long): Long = prefs.getLong(key, def)
    fun writeLong(key: String, value: Long) = prefs.putLong(value, key)

    fun getInt(key: String, def: Int): Int = prefs.getInt(key, def)
    fun writeInt(key: String, value: Int) = prefs.putInt(key, value)

    fun getString(key: String, def: String?): String? = prefs.getString(key, def)
    fun writeString(key: String, value: String?) = prefs.putString(key, value)

    fun getDouble(key: String, def: Double): Double = prefs.getDouble(key, def)
    fun putDouble(key: String, value: Double) = prefs.putDouble(value, key)

    fun remove(key: String) = prefs.remove(key)
}
