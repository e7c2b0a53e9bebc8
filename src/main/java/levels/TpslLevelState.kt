package levels

import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.quavenor.core.data.model.Sign
import com.quavenor.core.microservices.configuration.response.Currency
import com.quavenor.tpsl.isolated.switcherstate.SwitcherType
import com.quavenor.tpsl.isolated.switcherstate.TpslKeyboardArgs
import com.quavenor.tpsl.isolated.vm.TpslInputState
import java.math.BigDecimal
import java.math.RoundingMode
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import limits.KeypadParams
import limits.LimitValueState
import switcher.SwitcherModel
import validation.RangeValidator
import validation.ValidationResult

/**
 * One side (take profit or stop loss) of the isolated-margin TP/SL editor. The limit is a percent
 * of the invested [amount] (positive for a gain, negative for a loss); it is on while it has a
 * value and off (null) after it is switched off or deleted. Typed values are checked against the
 * live allowed [range].
 */
abstract class TpslLevelState(final override val switcherType: SwitcherType) :
    SwitcherModel, TpslInputState, LimitValueState {

    /** Whether the screen shows the side as editable (the editor sets it from its params). */
    val enabled = MutableStateFlow(false)

    /** Whether the limit is on (has a value). */
    val isEnabled: StateFlow<Boolean> get() = onState
    private val onState = MutableStateFlow(false)

    /** Whether the keypad edits this side. */
    val focused = MutableStateFlow(false)

    /** Set while the keypad of the screen is open. */
    var isActive: Boolean = false

    /** Called with every value typed for this side (the screen checks and reports it). */
    var inputListener: (SwitcherType, String, Sign) -> Unit = { _, input, sign -> checkInput(input, sign) }

    private val percentState = MutableStateFlow<Double?>(null)
    private val percentSnapshot = mutableStateOf<Double?>(null)
    private val rangeState = MutableStateFlow<ClosedRange<Double>?>(null)
    private val valueSelected = mutableStateOf(true)

    var amount: Double by mutableStateOf(0.0)
        private set
    var currency: Currency by mutableStateOf(Currency.EMPTY)
        private set

    /** The percent; null while the limit is off. */
    val values: Flow<Double?> = percentState

    /** The percent, 0.0 while the limit is off or not set. */
    val valueFlow: Flow<Double> = values.map { it ?: 0.0 }

    /** The current percent of the limit. */
    val level = Level()

    inner class Level {
        fun current(): Double = percent() ?: 0.0
    }

    /** The sign a typed value of this side gets by default: plus for a profit, minus for a loss. */
    val defaultSign: Sign get() = if (switcherType.isTakeProfit()) Sign.PLUS else Sign.MINUS

    val range: StateFlow<ClosedRange<Double>?> get() = rangeState

    private fun setPercent(value: Double?) {
        percentState.value = value
        percentSnapshot.value = value
        onState.value = value != null
    }

    fun percent(): Double? = percentState.value

    /** Sets the limit to [value] (percent). */
    fun setLevel(value: Double) {
        setPercent(value)
    }

    fun setFocused(value: Boolean) {
        focused.value = value
    }

    /** New invested amount, currency and saved percent of the deal. */
    fun update(amount: Double, currency: Currency, percent: Double?) {
        this.amount = amount
        this.currency = currency
        setPercent(percent)
    }

    fun updateRange(range: ClosedRange<Double>) {
        rangeState.value = range
    }

    /** Switches a set limit off; a limit that is off is switched on by typing its value. */
    fun toggle() {
        if (percentState.value != null) setPercent(null)
    }

    /**
     * Takes typed text with its sign as the new percent (empty text clears it) and checks it
     * against the allowed range; the value is kept even when it is out of range.
     */
    fun checkInput(input: String, sign: Sign): ValidationResult {
        val number = input.toDoubleOrNull()
        if (number == null) {
            setPercent(null)
            return ValidationResult.Valid
        }
        val value = if (sign == Sign.MINUS) -kotlin.math.abs(number) else kotlin.math.abs(number)
        setPercent(value)
        return rangeState.value?.let { RangeValidator(it).validate(value) } ?: ValidationResult.Valid
    }

    // SwitcherModel

    override val hasInput: Flow<Boolean> get() = focused

    override fun keyboardArgs(): TpslKeyboardArgs = TpslKeyboardArgs(
        switcherType = switcherType,
        sign = percent()?.let { if (it < 0) Sign.MINUS else Sign.PLUS } ?: defaultSign,
        minorUnits = PERCENT_DECIMALS,
        placeholder = "0",
        currentValue = percent()?.let { format(kotlin.math.abs(it)) } ?: "",
        validator = rangeState.value?.let { RangeValidator(it) }
    )

    override fun enabledFlow(): Flow<Boolean> = onState

    override fun currentValue(): Double? = percent()

    // TpslInputState

    override fun onInput(input: String, sign: Sign) = inputListener(switcherType, input, sign)

    // LimitValueState

    override fun isFocused(): Flow<Boolean> = focused

    override fun isEditable(): Flow<Boolean> = enabled

    override fun isValueSelected(): State<Boolean> = valueSelected

    /** The limit in money: the invested amount times the percent, with the currency symbol. */
    private val amountText: State<String> = derivedStateOf {
        val percent = percentSnapshot.value ?: return@derivedStateOf ""
        val money = BigDecimal.valueOf(amount * percent / 100.0).setScale(currency.minorUnits.coerceAtLeast(0), RoundingMode.HALF_UP)
        currency.symbol + money.toPlainString()
    }

    private val valueText: State<String> = derivedStateOf {
        percentSnapshot.value?.let { format(it) + "%" } ?: ""
    }

    override fun amount(): State<String> = amountText

    override fun value(): State<String> = valueText

    override fun delete() {
        setPercent(null)
    }

    override fun keypadParams(): KeypadParams = KeypadParams(opTag = switcherType.name)

    override fun onFocusChanged(focused: Boolean) {
        this.focused.value = focused
        valueSelected.value = !focused
    }

    override fun canDecrement(): State<Boolean> = derivedStateOf { percentSnapshot.value.let { step(-STEP) != null } }

    override fun canIncrement(): State<Boolean> = derivedStateOf { percentSnapshot.value.let { step(STEP) != null } }

    override fun decrement() {
        step(-STEP)?.let { setLevel(it) }
    }

    override fun increment() {
        step(STEP)?.let { setLevel(it) }
    }

    /** The percent one step away, when it stays in the allowed range. */
    private fun step(delta: Double): Double? {
        val next = (percentState.value ?: 0.0) + delta
        val range = rangeState.value
        return next.takeIf { range == null || it in range }
    }

    companion object {
        const val PERCENT_DECIMALS = 2
        const val STEP = 1.0

        fun format(value: Double): String =
            BigDecimal.valueOf(value).setScale(PERCENT_DECIMALS, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString()
    }
}

/** The take-profit side: a gain. */
class TakeProfitState : TpslLevelState(SwitcherType.TAKE_PROFIT)

/** The stop-loss side: a loss. */
class StopLossState : TpslLevelState(SwitcherType.STOP_LOSS)
