package com.quavenor.debugmenu.debugmenu.feature.v2

import com.quavenor.core.microservices.features.response.Feature

/** The status a feature had from the server before the debug console changed it (null: unknown). */
fun interface FeatureStatuses {
    fun originalStatus(feature: Feature): String?
}
