/*
 * Reports whether the powered-by badge shows at a given place. It maps each value of the
 * show-saas-logo feature through a BadgeMapper, which is given this use case and the place and is
 * adapted as an RxJava function.
 */
package com.quavenor.core.powered_by_badge

import ai.BadgeMapper
import ai.PoweredByBadgeUseCase
import ai.RxFunctionAdapter
import com.quavenor.config.Config
import com.quavenor.core.data.prefs.AppPrefs
import features.FeaturesProvider
import io.reactivex.Flowable
import io.reactivex.internal.operators.flowable.FlowableMap

class PoweredByBadgeUseCaseImpl(
    val featuresProvider: FeaturesProvider,
    val config: Config,
    val prefs: AppPrefs
) : PoweredByBadgeUseCase {

    override fun getBadge(badgePlace: PoweredByBrandBadgePlace): Flowable<Boolean> {
        return featuresProvider.observeFeature("show-saas-logo").map(
                RxFunctionAdapter(BadgeMapper(0, this, badgePlace), 0)
        )
    }

    companion object
}
