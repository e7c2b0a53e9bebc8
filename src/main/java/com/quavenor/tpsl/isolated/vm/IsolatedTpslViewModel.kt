/*
 * Keeps the isolated take profit and stop loss editor in step with incoming TpslParams. Each
 * params update goes through applyParams, which fills both sides and the keep-position-open state,
 * restarts range collection for each side, and emits refreshTrigger so flows built on it recompute
 * against the new currentParams. Focus, keyboard arguments and the button's change status are
 * derived by combining the two sides' flows. Validation outcomes from reportValidation go into
 * resultEvents and reach the screen debounced.
 */
package com.quavenor.tpsl.isolated.vm

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.quavenor.core.data.mediators.BalanceMediator
import com.quavenor.core.data.model.Sign
import com.quavenor.core.microservices.configuration.response.Currency
import com.quavenor.core.util.coroutine.stateIn
import com.quavenor.tpsl.api.Tpsl
import com.quavenor.tpsl.api.TpslParams
import com.quavenor.tpsl.common.usecases.GetRangeOfLimitUseCase
import com.quavenor.tpsl.common.usecases.IsolatedRangeValidatorException
import com.quavenor.tpsl.common.usecases.IsolatedTpSlException
import com.quavenor.tpsl.common.usecases.TpslParamsUpdateUseCaseImpl
import com.quavenor.tpsl.isolated.keeppositionopen.KeepPositionOpenState
import com.quavenor.tpsl.isolated.switcherstate.SwitcherType
import com.quavenor.tpsl.isolated.switcherstate.TpslKeyboardArgs
import com.quavenor.widgets_compose.LoadState
import errors.ErrorMessageProvider
import logging.Logger
import levels.StopLossState
import levels.TakeProfitState
import levels.TpslLevelState
import validation.ValidationResult
import numbers.isEqualRounded
import numbers.orZero
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.BufferOverflow

/**
 * ViewModel for the isolated TPSL screen, holding keyboard state and parameter change handling
 */
