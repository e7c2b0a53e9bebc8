/*
 * Runs a sell order for an invest asset and drives the deal animation around it. sell posts START,
 * takes the first quantity limits from the shared repository, and gates on validateAmount before
 * submitting the order through tradingRequests. Success vibrates, posts END and refreshes the
 * right panel state, while any error resets the deal state.
 */
package com.quavenor.instrument.invest.usecase

import androidx.annotation.CheckResult
import com.quavenor.core.microservices.trading.InvestTradingRequests
import com.quavenor.core.microservices.trading.response.asset.InvestAsset
import com.quavenor.core.util.VibrationUtils
import com.quavenor.instrument.invest.quantity.InvestQuantityRepository
import com.quavenor.portfolio.MockPortfolioManager
import androidx.lifecycle.MutableLiveData
import com.quavenor.core.Navigator
import io.reactivex.disposables.Disposable
import com.quavenor.instrument.invest.usecase.InvestScreens as InvestNavigations
import com.quavenor.instrument.invest.usecase.InvestRightPanelStateUseCase as InvestStateUseCase
import io.reactivex.internal.operators.maybe.MaybeFlatMapSingle
import io.reactivex.rxkotlin.subscribeBy
import qc.SessionStore

class InvestSellUseCase(
    val dealStateUseCase: DealStateUseCase,
    val navigations: InvestNavigations,
    val stateUseCase: InvestStateUseCase,
    /** The panel's quantity repository (shared with its buy model), whose limits gate the sell. */
    val quantityRepository: InvestQuantityRepository,
) {
    /**
     * Inputs for one sell: the asset, the amount to sell and the quantity limits that amount is
     * checked against.
     */
    interface SellParams {
        val asset: InvestAsset
        val amount: Double
        val quantityParams: InvestQuantityRepository.Limits
    }

    /**
     * Chosen once per instance: the mock portfolio when the session is flagged as mock, otherwise
     * the real trading requests.
     */
    val tradingRequests: InvestTradingRequests = if (SessionStore.isMockPortfolio()) MockPortfolioManager else InvestTradingRequests.Impl

    fun validateAmount(
        params: SellParams,
        navigator: Navigator
    ): Boolean {
        // Both bounds are inclusive: with minQty 1 and maxQty 10, an amount of 1 or 10 passes,
        // while 0.5 opens belowMinimum(1) and returns false.
        return when {
            params.amount < params.quantityParams.minQty -> {
                navigator.navigate(navigations.belowMinimum(params.quantityParams.minQty))
                false
            }
            params.amount > params.quantityParams.maxQty -> {
                navigator.navigate(navigations.aboveMaximum())
                false
            }
            else -> true
        }
    }

    /**
     * The caller must keep the returned Disposable to cancel the chain; START is posted with
     * postValue, which may be called from any thread.
     */
    @CheckResult
    fun sell(params: SellParams, navigator: Navigator): Disposable {
        (dealStateUseCase.animationState as MutableLiveData<DealStateUseCase.DealAnimationState>)
            .postValue(DealStateUseCase.DealAnimationState.START)
        val quantityLimits = quantityRepository.distinctStream
        // Continue only while the sell amount stays within the allowed quantity limits
        val validLimits = quantityLimits.firstElement().filter { validateAmount(params, navigator) }
        // When validation fails the Maybe completes empty and flatMapSingle signals
        // NoSuchElementException, so onError runs and resets the deal state.
        return MaybeFlatMapSingle(validLimits) { _: InvestQuantityRepository.Limits -> tradingRequests.sell(params.asset, params.amount) }
            .subscribeBy(
                onError = {
                    dealStateUseCase.reset()
                },
                onSuccess = {
                    VibrationUtils.vibrate(100L)
                    (dealStateUseCase.animationState as MutableLiveData<DealStateUseCase.DealAnimationState>)
                        .postValue(DealStateUseCase.DealAnimationState.END)
                    stateUseCase.refresh()
                }
            )
    }
}
