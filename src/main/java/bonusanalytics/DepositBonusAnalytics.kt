package bonusanalytics

/** The deposit bonus feature's analytics (its events are not in the tree; callers only hold it). */
interface DepositBonusAnalytics {
    /** The failed-bonus screen was opened from the deposit flow (its event's name and fields are not in the tree). */
    fun applyAnalyseFromDeposit() {}
}
