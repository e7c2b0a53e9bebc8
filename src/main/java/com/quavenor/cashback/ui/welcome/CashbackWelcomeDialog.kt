package com.quavenor.cashback.ui.welcome

/**
 * The cashback welcome dialog is not in the recovered tree; only its listener type is, which core's
 * [com.quavenor.core.ui.fragment.CashbackWelcomeObserver] hands changes to as a LiveData observer.
 */
class CashbackWelcomeDialog {
    interface CashbackWelcomeChangeCallback : (Any?) -> Unit
}
