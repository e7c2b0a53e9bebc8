package com.ixrerex.analytics

import java.util.UUID

/**
 * Extra values sent with an analytics event.
 */
class MetaInfo : LinkedHashMap<String, Any?>()

enum class DismissType { CANCELLED, FINISHED, ABORTED }

data class AnalyticsEvent(
    val sessionId: String?,
    val type: String,
    val name: String,
    val metaInfo: Map<String, Any?> = emptyMap(),
    val timestamp: Long = System.currentTimeMillis()
)

object MobileEvents {
    @JvmStatic
    fun misc(name: String, metaInfo: MetaInfo?): AnalyticsEvent =
        AnalyticsEvent(Analytics.sessionId, "misc", name, metaInfo.orEmpty())

    @JvmStatic
    fun exception(sessionId: String?, exception: Exception): AnalyticsEvent =
        AnalyticsEvent(sessionId, "exception", exception.javaClass.name, mapOf(
            "message" to exception.message,
            "stackTrace" to exception.stackTrace.take(10).joinToString("\n")
        ))

    @JvmStatic
    fun sdkLifecycle(sessionId: String?, dismissType: DismissType, metaInfo: MetaInfo?): AnalyticsEvent =
        AnalyticsEvent(sessionId, "sdkLifecycle", dismissType.name, metaInfo.orEmpty())
}

/**
 * The SDK's own usage events. They are queued for the session and handed to [sender] on [flush]; with no
 * sender set (this app sets none) a flush drops them.
 */
object Analytics {
    private val queue = ArrayList<AnalyticsEvent>()

    var sessionId: String = UUID.randomUUID().toString()
        private set

    var sender: ((List<AnalyticsEvent>) -> Unit)? = null

    val pending: List<AnalyticsEvent>
        get() = synchronized(queue) { queue.toList() }

    @JvmStatic
    fun add(event: AnalyticsEvent) {
        synchronized(queue) { queue += event }
    }

    @JvmStatic
    fun flush() {
        val events = synchronized(queue) { queue.toList().also { queue.clear() } }
        if (events.isNotEmpty()) sender?.invoke(events)
    }

    fun newSession() {
        sessionId = UUID.randomUUID().toString()
    }
}

/**
 * The Java-facing entry to [Analytics].
 */
object IxrerexAnalytics {
    @JvmStatic
    fun add(event: AnalyticsEvent) = Analytics.add(event)

    @JvmStatic
    fun getSessionId(): String = Analytics.sessionId

    @JvmStatic
    fun flush() = Analytics.flush()
}
