/*
 * Wires the cross-margin TP/SL dialog from providers. CrossTpslInputFactory builds the state of
 * one side for a given SwitcherType. CrossTpslViewModelFactory builds the editor from two such
 * side states, and CrossDialogViewModelFactory builds the dialog frame with a fresh
 * NavigatorEvents. Navigation requests are posted as fragment actions to a LiveEvent that the
 * dialog's fragment observes and runs, so view models pass fragment actions without holding a
 * fragment. Each get() or create() resolves its providers again.
 */
package com.quavenor.tpsl.cross.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import assets.AssetManager
import com.quavenor.core.CoreServices
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.tpsl.api.TpslParams
import com.quavenor.tpsl.common.usecases.FetchMarkupQuotesUseCase
import com.quavenor.tpsl.common.usecases.GetDefaultTpslValue
import com.quavenor.tpsl.common.usecases.GetValueRangeOfLimitImpl
import com.quavenor.tpsl.common.usecases.TpslParamsUpdateUseCaseImpl
import com.quavenor.tpsl.cross.usecase.CalculatorUseCase
import com.quavenor.tpsl.isolated.TpslNavigation
import com.quavenor.tpsl.isolated.switcherstate.SwitcherType
import errors.ErrorMessageProvider
import instruments.MarginInstrumentRepository
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope
import livedata.LiveEvent
import textinput.TextInputUseCase
import tpslapi.TpslServices
import tpslinput.CrossTpslInput
import usecase.ApplyTpslUseCase
import com.quavenor.core.data.mediators.BalanceMediator as Balances

/** A [com.quavenor.core.Navigator] whose navigations the dialog's fragment runs from [events]. */
class NavigatorEvents : com.quavenor.core.Navigator {
    /**
     * Navigations waiting for the fragment; the fragment observing this invokes each lambda with
     * itself.
     */
    val events = LiveEvent<(IQFragment) -> Unit>()

    /**
     * Posts the navigation rather than running it, so it takes effect only when the observing
     * fragment receives the event.
     */
    override fun performNavigation(navigation: (IQFragment) -> Unit) = events.postValue(navigation)

    /**
     * For any navigator that is not a NavigatorEvents, eventsOf returns an empty MutableLiveData
     * with no value. The fragment then observes nothing instead of failing on a cast.
     */
    companion object {
        /** The navigations of [navigator] when it is a [NavigatorEvents]; none otherwise. */
        fun eventsOf(navigator: Any): LiveData<(IQFragment) -> Unit> =
            (navigator as? NavigatorEvents)?.events ?: MutableLiveData()
    }
}

/** Makes the state of one side (start and end inputs) of the cross-margin TP/SL dialog. */
class CrossTpslInputFactory(
    private val params: Provider<TpslParams>,
    private val balance: Provider<Balances>,
    private val account: Provider<Balances>,
    private val errors: Provider<ErrorMessageProvider>,
    private val instruments: Provider<MarginInstrumentRepository>,
    private val scope: Provider<CoroutineScope>,
    private val calculator: Provider<CalculatorUseCase>,
    private val range: Provider<GetValueRangeOfLimitImpl>,
    private val apply: Provider<ApplyTpslUseCase>,
    private val defaults: Provider<GetDefaultTpslValue>,
) {
    /**
     * Each call builds fresh CrossTpslInput start and end inputs, so the TP side and the SL side
     * never share input state. The asset manager is read from TpslServices.current() at call time
     * rather than taken from a provider.
     */
    fun create(switcherType: SwitcherType): CrossSwitcherState = CrossSwitcherStateImpl(
        switcherType = switcherType,
        tpslParams = params.get(),
        start = CrossTpslInput(),
        end = CrossTpslInput(),
        balanceMediator = balance.get(),
        assetManager = TpslServices.current().assetManager,
        coroutineScope = scope.get(),
        calculatorUseCase = calculator.get(),
        calcRangeOfLimit = range.get(),
        getErrorMessage = errors.get(),
        getDefaultTpslValue = defaults.get(),
    )
}

/** Makes the TP/SL editor of the cross-margin dialog. */
class CrossTpslViewModelFactory(
    private val textInput: Provider<TextInputUseCase>,
    private val params: Provider<TpslParams>,
    private val navigation: Provider<TpslNavigation>,
    private val calculator: Provider<CalculatorUseCase>,
    private val takeProfit: Provider<CrossSwitcherState>,
    private val stopLoss: Provider<CrossSwitcherState>,
    private val updates: Provider<TpslParamsUpdateUseCaseImpl>,
    private val scope: Provider<CoroutineScope>,
) : Provider<CrossTpslViewModel> {
    /**
     * Arguments are positional and must keep CrossTpslViewModel's parameter order: navigation,
     * params, text input, calculator, take profit, stop loss, updates, scope. Take profit and stop
     * loss come from separate providers, so each side gets its own state.
     */
    override fun get(): CrossTpslViewModel = CrossTpslViewModel(
        navigation.get(), params.get(), textInput.get(), calculator.get(),
        takeProfit.get(), stopLoss.get(), updates.get(), scope.get()
    )
}

/** Makes the frame of the cross-margin dialog: header, save and navigation. */
internal class CrossDialogViewModelFactory(
    private val params: Provider<TpslParams>,
    private val quotes: Provider<FetchMarkupQuotesUseCase>,
    private val apply: Provider<ApplyTpslUseCase>,
    private val calculator: Provider<CalculatorUseCase>,
    private val assets: Provider<AssetManager>,
) : Provider<CrossDialogViewModel> {
    /**
     * Each frame view model gets its own NavigatorEvents, which the fragment reaches through
     * NavigatorEvents.eventsOf. The error message provider is built from the app context on every
     * call.
     */
    override fun get(): CrossDialogViewModel = CrossDialogViewModel(
        params.get(), NavigatorEvents(), apply.get(), ErrorMessageProvider.create(CoreServices.appContext()),
        calculator.get(), quotes.get()
    )
}
