/*
 * Supplies, as a Context-to-Fragment function, a SimpleDialog built from default options and
 * content created from the given context.
 */
package com.quavenor.popups_api

import android.content.Context
import androidx.fragment.app.Fragment
import com.quavenor.dialogs.SimpleDialog
import com.quavenor.dialogs.SimpleDialogParams

/**
 * Creates the dialog shown when trading is restricted.
 */
internal object TradingRestrictedDialogCreator : (Context) -> Fragment {
    /**
     * Each call builds a new dialog instance, so no fragment is shared between openings.
     */
    override fun invoke(context: Context): Fragment =
        SimpleDialog.newInstance(
            params = SimpleDialogParams(
                options = SimpleDialogOptions(),
                content = SimpleDialogContent(context)
            )
        )
}
