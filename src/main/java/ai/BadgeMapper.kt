package ai

import com.quavenor.core.microservices.features.response.Feature
import com.quavenor.core.powered_by_badge.PoweredByBrandBadgePlace
import io.reactivex.functions.Function

/** The badge for one place from the "show-saas-logo" feature: shown while the feature is on. */
class BadgeMapper(
    private val id: Int,
    private val useCase: PoweredByBadgeUseCase,
    private val place: PoweredByBrandBadgePlace
) : Function<Feature, Boolean> {
    override fun apply(feature: Feature): Boolean = feature.isEnabled
}
