package com.quavenor.cashback.ui.deposit.welcome

/**
 * The cashback deposit welcome screen is not in the recovered tree; only its listener type is, which core's
 * [com.quavenor.core.ui.fragment.FunctionObserver3] hands changes to as a LiveData observer.
 */
class CashbackDepositWelcomeFragment {
    interface CashbackDepositWelcomeCallback : (Any?) -> Unit
}
