package com.quavenor.dialogs

import com.quavenor.R
import com.quavenor.core.Analytics
import unnamed.PrimaryButtonAction
import unnamed.SecondaryButtonAction

class NoAssetsSupportDialog(
    private val primaryButton: PrimaryButtonAction,
    private val secondaryButton: SecondaryButtonAction
) : SimpleDialog.Config2 {
    private val styling: SimpleDialog.Styling = SimpleDialog.THEME_DARK

    /**
     * Resolved once when the dialog config is built, so a later change of locale will not update
     * the shown text.
     */
    private val message: String = Analytics.getText(R.string.no_assets_go_to_support)

    override fun getText(): CharSequence {
        return message
    }

    /**
     * Back press never closes this dialog; the user has to pick one of the two actions.
     */
    override fun isCloseOnBackPress(): Boolean {
        return false
    }

    override fun getStyling(): SimpleDialog.Styling {
        return styling
    }

    override fun getAction1(): SimpleDialog.Action {
        return primaryButton
    }

    override fun getAction2(): SimpleDialog.Action {
        return secondaryButton
    }
}
