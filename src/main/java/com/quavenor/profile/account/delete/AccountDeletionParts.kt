package com.quavenor.profile.account.delete

import android.widget.ProgressBar
import androidx.activity.OnBackPressedCallback
import androidx.activity.OnBackPressedDispatcher
import com.quavenor.R

/** Shows the wizard's step on the host's progress bar. */
class AccountDeletionStateObserver(private val fragment: AccountDeletionFragment) : AccountDeletionFragment.Callback {
    override fun invoke(step: Any?) {
        val bar = fragment.view?.findViewById<ProgressBar>(R.id.deleteAccountProgress) ?: return
        bar.progress = (step as? Int) ?: return
    }
}

/**
 * Back inside the deletion flow: steps back through its screens, and from the first one leaves the
 * flow. While the host's view is gone the press goes on to the [dispatcher]'s other callbacks.
 */
class AccountDeletionBackCallback(
    private val dispatcher: OnBackPressedDispatcher,
    private val fragment: AccountDeletionFragment,
) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        if (!fragment.isAdded) {
            isEnabled = false
            dispatcher.onBackPressed()
            return
        }
        if (!fragment.navigator().goBack()) fragment.close()
    }
}
