/*
 * Dialog action that records in cross-logout prefs that the rollover info was shown, then closes
 * the dialog.
 */
package com.quavenor.dialogs.rollover

import ob.AppConfig
import com.quavenor.R
import com.quavenor.core.data.prefs.CrossLogoutUserPrefs
import com.quavenor.dialogs.SimpleDialog

class GotItAction : SimpleDialog.Action {

    private val gotItLabel = AppConfig.getString(R.string.got_it)

    override val label = gotItLabel
    override val contentDescription = null

    override fun perform(dialog: SimpleDialog) {
        // The flag is saved before the isAdded check, so it is kept even when the dialog is no
        // longer added.
        CrossLogoutUserPrefs.instance().prefs.set("rollover_info_showed", true)
        if (dialog.isAdded) {
            dialog.close()
        }
    }
}
