/*
 * On any buy failure, posts CLOSE to the deal animation state; the throwable itself is ignored.
 */
package com.quavenor.instrument.invest.usecase

class BuyFailedAnimationHandler(private val useCase: InvestBuyUseCase) : Function1<Throwable, Unit> {
    override fun invoke(e: Throwable) {
        useCase.dealStateUseCase.animationState.postValue(DealStateUseCase.DealAnimationState.CLOSE)
    }
}
