/*
 * A function reference object that calls LeverageMapper.swapLeverage with the bound receiver as
 * its first argument, so it can be used as a (MarginInstrument) -> Any? function.
 */
package com.quavenor.instrument.marginal.horizont.confirmation

import com.quavenor.instruments.InstrumentsProvider

import com.quavenor.instruments.MarginInstrument
import swapleverage.LeverageMapper

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * All constructor arguments go unchanged to FunctionReferenceImpl, which stores the receiver and
 * the reference's owner, name and signature.
 */
internal class MarginConfirmationSwapLeverageStream(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), Function1<MarginInstrument, Any?> {

    /**
     * The receiver has to be an InstrumentsProvider, otherwise this cast throws when invoked.
     */
    override fun invoke(instrument: MarginInstrument): Any? = LeverageMapper.swapLeverage(receiver as InstrumentsProvider, instrument)
}
