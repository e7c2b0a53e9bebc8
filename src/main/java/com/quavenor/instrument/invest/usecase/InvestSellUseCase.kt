package com.quavenor.instrument.invest.usecase

import androidx.annotation.CheckResult
import com.quavenor.core.microservices.trading.InvestTradingRequests
import com.quavenor.core.microservices.trading.response.asset.InvestAsset
import com.quavenor.core.rx.RxCommon
import com.quavenor.core.util.EventParamsEnricher
import com.quavenor.instrument.invest.quantity.InvestQuantityRepository
import com.quavenor.portfolio.MockPortfolioManager
import d00.b_2
import deal.DealStateController
import functions.IndexedFunction
import investnav.InvestNavigations
import investstate.InvestStateUseCase
import investstate.QuantityMapper
import io.reactivex.internal.operators.maybe.MaybeFlatMapSingle
import io.reactivex.rxkotlin.subscribeBy
import livedata.StateLiveData
import m00.j_2
import n00.c_2
import navigation.Navigator
import session.SessionStore

class InvestSellUseCase(
    val dealStateUseCase: DealStateController,
    val navigations: InvestNavigations,
    val stateUseCase: InvestStateUseCase,
) {
    interface SellParams {
        val asset: InvestAsset
        val amount: Double
        val quantityParams: InvestQuantityRepository.Limits
    }

    /**
     * Chosen once when the use case is built, so a later change of the session's mock-portfolio
     * flag does not affect this instance.
     */
    val tradingRequests: InvestTradingRequests = if (SessionStore.isMockPortfolio()) MockPortfolioManager else InvestTradingRequests.Impl
    val quantityRepository: InvestQuantityRepository = InvestQuantityRepository.provider.get()

    /**
     * Bounds are inclusive: an amount equal to minQuantity or maxQuantity passes. At most one
     * navigation happens, and the minimum check wins.
     */
    fun validateAmount(
        params: SellParams,
        navigator: Navigator
    ): Boolean {
        return when {
            params.amount < params.quantityParams.minQuantity -> {
                navigator.navigate(navigations.belowMinimum(params.quantityParams.minQuantity))
                false
            }
            params.amount > params.quantityParams.maxQuantity -> {
                navigator.navigate(navigations.aboveMaximum())
                false
            }
            else -> true
        }
    }

    /**
     * The result of sell must be kept by the caller.
     */
    @CheckResult
    fun sell(params: SellParams, navigator: Navigator): b_2 {
        (dealStateUseCase.animationState as StateLiveData<DealStateUseCase.DealAnimationState>)
            .postValue(DealStateUseCase.DealAnimationState.START)
        val quantityLimits = RxCommon.wrap(quantityRepository.updates.l0(QuantityMapper.INSTANCE))
        // Continue only while the sell amount stays within the allowed quantity limits
        val validLimits = c_2(j_2(quantityLimits)) { validateAmount(params, navigator) }
        // END is posted and state refreshed only on success. On error reset() is called instead,
        // so the START posted above is not followed by END.
        return MaybeFlatMapSingle(validLimits, IndexedFunction(params, this, 4))
            .subscribeBy(
                onError = {
                    dealStateUseCase.reset()
                },
                onSuccess = {
                    EventParamsEnricher.signal(100L)
                    (dealStateUseCase.animationState as StateLiveData<DealStateUseCase.DealAnimationState>)
                        .postValue(DealStateUseCase.DealAnimationState.END)
                    stateUseCase.refresh()
                }
            )
    }
}
