package com.quavenor.core.manager

import com.quavenor.core.features.FeaturesManager
import com.quavenor.core.microservices.features.response.Feature

/** The feature toggles keyed by name and version, as [FeaturesManager] holds them. */
object ToggleStorage {
    data class Key(val name: String, val version: Int)

    val features: Map<Key, Feature>
        get() = FeaturesManager.observeFeatures().blockingFirst().values.associateBy { Key(it.name, it.version) }
}
