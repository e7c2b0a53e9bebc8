package com.quavenor.cardsverification.details

/**
 * The card verification details screen is not in the recovered tree; only its listener type is, which core's
 * [com.quavenor.core.ui.fragment.VerifyDetailsObserverAdapter] hands changes to as a LiveData observer.
 */
class VerifyDetailsFragment {
    interface Callback : (Any?) -> Unit
}
