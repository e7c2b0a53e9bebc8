/*
 * Provides the TP/SL calculator use case: get forwards each call to the calculator provider, so
 * any scoping or reuse of the result is up to that provider.
 */
package com.quavenor.asset.repository

import com.quavenor.tpsl.cross.usecase.CalculatorUseCase
import instruments.MarginInstrumentRepository
import javax.inject.Provider
import tpslapi.TpslServices

/** The TP/SL converter to and from points (price deltas). */
class PointsConverterFactory(
    private val selectedAsset: Provider<TpslServices>,
    private val instruments: Provider<MarginInstrumentRepository>,
    private val calculator: Provider<CalculatorUseCase>,
    private val id: Int,
) : Provider<CalculatorUseCase> {
    override fun get(): CalculatorUseCase = calculator.get()
}
