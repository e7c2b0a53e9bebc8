package vippromotion

import com.quavenor.core.CoreServices
import com.quavenor.core.util.Optional
import features.FeaturesProvider
import io.reactivex.Flowable
import menuitems.MenuItem
import menuitems.VipBannerMenuItem
import menuitems.VipPromotionMenuItem

/**
 * The side menu's VIP offers: the promotion item while the "vip-promotion" toggle is on, the
 * banner while "vip-promotion-banner" is on; none otherwise.
 */
class VipPromotionUseCase(private val features: FeaturesProvider) {

    fun observeVipPromotionItem(): Flowable<Optional<MenuItem>> =
        features.observeEnabled("vip-promotion").map { on -> if (on) Optional.of<MenuItem>(VipPromotionMenuItem(SORT_PROMOTION)) else Optional.empty() }

    fun observeVipBannerItem(): Flowable<Optional<MenuItem>> =
        features.observeEnabled("vip-promotion-banner").map { on -> if (on) Optional.of<MenuItem>(VipBannerMenuItem(SORT_BANNER)) else Optional.empty() }

    private companion object {
        const val SORT_PROMOTION = 150
        const val SORT_BANNER = 5
    }
}

/** Analytics of the VIP offers of the side menu. */
class VipPromotionTracker {
    fun onPromotionClicked() = CoreServices.analytics().logEvent("menu_vip-promotion")

    fun onBannerClicked() = CoreServices.analytics().logEvent("menu_vip-banner")
}
