package ai

import com.quavenor.core.powered_by_badge.PoweredByBrandBadgePlace
import io.reactivex.Flowable

/** Whether the "powered by" brand badge is shown at a place. */
interface PoweredByBadgeUseCase {
    fun getBadge(badgePlace: PoweredByBrandBadgePlace): Flowable<Boolean>

    fun observeBadge(badgePlace: PoweredByBrandBadgePlace): Flowable<Boolean> = getBadge(badgePlace)
}
