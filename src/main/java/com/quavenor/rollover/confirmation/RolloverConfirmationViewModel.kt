/*
 * View model behind the rollover confirmation screen, created only while the shared confirmation
 * state holds an active rollover for a position. On creation it reads the position's rollover
 * params, mirrors that position's rollover state into Compose state, and loads the balance once to
 * format the amount and profit texts. Tooltip visibility and text derive from the rollover state,
 * while the toggle writes the one-click flag to both Compose state and preferences.
 */
package com.quavenor.rollover.confirmation

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.quavenor.core.LazyString
import com.quavenor.core.data.mediators.BalanceMediator
import com.quavenor.core.util.CurrencyFormatter
import com.quavenor.core.util.TimeFormatter
import com.quavenor.core.util.coroutine.collectIn
import com.quavenor.rollover.RolloverState
import com.quavenor.rollover.RolloverStateUseCase
import com.quavenor.rollover.usecases.RolloverPositionUseCase
import kotlinx.coroutines.launch
import kotlinx.coroutines.reactive.awaitFirst
import rolloverstate.ConfirmationMutableState
import rollover.RolloverPreferences
import rollover.RolloverState.RolloverStateActive

internal class RolloverConfirmationViewModel(
    timeFormatter: TimeFormatter,
    balanceMediator: BalanceMediator,
    val stateUseCase: RolloverStateUseCase,
    val preferences: RolloverPreferences,
    val analytics: RolloverConfirmationAnalytics,
    val rolloverPositionUseCase: RolloverPositionUseCase,
    val confirmationMutableState: ConfirmationMutableState
) : ViewModel(), RolloverConfirmationUi {

    /**
     * Construction throws unless the shared state is already RolloverStateActive, so the
     * confirmation must be opened before this view model is created; this RolloverState is the
     * imported rollover package type, not the sealed RolloverState used below.
     */
    val confirmationState = when (val state = confirmationMutableState.state.value) {
        is RolloverStateActive -> state
        else -> throw IllegalArgumentException("RolloverConfirmationViewModel must be initialized only in Confirmation state")
    }

    val position = confirmationState.position

    // must be not null, since rollover is available
    val rolloverParams = requireNotNull(position.tradingOption?.rolloverParams) {
        "Rollover params must be present, otherwise rollover doesn't available"
    }

    /**
     * Starts as Enabled(0) until observeState emits; collection runs in viewModelScope and stops
     * when the view model is cleared.
     */
    val rolloverState: MutableState<RolloverState> = run {
        val initialState = RolloverState.Enabled(0)
        mutableStateOf<RolloverState>(initialState).apply {
            stateUseCase.observeState(position).collectIn(viewModelScope) { value = it }
        }
    }

    /**
     * Example: a multiplier of 1.8 on an amount of 100 gives a profit amount of 180.
     */
    val profitAmount = rolloverParams.getAmountMultiplier() * position.amountValue

    private val balanceTextState = mutableStateOf("")
    val profitTextState = mutableStateOf("")

    val callOption = position.isCall

    /**
     * Read once from preferences; toggleAction updates both this state and preferences.
     */
    val oneClickEnabled = mutableStateOf(preferences.isOneClickEnabled())

    override val viewState = object : ConfirmationViewState {
        private val visibleState = derivedStateOf {
            // Only Hidden hides the tooltip; Enabled, Disabled and LowBalance keep it visible.
            rolloverState.value !is RolloverState.Hidden
        }

        private val tooltipTextState = derivedStateOf {
            // Only a Disabled state supplies text, its reason; every other state yields an empty
            // string.
            when (val state = rolloverState.value) {
                is RolloverState.Disabled -> state.reason
                else -> LazyString("")
            }
        }

        override val action: ConfirmationAction = ConfirmationAction(this@RolloverConfirmationViewModel)
        override val isTooltipVisible: Boolean
            get() = visibleState.value
        override val tooltipText: LazyString
            get() = tooltipTextState.value
    }

    override val startTime: String = timeFormatter.format(position.rollId, addYear = true)
    override val endTime: String = timeFormatter.format(position.rollId + position.duration, addYear = true)
    override val balanceText: String
        get() = balanceTextState.value
    override val profitText: String
        get() = profitTextState.value
    override val isOneClickEnabled: Boolean
        get() = oneClickEnabled.value
    override val isCall: Boolean
        get() = callOption

    override val infoAction = ComponentButton {
        TODO("show info")
    }

    override val toggleAction = SwitchComponent {
        val isSwitchedOn = it.isSwitchedOn
        oneClickEnabled.value = isSwitchedOn
        preferences.setOneClickEnabled(isSwitchedOn)
    }

    init {
        viewModelScope.launch(ConfirmationExceptionHandler()) {
            // Takes only the first balance emission, so later balance or currency changes never
            // reformat the texts; until it arrives both texts stay empty, and a failure is only
            // logged by the handler.
            val balance = balanceMediator.observeBalance().awaitFirst()

            balanceTextState.value = CurrencyFormatter.formatAmount(confirmationState.position.amountValue, balance.currency, true, false)
            profitTextState.value = CurrencyFormatter.formatAmount(profitAmount, balance.currency, true, false)
        }
    }
}
