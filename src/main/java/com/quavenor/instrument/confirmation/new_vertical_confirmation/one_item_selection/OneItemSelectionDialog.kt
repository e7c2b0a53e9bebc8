package com.quavenor.instrument.confirmation.new_vertical_confirmation.one_item_selection

/**
 * The one-item selection dialog is not in the recovered tree; only its listener type is, which core's
 * [com.quavenor.core.ui.fragment.OneItemSelectionObserver] hands changes to as a LiveData observer.
 */
class OneItemSelectionDialog {
    interface OneItemSelectionChangeCallback : (Any?) -> Unit
}
