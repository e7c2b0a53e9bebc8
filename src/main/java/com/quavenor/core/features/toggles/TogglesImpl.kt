package com.quavenor.core.features.toggles

import com.quavenor.core.features.FeaturesManager
import com.quavenor.core.microservices.features.response.Feature
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable

/** Applies toggle maps (key to [Feature]) to the app's feature toggles. */
class TogglesImpl(private val manager: FeaturesManager = FeaturesManager) {
    /** Replaces the toggles with the map's features; [notify] is kept for the callers' sake. */
    fun applyToggles(toggles: Map<*, *>, notify: Boolean) {
        manager.apply(toggles.values.filterIsInstance<Feature>())
    }

    /** Applies each toggle map that [toggles] emits; an error that ends the stream is logged. */
    fun subscribeChanges(toggles: Flowable<out Map<*, *>>): Disposable {
        val changes = TogglesSubscribeChanges2(this)
        return toggles.subscribe({ changes(it) }, { TogglesSubscribeChanges1(it) })
    }
}
