package com.quavenor.fragment.rightpanel.margin.keyboard

/**
 * The margin quantity keyboard screen is not in the recovered tree; only its listener type is, which core's
 * [com.quavenor.core.ui.fragment.QuantityKeyboardObserver] hands changes to as a LiveData observer.
 */
class QuantityKeyboardFragment {
    interface QuantityKeyboardChangeCallback : (Any?) -> Unit
}
