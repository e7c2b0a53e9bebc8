/*
 * Declares what the amount calculator screen calls on its view model: one Compose state to render
 * from, a disposal hook, and events for keys, buttons, typed text and visibility changes.
 */
package calculator

import amountcalculator.DelegateIdValue
import androidx.compose.runtime.State
import keyboard.KeyboardInput

/** What the amount calculator's screen calls on its view model. */
interface AmountCalculatorContract {
    fun getComposeState(): State<DelegateIdValue>
    fun onScreenDisposed()
    fun onKeyboardInput(key: KeyboardInput)
    fun onCloseClick()
    fun onApplyClick()
    fun onClearClick()
    fun onKeyboardVisibilityChanged(visible: Boolean)
    fun onLastValuesVisibilityChanged(visible: Boolean)
    fun onTextChanged(text: String)
    fun onBackspaceClick()
    fun onIncreaseClick()
    fun onDecreaseClick()
    fun onResetClick()
}
