package com.quavenor.country

import android.widget.EditText
import com.quavenor.core.util.KeyboardUtils

/** Focuses the field and shows the keyboard for it. */
internal fun EditText.focusAndShowKeyboard() {
    requestFocus()
    KeyboardUtils.showKeyboard(this)
}
