package com.quavenor.instrument.quantitytools

import com.quavenor.core.microservices.trading.response.asset.MarginAsset
import com.quavenor.core.util.deallimit.Limits
import com.quavenor.instruments.InstrumentsProvider
import com.quavenor.instruments.MarginInstrument
import com.quavenor.margin.calculations.MarginCalculations
import io.reactivex.Flowable
import java.util.UUID
import java.util.concurrent.TimeUnit

/**
 * The quantity of one margin instrument being dealt: the asset's quantity limits, the quantity in
 * use (stored per instrument type), the instrument itself and the clock its prices tick on.
 */
open class QuantityTools(
    val asset: MarginAsset,
    val instrumentId: UUID,
    val instrumentsProvider: InstrumentsProvider
) {
    val limits: Limits = MarginCalculations.getLimits(asset)

    val state = QuantityState(asset, limits)

    /** The quantity in use: the stored one within the limits, then each new one. */
    val quantityStream: Flowable<Double> = QuantityManager.quantityStream(asset)

    /** The margin instrument the panel deals, again after each change of it. */
    val spot: Flowable<MarginInstrument> = instrumentsProvider.observeMarginInstrument(asset, instrumentId)

    /** Prices are shown again on each tick. */
    val tick: Flowable<Long> = Flowable.interval(0L, TICK_MS, TimeUnit.MILLISECONDS)

    companion object {
        const val TICK_MS = 500L
    }
}

/** The quantity calculator of the keypad: the same tools under the keypad's name. */
internal typealias CalculatorUseCase = QuantityTools
