/*
 * Keeps two linked TP/SL inputs in step: a start input in price, pips or delta, and an end input
 * holding PnL in the balance currency. Coroutines launched in init set up each input's kind,
 * currency, keyboard and initial value from any existing take profit or stop loss. They also fill
 * a default start value once the start is enabled and empty, turn the end value into valueText,
 * and check the start value against a range flow to set rangeError. Every conversion between the
 * two inputs goes through calculatorUseCase, with a request built from tpslParams and
 * switcherType, and changeSign flips the end's sign and works the start back out from it.
 */
package com.quavenor.tpsl.cross.vm

import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import com.quavenor.core.data.mediators.BalanceMediator
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.data.model.Sign
import com.quavenor.core.microservices.trading.response.position.TPSLKind
import com.quavenor.core.util.CurrencyFormatter
import com.quavenor.tpsl.api.TpslParams
import com.quavenor.tpsl.common.usecases.GetDefaultTpslValue
import com.quavenor.tpsl.common.usecases.GetValueRangeOfLimitImpl
import com.quavenor.tpsl.common.usecases.IsolatedRangeValidatorException
import com.quavenor.tpsl.cross.usecase.CalculatorUseCase
import com.quavenor.tpsl.cross.usecase.crossCalcRequest
import com.quavenor.tpsl.isolated.switcherstate.SwitcherType
import com.quavenor.tpsl.isolated.switcherstate.TpslKeyboardArgs
import com.quavenor.tpsl.isolated.vm.BenefitItem
import com.quavenor.tpsl.isolated.vm.DebugMenuViewModel
import com.quavenor.widgets_compose.ui.InputParams
import errors.ErrorMessageProvider
import assets.AssetManager
import numbers.compareWithEpsilon
import validation.ValidationResult
import keyboard.KeyboardConfig
import logging.Logger
import tpslinput.TpslInputState
import java.math.BigDecimal
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.awaitSingleOrNull

