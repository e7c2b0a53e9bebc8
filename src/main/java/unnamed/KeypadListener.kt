package unnamed

import android.widget.EditText
import com.quavenor.instrument.quantitytools.QuantityKeyboardViewModel

/**
 * Types the keys of a small keypad into the quantity field, through its input filters, and hands
 * the new text to the model. [KEY_DELETE] removes the last character.
 */
internal class KeypadListener(
    @Suppress("unused") private val id: Int,
    private val field: EditText,
    private val model: QuantityKeyboardViewModel
) : (Char) -> Unit {

    override fun invoke(key: Char) {
        val text = field.text ?: return
        if (key == KEY_DELETE) {
            if (text.isNotEmpty()) text.delete(text.length - 1, text.length)
        } else {
            text.append(key)
        }
        model.updateValue(text.toString())
    }

    companion object {
        const val KEY_DELETE = '\b'
    }
}
