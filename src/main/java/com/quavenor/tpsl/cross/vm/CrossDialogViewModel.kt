/*
 * Backs a take-profit/stop-loss dialog for an open position: it shows the asset name and a live
 * quote from the quote stream, the formatted amount, and a save action. Saving turns the entered
 * PnL values into price levels through the calculator, applies them, and then navigates back
 * carrying the saved levels with their calculation results. The UI follows the save's progress
 * through saveState, and every navigation request goes through the shared Navigator.
 */
package com.quavenor.tpsl.cross.vm

import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import assets.displayName
import com.quavenor.core.Navigator
import com.quavenor.core.microservices.trading.response.position.TPSLKind
import com.quavenor.core.util.coroutine.stateIn
import com.quavenor.core.util.formatAmount
import com.quavenor.tpsl.api.Tpsl
import com.quavenor.tpsl.api.TpslParams
import com.quavenor.tpsl.common.usecases.FetchMarkupQuotesUseCase
import com.quavenor.tpsl.cross.usecase.CalculatorUseCase
import com.quavenor.tpsl.cross.usecase.crossCalcRequest
import com.quavenor.tpsl.hor.TpslData
import com.quavenor.tpsl.hor.TpslLimitData
import com.quavenor.tpsl.isolated.switcherstate.SwitcherType
import com.quavenor.widgets_compose.ErrorStateHolder
import errors.ErrorMessageProvider
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.reactive.asFlow
import levels.toTpslLevel
import numbers.orZero
import usecase.ApplyTpslUseCase

/**
 * All state is derived from tpslParams, which is fixed for the life of the ViewModel.
 */
internal class CrossDialogViewModel(
    private val tpslParams: TpslParams,
    private val navigation: Navigator,
    private val applyTpslUseCase: ApplyTpslUseCase,
    private val getErrorMessage: ErrorMessageProvider,
    private val calculatorUseCase: CalculatorUseCase,
    private val fetchMarkupQuotesUseCase: FetchMarkupQuotesUseCase,
) : ViewModel(), CrossDialogContract {
    private val enabled: Boolean = tpslParams.isLong

    /**
     * Each item of the quote stream is a pair: the asset comes first and its quote second. This
     * stream maps the pair to the asset's display name, and the separate invoke below subscribes
     * again for the quote.
     */
    private val assetName = fetchMarkupQuotesUseCase.invoke(tpslParams).asFlow().map {
        it.first.displayName()
    }.stateIn(viewModelScope)

    /**
     * A long position shows the bid and a short one shows the ask, formatted with the asset's
     * minorUnits.
     */
    private val formattedQuote = fetchMarkupQuotesUseCase.invoke(tpslParams).asFlow().map {
        (if (tpslParams.isLong) it.second.bid else it.second.ask).formatAmount(it.first.minorUnits)
    }.stateIn(viewModelScope)

    val formattedMargin = tpslParams.amount.formatAmount()

    private val valid: Boolean by derivedStateOf {
        true
    }

    /**
     * Goes from Idle to Saving on each save, then to Success or ErrorInfo; a null tpsl sends it
     * back to Idle.
     */
    val saveState = mutableStateOf<ErrorStateHolder>(ErrorStateHolder.Idle)

    override fun getAssetName(): String {
        return assetName.value
    }

    override fun save(tpsl: Tpsl?) {
        saveState.value = ErrorStateHolder.Saving
        viewModelScope.launch {
            // A null tpsl means there is nothing to save, so the state is reset without calling
            // the calculator or the apply use case.
            if (tpsl == null) { saveState.value = ErrorStateHolder.Idle; return@launch }
            // The entered PnL values are turned into price levels before saving
            val calcTp = calculatorUseCase.calculate(tpslParams.crossCalcRequest(SwitcherType.TAKE_PROFIT), TPSLKind.PNL, tpsl.takeProfit?.value.orZero())
            // Both calculations run even when a level is absent, with a PnL of zero in that case;
            // each result is used only for a level that is set.
            val calcSl = calculatorUseCase.calculate(tpslParams.crossCalcRequest(SwitcherType.STOP_LOSS), TPSLKind.PNL, tpsl.stopLoss?.value.orZero())
            // The copy keeps the other fields of tpsl and swaps each given level for the price
            // computed from its PnL; a level that is switched off stays unset.
            val tpslCopy = tpsl.copy(
                takeProfit = tpsl.takeProfit?.let { calcTp.priceRaw.toTpslLevel() },
                stopLoss = tpsl.stopLoss?.let { calcSl.priceRaw.toTpslLevel() }
            )
            // On success, navigates back with each saved level paired with the calculation result
            // for its side; a null saved result sends back no data.
            applyTpslUseCase.invoke(tpslParams, tpslCopy).onSuccess { t ->
                navigation.navigate(
                    Navigation.BackWithData(
                        t?.let { saved ->
                            TpslData(
                                takeProfit = saved.takeProfit?.let {
                                    TpslLimitData(
                                        data = it,
                                        result = calcTp
                                    )
                                },
                                stopLoss = saved.stopLoss?.let {
                                    TpslLimitData(
                                        data = it,
                                        result = calcSl
                                    )
                                }
                            )
                        }
                    )
                )
                // Success is set only after the back navigation has been requested.
                saveState.value = ErrorStateHolder.Success(t)
            }.exceptionOrNull()?.let {
                // On failure the dialog stays open and shows the message the provider gives for
                // the exception.
                saveState.value = ErrorStateHolder.ErrorInfo(
                    getErrorMessage.getMessage(it),
                    null
                )
            }
        }
    }

    override fun isEnabled(): Boolean {
        return enabled
    }

    override fun isValid(): Boolean {
        return valid
    }

    /**
     * Navigates back with no data, so nothing that was entered is saved.
     */
    override fun close() {
        navigation.navigate(Navigation.Back)
    }

    /**
     * Returns the latest quote the state has collected so far.
     */
    override fun getFormattedQuote(): String {
        return formattedQuote.value
    }

    /** The navigations the dialog's fragment runs. */
    val events = NavigatorEvents.eventsOf(navigation)
}
