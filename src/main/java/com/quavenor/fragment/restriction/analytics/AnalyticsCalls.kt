package com.quavenor.fragment.restriction.analytics

import com.google.gson.JsonObject
import com.quavenor.analytics.AnalyticsEventBuilder
import com.quavenor.core.analytics.IQAnalytics

/** An event under the key [name] and the name [oneKeyName], with [params]. */
internal fun IQAnalytics.buildTwoKeyEvent(name: String, oneKeyName: String, params: JsonObject?): AnalyticsEventBuilder =
    buildTwoKeyEvent(key1 = name, key2 = oneKeyName, params = params)

/** An event named [eventName] with [params]. */
internal fun IQAnalytics.buildEventWithJson(params: JsonObject?, eventName: String): AnalyticsEventBuilder =
    buildEventWithJson(json = params, name = eventName)
