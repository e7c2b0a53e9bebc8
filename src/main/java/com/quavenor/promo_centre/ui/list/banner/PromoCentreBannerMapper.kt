package com.quavenor.promo_centre.ui.list.banner

import com.quavenor.core.CoreServices
import com.quavenor.core.microservices.features.response.Feature
import com.quavenor.promo_centre.ui.list.model.PromoCentreListTab
import com.quavenor.promo_centre.ui.list.model.PromoCentreWeeklyRiskFreeParams
import java.util.Optional

/**
 * The weekly risk-free banner of [tab]: shown on the available tab while the feature is on, with the
 * feature's parameters; none on the history tab or while the feature is off or has no parameters.
 */
internal class PromoCentreBannerMapper(
    private val tab: PromoCentreListTab,
    private val useCase: PromoCentreBannerUseCase
) : (Feature) -> Optional<PromoCentreWeeklyRiskFreeParams> {

    override fun invoke(feature: Feature): Optional<PromoCentreWeeklyRiskFreeParams> {
        if (tab != PromoCentreListTab.AVAILABLE || !feature.isEnabled || !feature.params.isJsonObject) {
            return Optional.empty()
        }
        return Optional.ofNullable(
            CoreServices.getGson().fromJson(feature.params, PromoCentreWeeklyRiskFreeParams::class.java)
        )
    }
}
