/*
 * Exposes the promo centre's higher payouts as a distinct, scheduler-bound stream derived from
 * repository state. getHigherPayouts returns the state pipeline built once at construction.
 */
package com.quavenor.promo_centre.domain

import androidx.compose.foundation.text.contextmenu.internal.l
import com.quavenor.core.data.mediators.OptionalMapper
import com.quavenor.core.ext.subscribeOnScheduler
import com.quavenor.core.ext.withDefaultValue
import com.quavenor.core.manager.TimeManager
import com.quavenor.core.util.Optional
import io.reactivex.Flowable
import io.reactivex.internal.operators.flowable.FlowableSubscribeOn
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Locale
import promocentredata.PromoCentreHigherPayouts
import promocentredata.PromoCentreRepository

/**
 * Provides higher payouts info, changing by time.
 */
class PromoCentreHigherPayoutsUseCaseImpl(
    repository: PromoCentreRepository,
    timeManager: TimeManager
) : HigherPayoutsUseCase {

    /**
     * Repository state is mapped through OptionalMapper, consecutive equal values are dropped by
     * distinctUntilChanged, and subscription is moved onto a scheduler.
     */
    private val higherPayouts =
        repository.higherPayoutsState()
            .map(OptionalMapper(l(this, 3), 1))
            .distinctUntilChanged()
            .subscribeOnScheduler()

    /**
     * The item list stream begins from an empty list via withDefaultValue; each list is then
     * mapped by an ExpirationTickerMapper holding a ticker bound to timeManager.
     */
    private val expirationTicker: Flowable<Optional<PromoCentreHigherPayouts>> =
        repository.higherPayoutItems()
            .withDefaultValue(listOf(), 5)
            .map(ExpirationTickerMapper(ExpirationTicker(0, timeManager, this), 0))

    private val expirationCalculator = ExpirationCalculator(timeManager)
    private val resultsCache = ResultsCache()

    companion object {
        private val TWO_DIGIT_FORMAT = DecimalFormat("00")
        private val MINUTE_FORMAT = SimpleDateFormat("mm", Locale.US)
        private val SECOND_FORMAT = SimpleDateFormat("ss", Locale.US)
    }

    override fun getHigherPayouts(): FlowableSubscribeOn<*> {
        return higherPayouts
    }
}
