package com.quavenor.phoneconfirmation.input

import com.quavenor.tpsl.cross.usecase.CalculatorUseCase
import javax.inject.Provider

/**
 * The TP/SL converter of a dialog from its converters by name ("Price", "PnL", "Pips", "Points");
 * they all convert between every kind, so the price one is taken.
 */
class ConvertersFactory(
    private val converters: Provider<Map<String, Provider<Any>>>,
    private val id: Int,
) : Provider<CalculatorUseCase> {
    override fun get(): CalculatorUseCase = converters.get().getValue("Price").get() as CalculatorUseCase
}