class IsolatedTpslViewModel(
    initParams: TpslParams,
    private val balanceMediator: BalanceMediator,
    private val getErrorMessage: ErrorMessageProvider,
    private val calcRangeOfLimit: GetRangeOfLimitUseCase,
    val keepPositionOpenState: KeepPositionOpenState,
    val takeProfit: TakeProfitState,
    val stopLoss: StopLossState,
    private val tpslParamsUpdateUseCase: TpslParamsUpdateUseCaseImpl
) : ViewModel(), TpslStateProvider {

    /**
     * With DROP_OLDEST, tryEmit never suspends or fails; a slow collector only keeps the two
     * newest pending results.
     */
    private val resultEvents: MutableSharedFlow<LoadState<Tpsl>> = MutableSharedFlow(
        extraBufferCapacity = 2,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    /**
     * Only the last result after 250 ms without a new one is delivered, so fast typing surfaces
     * just the final outcome.
     */
    val delayedResultEvents: Flow<LoadState<Tpsl>> = resultEvents.debounce(250)

    /**
     * Take profit is checked first, so it wins if both sides report focus at once.
     */
    val focusedSwitcher = combine(takeProfit.focused, stopLoss.focused) { tpslFocused, slFocused ->
        when {
            tpslFocused -> SwitcherType.TAKE_PROFIT
            slFocused -> SwitcherType.STOP_LOSS
            else -> null
        }
    }.distinctUntilChanged()

    val keyboardShown = mutableStateOf(false)

    /**
     * Replay of 1 lets combines that start later still get the last trigger; combine emits nothing
     * until every source has emitted, so these flows wait for the first applyParams.
     */
    private val refreshTrigger = MutableSharedFlow<Unit>(
        replay = 1,
        extraBufferCapacity = 2,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /**
     * The focus values are read from state rather than the lambda arguments, and the trigger is
     * included so arguments are rebuilt after new params even when focus did not change.
     */
    val keyboardArgs: Flow<TpslKeyboardArgs> = combine(
        refreshTrigger,
        takeProfit.focused,
        stopLoss.focused
    ) { _, _, _ ->
        when {
            takeProfit.focused.value -> takeProfit
            stopLoss.focused.value -> stopLoss
            else -> null
        }
    }.map { it?.keyboardArgs() ?: TpslKeyboardArgs.EMPTY }
        .distinctUntilChanged()

    /**
     * Including refreshTrigger makes the comparison rerun against new currentParams even if the
     * entered values stay the same.
     */
    private val hasChanges: MutableState<Boolean> = combine(
        refreshTrigger,
        keepPositionOpenState.isChecked(),
        takeProfit.valueFlow,
        stopLoss.valueFlow
    ) { _, keepOpenValue, takeProfitValue, stopLossValue ->
        hasChanges(keepOpenValue, takeProfitValue, stopLossValue)
    }.distinctUntilChanged()
        .stateIn(viewModelScope, false)
    /**
     * Starting from EMPTY means initParams equal to EMPTY hits the equality guard in applyParams,
     * so no trigger is emitted and the combined flows stay idle.
     */
    var currentParams: TpslParams = TpslParams.EMPTY
        private set
    /**
     * Kept so each new applyParams can cancel the previous range collection for that side.
     */
    private var takeProfitRangeJob: Job? = null
    private var stopLossRangeJob: Job? = null

    override val isButtonEnabled: Boolean
        get() = hasChanges.value

    init {
        // Must run before the position check below, which reads currentParams.
        applyParams(initParams)

        // Both sides can be edited only when the params carry a position.
        val enable = currentParams.position != null
        takeProfit.enabled.value = enable
        stopLoss.enabled.value = enable

        viewModelScope.launch {
            // Every update goes through applyParams, whose equality guard drops repeats.
            tpslParamsUpdateUseCase.updatesOf(initParams).collect {
                applyParams(it)
            }
        }
    }

    /**
     * The two null arguments are passed as they stand; only the percents and the keep-open flag
     * come from state.
     */
    override fun getTpsl(): Tpsl = Tpsl(
        takeProfit.percent(),
        stopLoss.percent(),
        null,
        null,
        keepPositionOpenState.isChecked().value
    )

    // keyboard callbacks

    fun showKeyboard() {
        keyboardShown.value = true

        takeProfit.isActive = true
        stopLoss.isActive = true
    }

    /**
     * res becomes the error code in ErrorInfo; a code of 3 selects the range exception, anything
     * else, including null, the general one.
     */
    fun reportValidation(switcherType: SwitcherType, res: Int?, block: (TpslLevelState) -> ValidationResult) {
        val level = when (switcherType) {
            SwitcherType.TAKE_PROFIT -> takeProfit
            SwitcherType.STOP_LOSS -> stopLoss
        }
        val check = block(level)

        if (check == ValidationResult.Valid) {
            resultEvents.tryEmit(LoadState.Success)
        } else {
            // code 3 is reported as a range error
            val exception = when (res) {
                3 -> IsolatedRangeValidatorException(switcherType, check)
                else -> IsolatedTpSlException(switcherType, check)
            }

            resultEvents.tryEmit(
                LoadState.ErrorInfo(
                    getErrorMessage.format(exception),
                    res
                )
            )
        }
    }

    fun onInputChanged(switcherType: SwitcherType, input: String, sign: Sign) {
        // Input changes always pass 3, so an invalid entry is reported as a range error with code
        // 3.
        reportValidation(switcherType, 3) {
            it.checkInput(input, sign)
        }
    }

    fun applyParams(value: TpslParams) {
        if (currentParams == value) return
        currentParams = value

        // Falls back to Currency.EMPTY when no balance data is available.
        val currency = balanceMediator.balanceData()?.currency ?: Currency.EMPTY
        val tpsl = value.tpsl

        takeProfit.update(value.amount, currency, tpsl.takeProfitPercent)
        stopLoss.update(value.amount, currency, tpsl.stopLossPercent)
        // The keep-open state is bound together with the stop loss side.
        keepPositionOpenState.bind(value, stopLoss, viewModelScope)

        val takeProfitRange = calcRangeOfLimit(value, SwitcherType.TAKE_PROFIT)
        // Cancelling before relaunching leaves one collector per side writing ranges.
        takeProfitRangeJob?.cancel()
        takeProfitRangeJob = viewModelScope.launch {
            // runCatching also catches CancellationException, so it is rethrown to keep
            // cancellation working; any other error is logged and that side's range stops
            // updating.
            runCatching {
                takeProfitRange.collect { takeProfit.updateRange(it) }
            }.exceptionOrNull()?.let { error ->
                if (error is CancellationException) throw error
                Logger.e(TAG, "collect error", error)
            }
        }
        val stopLossRange = calcRangeOfLimit(value, SwitcherType.STOP_LOSS)
        stopLossRangeJob?.cancel()
        stopLossRangeJob = viewModelScope.launch {
            runCatching {
                stopLossRange.collect { stopLoss.updateRange(it) }
            }.exceptionOrNull()?.let { error ->
                if (error is CancellationException) throw error
                Logger.e(TAG, "collect error", error)
            }
        }

        // Tells refreshTrigger-based flows to recompute for the new params.
        refreshTrigger.tryEmit(Unit)
    }

    private fun hasChanges(keepOpen: Boolean, takeProfit: Double, stopLoss: Double): Boolean {
        val tpsl = currentParams.tpsl
        // A stored null percent counts as zero, so entering 0 on a side with no saved percent is
        // not a change.
        return keepOpen != tpsl.keepPositionOpen ||
                !isEqualRounded(takeProfit, tpsl.takeProfitPercent.orZero(), 2) ||
                !isEqualRounded(stopLoss, tpsl.stopLossPercent.orZero(), 2)
    }

    init {
        // Values typed on a side's keypad are checked and reported like those from the
        // screen's own keypad.
        takeProfit.inputListener = ::onInputChanged
        stopLoss.inputListener = ::onInputChanged
    }

    /** Switches the take profit on or off. */
    fun takeProfitSwitch() = takeProfit.toggle()

    /** Switches the stop loss on or off. */
    fun stopLossSwitch() = stopLoss.toggle()

    companion object {
        // Tag used when logging range collection errors.
        val TAG: String = IsolatedTpslViewModel::class.java.simpleName
    }
}
