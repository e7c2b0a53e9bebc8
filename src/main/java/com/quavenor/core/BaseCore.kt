package com.quavenor.core

import com.quavenor.core.microservices.features.response.Feature
import com.quavenor.core.manager.TimeManager
import io.reactivex.Flowable

/**
 * What the core offers besides its dependency set: the clock and the feature toggles by name.
 */
interface BaseCore {
    fun timeManager(): TimeManager

    /** Every feature toggle by name: the current ones, then after each change. */
    fun observeFeatures(): Flowable<Map<String, Feature>>

    fun isFeatureEnabled(name: String): Boolean

    /** The toggle's status ("disabled" when the server has no such feature). */
    fun getFeatureStatus(name: String): String
}
