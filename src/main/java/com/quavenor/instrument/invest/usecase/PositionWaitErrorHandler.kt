/*
 * Handles an error while waiting for the position. It closes the deal animation and shows the
 * position error screen, the same outcome as a timeout, and then logs the error.
 */
package com.quavenor.instrument.invest.usecase

import com.quavenor.core.Navigator
import logging.Logger

class PositionWaitErrorHandler(
    private val navigator: Navigator,
    private val useCase: InvestBuyUseCase) : Function1<Throwable, Unit> {
    override fun invoke(e: Throwable) {
        useCase.dealStateUseCase.animationState.postValue(DealStateUseCase.DealAnimationState.CLOSE)
        navigator.navigate(useCase.screens.positionError())
        Logger.error("Failed to observe invest position execution", e)

    }
}
