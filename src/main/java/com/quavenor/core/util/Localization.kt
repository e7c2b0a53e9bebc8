package com.quavenor.core.util

import android.content.Context

/** The app's text for a server message key: the string resource of that name, or the key itself. */
class Localization(private val context: Context) {
    fun forCode(key: String): String {
        val id = context.resources.getIdentifier(key, "string", context.packageName)
        return if (id != 0) context.getString(id) else key
    }

    fun localize(key: String): String = forCode(key)
}
