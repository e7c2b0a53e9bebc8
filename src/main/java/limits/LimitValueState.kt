package limits

import androidx.compose.runtime.State
import kotlinx.coroutines.flow.Flow

/** What a TP/SL value row shows and does: the value with −/+ steppers, its amount, delete. */
interface LimitValueState {
    fun isFocused(): Flow<Boolean>
    fun isEditable(): Flow<Boolean>
    fun isValueSelected(): State<Boolean>

    /** The value in money. */
    fun amount(): State<String>

    /** The value as typed (percent). */
    fun value(): State<String>
    fun delete()
    fun keypadParams(): KeypadParams
    fun onFocusChanged(focused: Boolean)
    fun canDecrement(): State<Boolean>
    fun canIncrement(): State<Boolean>
    fun decrement()
    fun increment()
}

/** How a value row talks to the on-screen keypad: [opTag] names the input the keypad edits. */
data class KeypadParams(val opTag: String)
