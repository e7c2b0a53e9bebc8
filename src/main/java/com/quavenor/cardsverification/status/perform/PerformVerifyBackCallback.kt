package com.quavenor.cardsverification.status.perform

import androidx.activity.OnBackPressedCallback
import androidx.activity.OnBackPressedDispatcher
import unnamed.PerformVerifyViewModel

/**
 * Back on the photo verification: the view model drops its pending requests, then back goes on
 * to the dispatcher's next handler (the screen closes).
 */
class PerformVerifyBackCallback(
    private val dispatcher: OnBackPressedDispatcher,
    private val viewModel: PerformVerifyViewModel
) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        viewModel.onBackPressed()
        isEnabled = false
        dispatcher.onBackPressed()
    }
}
