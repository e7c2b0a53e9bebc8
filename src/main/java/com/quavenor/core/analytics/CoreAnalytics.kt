/*
 * Records analytics events in memory and in the log instead of sending them anywhere. Every public
 * method, whichever of its many overloads and aliases is called, makes an AnalyticsEventBuilder
 * through builder, which is handed record. The track methods then set value, params and flag and
 * call send right away. The create, build and start methods return the builder for the caller to
 * fill in and send or finish. Recorded events are kept in a list shared across threads and trimmed
 * to the newest CAPACITY entries.
 */
package com.quavenor.core.analytics

import analytics.DurationTracker
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.quavenor.analytics.AnalyticsEvent
import com.quavenor.analytics.AnalyticsEventBuilder
import logging.Logger
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The app's analytics: every event is written to the log and kept in [events] (the newest
 * [CAPACITY] of them). No analytics service is reached from here; this is the stand-in for one.
 */
open class CoreAnalytics : IQAnalytics {

    /** The events recorded so far, oldest first. */
    val events: MutableList<AnalyticsEvent> = CopyOnWriteArrayList()

    /**
     * Appends the event, then drops entries from the front until the list is back to CAPACITY. At
     * 500 events, adding a 501st removes index 0, so the list always ends on the newest event. On
     * a CopyOnWriteArrayList each add and removeAt copies the backing array. A null category is
     * logged as an empty string before the slash.
     */
    private fun record(event: AnalyticsEvent) {
        events.add(event)
        while (events.size > CAPACITY) events.removeAt(0)
        Logger.debug(TAG, "event ${event.category ?: ""}/${event.name} value=${event.value} params=${event.params} duration=${event.duration}")
    }

    /**
     * Each builder gets a new reference to record, so every event made here, by any method, ends
     * up in the same list and log.
     */
    private fun builder(category: String?, name: String) = AnalyticsEventBuilder(category, name, ::record)

    /**
     * Unset arguments stay null, or false for flag, so a bare track(name) records an event with no
     * category, value or params.
     */
    private fun track(name: String, value: Double? = null, params: JsonObject? = null, flag: Boolean = false, category: String? = null) {
        builder(category, name).setValue(value).setParams(params).setFlag(flag).send()
    }

    // The names the rest of the app uses.

    fun createEvent(name: String): AnalyticsEventBuilder = builder(null, name)

    /**
     * The category comes first and the name second; the one-argument form leaves the category
     * null.
     */
    fun createEvent(category: String, name: String): AnalyticsEventBuilder = builder(category, name)

    /**
     * The value comes first and the name second; the overloads are told apart only by parameter
     * order and type.
     */
    fun createEvent(value: Double, name: String): AnalyticsEventBuilder = builder(null, name).setValue(value)

    fun createEvent(category: String, name: String, value: Double, params: JsonObject?): AnalyticsEventBuilder =
        builder(category, name).setValue(value).setParams(params)

    /**
     * Puts the event in the screen-opened category of IQAnalytics; params may be null.
     */
    fun createScreenOpenedEvent(params: JsonObject?, name: String): AnalyticsEventBuilder =
        builder(IQAnalytics.CATEGORY_SCREEN_OPENED, name).setParams(params)

    /**
     * The same event as createScreenOpenedEvent, with the arguments in name-then-params order.
     */
    fun createScreenOpened(name: String, params: JsonObject?): AnalyticsEventBuilder = createScreenOpenedEvent(params, name)

    fun createPopupServedEvent(params: JsonObject?, name: String): AnalyticsEventBuilder =
        builder(IQAnalytics.CATEGORY_POPUP_SERVED, name).setParams(params)

    /** Starts an event whose duration runs until it is finished. */
    fun startDurationEvent(name: String, params: JsonObject? = null): DurationTracker = builder(null, name).setParams(params)

    /**
     * startTimedEvent, createDurationTracker and trackDuration are aliases: each starts a duration
     * event with no params.
     */
    fun startTimedEvent(name: String): DurationTracker = startDurationEvent(name)

    fun createDurationTracker(name: String): DurationTracker = startDurationEvent(name)

    fun trackDuration(name: String): DurationTracker = startDurationEvent(name)

    /** Starts a trace (such as the app launch) with a value and parameters; finishing it records it. */
    fun startTrace(name: String, value: Double, params: JsonObject?, flag: Boolean): DurationTracker =
        builder(null, name).setValue(value).setParams(params).setFlag(flag)

    /**
     * Only the flag differs from a plain logEvent(name); the value and params stay null.
     */
    fun logEvent(name: String, flag: Boolean) = track(name, flag = flag)

    fun logEvent(name: String) = track(name)

    fun logEvent(value: Double, name: String) = track(name, value)

    fun logEvent(params: JsonObject?, name: String) = track(name, params = params)

    fun trackEvent(name: String) = track(name)

    /** A button [name] was pressed. */
    fun trackClick(name: String) = track(name, category = "button_pressed")

    fun trackEvent(value: Double, name: String) = track(name, value)

    fun trackEvent(name: String, value: Double, params: JsonObject?) = track(name, value, params)

    fun trackEvent(name: String, value: Double, params: JsonObject?, flag: Boolean) = track(name, value, params, flag)

    fun trackEventWithParams(name: String, value: Double, params: JsonObject?) = track(name, value, params)

    fun trackEventWithParams(params: JsonObject?, name: String) = track(name, params = params)


