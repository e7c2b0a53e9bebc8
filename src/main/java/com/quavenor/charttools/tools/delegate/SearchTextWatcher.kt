package com.quavenor.charttools.tools.delegate

import android.text.Editable
import unnamed.SimpleTextWatcher

/**
 * Passes the entered search text to the view model.
 *
 * @param delegate Corresponds [IndicatorsDelegate] to send new text.
 */
class SearchTextWatcher(private val delegate: IndicatorsDelegate) : SimpleTextWatcher() {
    override fun afterTextChanged(s: Editable) {
        val viewModel = delegate.context.viewModel
        // The Editable itself is pushed on every edit, including when the text becomes empty.
        viewModel.searchConstraint.onNext(s)
    }
}
