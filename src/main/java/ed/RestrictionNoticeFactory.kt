package ed

import com.quavenor.core.data.repository.KycRepositoryApi
import com.quavenor.core.microservices.kyc.response.requirement.KycRequirement
import com.quavenor.core.microservices.kyc.response.restriction.KycRestriction
import com.quavenor.fragment.restriction.TradeRoomRestrictionNoticeData
import com.quavenor.fragment.restriction.analytics.TradeRoomRestrictionAnalytics
import analytics.DurationTracker
import io.reactivex.Flowable
import io.reactivex.Scheduler
import io.reactivex.functions.BiFunction
import javax.inject.Provider

/**
 * Makes the trade room's KYC restriction notices: each verification requirement and each
 * restriction becomes notice data (header, content, button, action, KYC step), delivered on
 * [scheduler]. It reports a pressed link and starts the "notice shown" duration event.
 */
class RestrictionNoticeFactory(
    private val kyc: Provider<KycRepositoryApi>,
    private val analytics: Provider<TradeRoomRestrictionAnalytics>,
    private val scheduler: Provider<Scheduler>
) {

    fun create(requirement: KycRequirement): TradeRoomRestrictionNoticeData = TradeRoomRestrictionNoticeData.from(requirement)

    fun create(restriction: KycRestriction): TradeRoomRestrictionNoticeData = TradeRoomRestrictionNoticeData.from(restriction)

    /** The notices to show now: the requirements' first, then the restrictions'. */
    fun observeNotices(): Flowable<List<TradeRoomRestrictionNoticeData>> {
        val repository = kyc.get()
        return Flowable.combineLatest(
            repository.observeVerificationRequirements(),
            repository.observeRestrictions(),
            BiFunction { requirements: List<KycRequirement>, restrictions: List<KycRestriction> ->
                requirements.map(::create) + restrictions.map(::create)
            }
        ).observeOn(scheduler.get())
    }

    fun onLinkPressed(notice: TradeRoomRestrictionNoticeData) = analytics.get().trackLinkPressed(notice)

    /** The shown-notice event, started now; finish it when the notice goes away. */
    fun onNoticeShown(notice: TradeRoomRestrictionNoticeData): DurationTracker = analytics.get().createPopupShowEvent(notice)
}
