package com.quavenor.islamic.ui.welcome

import android.view.View
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.activity.OnBackPressedDispatcher

/** Close: leaves the popup the way the view model chose (on to the menu tooltip when it is due). */
class WelcomeCloseClickListener(private val model: IslamicWelcomeViewModel) : View.OnClickListener {
    override fun onClick(v: View?) = model.navigation.submit(model.closeAction)
}

/** System back does what close does. */
class WelcomeBackPressedCallback(
    @Suppress("UNUSED_PARAMETER") dispatcher: OnBackPressedDispatcher,
    private val model: IslamicWelcomeViewModel
) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() = model.navigation.submit(model.closeAction)
}

/** Activate: leads on to the activation popup. */
class ActivateClickListener(private val model: IslamicWelcomeViewModel) : View.OnClickListener {
    override fun onClick(v: View?) = model.navigation.submit(model.navigation.navigator.openActivation())
}

/** Retry on the error view: loads the commission again. */
class RetryClickListener(private val model: IslamicWelcomeViewModel) : View.OnClickListener {
    override fun onClick(v: View?) = model.loadCommission()
}

/** Puts the commission text into the label. */
class LabelObserver(private val label: TextView) : (String?) -> Unit {
    override fun invoke(text: String?) {
        label.text = text
    }
}
