package com.quavenor.instrument.pending

import androidx.lifecycle.LiveData
import com.quavenor.core.microservices.trading.response.asset.MarginAsset
import com.quavenor.core.rx.toLiveData
import io.reactivex.rxkotlin.combineLatest
import pendingorder.PendingHolder
import pendingorder.PendingOrderUseCase
import pendingorder.PendingUseCase
import java.util.Locale
import tabinfo.TabInfoProvider

/**
 * The pending (stop) price of a margin panel on [asset]: the text of the price while pending is on
 * and a price is set, empty otherwise (a market order).
 */
class PendingInstrumentUseCase(
    val asset: MarginAsset,
    val pendingOrderUseCase: PendingOrderUseCase,
    val tabInfoProvider: TabInfoProvider,
    val pendingHolder: PendingHolder
) : PendingUseCase {
    /** The pending price the next order is placed at, or null for a market order. */
    val pendingPrice: Double?
        get() = if (pendingHolder.enabled.value == true) pendingOrderUseCase.pendingPrice else null

    val pendingText: LiveData<String> =
        pendingHolder.enabled.combineLatest(pendingOrderUseCase.price)
            .map { (enabled, price) ->
                if (enabled && price.isPresent) "%.${asset.minorUnits}f".format(Locale.US, price.get()) else ""
            }
            .toLiveData()

    override fun pendingLiveData(): LiveData<String> = pendingText
}
