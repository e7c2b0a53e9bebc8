package features

import com.quavenor.core.microservices.features.response.Feature
import io.reactivex.Flowable

/**
 * The server's feature toggles. An implementation gives the current toggles ([getFeature]) and their
 * stream ([observeFeatures]); a feature that is absent counts as disabled.
 */
interface FeaturesProvider {

    fun getFeature(name: String): Feature?

    /** Every toggle by name: the current ones first, then after each change. */
    fun observeFeatures(): Flowable<Map<String, Feature>>

    fun featuresStream(): Flowable<Map<String, Feature>> = observeFeatures()

    fun isEnabled(name: String): Boolean = getFeature(name)?.isEnabled == true

    fun isFeatureEnabled(name: String): Boolean = isEnabled(name)

    /** The feature's status, or null when the server has no such feature. */
    fun getFeatureStatus(name: String): String? = getFeature(name)?.status

    /** The feature, or a disabled one of that name while the server has none. */
    fun observeFeature(name: String): Flowable<Feature> =
        observeFeatures().map { it[name] ?: Feature(name, "disabled", 1) }.distinctUntilChanged()

    fun observeEnabled(name: String): Flowable<Boolean> =
        observeFeature(name).map { it.isEnabled }.distinctUntilChanged()

    /** Whether toggle [name] is on, now and on each change. */
    operator fun get(name: String): Flowable<Boolean> = observeEnabled(name)

    fun observeFeatureEnabled(name: String): Flowable<Boolean> = observeEnabled(name)

    fun observeIsEnabled(name: String): Flowable<Boolean> = observeEnabled(name)

    /** The feature's status ("disabled" while the server has none). */
    fun observeStatus(name: String): Flowable<String> = observeFeature(name).map { it.status }.distinctUntilChanged()

    /** The feature's parameters. */
    fun observeParams(name: String): Flowable<com.google.gson.JsonElement> = observeFeature(name).map { it.params }.distinctUntilChanged()
}
