/*
 * A simple dialog for disabling margin trading. A navigator entry creates it with the popup stored
 * in its arguments, and it runs the component lookup once its view exists.
 */
package com.quavenor.dialogs.disablemargin

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import com.quavenor.core.ui.navigation.NavigatorEntry
import com.quavenor.dialogs.SimpleDialog
import com.quavenor.popups_api.DisableMarginTradingPopup
import extensions.toTag

/**
 * A disable margin dialog.
 */
class DisableMarginDialog : SimpleDialog() {

    companion object {

        val TAG: String = DisableMarginDialog::class.toTag()

        /**
         * The lambda makes a fresh dialog under the shared TAG, with the popup stored under the
         * "popup" key.
         */
        fun navEntry(popup: DisableMarginTradingPopup): NavigatorEntry =
            NavigatorEntry(TAG) { DisableMarginDialog().apply { arguments = bundleOf("popup" to popup) } }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after super, and again each time the view is recreated.
        DisableMarginComponent.inject(this)
    }
}
