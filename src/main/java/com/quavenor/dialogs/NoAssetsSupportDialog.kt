/*
 * Describes a dark-themed SimpleDialog that tells the user to go to support, with both button
 * actions supplied by the caller and back presses not closing it.
 */
package com.quavenor.dialogs

import com.quavenor.R
import com.quavenor.core.stringOf
import unnamed.PrimaryButtonAction
import unnamed.SecondaryButtonAction

class NoAssetsSupportDialog(
    private val primaryButton: PrimaryButtonAction,
    private val secondaryButton: SecondaryButtonAction
) : SimpleDialog.Config {
    override val styling: SimpleDialog.Styling = SimpleDialog.THEME_DARK

    /**
     * Resolved once when the dialog config is built; text returns this same string on every read.
     */
    private val message: String = stringOf(R.string.no_assets_go_to_support)

    override val text: CharSequence
        get() = message

    override val isCloseOnBackPress: Boolean
        get() = false

    override val action1: SimpleDialog.Action
        get() = primaryButton

    override val action2: SimpleDialog.Action
        get() = secondaryButton
}
