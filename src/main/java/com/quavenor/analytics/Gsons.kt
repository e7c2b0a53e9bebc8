/*
 * Holds a single lazily created Gson JsonParser for this package.
 */
package com.quavenor.analytics

import com.google.gson.JsonParser

object Gsons {

    val jsonParser: JsonParser by lazy { JsonParser() }
}
