package com.quavenor.tpsl.isolated.vm

import com.quavenor.portfolio.PortfolioManager
import com.quavenor.tpsl.api.TpslParams
import com.quavenor.tpsl.common.usecases.FetchMarkupQuotesUseCase
import com.quavenor.tpsl.common.usecases.GetPositionRangeOfLimitImpl
import com.quavenor.tpsl.common.usecases.GetValueRangeOfLimitImpl
import com.quavenor.tpsl.common.usecases.PositionsUseCase
import com.quavenor.tpsl.common.usecases.TabsContentLambda
import com.quavenor.tpsl.common.usecases.TpslParamsUpdateUseCaseImpl
import com.quavenor.tpsl.hor.PositionsProvider
import com.quavenor.tpsl.isolated.SharedState
import com.quavenor.tpsl.isolated.TpslNavigation
import com.quavenor.tpsl.isolated.keeppositionopen.KeepPositionOpenUseCase
import di.DisposableContainer
import errors.ErrorMessageProvider
import javax.inject.Provider
import levels.StopLossState
import levels.TakeProfitState
import tpslapi.TpslServices
import tpslsignal.SignalCombiner
import usecase.ApplyTpslUseCase
import com.quavenor.core.data.mediators.BalanceMediator as Balances

/** What the isolated TP/SL view model takes besides its params: services, error texts, the keep-open switch and balances. */
class ViewHelperDependencies(
    val services: Provider<TpslServices>,
    val errors: Provider<ErrorMessageProvider>,
    val signals: SignalCombiner,
    val balance: Provider<Balances>,
)

/**
 * Makes [IsolatedTpslViewModel] for the params in the component's shared state: its allowed ranges
 * come from the deal's live quotes and instrument, its params follow the portfolio.
 */
class IsolatedTpslViewModelFactory(
    private val balance: Provider<Balances>,
    private val portfolio: Provider<PortfolioManager>,
    private val positions: Provider<PositionsProvider>,
    private val sharedState: Provider<SharedState>,
    private val dependencies: ViewHelperDependencies,
    private val id: Int,
) : Provider<IsolatedTpslViewModel> {

    override fun get(): IsolatedTpslViewModel {
        val services = dependencies.services.get()
        val quotes = FetchMarkupQuotesUseCase(services.assetManager, services.quotesManager)
        return IsolatedTpslViewModel(
            initParams = sharedState.get().params,
            balanceMediator = balance.get(),
            getErrorMessage = dependencies.errors.get(),
            calcRangeOfLimit = GetValueRangeOfLimitImpl(GetPositionRangeOfLimitImpl(quotes, services.instruments)),
            keepPositionOpenState = dependencies.signals.keepPositionOpenState(),
            takeProfit = TakeProfitState(),
            stopLoss = StopLossState(),
            tpslParamsUpdateUseCase = TpslParamsUpdateUseCaseImpl(portfolio.get())
        )
    }
}

/**
 * Makes [IsolatedTpslDialogViewModel]: the deal's quotes, balances and portfolio, the dialog's
 * navigation, and saving through the apply use case (keep-open changes sent after the levels).
 */
class IsolatedTpslDialogViewModelFactory(
    private val params: Provider<TpslParams>,
    private val portfolio: Provider<PortfolioManager>,
    private val quotes: Provider<FetchMarkupQuotesUseCase>,
    private val balance: TabsContentLambda,
    private val keepPositionOpen: KeepPositionOpenUseCase,
    private val navigation: Provider<TpslNavigation>,
    private val applyTpsl: Provider<ApplyTpslUseCase>,
    private val positions: PositionsUseCase,
) : Provider<IsolatedTpslDialogViewModel> {

    override fun get(): IsolatedTpslDialogViewModel = IsolatedTpslDialogViewModel(
        fetchMarkupQuotesUseCase = quotes.get(),
        balanceMediator = balance.get(),
        portfolioManager = portfolio.get(),
        navigation = navigation.get(),
        disposableUseCase = DisposableContainer(),
        tpslApplyingUseCase = TpslApplyingUseCase(applyTpsl.get(), keepPositionOpen::send),
    )
}

/** Makes the applying use case of the position-details TP/SL editor. */
class TpslApplyingUseCaseImplFactory(
    private val services: Provider<TpslServices>,
    private val core: Provider<*>,
    private val applyTpsl: Provider<ApplyTpslUseCase>,
    private val features: Provider<*>,
) : Provider<TpslApplyingUseCase> {
    override fun get(): TpslApplyingUseCase {
        val changeLimit = services.get().changeLimit
        return TpslApplyingUseCase(applyTpsl.get()) { params, keepOpen ->
            val position = params.position ?: return@TpslApplyingUseCase
            changeLimit.changePositionTpsl(position, params.tpsl.stopLoss, params.tpsl.takeProfit, keepOpen)
        }
    }
}

/** A provider that is one of several bindings of a component ([index]). */
class IndexedProvider<T>(private val delegate: Provider<T>, private val index: Int) : Provider<T> {
    override fun get(): T = delegate.get()
}
