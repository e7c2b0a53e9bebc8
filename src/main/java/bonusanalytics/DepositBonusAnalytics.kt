package bonusanalytics

/** The deposit bonus feature's analytics (its events are not in the tree; callers only hold it). */
interface DepositBonusAnalytics
