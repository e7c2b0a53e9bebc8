package rm

/** The deposit bonus screens' analytics events. */
interface DepositBonusAnalytics {
    /** The event timed while the bonus details are shown. */
    val showEvent: String get() = "deposit-bonus-details_show"
}
