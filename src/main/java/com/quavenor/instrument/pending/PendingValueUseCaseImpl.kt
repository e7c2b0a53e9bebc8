package com.quavenor.instrument.pending

import com.quavenor.core.data.mediators.BalanceMediator
import com.quavenor.core.microservices.trading.response.asset.Asset
import com.quavenor.core.util.Optional
import io.reactivex.Flowable
import io.reactivex.processors.BehaviorProcessor

/**
 * The pending ("when price") value of a margin deal panel for one asset: the price the user typed,
 * converted through the asset, and whether the current-price mode is selected.
 */
class PendingValueUseCaseImpl(
    val asset: Asset,
    val priceConverter: PendingPriceConverter,
    val balanceMediator: BalanceMediator,
    val analytics: PendingAnalytics
) {
    private val price = BehaviorProcessor.createDefault(Optional.empty<Double>())

    /** The pending price as the deal uses it: converted, or empty when none is set. */
    fun observePendingPrice(): Flowable<Optional<Double>> = price.map(PendingPriceMapper(this))

    fun setPendingPrice(value: Double?) {
        price.onNext(if (value == null) Optional.empty() else Optional.of(value))
    }

    /** Selecting the current price drops the typed one; either way the choice is logged. */
    fun setCurrentPriceSelected(selected: Boolean) {
        if (selected) setPendingPrice(null)
        PendingSelectedReporter(this).invoke(selected)
    }
}

/** Turns a typed price into the price the asset trades at. */
fun interface PendingPriceConverter {
    fun convert(price: Double, asset: Asset): Double
}

/** The type id of the selected balance, 0 when none is selected. */
internal fun BalanceMediator.currentBalanceTypeId(): Int = getSelectedBalanceType()
