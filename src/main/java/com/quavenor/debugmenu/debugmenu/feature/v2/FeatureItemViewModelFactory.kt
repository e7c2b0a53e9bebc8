package com.quavenor.debugmenu.debugmenu.feature.v2

import com.google.gson.Gson
import com.quavenor.core.microservices.features.response.Feature

/** Makes the feature list's row for each feature. */
class FeatureItemViewModelFactory(private val statuses: FeatureStatuses, private val gson: Gson) {
    fun create(feature: Feature): DebugConsoleFeatureViewModel = DebugConsoleFeatureViewModelImpl(feature, statuses, gson)
}
