package com.quavenor.core

import java.util.Locale

/** Text patterns filled in the way the app shows numbers (with a dot, whatever the device locale). */
object Formatting {
    @JvmStatic
    fun format(pattern: String, vararg args: Any?): String = String.format(Locale.US, pattern, *args)
}
