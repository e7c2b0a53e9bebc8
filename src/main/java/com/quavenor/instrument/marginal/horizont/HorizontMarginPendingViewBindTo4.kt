package com.quavenor.instrument.marginal.horizont

import com.quavenor.R
import marginpanel.PendingHolder

internal fun bindPendingText(holder: PendingHolder, text: CharSequence?) {
    val binding = holder.binding
    // Null and empty text are treated alike, so neither is displayed.
    if (!text.isNullOrEmpty()) {
        binding.pendingValue.text = text
    } else {
        // Placeholder text when no pending value is set
        binding.pendingValue.setText(R.string.margin_panel_pending_market)
    }
}
