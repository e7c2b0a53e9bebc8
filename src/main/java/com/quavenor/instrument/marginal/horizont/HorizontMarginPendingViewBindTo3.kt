/*
 * Sets a pending row's background, clickability and picker visibility from the one show flag; a
 * background resource of 0 clears the background.
 */
package com.quavenor.instrument.marginal.horizont

import android.widget.ImageView
import marginpanel.PendingHolder
import unnamed.ViewUtils

internal fun bindPendingPicker(holder: PendingHolder, show: Boolean) {
    val binding = holder.binding
    binding.pendingContainer.setBackgroundResource(if (show) 2131231381 else 0)
    binding.pendingContainer.isClickable = show
    val pendingPicker: ImageView = binding.pendingPicker
    ViewUtils.setVisible(pendingPicker, show)
}
