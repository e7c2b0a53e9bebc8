package com.quavenor.core.manager

import com.quavenor.core.microservices.features.response.Feature

/**
 * Copies ToggleStorage.features, so the stored map is not modified here. The caller gets the
 * updated copy.
 */
class UpdateFeatureLambda(private val feature: Feature) : (ToggleStorage.Key) -> MutableMap<ToggleStorage.Key, Feature> {
    override fun invoke(key: ToggleStorage.Key): MutableMap<ToggleStorage.Key, Feature> {
        val features = ToggleStorage.features.toMutableMap()
        if (ToggleStorage.features.containsKey(key)) {
            features[key] = feature
        } else {
            // unknown key: store the feature under a fresh key with the same name and version
            features[ToggleStorage.Key(key.name, key.version)] = feature
        }
        return features
    }
}
