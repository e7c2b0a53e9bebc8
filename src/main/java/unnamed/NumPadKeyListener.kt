package unnamed

import android.widget.EditText

/**
 * Types the calculator keypad's keys into the field that has focus, the amount or the coefficient,
 * through the field's filters. [KEY_DELETE] removes the last character.
 */
class NumPadKeyListener(
    private val binding: AmountCalculatorBinding,
    @Suppress("unused") private val id: Int
) : (Char) -> Unit {

    override fun invoke(key: Char) {
        val field: EditText = if (binding.coefficient.isFocused) binding.coefficient else binding.amount.amountField
        val text = field.text ?: return
        if (key == KEY_DELETE) {
            if (text.isNotEmpty()) text.delete(text.length - 1, text.length)
        } else {
            text.append(key)
        }
    }

    companion object {
        /** The keypad's delete key (as the quantity keypad's). */
        const val KEY_DELETE = '\b'
    }
}
