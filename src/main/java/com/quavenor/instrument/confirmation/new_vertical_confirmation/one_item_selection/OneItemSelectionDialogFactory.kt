package com.quavenor.instrument.confirmation.new_vertical_confirmation.one_item_selection

import com.quavenor.core.ui.navigation.NavigatorEntry

/** Makes the entry of the one-item selection dialog for [OneItemSelectionParams]. */
interface OneItemSelectionDialogFactory {
    fun create(params: OneItemSelectionParams): NavigatorEntry
}
