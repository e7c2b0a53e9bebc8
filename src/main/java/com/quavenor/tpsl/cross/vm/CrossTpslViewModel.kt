/*
 * Holds the state for editing take-profit and stop-loss. Each of the two switcher states has a
 * start input and an end input, and each edit to the focused input is converted by the calculator
 * into the other input of the same switcher. Keyboard keys arrive through onKey and whole strings
 * through onInput, and both are routed by which input has focus. The latest params in paramsFlow
 * feed every calculation request and the change check against the start inputs. buildTpsl turns
 * the inputs' current decimals into the result.
 */
package com.quavenor.tpsl.cross.vm

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.snapshotFlow
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.data.model.Sign
import com.quavenor.core.microservices.trading.response.position.TPSLKind
import com.quavenor.core.microservices.trading.response.position.TPSLLevel
import com.quavenor.core.util.coroutine.CoroutineStateFlows
import com.quavenor.tpsl.api.Tpsl
import com.quavenor.tpsl.api.TpslParams
import com.quavenor.tpsl.common.usecases.TpslParamsUpdateUseCaseImpl
import com.quavenor.tpsl.cross.usecase.CalculatorUseCase
import com.quavenor.tpsl.cross.usecase.crossCalcRequest
import com.quavenor.tpsl.isolated.TpslNavigation
import com.quavenor.tpsl.isolated.switcherstate.SwitcherType
import com.quavenor.tpsl.isolated.switcherstate.TpslKeyboardArgs
import com.quavenor.tpsl.isolated.vm.TpslStateProvider
import com.quavenor.widgets_compose.ErrorStateHolder
import extensions.any
import extensions.isSame
import java.math.BigDecimal
import keyboard.KeyboardInput
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import levels.priceLevel
import textinput.TextInputUseCase
import tpslinput.TpslInput

