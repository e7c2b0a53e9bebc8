package com.quavenor.instrument.confirmation.new_vertical_confirmation.one_item_selection

import com.quavenor.core.ui.fragment.IQFragment

/** Closes the one-item selection dialog: the action runs on the dialog's fragment. */
interface PopupManager {
    fun close(): (IQFragment) -> Unit
}
