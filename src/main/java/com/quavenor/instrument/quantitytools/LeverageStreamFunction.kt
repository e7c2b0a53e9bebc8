/*
 * Adapts a bound function reference into a Function1. invoke casts its argument to
 * MarginInstrument and the bound receiver to the InstrumentsProvider alias, then returns
 * leverageFor for that instrument. If either value has another type, the cast throws
 * ClassCastException.
 */
package com.quavenor.instrument.quantitytools

import com.quavenor.instruments.MarginInstrument

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl

import com.quavenor.instruments.InstrumentsProvider as LeverageSource

import trading.leverageFor

private class LeverageStreamFunction(
    arity: Int,
    owner: Any,
    klass: Class<*>,
    functionName: String,
    signature: String,
    flags: Int
) : FunctionReferenceImpl(arity, owner, klass, functionName, signature, flags), Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        val instrument = p1 as MarginInstrument
        return (receiver as LeverageSource).leverageFor(instrument)
    }
}
