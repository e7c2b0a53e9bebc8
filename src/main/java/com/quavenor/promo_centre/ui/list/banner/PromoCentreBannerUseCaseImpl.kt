/*
 * Emits banner values for one list tab by watching the weekly risk-free feature and passing each
 * emission through a mapper.
 */
package com.quavenor.promo_centre.ui.list.banner

import com.quavenor.promo_centre.domain.PromoCentreUnreadIndicatorUseCase
import com.quavenor.promo_centre.ui.list.model.PromoCentreListTab
import features.FeaturesProvider

class PromoCentreBannerUseCaseImpl(
    private val featuresProvider: FeaturesProvider,
    private val unreadIndicatorUseCase: PromoCentreUnreadIndicatorUseCase
) : PromoCentreBannerUseCase {

    /**
     * The mapper receives both the tab and this use case.
     */
    override fun observeBanner(tab: PromoCentreListTab) =
        featuresProvider.observeFeature("promo-centre-weekly-riskfree")
            .map(PromoCentreBannerMapper(tab, this))

}