class CrossSwitcherStateImpl(
    private val switcherType: SwitcherType,
    private val tpslParams: TpslParams,
    override val start: TpslInputState,
    override val end: TpslInputState,
    private val balanceMediator: BalanceMediator,
    private val assetManager: AssetManager,
    private val coroutineScope: CoroutineScope,
    private val calculatorUseCase: CalculatorUseCase,
    private val calcRangeOfLimit: GetValueRangeOfLimitImpl,
    private val getErrorMessage: ErrorMessageProvider,
    private val getDefaultTpslValue: GetDefaultTpslValue,
) : CrossSwitcherState, BenefitItem, DebugMenuViewModel {

    /**
     * An empty string means the start value is in range; rangeValid is derived from exactly that.
     */
    override var rangeError: String by mutableStateOf("")
        private set

    /**
     * Holds the end value converted to pips, delta or price and formatted, or an empty string
     * while the end has no value.
     */
    override var valueText: String by mutableStateOf("")
        private set

    override val keyboardArgs: TpslKeyboardArgs by derivedStateOf {
        TpslKeyboardArgs(switcherType, sign, start.inputConfig.precision, "")
    }

    override val rangeValid: Boolean by derivedStateOf {
        rangeError.isEmpty()
    }

    override val onStartValueChange: (BigDecimal?) -> Unit = { value ->
        start.updateValue(value)
    }

    /**
     * Follows the end value: only a negative value gives MINUS, while null, zero and positive
     * values give PLUS.
     */
    override val sign: Sign by derivedStateOf {
        if (end.valueFlow().value?.signum() == -1) Sign.MINUS else Sign.PLUS
    }

    override val isEnabled: Boolean by derivedStateOf {
        start.isEnabled()
    }

    // ------------------------------------------  load  ----------------------------------------

    init {
        // snapshotFlow emits the current isEnabled and then each change of it, so a default is
        // tried whenever the start becomes enabled while still empty.
        coroutineScope.launch {
            snapshotFlow { isEnabled }.collect { enabled ->
                if (!enabled) return@collect
                if (start.valueFlow().value != null) return@collect

                val params = crossCalcRequest(tpslParams, switcherType)
                val startKind = start.kind()
                val value = getDefaultTpslValue(params, startKind)
                // A value typed while the default (or its end) was being worked out is kept, with
                // the end worked out from it.
                if (start.valueFlow().value != null) return@collect
                start.updateValue(value)

                val endBefore = end.valueFlow().value
                val newEnd = calculatorUseCase(params, start.kind(), end.kind(), value)
                // The end is written only if neither input changed during the calculation, so an
                // edit made meanwhile is not overwritten by a result from the older default.
                if (start.valueFlow().value == value && end.valueFlow().value == endBefore) end.updateValue(newEnd)
            }
        }

        coroutineScope.launch {
            end.valueFlow()
                .map { it to end.kind() }
                .collect { (newValue, kind) ->
                    if (newValue == null) {
                        valueText = ""
                        return@collect
                    }

                    // A PnL value is shown as pips for forex and as delta otherwise
                    val dstKind = when {
                        // Any kind other than PnL is shown as a price.
                        kind == TPSLKind.PNL && tpslParams.instrumentType == InstrumentType.MARGIN_FOREX_INSTRUMENT -> TPSLKind.PIPS
                        kind == TPSLKind.PNL -> TPSLKind.DELTA
                        else -> TPSLKind.PRICE
                    }
                    // Converts the end value from its own kind into the chosen display kind before
                    // formatting.
                    val newStart =
                        calculatorUseCase.invoke(crossCalcRequest(tpslParams, switcherType), kind, dstKind, newValue)
                    valueText = CurrencyFormatter.format(newStart)
                }
        }

        coroutineScope.launch {
            // The asset may be null; it is used only for the start keyboard's precision, which
            // then falls back to 2.
            val asset = assetManager.getAsset(tpslParams.assetId, tpslParams.instrumentType).awaitSingleOrNull()

            // Neither a position nor an order means a new deal, whose start is entered as a
            // distance (pips for forex, delta otherwise); an existing position or order is edited
            // by price.
            if (tpslParams.position == null && tpslParams.order == null) {
                if (tpslParams.instrumentType == InstrumentType.MARGIN_FOREX_INSTRUMENT) {
                    start.updateKind(TPSLKind.PIPS)
                } else {
                    start.updateKind(TPSLKind.DELTA)
                }
            } else {
                start.updateKind(TPSLKind.PRICE)
            }

            // Without a balance the end gets an empty currency symbol and a precision of 2.
            val balance = balanceMediator.currentBalance()
            val balanceCurrency = balance?.currency
            end.updateCurrency(balanceCurrency?.symbol ?: "")
            end.updateKind(TPSLKind.PNL)
            end.updateInputParams(InputParams.default(true))
            end.updateKeyboardConfig(KeyboardConfig(precision = balanceCurrency?.minorUnits ?: 2))
            // The end's sign is set by the switcher type: plus for take profit, minus for stop
            // loss.
            end.updateSign(
                if (switcherType == SwitcherType.TAKE_PROFIT) Sign.PLUS else Sign.MINUS
            )

            start.updateKeyboardConfig(
                when (start.kind()) {
                    // Pips are typed with one decimal place; prices and deltas use the asset's
                    // minor units.
                    TPSLKind.PIPS -> KeyboardConfig(precision = 1)
                    else -> KeyboardConfig(precision = asset?.minorUnits ?: 2)
                }
            )

            // The existing take profit or stop loss value is turned into a BigDecimal through its
            // string form, and is null when there is none.
            val startValue =
                if (switcherType == SwitcherType.TAKE_PROFIT) {
                    tpslParams.tpsl.takeProfit
                } else {
                    tpslParams.tpsl.stopLoss
                }?.value?.toString()?.toBigDecimal()
            // Kinds are set before the value so that the end calculation below converts between
            // the final kinds.
            start.updateValue(startValue)

            if (startValue != null) {
                val newEnd = calculatorUseCase(
                    crossCalcRequest(tpslParams, switcherType),
                    start.kind(),
                    end.kind(),
                    startValue
                )
                end.updateValue(newEnd)
            }
        }

        // Any exception thrown while building or collecting the ranges is logged here, and
        // rangeError keeps whatever it last held: a new deal or an order has no position, so its
        // range fails at once and its limits are not checked against one.
        coroutineScope.launch(CoroutineExceptionHandler { _, throwable -> Logger.e("TP/SL range", throwable) }) {
            val ranges =
                calcRangeOfLimit(tpslParams, switcherType)
            ranges.combine(start.valueFlow()) { range, value ->
                range to value
            }.collect { (range, value) ->
                if (value == null) return@collect

                val validationResult = when {
                    // A comparison result of zero or less at the lower bound, or zero or more at
                    // the upper bound, counts as outside, so both bounds are rejected: for a range
                    // of 1.0..2.0, the value 1.0 gives BelowMin and 1.5 gives Valid.
                    compareWithEpsilon(value.toDouble(), range.start, 1e-7) <= 0 -> ValidationResult.BelowMin(range.start)
                    compareWithEpsilon(value.toDouble(), range.endInclusive, 1e-7) >= 0 -> ValidationResult.AboveMax(range.endInclusive)
                    else -> ValidationResult.Valid
                }

                if (validationResult != ValidationResult.Valid) {
                    // The message is obtained by wrapping the switcher type and result in an
                    // exception and passing it to getErrorMessage.
                    val exception = IsolatedRangeValidatorException(switcherType, validationResult)
                    rangeError = getErrorMessage(exception)
                } else {
                    rangeError = ""
                }
            }
        }
    }

    /**
     * Sets the end's sign, then works out the start from the end's magnitude combined with the new
     * sign through sign.times, converting from the end's kind to the start's kind. The stored end
     * value itself is only passed through updateSign here, and nothing happens to the start while
     * the end is empty.
     */
    override fun changeSign(sign: Sign) {
        coroutineScope.launch {
            end.updateSign(sign)
            val value = end.valueFlow().value
            if (value != null) {
                val newStart = calculatorUseCase.invoke(
                    crossCalcRequest(tpslParams, switcherType),
                    end.kind(),
                    start.kind(),
                    sign.times(value.abs())
                )
                start.updateValue(newStart)
            }
        }
    }

}
