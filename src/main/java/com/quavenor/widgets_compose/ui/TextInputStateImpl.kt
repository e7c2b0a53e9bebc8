/*
 * Keeps a numeric amount input for Compose, where the signed BigDecimal lives in a StateFlow and
 * the shown text, focus, sign and prefix live in snapshot state. Text edits parse into the amount,
 * and increment, decrement and setAmount format the amount back into text through
 * CurrencyFormatter. Two coroutines started in the init block react to changes: one to focus, to
 * restore and reformat the text, and one to the sign, to re-sign the amount. Because these
 * coroutines and the increment and decrement flags run in the scope passed to the constructor, the
 * scope must be alive for this logic to keep working.
 */
package com.quavenor.widgets_compose.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import com.quavenor.core.data.model.Sign
import com.quavenor.core.util.CurrencyFormatter
import com.quavenor.core.util.coroutine.toComposeState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import java.math.BigDecimal
import keyboard.KeyboardConfig

internal open class TextInputStateImpl(
    coroutineScope: CoroutineScope,
) : TextInputState {
    /**
     * Supplies the decimal precision used when formatting and the minValue and maxValue bounds
     * used by the increment and decrement flags.
     */
    private val precision = mutableStateOf(KeyboardConfig())
    private val params = mutableStateOf(InputParams.default())

    /**
     * Null means the text could not be parsed as a number, such as "" or "-". This same flow is
     * returned by getAmountFlow.
     */
    private val amount = MutableStateFlow<BigDecimal?>(null)
    private val textFieldValue = mutableStateOf(TextFieldValue())
    private val focused = mutableStateOf(false)
    private val prefix = mutableStateOf("")
    private val hasValue = mutableStateOf(false)
    private val sign = mutableStateOf(Sign.NONE)

    private val canIncrement: MutableState<Boolean>
    private val canDecrement: MutableState<Boolean>

    init {
        coroutineScope.launch {
            // This local keeps its value across focus emissions, so the amount seen when focus is
            // gained is still available when focus is lost.
            var rememberedValue = BigDecimal.ZERO
            snapshotFlow { focused.value }
                .onEach { isFocused ->
                    // Remembers the amount on focus and restores it if the input was left empty
                    if (!params.value.isAllowSing) {
                        // On regaining focus the amount is remembered. When focus is lost with an
                        // empty amount, the remembered value is restored, and onEach runs before
                        // collect, so updateText formats that restored value.
                        if (isFocused) {
                            rememberedValue = amount.value ?: BigDecimal.ZERO
                        } else if (amount.value == null) {
                            amount.value = rememberedValue
                        }
                    }
                }
                .collect { isFocused -> updateText(isFocused) }
        }
        coroutineScope.launch {
            // snapshotFlow also emits the current sign at start. A null amount stays null, so a
            // sign chosen before any number is applied only on the next parse.
            snapshotFlow { sign.value }
                .collect { newSign -> amount.value = amount.value?.let { newSign * it.abs() } }
        }
        // This is recomputed only when amount emits, not when precision changes. For example, with
        // amount 9 and maxValue 10, 9 + 1 < 10 is false, so canIncrement is false.
        canIncrement = amount.map { t -> (t ?: BigDecimal.ZERO).add(BigDecimal.ONE) < precision.value.maxValue }
            .toComposeState(coroutineScope, true)
        canDecrement = amount.map { t -> (t ?: BigDecimal.ZERO).subtract(BigDecimal.ONE) > precision.value.minValue }
            .toComposeState(coroutineScope, true)
    }


    override fun canDecrement() = canDecrement.value

    override fun setSign(sign: Sign) {
        this.sign.value = sign
    }

    override fun getSign() = sign.value

    override fun hasValue() = hasValue.value

    override fun getParams() = params.value

    override fun getPrefix() = prefix.value

    override fun getValue() = textFieldValue.value

    override fun canIncrement() = canIncrement.value

    override fun setParams(params: InputParams) {
        this.params.value = params
    }

    override fun isFocused() = focused.value

    override fun setPrefix(prefix: String) {
        this.prefix.value = prefix
    }

    override fun decrement() {
        val amount = this.amount.value
        // An empty amount counts as zero, so decrementing from empty gives -1. Neither this nor
        // increment checks the bounds.
        this.amount.value = (amount ?: BigDecimal.ZERO).subtract(BigDecimal.ONE)
        updateText(isFocused())
    }

    override fun onValueChange(newValue: TextFieldValue) {
        val textLength = newValue.text.length
        setTextFieldValue(
            newValue.copy(
                selection = newValue.selection.let {
                    // Clamps the selection into the new text, so text "12" with a selection of
                    // 5..5 becomes 2..2.
                    TextRange(
                        it.start.coerceIn(0, textLength),
                        it.end.coerceIn(0, textLength),
                    )
                }
            )
        )
        val amount = newValue.text.toBigDecimalOrNull()
        this.amount.value = amount?.let { sign.value * it.abs() }
        // hasValue follows parse success here. In onTextChange it follows non-empty text, so "-"
        // counts as a value there.
        hasValue.value = amount != null
    }

    override fun getAmountFlow() = amount

    override fun getPrecision() = precision.value

    override fun setPrecision(precision: KeyboardConfig) {
        this.precision.value = precision
    }

    override fun onTextChange(text: String) {
        hasValue.value = text.isNotEmpty()
        val value = text.toBigDecimalOrNull()
        amount.value = value?.let { s -> sign.value * s.abs() }
        setTextFieldValue(TextFieldValue(text))
    }

    override fun setFocused(focused: Boolean) {
        this.focused.value = focused
    }

    override fun increment() {
        val amount = this.amount.value
        this.amount.value = (amount ?: BigDecimal.ZERO).add(BigDecimal.ONE)
        updateText(isFocused())
    }

    override fun setAmount(amount: BigDecimal?) {
        hasValue.value = amount != null
        this.amount.value = amount
        if (amount != null) {
            setSign(Sign.of(amount))
        }
        // If there is no amount, or the formatter returns null, the text becomes "" while focused
        // and "-" otherwise, matching updateText.
        val s = amount?.abs()?.let {
            CurrencyFormatter.format(
                it,
                precision.value.precision,
                withZeros = true,
                withComma = false
            )
        } ?: if (isFocused()) "" else "-"
        setTextFieldValue(
            TextFieldValue(s)
        )
    }

    fun setTextFieldValue(value: TextFieldValue) {
        this.textFieldValue.value = value
    }

    fun updateText(isFocused: Boolean) {
        val value = amount.value
        if (isFocused && value == null) {
            setTextFieldValue(TextFieldValue(""))
        } else if (value == null) {
            setTextFieldValue(
                TextFieldValue(
                    text = "-",
                    selection = TextRange(1, 1)
                )
            )
        } else {
            val text = CurrencyFormatter.format(
                currency = value.abs(),
                precision = precision.value.precision,
                withZeros = true,
                withComma = false
            ) ?: ""
            // The text is replaced only when the formatted text differs, so a matching edit keeps
            // the user's cursor, while a replacement moves the cursor to the end.
            if (text != getValue().text) {
                setTextFieldValue(
                    TextFieldValue(
                        text = text,
                        selection = TextRange(text.length, text.length)
                    )
                )
            }
        }
    }

}
