/*
 * Back callback, enabled from creation, that calls the fragment's popParentBackStack in place of
 * default back handling.
 */
package com.quavenor.changebalanceafterdep.ui.dialog

import androidx.activity.OnBackPressedCallback
import androidx.activity.OnBackPressedDispatcher

internal class BackPressHandler(
    dispatcher: OnBackPressedDispatcher,
    private val fragment: BalanceChangedToRealNoticeFragment
) : OnBackPressedCallback(true) {

    override fun handleOnBackPressed() {
        fragment.popParentBackStack()
    }
}
