package amountcalculator

import com.quavenor.widgets_compose.keypad.data.KeypadItem
import com.quavenor.widgets_compose.keypad.data.KeypadNumber

/** The calculator's keypad: the state a key makes of [state]. */
interface CalculatorUseCase {
    fun applyKeypadNumber(state: DelegateIdValue, key: KeypadNumber): DelegateIdValue
    fun applyKeypadItem(state: DelegateIdValue, key: KeypadItem): DelegateIdValue
}
