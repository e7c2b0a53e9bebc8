/*
 * Looks up the disable-margin component for a dialog by walking from its app context through the
 * app and feature components.
 */
package com.quavenor.dialogs.disablemargin

import app.appComponent
import extensions.appContext
import features.featureComponent

/**
 * DI component of DisableMarginDialog
 */
interface DisableMarginComponent {

    companion object {
        fun inject(dialog: DisableMarginDialog) {
            dialog.appContext()
                .appComponent()
                .featureComponent()
                .disableMarginComponent()
        }
    }
}
