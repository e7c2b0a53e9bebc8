/*
 * Declares the app's analytics entry points in two groups. The build methods return an
 * AnalyticsEventBuilder for the caller to finish, and the track methods return nothing. Most
 * methods take an event name with some mix of a Double value, a Boolean flag and optional Gson
 * JSON parameters. The companion holds shared parameter keys and category names as plain strings.
 * The AnalyticsParams overload of trackEvent only unwraps its json and forwards it to the
 * JsonObject overload.
 */
package com.quavenor.core.analytics

import androidx.annotation.CheckResult
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.quavenor.analytics.AnalyticsEventBuilder

interface IQAnalytics {

    @CheckResult
    fun buildEvent(name: String): AnalyticsEventBuilder

    @CheckResult
    fun buildNamedEvent(name: String): AnalyticsEventBuilder

    @CheckResult
    fun buildSimpleEvent(name: String): AnalyticsEventBuilder

    @CheckResult
    fun buildFlaggedEvent(name: String, amount: Double, params: JsonObject?, flag: Boolean): AnalyticsEventBuilder

    @CheckResult
    fun buildOccurrence(name: String): AnalyticsEventBuilder

    @CheckResult
    fun buildTwoKeyEvent(key1: String, key2: String, params: JsonObject?): AnalyticsEventBuilder

    /**
     * Unlike the other build methods, this one takes a nullable value, so an event can be built
     * with no value at all.
     */
    @CheckResult
    fun buildPairedEvent(key: String, name: String, value: Double?, params: JsonObject?): AnalyticsEventBuilder

    @CheckResult
    fun buildValueNamedEvent(value: Double, name: String): AnalyticsEventBuilder

    @CheckResult
    fun buildParamsEvent(params: JsonObject?): AnalyticsEventBuilder

    @CheckResult
    fun buildNamedOccurrence(name: String): AnalyticsEventBuilder

    @CheckResult
    fun buildValueOccurrence(value: Double, name: String): AnalyticsEventBuilder

    @CheckResult
    fun buildJsonEvent(json: JsonObject?, name: String): AnalyticsEventBuilder

    @CheckResult
    fun buildEventWithJson(json: JsonObject?, name: String): AnalyticsEventBuilder

    @CheckResult
    fun buildKeyValueEvent(key: String, value: String): AnalyticsEventBuilder

    @CheckResult
    fun buildValueEvent(name: String, value: Double, params: JsonObject?): AnalyticsEventBuilder

    @CheckResult
    fun buildJsonValueEvent(json: JsonObject?, name: String): AnalyticsEventBuilder

    @CheckResult
    fun buildAmountEvent(name: String, amount: Double, params: JsonObject?): AnalyticsEventBuilder

    fun trackSimpleEvent(name: String)
    fun trackAlert(name: String)
    /**
     * params comes first and defaults to null, so a caller omitting it must pass name as a named
     * argument, e.g. trackEvent(name = "x").
     */
    fun trackEvent(params: JsonObject? = null, name: String)

    /** The same event with [params] built as [unnamed.AnalyticsParams]. */
    fun trackEvent(params: unnamed.AnalyticsParams, name: String) = trackEvent(params.json, name)
    fun trackParams(params: JsonObject?)
    fun trackBasicEvent(name: String)
    fun trackName(name: String)
    /**
     * Takes the same arguments, in the same order, as buildFlaggedEvent: name, amount, params,
     * then flag.
     */
    fun trackAmount(name: String, amount: Double, params: JsonObject?, flag: Boolean)
    fun trackNamedJson(json: JsonObject?, name: String)
    fun trackFlagAmount(name: String, flag: Boolean, amount: Double)
    fun trackMeasure(name: String, value: Double, params: JsonObject?)
    fun trackScaledAmount(name: String, amount: Double, params: JsonObject?)
    fun trackDoubleValue(name: String, value: Double, params: JsonObject?)
    fun trackAmountParams(amount: Double, params: JsonObject?)
    fun trackJsonEvent(json: JsonObject?, name: String)
    fun trackOccurrence(name: String)
    fun trackJsonName(json: JsonObject?, name: String)
    fun trackJsonValue(json: JsonObject?, name: String)
    fun trackValueOccurrence(value: Double, name: String)
    fun trackValue(value: Double, name: String)
    fun trackNullableValue(name: String, value: Double?, params: JsonObject?)
    fun trackValueNamed(value: Double, name: String)
    /**
     * Takes any JsonElement, not only an object, and no event name.
     */
    fun trackRawJson(json: JsonElement?)
    fun trackFlag(name: String, flag: Boolean)
    fun trackValueEvent(value: Double, name: String)
    fun trackWithFlag(name: String, params: JsonObject?, flag: Boolean)
    fun trackDouble(name: String, value: Double, params: JsonObject?)

    companion object {
        const val PARAM_SOURCE = "source"
        const val PARAM_PLACE = "place"
        const val PARAM_WAY = "way"
        const val CATEGORY_LINK_PRESSED = "link_pressed"
        const val CATEGORY_SYSTEM = "system"
        const val CATEGORY_POPUP_SERVED = "popup_served"
        const val CATEGORY_SCREEN_OPENED = "screen_opened"
    }
}
