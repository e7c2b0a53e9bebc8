/*
 * Handles a failure while placing an order by logging a warning and then opening the order error
 * screen, built from the throwable's cause rather than the throwable itself.
 */
package com.quavenor.instrument.invest.usecase

import com.quavenor.core.Navigator
import logging.Logger

class BuyErrorReporter(
    private val navigator: Navigator,
    private val useCase: InvestBuyUseCase
) : Function1<Throwable, Unit> {

    override fun invoke(e: Throwable) {
        Logger.warn("something was wrong while order was placing", e)
        navigator.navigate(useCase.screens.orderError(e.cause))
    }
}
