/*
 * Reacts to whether the position opened during the wait. On true it vibrates, ends the deal
 * animation and switches the right panel to overview. One second later it checks the current asset
 * before possibly showing purchase success. On false it closes the animation and shows the
 * position error screen.
 */
package com.quavenor.instrument.invest.usecase

import com.quavenor.core.data.model.OrderInfo
import com.quavenor.core.Navigator
import com.quavenor.core.rx.RxSchedulers
import com.quavenor.core.util.VibrationUtils
import io.reactivex.Flowable
import java.util.concurrent.TimeUnit

class PositionWaitHandler(
    private val navigator: Navigator,
    private val orderInfo: OrderInfo,
    private val useCase: InvestBuyUseCase
) : Function1<Boolean, Unit> {
    override fun invoke(positionOpened: Boolean) {
        if (positionOpened) {
            val info = orderInfo
            val nav = navigator

            VibrationUtils.vibrate(100L)
            useCase.dealStateUseCase.animationState.postValue(DealStateUseCase.DealAnimationState.END)
            useCase.rightPanelStateUseCase.setState(InvestRightPanelState.OVERVIEW)
            // After a one second delay, this takes the first current asset id and passes it on the
            // main thread to PurchaseSuccessNavigator; errors are only logged.
            Flowable.just(Any())
                .delay(1L, TimeUnit.SECONDS)
                .switchMap { useCase.observeCurrentAssetId() }
                .firstOrError()
                .observeOn(RxSchedulers.main)
                .subscribe(
                    PurchaseSuccessNavigator(info, nav, useCase)::invoke,
                    PurchaseSuccessErrorLogger::invoke
                )
        } else {
            useCase.dealStateUseCase.animationState.postValue(DealStateUseCase.DealAnimationState.CLOSE)
            navigator.navigate(useCase.screens.positionError())
        }

    }
}
