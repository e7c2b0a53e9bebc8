package com.quavenor.analytics

import analytics.DurationTracker
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive

/**
 * One analytics event being put together: category, name, value and parameters. [send] records it
 * once; [finish] records it with the time since the builder was made as its duration.
 */
open class AnalyticsEventBuilder(
    val category: String?,
    val name: String,
    private val sink: (AnalyticsEvent) -> Unit,
    private val clock: () -> Long = System::currentTimeMillis
) : DurationTracker {

    private val startedAt = clock()
    private var sent = false

    var value: Double? = null
        private set
    var params: JsonObject? = null
        private set
    var flag: Boolean = false
        private set

    fun setValue(value: Number?) = apply { this.value = value?.toDouble() }

    fun setEventValue(value: Number?) = setValue(value)

    fun setParams(params: JsonObject?) = apply { this.params = params }

    fun setFlag(flag: Boolean) = apply { this.flag = flag }

    /** Adds one parameter (value first, then its name). */
    fun setParameter(value: Any?, name: String) = apply {
        val target = params ?: JsonObject().also { params = it }
        target.add(name, when (value) {
            null -> null
            is JsonElement -> value
            is Number -> JsonPrimitive(value)
            is Boolean -> JsonPrimitive(value)
            else -> JsonPrimitive(value.toString())
        })
    }

    override fun addAction(action: String) {
        setParameter(action, "action")
    }

    override fun addParams(params: JsonObject) {
        params.entrySet().forEach { (name, value) -> setParameter(value, name) }
    }

    /** Records the event; a second call does nothing. */
    fun send() = record(null)

    override fun finish() = record(clock() - startedAt)

    final override var duration: Long? = null
        private set

    override fun calcDuration() {
        duration = clock() - startedAt
    }

    override fun report() = record(duration)

    private fun record(duration: Long?) {
        if (sent) return
        sent = true
        sink(AnalyticsEvent(category, name, value, params, flag, clock(), duration))
    }
}

/** An analytics event as recorded. [duration] is set for events that measure how long something lasted. */
data class AnalyticsEvent(
    val category: String?,
    val name: String,
    val value: Double?,
    val params: JsonObject?,
    val flag: Boolean,
    val time: Long,
    val duration: Long? = null
)
