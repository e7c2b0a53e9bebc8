package unnamed

import android.widget.EditText

/**
 * Types the calculator keypad's keys into the field that has focus, the amount or the coefficient,
 * through the field's filters. [KeypadListener.KEY_DELETE] removes the last character.
 */
class NumPadKeyListener(
    private val binding: AmountCalculatorBinding,
    @Suppress("unused") private val id: Int
) : (Char) -> Unit {

    override fun invoke(key: Char) {
        val field: EditText = if (binding.coefficient.isFocused) binding.coefficient else binding.amount.amountField
        val text = field.text ?: return
        if (key == KeypadListener.KEY_DELETE) {
            if (text.isNotEmpty()) text.delete(text.length - 1, text.length)
        } else {
            text.append(key)
        }
    }
}
