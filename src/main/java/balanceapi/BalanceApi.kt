package balanceapi

import navigation.LifecycleTracker

/**
 * The balance feature's screen side: its navigations ([LifecycleTracker.navigationCommands]) and
 * the custom practice balance popup's actions.
 */
interface BalanceApi : LifecycleTracker {
    /** The custom practice balance popup was shown. */
    fun customDemoBalanceShown()

    /** Sets the practice balance to [amount], then closes the popup. */
    fun confirmCustomDemoBalance(amount: Long)

    /** Closes the popup, leaving the practice balance as it is; [amount] is what was entered. */
    fun dismissCustomDemoBalance(amount: Long)
}
