/*
 * Closes the updates popup from its Got it button, its close button and system back: each submits
 * the navigator's close action to the view model's navigation channel, so all three leave the same
 * way.
 */
package com.quavenor.islamic.ui.updates

import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.OnBackPressedDispatcher

/** Got it: closes the updates popup. */
class UpdatesGotItClickListener(private val model: IslamicUpdatesViewModel) : View.OnClickListener {
    override fun onClick(v: View?) = model.navigation.submit(model.navigation.navigator.close())
}

/** Close: closes the updates popup. */
class UpdatesCloseClickListener(private val model: IslamicUpdatesViewModel) : View.OnClickListener {
    override fun onClick(v: View?) = model.navigation.submit(model.navigation.navigator.close())
}

/** System back closes the updates popup. */
class UpdatesBackPressedCallback(
    @Suppress("UNUSED_PARAMETER") dispatcher: OnBackPressedDispatcher,
    private val model: IslamicUpdatesViewModel
) : OnBackPressedCallback(true) {
    /**
     * Created enabled, so this callback takes back presses while it is registered.
     */
    override fun handleOnBackPressed() = model.navigation.submit(model.navigation.navigator.close())
}