    fun event(name: String, value: Double, params: JsonObject?) = track(name, value, params)

    /**
     * The null is passed explicitly so the call resolves to the private track with defaults. A
     * one-argument call would resolve to this function itself and recurse.
     */
    fun track(name: String) = track(name, null)

    // IQAnalytics

    override fun buildEvent(name: String) = builder(null, name)
    override fun buildNamedEvent(name: String) = builder(null, name)
    override fun buildSimpleEvent(name: String) = builder(null, name)
    /**
     * The one build method that sets value, params and flag together, the same as startTrace.
     */
    override fun buildFlaggedEvent(name: String, amount: Double, params: JsonObject?, flag: Boolean) =
        builder(null, name).setValue(amount).setParams(params).setFlag(flag)
    override fun buildOccurrence(name: String) = builder(null, name)
    /**
     * key1 becomes the event's category and key2 its name.
     */
    override fun buildTwoKeyEvent(key1: String, key2: String, params: JsonObject?) = builder(key1, key2).setParams(params)
    override fun buildPairedEvent(key: String, name: String, value: Double?, params: JsonObject?) =
        builder(key, name).setValue(value).setParams(params)
    override fun buildValueNamedEvent(value: Double, name: String) = builder(null, name).setValue(value)
    /**
     * Builds an event with an empty name; only the params tell such events apart in the log.
     */
    override fun buildParamsEvent(params: JsonObject?) = builder(null, "").setParams(params)
    override fun buildNamedOccurrence(name: String) = builder(null, name)
    override fun buildValueOccurrence(value: Double, name: String) = builder(null, name).setValue(value)
    override fun buildJsonEvent(json: JsonObject?, name: String) = builder(null, name).setParams(json)
    override fun buildEventWithJson(json: JsonObject?, name: String) = builder(null, name).setParams(json)
    /**
     * The key is used as the category and the value as the event name, not as a numeric value.
     */
    override fun buildKeyValueEvent(key: String, value: String) = builder(key, value)
    override fun buildValueEvent(name: String, value: Double, params: JsonObject?) = builder(null, name).setValue(value).setParams(params)
    override fun buildJsonValueEvent(json: JsonObject?, name: String) = builder(null, name).setParams(json)
    override fun buildAmountEvent(name: String, amount: Double, params: JsonObject?) = builder(null, name).setValue(amount).setParams(params)

    override fun trackSimpleEvent(name: String) = track(name)
    override fun trackAlert(name: String) = track(name)
    override fun trackEvent(params: JsonObject?, name: String) = track(name, params = params)
    /**
     * Records the params under an empty name, as trackAmountParams does with a value.
     */
    override fun trackParams(params: JsonObject?) = track("", params = params)
    override fun trackBasicEvent(name: String) = track(name)
    override fun trackName(name: String) = track(name)
    override fun trackAmount(name: String, amount: Double, params: JsonObject?, flag: Boolean) = track(name, amount, params, flag)
    override fun trackNamedJson(json: JsonObject?, name: String) = track(name, params = json)
    /**
     * The amount is passed as the value and the params stay null.
     */
    override fun trackFlagAmount(name: String, flag: Boolean, amount: Double) = track(name, amount, flag = flag)
    override fun trackMeasure(name: String, value: Double, params: JsonObject?) = track(name, value, params)
    override fun trackScaledAmount(name: String, amount: Double, params: JsonObject?) = track(name, amount, params)
    override fun trackDoubleValue(name: String, value: Double, params: JsonObject?) = track(name, value, params)
    override fun trackAmountParams(amount: Double, params: JsonObject?) = track("", amount, params)
    override fun trackJsonEvent(json: JsonObject?, name: String) = track(name, params = json)
    override fun trackOccurrence(name: String) = track(name)
    override fun trackJsonName(json: JsonObject?, name: String) = track(name, params = json)
    override fun trackJsonValue(json: JsonObject?, name: String) = track(name, params = json)
    override fun trackValueOccurrence(value: Double, name: String) = track(name, value)
    override fun trackValue(value: Double, name: String) = track(name, value)
    /**
     * A null value passes through unchanged, and the event is recorded without a value.
     */
    override fun trackNullableValue(name: String, value: Double?, params: JsonObject?) = track(name, value, params)
    override fun trackValueNamed(value: Double, name: String) = track(name, value)
    /**
     * Only a JSON object is kept as params; an array, a primitive or null leaves params null.
     */
    override fun trackRawJson(json: JsonElement?) = track("", params = json as? JsonObject)
    override fun trackFlag(name: String, flag: Boolean) = track(name, flag = flag)
    override fun trackValueEvent(value: Double, name: String) = track(name, value)
    override fun trackWithFlag(name: String, params: JsonObject?, flag: Boolean) = track(name, params = params, flag = flag)
    override fun trackDouble(name: String, value: Double, params: JsonObject?) = track(name, value, params)

    /** The A/B test called [name]: no analytics service assigns groups here, so the user is in none. */
    fun getExperiment(name: String): unnamed.Experiment = unnamed.Experiment(name, null)

    /**
     * Holds the list's size limit and the log tag that record uses.
     */
    companion object {
        // The most events the list keeps; older ones are dropped from the front once it is
        // exceeded.
        const val CAPACITY = 500
        private const val TAG = "Analytics"

        /** The analytics reached through [tracker]: the same instance. */
        operator fun invoke(tracker: CoreAnalytics): CoreAnalytics = tracker
    }
}
