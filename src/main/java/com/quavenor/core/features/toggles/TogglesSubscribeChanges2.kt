/*
 * Success callback that passes each received toggle map to applyToggles with true.
 */
package com.quavenor.core.features.toggles

class TogglesSubscribeChanges2(private val togglesImpl: TogglesImpl) : Function1<Map<*, *>, Unit> {
    override fun invoke(toggles: Map<*, *>) {
        togglesImpl.applyToggles(toggles, true)
    }
}
