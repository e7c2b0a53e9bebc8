package analytics

/** The balances menu's analytics events. */
interface BalancesMenuAnalytics {
    /** The user asked the menu to reload the balances. */
    fun trackBalancesRefresh()
}
