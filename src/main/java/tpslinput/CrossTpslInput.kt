/*
 * Keeps one TP/SL input as Compose state plus a StateFlow of the number it holds, so screens
 * recompose on text changes while other code collects the parsed value. Typed text comes in
 * through setText or updateValue(TextFieldValue) and is parsed; text that is not a number is kept,
 * with a null decimal. Worked-out numbers come in through applyValue or updateValue(BigDecimal?)
 * and are shown as plain text. Focus decides where the selection lands.
 */
package tpslinput

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import com.quavenor.core.data.model.Sign
import com.quavenor.core.microservices.trading.response.position.TPSLKind
import com.quavenor.widgets_compose.ui.InputParams
import java.math.BigDecimal
import keyboard.KeyboardConfig
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** An input of a cross-margin TP/SL side, held in Compose state so screens follow it. */
class CrossTpslInput(kind: TPSLKind = TPSLKind.PRICE) : TpslInputState {

    override var kind: TPSLKind by mutableStateOf(kind)
        private set
    override var sign: Sign by mutableStateOf(Sign.NONE)
        private set
    override var value: TextFieldValue by mutableStateOf(TextFieldValue(""))
        private set
    override var inputConfig: KeyboardConfig by mutableStateOf(KeyboardConfig())
        private set
    var currency: String by mutableStateOf("")
        private set
    var inputParams: InputParams by mutableStateOf(InputParams.default())
        private set
    private var focusedState: Boolean by mutableStateOf(false)
    private var enabledState: Boolean by mutableStateOf(false)

    /**
     * decimalFlow and valueFlow expose this same flow. As a StateFlow it skips equal values, and
     * BigDecimal equality counts scale, so 1.0 set after 1.00 still emits.
     */
    private val decimal = MutableStateFlow<BigDecimal?>(null)
    override val decimalFlow: StateFlow<BigDecimal?> get() = decimal

    override fun isFocused(): Boolean = focusedState

    override fun setText(text: String) {
        // The cursor goes to the end, so "12.5" gives TextRange(4); text such as "-" leaves
        // decimal null.
        value = TextFieldValue(text, TextRange(text.length))
        decimal.value = text.toBigDecimalOrNull()
    }

    override fun updateValue(value: TextFieldValue) {
        this.value = value
        decimal.value = value.text.toBigDecimalOrNull()
    }

    /**
     * With a BigDecimal? argument this resolves to the numeric overload below, not the
     * TextFieldValue one.
     */
    override fun applyValue(value: BigDecimal?) = updateValue(value)

    override fun kind(): TPSLKind = kind

    override fun valueFlow(): StateFlow<BigDecimal?> = decimal

    override fun isEnabled(): Boolean = enabledState

    override fun updateValue(value: BigDecimal?) {
        decimal.value = value
        // toPlainString avoids exponent form, so 1E+3 shows as 1000; null shows as empty text.
        val text = value?.toPlainString().orEmpty()
        // a worked-out value stays selected while the input is focused, so the next key replaces it
        this.value = TextFieldValue(text, if (focusedState) TextRange(0, text.length) else TextRange(text.length))
    }

    override fun updateKind(kind: TPSLKind) {
        this.kind = kind
    }

    override fun updateCurrency(currency: String) {
        this.currency = currency
    }

    override fun updateInputParams(params: InputParams) {
        inputParams = params
    }

    override fun updateKeyboardConfig(config: KeyboardConfig) {
        inputConfig = config
    }

    override fun updateSign(sign: Sign) {
        this.sign = sign
    }

    override fun setEnabled(enabled: Boolean) {
        enabledState = enabled
    }

    override fun setFocused(focused: Boolean) {
        // Unfocusing keeps the current selection as it is.
        focusedState = focused
        // focusing selects the value shown, so the first key typed starts a new one
        if (focused) value = value.copy(selection = TextRange(0, value.text.length))
    }
}