class CrossTpslViewModel(
    private val navigation: TpslNavigation,
    initParams: TpslParams,
    private val inputUseCase: TextInputUseCase,
    private val calculatorUseCase: CalculatorUseCase,
    override val takeProfit: CrossSwitcherState,
    override val stopLoss: CrossSwitcherState,
    tpslParamsUpdateUseCase: TpslParamsUpdateUseCaseImpl,
    coroutineScope: CoroutineScope,
) : ViewModel(coroutineScope), DelegateIdValue, TpslStateProvider {

    override val instrumentType: InstrumentType = initParams.instrumentType

    /**
     * An error from the update stream is only logged, and the upstream then ends, so the value
     * stays at the last params received. With Lazily, collection starts on the first subscriber.
     * The initial value lets setFrom read paramsFlow.value before any update arrives.
     */
    private val paramsFlow: StateFlow<TpslParams> = tpslParamsUpdateUseCase.updatesOf(initParams)
        .catch(ObserveErrorHandler::invoke)
        .stateIn(viewModelScope, SharingStarted.Lazily, initParams)

    init {
        MutableStateFlow(ErrorStateHolder.None)
    }

    /**
     * When no input is focused, the arguments fall back to TAKE_PROFIT, Sign.NONE and precision 0.
     * If more than one reports focus, the first in the listed order wins.
     */
    private val keyboardArgsState: State<TpslKeyboardArgs> = derivedStateOf {
        val focused = listOf(takeProfit.start, takeProfit.end, stopLoss.start, stopLoss.end)
            .firstOrNull { it.isFocused() }
        TpslKeyboardArgs(if (focused == stopLoss.start || focused == stopLoss.end) SwitcherType.STOP_LOSS else SwitcherType.TAKE_PROFIT, focused?.sign ?: Sign.NONE, focused?.inputConfig?.precision ?: 0, "")
    }
    override val keyboardArgs: TpslKeyboardArgs
        get() = keyboardArgsState.value

    // Compares the levels of the current params with the values of the start inputs
    private val hasChanges: MutableState<Boolean> = CoroutineStateFlows.asMutableState(
        combine(
            combine(TakeProfitFlow(paramsFlow), takeProfit.start.decimalFlow) { saved, typed -> !isSame(saved, typed) },
            combine(StopLossFlow(paramsFlow), stopLoss.start.decimalFlow) { saved, typed -> !isSame(saved, typed) },
            ::any,
        ),
        viewModelScope,
        false,
    )
    override val isChangesAvailable: Boolean
        get() = hasChanges.value

    private val switcherTypeFlow: Flow<SwitcherType> = snapshotFlow {
        if (stopLoss.start.isFocused() || stopLoss.end.isFocused()) SwitcherType.STOP_LOSS
        else SwitcherType.TAKE_PROFIT
    }

    /**
     * Checks focus in the order take-profit start, take-profit end, stop-loss start, stop-loss
     * end, and only the first match gets the key. The other input of the same switcher is passed
     * as the one to recalculate. With nothing focused, the key is dropped.
     */
    override suspend fun onKey(key: KeyboardInput) {
        if (takeProfit.start.isFocused()) {
            applyKeyToInput(takeProfit, key, takeProfit.start, takeProfit.end)
        } else if (takeProfit.end.isFocused()) {
            applyKeyToInput(takeProfit, key, takeProfit.end, takeProfit.start)
        } else if (stopLoss.start.isFocused()) {
            applyKeyToInput(stopLoss, key, stopLoss.start, stopLoss.end)
        } else if (stopLoss.end.isFocused()) {
            applyKeyToInput(stopLoss, key, stopLoss.end, stopLoss.start)
        }
    }

    /**
     * The sign prefix is added to the text, so Sign.NONE's strValue decides the unsigned case.
     * Both switchers are tried, but applyInputValue writes only to a focused input, so at most one
     * pair normally changes.
     */
    override fun onInput(str: String, sign: Sign): Job = viewModelScope.launch {
        val input = sign.strValue + str
        applyInputValue(takeProfit.start, takeProfit.end, input)
        applyInputValue(stopLoss.start, stopLoss.end, input)
    }

    /**
     * Returns null only when both switchers are disabled. Otherwise each enabled switcher's level
     * is built from its inputs; a disabled one's level stays null.
     */
    override fun buildTpsl(): Tpsl? {
        if (!takeProfit.isEnabled && !stopLoss.isEnabled) {
            return null
        }
        val takeProfitLevel = if (takeProfit.isEnabled) buildLevel(takeProfit.start, takeProfit.end) else null
        val stopLossLevel = if (stopLoss.isEnabled) buildLevel(stopLoss.start, stopLoss.end) else null
        return Tpsl(null, null, takeProfitLevel, stopLossLevel, false)
    }

    // Writes the text into the focused input and recalculates the other one from it
    private suspend fun applyInputValue(first: TpslInput, second: TpslInput, decimal: String) {
        if (first.isFocused()) {
            first.setText(decimal)
            // Text that does not parse, such as "-" alone or an empty string, is still written,
            // but the paired input is left unchanged.
            decimal.toBigDecimalOrNull()?.let {
                setFrom(second, first.kind, it)
            }
        } else if (second.isFocused()) {
            second.setText(decimal)
            decimal.toBigDecimalOrNull()?.let {
                setFrom(first, second.kind, it)
            }
        }
    }

    /**
     * Runs on Dispatchers.Default and suspends the caller until it finishes, so keys are handled
     * one after another. The paired input is recalculated from the new text before the edited
     * input is updated. That value is the absolute value times the edited input's sign: typing 5
     * into an input with a negative sign sends -5.
     */
    private suspend fun applyKeyToInput(
        switcherState: CrossSwitcherState,
        keyboardInput: KeyboardInput,
        to: TpslInput,
        from: TpslInput,
    ) {
        viewModelScope.async(Dispatchers.Default) {
            val value = inputUseCase.applyKey(to.value, keyboardInput, to.inputConfig)
            value.text.toBigDecimalOrNull()?.let { decimal ->
                setFrom(from, to.kind, to.sign.times(decimal.abs()))
            }
            to.updateValue(value)
            // Clearing the edited input calls the switcher's callback. The paired input keeps its
            // last calculated value.
            if (value.text.isEmpty()) {
                switcherState.onInputCleared.invoke()
            }
        }.await()
    }

    // Recalculates the input from a value of the given kind
    suspend fun setFrom(input: TpslInput, kind: TPSLKind, decimal: BigDecimal) {
        // STOP_LOSS is chosen only when no take-profit input is focused and a stop-loss input is.
        // With both pairs unfocused, it falls back to TAKE_PROFIT. For example, focus on the
        // stop-loss end gives STOP_LOSS, and focus on the take-profit start gives TAKE_PROFIT.
        val switcherState = if (!takeProfit.start.isFocused() && !takeProfit.end.isFocused()) {
            if (stopLoss.start.isFocused() || stopLoss.end.isFocused()) SwitcherType.STOP_LOSS
            else SwitcherType.TAKE_PROFIT
        } else SwitcherType.TAKE_PROFIT

        val type = crossCalcRequest(paramsFlow.value, switcherState)
        // Converts the decimal from the source kind into the target input's kind, using a request
        // built from the current params.
        val price = calculatorUseCase.calculate(type, kind, input.kind, decimal)
        input.applyValue(price)
    }

    /**
     * A PRICE first input gives a price level from its own decimal, and a null double when it is
     * empty. Otherwise the level takes the second input's kind and decimal.
     */
    private fun buildLevel(first: TpslInput, second: TpslInput): TPSLLevel {
        if (first.kind == TPSLKind.PRICE) {
            val it = first.decimalFlow.value
            return priceLevel(it?.toDouble())
        }

        // toPlainString keeps the amount free of exponent form, so 1E+3 becomes "1000".
        val amount = second.decimalFlow.value?.toPlainString()
        val percent = second.decimalFlow.value?.toDouble()
        return TPSLLevel(second.kind, amount, percent)
    }

    /** The navigations the dialog's fragment runs. */
    val events = navigation.navigationCommands
}
