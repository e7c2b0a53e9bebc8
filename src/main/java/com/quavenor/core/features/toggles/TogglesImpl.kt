package com.quavenor.core.features.toggles

import com.quavenor.core.features.FeaturesManager
import com.quavenor.core.microservices.features.response.Feature

/** Applies toggle maps (key to [Feature]) to the app's feature toggles. */
class TogglesImpl(private val manager: FeaturesManager = FeaturesManager) {
    /** Replaces the toggles with the map's features; [notify] is kept for the callers' sake. */
    fun applyToggles(toggles: Map<*, *>, notify: Boolean) {
        manager.apply(toggles.values.filterIsInstance<Feature>())
    }
}
