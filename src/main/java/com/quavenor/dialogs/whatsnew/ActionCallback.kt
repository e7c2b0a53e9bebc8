package com.quavenor.dialogs.whatsnew

import com.quavenor.core.ui.fragment.IQFragment

/** Opens the dialog a popup's action names (its target, a link) in place of the popup. */
class ActionCallback(
    private val dialog: WhatsNewDialog,
    private val action: WhatsNewViewModel.Action.OpenDialog
) : (IQFragment) -> Unit {
    override fun invoke(fragment: IQFragment) {
        dialog.sendPopupEvent(action.name)
        dialog.getPopupController().open(dialog, action.target, null)
    }
}
