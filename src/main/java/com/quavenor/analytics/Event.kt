package com.quavenor.analytics

import com.google.gson.JsonObject
import com.quavenor.core.CoreServices

/** An analytics event ready to send: its category, name, value and parameters. */
data class Event(
    val category: String,
    val name: String,
    val value: Double = 0.0,
    val params: JsonObject? = null,
) {
    /** Records it through the app's analytics. */
    fun send() = CoreServices.analytics().createEvent(category, name, value, params).send()
}
