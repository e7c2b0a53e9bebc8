/*
 * Three providers of the TP/SL calculator, one each for prices, PnL and pips. Each passes through
 * to the calculator provider it was built with.
 */
package com.quavenor.tpsl.cross.usecase

import instruments.MarginInstrumentRepository
import javax.inject.Provider
import tpslapi.TpslServices

/** The converter to and from prices. */
class PriceConverterFactory(
    private val calculator: Provider<CalculatorUseCase>,
    private val selectedAsset: Provider<TpslServices>,
    private val instruments: Provider<MarginInstrumentRepository>,
) : Provider<CalculatorUseCase> {
    /**
     * Returns calculator.get() as it is, so that provider alone decides whether a new or a shared
     * instance comes back.
     */
    override fun get(): CalculatorUseCase = calculator.get()
}

/** The converter to and from PnL. */
class PnlConverterFactory(
    private val calculator: Provider<CalculatorUseCase>,
    private val selectedAsset: Provider<TpslServices>,
    private val instruments: Provider<MarginInstrumentRepository>,
) : Provider<CalculatorUseCase> {
    /**
     * Same pass-through as the price converter.
     */
    override fun get(): CalculatorUseCase = calculator.get()
}

/** The converter to and from pips. */
class PipsConverterFactory(
    private val selectedAsset: Provider<TpslServices>,
    private val instruments: Provider<MarginInstrumentRepository>,
    private val calculator: Provider<CalculatorUseCase>,
) : Provider<CalculatorUseCase> {
    /**
     * Same pass-through as the price converter.
     */
    override fun get(): CalculatorUseCase = calculator.get()
}
