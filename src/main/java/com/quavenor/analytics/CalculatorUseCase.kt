package com.quavenor.analytics

/** Checks of a batch of analytics events before it is sent. */
object CalculatorUseCase {
    /** A batch can go when every event has a name. */
    @JvmStatic
    fun isValid(events: List<AnalyticsEvent>): Boolean = events.all { it.name.isNotEmpty() }
}
