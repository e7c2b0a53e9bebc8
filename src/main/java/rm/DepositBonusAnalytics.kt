package rm

/** The deposit bonus screens' analytics events. */
interface DepositBonusAnalytics
