package com.quavenor.promo_centre.ui.list.banner

import com.quavenor.promo_centre.ui.list.model.PromoCentreListTab
import com.quavenor.promo_centre.ui.list.model.PromoCentreWeeklyRiskFreeParams
import io.reactivex.Flowable
import java.util.Optional

/** The banner on top of a promo centre list tab: the weekly risk-free offer, or none. */
interface PromoCentreBannerUseCase {

    fun observeBanner(tab: PromoCentreListTab): Flowable<Optional<PromoCentreWeeklyRiskFreeParams>>
}
