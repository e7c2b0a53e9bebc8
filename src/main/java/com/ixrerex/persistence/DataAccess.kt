/*
 * update turns a model into Java-serialized bytes, Base64-encodes them without line breaks, and
 * stores the string in private preferences under the model class's name; load reverses these
 * steps. Saving a second model of the same class replaces the first.
 */
package com.ixrerex.persistence

import android.content.Context
import android.util.Base64
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable

/**
 * Keeps the SDK's serializable models across sessions, in the SDK's own preferences, one per class.
 */
object DataAccess {
    private const val PREFS = "ixrerex_data"

    @JvmStatic
    fun <T : Serializable> load(context: Context, modelClass: Class<T>): T? {
        val encoded = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(modelClass.name, null) ?: return null
        return try {
            // A missing, corrupt or incompatible entry, or one of another class, gives null rather
            // than an exception.
            ObjectInputStream(ByteArrayInputStream(Base64.decode(encoded, Base64.NO_WRAP))).use { modelClass.cast(it.readObject()) }
        } catch (e: Exception) {
            null
        }
    }

    @JvmStatic
    fun <T : Serializable> update(context: Context, modelClass: Class<T>, model: T?) {
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
        if (model == null) {
            prefs.remove(modelClass.name)
        } else {
            // The object stream is closed inside use, which flushes it, before the bytes are read.
            val bytes = ByteArrayOutputStream().also { out -> ObjectOutputStream(out).use { it.writeObject(model) } }.toByteArray()
            prefs.putString(modelClass.name, Base64.encodeToString(bytes, Base64.NO_WRAP))
        }
        // apply writes to disk in the background, and a later load in the same process already
        // sees the change.
        prefs.apply()
    }

    @JvmStatic
    fun delete(context: Context, modelClass: Class<*>) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().remove(modelClass.name).apply()
    }
}
