package com.quavenor.options_onboarding.ui.trade

import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.OnBackPressedDispatcher

/** The tooltip's "interface tour" button: the tutorial ends and the interface tour opens. */
internal class InterfaceTourClickListener(private val model: OptionsOnboardingTradeViewModel) : View.OnClickListener {
    override fun onClick(v: View) = model.openInterfaceTour()
}

/** Back leaves the tutorial the way skipping it does. */
internal class BackPressCallback(
    @Suppress("unused") private val dispatcher: OnBackPressedDispatcher,
    private val model: OptionsOnboardingTradeViewModel
) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() = model.finishOnboarding()
}
