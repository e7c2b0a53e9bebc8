package fj

import android.view.View
import com.quavenor.core.ui.widget.MaskedEditText

/**
 * The focus listener a masked field sets on itself: when the field gains focus, the cursor goes to
 * the first free position of the mask.
 */
class FromPipsCalculatorUseCase(private val editText: MaskedEditText, private val kind: Int) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        if (hasFocus) {
            val length = editText.text?.length ?: 0
            editText.setSelection(editText.getMaxPosition().coerceIn(0, length))
        }
    }
}
