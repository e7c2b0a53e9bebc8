/*
 * Applies the confirmation screen's progress flag to its views. While in progress, the spinner
 * shows and the confirm button is disabled and blank; otherwise the spinner hides and the button
 * is re-enabled with its confirm label. Null values are ignored.
 */
package com.quavenor.profile.account.delete.confirmation

import androidx.core.view.isVisible

import com.quavenor.R

import unnamed.ConfirmationBinding

class ProgressStateObserver(
    private val binding: ConfirmationBinding,
    private val fragment: ConfirmationFragment
) : ConfirmationFragment.ConfirmationFragmentCallback {

    override fun invoke(t: Any?) {
        if (t != null) {
            // The cast assumes a Boolean; any other non-null value throws ClassCastException.
            val inProgress = t as Boolean
            with(binding) {
                confirmationActionProgress.isVisible = inProgress
                confirmationActionButton.isEnabled = !inProgress
                // The label is reloaded from resources each time progress ends, so it follows the
                // current locale.
                confirmationActionButton.text = if (inProgress) "" else fragment.getString(R.string.confirm_deletion)
            }
        }
    }
}
