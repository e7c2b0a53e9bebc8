package com.quavenor.core.features

import com.quavenor.core.connect.compat.BusRequestFactory
import com.quavenor.core.microservices.features.response.Feature
import com.quavenor.core.microservices.features.response.FeaturesResponse
import features.FeaturesProvider
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.processors.BehaviorProcessor

/**
 * The server's feature toggles as the app knows them. They start empty (every feature disabled),
 * are loaded with "get-features" and can be replaced one by one.
 */
object FeaturesManager : FeaturesProvider {

    private val toggles = BehaviorProcessor.createDefault<Map<String, Feature>>(emptyMap())

    override fun getFeature(name: String): Feature? = toggles.value?.get(name)

    override fun observeFeatures(): Flowable<Map<String, Feature>> = toggles.onBackpressureLatest()

    /** Replaces the whole set of toggles. */
    @Synchronized
    fun apply(features: Collection<Feature>) {
        toggles.onNext(features.associateBy { it.name })
    }

    /** Adds or replaces one toggle. */
    @Synchronized
    fun update(feature: Feature) {
        toggles.onNext(toggles.value.orEmpty() + (feature.name to feature))
    }

    /** Loads the toggles from the server, keyed by name (the app applies them through TogglesImpl). */
    fun load(requests: BusRequestFactory): Single<Map<String, Feature>> =
        requests.create(FeaturesResponse::class.java, "get-features")
            .exec()
            .map { response -> response.features.associateBy { it.name } }
}
