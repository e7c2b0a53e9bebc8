package amountcalculator

import calculator.AmountCalculatorContract
import com.quavenor.keyboard.calculator.models.KeyboardFocusedField
import com.quavenor.widgets_compose.keypad.data.KeypadItem
import com.quavenor.widgets_compose.keypad.data.KeypadNumber
import keyboard.KeyboardInput

/**
 * The calculator's state and keypad. The screen's calls are keys: increase and decrease multiply and
 * divide by the coefficient, clearing takes the focused field back to empty, closing drops the focus.
 */
interface DelegateIdProvider : AmountCalculatorContract {
    fun onCoefficientFocusChanged(isFocused: Boolean)
    fun onAmountFocusChanged(isFocused: Boolean)
    fun onKeypadInput(key: KeyboardInput)
    fun clearFocus()

    override fun onKeyboardInput(key: KeyboardInput) = onKeypadInput(key)
    override fun onBackspaceClick() = onKeypadInput(KeypadItem.BACKSPACE)
    override fun onIncreaseClick() = onKeypadInput(KeypadItem.MULTIPLY)
    override fun onDecreaseClick() = onKeypadInput(KeypadItem.DIVIDE)

    override fun onClearClick() {
        val state = getComposeState().value
        if (state.focusedField == KeyboardFocusedField.COEFFICIENT) {
            repeat(state.coefficient.length) { onKeypadInput(KeypadItem.BACKSPACE) }
            return
        }
        onAmountFocusChanged(true)
        repeat(getComposeState().value.amount.length) { onKeypadInput(KeypadItem.BACKSPACE) }
    }

    override fun onResetClick() = onClearClick()

    /** The typed text replaces the amount, key by key. */
    override fun onTextChanged(text: String) {
        onAmountFocusChanged(true)
        onClearClick()
        text.forEach { c ->
            if (c == '.') onKeypadInput(KeypadItem.DOT)
            else KeypadNumber.entries.firstOrNull { it.digit == c }?.let(::onKeypadInput)
        }
    }

    override fun onKeyboardVisibilityChanged(visible: Boolean) = if (visible) onAmountFocusChanged(true) else clearFocus()

    /** The last values take the keypad's place. */
    override fun onLastValuesVisibilityChanged(visible: Boolean) {
        if (visible) clearFocus()
    }

    override fun onCloseClick() = clearFocus()
    override fun onApplyClick() = clearFocus()
    override fun onScreenDisposed() = clearFocus()
}
