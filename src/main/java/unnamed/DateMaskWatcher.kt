package unnamed

import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import com.google.android.material.textfield.TextInputLayout
import com.quavenor.core.ui.widget.IQTextInputEditText

/**
 * Watches a masked date field: the text is kept to [maxFilterLength] characters, any error on the layout is
 * cleared as the user types, each change goes to [onTextChanged], and a field left with no digit in it is
 * cleared when it loses focus.
 */
class DateMaskWatcher(
    maxFilterLength: Int,
    private val maskState: DateMaskState,
    private val textInputLayout: TextInputLayout,
    private val textInputEditText: IQTextInputEditText,
    private val onTextChanged: (CharSequence) -> Unit
) : TextWatcher {

    init {
        textInputEditText.filters = arrayOf(InputFilter.LengthFilter(maxFilterLength))
        maskState.dateMaskWatcherList += this
        textInputEditText.setOnFocusChangeListener { _, hasFocus ->
            val text = textInputEditText.text?.toString().orEmpty()
            if (!hasFocus && text.isNotEmpty() && text.none(Char::isDigit)) {
                textInputEditText.setText("")
            }
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        textInputLayout.error = null
        onTextChanged(s ?: "")
    }
}
