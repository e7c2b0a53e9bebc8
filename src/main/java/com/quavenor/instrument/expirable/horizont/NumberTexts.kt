package com.quavenor.instrument.expirable.horizont

import com.quavenor.core.ui.widget.NumberAnimateTextView
import java.util.Locale

/** Shows [value] through [format] (a currency mask around a number format). */
internal fun NumberAnimateTextView.setValue(value: Double, format: String) {
    text = String.format(Locale.US, format, value)
}
