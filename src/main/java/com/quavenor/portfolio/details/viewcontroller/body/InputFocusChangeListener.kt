package com.quavenor.portfolio.details.viewcontroller.body

import android.view.View
import android.widget.EditText

/**
 * Focus of one of a pending order's fields: its [background] shows it selected, the cursor goes to
 * the end of the text, and the body's hints close.
 */
class InputFocusChangeListener(
    private val input: EditText,
    private val background: View,
    private val body: MarginalPendingBodyViewController
) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        background.isSelected = hasFocus
        if (hasFocus) {
            input.setSelection(input.text.length)
            body.hideTooltips()
        }
    }
}
